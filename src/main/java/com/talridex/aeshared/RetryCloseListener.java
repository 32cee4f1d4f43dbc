/*
 * Click listener that calls finish() on the RetryServerActivity it was constructed with, closing
 * that activity whenever its view is clicked.
 */
package com.talridex.aeshared;

import android.view.View;

final class RetryCloseListener implements View.OnClickListener
{
    final RetryServerActivity activity;
    
    RetryCloseListener(RetryServerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {        
        activity.finish();
    }
}

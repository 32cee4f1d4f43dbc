/*
 * Forwards the index picked in a ChoiceButton's dialog to the progress callback, then redraws the
 * button's area.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener
{
    final ChoiceButton owner;
    final ProgressListener listener;

    ChoiceClickListener(ChoiceButton owner, ProgressListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which is the position in the items array built from the entries list.
        this.listener.onProgress(which);
        AE5MobileActivity.m_activity.gfxView.invalidate(this.owner.getBounds());
    }
}

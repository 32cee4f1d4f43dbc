/*
 * Button click handler that dismisses the alert dialog passed to its constructor, closing that
 * dialog whenever the bound view is tapped.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener
{

    DismissClickListener2(AE5MobileActivity activity, AlertDialog dialog)
    {
        super();
        m_activity = activity;
        m_dialog = dialog;
    }

    final AE5MobileActivity m_activity;
    final AlertDialog m_dialog;
    @Override
    public final void onClick(View v)
    {
    	m_dialog.dismiss();
    }

}

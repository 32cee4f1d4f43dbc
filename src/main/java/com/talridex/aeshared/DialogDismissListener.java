/*
 * Dismisses the held alert dialog whenever the view this listener is attached to is clicked,
 * without applying anything else.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final TimeLineDisplay timeLine;
    final AlertDialog dialog;

    DialogDismissListener(TimeLineDisplay timeLineDisplay,
            AlertDialog dialog) {
        this.timeLine = timeLineDisplay;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}

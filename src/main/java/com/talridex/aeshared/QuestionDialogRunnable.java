/*
 * Shows a question dialog with white, linkified text. The yes button leads to the callback's
 * onShow and the optional no button to onHide.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

final class QuestionDialogRunnable implements Runnable {
    final Context context;
    final String text;
    final String yes;
    final StateHandler callback;
    final String no;

    QuestionDialogRunnable(Context context, String text, String yes, StateHandler callback, String no) {
        this.context = context;
        this.text = text;
        this.yes = yes;
        this.callback = callback;
        this.no = no;
    }

    public final void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            SpannableString spannable = new SpannableString(this.text);
            TextView textView = new TextView(this.context);
            // The left and top padding are 16 and 12 dp; the right and bottom share the 5 dp
            // value.
            int padding = GfxView.DipToPix(5.0F);
            textView.setPadding(GfxView.DipToPix(16.0F), GfxView.DipToPix(12.0F), padding, padding);
            textView.setText(spannable);
            // Mask 15 is Linkify.ALL, so web addresses, email addresses, phone numbers and map
            // addresses all become links.
            textView.setAutoLinkMask(15);

            // Link setup has its own catch, so a failure there is only logged and the dialog is
            // still shown.
            try {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                Linkify.addLinks(spannable, 1);
            } catch (Exception linkifyException) {
                AE5MobileActivity.logError("Exception in linkify askQuestion " + linkifyException);
            }

            textView.setTextColor(Color.rgb(255, 255, 255));
            textView.setTextSize(1, 18.0F);
            builder.setView(textView);
            builder.setPositiveButton(this.yes, new QuestionPositiveListener(this));
            // An empty no string gives a one-button dialog; the string itself must be non-null.
            if (this.no.length() > 0) {
                builder.setNegativeButton(this.no, new QuestionNegativeListener(this));
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            // Any other failure is reported with the continue flag set, and no dialog appears.
            MiscGui.ShowException("in askQuestion", e, true);
        }

    }
}

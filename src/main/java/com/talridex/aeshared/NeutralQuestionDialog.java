/*
 * Builds and shows an untitled dialog of up to three choices around a TextView created in code.
 * Each button gets a listener that holds this object and reaches the shared TransportListener
 * through it: positive calls onStart, neutral onStop and negative onReset.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

final class NeutralQuestionDialog implements Runnable {
    final Context context;
    final String message;
    final String positiveText;
    final TransportListener listener;
    final String neutralText;
    final String negativeText;

    NeutralQuestionDialog(Context context, String message, String positiveText, TransportListener listener, String neutralText, String negativeText) {
        this.context = context;
        this.message = message;
        this.positiveText = positiveText;
        this.listener = listener;
        this.neutralText = neutralText;
        this.negativeText = negativeText;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String text = message;
        SpannableString spannable = new SpannableString(text);
        TextView textView = new TextView(context);
        // The padding is 5 dip, converted to pixels by GfxView.DipToPix and applied to all four
        // sides.
        int padding = GfxView.DipToPix(5.0f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(spannable);
        // The auto-link mask and LinkMovementMethod make links in the message tappable.
        textView.setAutoLinkMask(15);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(spannable, 1);
        textView.setTextColor(Color.rgb(255, 255, 255));
        textView.setTextSize(1, 18.0f);
        builder.setView(textView);
        builder.setPositiveButton(positiveText, new NeutralOkListener(this));
        builder.setNeutralButton(neutralText, new NeutralButtonListener(this));

        // negativeText must not be null; an empty string leaves out the negative button, and the
        // dialog then has two buttons.
        if (negativeText.length() > 0) {
            builder.setNegativeButton(negativeText, new NeutralCancelListener(this));
        }

        builder.create().show();
    }
}

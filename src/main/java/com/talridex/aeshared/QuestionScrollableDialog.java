/*
 * Builds a question dialog from the inflated text layout, with linkified white text, an optional
 * title and one or two buttons, then enlarges it relative to the screen. Each button gets a
 * listener holding this object, so the StateHandler receives onShow for positive and onHide for
 * negative. Any exception while building or sizing goes to ShowException rather than being thrown.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

final class QuestionScrollableDialog implements Runnable {
    final Context context;
    final String message;
    final String title;
    final String positiveText;
    final StateHandler listener;
    final String negativeText;

    QuestionScrollableDialog(Context context, String message, String title, String positiveText, StateHandler listener, String negativeText) {
        this.context = context;
        this.message = message;
        this.title = title;
        this.positiveText = positiveText;
        this.listener = listener;
        this.negativeText = negativeText;
    }

    @Override
    public void run() {
        AlertDialog dialog;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String text = message;
            SpannableString spannable = new SpannableString(text);
            // Inflation uses the main activity, while the builder uses the stored context.
            View dialogView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.textDialog, null);
            TextView textView = (TextView) dialogView.findViewById(ViewIds.dialogText);
            int padding = GfxView.DipToPix(5.0f);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(spannable);
            textView.setAutoLinkMask(15);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            Linkify.addLinks(spannable, 1);
            textView.setTextColor(Color.rgb(255, 255, 255));
            textView.setTextSize(1, 18.0f);

            // A null or empty title leaves the dialog untitled.
            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            }

            builder.setView(dialogView);
            builder.setPositiveButton(positiveText, new QuestionOkListener(this));

            // A null negativeText throws here and is reported by the catch; an empty one leaves
            // only the positive button.
            if (negativeText.length() > 0) {
                builder.setNegativeButton(negativeText, new QuestionCancelListener(this));
            }

            dialog = builder.create();
            // The size is set after show, on attributes copied from the live window, so the
            // window's other settings are kept.
            dialog.show();

            // Size the dialog relative to the screen
            DisplayMetrics metrics = new DisplayMetrics();
            AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());

            int maxWidth = metrics.widthPixels;
            double targetWidth = (double) maxWidth;
            Double.isNaN(targetWidth);
            // Width is 85% of the display width: 1080 pixels give 918.
            params.width = (int) (targetWidth * 0.85);

            int maxHeight = metrics.heightPixels;
            double targetHeight = (double) maxHeight;
            Double.isNaN(targetHeight);
            // Height is 96% of the display height: 2340 pixels give 2246.4, truncated to 2246.
            params.height = (int) (targetHeight * 0.96);

            dialog.getWindow().setAttributes(params);
        } catch (Exception ex) {
            MiscGui.ShowException("in askQuestionScrollable", ex, true);
        }
    }
}

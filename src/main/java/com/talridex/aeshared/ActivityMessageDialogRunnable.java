/*
 * Shows a modal dialog for the stored activity: an inflated text layout holds the linkified text,
 * the message is set on the builder, and there is a single OK button.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class ActivityMessageDialogRunnable implements Runnable {
    final Activity activity;
    final String text;
    final String message;

    ActivityMessageDialogRunnable(Activity activity, String text, String message) {
        this.activity = activity;
        this.text = text;
        this.message = message;
    }

    @Override
    public void run() {
        // A null activity makes run do nothing, so no dialog is built.
        if (this.activity != null) {
            View dialogView = LayoutInflater.from(this.activity).inflate(LayoutIds.textDialog, null);
            TextView textView = (TextView) dialogView.findViewById(ViewIds.dialogText);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            textView.setText(text);
            Linkify.addLinks(textView, 1);
            builder.setView(dialogView);
            builder.setMessage(message);
            // A null listener means OK only closes the dialog.
            builder.setPositiveButton(android.R.string.ok, null);
            builder.create().show();
        }
    }
}

/*
 * Shows an OK-only dialog: an inflated text layout holds the linkified text, and the builder
 * message is the message string.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class MessageDialogRunnable implements Runnable {
    final Context context;
    final String text;
    final String message;

    MessageDialogRunnable(Context context, String text, String message) {
        this.context = context;
        this.text = text;
        this.message = message;
    }

    @Override
    public void run() {
        // The layout is inflated from the main activity, so run does nothing while that activity
        // is null; the builder itself uses the stored context.
        if (AE5MobileActivity.m_activity != null) {
            View dialogView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.textDialog, null);
            TextView textView = (TextView) dialogView.findViewById(ViewIds.dialogText);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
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

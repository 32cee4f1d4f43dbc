/*
 * State handler that, when shown, starts an ACTION_SEND intent with a plain-text body made of a
 * prompt, the header and the text collected in the writer, plus a fixed subject and recipient. It
 * does nothing on hide.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.Intent;

import java.io.StringWriter;

final class SendReportCallback implements StateHandler {
    final String header;
    final StringWriter writer;
    final Context context;

    SendReportCallback(String header, StringWriter writer, Context context) {
        this.header = header;
        this.writer = writer;
        this.context = context;
    }

    @Override
    public void onShow() {
        // Opens a mail client with the error report as message text
        String message = "Please write here below which last action(s) you performed:\n\n\n\n" + header + "\n\n" + writer.toString();

        Intent send = new Intent(Intent.ACTION_SEND);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, message);
        send.putExtra(Intent.EXTRA_SUBJECT, "Project verification error report");
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});

        // If no app handles ACTION_SEND, this throws ActivityNotFoundException, which nothing here
        // catches.
        context.startActivity(send);

    }

    @Override
    public void onHide() {
    }

}

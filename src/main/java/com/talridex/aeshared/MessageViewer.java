/*
 * Shows a validation error dialog whose text depends on the integer "Msg" extra. A value of 1
 * gives the install-source message. Any other value, including 0 when there are no extras, gives a
 * general message. In that case it also looks up the services that answer an intent action decoded
 * from Base64, and when the count is not exactly one it lists their labels and logs the text. The
 * text is shown in a linkified TextView inside an AlertDialog with OK and contact-support buttons.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import android.util.Base64;

import java.util.List;

public class MessageViewer extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("Validation error");
        Bundle extras = getIntent().getExtras();
        // Defaults to 0 when there are no extras, which selects the general branch below.
        int msg = 0;
        if (extras != null) {
           msg = extras.getInt("Msg");
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("Validation error");
        String result = new String();
        if (msg == 1) {
            result = "This app can only run using an original Play Store app: if you installed a custom ROM, please find an official Play Store apk or " +
                    "visit http://www.vendor.example/playstore.html";
        } else {
            result = "This app can only run when no software is installed on your device that is used to crack other apps. " +
                    "If you think this is not the case, please contact us at info@vendor.example.";

            try {
                String bpwd = new String(Base64.decode("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=", Base64.DEFAULT));
                Intent serviceIntent = new Intent(bpwd);
                PackageManager pm = getPackageManager();
                List<ResolveInfo> infos = pm.queryIntentServices(serviceIntent, 0);
                // Both zero and several answering services lead to the suspicious-apps text, which
                // replaces the general message.
                if (infos.size() != 1) {
                    result = getString(StringIds.suspiciousAppsHeader);
                    // List the apps with a positive priority that answer the same service intent
                    for (ResolveInfo ri : infos) {
                        if (ri != null) {
                            if (ri.serviceInfo != null) {
                                if (ri.serviceInfo.applicationInfo != null) {
                                    // Only services that report a positive priority are listed;
                                    // the others are left out of the text.
                                    if (ri.priority > 0) {
                                        result += "* ";
                                        result += ri.serviceInfo.applicationInfo.nonLocalizedLabel;
                                        result += "\n";
                                    }
                                }
                            }
                        }
                    }
                    result += getString(StringIds.suspiciousAppsFooter);
                }
                // The text is logged in this branch whether or not it was replaced by the list.
                AE5MobileActivity.appendLog(result);
            }
            catch (Exception e)
            {
            }
        }

        // Any exception in the lookup is swallowed, and the dialog still shows whatever text was
        // built so far.
        SpannableString message = new SpannableString(result);

        TextView textView = new TextView(MessageViewer.this);
        textView.setPadding(10, 10, 10, 10);
        textView.setText(message);
        // Autolink together with LinkMovementMethod makes the web addresses and email address in
        // the text tappable.
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        Linkify.addLinks(message, Linkify.WEB_URLS);     

        dlg.setView(textView);

        // Both buttons pass this activity to their listener classes, which handle finishing and
        // contacting support.
        dlg.setPositiveButton(getString(android.R.string.ok),new ViewerFinishListener(this));
        dlg.setNegativeButton("Contact support", new EmailSupportListener(this));
        AlertDialog alert = dlg.create();
        alert.show();                
    }
}

/*
 * Asks a yes/no question whose answer can be stored under a preference key, or replays a stored
 * answer without asking. When the key is absent, a dialog with a "remember" checkbox is shown. Its
 * two button listeners save true or false only if the box is ticked, then call the callback. When
 * the key is present, the stored value picks onShow or onHide directly.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class PreferenceCheckRunnable implements Runnable {
    final String key;
    final Context context;
    final String text;
    final String yes;
    final StateHandler callback;
    final String no;

    PreferenceCheckRunnable(String key, Context context, String text, String yes, StateHandler callback, String no) {
        this.key = key;
        this.context = context;
        this.text = text;
        this.yes = yes;
        this.callback = callback;
        this.no = no;
    }

    public final void run() {
        // Both paths need the activity, which supplies the default shared preferences and the
        // layout inflater.
        if (AE5MobileActivity.m_activity != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            // The key's presence alone decides whether to ask, so a stored false still suppresses
            // the dialog.
            if (!sharedPreferences.contains(this.key)) {
                LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
                View view = inflater.inflate(LayoutIds.rememberChoiceDialog, null);
                CheckBox remember = (CheckBox)view.findViewById(ViewIds.rememberCheckBox);
                TextView messageView = (TextView)view.findViewById(ViewIds.messageText);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                messageView.setText(this.text);
                builder.setView(view);
                builder.setPositiveButton(this.yes, new RememberPositiveListener(this, remember, sharedPreferences));
                builder.setNegativeButton(this.no, new RememberNegativeListener(this, remember, sharedPreferences));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (this.callback != null) {
                // The default true is never used, since the key is known to exist here.
                if (sharedPreferences.getBoolean(this.key, true)) {
                    this.callback.onShow();
                } else {
                    this.callback.onHide();
                }
            }
        }

    }
}

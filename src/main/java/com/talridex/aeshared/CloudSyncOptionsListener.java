/*
 * Click handler for the cloud sync options list. The clicked index selects a label from items, and
 * only the account label does anything: it asks the display's activity to request an account.
 * Other labels and indexes outside the list are ignored.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import java.util.ArrayList;

final class CloudSyncOptionsListener implements DialogInterface.OnClickListener {
    CloudSyncOptionsListener(TimeLineDisplay display, ArrayList items) {
        this.display = display;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            if (which >= 0 && which < this.items.size()) {
                String item = (String)this.items.get(which);
                if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.GOOGLE_ACCOUNT))) {
                    this.display.activityRef.get().requestGoogleAccount();
                }

            }
        } catch (Exception e) {
            MiscGui.ShowException("in showCloudSyncOptions", e, true);
        }
    }

    final TimeLineDisplay display;

    final ArrayList items;
}

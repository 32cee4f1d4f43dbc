/*
 * Opens a text block with the help title and help text, both read from the running activity's
 * string resources, whenever the view is clicked.
 */
package com.talridex.aeshared;

import android.view.View;

    final /*package*/ class CloudSyncHelpClickListener implements View.OnClickListener {
        final CloudSyncManager hostActivityHelper;

        CloudSyncHelpClickListener(CloudSyncManager hostActivityHelper) {
            this.hostActivityHelper = hostActivityHelper;
        }

        @Override
        public final void onClick(View view) {
            // Reads the static activity reference, which must be non-null by the time a click
            // arrives.
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.helpTitle), AE5MobileActivity.m_activity.getString(StringIds.helpText));
        }
    }

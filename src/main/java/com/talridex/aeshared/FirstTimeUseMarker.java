/*
 * When shown, records in the default shared preferences that first-time use is over for the
 * installed version, by writing false under a key built from FirstTimeUse plus the version name.
 * Hiding does nothing.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

    /*package*/ final class FirstTimeUseMarker implements StateHandler {
        final AE5MobileActivity activity;
        FirstTimeUseMarker(AE5MobileActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onShow() {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                SharedPreferences.Editor edit = prefs.edit();
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String versionName2 = pInfo.versionName;
                // Example: version name 2.1 gives the key FirstTimeUse2.1, so each new version
                // name gets its own entry.
                edit.putBoolean("FirstTimeUse" + versionName2, false);
                edit.apply();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onHide() {
        }
    }

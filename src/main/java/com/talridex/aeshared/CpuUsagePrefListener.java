/*
 * Reacts to shared preference changes for the status bar; only the ShowCPUUsage key matters, and
 * it sets how far the CPU bar is offset before asking the view to redraw.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;

final class CpuUsagePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final StatusBarView statusBar;

    CpuUsagePrefListener(StatusBarView sb) { statusBar = sb; }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            if (key.contentEquals("ShowCPUUsage")) {
                boolean showCPUUsage = sharedPreferences.getBoolean("ShowCPUUsage", false);
                // Enabled gives an 18 dp offset converted to pixels, while disabled gives 0.
                if (showCPUUsage)
                    statusBar.cpuBarOffset = StatusBarView.DipToPix(18.0f);
                else
                    statusBar.cpuBarOffset = 0;

                statusBar.invalidate();
            }
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in on prefs change: " + e);
        }
    }
}

/*
 * Shows the settings screen built from the StyleIds.baseStyleId preference resource and logs when
 * it opens and closes. It stays in AppHolder.activities from creation until destruction.
 */
package com.talridex.aeshared;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Activity showing the settings
 */
public class PrefsActivity extends PreferenceActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        AE5MobileActivity.appendLog("Opening settings");
        addPreferencesFromResource( StyleIds.baseStyleId );
        // The orientation is copied from the main activity only when one exists, so the screen
        // still opens without it.
        if (AE5MobileActivity.m_activity != null)
            this.setRequestedOrientation( AE5MobileActivity.m_activity.getScreenOrientation());
        
        AppHolder.activities.add(this);
    }

    /**
     * Unregisters this activity from the list of open activities
     */
    @Override
    public void onDestroy()
    {
        AE5MobileActivity.appendLog("Closing settings");
        AppHolder.activities.remove(this);
        super.onDestroy();
    }

}

/*
 * Drives the running program from its menu into the settings screen, sets the pick range there,
 * and checks on return both the stored preference and the pick area the time line uses.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.talridex.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SettingsJobsTest {
    @Test
    public void menuOpensSettingsWhoseChangeTheTimeLineTakesOnReturn() {
        Launcher launcher = ProjectJobsTest.launch();
        for (String command : new String[] {"key MENU", "click cG"})
            launcher.command(command);
        // The menu entry replaces the main screen with the preferences activity.
        assertTrue(launcher.activity() instanceof PrefsActivity);

        // Going back is what returns to the main screen, so the time line only sees the new value
        // after this last step.
        for (String command : new String[] {"click PickRange", "type 10", "click OK", "back"})
            launcher.command(command);
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        assertEquals("10", PreferenceManager.getDefaultSharedPreferences(activity).getString("PickRange", null));
        // A stored range of 10 gives a half range of 5 mm converted to pixels.
        assertEquals(GfxView.MmToPix(5.0f), activity.getTimeLineDisplay().halfPickRangePixels);
    }
}

/*
 * Launches the program from scratch and checks its first state: the graphics view shown, the time
 * line, status bar and display helper created, no tracks, the audio engine initialized, and no
 * alert dialog whose title starts with Exception. It then takes the startup dialogs in their
 * order, first the version notes, then the devices dialog, which is closed by a tap on its OK
 * button.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The program starts into the main screen of an empty untitled project; the devices dialog's OK closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartTest {
    @Test
    public void startShowsMainScreenOfEmptyProject() {
        Launcher launcher = Launcher.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();

        assertTrue(activity.gfxView.isShown());
        assertNotNull(activity.getTimeLineDisplay());
        assertNotNull(activity.getStatusBarView());
        assertNotNull(activity.getDisplayHelper());
        assertEquals(0, AudioEngineApi.getTracks().size());
        assertTrue(AudioEngineApi.getSystemInitialized());
        // Every alert dialog shown during startup is checked, not only the latest, since an
        // exception dialog may be covered by later ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                CharSequence title = shadowOf((AlertDialog) d).getTitle();
                assertFalse(String.valueOf(title), String.valueOf(title).startsWith("Exception"));
            }
        }

        launcher.command("click OK"); // version notes
        assertTrue(activity.devicesDialog.isShowing());
        // A tap at window coordinates inside the dialog, where its OK button lies in this
        // landscape configuration.
        launcher.command("tap 210 325"); // the devices dialog's OK button, in the dialog
        // Closing the dialog clears the activity's reference to it.
        assertNull(activity.devicesDialog);
    }
}

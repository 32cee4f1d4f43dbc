package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.talridex.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 69: the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SettingsJobsTest {
    @Test
    public void menuOpensSettingsWhoseChangeTheTimeLineTakesOnReturn() {
        AE5MobileActivity activity = Launcher.start().get();
        MarkersTempoJobsTest.key(activity, KeyEvent.KEYCODE_MENU);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrefsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);

        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, started.intent).setup().get();
        EditTextPreference pickRange = (EditTextPreference) prefs.findPreference("PickRange");
        pickRange.setText("10");
        prefs.finish();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        ProjectJobsTest.idle();

        assertEquals("10", PreferenceManager.getDefaultSharedPreferences(activity).getString("PickRange", null));
        assertEquals(GfxView.MmToPix(5.0f), activity.getTimeLineDisplay().halfPickRangePixels);
    }
}

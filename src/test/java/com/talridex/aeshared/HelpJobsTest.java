/*
 * Drives the program through the Launcher's text commands (key, click, wait) and checks the
 * results in three places: the Launcher's printed output, Robolectric's dialog shadows, and the
 * custom data that ACRA's error reporter holds. pick opens the menu and clicks entries by their
 * shown texts, and assertOpens looks for the browser request line that a click produced. The crash
 * tests either seed a native crash log on mounted external storage before launching, or start
 * NativeCrashHandler directly with Trace and customData extras. Results set by posted work are
 * read only after the main looper has been idled or the Launcher told to wait.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;

import java.io.File;
import java.nio.file.Files;

import org.acra.ACRA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Help menu, tutorials, social pages, version notes; crash reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class HelpJobsTest {
    /**
     * Robolectric's main looper is paused, so work posted by a click, such as a dialog button's
     * handler, runs only when this drains the queue.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu key, then these entries of the menu and of the lists they open, by their texts. */
    private static void pick(Launcher launcher, String... entries) {
        // The menu is reopened on each call, so every pick starts from a fresh menu; the entries
        // are then clicked in order, each found by its visible text.
        launcher.command("key MENU");
        for (String entry : entries)
            launcher.command("click " + entry);
    }

    /** The page asked of the device's browser, which the Launcher prints as a request to another app. */
    private static void assertOpens(Launcher launcher, String url) {
        // The whole output is the failure message, so a miss shows what was requested instead, and
        // the trailing newline keeps a longer URL that starts with this one from matching.
        assertTrue(launcher.output(), launcher.output().contains("request: " + Intent.ACTION_VIEW + " " + url + "\n"));
    }

    @Test
    public void helpMenuOpensTutorialsManualSocialPagesAndVersionNotes() {
        Launcher launcher = ProjectJobsTest.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();

        // StringIds.bp's entry opens a second list, whose topics are picked by the texts of their
        // own string resources, so the test follows the shown language.
        pick(launcher, activity.getString(StringIds.eD), "Tutorial 3: Intro to Recording");
        assertOpens(launcher, "https://www.youtube.com/embed/ynjtp2QbI2s");
        pick(launcher, activity.getString(StringIds.bp), activity.getString(StringIds.firstHelpTopic));
        assertOpens(launcher, "http://www.product.example/manual/doku.php?id=start");
        pick(launcher, activity.getString(StringIds.aT));
        assertOpens(launcher, "https://www.facebook.com/ExampleStudioPage");
        pick(launcher, activity.getString(StringIds.et));
        assertOpens(launcher, "https://social.example/studio-app");

        // Unlike the other topics, this one shows a dialog in the program rather than a browser
        // request; getLatestAlertDialog returns the last one shown.
        pick(launcher, activity.getString(StringIds.bp), activity.getString(StringIds.seventhHelpTopic));
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notes.isShowing());
        assertEquals("Version notes", shadowOf(notes).getTitle().toString());
    }

    /** About: the system information gives the native rate, read as the program reads it when the device reports none. */
    @Test
    public void aboutShowsTheNativeSampleRate() {
        Launcher launcher = Launcher.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        // This test starts with Launcher.launch and then clicks OK and goes back itself before it
        // opens the menu.
        for (String c : new String[] {"click OK", "back", "key MENU", "click " + activity.getString(StringIds.bp), "click " + activity.getString(StringIds.fifthHelpTopic)})
            launcher.command(c);
        String about = ((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.dialogText)).getText().toString();
        // The check uses contains rather than equals, so other system lines may change, but these
        // two must stay adjacent and in this order.
        assertTrue(about, about.contains("Native sample rate: 44100\nNative buffer size: 0"));
    }

    @Test
    public void nativeCrashLogIsReportedAtNextStartAndExceptionsOfferAReport() throws Exception {
        // the engine crashed last time and left its log
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The log is written before the launch, so it is already there when the program starts.
        File log = new File(Environment.getExternalStorageDirectory(), "AudioEvolution/NativeCrashLog.txt");
        log.getParentFile().mkdirs();
        Files.writeString(log.toPath(), "#00 pc 0001 libCore.so");

        Launcher launcher = Launcher.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        AlertDialog crash = ShadowAlertDialog.getLatestAlertDialog();
        // The crash dialog shows at launch while gfxView is still null; the view exists and shows
        // only after the "dH" button is clicked.
        assertEquals("W", shadowOf(crash).getTitle().toString());
        assertEquals(null, activity.gfxView);
        launcher.command("click dH");
        // The reported trace ends in a newline that the written file lacks, and the log file is
        // removed so a later start does not report it again.
        assertEquals("#00 pc 0001 libCore.so\n", ACRA.getErrorReporter().getCustomData("Native trace"));
        assertFalse(log.exists());
        assertTrue(activity.gfxView.isShown());

        // an exception caught in the program offers to send a report and goes on
        MiscGui.ShowException("in onClick", new IllegalStateException("broken"), true);
        launcher.command("wait 10");
        AlertDialog exception = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exception in onClick", shadowOf(exception).getTitle().toString());
        launcher.command("click sendReport");
        assertEquals("in onClick", ACRA.getErrorReporter().getCustomData("_Context"));
        // The third argument of ShowException being true is what makes the report say the program
        // continues, and the activity is expected to stay open.
        assertEquals("yes", ACRA.getErrorReporter().getCustomData("_Program continues"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void crashHandlerScreenSendsTheNativeTrace() {
        Intent crash = new Intent().putExtra("Trace", "#00 pc 0002 libCore.so").putExtra("customData", "Tracks: 2");
        // Calling setup runs the activity through its start-up, and that is where it shows its
        // dialog from the intent's extras.
        NativeCrashHandler handler = Robolectric.buildActivity(NativeCrashHandler.class, crash).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exception", shadowOf(dialog).getTitle().toString());
        // The positive button hands the extras to ACRA under "Native trace" and "Native custom"
        // and finishes the handler; idle runs the work the click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("#00 pc 0002 libCore.so", ACRA.getErrorReporter().getCustomData("Native trace"));
        assertEquals("Tracks: 2", ACRA.getErrorReporter().getCustomData("Native custom"));
        assertTrue(handler.isFinishing());
    }
}

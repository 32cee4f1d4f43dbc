package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 2-4: a file handed over by another app, restore after the process was killed, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LifecycleJobsTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the program's background tasks (project loading) finish and their results show. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        idle();
    }

    /** Adds an audio track through the add-track menu, as the user does. */
    private static void addAudioTrack(AE5MobileActivity activity) {
        activity.getTimeLineDisplay().ShowAddTrackPopupMenu();
        idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
            if (activity.getString(StringIds.audioTrack).equals(String.valueOf(menu.getListView().getAdapter().getItem(i))))
                shadowOf(menu).clickOnItem(i);
        idle();
        AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) TracksJobsTest.findEditText(count.getWindow().getDecorView())).setText("1");
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Starts the activity again, as the device does after the program's process ended. */
    private static ActivityController<AE5MobileActivity> startAgain(Intent intent, Bundle savedState) throws InterruptedException {
        ActivityController<AE5MobileActivity> controller = Robolectric.buildActivity(AE5MobileActivity.class, intent);
        controller.get().getApplicationInfo().nativeLibraryDir = new File("stubs/lib").getAbsolutePath();
        if (savedState != null)
            controller.setup(savedState);
        else
            controller.setup();
        settle();
        return controller;
    }

    /** A mono 16-bit PCM WAV file of a second of a quiet tone, as another app would hand over. */
    private static File wavFile(File dir) throws Exception {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 88200).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 88200).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(88200);
        for (int i = 0; i < 44100; i++)
            b.putShort((short) (1000 * Math.sin(i / 10.0)));
        File file = new File(dir, "Take.wav");
        java.nio.file.Files.write(file.toPath(), b.array());
        return file;
    }

    @Test
    public void fileHandedOverByAnotherAppIsOpened() throws Exception {
        File take = wavFile(java.nio.file.Files.createTempDirectory("handedOver").toFile());
        System.setProperty("launcher.open", take.getPath());
        try {
            Launcher.launch();
        } finally {
            System.clearProperty("launcher.open");
        }
        settle();
        assertEquals(1, AudioEngineApi.getTracks().size());
        assertTrue(AudioEngineApi.getTracks().get(0).getBus().getName(), AudioEngineApi.getTracks().get(0).getBus().getName().contains("Take"));
    }

    @Test
    public void projectIsRestoredAfterTheProcessWasKilled() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        for (String command : new String[] {"key T", "click audioTrack", "type 2", "click OK"})
            launcher.command(command);
        assertEquals(2, AudioEngineApi.getTracks().size());
        String name = AudioEngineApi.getCurrentProject().getProjectName();

        launcher.command("restart");
        settle();
        assertEquals(2, AudioEngineApi.getTracks().size());
        assertEquals(name, AudioEngineApi.getCurrentProject().getProjectName());
    }

    @Test
    public void quitAsksThenExitsWhileASystemCloseKeepsTheProject() throws Exception {
        // the system closes the program: onDestroy keeps the project for the next start
        ActivityController<AE5MobileActivity> first = Launcher.start();
        addAudioTrack(first.get());
        File temp = new File(GlobalSession.getInstance().getProjectDirectory(), "TempProject.prj");
        first.pause().stop().destroy();
        assertTrue(temp.exists());
        temp.delete();

        // Q asks; OK ends the program and its engine session, and keeps nothing
        ActivityController<AE5MobileActivity> second = startAgain(new Intent(Intent.ACTION_MAIN), null);
        AE5MobileActivity activity = second.get();
        addAudioTrack(activity);
        temp = new File(GlobalSession.getInstance().getProjectDirectory(), "TempProject.prj");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q));
        idle();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("p", ((TextView) shadowOf(question).getView()).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(AudioEngineApi.getSystemInitialized());
        second.pause().stop().destroy();
        assertFalse(temp.exists());
    }
}

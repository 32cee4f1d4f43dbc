package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A file handed over by another app, restore after the process was killed, exit. */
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

        // the system closes the program (onDestroy keeps the project) and starts it again
        launcher.command("restart");
        settle();
        assertTrue(new File(GlobalSession.getInstance().getProjectDirectory(), "TempProject.prj").exists());
        assertEquals(2, AudioEngineApi.getTracks().size());
        assertEquals(name, AudioEngineApi.getCurrentProject().getProjectName());

        // after a second restart only the running program hears a changed setting: one exception for a bad log method
        ProjectJobsTest.commands(launcher, "back", "restart", "back", "key MENU", "click cG", "click LogMethod", "type bad", "click OK");
        assertEquals(1, launcher.output().split("title=Exception in setLogMethod", -1).length - 1);
    }

    @Test
    public void quitAsksThenExitsWhileASystemCloseKeepsTheProject() throws Exception {
        // Q asks; OK ends the program and its engine session, and keeps nothing
        Launcher launcher = ProjectJobsTest.launch();
        ProjectJobsTest.commands(launcher, "key T", "click audioTrack", "type 1", "click OK", "click OK", "key Q");
        File temp = new File(GlobalSession.getInstance().getProjectDirectory(), "TempProject.prj");
        assertEquals("p", ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        launcher.command("click OK");
        assertTrue(launcher.activity().isFinishing());
        assertFalse(AudioEngineApi.getSystemInitialized());
        assertFalse(temp.exists());
    }
}

/*
 * Checks Google Drive sync through Robolectric against a StandInServer, which holds Drive files
 * and records each request it receives. The server is created before each launch and closed after
 * each test. Tests open the sync dialog from the load/save menu or the options menu, then tap,
 * tick and scroll its local and Drive lists. await pumps the main looper until network results
 * show up. names() reads either list's adapter, which holds local Files or Drive file models, so
 * both lists are checked the same way.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.talridex.Launcher;
import com.talridex.stubs.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Google Drive sync (pick account, list, upload, download, sync, overwrite prompts) and changing the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class CloudJobsTest {
    Launcher launcher;
    AE5MobileActivity activity;
    StandInServer server;
    File projects;

    @Before
    public void start() throws Exception {
        server = new StandInServer("www.googleapis.com");
        launcher = ProjectJobsTest.launch();
        activity = (AE5MobileActivity) launcher.activity();
        projects = AE5MobileActivity.getProjectsDirectory(false);
    }

    @After
    public void stop() {
        // Closed after each test, so every test starts with a new server.
        server.close();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms up to 1000 times, idling the main looper each round so posted results
        // are delivered. On timeout the failure lists the server's recorded requests.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out; " + server.requests, condition.getAsBoolean());
    }

    /** The sync dialog, once both lists are shown. */
    Dialog syncDialog() throws InterruptedException {
        Dialog d = null;
        // The last showing dialog that holds a Drive list is taken. Its adapter is null while the
        // listing is fetched, so the wait ends only once Drive names can be read.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown.isShowing() && shown.findViewById(ViewIds.driveFileList) != null)
                d = shown;
        assertNotNull(d);
        Dialog sync = d;
        await(() -> ((ListView) sync.findViewById(ViewIds.driveFileList)).getAdapter() != null);
        return d;
    }

    static String[] names(ListView list) {
        if (list.getAdapter() == null) // the list is being fetched again
            return new String[0];
        String[] n = new String[list.getAdapter().getCount()];
        for (int i = 0; i < n.length; i++) {
            Object item = list.getAdapter().getItem(i);
            // Local rows hold java.io.File and Drive rows hold Drive model files, and both give
            // their name.
            n[i] = item instanceof File ? ((File) item).getName() : ((com.google.api.services.drive.model.File) item).getName();
        }
        return n;
    }

    /** The cloud sync options menu's Google account entry; the device's account chooser answers with its account. */
    Dialog openSync() throws InterruptedException {
        launcher.command("longtap 26 24");
        launcher.command("click " + activity.getString(StringIds.GOOGLE_ACCOUNT));
        // The account chooser must have answered before the dialog's listing can start.
        assertTrue(launcher.output().contains("account chosen: user@example.com"));
        return syncDialog();
    }

    @Test
    public void cloudSyncEntryAsksForTheAccountAndListsTheDriveFiles() throws Exception {
        // The file sits in the Projects folder inside the AudioEvolution folder that
        // cloudProjects() creates.
        server.driveFile("Cloud.wav", "audio/wav", cloudProjects().id, "cloud".getBytes(), System.currentTimeMillis());
        ProjectJobsTest.loadSaveMenu(launcher, StringIds.CLOUD_SYNC);
        // The OK answers the carrier-costs question, after which the account chooser runs.
        launcher.command("click OK"); // the carrier costs question: no Wi-Fi here; then the account chooser
        assertTrue(launcher.output().contains("account chosen: user@example.com"));
        assertArrayEquals(new String[] {"Cloud.wav"}, names(syncDialog().findViewById(ViewIds.driveFileList)));
    }

    StandInServer.DriveFile cloudProjects() {
        StandInServer.DriveFile top = server.driveFile("AudioEvolution", "application/vnd.google-apps.folder", "root", new byte[0], 0);
        // The Projects folder is a child of the top folder, which hangs from root. Uploads and
        // listings use its id.
        return server.driveFile("Projects", "application/vnd.google-apps.folder", top.id, new byte[0], 0);
    }

    /** Taps a view of the sync dialog once no progress window covers it. */
    void tap(android.view.View v) throws InterruptedException {
        // A tap made while the progress window still shows would land on it instead of the dialog.
        await(() -> Progress.progressDialog == null);
        MarkersTempoJobsTest.tapOn(launcher, v);
    }

    /** Taps the checkbox of a list's entry. */
    void tick(ListView list, String name) throws InterruptedException {
        // ListView children are only the visible rows, so the entry's index minus the first
        // visible position picks its row. The tap goes to that row's checkbox.
        tap(list.getChildAt(Arrays.asList(names(list)).indexOf(name) - list.getFirstVisiblePosition()).findViewById(ViewIds.M));
    }

    /** Taps the local project folder song1 in the sync dialog. */
    void openSong1(Dialog d) throws InterruptedException {
        ListView local = d.findViewById(ViewIds.localFileList);
        tap(local.getChildAt(Arrays.asList(names(local)).indexOf("song1")));
        // Opening the folder is complete once its Samples folder shows in the local list.
        await(() -> Arrays.asList(names(local)).contains("Samples"));
    }

    @Test
    public void uploadDownloadAndSyncAllAreTappedInTheSyncDialog() throws Exception {
        StandInServer.DriveFile folder = cloudProjects();
        ProjectJobsTest.addTwoTracks(launcher);
        File prj = ProjectJobsTest.save(launcher, "song1");
        // The saved bytes are kept so that the upload and the later download can be compared byte
        // for byte.
        byte[] saved = Files.readAllBytes(prj.toPath());
        Dialog d = openSync();
        ListView local = d.findViewById(ViewIds.localFileList);
        ListView drive = d.findViewById(ViewIds.driveFileList);
        openSong1(d);
        tick(local, "song1.prj");
        tap(d.findViewById(ViewIds.uploadIcon));
        // The wait needs the full length, because the file can appear on the server before its
        // content is complete.
        await(() -> server.findDrive("song1.prj") != null && server.findDrive("song1.prj").content.length == saved.length);
        assertArrayEquals(saved, server.findDrive("song1.prj").content);

        // the project file is lost here; up, into the folder again, and download brings it back
        assertTrue(prj.delete());
        tap(d.findViewById(ViewIds.folderUpIcon));
        // The Drive list shows song1 again only after going up a folder.
        await(() -> Arrays.asList(names(drive)).contains("song1"));
        openSong1(d);
        await(() -> Arrays.asList(names(drive)).contains("song1.prj"));
        tick(drive, "song1.prj");
        tap(d.findViewById(ViewIds.downloadIcon));
        await(() -> prj.length() == saved.length);
        assertArrayEquals(saved, Files.readAllBytes(prj.toPath()));

        // up to the projects folder, then sync all sends the local files and fetches the cloud ones
        Files.write(new File(projects, "Local.wav").toPath(), "local".getBytes());
        server.driveFile("Cloud.wav", "audio/wav", folder.id, "cloud".getBytes(), System.currentTimeMillis());
        tap(d.findViewById(ViewIds.folderUpIcon));
        await(() -> Arrays.asList(names(drive)).contains("Cloud.wav"));
        tap(d.findViewById(ViewIds.syncAllIcon));
        // A length of 5 is "cloud", so the download is complete.
        await(() -> new File(projects, "Cloud.wav").length() == 5 && server.findDrive("Local.wav") != null
                && server.findDrive("Local.wav").content.length > 0);
        assertEquals("cloud", new String(Files.readAllBytes(new File(projects, "Cloud.wav").toPath())));
        assertEquals("local", new String(server.findDrive("Local.wav").content));
        // The upload lands in the Projects folder, the Drive folder being shown.
        assertEquals(folder.id, server.findDrive("Local.wav").parents.get(0));
        // The first request must carry the chosen account's bearer token.
        assertTrue(server.requests.get(0).endsWith("Bearer token-user@example.com"));
    }

    @Test
    public void newerCloudFileOverwritesLocalOneAfterAsking() throws Exception {
        File local = new File(projects, "Song.wav");
        Files.write(local.toPath(), "old".getBytes());
        // The local file is backdated by one day (86400000 ms), so the Drive copy is newer.
        local.setLastModified(System.currentTimeMillis() - 86400000L);
        server.driveFile("Song.wav", "audio/wav", cloudProjects().id, "newer".getBytes(), System.currentTimeMillis());

        Dialog d = openSync();
        tap(d.findViewById(ViewIds.downloadIcon));
        await(() -> ShadowAlertDialog.getLatestDialog() != null && activity.getString(StringIds.overwriteTitle)
                .equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle())));
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        launcher.command("back");
        // Back must leave the overwrite question open.
        assertTrue(question.isShowing()); // else the transfer would wait behind its progress window forever
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A length of 5 is "newer", so the overwrite is complete.
        await(() -> local.length() == 5);
        assertEquals("newer", new String(Files.readAllBytes(local.toPath())));
    }

    /** A ticked file's row, reused for another file when the list scrolls, shows that file's own tick. */
    @Test
    public void tickStaysWithItsFileWhenTheListsScroll() throws Exception {
        StandInServer.DriveFile folder = cloudProjects();
        // 30 files on each side, enough for both lists to scroll.
        for (int i = 10; i < 40; i++) {
            Files.write(new File(projects, "Local" + i + ".wav").toPath(), "local".getBytes());
            server.driveFile("Cloud" + i + ".wav", "audio/wav", folder.id, "cloud".getBytes(), System.currentTimeMillis());
        }
        Dialog d = openSync();
        for (int id : new int[] {ViewIds.localFileList, ViewIds.driveFileList}) {
            ListView list = d.findViewById(id);
            String ticked = id == ViewIds.localFileList ? "Local10.wav" : "Cloud10.wav";
            tick(list, ticked);
            int[] at = new int[2];
            list.getLocationInWindow(at);
            for (int i = 0; i < 3; i++)
                launcher.command("drag " + (at[0] + 40) + " " + (at[1] + list.getHeight() - 5) + " " + (at[0] + 40) + " " + (at[1] + 5));
            idle();
            assertTrue(list.getFirstVisiblePosition() > Arrays.asList(names(list)).indexOf(ticked));
            // The rows now visible are recycled views of other files, so none may show the old
            // tick.
            for (int i = 0; i < list.getChildCount(); i++)
                assertFalse(((android.widget.CheckBox) list.getChildAt(i).findViewById(ViewIds.M)).isChecked());
        }
    }

    @Test
    public void accountButtonChangesTheGoogleAccount() throws Exception {
        cloudProjects();
        openSync();
        // the device holds a second account, which the user picks in the chooser
        server.requests.clear();
        ProjectJobsTest.commands(launcher, "account other@example.com", "click accountsButton");
        assertTrue(launcher.output().contains("account chosen: other@example.com"));
        Dialog d2 = syncDialog();
        assertNotNull(d2);
        // The new account name must be stored in the activity's private preferences.
        assertEquals("other@example.com", activity.getPreferences(Context.MODE_PRIVATE).getString("googleAccountName", null));
        assertTrue(server.requests.get(0).endsWith("Bearer token-other@example.com"));
    }
}

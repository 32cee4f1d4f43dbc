/*
 * Robolectric tests that drive the app through text commands sent to a Launcher (taps, clicks,
 * typing, keys, waits) and check the project lifecycle: new, save, reopen, opening a project
 * handed over by another app, templates, rename, clear, delete, clean up, sample rate, the piano
 * roll's and drum display's menus, and autosave. Each test begins with launch(), issues commands,
 * then reads the state held by the AudioEngineApi and GlobalSession singletons or the files on
 * disk. Loading a project runs on real background threads, so tests that open one poll with
 * idleUntil before asserting. Static helpers such as save, launch and loadSaveMenu are written to
 * be called from other test classes as well.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.MarkerType;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The project files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ProjectJobsTest {
    /**
     * Starts the program and clears the start's dialogs as the user does: OK on the version notes,
     * back on the devices dialog (twice over where a test's setup started the program before).
     */
    static Launcher launch() {
        Launcher launcher = Launcher.launch();
        // At most four rounds, and only while some dialog is showing: even rounds click OK and odd
        // rounds press back, so the order is OK, back, OK, back. The cap ends the loop even if a
        // dialog keeps reappearing.
        for (int i = 0; i < 4 && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()); i++)
            launcher.command(i % 2 == 0 ? "click OK" : "back");
        return launcher;
    }

    /** A tap on the load/save button, then on the menu's entry with this text (scrolling down to it when it is below). */
    static void loadSaveMenu(Launcher launcher, int entry) {
        // The entry is a string resource id, and it is resolved to its label because the click
        // command matches by shown text.
        String text = launcher.activity().getString(entry);
        // The load/save button's spot in the 800x480 landscape layout set by the class's Config.
        launcher.command("tap 26 24");
        launcher.command("click " + text);
        // The launcher reports a text it cannot find as "not shown: <text>". The drag from y 400
        // up to y 60 scrolls the list, and the click is then retried once, with no further retry.
        if (launcher.output().endsWith("not shown: " + text + "\n")) {
            launcher.command("drag 400 400 400 60");
            launcher.command("click " + text);
        }
    }

    /** Adds an audio and a MIDI track with the add-track key. */
    static void addTwoTracks(Launcher launcher) {
        // The audio track takes two OK clicks after its type is chosen, and the MIDI track takes
        // one.
        for (String line : new String[] {"key T", "click audioTrack", "click OK", "click OK", "key T", "click midiTrack", "click OK"})
            launcher.command(line);
        // This assertion expects the project to have no tracks before the call.
        assertEquals(2, AudioEngineApi.getTracks().size());
    }

    static void idle() {
        // Runs the main-looper tasks that are due now, without moving the scheduler's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while background tasks (real threads) work, until the condition holds. */
    static void idleUntil(BooleanSupplier done) {
        // At most 500 rounds, each advancing the looper clock 10 ms and then sleeping 10 ms so
        // background threads can progress: about 5 s of each. It returns without failing when the
        // condition never holds, which leaves the caller's assertions to report it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs anything the threads posted after the final check.
        idle();
    }

    /** Types the text into the shown text dialog and taps OK. */
    static void answer(String text) {
        // The latest dialog must be an AlertDialog whose view is an EditText, or the casts throw.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the OK handler posts to the looper.
        idle();
    }

    /** Runs these start-command lines. */
    static void commands(Launcher launcher, String... lines) {
        for (String line : lines)
            launcher.command(line);
    }

    @Test
    public void newProjectRefusesAnEmptyNameThenCreatesItsFolderAndFile() {
        Launcher launcher = launch();
        String untitled = AudioEngineApi.getCurrentProject().getProjectName();
        loadSaveMenu(launcher, StringIds.NEW_PROJECT_NAME);
        // OK with nothing typed must leave the current project, shown by its unchanged name.
        launcher.command("click OK");
        assertEquals(untitled, AudioEngineApi.getCurrentProject().getProjectName());

        loadSaveMenu(launcher, StringIds.NEW_PROJECT_NAME);
        commands(launcher, "type song1", "click OK");
        // The folder takes the typed name and holds a .prj of the same name plus a Samples folder.
        File dir = new File(AE5MobileActivity.getProjectsDirectory(false), "song1");
        assertEquals(dir.getAbsolutePath(), GlobalSession.getInstance().getProjectDirectory());
        assertTrue(new File(dir, "song1.prj").isFile());
        assertTrue(new File(dir, "Samples").isDirectory());
        assertEquals("song1.prj", AudioEngineApi.getCurrentProject().getProjectName());
    }

    /** Saves the project under a name, through the load/save menu's save entry. */
    static File save(Launcher launcher, String name) {
        loadSaveMenu(launcher, StringIds.SAVE_PROJECT);
        commands(launcher, "type " + name, "click OK");
        // The returned path is built from the project directory after the save, so it follows
        // wherever the save moved the project.
        return new File(GlobalSession.getInstance().getProjectDirectory(), name + ".prj");
    }

    /** Saves the project under a name, starts a new one, then opens the saved one again, through the load/save menu. */
    static void saveAndReopen(Launcher launcher, String name) {
        save(launcher, name);
        loadSaveMenu(launcher, StringIds.NEW_PROJECT_NAME);
        // Switching to a project named "other" makes the reopen below a real load.
        commands(launcher, "type other", "click OK");
        loadSaveMenu(launcher, StringIds.optionsFirstItem);
        // The project browser needs its folder, then its file, then okButton.
        commands(launcher, "click " + name, "click " + name + ".prj", "click okButton");
        // The name changes before loading finishes, so the isLoadingProject flag is checked too.
        idleUntil(() -> AudioEngineApi.getCurrentProject().getProjectName().equals(name + ".prj") && !AE5ProjectIO.isLoadingProject);
    }

    @Test
    public void saveWritesTheProjectFileWithItsTracksAndOpenLoadsIt() throws Exception {
        Launcher launcher = launch();
        addTwoTracks(launcher);
        // The untitled folder's path, kept so the check below can show that the saved file no
        // longer refers to it.
        String untitled = GlobalSession.getInstance().getProjectDirectory();
        // The imported WAV holds 100 zero samples.
        ImportExportJobsTest.importWav(launcher, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[100]));
        File file = save(launcher, "song1");
        assertEquals(new File(AE5MobileActivity.getProjectsDirectory(false), "song1/song1.prj"), file);
        assertTrue(launcher.output().contains("toast: projectSavedMessage " + file.getPath()));
        // the first save renamed the untitled project's folder: the .prj names its sample in the new one (by its name in Samples)
        String prj = new String(java.nio.file.Files.readAllBytes(file.toPath()));
        // The file's text is the assertion message, so a failure shows the whole file.
        assertTrue(prj, prj.contains("<Sample Name=\"a.wav\"") && !prj.contains(untitled));
        assertEquals("song1.prj", AudioEngineApi.getCurrentProject().getProjectName());

        loadSaveMenu(launcher, StringIds.NEW_PROJECT_NAME);
        commands(launcher, "type song2", "click OK");
        // A new project starts with no tracks.
        assertEquals(0, AudioEngineApi.getTracks().size());

        loadSaveMenu(launcher, StringIds.optionsFirstItem);
        commands(launcher, "click song1", "click song1.prj", "click okButton");
        idleUntil(() -> AudioEngineApi.getCurrentProject().getProjectName().equals("song1.prj") && !AE5ProjectIO.isLoadingProject);
        // Three tracks come back, one more than addTwoTracks left, so the state after the import
        // is what was saved and reloaded.
        assertEquals(3, AudioEngineApi.getTracks().size());
        // Opening the project also makes its folder the session's project directory again.
        assertEquals(file.getParent(), GlobalSession.getInstance().getProjectDirectory());
    }

    /** A project handed over by another app (-Dlauncher.open) opens (an older one's clip placed in bytes of its stereo sample), and saves back into its own folder. */
    @Test
    public void handedOverProjectOpensAndSavesBack() throws Exception {
        File prj = new File(java.nio.file.Files.createTempDirectory("AudioEvolution").toFile(), "hand.prj");
        new File(prj.getParent(), "Samples").mkdir();
        ImportExportJobsTest.writeWav(new File(prj.getParent(), "Samples/s.wav"), 2, new short[2000]);
        // The older format gives Offset, Start and Length in bytes, with no Frames attributes.
        java.nio.file.Files.writeString(prj.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><AE5Project Version=\"1\"><Settings Tempo=\"97.000000\"/>"
                + "<TrackList><Track Nr=\"1\" Type=\"0\"><Piece Name=\"s.wav\" Offset=\"800\" Start=\"400\" Length=\"2000\"/></Track></TrackList></AE5Project>");
        // Launcher reads this property while launching, and the finally clears it so it does not
        // reach later tests in the same JVM.
        System.setProperty("launcher.open", prj.getPath());
        Launcher launcher;
        try {
            launcher = launch();
        } finally {
            System.clearProperty("launcher.open");
        }
        // Tempo 97 comes from the file's Settings, which shows the handed-over project was loaded.
        idleUntil(() -> AudioEngineApi.getCurrentProject().getTempo() == 97 && !AE5ProjectIO.isLoadingProject);
        save(launcher, "hand");
        launcher.command("click OK"); // overwrite it
        // The toast names the temp-folder path, so the save went back into the project's own
        // folder and not into the projects directory.
        assertTrue(launcher.output(), launcher.output().contains("toast: projectSavedMessage " + prj.getPath()));
        String saved = java.nio.file.Files.readString(prj.toPath());
        // A 16-bit stereo frame is 4 bytes, so the byte values 800, 400 and 2000 divide to 200,
        // 100 and 500 frames.
        assertTrue(saved, saved.contains("OffsetFrames=\"200\"") && saved.contains("StartFrames=\"100\"") && saved.contains("LengthFrames=\"500\""));
    }

    /** A handed-over project in a folder of any name keeps its clip on its track. */
    @Test
    public void handedOverProjectInAnyFolderKeepsItsClip() throws Exception {
        // The temp folder's name is unrelated to the project's name.
        File prj = new File(java.nio.file.Files.createTempDirectory("songs").toFile(), "hand.prj");
        new File(prj.getParent(), "Samples").mkdir();
        ImportExportJobsTest.writeWav(new File(prj.getParent(), "Samples/s.wav"), 1, new short[1000]);
        java.nio.file.Files.writeString(prj.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><AE5Project Version=\"1\"><Settings Tempo=\"97.000000\"/>"
                + "<TrackList><Track Nr=\"1\" Type=\"0\"><Piece Name=\"s.wav\" OffsetFrames=\"0\" StartFrames=\"0\" LengthFrames=\"1000\"/></Track></TrackList></AE5Project>");
        System.setProperty("launcher.open", prj.getPath());
        try {
            launch();
        } finally {
            System.clearProperty("launcher.open");
        }
        idleUntil(() -> AudioEngineApi.getCurrentProject().getTempo() == 97 && !AE5ProjectIO.isLoadingProject);
        assertEquals(1, AudioEngineApi.getTracks().size());
        // This file already uses frame attributes, so the 1000-frame clip keeps its full length.
        assertEquals(1000, AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(0)).getFirstSample().getLengthFrames());
    }

    /** The names of the project's locators, in the marker list's order. */
    static List<String> locatorNames() {
        List<String> names = new ArrayList<>();
        // Only LOCATOR markers are kept, in the list's own order.
        MarkerEntryVector markers = AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();
        for (int i = 0; i < markers.size(); i++)
            if (markers.get(i).getType() == MarkerType.LOCATOR)
                names.add(markers.get(i).getName());
        return names;
    }

    @Test
    public void saveAsWritesATemplateThatANewProjectStartsFrom() {
        Launcher launcher = launch();
        addTwoTracks(launcher);
        loadSaveMenu(launcher, StringIds.SAVE_PROJECT_AS);
        commands(launcher, "type Band", "click OK");
        // Save As writes into the templates directory and not the projects directory.
        assertTrue(new File(AE5MobileActivity.getTemplatesDirectory(false), "Band.prj").isFile());

        loadSaveMenu(launcher, StringIds.TEMPLATES);
        // Picking the template asks for a new project's name, here Gig.
        commands(launcher, "click Band", "type Gig", "click OK");
        // The wait includes the track count because the template's tracks load in the background
        // after the name has changed.
        idleUntil(() -> AudioEngineApi.getCurrentProject().getProjectName().equals("Gig.prj") && !AE5ProjectIO.isLoadingProject && AudioEngineApi.getTracks().size() == 2);

        assertEquals(2, AudioEngineApi.getTracks().size());
        assertTrue(new File(AE5MobileActivity.getProjectsDirectory(false), "Gig/Gig.prj").isFile());
    }

    @Test
    public void renameGivesTheProjectTheTypedName() {
        Launcher launcher = launch();
        loadSaveMenu(launcher, StringIds.RENAME_PROJECT);
        commands(launcher, "type Demo", "click OK");
        // The renamed project keeps the name exactly as typed, with no .prj appended.
        assertEquals("Demo", AudioEngineApi.getCurrentProject().getProjectName());
        // OK also closes the name dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearProjectRemovesTheTracksAfterTheQuestion() {
        Launcher launcher = launch();
        addTwoTracks(launcher);
        String name = AudioEngineApi.getCurrentProject().getProjectName();
        loadSaveMenu(launcher, StringIds.CLEAR_PROJECT);
        // The menu entry only asks the question, and nothing is removed until OK.
        assertEquals(2, AudioEngineApi.getTracks().size());
        launcher.command("click OK");
        assertEquals(0, AudioEngineApi.getTracks().size());
        // Clearing keeps the project's name.
        assertEquals(name, AudioEngineApi.getCurrentProject().getProjectName());
    }

    @Test
    public void deleteProjectRemovesItsFolderAndStartsAnUntitledOne() throws Exception {
        Launcher launcher = launch();
        loadSaveMenu(launcher, StringIds.NEW_PROJECT_NAME);
        commands(launcher, "type Old", "click OK");
        File dir = new File(GlobalSession.getInstance().getProjectDirectory());
        ImportExportJobsTest.importWav(launcher, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[100]));
        assertTrue(new File(dir, "Samples/a.wav").isFile());

        loadSaveMenu(launcher, StringIds.SAVE_PRESET);
        // After these two clicks the sample file is already gone while the folder remains, and the
        // final OK below removes the folder.
        commands(launcher, "click OK", "click promptMessage");
        assertTrue(!new File(dir, "Samples/a.wav").exists());
        launcher.command("click OK");

        assertTrue(!dir.exists());
        // Deleting leaves an untitled project with no tracks in place of the deleted one.
        assertTrue(AudioEngineApi.getCurrentProject().getProjectName().startsWith("Untitled"));
        assertEquals(0, AudioEngineApi.getTracks().size());
    }

    @Test
    public void cleanUpDeletesTheSamplesNoClipUses() throws Exception {
        Launcher launcher = launch();
        ImportExportJobsTest.importWav(launcher, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[100]));
        File sample = new File(GlobalSession.getInstance().getProjectDirectory(), "Samples/a.wav");
        // Key U leaves the project with no tracks even though a.wav was imported.
        launcher.command("key U");
        assertEquals(0, AudioEngineApi.getTracks().size());
        commands(launcher, "key T", "click audioTrack", "click OK", "click OK");
        // a used sample's file deleted in the file browser: its clip goes with it
        ImportExportJobsTest.importWav(launcher, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "b.wav"), 1, new short[100]));
        commands(launcher, "key I", "click <dir> " + new File(GlobalSession.getInstance().getProjectDirectory()).getName(), "click <dir> Samples");
        int[] at = new int[2];
        // Finds the row showing b.wav and reads its window coordinates.
        TracksJobsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "b.wav").getLocationInWindow(at);
        // The 5-pixel offset puts the long tap inside the row. Delete, its confirmation, then back
        // closes the browser.
        commands(launcher, "longtap " + (at[0] + 5) + " " + (at[1] + 5), "click " + launcher.activity().getString(StringIds.delete), "click OK", "back");
        // Index 1 is the track that holds the b.wav clip, and deleting the file emptied it.
        assertEquals(null, AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(1)).getFirstSample());

        loadSaveMenu(launcher, StringIds.ADD_TRACKS);
        // Once deleted, b.wav is no longer listed in this dialog.
        assertEquals(null, TracksJobsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "b.wav"));
        launcher.command("click aW");

        assertTrue(!sample.exists());
        // After the aW click the unused a.wav is deleted, and the project lists no sample.
        assertTrue(AudioEngineApi.getCurrentProject().getFirstSample() == null);

        // the untitled project was saved again into a project file that the project browser lists
        String untitled = new File(GlobalSession.getInstance().getProjectDirectory()).getName();
        loadSaveMenu(launcher, StringIds.optionsFirstItem);
        commands(launcher, "click " + untitled, "click " + untitled + ".prj");
        // The output is the assertion message, and both clicks must have found their text.
        assertTrue(launcher.output(), !launcher.output().contains("not shown"));
    }

    @Test
    public void projectSampleRateIsChosenInTheBufferDialog() {
        Launcher launcher = launch();
        loadSaveMenu(launcher, StringIds.BUFFER_SIZE);
        // 48000 is chosen in the dialog opened by the BUFFER_SIZE entry, and aW closes it.
        commands(launcher, "click 48000", "click aW");
        assertEquals(48000, AudioEngineApi.getMainSampleRate());
    }

    /** The piano roll's and the drum pattern display's own load/save menus open from the same button. */
    @Test
    public void pianoRollAndDrumDisplayOpenTheirMenusFromTheLoadSaveButton() throws Exception {
        Launcher launcher = launch();
        // The MIDI track needs a sound font on disk before it is created.
        MidiJobsTest.writeSoundFont();
        // Creates a MIDI track and then drags on it so the piano roll opens.
        commands(launcher, "key T", "click midiTrack", "click OK", "tap 130 24", "click OK", "drag 150 90 350 90");
        assertTrue(((AE5MobileActivity) launcher.activity()).gfxView.viewer instanceof PianoRollView);
        // With the piano roll shown, the same button opens its menu, and optionsSecondItem saves
        // Roll.prj into the project folder.
        commands(launcher, "tap 26 24", "click optionsSecondItem", "type Roll", "click OK");
        assertTrue(new File(GlobalSession.getInstance().getProjectDirectory(), "Roll.prj").isFile());

        commands(launcher, "key T", "click drumTrack", "click okButton");
        assertTrue(((AE5MobileActivity) launcher.activity()).gfxView.viewer instanceof DrumPatternDisplay);
        commands(launcher, "tap 26 24", "click optionsSecondItem");
        // On the drum display the same item shows a savePrompt dialog with an empty message
        // instead.
        assertTrue(launcher.output().endsWith("dialog: title=savePrompt message=\n"));
    }

    @Test
    public void recordingAfterTheAutoSavePeriodSavesAnAutosaveFile() {
        Launcher launcher = launch();
        // 240000 ms of waiting passes the autosave period, then key R records for 500 ms.
        commands(launcher, "wait 240000", "key R", "wait 500");
        assertTrue(AudioEngineApi.getSeconds() > 0.3);
        // Key S stops the transport, after which Autosave0.prj must exist in the project folder.
        launcher.command("key S");
        assertTrue(!AudioEngineApi.getCurrentProject().getTransport().isPlaying());

        assertTrue(new File(GlobalSession.getInstance().getProjectDirectory(), "Autosave0.prj").isFile());
    }
}

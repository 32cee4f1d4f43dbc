package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.MarkerType;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5-14: the project files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ProjectJobsTest {
    /** Taps the load/save menu's entry with this text, as LoadSaveButtonListener gets it. */
    static void loadSaveMenu(AE5MobileActivity activity, int item) {
        ArrayList<String> items = new ArrayList<>();
        items.add("");
        items.add(activity.getString(item));
        new LoadSaveButtonListener(activity.getTimeLineDisplay(), items).onClick(null, 1);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while background tasks (real threads) work, until the condition holds. */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Types the text into the shown text dialog and taps OK. */
    static void answer(String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void newProjectCreatesItsFolderAndFile() {
        AE5MobileActivity activity = Launcher.start().get();
        loadSaveMenu(activity, StringIds.NEW_PROJECT_NAME);
        answer("Song");

        File dir = new File(AE5MobileActivity.getProjectsDirectory(false), "Song");
        assertEquals(dir.getAbsolutePath(), GlobalSession.getInstance().getProjectDirectory());
        assertTrue(new File(dir, "Song.prj").isFile());
        assertTrue(new File(dir, "Samples").isDirectory());
        assertEquals("Song.prj", AudioEngineApi.getCurrentProject().getProjectName());
    }

    /** Saves the project under a name, through the load/save menu's save entry. */
    static File save(AE5MobileActivity activity, String name) {
        loadSaveMenu(activity, StringIds.SAVE_PROJECT);
        answer(name);
        return new File(GlobalSession.getInstance().getProjectDirectory(), name + ".prj");
    }

    @Test
    public void saveWritesTheProjectFileAndRenamesTheUntitledProject() throws Exception {
        AE5MobileActivity activity = Launcher.start().get();
        AudioEngineApi.getCurrentProject().setTempo(100);
        File file = save(activity, "Tune");

        assertEquals(new File(AE5MobileActivity.getProjectsDirectory(false), "Tune/Tune.prj"), file);
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("Tempo=\"100.000000\""));
        assertEquals("Tune.prj", AudioEngineApi.getCurrentProject().getProjectName());
    }

    @Test
    public void openProjectLoadsTheChosenFile() {
        AE5MobileActivity activity = Launcher.start().get();
        AudioEngineApi.getCurrentProject().setTempo(90);
        new AddMarkerButtonListener(activity.getTimeLineDisplay()).onClick(null);
        idle();
        answer("Verse");
        save(activity, "Tune");
        loadSaveMenu(activity, StringIds.NEW_PROJECT_NAME);
        answer("Other");
        assertEquals(120.0, AudioEngineApi.getCurrentProject().getTempo(), 0);

        new LoadSaveButtonListener(activity.getTimeLineDisplay(), new ArrayList<>(List.of(""))).onClick(null, 0);
        idle();
        AlertDialog browser = (AlertDialog) ShadowDialog.getLatestDialog();
        click(browser.findViewById(ViewIds.projectsTableLayout), "Tune");
        browser.findViewById(ViewIds.okButton).performClick();
        idleUntil(() -> AudioEngineApi.getCurrentProject().getProjectName().equals("Tune.prj") && !AE5ProjectIO.isLoadingProject);

        assertEquals("Tune.prj", AudioEngineApi.getCurrentProject().getProjectName());
        assertEquals(90.0, AudioEngineApi.getCurrentProject().getTempo(), 0);
        assertEquals(List.of("Verse"), locatorNames());
    }

    /** The names of the project's locators, in the marker list's order. */
    static List<String> locatorNames() {
        List<String> names = new ArrayList<>();
        MarkerEntryVector markers = AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();
        for (int i = 0; i < markers.size(); i++)
            if (markers.get(i).getType() == MarkerType.LOCATOR)
                names.add(markers.get(i).getName());
        return names;
    }

    /** Clicks the row of a table that shows this text. */
    static void click(View table, String text) {
        ViewGroup rows = (ViewGroup) table;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (hasText(rows.getChildAt(i), text)) {
                rows.getChildAt(i).performClick();
                idle();
                return;
            }
        throw new AssertionError("no row " + text);
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView)
            return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    /** Answers the question shown with its first (yes) button. */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void newProjectFromTemplateTakesTheTemplatesSettings() {
        AE5MobileActivity activity = Launcher.start().get();
        AudioEngineApi.getCurrentProject().setTempo(80);
        loadSaveMenu(activity, StringIds.SAVE_PROJECT_AS);
        answer("Band");
        assertTrue(new File(AE5MobileActivity.getTemplatesDirectory(false), "Band.prj").isFile());

        loadSaveMenu(activity, StringIds.TEMPLATES);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        answer("Gig");
        idleUntil(() -> AudioEngineApi.getCurrentProject().getTempo() == 80 && !AE5ProjectIO.isLoadingProject);

        assertEquals(80.0, AudioEngineApi.getCurrentProject().getTempo(), 0);
        assertEquals("Gig.prj", AudioEngineApi.getCurrentProject().getProjectName());
        assertTrue(new File(AE5MobileActivity.getProjectsDirectory(false), "Gig/Gig.prj").isFile());
    }

    @Test
    public void renameGivesTheProjectTheTypedName() {
        AE5MobileActivity activity = Launcher.start().get();
        loadSaveMenu(activity, StringIds.RENAME_PROJECT);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) layout.getChildAt(0)).setText("Demo");
        ((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
        idle();
        assertEquals("Demo", AudioEngineApi.getCurrentProject().getProjectName());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void clearProjectRemovesTheTracksAfterTheQuestion() throws Exception {
        AE5MobileActivity activity = Launcher.start().get();
        ImportExportJobsTest.importWav(activity, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[100]));
        String name = AudioEngineApi.getCurrentProject().getProjectName();
        loadSaveMenu(activity, StringIds.CLEAR_PROJECT);
        assertEquals(1, AudioEngineApi.getTracks().size());
        yes();
        assertEquals(0, AudioEngineApi.getTracks().size());
        assertEquals(name, AudioEngineApi.getCurrentProject().getProjectName());
    }

    @Test
    public void deleteProjectRemovesItsFolderAndStartsAnUntitledOne() throws Exception {
        AE5MobileActivity activity = Launcher.start().get();
        loadSaveMenu(activity, StringIds.NEW_PROJECT_NAME);
        answer("Old");
        File dir = new File(GlobalSession.getInstance().getProjectDirectory());
        ImportExportJobsTest.importWav(activity, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[100]));
        assertTrue(new File(dir, "Samples/a.wav").isFile());

        loadSaveMenu(activity, StringIds.SAVE_PRESET);
        yes();
        yes();
        assertTrue(!new File(dir, "Samples/a.wav").exists());
        yes();

        assertTrue(!dir.exists());
        assertTrue(AudioEngineApi.getCurrentProject().getProjectName().startsWith("Untitled"));
        assertEquals(0, AudioEngineApi.getTracks().size());
    }

    @Test
    public void cleanUpDeletesTheSamplesNoClipUses() throws Exception {
        AE5MobileActivity activity = Launcher.start().get();
        ImportExportJobsTest.importWav(activity, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[100]));
        File sample = new File(GlobalSession.getInstance().getProjectDirectory(), "Samples/a.wav");
        MarkersTempoJobsTest.key(activity, android.view.KeyEvent.KEYCODE_U);
        assertEquals(0, AudioEngineApi.getTracks().size());

        loadSaveMenu(activity, StringIds.ADD_TRACKS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(ViewIds.aW).performClick();
        idle();

        assertTrue(!sample.exists());
        assertTrue(AudioEngineApi.getCurrentProject().getFirstSample() == null);
    }

    @Test
    public void projectSampleRateIsChosenInTheBufferDialog() {
        AE5MobileActivity activity = Launcher.start().get();
        loadSaveMenu(activity, StringIds.BUFFER_SIZE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.Spinner rates = dialog.findViewById(ViewIds.bv);
        for (int i = 0; i < rates.getCount(); i++)
            if (rates.getItemAtPosition(i).equals("48000"))
                rates.setSelection(i);
        dialog.findViewById(ViewIds.aW).performClick();
        idle();
        assertEquals(48000, AudioEngineApi.getMainSampleRate());
    }

    @Test
    public void recordingAfterTheAutoSavePeriodSavesAnAutosaveFile() {
        AE5MobileActivity activity = Launcher.start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        activity.getStatusBarView().onRecordPressed();
        idleUntil(() -> AudioEngineApi.getSeconds() > 0.3);
        activity.getStatusBarView().onStopPressed();
        idleUntil(() -> !AudioEngineApi.getCurrentProject().getTransport().isPlaying());

        assertTrue(new File(GlobalSession.getInstance().getProjectDirectory(), "Autosave0.prj").isFile());
    }
}

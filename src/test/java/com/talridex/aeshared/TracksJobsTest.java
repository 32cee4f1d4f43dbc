/*
 * Tests track jobs by sending the program the commands a user gives, such as keys, taps, long
 * presses, menu clicks and typed text, and by then reading the audio engine's track list. Points
 * on the time line come from the time line's own geometry, so a tap lands on a clip or on a
 * track's empty space at a given time. Helpers find list entries, buttons and edit fields by their
 * shown text, and after every test an alert dialog titled as an exception fails it. Several steps
 * reuse helpers of the other job tests, which share the launched program and its command language.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.TrackType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Adding tracks, the track menu, splitting, freezing, keyboard control of tracks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TracksJobsTest {
    Launcher launcher;
    AE5MobileActivity activity;
    TimeLineDisplay timeLine;

    @Before
    public void start() {
        launcher = ProjectJobsTest.launch();
        activity = (AE5MobileActivity) launcher.activity();
        // The time line is read once here; tests use it for positions and selection.
        timeLine = activity.getTimeLineDisplay();
    }

    /** No job may end in an exception dialog. */
    @After
    public void noExceptionShown() {
        assertNoException();
    }

    static void assertNoException() {
        // All dialogs shown during the test are checked, so an exception dialog that was later
        // covered or closed still fails it.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog) {
                String title = String.valueOf(shadowOf((AlertDialog) d).getTitle());
                if (title.startsWith("Exception"))
                    throw new AssertionError(title + ": " + shadowOf((AlertDialog) d).getMessage());
            }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the entry with a label in the list dialog shown last. */
    static void clickItem(String label) {
        // Compares the shown text of each adapter item with the label and clicks the first match
        // through the dialog's shadow, then idles so the choice takes effect.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = d.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(d).clickOnItem(i);
                idle();
                return;
            }
        // On a miss the failure lists every entry the dialog offered.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.append(' ').append(list.getAdapter().getItem(i));
        throw new AssertionError("no menu entry " + label + " in" + shown);
    }

    /** Types into the input dialog shown last and presses OK. */
    static void typeAndOk(String text) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first EditText found depth-first in the dialog's view tree is the one typed into.
        EditText et = findEditText(d.getWindow().getDecorView());
        et.setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static EditText findEditText(android.view.View v) {
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        // Null when the tree holds no EditText.
        return null;
    }

    String str(int id) {
        return activity.getString(id);
    }

    /** Runs these start-command lines. */
    void commands(String... lines) {
        ProjectJobsTest.commands(launcher, lines);
    }

    /** Adds tracks with the add-track key and its menu, as the user does (the count asked for, the first-use note cleared). */
    void addTracks(int labelId, String count) {
        // The add-track key opens the menu; the entry is clicked by its label.
        commands("key T", "click " + str(labelId));
        // A null count skips the count question, as for instrument and drum tracks.
        if (count != null)
            commands("type " + count, "click OK");
        // The first-use note is detected from the last line of the launcher's output and closed,
        // so later commands reach the main screen.
        if (launcher.output().endsWith("message=first_time_info_title\n"))
            commands("click OK");
    }

    /** The add-track menu adds audio tracks (as many as typed), instrument tracks (opening the instrument choice), drum and MIDI tracks. */
    @Test
    public void addTracksOfEachKindThroughTheMenu() throws Exception {
        // with no SoundFont the user is asked to download one, and no track is added
        addTracks(StringIds.instrumentTrack, null);
        // Without a SoundFont the offer to download one is shown and no track is added.
        assertEquals(0, AudioEngineApi.getTracks().size());
        assertEquals(str(StringIds.noSoundFontsFirstOption), ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Declining the offer leaves the track list empty.
        commands("click " + str(StringIds.noSoundFontsSecondOption));

        // An empty Piano.sf2 is enough for the instrument selection to open instead of the offer.
        new java.io.File(SampleImporter.getSoundFontsDirectory(activity), "Piano.sf2").createNewFile();
        addTracks(StringIds.instrumentTrack, null);
        assertEquals(1, AudioEngineApi.getTracks().size());
        assertEquals(TrackType.SF_VIRTUAL_INSTRUMENT, AudioEngineApi.getTracks().get(0).getType());
        // The latest dialog's message is the failure text, so a wrong dialog shows what it said.
        assertEquals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage()), str(StringIds.instrumentSelectionTitle), String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle()));
        commands("click okButton");

        addTracks(StringIds.drumTrack, null);
        assertEquals(TrackType.SF_DRUM_PATTERN, AudioEngineApi.getTracks().get(1).getType());
        commands("click okButton");
        addTracks(StringIds.midiTrack, "1");
        assertEquals(TrackType.MIDI, AudioEngineApi.getTracks().get(2).getType());
        addTracks(StringIds.audioTrack, "2");
        // 1 instrument, 1 drum, 1 MIDI and 2 audio tracks make 5, with the audio tracks last.
        assertEquals(5, AudioEngineApi.getTracks().size());
        assertEquals(TrackType.AUDIO, AudioEngineApi.getTracks().get(4).getType());
    }

    /** Clicks a button with a label in the dialog shown last. */
    static void clickButton(String label) {
        android.view.View b = findText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull(label, b);
        b.performClick();
        idle();
    }

    static android.view.View findText(android.view.View v, String text) {
        // Matches the whole shown text of a TextView, depth-first; the first match is returned and
        // null when none matches.
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText())))
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    String trackName(int i) {
        return AudioEngineApi.getTracks().get(i).getBus().getName();
    }

    /** The point of the time line (in the window) at a time on a track. */
    String at(double seconds, int track) {
        int[] window = new int[2];
        activity.gfxView.getLocationInWindow(window);
        // x is the view's window position plus the time line's left offset plus the time in
        // pixels; y is the view's window position plus the time code's top and the track's top,
        // plus 20 pixels into the track.
        return (window[0] + timeLine.getLeftTimeLineOffset() + timeLine.timeToPixelRelative(seconds)) + " " + (window[1] + timeLine.timeCodeTop + timeLine.getTrackTopY(track) + 20);
    }

    /** Opens the track menu from the menu of the track's clip at the time (a long press on it), and picks an entry. */
    void trackMenu(int track, double clipAt, int labelId) {
        // The long press opens the clip's menu, which leads on to the track menu.
        commands("longtap " + at(clipAt, track), "click " + str(StringIds.trackMenu), "click " + str(labelId));
    }

    @Test
    public void trackMenuRenamesDuplicatesMovesColoursAndDeletes() throws Exception {
        // Track 0 gets an audio clip and track 1 is a MIDI track.
        importWav("a.wav", 22050, 1);
        addTracks(StringIds.midiTrack, "1");
        trackMenu(0, 0.25, StringIds.renameTrack);
        commands("type Vocals", "click OK");
        assertEquals("Vocals", trackName(0));

        trackMenu(0, 0.25, StringIds.duplicateTrack);
        // Duplicating puts the copy right after the original, at index 1.
        assertEquals(3, AudioEngineApi.getTracks().size());
        assertEquals("Vocals", trackName(1));

        trackMenu(0, 0.25, StringIds.trackNumber);
        // Moving track 0 to number 3 places it at index 2, so the copy moves up to index 0.
        commands("type 3", "click OK");
        assertEquals("Vocals", trackName(2));
        assertEquals("Vocals", trackName(0));
        // The MIDI track, now at index 1, is remembered to check the deletion below.
        String second = trackName(1);

        // the second track, a MIDI track, opens its menu on a long press on its empty space; it is given a colour of its own
        commands("longtap " + at(3, 1), "click " + str(StringIds.trackColour), "click " + str(StringIds.customColour));
        android.view.View hue = ShadowAlertDialog.getLatestDialog().findViewById(ViewIds.hueBar);
        int[] bar = new int[2];
        hue.getLocationInWindow(bar);
        // Taps the hue bar at its middle and a third down from its top, any hue other than track
        // 0's.
        commands("tap " + (bar[0] + hue.getWidth() / 2) + " " + (bar[1] + hue.getHeight() / 3), "click OK");
        int colour = AudioEngineApi.getTracks().get(1).getColor();
        assertTrue(colour != AudioEngineApi.getTracks().get(0).getColor());
        trackMenu(0, 0.25, StringIds.trackColour);
        // The entry takes the colour of track number 2, the MIDI track just coloured.
        commands("click " + String.format(str(StringIds.colourOfTrack), 2));
        assertEquals(colour, AudioEngineApi.getTracks().get(0).getColor());

        trackMenu(0, 0.25, StringIds.trackOptions);
        // The options of the first track open its input selection, titled with track number 1.
        assertEquals(String.format(str(StringIds.inputSelectionTitle), "1"), String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle()));
        commands("back");

        trackMenu(0, 0.25, StringIds.deleteTrack);
        assertEquals(2, AudioEngineApi.getTracks().size());
        assertEquals(second, trackName(0));
    }

    /** Options of a MIDI track: its MIDI input (a plugged keyboard) and channel, as the track's mixer input shows them; the input is saved, until unplugged. */
    @Test
    public void midiTrackOptionsChooseItsMidiInput() throws Exception {
        addTracks(StringIds.midiTrack, "1");
        // The long press lands on the only track; Keys is chosen as its MIDI input and 3 as its
        // channel.
        commands("midi plug Keys", "longtap 300 150", "click " + str(StringIds.trackOptions), "click Keys", "click 3");
        MarkersTempoJobsTest.tapOn(launcher, ShadowAlertDialog.getLatestDialog().findViewById(ViewIds.midiOkButton));
        commands("click OK");
        // Channel 3 as shown is stored as filter 2.
        assertEquals(2, AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(0)).getMidiChannelFilter());
        java.io.File prj = ProjectJobsTest.save(launcher, "song1");
        // The saved project names the plugged keyboard as the track's input.
        assertTrue(new String(java.nio.file.Files.readAllBytes(prj.toPath())).contains("InputDevice=\"Keys\""));
        // unplugged, the keyboard is no longer the track's input
        commands("midi unplug");
        ProjectJobsTest.save(launcher, "song1");
        // Saving under the same name asks to overwrite; OK confirms it.
        commands("click OK"); // overwrite
        assertFalse(new String(java.nio.file.Files.readAllBytes(prj.toPath())).contains("InputDevice=\""));
    }

    static void key(AE5MobileActivity activity, int code) {
        // Sends a key down and then a key up to the window, then idles so the work they post runs.
        activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        idle();
    }

    @Test
    public void keysSelectAndArmTracks() {
        addTracks(StringIds.audioTrack, "2");
        // The tap selects track 0; the down key moves the selection to track 1.
        commands("tap 300 144", "key DPAD_DOWN");
        assertEquals(1, timeLine.GetSelectedTrack());
        commands("key A");
        // The key arms only the selected track.
        assertTrue(AudioEngineApi.getTracks().get(1).getBus().isArmed());
        assertTrue(!AudioEngineApi.getTracks().get(0).getBus().isArmed());
        commands("key S", "key A");
        // After these two keys track 1 is no longer armed.
        assertTrue(!AudioEngineApi.getTracks().get(1).getBus().isArmed());
        commands("key DPAD_UP");
        assertEquals(0, timeLine.GetSelectedTrack());
    }

    com.talridex.aenative.AudioTrack audioTrack(int i) {
        return AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i));
    }

    /** Imports a WAV file (written into the projects folder) with the import key: it plays on a new track from the start. */
    void importWav(String name, int frames, int channels) throws Exception {
        ClipEditJobsTest.writeWav(new java.io.File(AE5MobileActivity.getProjectsDirectory(false), name), frames, channels);
        long tracks = AudioEngineApi.getTracks().size();
        commands("key I", "click " + name);
        // Waits until the new track exists and has been given a height, so positions from at() can
        // reach it.
        ProjectJobsTest.idleUntil(() -> AudioEngineApi.getTracks().size() > tracks && timeLine.getTrackHeight((int) tracks) > 0);
    }

    /** Repeats the first track's clip once from its menu, after a gap (frames). */
    void repeatClipAfterAGap(int gap) {
        // The gap is typed in frames.
        commands("longtap " + at(0.25, 0), "click " + str(StringIds.sampleLoop), "type " + gap, "click OK");
    }

    @Test
    public void selectToEndSelectsTheClipsFromTheCursor() throws Exception {
        importWav("a.wav", 22050, 1);
        // The repeat starts at 22050 + (4 × 44100 − 22050) = 176400 frames.
        repeatClipAfterAGap(4 * 44100 - 22050);
        String[] cursor = at(2, 0).split(" ");
        // Taps 30 pixels above the point at 2 s on track 0, which sets the cursor there.
        commands("tap " + cursor[0] + " " + (Integer.parseInt(cursor[1]) - 30));
        trackMenu(0, 0.25, StringIds.selectTrackEnd);
        // The first clip lies before the cursor and stays unselected; only its repeat is selected.
        assertTrue(!audioTrack(0).getFirstSample().isSelected());
        assertTrue(audioTrack(0).getFirstSample().getNext().isSelected());
    }

    @Test
    public void splitTrackPutsTheRightChannelOnANewTrack() throws Exception {
        importWav("stereo.wav", 22050, 2);
        trackMenu(0, 0.25, StringIds.splitTrack);
        // The split runs in the background, so the track count is polled.
        ClipEditJobsTest.waitFor(() -> AudioEngineApi.getTracks().size() == 2);
        assertEquals(2, AudioEngineApi.getTracks().size());
        assertEquals(1, audioTrack(0).getChannels());
        assertEquals(22050, audioTrack(1).getFirstSample().getLengthFrames());
        // The new track keeps the clip's 22050 frames and reads channel 1 of the stereo file.
        assertEquals(1, audioTrack(1).getFirstSample().getChannel());
    }

    /** Freezing an audio track with an insert and an instrument track: the mixer shows what is frozen into them; they stay frozen in the saved project, and the unfreeze gives back the audio track's clips and insert (with its value) and the instrument track's instrument, reopened or not. */
    @Test
    public void freezeRendersTheTrackAndUnfreezeGivesItBack() throws Exception {
        // A stereo clip of 22050 frames, repeated after a gap of 22050 frames.
        importWav("a.wav", 22050, 2);
        repeatClipAfterAGap(22050);
        // MixerJobsTest drives the mixer through its own static launcher, so it gets this one.
        MixerJobsTest.launcher = launcher;
        MixerJobsTest.tapNext(activity);
        MixerJobsTest.tapSlot(activity, MixerJobsTest.showPageWith(activity, 0, InsertsFxPanel.class), 0);
        commands("click Stereo Widener");
        // The Stereo Widener's first parameter is set to 0.8, the value checked after the
        // unfreeze.
        MixerJobsTest.enterParameter(activity, "0.8");
        MixerJobsTest.leaveFxDisplay(activity);
        MixerJobsTest.tapNext(activity);
        MixerJobsTest.tapNext(activity);
        // A SoundFont on disk lets the instrument track be added without the download offer.
        MidiJobsTest.writeSoundFont();
        addTracks(StringIds.instrumentTrack, null);
        commands("click okButton");
        trackMenu(0, 0.25, StringIds.freezeTrack);
        assertEquals(1, AudioEngineApi.getTracks().get(0).isFrozen());
        com.talridex.aenative.SamplePiece frozen = audioTrack(0).getFirstSample();
        // The frozen clip renders the clip, the gap and the repeat as one: 22050 + 22050 + 22050 =
        // 66150 frames.
        assertEquals(66150, frozen.getLengthFrames());
        // The rendered audio lies in a real file.
        assertTrue(new java.io.File(frozen.getRef().getFileName().getFullPathAndName()).exists());
        trackMenu(0, 0.25, StringIds.trackAction);
        commands("click OK");
        // After the unfreeze exactly one insert slot is filled again.
        assertEquals(1, java.util.stream.LongStream.range(0, audioTrack(0).getAudioBus().getNrOfInsertFxSlots()).filter(i -> audioTrack(0).getAudioBus().getInsertFx(i) != null).count());
        trackMenu(0, 0.25, StringIds.freezeTrack);
        // The instrument track, with no clip, is frozen from a long press on its empty space at 3
        // s.
        commands("longtap " + at(3, 1), "click " + str(StringIds.freezeTrack));

        MixerJobsTest.tapNext(activity);
        MixerJobsTest.showPageWith(activity, 0, InsertsFxPanel.class);
        MixerJobsTest.showPageWith(activity, 1, InsertsFxPanel.class);
        MixerJobsTest.showPageWith(activity, 1, InstrumentRow.class);
        // Stores a screenshot of the mixer showing what is frozen into both tracks.
        commands("shot target/frozen.png");
        assertNoException();
        // The frozen track keeps its effect's name in this form, without the space the insert's
        // name has.
        assertEquals("StereoWidener", audioTrack(0).getFrozenEffectNames().get(0));
        assertEquals("Piano", AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(1), true).getFrozenVirtualInstrumentName());
        MixerJobsTest.tapNext(activity);
        MixerJobsTest.tapNext(activity);
        // Both tracks stay frozen through saving and reopening.
        ProjectJobsTest.saveAndReopen(launcher, "frozen");
        assertEquals(1, AudioEngineApi.getTracks().get(1).isFrozen());
        assertEquals(1, AudioEngineApi.getTracks().get(0).isFrozen());
        assertEquals("StereoWidener", audioTrack(0).getFrozenEffectNames().get(0));

        trackMenu(0, 0.25, StringIds.trackAction);
        commands("click OK");
        assertEquals(0, AudioEngineApi.getTracks().get(0).isFrozen());
        assertEquals(22050, audioTrack(0).getFirstSample().getLengthFrames());
        // The repeat starts again at 22050 + 22050 = 44100 frames.
        assertEquals(44100, audioTrack(0).getFirstSample().getNext().getOffsetFrames());
        assertEquals("Stereo Widener", audioTrack(0).getAudioBus().getInsertFxName(0));
        assertEquals(0.8, audioTrack(0).getAudioBus().getInsertFx(0).getParms().get(0).getValue(), 1e-6);
        // Unfreezing the instrument track gives back the Piano preset it was frozen with.
        commands("longtap " + at(3, 1), "click " + str(StringIds.trackAction), "click OK");
        assertEquals(0, AudioEngineApi.getTracks().get(1).isFrozen());
        assertEquals("Piano", AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(1), true).getSFBus().getVirtualInstrumentPtr().getPresetName());
    }
}

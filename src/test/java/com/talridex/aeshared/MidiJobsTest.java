package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.EditEventType;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.MIDIEventType;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.TrackType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** MIDI and instrument tracks, their regions and events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MidiJobsTest {
    Launcher launcher;
    AE5MobileActivity activity;
    TimeLineDisplay timeLine;

    @Before
    public void start() throws Exception {
        // the instrument choice keeps the folder it showed last for the process; each test has storage of its own
        java.lang.reflect.Field folder = InstrumentSelection.class.getDeclaredField("currentFolder");
        folder.setAccessible(true);
        folder.set(null, null);
        launcher = ProjectJobsTest.launch();
        activity = (AE5MobileActivity) launcher.activity();
        timeLine = activity.getTimeLineDisplay();
        launcher.command("wait 1000");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || v instanceof TextView && text.equals(((TextView) v).getText().toString())))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Runs these start-command lines. */
    void commands(String... lines) {
        ProjectJobsTest.commands(launcher, lines);
    }

    /** The point (in the window) of a point of the screen's drawing area (time line, piano roll, pattern grid). */
    String at(int x, int y) {
        int[] window = new int[2];
        activity.gfxView.getLocationInWindow(window);
        return (window[0] + x) + " " + (window[1] + y);
    }

    /** Adds one track with the add-track key and its menu, as the user does (a count of 1 where asked). */
    void addTrack(int labelId) {
        commands("key T", "click " + activity.getString(labelId));
        if (launcher.output().endsWith("message=number_of_tracks\n"))
            commands("type 1", "click OK");
        if (launcher.output().endsWith("message=first_time_info_title\n"))
            commands("click OK");
    }

    MidiTrack midiTrack(int nr) {
        return AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(nr));
    }

    /** Draws a region on a MIDI track in the draw mode (its key F2): a tap on empty space of the time line. */
    void drawRegion(int trackNr, int x) {
        commands("key F2", "tap " + at(timeLine.getLeftTimeLineOffset() + x, timeLine.timeCodeTop + timeLine.getTrackTopY(trackNr) + 5));
    }

    /** A SoundFont in the SoundFonts folder: presets Piano (bank 0, 0), Strings (0, 48), Standard Kit (128, 0). */
    static void writeSoundFont() throws Exception {
        ByteArrayOutputStream phdr = new ByteArrayOutputStream();
        Object[][] presets = {{"Piano", 0, 0}, {"Strings", 48, 0}, {"Standard Kit", 0, 128}, {"EOP", 0, 0}};
        for (Object[] p : presets) {
            ByteBuffer h = ByteBuffer.allocate(38).order(ByteOrder.LITTLE_ENDIAN);
            h.put(((String) p[0]).getBytes("ISO-8859-1"));
            h.putShort(20, (short) (int) (Integer) p[1]).putShort(22, (short) (int) (Integer) p[2]);
            phdr.write(h.array());
        }
        byte[] pdta = chunk("LIST", concat("pdta".getBytes("ISO-8859-1"), chunk("phdr", phdr.toByteArray())));
        File dir = SampleImporter.getSoundFontsDirectory(AE5MobileActivity.m_activity);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Test.sf2"))) {
            out.write(chunk("RIFF", concat("sfbk".getBytes("ISO-8859-1"), pdta)));
        }
    }

    static byte[] chunk(String id, byte[] data) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(id.getBytes("ISO-8859-1")).putInt(data.length).put(data);
        return b.array();
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** A new instrument track opens the instrument choice; the preset picked plays on its bus. */
    @Test
    public void pickSoundFontPreset() throws Exception {
        writeSoundFont();
        addTrack(StringIds.instrumentTrack);
        AlertDialog choice = dialog();
        TableLayout presets = choice.findViewById(ViewIds.presetTable);
        assertEquals(2, presets.getChildCount());

        MarkersTempoJobsTest.tapOn(launcher, (View) find(presets, TextView.class, "Strings").getParent());
        commands("click okButton");

        assertEquals("Strings", AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(0)).getSFBus().getVirtualInstrumentPtr().getPresetName());
        assertFalse(choice.isShowing());
    }

    /** Opening a subfolder of the SoundFonts folder leaves the track's instrument until a preset is picked. */
    @Test
    public void openingASoundFontSubfolderKeepsTheTracksInstrument() throws Exception {
        writeSoundFont();
        File dir = SampleImporter.getSoundFontsDirectory(AE5MobileActivity.m_activity);
        for (String sub : new String[] {"A", "B"}) {
            new File(dir, sub).mkdirs();
            java.nio.file.Files.copy(new File(dir, "Test.sf2").toPath(), new File(dir, sub + "/Test.sf2").toPath());
        }
        addTrack(StringIds.instrumentTrack);
        String instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(0)).getSFBus().getVirtualInstrumentPtr().getInstrumentFileName();
        assertEquals(new File(dir, "Test.sf2").getAbsolutePath(), instrument);

        TableLayout folders = dialog().findViewById(ViewIds.folderTable);
        MarkersTempoJobsTest.tapOn(launcher, folders.getChildAt(1)); // the second subfolder
        assertEquals(instrument, AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(0)).getSFBus().getVirtualInstrumentPtr().getInstrumentFileName());
    }

    /** The screen as the start command's shot draws it. */
    BufferedImage shot() throws Exception {
        commands("shot target/pianoroll.png");
        return ImageIO.read(new File("target/pianoroll.png"));
    }

    PianoRollView pianoRoll() {
        return (PianoRollView) activity.gfxView.viewer;
    }

    /** A short tap on the piano roll's content at a point relative to its top left. */
    void tapPianoRoll(int x, int y) {
        commands("tap " + pianoRollAt(x, y), "wait 500");
    }

    /** The point (in the window) of a point of the piano roll's content. */
    String pianoRollAt(int x, int y) {
        return at(pianoRoll().getLeftTimeLineOffset() + x, pianoRoll().timeCodeTop + y);
    }

    /** A long press on the piano roll's content (held past the tap time), then release. */
    void longPressPianoRoll(int x, int y) {
        longPressPianoRoll(x, y, x, y);
    }

    /** A long press, then a drag to another point and release (on empty space: a selection rectangle). */
    void longPressPianoRoll(int x, int y, int toX, int toY) {
        commands("drag " + pianoRollAt(x, y) + " " + pianoRollAt(toX, toY) + " 400", "wait 500");
    }

    /** A component of the piano roll's left pane, its page turned to first (a tap on the page's dot under the pane) where another page shows. */
    <T extends MixerChannelBase> T leftPane(Class<T> type) {
        MIDIEditLeftPane pane = activity.gfxView.getMIDIEditLeftPane();
        for (int page = 0; page <= pane.innerPane.getColumnCount(); page++) {
            for (MixerChannelBase c : pane.innerPane.currentColumn.components)
                if (type.isInstance(c))
                    return type.cast(c);
            if (page < pane.innerPane.getColumnCount()) {
                java.util.List<Integer> dots = org.robolectric.util.ReflectionHelpers.getField(pane, "xPositions");
                int dotsY = (Integer) org.robolectric.util.ReflectionHelpers.getField(pane, "y") + (Integer) org.robolectric.util.ReflectionHelpers.getField(pane, "touchStartY") + 5;
                MarkersTempoJobsTest.tapOn(launcher, activity.gfxView, dots.get(page) - 1, dotsY);
            }
        }
        throw new AssertionError("not in the left pane: " + type.getSimpleName());
    }

    /** Taps the button of a component of the piano roll's left pane. */
    void tapLeftPane(Class<? extends MixerChannelBase> type) {
        MarkersTempoJobsTest.tapOn(launcher, activity.gfxView, activity.gfxView.getMIDIEditLeftPane().x + 10, leftPane(type).getBounds().top + 10);
    }

    /** Picks an event type from the list the piano roll's event type button (in its left pane) shows. */
    void lane(EditEventType type) {
        tapLeftPane(MidiEventTypePane.class);
        commands("click " + MidiEventTypePane.eventTypeNames.get(type.getValue()));
    }

    /** The region's events of a type. */
    java.util.List<MIDIEvent> events(MIDIEventType type) {
        java.util.List<MIDIEvent> found = new java.util.ArrayList<>();
        MIDIEventPtrVector all = midiTrack(0).getMidiRegion(0).getAllEvents();
        for (int i = 0; i < all.size(); i++)
            if (all.get(i).getType() == type)
                found.add(all.get(i));
        return found;
    }

    /**
     * Drawing a region on a MIDI track adds it and opens it in the piano roll. A tap
     * on the piano roll adds a note of the key at that height, drawn at once (a tap on it takes it away); in the program change
     * lane a long press adds a program change; drawing in the velocity lane sets the velocity of the
     * note there; in the controller (of the number picked), pressure and pitch bend lanes it adds
     * events of the height's value, and drawing again changes them. Armed from the piano roll, the
     * on-screen keyboard records into the region.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawnRegionOpensInPianoRollWhereTapsAddNotesAndLanesDrawEvents() throws Exception {
        addTrack(StringIds.midiTrack);
        drawRegion(0, 100);
        assertEquals(1, midiTrack(0).getNrOfMidiRegions());
        assertTrue(activity.gfxView.viewer instanceof PianoRollView);
        assertEquals(MidiRegion.getCPtr(midiTrack(0).getMidiRegion(0)), MidiRegion.getCPtr(((PianoRollView) activity.gfxView.viewer).midiPart));

        PianoRollView pv = pianoRoll();
        int note = pv.getNoteAtPixel(100);
        BufferedImage empty = shot();
        tapPianoRoll(40, 100);
        MIDIEventPtrVector events = midiTrack(0).getMidiRegion(0).getAllEvents();
        assertEquals(1, events.size());
        assertEquals(note, events.get(0).getData1());
        assertEquals(pv.pixelToTime(40), events.get(0).getSeconds(), 0.3);
        // the note shows in the grid at once, and a second tap on it takes it away at once
        String[] at = pianoRollAt(pv.timeToPixelRelative(events.get(0).getSeconds()) + 5, 110).split(" ");
        int x = Integer.parseInt(at[0]), y = Integer.parseInt(at[1]);
        assertEquals(MiscGui.getColorForIndex(events.get(0).getMIDIChannel()), shot().getRGB(x, y));
        tapPianoRoll(40, 100);
        assertEquals(0, midiTrack(0).getMidiRegion(0).getAllEvents().size());
        assertEquals(empty.getRGB(x, y), shot().getRGB(x, y));
        tapPianoRoll(40, 100);

        lane(EditEventType.PC_EVENT);
        longPressPianoRoll(200, 50);
        events = midiTrack(0).getMidiRegion(0).getAllEvents();
        assertEquals(2, events.size());
        assertEquals(MIDIEventType.PC, events.get(1).getType());
        commands("key U");
        assertEquals(1, midiTrack(0).getMidiRegion(0).getAllEvents().size());

        int r = MidiDrawController.handleRadius;

        lane(EditEventType.NOTE_VELOCITY);
        longPressPianoRoll(42, 50);
        assertEquals(pv.getValueFromY(50, 128, r), events(MIDIEventType.NOTE).get(0).getData2());
        commands("key U");
        assertEquals(100, events(MIDIEventType.NOTE).get(0).getData2());

        lane(EditEventType.CC_EVENT);
        commands("click Control Change 7 (Volume)");
        longPressPianoRoll(200, 60);
        assertEquals(7, events(MIDIEventType.CC).get(0).getData1());
        assertEquals(pv.getValueFromY(60, 128, r), events(MIDIEventType.CC).get(0).getData2());

        lane(EditEventType.CHANNEL_PRESSURE_EVENT);
        longPressPianoRoll(300, 150);
        int drawn = events(MIDIEventType.CHANNEL_PRESSURE).size();
        longPressPianoRoll(300, 70);
        assertEquals(drawn, events(MIDIEventType.CHANNEL_PRESSURE).size());
        for (MIDIEvent e : events(MIDIEventType.CHANNEL_PRESSURE))
            assertEquals(pv.getValueFromY(70, 128, r), e.getData1());

        lane(EditEventType.PITCH_BEND_EVENT);
        longPressPianoRoll(400, 20);
        int bend = pv.getValueFromY(20, 16384, r);
        MIDIEvent pb = events(MIDIEventType.PITCH_BEND).get(0);
        assertEquals(bend, pb.getData1() + 128 * pb.getData2());

        // armed from the piano roll, the on-screen keyboard's take goes into the region being edited
        int notes = events(MIDIEventType.NOTE).size();
        commands("key A");
        idleBackground(() -> activity.gfxView.viewer instanceof VirtualKeyboardPanel);
        VirtualKeyboardPanel keyboard = (VirtualKeyboardPanel) activity.gfxView.viewer;
        recordTouch(keyboard, keyboard.left + 20, keyboard.top + keyboard.bottomY - 10);
        assertEquals(1, midiTrack(0).getNrOfMidiRegions());
        assertEquals(notes + 1, events(MIDIEventType.NOTE).size());
    }

    /** Quantize with nothing selected, answered yes, quantizes the part's notes to quarter notes. */
    @Test
    public void quantizeWithNothingSelectedQuantizesThePart() {
        addTrack(StringIds.midiTrack);
        drawRegion(0, 100);
        PianoRollView pv = pianoRoll();
        double quarter = 60.0 / AudioEngineApi.getCurrentProject().getTempo();
        double start = AudioEngineApi.beatsToSeconds(midiTrack(0).getMidiRegion(0).getStartTimeBeats());
        int x = pv.timeToPixelRelative(start + 1.3 * quarter);
        tapPianoRoll(x, 100);
        MIDIEvent note = midiTrack(0).getMidiRegion(0).getAllEvents().get(0);
        double before = note.getSeconds();

        MarkersTempoJobsTest.tapOn(launcher, pv.editButton); // edit mode: the left pane shows quantize
        launcher.command("back"); // the first-time hint
        tapPianoRoll(pv.timeToPixelRelative(start + 3.5 * quarter), 20); // on empty space: the note is no longer selected
        assertEquals(0, pv.noteSelection.getSelection().size());
        tapLeftPane(QuantizeComponent.class);
        launcher.command("click " + activity.getString(android.R.string.yes));
        AlertDialog d = dialog();
        commands("click " + ((Spinner) d.findViewById(ViewIds.quantizeSpinner)).getItemAtPosition(1));
        MarkersTempoJobsTest.tapOn(launcher, d.findViewById(ViewIds.quantizeApplyButton));

        assertEquals(0, note.getSeconds() / quarter - Math.round(note.getSeconds() / quarter), 1e-6);
        assertEquals(Math.round(before / quarter) * quarter, note.getSeconds(), 1e-6);
    }

    /** Waits for the program's background tasks and their results on the main thread. */
    static void idleBackground(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** In the move mode (F1) a long press on the track's empty space (right of its regions), and its menu's entry. */
    void trackMenu(int trackNr, int labelId) {
        commands("key F1", "longtap " + at(timeLine.getLeftTimeLineOffset() + 680, timeLine.timeCodeTop + timeLine.getTrackTopY(trackNr) + 20), "click " + activity.getString(labelId));
    }

    /** The track menu's pitch dialog transposes the track's notes; undo takes it back. */
    @Test
    public void transposeTrack() throws Exception {
        addTrack(StringIds.midiTrack);
        drawRegion(0, 100);
        tapPianoRoll(40, 100);
        MIDIEvent note = midiTrack(0).getMidiRegion(0).getAllEvents().get(0);
        int pitch = note.getData1();

        commands("back"); // from the piano roll to the time line
        trackMenu(0, StringIds.midiPitch);
        SeekBar semitones = find(dialog().getWindow().getDecorView(), SeekBar.class, null);
        int[] bar = new int[2];
        semitones.getLocationInWindow(bar);
        int width = semitones.getWidth() - semitones.getPaddingLeft() - semitones.getPaddingRight();
        commands("tap " + (bar[0] + semitones.getPaddingLeft() + width * (12 + 2) / semitones.getMax()) + " " + (bar[1] + semitones.getHeight() / 2), "click OK");
        idleBackground(() -> note.getData1() != pitch);

        assertEquals(pitch + 2, note.getData1());
        commands("key U");
        assertEquals(pitch, note.getData1());
    }

    /** The velocity entered at the left pane's velocity slider (double tap, enter value) goes to the selected notes; stretching a selected note's end lengthens each of them, undone as one. */
    @Test
    public void selectedNotesVelocityAndLength() throws Exception {
        addTrack(StringIds.midiTrack);
        drawRegion(0, 100);
        tapPianoRoll(40, 100);
        tapPianoRoll(40, 140);
        MIDIEventPtrVector notes = midiTrack(0).getMidiRegion(0).getAllEvents();
        MIDIEvent a = notes.get(0), b = notes.get(1);
        double length = a.getDuration();
        PianoRollView pv = pianoRoll();
        longPressPianoRoll(10, 60, 150, 180);
        assertEquals(2, pv.noteSelection.getSelection().size());

        VelocityComponent velocity = leftPane(VelocityComponent.class);
        int x = activity.gfxView.getMIDIEditLeftPane().x + 20, y = velocity.getBounds().centerY();
        Thread.sleep(500); // a double tap (two taps within 500 ms, real time) opens the options
        MarkersTempoJobsTest.tapOn(launcher, activity.gfxView, x, y);
        MarkersTempoJobsTest.tapOn(launcher, activity.gfxView, x, y);
        commands("click " + activity.getString(StringIds.enterValue), "type 64", "click OK");
        assertEquals(64, a.getData2());
        assertEquals(64, b.getData2());

        int end = pv.timeToPixelRelative(a.getEndSeconds()) - 2;
        longPressPianoRoll(end, 100, end + 60, 100);
        assertTrue(a.getDuration() > length);
        assertEquals(a.getDuration(), b.getDuration(), 1e-6);
        commands("key U");
        assertEquals(length, a.getDuration(), 1e-6);
        assertEquals(length, b.getDuration(), 1e-6);

        // copied from a selected note's menu, pasted two beats later from a drag on empty space: four notes; cut, pasted back
        double at = a.getSeconds(), later = at + AudioEngineApi.beatsToSeconds(2), pixel = 1 / pv.zoomLevel;
        tapPianoRoll(pv.timeToPixelRelative(at) + 3, 100);
        commands("click noteMenuSecondOption");
        longPressPianoRoll(pv.timeToPixelRelative(later) - 40, 20, pv.timeToPixelRelative(later), 20);
        commands("click paste");
        notes = midiTrack(0).getMidiRegion(0).getAllEvents();
        assertEquals(4, notes.size());
        assertEquals(later, notes.get(3).getSeconds(), pixel);
        tapPianoRoll(pv.timeToPixelRelative(at) + 3, 100);
        commands("click noteMenuFirstOption");
        assertEquals(2, midiTrack(0).getMidiRegion(0).getAllEvents().size());
        longPressPianoRoll(pv.timeToPixelRelative(at) + 40, 20, pv.timeToPixelRelative(at), 20);
        commands("click paste");
        notes = midiTrack(0).getMidiRegion(0).getAllEvents();
        assertEquals(4, notes.size());
        assertEquals(at, notes.get(0).getSeconds(), pixel);
        assertEquals(later, notes.get(3).getSeconds(), pixel);
    }

    /** In the move mode (F1), long-presses the time line on a region of a track, and picks an entry of the menu that shows. */
    void regionMenu(int trackNr, MidiRegion region, int labelId) {
        int x = timeLine.getLeftTimeLineOffset() + timeLine.timeToPixelRelative(AudioEngineApi.framesToSeconds(region.getStartTimeFrames())) + 10;
        commands("key F1", "longtap " + at(x, timeLine.timeCodeTop + timeLine.getTrackTopY(trackNr) + 5), "click " + activity.getString(labelId));
    }

    /** The region menu repeats a region, deletes one, and undo brings it back. */
    @Test
    public void regionMenuRepeatAndDelete() {
        addTrack(StringIds.midiTrack);
        drawRegion(0, 100);
        tapPianoRoll(40, 100);
        MidiRegion first = midiTrack(0).getMidiRegion(0);

        commands("back");
        regionMenu(0, first, StringIds.MIDI_LOOP);
        commands("type 0", "click OK");
        assertEquals(2, midiTrack(0).getNrOfMidiRegions());
        MidiRegion copy = midiTrack(0).getMidiRegion(1);
        assertEquals(first.getEndTimeBeats(), copy.getStartTimeBeats(), 1e-9);
        assertEquals(1, copy.getAllEvents().size());

        regionMenu(0, copy, StringIds.DELETE_REGION);
        assertEquals(1, midiTrack(0).getNrOfMidiRegions());
        commands("key U");
        assertEquals(2, midiTrack(0).getNrOfMidiRegions());
    }

    /** Exporting MIDI writes a standard MIDI file of the project's notes into Samples. */
    @Test
    public void exportMidiFile() throws Exception {
        addTrack(StringIds.midiTrack);
        drawRegion(0, 100);
        tapPianoRoll(40, 100);
        MIDIEvent note = midiTrack(0).getMidiRegion(0).getAllEvents().get(0);

        commands("back");
        ProjectJobsTest.loadSaveMenu(launcher, StringIds.PROMPT_PROJECT_NAME);
        commands("type song", "click OK");

        File file = new File(GlobalSession.getInstance().getProjectDirectory() + "/Samples/song.mid");
        byte[] smf = java.nio.file.Files.readAllBytes(file.toPath());
        assertEquals("MThd", new String(smf, 0, 4, "ISO-8859-1"));
        assertEquals(2, smf[11]);
        String bytes = new String(smf, "ISO-8859-1");
        assertTrue(bytes.contains(new String(new byte[] {(byte) 0x90, (byte) note.getData1(), (byte) note.getData2()}, "ISO-8859-1")));
        assertTrue(bytes.contains(new String(new byte[] {(byte) 0x80, (byte) note.getData1(), 0}, "ISO-8859-1")));
    }

    /** The track menu splits a track's MIDI channels into tracks, merges its regions, and makes a MIDI track an instrument track. */
    @Test
    public void midiTrackOperations() {
        addTrack(StringIds.midiTrack);
        drawRegion(0, 100);
        tapPianoRoll(40, 100);
        tapLeftPane(MidiChannelRow.class);
        commands("click 2");
        tapPianoRoll(300, 200);
        commands("back");
        drawRegion(0, 500);

        commands("back");
        trackMenu(0, StringIds.splitMidiChannels);
        assertEquals(2, AudioEngineApi.getTracks().size());
        assertEquals(1, midiTrack(0).countAllEvents());
        assertEquals(1, midiTrack(1).countAllEvents());
        assertEquals(1, midiTrack(1).getAllEvents().get(0).getMIDIChannel());

        trackMenu(0, StringIds.mergeMidiRegions);
        assertEquals(1, midiTrack(0).getNrOfMidiRegions());

        trackMenu(1, StringIds.switchToInstrument);
        assertEquals(TrackType.SF_VIRTUAL_INSTRUMENT, AudioEngineApi.getTracks().get(1).getType());
        assertEquals(1, midiTrack(1).countAllEvents());
        // the converted track shows and opens its own menu
        trackMenu(1, StringIds.renameTrack);
        commands("type Keys", "click OK");
        assertEquals("Keys", AudioEngineApi.getTracks().get(1).getBus().getName());
    }

    /** A quick tap on a cell of the drum pattern grid, at a point relative to the grid's top left. */
    void tapDrumGrid(DrumPatternDisplay dp, int x, int y) {
        commands("tap " + at(dp.getLeftTimeLineOffset() + x, dp.timeCodeTop + y));
    }

    /** A y a little inside a row of the drum pattern grid. */
    static int rowY(DrumPatternDisplay dp, int row) {
        int y = 0;
        while (dp.getInstrumentNrPressed(y) < row)
            y++;
        return y + 3;
    }

    /** A new drum track opens its pattern editor; a tap on a row's cell adds a hit of that sound; the track menu splits the track by sound. */
    @Test
    public void drumPatternEditor() throws Exception {
        writeSoundFont();
        addTrack(StringIds.drumTrack);
        AlertDialog choice = dialog();
        assertEquals("Standard Kit", ((TextView) ((TableRow) ((TableLayout) choice.findViewById(ViewIds.presetTable)).getChildAt(0)).getChildAt(0)).getText().toString());
        commands("click okButton");
        DrumPatternDisplay dp = (DrumPatternDisplay) activity.gfxView.viewer;

        int firstRow = rowY(dp, 0), thirdRow = rowY(dp, 2);
        tapDrumGrid(dp, 10, firstRow);
        tapDrumGrid(dp, 10 + (int) (dp.gridUnit * dp.zoomLevel), thirdRow);
        MIDIEventPtrVector hits = midiTrack(0).getMidiRegion(0).getAllEvents();
        assertEquals(2, hits.size());
        assertEquals(dp.getInstrumentAtY(firstRow), hits.get(0).getData1());
        assertEquals(dp.getInstrumentAtY(thirdRow), hits.get(1).getData1());

        commands("back"); // from the pattern editor to the time line
        trackMenu(0, StringIds.splitDrumTrack);
        assertEquals(2, AudioEngineApi.getTracks().size());
        assertEquals(TrackType.SF_DRUM_PATTERN, AudioEngineApi.getTracks().get(1).getType());
        assertEquals(1, midiTrack(1).countAllEvents());
    }

    /** Adds an instrument track playing the test SoundFont's first preset (of its drum bank for drum tracks), armed, with its on-screen keyboard or pads open (as the arm button does). */
    void armedInstrumentTrack(int labelId, boolean pads) throws Exception {
        writeSoundFont();
        addTrack(labelId);
        // a tap on the track selects it, its arm key arms it
        commands("click " + (pads ? "cancelButton" : "okButton"), "tap " + at(timeLine.getLeftTimeLineOffset() + 680, timeLine.timeCodeTop + timeLine.getTrackTopY(0) + 20));
        // the latency test, offered at the first recording, is declined
        commands("key R", "click " + activity.getString(android.R.string.no), "key A");
        idleBackground(() -> activity.gfxView.viewer instanceof VirtualKeyboardPanel || activity.gfxView.viewer instanceof DrumPadPanel);
        commands("wait 100", "back"); // the audio diagnostics, shown at the first arming
    }

    double pressedAt;

    /** Touches the on-screen keyboard or pads at a point of the view and lets go, some time into a recording. */
    void recordTouch(ViewerComponent panel, int x, int y) throws Exception {
        commands("key R");
        idleBackground(() -> AudioEngineApi.getCurrentProject().getTransport().isRecording());
        idleBackground(() -> AudioEngineApi.getSeconds() > 0.5);
        pressedAt = AudioEngineApi.getSeconds();
        commands("drag " + at(x, y) + " " + at(x, y) + " 300", "key S");
        idleBackground(() -> !AudioEngineApi.getCurrentProject().getTransport().isPlaying());
    }

    /** A key of the on-screen keyboard, pressed while recording, records its note on the armed instrument track at the time it was played; undo takes the take away. */
    @Test
    public void virtualKeyboardRecordsNote() throws Exception {
        armedInstrumentTrack(StringIds.instrumentTrack, false);
        VirtualKeyboardPanel keyboard = (VirtualKeyboardPanel) activity.gfxView.viewer;
        recordTouch(keyboard, keyboard.left + 20, keyboard.top + keyboard.bottomY - 10);

        MIDIEventPtrVector notes = midiTrack(0).getAllEvents();
        assertEquals(1, notes.size());
        assertEquals(midiTrack(0).getVirtualKeyboardLeftKeyNr(), notes.get(0).getData1());
        assertEquals(pressedAt, notes.get(0).getSeconds(), 0.1);
        commands("key U");
        assertEquals(0, midiTrack(0).countAllEvents());

        // a plugged keyboard's key, not recording, is played on the armed track (its instrument sent the note) and recorded nowhere
        commands("midi plug Keys", "midi note 60 100");
        assertTrue(played(midiTrack(0)).contains(0x90 | 60 << 8 | 100 << 16));
        assertEquals(0, midiTrack(0).countAllEvents());
    }

    /** The messages an instrument track's instrument was sent to sound, as the engine stand-in keeps them. */
    static java.util.List<?> played(MidiTrack t) throws Exception {
        java.lang.reflect.Method get = Class.forName("com.talridex.stubs.Engine").getDeclaredMethod("get", long.class);
        java.lang.reflect.Method val = Class.forName("com.talridex.stubs.Engine$Obj").getDeclaredMethod("val", String.class, Object.class);
        get.setAccessible(true);
        val.setAccessible(true);
        return (java.util.List<?>) val.invoke(get.invoke(null, com.talridex.aenative.Track.getCPtr(t)), "played", java.util.List.of());
    }

    /** A drum pad, tapped while recording, records its sound on the armed drum track. */
    @Test
    public void drumPadRecordsHit() throws Exception {
        armedInstrumentTrack(StringIds.drumTrack, true);
        DrumPadPanel pads = (DrumPadPanel) activity.gfxView.viewer;
        recordTouch(pads, pads.left + pads.width / 2 + 5, pads.height / 2 + 5);

        MIDIEventPtrVector hits = midiTrack(0).getAllEvents();
        assertEquals(1, hits.size());
        IntVector padSounds = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(0)).getDrumPadsSoundNumbers();
        boolean isPadSound = false;
        for (int i = 0; i < padSounds.size(); i++)
            isPadSound |= padSounds.get(i) == hits.get(0).getData1();
        assertTrue(isPadSound);
    }

    /** In the controller lane a quick drag scrolls and draws nothing; drawing again over a controller changes its value. */
    @Test
    public void controllerLaneDragDrawsNothingAndRedrawChangesTheValue() {
        addTrack(StringIds.midiTrack);
        drawRegion(0, 100);
        PianoRollView pv = pianoRoll();
        lane(EditEventType.CC_EVENT);
        commands("click Control Change 7 (Volume)");
        commands("drag " + pianoRollAt(400, 60) + " " + pianoRollAt(100, 60), "wait 500");
        assertEquals(0, events(MIDIEventType.CC).size());

        longPressPianoRoll(200, 60);
        longPressPianoRoll(200, 120);
        assertEquals(1, events(MIDIEventType.CC).size());
        assertEquals(pv.getValueFromY(120, 128, MidiDrawController.handleRadius), events(MIDIEventType.CC).get(0).getData2());
    }

    /** The on-screen keyboard, opened on a track whose saved left key is a G, keeps that key when closed. */
    @Test
    public void virtualKeyboardKeepsItsLeftKey() throws Exception {
        addTrack(StringIds.midiTrack);
        midiTrack(0).setVirtualKeyboardLeftKeyNr(55); // G3, as a saved project holds it
        commands("key F1", "tap " + at(timeLine.getLeftTimeLineOffset() + 680, timeLine.timeCodeTop + timeLine.getTrackTopY(0) + 20), "key A");
        idleBackground(() -> activity.gfxView.viewer instanceof VirtualKeyboardPanel);
        assertTrue(activity.gfxView.viewer instanceof VirtualKeyboardPanel);
        commands("back");
        assertFalse(activity.gfxView.viewer instanceof VirtualKeyboardPanel);
        assertEquals(55, midiTrack(0).getVirtualKeyboardLeftKeyNr());
    }
}

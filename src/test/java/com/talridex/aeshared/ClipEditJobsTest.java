/*
 * Checks the time line's editing through Robolectric. Each test launches the app in start() and
 * builds tracks through the add-track menu or by running a LoadSampleAndPlacePieceCommand
 * directly. It then acts either through TimeLineDisplay's touch and mode methods or through
 * Launcher commands, and checks the engine's pieces, MIDI regions and markers. x, y and at turn a
 * time and a track into pixels, so presses land on the intended clip, while idle and waitFor pump
 * the main looper as background tasks finish. pieces() and regions() flatten a track into a string
 * so a whole layout is compared in one assertion, and noExceptionShown() runs after every test.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.SamplePiece;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Edit modes, cut/copy/paste, undo/redo, the clip menu, offline effects, the range menu, adding samples. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ClipEditJobsTest {
    /**
     * Set again before each test by start(), so no state carries over between tests.
     */
    Launcher launcher;
    AE5MobileActivity activity;
    TimeLineDisplay timeLine;

    @Before
    public void start() {
        launcher = Launcher.launch();
        activity = (AE5MobileActivity) launcher.activity();
        timeLine = activity.getTimeLineDisplay();
    }

    /** No job may end in an exception dialog. */
    @After
    public void noExceptionShown() {
        TracksJobsTest.assertNoException();
    }

    /** Idles the main looper, letting background tasks (AsyncTasks run on real threads) finish. */
    static void idle() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Runs at least 10 rounds, and keeps going for up to 500 rounds of 20 ms while the
        // AsyncTask pool still has active or queued work. Each round lets finished tasks deliver
        // their results to the main looper.
        for (int i = 0; i < 10 || (i < 500 && pool.getActiveCount() + pool.getQueue().size() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle delivers anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until a background task's result shows (5 s at most). */
    static void waitFor(java.util.function.BooleanSupplier done) {
        // Once the 250 tries are used up it returns without failing, so callers assert on the
        // state themselves.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
            idle();
    }

    /** A 16-bit PCM WAV file of a ramp, frames long. */
    static File writeWav(File file, int frames, int channels) throws Exception {
        // The size is the 44-byte header plus 2 bytes per sample per channel; for example, 4410
        // stereo frames give 44 + 17640 bytes.
        ByteBuffer bb = ByteBuffer.allocate(44 + frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The fields follow the standard RIFF/WAVE PCM layout. The RIFF size is 36 plus the data
        // bytes, the format is 1, the rate is 44100, the byte rate is 44100 × channels × 2, the
        // block align is channels × 2, and there are 16 bits per sample.
        bb.put("RIFF".getBytes()).putInt(36 + frames * channels * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(44100).putInt(44100 * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * channels * 2);
        // Samples are interleaved across channels and sample i holds i % 1000. The reverse check
        // relies on this, expecting the first reversed sample of 22050 to be 22049 % 1000 = 49.
        for (int i = 0; i < frames * channels; i++)
            bb.putShort((short) (i % 1000));
        // Parent folders are created because the Samples folder may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bb.array());
        }
        return file;
    }

    String str(int id) {
        return activity.getString(id);
    }

    /** A long press on a track at a time, as the user does. */
    void longPress(int track, double seconds) {
        // Selects the track first, then opens the popup at the time's pixel and the track's
        // vertical middle, as a long press would.
        timeLine.SetSelectedTrack(track, false);
        timeLine.OnPopupMenu(x(seconds), y(track));
        idle();
    }

    int x(double seconds) {
        // The pixel within the graphics view: the left offset plus the time's width at the current
        // zoom, plus one.
        return timeLine.getLeftTimeLineOffset() + timeLine.timeToPixelRelative(seconds) + 1;
    }

    int y(int track) {
        // The track's vertical middle, moved down past the time code band above the tracks.
        return timeLine.timeCodeTop + timeLine.getTrackTopY(track) + timeLine.getTrackHeight(track) / 2;
    }

    /** The window's point of a time on a track, for the Launcher's touch commands. */
    String at(double seconds, int track) {
        int[] w = new int[2];
        // x and y are relative to the graphics view, so its position in the window is added to
        // give the window coordinates that Launcher commands use.
        activity.gfxView.getLocationInWindow(w);
        return (w[0] + x(seconds)) + " " + (w[1] + y(track));
    }

    /** A drag (or, from and to the same place, a tap) on the time line, as the touch events give it. */
    void drag(int track, double from, double to, long ms) {
        // Sends down, then a move halfway through the duration if the points differ, then up. For
        // example, drag(0, 0.2, 0.4, 500) sends down at x(0.2), a move at x(0.4) after 250 ms and
        // up there after 500 ms. With equal points there is no move, so the time line sees a tap
        // lasting ms.
        long t = android.os.SystemClock.uptimeMillis();
        timeLine.OnActionDown(x(from), y(track), t, null);
        if (from != to)
            timeLine.OnActionMoveDown(x(to), y(track), t + ms / 2, null);
        timeLine.OnActionMoveUp(x(to), y(track), t + ms, null);
        idle();
    }

    void addAudioTracks(String count) {
        timeLine.ShowAddTrackPopupMenu();
        idle();
        // The count typed into the dialog is the number of tracks added.
        TracksJobsTest.clickItem(str(StringIds.audioTrack));
        TracksJobsTest.typeAndOk(count);
    }

    AudioTrack audioTrack(int i) {
        return AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i));
    }

    /** A long press on an audio track's empty area, its add-sample entry and a file put the file on that track where it was pressed. */
    @Test
    public void addSampleToTrackPlacesItWherePressed() throws Exception {
        addAudioTracks("2");
        writeWav(new File(AE5MobileActivity.getProjectsDirectory(true), "beat.wav"), 4410, 2);
        // After the opening OK clicks and back, the long press lands at 2.0 s on the second track,
        // in window coordinates from at().
        for (String line : new String[] {"click OK", "click OK", "back", "longtap " + at(2.0, 1), "click " + str(StringIds.addSampleMenuItem), "click beat.wav"})
            launcher.command(line);
        idle();
        SamplePiece sp = audioTrack(1).getFirstSample();
        assertNotNull(launcher.output(), sp);
        // The offset is compared with the time of the pressed pixel, not exactly 2.0 s, because
        // presses land on whole pixels. One frame of tolerance covers the rounding.
        assertEquals(AudioEngineApi.secondsToFrames(timeLine.pixelToTime(x(2.0) - timeLine.getLeftTimeLineOffset())), sp.getOffsetFrames(), 1);
        assertEquals(4410, sp.getLengthFrames());
        // The sample must land on the existing track without adding a third.
        assertEquals(2, AudioEngineApi.getTracks().size());
    }

    /** Places a sample file on a track at a frame, by the command the import gives. */
    void place(File wav, int frame, int track) {
        com.talridex.aenative.LoadSampleAndPlacePieceCommand cmd = new com.talridex.aenative.LoadSampleAndPlacePieceCommand(timeLine.timeLineWrapper, wav.getAbsolutePath(), frame, track, true);
        // Releasing SWIG ownership stops the Java wrapper from deleting the native command.
        cmd.swigReleaseOwnership();
        // Execute(false) must report success, otherwise the layout assertions would fail for a
        // reason that is not shown.
        assertTrue(cmd.Execute(false));
        idle();
    }

    File beat() throws Exception {
        return writeWav(new File(GlobalSession.getInstance().getProjectDirectory(), "Samples/beat.wav"), 4410, 1);
    }

    /** The pieces of a track, in time order, as "offset+length" strings. */
    String pieces(int track) {
        StringBuilder b = new StringBuilder();
        // Walks the piece list from getFirstSample through getNext, in the track's own order. An
        // empty track gives "", and two 4410-frame clips at 0 s and 1 s give "0+4410 44100+4410".
        for (SamplePiece sp = audioTrack(track).getFirstSample(); sp != null; sp = sp.getNext())
            b.append(b.length() > 0 ? " " : "").append(sp.getOffsetFrames()).append('+').append(sp.getLengthFrames());
        return b.toString();
    }

    static java.util.List<android.widget.EditText> editTexts(android.view.View v, java.util.List<android.widget.EditText> into) {
        return views(v, android.widget.EditText.class, into);
    }

    /** The views of a class in a view tree, in order. */
    static <T> java.util.List<T> views(android.view.View v, Class<T> type, java.util.List<T> into) {
        // Depth-first and pre-order: a group is added before its children, and children in their
        // index order.
        if (type.isInstance(v))
            into.add(type.cast(v));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                views(((android.view.ViewGroup) v).getChildAt(i), type, into);
        return into;
    }

    static <T> java.util.List<T> dialogViews(Class<T> type) {
        return views(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), type, new java.util.ArrayList<>());
    }

    /** The frames of a 16-bit WAV file as the stand-in writes it (44-byte header). */
    static short[] readWav(String file) throws Exception {
        ByteBuffer bb = ByteBuffer.wrap(java.nio.file.Files.readAllBytes(new File(file).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The sample count is the bytes after the 44-byte header divided by two, with an odd
        // trailing byte dropped. Channels are not separated.
        short[] d = new short[(bb.limit() - 44) / 2];
        for (int i = 0; i < d.length; i++)
            d[i] = bb.getShort(44 + 2 * i);
        return d;
    }

    /** Opens the offline effects menu of the clip at a time on track 0 and picks an effect. */
    void effect(double seconds, int labelId) {
        longPress(0, seconds);
        TracksJobsTest.clickItem(str(StringIds.offlineEffects));
        TracksJobsTest.clickItem(str(labelId));
    }

    /**
     * The file name of the clip before the next effect. It starts as a.wav, the clip the effect
     * tests place, and is replaced each time a new file appears, so a repeated effect waits for a
     * name different from the last one.
     */
    String lastFile = "a.wav";

    /** Waits for the effect to place its new sample (the clip's file changes). */
    void waitForNewSample() {
        // The condition holds once the first piece's file name changes, which shows that the
        // effect has placed its output.
        waitFor(() -> !audioTrack(0).getFirstSample().getRef().getOnlyFileName().equals(lastFile));
        lastFile = audioTrack(0).getFirstSample().getRef().getOnlyFileName();
    }

    short[] firstPieceData() throws Exception {
        waitForNewSample();
        SamplePiece sp = audioTrack(0).getFirstSample();
        // The effect's file must be named with the a_ prefix, after its source a.wav.
        assertTrue(sp.getRef().getOnlyFileName(), sp.getRef().getOnlyFileName().startsWith("a_"));
        return readWav(sp.getRef().getFileName().getFullPathAndName());
    }

    @Test
    public void clipMenuRenamesMovesRepeatsLoopsAndRemoves() throws Exception {
        addAudioTracks("1");
        File wav = beat();
        place(wav, 0, 0);
        // The two mono 4410-frame clips sit at 0 and at 44100 frames, one second in.
        place(wav, 44100, 0);
        assertEquals("0+4410 44100+4410", pieces(0));

        // 1.01 s falls inside the second clip, which is the one renamed.
        longPress(0, 1.01);
        TracksJobsTest.clickItem(str(StringIds.renameClip));
        TracksJobsTest.typeAndOk("Kick");
        assertEquals("Kick", audioTrack(0).getFirstSample().getNext().getName());

        longPress(0, 1.01);
        TracksJobsTest.clickItem(str(StringIds.moveAfterPrevious));
        // "Move after previous" puts the second clip at 4410, right where the first one ends.
        assertEquals("0+4410 4410+4410", pieces(0));

        longPress(0, 0.11);
        TracksJobsTest.clickItem(str(StringIds.sampleLoop));
        java.util.List<android.widget.EditText> fields = editTexts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), new java.util.ArrayList<>());
        // The loop dialog's first two fields get 0 and 2. The result is four back-to-back pieces
        // of 4410 frames starting at 0, 4410, 8820 and 13230.
        fields.get(0).setText("0");
        fields.get(1).setText("2");
        TracksJobsTest.clickButton(activity.getString(android.R.string.ok));
        assertEquals("0+4410 4410+4410 8820+4410 13230+4410", pieces(0));

        // 0.21 s falls inside the third piece (0.2 s to 0.3 s), so its start, 8820, becomes the
        // loop start.
        longPress(0, 0.21);
        TracksJobsTest.clickItem(str(StringIds.loopSample));
        assertTrue(AudioEngineApi.getCurrentProject().getMarkers().areLoopMarkersVisible());
        assertEquals(8820, AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames());

        longPress(0, 0.01);
        // Removing the first piece leaves the later pieces where they are, without closing the
        // gap.
        TracksJobsTest.clickItem(str(StringIds.removePiece));
        assertEquals("4410+4410 8820+4410 13230+4410", pieces(0));
    }

    File wav(String name, int frames) throws Exception {
        return writeWav(new File(GlobalSession.getInstance().getProjectDirectory(), "Samples/" + name), frames, 1);
    }

    /** A take copied from its clip menu is pasted over from there (offered, a clip being at the point), then the piece before it is cut. */
    @Test
    public void cutCopyPasteThroughClipMenus() {
        // The script makes a take, then copies it and pastes over it from the same long-press
        // point.
        for (String line : new String[] {"wait 1000", "click OK", "back", "key R", "wait 1000", "key S", "wait 500", "longtap 110 130", "click Copy", "longtap 110 130", "click paste", "click pasteOverwrite"})
            launcher.command(line);
        // The regex needs the take at 0 followed by a piece that starts at the take's length (the
        // \1 back-reference) and is as long as the clipboard, for example "0+5000 5000+5000".
        assertTrue(pieces(0), pieces(0).matches("0\\+(\\d+) \\1\\+" + AudioEngineApi.getCurrentProject().getClipboardLengthFrames()));

        // The second piece is the pasted one, the only piece expected to survive the cut below.
        String pasted = pieces(0).split(" ")[1];
        launcher.command("longtap 110 130");
        launcher.command("click Cut");
        assertEquals(pasted, pieces(0));

        // the cut piece pasted in insert mode inside the clip left: the clip's later part moves right by the pasted length
        SamplePiece clip = audioTrack(0).getFirstSample();
        // The clip's end frame before the insert.
        long end = clip.getOffsetFrames() + clip.getLengthFrames();
        // 0.2 s past the clip's start falls inside it, so the paste splits it.
        for (String line : new String[] {"longtap " + at(clip.getOffsetFrames() / 44100.0 + 0.2, 0), "click paste", "click pasteInsert"})
            launcher.command(line);
        // The last piece is taken by dropping everything up to the last space, then splitting
        // offset from length.
        String[] last = pieces(0).replaceAll(".* ", "").split("\\+");
        // The last piece must now end at the old end plus the clipboard length, because the insert
        // pushed the clip's later part right.
        assertEquals(pieces(0), end + AudioEngineApi.getCurrentProject().getClipboardLengthFrames(), Long.parseLong(last[0]) + Long.parseLong(last[1]));
        assertFalse(launcher.output(), launcher.output().contains("not shown"));
    }

    @Test
    public void undoAndRedoByKeys() throws Exception {
        addAudioTracks("1");
        place(wav("a.wav", 44100), 0, 0);
        // The first U undoes the placement and the second undoes adding the track. The two F8
        // presses redo them in that order.
        TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_U);
        assertEquals("", pieces(0));
        TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_U);
        assertEquals(0, AudioEngineApi.getTracks().size());
        TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_F8);
        TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_F8);
        assertEquals("0+44100", pieces(0));
    }

    /** On a screen too narrow for the undo and redo buttons, the more button's list offers redo, and it redoes. */
    @Test
    @Config(qualifiers = "w640dp-h400dp-land")
    public void redoFromTheMoreListOnANarrowScreen() throws Exception {
        addAudioTracks("1");
        place(wav("a.wav", 44100), 0, 0);
        TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_U);
        assertEquals("", pieces(0));
        android.view.ViewGroup buttons = activity.findViewById(ViewIds.buttonContainer);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick(); // the more button
        idle();
        TracksJobsTest.clickItem(str(StringIds.redo));
        assertEquals("0+44100", pieces(0));
    }

    /** A range's left edge dragged past its right edge swaps the edges instead of dropping the range. */
    @Test
    public void rangeLeftEdgeDraggedPastTheRightEdgeSwapsThem() throws Exception {
        addAudioTracks("1");
        timeLine.DoRangeMode();
        for (int i = 0; i < 3; i++)
            TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_PLUS);
        // The first drag sets a range from 0.2 s to 0.4 s, whose end is kept.
        drag(0, 0.2, 0.4, 500);
        double end = timeLine.getEndTime();
        // Dragging the left edge from 0.2 s to 0.6 s passes the right edge. The old end must
        // become the begin, and the end must lie beyond it.
        drag(0, 0.2, 0.6, 500);
        assertEquals(end, timeLine.getBeginTime(), 1e-9);
        assertTrue(timeLine.getBeginTime() + " " + timeLine.getEndTime(), timeLine.getEndTime() > end);
    }

    @Test
    public void rangeMenuClearsSetsLoopAndPunchAndCrossFades() throws Exception {
        addAudioTracks("1");
        place(wav("a.wav", 44100), 0, 0);
        place(wav("b.wav", 44100), 44100, 0);
        timeLine.DoRangeMode();
        for (int i = 0; i < 3; i++)
            TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_PLUS);
        drag(0, 0.2, 0.4, 500);
        // A quick 50 ms tap inside the range opens the range menu, from which the item is then
        // picked.
        drag(0, 0.3, 0.3, 50);
        TracksJobsTest.clickItem(str(StringIds.rangeMenuClear));
        long from = AudioEngineApi.secondsToFrames(timeLine.getBeginTime()), to = AudioEngineApi.secondsToFrames(timeLine.getEndTime());
        // Clear cuts the range out of the first clip, leaving 0 to from and to to 44100, with the
        // second clip untouched at 44100.
        assertEquals("0+" + from + " " + to + "+" + (44100 - to) + " 44100+44100", pieces(0));

        // The new range spans the boundary at 1.0 s between the two clips.
        drag(0, 0.9, 1.1, 500);
        drag(0, 1.0, 1.0, 50);
        TracksJobsTest.clickItem(str(StringIds.rangeMenuSetLoop));
        assertEquals(AudioEngineApi.secondsToFrames(timeLine.getBeginTime()), AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames());
        drag(0, 1.0, 1.0, 50);
        TracksJobsTest.clickItem(str(StringIds.rangeMenuSetPunch));
        assertTrue(AudioEngineApi.getCurrentProject().getMarkers().getUsePunch());
        drag(0, 1.0, 1.0, 50);
        TracksJobsTest.clickItem(str(StringIds.rangeMenuCrossfade));
        // After the earlier clear the track holds three pieces. The third is b.wav, which the
        // cross-fade gives a fade-in.
        SamplePiece b = audioTrack(0).getFirstSample().getNext().getNext();
        assertTrue(b.getFadeInPointFrames() > 0);
    }

    @Test
    public void rangeInfoShowsStartEndAndLength() throws Exception {
        addAudioTracks("1");
        timeLine.DoRangeMode();
        drag(0, 1.0, 6.0, 500);
        drag(0, 3.5, 3.5, 50); // well inside the range, away from its edges' pick range
        TracksJobsTest.clickItem(str(StringIds.rangeMenuInfo));

        double from = timeLine.getBeginTime(), to = timeLine.getEndTime();
        assertTrue(to - from > 1.0);
        // The info text prints times with "#.000": 1.0 s becomes "1.000", and values under one
        // second lose the leading zero.
        String info = ((android.widget.TextView) ShadowAlertDialog.getLatestDialog().findViewById(ViewIds.dialogText)).getText().toString();
        java.text.DecimalFormat df = new java.text.DecimalFormat("#.000");
        assertTrue(info, info.contains(" Start: " + df.format(from) + " (seconds)\n End: " + df.format(to) + " (seconds)\n Duration: " + df.format(to - from)));
        // The duration is also printed in frames.
        assertTrue(info, info.contains(" Duration: " + AudioEngineApi.secondsToFrames(to - from) + " (frames)"));
    }

    @Test
    public void offlineEffectsWriteNewSamplesAndPlaceThem() throws Exception {
        addAudioTracks("1");
        place(wav("a.wav", 22050), 0, 0);
        for (int i = 0; i < 3; i++)
            TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_PLUS);

        // Reverse keeps the 22050 frames, and the first sample becomes the ramp's last, 22049 %
        // 1000 = 49.
        effect(0.2, StringIds.reverse);
        short[] d = firstPieceData();
        assertEquals(22050, d.length);
        assertEquals(22049 % 1000, d[0]);
        assertEquals("0+22050", pieces(0));

        effect(0.2, StringIds.fade);
        // The fade length is 22050, with the first box ticked and the second cleared. The check
        // expects a linear fade-in over the whole clip: sample 0 becomes 0 and sample 11000 is
        // scaled by 11000/22050.
        dialogViews(android.widget.EditText.class).get(0).setText("22050");
        java.util.List<CheckBox> boxes = dialogViews(CheckBox.class);
        boxes.get(0).setChecked(true);
        boxes.get(1).setChecked(false);
        TracksJobsTest.clickButton(activity.getString(android.R.string.ok));
        short[] rev = d;
        d = firstPieceData();
        assertEquals(0, d[0]);
        assertEquals(rev[11000] * 11000.0 / 22050, d[11000], 1);

        effect(0.2, StringIds.gain);
        // The assertion takes progress 120 as a 6 dB gain, a factor of 10^(6/20) ≈ 1.995.
        dialogViews(android.widget.SeekBar.class).get(0).setProgress(120);
        TracksJobsTest.clickButton(activity.getString(android.R.string.ok));
        short[] louder = firstPieceData();
        assertEquals(d[11000] * Math.pow(10, 6 / 20.0), louder[11000], 1);

        // Volume sets the clip's own volume and writes no file: progress 50 gives 0.5, and
        // lastFile stays the same.
        effect(0.2, StringIds.volumeTitle);
        dialogViews(android.widget.SeekBar.class).get(0).setProgress(50);
        assertEquals(0.5f, audioTrack(0).getFirstSample().getClipVolume(), 0.001);

        effect(0.2, StringIds.stretchPitchTitle);
        // A stretch factor of 2.0 doubles 22050 frames to 44100 and widens the piece to match.
        dialogViews(android.widget.EditText.class).get(0).setText("2.0");
        TracksJobsTest.clickButton(activity.getString(android.R.string.ok));
        short[] stretched = firstPieceData();
        assertEquals("0+44100", pieces(0));
        assertEquals(44100, stretched.length);

        effect(0.2, StringIds.stretchPitchTitle);
        // The second seek bar at 24 is taken as an octave up.
        dialogViews(android.widget.SeekBar.class).get(1).setProgress(24);
        TracksJobsTest.clickButton(str(StringIds.pitchShift));
        short[] up = firstPieceData();
        // The length is kept, so only the pitch changed.
        assertEquals(44100, up.length);
        // an octave up at the clip's volume (0.5): the range is written as the clip sounds
        assertEquals(stretched[2 * 1001] * 0.5, up[1001], 1);
    }

    @Test
    public void editModesSplitDeleteAndMoveClips() throws Exception {
        addAudioTracks("2");
        place(wav("a.wav", 44100), 0, 0);
        for (int i = 0; i < 3; i++)
            TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_PLUS);

        timeLine.DoSplitMode();
        // A split tap at 0.5 s cuts at the frame of the pressed pixel, which is recomputed the
        // same way for the check.
        drag(0, 0.5, 0.5, 50);
        long cut = AudioEngineApi.secondsToFrames(timeLine.pixelToTime(x(0.5) - timeLine.getLeftTimeLineOffset()));
        assertEquals("0+" + cut + " " + cut + "+" + (44100 - cut), pieces(0));

        timeLine.DoDeleteMode();
        // In delete mode a tap at 0.2 s removes the left part.
        drag(0, 0.2, 0.2, 50);
        assertEquals(cut + "+" + (44100 - cut), pieces(0));

        timeLine.DoDrawMode();
        // A draw-mode drag from 0.7 s to 1.2 s moves the remaining piece right. More than 11025
        // frames, a quarter second, beyond the cut leaves room for pixel rounding of the
        // half-second move.
        drag(0, 0.7, 1.2, 600);
        SamplePiece moved = audioTrack(0).getFirstSample();
        assertTrue(pieces(0), moved.getOffsetFrames() > cut + 11025);
        assertEquals(44100 - cut, moved.getLengthFrames());

        // dropped over another clip: asked, then moved with a cross-fade (OverlapMoveHandler)
        place(wav("b.wav", 44100), 2 * 44100, 0);
        // Dropping the clip over b.wav asks first, and the neutral button picks the cross-fade.
        drag(0, 1.3, 2.0, 600);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        SamplePiece b = audioTrack(0).getFirstSample().getNext();
        assertTrue(pieces(0), b.getFadeInPointFrames() > 0);
        // The fade-in length equals the earlier clip's fade-out, so the overlap is a matching
        // cross-fade.
        assertEquals(b.getFadeInPointFrames(), audioTrack(0).getFirstSample().getFadeOutPointFramesFromEnd());

        // dragging a clip's right edge trims it
        drag(0, 2.99, 2.6, 600);
        b = audioTrack(0).getFirstSample().getNext();
        // The start stays at 2 s while the length drops below 0.75 s.
        assertEquals(pieces(0), 2 * 44100, b.getOffsetFrames());
        assertTrue(pieces(0), b.getLengthFrames() < 44100 * 3 / 4);

        // a MIDI region drawn by a tap (its piano roll left by back) starts later when dragged; undo returns it
        for (String line : new String[] {"click OK", "click OK", "back", "key T", "click midiTrack", "click OK", "tap " + at(3.5, 2), "back", "wait 1000"})
            launcher.command(line);
        com.talridex.aenative.MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(2));
        double drawn = mt.getMidiRegion(0).getStartTimeBeats();
        // The drag moves the region more than one beat later, and U must restore the drawn start
        // exactly.
        launcher.command("drag " + at(3.6, 2) + " " + at(4.6, 2) + " 300");
        assertTrue(regions(2), mt.getMidiRegion(0).getStartTimeBeats() > drawn + 1);
        launcher.command("key U");
        assertEquals(drawn, mt.getMidiRegion(0).getStartTimeBeats(), 1e-9);

        // multi-selection on (the edit pane's label): a rectangle from the clip to the MIDI track selects both
        EditLeftPane pane = activity.gfxView.getEditLeftPane();
        // The tap is placed on the multi-selection label inside the edit pane.
        MarkersTempoJobsTest.tapOn(launcher, activity.gfxView, pane.x + 10, pane.getMultiSelection().getBounds().top + 10);
        launcher.command("back"); // its first-time hint
        // The rectangle spans tracks 0 to 2 and 1.9 s to 4.9 s, covering b.wav and the MIDI
        // region.
        launcher.command("drag " + at(1.9, 0) + " " + at(4.9, 2) + " 300");
        assertTrue(pieces(0), audioTrack(0).getFirstSample().getNext().isSelected());
        assertTrue(mt.getMidiRegion(0).isSelected());
    }

    /** Two selected MIDI regions grabbed near one's edge move together (no trim of a multi-selection). */
    @Test
    public void selectedMidiRegionsGrabbedNearAnEdgeMoveTogether() {
        timeLine.ShowAddTrackPopupMenu();
        idle();
        TracksJobsTest.clickItem(str(StringIds.midiTrack));
        TracksJobsTest.typeAndOk("1");
        com.talridex.aenative.MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(0));
        mt.addRegion(0, 4, 1);
        // The two regions start 8 beats apart, and both are selected before dragging.
        mt.addRegion(8, 4, 2);
        mt.getMidiRegion(0).setSelected(true);
        mt.getMidiRegion(1).setSelected(true);
        idle();
        timeLine.DoDrawMode();
        double end = AudioEngineApi.beatsToSeconds(4);
        // The grab point is 2 / zoomLevel seconds before the first region's end at beat 4, so it
        // sits near that edge. It is dragged to one second past that end.
        drag(0, end - 2 / timeLine.zoomLevel, end + 1, 600);
        assertTrue(regions(0), mt.getMidiRegion(0).getStartTimeBeats() > 1);
        // The 8-beat gap is kept, so both regions moved as one instead of the first being trimmed.
        assertEquals(regions(0), mt.getMidiRegion(0).getStartTimeBeats() + 8, mt.getMidiRegion(1).getStartTimeBeats(), 1e-9);
    }

    /** The regions of a MIDI track as "start-end" in beats. */
    String regions(int track) {
        com.talridex.aenative.MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(track));
        StringBuilder b = new StringBuilder();
        // Beats are rounded to whole numbers, so "0-4" also matches a region that is only nearly
        // aligned.
        for (int i = 0; i < mt.getNrOfMidiRegions(); i++)
            b.append(b.length() > 0 ? " " : "").append(Math.round(mt.getMidiRegion(i).getStartTimeBeats())).append('-').append(Math.round(mt.getMidiRegion(i).getEndTimeBeats()));
        return b.toString();
    }

    /** On a screen wide enough for the time line's paste button, a copy (the clip menu's) enables it. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void cutCopyPasteCarryMidiRegions() {
        timeLine.ShowAddTrackPopupMenu();
        idle();
        TracksJobsTest.clickItem(str(StringIds.midiTrack));
        TracksJobsTest.typeAndOk("1");
        // The assertions below read these as regions 0-4 and 12-14 in beats.
        AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(0)).addRegion(0, 4, 1);
        AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(0)).addRegion(12, 2, 2);
        idle();

        // pasted in insert mode: the later region moves right by the pasted length
        assertFalse(timeLine.pasteButton.isEnabled());
        longPress(0, 1.0);
        TracksJobsTest.clickItem(str(android.R.string.copy));
        assertTrue(timeLine.pasteButton.isEnabled());
        longPress(0, 4.0);
        TracksJobsTest.clickItem(str(StringIds.paste));
        TracksJobsTest.clickItem(str(StringIds.pasteInsert));
        // The paste point in beats, from the pressed pixel, rounded the same way regions() rounds.
        long at = Math.round(AudioEngineApi.secondsToBeats(timeLine.pixelToTime(x(4.0) - timeLine.getLeftTimeLineOffset())));
        // The copied 4-beat region is inserted at that point, and the region that began at 12
        // moves right by 4, to 16-18.
        assertEquals("0-4 " + at + "-" + (at + 4) + " 16-18", regions(0));

        longPress(0, 1.0);
        TracksJobsTest.clickItem(str(android.R.string.cut));
        // Cutting the first region leaves the later ones where they are, and U brings it back.
        assertEquals(at + "-" + (at + 4) + " 16-18", regions(0));
        TracksJobsTest.key(activity, android.view.KeyEvent.KEYCODE_U);
        assertEquals("0-4 " + at + "-" + (at + 4) + " 16-18", regions(0));
    }
}

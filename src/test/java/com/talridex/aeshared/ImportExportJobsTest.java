/*
 * Imports audio and MIDI files in several ways: the import key with a click in the file browser, a
 * pick from the media library, and the sample browser. It also runs the mixdown and stem exports.
 * Where there are results to check, it reads the written files back byte by byte at fixed WAV
 * header offsets. writeWav builds minimal 16-bit PCM files at 44100 Hz, and importWav imports one
 * and returns the track it added. Imports and exports finish on other threads, so the tests poll
 * with ProjectJobsTest.idleUntil or Launcher waits before reading engine state through
 * AudioEngineApi and the project directory from GlobalSession.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiTrack;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Import audio and MIDI files, mixdown and stems. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ImportExportJobsTest {
    /** A 16-bit PCM WAV file at 44100 Hz, of these samples (interleaved). */
    static File writeWav(File file, int channels, short... samples) throws Exception {
        // The size is a 44-byte header plus 2 bytes per sample; for example, two samples give a
        // 48-byte file.
        ByteBuffer bb = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 plus the data), the fmt chunk is 16 bytes
        // with format 1 (PCM), the byte rate is 44100 × channels × 2 (88200 for mono), and the
        // block align is channels × 2.
        bb.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(44100).putInt(44100 * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16).put("data".getBytes()).putInt(samples.length * 2);
        // Samples are written in the order given, so for stereo they must already alternate left,
        // right.
        for (short s : samples)
            bb.putShort(s);
        // The buffer was allocated to the exact size, so its whole backing array is the file.
        Files.write(file.toPath(), bb.array());
        return file;
    }

    /** Imports a WAV file by the import key and a tap on its row in the file browser; the project then plays it on a new track. */
    static AudioTrack importWav(Launcher launcher, File wav) {
        // The new track is looked up at the old count, which holds only if the import appends it
        // after the existing tracks.
        long tracks = AudioEngineApi.getTracks().size();
        ProjectJobsTest.commands(launcher, "key I", "click " + wav.getName());
        ProjectJobsTest.idleUntil(() -> AudioEngineApi.getTracks().size() > tracks);
        return AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get((int) tracks));
    }

    @Test
    public void importedWavIsCopiedIntoSamplesAndPlacedOnANewTrack() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        Files.write(new File(AE5MobileActivity.getProjectsDirectory(false), "notes.txt").toPath(), "text".getBytes());
        // A text file has no audio to read; endsWith requires the toast to be the last thing
        // printed.
        ProjectJobsTest.commands(launcher, "key I", "click notes.txt");
        assertTrue(launcher.output().endsWith("toast: cannotOpenFile\n"));

        // 4410 zero samples, mono, are 0.1 s at 44100 Hz.
        writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "beat.wav"), 1, new short[4410]);
        ProjectJobsTest.commands(launcher, "key I", "click beat.wav");
        // the import's thread adds the track, then has the time line show it
        TimeLineDisplay timeLine = ((AE5MobileActivity) launcher.activity()).getTimeLineDisplay();
        // Waiting on the track's height rather than the track count makes sure the time line has
        // been updated as well.
        ProjectJobsTest.idleUntil(() -> timeLine.getTrackHeight(0) > 0);
        assertTrue(timeLine.getTrackHeight(0) > 0);
        AudioTrack track = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(0));
        File copy = new File(GlobalSession.getInstance().getProjectDirectory(), "Samples/beat.wav");
        assertTrue(copy.isFile());
        // The placed sample refers to the copy under the project's Samples folder, not to the file
        // in the projects directory.
        assertEquals(copy.getPath(), track.getFirstSample().getRef().getFileName().getFullPathAndName());
        // The copy keeps every frame: 4410 in, 4410 out.
        assertEquals(4410, track.getFirstSample().getLengthFrames());

        // an MP3 is decoded into a WAV file first; a text file named .mp3 can't be
        Files.write(new File(AE5MobileActivity.getProjectsDirectory(false), "x.mp3").toPath(), "text".getBytes());
        ProjectJobsTest.commands(launcher, "key I", "click x.mp3");
        // This polls at most 100 times, 100 ms each, so a failed conversion must show within 10 s
        // of Launcher time.
        for (int i = 0; i < 100 && !launcher.output().contains("toast: conversionFailed"); i++)
            launcher.command("wait 100"); // the conversion's thread
        assertTrue(launcher.output(), launcher.output().contains("toast: conversionFailed"));
        File mp3 = new File(AE5MobileActivity.getProjectsDirectory(false), "tone.mp3");
        Files.copy(new File("src/test/resources/tone.mp3").toPath(), mp3.toPath());
        // The decoded file is expected to last one second, 44100 frames, within 0.05 s.
        assertEquals(1.0, importWav(launcher, mp3).getFirstSample().getLengthFrames() / 44100.0, 0.05);
    }

    /** A MIDI file picked in the file browser becomes an instrument track with its notes; undo takes it away. */
    @Test
    public void importedMidiFileBecomesATrackWithItsNotes() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        MidiJobsTest.writeSoundFont();
        // format 0, 480 ticks a quarter: C4 for a quarter, then E4 for a quarter
        byte[] track = {0, (byte) 0xFF, 0x03, 4, 'L', 'e', 'a', 'd', 0, (byte) 0x90, 60, 100, (byte) 0x83, 0x60, (byte) 0x80, 60, 0,
                0, (byte) 0x90, 64, 90, (byte) 0x83, 0x60, 64, 0, 0, (byte) 0xFF, 0x2F, 0};
        // The 22 bytes are the 14-byte MThd chunk (4-byte id, 4-byte length, 6 bytes of data) plus
        // the 8-byte MTrk id and length.
        ByteBuffer smf = ByteBuffer.allocate(22 + track.length).put("MThd".getBytes()).putInt(6).putShort((short) 0).putShort((short) 1)
                .putShort((short) 480).put("MTrk".getBytes()).putInt(track.length).put(track);
        Files.write(new File(AE5MobileActivity.getProjectsDirectory(false), "song.mid").toPath(), smf.array());
        ProjectJobsTest.commands(launcher, "key I", "click song.mid");
        ProjectJobsTest.idleUntil(() -> AudioEngineApi.getTracks().size() > 0);

        MidiTrack midi = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(0));
        // The bus takes the track name stored in the file.
        assertEquals("Lead", midi.getBus().getName());
        MIDIEventPtrVector notes = midi.getAllEvents();
        assertEquals(2, notes.size());
        assertEquals(60, notes.get(0).getData1());
        // At 480 ticks a quarter, 480 ticks are one beat, so the first note ends, and the second
        // starts, at beat 1.0.
        assertEquals(1.0, notes.get(0).getEndBeats(), 1e-9);
        assertEquals(64, notes.get(1).getData1());
        assertEquals(1.0, notes.get(1).getBeats(), 1e-9);
        // One undo takes back the whole import, track and notes.
        launcher.command("key U");
        assertEquals(0, AudioEngineApi.getTracks().size());
    }

    /** The mixdown to its default destination, the device's Music folder; its done dialog within a wait, then shared. */
    @Test
    public void mixdownWritesTheSummedTracksIntoTheMusicFolderAndSharesIt() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        // The source is mono: two samples, 1000 then -2000.
        importWav(launcher, writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "tone.wav"), 1, (short) 1000, (short) -2000));

        ProjectJobsTest.loadSaveMenu(launcher, StringIds.MASTERING);
        ProjectJobsTest.commands(launcher, "type Song", "click createButtonId", "wait 3000");
        // With no other destination chosen, the mixdown goes to Music under external storage,
        // named from the typed text.
        File mix = new File(Environment.getExternalStorageDirectory(), "Music/Song.wav");
        assertTrue(launcher.output().contains("message=mixdownDoneTitle"));
        // OK on the done dialog shares the file through the program's content provider URI.
        launcher.command("click OK"); // share it
        assertTrue(launcher.output(), launcher.output().contains("request: android.intent.action.SEND content://com.talridex.aeshared.provider/external/Music/Song.wav"));

        ByteBuffer bb = ByteBuffer.wrap(Files.readAllBytes(mix.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 22 is the channel count: the mono track is mixed down to stereo.
        assertEquals(2, bb.getShort(22));
        // Offsets 44 and 46 are the left and right of the first frame, both 1000; offset 48 is the
        // left of the second frame.
        assertEquals(1000, bb.getShort(44));
        assertEquals(1000, bb.getShort(46));
        assertEquals(-2000, bb.getShort(48));
        // The length is 44 + 2 frames × 2 channels × 2 bytes = 52, so nothing is added after the
        // source's end.
        assertEquals(52, mix.length());

        // at another rate than the project's: resampled into a file named with the rate
        launcher.command("back"); // the done dialog
        importWav(launcher, writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "long.wav"), 1, new short[4410]));
        ProjectJobsTest.loadSaveMenu(launcher, StringIds.MASTERING);
        ProjectJobsTest.commands(launcher, "type Hi", "click 48000", "click createButtonId", "wait 3000");
        File hi = new File(mix.getParent(), "Hi48000.wav");
        // The last shown dialog that has a dialogText view is the done dialog; its text must end
        // with the written path.
        String done = "";
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(ViewIds.dialogText) != null)
                done = ((android.widget.TextView) d.findViewById(ViewIds.dialogText)).getText().toString();
        assertTrue(done, done.endsWith(hi.getPath()));
        // The rate goes into the name: only Hi48000.wav exists, and no Hi.wav.
        assertTrue(!new File(mix.getParent(), "Hi.wav").exists());
        bb = ByteBuffer.wrap(Files.readAllBytes(hi.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 24 is the sample rate, and offset 40 the data size.
        assertEquals(48000, bb.getInt(24));
        // The longer track, 0.1 s at 44100, becomes 4800 frames at 48000; at 4 bytes per stereo
        // 16-bit frame that is 19200 bytes.
        assertEquals(4800 * 4, bb.getInt(40));
    }

    @Test
    public void stemsWriteEachTrackToItsOwnFile() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        importWav(launcher, writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "one.wav"), 1, (short) 100, (short) 100));
        importWav(launcher, writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "two.wav"), 1, (short) 200, (short) 200));

        ProjectJobsTest.loadSaveMenu(launcher, StringIds.EXPORT_STEMS);
        ProjectJobsTest.commands(launcher, "type st", "click createButtonId");
        // Stems are numbered by track order after the typed prefix: st01.wav, st02.wav.
        File second = new File(GlobalSession.getInstance().getProjectDirectory(), "Samples/st02.wav");
        // File.length is 0 while the file is missing, so this waits until the second stem has
        // data.
        ProjectJobsTest.idleUntil(() -> second.length() > 0);

        ByteBuffer one = ByteBuffer.wrap(Files.readAllBytes(new File(second.getParentFile(), "st01.wav").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer two = ByteBuffer.wrap(Files.readAllBytes(second.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 44 is the first sample; each stem holds only its own track's value, 100 or 200.
        assertEquals(100, one.getShort(44));
        assertEquals(200, two.getShort(44));
    }

    /** Stems named by their tracks: two tracks of the same name each keep a file of their own. */
    @Test
    public void stemsOfTracksOfTheSameNameKeepBothFiles() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        File wav = writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "one.wav"), 1, (short) 100, (short) 100);
        // The same file is imported twice, so both tracks get the same bus name.
        importWav(launcher, wav);
        importWav(launcher, wav);
        assertEquals(AudioEngineApi.getTracks().get(0).getBus().getName(), AudioEngineApi.getTracks().get(1).getBus().getName());

        ProjectJobsTest.loadSaveMenu(launcher, StringIds.EXPORT_STEMS);
        ProjectJobsTest.commands(launcher, "type st", "click separateFoldersCheckBoxId", "click createButtonId");
        File samples = new File(GlobalSession.getInstance().getProjectDirectory(), "Samples");
        // The wait ends once more than one "st_" file exists; the assertion below then requires
        // exactly two, so neither file overwrote the other.
        ProjectJobsTest.idleUntil(() -> samples.list((d, n) -> n.startsWith("st_")).length > 1);
        assertEquals(2, samples.list((d, n) -> n.startsWith("st_")).length);
    }

    @Test
    public void fileChosenInTheMediaLibraryIsImported() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        // The file sits in a temporary folder outside the projects directory, reached only through
        // the "pick" command.
        File song = writeWav(new File(Files.createTempDirectory("media").toFile(), "song.wav"), 1, new short[100]);
        ProjectJobsTest.loadSaveMenu(launcher, StringIds.IMPORT_FROM_MEDIA);
        ProjectJobsTest.commands(launcher, "pick " + song, "wait 1000");
        assertTrue(launcher.output().contains("toast: fileCopied"));
        // A pick from the media library copies the file into Samples and places it on a track.
        assertTrue(new File(GlobalSession.getInstance().getProjectDirectory(), "Samples/song.wav").isFile());
        assertEquals(1, AudioEngineApi.getTracks().size());
    }

    @Test
    public void sampleBrowserShowsTheProjectsSamplesAndPlacesOne() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        importWav(launcher, writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "loop.wav"), 1, new short[100]));

        ProjectJobsTest.loadSaveMenu(launcher, StringIds.OPEN_SAMPLE_BROWSER);
        // The sample browser is a dialog, and its samples button lists the project's own samples.
        MarkersTempoJobsTest.tapOn(launcher, ShadowDialog.getLatestDialog().findViewById(ViewIds.samplesButton));
        launcher.command("click loop.wav");
        ProjectJobsTest.idleUntil(() -> AudioEngineApi.getTracks().size() > 1);

        AudioTrack second = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(1));
        // The placed sample is the same Samples copy that the first import made.
        assertEquals(new File(GlobalSession.getInstance().getProjectDirectory(), "Samples/loop.wav").getPath(),
                second.getFirstSample().getRef().getFileName().getFullPathAndName());
    }
}

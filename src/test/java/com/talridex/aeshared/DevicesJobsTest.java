package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talridex.Launcher;
import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.IVolumeController;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.MIDIEventPtrVector;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Devices dialog, USB audio and MIDI, Android MIDI devices, remote control, latency. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicesJobsTest {
    /** Taps the devices view at a point of its unscaled layout. */
    private static void tap(Launcher launcher, AvailableDevicesGfxView view, int x, int y) {
        MarkersTempoJobsTest.tapOn(launcher, view, (int) (x * view.scale), (int) (y * view.scale));
    }

    /** The text of the text block dialog shown last. */
    private static String textBlock() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(ViewIds.dialogText)).getText().toString();
    }

    @Test
    public void menuOpensDevicesDialogThatShowsEachColumnAndCloses() {
        Launcher launcher = ProjectJobsTest.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        Dialog atStart = activity.devicesDialog;
        ProjectJobsTest.commands(launcher, "key MENU", "click " + activity.getString(StringIds.fk));

        Dialog dialog = activity.devicesDialog;
        assertNotSame(atStart, dialog);
        assertTrue(dialog.isShowing());
        AvailableDevicesGfxView view = (AvailableDevicesGfxView) dialog.findViewById(ViewIds.t);
        assertTrue(view.midiStatusText, view.midiStatusText.startsWith("statusLabel:\n"));
        assertFalse(view.usbAudioConnected);

        tap(launcher, view, view.columnWidth * 2 + 10, 10);
        assertEquals(view.midiStatusText + "\n\nusbMidiInfo", textBlock());
        launcher.command("back");

        tap(launcher, view, view.okButtonX + 5, view.buttonY + 5);
        assertFalse(dialog.isShowing());
        assertEquals(null, activity.devicesDialog);
    }

    @Test
    public void usbCheckFindsNoDeviceAndUsbAudioStaysGated() {
        Launcher launcher = Launcher.launch();
        launcher.command("click OK"); // the version notes; the devices dialog shown at start stays
        assertNotNull(GlobalSession.getInstance().getUSBAudioManager());
        assertFalse(GlobalSession.getInstance().getUSBAudioManager().isAudioDevicePresent());
        assertFalse(UsbAudioController.isUsbReady());

        // the devices dialog shown at start tells that the USB check found no device
        AvailableDevicesGfxView view = (AvailableDevicesGfxView) ((AE5MobileActivity) launcher.activity()).devicesDialog.findViewById(ViewIds.t);
        assertTrue(view.audioStatusText, view.audioStatusText.contains("No USB audio or MIDI device found"));
        tap(launcher, view, view.columnWidth + 5, 10);
        assertTrue(textBlock(), textBlock().startsWith(view.audioStatusText + "\n\nusbAudioUnsupportedInfo"));
        launcher.command("back");

        // the USB connector asks to enable USB audio; yes does not enable it without a licence
        tap(launcher, view, view.centerColumnX + 5, view.bottomRowY + 5);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("enableUsbAudioQuestion", ((TextView) shadowOf(question).getView()).getText().toString());
        launcher.command("click enableUsbAudioButton");
        assertFalse(question.isShowing());
        assertFalse(view.usbAudioConnected);
        assertFalse(UsbAudioController.isUsbReady());
    }

    /** A USB MIDI interface plugged in before the start is a MIDI output: for a track (its notes sent while playing, the choice saved), for MIDI thru; unplugged, it is gone. */
    @Test
    public void usbMidiInterfacePlaysATracksNotesUntilUnplugged() throws Exception {
        Launcher launcher = Launcher.launch();
        // two notes recorded on a MIDI track from a keyboard
        for (String command : new String[] {"click OK", "back", "key T", "click midiTrack", "click OK", "key F1", "tap 400 150", "key A", "midi plug Keys", "key R"})
            launcher.command(command);
        MidiJobsTest.idleBackground(() -> AudioEngineApi.getSeconds() > 0.5);
        ProjectJobsTest.commands(launcher, "midi note 60 100", "wait 300", "midi off 60", "midi note 62 90", "wait 300", "midi off 62", "key S", "key A");

        ProjectJobsTest.commands(launcher, "usb plug midi Synth", "restart");
        ProjectJobsTest.idleUntil(() -> !AE5ProjectIO.isLoadingProject);
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        AvailableDevicesGfxView view = (AvailableDevicesGfxView) activity.devicesDialog.findViewById(ViewIds.t);
        assertTrue(view.midiStatusText, (Boolean) org.robolectric.util.ReflectionHelpers.getField(view, "midiConnected"));
        launcher.command("back");
        MixerJobsTest.launcher = launcher;
        MixerJobsTest.tapNext(activity);
        MixerJobsTest.tapOutput(activity, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.midiOkButton).isShown());
        ProjectJobsTest.commands(launcher, "click Synth", "click 2", "click midiOkButton");
        MixerJobsTest.tapNext(activity);
        MixerJobsTest.tapNext(activity);
        ProjectJobsTest.commands(launcher, "key B", "key SPACE", "wait 3000", "key S");
        assertTrue(launcher.output(), launcher.output().contains("usb midi: Synth 91 3C 64\nusb midi: Synth 81 3C 00\nusb midi: Synth 91 3E 5A\nusb midi: Synth 81 3E 00\n"));

        // the MIDI thru preference lists it as an output; chosen for the keyboard, what is played goes through to it
        ProjectJobsTest.commands(launcher, "key MENU", "click cG", "click MIDIthru");
        android.widget.Spinner thruOutputs = ShadowDialog.getLatestDialog().findViewById(ViewIds.midiThruOutputSpinner);
        assertEquals("Synth", thruOutputs.getAdapter().getItem(1).toString());
        MarkersTempoJobsTest.tapOn(launcher, thruOutputs);
        ProjectJobsTest.commands(launcher, "click Synth", "click OK", "back", "midi note 64 80");
        assertTrue(launcher.output(), launcher.output().endsWith("usb midi: Synth 90 40 50\n"));

        // the project saved and opened again keeps Synth as the track's output
        ProjectJobsTest.saveAndReopen(launcher, "usb");
        assertEquals("Synth", AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(0)).getOutputDevice().getName());

        launcher.command("usb unplug");
        assertTrue(launcher.output(), launcher.output().contains("message=" + activity.getString(StringIds.USB_DETACHED_MESSAGE)));
        ProjectJobsTest.commands(launcher, "click OK", "tap 772 26");
        MixerJobsTest.tapOutput(activity, 0);
        assertTrue(launcher.output(), launcher.output().endsWith("message=" + activity.getString(StringIds.noMidiDevices) + "\n"));
    }

    /** A USB audio interface plugged in before the start: the driver question; its own driver moves the tracks and buses to it, records, shows its hardware controls and is offered for a project opened; the licence check stays. */
    @Test
    public void usbAudioInterfaceWithItsOwnDriverTakesTheTracksAndBuses() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        ProjectJobsTest.commands(launcher, "usb plug audio Box", "restart");
        assertTrue(questionShown(activity.getString(R.string.usb_driver_question)));
        launcher.command("click " + activity.getString(R.string.android_usb_driver));
        assertTrue(launcher.output(), launcher.output().endsWith("usb_driver_notice_title\n"));
        assertEquals("Android", GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getName());

        ProjectJobsTest.commands(launcher, "back", "restart", "click eXtream");
        activity = (AE5MobileActivity) launcher.activity();
        assertEquals("Box", GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getName());
        assertEquals("Box", GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().getName());

        // tracks added ask how many (1 shown; empty or cancelled adds none), then each one's input: Box
        ProjectJobsTest.commands(launcher, "back", "key T", "click audioTrack");
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.number_input)).getText().toString());
        ProjectJobsTest.commands(launcher, "type", "click ok_button", "key T", "click audioTrack", "click cancel_button");
        assertEquals(0, AudioEngineApi.getTracks().size());
        ProjectJobsTest.commands(launcher, "key T", "click audioTrack", "type 2", "click ok_button");
        assertTrue(launcher.output(), launcher.output().endsWith("title=inputSelectionTitle 1 message=\n"));
        assertEquals("Box", ((android.widget.Spinner) ShadowDialog.getLatestDialog().findViewById(ViewIds.deviceSpinner)).getSelectedItem().toString());
        launcher.command("click inputOkButton");
        assertTrue(launcher.output(), launcher.output().endsWith("title=inputSelectionTitle 2 message=\n"));
        ProjectJobsTest.commands(launcher, "click inputOkButton", "click OK", "click OK");
        assertEquals(2, AudioEngineApi.getTracks().size());

        // a take recorded through its input (on the track made armed for it) is as long as the recording
        long before = SystemClock.uptimeMillis();
        launcher.command("key R");
        long started = SystemClock.uptimeMillis();
        launcher.command("wait 2000");
        long stopping = SystemClock.uptimeMillis();
        launcher.command("key S");
        long stopped = SystemClock.uptimeMillis();
        launcher.command("wait 500");
        double seconds = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(2)).getFirstSample().getLengthFrames() / (double) AudioEngineApi.getMainSampleRate();
        assertTrue(seconds + " s", seconds > (stopping - started) / 1000.0 - 0.05 && seconds < (stopped - before) / 1000.0 + 0.05);

        // the fourth screen: its hardware controls, a drag on a volume control changes it
        ProjectJobsTest.commands(launcher, "tap 772 26", "tap 772 26", "tap 772 26");
        assertEquals(3, activity.gfxView.getDisplayMode());
        IVolumeController out1 = AudioEngineApi.getAllVolumeControllers().get(0);
        boolean[] ok = {false};
        int volume = out1.getCurrentVolume(ok);
        int[] w = new int[2];
        activity.gfxView.getLocationInWindow(w);
        launcher.command("drag " + (w[0] + 25) + " " + (w[1] + 150) + " " + (w[0] + 25) + " " + (w[1] + 250));
        assertTrue(out1.getCurrentVolume(ok) < volume);

        // a saved project opened asks to use it: yes connects the master bus to its first channel
        ProjectJobsTest.commands(launcher, "tap 772 26");
        ProjectJobsTest.save(launcher, "box");
        ProjectJobsTest.loadSaveMenu(launcher, StringIds.optionsFirstItem);
        ProjectJobsTest.commands(launcher, "click box", "click box.prj", "click okButton");
        String useUsb = activity.getString(StringIds.useUsbAudioQuestion);
        ProjectJobsTest.idleUntil(() -> questionShown(useUsb));
        assertTrue(questionShown(useUsb));
        launcher.command("click " + activity.getString(android.R.string.yes));
        AEMAudioDevice box = GlobalSession.getInstance().getAudioDeviceManager().getUSBAudioDevice();
        assertEquals(AudioChannel.getCPtr(box.getCurrentOutputMode().getAudioChannelCombination(0)), AudioChannel.getCPtr(AudioEngineApi.getCurrentProject().getMasterBus().getOutputDeviceAudioChannel()));

        // with USB audio armed, the devices dialog's USB connector starts the licence check, which is refused
        ProjectJobsTest.commands(launcher, "key MENU", "click " + activity.getString(StringIds.fk));
        AvailableDevicesGfxView view = (AvailableDevicesGfxView) activity.devicesDialog.findViewById(ViewIds.t);
        assertNull(org.robolectric.util.ReflectionHelpers.getField(AppHolder.host, "m_checker"));
        tap(launcher, view, view.centerColumnX + 5, view.bottomRowY + 5);
        assertNotNull(org.robolectric.util.ReflectionHelpers.getField(AppHolder.host, "m_checker"));
        assertFalse((Boolean) org.robolectric.util.ReflectionHelpers.getField(AppHolder.host, "m_licensed"));
        assertFalse(view.usbAudioConnected);

        ProjectJobsTest.commands(launcher, "back", "usb unplug");
        assertTrue(launcher.output(), launcher.output().contains("message=" + activity.getString(StringIds.USB_DETACHED_MESSAGE)));
        ProjectJobsTest.commands(launcher, "click OK", "key SPACE", "wait 1000");
        assertTrue(AudioEngineApi.getCurrentProject().getTransport().isPlaying());
        assertEquals("Android", GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getName());
        assertNull(GlobalSession.getInstance().getAudioDeviceManager().getUSBAudioDevice());
    }

    /** Whether a question (a dialog that shows it as its text) is shown. */
    private static boolean questionShown(String question) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
                && shadowOf((AlertDialog) d).getView() instanceof TextView && ((TextView) shadowOf((AlertDialog) d).getView()).getText().toString().equals(question));
    }

    private static List<String> midiInputNames() {
        List<String> names = new ArrayList<>();
        MIDIDeviceVector list = AudioEngineApi.getMidiInputDeviceList();
        for (int i = 0; i < list.size(); i++)
            names.add(list.get(i).getName());
        return names;
    }

    /** A MIDI keyboard plugged in becomes an input; what it plays while recording is recorded on the armed MIDI track (at velocity 127 with IgnoreMIDIVelocity set). */
    @Test
    public void androidMidiKeyboardIsAnInputThatRecordsOnAMidiTrackUntilItIsRemoved() throws Exception {
        Launcher launcher = Launcher.launch();
        for (String command : new String[] {"click OK", "back", "key MENU", "click cG", "click IgnoreMIDIVelocity", "back", "key T", "click midiTrack", "click OK"})
            launcher.command(command);
        assertEquals(List.of(), midiInputNames());

        launcher.command("midi plug Keys");
        assertEquals(List.of("Keys"), midiInputNames());
        assertTrue(launcher.output(), launcher.output().contains("toast: midiInputPortCreated"));
        // the MIDI track takes it as its input, then is selected (a touch on it in move mode) and armed
        ProjectJobsTest.commands(launcher, "longtap 300 150", "click trackOptions", "click Keys");
        MarkersTempoJobsTest.tapOn(launcher, ShadowDialog.getLatestDialog().findViewById(ViewIds.midiOkButton));
        ProjectJobsTest.commands(launcher, "click OK", "key F1", "tap 400 150", "key A");

        launcher.command("key R");
        MidiJobsTest.idleBackground(() -> AudioEngineApi.getSeconds() > 0.5);
        for (String command : new String[] {"midi note 60 40", "wait 300", "midi off 60", "key S"})
            launcher.command(command);
        MIDIEventPtrVector notes = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(0)).getAllEvents();
        assertEquals(1, notes.size());
        assertEquals(60, notes.get(0).getData1());
        assertEquals(127, notes.get(0).getData2()); // IgnoreMIDIVelocity
        assertTrue(notes.get(0).getDuration() > 0);

        launcher.command("midi unplug");
        assertEquals(List.of(), midiInputNames());
    }

    /** A remote setup added, learned from a MIDI keyboard, saved and chosen; its feedback (on) goes to the USB MIDI interface chosen as its output. */
    @Test
    public void remoteSetupIsAddedLearnedFromMidiSavedAndChosen() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        ProjectJobsTest.commands(launcher, "usb plug midi Synth", "restart", "back"); // a USB MIDI interface, for the feedback
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        ProjectJobsTest.commands(launcher, "midi plug Pads", "key MENU", "click " + activity.getString(StringIds.bO));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView setups = chooser.findViewById(ViewIds.setupList);
        assertEquals("Behringer BCF2000", setups.getAdapter().getItem(1));

        // add a setup: its name, then the editor opens on it
        MarkersTempoJobsTest.tapOn(launcher, chooser.findViewById(ViewIds.addButton));
        ProjectJobsTest.commands(launcher, "type Pads", "click OK");
        File file = new File(MidiRemoteSetupDialog.getSetupsDirectory(), "Pads.xml");
        assertTrue(file.exists());
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("remote_setup_title for Pads", shadowOf(editor).getTitle().toString());

        // MIDI learn: a tap gives a command's field focus, a knob on the pads sends its CC: 20 for Play, 21 for Stop; the pads are its input
        ListView commands = editor.findViewById(ViewIds.command_list);
        MarkersTempoJobsTest.tapOn(launcher, commands.getChildAt(0).findViewById(ViewIds.command_cc_edit));
        ProjectJobsTest.commands(launcher, "click OK", "midi cc 20 127"); // the MIDI learn hint shown first
        assertEquals("20", ((EditText) commands.getChildAt(0).findViewById(ViewIds.command_cc_edit)).getText().toString());
        MarkersTempoJobsTest.tapOn(launcher, commands.getChildAt(1).findViewById(ViewIds.command_cc_edit));
        launcher.command("midi cc 21 127");
        MarkersTempoJobsTest.tapOn(launcher, editor.findViewById(ViewIds.type_spinner));
        launcher.command("click remote_action_types_4"); // the options: the input device
        MarkersTempoJobsTest.tapOn(launcher, editor.findViewById(ViewIds.input_device_spinner));
        launcher.command("click Pads");

        // its feedback goes to the USB MIDI interface
        MarkersTempoJobsTest.tapOn(launcher, editor.findViewById(ViewIds.type_spinner));
        launcher.command("click remote_action_types_4");
        MarkersTempoJobsTest.tapOn(launcher, editor.findViewById(ViewIds.output_device_spinner));
        ProjectJobsTest.commands(launcher, "click Synth", "click send_feedback_check");

        launcher.command("click ok_button");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("Name=\"Stop\" CC=\"21\""));

        // choose it: the session uses it from now on, and from the next start
        launcher.command("click Pads");
        launcher.command("click chooseButton");
        assertEquals(file.getAbsolutePath(), GlobalSession.getInstance().getRemoteControlSetup().getFileName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(file.getAbsolutePath(), prefs.getString("RemoteSetup", ""));

        // the learned CCs from the pads run the transport (each comes in on the MIDI port's thread)
        com.talridex.aenative.Transport transport = AudioEngineApi.getCurrentProject().getTransport();
        launcher.command("midi cc 20 127");
        MidiJobsTest.idleBackground(transport::isPlaying);
        assertTrue(transport.isPlaying());
        launcher.command("midi cc 21 127");
        MidiJobsTest.idleBackground(() -> !transport.isPlaying());
        assertFalse(transport.isPlaying());
        launcher.command("key SPACE");
        assertTrue(launcher.output(), launcher.output().contains("usb midi: Synth B0 14 7F\n"));
    }

    /** The diagnostics from the menu key, then the latency test's runs (AudioTrack, then OpenSL ES) end in their measured results with the system the program started with (OpenSL ES) put back, where the standard system is chosen. */
    @Test
    public void audioDiagnosticsAndLatencyTestRunToTheirResults() throws Exception {
        Launcher launcher = TransportJobsTest.launch();
        // the host reports no native rate or buffer size: the diagnostics say so
        launcher.command("key MENU");
        launcher.command("click dL");
        assertEquals("noNativeAudioInfo", textBlock());
        launcher.command("back");

        for (String line : new String[] {"key MENU", "click ah", "click OK", "click latencyIntroConfirm", "click latencyStartConfirm"})
            launcher.command(line);
        File project = new File(GlobalSession.getInstance().getProjectDirectory());
        assertEquals("AutoLatencyTest", project.getName());
        assertTrue(new File(project, "Samples/Beep44100Hz.wav").exists());
        // the runs record in the background; then the results are offered
        for (int i = 0; i < 120 && !(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof TextView
                && ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString().startsWith("Track-to-track latency test results")); i++)
            launcher.command("wait 1000");
        // measured: the microphone hears the beep one input buffer (20 ms) after it is played with AudioTrack, one engine block with OpenSL ES, alike in each run
        String results = ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
        assertTrue(results, results.contains("(  882 frames), jitter =    0 msec") && results.contains("(256 frames), jitter = 0 msec"));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(launcher.activity()).getString("AudioSystem", ""));
        launcher.command("click useStandardAudio");
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(launcher.activity()).getString("AudioSystem", ""));
        assertTrue(launcher.output(), launcher.output().contains("OpenSLES"));
        assertFalse(launcher.output(), launcher.output().contains("play_rec_failed") || launcher.output().contains("not shown"));
    }
}

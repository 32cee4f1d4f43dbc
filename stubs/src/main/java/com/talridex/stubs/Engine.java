/*
 * Stand-in for the native engine (libCore), which can't be had here. It holds the engine's
 * objects as plain Java objects in a table from handle (the long that the SWIG proxies pass) to
 * object. ShadowCoreJNI, the Robolectric shadow of CoreJNI's natives, reads and changes them.
 */
package com.talridex.stubs;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Engine {
    private static final Map<Long, Object> objects = new HashMap<>();
    private static final Map<Object, Long> handles = new IdentityHashMap<>();
    private static long next = 0x1000;

    /** The engine's global state: what GlobalSession and the module functions reach. */
    static Session session;

    private Engine() {
    }

    /** The handle of an object, made on first use; 0 for null. */
    static synchronized long handle(Object o) {
        if (o == null)
            return 0;
        Long h = handles.get(o);
        if (h == null) {
            h = next++;
            handles.put(o, h);
            objects.put(h, o);
        }
        return h;
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T get(long h) {
        return (T) objects.get(h);
    }

    /** The handle cast to a type: 0 when the object is not of it. */
    static long cast(long h, Class<?> type) {
        return type.isInstance(get(h)) ? h : 0;
    }

    static synchronized void delete(long h) {
        Object o = objects.remove(h);
        if (o != null)
            handles.remove(o);
    }

    /** A vector handed to the Java side: a copy of a list, freed by its proxy. */
    static long vector(List<?> items) {
        return handle(new ArrayList<Object>(items));
    }

    static List<Object> list(long h) {
        return get(h);
    }

    /** An engine object whose plain values are kept by name, as set. */
    static class Obj {
        final Map<String, Object> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        <T> T val(String name, T otherwise) {
            Object v = values.get(name);
            return v == null ? otherwise : (T) v;
        }

        void set(String name, Object value) {
            values.put(name, value);
        }
    }

    static final class Session extends Obj {
        final String packageName;
        /** The first thread id of this run of the program: older threads belong to an ended run (a process that is gone). */
        final long firstThread = new Thread().getId();
        ProjectObj project;
        boolean systemInitialized;
        final DeviceManager devices = new DeviceManager();
        final History history = new History();
        /** The hardware volume controls of the USB audio device the engine knows (none without one). */
        final List<Object> volumeControllers = new ArrayList<>();
        /** The selector units (input switches) of the USB audio device the engine knows. */
        final List<Object> selectorUnits = new ArrayList<>();
        final Obj instruments = new Obj();

        Session(String packageName) {
            this.packageName = packageName;
        }

        /** Whether the calling thread belongs to an ended run of the program: its process is gone, so the thread sleeps until interrupted and goes no further. */
        boolean gone() {
            if (Thread.currentThread().getId() >= firstThread)
                return false;
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                // ended
            }
            return true;
        }
    }

    static final class ProjectObj extends Obj {
        final List<TrackObj> tracks = new ArrayList<>();
        final Obj transport = new Obj();
        final MarkersObj markers = new MarkersObj();
        /** The master bus, then the group buses. */
        final List<AudioBusObj> masterBuses = new ArrayList<>(List.of(new AudioBusObj("Master")));
        final Obj automation = new Obj();
        /** The samples loaded, in loading order; the clipboard: copies of tracks holding what was cut or copied. */
        final List<SampleObj> samples = new ArrayList<>();
        final List<TrackObj> clipboard = new ArrayList<>();
        int clipboardFrames;
        double clipboardBeats;

        ProjectObj(String fileName) {
            set("fileName", fileName);
            set("name", fileName);
        }
    }

    /** A parameter: a value in a range, with its automation entries. */
    static class ParmObj extends Obj {
        final String name;
        final double min;
        final double max;
        final double defaultValue;
        final boolean switched;
        final boolean dB;
        double value;
        /** Automation entries, by time. */
        final List<AutoEntry> entries = new ArrayList<>();
        int iterator;
        AutoEntry current;

        ParmObj(String name, double min, double max, double defaultValue, boolean switched, boolean dB) {
            this.name = name;
            this.min = min;
            this.max = max;
            this.defaultValue = defaultValue;
            this.switched = switched;
            this.dB = dB;
            value = defaultValue;
        }
    }

    /** An automation entry of a parameter: a value from a time in seconds. */
    static final class AutoEntry {
        double time;
        double data;

        AutoEntry(double time, double data) {
            this.time = time;
            this.data = data;
        }
    }

    /** Puts an automation entry at its place in time. */
    static void addEntry(ParmObj parm, AutoEntry e) {
        int i = 0;
        while (i < parm.entries.size() && parm.entries.get(i).time <= e.time)
            i++;
        parm.entries.add(i, e);
    }

    /** A mixer channel: its name, parameters and where its output goes. */
    static class BusObj extends Obj {
        // volume in dB; panning from left (-1) to right (1)
        final ParmObj volume = new ParmObj("Channel Volume", -96, 6.107632991023638, 0, false, true);
        final ParmObj panning = new ParmObj("Panning", -1, 1, 0, false, false);
        final ParmObj mute = new ParmObj("Mute", 0, 1, 0, true, false);
        final ParmObj solo = new ParmObj("Solo", 0, 1, 0, true, false);
        final ParmObj muteBySolo = new ParmObj("MuteBySolo", 0, 1, 0, true, false);
        final ParmObj arm = new ParmObj("Arm", 0, 1, 0, true, false);
        /** The parameter that the automation lane shows (null: the first of parms()). */
        ParmObj automationMode;
        String name;
        /** The bus it plays into; when none is set and it was never disconnected, the master bus. */
        BusObj output;
        /** A channel of the output device it plays into, in place of a bus. */
        Channel outputChannel;
        boolean disconnected;
        // meters (linear, per channel): as UpdatePeaks last set them, and the peak played since
        final float[] peak = new float[2];
        final float[] peakHold = new float[2];
        final float[] played = new float[2];

        BusObj(String name) {
            this.name = name;
        }

        /** Its parameters (the automation lane leaves out solo and arm). */
        List<ParmObj> parms() {
            return new ArrayList<>(List.of(volume, panning, mute, solo, arm));
        }
    }

    static class AudioBusObj extends BusObj {
        // EQ bands: high, high mid, high mid frequency, low mid, low mid frequency, low; gains
        // from -1 to 1 (of 15 dB), frequencies from 0 to 1
        final List<ParmObj> eq = new ArrayList<>(List.of(new ParmObj("EQ Hi Gain", -1, 1, 0, false, false),
                new ParmObj("EQ Hi Mid Gain", -1, 1, 0, false, false), new ParmObj("EQ Hi Mid Freq", 0, 1, 0.125, false, false),
                new ParmObj("EQ Lo Mid Gain", -1, 1, 0, false, false), new ParmObj("EQ Lo Mid Freq", 0, 1, 0.125, false, false),
                new ParmObj("EQ Lo Gain", -1, 1, 0, false, false)));
        /** Insert effect slots, in chain order. */
        final List<InsertSlot> inserts = new ArrayList<>();
        final List<FxSendObj> sends = new ArrayList<>();

        // a bus starts with the two sends and three insert slots that the mixer strip shows
        AudioBusObj(String name) {
            super(name);
            for (int i = 0; i < 2; i++)
                sends.add(new FxSendObj(i + 1));
            for (int i = 0; i < 3; i++)
                inserts.add(new InsertSlot());
        }

        @Override List<ParmObj> parms() {
            List<ParmObj> all = super.parms();
            all.addAll(eq);
            for (FxSendObj send : sends)
                all.add(send.volume);
            for (InsertSlot slot : inserts)
                if (slot.insert != null)
                    all.addAll(slot.insert.parms);
            return all;
        }
    }

    /** The bus of an instrument or drum pattern track: the audio of its SoundFont. */
    static class SFBusObj extends AudioBusObj {
        SFBusObj(String name) {
            super(name);
        }
    }

    static class MidiBusObj extends BusObj {
        // MIDI controller values; -1: none sent
        final ParmObj midiVolume = new ParmObj("Midi Volume", -1, 127, -1, false, false);
        final ParmObj midiPanning = new ParmObj("Midi Panning", -1, 127, -1, false, false);
        final ParmObj midiMute = new ParmObj("Midi Mute", 0, 1, 0, true, false);

        MidiBusObj(String name) {
            super(name);
        }

        @Override List<ParmObj> parms() {
            return new ArrayList<>(List.of(midiVolume, midiPanning, midiMute));
        }
    }

    /** An effect send of a bus: its level and the bus it sends to. */
    static final class FxSendObj extends Obj {
        final ParmObj volume;
        BusObj dest;
        boolean preFader;

        FxSendObj(int nr) {
            volume = new ParmObj("Send " + nr + " Volume", 0, 2, 1, false, false);
        }
    }

    /** A slot of a bus's insert chain: the effect in it, on or bypassed. */
    static final class InsertSlot extends Obj {
        InsertObj insert;
        boolean enabled = true;
    }

    /** An insert effect from a plugin file: its parameters (values from 0 to 1), bypassed or not. */
    static class InsertObj extends Obj {
        final String file;
        final Plugin plugin;
        final List<ParmObj> parms = new ArrayList<>();
        boolean mute;

        InsertObj(String file, Plugin plugin) {
            this.file = file;
            this.plugin = plugin;
            for (String p : plugin.parms)
                parms.add(new ParmObj(p, 0, 1, 0.5, false, false));
        }
    }

    /**
     * An effect plugin (libPLUGIN_name.so beside the native libraries, placeholders in stubs/lib):
     * its name, button name, editor class (none: the plain parameter editor), the purchase code
     * that gates it (none: free) and its parameters.
     */
    static final class Plugin {
        final String fxName, buttonName, uiClass, pc;
        final String[] parms;

        Plugin(String fxName, String buttonName, String uiClass, String pc, String... parms) {
            this.fxName = fxName;
            this.buttonName = buttonName;
            this.uiClass = uiClass;
            this.pc = pc;
            this.parms = parms;
        }

        /** A plugin with an editor of its own, whose parameters it reaches by number. */
        Plugin(String fxName, String uiClass, String pc, int parmCount) {
            this(fxName, fxName, "com.talridex.aeshared." + uiClass, pc, numbered(parmCount));
        }

        static String[] numbered(int count) {
            String[] names = new String[count];
            for (int i = 0; i < count; i++)
                names[i] = "Parameter " + (i + 1);
            return names;
        }
    }

    static final Map<String, Plugin> plugins = Map.of(
            "StereoWidener", new Plugin("Stereo Widener", "Widener", "", "", "Width", "Output"),
            "VocalRemover", new Plugin("Vocal Remover", "Vocal Rem.", "", "", "Amount", "Low Cut", "High Cut"),
            "GraphicEQ", new Plugin("Graphic EQ", "GraphicEQViewer", "", 11),
            "VocalTune", new Plugin("Vocal Tune", "AutoTuneViewer", "fx_auto_tune", 40),
            "TB_EQ", new Plugin("TB EQ", "TB_EQViewer", "tb_eq_fx", 40),
            "TB_Compressor", new Plugin("TB Compressor", "TB_CompressorViewer", "tb_compressor", 40),
            "TB_Ferox", new Plugin("TB Ferox", "TB_FeroxViewer", "tb_ferox", 40),
            "TB_Reverb", new Plugin("TB Reverb", "TB_ReverbViewer", "tb_pack_1", 40));

    /** The plugin of a plugin file's path, or null. */
    static Plugin plugin(String path) {
        String name = new java.io.File(path).getName();
        return name.startsWith("libPLUGIN_") && name.endsWith(".so") ? plugins.get(name.substring(10, name.length() - 3)) : null;
    }

    /** A track: its type (TrackType's value) and its mixer channel. */
    static class TrackObj extends Obj {
        // TrackType's values, in its order
        static final int AUDIO = 0, MIDI = 1, VIRTUAL_INSTRUMENT = 2, SF_VIRTUAL_INSTRUMENT = 4, SF_DRUM_PATTERN = 5;
        int type;
        final BusObj bus;
        int color;
        int height;
        // recording levels of its input, per channel (two at most): level, peak, peak hold, the peak's fall rate
        final float[] recLevel = new float[2];
        final float[] recPeak = new float[2];
        final float[] recPeakHold = new float[2];
        final float[] recReduction = new float[2];

        TrackObj(int type, BusObj bus) {
            this.type = type;
            this.bus = bus;
        }
    }

    /** A sample: a WAV file the engine reads; its frames (16-bit, interleaved), rate and channels. */
    static final class SampleObj extends Obj {
        String fileName;
        final int rate;
        final int channels;
        final short[] data;

        SampleObj(String fileName, int rate, int channels, short[] data) {
            this.fileName = fileName;
            this.rate = rate;
            this.channels = channels;
            this.data = data;
        }

        int frames() {
            return data.length / channels;
        }

        /** Reads a WAV file (8/16/24/32-bit PCM or 32-bit float); null when it is none. */
        static SampleObj read(String fileName) {
            try {
                byte[] b = Files.readAllBytes(Paths.get(fileName));
                ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
                if (b.length < 12 || bb.getInt(0) != 0x46464952 || bb.getInt(8) != 0x45564157)
                    return null;
                int format = 1, channels = 1, rate = 44100, bits = 16;
                for (int pos = 12; pos + 8 <= b.length; ) {
                    int id = bb.getInt(pos), size = bb.getInt(pos + 4);
                    if (id == 0x20746d66) { // "fmt "
                        format = bb.getShort(pos + 8);
                        channels = bb.getShort(pos + 10);
                        rate = bb.getInt(pos + 12);
                        bits = bb.getShort(pos + 22);
                    } else if (id == 0x61746164) { // "data"
                        int bytes = bits / 8;
                        short[] d = new short[Math.min(size, b.length - pos - 8) / bytes / channels * channels];
                        for (int i = 0; i < d.length; i++) {
                            int q = pos + 8 + i * bytes;
                            if (format == 3)
                                d[i] = (short) Math.max(-32768, Math.min(32767, Math.round(bb.getFloat(q) * 32767)));
                            else if (bytes == 1)
                                d[i] = (short) (((b[q] & 0xff) - 128) << 8);
                            else
                                d[i] = (short) ((b[q + bytes - 1] << 8) | (b[q + bytes - 2] & 0xff));
                        }
                        SampleObj s = new SampleObj(fileName, rate, channels, d);
                        s.set("bits", bits);
                        return s;
                    }
                    pos += 8 + size + (size & 1);
                }
            } catch (IOException | RuntimeException e) {
                return null;
            }
            return null;
        }

        /** Writes frames as a 16-bit PCM WAV file. */
        static boolean write(String fileName, int rate, int channels, short[] data) {
            ByteBuffer bb = ByteBuffer.allocate(44 + data.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(0x46464952).putInt(36 + data.length * 2).putInt(0x45564157);
            bb.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                    .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
            bb.putInt(0x61746164).putInt(data.length * 2);
            for (short v : data)
                bb.putShort(v);
            try {
                Files.write(Paths.get(fileName), bb.array());
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /** A piece of a sample on an audio track (SamplePiece, a Clip): its start on the time line in frames and the part of the sample it plays. */
    static final class PieceObj extends Obj {
        SampleObj sample;
        String name;
        int offset;
        int begin;
        int end;
        int channel;
        /** The channel of the sample it plays, after a track split; -1 for all. */
        int sampleChannel = -1;
        boolean selected;
        float volume = 1;
        int fadeIn;
        int fadeOut;

        PieceObj(SampleObj sample, int offset) {
            this.sample = sample;
            this.offset = offset;
            end = sample.frames();
            name = new java.io.File(sample.fileName).getName().replaceFirst("\\.[^.]*$", "");
        }

        int length() {
            return end - begin;
        }

        void setTo(PieceObj c) {
            sample = c.sample;
            name = c.name;
            offset = c.offset;
            begin = c.begin;
            end = c.end;
            channel = c.channel;
            sampleChannel = c.sampleChannel;
            volume = c.volume;
            fadeIn = c.fadeIn;
            fadeOut = c.fadeOut;
        }

        PieceObj copy() {
            PieceObj p = new PieceObj(sample, offset);
            p.name = name;
            p.begin = begin;
            p.end = end;
            p.channel = channel;
            p.sampleChannel = sampleChannel;
            p.volume = volume;
            p.fadeIn = fadeIn;
            p.fadeOut = fadeOut;
            return p;
        }
    }

    static class AudioTrackObj extends TrackObj {
        /** Its pieces, in time order. */
        final List<Object> pieces = new ArrayList<>();

        AudioTrackObj(String name) {
            super(AUDIO, new AudioBusObj(name));
        }
    }

    static class MidiTrackObj extends TrackObj {
        final List<Object> regions = new ArrayList<>();

        MidiTrackObj(int type, BusObj bus) {
            super(type, bus);
        }
    }

    /** A MIDI region on a MIDI track: its span in beats, its events in time order (times in beats from the project's start). */
    static final class RegionObj extends Obj {
        final long uid;
        double startBeats;
        double endBeats;
        boolean selected;
        final List<Object> events = new ArrayList<>();

        RegionObj(long uid, double startBeats, double endBeats) {
            this.uid = uid;
            this.startBeats = startBeats;
            this.endBeats = endBeats;
        }

        void sort() {
            events.sort((a, b) -> Double.compare(((EventObj) a).beats, ((EventObj) b).beats));
        }
    }

    /** A MIDI event: its MIDIEventType value, channel and data bytes, at a time in beats; a note has its end too. */
    static final class EventObj {
        // MIDIEventType's values, in its order
        static final int NOTE = 0, CC = 1, PC = 2, CHANNEL_PRESSURE = 3, PITCH_BEND = 4, POLY_PRESSURE = 5;
        int type;
        int channel;
        int data1;
        int data2;
        double beats;
        double endBeats;
        boolean selected;

        EventObj(int type, int channel, int data1, int data2, double beats, double endBeats) {
            this.type = type;
            this.channel = channel;
            this.data1 = data1;
            this.data2 = data2;
            this.beats = beats;
            this.endBeats = endBeats;
        }

        EventObj copy() {
            return new EventObj(type, channel, data1, data2, beats, endBeats);
        }

        void setTo(EventObj e) {
            type = e.type;
            channel = e.channel;
            data1 = e.data1;
            data2 = e.data2;
            beats = e.beats;
            endBeats = e.endBeats;
        }
    }

    /** A raw MIDI message (PortMidi's PmEvent): status and data bytes packed in one int, and a time stamp in ms. */
    static final class PmObj {
        int message;
        int timestamp;
    }

    /** A preset of a SoundFont file (a VIPreset; on a SoundFont bus, its VirtualInstrument): its file, bank, number and name. */
    static final class PresetObj {
        final String file;
        final int bank;
        final int nr;
        final String name;

        PresetObj(String file, int bank, int nr, String name) {
            this.file = file;
            this.bank = bank;
            this.nr = nr;
            this.name = name;
        }
    }

    /** An instrument or drum pattern track: a MIDI track that plays a SoundFont bus. */
    static class SFTrackObj extends MidiTrackObj {
        SFTrackObj(int type, String name) {
            super(type, new SFBusObj(name));
        }
    }

    /** A command of the engine, done, undone and redone through the command history. */
    abstract static class Cmd extends Obj {
        /** Done already at its making (aExecuteImmediately): Execute then only files it in the history. */
        boolean ran;

        abstract boolean execute();

        boolean undo() {
            return false;
        }

        boolean redo() {
            return execute();
        }
    }

    /** Runs a command; a done command goes into the history, when asked, and clears redo. */
    static boolean run(Cmd cmd, boolean addToHistory) {
        if (!cmd.ran && !cmd.execute())
            return false;
        cmd.ran = true;
        if (addToHistory) {
            session.history.done.add(cmd);
            session.history.undone.clear();
        }
        return true;
    }

    /** The audio devices the engine knows, and which one records and plays. */
    static final class DeviceManager extends Obj {
        final List<Device> devices = new ArrayList<>();
        Device input;
        Device output;
    }

    /** An audio device: its sample rates and resolutions, and its input and output modes. */
    static final class Device extends Obj {
        final String name;
        final List<Object> sampleRates;
        final List<Object> resolutions = new ArrayList<Object>(List.of(16, 24));
        final List<Mode> inputModes = new ArrayList<>();
        final List<Mode> outputModes = new ArrayList<>();
        int sampleRate;
        int inputResolution = 16;
        int outputResolution = 16;
        Mode outputMode;
        Mode lastInputMode;

        Device(String name, List<Object> sampleRates) {
            this.name = name;
            this.sampleRates = sampleRates;
            sampleRate = sampleRates.contains(44100) || sampleRates.isEmpty() ? 44100 : (Integer) sampleRates.get(0);
            inputModes.add(new Mode("Mono", new Channel("Mono", 1)));
            inputModes.add(new Mode("Stereo", new Channel("Left", 1), new Channel("Right", 1), new Channel("Stereo", 2)));
            outputModes.add(new Mode("Stereo", new Channel("Stereo", 2)));
            outputMode = outputModes.get(0);
            lastInputMode = inputModes.get(0);
        }
    }

    /** A way of using a device's channels: the channel combinations a track can take. */
    static final class Mode {
        final String name;
        final List<Channel> channels;

        Mode(String name, Channel... channels) {
            this.name = name;
            this.channels = List.of(channels);
        }
    }

    static final class Channel {
        final String name;
        final int tracks;

        Channel(String name, int tracks) {
            this.name = name;
            this.tracks = tracks;
        }
    }

    /** The command history: commands done, for undo, and undone, for redo. */
    static final class History {
        final List<Object> done = new ArrayList<>();
        final List<Object> undone = new ArrayList<>();
    }

    /** A MIDI device the engine knows by name (an Android MIDI port opened by the program). */
    static final class MidiDeviceObj extends Obj {
        final String name;

        MidiDeviceObj(String name) {
            this.name = name;
        }
    }

    /** A remote control action: its name and the CC number that triggers it (-1: none). */
    static final class RTActionObj {
        final String name;
        int cc = -1;

        RTActionObj(String name) {
            this.name = name;
        }
    }

    /**
     * A MIDI remote control setup: the CC of each action in its four lists (commands, tracks,
     * buses, instruments) and its options, kept in an XML file.
     */
    static final class RemoteSetupObj extends Obj {
        static final String[][] ACTIONS = {{"Play", "Stop", "Record", "Rewind", "Loop", "Undo", "Redo"},
                {"Volume", "Panning", "Mute", "Solo", "Arm"}, {"Volume", "Panning", "Mute", "Solo"}, {"Program"}};
        static final String[] OPTIONS = {"BankSize", "InstrumentBankSize", "SwitchWithCC", "SwitchCC",
                "ChannelIncreaseMethod", "SendParmFeedback", "PlayTriggersOn127Only"};
        final List<List<RTActionObj>> lists = new ArrayList<>();
        String fileName;
        String inputDevice = "";
        String outputDevice = "";

        RemoteSetupObj(String fileName) {
            this.fileName = fileName;
            for (String[] names : ACTIONS) {
                List<RTActionObj> list = new ArrayList<>();
                for (String name : names)
                    list.add(new RTActionObj(name));
                lists.add(list);
            }
            set("BankSize", 8);
            set("InstrumentBankSize", 8);
            set("SwitchWithCC", 0);
            set("SwitchCC", -1);
            set("ChannelIncreaseMethod", 0);
            set("SendParmFeedback", 0);
            set("PlayTriggersOn127Only", 0);
        }

        /** The setup in an XML file; null when it can't be read. */
        static RemoteSetupObj load(String path) {
            try {
                org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new java.io.File(path)).getDocumentElement();
                RemoteSetupObj setup = new RemoteSetupObj(path);
                for (String option : OPTIONS)
                    if (root.hasAttribute(option))
                        setup.set(option, Integer.parseInt(root.getAttribute(option)));
                setup.inputDevice = root.getAttribute("InputDevice");
                setup.outputDevice = root.getAttribute("OutputDevice");
                org.w3c.dom.NodeList actions = root.getElementsByTagName("Action");
                for (int i = 0; i < actions.getLength(); i++) {
                    org.w3c.dom.Element a = (org.w3c.dom.Element) actions.item(i);
                    setup.lists.get(Integer.parseInt(a.getAttribute("List"))).get(Integer.parseInt(a.getAttribute("Row"))).cc = Integer.parseInt(a.getAttribute("CC"));
                }
                return setup;
            } catch (Exception e) {
                return null;
            }
        }

        boolean save(String path) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<RemoteControlSetup");
            for (String option : OPTIONS)
                xml.append(' ').append(option).append("=\"").append(val(option, 0)).append('"');
            xml.append(" InputDevice=\"").append(escape(inputDevice)).append("\" OutputDevice=\"").append(escape(outputDevice)).append("\">\n");
            for (int l = 0; l < lists.size(); l++)
                for (int r = 0; r < lists.get(l).size(); r++)
                    xml.append("  <Action List=\"").append(l).append("\" Row=\"").append(r).append("\" Name=\"")
                            .append(lists.get(l).get(r).name).append("\" CC=\"").append(lists.get(l).get(r).cc).append("\"/>\n");
            xml.append("</RemoteControlSetup>\n");
            try {
                java.nio.file.Files.writeString(java.nio.file.Path.of(path), xml);
                fileName = path;
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        }
    }

    /** A marker or locator on the time line, at a time in frames. */
    static final class Marker {
        final int id;
        final int type;
        String name;
        boolean locked;
        boolean visible = true;
        int frames;

        Marker(int id, int type, String name, int frames) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.frames = frames;
        }
    }

    /** The time marker, the loop, punch and edit markers, and the locators the user adds. */
    static final class MarkersObj {
        // MarkerType's values, in its order
        static final int PUNCH_IN = 0, PUNCH_OUT = 1, LOCATOR = 3, TIME = 4, LOOP_START = 5, LOOP_STOP = 6, EDIT_START = 7, EDIT_END = 8;
        final List<Marker> locators = new ArrayList<>();
        final Marker time = new Marker(-1, TIME, "TIME", 0);
        // no loop yet: its markers stand before the start
        final Marker loopStart = new Marker(-2, LOOP_START, "LOOP_START", -1);
        final Marker loopStop = new Marker(-3, LOOP_STOP, "LOOP_STOP", -1);
        final Marker punchIn = new Marker(-4, PUNCH_IN, "PUNCH_IN", 0);
        final Marker punchOut = new Marker(-5, PUNCH_OUT, "PUNCH_OUT", 0);
        final Marker editStart = new Marker(-6, EDIT_START, "EDIT_START", 0);
        final Marker editEnd = new Marker(-7, EDIT_END, "EDIT_END", 0);
        boolean loopVisible;
        boolean punch;

        {
            for (Marker m : List.of(loopStart, loopStop, punchIn, punchOut, editStart, editEnd))
                m.visible = false;
        }

        /** All markers, as the engine's marker list holds them: the fixed ones, then the locators. */
        List<Marker> all() {
            List<Marker> list = new ArrayList<>(List.of(time, loopStart, loopStop, punchIn, punchOut, editStart, editEnd));
            list.addAll(locators);
            return list;
        }
    }
}

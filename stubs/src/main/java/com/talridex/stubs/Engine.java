/*
 * Stand-in for the native engine (libCore), which can't be had here. It holds the engine's
 * objects as plain Java objects in a table from handle (the long that the SWIG proxies pass) to
 * object. ShadowCoreJNI, the Robolectric shadow of CoreJNI's natives, reads and changes them.
 */
package com.talridex.stubs;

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
        ProjectObj project;
        boolean systemInitialized;
        final DeviceManager devices = new DeviceManager();
        final History history = new History();

        Session(String packageName) {
            this.packageName = packageName;
        }
    }

    static final class ProjectObj extends Obj {
        final List<TrackObj> tracks = new ArrayList<>();
        final Obj transport = new Obj();
        final MarkersObj markers = new MarkersObj();

        ProjectObj(String fileName) {
            set("fileName", fileName);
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

    /** A mixer channel: its name, parameters and where its output goes. */
    static class BusObj extends Obj {
        final ParmObj volume = new ParmObj("Volume", 0, 2, 1, false, true);
        final ParmObj panning = new ParmObj("Panning", 0, 1, 0.5, false, false);
        final ParmObj mute = new ParmObj("Mute", 0, 1, 0, true, false);
        final ParmObj solo = new ParmObj("Solo", 0, 1, 0, true, false);
        final ParmObj muteBySolo = new ParmObj("MuteBySolo", 0, 1, 0, true, false);
        final ParmObj arm = new ParmObj("Arm", 0, 1, 0, true, false);
        ParmObj automationMode = new ParmObj("AutomationMode", 0, 2, 0, false, false);
        String name;
        BusObj output;

        BusObj(String name) {
            this.name = name;
        }

        List<ParmObj> parms() {
            return new ArrayList<>(List.of(volume, panning, mute, solo, arm));
        }
    }

    static class AudioBusObj extends BusObj {
        AudioBusObj(String name) {
            super(name);
        }
    }

    static class MidiBusObj extends BusObj {
        MidiBusObj(String name) {
            super(name);
        }
    }

    /** A track: its type (TrackType's value) and its mixer channel. */
    static class TrackObj extends Obj {
        // TrackType's values, in its order
        static final int AUDIO = 0, MIDI = 1, VIRTUAL_INSTRUMENT = 2, SF_VIRTUAL_INSTRUMENT = 4, SF_DRUM_PATTERN = 5;
        final int type;
        final BusObj bus;
        int color;
        int height;

        TrackObj(int type, BusObj bus) {
            this.type = type;
            this.bus = bus;
        }
    }

    static class AudioTrackObj extends TrackObj {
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

    /** An instrument or drum pattern track: a MIDI track that plays a SoundFont bus. */
    static class SFTrackObj extends MidiTrackObj {
        SFTrackObj(int type, String name) {
            super(type, new AudioBusObj(name));
        }
    }

    /** A command of the engine, done, undone and redone through the command history. */
    abstract static class Cmd extends Obj {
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
        if (!cmd.execute())
            return false;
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
        final Marker time = new Marker(-1, TIME, "", 0);
        final Marker loopStart = new Marker(-2, LOOP_START, "", 0);
        final Marker loopStop = new Marker(-3, LOOP_STOP, "", 0);
        final Marker punchIn = new Marker(-4, PUNCH_IN, "", 0);
        final Marker punchOut = new Marker(-5, PUNCH_OUT, "", 0);
        final Marker editStart = new Marker(-6, EDIT_START, "", 0);
        final Marker editEnd = new Marker(-7, EDIT_END, "", 0);
        boolean loopVisible;
        boolean punch;
    }
}

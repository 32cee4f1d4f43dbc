/*
 * Stand-in for the native engine (libCore): a Robolectric shadow of CoreJNI's natives. Each
 * native that a job reaches reads or changes the engine's objects that Engine holds; the others
 * keep Robolectric's default (0, null or false). The licence natives are left out on purpose:
 * no licence is ever granted here.
 */
package com.talridex.stubs;

import com.talridex.aenative.*;
import com.talridex.stubs.Engine.ProjectObj;
import com.talridex.stubs.Engine.Session;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CoreJNI.class, isInAndroidSdk = false)
public class ShadowCoreJNI {

    private static Session session() {
        return Engine.session;
    }

    private static ProjectObj project() {
        return Engine.session.project;
    }

    // Module settings

    @Implementation protected static void setPackageName(String jarg1) {
    }

    @Implementation protected static void setLogFileName(String jarg1, String jarg2) {
    }

    @Implementation protected static boolean getSystemInitialized() {
        return session() != null && session().systemInitialized;
    }

    @Implementation protected static void setSystemInitialized(boolean jarg1) {
        session().systemInitialized = jarg1;
    }

    @Implementation protected static void SetUpDirectories(String jarg1, String jarg2) {
        session().set("libraryDir", jarg1);
        session().set("dataDir", jarg2);
    }

    @Implementation protected static int GetMainSampleRate() {
        return devices().output != null ? devices().output.sampleRate : 44100;
    }

    @Implementation protected static int GetSampleBufferSize() {
        return session().val("sampleBufferSize", 512);
    }

    @Implementation protected static void SetSampleBufferSize(int jarg1) {
        session().set("sampleBufferSize", jarg1);
    }

    @Implementation protected static void SetRecordBufferSizeFrames(int jarg1) {
        session().set("recordBufferSizeFrames", jarg1);
    }

    // GlobalSession

    @Implementation protected static void GlobalSession_createNewInstance(String jarg1) {
        Engine.session = new Session(jarg1);
    }

    @Implementation protected static long GlobalSession_getInstance() {
        return Engine.handle(session());
    }

    @Implementation protected static void GlobalSession_NewProject(long jarg1, GlobalSession jarg1_, String jarg2, Object jarg3, long jarg4) {
        session().project = new ProjectObj(jarg2);
    }

    @Implementation protected static long GlobalSession_getCurrentProject(long jarg1, GlobalSession jarg1_) {
        return Engine.handle(project());
    }

    @Implementation protected static long GlobalSession_getCurrentProjectNoCheck(long jarg1, GlobalSession jarg1_) {
        return Engine.handle(project());
    }

    @Implementation protected static long getCurrentProject() {
        return Engine.handle(project());
    }

    // Project

    private static ProjectObj project(long h) {
        return Engine.get(h);
    }

    @Implementation protected static long Project_getTransport(long jarg1, Project jarg1_) {
        return Engine.handle(project(jarg1).transport);
    }

    @Implementation protected static String Project_getProjectName(long jarg1, Project jarg1_) {
        return project(jarg1).val("name", "");
    }

    @Implementation protected static void Project_setProjectName(long jarg1, Project jarg1_, String jarg2) {
        project(jarg1).set("name", jarg2);
    }

    @Implementation protected static String Project_getProjectNotes(long jarg1, Project jarg1_) {
        return project(jarg1).val("notes", "");
    }

    @Implementation protected static void Project_setProjectNotes(long jarg1, Project jarg1_, String jarg2) {
        project(jarg1).set("notes", jarg2);
    }

    @Implementation protected static double Project_getTempo(long jarg1, Project jarg1_) {
        return project(jarg1).val("tempo", 120.0);
    }

    @Implementation protected static void Project_setTempo(long jarg1, Project jarg1_, double jarg2) {
        project(jarg1).set("tempo", jarg2);
    }

    @Implementation protected static void Project_handleTempoChange(long jarg1, Project jarg1_, double jarg2) {
        project(jarg1).set("tempo", jarg2);
    }

    @Implementation protected static double Project_getPreRoll(long jarg1, Project jarg1_) {
        return project(jarg1).val("preRoll", 0.0);
    }

    @Implementation protected static void Project_setPreRoll(long jarg1, Project jarg1_, double jarg2) {
        project(jarg1).set("preRoll", jarg2);
    }

    @Implementation protected static int Project_getGridOption(long jarg1, Project jarg1_) {
        return project(jarg1).val("gridOption", 0);
    }

    @Implementation protected static void Project_setGridOption(long jarg1, Project jarg1_, int jarg2) {
        project(jarg1).set("gridOption", jarg2);
    }

    @Implementation protected static int Project_getGridSize(long jarg1, Project jarg1_) {
        return project(jarg1).val("gridSize", 0);
    }

    @Implementation protected static void Project_setGridSize(long jarg1, Project jarg1_, int jarg2) {
        project(jarg1).set("gridSize", jarg2);
    }

    @Implementation protected static int Project_getPianoRollGridOption(long jarg1, Project jarg1_) {
        return project(jarg1).val("pianoRollGridOption", 0);
    }

    @Implementation protected static void Project_setPianoRollGridOption(long jarg1, Project jarg1_, int jarg2) {
        project(jarg1).set("pianoRollGridOption", jarg2);
    }

    @Implementation protected static int Project_getPianoRollGridSize(long jarg1, Project jarg1_) {
        return project(jarg1).val("pianoRollGridSize", 0);
    }

    @Implementation protected static void Project_setPianoRollGridSize(long jarg1, Project jarg1_, int jarg2) {
        project(jarg1).set("pianoRollGridSize", jarg2);
    }

    @Implementation protected static boolean Project_getCountInState(long jarg1, Project jarg1_) {
        return project(jarg1).val("countIn", false);
    }

    @Implementation protected static void Project_setCountInState(long jarg1, Project jarg1_, boolean jarg2) {
        project(jarg1).set("countIn", jarg2);
    }

    @Implementation protected static boolean Project_getCountInMuteState(long jarg1, Project jarg1_) {
        return project(jarg1).val("countInMute", false);
    }

    @Implementation protected static void Project_setCountInMuteState(long jarg1, Project jarg1_, boolean jarg2) {
        project(jarg1).set("countInMute", jarg2);
    }

    @Implementation protected static int Project_getCountInTimeOption(long jarg1, Project jarg1_) {
        return project(jarg1).val("countInTime", 0);
    }

    @Implementation protected static void Project_setCountInTimeOption(long jarg1, Project jarg1_, int jarg2) {
        project(jarg1).set("countInTime", jarg2);
    }

    @Implementation protected static void Project_setDecodeQuality(long jarg1, Project jarg1_, long jarg2, IntVector jarg2_) {
        project(jarg1).set("decodeQuality", new ArrayList<Object>(Engine.list(jarg2)));
    }

    @Implementation protected static long Project_getTracks(long jarg1, Project jarg1_) {
        return Engine.vector(project(jarg1).tracks);
    }

    @Implementation protected static long getTracks() {
        return Engine.vector(project().tracks);
    }

    // Markers

    /** Beats at a time in frames, at the project's tempo and the main sample rate. */
    static double framesToBeats(int frames) {
        return frames / (double) GetMainSampleRate() * Project_getTempo(Engine.handle(project()), null) / 60.0;
    }

    private static Engine.MarkersObj markers(long h) {
        return Engine.get(h);
    }

    private static Engine.Marker marker(long h) {
        return Engine.get(h);
    }

    @Implementation protected static long Project_getMarkers(long jarg1, Project jarg1_) {
        return Engine.handle(project(jarg1).markers);
    }

    @Implementation protected static long Markers_getMarkerList(long jarg1, Markers jarg1_) {
        return Engine.vector(markers(jarg1).locators);
    }

    @Implementation protected static long Markers_AddLocator(long jarg1, Markers jarg1_, int jarg2, boolean jarg3, int jarg4, boolean jarg5, String jarg6) {
        Engine.Marker m = new Engine.Marker(jarg4, Engine.MarkersObj.LOCATOR, jarg6, jarg2);
        m.visible = jarg3;
        m.locked = jarg5;
        markers(jarg1).locators.add(m);
        return Engine.handle(m);
    }

    @Implementation protected static void Markers_DeleteLocator(long jarg1, Markers jarg1_, long jarg2, MarkerEntry jarg2_) {
        markers(jarg1).locators.remove(marker(jarg2));
    }

    @Implementation protected static int Markers_GetNewLocatorID(long jarg1, Markers jarg1_) {
        int id = 1;
        for (Engine.Marker m : markers(jarg1).locators)
            id = Math.max(id, m.id + 1);
        return id;
    }

    @Implementation protected static int Markers_GetTimeFramesFromLocator(long jarg1, Markers jarg1_, int jarg2) {
        for (Engine.Marker m : markers(jarg1).locators)
            if (m.id == jarg2)
                return m.frames;
        return -1;
    }

    @Implementation protected static long Markers_GetTimeMarker(long jarg1, Markers jarg1_) {
        return Engine.handle(markers(jarg1).time);
    }

    @Implementation protected static long Markers_GetLoopStartMarker(long jarg1, Markers jarg1_) {
        return Engine.handle(markers(jarg1).loopStart);
    }

    @Implementation protected static long Markers_GetLoopEndMarker(long jarg1, Markers jarg1_) {
        return Engine.handle(markers(jarg1).loopStop);
    }

    @Implementation protected static long Markers_GetEditStartMarker(long jarg1, Markers jarg1_) {
        return Engine.handle(markers(jarg1).editStart);
    }

    @Implementation protected static long Markers_GetEditEndMarker(long jarg1, Markers jarg1_) {
        return Engine.handle(markers(jarg1).editEnd);
    }

    @Implementation protected static void Markers_HideEditMarkers(long jarg1, Markers jarg1_) {
        markers(jarg1).editStart.visible = false;
        markers(jarg1).editEnd.visible = false;
    }

    @Implementation protected static boolean Markers_AreLoopMarkersVisible(long jarg1, Markers jarg1_) {
        return markers(jarg1).loopVisible;
    }

    @Implementation protected static void Markers_SetLoopMarkersVisible(long jarg1, Markers jarg1_, boolean jarg2) {
        markers(jarg1).loopVisible = jarg2;
    }

    @Implementation protected static boolean Markers_GetUsePunch(long jarg1, Markers jarg1_) {
        return markers(jarg1).punch;
    }

    @Implementation protected static void Markers_SetPunchInOutFlag(long jarg1, Markers jarg1_, boolean jarg2) {
        markers(jarg1).punch = jarg2;
    }

    @Implementation protected static void Markers_SwapLoopMarkersIfNecessary(long jarg1, Markers jarg1_) {
        Engine.MarkersObj m = markers(jarg1);
        if (m.loopStart.frames > m.loopStop.frames) {
            int f = m.loopStart.frames;
            m.loopStart.frames = m.loopStop.frames;
            m.loopStop.frames = f;
        }
    }

    @Implementation protected static void Markers_setLoopMarkersTimeFramesAndEnable(long jarg1, Markers jarg1_, int jarg2, int jarg3, double jarg4, double jarg5) {
        markers(jarg1).loopStart.frames = jarg2;
        markers(jarg1).loopStop.frames = jarg3;
        markers(jarg1).loopVisible = true;
    }

    @Implementation protected static double Markers_getLoopStartTimeBeats(long jarg1, Markers jarg1_) {
        return framesToBeats(markers(jarg1).loopStart.frames);
    }

    @Implementation protected static double Markers_getLoopStopTimeBeats(long jarg1, Markers jarg1_) {
        return framesToBeats(markers(jarg1).loopStop.frames);
    }

    @Implementation protected static int Markers_getPunchInTimeFrames(long jarg1, Markers jarg1_) {
        return markers(jarg1).punchIn.frames;
    }

    @Implementation protected static int Markers_getPunchOutTimeFrames(long jarg1, Markers jarg1_) {
        return markers(jarg1).punchOut.frames;
    }

    @Implementation protected static double Markers_getPunchInTimeBeats(long jarg1, Markers jarg1_) {
        return framesToBeats(markers(jarg1).punchIn.frames);
    }

    @Implementation protected static double Markers_getPunchOutTimeBeats(long jarg1, Markers jarg1_) {
        return framesToBeats(markers(jarg1).punchOut.frames);
    }

    @Implementation protected static void Markers_setPunchInTime(long jarg1, Markers jarg1_, int jarg2, double jarg3) {
        markers(jarg1).punchIn.frames = jarg2;
    }

    @Implementation protected static void Markers_setPunchOutTime(long jarg1, Markers jarg1_, int jarg2, double jarg3) {
        markers(jarg1).punchOut.frames = jarg2;
    }

    @Implementation protected static int MarkerEntry_ID_get(long jarg1, MarkerEntry jarg1_) {
        return marker(jarg1).id;
    }

    @Implementation protected static int MarkerEntry_Type_get(long jarg1, MarkerEntry jarg1_) {
        return marker(jarg1).type;
    }

    @Implementation protected static String MarkerEntry_Name_get(long jarg1, MarkerEntry jarg1_) {
        return marker(jarg1).name;
    }

    @Implementation protected static boolean MarkerEntry_Locked_get(long jarg1, MarkerEntry jarg1_) {
        return marker(jarg1).locked;
    }

    @Implementation protected static void MarkerEntry_Locked_set(long jarg1, MarkerEntry jarg1_, boolean jarg2) {
        marker(jarg1).locked = jarg2;
    }

    @Implementation protected static boolean MarkerEntry_Visible_get(long jarg1, MarkerEntry jarg1_) {
        return marker(jarg1).visible;
    }

    @Implementation protected static void MarkerEntry_Visible_set(long jarg1, MarkerEntry jarg1_, boolean jarg2) {
        marker(jarg1).visible = jarg2;
    }

    @Implementation protected static int MarkerEntry_getTimeFrames(long jarg1, MarkerEntry jarg1_) {
        return marker(jarg1).frames;
    }

    @Implementation protected static double MarkerEntry_getTimeBeats(long jarg1, MarkerEntry jarg1_) {
        return framesToBeats(marker(jarg1).frames);
    }

    @Implementation protected static void MarkerEntry_setTime(long jarg1, MarkerEntry jarg1_, int jarg2, double jarg3) {
        marker(jarg1).frames = jarg2;
    }

    // Tracks

    private static Engine.TrackObj track(long h) {
        return Engine.get(h);
    }

    @Implementation protected static int Track_TrackNr_get(long jarg1, Track jarg1_) {
        return project().tracks.indexOf(track(jarg1));
    }

    @Implementation protected static int Track_getType(long jarg1, Track jarg1_) {
        return track(jarg1).type;
    }

    @Implementation protected static long Track_GetBus(long jarg1, Track jarg1_) {
        return Engine.handle(track(jarg1).bus);
    }

    @Implementation protected static int Track_GetHeight(long jarg1, Track jarg1_) {
        return track(jarg1).height;
    }

    @Implementation protected static void Track_SetHeight(long jarg1, Track jarg1_, int jarg2) {
        track(jarg1).height = jarg2;
    }

    @Implementation protected static int Track_getColor(long jarg1, Track jarg1_) {
        return track(jarg1).color;
    }

    @Implementation protected static void Track_setColor(long jarg1, Track jarg1_, int jarg2) {
        track(jarg1).color = jarg2;
    }

    @Implementation protected static long AudioTrack_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long AudioTrack_GetAudioBus(long jarg1, AudioTrack jarg1_) {
        return Engine.handle(track(jarg1).bus);
    }

    @Implementation protected static long CastToAudioTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg2) {
        return Engine.cast(jarg1, Engine.AudioTrackObj.class);
    }

    @Implementation protected static long CastToAudioTrack__SWIG_1(long jarg1, Track jarg1_) {
        return Engine.cast(jarg1, Engine.AudioTrackObj.class);
    }

    @Implementation protected static long CastToMidiTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg2) {
        return Engine.cast(jarg1, Engine.MidiTrackObj.class);
    }

    @Implementation protected static long CastToMidiTrack__SWIG_1(long jarg1, Track jarg1_) {
        return Engine.cast(jarg1, Engine.MidiTrackObj.class);
    }

    @Implementation protected static long CastToSFTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg2) {
        return Engine.cast(jarg1, Engine.SFTrackObj.class);
    }

    @Implementation protected static long CastToSFTrack__SWIG_1(long jarg1, Track jarg1_) {
        return Engine.cast(jarg1, Engine.SFTrackObj.class);
    }

    // Buses and parameters

    private static Engine.BusObj bus(long h) {
        return Engine.get(h);
    }

    private static Engine.ParmObj parm(long h) {
        return Engine.get(h);
    }

    @Implementation protected static String Bus_GetName2(long jarg1, Bus jarg1_) {
        return bus(jarg1).name;
    }

    @Implementation protected static void Bus_SetName2(long jarg1, Bus jarg1_, String jarg2) {
        bus(jarg1).name = jarg2;
    }

    @Implementation protected static long Bus_GetParmList(long jarg1, Bus jarg1_) {
        return Engine.vector(bus(jarg1).parms());
    }

    @Implementation protected static long Bus_m_ArmParm_get(long jarg1, Bus jarg1_) {
        return Engine.handle(bus(jarg1).arm);
    }

    @Implementation protected static long Bus_m_MuteParm_get(long jarg1, Bus jarg1_) {
        return Engine.handle(bus(jarg1).mute);
    }

    @Implementation protected static long Bus_m_SoloParm_get(long jarg1, Bus jarg1_) {
        return Engine.handle(bus(jarg1).solo);
    }

    @Implementation protected static long Bus_m_MuteBySoloParm_get(long jarg1, Bus jarg1_) {
        return Engine.handle(bus(jarg1).muteBySolo);
    }

    @Implementation protected static long Bus_AutomationMode_get(long jarg1, Bus jarg1_) {
        return Engine.handle(bus(jarg1).automationMode);
    }

    @Implementation protected static void Bus_AutomationMode_set(long jarg1, Bus jarg1_, long jarg2, Parm jarg2_) {
        bus(jarg1).automationMode = parm(jarg2);
    }

    @Implementation protected static boolean Bus_isArmed(long jarg1, Bus jarg1_) {
        return bus(jarg1).arm.value > 0.5;
    }

    @Implementation protected static long AudioBus_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long AudioBus_m_Volume_get(long jarg1, AudioBus jarg1_) {
        return Engine.handle(bus(jarg1).volume);
    }

    @Implementation protected static long AudioBus_m_Panning_get(long jarg1, AudioBus jarg1_) {
        return Engine.handle(bus(jarg1).panning);
    }

    @Implementation protected static long CastToAudioBus__SWIG_0(long jarg1, Bus jarg1_, boolean jarg2) {
        return Engine.cast(jarg1, Engine.AudioBusObj.class);
    }

    @Implementation protected static long CastToAudioBus__SWIG_1(long jarg1, Bus jarg1_) {
        return Engine.cast(jarg1, Engine.AudioBusObj.class);
    }

    @Implementation protected static long CastToMidiBus__SWIG_1(long jarg1, Bus jarg1_) {
        return Engine.cast(jarg1, Engine.MidiBusObj.class);
    }

    @Implementation protected static String Parm_GetName(long jarg1, Parm jarg1_) {
        return parm(jarg1).name;
    }

    @Implementation protected static double Parm_GetValue(long jarg1, Parm jarg1_) {
        return parm(jarg1).value;
    }

    @Implementation protected static double Parm_getValue(long jarg1, Parm jarg1_) {
        return parm(jarg1).value;
    }

    @Implementation protected static void Parm_SetValue__SWIG_0(long jarg1, Parm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        parm(jarg1).value = jarg2;
    }

    @Implementation protected static void Parm_SetValue__SWIG_1(long jarg1, Parm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) {
        parm(jarg1).value = jarg2;
    }

    @Implementation protected static void Parm_SetValue__SWIG_3(long jarg1, Parm jarg1_, double jarg2, boolean jarg3) {
        parm(jarg1).value = jarg2;
    }

    @Implementation protected static double Parm_getMin(long jarg1, Parm jarg1_) {
        return parm(jarg1).min;
    }

    @Implementation protected static double Parm_getMax(long jarg1, Parm jarg1_) {
        return parm(jarg1).max;
    }

    @Implementation protected static double Parm_getDefaultValue(long jarg1, Parm jarg1_) {
        return parm(jarg1).defaultValue;
    }

    @Implementation protected static boolean Parm_IsSwitched(long jarg1, Parm jarg1_) {
        return parm(jarg1).switched;
    }

    @Implementation protected static boolean Parm_IsdB(long jarg1, Parm jarg1_) {
        return parm(jarg1).dB;
    }

    // Transport

    private static Engine.Obj transport(long h) {
        return Engine.get(h);
    }

    @Implementation protected static boolean Transport_isPlaying(long jarg1, Transport jarg1_) {
        return transport(jarg1).val("playing", false);
    }

    @Implementation protected static boolean Transport_isRecording(long jarg1, Transport jarg1_) {
        return transport(jarg1).val("recording", false);
    }

    @Implementation protected static boolean Transport_isMonitoringOnly(long jarg1, Transport jarg1_, boolean jarg2) {
        return transport(jarg1).val("monitoring", false) && !transport(jarg1).val("playing", false);
    }

    @Implementation protected static void Transport_setPlayingAndMonitoring(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3) {
        transport(jarg1).set("playing", jarg2);
        transport(jarg1).set("monitoring", jarg3);
    }

    // Command history

    @Implementation protected static long CommandHistory_GetInstance() {
        return Engine.handle(session().history);
    }

    @Implementation protected static void CommandHistory_Clear(long jarg1, CommandHistory jarg1_) {
        session().history.done.clear();
        session().history.undone.clear();
    }

    @Implementation protected static boolean CommandHistory_Undo(long jarg1, CommandHistory jarg1_) {
        Engine.History h = session().history;
        if (h.done.isEmpty())
            return false;
        Engine.Cmd cmd = (Engine.Cmd) h.done.remove(h.done.size() - 1);
        if (!cmd.undo())
            return false;
        h.undone.add(cmd);
        return true;
    }

    @Implementation protected static boolean CommandHistory_Redo(long jarg1, CommandHistory jarg1_) {
        Engine.History h = session().history;
        if (h.undone.isEmpty())
            return false;
        Engine.Cmd cmd = (Engine.Cmd) h.undone.remove(h.undone.size() - 1);
        if (!cmd.redo())
            return false;
        h.done.add(cmd);
        return true;
    }

    // Commands: each new_*Command makes the engine's command; Execute runs it into the history.

    @Implementation protected static boolean Command_Execute(long jarg1, Command jarg1_, boolean jarg2) {
        return Engine.run(Engine.get(jarg1), !jarg2);
    }

    @Implementation protected static boolean Command_ExecuteSwigExplicitCommand(long jarg1, Command jarg1_, boolean jarg2) {
        return Engine.run(Engine.get(jarg1), !jarg2);
    }

    @Implementation protected static void delete_Command(long jarg1) {
        Engine.delete(jarg1);
    }

    /** Adds a track of a type at a place in the track list; undo removes it. */
    static final class AddTrack extends Engine.Cmd {
        final int nr;
        final int type;
        Engine.TrackObj track;

        AddTrack(int nr, int type) {
            this.nr = nr;
            this.type = type;
        }

        @Override boolean execute() {
            if (track == null)
                track = newTrack(type, project().tracks.size() + 1);
            project().tracks.add(Math.min(nr, project().tracks.size()), track);
            return true;
        }

        @Override boolean undo() {
            return project().tracks.remove(track);
        }
    }

    /** A new track of a TrackType value, named by its number. */
    static Engine.TrackObj newTrack(int type, int number) {
        String name = "Track " + number;
        switch (type) {
            case Engine.TrackObj.AUDIO:
                return new Engine.AudioTrackObj(name);
            case Engine.TrackObj.MIDI:
                return new Engine.MidiTrackObj(type, new Engine.MidiBusObj(name));
            default:
                return new Engine.SFTrackObj(type, name);
        }
    }

    @Implementation protected static long new_AddTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, boolean jarg4) {
        AddTrack cmd = new AddTrack(jarg2, jarg3);
        if (jarg4)
            Engine.run(cmd, true);
        return Engine.handle(cmd);
    }

    @Implementation protected static long AddTrackCommand_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static boolean AddTrackCommand__Execute(long jarg1, AddTrackCommand jarg1_) {
        return Engine.<Engine.Cmd>get(jarg1).execute();
    }

    @Implementation protected static void delete_AddTrackCommand(long jarg1) {
    }

    // Audio devices

    private static Engine.DeviceManager devices() {
        return session().devices;
    }

    private static Engine.Device device(long h) {
        return Engine.get(h);
    }

    @Implementation protected static long GlobalSession_getAudioDeviceManager(long jarg1, GlobalSession jarg1_) {
        return Engine.handle(devices());
    }

    @Implementation protected static long AudioDeviceManager_createAndroidDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, IntVector jarg2_, boolean jarg3) {
        Engine.Device d = new Engine.Device("Android", new ArrayList<Object>(Engine.list(jarg2)));
        d.set("android", true);
        devices().devices.add(d);
        return Engine.handle(d);
    }

    @Implementation protected static long AudioDeviceManager_getAndroidDevice(long jarg1, AudioDeviceManager jarg1_) {
        for (Engine.Device d : devices().devices)
            if (d.val("android", false))
                return Engine.handle(d);
        return 0;
    }

    @Implementation protected static long AudioDeviceManager_getAudioDevice(long jarg1, AudioDeviceManager jarg1_, int jarg2) {
        return Engine.handle(devices().devices.get(jarg2));
    }

    @Implementation protected static int AudioDeviceManager_getNumberOfDevices(long jarg1, AudioDeviceManager jarg1_) {
        return devices().devices.size();
    }

    @Implementation protected static long AudioDeviceManager_getCurrentInputDevice(long jarg1, AudioDeviceManager jarg1_) {
        return Engine.handle(devices().input);
    }

    @Implementation protected static long AudioDeviceManager_getCurrentOutputDevice(long jarg1, AudioDeviceManager jarg1_) {
        return Engine.handle(devices().output);
    }

    @Implementation protected static boolean AudioDeviceManager_isInputDeviceAndroid(long jarg1, AudioDeviceManager jarg1_) {
        return devices().input != null && devices().input.val("android", false);
    }

    @Implementation protected static boolean AudioDeviceManager_isOutputDeviceAndroid(long jarg1, AudioDeviceManager jarg1_) {
        return devices().output != null && devices().output.val("android", false);
    }

    @Implementation protected static long AudioDeviceManager_lookUpAudioDeviceByName(long jarg1, AudioDeviceManager jarg1_, String jarg2) {
        for (Engine.Device d : devices().devices)
            if (d.name.equals(jarg2))
                return Engine.handle(d);
        return 0;
    }

    @Implementation protected static void AudioDeviceManager_setCurrentInputDevice__SWIG_0(long jarg1, AudioDeviceManager jarg1_, int jarg2) {
        devices().input = devices().devices.get(jarg2);
    }

    @Implementation protected static void AudioDeviceManager_setCurrentInputDevice__SWIG_1(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_) {
        devices().input = device(jarg2);
    }

    @Implementation protected static void AudioDeviceManager_setCurrentOutputDevice__SWIG_0(long jarg1, AudioDeviceManager jarg1_, int jarg2) {
        devices().output = devices().devices.get(jarg2);
    }

    @Implementation protected static void AudioDeviceManager_setCurrentOutputDevice__SWIG_1(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_) {
        devices().output = device(jarg2);
    }

    @Implementation protected static long AEMAudioDevice_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static String AudioDevice_getName(long jarg1, AudioDevice jarg1_) {
        return device(jarg1).name;
    }

    @Implementation protected static long AudioDevice_getAvailableSampleRates(long jarg1, AudioDevice jarg1_) {
        return Engine.vector(device(jarg1).sampleRates);
    }

    @Implementation protected static long AudioDevice_getAvailableInputResolutions(long jarg1, AudioDevice jarg1_) {
        return Engine.vector(device(jarg1).resolutions);
    }

    @Implementation protected static long AudioDevice_getAvailableOutputResolutions(long jarg1, AudioDevice jarg1_) {
        return Engine.vector(device(jarg1).resolutions);
    }

    @Implementation protected static int AudioDevice_getSampleRate(long jarg1, AudioDevice jarg1_, int jarg2) {
        return (Integer) device(jarg1).sampleRates.get(jarg2);
    }

    @Implementation protected static int AudioDevice_getCurrentSampleRate(long jarg1, AudioDevice jarg1_) {
        return device(jarg1).sampleRate;
    }

    @Implementation protected static boolean AudioDevice_isSampleRateAvailable(long jarg1, AudioDevice jarg1_, int jarg2) {
        return device(jarg1).sampleRates.contains(jarg2);
    }

    @Implementation protected static boolean AudioDevice_setSampleRate(long jarg1, AudioDevice jarg1_, int jarg2) {
        if (!device(jarg1).sampleRates.contains(jarg2))
            return false;
        device(jarg1).sampleRate = jarg2;
        return true;
    }

    @Implementation protected static void AudioDevice_setSampleRateByIndex(long jarg1, AudioDevice jarg1_, int jarg2) {
        device(jarg1).sampleRate = (Integer) device(jarg1).sampleRates.get(jarg2);
    }

    @Implementation protected static int AudioDevice_getInputResolution(long jarg1, AudioDevice jarg1_, int jarg2) {
        return (Integer) device(jarg1).resolutions.get(jarg2);
    }

    @Implementation protected static int AudioDevice_getOutputResolution(long jarg1, AudioDevice jarg1_, int jarg2) {
        return (Integer) device(jarg1).resolutions.get(jarg2);
    }

    @Implementation protected static boolean AudioDevice_isInputResolutionAvailable(long jarg1, AudioDevice jarg1_, int jarg2) {
        return device(jarg1).resolutions.contains(jarg2);
    }

    @Implementation protected static boolean AudioDevice_isOutputResolutionAvailable(long jarg1, AudioDevice jarg1_, int jarg2) {
        return device(jarg1).resolutions.contains(jarg2);
    }

    @Implementation protected static int AudioDevice_getCurrentInputResolution(long jarg1, AudioDevice jarg1_) {
        return device(jarg1).inputResolution;
    }

    @Implementation protected static int AudioDevice_getCurrentOutputResolution(long jarg1, AudioDevice jarg1_) {
        return device(jarg1).outputResolution;
    }

    @Implementation protected static void AudioDevice_setInputResolution(long jarg1, AudioDevice jarg1_, int jarg2) {
        device(jarg1).inputResolution = jarg2;
    }

    @Implementation protected static void AudioDevice_setOutputResolution(long jarg1, AudioDevice jarg1_, int jarg2) {
        device(jarg1).outputResolution = jarg2;
    }

    @Implementation protected static void AudioDevice_setInputResolutionByIndex(long jarg1, AudioDevice jarg1_, int jarg2) {
        device(jarg1).inputResolution = (Integer) device(jarg1).resolutions.get(jarg2);
    }

    @Implementation protected static void AudioDevice_setOutputResolutionByIndex(long jarg1, AudioDevice jarg1_, int jarg2) {
        device(jarg1).outputResolution = (Integer) device(jarg1).resolutions.get(jarg2);
    }

    @Implementation protected static int AudioDevice_getNumberOfInputModes(long jarg1, AudioDevice jarg1_) {
        return device(jarg1).inputModes.size();
    }

    @Implementation protected static int AudioDevice_getNumberOfOutputModes(long jarg1, AudioDevice jarg1_) {
        return device(jarg1).outputModes.size();
    }

    @Implementation protected static long AudioDevice_getInputMode(long jarg1, AudioDevice jarg1_, int jarg2) {
        return Engine.handle(device(jarg1).inputModes.get(jarg2));
    }

    @Implementation protected static long AudioDevice_getOutputMode(long jarg1, AudioDevice jarg1_, int jarg2) {
        return Engine.handle(device(jarg1).outputModes.get(jarg2));
    }

    @Implementation protected static int AudioDevice_audioInputModeToIndex(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_) {
        return device(jarg1).inputModes.indexOf(Engine.get(jarg2));
    }

    @Implementation protected static int AudioDevice_audioOutputModeToIndex(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_) {
        return device(jarg1).outputModes.indexOf(Engine.get(jarg2));
    }

    @Implementation protected static long AudioDevice_getCurrentOutputMode(long jarg1, AudioDevice jarg1_) {
        return Engine.handle(device(jarg1).outputMode);
    }

    @Implementation protected static void AudioDevice_setCurrentOutputMode(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_) {
        device(jarg1).outputMode = Engine.get(jarg2);
    }

    @Implementation protected static void AudioDevice_setLastUsedInputMode(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_) {
        device(jarg1).lastInputMode = Engine.get(jarg2);
    }

    @Implementation protected static String AudioMode_getName(long jarg1, AudioMode jarg1_) {
        return Engine.<Engine.Mode>get(jarg1).name;
    }

    @Implementation protected static int AudioMode_getNumberOfChannels(long jarg1, AudioMode jarg1_) {
        return Engine.<Engine.Mode>get(jarg1).channels.size();
    }

    @Implementation protected static long AudioMode_getAudioChannelCombination(long jarg1, AudioMode jarg1_, int jarg2) {
        return Engine.handle(Engine.<Engine.Mode>get(jarg1).channels.get(jarg2));
    }

    @Implementation protected static int AudioMode_getIndexOfAudioChannel(long jarg1, AudioMode jarg1_, long jarg2, AudioChannel jarg2_) {
        return Engine.<Engine.Mode>get(jarg1).channels.indexOf(Engine.get(jarg2));
    }

    @Implementation protected static String AudioChannel_getName(long jarg1, AudioChannel jarg1_) {
        return Engine.<Engine.Channel>get(jarg1).name;
    }

    @Implementation protected static int AudioChannel_getTracks(long jarg1, AudioChannel jarg1_) {
        return Engine.<Engine.Channel>get(jarg1).tracks;
    }

    // Vectors: real lists; an object vector holds the engine objects, a value vector the values.

    @Implementation protected static long AudioBusVector_get(long jarg1, AudioBusVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long AudioBusVector_size(long jarg1, AudioBusVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long AudioChannelVector_get(long jarg1, AudioChannelVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long AudioChannelVector_size(long jarg1, AudioChannelVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long BusVector_get(long jarg1, BusVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long BusVector_size(long jarg1, BusVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static void ClipVector_add(long jarg1, ClipVector jarg1_, long jarg2, Clip jarg2_) { Engine.list(jarg1).add(Engine.get(jarg2)); }
    @Implementation protected static void DoubleVector_add(long jarg1, DoubleVector jarg1_, double jarg2) { Engine.list(jarg1).add(jarg2); }
    @Implementation protected static double DoubleVector_get(long jarg1, DoubleVector jarg1_, int jarg2) { return (Double) Engine.list(jarg1).get(jarg2); }
    @Implementation protected static long EqParmVector_get(long jarg1, EqParmVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long EqParmVector_size(long jarg1, EqParmVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static void FloatVector_add(long jarg1, FloatVector jarg1_, float jarg2) { Engine.list(jarg1).add(jarg2); }
    @Implementation protected static float FloatVector_get(long jarg1, FloatVector jarg1_, int jarg2) { return (Float) Engine.list(jarg1).get(jarg2); }
    @Implementation protected static long FloatVector_size(long jarg1, FloatVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long FxSendVector_get(long jarg1, FxSendVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long IVolumeControllerVector_get(long jarg1, IVolumeControllerVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long IVolumeControllerVector_size(long jarg1, IVolumeControllerVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static void IntVector_add(long jarg1, IntVector jarg1_, int jarg2) { Engine.list(jarg1).add(jarg2); }
    @Implementation protected static int IntVector_get(long jarg1, IntVector jarg1_, int jarg2) { return (Integer) Engine.list(jarg1).get(jarg2); }
    @Implementation protected static long IntVector_size(long jarg1, IntVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static void LongVector_add(long jarg1, LongVector jarg1_, int jarg2) { Engine.list(jarg1).add(jarg2); }
    @Implementation protected static long MIDIDeviceVector_get(long jarg1, MIDIDeviceVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long MIDIDeviceVector_size(long jarg1, MIDIDeviceVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static void MIDIEventPtrVector_add(long jarg1, MIDIEventPtrVector jarg1_, long jarg2, MIDIEvent jarg2_) { Engine.list(jarg1).add(Engine.get(jarg2)); }
    @Implementation protected static void MIDIEventPtrVector_clear(long jarg1, MIDIEventPtrVector jarg1_) { Engine.list(jarg1).clear(); }
    @Implementation protected static long MIDIEventPtrVector_get(long jarg1, MIDIEventPtrVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long MIDIEventPtrVector_size(long jarg1, MIDIEventPtrVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long MarkerEntryVector_get(long jarg1, MarkerEntryVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long MarkerEntryVector_size(long jarg1, MarkerEntryVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long MidiRegionVector_size(long jarg1, MidiRegionVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static void ParmVector_add(long jarg1, ParmVector jarg1_, long jarg2, Parm jarg2_) { Engine.list(jarg1).add(Engine.get(jarg2)); }
    @Implementation protected static long ParmVector_get(long jarg1, ParmVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long ParmVector_size(long jarg1, ParmVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long RTActionVector_get(long jarg1, RTActionVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long RTActionVector_size(long jarg1, RTActionVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long SampleVector_get(long jarg1, SampleVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long SampleVector_size(long jarg1, SampleVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static void StdStringVector_add(long jarg1, StdStringVector jarg1_, String jarg2) { Engine.list(jarg1).add(jarg2); }
    @Implementation protected static String StdStringVector_get(long jarg1, StdStringVector jarg1_, int jarg2) { return (String) Engine.list(jarg1).get(jarg2); }
    @Implementation protected static long StdStringVector_size(long jarg1, StdStringVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long TrackPtrVector_get(long jarg1, TrackPtrVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long TrackPtrVector_size(long jarg1, TrackPtrVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long USBSelectorUnitVector_get(long jarg1, USBSelectorUnitVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long USBSelectorUnitVector_size(long jarg1, USBSelectorUnitVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static long VIPresetVector_get(long jarg1, VIPresetVector jarg1_, int jarg2) { return Engine.handle(Engine.list(jarg1).get(jarg2)); }
    @Implementation protected static long VIPresetVector_size(long jarg1, VIPresetVector jarg1_) { return Engine.list(jarg1).size(); }
    @Implementation protected static void delete_AudioBusVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_AudioChannelVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_BusVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_ClipVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_DoubleVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_EqParmVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_FloatVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_FxSendVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_IVolumeControllerVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_IntVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_LongVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_MIDIDeviceVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_MIDIEventPtrVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_MarkerEntryVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_MidiRegionVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_ParmVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_RTActionVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_SampleVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_StdStringVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_TrackPtrVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_USBSelectorUnitVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static void delete_VIPresetVector(long jarg1) { Engine.delete(jarg1); }
    @Implementation protected static long new_AudioBusVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_AudioChannelVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_BusVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_ClipVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_DoubleVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_EqParmVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_FloatVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_FxSendVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_IVolumeControllerVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_IntVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_LongVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_MIDIDeviceVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_MIDIEventPtrVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_MarkerEntryVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_MidiRegionVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_ParmVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_RTActionVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_SampleVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_StdStringVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_TrackPtrVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_USBSelectorUnitVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
    @Implementation protected static long new_VIPresetVector__SWIG_0() { return Engine.handle(new ArrayList<Object>()); }
}

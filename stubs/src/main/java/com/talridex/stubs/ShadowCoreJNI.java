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
import java.util.List;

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

    /** The project's file name: its name, with ".prj" when an untitled project's name has none yet. */
    @Implementation protected static String Project_getFileName(long jarg1, Project jarg1_) {
        String name = project(jarg1).val("name", "");
        return name.endsWith(".prj") ? name : name + ".prj";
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
        return Engine.vector(markers(jarg1).all());
    }

    @Implementation protected static long Markers_AddLocator(long jarg1, Markers jarg1_, int jarg2, boolean jarg3, int jarg4, boolean jarg5, String jarg6) {
        Engine.Marker m = new Engine.Marker(jarg4 < 0 ? Markers_GetNewLocatorID(jarg1, null) : jarg4, Engine.MarkersObj.LOCATOR, jarg6, jarg2);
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
        return markers(jarg1).loopStart.visible && markers(jarg1).loopStop.visible;
    }

    @Implementation protected static void Markers_SetLoopMarkersVisible(long jarg1, Markers jarg1_, boolean jarg2) {
        markers(jarg1).loopStart.visible = jarg2;
        markers(jarg1).loopStop.visible = jarg2;
    }

    @Implementation protected static boolean Markers_GetUsePunch(long jarg1, Markers jarg1_) {
        return markers(jarg1).punch;
    }

    @Implementation protected static void Markers_SetPunchInOutFlag(long jarg1, Markers jarg1_, boolean jarg2) {
        markers(jarg1).punch = jarg2;
        markers(jarg1).punchIn.visible = jarg2;
        markers(jarg1).punchOut.visible = jarg2;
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
        Markers_SetLoopMarkersVisible(jarg1, null, true);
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

    /** Whether a clip (an audio track's piece, a MIDI track's region) lies at the frame or after it. */
    @Implementation protected static boolean Track_isClipPresentAtOrAfter(long jarg1, Track jarg1_, int jarg2) {
        if (track(jarg1) instanceof Engine.AudioTrackObj)
            for (Object p : ((Engine.AudioTrackObj) track(jarg1)).pieces)
                if (((Engine.PieceObj) p).offset + ((Engine.PieceObj) p).length() > jarg2)
                    return true;
        if (track(jarg1) instanceof Engine.MidiTrackObj)
            for (Object r : ((Engine.MidiTrackObj) track(jarg1)).regions)
                if (beatsToFrames(((Engine.RegionObj) r).endBeats) > jarg2)
                    return true;
        return false;
    }

    /** The end of the track's last clip or region, in seconds, by its type. */
    @Implementation protected static double Track_GetEndTime(long jarg1, Track jarg1_) {
        return track(jarg1) instanceof Engine.AudioTrackObj ? AudioTrack_GetEndTime(jarg1, null) : track(jarg1) instanceof Engine.MidiTrackObj ? MidiTrack_GetEndTime(jarg1, null) : 0;
    }

    @Implementation protected static void Track_InitRecLevels(long jarg1, Track jarg1_) {
        for (float[] a : new float[][] {track(jarg1).recLevel, track(jarg1).recPeak, track(jarg1).recPeakHold})
            java.util.Arrays.fill(a, 0);
    }

    @Implementation protected static float[] Track_RecLevel_get(long jarg1, Track jarg1_) {
        return track(jarg1).recLevel.clone();
    }

    @Implementation protected static float[] Track_RecPeakValues_get(long jarg1, Track jarg1_) {
        return track(jarg1).recPeak.clone();
    }

    @Implementation protected static float[] Track_RecPeakHoldValues_get(long jarg1, Track jarg1_) {
        return track(jarg1).recPeakHold.clone();
    }

    @Implementation protected static float[] Track_RecReductionFactor_get(long jarg1, Track jarg1_) {
        return track(jarg1).recReduction.clone();
    }

    @Implementation protected static void Track_SetRecLevel(long jarg1, Track jarg1_, int jarg2, float jarg3) {
        track(jarg1).recLevel[jarg2] = jarg3;
    }

    @Implementation protected static void Track_SetRecPeakValue(long jarg1, Track jarg1_, int jarg2, float jarg3) {
        track(jarg1).recPeak[jarg2] = jarg3;
    }

    @Implementation protected static void Track_SetRecPeakHoldValue(long jarg1, Track jarg1_, int jarg2, float jarg3) {
        track(jarg1).recPeakHold[jarg2] = jarg3;
    }

    @Implementation protected static void Track_SetRecReductionFactor(long jarg1, Track jarg1_, int jarg2, float jarg3) {
        track(jarg1).recReduction[jarg2] = jarg3;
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
        Engine.BusObj b = bus(jarg1);
        return Engine.handle(b.automationMode != null ? b.automationMode : b.parms().get(0));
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
        setValue(jarg1, jarg2, jarg4);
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

    @Implementation protected static double Parm_getExp(long jarg1, Parm jarg1_) {
        return 1;
    }

    // Buses: the track buses, the master bus and group buses, their connections and meters

    private static Engine.AudioBusObj audioBus(long h) {
        return Engine.get(h);
    }

    /** The bus a bus plays into: its own, else the master bus unless disconnected or sent to a device channel. */
    static Engine.BusObj connectedBus(Engine.BusObj b) {
        Engine.BusObj master = project().masterBuses.get(0);
        if (b.output != null || b.outputChannel != null || b.disconnected || b == master)
            return b.output;
        return master;
    }

    @Implementation protected static long Project_getTrackBusList(long jarg1, Project jarg1_) {
        List<Object> buses = new ArrayList<>();
        for (Engine.TrackObj t : project(jarg1).tracks)
            buses.add(t.bus);
        return Engine.vector(buses);
    }

    @Implementation protected static long Project_getMasterBusList(long jarg1, Project jarg1_) {
        return Engine.vector(project(jarg1).masterBuses);
    }

    @Implementation protected static long GetMasterBusListAsBus() {
        return Engine.vector(project().masterBuses);
    }

    @Implementation protected static long Project_getMasterBus(long jarg1, Project jarg1_) {
        return Engine.handle(project(jarg1).masterBuses.get(0));
    }

    @Implementation protected static long Project_createNewAudioBus(long jarg1, Project jarg1_, boolean jarg2) {
        Engine.AudioBusObj b = new Engine.AudioBusObj("Bus " + project(jarg1).masterBuses.size());
        project(jarg1).masterBuses.add(b);
        return Engine.handle(b);
    }

    /** Deletes the group bus at an index of the master bus list; what played into it goes to the master bus. */
    @Implementation protected static void Project_deleteAudioBus(long jarg1, Project jarg1_, long jarg2) {
        Engine.BusObj gone = project(jarg1).masterBuses.remove((int) jarg2);
        List<Engine.BusObj> all = new ArrayList<>(project(jarg1).masterBuses);
        for (Engine.TrackObj t : project(jarg1).tracks)
            all.add(t.bus);
        for (Engine.BusObj b : all) {
            if (b.output == gone)
                b.output = null;
            if (b instanceof Engine.AudioBusObj)
                for (Engine.FxSendObj s : ((Engine.AudioBusObj) b).sends)
                    if (s.dest == gone)
                        s.dest = null;
        }
    }

    @Implementation protected static long Project_getBusByNumberIncludingGroups(long jarg1, Project jarg1_, int jarg2) {
        List<Engine.TrackObj> tracks = project(jarg1).tracks;
        return Engine.handle(jarg2 < tracks.size() ? tracks.get(jarg2).bus : project(jarg1).masterBuses.get(jarg2 - tracks.size()));
    }

    /** Solo of one bus; the track buses not soloed are muted by solo while any is soloed. */
    @Implementation protected static void Project_setSoloRealTime(long jarg1, Project jarg1_, boolean jarg2, long jarg3, Bus jarg3_) {
        bus(jarg3).solo.value = jarg2 ? 1 : 0;
        boolean any = false;
        for (Engine.TrackObj t : project(jarg1).tracks)
            any |= t.bus.solo.value > 0.5;
        for (Engine.TrackObj t : project(jarg1).tracks)
            t.bus.muteBySolo.value = any && t.bus.solo.value < 0.5 ? 1 : 0;
    }

    @Implementation protected static long CastToSFBus__SWIG_1(long jarg1, Bus jarg1_) {
        return Engine.cast(jarg1, Engine.SFBusObj.class);
    }

    @Implementation protected static long SFBus_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long MidiBus_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long MidiBus_GetMidiVolumeParm(long jarg1, MidiBus jarg1_) {
        return Engine.handle(Engine.<Engine.MidiBusObj>get(jarg1).midiVolume);
    }

    @Implementation protected static long MidiBus_GetMidiPanningParm(long jarg1, MidiBus jarg1_) {
        return Engine.handle(Engine.<Engine.MidiBusObj>get(jarg1).midiPanning);
    }

    @Implementation protected static long MidiBus_GetMidiMuteParm(long jarg1, MidiBus jarg1_) {
        return Engine.handle(Engine.<Engine.MidiBusObj>get(jarg1).midiMute);
    }

    @Implementation protected static long MidiBus_GetMidiTrack(long jarg1, MidiBus jarg1_) {
        for (Engine.TrackObj t : project().tracks)
            if (t.bus == bus(jarg1))
                return Engine.handle(t);
        return 0;
    }

    @Implementation protected static String Bus_GetConnectedToName(long jarg1, Bus jarg1_) {
        return connectedToName(bus(jarg1));
    }

    @Implementation protected static String AudioBus_GetConnectedToName(long jarg1, AudioBus jarg1_) {
        return connectedToName(bus(jarg1));
    }

    /** The name of the bus or device channel a bus plays into; the master bus plays into the output device. */
    static String connectedToName(Engine.BusObj b) {
        Engine.BusObj to = connectedBus(b);
        if (to != null)
            return to.name;
        if (b.outputChannel != null)
            return b.outputChannel.name;
        if (b == project().masterBuses.get(0) && devices().output != null)
            return devices().output.name;
        return "";
    }

    @Implementation protected static long AudioBus_m_ConnectedBus_get(long jarg1, AudioBus jarg1_) {
        return Engine.handle(connectedBus(bus(jarg1)));
    }

    @Implementation protected static int AudioBus_ConnectTo(long jarg1, AudioBus jarg1_, long jarg2, AudioBus jarg2_) {
        bus(jarg1).output = bus(jarg2);
        bus(jarg1).outputChannel = null;
        bus(jarg1).disconnected = false;
        return 0;
    }

    @Implementation protected static int AudioBus_ConnectToSink(long jarg1, AudioBus jarg1_, long jarg2, AudioDevice jarg2_, long jarg3, AudioChannel jarg3_) {
        bus(jarg1).output = null;
        bus(jarg1).outputChannel = Engine.get(jarg3);
        bus(jarg1).disconnected = true;
        return 0;
    }

    @Implementation protected static void AudioBus_Disconnect(long jarg1, AudioBus jarg1_) {
        bus(jarg1).output = null;
        bus(jarg1).outputChannel = null;
        bus(jarg1).disconnected = true;
    }

    @Implementation protected static long AudioBus_getOutputDeviceAudioChannel(long jarg1, AudioBus jarg1_) {
        return Engine.handle(bus(jarg1).outputChannel);
    }

    @Implementation protected static void AudioBus_setOutputDeviceAudioChannel(long jarg1, AudioBus jarg1_, long jarg2, AudioChannel jarg2_) {
        bus(jarg1).outputChannel = Engine.get(jarg2);
    }

    /** The channel combinations of a mode that take a number of tracks (2: the stereo pairs a bus can play into); all of them for -1. */
    @Implementation protected static long AudioMode_getChannels(long jarg1, AudioMode jarg1_, int jarg2) {
        List<Object> channels = new ArrayList<>();
        for (Engine.Channel c : Engine.<Engine.Mode>get(jarg1).channels)
            if (jarg2 < 0 || c.tracks == jarg2)
                channels.add(c);
        return Engine.vector(channels);
    }

    /** True when a connection from the first bus into the second would make a loop. */
    @Implementation protected static boolean CheckForRecursion(long jarg1, AudioBus jarg1_, long jarg2, AudioBus jarg2_) {
        for (Engine.BusObj b = bus(jarg2); b != null; b = connectedBus(b))
            if (b == bus(jarg1))
                return true;
        return false;
    }

    @Implementation protected static float[] Bus_Peak_get(long jarg1, Bus jarg1_) {
        return bus(jarg1).peak;
    }

    @Implementation protected static float[] Bus_PeakHold_get(long jarg1, Bus jarg1_) {
        return bus(jarg1).peakHold;
    }

    @Implementation protected static void Bus_ResetPeakValues(long jarg1, Bus jarg1_) {
        java.util.Arrays.fill(bus(jarg1).peak, 0);
        java.util.Arrays.fill(bus(jarg1).peakHold, 0);
    }

    /** A block played from a frame on: each track bus keeps its peak, the master bus the peak of their sum after the tracks' faders (both before their own fader). */
    static void meter(int from, int frames) {
        float[] sum = new float[frames * 2];
        for (int n = 0; n < project().tracks.size(); n++) {
            Engine.BusObj b = project().tracks.get(n).bus;
            short[] d = mix(from, frames, n);
            float g = (float) dBToLinear(b.volume.value);
            for (int i = 0; i < d.length; i++) {
                sum[i] += d[i] / 32768f * g;
                b.played[i & 1] = Math.max(b.played[i & 1], Math.abs(d[i] / 32768f));
            }
        }
        Engine.BusObj m = project().masterBuses.get(0);
        for (int i = 0; i < sum.length; i++)
            m.played[i & 1] = Math.max(m.played[i & 1], Math.abs(sum[i]));
    }

    /** The meters show what was played since the last call, after the fader (each hold keeps its highest); with auto master reduction a master past full scale turns its volume down by as much. */
    @Implementation protected static void UpdatePeaks(boolean jarg1) {
        List<Engine.BusObj> buses = new ArrayList<>(project().masterBuses);
        for (Engine.TrackObj t : project().tracks)
            buses.add(t.bus);
        for (Engine.BusObj b : buses)
            for (int c = 0; c < 2; c++) {
                b.peak[c] = b.played[c] * (float) dBToLinear(b.volume.value);
                b.peakHold[c] = Math.max(b.peakHold[c], b.peak[c]);
                b.played[c] = 0;
            }
        Engine.BusObj m = buses.get(0);
        if (jarg1 && Math.max(m.peak[0], m.peak[1]) > 1)
            m.volume.value = Math.max(m.volume.min, m.volume.value - LinearTodB(Math.max(m.peak[0], m.peak[1])));
    }

    @Implementation protected static long AudioBus_m_EqParms_get(long jarg1, AudioBus jarg1_) {
        return Engine.vector(audioBus(jarg1).eq);
    }

    @Implementation protected static long getAllVolumeControllers() {
        return Engine.vector(session().volumeControllers);
    }

    @Implementation protected static long getAllSelectorUnits() {
        return Engine.vector(session().selectorUnits);
    }

    // FX sends: a bus's sends, their levels (linear) and the group buses they send to

    private static Engine.FxSendObj send(long bus, long n) {
        return audioBus(bus).sends.get((int) n);
    }

    @Implementation protected static long AudioBus_m_FxSends_get(long jarg1, AudioBus jarg1_) {
        return Engine.vector(audioBus(jarg1).sends);
    }

    @Implementation protected static long AudioBus_GetNrOfFxSends(long jarg1, AudioBus jarg1_) {
        return audioBus(jarg1).sends.size();
    }

    @Implementation protected static long AudioBus_AddFxSend(long jarg1, AudioBus jarg1_) {
        audioBus(jarg1).sends.add(new Engine.FxSendObj(audioBus(jarg1).sends.size() + 1));
        return audioBus(jarg1).sends.size() - 1;
    }

    @Implementation protected static boolean AudioBus_ConnectSendTo(long jarg1, AudioBus jarg1_, long jarg2, long jarg3, AudioBus jarg3_) {
        send(jarg1, jarg2).dest = bus(jarg3);
        return true;
    }

    @Implementation protected static void AudioBus_DisconnectSend(long jarg1, AudioBus jarg1_, long jarg2) {
        send(jarg1, jarg2).dest = null;
    }

    @Implementation protected static long AudioBus_GetSendDestination(long jarg1, AudioBus jarg1_, long jarg2) {
        return Engine.handle(send(jarg1, jarg2).dest);
    }

    @Implementation protected static String AudioBus_GetSendDestName(long jarg1, AudioBus jarg1_, long jarg2) {
        Engine.BusObj dest = send(jarg1, jarg2).dest;
        return dest != null ? dest.name : "";
    }

    @Implementation protected static void AudioBus_SetSendVolume(long jarg1, AudioBus jarg1_, long jarg2, double jarg3) {
        send(jarg1, jarg2).volume.value = jarg3;
    }

    @Implementation protected static double AudioBus_GetSendVolume(long jarg1, AudioBus jarg1_, long jarg2) {
        return send(jarg1, jarg2).volume.value;
    }

    @Implementation protected static void AudioBus_SetPreFader__SWIG_0(long jarg1, AudioBus jarg1_, long jarg2, boolean jarg3) {
        send(jarg1, jarg2).preFader = jarg3;
    }

    @Implementation protected static boolean AudioBus_GetPreFader(long jarg1, AudioBus jarg1_, long jarg2) {
        return send(jarg1, jarg2).preFader;
    }

    @Implementation protected static long FxSend_m_DestBus_get(long jarg1, FxSend jarg1_) {
        return Engine.handle(Engine.<Engine.FxSendObj>get(jarg1).dest);
    }

    @Implementation protected static long FxSend_m_SendVolumeParm_get(long jarg1, FxSend jarg1_) {
        return Engine.handle(Engine.<Engine.FxSendObj>get(jarg1).volume);
    }

    @Implementation protected static long FxSendVector_size(long jarg1, FxSendVector jarg1_) {
        return Engine.list(jarg1).size();
    }

    // Inserts: a bus's insert slots and the effects in them (Engine.plugins; no signal processing)

    private static Engine.InsertSlot slot(long bus, long n) {
        return audioBus(bus).inserts.get((int) n);
    }

    private static Engine.InsertObj insert(long h) {
        return Engine.get(h);
    }

    @Implementation protected static long AudioBus_GetNrOfInsertFxSlots(long jarg1, AudioBus jarg1_) {
        return audioBus(jarg1).inserts.size();
    }

    @Implementation protected static int AudioBus_AddInsertFxSlot(long jarg1, AudioBus jarg1_) {
        audioBus(jarg1).inserts.add(new Engine.InsertSlot());
        return audioBus(jarg1).inserts.size() - 1;
    }

    @Implementation protected static long AudioBus_GetInsertFxSlot(long jarg1, AudioBus jarg1_, long jarg2) {
        return Engine.handle(slot(jarg1, jarg2));
    }

    @Implementation protected static long AudioBus_GetInsertFx(long jarg1, AudioBus jarg1_, long jarg2) {
        return Engine.handle(slot(jarg1, jarg2).insert);
    }

    @Implementation protected static String AudioBus_GetInsertFxName(long jarg1, AudioBus jarg1_, long jarg2) {
        Engine.InsertObj fx = slot(jarg1, jarg2).insert;
        return fx != null ? fx.plugin.fxName : "";
    }

    /** Loads the effect of a plugin file into a slot; false when the file is no known plugin. */
    @Implementation protected static boolean AudioBus_SetInsertFx2__SWIG_0(long jarg1, AudioBus jarg1_, long jarg2, String jarg3, int jarg4) {
        Engine.Plugin plugin = Engine.plugin(jarg3);
        if (plugin == null || !new java.io.File(jarg3).isFile())
            return false;
        slot(jarg1, jarg2).insert = new Engine.InsertObj(jarg3, plugin);
        slot(jarg1, jarg2).enabled = true;
        return true;
    }

    @Implementation protected static void AudioBus_EnableInsertFx(long jarg1, AudioBus jarg1_, boolean jarg2, long jarg3) {
        slot(jarg1, jarg3).enabled = jarg2;
    }

    @Implementation protected static void AudioBus_DeleteInsertFx(long jarg1, AudioBus jarg1_, long jarg2, boolean jarg3) {
        slot(jarg1, jarg2).insert = null;
    }

    @Implementation protected static boolean InsertSlot_m_Enabled_get(long jarg1, InsertSlot jarg1_) {
        return Engine.<Engine.InsertSlot>get(jarg1).enabled;
    }

    @Implementation protected static String eXtreamInsert_getFxName(String jarg1) {
        Engine.Plugin plugin = Engine.plugin(jarg1);
        return plugin != null ? plugin.fxName : null;
    }

    @Implementation protected static long CastToeXtreamInsert(long jarg1, Insert jarg1_) {
        return Engine.cast(jarg1, Engine.InsertObj.class);
    }

    @Implementation protected static long eXtreamInsert_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    /** The plugin file the effect was loaded from (a project saves it, and loads the effect from it again). */
    @Implementation protected static long eXtreamInsert_GetPlugInFileName(long jarg1, eXtreamInsert jarg1_) {
        return new_ESDFileName__SWIG_0(insert(jarg1).file);
    }

    @Implementation protected static String eXtreamInsert_getFxButtonName(long jarg1, eXtreamInsert jarg1_) {
        return insert(jarg1).plugin.buttonName;
    }

    @Implementation protected static String eXtreamInsert_getUIClassName(long jarg1, eXtreamInsert jarg1_) {
        return insert(jarg1).plugin.uiClass;
    }

    @Implementation protected static String eXtreamInsert_getPC(long jarg1, eXtreamInsert jarg1_) {
        return insert(jarg1).plugin.pc;
    }

    /** Whether a bought effect pack's key can be read: nothing is ever bought here. */
    @Implementation protected static boolean eXtreamInsert_isReadable(long jarg1, eXtreamInsert jarg1_, String jarg2) {
        return false;
    }

    @Implementation protected static long Insert_getComponentID(long jarg1, Insert jarg1_) {
        return jarg1;
    }

    @Implementation protected static boolean Insert_getMute(long jarg1, Insert jarg1_) {
        return insert(jarg1).mute;
    }

    @Implementation protected static void Insert_setMute(long jarg1, Insert jarg1_, boolean jarg2) {
        insert(jarg1).mute = jarg2;
    }

    @Implementation protected static long Insert_GetParms(long jarg1, Insert jarg1_) {
        return Engine.vector(insert(jarg1).parms);
    }

    @Implementation protected static String Insert_getParmName(long jarg1, Insert jarg1_, int jarg2) {
        return insert(jarg1).parms.get(jarg2).name;
    }

    @Implementation protected static String Insert_getCurrentValueLabel(long jarg1, Insert jarg1_, int jarg2) {
        return String.format((java.util.Locale) null, "%.2f", insert(jarg1).parms.get(jarg2).value);
    }

    @Implementation protected static String Insert_getUnitName(long jarg1, Insert jarg1_, int jarg2) {
        return "";
    }

    @Implementation protected static String Insert_setParmValue(long jarg1, Insert jarg1_, int jarg2, double jarg3) {
        insert(jarg1).parms.get(jarg2).value = jarg3;
        return Insert_getCurrentValueLabel(jarg1, jarg1_, jarg2);
    }

    @Implementation protected static void Insert_getInOutVolume(long jarg1, Insert jarg1_, int jarg2, double[] jarg3, double[] jarg4) {
        jarg3[0] = 0;
        jarg4[0] = 0;
    }

    @Implementation protected static long CastToeXtreamParm(long jarg1, Parm jarg1_) {
        for (Engine.InsertObj fx : allInserts())
            if (fx.parms.contains(parm(jarg1)))
                return jarg1;
        return 0;
    }

    @Implementation protected static long eXtreamParm_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static double eXtreamParm_GetValue(long jarg1, eXtreamParm jarg1_) {
        return parm(jarg1).value;
    }

    @Implementation protected static long eXtreamParm_m_eXtreamInsert_get(long jarg1, eXtreamParm jarg1_) {
        for (Engine.InsertObj fx : allInserts())
            if (fx.parms.contains(parm(jarg1)))
                return Engine.handle(fx);
        return 0;
    }

    @Implementation protected static int eXtreamParm_m_parmNr_get(long jarg1, eXtreamParm jarg1_) {
        return insert(eXtreamParm_m_eXtreamInsert_get(jarg1, null)).parms.indexOf(parm(jarg1));
    }

    /** Parameter values are floats from 0 to 1. */
    @Implementation protected static int Insert_getParameterType(long jarg1, Insert jarg1_, int jarg2) {
        return 1;
    }

    @Implementation protected static void Insert_getParameterMinMaxFloat(long jarg1, Insert jarg1_, int jarg2, float[] jarg3, float[] jarg4) {
        jarg3[0] = 0;
        jarg4[0] = 1;
    }

    // Effect presets: a name and the parameter values (the program keeps them in XML files)

    @Implementation protected static long Preset_getNewPreset() {
        return Engine.handle(new Engine.Obj());
    }

    @Implementation protected static String Preset_m_presetName_get(long jarg1, Preset jarg1_) {
        return Engine.<Engine.Obj>get(jarg1).val("name", "");
    }

    @Implementation protected static void Preset_m_presetName_set(long jarg1, Preset jarg1_, String jarg2) {
        Engine.<Engine.Obj>get(jarg1).set("name", jarg2);
    }

    @Implementation protected static long Preset_m_presetValues_get(long jarg1, Preset jarg1_) {
        return Engine.handle(Engine.<Engine.Obj>get(jarg1).val("values", new ArrayList<Object>()));
    }

    @Implementation protected static void Preset_m_presetValues_set(long jarg1, Preset jarg1_, long jarg2, FloatVector jarg2_) {
        Engine.<Engine.Obj>get(jarg1).set("values", new ArrayList<Object>(Engine.list(jarg2)));
    }

    @Implementation protected static void delete_Preset(long jarg1) {
        Engine.delete(jarg1);
    }

    /** The effects in all buses' slots. */
    static List<Engine.InsertObj> allInserts() {
        List<Engine.BusObj> buses = new ArrayList<>(project().masterBuses);
        for (Engine.TrackObj t : project().tracks)
            buses.add(t.bus);
        List<Engine.InsertObj> all = new ArrayList<>();
        for (Engine.BusObj b : buses)
            if (b instanceof Engine.AudioBusObj)
                for (Engine.InsertSlot s : ((Engine.AudioBusObj) b).inserts)
                    if (s.insert != null)
                        all.add(s.insert);
        return all;
    }

    // Automation: the project's read/touch mode; each parameter's entries (time in seconds, value)

    @Implementation protected static long Project_getAutomation(long jarg1, Project jarg1_) {
        return Engine.handle(project(jarg1).automation);
    }

    @Implementation protected static boolean Automation_getTouchMode(long jarg1, Automation jarg1_) {
        return Engine.<Engine.Obj>get(jarg1).val("touch", false);
    }

    @Implementation protected static void Automation_setTouchMode(long jarg1, Automation jarg1_, boolean jarg2) {
        Engine.<Engine.Obj>get(jarg1).set("touch", jarg2);
    }

    private static Engine.AutoEntry entry(long h) {
        return Engine.get(h);
    }

    @Implementation protected static boolean Parm_IsAutomatable(long jarg1, Parm jarg1_) {
        return true;
    }

    @Implementation protected static long Parm_AddAutomationEntry(long jarg1, Parm jarg1_, double jarg2, double jarg3) {
        Engine.AutoEntry e = new Engine.AutoEntry(jarg2, jarg3);
        Engine.addEntry(parm(jarg1), e);
        return Engine.handle(e);
    }

    @Implementation protected static void Parm_AddAutomationRecordingEntry(long jarg1, Parm jarg1_, double jarg2, double jarg3) {
        Engine.addEntry(parm(jarg1), new Engine.AutoEntry(jarg2, jarg3));
    }

    /** The first entry within a span of time and values. */
    @Implementation protected static long Parm_FindAutomationEvent(long jarg1, Parm jarg1_, double jarg2, double jarg3, double jarg4, double jarg5) {
        for (Engine.AutoEntry e : parm(jarg1).entries)
            if (e.time >= jarg2 && e.time <= jarg4 && e.data >= jarg3 && e.data <= jarg5)
                return Engine.handle(e);
        return 0;
    }

    @Implementation protected static int Parm_GetIndexOfAutomationEntry(long jarg1, Parm jarg1_, long jarg2, AutomationEntry jarg2_) {
        return parm(jarg1).entries.indexOf(entry(jarg2));
    }

    /** Moves an entry to a new time and value. */
    @Implementation protected static void Parm_HandleAutoChange(long jarg1, Parm jarg1_, long jarg2, AutomationEntry jarg2_, double jarg3, double jarg4) {
        Engine.AutoEntry e = entry(jarg2);
        parm(jarg1).entries.remove(e);
        e.time = jarg3;
        e.data = jarg4;
        Engine.addEntry(parm(jarg1), e);
    }

    @Implementation protected static void Parm_RemoveEventEntryByIndex(long jarg1, Parm jarg1_, int jarg2) {
        parm(jarg1).entries.remove(jarg2);
    }

    @Implementation protected static boolean Parm_hasAutomationEntries(long jarg1, Parm jarg1_) {
        return !parm(jarg1).entries.isEmpty();
    }

    @Implementation protected static void Parm_SetAutoIterator(long jarg1, Parm jarg1_, int jarg2) {
        parm(jarg1).iterator = jarg2;
    }

    @Implementation protected static void Parm_IncrementAutoIterator(long jarg1, Parm jarg1_) {
        parm(jarg1).iterator++;
    }

    @Implementation protected static long Parm_getAutoEntry(long jarg1, Parm jarg1_) {
        Engine.ParmObj p = parm(jarg1);
        return p.iterator < p.entries.size() ? Engine.handle(p.entries.get(p.iterator)) : 0;
    }

    @Implementation protected static long Parm_getCurrentAutoEntry(long jarg1, Parm jarg1_) {
        return Engine.handle(parm(jarg1).current);
    }

    @Implementation protected static void Parm_setCurrentAutoEntry(long jarg1, Parm jarg1_, long jarg2, AutomationEntry jarg2_) {
        parm(jarg1).current = entry(jarg2);
    }

    @Implementation protected static double AutomationEntry_StartTime_get(long jarg1, AutomationEntry jarg1_) {
        return entry(jarg1).time;
    }

    @Implementation protected static double AutomationEntry_Data_get(long jarg1, AutomationEntry jarg1_) {
        return entry(jarg1).data;
    }

    @Implementation protected static void AutomationEntry_Data_set(long jarg1, AutomationEntry jarg1_, double jarg2) {
        entry(jarg1).data = jarg2;
    }

    // Automation commands: add, delete, move an entry of a parameter, clear them all; undone and redone

    /** Changes a parameter's entries; undo puts back the entries it had before. */
    abstract static class AutomationCmd extends Engine.Cmd {
        final Engine.ParmObj parm;
        List<Engine.AutoEntry> before;

        AutomationCmd(long parm) {
            this.parm = parm(parm);
        }

        abstract void change();

        @Override boolean execute() {
            before = new ArrayList<>(parm.entries);
            change();
            return true;
        }

        @Override boolean undo() {
            List<Engine.AutoEntry> after = new ArrayList<>(parm.entries);
            parm.entries.clear();
            parm.entries.addAll(before);
            before = after;
            parm.current = null;
            return true;
        }

        @Override boolean redo() {
            return undo();
        }
    }

    static long command(AutomationCmd cmd, boolean executeImmediately) {
        if (executeImmediately)
            cmd.ran = cmd.execute();
        return Engine.handle(cmd);
    }

    @Implementation protected static long new_AddAutomationEventCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, Parm jarg3_, double jarg4, double jarg5, boolean jarg6) {
        return command(new AutomationCmd(jarg3) {
            @Override void change() {
                Engine.AutoEntry e = new Engine.AutoEntry(jarg4, jarg5);
                set("added", e);
                Engine.addEntry(parm, e);
            }
        }, jarg6);
    }

    @Implementation protected static long AddAutomationEventCommand_getLastAddedEntry(long jarg1, AddAutomationEventCommand jarg1_) {
        return Engine.handle(Engine.<Engine.Cmd>get(jarg1).val("added", null));
    }

    @Implementation protected static long new_DeleteAutomationEventCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, Parm jarg3_, long jarg4, AutomationEntry jarg4_, boolean jarg5) {
        Engine.AutoEntry e = entry(jarg4);
        return command(new AutomationCmd(jarg3) {
            @Override void change() {
                parm.entries.remove(e);
            }
        }, jarg5);
    }

    /** Moves an entry from its old time and value (jarg5, jarg7) to the new ones (jarg6, jarg8). */
    @Implementation protected static long new_MoveAutomationEventCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, Parm jarg3_, long jarg4, AutomationEntry jarg4_, double jarg5, double jarg6, double jarg7, double jarg8, boolean jarg9) {
        Engine.AutoEntry e = entry(jarg4);
        Engine.Cmd cmd = new Engine.Cmd() {
            @Override boolean execute() {
                Parm_HandleAutoChange(jarg3, null, Engine.handle(e), null, jarg6, jarg8);
                return true;
            }

            @Override boolean undo() {
                Parm_HandleAutoChange(jarg3, null, Engine.handle(e), null, jarg5, jarg7);
                return true;
            }
        };
        if (jarg9)
            cmd.ran = cmd.execute();
        return Engine.handle(cmd);
    }

    @Implementation protected static long new_ClearAutomationEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, Parm jarg3_, boolean jarg4) {
        return command(new AutomationCmd(jarg3) {
            @Override void change() {
                parm.entries.clear();
            }
        }, jarg4);
    }

    @Implementation protected static long AddAutomationEventCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static boolean AddAutomationEventCommand__Execute(long jarg1, AddAutomationEventCommand jarg1_) { return Engine.<Engine.Cmd>get(jarg1).execute(); }
    @Implementation protected static void delete_AddAutomationEventCommand(long jarg1) { }
    @Implementation protected static long DeleteAutomationEventCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static boolean DeleteAutomationEventCommand__Execute(long jarg1, DeleteAutomationEventCommand jarg1_) { return Engine.<Engine.Cmd>get(jarg1).execute(); }
    @Implementation protected static void delete_DeleteAutomationEventCommand(long jarg1) { }
    @Implementation protected static long MoveAutomationEventCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static boolean MoveAutomationEventCommand__Execute(long jarg1, MoveAutomationEventCommand jarg1_) { return Engine.<Engine.Cmd>get(jarg1).execute(); }
    @Implementation protected static void delete_MoveAutomationEventCommand(long jarg1) { }
    @Implementation protected static long ClearAutomationEventsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static boolean ClearAutomationEventsCommand__Execute(long jarg1, ClearAutomationEventsCommand jarg1_) { return Engine.<Engine.Cmd>get(jarg1).execute(); }
    @Implementation protected static void delete_ClearAutomationEventsCommand(long jarg1) { }

    // Parameters: values as set; dB conversions

    @Implementation protected static double LinearTodB(double jarg1) {
        return 20 * Math.log10(jarg1);
    }

    @Implementation protected static double dBToLinear(double jarg1) {
        return Math.pow(10, jarg1 / 20);
    }

    /** Pixels below the 0 dB line of a fader whose height pixels reach down to silence; the position follows the square root of the gain. */
    @Implementation protected static int dBToPixel(int jarg1, double jarg2) {
        return (int) Math.round(jarg1 * (1 - Math.sqrt(dBToLinear(jarg2))));
    }

    /** The inverse of dBToPixel; at or beyond silence -1000 dB. */
    @Implementation protected static double PixelTodB(int jarg1, int jarg2) {
        double root = 1 - jarg1 / (double) jarg2;
        return root > 0 ? LinearTodB(root * root) : -1000;
    }

    /** A parameter set from the screen; with record set (touch automation while playing) its value is also recorded. */
    static void setValue(long h, double value, boolean record) {
        parm(h).value = value;
        if (record)
            Engine.addEntry(parm(h), new Engine.AutoEntry(project().markers.time.frames / (double) GetMainSampleRate(), value));
    }

    // the parameter kinds: their upcasts and SetValue overloads

    @Implementation protected static long VolumeParm_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static void VolumeParm_SetValue__SWIG_0(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) { setValue(jarg1, jarg2, false); }
    @Implementation protected static void VolumeParm_SetValue__SWIG_1(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) { setValue(jarg1, jarg2, jarg4); }
    @Implementation protected static void VolumeParm_SetValue__SWIG_3(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3) { setValue(jarg1, jarg2, false); }
    @Implementation protected static long PanningParm_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static void PanningParm_SetValue__SWIG_0(long jarg1, PanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) { setValue(jarg1, jarg2, false); }
    @Implementation protected static void PanningParm_SetValue__SWIG_1(long jarg1, PanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) { setValue(jarg1, jarg2, jarg4); }
    @Implementation protected static void PanningParm_SetValue__SWIG_3(long jarg1, PanningParm jarg1_, double jarg2, boolean jarg3) { setValue(jarg1, jarg2, false); }
    @Implementation protected static long SoloParm_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static void SoloParm_SetValue__SWIG_0(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) { setValue(jarg1, jarg2, false); }
    @Implementation protected static void SoloParm_SetValue__SWIG_1(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) { setValue(jarg1, jarg2, jarg4); }
    @Implementation protected static void SoloParm_SetValue__SWIG_3(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3) { setValue(jarg1, jarg2, false); }
    @Implementation protected static long EqParm_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static void EqParm_SetValue__SWIG_0(long jarg1, EqParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) { setValue(jarg1, jarg2, false); }
    @Implementation protected static void EqParm_SetValue__SWIG_1(long jarg1, EqParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) { setValue(jarg1, jarg2, jarg4); }
    @Implementation protected static void EqParm_SetValue__SWIG_3(long jarg1, EqParm jarg1_, double jarg2, boolean jarg3) { setValue(jarg1, jarg2, false); }
    @Implementation protected static long FxSendVolumeParm_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static void FxSendVolumeParm_SetValue__SWIG_0(long jarg1, FxSendVolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) { setValue(jarg1, jarg2, false); }
    @Implementation protected static void FxSendVolumeParm_SetValue__SWIG_1(long jarg1, FxSendVolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) { setValue(jarg1, jarg2, jarg4); }
    @Implementation protected static void FxSendVolumeParm_SetValue__SWIG_3(long jarg1, FxSendVolumeParm jarg1_, double jarg2, boolean jarg3) { setValue(jarg1, jarg2, false); }
    @Implementation protected static long MidiVolumeParm_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static void MidiVolumeParm_SetValue__SWIG_0(long jarg1, MidiVolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) { setValue(jarg1, jarg2, false); }
    @Implementation protected static void MidiVolumeParm_SetValue__SWIG_1(long jarg1, MidiVolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) { setValue(jarg1, jarg2, jarg4); }
    @Implementation protected static void MidiVolumeParm_SetValue__SWIG_3(long jarg1, MidiVolumeParm jarg1_, double jarg2, boolean jarg3) { setValue(jarg1, jarg2, false); }
    @Implementation protected static long MidiPanningParm_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static void MidiPanningParm_SetValue__SWIG_0(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) { setValue(jarg1, jarg2, false); }
    @Implementation protected static void MidiPanningParm_SetValue__SWIG_1(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) { setValue(jarg1, jarg2, jarg4); }
    @Implementation protected static void MidiPanningParm_SetValue__SWIG_3(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3) { setValue(jarg1, jarg2, false); }
    @Implementation protected static long MidiMuteParm_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static void MidiMuteParm_SetValue__SWIG_0(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) { setValue(jarg1, jarg2, false); }
    @Implementation protected static void MidiMuteParm_SetValue__SWIG_1(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) { setValue(jarg1, jarg2, jarg4); }
    @Implementation protected static void MidiMuteParm_SetValue__SWIG_3(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3) { setValue(jarg1, jarg2, false); }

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

    /** The proxy passes a fixed true (monitoring) before its doPlaying. */
    @Implementation protected static void Transport_setPlayingAndMonitoring(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3) {
        transport(jarg1).set("monitoring", jarg2);
        transport(jarg1).set("playing", jarg3);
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
        boolean done = Engine.run(Engine.get(jarg1), !jarg2);
        redraw();
        return done;
    }

    @Implementation protected static boolean Command_ExecuteSwigExplicitCommand(long jarg1, Command jarg1_, boolean jarg2) {
        boolean done = Engine.run(Engine.get(jarg1), !jarg2);
        redraw();
        return done;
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
            cmd.ran = cmd.execute();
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

    /** The device records each audio track, in its last used mode. */
    @Implementation protected static void AudioDeviceManager_changeAllTracksToInputDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_) {
        devices().input = device(jarg2);
        for (Engine.TrackObj t : project().tracks)
            if (t instanceof Engine.AudioTrackObj)
                AudioTrack_setInputMode(Engine.handle(t), null, jarg2, null, Engine.handle(device(jarg2).lastInputMode), null);
    }

    /** The device plays the master bus, and each bus that played into a device channel plays into its first. */
    @Implementation protected static void AudioDeviceManager_changeAllBussesToOutputDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_) {
        devices().output = device(jarg2);
        for (Engine.TrackObj t : project().tracks)
            if (t.bus.outputChannel != null)
                t.bus.outputChannel = device(jarg2).outputMode.channels.get(0);
        for (Engine.BusObj b : project().masterBuses)
            if (b.outputChannel != null)
                b.outputChannel = device(jarg2).outputMode.channels.get(0);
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

    // Tracks, samples, clips, editing commands and the clipboard (J-EDIT)

    /** The engine has the time line, and the piano roll when it shows, rebuilt after a command (on the UI thread: some commands run on a task's thread). */
    static void redraw() {
        com.talridex.aeshared.AE5MobileActivity a = com.talridex.aeshared.AE5MobileActivity.m_activity;
        if (a != null && a.getTimeLineDisplay() != null)
            a.runOnUiThread(() -> {
                a.getTimeLineDisplay().RethinkTrackList();
                if (a.gfxView.getViewer() instanceof com.talridex.aeshared.PianoRollView)
                    ((com.talridex.aeshared.PianoRollView) a.gfxView.getViewer()).redrawTimeLine(true);
            });
    }

    /** The instrument manager: present, so tracks can be added (its natives are the SoundFont area's). */
    @Implementation protected static long GlobalSession_getVirtualInstrumentManager(long jarg1, GlobalSession jarg1_) {
        return Engine.handle(session().instruments);
    }

    @Implementation protected static long MidiTrack_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long SFTrack_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long SFTrack_GetSFBus(long jarg1, SFTrack jarg1_) {
        return Engine.handle(track(jarg1).bus);
    }

    // a track's arm parameter (arming by key)

    @Implementation protected static long ArmParm_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static void ArmParm_SetValue__SWIG_0(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        parm(jarg1).value = jarg2;
    }

    @Implementation protected static void ArmParm_SetValue__SWIG_1(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5) {
        parm(jarg1).value = jarg2;
    }

    @Implementation protected static void ArmParm_SetValue__SWIG_3(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3) {
        parm(jarg1).value = jarg2;
    }

    // samples and their pieces on audio tracks

    private static Engine.SampleObj sample(long h) {
        return Engine.get(h);
    }

    private static Engine.PieceObj piece(long h) {
        return Engine.get(h);
    }

    private static Engine.AudioTrackObj audioTrack(long h) {
        return Engine.get(h);
    }

    /** The sample of a file, loaded once into the project's list; null when the file is no WAV. */
    static Engine.SampleObj loadSample(String fileName) {
        for (Engine.SampleObj s : project().samples)
            if (s.fileName.equals(fileName))
                return s;
        Engine.SampleObj s = Engine.SampleObj.read(fileName);
        if (s != null)
            project().samples.add(s);
        return s;
    }

    /** Puts a piece on a track, in time order. */
    static void place(Engine.AudioTrackObj t, Engine.PieceObj p) {
        int i = 0;
        while (i < t.pieces.size() && ((Engine.PieceObj) t.pieces.get(i)).offset <= p.offset)
            i++;
        t.pieces.add(i, p);
    }

    /** The audio track holding a piece, or null. */
    static Engine.AudioTrackObj trackOf(Engine.PieceObj p) {
        for (Engine.TrackObj t : project().tracks)
            if (t instanceof Engine.AudioTrackObj && ((Engine.AudioTrackObj) t).pieces.contains(p))
                return (Engine.AudioTrackObj) t;
        return null;
    }

    /** The MIDI track holding a region, or null. */
    static Engine.MidiTrackObj midiTrackOf(Object region) {
        for (Engine.TrackObj t : project().tracks)
            if (t instanceof Engine.MidiTrackObj && ((Engine.MidiTrackObj) t).regions.contains(region))
                return (Engine.MidiTrackObj) t;
        return null;
    }

    static int useCount(Engine.SampleObj s) {
        int n = 0;
        for (Engine.TrackObj t : project().tracks)
            if (t instanceof Engine.AudioTrackObj)
                for (Object p : ((Engine.AudioTrackObj) t).pieces)
                    if (((Engine.PieceObj) p).sample == s)
                        n++;
        return n;
    }

    /** The WAV files the engine reads (libsndfile's part): what it can open, and at which rate. */
    @Implementation protected static boolean CanOpenWithLibSndFile(String jarg1) {
        return Engine.SampleObj.read(jarg1) != null;
    }

    @Implementation protected static int getSampleRateOfFile(String jarg1) {
        Engine.SampleObj s = Engine.SampleObj.read(jarg1);
        return s == null ? 0 : s.rate;
    }

    /** An MP3 file decoded by JLayer into a WAV file; false when it is no MP3. */
    @Implementation protected static boolean convertMp3ToWav(String jarg1, String jarg2) {
        try {
            new javazoom.jl.converter.Converter().convert(jarg1, jarg2);
        } catch (javazoom.jl.decoder.JavaLayerException e) {
            return false;
        }
        return Engine.SampleObj.read(jarg2) != null;
    }

    /** Bytes of a sample's data as frames, by its channels and sample size. */
    @Implementation protected static long BytesToFrames(long jarg1, long jarg2, Sample jarg2_) {
        return jarg1 / (sample(jarg2).channels * sample(jarg2).val("bits", 16) / 8);
    }

    /** The file as it is (the stand-in does no resampling). */
    @Implementation protected static String ConvertSampleRateIfNeeded(String jarg1, boolean jarg2) {
        return jarg1;
    }

    /** No broadcast (bext) offset is read: files are placed where the user puts them. */
    @Implementation protected static long getBroadcastOffset(String jarg1) {
        return 0;
    }

    @Implementation protected static long GetSampleByFileName(String jarg1) {
        for (Engine.SampleObj s : project().samples)
            if (s.fileName.equals(jarg1))
                return Engine.handle(s);
        return 0;
    }

    @Implementation protected static long Project_GetFirstSample(long jarg1, Project jarg1_) {
        return project(jarg1).samples.isEmpty() ? 0 : Engine.handle(project(jarg1).samples.get(0));
    }

    @Implementation protected static long Project_GetLastSample(long jarg1, Project jarg1_) {
        return project(jarg1).samples.isEmpty() ? 0 : Engine.handle(project(jarg1).samples.get(project(jarg1).samples.size() - 1));
    }

    @Implementation protected static long Project_FindSampleByName(long jarg1, Project jarg1_, String jarg2) {
        for (Engine.SampleObj s : project(jarg1).samples)
            if (new java.io.File(s.fileName).getName().equals(jarg2) || s.fileName.equals(jarg2))
                return Engine.handle(s);
        return 0;
    }

    @Implementation protected static long Sample_Next_get(long jarg1, Sample jarg1_) {
        int i = project().samples.indexOf(sample(jarg1));
        return i + 1 < project().samples.size() ? Engine.handle(project().samples.get(i + 1)) : 0;
    }

    @Implementation protected static int Sample_SampleRate_get(long jarg1, Sample jarg1_) {
        return sample(jarg1).rate;
    }

    @Implementation protected static int Sample_Tracks_get(long jarg1, Sample jarg1_) {
        return sample(jarg1).channels;
    }

    @Implementation protected static int Sample_getLengthFrames(long jarg1, Sample jarg1_) {
        return sample(jarg1).frames();
    }

    @Implementation protected static long Sample_getFileName(long jarg1, Sample jarg1_) {
        return new_ESDFileName__SWIG_0(sample(jarg1).fileName);
    }

    @Implementation protected static String Sample_getOnlyFileName(long jarg1, Sample jarg1_) {
        return new java.io.File(sample(jarg1).fileName).getName();
    }

    @Implementation protected static int Sample_getUseCount(long jarg1, Sample jarg1_) {
        return useCount(sample(jarg1));
    }

    /** A file name: its path, kept as a value. */
    @Implementation protected static long new_ESDFileName__SWIG_0(String jarg1) {
        Engine.Obj name = new Engine.Obj();
        name.set("path", jarg1);
        return Engine.handle(name);
    }

    @Implementation protected static String ESDFileName_getFullPathAndName(long jarg1, ESDFileName jarg1_) {
        return Engine.<Engine.Obj>get(jarg1).val("path", "");
    }

    @Implementation protected static String ESDFileName_getFileNameOnly(long jarg1, ESDFileName jarg1_) {
        return new java.io.File(ESDFileName_getFullPathAndName(jarg1, null)).getName();
    }

    @Implementation protected static String ESDFileName_getNameWithoutExtension(long jarg1, ESDFileName jarg1_) {
        return ESDFileName_getFileNameOnly(jarg1, null).replaceFirst("\\.[^.]*$", "");
    }

    @Implementation protected static void ESDFileName_setNameWithoutExtension(long jarg1, ESDFileName jarg1_, String jarg2) {
        java.io.File file = new java.io.File(ESDFileName_getFullPathAndName(jarg1, null));
        String ext = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf('.')) : "";
        Engine.<Engine.Obj>get(jarg1).set("path", new java.io.File(file.getParent(), jarg2 + ext).getPath());
    }

    @Implementation protected static void delete_ESDFileName(long jarg1) {
        Engine.delete(jarg1);
    }

    @Implementation protected static long CreateSamplePiece(long jarg1, Sample jarg1_, int jarg2, long jarg3) {
        Engine.PieceObj p = new Engine.PieceObj(sample(jarg1), (int) jarg3);
        p.channel = jarg2;
        return Engine.handle(p);
    }

    @Implementation protected static void CopySamplePiece(long jarg1, SamplePiece jarg1_, long jarg2, SamplePiece jarg2_) {
        piece(jarg2).setTo(piece(jarg1));
    }

    @Implementation protected static long SamplePiece_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long SamplePiece_Ref_get(long jarg1, SamplePiece jarg1_) {
        return Engine.handle(piece(jarg1).sample);
    }

    @Implementation protected static long SamplePiece_Next_get(long jarg1, SamplePiece jarg1_) {
        Engine.AudioTrackObj t = trackOf(piece(jarg1));
        int i = t == null ? -1 : t.pieces.indexOf(piece(jarg1));
        return t != null && i + 1 < t.pieces.size() ? Engine.handle(t.pieces.get(i + 1)) : 0;
    }

    /** A piece's channel is the number of the track it is on. */
    @Implementation protected static int SamplePiece_Channel_get(long jarg1, SamplePiece jarg1_) {
        Engine.AudioTrackObj t = trackOf(piece(jarg1));
        return t != null ? project().tracks.indexOf(t) : piece(jarg1).channel;
    }

    @Implementation protected static void SamplePiece_Channel_set(long jarg1, SamplePiece jarg1_, int jarg2) {
        piece(jarg1).channel = jarg2;
    }

    @Implementation protected static int SamplePiece_getOffsetFrames(long jarg1, SamplePiece jarg1_) {
        return piece(jarg1).offset;
    }

    @Implementation protected static long SamplePiece_getBeginInSampleFrames(long jarg1, SamplePiece jarg1_) {
        return piece(jarg1).begin;
    }

    /** The engine's end frame is the last one played (a project gives start + length - 1). */
    @Implementation protected static long SamplePiece_getEndInSampleFrames(long jarg1, SamplePiece jarg1_) {
        return piece(jarg1).end - 1;
    }

    @Implementation protected static void SamplePiece_setBeginInSampleFrames(long jarg1, SamplePiece jarg1_, long jarg2, boolean jarg3) {
        piece(jarg1).begin = (int) jarg2;
    }

    @Implementation protected static void SamplePiece_setEndInSampleFrames(long jarg1, SamplePiece jarg1_, long jarg2, boolean jarg3) {
        piece(jarg1).end = (int) jarg2 + 1;
    }

    @Implementation protected static String SamplePiece_getName(long jarg1, SamplePiece jarg1_) {
        return piece(jarg1).name;
    }

    @Implementation protected static void SamplePiece_setName(long jarg1, SamplePiece jarg1_, String jarg2) {
        piece(jarg1).name = jarg2;
    }

    /** The Clip natives for a piece (the MIDI region's part answers them for regions). */
    static boolean isPiece(long h) {
        return Engine.get(h) instanceof Engine.PieceObj;
    }

    @Implementation protected static float Clip_getClipVolume(long jarg1, Clip jarg1_) {
        return piece(jarg1).volume;
    }

    @Implementation protected static void Clip_setClipVolume(long jarg1, Clip jarg1_, float jarg2) {
        piece(jarg1).volume = jarg2;
    }

    @Implementation protected static int Clip_getFadeInPointFrames(long jarg1, Clip jarg1_) {
        return piece(jarg1).fadeIn;
    }

    @Implementation protected static void Clip_setFadeInPointFrames(long jarg1, Clip jarg1_, int jarg2) {
        piece(jarg1).fadeIn = jarg2;
    }

    @Implementation protected static int Clip_getFadeOutPointFramesFromEnd(long jarg1, Clip jarg1_) {
        return piece(jarg1).fadeOut;
    }

    @Implementation protected static void Clip_setFadeOutPointFramesFromEnd(long jarg1, Clip jarg1_, int jarg2) {
        piece(jarg1).fadeOut = jarg2;
    }

    @Implementation protected static long Project_getAudioTrack(long jarg1, Project jarg1_, int jarg2, boolean jarg3) {
        return Engine.handle(audioTrackAt(jarg2));
    }

    @Implementation protected static long AudioTrack_getFirstSample(long jarg1, AudioTrack jarg1_) {
        return audioTrack(jarg1).pieces.isEmpty() ? 0 : Engine.handle(audioTrack(jarg1).pieces.get(0));
    }

    @Implementation protected static int AudioTrack_getNrOfClips(long jarg1, AudioTrack jarg1_) {
        return audioTrack(jarg1).pieces.size();
    }

    /** A piece added to a frozen track (as a project loads it) goes among the pieces kept for the unfreeze. */
    @Implementation protected static void AudioTrack_AddSampleToTrack(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_) {
        List<Object> kept = audioTrack(jarg1).val("frozenPieces", null);
        if (kept != null)
            kept.add(piece(jarg2));
        else
            place(audioTrack(jarg1), piece(jarg2));
    }

    @Implementation protected static void AudioTrack_RemoveSamplePiece(long jarg1, AudioTrack jarg1_, boolean jarg2, long jarg3, SamplePiece jarg3_) {
        audioTrack(jarg1).pieces.remove(piece(jarg3));
    }

    @Implementation protected static void AudioTrack_Clear(long jarg1, AudioTrack jarg1_) {
        audioTrack(jarg1).pieces.clear();
    }

    /** Whether a whole piece lies from start to end. */
    @Implementation protected static boolean AudioTrack_CheckCompletePieceInRange(long jarg1, AudioTrack jarg1_, long jarg2, long jarg3, boolean jarg4) {
        for (Object o : audioTrack(jarg1).pieces)
            if (((Engine.PieceObj) o).offset >= jarg2 && ((Engine.PieceObj) o).offset + ((Engine.PieceObj) o).length() - 1 <= jarg3)
                return true;
        return false;
    }

    @Implementation protected static double AudioTrack_GetEndTime(long jarg1, AudioTrack jarg1_) {
        int end = 0;
        for (Object p : audioTrack(jarg1).pieces)
            end = Math.max(end, ((Engine.PieceObj) p).offset + ((Engine.PieceObj) p).length());
        return FramesToSeconds(end);
    }

    @Implementation protected static int AudioTrack_GetChannels(long jarg1, AudioTrack jarg1_) {
        return audioTrack(jarg1).val("channels", 1);
    }

    // track commands: delete, duplicate, move, split; freezing

    /** Removes the track at a place; undo puts it back. */
    static final class DeleteTrack extends Engine.Cmd {
        final int nr;
        Engine.TrackObj track;

        DeleteTrack(int nr) {
            this.nr = nr;
        }

        @Override boolean execute() {
            if (nr < 0 || nr >= project().tracks.size())
                return false;
            track = project().tracks.remove(nr);
            return true;
        }

        @Override boolean undo() {
            project().tracks.add(nr, track);
            return true;
        }
    }

    /** A copy of a track: its type, name, colour, height and pieces (a MIDI track's regions are the MIDI area's). */
    static Engine.TrackObj copyTrack(Engine.TrackObj t) {
        Engine.TrackObj c = newTrack(t.type, 0);
        c.bus.name = t.bus.name;
        c.bus.volume.value = t.bus.volume.value;
        c.bus.panning.value = t.bus.panning.value;
        c.color = t.color;
        c.height = t.height;
        c.values.putAll(t.values);
        if (t instanceof Engine.AudioTrackObj)
            for (Object p : ((Engine.AudioTrackObj) t).pieces)
                ((Engine.AudioTrackObj) c).pieces.add(((Engine.PieceObj) p).copy());
        return c;
    }

    /** Puts a copy of a track after it; undo removes the copy. */
    static final class DuplicateTrack extends Engine.Cmd {
        final int nr;
        Engine.TrackObj copy;

        DuplicateTrack(int nr) {
            this.nr = nr;
        }

        @Override boolean execute() {
            if (nr < 0 || nr >= project().tracks.size())
                return false;
            if (copy == null)
                copy = copyTrack(project().tracks.get(nr));
            project().tracks.add(nr + 1, copy);
            return true;
        }

        @Override boolean undo() {
            return project().tracks.remove(copy);
        }
    }

    /** Moves a track from one place to another; undo moves it back. */
    static final class MoveTrack extends Engine.Cmd {
        final int from;
        final int to;

        MoveTrack(int from, int to) {
            this.from = from;
            this.to = to;
        }

        static boolean move(int from, int to) {
            if (from < 0 || from >= project().tracks.size() || to < 0 || to >= project().tracks.size())
                return false;
            project().tracks.add(to, project().tracks.remove(from));
            return true;
        }

        @Override boolean execute() {
            return move(from, to);
        }

        @Override boolean undo() {
            return move(to, from);
        }
    }

    /** Splits a stereo audio track in two: it keeps the left channel, a new track after it gets the right one. */
    static final class SplitTrack extends Engine.Cmd {
        final int nr;
        Engine.AudioTrackObj track;
        Engine.AudioTrackObj right;

        SplitTrack(int nr) {
            this.nr = nr;
        }

        @Override boolean execute() {
            if (nr < 0 || nr >= project().tracks.size() || !(project().tracks.get(nr) instanceof Engine.AudioTrackObj))
                return false;
            track = (Engine.AudioTrackObj) project().tracks.get(nr);
            if (right == null) {
                right = (Engine.AudioTrackObj) copyTrack(track);
                right.bus.name = track.bus.name + " R";
                for (Object p : right.pieces)
                    ((Engine.PieceObj) p).sampleChannel = 1;
            }
            for (Object p : track.pieces)
                ((Engine.PieceObj) p).sampleChannel = 0;
            track.set("channels", 1);
            right.set("channels", 1);
            for (Object p : right.pieces)
                ((Engine.PieceObj) p).channel = nr + 1;
            project().tracks.add(nr + 1, right);
            return true;
        }

        @Override boolean undo() {
            for (Object p : track.pieces)
                ((Engine.PieceObj) p).sampleChannel = -1;
            track.set("channels", 2);
            return project().tracks.remove(right);
        }
    }

    @Implementation protected static long new_DeleteTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3) {
        return Engine.handle(new DeleteTrack(jarg2));
    }

    @Implementation protected static long DeleteTrackCommand_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long new_DuplicateTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3) {
        return Engine.handle(new DuplicateTrack(jarg2));
    }

    @Implementation protected static long DuplicateTrackCommand_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long new_MoveTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, boolean jarg4) {
        return Engine.handle(new MoveTrack(jarg2, jarg3));
    }

    @Implementation protected static long MoveTrackCommand_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static long new_SplitTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3) {
        return Engine.handle(new SplitTrack(jarg2));
    }

    @Implementation protected static long SplitTrackCommand_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    /** The folder of the project's samples. */
    static java.io.File samplesDir() {
        java.io.File dir = new java.io.File(GlobalSession.getInstance().getProjectDirectory(), "Samples");
        dir.mkdirs();
        return dir;
    }

    /** The frames of pieces mixed down, from a time on, at their volume; the frames are the sample's rate (no resampling). */
    static short[] mix(List<Object> pieces, int from, int to, int channels) {
        short[] out = new short[Math.max(0, to - from) * channels];
        for (Object o : pieces) {
            Engine.PieceObj p = (Engine.PieceObj) o;
            for (int f = Math.max(p.offset, from); f < Math.min(p.offset + p.length(), to); f++)
                for (int c = 0; c < channels; c++) {
                    int sc = p.sampleChannel >= 0 ? Math.min(p.sampleChannel, p.sample.channels - 1) : Math.min(c, p.sample.channels - 1);
                    int i = (f - from) * channels + c;
                    int v = out[i] + Math.round(p.sample.data[(f - p.offset + p.begin) * p.sample.channels + sc] * p.volume);
                    out[i] = (short) Math.max(-32768, Math.min(32767, v));
                }
        }
        return out;
    }

    /**
     * Freezing renders an audio track's pieces into one WAV in the Samples folder and plays that in their place
     * (a MIDI track's sound is its instrument's: it is only marked frozen), and keeps the track's XML from before
     * (Progress.getNewXMLDocumentForTrack); unfreezing rebuilds the track from that XML.
     */
    @Implementation protected static void Project_freezeTrack(long jarg1, Project jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_, int jarg3, int jarg4) {
        Engine.TrackObj t = project(jarg1).tracks.get(jarg3);
        int id = project(jarg1).val("freezeIds", 0) + 1;
        project(jarg1).set("freezeIds", id);
        t.set("frozen", 1);
        t.set("freezeId", id);
        t.set("freezeXml", com.talridex.aeshared.Progress.getNewXMLDocumentForTrack(jarg3));
        List<Object> fx = new ArrayList<>();
        if (t.bus instanceof Engine.AudioBusObj)
            for (Engine.InsertSlot slot : ((Engine.AudioBusObj) t.bus).inserts)
                if (slot.insert != null)
                    fx.add(new java.io.File(slot.insert.file).getName().replaceAll("^libPLUGIN_|\\.so$", ""));
        t.set("frozenEffects", fx);
        if (t.bus.val("instrument", null) != null)
            t.set("frozenInstrument", t.bus.<Engine.PresetObj>val("instrument", null).name);
        if (t instanceof Engine.AudioTrackObj && !((Engine.AudioTrackObj) t).pieces.isEmpty()) {
            Engine.AudioTrackObj at = (Engine.AudioTrackObj) t;
            int end = 0, channels = 1, rate = GetMainSampleRate();
            for (Object p : at.pieces) {
                end = Math.max(end, ((Engine.PieceObj) p).offset + ((Engine.PieceObj) p).length());
                channels = Math.max(channels, ((Engine.PieceObj) p).sampleChannel >= 0 ? 1 : ((Engine.PieceObj) p).sample.channels);
            }
            String file = new java.io.File(samplesDir(), "Freeze_" + id + ".wav").getAbsolutePath();
            Engine.SampleObj.write(file, rate, channels, mix(at.pieces, 0, end, channels));
            at.set("frozenPieces", new ArrayList<Object>(at.pieces));
            at.pieces.clear();
            at.pieces.add(new Engine.PieceObj(loadSample(file), 0));
        }
    }

    /** A frozen state as a project loads it: its freeze and the track's XML from before; a frozen audio track plays its freeze's file again. */
    @Implementation protected static void Track_setFrozen(long jarg1, Track jarg1_, int jarg2, Object jarg3, int jarg4) {
        Engine.TrackObj t = track(jarg1);
        t.set("frozen", jarg4);
        t.set("freezeId", jarg2);
        t.set("freezeXml", jarg3);
        project().set("freezeIds", Math.max(project().val("freezeIds", 0), jarg2));
        java.io.File file = new java.io.File(samplesDir(), "Freeze_" + jarg2 + ".wav");
        if (jarg4 == 1 && t instanceof Engine.AudioTrackObj && file.isFile()) {
            t.set("frozenPieces", new ArrayList<Object>(((Engine.AudioTrackObj) t).pieces));
            ((Engine.AudioTrackObj) t).pieces.clear();
            ((Engine.AudioTrackObj) t).pieces.add(new Engine.PieceObj(loadSample(file.getAbsolutePath()), 0));
        }
    }

    @Implementation protected static Object Track_getXMLForTrackFreeze(long jarg1, Track jarg1_) {
        return track(jarg1).val("freezeXml", null);
    }

    /** The names of the effects and the instrument frozen into a track. */
    @Implementation protected static long AudioTrack_getFrozenEffectNames(long jarg1, AudioTrack jarg1_) {
        return Engine.vector(track(jarg1).val("frozenEffects", List.of()));
    }

    @Implementation protected static void AudioTrack_setFrozenEffectNames(long jarg1, AudioTrack jarg1_, long jarg2, StdStringVector jarg2_) {
        track(jarg1).set("frozenEffects", jarg2 == 0 ? null : new ArrayList<>(Engine.list(jarg2)));
    }

    @Implementation protected static long SFTrack_getFrozenEffectNames(long jarg1, SFTrack jarg1_) {
        return AudioTrack_getFrozenEffectNames(jarg1, null);
    }

    @Implementation protected static void SFTrack_setFrozenEffectNames(long jarg1, SFTrack jarg1_, long jarg2, StdStringVector jarg2_) {
        AudioTrack_setFrozenEffectNames(jarg1, null, jarg2, null);
    }

    @Implementation protected static String SFTrack_getFrozenVirtualInstrumentName(long jarg1, SFTrack jarg1_) {
        return track(jarg1).val("frozenInstrument", "");
    }

    @Implementation protected static void SFTrack_setFrozenVirtualInstrumentName(long jarg1, SFTrack jarg1_, String jarg2) {
        track(jarg1).set("frozenInstrument", jarg2);
    }

    /**
     * The track rebuilt from its XML from before the freeze (Progress.loadTrackFromXML adds it last: its clips, bus,
     * inserts and instrument) takes the frozen track's place, outside the command history (which then holds no
     * command of either); a track without that XML gets its kept pieces back.
     */
    @Implementation protected static void Project_unfreezeTrack(long jarg1, Project jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_, int jarg3) {
        Engine.TrackObj t = project(jarg1).tracks.get(jarg3);
        if (t.val("freezeXml", null) != null && com.talridex.aeshared.Progress.loadTrackFromXML(t.val("freezeXml", null))) {
            project(jarg1).tracks.remove(t);
            project(jarg1).tracks.add(jarg3, project(jarg1).tracks.remove(project(jarg1).tracks.size() - 1));
            CommandHistory_Clear(0, null);
            redraw();
            return;
        }
        List<Object> pieces = t.val("frozenPieces", null);
        if (pieces != null) {
            ((Engine.AudioTrackObj) t).pieces.clear();
            ((Engine.AudioTrackObj) t).pieces.addAll(pieces);
            t.values.remove("frozenPieces");
        }
        t.values.remove("freezeXml");
        t.set("frozen", 0);
    }

    @Implementation protected static int Track_isFrozen(long jarg1, Track jarg1_) {
        return track(jarg1).val("frozen", 0);
    }

    @Implementation protected static int Track_getFreezeID(long jarg1, Track jarg1_) {
        return track(jarg1).val("freezeId", -1);
    }

    // adding samples to tracks

    /**
     * Loads a sample and places a piece of it at a time on a track (a new audio track at the end for -1); placing
     * over (removeOldSamples) first takes out what the track plays there.
     */
    static final class LoadAndPlace extends PieceCmd {
        final String fileName;
        final int frames;
        final int nr;
        final boolean over;

        LoadAndPlace(String fileName, int frames, int nr, boolean over) {
            this.fileName = fileName;
            this.frames = frames;
            this.nr = nr;
            this.over = over;
        }

        @Override boolean apply() {
            Engine.SampleObj s = loadSample(fileName);
            if (s == null)
                return false;
            Engine.AudioTrackObj track = audioTrackAt(nr);
            if (track == null) {
                track = (Engine.AudioTrackObj) newTrack(Engine.TrackObj.AUDIO, project().tracks.size() + 1);
                project().tracks.add(track);
            } else if (over)
                clearRange(track, frames, frames + s.frames());
            track.set("channels", s.channels);
            place(track, new Engine.PieceObj(s, frames));
            return true;
        }
    }

    @Implementation protected static long new_LoadSampleAndPlacePieceCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg1_, String jarg2, int jarg3, int jarg4, boolean jarg5, int jarg6, int jarg7) {
        int[] to = session().val("addSampleTo", null);
        session().values.remove("addSampleTo");
        if (to != null && jarg4 < 0)
            return Engine.handle(new LoadAndPlace(jarg2, to[1], to[0], jarg5));
        return Engine.handle(new LoadAndPlace(jarg2, jarg3, jarg4, jarg5));
    }

    @Implementation protected static long LoadSampleAndPlacePieceCommand_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    // editing commands on pieces: each keeps the audio tracks' state before and after, for undo and redo

    /** The track list, each audio track's pieces and each piece's values. */
    static final class PieceState {
        final List<Engine.TrackObj> tracks = new ArrayList<>(project().tracks);
        final java.util.Map<Object, Object> state = new java.util.IdentityHashMap<>();

        PieceState() {
            for (Engine.TrackObj t : tracks)
                if (t instanceof Engine.AudioTrackObj) {
                    state.put(t, new ArrayList<Object>(((Engine.AudioTrackObj) t).pieces));
                    for (Object p : ((Engine.AudioTrackObj) t).pieces)
                        state.put(p, ((Engine.PieceObj) p).copy());
                }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            project().tracks.clear();
            project().tracks.addAll(tracks);
            for (java.util.Map.Entry<Object, Object> e : state.entrySet())
                if (e.getKey() instanceof Engine.AudioTrackObj) {
                    ((Engine.AudioTrackObj) e.getKey()).pieces.clear();
                    ((Engine.AudioTrackObj) e.getKey()).pieces.addAll((List<Object>) e.getValue());
                } else
                    ((Engine.PieceObj) e.getKey()).setTo((Engine.PieceObj) e.getValue());
        }
    }

    /** A command that changes pieces (or MIDI regions): apply does it; undo and redo put back the state before and after. */
    abstract static class PieceCmd extends Engine.Cmd {
        PieceState before;
        PieceState after;
        MidiState midiBefore;
        MidiState midiAfter;

        abstract boolean apply();

        @Override boolean execute() {
            before = new PieceState();
            midiBefore = new MidiState();
            if (!apply())
                return false;
            after = new PieceState();
            midiAfter = new MidiState();
            return true;
        }

        @Override boolean undo() {
            before.restore();
            midiBefore.restore();
            return true;
        }

        @Override boolean redo() {
            after.restore();
            midiAfter.restore();
            return true;
        }
    }

    static Engine.AudioTrackObj audioTrackAt(int nr) {
        return nr >= 0 && nr < project().tracks.size() && project().tracks.get(nr) instanceof Engine.AudioTrackObj
                ? (Engine.AudioTrackObj) project().tracks.get(nr) : null;
    }

    /** Splits a piece at a time on the time line: it keeps the part before, a new piece after it plays the rest; null when the time is not inside. */
    static Engine.PieceObj split(Engine.PieceObj p, int frame) {
        if (frame <= p.offset || frame >= p.offset + p.length())
            return null;
        Engine.PieceObj right = p.copy();
        right.begin = p.begin + frame - p.offset;
        right.offset = frame;
        right.fadeIn = 0;
        p.end = right.begin;
        p.fadeOut = 0;
        Engine.AudioTrackObj t = trackOf(p);
        if (t != null)
            place(t, right);
        return right;
    }

    /** Takes out what a track plays from start to end (the pieces there are cut at the edges). */
    static void clearRange(Engine.AudioTrackObj t, int start, int end) {
        for (Object o : new ArrayList<Object>(t.pieces)) {
            Engine.PieceObj p = (Engine.PieceObj) o;
            split(p, start);
        }
        for (Object o : new ArrayList<Object>(t.pieces)) {
            Engine.PieceObj p = (Engine.PieceObj) o;
            split(p, end);
        }
        t.pieces.removeIf(o -> ((Engine.PieceObj) o).offset >= start && ((Engine.PieceObj) o).offset < end);
    }

    /** A copy of the part of a MIDI region between two times (beats), moved by a shift, with its events there; null when they do not meet. */
    static Engine.RegionObj regionPart(Engine.RegionObj r, double from, double to, double shift) {
        double s = Math.max(r.startBeats, from), e = Math.min(r.endBeats, to);
        if (s >= e)
            return null;
        Engine.RegionObj c = new Engine.RegionObj(reserveMIDIRegionUID(), s + shift, e + shift);
        for (Object o : r.events)
            if (((Engine.EventObj) o).beats >= s && ((Engine.EventObj) o).beats < e) {
                Engine.EventObj x = ((Engine.EventObj) o).copy();
                x.beats += shift;
                x.endBeats += shift;
                c.events.add(x);
            }
        return c;
    }

    /** Puts regions on a MIDI track, in time order. */
    static void addRegions(Engine.MidiTrackObj t, List<Engine.RegionObj> regions) {
        t.regions.addAll(regions);
        t.regions.sort((a, b) -> Double.compare(((Engine.RegionObj) a).startBeats, ((Engine.RegionObj) b).startBeats));
    }

    /** Takes out what a MIDI track plays between two times (beats): the regions there are cut at the edges. */
    static void clearBeats(Engine.MidiTrackObj t, double from, double to) {
        List<Engine.RegionObj> kept = new ArrayList<>();
        for (Object o : t.regions) {
            Engine.RegionObj r = (Engine.RegionObj) o;
            if (r.endBeats <= from || r.startBeats >= to)
                kept.add(r);
            else
                for (Engine.RegionObj part : new Engine.RegionObj[] {regionPart(r, r.startBeats, from, 0), regionPart(r, to, r.endBeats, 0)})
                    if (part != null)
                        kept.add(part);
        }
        t.regions.clear();
        addRegions(t, kept);
    }

    /** Moves what a MIDI track plays from a time (beats) on later by a length; a region there is split at it. */
    static void insertBeats(Engine.MidiTrackObj t, double from, double length) {
        List<Engine.RegionObj> kept = new ArrayList<>();
        for (Object o : t.regions) {
            Engine.RegionObj r = (Engine.RegionObj) o;
            if (r.startBeats >= from)
                place(r, r.startBeats + length, r.endBeats - r.startBeats, true);
            if (r.endBeats <= from || r.startBeats >= from)
                kept.add(r);
            else
                kept.addAll(List.of(regionPart(r, r.startBeats, from, 0), regionPart(r, from, r.endBeats, length)));
        }
        t.regions.clear();
        addRegions(t, kept);
    }

    /** Copies what tracks first..last play from start to end into the clipboard (pieces from the range's start; MIDI regions from its start in beats). */
    static void copyRange(int first, int last, int start, int end, double startBeats, double endBeats) {
        project().clipboard.clear();
        for (int nr = Math.min(first, last); nr <= Math.max(first, last); nr++) {
            if (nr >= 0 && nr < project().tracks.size() && project().tracks.get(nr) instanceof Engine.MidiTrackObj) {
                Engine.MidiTrackObj t = (Engine.MidiTrackObj) project().tracks.get(nr);
                Engine.MidiTrackObj c = new Engine.MidiTrackObj(t.type, new Engine.MidiBusObj(t.bus.name));
                for (Object o : t.regions) {
                    Engine.RegionObj part = regionPart((Engine.RegionObj) o, startBeats, endBeats, -startBeats);
                    if (part != null)
                        c.regions.add(part);
                }
                project().clipboard.add(c);
            }
            Engine.AudioTrackObj t = audioTrackAt(nr);
            if (t == null)
                continue;
            Engine.AudioTrackObj c = new Engine.AudioTrackObj(t.bus.name);
            for (Object o : t.pieces) {
                Engine.PieceObj p = ((Engine.PieceObj) o).copy();
                int from = Math.max(p.offset, start), to = Math.min(p.offset + p.length(), end);
                if (from >= to)
                    continue;
                p.begin += from - p.offset;
                p.end = p.begin + to - from;
                p.offset = from - start;
                c.pieces.add(p);
            }
            project().clipboard.add(c);
        }
        project().clipboardFrames = end - start;
        project().clipboardBeats = endBeats - startBeats;
        clipboardChanged();
    }

    /** Takes out what tracks first..last play in a range (frames for audio, beats for MIDI). */
    static void clearTracks(int first, int last, int start, int end, double startBeats, double endBeats) {
        for (int nr = Math.min(first, last); nr <= Math.max(first, last); nr++)
            if (audioTrackAt(nr) != null)
                clearRange(audioTrackAt(nr), start, end);
            else if (nr >= 0 && nr < project().tracks.size() && project().tracks.get(nr) instanceof Engine.MidiTrackObj)
                clearBeats((Engine.MidiTrackObj) project().tracks.get(nr), startBeats, endBeats);
    }

    @Implementation protected static void Copy(int jarg1, int jarg2, long jarg3, long jarg4, double jarg5, double jarg6) {
        copyRange(jarg1, jarg2, (int) jarg3, (int) jarg4, jarg5, jarg6);
    }

    @Implementation protected static long Project_getClipboardTracks(long jarg1, Project jarg1_) {
        return Engine.vector(project(jarg1).clipboard);
    }

    @Implementation protected static void Project_clearClipBoard(long jarg1, Project jarg1_, boolean jarg2) {
        project(jarg1).clipboard.clear();
        clipboardChanged();
    }

    /** Copies of MIDI events as the clipboard: one track of a type, its region holding them from a start (in seconds, as its callers pass). */
    @Implementation protected static void Project_copySelectedMIDIEventsToClipboard(long jarg1, Project jarg1_, long jarg2, MIDIEventPtrVector jarg2_, double jarg3, int jarg4) {
        Engine.MidiTrackObj c = (Engine.MidiTrackObj) newTrack(jarg4, 1);
        Engine.RegionObj r = new Engine.RegionObj(0, 0, 0);
        for (Object o : Engine.list(jarg2)) {
            Engine.EventObj e = ((Engine.EventObj) o).copy();
            e.beats -= SecondsToBeats(jarg3);
            e.endBeats -= SecondsToBeats(jarg3);
            r.endBeats = Math.max(r.endBeats, e.endBeats);
            r.events.add(e);
        }
        c.regions.add(r);
        project(jarg1).clipboard.clear();
        project(jarg1).clipboard.add(c);
        Project_setClipBoardLength(jarg1, jarg1_, beatsToFrames(r.endBeats), r.endBeats);
        clipboardChanged();
    }

    static List<Object> clipboardListeners() {
        if (session().val("clipboardListeners", null) == null)
            session().set("clipboardListeners", new ArrayList<Object>());
        return session().val("clipboardListeners", null);
    }

    @Implementation protected static void GlobalSession_addClipboardChangedListener(long jarg1, GlobalSession jarg1_, long jarg2, IChangedListener jarg2_) {
        clipboardListeners().add(jarg2_);
    }

    @Implementation protected static void GlobalSession_removeClipboardChangedListener(long jarg1, GlobalSession jarg1_, long jarg2, IChangedListener jarg2_) {
        clipboardListeners().remove(jarg2_);
    }

    /** Tells the listeners that the clipboard changed, through the director bridge the engine calls. */
    static void clipboardChanged() {
        for (Object l : new ArrayList<>(clipboardListeners()))
            CoreJNI.SwigDirector_IChangedListener_onChanged((IChangedListener) l);
    }

    @Implementation protected static int Project_getClipBoardLengthFrames(long jarg1, Project jarg1_) {
        return project(jarg1).clipboardFrames;
    }

    @Implementation protected static double Project_getClipBoardLengthBeats(long jarg1, Project jarg1_) {
        return project(jarg1).clipboardBeats;
    }

    @Implementation protected static void Project_setClipBoardLength(long jarg1, Project jarg1_, int jarg2, double jarg3) {
        project(jarg1).clipboardFrames = jarg2;
        project(jarg1).clipboardBeats = jarg3;
    }

    /** Cuts (copies into the clipboard, unless only deleting) what tracks play from start to end. */
    @Implementation protected static long new_CutCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, double jarg4, double jarg5, int jarg6, int jarg7, boolean jarg8, boolean jarg9, boolean jarg10) {
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                if (!jarg10)
                    copyRange(jarg6, jarg7, jarg2, jarg3, jarg4, jarg5);
                clearTracks(jarg6, jarg7, jarg2, jarg3, jarg4, jarg5);
                return true;
            }
        });
    }

    /** Pastes the clipboard's tracks at a time, from a track on; pasting over (mode 1) first clears what is there, inserting (mode 0) moves what follows later by the pasted length. */
    @Implementation protected static long new_PasteCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, double jarg4, int jarg5, boolean jarg6, boolean jarg7) {
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                if (project().clipboard.isEmpty())
                    return false;
                for (int i = 0; i < project().clipboard.size(); i++) {
                    Engine.TrackObj to = jarg3 + i < project().tracks.size() ? project().tracks.get(jarg3 + i) : null;
                    if (to instanceof Engine.MidiTrackObj && project().clipboard.get(i) instanceof Engine.MidiTrackObj) {
                        if (jarg5 == 1)
                            clearBeats((Engine.MidiTrackObj) to, jarg4, jarg4 + project().clipboardBeats);
                        else if (jarg5 == 0)
                            insertBeats((Engine.MidiTrackObj) to, jarg4, project().clipboardBeats);
                        List<Engine.RegionObj> pasted = new ArrayList<>();
                        for (Object o : ((Engine.MidiTrackObj) project().clipboard.get(i)).regions)
                            pasted.add(regionPart((Engine.RegionObj) o, ((Engine.RegionObj) o).startBeats, ((Engine.RegionObj) o).endBeats, jarg4));
                        addRegions((Engine.MidiTrackObj) to, pasted);
                    }
                    Engine.AudioTrackObj t = audioTrackAt(jarg3 + i);
                    if (t == null || !(project().clipboard.get(i) instanceof Engine.AudioTrackObj))
                        continue;
                    if (jarg5 == 1)
                        clearRange(t, jarg2, jarg2 + project().clipboardFrames);
                    else if (jarg5 == 0) {
                        for (Object o : new ArrayList<Object>(t.pieces))
                            split((Engine.PieceObj) o, jarg2);
                        for (Object o : t.pieces)
                            if (((Engine.PieceObj) o).offset >= jarg2)
                                ((Engine.PieceObj) o).offset += project().clipboardFrames;
                    }
                    for (Object o : ((Engine.AudioTrackObj) project().clipboard.get(i)).pieces) {
                        Engine.PieceObj p = ((Engine.PieceObj) o).copy();
                        p.offset += jarg2;
                        place(t, p);
                    }
                }
                return true;
            }
        });
    }

    @Implementation protected static boolean PasteCommand_verifyIfPasteIsPossible(int jarg1, boolean jarg2) {
        return !project().clipboard.isEmpty() && jarg1 >= 0 && jarg1 < project().tracks.size();
    }

    @Implementation protected static long new_RemovePieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, boolean jarg3) {
        Engine.PieceObj p = piece(jarg2);
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                Engine.AudioTrackObj t = trackOf(p);
                return t != null && t.pieces.remove(p);
            }
        });
    }

    @Implementation protected static long new_MovePieceCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, boolean jarg4) {
        Engine.PieceObj p = piece(jarg2);
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                Clip_moveToFrames(Engine.handle(p), null, Math.max(0, jarg3));
                return true;
            }
        });
    }

    /** Repeats a piece: copies after it, each a gap after the one before. */
    @Implementation protected static long new_RepeatPieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, int jarg4, boolean jarg5, int jarg6, boolean jarg7) {
        Engine.PieceObj p = piece(jarg2);
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                Engine.AudioTrackObj t = trackOf(p);
                if (t == null)
                    return false;
                for (int i = 1; i <= jarg4; i++) {
                    Engine.PieceObj c = p.copy();
                    c.offset = p.offset + i * (p.length() + jarg3);
                    place(t, c);
                }
                return true;
            }
        });
    }

    @Implementation protected static long new_SplitPieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, boolean jarg4) {
        Engine.PieceObj p = piece(jarg2);
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                return split(p, jarg3) != null;
            }
        });
    }

    /** Splits the clips at positions (a piece at each position inside it). */
    @Implementation protected static long new_MultiCutCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, ClipVector jarg2_, long jarg3, IntVector jarg3_, boolean jarg4, boolean jarg5, boolean jarg6) {
        List<Object> clips = new ArrayList<>(Engine.list(jarg2)), positions = new ArrayList<>(Engine.list(jarg3));
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                for (Object c : clips)
                    if (c instanceof Engine.PieceObj) {
                        List<Engine.PieceObj> parts = new ArrayList<>(List.of((Engine.PieceObj) c));
                        for (Object pos : positions)
                            for (Engine.PieceObj part : new ArrayList<>(parts)) {
                                Engine.PieceObj r = split(part, (Integer) pos);
                                if (r != null)
                                    parts.add(r);
                            }
                    }
                return true;
            }
        });
    }

    /** Moves clips by frames (MIDI regions by beats) and tracks (from the tracks they were on). */
    @Implementation protected static long new_RelocateClipsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, ClipVector jarg2_, long jarg3, IntVector jarg3_, int jarg4, double jarg5, int jarg6, boolean jarg7) {
        List<Object> clips = new ArrayList<>(Engine.list(jarg2)), tracks = new ArrayList<>(Engine.list(jarg3));
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                for (int i = 0; i < clips.size(); i++)
                    if (clips.get(i) instanceof Engine.PieceObj) {
                        Engine.PieceObj p = (Engine.PieceObj) clips.get(i);
                        Engine.AudioTrackObj from = trackOf(p);
                        Engine.AudioTrackObj to = audioTrackAt((i < tracks.size() ? (Integer) tracks.get(i) : project().tracks.indexOf(from)) + jarg6);
                        if (from != null)
                            from.pieces.remove(p);
                        p.offset = Math.max(0, p.offset + jarg4);
                        place(to != null ? to : from, p);
                    } else if (clips.get(i) instanceof Engine.RegionObj) {
                        Engine.RegionObj r = (Engine.RegionObj) clips.get(i);
                        Engine.MidiTrackObj from = midiTrackOf(r);
                        int nr = (i < tracks.size() ? (Integer) tracks.get(i) : project().tracks.indexOf(from)) + jarg6;
                        Engine.MidiTrackObj to = nr >= 0 && nr < project().tracks.size() && project().tracks.get(nr) instanceof Engine.MidiTrackObj ? midiTrack(nr) : from;
                        if (from != null)
                            from.regions.remove(r);
                        place(r, Math.max(0, r.startBeats + jarg5), r.endBeats - r.startBeats, true);
                        if (to != null)
                            addRegion(to, r);
                    }
                return true;
            }
        });
    }

    /** Trims a piece's left or right edge to a time on the time line. */
    static void trim(Engine.PieceObj p, int frame, boolean left) {
        if (left) {
            int f = Math.max(frame, p.offset - p.begin);
            p.begin += f - p.offset;
            p.offset = f;
        } else
            p.end = Math.min(p.sample.frames(), p.begin + Math.max(1, frame - p.offset));
        Engine.AudioTrackObj t = trackOf(p);
        if (t != null && t.pieces.remove(p))
            place(t, p);
    }

    @Implementation protected static void TrimPieceCommand_DoTrim(long jarg1, SamplePiece jarg1_, int jarg2, int jarg3, boolean jarg4) {
        trim(piece(jarg1), jarg3, jarg4);
    }

    @Implementation protected static long new_TrimPieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, boolean jarg4, boolean jarg5) {
        Engine.PieceObj p = piece(jarg2);
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                trim(p, jarg3, jarg4);
                return true;
            }
        });
    }

    /** The pieces of a track that sound between two times, in time order. */
    static List<Engine.PieceObj> piecesIn(Engine.AudioTrackObj t, long start, long end, Object skip) {
        List<Engine.PieceObj> in = new ArrayList<>();
        for (Object o : t.pieces)
            if (o != skip && ((Engine.PieceObj) o).offset < end && ((Engine.PieceObj) o).offset + ((Engine.PieceObj) o).length() > start)
                in.add((Engine.PieceObj) o);
        return in;
    }

    @Implementation protected static int AudioTrack_CountSamplePiecesInRange(long jarg1, AudioTrack jarg1_, long jarg2, long jarg3, long jarg4, SamplePiece jarg4_, boolean jarg5) {
        return piecesIn(audioTrack(jarg1), jarg2, jarg3, Engine.get(jarg4)).size();
    }

    /** Whether a piece put at a time on a track would overlap another piece there. */
    static boolean overlaps(Engine.AudioTrackObj t, Engine.PieceObj p, long offset) {
        return t != null && !piecesIn(t, offset, offset + p.length(), p).isEmpty();
    }

    @Implementation protected static boolean AudioTrack_wouldOverlap(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_, long jarg3) {
        return overlaps(audioTrack(jarg1), piece(jarg2), jarg3);
    }

    @Implementation protected static boolean CheckSampleOverlap2(long jarg1, SamplePiece jarg1_, long jarg2, int jarg3) {
        return overlaps(audioTrackAt(jarg3), piece(jarg1), jarg2);
    }

    /** Whether a piece meets the time from a to b; the flags tell whether its start and its end lie inside. */
    @Implementation protected static boolean InRange(long jarg1, long jarg2, boolean[] jarg3, boolean[] jarg4, long jarg5, SamplePiece jarg5_) {
        Engine.PieceObj p = piece(jarg5);
        long end = p.offset + p.length();
        jarg3[0] = p.offset >= jarg1 && p.offset <= jarg2;
        jarg4[0] = end >= jarg1 && end <= jarg2;
        return p.offset < jarg2 && end > jarg1;
    }

    /** Where two pieces of a track meet in a range: the earlier fades out and the later fades in, over their overlap (else over the range). */
    static void crossFade(Engine.AudioTrackObj t, int start, int end) {
        List<Engine.PieceObj> in = piecesIn(t, start, end, null);
        if (in.size() != 2)
            return;
        Engine.PieceObj a = in.get(0), b = in.get(1);
        int aEnd = a.offset + a.length();
        if (aEnd > b.offset) {
            start = b.offset;
            end = aEnd;
        }
        a.fadeOut = Math.min(a.length(), Math.max(0, aEnd - start));
        b.fadeIn = Math.min(b.length(), Math.max(0, end - b.offset));
    }

    /**
     * Cross-fades the tracks from one to another over a range; with a piece, it is first moved to the last of
     * these tracks at the range's start (a move that overlaps another piece).
     */
    @Implementation protected static long new_CrossFadeCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, long jarg6, SamplePiece jarg6_, boolean jarg7) {
        Engine.PieceObj p = Engine.get(jarg6);
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                if (p != null) {
                    Engine.AudioTrackObj from = trackOf(p), to = audioTrackAt(jarg3);
                    from.pieces.remove(p);
                    p.offset = jarg4;
                    place(to != null ? to : from, p);
                    crossFade(to != null ? to : from, jarg4, jarg5);
                    return true;
                }
                for (int nr = Math.min(jarg2, jarg3); nr <= Math.max(jarg2, jarg3); nr++)
                    if (audioTrackAt(nr) != null)
                        crossFade(audioTrackAt(nr), jarg4, jarg5);
                return true;
            }
        });
    }

    /** Snapping a time to the grid (for ranges and clip moves): with no grid to snap to (the grid area's settings), it stays. */
    /** With snap to grid, a time goes to the nearest line of the project's grid; otherwise it stays. */
    @Implementation protected static double Project_snapToGridSeconds(long jarg1, Project jarg1_, double jarg2, int jarg3) {
        if (Project_getGridOption(jarg1, jarg1_) != GridOption.SNAP_TO_GRID.getValue())
            return jarg2;
        double grid = gridSeconds(jarg1);
        return Math.round(jarg2 / grid) * grid;
    }

    @Implementation protected static int Project_snapToGrid(long jarg1, Project jarg1_, int jarg2, int jarg3, long jarg4, Clip jarg4_) {
        return (int) SecondsToFrames(Project_snapToGridSeconds(jarg1, jarg1_, FramesToSeconds(jarg2), jarg3));
    }

    /**
     * The project's grid in seconds, as getSecondsPerGridLine measures it: grid size 21 a bar, 23-26 a
     * quarter to a 32nd note, 50 and 51 a 64th and a 128th, 33-36 the triplets of a quarter to a 32nd.
     */
    static double gridSeconds(long project) {
        int size = Project_getGridSize(project, null);
        int[] linesPerBar = new int[1];
        if (size >= 23 && size <= 26)
            return Project_getSecondsPerGridLine(project, null, 1 << (size - 21), linesPerBar);
        if (size == 50 || size == 51)
            return Project_getSecondsPerGridLine(project, null, 1 << (size - 44), linesPerBar);
        if (size >= 33 && size <= 36)
            return Project_getSecondsPerGridLine(project, null, 3 << (size - 32), linesPerBar);
        return Project_getSecondsPerGridLine(project, null, GetSignatureLow(), linesPerBar) * linesPerBar[0];
    }

    @Implementation protected static long AudioTrack_GetSampleBeforeSample(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_) {
        int i = audioTrack(jarg1).pieces.indexOf(piece(jarg2));
        return i > 0 ? Engine.handle(audioTrack(jarg1).pieces.get(i - 1)) : 0;
    }

    // offline clip effects: a range of a track written to a WAV, loaded, processed into a new WAV (plain PCM transforms;
    // time-stretch and pitch-shift by resampling)

    /** Writes what a track plays from start to end into a WAV at the main rate. */
    @Implementation protected static boolean RangeToDisk(String jarg1, int jarg2, long jarg3, long jarg4, boolean jarg5) {
        Engine.AudioTrackObj t = audioTrackAt(jarg2);
        if (t == null || jarg4 <= jarg3)
            return false;
        int channels = 1;
        for (Engine.PieceObj p : piecesIn(t, jarg3, jarg4, null))
            channels = Math.max(channels, p.sampleChannel >= 0 ? 1 : p.sample.channels);
        return Engine.SampleObj.write(jarg1, GetMainSampleRate(), channels, mix(t.pieces, (int) jarg3, (int) jarg4, channels));
    }

    /** Loads a sample into the project's list (read afresh: the file may have been written again). */
    @Implementation protected static boolean TryToLoadSample2(String jarg1, long jarg2, boolean jarg3) {
        project().samples.removeIf(s -> s.fileName.equals(jarg1));
        return loadSample(jarg1) != null;
    }

    @Implementation protected static void Project_RemoveSampleFromList(long jarg1, Project jarg1_, long jarg2, Sample jarg2_) {
        project(jarg1).samples.remove(sample(jarg2));
    }

    static short clip(double v) {
        return (short) Math.max(-32768, Math.min(32767, Math.round(v)));
    }

    @Implementation protected static boolean DSP_Reverse(long jarg1, Sample jarg1_, String jarg2) {
        Engine.SampleObj s = sample(jarg1);
        short[] out = new short[s.data.length];
        int n = s.frames();
        for (int f = 0; f < n; f++)
            System.arraycopy(s.data, f * s.channels, out, (n - 1 - f) * s.channels, s.channels);
        return Engine.SampleObj.write(jarg2, s.rate, s.channels, out);
    }

    /** Fades in over the first frames, and/or out over the last ones (linear). */
    @Implementation protected static boolean DSP_Fade(long jarg1, Sample jarg1_, int jarg2, boolean jarg3, boolean jarg4, String jarg5) {
        Engine.SampleObj s = sample(jarg1);
        short[] out = s.data.clone();
        int n = s.frames(), len = Math.min(jarg2, n);
        for (int f = 0; f < len; f++)
            for (int c = 0; c < s.channels; c++) {
                if (jarg3)
                    out[f * s.channels + c] = clip(out[f * s.channels + c] * (double) f / len);
                if (jarg4)
                    out[(n - 1 - f) * s.channels + c] = clip(out[(n - 1 - f) * s.channels + c] * (double) f / len);
            }
        return Engine.SampleObj.write(jarg5, s.rate, s.channels, out);
    }

    @Implementation protected static boolean DSP_Amplify(long jarg1, Sample jarg1_, boolean jarg2, int jarg3, String jarg4, float jarg5) {
        Engine.SampleObj s = sample(jarg1);
        short[] out = new short[s.data.length];
        for (int i = 0; i < out.length; i++)
            out[i] = clip(s.data[i] * (double) jarg5);
        return Engine.SampleObj.write(jarg4, s.rate, s.channels, out);
    }

    /** Frames from..to of a sample resampled to a length, read at a speed in frames a frame (0: to fit the length), wrapping round. */
    static short[] resample(Engine.SampleObj s, int from, int to, int length, double speed) {
        int n = Math.max(1, to - from);
        double step = speed > 0 ? speed : (double) n / length;
        short[] out = new short[length * s.channels];
        for (int f = 0; f < length; f++)
            System.arraycopy(s.data, (from + (int) ((long) (f * step) % n)) * s.channels, out, f * s.channels, s.channels);
        return out;
    }

    /** Pitch-shifts by semitones (keeping the length) and/or stretches (when the factor is above 0), by resampling. */
    @Implementation protected static boolean DSP_PitchShiftAndStretch(long jarg1, Sample jarg1_, float jarg2, int jarg3, double jarg4, int jarg5, String jarg6, boolean jarg7) {
        Engine.SampleObj s = sample(jarg1);
        int length = jarg4 > 0 ? (int) Math.round(s.frames() * jarg4) : s.frames();
        short[] out = resample(s, 0, s.frames(), length, Math.pow(2, (jarg2 + jarg3) / 12.0));
        return Engine.SampleObj.write(jarg6, s.rate, s.channels, out);
    }

    /** Time-stretches a piece to end at a time: a new WAV of the stretched length in the Samples folder plays in its place. */
    @Implementation protected static long new_StretchPieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, int jarg4, boolean jarg5, boolean jarg6) {
        Engine.PieceObj p = piece(jarg2);
        return Engine.handle(new PieceCmd() {
            @Override boolean apply() {
                int length = jarg3 - p.offset;
                if (length <= 0)
                    return false;
                String base = new java.io.File(p.sample.fileName).getName().replaceFirst("\\.[^.]*$", "");
                java.io.File file;
                int nr = 0;
                do
                    file = new java.io.File(samplesDir(), String.format((java.util.Locale) null, "%s_str%03d.wav", base, ++nr));
                while (file.exists());
                short[] out = resample(p.sample, p.begin, p.end, length, 0);
                if (!Engine.SampleObj.write(file.getAbsolutePath(), p.sample.rate, p.sample.channels, out))
                    return false;
                p.sample = loadSample(file.getAbsolutePath());
                p.begin = 0;
                p.end = length;
                return true;
            }
        });
    }

    @Implementation protected static long StretchPieceCommand_SWIGUpcast(long jarg1) { return jarg1; }

    @Implementation protected static long CutCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long PasteCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long RemovePieceCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long MovePieceCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long RepeatPieceCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long SplitPieceCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long MultiCutCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long RelocateClipsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long TrimPieceCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long CrossFadeCommand_SWIGUpcast(long jarg1) { return jarg1; }

    /**
     * Adding a sample to a track: the engine has the user pick the file (the app's sample picker),
     * placed on that track where it was pressed (the view's touch-down point, which the engine
     * reads from the view as JNI does). The picked file's placing, which the app asks for on a new
     * track, then goes there.
     */
    @Implementation protected static void Project_addSample(long jarg1, Project jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_, int jarg3) {
        com.talridex.aeshared.AE5MobileActivity a = com.talridex.aeshared.AE5MobileActivity.m_activity;
        try {
            java.lang.reflect.Field x = com.talridex.aeshared.GfxView.class.getDeclaredField("touchDownX");
            java.lang.reflect.Method toTime = com.talridex.aeshared.IDisplay.class.getDeclaredMethod("pixelToTime", int.class);
            x.setAccessible(true);
            toTime.setAccessible(true);
            double seconds = (Double) toTime.invoke(a.getTimeLineDisplay(), x.getInt(a.gfxView) - a.getTimeLineDisplay().getLeftTimeLineOffset());
            session().set("addSampleTo", new int[] {jarg3, (int) Math.round(seconds * GetMainSampleRate())});
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        a.openSamplePicker();
    }

    // Downloads and shops (J-NET): the library server of bought SoundFonts and loop packs. The
    // engine's own address and login are hidden; these stand for them (the program points a host
    // at a stand-in server with the setting server.library.example).

    @Implementation protected static String VirtualInstrumentManager_getA(long jarg1, VirtualInstrumentManager jarg1_) {
        return "http://library.example/";
    }

    @Implementation protected static String VirtualInstrumentManager_getB(long jarg1, VirtualInstrumentManager jarg1_) {
        return "user:password";
    }

    // Loop browser (J-NET): the preview copy of a loop; a loop loaded into the project's sample list

    /** The preview copy: the WAV written again as 16-bit PCM. */
    @Implementation protected static boolean convertTo16bitWav(String jarg1, String jarg2) {
        Engine.SampleObj s = Engine.SampleObj.read(jarg1);
        return s != null && Engine.SampleObj.write(jarg2, s.rate, s.channels, s.data);
    }

    /** Loads a sample into the project's list (not onto a track); undo takes a newly loaded one out again. */
    @Implementation protected static long new_LoadSampleCommand(long jarg1, TimeLineDisplayWrapper jarg1_, String jarg2, boolean jarg3) {
        return Engine.handle(new Engine.Cmd() {
            Engine.SampleObj loaded;

            @Override boolean execute() {
                boolean had = GetSampleByFileName(jarg2) != 0;
                Engine.SampleObj s = loadSample(jarg2);
                loaded = had ? null : s;
                return s != null;
            }

            @Override boolean undo() {
                project().samples.remove(loaded);
                return true;
            }
        });
    }

    @Implementation protected static long LoadSampleCommand_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    // Devices: USB audio manager, MIDI devices, remote control setups, latency test (J-SET)

    /** The MIDI messages the engine sent the USB interface (the start command prints them). */
    public static final java.util.Queue<byte[]> usbMidiReceived = new java.util.concurrent.ConcurrentLinkedQueue<>();

    /** The USB device plugged in (Android's UsbManager) with an audio interface of that subclass (2: audio streaming, 3: MIDI streaming); null: none. */
    private static android.hardware.usb.UsbDevice usbDevice(int subclass) {
        android.hardware.usb.UsbManager m = (android.hardware.usb.UsbManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.USB_SERVICE);
        for (android.hardware.usb.UsbDevice d : m.getDeviceList().values())
            for (int i = 0; i < d.getInterfaceCount(); i++)
                if (d.getInterface(i).getInterfaceClass() == android.hardware.usb.UsbConstants.USB_CLASS_AUDIO && d.getInterface(i).getInterfaceSubclass() == subclass)
                    return d;
        return null;
    }

    private static boolean usbStarted() {
        return session().val("usbAudioManager", null) != null;
    }

    /** The USB manager is made when USB starts; a USB audio device plugged in joins the audio devices. */
    @Implementation protected static boolean GlobalSession_InitUSB(long jarg1, GlobalSession jarg1_, boolean jarg2, int jarg3, int jarg4, boolean jarg5) {
        session().set("usbAudioManager", new Engine.Obj());
        GlobalSession_AddUSBAudioDeviceToAudioDeviceManager(jarg1, null);
        return true;
    }

    @Implementation protected static boolean USBAudioManager_isAudioDevicePresent(long jarg1, USBAudioManager jarg1_) {
        return usbDevice(2) != null;
    }

    @Implementation protected static boolean USBAudioManager_isMidiDevicePresent(long jarg1, USBAudioManager jarg1_) {
        return usbDevice(3) != null;
    }

    @Implementation protected static boolean USBAudioManager_isMidiOutputDevicePresent(long jarg1, USBAudioManager jarg1_) {
        return usbDevice(3) != null;
    }

    private static Engine.Device usbAudioDevice() {
        for (Engine.Device d : devices().devices)
            if (d.val("usb", false))
                return d;
        return null;
    }

    @Implementation protected static long USBAudioManager_getCurrentAudioDeviceAsAudioDevice(long jarg1, USBAudioManager jarg1_) {
        return Engine.handle(usbAudioDevice());
    }

    @Implementation protected static long AudioDeviceManager_getUSBAudioDevice(long jarg1, AudioDeviceManager jarg1_) {
        return Engine.handle(usbAudioDevice());
    }

    @Implementation protected static int AudioDevice_getVendorId(long jarg1, AudioDevice jarg1_) {
        return device(jarg1).val("vendorId", 0);
    }

    @Implementation protected static int AudioDevice_getProductId(long jarg1, AudioDevice jarg1_) {
        return device(jarg1).val("productId", 0);
    }

    /**
     * The USB audio device plugged in joins the audio devices (once), with a 2-channel input and
     * output mode; its hardware controls are a volume control for each output channel and a
     * selector unit of its inputs.
     */
    @Implementation protected static long GlobalSession_AddUSBAudioDeviceToAudioDeviceManager(long jarg1, GlobalSession jarg1_) {
        android.hardware.usb.UsbDevice u = usbDevice(2);
        if (u == null || usbAudioDevice() != null)
            return Engine.handle(usbAudioDevice());
        Engine.Device d = new Engine.Device(u.getProductName(), new ArrayList<Object>(List.of(44100, 48000)));
        d.inputModes.remove(0);
        d.lastInputMode = d.inputModes.get(0);
        d.set("usb", true);
        d.set("vendorId", u.getVendorId());
        d.set("productId", u.getProductId());
        devices().devices.add(d);
        for (int c = 1; c <= 2; c++) {
            Engine.Obj v = new Engine.Obj();
            v.set("id", c);
            v.set("name", "Out " + c);
            v.set("volume", 0);
            v.set("mute", false);
            session().volumeControllers.add(v);
        }
        Engine.Obj selector = new Engine.Obj();
        selector.set("inputs", List.of(1, 2));
        selector.set("input", 1);
        session().selectorUnits.add(selector);
        return Engine.handle(d);
    }

    /** The USB audio devices leave the audio devices (the Android device records and plays again), with their hardware controls. */
    @Implementation protected static void GlobalSession_RemoveAllUSBAudioDevicesFromAudioDeviceManager(long jarg1, GlobalSession jarg1_) {
        Engine.Device d = usbAudioDevice();
        if (d == null)
            return;
        devices().devices.remove(d);
        Engine.Device android = Engine.get(AudioDeviceManager_getAndroidDevice(0, null));
        if (devices().input == d)
            devices().input = android;
        if (devices().output == d)
            devices().output = android;
        session().volumeControllers.clear();
        session().selectorUnits.clear();
    }

    @Implementation protected static void GlobalSession_removeUSBDevice(long jarg1, GlobalSession jarg1_, int jarg2, int jarg3) {
        Engine.Device d = usbAudioDevice();
        if (d != null && d.val("vendorId", 0) == jarg2 && d.val("productId", 0) == jarg3)
            GlobalSession_RemoveAllUSBAudioDevicesFromAudioDeviceManager(jarg1, null);
    }

    /** The USB manager starts again: it finds the USB audio device plugged in, if any. */
    @Implementation protected static void GlobalSession_RestartUSBAudioManager(long jarg1, GlobalSession jarg1_, boolean jarg2) {
        GlobalSession_InitUSB(jarg1, null, jarg2, -1, -1, false);
    }

    private static Engine.Obj hw(long h) {
        return Engine.get(h);
    }

    @Implementation protected static short IVolumeController_getID(long jarg1, IVolumeController jarg1_) {
        return (short) (int) hw(jarg1).val("id", 0);
    }

    @Implementation protected static String IVolumeController_getName(long jarg1, IVolumeController jarg1_) {
        return hw(jarg1).val("name", "");
    }

    @Implementation protected static boolean IVolumeController_hasVolume(long jarg1, IVolumeController jarg1_) {
        return true;
    }

    @Implementation protected static boolean IVolumeController_hasMute(long jarg1, IVolumeController jarg1_) {
        return true;
    }

    /** Volumes in 1/256 dB, as USB audio has them: -60 dB to 0 dB. */
    @Implementation protected static int IVolumeController_getMinVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2) {
        jarg2[0] = true;
        return -60 * 256;
    }

    @Implementation protected static int IVolumeController_getMaxVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2) {
        jarg2[0] = true;
        return 0;
    }

    @Implementation protected static int IVolumeController_getCurrentVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2) {
        jarg2[0] = true;
        return hw(jarg1).val("volume", 0);
    }

    @Implementation protected static void IVolumeController_setCurrentVolume(long jarg1, IVolumeController jarg1_, int jarg2) {
        hw(jarg1).set("volume", Math.max(-60 * 256, Math.min(0, jarg2)));
    }

    @Implementation protected static boolean IVolumeController_getMute(long jarg1, IVolumeController jarg1_) {
        return hw(jarg1).val("mute", false);
    }

    @Implementation protected static void IVolumeController_setMute(long jarg1, IVolumeController jarg1_, boolean jarg2) {
        hw(jarg1).set("mute", jarg2);
    }

    /** A feature unit's function: 3 (output volume) for the USB device's volume controls, 0 (unknown) for another. */
    @Implementation protected static int functionOfFeature(short jarg1) {
        for (Object v : session().volumeControllers)
            if (((Engine.Obj) v).val("id", 0) == jarg1)
                return 3;
        return 0;
    }

    @Implementation protected static int USBSelectorUnit_getNumberOfInputs(long jarg1, USBSelectorUnit jarg1_) {
        return hw(jarg1).<List<?>>val("inputs", List.of()).size();
    }

    @Implementation protected static int USBSelectorUnit_getInputNr(long jarg1, USBSelectorUnit jarg1_, int jarg2) {
        return (Integer) hw(jarg1).<List<?>>val("inputs", List.of()).get(jarg2);
    }

    @Implementation protected static void USBSelectorUnit_selectInput(long jarg1, USBSelectorUnit jarg1_, int jarg2) {
        hw(jarg1).set("input", jarg2);
    }

    /** USB transfers: the run starts as startPlay starts it, and the device's outputs and input are played and heard block by block by the one clock, as OpenSL ES does. */
    @Implementation protected static boolean Transport_StartUSBTransfers(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, long jarg4, StdStringVector jarg4_, double jarg5, boolean jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, int jarg13, boolean jarg14) {
        Transport_StartPlay(jarg1, null, jarg6);
        return !(jarg2 || jarg3) || Transport_StartOpenSLES(jarg1, null, false, jarg3, 0, null, jarg5, jarg2, 0, false, false, 0, 0);
    }

    @Implementation protected static int Transport_StopUSBTransfers(long jarg1, Transport jarg1_) {
        return Transport_StopOpenSLES(jarg1, null, false);
    }

    /** The USB interface's MIDI input, under its name, while it is plugged in and USB has started. */
    private static List<Object> midiOutputs() {
        android.hardware.usb.UsbDevice u = usbStarted() ? usbDevice(3) : null;
        Engine.MidiDeviceObj out = session().val("usbMidiOut", null);
        if (u == null)
            session().values.remove("usbMidiOut");
        else if (out == null || !out.name.equals(u.getProductName()))
            session().set("usbMidiOut", out = new Engine.MidiDeviceObj(u.getProductName()));
        return u == null ? new ArrayList<>() : new ArrayList<>(List.of(out));
    }

    /** A MIDI message sent to an output: the USB interface receives it while it is plugged in. */
    static void sendMidi(Object output, int... bytes) {
        if (output == null || !midiOutputs().contains(output))
            return;
        byte[] m = new byte[bytes.length];
        for (int i = 0; i < m.length; i++)
            m[i] = (byte) bytes[i];
        usbMidiReceived.add(m);
    }

    /** A block played from a frame: each MIDI track with an output sends it the notes that start or end in the block, on its channel (-1: the note's own). */
    static void playMidiOutputs(long from, int frames) {
        for (Engine.TrackObj t : project().tracks) {
            Object out = t.val("midiOutputDevice", null);
            if (!(t instanceof Engine.MidiTrackObj) || out == null)
                continue;
            int channel = t.val("outputChannel", 0);
            for (Object r : ((Engine.MidiTrackObj) t).regions)
                for (Object o : ((Engine.RegionObj) r).events) {
                    Engine.EventObj e = (Engine.EventObj) o;
                    int c = channel < 0 ? e.channel : channel, on = beatsToFrames(e.beats), off = beatsToFrames(e.endBeats);
                    if (e.type == Engine.EventObj.NOTE && on >= from && on < from + frames)
                        sendMidi(out, 0x90 | c, e.data1, e.data2);
                    if (e.type == Engine.EventObj.NOTE && off >= from && off < from + frames)
                        sendMidi(out, 0x80 | c, e.data1, 0);
                }
        }
    }

    @Implementation protected static void MidiTrack_SetOutputDevice(long jarg1, MidiTrack jarg1_, long jarg2, MidiDevice jarg2_) {
        track(jarg1).set("midiOutputDevice", Engine.get(jarg2));
    }

    @Implementation protected static long MidiTrack_GetOutputDevice(long jarg1, MidiTrack jarg1_) {
        return Engine.handle(track(jarg1).val("midiOutputDevice", null));
    }

    @Implementation protected static void MidiDevice_SetThruDevice(long jarg1, MidiDevice jarg1_, long jarg2, MidiDevice jarg2_) {
        Engine.<Engine.MidiDeviceObj>get(jarg1).set("thru", Engine.get(jarg2));
    }

    @Implementation protected static long GlobalSession_getUSBAudioManager(long jarg1, GlobalSession jarg1_) {
        return Engine.handle(session().val("usbAudioManager", null));
    }

    @Implementation protected static void GlobalSession_deleteUSB(long jarg1, GlobalSession jarg1_) {
        session().values.remove("usbAudioManager");
    }

    // the latency test: the beep file the program writes, and the beep found in a recording

    /** A WAV file to write: its name, rate and channels. (The frames come through MyJNI.FillWavFile, ShadowMyJNI.) */
    @Implementation protected static boolean PrepareWAVFile(String jarg1, int jarg2, int jarg3) {
        session().set("wavOut", new Object[] {jarg1, jarg2, jarg3});
        session().values.remove("wavData");
        return true;
    }

    @Implementation protected static void FinishWAVFile() {
        Object[] wav = session().val("wavOut", null);
        List<Short> data = session().val("wavData", new ArrayList<Short>());
        session().values.remove("wavOut");
        session().values.remove("wavData");
        if (wav != null)
            Engine.SampleObj.write((String) wav[0], (Integer) wav[1], (Integer) wav[2], shorts(data));
    }

    /** The frames from the time the project plays its beep (the first loud frame of its other pieces) to the time the recording s hears it, on the time line; 1000000 when none is heard. */
    @Implementation protected static int DSP_CalculateLatency(long jarg1, Sample jarg1_) {
        Engine.SampleObj s = Engine.get(jarg1);
        int played = Integer.MAX_VALUE, heard = Integer.MAX_VALUE;
        for (Engine.TrackObj t : project().tracks)
            for (Object o : t instanceof Engine.AudioTrackObj ? ((Engine.AudioTrackObj) t).pieces : List.of()) {
                Engine.PieceObj p = (Engine.PieceObj) o;
                for (int f = p.begin; f < p.end; f++)
                    if (Math.abs(p.sample.data[f * p.sample.channels]) > 8192) {
                        if (p.sample == s)
                            heard = Math.min(heard, p.offset + f - p.begin);
                        else
                            played = Math.min(played, p.offset + f - p.begin);
                        break;
                    }
            }
        return heard == Integer.MAX_VALUE || played == Integer.MAX_VALUE ? 1000000 : heard - played;
    }

    // the session's end at exit

    @Implementation protected static boolean GlobalSession_hasNewInstance() {
        return session() != null;
    }

    @Implementation protected static void GlobalSession_deleteInstance() {
        Engine.session = null;
    }

    /** The MIDI inputs: the Android MIDI ports the program opened. (The outputs: midiOutputs.) */
    private static List<Object> midiInputs() {
        if (session().val("midiInputs", null) == null)
            session().set("midiInputs", new ArrayList<Object>());
        return session().val("midiInputs", null);
    }

    @Implementation protected static long createAndroidMidiDevice(boolean jarg1, String jarg2, Object jarg3) {
        Engine.MidiDeviceObj d = new Engine.MidiDeviceObj(jarg2);
        midiInputs().add(d);
        return Engine.handle(d);
    }

    @Implementation protected static void removeAndroidMIDIDevice(String jarg1) {
        midiInputs().removeIf(d -> ((Engine.MidiDeviceObj) d).name.equals(jarg1));
    }

    @Implementation protected static long AndroidMidiDevice_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static String MidiDevice_GetName(long jarg1, MidiDevice jarg1_) {
        return Engine.<Engine.MidiDeviceObj>get(jarg1).name;
    }

    @Implementation protected static long GetMidiInputDeviceList() {
        return Engine.vector(midiInputs());
    }

    @Implementation protected static long GetMidiOutputDeviceList() {
        return Engine.vector(midiOutputs());
    }

    /** A track whose MIDI input device is gone (unplugged) goes back to none. */
    @Implementation protected static void Project_rethinkMidiConnections(long jarg1, Project jarg1_, boolean jarg2, boolean jarg3) {
        for (Engine.TrackObj t : project(jarg1).tracks)
            if (!midiInputs().contains(t.val("midiInputDevice", null)))
                t.set("midiInputDevice", null);
    }

    /** A MIDI track's input device (null: none, its on-screen keyboard or pads). */
    @Implementation protected static void MidiTrack_SetInputDevice(long jarg1, MidiTrack jarg1_, long jarg2, MidiDevice jarg2_) {
        track(jarg1).set("midiInputDevice", Engine.get(jarg2));
    }

    @Implementation protected static long MidiTrack_GetInputDevice(long jarg1, MidiTrack jarg1_) {
        return Engine.handle(track(jarg1).val("midiInputDevice", null));
    }

    @Implementation protected static long GetMidiDeviceFromName(String jarg1, boolean jarg2) {
        for (Object d : jarg2 ? midiInputs() : midiOutputs())
            if (((Engine.MidiDeviceObj) d).name.equals(jarg1))
                return Engine.handle(d);
        return 0;
    }

    /**
     * A message from an Android MIDI port (as the MIDI input settings leave it): while MIDI learn
     * is on, a CC's number goes to its handler, else to the remote control; each armed instrument
     * track plays it at once (as sendEventNow does); while the transport records, each armed MIDI
     * track records it at the time it came in (on the main thread, where the screens read the regions).
     */
    @Implementation protected static void AndroidMidiDevice_inputCallback(long jarg1, AndroidMidiDevice jarg1_, long jarg2, PmEvent jarg2_) {
        Engine.PmObj in = Engine.get(jarg2);
        if ((in.message & 0xF0) == 0xD0 && !session().val("channelPressure", true))
            return;
        if ((in.message & 0xF0) == 0x90 && (in.message & 0x7F0000) != 0 && session().val("ignoreVelocity", false))
            in.message = in.message & 0xFFFF | 127 << 16;
        int message = in.message;
        sendMidi(Engine.<Engine.MidiDeviceObj>get(jarg1).val("thru", null), message & 0xFF, (message >> 8) & 0x7F, (message >> 16) & 0x7F);
        Object handler = session().val("midiLearnHandler", null);
        if (handler != null && (message & 0xF0) == 0xB0)
            ((com.talridex.aeshared.IntCallback) handler).go((message >> 8) & 0x7F);
        else if ((message & 0xF0) == 0xB0)
            remoteControl(Engine.get(jarg1), (message >> 8) & 0x7F, (message >> 16) & 0x7F);
        for (Engine.TrackObj t : project().tracks)
            if (t instanceof Engine.SFTrackObj && t.bus.arm.value > 0.5)
                SFTrack_sendEventNow(Engine.handle(t), null, jarg2, null);
        if (!project().transport.val("recording", false))
            return;
        Engine.PmObj played = new Engine.PmObj();
        played.message = message;
        played.timestamp = SecondsToPmTimestamp(GetSeconds());
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            for (Engine.TrackObj t : project().tracks)
                if (t instanceof Engine.MidiTrackObj) {
                    long region = MidiTrack_getCurrentlyRecordingRegion(Engine.handle(t), null);
                    if (region != 0)
                        MidiRegion_offerEvent__SWIG_0(region, null, Engine.handle(played), null);
                }
        });
    }

    /** The MIDI input settings: notes played take velocity 127; channel pressure is taken in or dropped. */
    @Implementation protected static void GlobalSession_setIgnoreMidiVelocity(long jarg1, GlobalSession jarg1_, boolean jarg2) {
        session().set("ignoreVelocity", jarg2);
    }

    @Implementation protected static void GlobalSession_m_channelPressure_set(long jarg1, GlobalSession jarg1_, boolean jarg2) {
        session().set("channelPressure", jarg2);
    }

    @Implementation protected static void GlobalSession_addMIDILearnHandler(long jarg1, GlobalSession jarg1_, Object jarg2) {
        session().set("midiLearnHandler", jarg2);
    }

    @Implementation protected static void GlobalSession_removeMIDILearnHandler(long jarg1, GlobalSession jarg1_) {
        session().values.remove("midiLearnHandler");
    }

    private static Engine.RemoteSetupObj setup(long h) {
        return Engine.get(h);
    }

    /** The remote control acts through the audio player it is given. */
    @Implementation protected static void GlobalSession_initRemoteControl(long jarg1, GlobalSession jarg1_, Object jarg2, long jarg3, TimeLineDisplayWrapper jarg3_) {
        session().set("remotePlayer", jarg2);
    }

    /**
     * A CC from the chosen setup's input device runs the actions learned for it: a command on a press
     * (Play on 127 only, when so set); a parameter of the n-th track, group bus or instrument track on
     * the action's CC + n (n below the bank size), from the value: a volume by a fader's square law, a
     * panning over its range, a switch on from 64, a program the preset of that number.
     */
    static void remoteControl(Engine.MidiDeviceObj from, int cc, int value) {
        Engine.RemoteSetupObj s = session().val("remoteControlSetup", null);
        com.talridex.aeshared.AudioPlayer player = session().val("remotePlayer", null);
        if (s == null || player == null || from == null || !from.name.equals(s.inputDevice))
            return;
        for (Engine.RTActionObj a : s.lists.get(0))
            if (a.cc == cc && value > 0 && (value == 127 || !a.name.equals("Play") || s.val("PlayTriggersOn127Only", 0) == 0))
                runRemoteCommand(player, a.name);
        List<Object> instruments = new ArrayList<>(project().tracks);
        instruments.removeIf(t -> ((Engine.TrackObj) t).type != Engine.TrackObj.SF_VIRTUAL_INSTRUMENT);
        List<List<?>> targets = List.of(project().tracks, project().masterBuses.subList(1, project().masterBuses.size()), instruments);
        for (int l = 1; l < 4; l++)
            for (Engine.RTActionObj a : s.lists.get(l)) {
                int n = cc - a.cc;
                if (a.cc < 0 || n < 0 || n >= s.val(l == 3 ? "InstrumentBankSize" : "BankSize", 8) || n >= targets.get(l - 1).size())
                    continue;
                Object target = targets.get(l - 1).get(n);
                Engine.BusObj bus = target instanceof Engine.TrackObj ? ((Engine.TrackObj) target).bus : (Engine.BusObj) target;
                Engine.PresetObj preset = bus.val("instrument", null);
                if (a.name.equals("Arm"))
                    com.talridex.aeshared.ArmMixerComponent.handleArmFromThread(value >= 64, n);
                else if (a.name.equals("Program") && preset != null)
                    for (Engine.PresetObj p : presets(preset.file))
                        if (p.bank == preset.bank && p.nr == value)
                            bus.set("instrument", p);
                Engine.ParmObj p = remoteParm(bus, a.name);
                if (p != null)
                    p.value = p.switched ? (value >= 64 ? 1 : 0) : p.dB ? Math.max(p.min, LinearTodB(value * value / 16129.0)) : p.min + value / 127.0 * (p.max - p.min);
                redraw();
            }
    }

    /** The parameter of a bus that a remote action names (a MIDI track's own volume, panning and mute). */
    static Engine.ParmObj remoteParm(Engine.BusObj bus, String name) {
        Engine.MidiBusObj midi = bus instanceof Engine.MidiBusObj ? (Engine.MidiBusObj) bus : null;
        switch (name) {
            case "Volume": return midi != null ? midi.midiVolume : bus.volume;
            case "Panning": return midi != null ? midi.midiPanning : bus.panning;
            case "Mute": return midi != null ? midi.midiMute : bus.mute;
            case "Solo": return bus.solo;
            default: return null;
        }
    }

    /** A remote command: the transport through the audio player, the others as the program's keys do them. */
    static void runRemoteCommand(com.talridex.aeshared.AudioPlayer player, String name) {
        switch (name) {
            case "Play": player.PlayCommandFromThread(); break;
            case "Stop": player.StopCommandFromThread(false); break;
            case "Record": player.RecordCommandFromThread(false); break;
            case "Rewind": SetSeconds(0, false, false); break;
            case "Loop": org.robolectric.util.ReflectionHelpers.callStaticMethod(com.talridex.aeshared.IDisplay.class, "doLoopFromThread"); break;
            case "Undo": CommandHistory_Undo(0, null); redraw(); break;
            case "Redo": CommandHistory_Redo(0, null); redraw(); break;
            default:
        }
    }

    @Implementation protected static long GlobalSession_getRemoteControlSetup(long jarg1, GlobalSession jarg1_) {
        return Engine.handle(session().val("remoteControlSetup", null));
    }

    @Implementation protected static void GlobalSession_setRemoteControlSetup(long jarg1, GlobalSession jarg1_, long jarg2, RemoteControlSetup jarg2_) {
        session().set("remoteControlSetup", setup(jarg2));
    }

    @Implementation protected static long RemoteControlSetup_createInstance(String jarg1) {
        return Engine.handle(new Engine.RemoteSetupObj(jarg1));
    }

    @Implementation protected static long RemoteControlSetup_load(String jarg1) {
        return Engine.handle(Engine.RemoteSetupObj.load(jarg1));
    }

    @Implementation protected static boolean RemoteControlSetup_save(long jarg1, RemoteControlSetup jarg1_, String jarg2, boolean jarg3) {
        return setup(jarg1).save(jarg2);
    }

    @Implementation protected static String RemoteControlSetup_getFileName(long jarg1, RemoteControlSetup jarg1_) {
        return setup(jarg1).fileName;
    }

    @Implementation protected static long RemoteControlSetup_getCommandActions(long jarg1, RemoteControlSetup jarg1_) {
        return Engine.handle(setup(jarg1).lists.get(0));
    }

    @Implementation protected static long RemoteControlSetup_getTrackActions(long jarg1, RemoteControlSetup jarg1_) {
        return Engine.handle(setup(jarg1).lists.get(1));
    }

    @Implementation protected static long RemoteControlSetup_getBusActions(long jarg1, RemoteControlSetup jarg1_) {
        return Engine.handle(setup(jarg1).lists.get(2));
    }

    @Implementation protected static long RemoteControlSetup_getInstrumentActions(long jarg1, RemoteControlSetup jarg1_) {
        return Engine.handle(setup(jarg1).lists.get(3));
    }

    @Implementation protected static String RemoteControlSetup_RTAction_m_name_get(long jarg1, RTAction jarg1_) {
        return Engine.<Engine.RTActionObj>get(jarg1).name;
    }

    @Implementation protected static int RemoteControlSetup_RTAction_m_cc_get(long jarg1, RTAction jarg1_) {
        return Engine.<Engine.RTActionObj>get(jarg1).cc;
    }

    @Implementation protected static void RemoteControlSetup_RTAction_m_cc_set(long jarg1, RTAction jarg1_, int jarg2) {
        Engine.<Engine.RTActionObj>get(jarg1).cc = jarg2;
    }

    /** The CC of an action: jarg2 is the action list, jarg3 the action's row in it. */
    @Implementation protected static void RemoteControlSetup_setCCNr(long jarg1, RemoteControlSetup jarg1_, int jarg2, int jarg3, int jarg4) {
        setup(jarg1).lists.get(jarg2).get(jarg3).cc = jarg4;
    }

    @Implementation protected static int RemoteControlSetup_getBankSize(long jarg1, RemoteControlSetup jarg1_, boolean jarg2) {
        return setup(jarg1).val(jarg2 ? "InstrumentBankSize" : "BankSize", 8);
    }

    @Implementation protected static void RemoteControlSetup_setBankSize(long jarg1, RemoteControlSetup jarg1_, boolean jarg2, int jarg3) {
        setup(jarg1).set(jarg2 ? "InstrumentBankSize" : "BankSize", jarg3);
    }

    @Implementation protected static boolean RemoteControlSetup_getSwitchBetweenTracksAndBussesWithCC(long jarg1, RemoteControlSetup jarg1_) {
        return setup(jarg1).val("SwitchWithCC", 0) != 0;
    }

    @Implementation protected static void RemoteControlSetup_setSwitchBetweenTracksAndBussesWithCC(long jarg1, RemoteControlSetup jarg1_, boolean jarg2) {
        setup(jarg1).set("SwitchWithCC", jarg2 ? 1 : 0);
    }

    @Implementation protected static int RemoteControlSetup_getCCNrForSwitchingBetweenTracksAndBusses(long jarg1, RemoteControlSetup jarg1_) {
        return setup(jarg1).val("SwitchCC", -1);
    }

    @Implementation protected static void RemoteControlSetup_setCCNrForSwitchingBetweenTracksAndBusses(long jarg1, RemoteControlSetup jarg1_, int jarg2) {
        setup(jarg1).set("SwitchCC", jarg2);
    }

    @Implementation protected static int RemoteControlSetup_getChannelIncreaseMethod(long jarg1, RemoteControlSetup jarg1_) {
        return setup(jarg1).val("ChannelIncreaseMethod", 0);
    }

    @Implementation protected static void RemoteControlSetup_setChannelIncreaseMethod(long jarg1, RemoteControlSetup jarg1_, int jarg2) {
        setup(jarg1).set("ChannelIncreaseMethod", jarg2);
    }

    @Implementation protected static boolean RemoteControlSetup_getSendParmFeedback(long jarg1, RemoteControlSetup jarg1_) {
        return setup(jarg1).val("SendParmFeedback", 0) != 0;
    }

    @Implementation protected static void RemoteControlSetup_setSendParmFeedback(long jarg1, RemoteControlSetup jarg1_, boolean jarg2) {
        setup(jarg1).set("SendParmFeedback", jarg2 ? 1 : 0);
    }

    @Implementation protected static boolean RemoteControlSetup_getPlayTriggersOn127Only(long jarg1, RemoteControlSetup jarg1_) {
        return setup(jarg1).val("PlayTriggersOn127Only", 0) != 0;
    }

    @Implementation protected static void RemoteControlSetup_setPlayTriggersOn127Only(long jarg1, RemoteControlSetup jarg1_, boolean jarg2) {
        setup(jarg1).set("PlayTriggersOn127Only", jarg2 ? 1 : 0);
    }

    @Implementation protected static void RemoteControlSetup_associateMidiInputDevice(long jarg1, RemoteControlSetup jarg1_, long jarg2, MidiDevice jarg2_) {
        setup(jarg1).set("inputDevice", Engine.get(jarg2));
    }

    @Implementation protected static void RemoteControlSetup_setPreferredInputAndOutputDevice(long jarg1, RemoteControlSetup jarg1_, String jarg2, String jarg3) {
        setup(jarg1).inputDevice = jarg2;
        setup(jarg1).outputDevice = jarg3;
    }

    @Implementation protected static String RemoteControlSetup_getPreferredInputDeviceName(long jarg1, RemoteControlSetup jarg1_) {
        return setup(jarg1).inputDevice;
    }

    @Implementation protected static String RemoteControlSetup_getPreferredOutputDeviceName(long jarg1, RemoteControlSetup jarg1_) {
        return setup(jarg1).outputDevice;
    }

    @Implementation protected static void RemoteControlSetup_associateMidiOutputDevice(long jarg1, RemoteControlSetup jarg1_, long jarg2, MidiDevice jarg2_) {
        setup(jarg1).set("midiOutput", Engine.get(jarg2));
    }

    // the transport commands with feedback: their rows in the setup's command actions (Play, Stop, Record, Rewind, Loop)
    @Implementation protected static int COMMAND_PLAY_get() { return 0; }
    @Implementation protected static int COMMAND_STOP_get() { return 1; }
    @Implementation protected static int COMMAND_REC_get() { return 2; }
    @Implementation protected static int COMMAND_LOOP_get() { return 4; }

    /** With feedback on, a command's state goes to the setup's MIDI output (the one associated, else the preferred one by name) as its action's CC (channel 1). */
    @Implementation protected static void RemoteControlSetup_sendParmFeedback(long jarg1, RemoteControlSetup jarg1_, int jarg2, int jarg3, long jarg4, Bus jarg4_) {
        int cc = jarg2 < setup(jarg1).lists.get(0).size() ? setup(jarg1).lists.get(0).get(jarg2).cc : -1;
        Object out = setup(jarg1).val("midiOutput", Engine.get(GetMidiDeviceFromName(setup(jarg1).outputDevice, false)));
        if (RemoteControlSetup_getSendParmFeedback(jarg1, null) && cc >= 0)
            sendMidi(out, 0xB0, cc, jarg3);
    }

    /** Every command's state: play, stop and record as the transport is. */
    @Implementation protected static void RemoteControlSetup_sendAllParmFeedback(long jarg1, RemoteControlSetup jarg1_) {
        boolean playing = project().transport.val("playing", false);
        RemoteControlSetup_sendParmFeedback(jarg1, null, 0, playing ? 127 : 0, 0, null);
        RemoteControlSetup_sendParmFeedback(jarg1, null, 1, playing ? 0 : 127, 0, null);
        RemoteControlSetup_sendParmFeedback(jarg1, null, 2, project().transport.val("recording", false) ? 127 : 0, 0, null);
    }

    // MIDI tracks, regions and events (J-MIDI). Times: events and regions hold beats from the
    // project's start; seconds and frames follow from the project's tempo and the main sample rate.

    static double secondsPerBeat() {
        return 60.0 / Project_getTempo(Engine.handle(project()), null);
    }

    static int beatsToFrames(double beats) {
        return (int) Math.round(beats * secondsPerBeat() * GetMainSampleRate());
    }

    private static Engine.MidiTrackObj midiTrack(long h) {
        return Engine.get(h);
    }

    private static Engine.MidiTrackObj midiTrack(int nr) {
        return (Engine.MidiTrackObj) project().tracks.get(nr);
    }

    private static Engine.RegionObj region(long h) {
        return Engine.get(h);
    }

    private static Engine.EventObj event(long h) {
        return Engine.get(h);
    }

    private static Engine.PmObj pm(long h) {
        return Engine.get(h);
    }

    @Implementation protected static double SecondsToBeats(double jarg1) {
        return jarg1 / secondsPerBeat();
    }

    @Implementation protected static double BeatsToSeconds(double jarg1) {
        return jarg1 * secondsPerBeat();
    }

    @Implementation protected static long SecondsToFrames(double jarg1) {
        return Math.round(jarg1 * GetMainSampleRate());
    }

    @Implementation protected static double FramesToSeconds(long jarg1) {
        return jarg1 / (double) GetMainSampleRate();
    }

    @Implementation protected static int SecondsToPmTimestamp(double jarg1) {
        return (int) Math.round(jarg1 * 1000);
    }

    @Implementation protected static int GetSignatureHigh() {
        return project().val("signatureHigh", 4);
    }

    @Implementation protected static int GetSignatureLow() {
        return project().val("signatureLow", 4);
    }

    @Implementation protected static long reserveMIDIRegionUID() {
        int uid = session().val("regionUid", 0) + 1;
        session().set("regionUid", uid);
        return uid;
    }

    /** The grid of a quantize option in seconds: 21 a bar, 23-26 a quarter to a 32nd, 33-36 their triplets. */
    @Implementation protected static double MidiTrack_quantizeOptionToSeconds(int jarg1) {
        double quarter = secondsPerBeat();
        if (jarg1 == 21)
            return GetSignatureHigh() / (double) GetSignatureLow() * quarter * 4.0;
        if (jarg1 >= 23 && jarg1 <= 26)
            return quarter * 4.0 / Math.pow(2.0, jarg1 - 21);
        if (jarg1 >= 33 && jarg1 <= 36)
            return quarter * 4.0 / Math.pow(2.0, jarg1 - 31) * 2.0 / 3.0;
        return 0;
    }

    @Implementation protected static double MidiTrack_quantizeDown(double jarg1, double jarg2) {
        return jarg2 <= 0 ? jarg1 : Math.floor(jarg1 / jarg2 + 1e-9) * jarg2;
    }

    @Implementation protected static double MidiTrack_quantizeUp(double jarg1, double jarg2) {
        return jarg2 <= 0 ? jarg1 : Math.ceil(jarg1 / jarg2 - 1e-9) * jarg2;
    }

    @Implementation protected static String MidiTrack_GetNoteName(int jarg1, boolean jarg2) {
        String[] names = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
        return names[jarg1 % 12] + (jarg2 ? String.valueOf(jarg1 / 12 - 1) : "");
    }

    @Implementation protected static int MidiTrack_EditEventTypeToMIDIEventType(int jarg1) {
        // EditEventType: NOTE_EVENT, NOTE_VELOCITY, CC_EVENT, PC_EVENT, CHANNEL_PRESSURE_EVENT, PITCH_BEND_EVENT
        return jarg1 <= 1 ? Engine.EventObj.NOTE : jarg1 - 1;
    }

    @Implementation protected static long MidiTrack_GetMidiBus(long jarg1, MidiTrack jarg1_) {
        return Engine.handle(track(jarg1).bus);
    }

    @Implementation protected static int MidiTrack_getNrOfMidiRegions(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).regions.size();
    }

    @Implementation protected static long MidiTrack_getMidiRegion(long jarg1, MidiTrack jarg1_, int jarg2) {
        return jarg2 >= 0 && jarg2 < midiTrack(jarg1).regions.size() ? Engine.handle(midiTrack(jarg1).regions.get(jarg2)) : 0;
    }

    @Implementation protected static long MidiTrack_findRegion__SWIG_0(long jarg1, MidiTrack jarg1_, int jarg2) {
        return MidiTrack_getMidiRegion(jarg1, jarg1_, jarg2);
    }

    @Implementation protected static long MidiTrack_findRegion__SWIG_1(long jarg1, MidiTrack jarg1_, double jarg2) {
        double beats = SecondsToBeats(jarg2);
        for (Object o : midiTrack(jarg1).regions)
            if (((Engine.RegionObj) o).startBeats <= beats && beats < ((Engine.RegionObj) o).endBeats)
                return Engine.handle(o);
        return 0;
    }

    @Implementation protected static int MidiTrack_getRegionNr(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_) {
        return midiTrack(jarg1).regions.indexOf(Engine.get(jarg2));
    }

    /** Adds a region, kept in the track's list in order of start. */
    static void addRegion(Engine.MidiTrackObj t, Engine.RegionObj r) {
        int i = 0;
        while (i < t.regions.size() && ((Engine.RegionObj) t.regions.get(i)).startBeats <= r.startBeats)
            i++;
        t.regions.add(i, r);
    }

    @Implementation protected static long MidiTrack_addRegion__SWIG_0(long jarg1, MidiTrack jarg1_, double jarg2, double jarg3, long jarg4) {
        Engine.RegionObj r = new Engine.RegionObj(jarg4, jarg2, jarg2 + jarg3);
        addRegion(midiTrack(jarg1), r);
        return Engine.handle(r);
    }

    @Implementation protected static void MidiTrack_addRegion__SWIG_1(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_) {
        addRegion(midiTrack(jarg1), region(jarg2));
    }

    @Implementation protected static void MidiTrack_removeRegion(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_) {
        midiTrack(jarg1).regions.remove(Engine.get(jarg2));
    }

    @Implementation protected static void MidiTrack_removeRegionFromListWithoutDelete(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_) {
        midiTrack(jarg1).regions.remove(Engine.get(jarg2));
    }

    /** The first other region of the track that overlaps the region, or 0. */
    @Implementation protected static long MidiTrack_checkRegionOverlaps(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_) {
        Engine.RegionObj r = region(jarg2);
        for (Object o : midiTrack(jarg1).regions) {
            Engine.RegionObj other = (Engine.RegionObj) o;
            if (other != r && other.startBeats < r.endBeats && r.startBeats < other.endBeats)
                return Engine.handle(other);
        }
        return 0;
    }

    static List<Object> allEvents(Engine.MidiTrackObj t) {
        List<Object> all = new ArrayList<>();
        for (Object r : t.regions)
            all.addAll(((Engine.RegionObj) r).events);
        return all;
    }

    @Implementation protected static long MidiTrack_getAllEvents(long jarg1, MidiTrack jarg1_, boolean jarg2) {
        return Engine.vector(allEvents(midiTrack(jarg1)));
    }

    @Implementation protected static int MidiTrack_countAllEvents(long jarg1, MidiTrack jarg1_) {
        return allEvents(midiTrack(jarg1)).size();
    }

    @Implementation protected static boolean MidiTrack_isTrackEmpty(long jarg1, MidiTrack jarg1_) {
        return allEvents(midiTrack(jarg1)).isEmpty();
    }

    @Implementation protected static long MidiTrack_getEventsFromRange(long jarg1, MidiTrack jarg1_, double jarg2, double jarg3) {
        List<Object> found = new ArrayList<>();
        for (Object o : allEvents(midiTrack(jarg1))) {
            double seconds = BeatsToSeconds(((Engine.EventObj) o).beats);
            if (seconds >= jarg2 && seconds < jarg3)
                found.add(o);
        }
        return Engine.vector(found);
    }

    /** The end of the track's last region, in seconds. */
    @Implementation protected static double MidiTrack_GetEndTime(long jarg1, MidiTrack jarg1_) {
        double end = 0;
        for (Object r : midiTrack(jarg1).regions)
            end = Math.max(end, ((Engine.RegionObj) r).endBeats);
        return BeatsToSeconds(end);
    }

    /** Whether a region meets the time from one frame to another (the rectangle's selection passes frames). */
    @Implementation protected static boolean MidiTrack_isMidiRegionInRange(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_, int jarg3, int jarg4) {
        return beatsToFrames(region(jarg2).startBeats) < jarg4 && beatsToFrames(region(jarg2).endBeats) > jarg3;
    }

    @Implementation protected static void MidiTrack_SetHeight(long jarg1, MidiTrack jarg1_, int jarg2) {
        track(jarg1).height = jarg2;
    }

    @Implementation protected static int MidiTrack_GetTopNote(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).val("topNote", 72);
    }

    @Implementation protected static int MidiTrack_GetBottomNote(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).val("bottomNote", 48);
    }

    /** The highest and lowest note of the track's notes (an octave around middle C when it has none). */
    @Implementation protected static void MidiTrack_CalculateTopAndBottomNote(long jarg1, MidiTrack jarg1_) {
        int top = -1, bottom = 128;
        for (Object o : allEvents(midiTrack(jarg1)))
            if (((Engine.EventObj) o).type == Engine.EventObj.NOTE) {
                top = Math.max(top, ((Engine.EventObj) o).data1);
                bottom = Math.min(bottom, ((Engine.EventObj) o).data1);
            }
        midiTrack(jarg1).set("topNote", top < 0 ? 72 : top);
        midiTrack(jarg1).set("bottomNote", top < 0 ? 48 : bottom);
    }

    @Implementation protected static int MidiTrack_GetChannelNrForEditing(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).val("editChannel", 0);
    }

    @Implementation protected static void MidiTrack_SetChannelNrForEditing(long jarg1, MidiTrack jarg1_, int jarg2) {
        midiTrack(jarg1).set("editChannel", jarg2);
    }

    @Implementation protected static int MidiTrack_GetEventTypeForEditing(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).val("editEventType", 0);
    }

    @Implementation protected static void MidiTrack_SetEventTypeForEditing(long jarg1, MidiTrack jarg1_, int jarg2) {
        midiTrack(jarg1).set("editEventType", jarg2);
    }

    @Implementation protected static boolean MidiTrack_ShowEventType(long jarg1, MidiTrack jarg1_, int jarg2) {
        return MidiTrack_GetEventTypeForEditing(jarg1, jarg1_) == jarg2;
    }

    @Implementation protected static int MidiTrack_GetCCNrForEditing(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).val("editCC", 1);
    }

    @Implementation protected static void MidiTrack_SetCCNrForEditing(long jarg1, MidiTrack jarg1_, int jarg2) {
        midiTrack(jarg1).set("editCC", jarg2);
    }

    @Implementation protected static int MidiTrack_getMidiChannelFilter(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).val("channelFilter", 0);
    }

    @Implementation protected static void MidiTrack_setMidiChannelFilter(long jarg1, MidiTrack jarg1_, int jarg2) {
        midiTrack(jarg1).set("channelFilter", jarg2);
    }

    @Implementation protected static int MidiTrack_getMidiOutputChannelModifier(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).val("outputChannel", 0);
    }

    @Implementation protected static void MidiTrack_setMidiOutputChannelModifier(long jarg1, MidiTrack jarg1_, int jarg2) {
        midiTrack(jarg1).set("outputChannel", jarg2);
    }

    @Implementation protected static int MidiTrack_getInputMethod(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).val("inputMethod", 0);
    }

    @Implementation protected static void MidiTrack_setInputMethod(long jarg1, MidiTrack jarg1_, int jarg2) {
        midiTrack(jarg1).set("inputMethod", jarg2);
    }

    @Implementation protected static int MidiTrack_getVirtualKeyboardLeftKeyNr(long jarg1, MidiTrack jarg1_) {
        return midiTrack(jarg1).val("keyboardLeftKey", 48);
    }

    @Implementation protected static void MidiTrack_setVirtualKeyboardLeftKeyNr(long jarg1, MidiTrack jarg1_, int jarg2) {
        midiTrack(jarg1).set("keyboardLeftKey", jarg2);
    }

    /** While the transport records, an armed MIDI track records into a region from the record start. */
    @Implementation protected static long MidiTrack_getCurrentlyRecordingRegion(long jarg1, MidiTrack jarg1_) {
        Engine.MidiTrackObj t = midiTrack(jarg1);
        if (!project().transport.val("recording", false) || t.bus.arm.value < 0.5)
            return 0;
        double start = framesToBeats(project().transport.val("recordStart", 0));
        Engine.RegionObj r = t.val("recordingRegion", null);
        if (r == null || !t.regions.contains(r) || r.startBeats != start) {
            r = new Engine.RegionObj(reserveMIDIRegionUID(), start, start);
            addRegion(t, r);
            t.set("recordingRegion", r);
        }
        return Engine.handle(r);
    }

    // the piano roll: its keys and grid

    @Implementation protected static boolean IsBlackNote(int jarg1) {
        return List.of(1, 3, 6, 8, 10).contains(jarg1 % 12);
    }

    @Implementation protected static int MidiTrack_EDIT_NOTE_EVENT_get() {
        return 0;
    }

    /** The seconds between grid lines of a note value (8: eighth notes), and how many lines a bar has. */
    @Implementation protected static double Project_getSecondsPerGridLine(long jarg1, Project jarg1_, int jarg2, int[] jarg3) {
        jarg3[0] = Math.max(1, GetSignatureHigh() * jarg2 / GetSignatureLow());
        return secondsPerBeat() * 4.0 / jarg2;
    }

    @Implementation protected static void Project_setDynamicPianoRollGridSeconds(long jarg1, Project jarg1_, double jarg2) {
        project(jarg1).set("pianoRollGridSeconds", jarg2);
    }

    /** The piano roll's grid in seconds, as the view last set it (a 16th note before). */
    @Implementation protected static double Project_getPianoRollGridSizeInSeconds(long jarg1, Project jarg1_) {
        return project(jarg1).val("pianoRollGridSeconds", secondsPerBeat() / 4);
    }

    @Implementation protected static double Project_snapToPianoRollGridSeconds(long jarg1, Project jarg1_, double jarg2) {
        double grid = Project_getPianoRollGridSizeInSeconds(jarg1, jarg1_);
        return Math.round(jarg2 / grid) * grid;
    }

    // MIDI regions

    @Implementation protected static long MidiRegion_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static double MidiRegion_FramesToBeats(int jarg1) {
        return framesToBeats(jarg1);
    }

    @Implementation protected static long MidiRegion_getUID(long jarg1, MidiRegion jarg1_) {
        return region(jarg1).uid;
    }

    @Implementation protected static double MidiRegion_getStartTimeBeats(long jarg1, MidiRegion jarg1_) {
        return region(jarg1).startBeats;
    }

    @Implementation protected static double MidiRegion_getEndTimeBeats(long jarg1, MidiRegion jarg1_) {
        return region(jarg1).endBeats;
    }

    @Implementation protected static double MidiRegion_getLengthBeats(long jarg1, MidiRegion jarg1_) {
        return region(jarg1).endBeats - region(jarg1).startBeats;
    }

    @Implementation protected static void MidiRegion_setStartTimeBeats(long jarg1, MidiRegion jarg1_, double jarg2) {
        region(jarg1).startBeats = jarg2;
    }

    @Implementation protected static void MidiRegion_setEndTimeBeats(long jarg1, MidiRegion jarg1_, double jarg2) {
        region(jarg1).endBeats = jarg2;
    }

    /** Moves the region and its events to start at a time in frames. */
    @Implementation protected static void MidiRegion_moveToFrames(long jarg1, MidiRegion jarg1_, int jarg2) {
        Engine.RegionObj r = region(jarg1);
        double delta = framesToBeats(jarg2) - r.startBeats;
        r.startBeats += delta;
        r.endBeats += delta;
        for (Object o : r.events) {
            ((Engine.EventObj) o).beats += delta;
            ((Engine.EventObj) o).endBeats += delta;
        }
    }

    /** The end of the region's last-ending event in seconds (its start when it has none). */
    @Implementation protected static double MidiRegion_getRealEndTime(long jarg1, MidiRegion jarg1_) {
        double end = region(jarg1).startBeats;
        for (Object o : region(jarg1).events)
            end = Math.max(end, Math.max(((Engine.EventObj) o).beats, ((Engine.EventObj) o).endBeats));
        return BeatsToSeconds(end);
    }

    /** Widens the region to hold all its events. */
    @Implementation protected static void MidiRegion_fitStartAndEndTime(long jarg1, MidiRegion jarg1_, boolean jarg2) {
        Engine.RegionObj r = region(jarg1);
        for (Object o : r.events) {
            r.startBeats = Math.min(r.startBeats, ((Engine.EventObj) o).beats);
            r.endBeats = Math.max(r.endBeats, Math.max(((Engine.EventObj) o).beats, ((Engine.EventObj) o).endBeats));
        }
    }

    @Implementation protected static boolean MidiRegion_checkEventsOutsideRegion(long jarg1, MidiRegion jarg1_) {
        Engine.RegionObj r = region(jarg1);
        for (Object o : r.events)
            if (((Engine.EventObj) o).beats < r.startBeats || Math.max(((Engine.EventObj) o).beats, ((Engine.EventObj) o).endBeats) > r.endBeats)
                return true;
        return false;
    }

    /** A message played while recording, at its time stamp (ms): a note-on starts a note, its note-off ends it. */
    @Implementation protected static void MidiRegion_offerEvent__SWIG_0(long jarg1, MidiRegion jarg1_, long jarg2, PmEvent jarg2_) {
        Engine.RegionObj r = region(jarg1);
        Engine.EventObj e = event(pm(jarg2));
        int status = pm(jarg2).message & 0xF0;
        String key = "open" + e.channel + "/" + e.data1;
        if (status == 0x80 || status == 0x90 && e.data2 == 0) {
            Engine.EventObj note = r.val(key, null);
            if (note != null)
                note.endBeats = Math.max(note.beats, e.beats);
            r.set(key, null);
        } else {
            if (status == 0x90)
                r.set(key, e);
            r.events.add(e);
            r.sort();
        }
        r.endBeats = Math.max(r.endBeats, e.beats);
    }

    @Implementation protected static long MidiRegion_addEvent__SWIG_1(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_) {
        region(jarg1).events.add(event(jarg2));
        region(jarg1).sort();
        return jarg2;
    }

    @Implementation protected static void MidiRegion_setEventList(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_) {
        region(jarg1).events.clear();
        region(jarg1).events.addAll(Engine.list(jarg2));
        region(jarg1).sort();
    }

    @Implementation protected static long MidiRegion_getAllEvents(long jarg1, MidiRegion jarg1_, boolean jarg2) {
        return Engine.vector(region(jarg1).events);
    }

    @Implementation protected static void MidiRegion_sort(long jarg1, MidiRegion jarg1_) {
        region(jarg1).sort();
    }

    @Implementation protected static void MidiRegion_deleteEvent(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_) {
        region(jarg1).events.remove(event(jarg2));
    }

    @Implementation protected static boolean MidiRegion_deleteMIDIEvents(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_) {
        return region(jarg1).events.removeAll(Engine.list(jarg2));
    }

    @Implementation protected static void MidiRegion_selectAllEvents(long jarg1, MidiRegion jarg1_) {
        for (Object o : region(jarg1).events)
            ((Engine.EventObj) o).selected = true;
    }

    @Implementation protected static void MidiRegion_unselectAllEvents(long jarg1, MidiRegion jarg1_) {
        for (Object o : region(jarg1).events)
            ((Engine.EventObj) o).selected = false;
    }

    @Implementation protected static long MidiRegion_getAllSelectedEvents(long jarg1, MidiRegion jarg1_) {
        List<Object> found = new ArrayList<>();
        for (Object o : region(jarg1).events)
            if (((Engine.EventObj) o).selected)
                found.add(o);
        return Engine.vector(found);
    }

    /** The region's events of a type (-1: any) starting from a time (minus a margin) to an end, in seconds. */
    static List<Object> findEvents(long h, int type, double start, double end, double epsilon) {
        List<Object> found = new ArrayList<>();
        for (Object o : region(h).events) {
            double s = BeatsToSeconds(((Engine.EventObj) o).beats);
            if ((type < 0 || ((Engine.EventObj) o).type == type) && s >= start - epsilon && s <= end + epsilon)
                found.add(o);
        }
        return found;
    }

    /** The iteration over the events from a time in seconds (those still sounding then, on): the first one, then each next; callers stop past their range's end. */
    @Implementation protected static long MidiRegion_findFirstEventInRangeIter(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, boolean jarg4) {
        List<Object> found = new ArrayList<>();
        for (Object o : region(jarg1).events)
            if (BeatsToSeconds(Math.max(((Engine.EventObj) o).beats, ((Engine.EventObj) o).endBeats)) >= jarg2)
                found.add(o);
        region(jarg1).set("iteration", found.iterator());
        return MidiRegion_getNextEventInRangeIter(jarg1, jarg1_);
    }

    @Implementation protected static long MidiRegion_getNextEventInRangeIter(long jarg1, MidiRegion jarg1_) {
        java.util.Iterator<?> it = region(jarg1).val("iteration", null);
        return it != null && it.hasNext() ? Engine.handle(it.next()) : 0;
    }

    /** A note of a number whose span, widened by a margin, holds a time (seconds), starting within the range shown. */
    @Implementation protected static long MidiRegion_findNoteEventEpsilonNoChannel(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3, double jarg4, int jarg5, double jarg6, double jarg7) {
        for (Object o : region(jarg1).events) {
            Engine.EventObj e = (Engine.EventObj) o;
            if (e.type == Engine.EventObj.NOTE && e.data1 == jarg2 && BeatsToSeconds(e.beats) - jarg4 <= jarg3
                    && jarg3 <= BeatsToSeconds(e.endBeats) + jarg4 && BeatsToSeconds(e.endBeats) >= jarg6 && BeatsToSeconds(e.beats) <= jarg7)
                return Engine.handle(e);
        }
        return 0;
    }

    /** A note of a number at a time (seconds). */
    @Implementation protected static long MidiRegion_findNoteEventNoChannel(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3) {
        for (Object o : findEvents(jarg1, Engine.EventObj.NOTE, jarg3, jarg3, 1e-6))
            if (((Engine.EventObj) o).data1 == jarg2)
                return Engine.handle(o);
        return 0;
    }

    /** A drum hit of a number starting within a range (seconds). */
    @Implementation protected static long MidiRegion_findDrumEventEpsilonNoEndTime(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, double jarg6) {
        for (Object o : findEvents(jarg1, Engine.EventObj.NOTE, jarg5, jarg6, 0))
            if (((Engine.EventObj) o).data1 == jarg2)
                return Engine.handle(o);
        return 0;
    }

    /** The notes sounding in a range (seconds). */
    @Implementation protected static long MidiRegion_findNoteEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3) {
        List<Object> found = new ArrayList<>();
        for (Object o : region(jarg1).events) {
            Engine.EventObj e = (Engine.EventObj) o;
            if (e.type == Engine.EventObj.NOTE && BeatsToSeconds(e.endBeats) >= jarg2 && BeatsToSeconds(e.beats) <= jarg3)
                found.add(e);
        }
        return Engine.vector(found);
    }

    @Implementation protected static long MidiRegion_findCCEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, short jarg5) {
        List<Object> found = findEvents(jarg1, Engine.EventObj.CC, jarg2, jarg3, jarg4);
        found.removeIf(o -> ((Engine.EventObj) o).data1 != jarg5);
        return Engine.vector(found);
    }

    @Implementation protected static long MidiRegion_findOtherEvents(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, int jarg5, short jarg6) {
        return Engine.vector(findEvents(jarg1, jarg5, jarg2, jarg3, jarg4));
    }

    @Implementation protected static long MidiRegion_findOtherEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, int jarg5) {
        return Engine.vector(findEvents(jarg1, jarg5, jarg2, jarg3, jarg4));
    }

    @Implementation protected static void MidiRegion_setEvents1stValue(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_, short jarg3) {
        for (Object o : Engine.list(jarg2))
            ((Engine.EventObj) o).data1 = jarg3;
    }

    @Implementation protected static void MidiRegion_setEvents2ndValue(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_, short jarg3) {
        for (Object o : Engine.list(jarg2))
            ((Engine.EventObj) o).data2 = jarg3;
    }

    @Implementation protected static void MidiRegion_setVelocityOfNote(long jarg1, MidiRegion jarg1_, int jarg2, int jarg3) {
        for (Object o : region(jarg1).events)
            if (((Engine.EventObj) o).type == Engine.EventObj.NOTE && ((Engine.EventObj) o).data1 == jarg2)
                ((Engine.EventObj) o).data2 = jarg3;
    }

    // Clips: the MIDI region's part (a region's span in frames and its selection); a piece (J-EDIT) is answered first

    @Implementation protected static int Clip_getStartTimeFrames(long jarg1, Clip jarg1_) {
        if (isPiece(jarg1))
            return piece(jarg1).offset;
        return beatsToFrames(region(jarg1).startBeats);
    }

    @Implementation protected static int Clip_getEndTimeFrames(long jarg1, Clip jarg1_) {
        if (isPiece(jarg1))
            return piece(jarg1).offset + piece(jarg1).length();
        return beatsToFrames(region(jarg1).endBeats);
    }

    @Implementation protected static int Clip_getLengthFrames(long jarg1, Clip jarg1_) {
        if (isPiece(jarg1))
            return piece(jarg1).length();
        return beatsToFrames(region(jarg1).endBeats) - beatsToFrames(region(jarg1).startBeats);
    }

    @Implementation protected static void Clip_moveToFrames(long jarg1, Clip jarg1_, int jarg2) {
        if (isPiece(jarg1)) {
            Engine.AudioTrackObj t = trackOf(piece(jarg1));
            piece(jarg1).offset = jarg2;
            if (t != null && t.pieces.remove(piece(jarg1)))
                place(t, piece(jarg1));
            return;
        }
        MidiRegion_moveToFrames(jarg1, null, jarg2);
    }

    @Implementation protected static boolean Clip_isSelected(long jarg1, Clip jarg1_) {
        if (isPiece(jarg1))
            return piece(jarg1).selected;
        return region(jarg1).selected;
    }

    @Implementation protected static void Clip_setSelected(long jarg1, Clip jarg1_, boolean jarg2) {
        if (isPiece(jarg1)) {
            piece(jarg1).selected = jarg2;
            return;
        }
        region(jarg1).selected = jarg2;
    }

    // MIDI events

    /** The raw message of an event (its note-on for a note). */
    static Engine.PmObj message(Engine.EventObj e, boolean noteOff) {
        int[] status = {0x90, 0xB0, 0xC0, 0xD0, 0xE0, 0xA0};
        Engine.PmObj p = new Engine.PmObj();
        int s = noteOff ? 0x80 : status[e.type];
        p.message = (s | e.channel) | (e.data1 << 8) | ((noteOff ? 0 : e.data2) << 16);
        p.timestamp = SecondsToPmTimestamp(BeatsToSeconds(noteOff ? e.endBeats : e.beats));
        return p;
    }

    /** An event from a raw message at its time stamp (a note-on with no end yet ends where it starts). */
    static Engine.EventObj event(Engine.PmObj p) {
        int status = p.message & 0xF0;
        int[] types = {Engine.EventObj.NOTE, Engine.EventObj.NOTE, Engine.EventObj.POLY_PRESSURE, Engine.EventObj.CC,
                Engine.EventObj.PC, Engine.EventObj.CHANNEL_PRESSURE, Engine.EventObj.PITCH_BEND};
        double beats = SecondsToBeats(p.timestamp / 1000.0);
        return new Engine.EventObj(types[Math.max(0, (status >> 4) - 8)], p.message & 0x0F, (p.message >> 8) & 0x7F, (p.message >> 16) & 0x7F, beats, beats);
    }

    @Implementation protected static long new_PmEvent() {
        return Engine.handle(new Engine.PmObj());
    }

    @Implementation protected static void delete_PmEvent(long jarg1) {
        Engine.delete(jarg1);
    }

    @Implementation protected static int PmEvent_message_get(long jarg1, PmEvent jarg1_) {
        return pm(jarg1).message;
    }

    @Implementation protected static void PmEvent_message_set(long jarg1, PmEvent jarg1_, int jarg2) {
        pm(jarg1).message = jarg2;
    }

    @Implementation protected static void PmEvent_timestamp_set(long jarg1, PmEvent jarg1_, int jarg2) {
        pm(jarg1).timestamp = jarg2;
    }

    @Implementation protected static long newMIDIEvent__SWIG_0(long jarg1, PmEvent jarg1_, long jarg2, PmEvent jarg2_) {
        Engine.EventObj e = event(pm(jarg1));
        e.endBeats = SecondsToBeats(pm(jarg2).timestamp / 1000.0);
        return Engine.handle(e);
    }

    /** A note from its start and end in seconds, its number, velocity and channel (the order its callers pass). */
    @Implementation protected static long newMIDIEvent__SWIG_1(double jarg1, double jarg2, int jarg3, int jarg4, int jarg5) {
        return Engine.handle(new Engine.EventObj(Engine.EventObj.NOTE, jarg5, jarg3, jarg4, SecondsToBeats(jarg1), SecondsToBeats(jarg2)));
    }

    @Implementation protected static long newMIDIEvent__SWIG_2(long jarg1, PmEvent jarg1_) {
        return Engine.handle(event(pm(jarg1)));
    }

    @Implementation protected static long newMIDIEvent__SWIG_3(long jarg1, MIDIEvent jarg1_) {
        return Engine.handle(event(jarg1).copy());
    }

    @Implementation protected static void deleteMIDIEvent(long jarg1, MIDIEvent jarg1_) {
        Engine.delete(jarg1);
    }

    @Implementation protected static long MIDIEvent_GetPmEvent(long jarg1, MIDIEvent jarg1_) {
        return Engine.handle(message(event(jarg1), false));
    }

    @Implementation protected static long MIDIEvent_GetPmEventNoteOff(long jarg1, MIDIEvent jarg1_) {
        return Engine.handle(message(event(jarg1), true));
    }

    @Implementation protected static int MIDIEvent_GetType(long jarg1, MIDIEvent jarg1_) {
        return event(jarg1).type;
    }

    @Implementation protected static short MIDIEvent_GetMIDIChannel(long jarg1, MIDIEvent jarg1_) {
        return (short) event(jarg1).channel;
    }

    @Implementation protected static short MIDIEvent_GetData1(long jarg1, MIDIEvent jarg1_) {
        return (short) event(jarg1).data1;
    }

    @Implementation protected static short MIDIEvent_GetData2(long jarg1, MIDIEvent jarg1_) {
        return (short) event(jarg1).data2;
    }

    @Implementation protected static void MIDIEvent_SetData1(long jarg1, MIDIEvent jarg1_, short jarg2) {
        event(jarg1).data1 = jarg2;
    }

    @Implementation protected static void MIDIEvent_SetData2(long jarg1, MIDIEvent jarg1_, short jarg2) {
        event(jarg1).data2 = jarg2;
    }

    @Implementation protected static double MIDIEvent_GetBeats(long jarg1, MIDIEvent jarg1_) {
        return event(jarg1).beats;
    }

    @Implementation protected static double MIDIEvent_GetEndBeats(long jarg1, MIDIEvent jarg1_) {
        return event(jarg1).endBeats;
    }

    @Implementation protected static double MIDIEvent_GetSeconds(long jarg1, MIDIEvent jarg1_) {
        return BeatsToSeconds(event(jarg1).beats);
    }

    @Implementation protected static double MIDIEvent_GetEndSeconds(long jarg1, MIDIEvent jarg1_) {
        return BeatsToSeconds(event(jarg1).endBeats);
    }

    @Implementation protected static double MIDIEvent_GetDuration(long jarg1, MIDIEvent jarg1_) {
        return BeatsToSeconds(event(jarg1).endBeats - event(jarg1).beats);
    }

    /** Sets the start only (a note's end stays). */
    @Implementation protected static void MIDIEvent_SetBeats(long jarg1, MIDIEvent jarg1_, double jarg2) {
        event(jarg1).beats = jarg2;
        if (event(jarg1).type != Engine.EventObj.NOTE)
            event(jarg1).endBeats = jarg2;
    }

    @Implementation protected static void MIDIEvent_SetSeconds(long jarg1, MIDIEvent jarg1_, double jarg2) {
        MIDIEvent_SetBeats(jarg1, jarg1_, SecondsToBeats(jarg2));
    }

    @Implementation protected static void MIDIEvent_SetEndBeats(long jarg1, MIDIEvent jarg1_, double jarg2) {
        event(jarg1).endBeats = jarg2;
    }

    @Implementation protected static void MIDIEvent_SetEndSeconds(long jarg1, MIDIEvent jarg1_, double jarg2) {
        event(jarg1).endBeats = SecondsToBeats(jarg2);
    }

    /** Moves an event by seconds (what its callers pass: the pastes of the piano roll and the drum editor, the drum repeat). */
    @Implementation protected static void MIDIEvent_Move(long jarg1, MIDIEvent jarg1_, double jarg2) {
        event(jarg1).beats += SecondsToBeats(jarg2);
        event(jarg1).endBeats += SecondsToBeats(jarg2);
    }

    @Implementation protected static void MIDIEvent_transpose(long jarg1, MIDIEvent jarg1_, int jarg2) {
        if (event(jarg1).type == Engine.EventObj.NOTE)
            event(jarg1).data1 = Math.max(0, Math.min(127, event(jarg1).data1 + jarg2));
    }

    @Implementation protected static boolean MIDIEvent_getSelected(long jarg1, MIDIEvent jarg1_) {
        return event(jarg1).selected;
    }

    @Implementation protected static void MIDIEvent_setSelected(long jarg1, MIDIEvent jarg1_, boolean jarg2) {
        event(jarg1).selected = jarg2;
    }

    @Implementation protected static boolean MIDIEvent_isEventInRange(long jarg1, MIDIEvent jarg1_, double jarg2, double jarg3) {
        double s = BeatsToSeconds(event(jarg1).beats);
        return s >= jarg2 && s <= jarg3;
    }

    /** Whether a note overlaps a range (seconds), and whether its start and its end lie in it. */
    @Implementation protected static boolean MIDIEvent_isNoteEventInRange(long jarg1, MIDIEvent jarg1_, double jarg2, double jarg3, boolean[] jarg4, boolean[] jarg5) {
        double s = BeatsToSeconds(event(jarg1).beats), e = BeatsToSeconds(event(jarg1).endBeats);
        jarg4[0] = s >= jarg2 && s <= jarg3;
        jarg5[0] = e >= jarg2 && e <= jarg3;
        return s <= jarg3 && e >= jarg2;
    }

    // MIDI event maps: an event and its new values, as a list of pairs

    @Implementation protected static long new_MIDIEventMap__SWIG_0() {
        return Engine.handle(new java.util.LinkedHashMap<Object, Object>());
    }

    @Implementation protected static void delete_MIDIEventMap(long jarg1) {
        Engine.delete(jarg1);
    }

    @Implementation protected static void MIDIEventMap_set(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_, long jarg3, MIDIEvent jarg3_) {
        Engine.<java.util.Map<Object, Object>>get(jarg1).put(Engine.get(jarg2), Engine.get(jarg3));
    }

    @Implementation protected static boolean MIDIEventMap_has_key(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_) {
        return Engine.<java.util.Map<Object, Object>>get(jarg1).containsKey(Engine.get(jarg2));
    }

    @Implementation protected static long MIDIEventMap_size(long jarg1, MIDIEventMap jarg1_) {
        return Engine.<java.util.Map<Object, Object>>get(jarg1).size();
    }

    @Implementation protected static void MIDIEventMap_clear(long jarg1, MIDIEventMap jarg1_) {
        Engine.<java.util.Map<Object, Object>>get(jarg1).clear();
    }

    // MIDI commands

    /** The MIDI state commands change: the track list, each MIDI track's regions and drum sounds, each region's span and events, each event's values. */
    static final class MidiState {
        final List<Engine.TrackObj> tracks = new ArrayList<>(project().tracks);
        final java.util.Map<Object, Object[]> state = new java.util.IdentityHashMap<>();

        MidiState() {
            for (Object t : tracks)
                if (t instanceof Engine.MidiTrackObj) {
                    Engine.MidiTrackObj mt = (Engine.MidiTrackObj) t;
                    state.put(t, new Object[] {new ArrayList<>(mt.regions), mt.val("drumSounds", null), mt.type});
                    for (Object r : mt.regions) {
                        Engine.RegionObj ro = (Engine.RegionObj) r;
                        state.put(r, new Object[] {ro.startBeats, ro.endBeats, new ArrayList<>(ro.events)});
                        for (Object e : ro.events)
                            state.put(e, new Object[] {((Engine.EventObj) e).copy()});
                    }
                }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            project().tracks.clear();
            project().tracks.addAll(tracks);
            for (java.util.Map.Entry<Object, Object[]> en : state.entrySet()) {
                Object[] v = en.getValue();
                if (en.getKey() instanceof Engine.MidiTrackObj) {
                    Engine.MidiTrackObj mt = (Engine.MidiTrackObj) en.getKey();
                    mt.regions.clear();
                    mt.regions.addAll((List<Object>) v[0]);
                    mt.set("drumSounds", v[1]);
                    mt.type = (Integer) v[2];
                } else if (en.getKey() instanceof Engine.RegionObj) {
                    Engine.RegionObj ro = (Engine.RegionObj) en.getKey();
                    ro.startBeats = (Double) v[0];
                    ro.endBeats = (Double) v[1];
                    ro.events.clear();
                    ro.events.addAll((List<Object>) v[2]);
                } else
                    ((Engine.EventObj) en.getKey()).setTo((Engine.EventObj) v[0]);
            }
        }
    }

    /**
     * A MIDI command: its change is made once (after putting back what the program changed live
     * before making it, when it did); undo and redo put back the MIDI state before and after it.
     */
    static final class MidiCmd extends Engine.Cmd {
        final Runnable live;
        final java.util.function.BooleanSupplier change;
        MidiState before;
        MidiState after;

        MidiCmd(Runnable live, java.util.function.BooleanSupplier change) {
            this.live = live;
            this.change = change;
        }

        @Override boolean execute() {
            if (after != null) {
                after.restore();
                return true;
            }
            if (live != null)
                live.run();
            before = new MidiState();
            if (!change.getAsBoolean())
                return false;
            after = new MidiState();
            return true;
        }

        @Override boolean undo() {
            before.restore();
            return true;
        }
    }

    static long midiCommand(Runnable live, java.util.function.BooleanSupplier change, boolean executeNow) {
        MidiCmd cmd = new MidiCmd(live, change);
        if (executeNow)
            cmd.ran = cmd.execute();
        return Engine.handle(cmd);
    }

    /** Commands made of other commands: each done in order (those not done at their making), undone in reverse. */
    static final class CompositeCmd extends Engine.Cmd {
        final List<Engine.Cmd> commands = new ArrayList<>();

        @Override boolean execute() {
            for (Engine.Cmd c : commands)
                if (!c.ran)
                    c.ran = c.execute();
            return true;
        }

        @Override boolean undo() {
            for (int i = commands.size() - 1; i >= 0; i--)
                commands.get(i).undo();
            return true;
        }

        @Override boolean redo() {
            for (Engine.Cmd c : commands)
                c.redo();
            return true;
        }
    }

    @Implementation protected static long new_DynamicCompositeCommand(long jarg1, TimeLineDisplayWrapper jarg1_, String jarg2, boolean jarg3) {
        return Engine.handle(new CompositeCmd());
    }

    @Implementation protected static long new_RealCompositeCommand(long jarg1, TimeLineDisplayWrapper jarg1_, String jarg2, boolean jarg3) {
        return Engine.handle(new CompositeCmd());
    }

    @Implementation protected static void CompositeCommand_AddSubCommand(long jarg1, CompositeCommand jarg1_, long jarg2, Command jarg2_) {
        Engine.<CompositeCmd>get(jarg1).commands.add(Engine.get(jarg2));
    }

    @Implementation protected static boolean CompositeCommand_Execute__SWIG_0(long jarg1, CompositeCommand jarg1_, boolean jarg2) {
        return Command_Execute(jarg1, null, jarg2);
    }

    @Implementation protected static boolean CompositeCommand_Execute__SWIG_1(long jarg1, CompositeCommand jarg1_) {
        return Engine.run(Engine.get(jarg1), true);
    }

    @Implementation protected static boolean CompositeCommand_Undo(long jarg1, CompositeCommand jarg1_) {
        return Engine.<Engine.Cmd>get(jarg1).undo();
    }

    @Implementation protected static boolean CompositeCommand_Redo(long jarg1, CompositeCommand jarg1_) {
        return Engine.<Engine.Cmd>get(jarg1).redo();
    }

    @Implementation protected static void Command_AddToHistory(long jarg1, Command jarg1_) {
        Engine.run(Engine.get(jarg1), true);
    }

    @Implementation protected static long CompositeCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long DynamicCompositeCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long RealCompositeCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long AddMIDIEventCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long AddMIDIEventsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long AddMIDIRegionCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long ChangeMIDIEventsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long DeleteMIDIEventCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long DeleteMIDIEventsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long DeleteMIDIRegionCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long MergeAllMIDIRegionsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long MergeMIDIRegionsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long MoveMIDIEventsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long MoveMIDIEventsDifferentOffsetsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long MoveMIDIRegionCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long RepeatMIDIRegionCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long SplitMIDIRegionCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long TrimMIDIRegionCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long SplitMidiChannelsCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long SplitDrumTrackCommand_SWIGUpcast(long jarg1) { return jarg1; }
    @Implementation protected static long ChangeDrumPatternSoundsCommand_SWIGUpcast(long jarg1) { return jarg1; }

    static Engine.RegionObj region(int trackNr, int regionNr) {
        return (Engine.RegionObj) midiTrack(trackNr).regions.get(regionNr);
    }

    /** The region of a track that starts at a time in beats, or null. */
    static Engine.RegionObj regionAt(int trackNr, double startBeats) {
        for (Object r : midiTrack(trackNr).regions)
            if (Math.abs(((Engine.RegionObj) r).startBeats - startBeats) < 1e-6)
                return (Engine.RegionObj) r;
        return null;
    }

    /** Puts a region at a start and length in beats, its events moving with its start. */
    static void place(Engine.RegionObj r, double startBeats, double lengthBeats, boolean moveEvents) {
        if (moveEvents)
            for (Object o : r.events) {
                ((Engine.EventObj) o).beats += startBeats - r.startBeats;
                ((Engine.EventObj) o).endBeats += startBeats - r.startBeats;
            }
        r.startBeats = startBeats;
        r.endBeats = startBeats + lengthBeats;
    }

    @Implementation protected static long new_AddMIDIRegionCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, double jarg3, double jarg4, boolean jarg5) {
        Engine.RegionObj r = new Engine.RegionObj(reserveMIDIRegionUID(), jarg3, jarg3 + jarg4);
        return midiCommand(null, () -> {
            addRegion(midiTrack(jarg2), r);
            return true;
        }, jarg5);
    }

    /** Adds a region the program made (already in the track's list when it made it live). Event commands likewise take events the program may have added live. */
    @Implementation protected static long new_AddMIDIRegionCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, MidiRegion jarg3_, long jarg4, boolean jarg5) {
        Engine.RegionObj r = region(jarg3);
        return midiCommand(() -> midiTrack(jarg2).regions.remove(r), () -> {
            addRegion(midiTrack(jarg2), r);
            return true;
        }, jarg5);
    }

    @Implementation protected static long new_DeleteMIDIRegionCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, MidiRegion jarg3_, long jarg4, boolean jarg5) {
        Engine.RegionObj r = region(jarg3);
        return midiCommand(null, () -> midiTrack(jarg2).regions.remove(r), jarg5);
    }

    /** Merges regions of a track into the first of them: its span covers theirs, it holds their events. */
    static boolean merge(Engine.MidiTrackObj t, List<Object> regions) {
        if (regions.size() < 2)
            return false;
        Engine.RegionObj first = (Engine.RegionObj) regions.get(0);
        for (Object o : regions.subList(1, regions.size())) {
            Engine.RegionObj r = (Engine.RegionObj) o;
            first.startBeats = Math.min(first.startBeats, r.startBeats);
            first.endBeats = Math.max(first.endBeats, r.endBeats);
            first.events.addAll(r.events);
            t.regions.remove(r);
        }
        first.sort();
        return true;
    }

    @Implementation protected static long new_MergeMIDIRegionsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, int jarg4, boolean jarg5) {
        return midiCommand(null, () -> merge(midiTrack(jarg2), new ArrayList<Object>(List.of(region(jarg2, Math.min(jarg3, jarg4)), region(jarg2, Math.max(jarg3, jarg4))))), jarg5);
    }

    @Implementation protected static long new_MergeAllMIDIRegionsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3) {
        return midiCommand(null, () -> merge(midiTrack(jarg2), new ArrayList<Object>(midiTrack(jarg2).regions)), jarg3);
    }

    /** Splits the region holding a time in beats there: the events from then on go to a new region. */
    @Implementation protected static long new_SplitMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, double jarg3, boolean jarg4) {
        return midiCommand(null, () -> {
            Engine.RegionObj r = (Engine.RegionObj) Engine.get(MidiTrack_findRegion__SWIG_1(Engine.handle(midiTrack(jarg2)), null, BeatsToSeconds(jarg3)));
            if (r == null || jarg3 <= r.startBeats)
                return false;
            Engine.RegionObj second = new Engine.RegionObj(reserveMIDIRegionUID(), jarg3, r.endBeats);
            for (Object o : new ArrayList<>(r.events))
                if (((Engine.EventObj) o).beats >= jarg3) {
                    r.events.remove(o);
                    second.events.add(o);
                }
            r.endBeats = jarg3;
            addRegion(midiTrack(jarg2), second);
            return true;
        }, jarg4);
    }

    /** Moves a region from one track and start (beats) to another; a region the program moved already is found at its new place. */
    @Implementation protected static long new_MoveMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, double jarg4, double jarg5, boolean jarg6) {
        Engine.RegionObj atOld = regionAt(jarg2, jarg4);
        Engine.RegionObj r = atOld != null ? atOld : regionAt(jarg3, jarg5);
        return midiCommand(() -> {
            if (atOld == null && r != null) {
                midiTrack(jarg3).regions.remove(r);
                place(r, jarg4, r.endBeats - r.startBeats, true);
                addRegion(midiTrack(jarg2), r);
            }
        }, () -> {
            if (r == null)
                return false;
            midiTrack(jarg2).regions.remove(r);
            place(r, jarg5, r.endBeats - r.startBeats, true);
            addRegion(midiTrack(jarg3), r);
            return true;
        }, jarg6);
    }

    /** Gives a region of a track a new start and length (beats), from the old ones; the program may have changed it live already. */
    @Implementation protected static long new_TrimMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, double jarg6, boolean jarg7) {
        Engine.RegionObj atOld = regionAt(jarg2, jarg3);
        Engine.RegionObj r = atOld != null ? atOld : regionAt(jarg2, jarg5);
        return midiCommand(() -> {
            if (r != null)
                place(r, jarg3, jarg4, false);
        }, () -> {
            if (r == null)
                return false;
            place(r, jarg5, jarg6, false);
            return true;
        }, jarg7);
    }

    /** Repeats a region a number of times after itself, with a gap (beats, or frames when not useBeats) between copies. */
    @Implementation protected static long new_RepeatMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MidiRegion jarg2_, int jarg3, int jarg4, int jarg5, boolean jarg6, int jarg7, boolean jarg8) {
        Engine.RegionObj r = region(jarg2);
        return midiCommand(null, () -> {
            double gap = jarg6 ? jarg4 : framesToBeats(jarg4);
            double length = r.endBeats - r.startBeats;
            for (int i = 1; i <= jarg5; i++) {
                double start = r.startBeats + i * (length + gap);
                Engine.RegionObj copy = new Engine.RegionObj(reserveMIDIRegionUID(), start, start + length);
                for (Object o : r.events) {
                    Engine.EventObj e = ((Engine.EventObj) o).copy();
                    e.beats += start - r.startBeats;
                    e.endBeats += start - r.startBeats;
                    copy.events.add(e);
                }
                addRegion(midiTrack(jarg3), copy);
            }
            return jarg5 > 0;
        }, jarg8);
    }

    @Implementation protected static long new_AddMIDIEventCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEvent jarg2_, int jarg3, int jarg4, boolean jarg5) {
        Engine.EventObj e = event(jarg2);
        long h = midiCommand(() -> region(jarg3, jarg4).events.remove(e), () -> {
            region(jarg3, jarg4).events.add(e);
            region(jarg3, jarg4).sort();
            return true;
        }, jarg5);
        Engine.<Engine.Cmd>get(h).set("lastAdded", e);
        return h;
    }

    @Implementation protected static long AddMIDIEventCommand_getLastAddedEvent(long jarg1, AddMIDIEventCommand jarg1_) {
        return Engine.handle(Engine.<Engine.Cmd>get(jarg1).val("lastAdded", null));
    }

    @Implementation protected static long new_AddMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventPtrVector jarg2_, int jarg3, int jarg4, boolean jarg5) {
        List<Object> events = new ArrayList<>(Engine.list(jarg2));
        return midiCommand(() -> region(jarg3, jarg4).events.removeAll(events), () -> {
            region(jarg3, jarg4).events.addAll(events);
            region(jarg3, jarg4).sort();
            return true;
        }, jarg5);
    }

    @Implementation protected static long new_DeleteMIDIEventCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEvent jarg2_, int jarg3, int jarg4, boolean jarg5) {
        Engine.EventObj e = event(jarg2);
        return midiCommand(null, () -> region(jarg3, jarg4).events.remove(e), jarg5);
    }

    @Implementation protected static long new_DeleteMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventPtrVector jarg2_, int jarg3, int jarg4, boolean jarg5) {
        List<Object> events = new ArrayList<>(Engine.list(jarg2));
        return midiCommand(null, () -> {
            for (Object r : midiTrack(jarg3).regions)
                ((Engine.RegionObj) r).events.removeAll(events);
            return true;
        }, jarg5);
    }

    /**
     * Changed events as pairs: an event of the region the program changed live with a copy of its
     * values before, or a copy with new values with the region's event it replaces (transpose).
     */
    @Implementation protected static long new_ChangeMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventMap jarg2_, int jarg3, int jarg4, boolean jarg5) {
        java.util.Map<Engine.EventObj, Engine.EventObj> olds = new java.util.LinkedHashMap<>();
        java.util.Map<Engine.EventObj, Engine.EventObj> news = new java.util.LinkedHashMap<>();
        Engine.<java.util.Map<Object, Object>>get(jarg2).forEach((k, v) -> {
            boolean live = region(jarg3, jarg4).events.contains(k);
            Engine.EventObj e = (Engine.EventObj) (live ? k : v);
            olds.put(e, live ? (Engine.EventObj) v : e.copy());
            news.put(e, live ? e.copy() : (Engine.EventObj) k);
        });
        return midiCommand(() -> olds.forEach(Engine.EventObj::setTo), () -> {
            news.forEach(Engine.EventObj::setTo);
            region(jarg3, jarg4).sort();
            return true;
        }, jarg5);
    }

    /** Moves events by an offset in seconds. */
    @Implementation protected static long new_MoveMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventPtrVector jarg2_, double jarg3, int jarg4, int jarg5, boolean jarg6) {
        List<Object> events = new ArrayList<>(Engine.list(jarg2));
        return midiCommand(null, () -> {
            for (Object e : events)
                MIDIEvent_Move(Engine.handle(e), null, jarg3);
            return true;
        }, jarg6);
    }

    /** Moves each event by its own offset in seconds (quantizing). */
    @Implementation protected static long new_MoveMIDIEventsDifferentOffsetsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventPtrVector jarg2_, long jarg3, DoubleVector jarg3_, int jarg4, int jarg5, boolean jarg6) {
        List<Object> events = new ArrayList<>(Engine.list(jarg2));
        List<Object> offsets = new ArrayList<>(Engine.list(jarg3));
        return midiCommand(null, () -> {
            for (int i = 0; i < events.size(); i++)
                MIDIEvent_Move(Engine.handle(events.get(i)), null, (Double) offsets.get(i));
            region(jarg4, jarg5).sort();
            return true;
        }, jarg6);
    }

    // Session, project settings, time and transport (J-PROJ)

    @Implementation protected static String GlobalSession_GetProjectDirectory(long jarg1, GlobalSession jarg1_) {
        return session().val("projectDir", null);
    }

    @Implementation protected static void GlobalSession_SetProjectDirectory(long jarg1, GlobalSession jarg1_, String jarg2) {
        session().set("projectDir", jarg2);
    }

    /** The project's folder was renamed (from one name to another, beside it): its samples are the same files in the new folder. */
    @Implementation protected static void Project_SetNewDirectoryForSamples(long jarg1, Project jarg1_, String jarg2, String jarg3) {
        java.io.File base = new java.io.File(session().<String>val("projectDir", "")).getParentFile();
        String from = new java.io.File(base, jarg2).getPath() + java.io.File.separator;
        for (Engine.SampleObj s : project(jarg1).samples)
            if (s.fileName.startsWith(from))
                s.fileName = new java.io.File(base, jarg3).getPath() + java.io.File.separator + s.fileName.substring(from.length());
    }

    /** The title bar's text: the project's name without its extension. */
    @Implementation protected static String GetTitleString(boolean jarg1) {
        String name = project().val("name", "");
        return name.endsWith(".prj") ? name.substring(0, name.length() - 4) : name;
    }

    /** The engine's version: the program's own version name. */
    @Implementation protected static String GetVersionString(boolean jarg1) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The time marker's place, in seconds at the main sample rate. */
    @Implementation protected static double GetSeconds() {
        return project().markers.time.frames / (double) GetMainSampleRate();
    }

    @Implementation protected static void SetSeconds(double jarg1, boolean jarg2, boolean jarg3) {
        project().markers.time.frames = (int) Math.round(Math.max(0, jarg1) * GetMainSampleRate());
    }

    @Implementation protected static void SetSignatureHigh(int jarg1) {
        project().set("signatureHigh", jarg1);
    }

    @Implementation protected static void SetSignatureLow(int jarg1) {
        project().set("signatureLow", jarg1);
    }

    @Implementation protected static int GetMetronomeMode() {
        return project().val("metronomeMode", 0);
    }

    @Implementation protected static void SetMetronomeMode(int jarg1) {
        project().set("metronomeMode", jarg1);
    }

    @Implementation protected static double GetMetronomeVolume() {
        return project().val("metronomeVolume", 0.0);
    }

    @Implementation protected static void SetMetronomeVolume(double jarg1) {
        project().set("metronomeVolume", jarg1);
    }

    @Implementation protected static boolean GetMetronomeLeftChannelOnly() {
        return session().val("metronomeLeftOnly", false);
    }

    @Implementation protected static void SetMetronomeLeftChannelOnly(boolean jarg1) {
        session().set("metronomeLeftOnly", jarg1);
    }

    @Implementation protected static int GetKey() {
        return project().val("key", 0);
    }

    @Implementation protected static void SetKey(int jarg1) {
        project().set("key", jarg1);
    }

    @Implementation protected static String GetRecFileType() {
        return session().val("recFileType", "WAV");
    }

    @Implementation protected static void SetRecFileType(String jarg1) {
        session().set("recFileType", jarg1);
    }

    /** The recording's bytes a sample. */
    @Implementation protected static long GetRecResolution() {
        return session().val("recResolution", 2L);
    }

    @Implementation protected static void SetRecResolution(long jarg1, long jarg2) {
        session().set("recResolution", jarg1);
    }

    /** Moves the events a test picks out of a track's regions into a new track of its type, after it, in regions of the same spans. */
    static Engine.MidiTrackObj splitOff(int trackNr, String name, java.util.function.Predicate<Engine.EventObj> picks) {
        Engine.MidiTrackObj t = midiTrack(trackNr);
        Engine.MidiTrackObj split = (Engine.MidiTrackObj) newTrack(t.type, 0);
        split.bus.name = name;
        for (Object r : t.regions) {
            Engine.RegionObj ro = (Engine.RegionObj) r;
            Engine.RegionObj copy = new Engine.RegionObj(reserveMIDIRegionUID(), ro.startBeats, ro.endBeats);
            for (Object e : new ArrayList<>(ro.events))
                if (picks.test((Engine.EventObj) e)) {
                    ro.events.remove(e);
                    copy.events.add(e);
                }
            if (!copy.events.isEmpty())
                split.regions.add(copy);
        }
        project().tracks.add(project().tracks.indexOf(t) + 1, split);
        return split;
    }

    /** Each MIDI channel of a track after its first gets a track of its own. */
    @Implementation protected static long new_SplitMidiChannelsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3) {
        return midiCommand(null, () -> {
            java.util.TreeSet<Integer> channels = new java.util.TreeSet<>();
            for (Object e : allEvents(midiTrack(jarg2)))
                channels.add(((Engine.EventObj) e).channel);
            for (int c : channels.descendingSet().headSet(channels.isEmpty() ? 0 : channels.first(), false))
                splitOff(jarg2, midiTrack(jarg2).bus.name + " (" + (c + 1) + ")", e -> e.channel == c);
            return channels.size() > 1;
        }, jarg3);
    }

    static java.util.TreeSet<Integer> drumNotes(Engine.MidiTrackObj t) {
        java.util.TreeSet<Integer> notes = new java.util.TreeSet<>();
        for (Object e : allEvents(t))
            if (((Engine.EventObj) e).type == Engine.EventObj.NOTE)
                notes.add(((Engine.EventObj) e).data1);
        return notes;
    }

    @Implementation protected static boolean SplitDrumTrackCommand_canPerformSplit(int jarg1) {
        return drumNotes(midiTrack(jarg1)).size() > 1;
    }

    /** Each drum sound of a drum pattern track after its first gets a drum pattern track of its own, playing the same kit. */
    @Implementation protected static long new_SplitDrumTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3) {
        return midiCommand(null, () -> {
            java.util.TreeSet<Integer> notes = drumNotes(midiTrack(jarg2));
            for (int n : notes.descendingSet().headSet(notes.isEmpty() ? 0 : notes.first(), false)) {
                Engine.MidiTrackObj split = splitOff(jarg2, midiTrack(jarg2).bus.name + " (" + n + ")", e -> e.type == Engine.EventObj.NOTE && e.data1 == n);
                split.set("drumSounds", new ArrayList<Object>(List.of(n)));
                split.bus.set("instrument", midiTrack(jarg2).bus.val("instrument", null));
            }
            midiTrack(jarg2).set("drumSounds", notes.isEmpty() ? null : new ArrayList<Object>(List.of(notes.first())));
            return notes.size() > 1;
        }, jarg3);
    }

    /** A MIDI track becomes an instrument track: the same name, volume, panning, colour, height, values and regions on a SoundFont bus. */
    @Implementation protected static void Project_convertMIDIToSFTrack(long jarg1, Project jarg1_, int jarg2) {
        Engine.MidiTrackObj t = midiTrack(jarg2);
        Engine.MidiTrackObj sf = (Engine.MidiTrackObj) newTrack(Engine.TrackObj.SF_VIRTUAL_INSTRUMENT, 0);
        sf.bus.name = t.bus.name;
        sf.bus.volume.value = t.bus.volume.value;
        sf.bus.panning.value = t.bus.panning.value;
        sf.color = t.color;
        sf.height = t.height;
        sf.values.putAll(t.values);
        sf.regions.addAll(t.regions);
        project(jarg1).tracks.set(jarg2, sf);
    }

    /** A drum pattern track becomes an instrument track. */
    @Implementation protected static void SFTrack_switchTypeToInstrument(long jarg1, SFTrack jarg1_) {
        track(jarg1).type = Engine.TrackObj.SF_VIRTUAL_INSTRUMENT;
    }

    // a track's input: a new audio track takes the input device's last used mode and its first channel combination

    @Implementation protected static long AudioTrack_getInputMode(long jarg1, AudioTrack jarg1_) {
        Engine.Mode m = track(jarg1).val("inputMode", devices().input != null ? devices().input.lastInputMode : null);
        return Engine.handle(m);
    }

    @Implementation protected static void AudioTrack_setInputMode(long jarg1, AudioTrack jarg1_, long jarg2, AEMAudioDevice jarg2_, long jarg3, AudioMode jarg3_) {
        track(jarg1).set("inputDevice", device(jarg2));
        track(jarg1).set("inputMode", Engine.get(jarg3));
        track(jarg1).values.remove("inputChannel");
    }

    @Implementation protected static long AudioTrack_getInputDeviceAudioChannel(long jarg1, AudioTrack jarg1_) {
        Engine.Mode m = Engine.get(AudioTrack_getInputMode(jarg1, null));
        return Engine.handle(track(jarg1).val("inputChannel", m == null ? null : m.channels.get(0)));
    }

    @Implementation protected static void AudioTrack_setInputDeviceAudioChannel(long jarg1, AudioTrack jarg1_, long jarg2, AudioChannel jarg2_) {
        track(jarg1).set("inputChannel", Engine.get(jarg2));
    }

    @Implementation protected static String AudioTrack_getInputDeviceChannelName(long jarg1, AudioTrack jarg1_) {
        Engine.Channel c = Engine.get(AudioTrack_getInputDeviceAudioChannel(jarg1, null));
        return c == null ? "" : c.name;
    }

    /** A loaded project's audio track: added at the end, outside the command history. */
    @Implementation protected static long Project_addAudioTrack(long jarg1, Project jarg1_) {
        Engine.TrackObj t = newTrack(Engine.TrackObj.AUDIO, project(jarg1).tracks.size() + 1);
        project(jarg1).tracks.add(t);
        return Engine.handle(t);
    }

    // clean up: the project's samples no piece uses, and deleting one with its file

    @Implementation protected static long Project_GetUnusedSamples(long jarg1, Project jarg1_) {
        List<Object> unused = new ArrayList<>();
        for (Engine.SampleObj s : project(jarg1).samples)
            if (useCount(s) == 0)
                unused.add(s);
        return Engine.vector(unused);
    }

    @Implementation protected static void DeleteSample(long jarg1, Sample jarg1_) {
        Engine.SampleObj s = Engine.get(jarg1);
        project().samples.remove(s);
        new java.io.File(s.fileName).delete();
    }

    /** A sample's file deleted: the sample leaves the project, and the pieces that play it leave their tracks. */
    @Implementation protected static void Project_RemoveSampleByFileName(long jarg1, Project jarg1_, String jarg2) {
        for (Engine.TrackObj t : project(jarg1).tracks)
            if (t instanceof Engine.AudioTrackObj)
                ((Engine.AudioTrackObj) t).pieces.removeIf(p -> ((Engine.PieceObj) p).sample.fileName.equals(jarg2));
        project(jarg1).samples.removeIf(s -> s.fileName.equals(jarg2));
        redraw();
    }

    // mixdown and stems: the render writes the audio tracks' pieces, plainly summed, as a stereo 16-bit WAV

    @Implementation protected static void Transport_SetMasterOptions(long jarg1, Transport jarg1_, String jarg2, int jarg3, String jarg4, int jarg5, boolean jarg6, boolean jarg7, boolean jarg8) {
        transport(jarg1).set("masterFile", jarg4);
    }

    /** The end of the longest track, in seconds; a longer time line set for it holds while that end stays. */
    @Implementation protected static double GetLargestTrackDuration() {
        double[] set = project().val("largestDuration", new double[] {0, -1});
        return tracksEnd() == set[1] ? Math.max(set[0], set[1]) : tracksEnd();
    }

    @Implementation protected static void SetLargestTrackDuration(double jarg1) {
        project().set("largestDuration", new double[] {jarg1, tracksEnd()});
    }

    /** The end of the longest track's last clip, in seconds. */
    static double tracksEnd() {
        int end = 0;
        for (Engine.TrackObj t : project().tracks)
            if (t instanceof Engine.AudioTrackObj)
                for (Object o : ((Engine.AudioTrackObj) t).pieces)
                    end = Math.max(end, ((Engine.PieceObj) o).offset + ((Engine.PieceObj) o).length());
            else if (t instanceof Engine.MidiTrackObj)
                for (Object o : ((Engine.MidiTrackObj) t).regions)
                    end = Math.max(end, beatsToFrames(((Engine.RegionObj) o).endBeats));
        return end / (double) GetMainSampleRate();
    }

    /** Renders the time from start to end (seconds) of one track, or of all tracks for -1, into a file. */
    static boolean render(String fileName, double start, double end, int trackNr) {
        int rate = GetMainSampleRate(), from = (int) Math.round(start * rate), frames = Math.max(0, (int) Math.round(end * rate) - from);
        return Engine.SampleObj.write(fileName, rate, 2, mix(from, frames, trackNr));
    }

    /** A WAV file resampled to a rate (linear interpolation) into another file. */
    @Implementation protected static boolean DSP_Resample(String jarg1, String jarg2, int jarg3) {
        Engine.SampleObj s = Engine.SampleObj.read(jarg1);
        if (s == null)
            return false;
        int ch = s.channels, last = s.frames() - 1;
        short[] out = new short[(int) Math.round((double) s.frames() * jarg3 / s.rate) * ch];
        for (int f = 0; f < out.length / ch; f++) {
            double x = (double) f * s.rate / jarg3;
            int i = Math.min((int) x, last);
            for (int c = 0; c < ch; c++)
                out[f * ch + c] = clip(s.data[i * ch + c] + (s.data[Math.min(i + 1, last) * ch + c] - s.data[i * ch + c]) * (x - i));
        }
        return Engine.SampleObj.write(jarg2, jarg3, ch, out);
    }

    /** The stereo frames from a frame on of one track, or of all tracks for -1 (the playback's blocks too: by index, as the program may edit while it plays). */
    static short[] mix(int from, int frames, int trackNr) {
        int[] mix = new int[frames * 2];
        for (int n = 0; n < project().tracks.size(); n++) {
            Engine.TrackObj t = project().tracks.get(n);
            if (!(t instanceof Engine.AudioTrackObj) || (trackNr >= 0 && n != trackNr))
                continue;
            List<Object> pieces = ((Engine.AudioTrackObj) t).pieces;
            for (int i = 0; i < pieces.size(); i++) {
                Engine.PieceObj p = (Engine.PieceObj) pieces.get(i);
                int ch = p.sample.channels;
                for (int f = Math.max(0, p.offset - from); f < frames && f < p.offset - from + p.length(); f++) {
                    int s = (p.begin + f - (p.offset - from)) * ch;
                    mix[f * 2] += p.sample.data[s];
                    mix[f * 2 + 1] += p.sample.data[s + (ch > 1 ? 1 : 0)];
                }
            }
        }
        short[] data = new short[mix.length];
        for (int i = 0; i < mix.length; i++)
            data[i] = (short) Math.max(-32768, Math.min(32767, mix[i]));
        return data;
    }

    // Drum pattern and drum pad tracks: the sounds of the pattern's rows and of the pads (General
    // MIDI percussion numbers), their velocities, the grid; events sent to the instrument at once.

    static final String[] DRUM_NAMES = {"Acoustic Bass Drum", "Bass Drum 1", "Side Stick", "Acoustic Snare", "Hand Clap",
            "Electric Snare", "Low Floor Tom", "Closed Hi-Hat", "High Floor Tom", "Pedal Hi-Hat", "Low Tom", "Open Hi-Hat",
            "Low-Mid Tom", "Hi-Mid Tom", "Crash Cymbal 1", "High Tom", "Ride Cymbal 1", "Chinese Cymbal", "Ride Bell",
            "Tambourine", "Splash Cymbal", "Cowbell", "Crash Cymbal 2", "Vibraslap", "Ride Cymbal 2", "Hi Bongo", "Low Bongo",
            "Mute Hi Conga", "Open Hi Conga", "Low Conga", "High Timbale", "Low Timbale", "High Agogo", "Low Agogo", "Cabasa",
            "Maracas", "Short Whistle", "Long Whistle", "Short Guiro", "Long Guiro", "Claves", "Hi Wood Block",
            "Low Wood Block", "Mute Cuica", "Open Cuica", "Mute Triangle", "Open Triangle"};

    @Implementation protected static String SFTrack_getNameForDrumPatternSoundNumber(int jarg1) {
        return jarg1 >= 35 && jarg1 < 35 + DRUM_NAMES.length ? DRUM_NAMES[jarg1 - 35] : String.valueOf(jarg1);
    }

    /** A list kept on an engine object by name, made from a default on first use. */
    static List<Object> intList(Engine.Obj o, String name, Integer... otherwise) {
        List<Object> list = o.val(name, null);
        if (list == null) {
            list = new ArrayList<Object>(List.of((Object[]) otherwise));
            o.set(name, list);
        }
        return list;
    }

    /** The drum pads all drum tracks start from. */
    static List<Object> globalPads() {
        return intList(session().instruments, "drumPads", 36, 38, 40, 42, 44, 46, 49, 51, 45, 47, 48, 50, 37, 39, 54, 56);
    }

    @Implementation protected static long SFTrack_getDrumPatternSoundNumbers(long jarg1, SFTrack jarg1_) {
        return Engine.vector(intList(track(jarg1), "drumSounds", 36, 38, 42, 46, 49, 45, 48, 51));
    }

    @Implementation protected static void SFTrack_addDrumPatternSoundNumber(long jarg1, SFTrack jarg1_, int jarg2) {
        intList(track(jarg1), "drumSounds").add(jarg2);
    }

    @Implementation protected static void SFTrack_clearDrumPatternSounds(long jarg1, SFTrack jarg1_) {
        track(jarg1).set("drumSounds", new ArrayList<Object>());
    }

    @Implementation protected static long SFTrack_getDrumPatternVelocities(long jarg1, SFTrack jarg1_) {
        List<Object> velocities = new ArrayList<>();
        for (int i = 0; i < intList(track(jarg1), "drumSounds", 36, 38, 42, 46, 49, 45, 48, 51).size(); i++)
            velocities.add(SFTrack_getDrumPatternVelocity(jarg1, jarg1_, i));
        return Engine.vector(velocities);
    }

    @Implementation protected static int SFTrack_getDrumPatternVelocity(long jarg1, SFTrack jarg1_, int jarg2) {
        return track(jarg1).val("drumVelocity" + jarg2, 100);
    }

    @Implementation protected static void SFTrack_setDrumPatternVelocity(long jarg1, SFTrack jarg1_, int jarg2, int jarg3) {
        track(jarg1).set("drumVelocity" + jarg2, jarg3);
    }

    @Implementation protected static int SFTrack_getDrumPatternResolution(long jarg1, SFTrack jarg1_) {
        return track(jarg1).val("drumResolution", 16);
    }

    @Implementation protected static void SFTrack_setDrumPatternResolution(long jarg1, SFTrack jarg1_, int jarg2, boolean jarg3) {
        track(jarg1).set("drumResolution", jarg2);
    }

    @Implementation protected static long SFTrack_getDrumPadsSoundNumbers(long jarg1, SFTrack jarg1_) {
        return Engine.vector(intList(track(jarg1), "drumPads", globalPads().toArray(new Integer[0])));
    }

    @Implementation protected static void SFTrack_changeDrumPadSound(long jarg1, SFTrack jarg1_, int jarg2, int jarg3) {
        intList(track(jarg1), "drumPads", globalPads().toArray(new Integer[0])).set(jarg2, jarg3);
    }

    @Implementation protected static int SFTrack_getDrumPadVelocity(long jarg1, SFTrack jarg1_, int jarg2) {
        return track(jarg1).val("padVelocity" + jarg2, 100);
    }

    @Implementation protected static void SFTrack_setDrumPadVelocity(long jarg1, SFTrack jarg1_, int jarg2, int jarg3) {
        track(jarg1).set("padVelocity" + jarg2, jarg3);
    }

    @Implementation protected static long SFTrack_getGlobalsDrumPadsSoundNumbers() {
        return Engine.vector(globalPads());
    }

    @Implementation protected static void SFTrack_setGlobalDrumSounds(long jarg1, IntVector jarg1_) {
        session().instruments.set("drumPads", new ArrayList<Object>(Engine.list(jarg1)));
    }

    @Implementation protected static void SFTrack_copyDrumSoundsToGlobal(long jarg1, SFTrack jarg1_) {
        session().instruments.set("drumPads", new ArrayList<Object>(intList(track(jarg1), "drumPads", globalPads().toArray(new Integer[0]))));
    }

    /** Plays a message on the track's instrument now: the stand-in keeps the messages played, in order. */
    @Implementation protected static void SFTrack_sendEventNow(long jarg1, SFTrack jarg1_, long jarg2, PmEvent jarg2_) {
        intList(track(jarg1), "played").add(pm(jarg2).message);
    }

    @Implementation protected static void SFTrack_findAndRemovePC(long jarg1, SFTrack jarg1_) {
        for (Object r : midiTrack(jarg1).regions)
            ((Engine.RegionObj) r).events.removeIf(e -> ((Engine.EventObj) e).type == Engine.EventObj.PC);
    }

    /** The pattern's rows change from one list of sounds to another. */
    @Implementation protected static long new_ChangeDrumPatternSoundsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, IntVector jarg3_, long jarg4, IntVector jarg4_, boolean jarg5) {
        List<Object> sounds = new ArrayList<>(Engine.list(jarg4));
        return midiCommand(null, () -> {
            midiTrack(jarg2).set("drumSounds", new ArrayList<Object>(sounds));
            return true;
        }, jarg5);
    }

    // MIDI files: export writes a standard MIDI file (format 1, 480 ticks a quarter): a tempo and
    // time signature track, then one track a MIDI track with its regions' events.

    @Implementation protected static long new_MidiExport() {
        return Engine.handle(new Engine.Obj());
    }

    @Implementation protected static boolean MidiExport_ConvertToMidiFile(long jarg1, MidiExport jarg1_, String jarg2, long jarg3, TrackPtrVector jarg3_) {
        List<byte[]> chunks = new ArrayList<>();
        java.io.ByteArrayOutputStream conductor = new java.io.ByteArrayOutputStream();
        int tempo = (int) Math.round(secondsPerBeat() * 1000000);
        conductor.writeBytes(new byte[] {0, (byte) 0xFF, 0x51, 3, (byte) (tempo >> 16), (byte) (tempo >> 8), (byte) tempo});
        conductor.writeBytes(new byte[] {0, (byte) 0xFF, 0x58, 4, (byte) GetSignatureHigh(),
                (byte) Integer.numberOfTrailingZeros(GetSignatureLow()), 24, 8});
        chunks.add(conductor.toByteArray());
        for (Object t : Engine.list(jarg3)) {
            if (!(t instanceof Engine.MidiTrackObj))
                continue;
            // each message at its tick, note-offs before note-ons at the same tick
            java.util.TreeMap<Long, java.io.ByteArrayOutputStream> at = new java.util.TreeMap<>();
            for (Object o : allEvents((Engine.MidiTrackObj) t)) {
                Engine.EventObj e = (Engine.EventObj) o;
                int m = message(e, false).message;
                int length = e.type == Engine.EventObj.PC || e.type == Engine.EventObj.CHANNEL_PRESSURE ? 2 : 3;
                at.computeIfAbsent(Math.round(e.beats * 480) * 2 + 1, k -> new java.io.ByteArrayOutputStream())
                        .writeBytes(java.util.Arrays.copyOf(new byte[] {(byte) m, (byte) (m >> 8), (byte) (m >> 16)}, length));
                if (e.type == Engine.EventObj.NOTE) {
                    int off = message(e, true).message;
                    at.computeIfAbsent(Math.round(e.endBeats * 480) * 2, k -> new java.io.ByteArrayOutputStream())
                            .writeBytes(new byte[] {(byte) off, (byte) (off >> 8), 0});
                }
            }
            java.io.ByteArrayOutputStream track = new java.io.ByteArrayOutputStream();
            byte[] name = ((Engine.TrackObj) t).bus.name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            track.writeBytes(new byte[] {0, (byte) 0xFF, 0x03, (byte) name.length});
            track.writeBytes(name);
            long last = 0;
            for (java.util.Map.Entry<Long, java.io.ByteArrayOutputStream> en : at.entrySet()) {
                byte[] messages = en.getValue().toByteArray();
                for (int i = 0; i < messages.length; ) {
                    int length = (messages[i] & 0xE0) == 0xC0 ? 2 : 3;
                    writeVarLength(track, en.getKey() / 2 - last);
                    last = en.getKey() / 2;
                    track.write(messages, i, length);
                    i += length;
                }
            }
            chunks.add(track.toByteArray());
        }
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(jarg2))) {
            out.writeBytes("MThd");
            out.writeInt(6);
            out.writeShort(1);
            out.writeShort(chunks.size());
            out.writeShort(480);
            for (byte[] c : chunks) {
                out.writeBytes("MTrk");
                out.writeInt(c.length + 4);
                out.write(c);
                out.write(new byte[] {0, (byte) 0xFF, 0x2F, 0});
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    static void writeVarLength(java.io.ByteArrayOutputStream out, long value) {
        int shift = 28;
        while (shift > 0 && (value >> shift) == 0)
            shift -= 7;
        for (; shift > 0; shift -= 7)
            out.write((int) (((value >> shift) & 0x7F) | 0x80));
        out.write((int) (value & 0x7F));
    }

    // import reads a standard MIDI file: each of its tracks with channel messages becomes a track of
    // the project (or goes into the project's tracks from a chosen one) with one region of its events

    /** The tracks of a MIDI file that hold channel messages: each a name and its events (times in beats). */
    static List<Object[]> readMidiFile(String file) {
        List<Object[]> tracks = new ArrayList<>();
        try {
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)));
            if (!chunkId(b, 0).equals("MThd"))
                return tracks;
            int division = b.getShort(12) & 0xFFFF;
            for (int pos = 8 + b.getInt(4); pos + 8 <= b.limit(); pos += 8 + b.getInt(pos + 4)) {
                if (!chunkId(b, pos).equals("MTrk"))
                    continue;
                List<Object> events = new ArrayList<>();
                java.util.Map<Integer, Engine.EventObj> open = new java.util.HashMap<>();
                String name = null;
                long tick = 0;
                int status = 0;
                b.position(pos + 8);
                while (b.position() < pos + 8 + b.getInt(pos + 4)) {
                    tick += readVarLength(b);
                    int first = b.get() & 0xFF;
                    if (first == 0xFF) {
                        int type = b.get() & 0xFF;
                        byte[] data = new byte[(int) readVarLength(b)];
                        b.get(data);
                        if (type == 0x03)
                            name = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
                        continue;
                    }
                    if (first == 0xF0 || first == 0xF7) {
                        b.position(b.position() + (int) readVarLength(b));
                        continue;
                    }
                    int data1 = first;
                    if (first >= 0x80) {
                        status = first;
                        data1 = b.get() & 0xFF;
                    }
                    int data2 = (status & 0xE0) == 0xC0 ? 0 : b.get() & 0xFF;
                    Engine.PmObj p = new Engine.PmObj();
                    p.message = status | data1 << 8 | data2 << 16;
                    Engine.EventObj e = event(p);
                    e.beats = e.endBeats = tick / (double) division;
                    int key = (status & 0x0F) << 8 | data1;
                    if ((status & 0xF0) == 0x80 || (status & 0xF0) == 0x90 && data2 == 0) {
                        if (open.containsKey(key))
                            open.remove(key).endBeats = e.beats;
                    } else {
                        if ((status & 0xF0) == 0x90)
                            open.put(key, e);
                        events.add(e);
                    }
                }
                if (!events.isEmpty())
                    tracks.add(new Object[] {name, events});
            }
        } catch (java.io.IOException | RuntimeException e) {
            tracks.clear();
        }
        return tracks;
    }

    static long readVarLength(java.nio.ByteBuffer b) {
        long value = 0;
        int c;
        do {
            c = b.get() & 0xFF;
            value = value << 7 | c & 0x7F;
        } while ((c & 0x80) != 0);
        return value;
    }

    @Implementation protected static long new_MidiImport() {
        return Engine.handle(new Engine.Obj());
    }

    @Implementation protected static int MidiImport_getNumberOfTracksFromMIDIFile(long jarg1, MidiImport jarg1_, String jarg2) {
        return readMidiFile(jarg2).size();
    }

    /**
     * Places a MIDI file's tracks: as new tracks after the project's (instrument tracks when asked),
     * or from a chosen track on (a number >= 0), at an offset in seconds. Gives the regions made.
     */
    @Implementation protected static long MidiImport_ConvertMidiFile(long jarg1, MidiImport jarg1_, String jarg2, long jarg3, TrackPtrVector jarg3_, boolean jarg4, boolean jarg5, int jarg6, double jarg7) {
        List<Object> regions = new ArrayList<>();
        int nr = jarg6;
        for (Object[] read : readMidiFile(jarg2)) {
            Engine.MidiTrackObj t;
            if (jarg6 >= 0)
                t = midiTrack(nr++);
            else {
                t = (Engine.MidiTrackObj) newTrack(jarg5 ? Engine.TrackObj.SF_VIRTUAL_INSTRUMENT : Engine.TrackObj.MIDI, project().tracks.size() + 1);
                if (read[0] != null)
                    t.bus.name = (String) read[0];
                project().tracks.add(t);
            }
            double offset = SecondsToBeats(jarg7);
            Engine.RegionObj r = new Engine.RegionObj(reserveMIDIRegionUID(), offset, offset);
            for (Object o : (List<?>) read[1]) {
                Engine.EventObj e = (Engine.EventObj) o;
                e.beats += offset;
                e.endBeats += offset;
                r.events.add(e);
                r.endBeats = Math.max(r.endBeats, e.endBeats);
            }
            r.endBeats = Math.max(r.endBeats, offset + GetSignatureHigh());
            addRegion(t, r);
            regions.add(r);
        }
        return Engine.vector(regions);
    }

    /** The import done (tracks appended from a number on, regions placed): undo takes them away. */
    @Implementation protected static long new_ImportMIDIFileCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, long jarg4, MidiRegionVector jarg4_, boolean jarg5) {
        List<Engine.TrackObj> added = new ArrayList<>(project().tracks.subList(jarg2, jarg2 + jarg3));
        java.util.Map<Object, Engine.MidiTrackObj> placed = new java.util.LinkedHashMap<>();
        for (Object r : Engine.list(jarg4)) {
            Engine.MidiTrackObj t = midiTrackOf(r);
            if (t != null)
                placed.put(r, t);
        }
        return midiCommand(() -> {
            project().tracks.removeAll(added);
            placed.forEach((r, t) -> t.regions.remove(r));
        }, () -> {
            project().tracks.addAll(jarg2, added);
            placed.forEach((r, t) -> addRegion(t, (Engine.RegionObj) r));
            return true;
        }, jarg5);
    }

    @Implementation protected static long ImportMIDIFileCommand_SWIGUpcast(long jarg1) { return jarg1; }

    // SoundFonts: the virtual instrument manager reads the presets of the .sf2 files (RIFF 'sfbk',
    // its 'pdta' list's 'phdr' chunk of 38-byte preset headers); a SoundFont bus plays one preset.

    /** The presets of a SoundFont file, in their order there (none when it can't be read). */
    static List<Engine.PresetObj> presets(String file) {
        List<Engine.PresetObj> found = new ArrayList<>();
        try {
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)))
                    .order(java.nio.ByteOrder.LITTLE_ENDIAN);
            if (!chunkId(b, 0).equals("RIFF") || !chunkId(b, 8).equals("sfbk"))
                return found;
            for (int pos = 12; pos + 8 <= b.limit(); pos += 8 + ((b.getInt(pos + 4) + 1) & ~1)) {
                if (!chunkId(b, pos).equals("LIST") || !chunkId(b, pos + 8).equals("pdta"))
                    continue;
                int end = pos + 8 + b.getInt(pos + 4);
                for (int sub = pos + 12; sub + 8 <= end; sub += 8 + ((b.getInt(sub + 4) + 1) & ~1)) {
                    if (!chunkId(b, sub).equals("phdr"))
                        continue;
                    // the last header only ends the list
                    for (int h = sub + 8; h + 2 * 38 <= sub + 8 + b.getInt(sub + 4); h += 38) {
                        byte[] name = new byte[20];
                        b.position(h);
                        b.get(name);
                        found.add(new Engine.PresetObj(file, b.getShort(h + 22) & 0xFFFF, b.getShort(h + 20) & 0xFFFF,
                                new String(name, java.nio.charset.StandardCharsets.ISO_8859_1).replaceAll("\u0000.*", "").trim()));
                    }
                }
            }
        } catch (java.io.IOException | RuntimeException e) {
            found.clear();
        }
        return found;
    }

    static String chunkId(java.nio.ByteBuffer b, int pos) {
        return pos + 4 <= b.limit() ? new String(b.array(), pos, 4, java.nio.charset.StandardCharsets.ISO_8859_1) : "";
    }

    @Implementation protected static long VirtualInstrumentManager_getBankNrsForSoundFont(long jarg1, VirtualInstrumentManager jarg1_, String jarg2) {
        java.util.TreeSet<Object> banks = new java.util.TreeSet<>();
        for (Engine.PresetObj p : presets(jarg2))
            banks.add(p.bank);
        return Engine.vector(new ArrayList<>(banks));
    }

    @Implementation protected static long VirtualInstrumentManager_getPresetsForSoundFontBank(long jarg1, VirtualInstrumentManager jarg1_, String jarg2, int jarg3) {
        List<Engine.PresetObj> found = presets(jarg2);
        found.removeIf(p -> p.bank != jarg3);
        found.sort((a, b) -> Integer.compare(a.nr, b.nr));
        return Engine.vector(found);
    }

    @Implementation protected static void VirtualInstrumentManager_setDefaultSoundFontFileName(long jarg1, VirtualInstrumentManager jarg1_, String jarg2) {
        session().instruments.set("defaultSoundFont", jarg2);
    }

    @Implementation protected static boolean VirtualInstrumentManager_assignPresetToSFBus__SWIG_0(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, VIPreset jarg2_, long jarg3, SFBus jarg3_) {
        if (Engine.get(jarg2) == null)
            return false;
        bus(jarg3).set("instrument", Engine.get(jarg2));
        return true;
    }

    @Implementation protected static boolean VirtualInstrumentManager_assignPresetToSFBus__SWIG_1(long jarg1, VirtualInstrumentManager jarg1_, String jarg2, int jarg3, int jarg4, long jarg5, SFBus jarg5_) {
        for (Engine.PresetObj p : presets(jarg2))
            if (p.bank == jarg3 && p.nr == jarg4) {
                bus(jarg5).set("instrument", p);
                return true;
            }
        return false;
    }

    /** The default SoundFont's first preset: of the drum bank (128) for a drum pattern track's bus, else of its first bank. */
    @Implementation protected static boolean VirtualInstrumentManager_assignDefaultInstrumentToSFBus(long jarg1, VirtualInstrumentManager jarg1_, int jarg2, boolean jarg3, long jarg4, SFBus jarg4_) {
        boolean drums = false;
        for (Engine.TrackObj t : project().tracks)
            if (t.bus == bus(jarg4))
                drums = t.type == Engine.TrackObj.SF_DRUM_PATTERN;
        Engine.PresetObj chosen = null;
        for (Engine.PresetObj p : presets(session().instruments.val("defaultSoundFont", "")))
            if ((p.bank == 128) == drums && (chosen == null || p.bank < chosen.bank || p.bank == chosen.bank && p.nr < chosen.nr))
                chosen = p;
        if (chosen == null)
            return false;
        bus(jarg4).set("instrument", chosen);
        return true;
    }

    @Implementation protected static String VIPreset_m_presetName_get(long jarg1, VIPreset jarg1_) {
        return Engine.<Engine.PresetObj>get(jarg1).name;
    }

    @Implementation protected static int VIPreset_m_presetNr_get(long jarg1, VIPreset jarg1_) {
        return Engine.<Engine.PresetObj>get(jarg1).nr;
    }

    @Implementation protected static long SFBus_getVirtualInstrumentPtr(long jarg1, SFBus jarg1_) {
        return Engine.handle(bus(jarg1).val("instrument", null));
    }

    @Implementation protected static String VirtualInstrument_getInstrumentFileName(long jarg1, VirtualInstrument jarg1_) {
        return Engine.<Engine.PresetObj>get(jarg1).file;
    }

    @Implementation protected static int VirtualInstrument_getBankNr(long jarg1, VirtualInstrument jarg1_) {
        return Engine.<Engine.PresetObj>get(jarg1).bank;
    }

    @Implementation protected static int VirtualInstrument_getPresetNr(long jarg1, VirtualInstrument jarg1_) {
        return Engine.<Engine.PresetObj>get(jarg1).nr;
    }

    /** The instrument's own parameters: the stand-in's SoundFont player has none. */
    @Implementation protected static long VirtualInstrument_getParms(long jarg1, VirtualInstrument jarg1_) {
        return Engine.vector(List.of());
    }

    @Implementation protected static String VirtualInstrument_getPresetName(long jarg1, VirtualInstrument jarg1_) {
        return Engine.<Engine.PresetObj>get(jarg1).name;
    }

    /** The transport is set up for a run: from where, looping or not, recording or not, with the input's channels. */
    @Implementation protected static boolean Transport_InitTransport(long jarg1, Transport jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, int jarg6, double jarg7, int jarg8, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, boolean jarg13) {
        if (jarg3)
            return render(transport(jarg1).val("masterFile", ""), jarg2, jarg7, jarg8);
        transport(jarg1).set("looping", jarg4);
        transport(jarg1).set("channels", Math.max(1, jarg6));
        transport(jarg1).set("recordRun", jarg12);
        SetSeconds(jarg2, false, false);
        return true;
    }

    /** Starts the run; a recording run keeps what comes in from the time it starts; a record command that does not record only monitors the input (not playing). */
    @Implementation protected static void Transport_StartPlay(long jarg1, Transport jarg1_, boolean jarg2) {
        boolean rec = transport(jarg1).val("recordRun", false);
        transport(jarg1).set("recording", rec);
        if (rec) {
            transport(jarg1).set("recorded", new ArrayList<Short>());
            transport(jarg1).set("recordStart", project().markers.time.frames);
        }
        transport(jarg1).set("monitoring", jarg2 && !rec);
        transport(jarg1).set("playing", !(jarg2 && !rec));
    }

    @Implementation protected static void Transport_StopTransport(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3) {
        transport(jarg1).set("playing", false);
        transport(jarg1).set("recording", false);
        transport(jarg1).set("monitoring", false);
    }

    /**
     * OpenSL ES: the engine's own audio thread does what the AudioTrack path does, block by block by
     * the one clock: the output's block (ShadowMyJNI.CalcNextBlock) moves the time on and is played
     * into the device, and with the input, what it takes in (the output, one block later:
     * ShadowDeviceAudioRecord) is kept, until stopped or the transport stops.
     */
    @Implementation protected static boolean Transport_StartOpenSLES(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, long jarg4, StdStringVector jarg4_, double jarg5, boolean jarg6, int jarg7, boolean jarg8, boolean jarg9, long jarg10, long jarg11) {
        Engine.Obj t = transport(jarg1);
        int rate = GetMainSampleRate(), channels = t.val("channels", 1), block = 256;
        if (jarg3)
            ShadowDeviceAudioRecord.listen(block);
        long start = android.os.SystemClock.uptimeMillis(); // a thread that runs late catches up from here
        Thread thread = new Thread(() -> {
            short[] out = new short[block * 2], in = new short[block * channels];
            long frames = 0;
            while (t.val("openSles", null) == Thread.currentThread() && ShadowMyJNI.CalcNextBlock(out, block, true)) {
                if (jarg6)
                    ShadowDeviceAudioRecord.played(Thread.currentThread(), out, 0, out.length, 2);
                if (jarg3) {
                    ShadowDeviceAudioRecord.heard(in, 0, in.length, channels);
                    ShadowMyJNI.StoreRecording(in, in.length, true);
                }
                frames += block;
                if (!DeviceClock.pace(start, frames, block, rate))
                    break; // stopped
            }
            ShadowDeviceAudioRecord.stopped(Thread.currentThread());
        }, "OpenSLES");
        t.set("openSles", thread);
        thread.start();
        return true;
    }

    @Implementation protected static int Transport_StopOpenSLES(long jarg1, Transport jarg1_, boolean jarg2) {
        Thread thread = transport(jarg1).val("openSles", null);
        transport(jarg1).values.remove("openSles");
        if (thread != null) {
            ShadowDeviceAudioRecord.stopListening();
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return 0;
    }

    /** Oboe (audio system 2): a prepared stream starts, runs and stops as the OpenSL ES stream does, on the device's clock; it idles once its run has ended. */
    @Implementation protected static boolean Transport_prepareOboe(long jarg1, Transport jarg1_, boolean jarg2, int jarg3, double jarg4, boolean jarg5, long jarg6, int jarg7, int jarg8) {
        transport(jarg1).set("oboePrepared", true);
        return true;
    }

    @Implementation protected static boolean Transport_StartOboe(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, boolean jarg4) {
        return transport(jarg1).values.remove("oboePrepared") != null && Transport_StartOpenSLES(jarg1, jarg1_, jarg2, jarg3, 0, null, 0, jarg4, 0, false, false, 0, 0);
    }

    @Implementation protected static int Transport_StopOboe(long jarg1, Transport jarg1_, boolean jarg2) {
        return Transport_StopOpenSLES(jarg1, jarg1_, jarg2);
    }

    @Implementation protected static boolean Transport_isOboeIdling(long jarg1, Transport jarg1_) {
        Thread stream = transport(jarg1).val("openSles", null);
        return stream == null || !stream.isAlive();
    }

    @Implementation protected static double Transport_getSecondsBasedOnRecording(long jarg1, Transport jarg1_) {
        return transport(jarg1).val("recordStart", 0) / (double) GetMainSampleRate();
    }

    @Implementation protected static void SetRecording(boolean jarg1) {
        session().set("recording", jarg1);
    }

    private static List<Short> recorded() {
        return project().transport.val("recorded", new ArrayList<Short>());
    }

    static short[] shorts(List<Short> list) {
        short[] a = new short[list.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = list.get(i);
        return a;
    }

    /** Audio was recorded when a recording run took in samples and an audio track was armed. */
    @Implementation protected static boolean PostRecordCommand_wasAudioRecorded() {
        for (Engine.TrackObj t : project().tracks)
            if (t instanceof Engine.AudioTrackObj && t.bus.arm.value > 0.5)
                return !recorded().isEmpty();
        return false;
    }

    @Implementation protected static void PostRecordCommand_deleteFailedRecordings() {
        project().transport.values.remove("recorded");
    }

    /** Writes what was recorded into Samples, a WAV file for each armed audio track, and puts it on the track where the recording began (from the punch in to the punch out, with punch). */
    static final class PostRecord extends Engine.Cmd {
        final int latency;
        final boolean punch;
        final int punchIn;
        final int punchOut;
        final List<Object[]> placed = new ArrayList<>();

        PostRecord(int latency, boolean punch, int punchIn, int punchOut) {
            this.latency = latency;
            this.punch = punch;
            this.punchIn = punchIn;
            this.punchOut = punchOut;
        }

        @Override boolean execute() {
            if (placed.isEmpty()) {
                Engine.Obj t = project().transport;
                int channels = t.val("channels", 1);
                int start = t.val("recordStart", 0);
                short[] data = shorts(recorded());
                int from = Math.min(data.length / channels, Math.max(0, latency)), to = data.length / channels;
                if (punch) {
                    from = Math.max(from, punchIn - start);
                    to = Math.min(to, punchOut - start);
                }
                if (to <= from)
                    return false;
                short[] part = java.util.Arrays.copyOfRange(data, from * channels, to * channels);
                for (Engine.TrackObj track : project().tracks) {
                    if (!(track instanceof Engine.AudioTrackObj) || track.bus.arm.value <= 0.5)
                        continue;
                    java.io.File dir = new java.io.File(session().val("projectDir", ""), "Samples");
                    java.io.File f;
                    int n = 1;
                    do
                        f = new java.io.File(dir, track.bus.name + "_" + n++ + ".wav");
                    while (f.exists());
                    if (!Engine.SampleObj.write(f.getPath(), GetMainSampleRate(), channels, part))
                        return false;
                    placed.add(new Object[] {track, new Engine.PieceObj(loadSample(f.getPath()), start + from)});
                }
                project().transport.values.remove("recorded");
            }
            for (Object[] p : placed)
                place((Engine.AudioTrackObj) p[0], (Engine.PieceObj) p[1]);
            return !placed.isEmpty();
        }

        @Override boolean undo() {
            for (Object[] p : placed)
                ((Engine.AudioTrackObj) p[0]).pieces.remove(p[1]);
            return true;
        }
    }

    @Implementation protected static long new_PostRecordCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3, boolean jarg4, int jarg5, int jarg6, int jarg7, boolean jarg8) {
        return Engine.handle(new PostRecord(jarg2, jarg4, jarg5, jarg6));
    }

    @Implementation protected static long PostRecordCommand_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static boolean PostRecordCommand__Execute(long jarg1, PostRecordCommand jarg1_) {
        return Engine.<Engine.Cmd>get(jarg1).execute();
    }

    // MIDI recording (J-GAPS): what is played while recording takes the transport's place as its
    // time stamp; after the run each MIDI track's take (the region recorded into) is kept by one
    // command, undone as one. Transport_isInternalCounterRunning keeps no method: the stand-in
    // plays no count-in, so its answer is false.

    /** The time stamp (ms from the project's start, as regions take it) of a message played now. */
    @Implementation protected static int Transport_getAudioStreamTimeForMIDI(long jarg1, Transport jarg1_) {
        return SecondsToPmTimestamp(GetSeconds());
    }

    /** The MIDI tracks' takes: each region recorded into, still on its track. */
    static java.util.Map<Engine.MidiTrackObj, Engine.RegionObj> takes() {
        java.util.Map<Engine.MidiTrackObj, Engine.RegionObj> takes = new java.util.LinkedHashMap<>();
        for (Engine.TrackObj t : project().tracks)
            if (t instanceof Engine.MidiTrackObj && ((Engine.MidiTrackObj) t).regions.contains(t.val("recordingRegion", null)))
                takes.put((Engine.MidiTrackObj) t, t.val("recordingRegion", null));
        return takes;
    }

    @Implementation protected static boolean PostMIDIRecordCommand_wasMidiRecorded() {
        return !takes().isEmpty();
    }

    @Implementation protected static void PostMIDIRecordCommand_m_createNewMidiRegion_set(boolean jarg1) {
        session().set("createNewMidiRegion", jarg1);
    }

    /** Keeps the takes (with punch, only their events from the punch in to the punch out, in beats); unless new regions are made, a take on the track of the region being edited goes into that region. */
    @Implementation protected static long new_PostMIDIRecordCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3, boolean jarg4, double jarg5, double jarg6, boolean jarg7) {
        java.util.Map<Engine.MidiTrackObj, Engine.RegionObj> takes = takes();
        Engine.RegionObj edited = session().val("createNewMidiRegion", true) ? null : region(com.talridex.aeshared.AE5MobileActivity.m_activity.gfxView.getPreviousRegionPointer());
        takes.keySet().forEach(t -> t.set("recordingRegion", null));
        return midiCommand(() -> takes.forEach((t, r) -> t.regions.remove(r)), () -> {
            takes.forEach((t, r) -> {
                if (jarg4)
                    r.events.removeIf(e -> ((Engine.EventObj) e).beats < jarg5 || ((Engine.EventObj) e).beats >= jarg6);
                if (t.regions.contains(edited)) {
                    edited.events.addAll(r.events);
                    edited.sort();
                    MidiRegion_fitStartAndEndTime(Engine.handle(edited), null, true);
                } else if (!r.events.isEmpty())
                    addRegion(t, r);
            });
            return !takes.isEmpty();
        }, false);
    }

    @Implementation protected static long PostMIDIRecordCommand_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    @Implementation protected static boolean PostMIDIRecordCommand__Execute(long jarg1, PostMIDIRecordCommand jarg1_) {
        return Engine.<Engine.Cmd>get(jarg1).execute();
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

/*
 * Static gateway from Java to the native engine's free functions: each method makes exactly one
 * CoreJNI call, sometimes adding fixed arguments, and at most wraps the result. A wrapper argument
 * travels as its native address, from getCPtr or getPointer, together with the Java reference.
 * Native results that are addresses arrive as longs; where a method checks, 0 becomes null and any
 * other value gets a fresh wrapper, so two calls never share an instance. No state is kept in
 * Java, so every getter reflects current native state.
 */
package com.talridex.aenative;

public final class AudioEngineApi
  implements TransportCommands
{
  /**
   * Level conversions are done natively with no checks here, so out-of-range or zero input behaves
   * as the native code decides.
   */
  public static double dbToLinear(double dB) {
    return CoreJNI.dBToLinear(dB);
  }
  
  public static double linearToDb(double x) { return CoreJNI.LinearTodB(x); }
  
  /**
   * Height is the first argument here but the second in pixelToDb, so mind the order when
   * switching between the two.
   */
  public static int dbToPixel(int height, double curDb) {
    return CoreJNI.dBToPixel(height, curDb);
  }
  
  public static double pixelToDb(int y, int height) {
    return CoreJNI.PixelTodB(y, height);
  }
  
  /**
   * No sample rate is passed in either direction; the conversion relies on whatever rate the
   * native side uses.
   */
  public static double framesToSeconds(long frames) { return CoreJNI.FramesToSeconds(frames); }
  
  public static long secondsToFrames(double seconds) {
    return CoreJNI.SecondsToFrames(seconds);
  }
  
  /**
   * Unlike the conversions above, this one depends on a specific sample, passed as native address
   * plus Java reference.
   */
  public static long bytesToFrames(long bytes, Sample sample) { return CoreJNI.BytesToFrames(bytes, Sample.getCPtr(sample), sample); }
  
  public static void calculateGraphicalSampleData(Sample sample, double zoomFactor) {
    CoreJNI.CalculateGraphicalSampleData(Sample.getCPtr(sample), sample, zoomFactor);
  }
  
  /**
   * A 0 address means the native side made no piece, and null is returned; albumTrackNumber and
   * pFrameStart pass through unchanged.
   */
  public static SamplePiece createSamplePiece(Sample sample, int albumTrackNumber, long pFrameStart) {
    long cPtr = CoreJNI.CreateSamplePiece(Sample.getCPtr(sample), sample, albumTrackNumber, pFrameStart);
    return cPtr == 0L ? null : new SamplePiece(cPtr);
  }
  
  /**
   * Parameters are ordered source then destination, matching the order of the native call.
   */
  public static void copySamplePiece(SamplePiece src, SamplePiece dst) {
    CoreJNI.CopySamplePiece(SamplePiece.getCPtr(src), src, SamplePiece.getCPtr(dst), dst);
  }
  
  public static boolean isFileAlreadyPresent(String fullFileName) { return CoreJNI.IsFileAlreadyPresent(fullFileName); }
  
  public static Sample getSampleByFileName(String fullFileName) {
    // Each hit is wrapped in a new Sample, so compare two results by their native address, not
    // with ==.
    long cPtr = CoreJNI.GetSampleByFileName(fullFileName);
    return cPtr == 0L ? null : new Sample(cPtr);
  }
  

  /**
   * Java has no by-reference booleans, so any extra flags the native check reports can come back
   * only through these arrays; they are passed as given, with no length check.
   */
  public static boolean inRange(long offsetA, long offsetB, boolean[] inStartB, boolean[] inEndB, SamplePiece checkSp)
  {
    return CoreJNI.InRange(offsetA, offsetB, inStartB, inEndB, SamplePiece.getCPtr(checkSp), checkSp);
  }
  


  public static boolean checkSampleOverlap(SamplePiece sp, long frameOffset, int triggerX)
  {
    // Goes to the native CheckSampleOverlap2 entry point, passing the piece, frame offset and
    // triggerX unchanged.
    return CoreJNI.CheckSampleOverlap2(SamplePiece.getCPtr(sp), sp, frameOffset, triggerX);
  }
  

  /**
   * Does not delegate to the one-flag overload: it calls a separate native overload and passes
   * false for both of its flags.
   */
  public static boolean checkLargestTrackLength() { return CoreJNI.CheckLargestTrackLength__SWIG_0(false, false); }
  
  public static boolean checkLargestTrackLength(boolean dontShowTrackNames) {
    return CoreJNI.CheckLargestTrackLength__SWIG_1(dontShowTrackNames);
  }
  
  /**
   * With checkType the flagged native overload is used, without it the other; both return null on
   * a 0 address and a new AudioBus otherwise.
   */
  public static AudioBus castToAudioBus(Bus bus, boolean checkType) { long cPtr = CoreJNI.CastToAudioBus__SWIG_0(Bus.getCPtr(bus), bus, checkType);
    return cPtr == 0L ? null : new AudioBus(cPtr);
  }
  
  public static AudioBus castToAudioBus(Bus bus) {
    long cPtr = CoreJNI.CastToAudioBus__SWIG_1(Bus.getCPtr(bus), bus);
    return cPtr == 0L ? null : new AudioBus(cPtr);
  }
  
  public static BusVector getMasterBusList() {
    // The BusVector is built with false as its flag, whereas getTracks builds its vector with
    // true; the two lists are not constructed alike.
    return new BusVector(CoreJNI.GetMasterBusListAsBus(), false);
  }
  
  public static boolean checkForRecursion(AudioBus b1, AudioBus b2) { return CoreJNI.CheckForRecursion(AudioBus.getCPtr(b1), b1, AudioBus.getCPtr(b2), b2); }
  
  /**
   * Same two-overload pattern as castToAudioBus: the checkType form and the plain form reach
   * different native functions.
   */
  public static AudioTrack castToAudioTrack(Track track, boolean checkType) {
    long cPtr = CoreJNI.CastToAudioTrack__SWIG_0(Track.getCPtr(track), track, checkType);
    return cPtr == 0L ? null : new AudioTrack(cPtr);
  }
  
  public static AudioTrack castToAudioTrack(Track track) {
    long cPtr = CoreJNI.CastToAudioTrack__SWIG_1(Track.getCPtr(track), track);
    return cPtr == 0L ? null : new AudioTrack(cPtr);
  }
  
  /**
   * Each newMidiEvent overload maps to its own native constructor and yields null on a 0 address;
   * PmEvent arguments are read with getPointer rather than getCPtr.
   */
  public static MIDIEvent newMidiEvent(PmEvent start, PmEvent end) {
    long cPtr = CoreJNI.newMIDIEvent__SWIG_0(PmEvent.getPointer(start), start, PmEvent.getPointer(end), end);
    return cPtr == 0L ? null : new MIDIEvent(cPtr);
  }
  
  public static MIDIEvent newMidiEvent(double startTime, double endTime, int note, int velocity, int channel) {
    long cPtr = CoreJNI.newMIDIEvent__SWIG_1(startTime, endTime, note, velocity, channel);
    return cPtr == 0L ? null : new MIDIEvent(cPtr);
  }
  
  public static MIDIEvent newMidiEvent(PmEvent me) {
    long cPtr = CoreJNI.newMIDIEvent__SWIG_2(PmEvent.getPointer(me), me);
    return cPtr == 0L ? null : new MIDIEvent(cPtr);
  }
  
  public static MIDIEvent newMidiEvent(MIDIEvent me) {
    long cPtr = CoreJNI.newMIDIEvent__SWIG_3(MIDIEvent.getCPtr(me), me);
    return cPtr == 0L ? null : new MIDIEvent(cPtr);
  }
  
  /**
   * Frees through the native call only; nothing in this method alters or clears the MIDIEvent
   * wrapper passed in.
   */
  public static void deleteMidiEvent(MIDIEvent me) { CoreJNI.deleteMIDIEvent(MIDIEvent.getCPtr(me), me); }
  
  public static int secondsToPmTimestamp(double seconds) {
    return CoreJNI.SecondsToPmTimestamp(seconds);
  }
  
  /**
   * Neither beat conversion takes a tempo or signature argument; whatever they use is held
   * natively.
   */
  public static double secondsToBeats(double theTime) { return CoreJNI.SecondsToBeats(theTime); }
  
  public static double beatsToSeconds(double theBeats) {
    return CoreJNI.BeatsToSeconds(theBeats);
  }
  
  public static MidiTrack castToMidiTrack(Track track, boolean checkType) { long cPtr = CoreJNI.CastToMidiTrack__SWIG_0(Track.getCPtr(track), track, checkType);
    return cPtr == 0L ? null : new MidiTrack(cPtr);
  }
  
  public static MidiTrack castToMidiTrack(Track track) {
    long cPtr = CoreJNI.CastToMidiTrack__SWIG_1(Track.getCPtr(track), track);
    return cPtr == 0L ? null : new MidiTrack(cPtr);
  }
  
  public static boolean isBlackNote(int note) { return CoreJNI.IsBlackNote(note); }
  
  /**
   * These three take no track or bus argument, so their scope is decided natively.
   */
  public static void sendAllNotesOff() {
    CoreJNI.SendAllNotesOff();
  }
  
  public static void selectAllTracks(boolean select) {
    CoreJNI.SelectAllTracks(select);
  }
  
  public static void setRecording(boolean recording) {
    CoreJNI.SetRecording(recording);
  }
  
  public static long reserveMidiRegionUid() { return CoreJNI.reserveMIDIRegionUID(); }
  
  /**
   * Only the native overload without a type-check flag is reached for this bus type, and null
   * comes back on a 0 address.
   */
  public static SFBus castToSfBus(Bus bus) {
    long cPtr = CoreJNI.CastToSFBus__SWIG_1(Bus.getCPtr(bus), bus);
    return cPtr == 0L ? null : new SFBus(cPtr);
  }
  
  /**
   * castToSfTrack(Track) uses the native overload without the checkType flag.
   */
  public static SFTrack castToSfTrack(Track t, boolean checkType) {
    long cPtr = CoreJNI.CastToSFTrack__SWIG_0(Track.getCPtr(t), t, checkType);
    return cPtr == 0L ? null : new SFTrack(cPtr);
  }
  
  public static SFTrack castToSfTrack(Track t) {
    long cPtr = CoreJNI.CastToSFTrack__SWIG_1(Track.getCPtr(t), t);
    return cPtr == 0L ? null : new SFTrack(cPtr);
  }
  
  public static boolean isAtLeastOneTrackArmedOrMonitoring() {
    return CoreJNI.IsAtLeastOneTrackArmedOrMonitoring();
  }
  
  /**
   * Maps one index to one native value per call; this class does no bounds check on the index.
   */
  public static int querySampleRates(int index) {
    return CoreJNI.querySampleRates(index);
  }
  
  /**
   * Same output-array convention as inRange: the two boolean arrays are the only channel for flags
   * the native query may report.
   */
  public static void querySampleRate(Object obj1, Object obj2, boolean[] is16Bit, boolean[] is24Bit) {
    CoreJNI.querySampleRate(obj1, obj2, is16Bit, is24Bit);
  }
  
  public static void setLatency()
  {
    // Passes the fixed value 128 through the same native SetLatency call that setLatencyCorrection
    // uses.
    CoreJNI.SetLatency(128);
  }
  
  public static void setLatencyCorrection(int latency) {
    CoreJNI.SetLatency(latency);
  }
  
  /**
   * Three diagnostic getters: an int from getStackTrace and two text forms, each read straight
   * from native code.
   */
  public static int getStackTrace()
  {
    return CoreJNI.getStackTrace();
  }
  
  public static String getStackTraceText()
  {
    return CoreJNI.getStackTraceText();
  }
  
  public static String getIterationTraceText()
  {
    return CoreJNI.getIterationTraceText();
  }
  
  public static void updatePeaks(boolean load) { CoreJNI.UpdatePeaks(load); }
  
  public static void setRecordBufferSizeFrames(int numFrames) {
    CoreJNI.SetRecordBufferSizeFrames(numFrames);
  }
  
  /**
   * Both USB selectors pass the mode as address plus reference and return the native boolean
   * result.
   */
  public static boolean selectUsbInput(AudioMode mode) {
    return CoreJNI.selectUSBInput__SWIG_0(AudioMode.getCPtr(mode), mode);
  }
  
  public static boolean selectUsbOutput(AudioMode mode) {
    return CoreJNI.selectUSBOutput__SWIG_0(AudioMode.getCPtr(mode), mode);
  }
  
  public static IVolumeControllerVector getAllVolumeControllers() {
    // The controller and selector-unit vectors are built from the native address alone, with no
    // flag argument, unlike getTracks and getMasterBusList.
    return new IVolumeControllerVector(CoreJNI.getAllVolumeControllers());
  }
  
  public static USBSelectorUnitVector getAllSelectorUnits() {
    return new USBSelectorUnitVector(CoreJNI.getAllSelectorUnits());
  }
  
  public static int functionOfFeature(short feature) {
    return CoreJNI.functionOfFeature(feature);
  }
  
  /**
   * Both project getters return null on a 0 address and otherwise a new Project wrapper on each
   * call.
   */
  public static Project getCurrentProject() { long cPtr = CoreJNI.getCurrentProject();
    return cPtr == 0L ? null : new Project(cPtr);
  }
  
  public static Project createProject(boolean flag) { long cPtr = CoreJNI.CreateProject(flag);
    return cPtr == 0L ? null : new Project(cPtr);
  }
  
  public static void initializeProject() {
    CoreJNI.InitializeProject();
  }
  
  /**
   * Same output-array convention as inRange; the two Object arguments are handed on untyped.
   */
  public static void readPreferenceFlags(Object activity, Object obfuscator, boolean[] firstFlag, boolean[] secondFlag) {
    CoreJNI.ReadPreferenceFlags(activity, obfuscator, firstFlag, secondFlag);
  }
  
  public static TrackPtrVector getTracks() {
    return new TrackPtrVector(CoreJNI.getTracks(), true);
  }
  
  /**
   * The getters and setters from here on read and write settings held natively; none caches a
   * value in Java.
   */
  public static int getKey() {
    return CoreJNI.GetKey();
  }
  
  public static void setKey(int value) {
    CoreJNI.SetKey(value);
  }
  
  public static double getSeconds() {
    return CoreJNI.GetSeconds();
  }
  
  public static void setSeconds(double seconds, boolean checkPunchIn, boolean synchronize) {
    CoreJNI.SetSeconds(seconds, checkPunchIn, synchronize);
  }
  
  public static int getSignatureHigh() {
    return CoreJNI.GetSignatureHigh();
  }
  
  public static int getSignatureLow() {
    return CoreJNI.GetSignatureLow();
  }
  
  public static void setSignatureHigh(int value) {
    CoreJNI.SetSignatureHigh(value);
  }
  
  public static void setSignatureLow(int value) {
    CoreJNI.SetSignatureLow(value);
  }
  
  public static int getMetronomeMode() {
    return CoreJNI.GetMetronomeMode();
  }
  
  public static void setMetronomeMode(int value) {
    CoreJNI.SetMetronomeMode(value);
  }
  
  public static double getMetronomeVolume() {
    return CoreJNI.GetMetronomeVolume();
  }
  
  public static void setMetronomeVolume(double value) {
    CoreJNI.SetMetronomeVolume(value);
  }
  
  public static void setMetronomeLeftChannelOnly(boolean value) {
    CoreJNI.SetMetronomeLeftChannelOnly(value);
  }
  
  public static boolean getMetronomeLeftChannelOnly() {
    return CoreJNI.GetMetronomeLeftChannelOnly();
  }
  
  public static double getLargestTrackDuration() {
    return CoreJNI.GetLargestTrackDuration();
  }
  
  public static void setLargestTrackDuration(double value) {
    CoreJNI.SetLargestTrackDuration(value);
  }
  
  public static int getMainSampleRate() {
    return CoreJNI.GetMainSampleRate();
  }
  
  public static String getRecFileType() {
    return CoreJNI.GetRecFileType();
  }
  
  public static void setRecFileType(String value) {
    CoreJNI.SetRecFileType(value);
  }
  
  public static long getRecResolution() {
    return CoreJNI.GetRecResolution();
  }
  
  /**
   * Takes two values though getRecResolution returns one long; they are passed to the native
   * setter as given.
   */
  public static void setRecResolution(long value1, long value2) {
    CoreJNI.SetRecResolution(value1, value2);
  }
  
  public static void fillProjectOptionsWithDefaults() {
    CoreJNI.FillProjectOptionsWithDefaults();
  }
  
  public static void setUpDirectories(String inExecutableName, String libPath) {
    CoreJNI.SetUpDirectories(inExecutableName, libPath);
  }
  
  public static void deleteSample(Sample sample) {
    CoreJNI.DeleteSample(Sample.getCPtr(sample), sample);
  }
  
  public static boolean tryToLoadSample(String full_file_name, long offset) {
    // Always passes true as the third native argument; the caller cannot choose it.
    return CoreJNI.TryToLoadSample2(full_file_name, offset, true);
  }
  
  public static String getTitleString(boolean addDate) {
    return CoreJNI.GetTitleString(addDate);
  }
  
  /**
   * The file conversions below take paths and return the native boolean result as is; no file
   * checks happen in Java.
   */
  public static boolean convertMp3ToWav(String mp3fileIn, String wavFileOut) {
    return CoreJNI.convertMp3ToWav(mp3fileIn, wavFileOut);
  }
  
  public static int getSampleRateOfFile(String fileName) {
    return CoreJNI.getSampleRateOfFile(fileName);
  }
  
  public static String convertSampleRateIfNeeded(String fileName, boolean ask) {
    return CoreJNI.ConvertSampleRateIfNeeded(fileName, ask);
  }
  
  public static long getBroadcastOffset(String wavFileNameIn) {
    return CoreJNI.getBroadcastOffset(wavFileNameIn);
  }
  
  public static boolean prepareWavFile(String wavFileNameOut, int sampleRate, int bitsPerSample) {
    return CoreJNI.PrepareWAVFile(wavFileNameOut, sampleRate, bitsPerSample);
  }
  
  /**
   * Names no file, so the file it acts on is chosen by native state, not by anything passed here.
   */
  public static void finishWavFile() {
    CoreJNI.FinishWAVFile();
  }
  
  public static boolean canOpenWithLibSndFile(String wavFileName) {
    return CoreJNI.CanOpenWithLibSndFile(wavFileName);
  }
  
  public static boolean convertTo16bitWav(String file2bConverted, String result) {
    return CoreJNI.convertTo16bitWav(file2bConverted, result);
  }
  
  public static boolean getSystemInitialized() {
    return CoreJNI.getSystemInitialized();
  }
  
  public static void setSystemInitialized(boolean value) {
    CoreJNI.setSystemInitialized(value);
  }
  
  /**
   * Always requests the version string with false as the native flag.
   */
  public static String getVersionString() { return CoreJNI.GetVersionString(false); }
  
  public static long getFreeMemory() {
    return CoreJNI.getFreeMemory();
  }
  
  /**
   * All six values go to the native Copy unchanged; start and end are longs, unlike the int track
   * selection index.
   */
  public static void copy(int trackSelectionIndex, int changeType, long start, long end, double pVolDb, double ratio) {
    CoreJNI.Copy(trackSelectionIndex, changeType, start, end, pVolDb, ratio);
  }
  
  public static boolean rangeToDisk(String name, int trackSelectionIndex, long start, long end, boolean fromSelection) {
    return CoreJNI.RangeToDisk(name, trackSelectionIndex, start, end, fromSelection);
  }
  
  public static void initPrefs()
  {
    CoreJNI.InitPrefs();
  }
  
  public static void setDiskBufferSize(int megaBytes)
  {
    CoreJNI.SetDiskBufferSize(megaBytes);
  }
  
  public static int getSampleBufferSize()
  {
    return CoreJNI.GetSampleBufferSize();
  }
  
  public static void setSampleBufferSize(int sampleBufferSize)
  {
    CoreJNI.SetSampleBufferSize(sampleBufferSize);
  }
  
  /**
   * Returns an eXtreamInsert or null on a 0 address; no type-check flag is offered.
   */
  public static eXtreamInsert castToBuiltInInsert(Insert i) {
    long cPtr = CoreJNI.CastToeXtreamInsert(Insert.getCPtr(i), i);
    return cPtr == 0L ? null : new eXtreamInsert(cPtr);
  }
  
  public static void enableInsert(String pluglist, String pluginName)
  {
    CoreJNI.EnableInsert(pluglist, pluginName);
  }
  
  public static boolean dspAmplify(Sample sample, String inputFile, float gain) {
    // Adds two fixed native arguments, true and 1, ahead of the input file and gain; callers
    // cannot change them.
    return CoreJNI.DSP_Amplify(Sample.getCPtr(sample), sample, true, 1, inputFile, gain);
  }
  
  public static boolean dspReverse(Sample sample, String inputFile) {
    return CoreJNI.DSP_Reverse(Sample.getCPtr(sample), sample, inputFile);
  }
  
  public static boolean dspFade(Sample sample, int numFadeFrames, boolean fadeIn, boolean curved, String inputFile) {
    return CoreJNI.DSP_Fade(Sample.getCPtr(sample), sample, numFadeFrames, fadeIn, curved, inputFile);
  }
  
  public static boolean dspPitchShiftAndStretch(Sample sample, float pitchScale, int totalSemiTones, double stretch, int totalNumFramesPitchShifted, String resultFile1, boolean createPitchShifted) {
    // All seven arguments go to the native call in the same order; nothing is derived in Java.
    return CoreJNI.DSP_PitchShiftAndStretch(Sample.getCPtr(sample), sample, pitchScale, totalSemiTones, stretch, totalNumFramesPitchShifted, resultFile1, createPitchShifted);
  }
  
  public static int dspCalculateLatency(Sample sample) {
    return CoreJNI.DSP_CalculateLatency(Sample.getCPtr(sample), sample);
  }
  
  public static boolean dspResample(String oldFile, String newFile, int newSampleRate) {
    return CoreJNI.DSP_Resample(oldFile, newFile, newSampleRate);
  }
  
  public static MidiBus castToMidiBus(Bus bus) {
    // Only the plain native cast overload is reached for MidiBus; null comes back on a 0 address.
    long cPtr = CoreJNI.CastToMidiBus__SWIG_1(Bus.getCPtr(bus), bus);
    return cPtr == 0L ? null : new MidiBus(cPtr);
  }
  
  public static void setLogMethod(int method) {
    CoreJNI.setLogMethod(method);
  }
  
  public static void setPackageName(String packageName) {
    CoreJNI.setPackageName(packageName);
  }
  
  public static void setLogFileName(String errorLogFileName, String infoLogFileName) {
    CoreJNI.setLogFileName(errorLogFileName, infoLogFileName);
  }
  
  public static String getAllErrorLogs() {
    return CoreJNI.getAllErrorLogs();
  }
  
  public static void updateMidiPorts()
  {
    // Always passes true to the native port update.
    CoreJNI.updateMidiPorts(true);
  }
  
  public static MidiDevice getMidiDeviceFromName(String midiDeviceName, boolean isInput) {
    long cPtr = CoreJNI.GetMidiDeviceFromName(midiDeviceName, isInput);
    // Looks up by name and direction; returns null on a 0 address, else a new MidiDevice.
    return cPtr == 0L ? null : new MidiDevice(cPtr);
  }
  
  public static MIDIDeviceVector getMidiInputDeviceList() {
    return new MIDIDeviceVector(CoreJNI.GetMidiInputDeviceList());
  }
  
  public static MIDIDeviceVector getMidiOutputDeviceList() {
    return new MIDIDeviceVector(CoreJNI.GetMidiOutputDeviceList());
  }
  
  public static eXtreamParm castToBuiltInParm(Parm parm) {
    // Uses getPointer, like the PmEvent calls, rather than getCPtr to get the parm's native
    // address.
    long cPtr = CoreJNI.CastToeXtreamParm(Parm.getPointer(parm), parm);
    return cPtr == 0L ? null : new eXtreamParm(cPtr);
  }
  
  public static AndroidMidiDevice createAndroidMidiDevice(String deviceName) {
    // Fixes the first native argument to true and the third to null, so only the device name is
    // chosen by the caller.
    long cPtr = CoreJNI.createAndroidMidiDevice(true, deviceName, null);
    return cPtr == 0L ? null : new AndroidMidiDevice(cPtr);
  }
  
  public static void removeAndroidMidiDevice(String name) {
    // Removes by device name alone; nothing is returned to report whether a device matched.
    CoreJNI.removeAndroidMIDIDevice(name);
  }
}

package com.talridex.aenative;

/**
 * Every member is static and the class keeps no fields, so it works as a flat table of entry
 * points. The C++ objects themselves live on the native heap, and this class refers to them only
 * through the long addresses that go in and come out of its methods.
 */
public class CoreJNI {
	static {
		// swig_module_init is itself native, so the engine's shared library must already be loaded
		// when this class initializes. Otherwise this initializer throws UnsatisfiedLinkError, the
		// class is marked erroneous, and every later use of CoreJNI fails with
		// NoClassDefFoundError instead of retrying.
		swig_module_init();
	}

	// Called from native code to reach the Java overrides of director classes
	public static void SwigDirector_IChangedListener_onChanged(IChangedListener jself) {
		// An exception thrown by the override is not caught here. It returns to the native caller
		// as a pending JNI exception, which that C++ code has to check before it makes further JNI
		// calls.
		jself.onChanged();
	}

	/**
	 * Passes jarg1 through unchanged and hands the override's boolean back as the result of the
	 * C++ virtual Execute(bool). Native code reaches this when Execute is invoked on a C++ Command
	 * whose Java subclass has been connected as a director.
	 */
	public static boolean SwigDirector_Command_Execute(Command jself, boolean jarg1) {
		return jself.Execute(jarg1);
	}

	/**
	 * Same dispatch pattern as Execute: the boolean returned by the Java override becomes the
	 * result of the C++ Redo, so returning false here is seen by whatever native code asked for
	 * the redo.
	 */
	public static boolean SwigDirector_Command_Redo(Command jself) {
		return jself.Redo();
	}

	/**
	 * Undo counterpart of the Redo hook. Command_Undo and Command_UndoSwigExplicitCommand further
	 * down are the Java-to-C++ directions of the same virtual method.
	 */
	public static boolean SwigDirector_Command_Undo(Command jself) {
		return jself.Undo();
	}

	/**
	 * C++ is case-sensitive, so getLog here and GetLog below are two different virtual methods,
	 * each with its own hook. A Java subclass has to override the one that the native caller
	 * actually invokes for its text to be used.
	 */
	public static String SwigDirector_Command_getLog(Command jself) {
		return jself.getLog();
	}

	/**
	 * Returns the override's String as the result of the C++ GetClassString. A Java override that
	 * wants the base C++ text can reach it through Command_GetClassStringSwigExplicitCommand.
	 */
	public static String SwigDirector_Command_GetClassString(Command jself) {
		return jself.GetClassString();
	}

	/**
	 * Hook for the upper-case GetLog; it is matched with Command_GetLog and
	 * Command_GetLogSwigExplicitCommand on the Java-to-C++ side, separate from the lower-case
	 * getLog family.
	 */
	public static String SwigDirector_Command_GetLog(Command jself) {
		return jself.GetLog();
	}

	/**
	 * Hook for the argument-free virtual _Execute. The per-class XCommand__Execute natives further
	 * down call the C++ _Execute of concrete command classes, while this hook is how a C++ call
	 * reaches a Java subclass's version of it.
	 */
	public static boolean SwigDirector_Command__Execute(Command jself) {
		return jself._Execute();
	}

	/**
	 * Returns the address of the base-class part of an AEMAudioDevice. Under C++ multiple
	 * inheritance that address can differ from the derived one, so a proxy calling a base-class
	 * native must pass the upcast value rather than its own address. The other *_SWIGUpcast
	 * entries play the same role for their classes.
	 */
	public final static native long AEMAudioDevice_SWIGUpcast(long jarg1);
	/**
	 * Shape shared by nearly all instance methods here: jarg1 is the C++ object's address and
	 * jarg1_ the Java proxy holding it. The proxy is passed so that it stays strongly reachable
	 * for the whole call; otherwise the collector could finalize it and free the C++ object while
	 * native code still uses jarg1.
	 */
	public final static native void AEMAudioDevice_setUseCPUBooster(long jarg1, AEMAudioDevice jarg1_, boolean jarg2);
	/**
	 * Worked case of the upcast: an AddAutomationEventCommand proxy at address A calls this to
	 * obtain B, the address of its base subobject, and B rather than A is what its base proxy's
	 * natives must receive. With single inheritance A and B are equal; with multiple inheritance
	 * they may differ.
	 */
	public final static native long AddAutomationEventCommand_SWIGUpcast(long jarg1);
	/**
	 * Calls _Execute on the C++ command at jarg1 and returns its boolean result; the same pattern
	 * repeats for the other XCommand__Execute entries below.
	 */
	public final static native boolean AddAutomationEventCommand__Execute(long jarg1, AddAutomationEventCommand jarg1_);
	/**
	 * Returns an address rather than a proxy; an address of 0 is the C++ null pointer and has to
	 * be treated as no entry before a caller wraps it.
	 */
	public final static native long AddAutomationEventCommand_getLastAddedEntry(long jarg1, AddAutomationEventCommand jarg1_);
	/**
	 * String results arrive as ordinary Java Strings, which are immutable, so later changes to the
	 * command's native log do not alter a String already returned.
	 */
	public final static native String AddAutomationEventCommand_getLog(long jarg1, AddAutomationEventCommand jarg1_);
	public final static native long AddMIDIEventCommand_SWIGUpcast(long jarg1);
	public final static native boolean AddMIDIEventCommand__Execute(long jarg1, AddMIDIEventCommand jarg1_);
	public final static native long AddMIDIEventCommand_getLastAddedEvent(long jarg1, AddMIDIEventCommand jarg1_);
	public final static native String AddMIDIEventCommand_getLog(long jarg1, AddMIDIEventCommand jarg1_);
	public final static native long AddMIDIEventsCommand_SWIGUpcast(long jarg1);
	public final static native boolean AddMIDIEventsCommand__Execute(long jarg1, AddMIDIEventsCommand jarg1_);
	public final static native String AddMIDIEventsCommand_getLog(long jarg1, AddMIDIEventsCommand jarg1_);
	public final static native long AddMIDIRegionCommand_SWIGUpcast(long jarg1);
	public final static native boolean AddMIDIRegionCommand__Execute(long jarg1, AddMIDIRegionCommand jarg1_);
	public final static native String AddMIDIRegionCommand_getLog(long jarg1, AddMIDIRegionCommand jarg1_);
	public final static native long AddTrackCommand_SWIGUpcast(long jarg1);
	public final static native boolean AddTrackCommand__Execute(long jarg1, AddTrackCommand jarg1_);
	public final static native String AddTrackCommand_getLog(long jarg1, AddTrackCommand jarg1_);
	public final static native long AndroidMidiDevice_SWIGUpcast(long jarg1);
	/**
	 * Object-typed arguments follow the same pairing as the receiver: jarg2 is the PmEvent's
	 * address and jarg2_ its proxy, kept reachable until the native call returns.
	 */
	public final static native void AndroidMidiDevice_SendMsgNow(long jarg1, AndroidMidiDevice jarg1_, long jarg2, PmEvent jarg2_);
	/**
	 * A plain native method like the rest, so when Java calls it the native inputCallback runs on
	 * the calling Java thread; it takes the same device and PmEvent pairs as SendMsgNow.
	 */
	public final static native void AndroidMidiDevice_inputCallback(long jarg1, AndroidMidiDevice jarg1_, long jarg2, PmEvent jarg2_);
	public final static native long ArmParm_SWIGUpcast(long jarg1);
	/**
	 * SetValue with all four trailing flags given explicitly. The __SWIG_1 and __SWIG_3 forms
	 * below pass fewer and leave the rest to the C++ default arguments; the same family recurs for
	 * EqParm, FxSendVolumeParm, the Midi*Parm types, PanningParm, Parm, SoloParm and VolumeParm.
	 */
	public final static native void ArmParm_SetValue__SWIG_0(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	/**
	 * Three flags: the fourth trailing boolean is left to its C++ default.
	 */
	public final static native void ArmParm_SetValue__SWIG_1(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	/**
	 * One flag only: the C++ default arguments supply the remaining booleans.
	 */
	public final static native void ArmParm_SetValue__SWIG_3(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3);
	/**
	 * jarg2 is an int index while size returns a long, the usual mapping for an unsigned C++ size.
	 * A Java loop running to size() must cast it to int, which keeps its value only while the
	 * count stays below Integer.MAX_VALUE (2147483647).
	 */
	public final static native long AudioBusVector_get(long jarg1, AudioBusVector jarg1_, int jarg2);
	public final static native long AudioBusVector_size(long jarg1, AudioBusVector jarg1_);
	public final static native long AudioBus_AddFxSend(long jarg1, AudioBus jarg1_);
	public final static native int AudioBus_AddInsertFxSlot(long jarg1, AudioBus jarg1_);
	/**
	 * Two AudioBus objects arrive here: the receiver as jarg1/jarg1_ and the destination as
	 * jarg3/jarg3_, both held reachable for the call. jarg2 has no proxy partner, so it travels as
	 * a plain value.
	 */
	public final static native boolean AudioBus_ConnectSendTo(long jarg1, AudioBus jarg1_, long jarg2, long jarg3, AudioBus jarg3_);
	public final static native int AudioBus_ConnectTo(long jarg1, AudioBus jarg1_, long jarg2, AudioBus jarg2_);
	public final static native int AudioBus_ConnectToSink(long jarg1, AudioBus jarg1_, long jarg2, AudioDevice jarg2_, long jarg3, AudioChannel jarg3_);
	public final static native void AudioBus_DeleteInsertFx(long jarg1, AudioBus jarg1_, long jarg2, boolean jarg3);
	public final static native void AudioBus_Disconnect(long jarg1, AudioBus jarg1_);
	public final static native void AudioBus_DisconnectSend(long jarg1, AudioBus jarg1_, long jarg2);
	public final static native void AudioBus_EnableInsertFx(long jarg1, AudioBus jarg1_, boolean jarg2, long jarg3);
	public final static native String AudioBus_GetConnectedToName(long jarg1, AudioBus jarg1_);
	public final static native long AudioBus_GetInsertFx(long jarg1, AudioBus jarg1_, long jarg2);
	public final static native String AudioBus_GetInsertFxName(long jarg1, AudioBus jarg1_, long jarg2);
	public final static native long AudioBus_GetInsertFxSlot(long jarg1, AudioBus jarg1_, long jarg2);
	public final static native long AudioBus_GetNrOfFxSends(long jarg1, AudioBus jarg1_);
	public final static native long AudioBus_GetNrOfInsertFxSlots(long jarg1, AudioBus jarg1_);
	public final static native boolean AudioBus_GetPreFader(long jarg1, AudioBus jarg1_, long jarg2);
	public final static native String AudioBus_GetSendDestName(long jarg1, AudioBus jarg1_, long jarg2);
	public final static native long AudioBus_GetSendDestination(long jarg1, AudioBus jarg1_, long jarg2);
	public final static native double AudioBus_GetSendVolume(long jarg1, AudioBus jarg1_, long jarg2);
	public final static native long AudioBus_SWIGUpcast(long jarg1);
	public final static native boolean AudioBus_SetInsertFx2__SWIG_0(long jarg1, AudioBus jarg1_, long jarg2, String jarg3, int jarg4);
	public final static native void AudioBus_SetPreFader__SWIG_0(long jarg1, AudioBus jarg1_, long jarg2, boolean jarg3);
	public final static native void AudioBus_SetSendVolume(long jarg1, AudioBus jarg1_, long jarg2, double jarg3);
	public final static native long AudioBus_getOutputDeviceAudioChannel(long jarg1, AudioBus jarg1_);
	/**
	 * Data-member accessor: reads the m_ConnectedBus field of the C++ AudioBus and returns it as a
	 * long; the m_EqParms, m_FxSends, m_Panning and m_Volume getters that follow read their fields
	 * the same way.
	 */
	public final static native long AudioBus_m_ConnectedBus_get(long jarg1, AudioBus jarg1_);
	public final static native long AudioBus_m_EqParms_get(long jarg1, AudioBus jarg1_);
	public final static native long AudioBus_m_FxSends_get(long jarg1, AudioBus jarg1_);
	public final static native long AudioBus_m_Panning_get(long jarg1, AudioBus jarg1_);
	public final static native long AudioBus_m_Volume_get(long jarg1, AudioBus jarg1_);
	public final static native void AudioBus_setOutputDeviceAudioChannel(long jarg1, AudioBus jarg1_, long jarg2, AudioChannel jarg2_);
	public final static native long AudioChannelVector_get(long jarg1, AudioChannelVector jarg1_, int jarg2);
	public final static native long AudioChannelVector_size(long jarg1, AudioChannelVector jarg1_);
	public final static native String AudioChannel_getName(long jarg1, AudioChannel jarg1_);
	public final static native int AudioChannel_getTracks(long jarg1, AudioChannel jarg1_);
	/**
	 * One call hands a single AEMAudioDevice to the manager for all busses, and the next does the
	 * same for tracks, so Java does not loop over busses or tracks itself to switch devices.
	 */
	public final static native void AudioDeviceManager_changeAllBussesToOutputDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
	public final static native void AudioDeviceManager_changeAllTracksToInputDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
	/**
	 * The IntVector arrives as a native vector address plus proxy, so a Java caller fills an
	 * IntVector through IntVector_add before this call instead of passing an int[].
	 */
	public final static native long AudioDeviceManager_createAndroidDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, IntVector jarg2_, boolean jarg3);
	public final static native long AudioDeviceManager_getAndroidDevice(long jarg1, AudioDeviceManager jarg1_);
	/**
	 * getAudioDevice takes an int index and getNumberOfDevices returns an int count, so iterating
	 * devices needs no cast, unlike the vector wrappers whose size comes back as a long.
	 */
	public final static native long AudioDeviceManager_getAudioDevice(long jarg1, AudioDeviceManager jarg1_, int jarg2);
	public final static native long AudioDeviceManager_getCurrentInputDevice(long jarg1, AudioDeviceManager jarg1_);
	public final static native long AudioDeviceManager_getCurrentOutputDevice(long jarg1, AudioDeviceManager jarg1_);
	public final static native int AudioDeviceManager_getNumberOfDevices(long jarg1, AudioDeviceManager jarg1_);
	public final static native long AudioDeviceManager_getUSBAudioDevice(long jarg1, AudioDeviceManager jarg1_);
	public final static native boolean AudioDeviceManager_isInputDeviceAndroid(long jarg1, AudioDeviceManager jarg1_);
	public final static native boolean AudioDeviceManager_isOutputDeviceAndroid(long jarg1, AudioDeviceManager jarg1_);
	public final static native long AudioDeviceManager_lookUpAudioDeviceByName(long jarg1, AudioDeviceManager jarg1_, String jarg2);
	/**
	 * Overload pair: __SWIG_0 selects the input device by int index, __SWIG_1 by an AEMAudioDevice
	 * object; the output-device pair below mirrors it.
	 */
	public final static native void AudioDeviceManager_setCurrentInputDevice__SWIG_0(long jarg1, AudioDeviceManager jarg1_, int jarg2);
	public final static native void AudioDeviceManager_setCurrentInputDevice__SWIG_1(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
	public final static native void AudioDeviceManager_setCurrentOutputDevice__SWIG_0(long jarg1, AudioDeviceManager jarg1_, int jarg2);
	public final static native void AudioDeviceManager_setCurrentOutputDevice__SWIG_1(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
	public final static native int AudioDevice_audioInputModeToIndex(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
	public final static native int AudioDevice_audioOutputModeToIndex(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
	public final static native long AudioDevice_getAvailableInputResolutions(long jarg1, AudioDevice jarg1_);
	public final static native long AudioDevice_getAvailableOutputResolutions(long jarg1, AudioDevice jarg1_);
	public final static native long AudioDevice_getAvailableSampleRates(long jarg1, AudioDevice jarg1_);
	public final static native int AudioDevice_getCurrentInputResolution(long jarg1, AudioDevice jarg1_);
	public final static native long AudioDevice_getCurrentOutputMode(long jarg1, AudioDevice jarg1_);
	public final static native int AudioDevice_getCurrentOutputResolution(long jarg1, AudioDevice jarg1_);
	public final static native int AudioDevice_getCurrentSampleRate(long jarg1, AudioDevice jarg1_);
	public final static native long AudioDevice_getInputMode(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native int AudioDevice_getInputResolution(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native String AudioDevice_getName(long jarg1, AudioDevice jarg1_);
	public final static native int AudioDevice_getNumberOfInputModes(long jarg1, AudioDevice jarg1_);
	public final static native int AudioDevice_getNumberOfOutputModes(long jarg1, AudioDevice jarg1_);
	public final static native long AudioDevice_getOutputMode(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native int AudioDevice_getOutputResolution(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native int AudioDevice_getProductId(long jarg1, AudioDevice jarg1_);
	public final static native int AudioDevice_getSampleRate(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native int AudioDevice_getVendorId(long jarg1, AudioDevice jarg1_);
	public final static native boolean AudioDevice_isInputResolutionAvailable(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native boolean AudioDevice_isOutputResolutionAvailable(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native boolean AudioDevice_isSampleRateAvailable(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native void AudioDevice_setCurrentOutputMode(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
	public final static native void AudioDevice_setInputResolution(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native void AudioDevice_setInputResolutionByIndex(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native void AudioDevice_setLastUsedInputMode(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
	public final static native void AudioDevice_setOutputResolution(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native void AudioDevice_setOutputResolutionByIndex(long jarg1, AudioDevice jarg1_, int jarg2);
	/**
	 * Unlike the resolution setters, which return nothing, setSampleRate returns a boolean, the
	 * one setter on AudioDevice here that reports a result back to its caller.
	 */
	public final static native boolean AudioDevice_setSampleRate(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native void AudioDevice_setSampleRateByIndex(long jarg1, AudioDevice jarg1_, int jarg2);
	public final static native long AudioMode_getAudioChannelCombination(long jarg1, AudioMode jarg1_, int jarg2);
	public final static native long AudioMode_getChannels(long jarg1, AudioMode jarg1_, int jarg2);
	public final static native int AudioMode_getIndexOfAudioChannel(long jarg1, AudioMode jarg1_, long jarg2, AudioChannel jarg2_);
	public final static native String AudioMode_getName(long jarg1, AudioMode jarg1_);
	public final static native int AudioMode_getNumberOfChannels(long jarg1, AudioMode jarg1_);
	public final static native void AudioTrack_AddSampleToTrack(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_);
	public final static native long AudioTrack_CSRecording_get(long jarg1, AudioTrack jarg1_);
	public final static native boolean AudioTrack_CheckCompletePieceInRange(long jarg1, AudioTrack jarg1_, long jarg2, long jarg3, boolean jarg4);
	public final static native void AudioTrack_Clear(long jarg1, AudioTrack jarg1_);
	public final static native int AudioTrack_CountSamplePiecesInRange(long jarg1, AudioTrack jarg1_, long jarg2, long jarg3, long jarg4, SamplePiece jarg4_, boolean jarg5);
	public final static native long AudioTrack_GetAudioBus(long jarg1, AudioTrack jarg1_);
	public final static native int AudioTrack_GetChannels(long jarg1, AudioTrack jarg1_);
	public final static native double AudioTrack_GetEndTime(long jarg1, AudioTrack jarg1_);
	public final static native long AudioTrack_GetSampleBeforeSample(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_);
	public final static native long AudioTrack_RecordFirstSample_get(long jarg1, AudioTrack jarg1_);
	public final static native void AudioTrack_RemoveRecordedPiecesFromTrack(long jarg1, AudioTrack jarg1_);
	public final static native void AudioTrack_RemoveSamplePiece(long jarg1, AudioTrack jarg1_, boolean jarg2, long jarg3, SamplePiece jarg3_);
	public final static native long AudioTrack_SWIGUpcast(long jarg1);
	public final static native long AudioTrack_getFirstSample(long jarg1, AudioTrack jarg1_);
	public final static native long AudioTrack_getFrozenEffectNames(long jarg1, AudioTrack jarg1_);
	public final static native long AudioTrack_getInputDeviceAudioChannel(long jarg1, AudioTrack jarg1_);
	public final static native String AudioTrack_getInputDeviceChannelName(long jarg1, AudioTrack jarg1_);
	public final static native long AudioTrack_getInputMode(long jarg1, AudioTrack jarg1_);
	public final static native int AudioTrack_getNrOfClips(long jarg1, AudioTrack jarg1_);
	public final static native int AudioTrack_getReferencedFrozenTrackID(long jarg1, AudioTrack jarg1_);
	/**
	 * Takes a StdStringVector object rather than a String[]: callers build it with
	 * StdStringVector_add, and AudioTrack_getFrozenEffectNames returns an address that
	 * StdStringVector_get and StdStringVector_size can read.
	 */
	public final static native void AudioTrack_setFrozenEffectNames(long jarg1, AudioTrack jarg1_, long jarg2, StdStringVector jarg2_);
	public final static native void AudioTrack_setInputDeviceAudioChannel(long jarg1, AudioTrack jarg1_, long jarg2, AudioChannel jarg2_);
	public final static native void AudioTrack_setInputMode(long jarg1, AudioTrack jarg1_, long jarg2, AEMAudioDevice jarg2_, long jarg3, AudioMode jarg3_);
	public final static native void AudioTrack_setReferencedFrozenTrackID(long jarg1, AudioTrack jarg1_, int jarg2);
	public final static native boolean AudioTrack_wouldOverlap(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_, long jarg3);
	/**
	 * Data can be both read and written through this get/set pair, while StartTime is read through
	 * its own getter below.
	 */
	public final static native double AutomationEntry_Data_get(long jarg1, AutomationEntry jarg1_);
	public final static native void AutomationEntry_Data_set(long jarg1, AutomationEntry jarg1_, double jarg2);
	public final static native double AutomationEntry_StartTime_get(long jarg1, AutomationEntry jarg1_);
	public final static native boolean Automation_getTouchMode(long jarg1, Automation jarg1_);
	public final static native void Automation_setTouchMode(long jarg1, Automation jarg1_, boolean jarg2);
	/**
	 * A free function: no object address is passed, so any context the conversion needs is
	 * resolved on the native side. SecondsToBeats further down runs the opposite direction.
	 */
	public final static native double BeatsToSeconds(double jarg1);
	public final static native long BusVector_get(long jarg1, BusVector jarg1_, int jarg2);
	public final static native long BusVector_size(long jarg1, BusVector jarg1_);
	public final static native long Bus_AutomationMode_get(long jarg1, Bus jarg1_);
	/**
	 * The setter takes a Parm object as address plus proxy, and the getter above returns the
	 * matching value as a long address.
	 */
	public final static native void Bus_AutomationMode_set(long jarg1, Bus jarg1_, long jarg2, Parm jarg2_);
	public final static native String Bus_GetConnectedToName(long jarg1, Bus jarg1_);
	public final static native String Bus_GetName2(long jarg1, Bus jarg1_);
	public final static native long Bus_GetParmList(long jarg1, Bus jarg1_);
	/**
	 * Fixed-size C++ array members map to Java float[] here; the recording-level arrays on Track
	 * further down use the same mapping.
	 */
	public final static native float[] Bus_PeakHold_get(long jarg1, Bus jarg1_);
	public final static native float[] Bus_Peak_get(long jarg1, Bus jarg1_);
	public final static native void Bus_ResetPeakValues(long jarg1, Bus jarg1_);
	public final static native void Bus_SetName2(long jarg1, Bus jarg1_, String jarg2);
	public final static native boolean Bus_isArmed(long jarg1, Bus jarg1_);
	public final static native long Bus_m_ArmParm_get(long jarg1, Bus jarg1_);
	public final static native long Bus_m_MuteBySoloParm_get(long jarg1, Bus jarg1_);
	public final static native long Bus_m_MuteParm_get(long jarg1, Bus jarg1_);
	public final static native long Bus_m_SoloParm_get(long jarg1, Bus jarg1_);
	/**
	 * Takes a Sample alongside the byte count, since converting bytes to frames depends on that
	 * sample's channel count and sample size; the frame count comes back as a long.
	 */
	public final static native long BytesToFrames(long jarg1, long jarg2, Sample jarg2_);
	/**
	 * Constants are read through getter calls rather than stored in Java fields, so their values
	 * come from whichever native library is loaded; compare against a getter's result rather than
	 * a literal.
	 */
	public final static native int COMMAND_ADD_MARKER_get();
	public final static native int COMMAND_FBD_get();
	public final static native int COMMAND_FFWD_get();
	public final static native int COMMAND_JUMP_TO_NEXT_MARKER_get();
	public final static native int COMMAND_JUMP_TO_PREV_MARKER_get();
	public final static native int COMMAND_LOOP_get();
	public final static native int COMMAND_NEXT_BANK_get();
	public final static native int COMMAND_PLAY_FROM_START_get();
	public final static native int COMMAND_PLAY_get();
	public final static native int COMMAND_PREV_BANK_get();
	public final static native int COMMAND_REC_get();
	public final static native int COMMAND_STOP_get();
	public final static native int COMMAND_TO_START_get();
	public final static native void CalculateGraphicalSampleData(long jarg1, Sample jarg1_, double jarg2);
	public final static native boolean CanOpenWithLibSndFile(String jarg1);
	/**
	 * Overload pair: __SWIG_0 passes the boolean explicitly, __SWIG_1 leaves it to the C++
	 * default. Most of the CastTo* entries below share this shape and return a long address for
	 * the more specific type named after CastTo.
	 */
	public final static native long CastToAudioBus__SWIG_0(long jarg1, Bus jarg1_, boolean jarg2);
	public final static native long CastToAudioBus__SWIG_1(long jarg1, Bus jarg1_);
	public final static native long CastToAudioTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg2);
	public final static native long CastToAudioTrack__SWIG_1(long jarg1, Track jarg1_);
	public final static native long CastToMidiBus__SWIG_1(long jarg1, Bus jarg1_);
	public final static native long CastToMidiTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg2);
	public final static native long CastToMidiTrack__SWIG_1(long jarg1, Track jarg1_);
	public final static native long CastToSFBus__SWIG_1(long jarg1, Bus jarg1_);
	public final static native long CastToSFTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg2);
	public final static native long CastToSFTrack__SWIG_1(long jarg1, Track jarg1_);
	/**
	 * Casts take the broader type as input (Bus, Track, Insert or Parm) and return a long; an
	 * address of 0 is the C++ null pointer and must be checked before it is wrapped.
	 */
	public final static native long CastToeXtreamInsert(long jarg1, Insert jarg1_);
	public final static native long CastToeXtreamParm(long jarg1, Parm jarg1_);
	public final static native long ChangeDrumPatternSoundsCommand_SWIGUpcast(long jarg1);
	public final static native boolean ChangeDrumPatternSoundsCommand__Execute(long jarg1, ChangeDrumPatternSoundsCommand jarg1_);
	public final static native String ChangeDrumPatternSoundsCommand_getLog(long jarg1, ChangeDrumPatternSoundsCommand jarg1_);
	public final static native long ChangeMIDIEventsCommand_SWIGUpcast(long jarg1);
	public final static native boolean ChangeMIDIEventsCommand__Execute(long jarg1, ChangeMIDIEventsCommand jarg1_);
	public final static native String ChangeMIDIEventsCommand_getLog(long jarg1, ChangeMIDIEventsCommand jarg1_);
	public final static native boolean CheckForRecursion(long jarg1, AudioBus jarg1_, long jarg2, AudioBus jarg2_);
	/**
	 * Overload pair with one or two booleans; the single-argument form leaves the second flag to
	 * its C++ default.
	 */
	public final static native boolean CheckLargestTrackLength__SWIG_0(boolean jarg1, boolean jarg2);
	public final static native boolean CheckLargestTrackLength__SWIG_1(boolean jarg1);
	public final static native boolean CheckSampleOverlap2(long jarg1, SamplePiece jarg1_, long jarg2, int jarg3);
	public final static native long ClearAutomationEventsCommand_SWIGUpcast(long jarg1);
	public final static native boolean ClearAutomationEventsCommand__Execute(long jarg1, ClearAutomationEventsCommand jarg1_);
	public final static native String ClearAutomationEventsCommand_getLog(long jarg1, ClearAutomationEventsCommand jarg1_);
	/**
	 * Filled from Java through this add and then passed whole to the MultiCutCommand and
	 * RelocateClipsCommand constructors, which take a ClipVector next to an IntVector.
	 */
	public final static native void ClipVector_add(long jarg1, ClipVector jarg1_, long jarg2, Clip jarg2_);
	public final static native float Clip_getClipVolume(long jarg1, Clip jarg1_);
	/**
	 * Clip positions and lengths are int frame counts, so the largest representable value is
	 * Integer.MAX_VALUE frames: 2147483647 / 48000 frames per second is about 44739 seconds,
	 * roughly 12.4 hours.
	 */
	public final static native int Clip_getEndTimeFrames(long jarg1, Clip jarg1_);
	public final static native int Clip_getFadeInPointFrames(long jarg1, Clip jarg1_);
	public final static native int Clip_getFadeOutPointFramesFromEnd(long jarg1, Clip jarg1_);
	public final static native int Clip_getLengthFrames(long jarg1, Clip jarg1_);
	public final static native int Clip_getStartTimeFrames(long jarg1, Clip jarg1_);
	public final static native boolean Clip_isSelected(long jarg1, Clip jarg1_);
	public final static native void Clip_moveToFrames(long jarg1, Clip jarg1_, int jarg2);
	public final static native void Clip_setClipVolume(long jarg1, Clip jarg1_, float jarg2);
	public final static native void Clip_setFadeInPointFrames(long jarg1, Clip jarg1_, int jarg2);
	public final static native void Clip_setFadeOutPointFramesFromEnd(long jarg1, Clip jarg1_, int jarg2);
	public final static native void Clip_setSelected(long jarg1, Clip jarg1_, boolean jarg2);
	public final static native void CommandHistory_Clear(long jarg1, CommandHistory jarg1_);
	/**
	 * A static accessor taking no arguments and returning an address; new_CommandHistory further
	 * down builds a separate object, so the two routes need not yield the same history.
	 */
	public final static native long CommandHistory_GetInstance();
	public final static native boolean CommandHistory_Redo(long jarg1, CommandHistory jarg1_);
	public final static native boolean CommandHistory_Undo(long jarg1, CommandHistory jarg1_);
	public final static native void Command_AddToHistory(long jarg1, Command jarg1_);
	/**
	 * Virtual entry: called on a director-connected Command, this reaches
	 * SwigDirector_Command_Execute and runs the Java override.
	 */
	public final static native boolean Command_Execute(long jarg1, Command jarg1_, boolean jarg2);
	/**
	 * Non-virtual call to the C++ base Execute. A Java override that calls super must arrive here;
	 * going through the virtual Command_Execute instead would re-enter the director, call the same
	 * override again and recurse until the stack overflows. The other *SwigExplicitCommand entries
	 * serve the same role for their methods.
	 */
	public final static native boolean Command_ExecuteSwigExplicitCommand(long jarg1, Command jarg1_, boolean jarg2);
	public final static native String Command_GetClassString(long jarg1, Command jarg1_);
	public final static native String Command_GetClassStringSwigExplicitCommand(long jarg1, Command jarg1_);
	public final static native boolean Command_GetHistory(long jarg1, Command jarg1_);
	public final static native String Command_GetLog(long jarg1, Command jarg1_);
	public final static native String Command_GetLogSwigExplicitCommand(long jarg1, Command jarg1_);
	public final static native long Command_GetUndoCommand(long jarg1, Command jarg1_);
	public final static native boolean Command_Redo(long jarg1, Command jarg1_);
	public final static native boolean Command_RedoSwigExplicitCommand(long jarg1, Command jarg1_);
	/**
	 * Undo links are object addresses: SetUndoCommand takes a Command pair and GetUndoCommand
	 * above returns a long that the caller wraps.
	 */
	public final static native void Command_SetUndoCommand(long jarg1, Command jarg1_, long jarg2, Command jarg2_);
	public final static native boolean Command_Undo(long jarg1, Command jarg1_);
	public final static native boolean Command_UndoSwigExplicitCommand(long jarg1, Command jarg1_);
	public final static native boolean Command__Execute(long jarg1, Command jarg1_);
	/**
	 * Moves responsibility for freeing the C++ object between Java and native code: with jarg3
	 * true the Java proxy takes ownership, with false it gives it up, and the director's reference
	 * to the Java object is adjusted to match.
	 */
	public final static native void Command_change_ownership(Command jarg1, long jarg2, boolean jarg3);
	/**
	 * Links the Java object jarg1 to the C++ director at address jarg2 so later virtual calls
	 * reach the SwigDirector_Command_* hooks; jarg3 tells whether Java owns the memory and jarg4
	 * whether the native side holds only a weak global reference, which lets the Java object be
	 * collected.
	 */
	public final static native void Command_director_connect(Command jarg1, long jarg2, boolean jarg3, boolean jarg4);
	public final static native String Command_getCommandName(long jarg1, Command jarg1_);
	public final static native String Command_getLog(long jarg1, Command jarg1_);
	public final static native String Command_getLogSwigExplicitCommand(long jarg1, Command jarg1_);
	public final static native void CompositeCommand_AddSubCommand(long jarg1, CompositeCommand jarg1_, long jarg2, Command jarg2_);
	/**
	 * Overload pair: __SWIG_0 passes the boolean, __SWIG_1 leaves it to the C++ default.
	 */
	public final static native boolean CompositeCommand_Execute__SWIG_0(long jarg1, CompositeCommand jarg1_, boolean jarg2);
	public final static native boolean CompositeCommand_Execute__SWIG_1(long jarg1, CompositeCommand jarg1_);
	public final static native boolean CompositeCommand_Redo(long jarg1, CompositeCommand jarg1_);
	public final static native long CompositeCommand_SWIGUpcast(long jarg1);
	public final static native boolean CompositeCommand_Undo(long jarg1, CompositeCommand jarg1_);
	public final static native String CompositeCommand_getLog(long jarg1, CompositeCommand jarg1_);
	public final static native String ConvertSampleRateIfNeeded(String jarg1, boolean jarg2);
	public final static native void Copy(int jarg1, int jarg2, long jarg3, long jarg4, double jarg5, double jarg6);
	public final static native void CopySamplePiece(long jarg1, SamplePiece jarg1_, long jarg2, SamplePiece jarg2_);
	public final static native long CreateProject(boolean jarg1);
	public final static native long CreateSamplePiece(long jarg1, Sample jarg1_, int jarg2, long jarg3);
	public final static native long CrossFadeCommand_SWIGUpcast(long jarg1);
	public final static native boolean CrossFadeCommand__Execute(long jarg1, CrossFadeCommand jarg1_);
	public final static native String CrossFadeCommand_getLog(long jarg1, CrossFadeCommand jarg1_);
	public final static native long CutCommand_SWIGUpcast(long jarg1);
	public final static native boolean CutCommand__Execute(long jarg1, CutCommand jarg1_);
	public final static native String CutCommand_getLog(long jarg1, CutCommand jarg1_);
	/**
	 * Most DSP_* entries take the target Sample as an object pair plus a String argument and
	 * report through a boolean result; DSP_CalculateLatency returns an int and DSP_Resample works
	 * on two Strings with no Sample at all.
	 */
	public final static native boolean DSP_Amplify(long jarg1, Sample jarg1_, boolean jarg2, int jarg3, String jarg4, float jarg5);
	public final static native int DSP_CalculateLatency(long jarg1, Sample jarg1_);
	public final static native boolean DSP_Fade(long jarg1, Sample jarg1_, int jarg2, boolean jarg3, boolean jarg4, String jarg5);
	public final static native boolean DSP_PitchShiftAndStretch(long jarg1, Sample jarg1_, float jarg2, int jarg3, double jarg4, int jarg5, String jarg6, boolean jarg7);
	public final static native boolean DSP_Resample(String jarg1, String jarg2, int jarg3);
	public final static native boolean DSP_Reverse(long jarg1, Sample jarg1_, String jarg2);
	public final static native long DeleteAutomationEventCommand_SWIGUpcast(long jarg1);
	public final static native boolean DeleteAutomationEventCommand__Execute(long jarg1, DeleteAutomationEventCommand jarg1_);
	public final static native String DeleteAutomationEventCommand_getLog(long jarg1, DeleteAutomationEventCommand jarg1_);
	public final static native long DeleteMIDIEventCommand_SWIGUpcast(long jarg1);
	public final static native boolean DeleteMIDIEventCommand__Execute(long jarg1, DeleteMIDIEventCommand jarg1_);
	public final static native String DeleteMIDIEventCommand_getLog(long jarg1, DeleteMIDIEventCommand jarg1_);
	public final static native long DeleteMIDIEventsCommand_SWIGUpcast(long jarg1);
	public final static native boolean DeleteMIDIEventsCommand__Execute(long jarg1, DeleteMIDIEventsCommand jarg1_);
	public final static native String DeleteMIDIEventsCommand_getLog(long jarg1, DeleteMIDIEventsCommand jarg1_);
	public final static native long DeleteMIDIRegionCommand_SWIGUpcast(long jarg1);
	public final static native boolean DeleteMIDIRegionCommand__Execute(long jarg1, DeleteMIDIRegionCommand jarg1_);
	public final static native String DeleteMIDIRegionCommand_getLog(long jarg1, DeleteMIDIRegionCommand jarg1_);
	public final static native void DeleteSample(long jarg1, Sample jarg1_);
	public final static native long DeleteTrackCommand_SWIGUpcast(long jarg1);
	public final static native boolean DeleteTrackCommand__Execute(long jarg1, DeleteTrackCommand jarg1_);
	public final static native String DeleteTrackCommand_getLog(long jarg1, DeleteTrackCommand jarg1_);
	/**
	 * DoubleVector is filled with add and read by int index; the
	 * MoveMIDIEventsDifferentOffsetsCommand constructor takes one next to a MIDIEventPtrVector.
	 */
	public final static native void DoubleVector_add(long jarg1, DoubleVector jarg1_, double jarg2);
	public final static native double DoubleVector_get(long jarg1, DoubleVector jarg1_, int jarg2);
	public final static native long DuplicateTrackCommand_SWIGUpcast(long jarg1);
	public final static native boolean DuplicateTrackCommand__Execute(long jarg1, DuplicateTrackCommand jarg1_);
	public final static native String DuplicateTrackCommand_getLog(long jarg1, DuplicateTrackCommand jarg1_);
	public final static native long DynamicCompositeCommand_SWIGUpcast(long jarg1);
	public final static native boolean DynamicCompositeCommand__Execute(long jarg1, DynamicCompositeCommand jarg1_);
	public final static native String DynamicCompositeCommand_getLog(long jarg1, DynamicCompositeCommand jarg1_);
	public final static native String ESDFileName_getFileNameOnly(long jarg1, ESDFileName jarg1_);
	public final static native String ESDFileName_getFullPathAndName(long jarg1, ESDFileName jarg1_);
	public final static native String ESDFileName_getNameWithoutExtension(long jarg1, ESDFileName jarg1_);
	public final static native void ESDFileName_setNameWithoutExtension(long jarg1, ESDFileName jarg1_, String jarg2);
	public final static native void EnableInsert(String jarg1, String jarg2);
	public final static native long EqParmVector_get(long jarg1, EqParmVector jarg1_, int jarg2);
	public final static native long EqParmVector_size(long jarg1, EqParmVector jarg1_);
	public final static native long EqParm_SWIGUpcast(long jarg1);
	public final static native void EqParm_SetValue__SWIG_0(long jarg1, EqParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void EqParm_SetValue__SWIG_1(long jarg1, EqParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void EqParm_SetValue__SWIG_3(long jarg1, EqParm jarg1_, double jarg2, boolean jarg3);
	public final static native void FillProjectOptionsWithDefaults();
	/**
	 * Takes no arguments, so whatever file it completes is held in native state, such as the state
	 * set up by PrepareWAVFile.
	 */
	public final static native void FinishWAVFile();
	/**
	 * FloatVector is filled one element at a time with add; Preset_m_presetValues_set takes a
	 * filled one.
	 */
	public final static native void FloatVector_add(long jarg1, FloatVector jarg1_, float jarg2);
	public final static native float FloatVector_get(long jarg1, FloatVector jarg1_, int jarg2);
	public final static native long FloatVector_size(long jarg1, FloatVector jarg1_);
	/**
	 * Frame counts go in as long and come out as seconds; SecondsToFrames further down is the
	 * reverse direction, also with a long.
	 */
	public final static native double FramesToSeconds(long jarg1);
	public final static native long FxSendVector_get(long jarg1, FxSendVector jarg1_, int jarg2);
	public final static native long FxSendVolumeParm_SWIGUpcast(long jarg1);
	public final static native void FxSendVolumeParm_SetValue__SWIG_0(long jarg1, FxSendVolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void FxSendVolumeParm_SetValue__SWIG_1(long jarg1, FxSendVolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void FxSendVolumeParm_SetValue__SWIG_3(long jarg1, FxSendVolumeParm jarg1_, double jarg2, boolean jarg3);
	public final static native long FxSend_m_DestBus_get(long jarg1, FxSend jarg1_);
	public final static native long FxSend_m_SendVolumeParm_get(long jarg1, FxSend jarg1_);
	/**
	 * Pairs such as GetKey and SetKey or GetMetronomeMode and SetMetronomeMode take no object, so
	 * they read and write native global state shared by every caller in the process.
	 */
	public final static native int GetKey();
	public final static native double GetLargestTrackDuration();
	public final static native int GetMainSampleRate();
	public final static native long GetMasterBusListAsBus();
	public final static native boolean GetMetronomeLeftChannelOnly();
	public final static native int GetMetronomeMode();
	public final static native double GetMetronomeVolume();
	/**
	 * Looks a MIDI device up by name and returns a long; an address of 0 is the C++ null pointer,
	 * which the caller has to check before wrapping it.
	 */
	public final static native long GetMidiDeviceFromName(String jarg1, boolean jarg2);
	public final static native long GetMidiInputDeviceList();
	public final static native long GetMidiOutputDeviceList();
	public final static native String GetRecFileType();
	public final static native long GetRecResolution();
	public final static native int GetSampleBufferSize();
	public final static native long GetSampleByFileName(String jarg1);
	public final static native double GetSeconds();
	public final static native int GetSignatureHigh();
	public final static native int GetSignatureLow();
	public final static native String GetTitleString(boolean jarg1);
	public final static native String GetVersionString(boolean jarg1);
	public final static native long GlobalSession_AddUSBAudioDeviceToAudioDeviceManager(long jarg1, GlobalSession jarg1_);
	public final static native String GlobalSession_GetProjectDirectory(long jarg1, GlobalSession jarg1_);
	public final static native boolean GlobalSession_InitUSB(long jarg1, GlobalSession jarg1_, boolean jarg2, int jarg3, int jarg4, boolean jarg5);
	/**
	 * Two boolean[] parameters sit among the plain ones; an array is the form through which a
	 * native call can hand booleans back to Java, because a plain boolean parameter is copied in
	 * and cannot carry a result out.
	 */
	public final static native boolean GlobalSession_InitUSBDevice(long jarg1, GlobalSession jarg1_, int jarg2, int jarg3, int jarg4, boolean[] jarg5, boolean[] jarg6, boolean jarg7, boolean jarg8, boolean jarg9);
	public final static native boolean GlobalSession_InitUSBDeviceByName(long jarg1, GlobalSession jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, boolean[] jarg6, boolean jarg7, boolean jarg8, boolean jarg9, byte[] jarg10, int jarg11, int jarg12);
	public final static native void GlobalSession_NewProject(long jarg1, GlobalSession jarg1_, String jarg2, Object jarg3, long jarg4);
	public final static native void GlobalSession_RemoveAllUSBAudioDevicesFromAudioDeviceManager(long jarg1, GlobalSession jarg1_);
	public final static native void GlobalSession_RestartUSBAudioManager(long jarg1, GlobalSession jarg1_, boolean jarg2);
	public final static native void GlobalSession_SetProjectDirectory(long jarg1, GlobalSession jarg1_, String jarg2);
	/**
	 * Registers an IChangedListener given as address plus proxy; removeClipboardChangedListener
	 * below takes the same pair, and a listener whose Java class overrides onChanged can then be
	 * called back through SwigDirector_IChangedListener_onChanged.
	 */
	public final static native void GlobalSession_addClipboardChangedListener(long jarg1, GlobalSession jarg1_, long jarg2, IChangedListener jarg2_);
	public final static native void GlobalSession_addMIDILearnHandler(long jarg1, GlobalSession jarg1_, Object jarg2);
	/**
	 * A static creation entry that returns no address. The session's address is read separately
	 * through GlobalSession_getInstance, and GlobalSession_hasNewInstance and
	 * GlobalSession_deleteInstance are static as well.
	 */
	public final static native void GlobalSession_createNewInstance(String jarg1);
	public final static native void GlobalSession_deleteInstance();
	public final static native void GlobalSession_deleteUSB(long jarg1, GlobalSession jarg1_);
	public final static native long GlobalSession_getAudioDeviceManager(long jarg1, GlobalSession jarg1_);
	public final static native float GlobalSession_getCPUUsage(long jarg1, GlobalSession jarg1_);
	public final static native long GlobalSession_getCurrentProject(long jarg1, GlobalSession jarg1_);
	public final static native long GlobalSession_getCurrentProjectNoCheck(long jarg1, GlobalSession jarg1_);
	public final static native float GlobalSession_getIOUsage(long jarg1, GlobalSession jarg1_);
	/**
	 * Static, takes no arguments and returns the long that the GlobalSession instance methods in
	 * this table then receive as jarg1.
	 */
	public final static native long GlobalSession_getInstance();
	public final static native String GlobalSession_getOpenDeviceErrorMessage(long jarg1, GlobalSession jarg1_);
	public final static native long GlobalSession_getRemoteControlSetup(long jarg1, GlobalSession jarg1_);
	public final static native long GlobalSession_getUSBAudioManager(long jarg1, GlobalSession jarg1_);
	public final static native long GlobalSession_getVirtualInstrumentManager(long jarg1, GlobalSession jarg1_);
	public final static native boolean GlobalSession_hasNewInstance();
	public final static native void GlobalSession_initRemoteControl(long jarg1, GlobalSession jarg1_, Object jarg2, long jarg3, TimeLineDisplayWrapper jarg3_);
	public final static native boolean GlobalSession_isAudioDevicePresentForLinux(long jarg1, GlobalSession jarg1_);
	public final static native void GlobalSession_m_channelPressure_set(long jarg1, GlobalSession jarg1_, boolean jarg2);
	public final static native void GlobalSession_removeClipboardChangedListener(long jarg1, GlobalSession jarg1_, long jarg2, IChangedListener jarg2_);
	public final static native void GlobalSession_removeMIDILearnHandler(long jarg1, GlobalSession jarg1_);
	public final static native void GlobalSession_removeUSBDevice(long jarg1, GlobalSession jarg1_, int jarg2, int jarg3);
	public final static native void GlobalSession_setBaseDirectory(long jarg1, GlobalSession jarg1_, String jarg2);
	public final static native void GlobalSession_setIgnoreMidiVelocity(long jarg1, GlobalSession jarg1_, boolean jarg2);
	public final static native void GlobalSession_setRemoteControlSetup(long jarg1, GlobalSession jarg1_, long jarg2, RemoteControlSetup jarg2_);
	/**
	 * Ownership switch for listener objects, with the same contract as Command_change_ownership:
	 * jarg3 true makes the Java proxy responsible for freeing the native object.
	 */
	public final static native void IChangedListener_change_ownership(IChangedListener jarg1, long jarg2, boolean jarg3);
	/**
	 * Binds a Java listener to its native director so native onChanged calls reach
	 * SwigDirector_IChangedListener_onChanged; new_IChangedListener supplies an address of the
	 * kind passed as jarg2.
	 */
	public final static native void IChangedListener_director_connect(IChangedListener jarg1, long jarg2, boolean jarg3, boolean jarg4);
	public final static native void IChangedListener_onChanged(long jarg1, IChangedListener jarg1_);
	public final static native long IVolumeControllerVector_get(long jarg1, IVolumeControllerVector jarg1_, int jarg2);
	public final static native long IVolumeControllerVector_size(long jarg1, IVolumeControllerVector jarg1_);
	/**
	 * Volume readers take a boolean[] next to the controller; since Java cannot pass a boolean by
	 * reference, the array is how the native side can return a flag alongside the int volume.
	 */
	public final static native int IVolumeController_getCurrentVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2);
	public final static native short IVolumeController_getID(long jarg1, IVolumeController jarg1_);
	public final static native int IVolumeController_getMaxVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2);
	public final static native int IVolumeController_getMinVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2);
	public final static native boolean IVolumeController_getMute(long jarg1, IVolumeController jarg1_);
	public final static native String IVolumeController_getName(long jarg1, IVolumeController jarg1_);
	public final static native boolean IVolumeController_hasMute(long jarg1, IVolumeController jarg1_);
	public final static native boolean IVolumeController_hasVolume(long jarg1, IVolumeController jarg1_);
	public final static native void IVolumeController_setCurrentVolume(long jarg1, IVolumeController jarg1_, int jarg2);
	public final static native void IVolumeController_setMute(long jarg1, IVolumeController jarg1_, boolean jarg2);
	public final static native long ImportMIDIFileCommand_SWIGUpcast(long jarg1);
	public final static native boolean ImportMIDIFileCommand__Execute(long jarg1, ImportMIDIFileCommand jarg1_);
	public final static native String ImportMIDIFileCommand_getLog(long jarg1, ImportMIDIFileCommand jarg1_);
	public final static native boolean InRange(long jarg1, long jarg2, boolean[] jarg3, boolean[] jarg4, long jarg5, SamplePiece jarg5_);
	public final static native void InitPrefs();
	public final static native void InitializeProject();
	public final static native boolean InsertSlot_m_Enabled_get(long jarg1, InsertSlot jarg1_);
	public final static native long Insert_GetParms(long jarg1, Insert jarg1_);
	public final static native long Insert_getComponentID(long jarg1, Insert jarg1_);
	public final static native String Insert_getCurrentValueLabel(long jarg1, Insert jarg1_, int jarg2);
	/**
	 * Results come back through two double[] arguments rather than a return value, as one call can
	 * yield two values; the caller allocates the arrays and reads them after the call returns.
	 */
	public final static native void Insert_getInOutVolume(long jarg1, Insert jarg1_, int jarg2, double[] jarg3, double[] jarg4);
	public final static native void Insert_getLargeBlock(long jarg1, Insert jarg1_, float[] jarg2, int jarg3);
	public final static native boolean Insert_getMute(long jarg1, Insert jarg1_);
	public final static native int Insert_getNrOfPresets(long jarg1, Insert jarg1_);
	public final static native long Insert_getOtherValues(long jarg1, Insert jarg1_);
	/**
	 * Minimum and maximum come back through a pair of float[] arrays; getParameterMinMaxInt below
	 * does the same with int[] arrays.
	 */
	public final static native void Insert_getParameterMinMaxFloat(long jarg1, Insert jarg1_, int jarg2, float[] jarg3, float[] jarg4);
	public final static native void Insert_getParameterMinMaxInt(long jarg1, Insert jarg1_, int jarg2, int[] jarg3, int[] jarg4);
	public final static native int Insert_getParameterType(long jarg1, Insert jarg1_, int jarg2);
	public final static native String Insert_getParmName(long jarg1, Insert jarg1_, int jarg2);
	public final static native long Insert_getPreset(long jarg1, Insert jarg1_, int jarg2);
	public final static native String Insert_getUnitName(long jarg1, Insert jarg1_, int jarg2);
	public final static native void Insert_setMute(long jarg1, Insert jarg1_, boolean jarg2);
	public final static native String Insert_setParmValue(long jarg1, Insert jarg1_, int jarg2, double jarg3);
	public final static native void IntVector_add(long jarg1, IntVector jarg1_, int jarg2);
	public final static native int IntVector_get(long jarg1, IntVector jarg1_, int jarg2);
	public final static native long IntVector_size(long jarg1, IntVector jarg1_);
	public final static native boolean IsAtLeastOneTrackArmedOrMonitoring();
	public final static native boolean IsBlackNote(int jarg1);
	public final static native boolean IsFileAlreadyPresent(String jarg1);
	public final static native double LinearTodB(double jarg1);
	public final static native long LoadSampleAndPlacePieceCommand_SWIGUpcast(long jarg1);
	public final static native boolean LoadSampleAndPlacePieceCommand__Execute(long jarg1, LoadSampleAndPlacePieceCommand jarg1_);
	public final static native String LoadSampleAndPlacePieceCommand_getLog(long jarg1, LoadSampleAndPlacePieceCommand jarg1_);
	public final static native long LoadSampleCommand_SWIGUpcast(long jarg1);
	public final static native boolean LoadSampleCommand__Execute(long jarg1, LoadSampleCommand jarg1_);
	public final static native String LoadSampleCommand_getLog(long jarg1, LoadSampleCommand jarg1_);
	/**
	 * LongVector's add takes an int element; Project_setExtraSnapToGridValues consumes a filled
	 * LongVector.
	 */
	public final static native void LongVector_add(long jarg1, LongVector jarg1_, int jarg2);
	public final static native long MIDIDeviceVector_get(long jarg1, MIDIDeviceVector jarg1_, int jarg2);
	public final static native long MIDIDeviceVector_size(long jarg1, MIDIDeviceVector jarg1_);
	/**
	 * MIDIEventMap keys and values are both MIDIEvent objects; the ChangeMIDIEventsCommand
	 * constructor takes a map built with set and checked with has_key.
	 */
	public final static native void MIDIEventMap_clear(long jarg1, MIDIEventMap jarg1_);
	public final static native boolean MIDIEventMap_has_key(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_);
	public final static native void MIDIEventMap_set(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_, long jarg3, MIDIEvent jarg3_);
	public final static native long MIDIEventMap_size(long jarg1, MIDIEventMap jarg1_);
	/**
	 * Filled through add and handed as a whole to AddMIDIEventsCommand, DeleteMIDIEventsCommand,
	 * MoveMIDIEventsCommand and MidiRegion_deleteMIDIEvents, all of which take a
	 * MIDIEventPtrVector pair.
	 */
	public final static native void MIDIEventPtrVector_add(long jarg1, MIDIEventPtrVector jarg1_, long jarg2, MIDIEvent jarg2_);
	public final static native void MIDIEventPtrVector_clear(long jarg1, MIDIEventPtrVector jarg1_);
	public final static native long MIDIEventPtrVector_get(long jarg1, MIDIEventPtrVector jarg1_, int jarg2);
	public final static native long MIDIEventPtrVector_size(long jarg1, MIDIEventPtrVector jarg1_);
	/**
	 * Event times can be read in beats (GetBeats, GetEndBeats) or seconds (GetSeconds,
	 * GetEndSeconds), and set in either unit through the matching setters below.
	 */
	public final static native double MIDIEvent_GetBeats(long jarg1, MIDIEvent jarg1_);
	/**
	 * Data bytes come back as Java short; MIDI data bytes range from 0 to 127, which a short holds
	 * without sign problems.
	 */
	public final static native short MIDIEvent_GetData1(long jarg1, MIDIEvent jarg1_);
	public final static native short MIDIEvent_GetData2(long jarg1, MIDIEvent jarg1_);
	public final static native double MIDIEvent_GetDuration(long jarg1, MIDIEvent jarg1_);
	public final static native double MIDIEvent_GetEndBeats(long jarg1, MIDIEvent jarg1_);
	public final static native double MIDIEvent_GetEndSeconds(long jarg1, MIDIEvent jarg1_);
	public final static native short MIDIEvent_GetMIDIChannel(long jarg1, MIDIEvent jarg1_);
	public final static native long MIDIEvent_GetPmEvent(long jarg1, MIDIEvent jarg1_);
	public final static native long MIDIEvent_GetPmEventNoteOff(long jarg1, MIDIEvent jarg1_);
	public final static native double MIDIEvent_GetSeconds(long jarg1, MIDIEvent jarg1_);
	public final static native int MIDIEvent_GetType(long jarg1, MIDIEvent jarg1_);
	public final static native void MIDIEvent_Move(long jarg1, MIDIEvent jarg1_, double jarg2);
	public final static native void MIDIEvent_SetBeats(long jarg1, MIDIEvent jarg1_, double jarg2);
	public final static native void MIDIEvent_SetData1(long jarg1, MIDIEvent jarg1_, short jarg2);
	public final static native void MIDIEvent_SetData2(long jarg1, MIDIEvent jarg1_, short jarg2);
	public final static native void MIDIEvent_SetEndBeats(long jarg1, MIDIEvent jarg1_, double jarg2);
	public final static native void MIDIEvent_SetEndSeconds(long jarg1, MIDIEvent jarg1_, double jarg2);
	public final static native void MIDIEvent_SetSeconds(long jarg1, MIDIEvent jarg1_, double jarg2);
	public final static native boolean MIDIEvent_getSelected(long jarg1, MIDIEvent jarg1_);
	public final static native boolean MIDIEvent_isEventInRange(long jarg1, MIDIEvent jarg1_, double jarg2, double jarg3);
	public final static native boolean MIDIEvent_isNoteEventInRange(long jarg1, MIDIEvent jarg1_, double jarg2, double jarg3, boolean[] jarg4, boolean[] jarg5);
	public final static native void MIDIEvent_setSelected(long jarg1, MIDIEvent jarg1_, boolean jarg2);
	public final static native void MIDIEvent_transpose(long jarg1, MIDIEvent jarg1_, int jarg2);
	public final static native long MarkerEntryVector_get(long jarg1, MarkerEntryVector jarg1_, int jarg2);
	public final static native long MarkerEntryVector_size(long jarg1, MarkerEntryVector jarg1_);
	public final static native int MarkerEntry_ID_get(long jarg1, MarkerEntry jarg1_);
	public final static native boolean MarkerEntry_Locked_get(long jarg1, MarkerEntry jarg1_);
	public final static native void MarkerEntry_Locked_set(long jarg1, MarkerEntry jarg1_, boolean jarg2);
	public final static native String MarkerEntry_Name_get(long jarg1, MarkerEntry jarg1_);
	public final static native int MarkerEntry_Type_get(long jarg1, MarkerEntry jarg1_);
	public final static native boolean MarkerEntry_Visible_get(long jarg1, MarkerEntry jarg1_);
	public final static native void MarkerEntry_Visible_set(long jarg1, MarkerEntry jarg1_, boolean jarg2);
	public final static native double MarkerEntry_getTimeBeats(long jarg1, MarkerEntry jarg1_);
	public final static native int MarkerEntry_getTimeFrames(long jarg1, MarkerEntry jarg1_);
	/**
	 * setTime takes an int and a double together, matching the frame getter and the beat getter
	 * just above it.
	 */
	public final static native void MarkerEntry_setTime(long jarg1, MarkerEntry jarg1_, int jarg2, double jarg3);
	public final static native long Markers_AddLocator(long jarg1, Markers jarg1_, int jarg2, boolean jarg3, int jarg4, boolean jarg5, String jarg6);
	public final static native boolean Markers_AreLoopMarkersVisible(long jarg1, Markers jarg1_);
	public final static native void Markers_DeleteLocator(long jarg1, Markers jarg1_, long jarg2, MarkerEntry jarg2_);
	public final static native long Markers_GetEditEndMarker(long jarg1, Markers jarg1_);
	public final static native long Markers_GetEditStartMarker(long jarg1, Markers jarg1_);
	public final static native long Markers_GetLoopEndMarker(long jarg1, Markers jarg1_);
	public final static native long Markers_GetLoopStartMarker(long jarg1, Markers jarg1_);
	public final static native int Markers_GetNewLocatorID(long jarg1, Markers jarg1_);
	public final static native int Markers_GetTimeFramesFromLocator(long jarg1, Markers jarg1_, int jarg2);
	public final static native long Markers_GetTimeMarker(long jarg1, Markers jarg1_);
	public final static native boolean Markers_GetUsePunch(long jarg1, Markers jarg1_);
	public final static native void Markers_HideEditMarkers(long jarg1, Markers jarg1_);
	public final static native void Markers_SetLoopMarkersVisible(long jarg1, Markers jarg1_, boolean jarg2);
	public final static native void Markers_SetPunchInOutFlag(long jarg1, Markers jarg1_, boolean jarg2);
	public final static native void Markers_SwapLoopMarkersIfNecessary(long jarg1, Markers jarg1_);
	public final static native double Markers_getLoopStartTimeBeats(long jarg1, Markers jarg1_);
	public final static native double Markers_getLoopStopTimeBeats(long jarg1, Markers jarg1_);
	public final static native long Markers_getMarkerList(long jarg1, Markers jarg1_);
	public final static native double Markers_getPunchInTimeBeats(long jarg1, Markers jarg1_);
	public final static native int Markers_getPunchInTimeFrames(long jarg1, Markers jarg1_);
	public final static native double Markers_getPunchOutTimeBeats(long jarg1, Markers jarg1_);
	public final static native int Markers_getPunchOutTimeFrames(long jarg1, Markers jarg1_);
	/**
	 * Loop and punch positions are exposed in both beats and frames, and their setters take int
	 * frame values with double beat values together, as MarkerEntry_setTime does.
	 */
	public final static native void Markers_setLoopMarkersTimeFramesAndEnable(long jarg1, Markers jarg1_, int jarg2, int jarg3, double jarg4, double jarg5);
	public final static native void Markers_setPunchInTime(long jarg1, Markers jarg1_, int jarg2, double jarg3);
	public final static native void Markers_setPunchOutTime(long jarg1, Markers jarg1_, int jarg2, double jarg3);
	public final static native long MergeAllMIDIRegionsCommand_SWIGUpcast(long jarg1);
	public final static native boolean MergeAllMIDIRegionsCommand__Execute(long jarg1, MergeAllMIDIRegionsCommand jarg1_);
	public final static native String MergeAllMIDIRegionsCommand_getLog(long jarg1, MergeAllMIDIRegionsCommand jarg1_);
	public final static native long MergeMIDIRegionsCommand_SWIGUpcast(long jarg1);
	public final static native boolean MergeMIDIRegionsCommand__Execute(long jarg1, MergeMIDIRegionsCommand jarg1_);
	public final static native String MergeMIDIRegionsCommand_getLog(long jarg1, MergeMIDIRegionsCommand jarg1_);
	public final static native long MidiBus_GetMidiMuteParm(long jarg1, MidiBus jarg1_);
	public final static native long MidiBus_GetMidiPanningParm(long jarg1, MidiBus jarg1_);
	public final static native long MidiBus_GetMidiTrack(long jarg1, MidiBus jarg1_);
	public final static native long MidiBus_GetMidiVolumeParm(long jarg1, MidiBus jarg1_);
	public final static native long MidiBus_SWIGUpcast(long jarg1);
	public final static native String MidiDevice_GetName(long jarg1, MidiDevice jarg1_);
	public final static native void MidiDevice_SendMsgNow(long jarg1, MidiDevice jarg1_, long jarg2, PmEvent jarg2_);
	public final static native void MidiDevice_SetThruDevice(long jarg1, MidiDevice jarg1_, long jarg2, MidiDevice jarg2_);
	public final static native boolean MidiExport_ConvertToMidiFile(long jarg1, MidiExport jarg1_, String jarg2, long jarg3, TrackPtrVector jarg3_);
	public final static native long MidiImport_ConvertMidiFile(long jarg1, MidiImport jarg1_, String jarg2, long jarg3, TrackPtrVector jarg3_, boolean jarg4, boolean jarg5, int jarg6, double jarg7);
	public final static native int MidiImport_getNumberOfTracksFromMIDIFile(long jarg1, MidiImport jarg1_, String jarg2);
	public final static native long MidiMuteParm_SWIGUpcast(long jarg1);
	public final static native void MidiMuteParm_SetValue__SWIG_0(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void MidiMuteParm_SetValue__SWIG_1(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void MidiMuteParm_SetValue__SWIG_3(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3);
	public final static native long MidiPanningParm_SWIGUpcast(long jarg1);
	public final static native void MidiPanningParm_SetValue__SWIG_0(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void MidiPanningParm_SetValue__SWIG_1(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void MidiPanningParm_SetValue__SWIG_3(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3);
	public final static native long MidiRegionVector_size(long jarg1, MidiRegionVector jarg1_);
	public final static native double MidiRegion_FramesToBeats(int jarg1);
	public final static native long MidiRegion_SWIGUpcast(long jarg1);
	public final static native long MidiRegion_addEvent__SWIG_1(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_);
	public final static native boolean MidiRegion_checkEventsOutsideRegion(long jarg1, MidiRegion jarg1_);
	public final static native void MidiRegion_deleteEvent(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_);
	public final static native boolean MidiRegion_deleteMIDIEvents(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_);
	/**
	 * None of the find* entries takes a MidiTrack, so each search is confined to the region at
	 * jarg1; results come back as long values.
	 */
	public final static native long MidiRegion_findCCEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, short jarg5);
	public final static native long MidiRegion_findDrumEventEpsilonNoEndTime(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, double jarg6);
	/**
	 * getNextEventInRangeIter takes no range or position, so it can only continue from state kept
	 * in the MidiRegion itself; two interleaved iterations over the same region would share that
	 * state.
	 */
	public final static native long MidiRegion_findFirstEventInRangeIter(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, boolean jarg4);
	public final static native long MidiRegion_findNoteEventEpsilonNoChannel(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3, double jarg4, int jarg5, double jarg6, double jarg7);
	public final static native long MidiRegion_findNoteEventNoChannel(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3);
	public final static native long MidiRegion_findNoteEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3);
	public final static native long MidiRegion_findOtherEvents(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, int jarg5, short jarg6);
	public final static native long MidiRegion_findOtherEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, int jarg5);
	public final static native void MidiRegion_fitStartAndEndTime(long jarg1, MidiRegion jarg1_, boolean jarg2);
	public final static native long MidiRegion_getAllEvents(long jarg1, MidiRegion jarg1_, boolean jarg2);
	public final static native long MidiRegion_getAllSelectedEvents(long jarg1, MidiRegion jarg1_);
	public final static native double MidiRegion_getEndTimeBeats(long jarg1, MidiRegion jarg1_);
	public final static native double MidiRegion_getLengthBeats(long jarg1, MidiRegion jarg1_);
	public final static native long MidiRegion_getNextEventInRangeIter(long jarg1, MidiRegion jarg1_);
	public final static native double MidiRegion_getRealEndTime(long jarg1, MidiRegion jarg1_);
	public final static native double MidiRegion_getStartTimeBeats(long jarg1, MidiRegion jarg1_);
	public final static native long MidiRegion_getUID(long jarg1, MidiRegion jarg1_);
	public final static native void MidiRegion_moveToFrames(long jarg1, MidiRegion jarg1_, int jarg2);
	public final static native void MidiRegion_offerEvent__SWIG_0(long jarg1, MidiRegion jarg1_, long jarg2, PmEvent jarg2_);
	public final static native void MidiRegion_selectAllEvents(long jarg1, MidiRegion jarg1_);
	public final static native void MidiRegion_setEndTimeBeats(long jarg1, MidiRegion jarg1_, double jarg2);
	public final static native void MidiRegion_setEventList(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_);
	public final static native void MidiRegion_setEvents1stValue(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_, short jarg3);
	public final static native void MidiRegion_setEvents2ndValue(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_, short jarg3);
	public final static native void MidiRegion_setStartTimeBeats(long jarg1, MidiRegion jarg1_, double jarg2);
	public final static native void MidiRegion_setVelocityOfNote(long jarg1, MidiRegion jarg1_, int jarg2, int jarg3);
	public final static native void MidiRegion_sort(long jarg1, MidiRegion jarg1_);
	public final static native void MidiRegion_unselectAllEvents(long jarg1, MidiRegion jarg1_);
	public final static native void MidiTrack_CalculateTopAndBottomNote(long jarg1, MidiTrack jarg1_);
	public final static native int MidiTrack_EDIT_NOTE_EVENT_get();
	public final static native int MidiTrack_EditEventTypeToMIDIEventType(int jarg1);
	public final static native int MidiTrack_GetBottomNote(long jarg1, MidiTrack jarg1_);
	public final static native int MidiTrack_GetCCNrForEditing(long jarg1, MidiTrack jarg1_);
	public final static native int MidiTrack_GetChannelNrForEditing(long jarg1, MidiTrack jarg1_);
	public final static native double MidiTrack_GetEndTime(long jarg1, MidiTrack jarg1_);
	public final static native int MidiTrack_GetEventTypeForEditing(long jarg1, MidiTrack jarg1_);
	public final static native long MidiTrack_GetInputDevice(long jarg1, MidiTrack jarg1_);
	public final static native long MidiTrack_GetMidiBus(long jarg1, MidiTrack jarg1_);
	public final static native String MidiTrack_GetNoteName(int jarg1, boolean jarg2);
	public final static native long MidiTrack_GetOutputDevice(long jarg1, MidiTrack jarg1_);
	public final static native int MidiTrack_GetTopNote(long jarg1, MidiTrack jarg1_);
	public final static native long MidiTrack_SWIGUpcast(long jarg1);
	public final static native void MidiTrack_SetCCNrForEditing(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native void MidiTrack_SetChannelNrForEditing(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native void MidiTrack_SetEventTypeForEditing(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native void MidiTrack_SetHeight(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native void MidiTrack_SetInputDevice(long jarg1, MidiTrack jarg1_, long jarg2, MidiDevice jarg2_);
	public final static native void MidiTrack_SetOutputDevice(long jarg1, MidiTrack jarg1_, long jarg2, MidiDevice jarg2_);
	public final static native boolean MidiTrack_ShowEventType(long jarg1, MidiTrack jarg1_, int jarg2);
	/**
	 * Overload pair: __SWIG_0 works from two doubles and a long and returns a long address, while
	 * __SWIG_1 inserts an existing MidiRegion object and returns nothing.
	 */
	public final static native long MidiTrack_addRegion__SWIG_0(long jarg1, MidiTrack jarg1_, double jarg2, double jarg3, long jarg4);
	public final static native void MidiTrack_addRegion__SWIG_1(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
	public final static native long MidiTrack_checkRegionOverlaps(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
	public final static native int MidiTrack_countAllEvents(long jarg1, MidiTrack jarg1_);
	public final static native long MidiTrack_findRegion__SWIG_0(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native long MidiTrack_findRegion__SWIG_1(long jarg1, MidiTrack jarg1_, double jarg2);
	public final static native long MidiTrack_getAllEvents(long jarg1, MidiTrack jarg1_, boolean jarg2);
	public final static native long MidiTrack_getCurrentlyRecordingRegion(long jarg1, MidiTrack jarg1_);
	public final static native long MidiTrack_getEventsFromRange(long jarg1, MidiTrack jarg1_, double jarg2, double jarg3);
	public final static native int MidiTrack_getInputMethod(long jarg1, MidiTrack jarg1_);
	public final static native int MidiTrack_getMidiChannelFilter(long jarg1, MidiTrack jarg1_);
	public final static native int MidiTrack_getMidiOutputChannelModifier(long jarg1, MidiTrack jarg1_);
	/**
	 * Index-based region access: getNrOfMidiRegions gives an int count and getMidiRegion takes an
	 * int index, while getRegionNr below maps a region object back to its int.
	 */
	public final static native long MidiTrack_getMidiRegion(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native int MidiTrack_getNrOfMidiRegions(long jarg1, MidiTrack jarg1_);
	public final static native int MidiTrack_getRegionNr(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
	public final static native int MidiTrack_getVirtualKeyboardLeftKeyNr(long jarg1, MidiTrack jarg1_);
	public final static native boolean MidiTrack_isMidiRegionInRange(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_, int jarg3, int jarg4);
	public final static native boolean MidiTrack_isTrackEmpty(long jarg1, MidiTrack jarg1_);
	public final static native double MidiTrack_quantizeDown(double jarg1, double jarg2);
	public final static native double MidiTrack_quantizeOptionToSeconds(int jarg1);
	public final static native double MidiTrack_quantizeUp(double jarg1, double jarg2);
	public final static native void MidiTrack_removeRegion(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
	public final static native void MidiTrack_removeRegionFromListWithoutDelete(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
	public final static native void MidiTrack_setInputMethod(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native void MidiTrack_setMidiChannelFilter(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native void MidiTrack_setMidiOutputChannelModifier(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native void MidiTrack_setVirtualKeyboardLeftKeyNr(long jarg1, MidiTrack jarg1_, int jarg2);
	public final static native void MidiTrack_updateChannelNrForEditing(long jarg1, MidiTrack jarg1_);
	public final static native long MidiVolumeParm_SWIGUpcast(long jarg1);
	public final static native void MidiVolumeParm_SetValue__SWIG_0(long jarg1, MidiVolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void MidiVolumeParm_SetValue__SWIG_1(long jarg1, MidiVolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void MidiVolumeParm_SetValue__SWIG_3(long jarg1, MidiVolumeParm jarg1_, double jarg2, boolean jarg3);
	public final static native long MoveAutomationEventCommand_SWIGUpcast(long jarg1);
	public final static native boolean MoveAutomationEventCommand__Execute(long jarg1, MoveAutomationEventCommand jarg1_);
	public final static native String MoveAutomationEventCommand_getLog(long jarg1, MoveAutomationEventCommand jarg1_);
	public final static native long MoveMIDIEventsCommand_SWIGUpcast(long jarg1);
	public final static native boolean MoveMIDIEventsCommand__Execute(long jarg1, MoveMIDIEventsCommand jarg1_);
	public final static native String MoveMIDIEventsCommand_getLog(long jarg1, MoveMIDIEventsCommand jarg1_);
	public final static native long MoveMIDIEventsDifferentOffsetsCommand_SWIGUpcast(long jarg1);
	public final static native boolean MoveMIDIEventsDifferentOffsetsCommand__Execute(long jarg1, MoveMIDIEventsDifferentOffsetsCommand jarg1_);
	public final static native String MoveMIDIEventsDifferentOffsetsCommand_getLog(long jarg1, MoveMIDIEventsDifferentOffsetsCommand jarg1_);
	public final static native long MoveMIDIRegionCommand_SWIGUpcast(long jarg1);
	public final static native boolean MoveMIDIRegionCommand__Execute(long jarg1, MoveMIDIRegionCommand jarg1_);
	public final static native String MoveMIDIRegionCommand_getLog(long jarg1, MoveMIDIRegionCommand jarg1_);
	public final static native long MovePieceCommand_SWIGUpcast(long jarg1);
	public final static native boolean MovePieceCommand__Execute(long jarg1, MovePieceCommand jarg1_);
	public final static native String MovePieceCommand_getLog(long jarg1, MovePieceCommand jarg1_);
	public final static native long MoveTrackCommand_SWIGUpcast(long jarg1);
	public final static native boolean MoveTrackCommand__Execute(long jarg1, MoveTrackCommand jarg1_);
	public final static native String MoveTrackCommand_getLog(long jarg1, MoveTrackCommand jarg1_);
	public final static native long MultiCutCommand_SWIGUpcast(long jarg1);
	public final static native boolean MultiCutCommand__Execute(long jarg1, MultiCutCommand jarg1_);
	public final static native String MultiCutCommand_getLog(long jarg1, MultiCutCommand jarg1_);
	public final static native long PanningParm_SWIGUpcast(long jarg1);
	public final static native void PanningParm_SetValue__SWIG_0(long jarg1, PanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void PanningParm_SetValue__SWIG_1(long jarg1, PanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void PanningParm_SetValue__SWIG_3(long jarg1, PanningParm jarg1_, double jarg2, boolean jarg3);
	public final static native void ParmVector_add(long jarg1, ParmVector jarg1_, long jarg2, Parm jarg2_);
	public final static native long ParmVector_get(long jarg1, ParmVector jarg1_, int jarg2);
	public final static native long ParmVector_size(long jarg1, ParmVector jarg1_);
	/**
	 * Returns a long address for the entry it adds; AddAutomationRecordingEntry below takes the
	 * same two doubles and returns nothing.
	 */
	public final static native long Parm_AddAutomationEntry(long jarg1, Parm jarg1_, double jarg2, double jarg3);
	public final static native void Parm_AddAutomationRecordingEntry(long jarg1, Parm jarg1_, double jarg2, double jarg3);
	public final static native long Parm_FindAutomationEvent(long jarg1, Parm jarg1_, double jarg2, double jarg3, double jarg4, double jarg5);
	public final static native int Parm_GetIndexOfAutomationEntry(long jarg1, Parm jarg1_, long jarg2, AutomationEntry jarg2_);
	public final static native String Parm_GetName(long jarg1, Parm jarg1_);
	/**
	 * Parm declares both GetValue here and getValue further down; because C++ names are
	 * case-sensitive these are two distinct methods, and neither is an alias of the other at this
	 * level.
	 */
	public final static native double Parm_GetValue(long jarg1, Parm jarg1_);
	public final static native void Parm_HandleAutoChange(long jarg1, Parm jarg1_, long jarg2, AutomationEntry jarg2_, double jarg3, double jarg4);
	public final static native void Parm_IncrementAutoIterator(long jarg1, Parm jarg1_);
	public final static native boolean Parm_IsAutomatable(long jarg1, Parm jarg1_);
	public final static native boolean Parm_IsSwitched(long jarg1, Parm jarg1_);
	public final static native boolean Parm_IsdB(long jarg1, Parm jarg1_);
	/**
	 * Removal works by int index; GetIndexOfAutomationEntry above turns an AutomationEntry object
	 * into an int of the same kind.
	 */
	public final static native void Parm_RemoveEventEntryByIndex(long jarg1, Parm jarg1_, int jarg2);
	public final static native void Parm_SetAutoIterator(long jarg1, Parm jarg1_, int jarg2);
	public final static native void Parm_SetValue__SWIG_0(long jarg1, Parm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void Parm_SetValue__SWIG_1(long jarg1, Parm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void Parm_SetValue__SWIG_3(long jarg1, Parm jarg1_, double jarg2, boolean jarg3);
	public final static native long Parm_getAutoEntry(long jarg1, Parm jarg1_);
	public final static native long Parm_getCurrentAutoEntry(long jarg1, Parm jarg1_);
	public final static native double Parm_getDefaultValue(long jarg1, Parm jarg1_);
	public final static native double Parm_getExp(long jarg1, Parm jarg1_);
	public final static native double Parm_getMax(long jarg1, Parm jarg1_);
	public final static native double Parm_getMin(long jarg1, Parm jarg1_);
	public final static native double Parm_getValue(long jarg1, Parm jarg1_);
	public final static native boolean Parm_hasAutomationEntries(long jarg1, Parm jarg1_);
	public final static native void Parm_setCurrentAutoEntry(long jarg1, Parm jarg1_, long jarg2, AutomationEntry jarg2_);
	public final static native void Parm_setLastRecordingEntryToUp(long jarg1, Parm jarg1_);
	public final static native void Parm_setManualOverride(long jarg1, Parm jarg1_, boolean jarg2);
	public final static native long PasteCommand_SWIGUpcast(long jarg1);
	/**
	 * PasteCommand declares its own Undo entry, unlike most command classes here, which expose
	 * only _Execute and getLog.
	 */
	public final static native boolean PasteCommand_Undo(long jarg1, PasteCommand jarg1_);
	public final static native boolean PasteCommand__Execute(long jarg1, PasteCommand jarg1_);
	public final static native String PasteCommand_getLog(long jarg1, PasteCommand jarg1_);
	/**
	 * A static check that needs no command object, so it can be asked before a PasteCommand is
	 * constructed.
	 */
	public final static native boolean PasteCommand_verifyIfPasteIsPossible(int jarg1, boolean jarg2);
	public final static native double PixelTodB(int jarg1, int jarg2);
	/**
	 * PmEvent's message is read and written as an int and its timestamp is set as an int;
	 * SecondsToPmTimestamp further down yields an int in that same form.
	 */
	public final static native int PmEvent_message_get(long jarg1, PmEvent jarg1_);
	public final static native void PmEvent_message_set(long jarg1, PmEvent jarg1_, int jarg2);
	public final static native void PmEvent_timestamp_set(long jarg1, PmEvent jarg1_, int jarg2);
	public final static native long PostMIDIRecordCommand_SWIGUpcast(long jarg1);
	public final static native boolean PostMIDIRecordCommand__Execute(long jarg1, PostMIDIRecordCommand jarg1_);
	public final static native String PostMIDIRecordCommand_getLog(long jarg1, PostMIDIRecordCommand jarg1_);
	/**
	 * Static members of PostMIDIRecordCommand: this flag is set without any command object, so it
	 * is shared by every PostMIDIRecordCommand rather than held per instance.
	 */
	public final static native void PostMIDIRecordCommand_m_createNewMidiRegion_set(boolean jarg1);
	public final static native boolean PostMIDIRecordCommand_wasMidiRecorded();
	public final static native long PostRecordCommand_SWIGUpcast(long jarg1);
	public final static native boolean PostRecordCommand__Execute(long jarg1, PostRecordCommand jarg1_);
	public final static native void PostRecordCommand_deleteFailedRecordings();
	public final static native String PostRecordCommand_getLog(long jarg1, PostRecordCommand jarg1_);
	public final static native boolean PostRecordCommand_wasAudioRecorded();
	public final static native boolean PrepareWAVFile(String jarg1, int jarg2, int jarg3);
	/**
	 * A static factory that takes nothing and returns a long address; the preset's name and values
	 * are then written through the m_presetName and m_presetValues setters below.
	 */
	public final static native long Preset_getNewPreset();
	public final static native String Preset_m_presetName_get(long jarg1, Preset jarg1_);
	public final static native void Preset_m_presetName_set(long jarg1, Preset jarg1_, String jarg2);
	public final static native long Preset_m_presetValues_get(long jarg1, Preset jarg1_);
	/**
	 * Takes a FloatVector object; a caller builds it with FloatVector_add and passes the filled
	 * vector.
	 */
	public final static native void Preset_m_presetValues_set(long jarg1, Preset jarg1_, long jarg2, FloatVector jarg2_);
	public final static native long Project_FindSampleByName(long jarg1, Project jarg1_, String jarg2);
	/**
	 * Sample_Next_get further down reads the next address from a Sample, so a walk can start from
	 * GetFirstSample and follow Next; an address of 0 is the C++ null pointer, where such a walk
	 * has to stop.
	 */
	public final static native long Project_GetFirstSample(long jarg1, Project jarg1_);
	public final static native long Project_GetLastSample(long jarg1, Project jarg1_);
	public final static native long Project_GetUnusedSamples(long jarg1, Project jarg1_);
	public final static native int Project_NO_GRID_get();
	public final static native void Project_RemoveSampleByFileName(long jarg1, Project jarg1_, String jarg2);
	public final static native void Project_RemoveSampleFromList(long jarg1, Project jarg1_, long jarg2, Sample jarg2_);
	public final static native void Project_SetNewDirectoryForSamples(long jarg1, Project jarg1_, String jarg2, String jarg3);
	public final static native long Project_addAudioTrack(long jarg1, Project jarg1_);
	public final static native void Project_addSample(long jarg1, Project jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_, int jarg3);
	public final static native void Project_allocateCache(long jarg1, Project jarg1_);
	public final static native void Project_clearClipBoard(long jarg1, Project jarg1_, boolean jarg2);
	public final static native void Project_convertMIDIToSFTrack(long jarg1, Project jarg1_, int jarg2);
	public final static native void Project_copySelectedMIDIEventsToClipboard(long jarg1, Project jarg1_, long jarg2, MIDIEventPtrVector jarg2_, double jarg3, int jarg4);
	public final static native long Project_createNewAudioBus(long jarg1, Project jarg1_, boolean jarg2);
	public final static native void Project_deleteAudioBus(long jarg1, Project jarg1_, long jarg2);
	public final static native void Project_freezeTrack(long jarg1, Project jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_, int jarg3, int jarg4);
	public final static native long Project_getAudioTrack(long jarg1, Project jarg1_, int jarg2, boolean jarg3);
	public final static native long Project_getAutomation(long jarg1, Project jarg1_);
	public final static native long Project_getBusByNumberIncludingGroups(long jarg1, Project jarg1_, int jarg2);
	public final static native double Project_getClipBoardLengthBeats(long jarg1, Project jarg1_);
	/**
	 * The clipboard length is exposed in both frames and beats, and setClipBoardLength below takes
	 * an int frame count and a double beat count together.
	 */
	public final static native int Project_getClipBoardLengthFrames(long jarg1, Project jarg1_);
	public final static native long Project_getClipboardTracks(long jarg1, Project jarg1_);
	public final static native boolean Project_getCountInMuteState(long jarg1, Project jarg1_);
	public final static native boolean Project_getCountInState(long jarg1, Project jarg1_);
	public final static native int Project_getCountInTimeOption(long jarg1, Project jarg1_);
	public final static native int Project_getGridOption(long jarg1, Project jarg1_);
	public final static native int Project_getGridSize(long jarg1, Project jarg1_);
	public final static native long Project_getMarkers(long jarg1, Project jarg1_);
	public final static native long Project_getMasterBus(long jarg1, Project jarg1_);
	public final static native long Project_getMasterBusList(long jarg1, Project jarg1_);
	public final static native int Project_getPianoRollGridOption(long jarg1, Project jarg1_);
	public final static native int Project_getPianoRollGridSize(long jarg1, Project jarg1_);
	public final static native double Project_getPianoRollGridSizeInSeconds(long jarg1, Project jarg1_);
	public final static native double Project_getPreRoll(long jarg1, Project jarg1_);
	public final static native String Project_getProjectName(long jarg1, Project jarg1_);
	public final static native String Project_getFileName(long jarg1, Project jarg1_);
	public final static native String Project_getProjectNotes(long jarg1, Project jarg1_);
	/**
	 * Returns seconds per grid line as a double and also takes an int[], the array being the way
	 * the same call can hand a second value back to Java.
	 */
	public final static native double Project_getSecondsPerGridLine(long jarg1, Project jarg1_, int jarg2, int[] jarg3);
	public final static native double Project_getTempo(long jarg1, Project jarg1_);
	public final static native long Project_getTrackBusList(long jarg1, Project jarg1_);
	public final static native long Project_getTracks(long jarg1, Project jarg1_);
	public final static native long Project_getTransport(long jarg1, Project jarg1_);
	public final static native void Project_handleTempoChange(long jarg1, Project jarg1_, double jarg2);
	public final static native void Project_prepareSinkForExportStem(long jarg1, Project jarg1_, int jarg2);
	public final static native void Project_restoreSinkForExportStem(long jarg1, Project jarg1_, int jarg2);
	public final static native void Project_rethinkGraphicsFiles(long jarg1, Project jarg1_, Object jarg2);
	public final static native void Project_rethinkMidiConnections(long jarg1, Project jarg1_, boolean jarg2, boolean jarg3);
	public final static native void Project_setClipBoardLength(long jarg1, Project jarg1_, int jarg2, double jarg3);
	public final static native void Project_setCountInMuteState(long jarg1, Project jarg1_, boolean jarg2);
	public final static native void Project_setCountInState(long jarg1, Project jarg1_, boolean jarg2);
	public final static native void Project_setCountInTimeOption(long jarg1, Project jarg1_, int jarg2);
	public final static native void Project_setDecodeQuality(long jarg1, Project jarg1_, long jarg2, IntVector jarg2_);
	public final static native void Project_setDynamicPianoRollGridSeconds(long jarg1, Project jarg1_, double jarg2);
	public final static native void Project_setExtraSnapToGridValues(long jarg1, Project jarg1_, long jarg2, LongVector jarg2_);
	public final static native void Project_setGridOption(long jarg1, Project jarg1_, int jarg2);
	public final static native void Project_setGridSize(long jarg1, Project jarg1_, int jarg2);
	public final static native void Project_setIndex(long jarg1, Object jarg2);
	public final static native void Project_setPianoRollGridOption(long jarg1, Project jarg1_, int jarg2);
	public final static native void Project_setPianoRollGridSize(long jarg1, Project jarg1_, int jarg2);
	public final static native void Project_setPreRoll(long jarg1, Project jarg1_, double jarg2);
	public final static native void Project_setProjectName(long jarg1, Project jarg1_, String jarg2);
	public final static native void Project_setProjectNotes(long jarg1, Project jarg1_, String jarg2);
	public final static native void Project_setSoloRealTime(long jarg1, Project jarg1_, boolean jarg2, long jarg3, Bus jarg3_);
	public final static native void Project_setTempo(long jarg1, Project jarg1_, double jarg2);
	/**
	 * Snapping comes at three levels: snapToGrid on int frames with a Clip, snapToGridSeconds on
	 * seconds with an int, and snapToPianoRollGridSeconds on seconds alone.
	 */
	public final static native int Project_snapToGrid(long jarg1, Project jarg1_, int jarg2, int jarg3, long jarg4, Clip jarg4_);
	public final static native double Project_snapToGridSeconds(long jarg1, Project jarg1_, double jarg2, int jarg3);
	public final static native double Project_snapToPianoRollGridSeconds(long jarg1, Project jarg1_, double jarg2);
	public final static native void Project_unfreezeTrack(long jarg1, Project jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_, int jarg3);
	public final static native long RTActionVector_get(long jarg1, RTActionVector jarg1_, int jarg2);
	public final static native long RTActionVector_size(long jarg1, RTActionVector jarg1_);
	public final static native boolean RangeToDisk(String jarg1, int jarg2, long jarg3, long jarg4, boolean jarg5);
	public final static native void ReadPreferenceFlags(Object jarg1, Object jarg2, boolean[] jarg3, boolean[] jarg4);
	public final static native long RealCompositeCommand_SWIGUpcast(long jarg1);
	public final static native boolean RealCompositeCommand__Execute(long jarg1, RealCompositeCommand jarg1_);
	public final static native String RealCompositeCommand_getLog(long jarg1, RealCompositeCommand jarg1_);
	public final static native long RelocateClipsCommand_SWIGUpcast(long jarg1);
	public final static native boolean RelocateClipsCommand__Execute(long jarg1, RelocateClipsCommand jarg1_);
	public final static native String RelocateClipsCommand_getLog(long jarg1, RelocateClipsCommand jarg1_);
	/**
	 * RTAction is a nested type of RemoteControlSetup, hence the RemoteControlSetup_RTAction
	 * prefix on its member accessors; m_cc has both a getter and a setter.
	 */
	public final static native int RemoteControlSetup_RTAction_m_cc_get(long jarg1, RTAction jarg1_);
	public final static native void RemoteControlSetup_RTAction_m_cc_set(long jarg1, RTAction jarg1_, int jarg2);
	public final static native String RemoteControlSetup_RTAction_m_name_get(long jarg1, RTAction jarg1_);
	public final static native void RemoteControlSetup_associateMidiInputDevice(long jarg1, RemoteControlSetup jarg1_, long jarg2, MidiDevice jarg2_);
	public final static native void RemoteControlSetup_associateMidiOutputDevice(long jarg1, RemoteControlSetup jarg1_, long jarg2, MidiDevice jarg2_);
	/**
	 * Two static routes yield a setup address from a String, createInstance here and load below;
	 * RemoteControlSetup_save writes one back under a String with a boolean option.
	 */
	public final static native long RemoteControlSetup_createInstance(String jarg1);
	public final static native int RemoteControlSetup_getBankSize(long jarg1, RemoteControlSetup jarg1_, boolean jarg2);
	public final static native long RemoteControlSetup_getBusActions(long jarg1, RemoteControlSetup jarg1_);
	public final static native int RemoteControlSetup_getCCNrForSwitchingBetweenTracksAndBusses(long jarg1, RemoteControlSetup jarg1_);
	public final static native int RemoteControlSetup_getChannelIncreaseMethod(long jarg1, RemoteControlSetup jarg1_);
	public final static native long RemoteControlSetup_getCommandActions(long jarg1, RemoteControlSetup jarg1_);
	public final static native String RemoteControlSetup_getFileName(long jarg1, RemoteControlSetup jarg1_);
	public final static native long RemoteControlSetup_getInstrumentActions(long jarg1, RemoteControlSetup jarg1_);
	public final static native boolean RemoteControlSetup_getPlayTriggersOn127Only(long jarg1, RemoteControlSetup jarg1_);
	public final static native String RemoteControlSetup_getPreferredInputDeviceName(long jarg1, RemoteControlSetup jarg1_);
	public final static native String RemoteControlSetup_getPreferredOutputDeviceName(long jarg1, RemoteControlSetup jarg1_);
	public final static native boolean RemoteControlSetup_getSendParmFeedback(long jarg1, RemoteControlSetup jarg1_);
	public final static native boolean RemoteControlSetup_getSwitchBetweenTracksAndBussesWithCC(long jarg1, RemoteControlSetup jarg1_);
	public final static native long RemoteControlSetup_getTrackActions(long jarg1, RemoteControlSetup jarg1_);
	public final static native long RemoteControlSetup_load(String jarg1);
	public final static native boolean RemoteControlSetup_save(long jarg1, RemoteControlSetup jarg1_, String jarg2, boolean jarg3);
	public final static native void RemoteControlSetup_sendAllParmFeedback(long jarg1, RemoteControlSetup jarg1_);
	public final static native void RemoteControlSetup_sendParmFeedback(long jarg1, RemoteControlSetup jarg1_, int jarg2, int jarg3, long jarg4, Bus jarg4_);
	public final static native void RemoteControlSetup_setBankSize(long jarg1, RemoteControlSetup jarg1_, boolean jarg2, int jarg3);
	public final static native void RemoteControlSetup_setCCNr(long jarg1, RemoteControlSetup jarg1_, int jarg2, int jarg3, int jarg4);
	public final static native void RemoteControlSetup_setCCNrForSwitchingBetweenTracksAndBusses(long jarg1, RemoteControlSetup jarg1_, int jarg2);
	public final static native void RemoteControlSetup_setChannelIncreaseMethod(long jarg1, RemoteControlSetup jarg1_, int jarg2);
	public final static native void RemoteControlSetup_setPlayTriggersOn127Only(long jarg1, RemoteControlSetup jarg1_, boolean jarg2);
	public final static native void RemoteControlSetup_setPreferredInputAndOutputDevice(long jarg1, RemoteControlSetup jarg1_, String jarg2, String jarg3);
	public final static native void RemoteControlSetup_setSendParmFeedback(long jarg1, RemoteControlSetup jarg1_, boolean jarg2);
	public final static native void RemoteControlSetup_setSwitchBetweenTracksAndBussesWithCC(long jarg1, RemoteControlSetup jarg1_, boolean jarg2);
	public final static native long RemovePieceCommand_SWIGUpcast(long jarg1);
	public final static native boolean RemovePieceCommand__Execute(long jarg1, RemovePieceCommand jarg1_);
	public final static native String RemovePieceCommand_getLog(long jarg1, RemovePieceCommand jarg1_);
	public final static native long RepeatMIDIRegionCommand_SWIGUpcast(long jarg1);
	public final static native boolean RepeatMIDIRegionCommand__Execute(long jarg1, RepeatMIDIRegionCommand jarg1_);
	public final static native String RepeatMIDIRegionCommand_getLog(long jarg1, RepeatMIDIRegionCommand jarg1_);
	public final static native long RepeatPieceCommand_SWIGUpcast(long jarg1);
	public final static native boolean RepeatPieceCommand__Execute(long jarg1, RepeatPieceCommand jarg1_);
	public final static native String RepeatPieceCommand_getLog(long jarg1, RepeatPieceCommand jarg1_);
	public final static native long SFBus_SWIGUpcast(long jarg1);
	public final static native long SFBus_getVirtualInstrumentPtr(long jarg1, SFBus jarg1_);
	public final static native void SFBus_updatePresetName(long jarg1, SFBus jarg1_);
	public final static native long SFTrack_GetSFBus(long jarg1, SFTrack jarg1_);
	public final static native long SFTrack_SWIGUpcast(long jarg1);
	public final static native void SFTrack_addDrumPatternSoundNumber(long jarg1, SFTrack jarg1_, int jarg2);
	public final static native void SFTrack_changeDrumPadSound(long jarg1, SFTrack jarg1_, int jarg2, int jarg3);
	public final static native void SFTrack_clearDrumPatternSounds(long jarg1, SFTrack jarg1_);
	public final static native void SFTrack_copyDrumSoundsToGlobal(long jarg1, SFTrack jarg1_);
	public final static native void SFTrack_findAndRemovePC(long jarg1, SFTrack jarg1_);
	public final static native int SFTrack_getDrumPadVelocity(long jarg1, SFTrack jarg1_, int jarg2);
	public final static native long SFTrack_getDrumPadsSoundNumbers(long jarg1, SFTrack jarg1_);
	public final static native int SFTrack_getDrumPatternResolution(long jarg1, SFTrack jarg1_);
	public final static native long SFTrack_getDrumPatternSoundNumbers(long jarg1, SFTrack jarg1_);
	public final static native long SFTrack_getDrumPatternVelocities(long jarg1, SFTrack jarg1_);
	public final static native int SFTrack_getDrumPatternVelocity(long jarg1, SFTrack jarg1_, int jarg2);
	public final static native long SFTrack_getFrozenEffectNames(long jarg1, SFTrack jarg1_);
	public final static native String SFTrack_getFrozenVirtualInstrumentName(long jarg1, SFTrack jarg1_);
	/**
	 * Static: the global drum-pad sound list is fetched without any SFTrack address, and
	 * SFTrack_setGlobalDrumSounds below writes it from an IntVector, also without one.
	 */
	public final static native long SFTrack_getGlobalsDrumPadsSoundNumbers();
	public final static native String SFTrack_getNameForDrumPatternSoundNumber(int jarg1);
	public final static native void SFTrack_sendEventNow(long jarg1, SFTrack jarg1_, long jarg2, PmEvent jarg2_);
	public final static native void SFTrack_setDrumPadVelocity(long jarg1, SFTrack jarg1_, int jarg2, int jarg3);
	public final static native void SFTrack_setDrumPatternResolution(long jarg1, SFTrack jarg1_, int jarg2, boolean jarg3);
	public final static native void SFTrack_setDrumPatternVelocity(long jarg1, SFTrack jarg1_, int jarg2, int jarg3);
	public final static native void SFTrack_setFrozenEffectNames(long jarg1, SFTrack jarg1_, long jarg2, StdStringVector jarg2_);
	public final static native void SFTrack_setFrozenVirtualInstrumentName(long jarg1, SFTrack jarg1_, String jarg2);
	public final static native void SFTrack_setGlobalDrumSounds(long jarg1, IntVector jarg1_);
	public final static native void SFTrack_switchTypeToInstrument(long jarg1, SFTrack jarg1_);
	public final static native int SamplePiece_Channel_get(long jarg1, SamplePiece jarg1_);
	public final static native void SamplePiece_Channel_set(long jarg1, SamplePiece jarg1_, int jarg2);
	/**
	 * Returns the address held in the piece's Next member; pieces can be walked from
	 * AudioTrack_getFirstSample by following it, stopping at 0, the C++ null pointer.
	 */
	public final static native long SamplePiece_Next_get(long jarg1, SamplePiece jarg1_);
	public final static native long SamplePiece_Ref_get(long jarg1, SamplePiece jarg1_);
	public final static native long SamplePiece_SWIGUpcast(long jarg1);
	/**
	 * Begin and end positions inside the sample are long frame counts, wider than the int frames
	 * used by Clip, so they are not capped at Integer.MAX_VALUE; the setters below take a boolean
	 * alongside the value.
	 */
	public final static native long SamplePiece_getBeginInSampleFrames(long jarg1, SamplePiece jarg1_);
	public final static native long SamplePiece_getEndInSampleFrames(long jarg1, SamplePiece jarg1_);
	public final static native String SamplePiece_getName(long jarg1, SamplePiece jarg1_);
	public final static native int SamplePiece_getOffsetFrames(long jarg1, SamplePiece jarg1_);
	public final static native void SamplePiece_setBeginInSampleFrames(long jarg1, SamplePiece jarg1_, long jarg2, boolean jarg3);
	public final static native void SamplePiece_setEndInSampleFrames(long jarg1, SamplePiece jarg1_, long jarg2, boolean jarg3);
	public final static native void SamplePiece_setName(long jarg1, SamplePiece jarg1_, String jarg2);
	public final static native long SampleVector_get(long jarg1, SampleVector jarg1_, int jarg2);
	public final static native long SampleVector_size(long jarg1, SampleVector jarg1_);
	public final static native int Sample_AantalPixelsPCG_get(long jarg1, Sample jarg1_);
	public final static native boolean Sample_IsGraphicalSampleDataCalculated(long jarg1, Sample jarg1_);
	public final static native long Sample_Next_get(long jarg1, Sample jarg1_);
	public final static native long Sample_OrigOffsetFrames_get(long jarg1, Sample jarg1_);
	public final static native boolean Sample_PCGDataNeedsResize_get(long jarg1, Sample jarg1_);
	public final static native int Sample_PCGFactor_get(long jarg1, Sample jarg1_);
	public final static native int Sample_SampleRate_get(long jarg1, Sample jarg1_);
	public final static native int Sample_Tracks_get(long jarg1, Sample jarg1_);
	/**
	 * getFileName yields a long rather than text, unlike getOnlyFileName below, which returns a
	 * String directly.
	 */
	public final static native long Sample_getFileName(long jarg1, Sample jarg1_);
	public final static native int Sample_getLengthFrames(long jarg1, Sample jarg1_);
	public final static native String Sample_getOnlyFileName(long jarg1, Sample jarg1_);
	public final static native int Sample_getUseCount(long jarg1, Sample jarg1_);
	public final static native double SecondsToBeats(double jarg1);
	/**
	 * The seconds-based conversions differ in result width: frames come back as long, MIDI
	 * timestamps from SecondsToPmTimestamp as int.
	 */
	public final static native long SecondsToFrames(double jarg1);
	public final static native int SecondsToPmTimestamp(double jarg1);
	public final static native void SelectAllTracks(boolean jarg1);
	public final static native void SendAllNotesOff();
	public final static native void SetDiskBufferSize(int jarg1);
	public final static native void SetKey(int jarg1);
	public final static native void SetLargestTrackDuration(double jarg1);
	public final static native void SetLatency(int jarg1);
	public final static native void SetMetronomeLeftChannelOnly(boolean jarg1);
	public final static native void SetMetronomeMode(int jarg1);
	public final static native void SetMetronomeVolume(double jarg1);
	public final static native void SetRecFileType(String jarg1);
	public final static native void SetRecResolution(long jarg1, long jarg2);
	public final static native void SetRecordBufferSizeFrames(int jarg1);
	public final static native void SetRecording(boolean jarg1);
	public final static native void SetSampleBufferSize(int jarg1);
	/**
	 * SetSeconds takes the new time plus two booleans; GetSeconds above reads the current value
	 * back without either flag.
	 */
	public final static native void SetSeconds(double jarg1, boolean jarg2, boolean jarg3);
	public final static native void SetSignatureHigh(int jarg1);
	public final static native void SetSignatureLow(int jarg1);
	public final static native void SetUpDirectories(String jarg1, String jarg2);
	public final static native long SoloParm_SWIGUpcast(long jarg1);
	public final static native void SoloParm_SetValue__SWIG_0(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void SoloParm_SetValue__SWIG_1(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void SoloParm_SetValue__SWIG_3(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3);
	public final static native long SplitDrumTrackCommand_SWIGUpcast(long jarg1);
	public final static native boolean SplitDrumTrackCommand__Execute(long jarg1, SplitDrumTrackCommand jarg1_);
	/**
	 * A static check taking only an int, so it can be asked before a SplitDrumTrackCommand is
	 * constructed.
	 */
	public final static native boolean SplitDrumTrackCommand_canPerformSplit(int jarg1);
	public final static native String SplitDrumTrackCommand_getLog(long jarg1, SplitDrumTrackCommand jarg1_);
	public final static native long SplitMIDIRegionCommand_SWIGUpcast(long jarg1);
	public final static native boolean SplitMIDIRegionCommand__Execute(long jarg1, SplitMIDIRegionCommand jarg1_);
	public final static native String SplitMIDIRegionCommand_getLog(long jarg1, SplitMIDIRegionCommand jarg1_);
	public final static native long SplitMidiChannelsCommand_SWIGUpcast(long jarg1);
	public final static native boolean SplitMidiChannelsCommand__Execute(long jarg1, SplitMidiChannelsCommand jarg1_);
	public final static native String SplitMidiChannelsCommand_getLog(long jarg1, SplitMidiChannelsCommand jarg1_);
	public final static native long SplitPieceCommand_SWIGUpcast(long jarg1);
	public final static native boolean SplitPieceCommand__Execute(long jarg1, SplitPieceCommand jarg1_);
	public final static native String SplitPieceCommand_getLog(long jarg1, SplitPieceCommand jarg1_);
	public final static native long SplitTrackCommand_SWIGUpcast(long jarg1);
	public final static native boolean SplitTrackCommand__Execute(long jarg1, SplitTrackCommand jarg1_);
	public final static native String SplitTrackCommand_getLog(long jarg1, SplitTrackCommand jarg1_);
	/**
	 * StdStringVector moves Java Strings in and out one element at a time through add and get;
	 * size returns a long, as with the other vectors.
	 */
	public final static native void StdStringVector_add(long jarg1, StdStringVector jarg1_, String jarg2);
	public final static native String StdStringVector_get(long jarg1, StdStringVector jarg1_, int jarg2);
	public final static native long StdStringVector_size(long jarg1, StdStringVector jarg1_);
	public final static native long StretchPieceCommand_SWIGUpcast(long jarg1);
	public final static native boolean StretchPieceCommand__Execute(long jarg1, StretchPieceCommand jarg1_);
	public final static native String StretchPieceCommand_getLog(long jarg1, StretchPieceCommand jarg1_);
	/**
	 * get returns a long per int index; a Track proxy built on one can be narrowed with
	 * CastToAudioTrack, CastToMidiTrack or CastToSFTrack above.
	 */
	public final static native long TrackPtrVector_get(long jarg1, TrackPtrVector jarg1_, int jarg2);
	public final static native long TrackPtrVector_size(long jarg1, TrackPtrVector jarg1_);
	public final static native long Track_GetBus(long jarg1, Track jarg1_);
	public final static native double Track_GetEndTime(long jarg1, Track jarg1_);
	public final static native int Track_GetHeight(long jarg1, Track jarg1_);
	public final static native void Track_InitRecLevels(long jarg1, Track jarg1_);
	/**
	 * The recording-level arrays are read as whole float[] values, while the setters below write
	 * one element by int index; for example Track_SetRecPeakValue with index 1 and 0.5f changes
	 * only element 1.
	 */
	public final static native float[] Track_RecLevel_get(long jarg1, Track jarg1_);
	public final static native float[] Track_RecPeakHoldValues_get(long jarg1, Track jarg1_);
	public final static native float[] Track_RecPeakValues_get(long jarg1, Track jarg1_);
	public final static native float[] Track_RecReductionFactor_get(long jarg1, Track jarg1_);
	public final static native void Track_SetHeight(long jarg1, Track jarg1_, int jarg2);
	public final static native void Track_SetRecLevel(long jarg1, Track jarg1_, int jarg2, float jarg3);
	public final static native void Track_SetRecPeakHoldValue(long jarg1, Track jarg1_, int jarg2, float jarg3);
	public final static native void Track_SetRecPeakValue(long jarg1, Track jarg1_, int jarg2, float jarg3);
	public final static native void Track_SetRecReductionFactor(long jarg1, Track jarg1_, int jarg2, float jarg3);
	public final static native int Track_TrackNr_get(long jarg1, Track jarg1_);
	public final static native int Track_getColor(long jarg1, Track jarg1_);
	public final static native int Track_getFreezeID(long jarg1, Track jarg1_);
	public final static native int Track_getType(long jarg1, Track jarg1_);
	/**
	 * Returns a plain Object rather than a proxy or String, so the caller casts it to whatever
	 * type the native side produced.
	 */
	public final static native Object Track_getXMLForTrackFreeze(long jarg1, Track jarg1_);
	public final static native boolean Track_isClipPresentAtOrAfter(long jarg1, Track jarg1_, int jarg2);
	/**
	 * isFrozen returns an int, not a boolean; setFrozen below likewise passes an int first,
	 * followed by an Object and another int.
	 */
	public final static native int Track_isFrozen(long jarg1, Track jarg1_);
	public final static native void Track_setColor(long jarg1, Track jarg1_, int jarg2);
	public final static native void Track_setFrozen(long jarg1, Track jarg1_, int jarg2, Object jarg3, int jarg4);
	/**
	 * Takes twelve positional arguments after the receiver, ending in five consecutive booleans
	 * (jarg9 to jarg13); swapping two of them still compiles, so callers must follow the native
	 * parameter order exactly.
	 */
	public final static native boolean Transport_InitTransport(long jarg1, Transport jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, int jarg6, double jarg7, int jarg8, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, boolean jarg13);
	public final static native void Transport_SetMasterOptions(long jarg1, Transport jarg1_, String jarg2, int jarg3, String jarg4, int jarg5, boolean jarg6, boolean jarg7, boolean jarg8);
	/**
	 * Back-end lifecycle pairs: StartOboe with StopOboe, StartOpenSLES with StopOpenSLES,
	 * StartUSBTransfers with StopUSBTransfers; each start returns a boolean and each stop an int.
	 */
	public final static native boolean Transport_StartOboe(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, boolean jarg4);
	public final static native boolean Transport_StartOpenSLES(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, long jarg4, StdStringVector jarg4_, double jarg5, boolean jarg6, int jarg7, boolean jarg8, boolean jarg9, long jarg10, long jarg11);
	public final static native void Transport_StartPlay(long jarg1, Transport jarg1_, boolean jarg2);
	/**
	 * Thirteen arguments follow the receiver, seven of them consecutive booleans from jarg6 to
	 * jarg12, with the StdStringVector passed as an address plus proxy in third place.
	 */
	public final static native boolean Transport_StartUSBTransfers(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, long jarg4, StdStringVector jarg4_, double jarg5, boolean jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, int jarg13, boolean jarg14);
	public final static native int Transport_StopOboe(long jarg1, Transport jarg1_, boolean jarg2);
	public final static native int Transport_StopOpenSLES(long jarg1, Transport jarg1_, boolean jarg2);
	public final static native void Transport_StopTransport(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3);
	public final static native int Transport_StopUSBTransfers(long jarg1, Transport jarg1_);
	public final static native int Transport_getAudioStreamTimeForMIDI(long jarg1, Transport jarg1_);
	public final static native double Transport_getSecondsBasedOnRecording(long jarg1, Transport jarg1_);
	public final static native boolean Transport_isInternalCounterRunning(long jarg1, Transport jarg1_);
	public final static native boolean Transport_isMonitoringOnly(long jarg1, Transport jarg1_, boolean jarg2);
	public final static native boolean Transport_isOboeIdling(long jarg1, Transport jarg1_);
	public final static native boolean Transport_isPlaying(long jarg1, Transport jarg1_);
	public final static native boolean Transport_isRecording(long jarg1, Transport jarg1_);
	public final static native boolean Transport_isRecordingToStorage(long jarg1, Transport jarg1_);
	public final static native boolean Transport_prepareOboe(long jarg1, Transport jarg1_, boolean jarg2, int jarg3, double jarg4, boolean jarg5, long jarg6, int jarg7, int jarg8);
	public final static native void Transport_setPlayingAndMonitoring(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3);
	public final static native void Transport_setSetSecondsOwnerByPlayRec(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3);
	public final static native void Transport_setTimeLineDisplay(long jarg1, Transport jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_);
	public final static native void Transport_startMidiRemoteControl(long jarg1, Transport jarg1_);
	public final static native long TrimMIDIRegionCommand_SWIGUpcast(long jarg1);
	public final static native boolean TrimMIDIRegionCommand__Execute(long jarg1, TrimMIDIRegionCommand jarg1_);
	public final static native String TrimMIDIRegionCommand_getLog(long jarg1, TrimMIDIRegionCommand jarg1_);
	/**
	 * Static: takes a SamplePiece pair plus two ints and a boolean, so it is called without a
	 * TrimPieceCommand object.
	 */
	public final static native void TrimPieceCommand_DoTrim(long jarg1, SamplePiece jarg1_, int jarg2, int jarg3, boolean jarg4);
	public final static native long TrimPieceCommand_SWIGUpcast(long jarg1);
	public final static native boolean TrimPieceCommand__Execute(long jarg1, TrimPieceCommand jarg1_);
	public final static native String TrimPieceCommand_getLog(long jarg1, TrimPieceCommand jarg1_);
	public final static native boolean TryToLoadSample2(String jarg1, long jarg2, boolean jarg3);
	public final static native void USBAudioManager_doThreadMagic(long jarg1, USBAudioManager jarg1_, int jarg2);
	public final static native long USBAudioManager_getCurrentAudioDeviceAsAudioDevice(long jarg1, USBAudioManager jarg1_);
	public final static native boolean USBAudioManager_isAudioDevicePresent(long jarg1, USBAudioManager jarg1_);
	public final static native boolean USBAudioManager_isMidiDevicePresent(long jarg1, USBAudioManager jarg1_);
	public final static native boolean USBAudioManager_isMidiOutputDevicePresent(long jarg1, USBAudioManager jarg1_);
	public final static native boolean USBAudioManager_isUltraLowLatency(long jarg1, USBAudioManager jarg1_);
	public final static native void USBAudioManager_setFirmwareDirectory(long jarg1, USBAudioManager jarg1_, String jarg2);
	public final static native long USBSelectorUnitVector_get(long jarg1, USBSelectorUnitVector jarg1_, int jarg2);
	public final static native long USBSelectorUnitVector_size(long jarg1, USBSelectorUnitVector jarg1_);
	/**
	 * A selector unit is addressed by int: getNumberOfInputs gives a count, getInputNr maps an int
	 * to an int, and selectInput takes an int.
	 */
	public final static native int USBSelectorUnit_getInputNr(long jarg1, USBSelectorUnit jarg1_, int jarg2);
	public final static native int USBSelectorUnit_getNumberOfInputs(long jarg1, USBSelectorUnit jarg1_);
	public final static native void USBSelectorUnit_selectInput(long jarg1, USBSelectorUnit jarg1_, int jarg2);
	public final static native void UpdatePeaks(boolean jarg1);
	public final static native long VIPresetVector_get(long jarg1, VIPresetVector jarg1_, int jarg2);
	public final static native long VIPresetVector_size(long jarg1, VIPresetVector jarg1_);
	public final static native String VIPreset_m_presetName_get(long jarg1, VIPreset jarg1_);
	public final static native int VIPreset_m_presetNr_get(long jarg1, VIPreset jarg1_);
	public final static native boolean VirtualInstrumentManager_assignDefaultInstrumentToSFBus(long jarg1, VirtualInstrumentManager jarg1_, int jarg2, boolean jarg3, long jarg4, SFBus jarg4_);
	/**
	 * Overload pair for assigning to an SFBus: __SWIG_0 takes a VIPreset object, __SWIG_1 a String
	 * with two ints; both report a boolean.
	 */
	public final static native boolean VirtualInstrumentManager_assignPresetToSFBus__SWIG_0(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, VIPreset jarg2_, long jarg3, SFBus jarg3_);
	public final static native boolean VirtualInstrumentManager_assignPresetToSFBus__SWIG_1(long jarg1, VirtualInstrumentManager jarg1_, String jarg2, int jarg3, int jarg4, long jarg5, SFBus jarg5_);
	public final static native String VirtualInstrumentManager_getA(long jarg1, VirtualInstrumentManager jarg1_);
	public final static native String VirtualInstrumentManager_getB(long jarg1, VirtualInstrumentManager jarg1_);
	/**
	 * getBankNrsForSoundFont takes a file-name String, and getPresetsForSoundFontBank below takes
	 * that String plus an int; both return long addresses.
	 */
	public final static native long VirtualInstrumentManager_getBankNrsForSoundFont(long jarg1, VirtualInstrumentManager jarg1_, String jarg2);
	public final static native long VirtualInstrumentManager_getPresetsForSoundFontBank(long jarg1, VirtualInstrumentManager jarg1_, String jarg2, int jarg3);
	public final static native void VirtualInstrumentManager_setDefaultSoundFontFileName(long jarg1, VirtualInstrumentManager jarg1_, String jarg2);
	public final static native int VirtualInstrument_getBankNr(long jarg1, VirtualInstrument jarg1_);
	public final static native String VirtualInstrument_getInstrumentFileName(long jarg1, VirtualInstrument jarg1_);
	public final static native long VirtualInstrument_getParms(long jarg1, VirtualInstrument jarg1_);
	public final static native String VirtualInstrument_getPresetName(long jarg1, VirtualInstrument jarg1_);
	public final static native int VirtualInstrument_getPresetNr(long jarg1, VirtualInstrument jarg1_);
	public final static native long VolumeParm_SWIGUpcast(long jarg1);
	public final static native void VolumeParm_SetValue__SWIG_0(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void VolumeParm_SetValue__SWIG_1(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void VolumeParm_SetValue__SWIG_3(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3);
	public final static native void a_b(long jarg1, CallbackHandle jarg1_, int jarg2, String jarg3, String jarg4);
	public final static native void a_c(long jarg1, CallbackHandle jarg1_, Object jarg2);
	public final static native void a_d(long jarg1, CallbackHandle jarg1_);
	public final static native boolean convertMp3ToWav(String jarg1, String jarg2);
	public final static native boolean convertTo16bitWav(String jarg1, String jarg2);
	public final static native long createAndroidMidiDevice(boolean jarg1, String jarg2, Object jarg3);
	public final static native double dBToLinear(double jarg1);
	public final static native int dBToPixel(int jarg1, double jarg2);
	public final static native void deleteMIDIEvent(long jarg1, MIDIEvent jarg1_);
	/**
	 * Destructor entry: frees the C++ object at jarg1 and takes no proxy. After the call the
	 * address is dangling, so passing it to any native method here reads freed memory; each
	 * address may go through a delete_* entry at most once.
	 */
	public final static native void delete_AEMAudioDevice(long jarg1);
	public final static native void delete_AddAutomationEventCommand(long jarg1);
	public final static native void delete_AddMIDIEventCommand(long jarg1);
	public final static native void delete_AddMIDIEventsCommand(long jarg1);
	public final static native void delete_AddMIDIRegionCommand(long jarg1);
	public final static native void delete_AddTrackCommand(long jarg1);
	public final static native void delete_AndroidMidiDevice(long jarg1);
	public final static native void delete_ArmParm(long jarg1);
	public final static native void delete_AudioBus(long jarg1);
	public final static native void delete_AudioBusVector(long jarg1);
	public final static native void delete_AudioChannel(long jarg1);
	public final static native void delete_AudioChannelVector(long jarg1);
	public final static native void delete_AudioDevice(long jarg1);
	public final static native void delete_AudioDeviceManager(long jarg1);
	public final static native void delete_AudioMode(long jarg1);
	public final static native void delete_AudioTrack(long jarg1);
	public final static native void delete_Automation(long jarg1);
	public final static native void delete_AutomationEntry(long jarg1);
	public final static native void delete_Bus(long jarg1);
	public final static native void delete_BusVector(long jarg1);
	public final static native void delete_ChangeDrumPatternSoundsCommand(long jarg1);
	public final static native void delete_ChangeMIDIEventsCommand(long jarg1);
	public final static native void delete_ClearAutomationEventsCommand(long jarg1);
	public final static native void delete_Clip(long jarg1);
	public final static native void delete_ClipVector(long jarg1);
	public final static native void delete_Command(long jarg1);
	public final static native void delete_CommandHistory(long jarg1);
	public final static native void delete_CompositeCommand(long jarg1);
	public final static native void delete_CrossFadeCommand(long jarg1);
	public final static native void delete_CutCommand(long jarg1);
	public final static native void delete_DeleteAutomationEventCommand(long jarg1);
	public final static native void delete_DeleteMIDIEventCommand(long jarg1);
	public final static native void delete_DeleteMIDIEventsCommand(long jarg1);
	public final static native void delete_DeleteMIDIRegionCommand(long jarg1);
	public final static native void delete_DeleteTrackCommand(long jarg1);
	public final static native void delete_DoubleVector(long jarg1);
	public final static native void delete_DuplicateTrackCommand(long jarg1);
	public final static native void delete_DynamicCompositeCommand(long jarg1);
	public final static native void delete_ESDFileName(long jarg1);
	public final static native void delete_EqParm(long jarg1);
	public final static native void delete_EqParmVector(long jarg1);
	public final static native void delete_FloatVector(long jarg1);
	public final static native void delete_FxSend(long jarg1);
	public final static native void delete_FxSendVector(long jarg1);
	public final static native void delete_FxSendVolumeParm(long jarg1);
	/**
	 * delete_GlobalSession frees a session by address, while GlobalSession_deleteInstance above
	 * takes no address at all.
	 */
	public final static native void delete_GlobalSession(long jarg1);
	public final static native void delete_IChangedListener(long jarg1);
	public final static native void delete_IVolumeController(long jarg1);
	public final static native void delete_IVolumeControllerVector(long jarg1);
	public final static native void delete_ImportMIDIFileCommand(long jarg1);
	public final static native void delete_Insert(long jarg1);
	public final static native void delete_InsertSlot(long jarg1);
	public final static native void delete_IntVector(long jarg1);
	public final static native void delete_LoadSampleAndPlacePieceCommand(long jarg1);
	public final static native void delete_LoadSampleCommand(long jarg1);
	public final static native void delete_LongVector(long jarg1);
	public final static native void delete_MIDIDeviceVector(long jarg1);
	public final static native void delete_MIDIEvent(long jarg1);
	public final static native void delete_MIDIEventMap(long jarg1);
	public final static native void delete_MIDIEventPtrVector(long jarg1);
	public final static native void delete_MarkerEntry(long jarg1);
	public final static native void delete_MarkerEntryVector(long jarg1);
	public final static native void delete_Markers(long jarg1);
	public final static native void delete_MergeAllMIDIRegionsCommand(long jarg1);
	public final static native void delete_MergeMIDIRegionsCommand(long jarg1);
	public final static native void delete_MidiBus(long jarg1);
	public final static native void delete_MidiDevice(long jarg1);
	public final static native void delete_MidiExport(long jarg1);
	public final static native void delete_MidiImport(long jarg1);
	public final static native void delete_MidiMuteParm(long jarg1);
	public final static native void delete_MidiPanningParm(long jarg1);
	public final static native void delete_MidiRegion(long jarg1);
	public final static native void delete_MidiRegionVector(long jarg1);
	public final static native void delete_MidiTrack(long jarg1);
	public final static native void delete_MidiVolumeParm(long jarg1);
	public final static native void delete_MoveAutomationEventCommand(long jarg1);
	public final static native void delete_MoveMIDIEventsCommand(long jarg1);
	public final static native void delete_MoveMIDIEventsDifferentOffsetsCommand(long jarg1);
	public final static native void delete_MoveMIDIRegionCommand(long jarg1);
	public final static native void delete_MovePieceCommand(long jarg1);
	public final static native void delete_MoveTrackCommand(long jarg1);
	public final static native void delete_MultiCutCommand(long jarg1);
	public final static native void delete_PanningParm(long jarg1);
	public final static native void delete_Parm(long jarg1);
	public final static native void delete_ParmVector(long jarg1);
	public final static native void delete_PasteCommand(long jarg1);
	public final static native void delete_PmEvent(long jarg1);
	public final static native void delete_PostMIDIRecordCommand(long jarg1);
	public final static native void delete_PostRecordCommand(long jarg1);
	public final static native void delete_Preset(long jarg1);
	public final static native void delete_Project(long jarg1);
	public final static native void delete_RTActionVector(long jarg1);
	public final static native void delete_RealCompositeCommand(long jarg1);
	public final static native void delete_RelocateClipsCommand(long jarg1);
	public final static native void delete_RemoteControlSetup(long jarg1);
	public final static native void delete_RemoteControlSetup_RTAction(long jarg1);
	public final static native void delete_RemovePieceCommand(long jarg1);
	public final static native void delete_RepeatMIDIRegionCommand(long jarg1);
	public final static native void delete_RepeatPieceCommand(long jarg1);
	public final static native void delete_SFBus(long jarg1);
	public final static native void delete_SFTrack(long jarg1);
	public final static native void delete_Sample(long jarg1);
	public final static native void delete_SamplePiece(long jarg1);
	public final static native void delete_SampleVector(long jarg1);
	public final static native void delete_SoloParm(long jarg1);
	public final static native void delete_SplitDrumTrackCommand(long jarg1);
	public final static native void delete_SplitMIDIRegionCommand(long jarg1);
	public final static native void delete_SplitMidiChannelsCommand(long jarg1);
	public final static native void delete_SplitPieceCommand(long jarg1);
	public final static native void delete_SplitTrackCommand(long jarg1);
	public final static native void delete_StdStringVector(long jarg1);
	public final static native void delete_StretchPieceCommand(long jarg1);
	public final static native void delete_TimeLineDisplayWrapper(long jarg1);
	public final static native void delete_Track(long jarg1);
	public final static native void delete_TrackPtrVector(long jarg1);
	public final static native void delete_Transport(long jarg1);
	public final static native void delete_TrimMIDIRegionCommand(long jarg1);
	public final static native void delete_TrimPieceCommand(long jarg1);
	public final static native void delete_USBAudioManager(long jarg1);
	public final static native void delete_USBSelectorUnit(long jarg1);
	public final static native void delete_USBSelectorUnitVector(long jarg1);
	public final static native void delete_VIPreset(long jarg1);
	public final static native void delete_VIPresetVector(long jarg1);
	public final static native void delete_VirtualInstrument(long jarg1);
	public final static native void delete_VirtualInstrumentManager(long jarg1);
	public final static native void delete_VolumeParm(long jarg1);
	public final static native void delete_a(long jarg1);
	public final static native void delete_eXtreamInsert(long jarg1);
	public final static native void delete_eXtreamParm(long jarg1);
	/**
	 * Returns a long rather than a String for the plug-in file name, whereas getFxButtonName and
	 * getUIClassName below return text directly.
	 */
	public final static native long eXtreamInsert_GetPlugInFileName(long jarg1, eXtreamInsert jarg1_);
	public final static native long eXtreamInsert_SWIGUpcast(long jarg1);
	public final static native String eXtreamInsert_getFxButtonName(long jarg1, eXtreamInsert jarg1_);
	/**
	 * Static: takes only a String, so it needs no eXtreamInsert object.
	 */
	public final static native String eXtreamInsert_getFxName(String jarg1);
	public final static native String eXtreamInsert_getPC(long jarg1, eXtreamInsert jarg1_);
	public final static native String eXtreamInsert_getUIClassName(long jarg1, eXtreamInsert jarg1_);
	public final static native boolean eXtreamInsert_isReadable(long jarg1, eXtreamInsert jarg1_, String jarg2);
	public final static native double eXtreamParm_GetValue(long jarg1, eXtreamParm jarg1_);
	public final static native long eXtreamParm_SWIGUpcast(long jarg1);
	/**
	 * An eXtreamParm exposes the insert it refers to as a long address and its parameter number as
	 * an int.
	 */
	public final static native long eXtreamParm_m_eXtreamInsert_get(long jarg1, eXtreamParm jarg1_);
	public final static native int eXtreamParm_m_parmNr_get(long jarg1, eXtreamParm jarg1_);
	public final static native int functionOfFeature(short jarg1);
	/**
	 * Diagnostic getters: getAllErrorLogs, getIterationTraceText and getStackTraceText return
	 * Strings, while getStackTrace returns an int.
	 */
	public final static native String getAllErrorLogs();
	public final static native long getAllSelectorUnits();
	public final static native long getAllVolumeControllers();
	public final static native long getBroadcastOffset(String jarg1);
	public final static native long getCurrentProject();
	/**
	 * The figure comes back as a long, so values above Integer.MAX_VALUE (2147483647) are not
	 * truncated.
	 */
	public final static native long getFreeMemory();
	public final static native String getIterationTraceText();
	public final static native int getSampleRateOfFile(String jarg1);
	public final static native int getStackTrace();
	public final static native String getStackTraceText();
	/**
	 * A process-wide flag with no object involved: setSystemInitialized near the end of this table
	 * writes it and this reads it back.
	 */
	public final static native boolean getSystemInitialized();
	public final static native long getTracks();
	/**
	 * newMIDIEvent overloads: __SWIG_0 from two PmEvents, __SWIG_1 from two doubles and three
	 * ints, __SWIG_2 from one PmEvent, __SWIG_3 from an existing MIDIEvent; each returns a long
	 * address.
	 */
	public final static native long newMIDIEvent__SWIG_0(long jarg1, PmEvent jarg1_, long jarg2, PmEvent jarg2_);
	public final static native long newMIDIEvent__SWIG_1(double jarg1, double jarg2, int jarg3, int jarg4, int jarg5);
	public final static native long newMIDIEvent__SWIG_2(long jarg1, PmEvent jarg1_);
	public final static native long newMIDIEvent__SWIG_3(long jarg1, MIDIEvent jarg1_);
	/**
	 * Command constructors return the new object's address; most take a TimeLineDisplayWrapper
	 * first and end with a boolean.
	 */
	public final static native long new_AddAutomationEventCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, Parm jarg3_, double jarg4, double jarg5, boolean jarg6);
	public final static native long new_AddMIDIEventCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEvent jarg2_, int jarg3, int jarg4, boolean jarg5);
	public final static native long new_AddMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventPtrVector jarg2_, int jarg3, int jarg4, boolean jarg5);
	public final static native long new_AddMIDIRegionCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, double jarg3, double jarg4, boolean jarg5);
	public final static native long new_AddMIDIRegionCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, MidiRegion jarg3_, long jarg4, boolean jarg5);
	public final static native long new_AddTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, boolean jarg4);
	/**
	 * Default vector constructors take no arguments and return the address of an empty native
	 * vector, filled afterwards through the matching add where one is declared.
	 */
	public final static native long new_AudioBusVector__SWIG_0();
	public final static native long new_AudioChannelVector__SWIG_0();
	public final static native long new_BusVector__SWIG_0();
	public final static native long new_ChangeDrumPatternSoundsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, IntVector jarg3_, long jarg4, IntVector jarg4_, boolean jarg5);
	public final static native long new_ChangeMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventMap jarg2_, int jarg3, int jarg4, boolean jarg5);
	public final static native long new_ClearAutomationEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, Parm jarg3_, boolean jarg4);
	public final static native long new_ClipVector__SWIG_0();
	/**
	 * Constructs a base Command; a Java subclass connects itself with Command_director_connect so
	 * native virtual calls reach its overrides through the SwigDirector_Command_* hooks.
	 */
	public final static native long new_Command(long jarg1, TimeLineDisplayWrapper jarg1_, String jarg2, boolean jarg3);
	public final static native long new_CommandHistory();
	public final static native long new_CrossFadeCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, long jarg6, SamplePiece jarg6_, boolean jarg7);
	public final static native long new_CutCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, double jarg4, double jarg5, int jarg6, int jarg7, boolean jarg8, boolean jarg9, boolean jarg10);
	public final static native long new_DeleteAutomationEventCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, Parm jarg3_, long jarg4, AutomationEntry jarg4_, boolean jarg5);
	public final static native long new_DeleteMIDIEventCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEvent jarg2_, int jarg3, int jarg4, boolean jarg5);
	public final static native long new_DeleteMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventPtrVector jarg2_, int jarg3, int jarg4, boolean jarg5);
	public final static native long new_DeleteMIDIRegionCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, MidiRegion jarg3_, long jarg4, boolean jarg5);
	public final static native long new_DeleteTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3);
	public final static native long new_DoubleVector__SWIG_0();
	public final static native long new_DuplicateTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3);
	public final static native long new_DynamicCompositeCommand(long jarg1, TimeLineDisplayWrapper jarg1_, String jarg2, boolean jarg3);
	public final static native long new_ESDFileName__SWIG_0(String jarg1);
	public final static native long new_ESDFileName__SWIG_1();
	public final static native long new_EqParmVector__SWIG_0();
	public final static native long new_FloatVector__SWIG_0();
	public final static native long new_FxSendVector__SWIG_0();
	/**
	 * Takes no arguments; the returned address is the kind IChangedListener_director_connect links
	 * to a Java listener so native change notifications can reach it.
	 */
	public final static native long new_IChangedListener();
	public final static native long new_IVolumeControllerVector__SWIG_0();
	public final static native long new_ImportMIDIFileCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, long jarg4, MidiRegionVector jarg4_, boolean jarg5);
	public final static native long new_IntVector__SWIG_0();
	public final static native long new_LoadSampleAndPlacePieceCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg1_, String jarg2, int jarg3, int jarg4, boolean jarg5, int jarg6, int jarg7);
	public final static native long new_LoadSampleCommand(long jarg1, TimeLineDisplayWrapper jarg1_, String jarg2, boolean jarg3);
	public final static native long new_LongVector__SWIG_0();
	public final static native long new_MIDIDeviceVector__SWIG_0();
	public final static native long new_MIDIEventMap__SWIG_0();
	public final static native long new_MIDIEventPtrVector__SWIG_0();
	public final static native long new_MarkerEntryVector__SWIG_0();
	public final static native long new_MergeAllMIDIRegionsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3);
	public final static native long new_MergeMIDIRegionsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, int jarg4, boolean jarg5);
	public final static native long new_MidiExport();
	public final static native long new_MidiImport();
	public final static native long new_MidiRegionVector__SWIG_0();
	public final static native long new_MoveAutomationEventCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, long jarg3, Parm jarg3_, long jarg4, AutomationEntry jarg4_, double jarg5, double jarg6, double jarg7, double jarg8, boolean jarg9);
	public final static native long new_MoveMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventPtrVector jarg2_, double jarg3, int jarg4, int jarg5, boolean jarg6);
	public final static native long new_MoveMIDIEventsDifferentOffsetsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MIDIEventPtrVector jarg2_, long jarg3, DoubleVector jarg3_, int jarg4, int jarg5, boolean jarg6);
	public final static native long new_MoveMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, double jarg4, double jarg5, boolean jarg6);
	public final static native long new_MovePieceCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, boolean jarg4);
	public final static native long new_MoveTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, boolean jarg4);
	public final static native long new_MultiCutCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, ClipVector jarg2_, long jarg3, IntVector jarg3_, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native long new_ParmVector__SWIG_0();
	public final static native long new_PasteCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, int jarg3, double jarg4, int jarg5, boolean jarg6, boolean jarg7);
	/**
	 * Returns a new PmEvent's address; its fields are written through PmEvent_message_set and
	 * PmEvent_timestamp_set.
	 */
	public final static native long new_PmEvent();
	public final static native long new_PostMIDIRecordCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3, boolean jarg4, double jarg5, double jarg6, boolean jarg7);
	public final static native long new_PostRecordCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3, boolean jarg4, int jarg5, int jarg6, int jarg7, boolean jarg8);
	public final static native long new_RTActionVector__SWIG_0();
	public final static native long new_RealCompositeCommand(long jarg1, TimeLineDisplayWrapper jarg1_, String jarg2, boolean jarg3);
	public final static native long new_RelocateClipsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, ClipVector jarg2_, long jarg3, IntVector jarg3_, int jarg4, double jarg5, int jarg6, boolean jarg7);
	public final static native long new_RemovePieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, boolean jarg3);
	public final static native long new_RepeatMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, MidiRegion jarg2_, int jarg3, int jarg4, int jarg5, boolean jarg6, int jarg7, boolean jarg8);
	public final static native long new_RepeatPieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, int jarg4, boolean jarg5, int jarg6, boolean jarg7);
	public final static native long new_SampleVector__SWIG_0();
	public final static native long new_SplitDrumTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3);
	public final static native long new_SplitMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, double jarg3, boolean jarg4);
	public final static native long new_SplitMidiChannelsCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3);
	public final static native long new_SplitPieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, boolean jarg4);
	public final static native long new_SplitTrackCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, boolean jarg3);
	public final static native long new_StdStringVector__SWIG_0();
	public final static native long new_StretchPieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, int jarg4, boolean jarg5, boolean jarg6);
	/**
	 * Built from three plain Java Objects, so nothing in the signature fixes their types; the
	 * returned address is what the command constructors above take as their first argument.
	 */
	public final static native long new_TimeLineDisplayWrapper(Object jarg1, Object jarg2, Object jarg3);
	public final static native long new_TrackPtrVector__SWIG_0();
	public final static native long new_TrimMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, double jarg6, boolean jarg7);
	public final static native long new_TrimPieceCommand(long jarg1, TimeLineDisplayWrapper jarg1_, long jarg2, SamplePiece jarg2_, int jarg3, boolean jarg4, boolean jarg5);
	public final static native long new_USBSelectorUnitVector__SWIG_0();
	public final static native long new_VIPresetVector__SWIG_0();
	public final static native long new_a(Object jarg1, String jarg2, String jarg3, Object jarg4, byte[] jarg5, long jarg6, Object jarg7, Object jarg8, int jarg9);
	public final static native void querySampleRate(Object jarg1, Object jarg2, boolean[] jarg3, boolean[] jarg4);
	public final static native int querySampleRates(int jarg1);
	public final static native void removeAndroidMIDIDevice(String jarg1);
	/**
	 * A static allocator returning a region UID as a long with no region or track needed;
	 * MidiRegion_getUID reads a region's UID in the same long form.
	 */
	public final static native long reserveMIDIRegionUID();
	public final static native boolean selectUSBInput__SWIG_0(long jarg1, AudioMode jarg1_);
	public final static native boolean selectUSBOutput__SWIG_0(long jarg1, AudioMode jarg1_);
	/**
	 * Logging is configured through free functions: setLogFileName takes two Strings and
	 * setLogMethod an int.
	 */
	public final static native void setLogFileName(String jarg1, String jarg2);
	public final static native void setLogMethod(int jarg1);
	public final static native void setPackageName(String jarg1);
	public final static native void setSystemInitialized(boolean jarg1);
	/**
	 * The one private member: called from the static initializer at the top of the class, not by
	 * other callers, and it performs the native-side setup that the SwigDirector_* callbacks rely
	 * on.
	 */
	private final static native void swig_module_init();
	public final static native void updateMidiPorts(boolean jarg1);
}

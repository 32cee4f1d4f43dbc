/*
 * Java handle to a native project. Each method forwards to a CoreJNI entry with the stored pointer
 * and the wrapper, covering name and notes, tracks and clipboard, samples, buses, grid and
 * snapping, tempo and count-in, freezing and stem export. A pointer result becomes a new wrapper,
 * or null when it is zero, so callers must check for null. Vector results are always wrapped, with
 * no zero check. delete is private and runs only from finalize; it frees the native project only
 * when swigCMemOwn is true, which the constructor does not set.
 */
package com.talridex.aenative;

public final class Project {
  protected transient boolean swigCMemOwn = false;
  /**
   * Zero after delete, after which any call passes zero to the native side.
   */
  private transient long swigCPtr;

  public Project(long cPtr)  {
    swigCPtr = cPtr;
  }

  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing the flag before the native delete frees the project at most once, even if
        // delete runs again.
        swigCMemOwn = false;
        CoreJNI.delete_Project(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public final void allocateCache()  {
    CoreJNI.Project_allocateCache(swigCPtr, this);
  }

  public final void rethinkGraphicsFiles(Object timeLineInstance)  {
    // timeLineInstance crosses as a plain Object, with no pointer conversion.
    CoreJNI.Project_rethinkGraphicsFiles(swigCPtr, this, timeLineInstance);
  }

  public final void setProjectName(String newName)  {
    CoreJNI.Project_setProjectName(swigCPtr, this, newName);
  }

  public final String getProjectName()  {
    return CoreJNI.Project_getProjectName(swigCPtr, this);
  }

  public final String getFileName()  {
    return CoreJNI.Project_getFileName(swigCPtr, this);
  }

  public final TrackPtrVector getTracks()  {
    // Passes false as the vector wrapper's second argument, as getClipboardTracks and
    // getMasterBusList do, whereas getTrackBusList passes true.
    return new TrackPtrVector(CoreJNI.Project_getTracks(swigCPtr, this), false);
  }

  public final TrackPtrVector getClipboardTracks()  {
    return new TrackPtrVector(CoreJNI.Project_getClipboardTracks(swigCPtr, this), false);
  }

  public final void clearClipboard()  {
    // Adds a fixed true argument; the Java name also differs in case from the native entry, as
    // with the other clipboard methods.
    CoreJNI.Project_clearClipBoard(swigCPtr, this, true);
  }

  public final int getClipboardLengthFrames()  {
    return CoreJNI.Project_getClipBoardLengthFrames(swigCPtr, this);
  }

  public final double getClipboardLengthBeats()  {
    return CoreJNI.Project_getClipBoardLengthBeats(swigCPtr, this);
  }

  public final void setClipboardLength(int clipboardSizeFrames, double clipboardSizeBeats)  {
    CoreJNI.Project_setClipBoardLength(swigCPtr, this, clipboardSizeFrames, clipboardSizeBeats);
  }

  public final void copySelectedMidiEventsToClipboard(MIDIEventPtrVector events, double startBeat, TrackType tt)  {
    // tt is turned into its integer value first, so a null tt throws NullPointerException before
    // any native call.
    CoreJNI.Project_copySelectedMIDIEventsToClipboard(swigCPtr, this, MIDIEventPtrVector.getCPtr(events), events, startBeat, tt.getValue());
  }

  public final Sample getFirstSample()  {
    long cPtr = CoreJNI.Project_GetFirstSample(swigCPtr, this);
    return (cPtr == 0) ? null : new Sample(cPtr);
  }

  public final Sample getLastSample()  {
    long cPtr = CoreJNI.Project_GetLastSample(swigCPtr, this);
    return (cPtr == 0) ? null : new Sample(cPtr);
  }

  public final Sample findSampleByName(String name)  {
    long cPtr = CoreJNI.Project_FindSampleByName(swigCPtr, this, name);
    return (cPtr == 0) ? null : new Sample(cPtr);
  }

  public final void removeSampleFromList(Sample s)  {
    CoreJNI.Project_RemoveSampleFromList(swigCPtr, this, Sample.getCPtr(s), s);
  }

  public final void removeSampleByFileName(String fileName)  {
    CoreJNI.Project_RemoveSampleByFileName(swigCPtr, this, fileName);
  }

  public final SampleVector getUnusedSamples()  {
    // Unlike the track and bus lists, the sample vector is wrapped with the one-argument
    // constructor.
    return new SampleVector(CoreJNI.Project_GetUnusedSamples(swigCPtr, this));
  }

  public final void setNewDirectoryForSamples(String oldDirectory, String newDirectory)  {
    CoreJNI.Project_SetNewDirectoryForSamples(swigCPtr, this, oldDirectory, newDirectory);
  }

  public final AudioBusVector getMasterBusList()  {
    return new AudioBusVector(CoreJNI.Project_getMasterBusList(swigCPtr, this), false);
  }

  public final AudioBus createNewAudioBus(boolean addToPlugInChain)  {
    // addToPlugInChain passes through unchanged; a zero pointer from the native side gives null.
    long cPtr = CoreJNI.Project_createNewAudioBus(swigCPtr, this, addToPlugInChain);
    return (cPtr == 0) ? null : new AudioBus(cPtr);
  }

  public final void deleteAudioBus(long bus)  {
    // Takes the bus as a raw native address rather than an AudioBus wrapper, so the caller must
    // supply the pointer itself.
    CoreJNI.Project_deleteAudioBus(swigCPtr, this, bus);
  }

  public final AudioBus getMasterBus()  {
    long cPtr = CoreJNI.Project_getMasterBus(swigCPtr, this);
    return (cPtr == 0) ? null : new AudioBus(cPtr);
  }

  public final void setSoloRealTime(boolean on, Bus ehb)  {
    CoreJNI.Project_setSoloRealTime(swigCPtr, this, on, Bus.getCPtr(ehb), ehb);
  }

  public final Markers getMarkers()  {
    long cPtr = CoreJNI.Project_getMarkers(swigCPtr, this);
    return (cPtr == 0) ? null : new Markers(cPtr);
  }

  public final BusVector getTrackBusList()  {
    return new BusVector(CoreJNI.Project_getTrackBusList(swigCPtr, this), true);
  }

  public final void setGridOption(GridOption gridOption)  {
    // The enum crosses as its integer value, so a null gridOption throws NullPointerException;
    // getGridOption maps the returned integer back through GridOption.fromValue.
    CoreJNI.Project_setGridOption(swigCPtr, this, gridOption.getValue());
  }

  public final GridOption getGridOption()  {
    return GridOption.fromValue(CoreJNI.Project_getGridOption(swigCPtr, this));
  }

  public final void setPianoRollGridOption(GridOption gridOption)  {
    // Same conversion as setGridOption, for the piano roll setting.
    CoreJNI.Project_setPianoRollGridOption(swigCPtr, this, gridOption.getValue());
  }

  public final GridOption getPianoRollGridOption()  {
    return GridOption.fromValue(CoreJNI.Project_getPianoRollGridOption(swigCPtr, this));
  }

  public final void setDecodeQuality(IntVector quality)  {
    // The quality list crosses as the pointer from IntVector.getCPtr.
    CoreJNI.Project_setDecodeQuality(swigCPtr, this, IntVector.getCPtr(quality), quality);
  }

  public final void setGridSize(int gridSize)  {
    CoreJNI.Project_setGridSize(swigCPtr, this, gridSize);
  }

  public final int getGridSize()  {
    return CoreJNI.Project_getGridSize(swigCPtr, this);
  }

  public final void setPianoRollGridSize(int gridSize)  {
    CoreJNI.Project_setPianoRollGridSize(swigCPtr, this, gridSize);
  }

  public final int getPianoRollGridSize()  {
    return CoreJNI.Project_getPianoRollGridSize(swigCPtr, this);
  }

  public final double getPianoRollGridSizeInSeconds()  {
    return CoreJNI.Project_getPianoRollGridSizeInSeconds(swigCPtr, this);
  }

  public final int snapToGrid(int framePos, int stateOfShiftKey, Clip clipForSnap)  {
    // The clip pointer comes from Clip.getCPointer; the two integers go through unchanged.
    return CoreJNI.Project_snapToGrid(swigCPtr, this, framePos, stateOfShiftKey, Clip.getCPointer(clipForSnap), clipForSnap);
  }

  public final double snapToGridSeconds(double pos, int direction)  {
    return CoreJNI.Project_snapToGridSeconds(swigCPtr, this, pos, direction);
  }

  public final double snapToPianoRollGridSeconds(double pos)  {
    return CoreJNI.Project_snapToPianoRollGridSeconds(swigCPtr, this, pos);
  }

  public final void setDynamicPianoRollGridSeconds(double dynPianoRollGridSeconds)  {
    CoreJNI.Project_setDynamicPianoRollGridSeconds(swigCPtr, this, dynPianoRollGridSeconds);
  }

  public final void setExtraSnapToGridValues(LongVector values)  {
    CoreJNI.Project_setExtraSnapToGridValues(swigCPtr, this, LongVector.getCPtr(values), values);
  }

  public final void handleTempoChange(double newTempo)  {
    CoreJNI.Project_handleTempoChange(swigCPtr, this, newTempo);
  }

  public final void prepareSinkForExportStem(int stemIdx)  {
    CoreJNI.Project_prepareSinkForExportStem(swigCPtr, this, stemIdx);
  }

  public final void restoreSinkForExportStem(int stemIdx)  {
    CoreJNI.Project_restoreSinkForExportStem(swigCPtr, this, stemIdx);
  }

  public final double getTempo()  {
    return CoreJNI.Project_getTempo(swigCPtr, this);
  }

  public final void setTempo(double tempo)  {
    CoreJNI.Project_setTempo(swigCPtr, this, tempo);
  }

  public final double getPreRoll()  {
    return CoreJNI.Project_getPreRoll(swigCPtr, this);
  }

  public final void setPreRoll(double preRoll)  {
    CoreJNI.Project_setPreRoll(swigCPtr, this, preRoll);
  }

  public final Transport getTransport()  {
    long cPtr = CoreJNI.Project_getTransport(swigCPtr, this);
    return (cPtr == 0) ? null : new Transport(cPtr);
  }

  public final double getSecondsPerGridLine(int pos, int[] action)  {
    // The action array is handed to the native call as a Java int array, together with pos.
    return CoreJNI.Project_getSecondsPerGridLine(swigCPtr, this, pos, action);
  }

  public final AudioTrack addAudioTrack()  {
    long cPtr = CoreJNI.Project_addAudioTrack(swigCPtr, this);
    return (cPtr == 0) ? null : new AudioTrack(cPtr);
  }

  public final AudioTrack getAudioTrack(int i)  {
    // Always sends true as a fixed extra argument; a zero result for index i becomes null.
    long cPtr = CoreJNI.Project_getAudioTrack(swigCPtr, this, i, true);
    return (cPtr == 0) ? null : new AudioTrack(cPtr);
  }

  public final void convertMidiToSfTrack(int createNewTrack)  {
    // createNewTrack is an int, not a boolean, and passes through unchanged.
    CoreJNI.Project_convertMIDIToSFTrack(swigCPtr, this, createNewTrack);
  }

  public final void setCountInState(boolean enabled)  {
    CoreJNI.Project_setCountInState(swigCPtr, this, enabled);
  }

  public final boolean getCountInState()  {
    return CoreJNI.Project_getCountInState(swigCPtr, this);
  }

  public final void setCountInMuteState(boolean enabled)  {
    CoreJNI.Project_setCountInMuteState(swigCPtr, this, enabled);
  }

  public final boolean getCountInMuteState()  {
    return CoreJNI.Project_getCountInMuteState(swigCPtr, this);
  }

  public final void setCountInTimeOption(int noOf)  {
    CoreJNI.Project_setCountInTimeOption(swigCPtr, this, noOf);
  }

  public final int getCountInTimeOption()  {
    return CoreJNI.Project_getCountInTimeOption(swigCPtr, this);
  }

  public final Automation getAutomation()  {
    long cPtr = CoreJNI.Project_getAutomation(swigCPtr, this);
    return (cPtr == 0) ? null : new Automation(cPtr);
  }

  public final void setProjectNotes(String notes)  {
    CoreJNI.Project_setProjectNotes(swigCPtr, this, notes);
  }

  public final String getProjectNotes()  {
    return CoreJNI.Project_getProjectNotes(swigCPtr, this);
  }

  public final void rethinkMidiConnections()  {
    // Always passes false and then true as fixed native arguments.
    CoreJNI.Project_rethinkMidiConnections(swigCPtr, this, false, true);
  }

  public final Bus getBusByNumberIncludingGroups(int number)  {
    long cPtr = CoreJNI.Project_getBusByNumberIncludingGroups(swigCPtr, this, number);
    return (cPtr == 0) ? null : new Bus(cPtr);
  }

  public final void freezeTrack(TimeLineDisplayWrapper timeLineDisplay, int trackIdx)  {
    // The trailing 2 is fixed here; callers cannot pass another value.
    CoreJNI.Project_freezeTrack(swigCPtr, this, TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, trackIdx, 2);
  }

  public final void unfreezeTrack(TimeLineDisplayWrapper timeLineDisplay, int trackIdx)  {
    // Unlike freezeTrack, adds no fixed trailing argument.
    CoreJNI.Project_unfreezeTrack(swigCPtr, this, TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, trackIdx);
  }

  public final void addSample(TimeLineDisplayWrapper timeLineDisplay, int trackIdx)  {
    CoreJNI.Project_addSample(swigCPtr, this, TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, trackIdx);
  }

}

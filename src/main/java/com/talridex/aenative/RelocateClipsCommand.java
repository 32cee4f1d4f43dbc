/*
 * Java handle for a native RelocateClipsCommand. The constructor creates it from the display, the
 * clips, per-clip decode qualities, a target position and a thread count, and getLog and _Execute
 * forward to CoreJNI.
 */
package com.talridex.aenative;

public final class RelocateClipsCommand extends Command {
  private transient long nativePtr;
  private RelocateClipsCommand(long nativePtr)  {
    super(CoreJNI.RelocateClipsCommand_SWIGUpcast(nativePtr), true);
    this.nativePtr = nativePtr;
  }


  protected final void finalize() {
    delete();
  }
  @Override public final synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RelocateClipsCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  /**
   * Each object argument goes to CoreJNI both as its raw pointer and as the Java object, and the
   * new position is given both as an int and as a beat value.
   */
  public RelocateClipsCommand(TimeLineDisplayWrapper timeLineDisplay, ClipVector existingClips, IntVector decodeQuality, int newPos, double newPosBeats, int noOfThreads)  {
    this(CoreJNI.new_RelocateClipsCommand(TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, ClipVector.getCPointer(existingClips), existingClips, IntVector.getCPtr(decodeQuality), decodeQuality, newPos, newPosBeats, noOfThreads, true));
  }

  @Override public final String getLog()  {
    return CoreJNI.RelocateClipsCommand_getLog(nativePtr, this);
  }

  @Override public final boolean _Execute()  {
    return CoreJNI.RelocateClipsCommand__Execute(nativePtr, this);
  }

}

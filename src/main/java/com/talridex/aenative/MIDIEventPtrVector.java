/*
 * Owning wrapper over a native list of event references. add stores an event's address, get wraps
 * a stored address in a new MIDIEvent, and size and clear forward directly.
 */
package com.talridex.aenative;

public final class MIDIEventPtrVector {
  private transient long cPtr;
  /**
   * delete frees only the list itself; the MIDIEvent wrappers returned by get have memOwn false,
   * so they never free the events.
   */
  protected transient boolean memOwn = true;

  public MIDIEventPtrVector(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(MIDIEventPtrVector obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (cPtr != 0) {
        if (memOwn) {
            memOwn = false;
            CoreJNI.delete_MIDIEventPtrVector(cPtr);
        }
        cPtr = 0;
    }
  }

  public MIDIEventPtrVector() {
    this(CoreJNI.new_MIDIEventPtrVector__SWIG_0());
  }

  public final long size() {
    return CoreJNI.MIDIEventPtrVector_size(cPtr, this);
  }

  public final void clear() {
    CoreJNI.MIDIEventPtrVector_clear(cPtr, this);
  }

  public final void add(MIDIEvent event) {
    CoreJNI.MIDIEventPtrVector_add(cPtr, this, MIDIEvent.getCPtr(event), event);
  }

  public final MIDIEvent get(int index) {
    long cPtr = CoreJNI.MIDIEventPtrVector_get(this.cPtr, this, index);
    // A zero address gives null.
    return (cPtr == 0) ? null : new MIDIEvent(cPtr);
  }

}

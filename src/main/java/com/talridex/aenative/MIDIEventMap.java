/*
 * Owning wrapper over a native map whose keys and values are MIDI events. set, hasKey, size and
 * clear forward to CoreJNI, passing each event both as its address and as the Java object.
 */
package com.talridex.aenative;

public final class MIDIEventMap {
  private transient long cPtr;
  protected transient boolean memOwn = true;

  /**
   * This constructor is private, so instances come only from the public constructor, which
   * allocates a fresh native map.
   */
  private MIDIEventMap(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(MIDIEventMap obj) {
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
        CoreJNI.delete_MIDIEventMap(cPtr);
      }
      cPtr = 0;
    }
  }

  public MIDIEventMap() {
    this(CoreJNI.new_MIDIEventMap__SWIG_0());
  }

  public final long size() {
    return CoreJNI.MIDIEventMap_size(cPtr, this);
  }

  public final void clear() {
    CoreJNI.MIDIEventMap_clear(cPtr, this);
  }

  public final void set(MIDIEvent key, MIDIEvent item) {
    // A null key or item is sent as address 0 through MIDIEvent.getCPtr.
    CoreJNI.MIDIEventMap_set(cPtr, this, MIDIEvent.getCPtr(key), key, MIDIEvent.getCPtr(item), item);
  }

  public final boolean hasKey(MIDIEvent i) {
    return CoreJNI.MIDIEventMap_has_key(cPtr, this, MIDIEvent.getCPtr(i), i);
  }

}

/*
 * Non-owning view of one native marker. ID, type and name can be read, visibility and lock can be
 * read and set, and the position is held both in frames and in beats. delete only drops the
 * address unless memOwn has been set true.
 */
package com.talridex.aenative;

public final class MarkerEntry {
  private transient long cPtr;
  protected transient boolean memOwn = false;

  public MarkerEntry(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(MarkerEntry obj) {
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
        CoreJNI.delete_MarkerEntry(cPtr);
      }
      cPtr = 0;
    }
  }

  public final int getID() {
    return CoreJNI.MarkerEntry_ID_get(cPtr, this);
  }

  public final MarkerType getType() {
    // The conversion goes through MarkerType.swigToEnum, which throws for any int outside the nine
    // marker kinds.
    return MarkerType.swigToEnum(CoreJNI.MarkerEntry_Type_get(cPtr, this));
  }

  public final void setVisible(boolean value) {
    CoreJNI.MarkerEntry_Visible_set(cPtr, this, value);
  }

  public final boolean getVisible() {
    return CoreJNI.MarkerEntry_Visible_get(cPtr, this);
  }

  public final void setLocked(boolean value) {
    CoreJNI.MarkerEntry_Locked_set(cPtr, this, value);
  }

  public final boolean getLocked() {
    return CoreJNI.MarkerEntry_Locked_get(cPtr, this);
  }

  public final String getName() {
    return CoreJNI.MarkerEntry_Name_get(cPtr, this);
  }

  public final int getTimeFrames() {
    return CoreJNI.MarkerEntry_getTimeFrames(cPtr, this);
  }

  public final double getTimeBeats() {
    return CoreJNI.MarkerEntry_getTimeBeats(cPtr, this);
  }

  public final void setTime(int newTimeFrames, double newTimeBeats) {
    // Frames and beats are set together in one call; no conversion between them happens here, so
    // callers must pass values that refer to the same point.
    CoreJNI.MarkerEntry_setTime(cPtr, this, newTimeFrames, newTimeBeats);
  }

}

/*
 * Non-owning view of a native marker set covering locators, punch in and out, the loop range, the
 * time marker and the edit range. Positions travel as paired frames and beats. Each marker getter
 * wraps the native address in a new MarkerEntry or returns null for 0. Locators are added with an
 * ID, looked up by that ID and deleted by passing their MarkerEntry.
 */
package com.talridex.aenative;

public final class Markers {
  private transient long cPtr;
  protected transient boolean memOwn = false;

  public Markers(long cPtr) {
    this.cPtr = cPtr;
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
        CoreJNI.delete_Markers(cPtr);
      }
      cPtr = 0;
    }
  }

  /**
   * The returned list owns its native object and frees it when finalized, while the MarkerEntry
   * items taken from it do not own theirs.
   */
  public final MarkerEntryVector getMarkerList() {
    return new MarkerEntryVector(CoreJNI.Markers_getMarkerList(cPtr, this));
  }

  public final MarkerEntry addLocator(int timeFrames, boolean visible, int id, boolean canDelete, String name) {
    // A zero address from native code means no locator was returned and gives null.
    long cPtr = CoreJNI.Markers_AddLocator(this.cPtr, this, timeFrames, visible, id, canDelete, name);
    return (cPtr == 0) ? null : new MarkerEntry(cPtr);
  }

  public final int getTimeFramesFromLocator(int ID) {
    return CoreJNI.Markers_GetTimeFramesFromLocator(cPtr, this, ID);
  }

  public final void deleteLocator(MarkerEntry marker) {
    // A null marker is sent as address 0 via MarkerEntry.getCPtr.
    CoreJNI.Markers_DeleteLocator(cPtr, this, MarkerEntry.getCPtr(marker), marker);
  }

  public final boolean getUsePunch() {
    return CoreJNI.Markers_GetUsePunch(cPtr, this);
  }

  public final int getPunchInTimeFrames() {
    return CoreJNI.Markers_getPunchInTimeFrames(cPtr, this);
  }

  public final int getPunchOutTimeFrames() {
    return CoreJNI.Markers_getPunchOutTimeFrames(cPtr, this);
  }

  public final double getPunchInTimeBeats() {
    return CoreJNI.Markers_getPunchInTimeBeats(cPtr, this);
  }

  public final double getPunchOutTimeBeats() {
    return CoreJNI.Markers_getPunchOutTimeBeats(cPtr, this);
  }

  /**
   * Frames and beats travel together here and in setPunchOutTime, so callers supply both for the
   * same point.
   */
  public final void setPunchInTime(int timeFrames, double timeBeats) {
    CoreJNI.Markers_setPunchInTime(cPtr, this, timeFrames, timeBeats);
  }

  public final void setPunchOutTime(int timeFrames, double timeBeats) {
    CoreJNI.Markers_setPunchOutTime(cPtr, this, timeFrames, timeBeats);
  }

  public final void setPunchInOutFlag(boolean newValue) {
    CoreJNI.Markers_SetPunchInOutFlag(cPtr, this, newValue);
  }

  public final MarkerEntry getTimeMarker() {
    long cPtr = CoreJNI.Markers_GetTimeMarker(this.cPtr, this);
    return (cPtr == 0) ? null : new MarkerEntry(cPtr);
  }

  public final MarkerEntry getLoopStartMarker() {
    long cPtr = CoreJNI.Markers_GetLoopStartMarker(this.cPtr, this);
    return (cPtr == 0) ? null : new MarkerEntry(cPtr);
  }

  public final MarkerEntry getLoopEndMarker() {
    long cPtr = CoreJNI.Markers_GetLoopEndMarker(this.cPtr, this);
    return (cPtr == 0) ? null : new MarkerEntry(cPtr);
  }

  public final double getLoopStartTimeBeats() {
    return CoreJNI.Markers_getLoopStartTimeBeats(cPtr, this);
  }

  public final double getLoopStopTimeBeats() {
    return CoreJNI.Markers_getLoopStopTimeBeats(cPtr, this);
  }

  public final void setLoopMarkersVisible(boolean visible) {
    CoreJNI.Markers_SetLoopMarkersVisible(cPtr, this, visible);
  }

  public final boolean areLoopMarkersVisible() {
    return CoreJNI.Markers_AreLoopMarkersVisible(cPtr, this);
  }

  public final void swapLoopMarkersIfNecessary() {
    CoreJNI.Markers_SwapLoopMarkersIfNecessary(cPtr, this);
  }

  public final void setLoopMarkersTimeFramesAndEnable(int timeFrame1, int timeFrame2, double timeBeats1, double timeBeats2) {
    // Both loop ends are set in one call as frame and beat pairs, timeFrame1 with timeBeats1 and
    // timeFrame2 with timeBeats2.
    CoreJNI.Markers_setLoopMarkersTimeFramesAndEnable(cPtr, this, timeFrame1, timeFrame2, timeBeats1, timeBeats2);
  }

  public final int getNewLocatorID() {
    return CoreJNI.Markers_GetNewLocatorID(cPtr, this);
  }

  public final MarkerEntry getEditStartMarker() {
    long cPtr = CoreJNI.Markers_GetEditStartMarker(this.cPtr, this);
    return (cPtr == 0) ? null : new MarkerEntry(cPtr);
  }

  public final MarkerEntry getEditEndMarker() {
    long cPtr = CoreJNI.Markers_GetEditEndMarker(this.cPtr, this);
    return (cPtr == 0) ? null : new MarkerEntry(cPtr);
  }

  public final void hideEditMarkers() {
    CoreJNI.Markers_HideEditMarkers(cPtr, this);
  }

}

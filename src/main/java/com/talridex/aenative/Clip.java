package com.talridex.aenative;

/** Wrapper for the Clip C++ class */
public class Clip {
  protected transient boolean ownsCppMemory = false;
  private transient long cPointer;

  /**
   * Wrapping a pointer does not take ownership: ownsCppMemory stays false, so deleteNative only
   * frees the native clip if that flag is set to true.
   */
  public Clip(long cPointer) {
    this.cPointer = cPointer;
  }

  /**
   * A null wrapper maps to 0, so the native side receives a null pointer.
   */
  public static long getCPointer(Clip obj) {
    return (obj == null) ? 0 : obj.cPointer;
  }

  @Override
  protected void finalize() {
    deleteNative();
  }

  /**
   * The flag is cleared before freeing and the pointer is zeroed, so a later call from finalize
   * does nothing. After this, every accessor passes 0 to native code.
   */
  public synchronized void deleteNative() {
    if (cPointer != 0) {
      if (ownsCppMemory) {
        ownsCppMemory = false;
        CoreJNI.delete_Clip(cPointer);
      }
      cPointer = 0;
    }
  }

  public final int getStartTimeFrames() {
    return CoreJNI.Clip_getStartTimeFrames(cPointer, this);
  }

  public final int getEndTimeFrames() {
    return CoreJNI.Clip_getEndTimeFrames(cPointer, this);
  }

  public final int getLengthFrames() {
    return CoreJNI.Clip_getLengthFrames(cPointer, this);
  }

  public void moveToFrames(int ns) {
	  CoreJNI.Clip_moveToFrames(cPointer, this, ns);
  }

  public final boolean isSelected() {
    return CoreJNI.Clip_isSelected(cPointer, this);
  }

  /** Select / unselect clip */
  public final void setSelected(boolean s) {
	  CoreJNI.Clip_setSelected(cPointer, this, s);
  }

  /** Get volume of the clip */
  public final float getClipVolume() {
    return CoreJNI.Clip_getClipVolume(cPointer, this);
  }

  /** Set volume of the clip */
  public final void setClipVolume(float level) {
	  CoreJNI.Clip_setClipVolume(cPointer, this, level);
  }

  /** Get the amount of frames for the fade-in */
  public final int getFadeInPointFrames() {
    return CoreJNI.Clip_getFadeInPointFrames(cPointer, this);
  }

  /** Set the amount of frames for the fade-in */
  public final void setFadeInPointFrames(int frames) {
	  CoreJNI.Clip_setFadeInPointFrames(cPointer, this, frames);
  }

  /** Get the amount of frames for the fade-out relative from the end */
  public final int getFadeOutPointFramesFromEnd() {
    return CoreJNI.Clip_getFadeOutPointFramesFromEnd(cPointer, this);
  }

  /** Set the amount of frames for the fade-out relative from the end */
  public final void setFadeOutPointFramesFromEnd(int frames) {
	  CoreJNI.Clip_setFadeOutPointFramesFromEnd(cPointer, this, frames);
  }

}

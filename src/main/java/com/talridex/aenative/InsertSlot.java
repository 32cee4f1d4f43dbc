/*
 * Read-only view of a native slot's enabled flag; the private delete frees the slot only when
 * memOwn is true, and it starts false.
 */
package com.talridex.aenative;

public final class InsertSlot {
  private transient long cPtr;
  protected transient boolean memOwn = false;

  public InsertSlot(long cPtr) {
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
        CoreJNI.delete_InsertSlot(cPtr);
      }
      cPtr = 0;
    }
  }

  public final boolean getEnabled() {
    return CoreJNI.InsertSlot_m_Enabled_get(cPtr, this);
  }

}

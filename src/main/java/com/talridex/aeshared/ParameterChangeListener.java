/*
 * Callbacks for the down, move and up phases of an edit marker; down and move carry a from-UI flag
 * and a display value.
 */
package com.talridex.aeshared;

public interface ParameterChangeListener {
  public void onEditMarkerDown(boolean fromUI, double displayValue);
  
  public void onEditMarkerMove(boolean fromUI, double oldDisplayValue);
  
  public void onEditMarkerUp();
}

package com.talridex.aeshared;

/**
 * Notified with display values when a parameter changes, is edited or is released.
 */
public interface ParameterChangeListener {
  public void onChanged(boolean fromUI, double displayValue);
  
  public void onEdited(boolean fromUI, double oldDisplayValue);
  
  public void onReleased();
}

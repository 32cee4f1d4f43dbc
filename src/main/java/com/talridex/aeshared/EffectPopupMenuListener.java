/*
 * Handles the choice made in the parameter-options dialog that FxDisplay opens for one row. Item 0
 * opens a number-entry dialog prefilled with the parameter's current position, mapped onto the
 * insert's native integer or float range. It hands IntEntryListener or RangeValueSetter a
 * PopupDismissCallback, which redraws the view once a value is set. Other items do nothing.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.util.Log;

import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

final class EffectPopupMenuListener implements DialogInterface.OnClickListener {
  final FxDisplay display;
  final int rowIndex;

  EffectPopupMenuListener(FxDisplay disp, int idx)
  {
    this.display = disp;
    this.rowIndex = idx;     
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    try
      {
        // The display may have been closed after the dialog opened, because cleanUp, back and
        // delete all clear active.
        if (!display.active) {
          return;
        }
        switch (which) {
        case 0:
          // rowIndex comes from the tap's y position with no check, so a tap below the last row
          // can fall outside the list.
          if ((rowIndex < 0) || (rowIndex >= display.getPresetBank().getParms().size())) {
            return;
          }
          Parm p = display.getPresetBank().getParms().get(rowIndex);
          Insert insert = display.getPresetBank();
          int index = rowIndex;
          PopupDismissCallback callback = new PopupDismissCallback(EffectPopupMenuListener.this);
          // This is the normalised 0..1 position of the raw value; for example, raw 5 in 0..10
          // gives 0.5.
          double pos = (p.getRawValue() - p.getMinimum()) / (p.getMaximum() - p.getMinimum());
          double value;
          int paramType = insert.getParameterType(index);
          // Type 0 is read as an integer and type 1 as a float, matching the min/max getter each
          // branch calls; any other type is only logged.
          if (paramType == 0) {
            int[] minValue = { 0 };
            int[] maxValue = { 1 };
            insert.getParameterMinMaxInt(index, minValue, maxValue);
            // For example, pos 0.5 over an integer range 0..127 gives 63.5, which is truncated to
            // 63 for the dialog.
            value = minValue[0] + pos * (maxValue[0] - minValue[0]);
            int minIntValue = minValue[0];
            int maxIntValue = maxValue[0];
            try {
              int intValue = (int)value;
              MiscGui.showNumberInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(com.talridex.aeshared.StringIds.enter_value), intValue, true, true, new IntEntryListener(minIntValue, maxIntValue, p, callback));
            } catch (Exception e) {
              MiscGui.ShowException("in showPopUpMenu FxDisplay", e, true);
              return;
            }
          } else if (paramType == 1) {
            float[] minValue = new float[1];
            minValue[0] = 0.0F;
            float[] maxValue = new float[1];
            maxValue[0] = 1.0F;
            insert.getParameterMinMaxFloat(index, minValue, maxValue);
            value = minValue[0] + pos * (maxValue[0] - minValue[0]);
            try
            {
              float minFloatValue = minValue[0];
              float maxFloatValue = maxValue[0];
              MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(com.talridex.aeshared.StringIds.enter_value), value, new RangeValueSetter(minFloatValue, maxFloatValue, p, callback));
            } catch (Exception e) {
              MiscGui.ShowException("in showPopUpMenu FxDisplay", e, true);
              return;
            }
          } else {
            Log.e("eXtream", "Wrong parameter type " + String.valueOf(paramType)); } break; 
        default:          
          break;
        }
      } catch (Exception e) {
        MiscGui.ShowException("in showPopUpMenu FxDisplay", e, true);
      }
  }
}

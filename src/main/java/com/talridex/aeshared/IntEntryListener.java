/*
 * Receives the text typed into the integer entry dialog. It clamps the number to the insert's
 * integer range, maps it proportionally onto the parameter's own range, sets the value and then
 * runs the callback.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Parm;

final class IntEntryListener implements MessageListener
  {
    final int minValue;
    final int maxValue;
    final Parm value;
    final Task callback;

    IntEntryListener(int min, int max, Parm val, Task tk)
    {
       this.minValue = min;
       this.maxValue = max;
       this.value = val;
       this.callback = tk;
    }

    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onText(String text)
    {
      try
      {
         int res = Integer.parseInt(text);
         if (res < this.minValue)
           res = this.minValue;
         else if (res > this.maxValue) {
           res = this.maxValue;
         }
         // For example, 64 in 0..127 gives pos 0.504, so a parameter with range 0..1 receives
         // 0.504.
         double result = res - this.minValue;
         double valueRange = this.maxValue - this.minValue;
         double pos = result / valueRange;
         double newValue = this.value.getMinimum() + pos * (this.value.getMaximum() - this.value.getMinimum());
         this.value.setValue(newValue, false);
         this.callback.execute();
      } catch (NumberFormatException e) {
         MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.invalid_number));
      } catch (Exception e) {
         MiscGui.ShowException("in enter value manually int", e, true);
      }
    }
  }

package com.talridex.aeshared;

// Opens the slot menu once a touch on a slot has been held long enough
final class HoldTask implements Runnable
{
    final InsertsFxPanel panel;

    HoldTask(InsertsFxPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        try {
            // Skips the menu when the touch moved off its slot or was released within the delay.
            if (panel.holding)
                panel.showSlotMenu();
        } catch (Exception ex) {
            MiscGui.ShowException("in FX mUpdateTimeTask", ex, true);
        }
    }
}

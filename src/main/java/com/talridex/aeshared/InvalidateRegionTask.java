/*
 * Follow-up task handed to the input dialogs that repaints a meter's screen area after the track's
 * input has changed.
 */
package com.talridex.aeshared;

final class InvalidateRegionTask implements Task
{

    final MeterComponent meter;

    InvalidateRegionTask(MeterComponent meter)
    {
        this.meter = meter;
    }

    @Override
    public void execute()
    {
        try
        {
            meter.invalidateRegion();
        }
        catch(Exception ex)
        {
            // Failures are only logged here, with no dialog shown.
            AE5MobileActivity.logError("Exception in invalidateRegion InputSelectionComponent "+ex);
        }
    }
}

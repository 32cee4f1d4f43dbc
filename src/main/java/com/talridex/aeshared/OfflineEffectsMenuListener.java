/*
 * Dispatches the offline-effects menu for one sample piece by item position. Positions 0 (fade), 1
 * (gain) and 3 (volume) open their dialogs on the timeline. Position 2 starts a background reverse
 * into a newly named .wav file, and 4 opens the stretch dialog with the value -100. Other
 * positions, and a null sample, do nothing; exceptions are shown through MiscGui.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.SamplePiece;

final class OfflineEffectsMenuListener implements DialogInterface.OnClickListener {
    final TimeLineDisplay timeLine;
    final SamplePiece sample;

    OfflineEffectsMenuListener(TimeLineDisplay timeLineDisplay,
            SamplePiece sample) {
        this.timeLine = timeLineDisplay;
        this.sample = sample;
    }

    @Override
    public final void onClick(DialogInterface dialog, int sItem)
    {
        try
        {
            if (this.sample == null)
            {
                return;
            }

            if (sItem == 0)
            {
                this.timeLine.showSampleFadeDialog(this.sample);
            }
            else if (sItem == 1)
            {
                this.timeLine.showSampleGainDialog(this.sample);
            }
            else if (sItem == 2)
            {
                final TimeLineDisplay timeLineRef = this.timeLine;
                final SamplePiece pieceRef = this.sample;
                // A fresh output name is derived from the sample's reference before the task
                // starts; the task receives it together with the timeline and the piece.
                String fn2 = Misc.GenerateNewEffectFileName(this.sample.getRef(),
                        ".wav");
                new ReverseSampleTask(timeLineRef, pieceRef, fn2)
                        .execute();
            }
            else if (sItem == 3)
            {
                this.timeLine.showSampleVolumeDialog(this.sample);
            }
            else if (sItem == 4)
            {
                this.timeLine.ShowStretchDialog(this.sample, -100L);
            }
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in ShowOfflineEffectsPopupMenu " +
                                   "onClick", ex, true);
        }
    }
}

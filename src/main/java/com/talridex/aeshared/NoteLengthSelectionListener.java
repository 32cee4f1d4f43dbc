/*
 * Receives the index chosen in the note length dialog opened by MidiNoteLengthComponent. A valid
 * index updates that component's button text and the shared static noteLengthIndex, then sets the
 * project's piano roll grid size for that length. It then turns on snap to grid and redraws the
 * timeline. Indices outside the list are ignored, and any exception is swallowed, leaving whatever
 * was already set in place.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GridOption;

final class NoteLengthSelectionListener implements ProgressListener {

    /**
     * The component whose button shows the chosen label.
     */
    final MidiNoteLengthComponent constraint;

    NoteLengthSelectionListener(MidiNoteLengthComponent constraint_) {
        constraint = constraint_;
    }

    @Override
    public void onProgress(int index) 
    {
        try 
        {
            // Guards both the label lookup and the index store, so an index of 11 or -1 does
            // nothing.
            if (index >= 0 && index < MidiNoteLengthComponent.noteLengthNames.size())
            {
                constraint.lengthButton.setText(MidiNoteLengthComponent.noteLengthNames.get(index));
                MidiNoteLengthComponent.noteLengthIndex = index;
                
                // Every index the guard admits, 0 through 10, has a case, so the grid size is
                // always set here.
                switch(index)
                {
                    case 0: // one bar
                     {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(21);
                        break;
                    }
                    case 1: // 1/2
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(23);
                        break;
                    }
                    case 2: // 1/4
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(23);
                        break;
                    }
                    case 3: // 1/8
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(24);
                        break;
                    }
                    case 4: // 1/16
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(25);
                        break;
                    }
                    case 5: // 1/32
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(26);
                        break;
                    }
                    case 6: // 1/2 Triplet
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(33);
                        break;
                    }
                    case 7: // 1/4 Triplet
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(33);
                        break;
                    }
                    case 8: // 1/8 Triplet
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(34);
                        break;
                    }
                    case 9: // 1/16 Triplet
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(35);
                        break;
                    }
                    case 10: // 1/32 Triplet
                    {
                        AudioEngineApi.getCurrentProject().setPianoRollGridSize(36);
                        break;
                    }
                }
                // Snap is switched on after every valid choice, replacing whatever grid option the
                // project had.
                AudioEngineApi.getCurrentProject().setPianoRollGridOption(GridOption.SNAP_TO_GRID);                
                // Redraws the timeline after the grid change.
                AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);            
            }
        } catch (Exception e) {
        }
    }

}

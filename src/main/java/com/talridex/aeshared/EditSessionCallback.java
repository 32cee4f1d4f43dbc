package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class EditSessionCallback implements StateHandler
{
	final PianoRollView layout;
	
    EditSessionCallback(PianoRollView layout)
    {
    	this.layout = layout;
    }
	
    @Override
    public void onShow()
    {
        AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(layout.trackIndex));

        // Update the part, select all its events and gather them, so the quantize dialog gets
        // the whole part.
        layout.midiPart.fitStartAndEndTime();
        layout.midiPart.selectAllEvents();
        layout.noteSelection.selectAllEvents();
        
        PianoRollView.showQuantizeDialog(layout.noteSelection.getSelection(), layout.trackIndex, layout.midiPart);
    }

    /**
     * Nothing to do on hide.
     */
    @Override
    public void onHide()
    {
    	
    }
}

/*
 * Handles the choice in the action dialog that MidiSelectionController opens after a drag selects
 * nothing. Item 0, its paste entry, calls the owner editor's pasteAtPixel with the stored x pixel,
 * and any exception is shown to the user.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class MidiDeleteClickListener implements DialogInterface.OnClickListener {
    final int index;
    final MidiSelectionController owner;

    MidiDeleteClickListener(MidiSelectionController owner_, int index_)
    {
        owner = owner_;
        index = index_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0)
        {
            try 
            {
                owner.editor.pasteAtPixel(index);
            } 
            catch (Exception e) 
            {
                MiscGui.ShowException("in MIDIDrawController 1", e, true);
            }            
        }
    }
}

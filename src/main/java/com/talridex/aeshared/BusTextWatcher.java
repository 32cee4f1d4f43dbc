/*
 * Stores the CC number typed into the track/bus switch field in the remote setup each time the
 * text changes.
 */
package com.talridex.aeshared;

import android.text.Editable;
import android.text.TextWatcher;

final class BusTextWatcher implements TextWatcher
{
    final EditCommandDialog owner;
    BusTextWatcher(EditCommandDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)  { }

    @Override
    public void afterTextChanged(Editable s)
    {
        try {
            String contents = s.toString();
            if (contents != null && contents.length() > 0) {
                int parmNr = Integer.parseInt(contents);
                // Values above 127, the largest MIDI CC number, are capped, so "200" stores 127,
                // while the field keeps showing what was typed.
                if (parmNr > 127)
                    parmNr = 127;

                owner.remote.setCcNrForSwitchingBetweenTracksAndBusses(parmNr);
            }
            else
                owner.remote.setCcNrForSwitchingBetweenTracksAndBusses(-1);
        } catch (Exception e) {
            MiscGui.ShowException("ccForBusSwitchEditText", e, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
}

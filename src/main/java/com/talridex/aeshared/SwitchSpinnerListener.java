/*
 * Applies the bus section's switch choice and stores it in the remote setup, with the same layout
 * logic as ModeSpinnerListener's bus branch. Position 0 switches between tracks and busses with a
 * CC: it hides the list, the channel-increase spinner and the bank layout, and shows the CC
 * field's layout. Other positions do the reverse.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;

final class SwitchSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final EditCommandDialog owner;

    SwitchSpinnerListener(EditCommandDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id)
    {
        // Exceptions are swallowed without a message.
        try {
            // Pos = 0 -> Yes
            // Pos = 1 -> No
            boolean hasCc = pos == 0;
            if (hasCc) {
                owner.commandList.setVisibility(View.INVISIBLE);
                owner.portSpinner.setVisibility(View.GONE);
                owner.modeLayout.setVisibility(View.GONE);
            } else {
                owner.commandList.setVisibility(View.VISIBLE);
                owner.portSpinner.setVisibility(View.VISIBLE);
                owner.modeLayout.setVisibility(View.VISIBLE);
            }

            owner.busLayout.setVisibility(hasCc ? View.VISIBLE : View.GONE);

            owner.remote.setSwitchBetweenTracksAndBussesWithCc(hasCc);
        } catch (Exception s) {

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Do nothing.
    }
}

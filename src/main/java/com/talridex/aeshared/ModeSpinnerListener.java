/*
 * Reconfigures the dialog when the type spinner changes. Positions 0 to 3 show a section's action
 * list with its controls, and position 4 hides every control and shows the info scroll view. For
 * each section it sets which bank, switch and channel-increase controls are visible. It also
 * reloads the bank size into the count field and rebuilds the list through populateList.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;

final class ModeSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final EditCommandDialog owner;

    ModeSpinnerListener(EditCommandDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id)
    {
        if (pos >= 0 && pos < 4)
        {
            // Pos = 0 -> Commands
            // Pos = 1 -> Tracks
            // Pos = 2 -> Busses
            owner.scrollView.setVisibility(View.GONE);
            // Commands (0) and instruments (3) have no bank or switching controls.
            if (pos == 0 || pos == 3)
            {
                owner.modeLayout.setVisibility(View.GONE);
                owner.channelSpinner.setVisibility(View.GONE);
                owner.commandList.setVisibility(View.VISIBLE);
                owner.busLayout.setVisibility(View.GONE);
                owner.portSpinner.setVisibility(View.GONE);
            }
            else if (pos == 1) // tracks
            {
                owner.modeLayout.setVisibility(View.VISIBLE);
                owner.channelSpinner.setVisibility(View.GONE);
                owner.commandList.setVisibility(View.VISIBLE);
                owner.busLayout.setVisibility(View.GONE);
                owner.portSpinner.setVisibility(View.VISIBLE);

                // Setting the count text fires ChannelTextWatcher, which stores the shown size
                // back, clamped to 1..64.
                int currentBankSize = owner.remote.getBankSize(false);
                owner.countText.setText(Integer.toString(currentBankSize));

            }
            else
            {
                // Busses show the switch spinner and load the bus bank size. The rest of the
                // layout follows whether switching uses a CC, as in SwitchSpinnerListener.
                owner.channelSpinner.setVisibility(View.VISIBLE);

                int currentBankSize = owner.remote.getBankSize(true);
                owner.countText.setText(Integer.toString(currentBankSize));


                owner.channelSpinner.setSelection(owner.remote.getSwitchBetweenTracksAndBussesWithCc() ? 0 : 1);

                boolean hasCc = owner.remote.getSwitchBetweenTracksAndBussesWithCc();
                if (hasCc)
                {
                    // When switching uses a CC the list is hidden but still populated below;
                    // INVISIBLE keeps its space.
                    owner.commandList.setVisibility(View.INVISIBLE);
                    owner.portSpinner.setVisibility(View.GONE);
                    owner.modeLayout.setVisibility(View.GONE);
                }
                else
                {
                    owner.commandList.setVisibility(View.VISIBLE);
                    owner.portSpinner.setVisibility(View.VISIBLE);
                    owner.modeLayout.setVisibility(View.VISIBLE);
                }

                owner.busLayout.setVisibility(hasCc ? View.VISIBLE : View.GONE);

                // Stores back the value just read, so the setting is unchanged.
                owner.remote.setSwitchBetweenTracksAndBussesWithCc(hasCc);
            }

            owner.populateList(pos, owner.commandList);

            owner.state = 0;
        }
        else if (pos == 4)
        {
            // Position 4 leaves the list and state as they were; only the visibilities change.
            owner.modeLayout.setVisibility(View.GONE);
            owner.channelSpinner.setVisibility(View.GONE);
            owner.busLayout.setVisibility(View.GONE);
            owner.portSpinner.setVisibility(View.GONE);
            owner.commandList.setVisibility(View.INVISIBLE);
            owner.scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Do nothing.
    }
}

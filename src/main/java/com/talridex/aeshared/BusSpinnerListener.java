/*
 * Maps the channel-increase spinner onto the remote setup: position 0 selects increase by CC, and
 * any other position selects increase by channel. show() uses the same mapping when it preselects
 * this spinner.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;

import com.talridex.aenative.ChannelIncreaseMethod;

final class BusSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final EditCommandDialog owner;

    BusSpinnerListener(EditCommandDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id)
    {
        // Exceptions from the setter are swallowed without any message.
        try {
            if (owner.remote != null)
                owner.remote.setChannelIncreaseMethod(pos == 0 ? ChannelIncreaseMethod.CHANNEL_INCREASE_METHOD_CC : ChannelIncreaseMethod.CHANNEL_INCREASE_METHOD_CHANNEL);
        } catch (Exception s) {

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Do nothing.
    }
}

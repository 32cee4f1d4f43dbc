/*
 * Passes each MIDI-learned value from GlobalSession to the UI thread in a MidiLearnRunnable, since
 * the list views may only be changed there.
 */
package com.talridex.aeshared;

final class MidiLearnCallback implements IntCallback
{
    final EditCommandDialog owner;

    MidiLearnCallback(EditCommandDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void go(int miditoint) {
        try {
            AE5MobileActivity.m_activity.runOnUiThread(new MidiLearnRunnable(this, miditoint));
        } catch (Exception e) {
                AE5MobileActivity.logError("Exception in MIDI learn callback! " + e);
        }
    }
}

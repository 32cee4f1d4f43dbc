/*
 * Applies a learned value on the UI thread, through CommandAdapter.setMidiValue, to whatever
 * adapter the command list holds when it runs.
 */
package com.talridex.aeshared;

final class MidiLearnRunnable implements Runnable
{
    final MidiLearnCallback callback;
    final int value;

    MidiLearnRunnable(MidiLearnCallback callback, int value)
    {
        this.callback = callback;
        this.value  = value;
    }

    @Override
    public void run()
    {
        ((CommandAdapter) callback.owner.commandList.getAdapter()).setMidiValue(value);
    }
}

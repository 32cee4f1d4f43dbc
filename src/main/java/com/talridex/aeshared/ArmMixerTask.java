/*
 * Wraps a deferred call to ArmMixerComponent.activateTrack: the constructor stores a Bus, an
 * SFTrack and an AudioTrack, and execute passes them on in that order.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.SFTrack;

final class ArmMixerTask implements Task  {
    final Bus component;
    final SFTrack bus;
    final AudioTrack parameter;

    ArmMixerTask(final Bus c, final SFTrack b, final AudioTrack pa)
    {
        component = c;
        bus = b;
        parameter = pa;
    }

    @Override
    public final void execute() {
        ArmMixerComponent.activateTrack(component, bus, parameter);
    }
}

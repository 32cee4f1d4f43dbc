/*
 * Runnable that arms or disarms the bus of one track and then invalidates that bus; any exception
 * is logged instead of escaping the running thread.
 */
package com.talridex.aeshared;

final class ArmTask implements Runnable {
    final boolean arm;
    final int trackIndex;

    ArmTask(final boolean arm_,
            final int trackIndex_) {
        super();
        arm = arm_;
        trackIndex = trackIndex_;
    }


    @Override
    public final void run() {
        try {
                ArmMixerComponent.armBus(arm, trackIndex);
                // Runs after armBus so the redraw shows the new arm state.
                DisplayCommon.invalidateBus(false, trackIndex);
        }
        catch (Exception e) {
            AE5MobileActivity.logError("Exception in handleArmFromThread! " + e);
        }
    }
}

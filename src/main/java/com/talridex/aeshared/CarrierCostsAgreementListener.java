/*
 * Acts as the state handler passed to the carrier-costs question before cloud sync. When its
 * onShow runs, it starts the cloud sync on the outer listener's timeline display and reports any
 * failure; onHide does nothing.
 */
package com.talridex.aeshared;

final class CarrierCostsAgreementListener implements StateHandler {
    CarrierCostsAgreementListener(LoadSaveButtonListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onShow() {
        try {
            AE5MobileActivity.logError("User has agreed on carrier costs");
            TimeLineDisplay.syncWithCloud(this.outer.display);
        } catch (Exception e) {
            MiscGui.ShowException("after acknowledging carrier costs cloud sync", e, true);
        }

    }

    @Override
    public final void onHide() {
    }

    final LoadSaveButtonListener outer;
}

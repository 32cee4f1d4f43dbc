/*
 * A Task that, when executed, refills the loop shop's description in its current shop view.
 */
package com.talridex.aeshared;

final class ReloadCallback implements Task {
    final LoopShop owner;

    ReloadCallback(LoopShop _owner) {
        owner = _owner;
    }

    @Override
    public final void execute() {
        // Reload the shop view
        owner.fillDescription(owner.shopView);
    }
}

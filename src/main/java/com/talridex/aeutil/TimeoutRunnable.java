/*
 * Runs when no result arrived in time: if the checker's handle is still set, it is invoked with no
 * arguments, and the service is unbound in either case.
 */
package com.talridex.aeutil;

final class TimeoutRunnable implements Runnable {
    final ResultCallback owner;
    final LicenseChecker checker;

    TimeoutRunnable(ResultCallback parent, LicenseChecker checker) {
        this.owner = parent;
        this.checker = checker;
    }

    @Override
    public final void run() {
        if (owner.owner.checker != null) {
            owner.owner.checker.invokeNoArgs();
        }
        owner.owner.unbind();
    }
}

/*
 * Task that FeroxPresetsClickListener hands to the presets dialog; it keeps that listener, and its
 * execute body is empty.
 */
package com.talridex.aeshared;

final class FeroxPresetsCallback implements Task {
    final FeroxPresetsClickListener parent;

    FeroxPresetsCallback(FeroxPresetsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void execute() {
    }
}

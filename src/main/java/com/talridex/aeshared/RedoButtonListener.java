/*
 * Click handler that calls DoRedo on the held timeline display, catching any exception and showing
 * it through MiscGui.
 */
package com.talridex.aeshared;

import android.view.View;

final class RedoButtonListener implements View.OnClickListener {

	final TimeLineDisplay display;

	RedoButtonListener(final TimeLineDisplay l) {
		display = l;
	}

    @Override
    public final void onClick(View v) {
        try {
            display.DoRedo();
        } catch (Exception e) {
            MiscGui.ShowException("in onclick Redo", e, true);
        }
    }

}

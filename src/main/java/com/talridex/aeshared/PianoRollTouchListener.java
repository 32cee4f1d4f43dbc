/*
 * Touch handler for the piano roll grid size picker. Down and move events update the grid size
 * from the touch position, and lifting the finger closes the picker dialog. It always consumes the
 * event and reports any exception through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.view.MotionEvent;
import android.view.View;

final class PianoRollTouchListener implements View.OnTouchListener {
    final PianoRollGridGfxView gridView;

    PianoRollTouchListener(PianoRollGridGfxView gridView) {
        this.gridView = gridView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            int X = (int) event.getX();
            int Y = (int) event.getY();
            if (AE5MobileActivity.m_activity != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    gridView.selectGridSize(X, Y);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    gridView.selectGridSize(X, Y);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // performClick is called on release so the view's click handling runs before
                    // the dialog closes.
                    v.performClick();
                    gridView.dialog.dismiss();
                }
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in onTouch PianoRollGridGfxView", ex, true);
        }
        return true;
    }
}

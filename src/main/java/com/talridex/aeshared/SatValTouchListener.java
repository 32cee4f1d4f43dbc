/*
 * Maps a touch on the saturation/value square to the dialog's hsv, then moves the cursor and
 * refreshes the preview; down, move and up are consumed, and other actions return false.
 */
package com.talridex.aeshared;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class SatValTouchListener implements View.OnTouchListener {
    final ColorPickerDialog parent;

    SatValTouchListener(ColorPickerDialog caller) {
        super();
        parent = caller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {

            float x = event.getX();
            float y = event.getY();

            // Clamping keeps x and y inside the square, so saturation stays within 0 to 1.
            if (x < 0.f) {
                x = 0.f;
            }
            if (x > parent.satValSquare.getMeasuredWidth()) {
                x = parent.satValSquare.getMeasuredWidth();
            }
            if (y < 0.f) {
                y = 0.f;
            }
            if (y > parent.satValSquare.getMeasuredHeight()) {
                y = parent.satValSquare.getMeasuredHeight();
            }

            parent.hsv[1] = 1.f / parent.satValSquare.getMeasuredWidth() * x;
            // Value falls from 1 at the top to about 0.533 at the bottom; y at half height gives
            // about 0.767, and x at half width gives saturation 0.5.
            parent.hsv[2] = 1 - ((1.f / parent.satValSquare.getMeasuredHeight() * y * 0.46666667f));

            parent.updateSatValCursor();
            parent.oldColorView.setBackgroundColor(parent.alpha << 24 | (Color.HSVToColor(parent.hsv) & 0x00ffffff));
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Converts a vertical touch on the hue bar into the dialog's hue, then updates the square's hue,
 * the hue cursor, the preview and the alpha gradient; down, move and up are consumed, and other
 * actions return false.
 */
package com.talridex.aeshared;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

final class HueTouchListener implements View.OnTouchListener {
    private final ColorPickerDialog parent;

    HueTouchListener(ColorPickerDialog caller) {
        super();
        parent = caller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {

            float y = event.getY();
            float hue;

            if (y < 0.f) {
                y = 0.f;
            }
            if (y > parent.hueBar.getMeasuredHeight()) {
                y = parent.hueBar.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
            }
            // The top of the bar is 360 and the bottom nears 0: on a 360 px bar, y 90 gives 270,
            // while y 0 gives exactly 360, which is wrapped to 0 below.
            hue = 360.f - (360.f / parent.hueBar.getMeasuredHeight() * y);
            if (hue == 360.f) {
                hue = 0.f;
            }
            parent.hsv[0] = hue;

            parent.satValSquare.setHue(parent.hsv[0]);
            parent.updateHueCursor();

            // Keeps the dialog's alpha in the top byte and takes only the RGB bytes from the new
            // color.
            parent.oldColorView.setBackgroundColor(parent.alpha << 24 | (Color.HSVToColor(parent.hsv) & 0x00ffffff));

            int colors[] = new int[2];
            colors[0] = Color.HSVToColor(parent.hsv);
            colors[1] = 0;
            @SuppressWarnings("deprecation")
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            parent.alphaBarColor.setBackgroundDrawable(gradient);
            return true;
        } else {
            return false;
        }
    }
}

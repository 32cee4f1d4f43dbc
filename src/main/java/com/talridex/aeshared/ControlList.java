/*
 * Stacks mixer controls vertically within a fixed height, placing each new control above the
 * previous one from the bottom up. It draws them in insertion order.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public final class ControlList {
    protected int maxHeight;
    private int usedHeight;

    ControlList(int height) {
        this.maxHeight = height;
        controls = new ArrayList<MixerControl>();
        usedHeight = 0;
    }

    ArrayList<MixerControl> controls;
    MixerControl activeControl = null;

    final boolean addControl(MixerControl control) {
        if ((usedHeight + control.getHeight()) <= maxHeight) {
            controls.add(control);
            usedHeight += control.getHeight();
            // Controls fill upward: with maxHeight 100, a first control 30 high gets y 70, and a
            // following one 20 high gets y 50.
            control.setY(maxHeight - usedHeight);
            return true;
        } else {
            return false;
        }
    }

    final void drawAll(Canvas c, Paint paint) {
        for (MixerControl control : controls)
            control.draw(c, paint);
    }
}

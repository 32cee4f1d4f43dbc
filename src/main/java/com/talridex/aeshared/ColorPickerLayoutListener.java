/*
 * Positions the picker's cursors from the dialog's current hsv and alpha after a layout pass, when
 * measured sizes are available: the hue cursor first, then the alpha cursor and alpha gradient if
 * showAlpha is set, then the saturation/value cursor.
 */
package com.talridex.aeshared;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/* Positions the cursors once the dialog has been laid out, then unregisters itself. */
final class ColorPickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ColorPickerDialog parent;
    final View view;
    ColorPickerLayoutListener(ColorPickerDialog caller, View view) {
        super();
        parent = caller;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        parent.updateHueCursor();
        if (parent.showAlpha) {
            final float alphaBarHeight = parent.alphaBar.getMeasuredHeight();
            // Alpha 0 maps to the bottom of the bar and 255 to the top; on a 200 px bar, alpha 255
            // gives 0 and alpha 0 gives 200.
            final float alphaY = alphaBarHeight - (parent.alpha * alphaBarHeight / 255.0f);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.alphaCursor.getLayoutParams();

            // offset to center the cursor
            final double leftMargin;
            final double topMargin;

            leftMargin = parent.alphaBar.getLeft() - Math.floor(parent.alphaCursor.getMeasuredWidth() / 2) - parent.container.getPaddingLeft();
            // Half the cursor height is subtracted to centre it on alphaY, and the container's top
            // padding is subtracted as well.
            topMargin = parent.alphaBar.getTop() + alphaY - Math.floor(parent.alphaCursor.getMeasuredHeight() / 2) - parent.container.getPaddingTop();
            layoutParams.leftMargin = (int) leftMargin;
            layoutParams.topMargin = (int) topMargin;

            parent.alphaCursor.setLayoutParams(layoutParams);
        }
        parent.updateSatValCursor();
        if (parent.showAlpha) {
            int colors[] = new int[2];
            colors[0] = Color.HSVToColor(parent.hsv);
            colors[1] = 0;
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            parent.alphaBarColor.setBackgroundDrawable(gradient);
        }

        // Unregistering makes this a one-time placement; later cursor moves come from the touch
        // listeners.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

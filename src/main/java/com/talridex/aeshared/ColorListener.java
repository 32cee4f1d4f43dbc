package com.talridex.aeshared;

/**
 * Only PositiveClickListener calls this.
 */
public interface ColorListener {

    /**
     * Called when the user selects a color.
     * @param pColor The ARGB value of the selected color.
     */
    void onColorSelected(int pColor);
}

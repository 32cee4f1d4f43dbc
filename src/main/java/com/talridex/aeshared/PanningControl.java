/*
 * Mixer strip element that draws a pan slider running from -1 (L) to 1 (R) and forwards touches to
 * it. A second touch down within 500 ms opens the reset/enter value menu handled by
 * PanModeDialogListener. setPage places it vertically, and setTarget binds the slider to the
 * panning value of the target track.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class PanningControl extends MixerChannelBase {


    /**
     * Left and right are fixed in the constructor; top and bottom are set by setPage.
     */
    private Rect bounds;

    private int top;
    private int height;

    /**
     * Time of the previous touch down, compared against the next one to detect a double tap.
     */
    private long lastTapTime;

    /**
     * Package-visible so the pan dialog callbacks can redraw it after they change the value.
     */
    LabeledSlider panControl;

    @Override
    public Rect getBounds() {
        return bounds;
    }

    PanningControl(int Width, int Left) {
        bounds = new Rect(0, 0, 0, 0);

        // Inset by 3 pixels on each side; the range is -1..1 and starts at 0.
        panControl = new LabeledSlider(Width - 6, Left + 3, -1.0, 1.0, 0.0, "PAN", "L", "R", 1.0, GfxView.DipToPix(14.0f));

        height = panControl.computeHeight();

        bounds.left = Left;
        // The right edge is inclusive: Left 10 and Width 100 give right 109.
        bounds.right = Left + Width - 1;

        // Because this starts at construction time, a first tap within 500 ms of creation already
        // counts as a double tap.
        lastTapTime = System.currentTimeMillis();
    }

    @Override
    public void setPageOffset(int Offset) {
    }

    @Override
    public void setPage(int Offset) {
        top = Offset;

        panControl.setTop(top);

        bounds.top = top;
        // The bottom is inclusive: top 50 and height 40 give bottom 89.
        bounds.bottom = bounds.top + height - 1;
    }

    @Override
    public String getName() {
        return "Panning";
    }

    @Override
    public int getPageCount() {
        return height;
    }

    @Override
    public int getPageSize() {
        return top;
    }

    @Override
    public void paintChannel(Canvas canvas, Paint paint) {
        panControl.draw(canvas, paint);
    }

    @Override
    public boolean onTouchDown(int X, int Y) {
        long timeDiff = System.currentTimeMillis() - lastTapTime;
        lastTapTime = System.currentTimeMillis();

        // A double tap opens the panning options menu
        if (timeDiff < 500) {
            CharSequence menuItems[] = new CharSequence[2];
            menuItems[0] = AE5MobileActivity.m_activity.getResources().getString(StringIds.resetOption);
            menuItems[1] = AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValueOption);

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.panOptionsTitle));
            builder.setItems(menuItems, new PanModeDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();

            return true;
        } else
            return panControl.onPress(X, Y);
    }

    @Override
    public boolean onTouchDrag(int X, int Y) {
        return panControl.onDrag(X);
    }

    @Override
    public boolean onTouchUp(int X, int Y) {
        return panControl.onRelease();
    }

    @Override
    public void setTarget(boolean target, int MaxPosition) {
        super.setTarget(target, MaxPosition);
        // With no track, the slider's listener is cleared so that drags change no panning value.
        if (getTrackState() != null)
            panControl.setListener(getTrackState().getPanning());
        else
            panControl.setListener(null);
    }

}

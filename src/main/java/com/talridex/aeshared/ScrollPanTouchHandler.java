/*
 * Pans a display while one finger drags. Touch down records the start point, each move shifts the
 * horizontal and vertical offsets by the distance moved since the last event, and touch up ends
 * the drag.
 */
package com.talridex.aeshared;

/**
 * Scroll/pan touch handler (Android): dragging scrolls the time-line
 * horizontally and vertically.
 */
public class ScrollPanTouchHandler implements TouchEventHandler {
    private boolean dragging = false;
    private int lastX = -1;
    private int lastY = -1;
    private IDisplay display;

    /**
     * Creates a handler that scrolls/pans in {@code display}.
     *
     * @param display the display to scroll
     */
    public ScrollPanTouchHandler(IDisplay display) {
        this.display = display;
    }

    @Override
    public final boolean onLongPress(int mouseX, int mouseY) {
        return false;
    }

    @Override
    public final boolean onTouchDown(int mouseX, int mouseY, int mouseY2, int pointerFlag, long i2, int pointerId) {
        // A negative x is reported as handled without starting a drag; a normal touch down returns
        // false.
        if (mouseX < 0) {
            return true;
        }

        this.dragging = true;
        this.lastX = mouseX;
        this.lastY = mouseY;
        return false;
    }

    @Override
    public final boolean onTouchMove(int mouseX, int mouseY, int mouseY2, long i2) {
        if (this.dragging) {
            if (mouseX != this.lastX) {
                // The offset moves opposite to the finger and is clamped to the range 0 to the
                // virtual width. With offset 500, lastX 100 and mouseX 130, the offset becomes
                // 470.
                this.display.tlwxOffset -= mouseX - this.lastX;
                if (this.display.tlwxOffset < 0) this.display.tlwxOffset = 0;
                else if (this.display.tlwxOffset > this.display.getVirtualTimeLineWidth()) this.display.tlwxOffset = this.display.getVirtualTimeLineWidth();
                this.lastX = mouseX;
                this.display.redrawTimeLine(true);
            }
            // Both branches set the Y offset to its old value minus (mouseY - lastY), so dragging
            // down lowers it. Unlike the horizontal case, no redraw is requested here.
            if (mouseY != this.lastY) {
                if (mouseY > this.lastY)
                    this.display.setVirtualYOffset(this.display.getVirtualYOffset() - (mouseY - this.lastY));
                else {
                    this.display.setVirtualYOffset(this.display.getVirtualYOffset() + (this.lastY - mouseY));
                }
                this.lastY = mouseY;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouchUp(int mouseX, int mouseY, int mouseY2, long i2, int pointerId) {
        // After release, moves return false until the next touch down starts a drag.
        this.dragging = false;
        return true;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}

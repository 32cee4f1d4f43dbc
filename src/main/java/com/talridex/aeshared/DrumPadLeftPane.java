/*
 * A side-pane gadget that holds one "Edit" toggle inside a ComponentPager and passes every touch,
 * draw and layout change on to that pager. DrumPadPanel reads the toggle through getEditButton to
 * decide whether a tap on a pad opens the edit menu or plays a note.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public final class DrumPadLeftPane extends TimeLineGadget {
    private EditPane editButton = null;
    public ComponentPager controller;

    public DrumPadLeftPane(View gfxView, int aLeft, int aTop, int aWidth) {
        super(gfxView, 1, 1, aLeft, false, aTop, aWidth);
        // The pager is sized from contentHeight, which the superclass constructor has already set,
        // so the pager is built after the super call.
        this.controller = new ComponentPager(this.contentHeight, false, 0);
        this.editButton = new EditPane(this.width - 2, "Edit", "Edit");
        this.controller.addComponent(this.editButton);
        this.editButton.setPage(TITLE_HEIGHT);
        // setSource runs last because it forwards the layout to the pager, which only exists from
        // the pager creation onward.
        this.setSource(false, aTop);
    }

    final EditPane getEditButton() {
        return this.editButton;
    }

    @Override
    public final boolean handleTap(int x, int y) {
        return this.controller.onTouchDown(x, y);
    }

    @Override
    public final void handleDrag(int x, int y) {
        this.controller.onTouchMove(x, y);
    }

    @Override
    public final void handleRelease(int x, int y) {
        this.controller.onTouchUp(x, y);
    }

    @Override
    protected final void draw(Canvas canvas, Paint paint, Rect rect) {
        try {
            super.draw(canvas, paint, rect);
            this.controller.draw(canvas, paint, rect);
        } catch (Exception ex) {
            MiscGui.ShowException("in OnPaint of DrumPadLeftPane", ex, true);
        }

    }

    @Override
    public final void setSource(boolean timeBased, int y) {
        super.setSource(timeBased, y);
        this.controller.notifyLayoutChanged(timeBased, y);
    }

    @Override
    public final boolean onRenameRequest(int x, int y) {
        // A rename request is accepted when the superclass accepts it, or else when y lies in the
        // pager's visible range.
        return !super.onRenameRequest(x, y) ? this.controller.isYVisible(y) : true;
    }

    @Override
    protected final void resetIndex() {
        super.resetIndex();
        this.controller = null;
        this.editButton = null;
    }
}

/*
 * An automation lane panel for the timeline's left pane. It hosts one AutomationComponent inside a
 * ComponentPager and forwards taps, drags, releases and drawing to that pager after the base
 * gadget has had its turn. Changing the source refreshes the base gadget first and then the
 * pager's layout.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public final class AutomationLeftPane extends TimeLineGadget
{
    private AutomationComponent lane2 = null;

    @Override
    protected void resetIndex()
    {
        super.resetIndex();
        this.controller = null;
        this.lane2 = null;
    }

    public AutomationLeftPane(View view, int height, boolean
            masterBus, int busIndex, int width)
    {
        super(view, 1, 1, height, masterBus, busIndex, width);
        // Instance initializers, controller included, run as soon as super(...) returns, so the
        // pager already exists here. The lane is two pixels narrower than the gadget.
        int laneWidth = this.width - 2;
        this.lane2 = new AutomationComponent(laneWidth, this.x);
        this.controller.addComponent(this.lane2);
        this.lane2.setPage(TITLE_HEIGHT);
        setSource(masterBus, busIndex);
    }

    public ComponentPager controller = new ComponentPager(contentHeight, false, 0);

    @Override
    public boolean handleTap(int x, int y)
    {
        if (this.getTrack() != null)
        {
            // Tracks whose type value is 1 get no automation taps; returning false lets the tap go
            // elsewhere.
            if (this.getTrack().getType().getValue() == 1)
                return false;
        }
        return this.controller.onTouchDown(x, y);
    }

    @Override
    public void handleDrag(int x, int y)
    {
        this.controller.onTouchMove(x, y);
    }

    @Override
    public void handleRelease(int x, int y)
    {
        this.controller.onTouchUp(x, y);
    }

    @Override
    protected void draw(Canvas canvas, Paint p, Rect invalidRect)
    {
        try
        {
            super.draw(canvas, p, invalidRect);
            this.controller.draw(canvas, p, invalidRect);
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in OnPaint of AutomationLeftPane",
                    e, true);
        }
    }

    @Override
    public void setSource(boolean masterBus, int busIndex)
    {
        super.setSource(masterBus, busIndex);
        this.controller.notifyLayoutChanged(masterBus, busIndex);
    }

    @Override
    public boolean onRenameRequest(int x, int y)
    {
        if (!super.onRenameRequest(x, y))
            return this.controller.isYVisible(y);
        return true;
    }
}

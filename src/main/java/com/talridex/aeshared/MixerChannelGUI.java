package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.util.Vector;

/**
 * Represents the GUI for a MixerChannel on the screen
 */
public class MixerChannelGUI extends TimeLineGadget {

    /**
     * True while a touch that began on the page-dot bar is active. It sends drag and release to
     * the dot bar instead of the pager.
     */
    private boolean dragging = false;
    /**
     * These values are in dp and are converted to pixels once in the constructor; after that they
     * hold pixels.
     */
    private int bottomBarHeight = 34;
    private int maxDotSpacing = 12;

    private int bottomBarTop = 0;
    /**
     * Right-edge x of each page dot, in the same coordinates as this.x plus the touch x. The list
     * is rebuilt on each draw and is empty until the first draw.
     */
    private Vector<Integer> pageDotPositions;

    public ComponentPager pager;

    /**
     * Constructor
     * @param parent Top-level View class that contains all TimeLineGadgets
     * @param combWidth Width of this gadget in pixels for merging with the next one
     * @param screenY Y position of this gadget on the screen
     * @param useBusList Is this a mixer strip for busses or tracks?
     * @param trackNum Track/bus number
     * @param stripWidth The width in pixels of this mixer strip
     */
    public MixerChannelGUI(View parent, int combWidth, int screenY, boolean useBusList, int trackNum, int stripWidth) {
        super(parent, combWidth, 0, screenY, useBusList, trackNum, stripWidth);

        bottomBarHeight = GfxView.DipToPix(bottomBarHeight);
        maxDotSpacing = GfxView.DipToPix(maxDotSpacing);

        // to accommodate the paging control
        contentHeight -= bottomBarHeight;

        // The bottom bar takes the last bottomBarHeight pixels of the strip height.
        bottomBarTop = this.height - bottomBarHeight;

        pageDotPositions = new Vector<Integer>();
        // The pager gets the reduced contentHeight, so its components stay clear of the bottom bar.
        pager = new ComponentPager(this.contentHeight, true, screenY - bottomBarHeight);
    }

    /**
     * touch event in view coordinates
     * @param locationX X coordinates of touched pixel
     * @param locationY Y coordinates of touched pixel
     * @return True if consumed, False otherwise
     */
    @Override
    public final boolean handleTap(int locationX, int locationY) {
        // Taps in the bottom bar are always consumed, even on a frozen track, so switching pages
        // still works.
        if ((locationY >= this.bottomBarTop) && (locationY < height)) {
            // tap on the page dot bar
            this.dragging = true;
            pager.setCurrentIndex(pageIndexAt(locationX));
            return true;
        }
        // A frozen track rejects taps on its controls, so MixerPanel treats the touch as a scroll
        // gesture.
        if (getTrack() != null && getTrack().isFrozen() == 1)
            return false;
        return pager.onTouchDown(locationX, locationY);
    }

    /**
     * Return the page to activate based on a tap on the horizontal scroller
     * @param locationX The x coord of the touch
     * @return The page index
     */
    private int pageIndexAt(int locationX) {
        // Picks the first dot whose right edge is at or right of the touch.
        for (int pageIndex = 0; pageIndex < pageDotPositions.size(); pageIndex++) {
            // locationX is relative to the strip, so this.x is added before comparing with the dot
            // positions.
            if (this.x + locationX <= pageDotPositions.get(pageIndex))
                return pageIndex;
        }
        // Reached when the touch is past every dot, or when no dots have been recorded yet; either
        // way the last page is selected.
        return pager.getColumnCount() - 1;
    }

    /**
     * Drag handler that is always called after a previous tap event
     * @param locationX X coordinates of touched pixel
     * @param locationY Y coordinates of touched pixel
     */
    @Override
    public final void handleDrag(int locationX, int locationY) {
        if (this.dragging) {
            // dragging over the page dots selects the page
            this.pager.setCurrentIndex(pageIndexAt(locationX));
        }
        else
            this.pager.onTouchMove(locationX, locationY);
    }

    /**
     * Release touch event translated to view coordinates
     * @param locationX X coordinates of touched pixel
     * @param locationY Y coordinates of touched pixel
     */
    @Override
    public final void handleRelease(int locationX, int locationY) {
        // A release that ends a dot-bar drag only clears the flag; the pager never sees the up
        // event for that gesture.
        if (!this.dragging)
            this.pager.onTouchUp(locationX, locationY);
        else
            this.dragging = false;
    }

    /**
     * Draw this object.
     * @param canvas Canvas object to draw on
     * @param paint Paint object to draw with
     * @param screenRect Rectangle (in pixel coordinates) that is visible on screen
     */
    @Override
    protected final void draw(Canvas canvas, Paint paint, Rect screenRect) {

        try {
            super.draw(canvas, paint, screenRect);

            // Nothing more is drawn for a strip whose item is gone.
            if (this.getItem() == null) {
                Log.e("eXtream", "-----> Bus was null!!!");
                return;
            }

            int drawWidth = this.width - 2 * this.margin;


            int pages = pager.getColumnCount();
            int currPage = pager.getCurrentIndex();
            // Dots are drawn only for two or more pages and only while a page is current.
            if (pages > 1 && currPage >= 0) {

                // Dots and gaps alternate, so n dots need 2n-1 equal slots. For example, drawWidth
                // 100 with 3 pages gives 5 slots of 20, which is then capped at maxDotSpacing.
                int dotInc = drawWidth / (pages + (pages - 1));
                if (dotInc > maxDotSpacing)
                    dotInc = maxDotSpacing;

                int totalWith = (pages + (pages - 1)) * dotInc;

                // Centers the dot bitmap vertically inside the bottom bar.
                int pagerY = this.height - this.bottomBarHeight +
                        (this.bottomBarHeight - Session.getInstance().getPageDotBitmap().getHeight()) / 2;
                // Centers the row of 2n-1 slots inside the drawable width.
                int pagerX = this.x + (drawWidth - totalWith) / 2; // drawWidth - total with for centering

                paint.setStyle(Paint.Style.FILL);

                // update the pagebutton positions
                pageDotPositions.clear();
                // step grows by 2, so each dot is followed by one empty slot.
                for (int pagerIdx = 0, step = 0; pagerIdx < pages; ++pagerIdx, step += 2) {
                    int dotX = pagerX + (step * dotInc); // horiz loop through the pages
                    canvas.drawBitmap(Session.getInstance().getPageDotBitmap(), dotX, pagerY, paint);

                    if (pagerIdx == currPage)
                        canvas.drawBitmap(Session.getInstance().getCurrentPageDotBitmap(),
                                dotX + GfxView.DipToPix(0.0F), pagerY, paint);

                    // the last page reaches to the right edge
                    if (pagerIdx == pages - 1) {
                        // The hit range of the last page reaches the strip's right edge, so any
                        // tap right of the last dot selects it.
                        pageDotPositions.add(this.x + this.width - 1);
                    }
                    else
                        pageDotPositions.add(dotX + Session.getInstance().getPageDotBitmap().getWidth());
                } // for
                // Puts the style back to stroke for the drawing that follows.
                paint.setStyle(Paint.Style.STROKE);
            } // if

            // draw the bottom part now
            this.pager.draw(canvas, paint, screenRect);

            // Frozen tracks get a translucent grey overlay across the whole strip. It is drawn
            // after the pager so it covers the controls.
            if (getTrack() != null && getTrack().isFrozen() == 1) {
                paint.setColor(Color.argb(128,128,128,128));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, 0, x + this.width - 1, this.height, paint);

                // The paint colour stays changed for whatever is drawn next.
                paint.setColor(Color.argb(255,255,128,128));
            }

        } catch (Exception ex) {
            // Exceptions during painting are reported instead of escaping the draw pass.
            MiscGui.ShowException("in OnPaint of MixerChannelGUI", ex, true);
        }
    }

    /**
     * Is this pager ready to accept a rename request
     * @param locationX X coordinates of touched pixel
     * @param locationY Y coordinates of touched pixel
     */
    @Override
    public final boolean onRenameRequest(int locationX, int locationY) {
        // The base class gets the first chance; otherwise the request is accepted only when y
        // falls inside the pager's visible area.
        boolean wasNameRequest = super.onRenameRequest(locationX, locationY);
        if (wasNameRequest)
            return true;
        // do the y test here
        return pager.isYVisible(locationY);
    }

    /**
     * Release the pager
     */
    @Override
    protected void resetIndex() {
        super.resetIndex();
        // From here on pager is null, so this strip's pager must not be used again.
        pager = null;
    }
}

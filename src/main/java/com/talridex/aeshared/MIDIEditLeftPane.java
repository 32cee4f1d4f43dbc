/*
 * Builds the left panel of the MIDI editor: a pager of components with a row of page dots in a
 * header strip at its bottom. The constructor always adds the event type selector first. It then
 * adds components chosen by the piano roll's pending edit mode: note length, an optional channel
 * row and velocity for draw mode, or selection commands and quantize for edit mode. Touches in the
 * dot strip switch pages. Other touches go to the pager unless the track is frozen. The dot edges
 * that page switching uses are recorded only by draw.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.talridex.aenative.AudioEngineApi;

import java.util.Vector;

/**
 * Left pane of the MIDI edit screen
 */
public final class MIDIEditLeftPane extends TimeLineGadget {
    /**
     * Chooses the note length component for draw mode: the direct component when true, the other
     * one when false.
     */
    static boolean useDrawTool = true;
    
    private MidiEventTypePane eventTypePane = null;
    private MidiNoteLengthComponent pencilTool = null;
    private MidiNoteLengthDirectComponent drawTool = null;
    private MidiChannelRow channelRow = null;
    private SelectionCommandRow editOverlay = null;
    private QuantizeComponent editCursor = null;
    private VelocityComponent drawOverlay = null;    
   
    /**
     * True while a touch that began in the dot strip is in progress. Such a touch selects pages
     * and never reaches the pager.
     */
    private boolean dragging = false;
    /**
     * Given in dp and converted to pixels in the constructor. This is the height of the bottom
     * strip that holds the page dots.
     */
    private int headerHeight = 34;
    /**
     * Upper limit, in dp until the constructor converts it, on the width of one dot slot.
     */
    private int maxItemSize = 12;
    /**
     * Y where the dot strip starts: the pane height minus the header.
     */
    private int touchStartY = 0;

    public ComponentPager innerPane;

    public MIDIEditLeftPane(View parent, int contextIn, int trackIn, int heightIn)
    {
        super(parent, 1, 1, contextIn, false, trackIn, heightIn);

        this.headerHeight = GfxView.DipToPix(this.headerHeight);
        this.maxItemSize = GfxView.DipToPix(this.maxItemSize);

        // The dot strip is taken out of the content height before the pager is sized from it.
        this.contentHeight -= this.headerHeight;
        this.touchStartY = height - this.headerHeight;

        xPositions = new Vector<>();
        innerPane = new ComponentPager(contentHeight + TITLE_HEIGHT, false, TITLE_HEIGHT);

        int paneWidth = width - 2;

        eventTypePane = new MidiEventTypePane( paneWidth);
        innerPane.addComponent(eventTypePane);

        PianoRollView dis = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();

        if (dis.pendingEditMode == EditMode.DRAW_MODE) {
            if (pencilTool == null) {
                if (useDrawTool) {
                    drawTool = new MidiNoteLengthDirectComponent( width - 2);
                    innerPane.addComponent(drawTool);
                } else {
                    pencilTool = new MidiNoteLengthComponent( width - 2);
                    innerPane.addComponent(pencilTool);
                }
            }

            invalidate();

            // The channel row is added only when castToSfTrack returns null for this track.
            if (AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackIn)) == null) {
                channelRow = new MidiChannelRow( paneWidth);
                innerPane.addComponent(channelRow);
            }            

            drawOverlay = new VelocityComponent(paneWidth);
            innerPane.addComponent(drawOverlay);
        } else if (dis.pendingEditMode == EditMode.EDIT_MODE) {
            // Takes the value eventTypePane.getBarHeight() returns when this pane is built;
            // later changes are not passed on here.
            editOverlay = new SelectionCommandRow( paneWidth, eventTypePane.getBarHeight());
            innerPane.addComponent(editOverlay);

            editCursor = new QuantizeComponent( paneWidth);
            innerPane.addComponent(editCursor);
        }

        // Runs after every component is added, so the pager can pass the track to all of them.
        setSource(false, trackIn);
    }

    @Override
    public final boolean handleTap(int x, int y) {
        // A tap in the dot strip starts page selection even on a frozen track. A frozen track
        // (isFrozen() == 1) blocks only the pager touches below.
        if ((y >= touchStartY) && (y < height)) {
            dragging = true;
            innerPane.setCurrentIndex(findColumn(x));
            return true;
        }

        if (getTrack() != null) {
            if (getTrack().isFrozen() == 1) {
                return false;
            }
        }

        return innerPane.onTouchDown(x, y);
    }

    @Override
    public final void handleDrag(int x, int y) {
        if (dragging) {
            innerPane.setCurrentIndex(findColumn(x));
        } else {
            innerPane.onTouchMove(x, y);
        }
    }

    @Override
    public final void handleRelease(int x, int y) {
        // A release ends page selection without a pager touch up, so the pager only sees releases
        // of touches it received.
        if (!dragging) {
            innerPane.onTouchUp(x, y);
        } else {
            dragging = false;
        }
    }

    private Vector<Integer> xPositions;

    /**
     * Returns the first dot whose recorded right edge is at or beyond the absolute x (this.x + x).
     * Points past every edge fall back to the last column, and so does every point before draw has
     * filled xPositions.
     */
    private int findColumn(int x) {
        for (int col = 0; col < xPositions.size(); col++) {
            int pos = xPositions.get(col);

            if ((this.x + x) <= pos) {
                return col;
            }
        }

        return innerPane.getColumnCount() - 1;
    }

    @Override
    protected final void draw(Canvas canvas, Paint paint, Rect region) {
        try {

            super.draw(canvas, paint, region);

            int availableWidth = width - margin * 2;
            int cols = innerPane.getColumnCount();
            int curIdx = innerPane.getCurrentIndex();

            if ((cols > 1) && (curIdx >= 0)) {
                // Dots and gaps alternate, so cols dots need 2*cols-1 slots. Example: 180 px
                // available and 3 dots give 5 slots of 36 px, which is then capped at maxItemSize.
                int itemSize = availableWidth / (cols + cols - 1);
                if (itemSize > maxItemSize) {
                    itemSize = maxItemSize;
                }

                int totLength = (cols + cols - 1) * itemSize;
                int y = height - headerHeight;

                // Centers the dot bitmap vertically within the header strip.
                y += (headerHeight - Session.getInstance().getPageDotBitmap().getHeight()) / 2;

                // Centers the whole dot row horizontally in the available width.
                int x = this.x + (availableWidth - totLength) / 2;
                paint.setStyle(Paint.Style.FILL);
                // Rebuilt on every draw, so the edges used by findColumn always match the last
                // drawn layout.
                xPositions.clear();
                int xPos = 0;
                for (int i = 0; i < cols; i++) {
                    int currPos = x + itemSize * xPos;
                    canvas.drawBitmap(Session.getInstance().getPageDotBitmap(), currPos, y, paint);

                    if (i == curIdx) {
                        canvas.drawBitmap(Session.getInstance().getCurrentPageDotBitmap(), currPos + GfxView.DipToPix(0.0F), y, paint);
                    }

                    if (i == (cols - 1)) {
                        // The last dot's edge is stretched to the pane's right border, so taps
                        // anywhere right of the row select the last page.
                        xPositions.add(this.x + width - 1);
                    } else {
                        xPositions.add(currPos + Session.getInstance().getPageDotBitmap().getWidth());
                    }

                    // Advancing two slots leaves a gap one slot wide between neighbouring dots.
                    xPos += 2;
                }
                paint.setStyle(Paint.Style.STROKE);
            }

            innerPane.draw(canvas, paint, region);
        } catch (Exception ex) {
            MiscGui.ShowException("in OnPaint of MIDIEditLeftPane", ex, true);
        }
    }    

    @Override
    public final void setSource(boolean blackKey, int trackIndex) {

        super.setSource( blackKey, trackIndex);
        innerPane.notifyLayoutChanged(blackKey, trackIndex);
    }

    @Override
    public final boolean onRenameRequest(int x, int y) {
        if (!super.onRenameRequest(x, y)) {
            return innerPane.isYVisible(y);
        } else {
            return true;
        }
    }    

    /**
     * Reads the length from whichever note length component was built. In edit mode neither
     * exists, so it logs and returns 1.0 second.
     */
    final double getNoteLengthInSeconds()
    {
        if (pencilTool != null)
            return MidiNoteLengthComponent.getNoteLengthSeconds();
        else if (drawTool != null)
            return MidiNoteLengthDirectComponent.getNoteLengthSeconds();
        else
        {
            Log.e("eXtream", "Error in getNoteLengthInSeconds!");
            return 1.0;
        }
    }

    public final void setEditOverlayActive(boolean enable)
    {
        if (editOverlay != null)
            editOverlay.setPanelsVisible(enable);
    }

    @Override
    protected final void resetIndex()
    {
        // Drops the pager and three component references. drawTool, editOverlay, editCursor and
        // drawOverlay keep their values.
        innerPane = null;
        eventTypePane = null;
        pencilTool = null;
        channelRow = null;
    }

    final VelocityComponent getDrawOverlay()
    {
        return drawOverlay;
    }

    final void refreshDrawTool()
    {
        if (pencilTool != null)
            pencilTool.updateLengthButton();
        else if (drawTool != null)
            drawTool.updateLengthButton();
    }
}

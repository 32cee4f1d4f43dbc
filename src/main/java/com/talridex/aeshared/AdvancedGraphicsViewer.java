package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.talridex.aenative.Insert;

import java.util.ArrayList;

/**
 * Viewer that draws a bitmap, scaled to fit the view, with interactive panes on top of it
 * for an insert of a track.
 */
public class AdvancedGraphicsViewer implements ExtendedViewerComponent {
    /**
     * List of layers in this viewer
     */
    protected ArrayList<Pane> layers = new ArrayList<Pane>();
    /**
     * Currently selected layer
     */
    protected Pane selectedLayer = null;

    /**
     * viewWidth and viewHeight are the view size. fitToView derives scale, the offsets and the
     * scaled size from them and from the bitmap size.
     */
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    protected float scale = 1.0f;
    protected int offsetX = 0;
    protected int offsetY = 0;
    protected int scaledWidth = 0;
    protected int scaledHeight = 0;
    protected Bitmap bitmap = null;

    /**
     * Index of the track we are currently displaying
     */
    protected int trackIndex = -1;
    /**
     * Flag passed on when looking up the insert and the bus of the track
     */
    protected boolean useSecondary = false;
    /**
     * Index of the "insert" object we are currently displaying
     */
    protected int itemIndex = -1;


    /**
     * Button that removes the displayed insert
     */
    protected android.widget.ImageButton removeButton;

    /**
     * Constructor. do nothing
     */
    AdvancedGraphicsViewer() {
    }


    /**
     * Clean up any instances
     */
    @Override
    public void cleanUp() {
        // ready goes false first, so OnPaint skips drawing while the indices are reset and the
        // layers are released.
        ready = false;
        itemIndex = -1;
        trackIndex = -1;
        useSecondary = false;
        selectedLayer = null;
        removeButton = null;
        // Each layer is released before clear() drops the list's references to it.
        for (Pane layer : layers) {
            layer.release();
        }
        layers.clear();
    }

    /**
     * The area handed to the layers when painting. Without scaling it is a copy of the paint rectangle,
     * with scaling it is the paint rectangle mapped to bitmap coordinates.
     */
    protected Rect drawRect = new Rect();

    /**
     * onPaint handler. Called to paint the contents of the "advanced viewer"
     *
     * @param canvas canvas to paint on
     * @param paint  paint object to utilize
     * @param rect   rectangle to paint in, in canvas coordinates
     */
    @Override
    public void OnPaint(Canvas canvas, Paint paint, Rect rect) {
        // Nothing is drawn until fitToView has set ready. An exception here is logged and
        // swallowed, so a frame may be left partly drawn.
        try {
            if (ready) {
                int oldFlags = paint.getFlags();
                int saveCount = canvas.save();
                // The canvas is scaled about (offsetX, offsetY), so the bitmap drawn at that point
                // keeps its top-left corner there. The filter flag smooths the shrunken bitmap.
                if (scale != 1.0f) {
                    canvas.scale(scale, scale, offsetX, offsetY);
                    paint.setFlags(oldFlags | Paint.FILTER_BITMAP_FLAG);
                    // rect is only read here, the mapped corners go into drawRect
                    Point pointLeftTop = mapToBitmap(rect.left, rect.top);
                    drawRect.left = pointLeftTop.x;
                    drawRect.top = pointLeftTop.y;
                    Point pointRightBottom = mapToBitmap(rect.right, rect.bottom);
                    drawRect.right = pointRightBottom.x;
                    drawRect.bottom = pointRightBottom.y;
                } else {
                    drawRect.left = rect.left;
                    drawRect.top = rect.top;
                    drawRect.right = rect.right;
                    drawRect.bottom = rect.bottom;
                }
                canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
                // The bitmap is always drawn, but the layers only draw while the track still has
                // an insert at these indices.
                if (getSource() != null) {
                    for (Pane layer : layers) {
                        layer.onDraw(canvas, paint, drawRect);
                    }
                }
                canvas.restoreToCount(saveCount);
                // The flags are put back so the filter flag does not leak into later drawing with
                // the same Paint.
                paint.setFlags(oldFlags);
            }
        } catch (Exception e) {
            Log.e("eXtream", "AdvancedGraphicsViewer::onPaint Exception: " + e.getMessage());
        }
    }

    /**
     * Return the instance of the item we are showing in the advanced viewer
     *
     * @return a reference to the instance or null
     */
    protected final Insert getSource() {
        // Returns null when there is no insert for trackIndex and itemIndex. The touch handlers
        // then ignore the event.
        return Misc.getInsertPlugin(trackIndex, itemIndex, useSecondary);
    }


    /**
     * Convenience method that invalidates the gfx view
     */
    protected static void invalidateView() {
        ((GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView)).invalidate();
    }


    /**
     * Action down received
     *
     * @param startX x position where action started
     * @param startY y position where action started
     * @param when   time
     * @param event  original event object
     * @return returns true if action is accepted, false otherwise
     */
    @Override
    public boolean OnActionDown(int startX, int startY, long when, MotionEvent event) {
        final Insert src = getSource();
        if (src == null) {
            return false;
        }
        // Touch points are mapped into bitmap space before the layers see them, as in OnPaint.
        Point pointX = mapToBitmap(startX, startY);
        int curX = pointX.x;
        int curY = pointX.y;
        // Cleared before the hit test, so a miss leaves no layer selected.
        selectedLayer = null;
        if (curX >= offsetX) {
            // Candidate layers:
            for (Pane layer : layers) {
                // Layers are asked in list order and the first match wins. onTouchMove is only
                // called when onTouchDown returned true, and both must return true for the layer
                // to be selected.
                if (layer.onTouchDown(curX, curY) && layer.onTouchMove(curX, curY)) {
                    selectedLayer = layer;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Action move down received
     *
     * @param curX x position where action moved to
     * @param curY y position where action moved to
     * @param when time
     * @param down original event object
     * @return returns true if action is accepted, false otherwise
     */
    @Override
    public boolean OnActionMoveDown(int curX, int curY, long when, MotionEvent down) {
        final Insert src = getSource();
        if (src == null) {
            return false;
        }
        Pane l = selectedLayer;
        if (l != null) {
            Point pointX = mapToBitmap(curX, curY);
            curX = pointX.x;
            curY = pointX.y;
            // The selected layer's onTouchUp result decides whether the move is accepted.
            if (l.onTouchUp(curX, curY)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Move up received
     *
     * @param curX x position where action moved to
     * @param curY y position where action moved to
     * @param when time
     * @param down original event object
     * @return returns true if action is accepted, false otherwise
     */
    @Override
    public boolean OnActionMoveUp(int curX, int curY, long when, MotionEvent down) {
        // Once a source exists this returns true and clears the selection, even when no layer was
        // selected.
        final Insert src = getSource();
        if (src == null) {
            return false;
        }
        Pane l = selectedLayer;
        if (l != null) {
            Point pointX = mapToBitmap(curX, curY);
            curX = pointX.x;
            curY = pointX.y;
            l.onLongPress(curX, curY);
        }
        selectedLayer = null;
        return true;
    }

    /**
     * handler for the popup menu
     *
     * @param startX x position where popup occured
     * @param startY y position where popup occured
     * @return returns true if action is accepted, false otherwise
     */
    @Override
    public boolean OnPopupMenu(int startX, int startY) {
        // This compares view coordinates. mapToBitmap leaves offsetX fixed, so the result matches
        // the test in OnActionDown. Only the first layer that reports a hit has its state cleared.
        if (startX >= offsetX) {
            Point pointX = mapToBitmap(startX, startY);
            int curX = pointX.x;
            int curY = pointX.y;
            for (Pane l : layers) {
                if (l.onTouchDown(curX, curY)) {
                    l.clearState();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set to true once the scale and offsets have been computed and the viewer can be painted.
     */
    protected volatile boolean ready = false;


    /**
     * Computes the scale at which the bitmap fits in the view and centers it.
     */
    protected final void fitToView() {
        // Requires a bitmap with nonzero width and height, and the view size already set.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Capped at 1, so the bitmap is shrunk to fit but never enlarged. A bitmap of 800x600 in a
        // 400x600 view gives scale 0.5, size 400x300 and offsetY (600 - 300) / 2 = 150.
        scale = Math.min(Math.min((float) viewWidth / w, (float) viewHeight / h), 1);
        scaledWidth = (int) (scale * w);
        // offsetX gains the centering margin on top of its current value, while offsetY is
        // assigned outright.
        offsetX += (viewWidth - scaledWidth) / 2;
        scaledHeight = (int) (scale * h);
        offsetY = (viewHeight - scaledHeight) / 2;

        // Set last, so OnPaint never sees a half-computed scale or offset.
        ready = true;
    }
    
    /**
     * transform view points to bitmap point
     * @param viewX view X coordinate
     * @param viewY view Y coordinate
     * @return view coordinate mapped to bitmap coordinate
     */

    protected final Point mapToBitmap(int viewX, int viewY) {
        // This is the inverse of the canvas scaling in OnPaint, with (offsetX, offsetY) as the
        // fixed point. scale must be nonzero. With scale 0.5 and offsets (100, 150), view (200,
        // 250) maps to (300, 350).
        Point ret = new Point();
        // The int cast truncates toward zero.
        ret.x = (int) ( (viewX - offsetX) * (1.0 /scale)  + offsetX);
        ret.y = (int) ( (viewY - offsetY) * (1.0 /scale)  + offsetY);
        return ret;
    }

    /**
     * Create the remove button and attach a listener to it.
     */
    protected final void createRemoveButton() {

        // The button goes into the activity's button row with the remove icon.
        ButtonRow buttonRows = AE5MobileActivity.m_activity.getDisplayHelper();

        removeButton = new ImageButton(AE5MobileActivity.m_activity);
        removeButton.setContentDescription("Remove");

        buttonRows.addImageButton(removeButton, DrawableIds.removeIcon);

        // The listener keeps this viewer so it can read the indices when the button is clicked.
        removeButton.setOnClickListener(new RemoveButtonListener(this));
    }

    /**
     * Do nothing upon a zoom  start action 
     */
    @Override
    public void OnActionZoomStart(int startX, int startY) {
    }

    /**
     * Do nothing upon a zoom of x
     */
    @Override
    public void OnActionZoomX(float factor, int centerX) {
    }

    /**
     * Do nothing upon a zoom of y
     */
    @Override
    public void OnActionZoomY(float factor) {
    }

    /**
     * Do nothing to update the viewer when an automation change occurs
     */
    @Override
    public void updateForAutomation() {
    }

    /**
     * Do nothing to remove top buttons
     */
    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
    }

    /**
     * Do nothing to create top buttons
     */
    @Override
    public void createTopButtons() {
    }

    /**
     * Show a timeline bar for this viewer. Do nothing
     */
    @Override
    public void ShowTimeLineBar(float fraction, boolean toNearestWholeNumber) {
    }
}

package com.talridex.aeshared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GridOption;
import com.talridex.aenative.SFTrack;

import java.util.ArrayList;

/**
 *         This is the GfxView which draws the piano roll on the screen.
 */
public final class PianoRollView extends IDisplay implements ViewerComponent
{
    /** Index of the MIDI track being edited */
    public int trackIndex;

    /** Minimum row height in pixels (for zoom out) */
    int minRowHeight = 5;

    /** Current vertical zoom level */
    float verticalZoom = 14f;

    /** Whether a ruler (top pane) drag gesture is currently active */
    private boolean rulerDragActive = false;

    /** Time window in milliseconds for tracking recent touches during a drag gesture */
    final long gestureWindowMs = 300;
    /** Recent touch points during drag for gesture analysis */
    public ArrayList<TouchPoint> recentTouches = new ArrayList<>();
    /** Whether an edit drag gesture is currently active */
    private boolean editDragActive = false;

    /** Whether the buttons were added to the top toolbar */
    public boolean topButtonsVisible = false;

    /** Currently highlighted piano key row (-1 = none) */
    private int highlightedKey = -1;

    /** Time position under the first touch point at zoom start */
    double zoomAnchorTime = 0;
    /** Piano row (MIDI note number) under the first touch point at zoom start */
    int zoomAnchorRow = 0;

    /**
     * This handles touch down events for this PianoRollView
     * <p>
     * It will execute the action (Draw, Move, etc.) for the current selected
     * mode
     *
     * @param x     X screen coordinate
     * @param y     Y screen coordinate
     * @param whenMs event time
     * @param me    MotionEvent
     * @return false not chosen to respond to this event, true go ahead
     */
    @Override
    public final boolean OnActionDown(final int x, final int y, final long whenMs, final MotionEvent me) {
        // Convert to local coordinates
        final int newX = x - getLeftTimeLineOffset();
        final int newY = y - timeCodeTop;

        // Clear recent touches for new gesture
        recentTouches.clear();

        if (modeController == null) {
            Log.v("TLW", "OnActionDown, track = " + Integer.toString(trackIndex));
            Log.v("TLW", "this = " + this + ", m_controller = " + modeController);
            return (false);
        }

        // While the timeline view is zooming, a new finger does not start any gesture.
        if (AE5MobileActivity.m_activity.gfxView.isZooming()) {
            return (false);
        }

        // Handle clicks on the ruler (top pane for time selection)
        if (y < timeCodeTop) {
            // The ruler lies above the content, so it receives the raw y. The result routes later
            // move and up events to the ruler.
            rulerDragActive = rulerController.onTouchDown(newX, y, trackIndex, 0, whenMs, this.trackIndex);
            return (rulerDragActive);
        }

        // Only an active controller receives the touch; otherwise it is declined.
        if (modeController != null && modeController.isEnabled()) {
            boolean gotHandled = modeController.onTouchDown(newX, newY, trackIndex, 0, whenMs, this.trackIndex);

            // Start edit drag tracking for modes that forward move events
            if (!gotHandled && (modeController.getClass() == MidiDrawController.class || modeController.getClass() == MidiNoteEditTool.class)) {
                // When the draw or edit tool does not claim the touch, it becomes a scroll drag:
                // moves go to dragHandler and auto-scroll is off until release.
                dragHandler.onTouchDown(newX, newY, trackIndex, 0, whenMs, this.trackIndex);
                editDragActive = true;
            }

            return (gotHandled);
        } else
            return (false);
    }

    /**
     * This handles a touch-move event for this Piano Roll view
     * <p>
     * It will execute the action (Draw, Move, etc.) for the current selected
     * mode
     *
     * @param x     X screen coordinate
     * @param y     Y screen coordinate
     * @param whenMs event time
     * @param me    MotionEvent
     * @return false not chosen to respond to this event, true go ahead
     */
    @Override
    public final boolean OnActionMoveDown(final int x, final int y, final long whenMs, final MotionEvent me) {
        // x is clamped into the content width, so a finger over the keyboard or past the right
        // edge acts as the nearest content column.
        int newX = Math.max(0, x - getLeftTimeLineOffset());
        final int newY = y - timeCodeTop;

        newX = Math.min(newX, this.getVisiblePartX() - 1);

        if (modeController == null) {
            return (false);
        }

        if (AE5MobileActivity.m_activity.gfxView.isZooming()) {
            return (false);
        }

        // Handle ruler drag for time selection
        boolean editEventHandled = false;
        // Precedence is ruler drag, then edit drag, then the mode controller; only one receives
        // each move.
        if (newX >= 0 && rulerDragActive) {
            rulerController.onTouchMove(newX, y, trackIndex, whenMs);
            editEventHandled = true;
        // Forward to edit drag handler
        } else if (editDragActive) {
            if (dragHandler != null)
                dragHandler.onTouchMove(newX, newY, trackIndex, whenMs);
        // Forward to mode controller
        } else if (newX >= 0 && trackIndex >= 0 || (modeController != null && modeController.isEnabled())) {
            modeController.onTouchMove(newX, newY, trackIndex, whenMs);
        }

        // Track recent touches for drag gesture analysis
        if (getPrevMoveX() != x && newX >= 0) {
            // Keeps at most three points, dropping the oldest first, and only records moves whose
            // x differs from the previous move, so OnActionMoveUp sees the last few distinct
            // positions.
            if (recentTouches.size() > 2) {
                recentTouches.remove(0);
            }
            recentTouches.add(new TouchPoint(newX, newY, whenMs));
        }

        // Auto-scroll when dragging near edges
        if ((modeController != null && modeController.getClass() != ScrollPanTouchHandler.class && modeController.getClass() != EditorMarkerController.class && !editDragActive) || editEventHandled) {
            boolean allowAutoScroll = true;
            if (modeController.getClass() == MidiDrawController.class) {
                final MidiDrawController mdc = (MidiDrawController) modeController;
                // While a draw or edit gesture is in its keyboard state the view does not scroll,
                // but the move still counts as handled.
                if (mdc.getGestureState() == TouchEventType.DUMMY_EVENT_KEYBOARD) {
                    allowAutoScroll = false;
                }
            } else if (modeController.getClass() == MidiNoteEditTool.class) {
                final MidiNoteEditTool mnet = (MidiNoteEditTool) modeController;
                if (mnet.getEditState() == EditEventState.EDIT_EVENT_DUMMY_KEYBOARD) {
                    allowAutoScroll = false;
                }
            }

            if (!allowAutoScroll)
                return (true);

            // Within DipToPix(30) of the right edge, each move scrolls right by DipToPix(25),
            // capped at the virtual width.
            if (newX > this.getVisiblePartX() - GfxView.DipToPix(30.0F)) {
                tlwxOffset += GfxView.DipToPix(25.0F);
                if (tlwxOffset > getVirtualTimeLineWidth())
                    tlwxOffset = getVirtualTimeLineWidth();
                this.redrawTimeLine(true);
            } else if (newX > 0 && newX < GfxView.DipToPix(30.0F)) {
                tlwxOffset -= GfxView.DipToPix(25.0F);
                if (tlwxOffset < 0)
                    tlwxOffset = 0;
                this.redrawTimeLine(true);
            }
        }

        return (true);
    }

    /**
     * This handles a touch move UP events on the piano roll
     *
     * @param x     X coordinate
     * @param y     Y coordinate
     * @param whenMs event time
     * @param me    MotionEvent
     * @return false not chosen to respond to this event, true go ahead
     */
    @Override
    public final boolean OnActionMoveUp(final int x, final int y, final long whenMs, final MotionEvent me) {
        final int newX = x - getLeftTimeLineOffset();
        final int newY = y - timeCodeTop;

        // Use the last recent touch point that is older than the gesture window
        int startX = newX;
        if (recentTouches.size() > 0) {
            for (int touchI = 0; touchI < recentTouches.size(); touchI++) {
                if (whenMs - recentTouches.get(touchI).time > gestureWindowMs)
                    startX = recentTouches.get(touchI).x;
                else
                    break;
            }
        }

        if (rulerDragActive && rulerController != null) {
            // Complete ruler drag selection
            rulerController.onTouchUp(newX, y, trackIndex, whenMs, startX);
        } else if (modeController != null && (trackIndex >= 0 || modeController.isEnabled())) {
            // Complete the edit gesture
            modeController.onTouchUp(newX, newY, trackIndex, whenMs, startX);
        }

        // Store zoom state for next pinch
        pendingZoom = zoomLevel;
        // The next vertical pinch starts from the rounded, clamped row height; any fractional zoom
        // or value below minRowHeight from the last gesture is dropped here.
        verticalZoom = rowHeight2;

        // Both drag flags are cleared on every release so the next down event starts with neither
        // a ruler drag nor an edit drag routed.
        rulerDragActive = false;
        editDragActive = false;

        return (true);
    }

    /**
     * Stores the anchor position of a starting pinch zoom
     *
     * @param x X screen coordinate
     * @param y Y screen coordinate
     */
    @Override
    public final void OnActionZoomStart(final int x, final int y) {
        // Anchors the pinch to the time and note under the first finger. The selection rectangle
        // is hidden while zooming.
        zoomAnchorTime = pixelToTime(x - getLeftTimeLineOffset());
        zoomAnchorRow = getNoteAtPixel(y - timeCodeTop);
        pendingZoom = zoomLevel;
        setShowSelectionRectangle(false);
        this.redrawTimeLine(true);
    }

    /**
     * This handles an X-coordinate zooming event (finger pinch left-right)
     *
     * @param factor the increase or decrease represented as a float
     */
    @Override
    public final void OnActionZoomX(final float factor, final int fingerPinchY) {
        // pendingZoom is reset from zoomLevel at pinch start and after each release, so factors
        // accumulate only within one gesture. The result stays between 1 and the main sample rate.
        // Example: 32 times 1.5 gives 48.
        pendingZoom = pendingZoom * factor;
        if (pendingZoom < 1)
            pendingZoom = 1;
        else if (pendingZoom > AudioEngineApi.getMainSampleRate())
            pendingZoom = AudioEngineApi.getMainSampleRate();

        double d_zoomLevel = pendingZoom;
        try {
            // Captured before zoomLevel changes: the anchor's pixel position must use the old zoom
            // so the offset can be corrected after the new zoom is set.
            double pixelTime = (zoomAnchorTime * zoomLevel + tlwxOffset);

            zoomLevel = d_zoomLevel;

            // Keep virtual width consistent
            if (AudioEngineApi.getTracks().size() == 0)
                setVirtualTimeLineWidth(this.getVisiblePartX());
            else if (AudioEngineApi.getTracks().size() > 0) {
                // The virtual width covers the longest track at the new zoom, or just the visible
                // width if everything fits.
                final int maxSamplePos = (int) Math.ceil(AudioEngineApi.getLargestTrackDuration());
                if (this.getVisiblePartX() < maxSamplePos * zoomLevel) {
                    final int tlw = (int) (maxSamplePos * zoomLevel);
                    final double spacer = (float) (zoomLevel) * 30.0;

                    int nrSpacers = (int) Math.ceil(tlw / spacer);

                    setVirtualTimeLineWidth((int) (zoomLevel * 30.0 * nrSpacers));

                    setVirtualTimeLineWidth(tlw);
                } else
                    setVirtualTimeLineWidth(this.getVisiblePartX());
            } else
                setVirtualTimeLineWidth((int) (this.getVisiblePartX() * zoomLevel));

            double newTlwxOffset = pixelTime - zoomAnchorTime * zoomLevel;

            tlwxOffset += ((int) (tlwxOffset - newTlwxOffset));
            // The offset never goes negative; the right end is left unbounded here.
            if (tlwxOffset < 0)
                tlwxOffset = 0;

            this.redrawTimeLine(true);
        } catch (Exception ex) {
            MiscGui.ShowException("in ResizeTimeLineOnPoint MED", ex, true);
        }

        // Runs even when the resize threw, so the project ratio always follows the current
        // zoomLevel.
        syncZoomToEngine();
    }

    /**
     * Pass the ratio between the grid step and the current zoom level to the project.
     */
    private void syncZoomToEngine() {
        int[] outMultiple = {1};
        // The ratio is grid step divided by zoom level. Example: a step of 64 at zoom 32 gives a
        // ratio of 2.
        double newZoomLevel = DisplayCommon.computeZoomStep(zoomLevel, outMultiple);
        double zoomFactor = newZoomLevel / zoomLevel;
        AudioEngineApi.getCurrentProject().setDynamicPianoRollGridSeconds(zoomFactor);
    }

    /**
     * This handles a vertical zooming event (finger pinch up-down)
     *
     * @param factor the increase or decrease represented as a float
     */
    @Override
    public final void OnActionZoomY(final float factor) {
        final int[] offsetFraction = {0};
        final int topNote = getTopVisibleNote(offsetFraction);

        // Calculate the anchor position in virtual pixel coordinates
        final float rowOffset = zoomAnchorRow - topNote;
        // Pixel distance from the top of the view to the anchor row before the zoom; it is
        // compared with the same distance after the zoom so the anchor row stays under the
        // fingers.
        final double anchorY = (rowOffset * verticalZoom + offsetFraction[0]);

        // verticalZoom keeps the fractional value and is not clamped, so it can fall below
        // minRowHeight during the gesture; only rowHeight2 is clamped.
        verticalZoom *= factor;

        // Apply the new zoom to the row height
        final double newRowHeight = verticalZoom;
        // setRowHeight must run before setVirtualYOffset because it updates totalHeight, which
        // bounds the new offset. +0.5 rounds to nearest, so 14.6 becomes 15.
        this.setRowHeight((int) (newRowHeight + 0.5));

        // Adjust offset to keep the anchor point at the same screen position
        final int newTopNote = getTopVisibleNote(offsetFraction);
        final float newRowOffset = zoomAnchorRow - newTopNote;
        final double newAnchorY = newRowOffset * verticalZoom;

        // The new top note is computed with the new row height but the old verticalOffset, so this
        // shift is what moves the view back onto the anchor row.
        final int newVirtualYOffset = verticalOffset + (int)(anchorY - newAnchorY - offsetFraction[0]);

        this.setVirtualYOffset(newVirtualYOffset);
        this.redrawTimeLine(true);
    }

    /** Vertical scroll offset in pixels from the top of the virtual range */
    private int verticalOffset;
    private int totalHeight;

    /**
     * Get the top visible note and the sub-row pixel offset
     *
     * @param outOffsetY output parameter: pixels offset within the row (0 to rowHeight-1)
     * @return The MIDI note number of the top fully visible row
     */
    private int getTopVisibleNote(int[] outOffsetY) {
        // Rows run from note 127 at the top down to note 0, so the row index counts down as the
        // offset grows. Example: with rowHeight2 25 and verticalOffset 60, two full rows are
        // scrolled (125), 10 pixels remain, and the result is 124 with outOffsetY 10. With
        // verticalOffset 50 the result is 125 with outOffsetY 0. rowHeight2 must be non-zero here.
        int topNote = 127; // Piano roll is from 0 to 127, thus 128 full rows

        topNote -= verticalOffset / rowHeight2; // Scrolled full note rows

        // Total pixels scrolled
        final int totalPixels = verticalOffset;
        // Number of pixels scrolled within the current row
        final int deltaY = totalPixels % rowHeight2;

        // return the left-over pixel row deltaY
        outOffsetY[0] = deltaY;

        // A partially scrolled row counts as scrolled away
        if (deltaY > 0) {
            // The returned note is the first row whose top edge lies inside the view; the row
            // above it is only partly visible, which is why drawing code adds one to topRow when
            // the remainder is non-zero.
            topNote--;
        }

        return (topNote);
    }

    /**
     * Set the row height in pixels (DPI does not matter here)
     *
     * @param value the row height in pixels
     */
    private void setRowHeight(int value) {
        // Clamped to minRowHeight, so a pinch cannot shrink rows below it.
        rowHeight2 = value;

        // Can't shrink rows lower than the minimum row height
        if (rowHeight2 < minRowHeight) {
            rowHeight2 = minRowHeight;
        }

        // totalHeight always covers all 128 rows at the current height, and bounds
        // setVirtualYOffset.
        totalHeight = rowHeight2 * 128; // 128 rows for the whole piano roll
    }

    /**
     * Set the vertical scroll offset in pixels from the top of the virtual range.
     *
     * @param value the offset in Y pixels
     */
    @Override
    public final void setVirtualYOffset(int value) {
        // Boundaries
        if (value < 0)
            value = 0;
        else if (value > totalHeight - this.getVisiblePartY())
            value = totalHeight - this.getVisiblePartY();

        // Kept between 0 and totalHeight minus the visible height, so note 0 never scrolls above
        // the bottom of the view.
        verticalOffset = value;
        this.redrawTimeLine(true);
    }

    /**
     * Get the vertical scroll offset in pixels from the top of the virtual range.
     *
     * @return the offset in Y pixels
     */
    @Override
    public final int getVirtualYOffset() {
        return (verticalOffset);
    }

    /**
     * Snap a time position to the nearest grid division.
     *
     * @param targetTime the time to snap
     * @return the snapped time, or the original if grid is not set to SNAP_TO_GRID
     */
    static double snapTime(double targetTime) {
        // Check if we snap to grid
        if (AudioEngineApi.getCurrentProject().getPianoRollGridOption() != GridOption.SNAP_TO_GRID)
            return (targetTime);

        // Rounds half up for positive times; negative times truncate toward zero. Example: grid
        // 0.5 and time 1.26 give 3.02, so 3 steps and 1.5.
        final double grid = AudioEngineApi.getCurrentProject().getGridSize();

        final int count = (int)( (targetTime / grid) + 0.5 );

        return( count * grid );
    }

    /**
     * Returns the MIDI note number at a given Y pixel coordinate.
     *
     * @param y the Y coordinate in pixels
     * @return the MIDI note number
     */
    final int getNoteAtPixel(int y) {
        final int[] offsetY = {0};
        int topNote = getTopVisibleNote(offsetY); // Remainder is in pixels

        // % binds before -, so the subtracted term is the height still visible of the partial top
        // row (0 when rows are aligned). Example: rowHeight2 25, offset 10, topNote 124: y = 40
        // gives (40 - 15) / 25 = 1, so note 123.
        int deltaY = topNote - (int) Math.floor((double) (y - (rowHeight2 - offsetY[0]) % rowHeight2) / rowHeight2);
        return( deltaY );
    }

    /**
     * Returns the value corresponding to a Y pixel coordinate.
     *
     * @param y the Y coordinate in pixels
     * @param range the range of possible values
     * @param minimalY minimum Y offset to subtract
     * @return the value (0 to range-1)
     */
    final int getValueFromY(int y, double range, int minimalY) {
        // Example: visible height 200, minimalY 0, range 128 and y 100 give 0.5025 * 128 - 1 =
        // 63.3, so 63. Results are clamped to 0 through range - 1.
        double fy = y - 0.5;
        double fullRange = getVisiblePartY() - minimalY;
        int value = (int) ( ( (1 - fy / fullRange) * range) - 1.0);

        if (value < 0)
            value = 0;
        else if (value >= (int) range)
            value = (int) range-1;

        return value;
    }

    /**
     * Returns the Y pixel coordinate for a value.
     *
     * @param value the value
     * @param range the range of possible values
     * @param minimalY minimum Y offset
     * @return the Y coordinate in pixels
     */
    public final int getYForValue(short value, double range, int minimalY) {
        // Inverse of getValueFromY: value + 1 puts range - 1 at y 0. Example: value 63 with height
        // 200 and range 128 gives y 100; value 0 gives 198.
        double fValue = (double) (value+1);
        double fullRange = getVisiblePartY() - minimalY;

        return (int) ( (fullRange * (1.0 - (fValue / range)) ) + 0.5);
    }

    /**
     * Copies a column of pixels of the time line bitmap.
     *
     * @param currentX  horizontal position in pixels
     * @param rowOfPixs receives the pixels of the column
     */
    @Override
    public final void GetColumnOfPixels(final int currentX, int[] rowOfPixs) {
        // Check if the provided current X position is within the bitmap
        if (timeLineBitmap == null || currentX < 0 || currentX >= timeLineBitmap.getWidth())
            return;

        // rowOfPixs must hold at least bitmapHeight entries; an out-of-range column leaves it
        // unchanged.
        for (int i = 0; i < bitmapHeight; i++) {
            rowOfPixs[i] = timeLineBitmap.getPixel(currentX, i);
        }
    }

    /**
     * Perform a zoom resize of the horizontal time line
     * <p>
     * Sets a zoom level and adjusts the scroll offset to fit the current view.
     *
     * @param fitToTArea    when there are no tracks and this is false, the width is based on the largest track duration
     * @param newZoomLevel  the new zoom level to apply
     * @param recenter      true means zoom on the middle of the visible area
     */
    @Override
    public final void ResizeTimeLine(boolean fitToTArea, double newZoomLevel, boolean recenter) {
        try {
            int xMiddle = 0;
            if (recenter) {
                // Find middle of visible area and make sure we zoom in on that point
                xMiddle = getVisiblePartX() / 2;
            }

            // The time at the left edge, or at mid-width when recentering, is kept at the same
            // screen x after the zoom. Example: offset 1000, middle 200 and zoom 10 give 120; at
            // zoom 20 the offset becomes 2400 - 200 = 2200.
            float relOffsetBefore = (float) (tlwxOffset + xMiddle) / (float) zoomLevel;

            zoomLevel = newZoomLevel;
            if (AudioEngineApi.getTracks().size() == 0)
                setVirtualTimeLineWidth(getVisiblePartX());
            else if (AudioEngineApi.getTracks().size() > 0 || fitToTArea == false) {
                final int maxSamplePos = (int) Math.ceil(AudioEngineApi.getLargestTrackDuration());
                if (this.getVisiblePartX() >= maxSamplePos * zoomLevel) {
                    setVirtualTimeLineWidth(getVisiblePartX());
                } else {
                    final int tlw = (int) (maxSamplePos * zoomLevel);

                    final double spacer = (float) (zoomLevel) * 30.0;

                    int nrSpacers = (int) Math.ceil(tlw / spacer);

                    setVirtualTimeLineWidth((int) (zoomLevel * 30.0 * nrSpacers));

                    setVirtualTimeLineWidth(tlw);
                }
            } else
                setVirtualTimeLineWidth((int) (this.getVisiblePartX() * zoomLevel));

            // Recalculate offset because of zooming
            tlwxOffset = (int) (relOffsetBefore * zoomLevel) - xMiddle;
            // The offset resets to 0 when it would be negative or when the longest track fits in
            // the view.
            if (tlwxOffset < 0 || AudioEngineApi.getLargestTrackDuration() * zoomLevel < this.getVisiblePartX())
                tlwxOffset = 0;

            this.redrawTimeLine(true);
        } catch (Exception ex) {
            MiscGui.ShowException("in ResizeTimeLine MED, ZoomLevel = " + zoomLevel, ex, true);
        }
    }

    public final void refreshTrack() {
        final SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(this.trackIndex));

        // Arm the track if it is not armed yet
        if (sfTrack != null) {
            // trackArmed records whether the track was armed before this view armed it, so cleanUp
            // deactivates only a track armed here.
            trackArmed = sfTrack.getSFBus().isArmed();
            if (!trackArmed)
                ArmMixerComponent.activateTrack(sfTrack.getBus(), null, null);
        }

        // The save button stays disabled while the piano roll is open; cleanUp enables it again.
        MiscGui.disableButton(GetSaveButton());

        syncZoomToEngine();
    }

    @Override
    public final void cleanUp() {
        // Switch off modes
        if (modeController != null)
            modeController.onCancel();

        // After this, redrawTimeLine and drawNotes must not run, because they read midiPart.
        this.midiPart = null;

        AudioEngineApi.sendAllNotesOff();

        // and deactivate the track
        if (!trackArmed) {
            // The track is deactivated only if this view armed it and the index still points into
            // the track list.
            if (trackIndex >= 0 && trackIndex < AudioEngineApi.getTracks().size()) {
                final SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(this.trackIndex));
                if (sfTrack != null) {
                    sfTrack.getBus().getArmParm().setValue(0.0, false);
                    sfTrack.initRecLevels();
                    sfTrack.getBus().resetPeakValues();

                    AE5MobileActivity.m_activity.m_audioPlayer.stopAndReset(false);
                }
            }
        }

        // Save the note length setting
        try {
            // apply() writes in the background; a failure only loses the stored note length.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).edit();
            editor.putInt("NoteLengthIndex", MidiNoteLengthDirectComponent.noteLengthIndex);
            editor.apply();
        } catch (Exception ex) {
            // Preferences could not be stored; ignore
        }

        // Re-enable the save button
        MiscGui.enableButton(GetSaveButton());

    }

    /**
     * Start an edit drag at the given pixel position.
     */
    public final void startDragAt(final int x, final int y) {
        editDragActive = true;
        // x and y are content coordinates, as OnActionDown passes to dragHandler; the event time
        // is 0.
        dragHandler.onTouchDown(x, y, trackIndex, 0, 0L, trackIndex);
    }

    /**
     * Returns the lowest visible note.
     *
     * @return the MIDI note number of the lowest visible row
     */
    private int getMinVisibleNote() {
        // Subtracts the full rows that fit below the top note, never going below note 0. Example:
        // top 124, height 300, row height 25 gives 112.
        int minNote = getTopVisibleNote(new int[] {0});
        minNote -= getVisiblePartY() / rowHeight2;
        minNote = Math.max(minNote, 0);
        return (minNote);
    }

    /**
     *
     * Draw the notes on the time-line-viewer bitmap.
     * Also invalidate the part in the current view if needed
     * @param midiTrack the current MIDI track being shown
     * @param invalidate if true, invalidate the part of the current view so the changes are actually displayed
     */
    private void drawNotes(com.talridex.aenative.MidiTrack midiTrack, boolean invalidate) {
        int height = getVisiblePartY();

        // Pixels divide by zoomLevel to give time, so this is the time window covered by the
        // visible width.
        final double startBeat = tlwxOffset / zoomLevel;
        final double endBeat = (tlwxOffset + getVisiblePartX()) / zoomLevel;

        // findFirstEventInRange and getNextEventInRange share iterator state kept in midiPart.
        // Every path through the loop must advance it exactly once, or the loop repeats the same
        // event. The loop ends on null or on the first event starting at or after endBeat.
        com.talridex.aenative.MIDIEvent eventToDo = midiPart.findFirstEventInRange(startBeat, endBeat);
        boolean[] bUnsafe1 = {false};
        boolean[] bUnsafe2 = {false};
        while (eventToDo != null && eventToDo.getSeconds() < endBeat) {
            com.talridex.aenative.MIDIEventType type = eventToDo.getType();

            if (type == com.talridex.aenative.MIDIEventType.NOTE) {
                if (com.talridex.aenative.MIDIEvent.isNoteEventInRange(eventToDo, startBeat, endBeat, bUnsafe1, bUnsafe2)) {

                    short noteNr = eventToDo.getData1();

                    int color = MiscGui.getColorForIndex(eventToDo.getMIDIChannel());

                    double noteStartInBeats = eventToDo.getSeconds();
                    double noteEndInBeats = eventToDo.getEndSeconds();

                    // First find top visible note
                    final int[] offsetYBox = {0};
                    final int topRow = getTopVisibleNote(offsetYBox); // Remainder is in pixels
                    final int offsetY = offsetYBox[0];

                    int pixelOffsetY = 0;
                    if (offsetY > 0) {
                        // Rows below the partial top row are pushed down by its visible height.
                        // Example: offset 10 with rowHeight2 25 draws note 124 at y 15 and note
                        // 120 at y 115.
                        pixelOffsetY += (rowHeight2 - offsetY);
                    }

                    final int row = (topRow - noteNr) * rowHeight2;
                    final int y = row + pixelOffsetY;

                    int x1 = timeToPixelRelative(noteStartInBeats);
                    int x2 = timeToPixelRelative(noteEndInBeats);

                    // Clip
                    if (x1 < 0)
                        x1 = 0;

                    if (x2 > getVisiblePartX() - 1) {
                        x2 = getVisiblePartX() - 1;
                    }

                    // Width is inclusive of both clipped ends, so x1 == x2 still draws one pixel.
                    int w = (x2 - x1) + 1;

                    timeLinePaint.setColor(color);

                    // The velocity tower is drawn before the vertical visibility test, so notes
                    // whose rows are scrolled out of view still show their velocity. Example:
                    // velocity 64 over 300 pixels gives about 151 pixels of tower.
                    if (midiTrack.getEventTypeForEditing() == com.talridex.aenative.EditEventType.NOTE_VELOCITY) {
                        timeLinePaint.setStyle(Paint.Style.FILL);

                        // Draw the velocity 'tower'
                        double velocityHeight = (double) (eventToDo.getData2() / 127.);

                        int yVel = (int) (velocityHeight * getVisiblePartY());
                        final int yTower = getVisiblePartY() - yVel;

                        timeLineCanvas.drawRect(x1, yTower, x1 + w, getVisiblePartY(), timeLinePaint);
                        timeLinePaint.setStyle(Paint.Style.STROKE);
                        // Draw it with a border
                        timeLinePaint.setColor(MiscGui.penColors[1]);
                        timeLineCanvas.drawRect(x1, yTower, x1 + w, getVisiblePartY(), timeLinePaint);

                        timeLinePaint.setColor(color);

                    }

                    if (noteNr > topRow || noteNr < getMinVisibleNote()) {
                        // Advances the iterator before continuing; skipping this would revisit the
                        // same event forever.
                        eventToDo = midiPart.getNextEventInRange();
                        continue;
                    }

                    if (midiTrack.getEventTypeForEditing() == com.talridex.aenative.EditEventType.NOTE_EVENT) {
                        timeLinePaint.setStyle(Paint.Style.FILL);
                        // Note is selected?

                        if (eventToDo.getSelected()) {
                            // Selected notes are filled with the border colour.
                            timeLinePaint.setColor(MiscGui.penColors[1]);
                        } else
                            timeLinePaint.setColor(color);

                        timeLineCanvas.drawRect(x1, y, x1 + w, y + rowHeight2, timeLinePaint);
                    }
                    // Draw the border of the note
                    timeLinePaint.setColor(MiscGui.penColors[1]);
                    timeLinePaint.setStyle(Paint.Style.STROKE);
                    // The border is drawn one pixel inside the filled rectangle, so it stays
                    // within the note's row and width.
                    timeLineCanvas.drawRect(x1, y, x1 + w - 1, y + rowHeight2 - 1, timeLinePaint);


                }
            } else {
                // Non-note event

                if (com.talridex.aenative.MIDIEvent.isEventInRange(eventToDo, startBeat, endBeat)) {
                    double eventTimeInBeats = eventToDo.getSeconds();

                    int color = MiscGui.getColorForIndex(eventToDo.getMIDIChannel());

                    // Calculate screen size of an event
                    int rowSize = getVisiblePartY() / 128;
                    // An event marker is one of 128 value rows of the visible height, but never
                    // smaller than MidiDrawController.handleRadius. Example: 384 pixels give
                    // 3-pixel markers, unless minEventSize is larger.
                    if (rowSize < MidiDrawController.handleRadius)
                        rowSize = MidiDrawController.handleRadius;

                    // Only the left side is clipped; markers near the right edge may draw past the
                    // visible width.
                    int centerX = timeToPixelRelative(eventTimeInBeats);

                    // Clip to the left border
                    if (centerX < 0)
                        centerX = 0;

                    timeLinePaint.setColor(color);

                    short noteNr = eventToDo.getData1();

                    // The vertical value line is drawn only for the controller number being edited
                    // in draw or edit mode. It runs from the value height to the bottom: value 127
                    // reaches the top.
                    if ( (pendingEditMode == EditMode.DRAW_MODE || pendingEditMode == EditMode.EDIT_MODE) && midiTrack.getEventTypeForEditing() == com.talridex.aenative.EditEventType.CC_EVENT && midiTrack.getCCNrForEditing() == noteNr)
                    {
                        // Draw a line below the CC dot
                        double fValue = (double) eventToDo.getData2();
                        double fullRange = getVisiblePartY() ;

                        timeLinePaint.setStyle(Paint.Style.STROKE);
                        timeLinePaint.setStrokeWidth(GfxView.DipToPix(1.0F));
                        timeLineCanvas.drawLine(centerX, getVisiblePartY() - (int) ( fValue / 127.0 * fullRange),    centerX+1, getVisiblePartY(), timeLinePaint);
                        timeLinePaint.setStrokeWidth(0);
                    }

                    // Vertical placement uses data1 on a 0 to 127 scale with room for one marker
                    // reserved. Pitch bend replaces this below with its 14-bit value.
                    int centerY = getYForValue(noteNr, 128.0, rowSize);

                    int colorOfFrame = MiscGui.penColors[1];

                    if (eventToDo.getSelected())
                        colorOfFrame = MiscGui.penColors[5];

                    timeLinePaint.setStyle(Paint.Style.FILL);
                    if (eventToDo.getType() == com.talridex.aenative.MIDIEventType.PC)// Program change
                    {
                        // The fill is left out in draw mode unless program changes are being
                        // drawn; the frame and label are always drawn.
                        if (pendingEditMode != EditMode.DRAW_MODE || (pendingEditMode == EditMode.DRAW_MODE && midiTrack.getEventTypeForEditing() == com.talridex.aenative.EditEventType.PC_EVENT))
                            timeLineCanvas.drawRect(centerX, centerY, centerX + rowSize, centerY + rowSize, timeLinePaint);

                        timeLinePaint.setStyle(Paint.Style.STROKE);

                        timeLinePaint.setColor(colorOfFrame);
                        // Draw a square
                        timeLineCanvas.drawRect(centerX, centerY, centerX + rowSize, centerY + rowSize, timeLinePaint);

                        // A null locale applies no localization, so the label always uses plain
                        // ASCII digits.
                        String s = String.format((java.util.Locale) null, "P%d", noteNr);
                        timeLinePaint.setAntiAlias(true);
                        timeLinePaint.setStyle(Paint.Style.FILL);
                        timeLinePaint.setTextSize(rowSize + 2);
                        timeLineCanvas.drawText(s, centerX + rowSize + GfxView.DipToPix(1.0F), centerY + rowSize, timeLinePaint);
                        timeLinePaint.setAntiAlias(false);
                        timeLinePaint.setStyle(Paint.Style.STROKE);

                    } else if (eventToDo.getType() == com.talridex.aenative.MIDIEventType.CC) // CC event
                    {
                        // In draw mode only the controller being edited is filled; every other CC
                        // event gets only its outline.
                        if (pendingEditMode != EditMode.DRAW_MODE || (pendingEditMode == EditMode.DRAW_MODE && midiTrack.getEventTypeForEditing() == com.talridex.aenative.EditEventType.CC_EVENT && midiTrack.getCCNrForEditing() == noteNr))
                            timeLineCanvas.drawCircle(centerX, centerY, rowSize / 2, timeLinePaint);

                        timeLinePaint.setStyle(Paint.Style.STROKE);

                        timeLinePaint.setColor(colorOfFrame);
                        // Draw a circle
                        timeLineCanvas.drawCircle(centerX, centerY, rowSize / 2, timeLinePaint);
                    } else if (eventToDo.getType() == com.talridex.aenative.MIDIEventType.CHANNEL_PRESSURE && midiTrack.getEventTypeForEditing() == com.talridex.aenative.EditEventType.CHANNEL_PRESSURE_EVENT && (pendingEditMode == EditMode.DRAW_MODE || pendingEditMode == EditMode.EDIT_MODE || pendingEditMode == EditMode.DELETE_MODE || midiTrack.showEventType(com.talridex.aenative.EditEventType.CHANNEL_PRESSURE_EVENT))) {
                        timeLinePaint.setStyle(Paint.Style.STROKE);
                        timeLinePaint.setColor(colorOfFrame);
                        // Draw an X
                        timeLineCanvas.drawLine(centerX, centerY, centerX + rowSize, centerY + rowSize, timeLinePaint);
                        timeLineCanvas.drawLine(centerX + rowSize, centerY, centerX, centerY + rowSize, timeLinePaint);
                    } else if (eventToDo.getType() == com.talridex.aenative.MIDIEventType.PITCH_BEND && midiTrack.getEventTypeForEditing() == com.talridex.aenative.EditEventType.PITCH_BEND_EVENT && (pendingEditMode == EditMode.DRAW_MODE || pendingEditMode == EditMode.EDIT_MODE || pendingEditMode == EditMode.DELETE_MODE || midiTrack.showEventType(com.talridex.aenative.EditEventType.PITCH_BEND_EVENT))) {
                        timeLinePaint.setStyle(Paint.Style.STROKE);

                        timeLinePaint.setColor(colorOfFrame);
                        // 14-bit value with data1 as the low 7 bits. Example: data1 0 and data2 64
                        // give 8192, the centre of the 16384 range.
                        short realValue = (short) (eventToDo.getData1() + eventToDo.getData2() * 128);
                        centerY = getYForValue(realValue, 16384.0, rowSize);
                        // Draw a diamond 
                        int nrPoints = 4;
                        // 16 floats: four line segments, each given by two points of two
                        // coordinates, as drawLines expects.
                        float[] arrPoints = new float[nrPoints * 2 * 2];
                        // Draw from right to bottom
                        arrPoints[0] = centerX + rowSize / 2;
                        arrPoints[1] = centerY;
                        arrPoints[2] = centerX;
                        arrPoints[3] = centerY + rowSize / 2;
                        // Draw from bottom to left
                        arrPoints[4] = centerX;
                        arrPoints[5] = centerY + rowSize / 2;
                        arrPoints[6] = centerX - rowSize / 2;
                        arrPoints[7] = centerY;
                        // Draw from left to top
                        arrPoints[8] = centerX - rowSize / 2;
                        arrPoints[9] = centerY;
                        arrPoints[10] = centerX;
                        arrPoints[11] = centerY - rowSize / 2;
                        // Draw from top to right
                        arrPoints[12] = centerX;
                        arrPoints[13] = centerY - rowSize / 2;
                        arrPoints[14] = centerX + rowSize / 2;
                        arrPoints[15] = centerY;
                        timeLineCanvas.drawLines(arrPoints, timeLinePaint);
                    }
                }
            }


            eventToDo = midiPart.getNextEventInRange();
        }

        if (invalidate) {
            // Only the content area is invalidated, not the ruler or keyboard.
            Rect rect = new Rect(getLeftTimeLineOffset(), timeCodeTop, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + getVisiblePartY());
            Rect rect2 = new Rect(getLeftTimeLineOffset(), timeCodeTop, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + height);
            rect2.intersect(rect);
            AE5MobileActivity.m_activity.gfxView.invalidate(rect2);
        }
    }

    /**
     * Redraw the (visible part of) the time-line-viewer
     *
     * @param invalidate if true, then invalidate the part of the screen that has been changed
     */
    @Override
    public final void redrawTimeLine(boolean invalidate) {
        // Reset background
        timeLinePaint.setStyle(Paint.Style.FILL);
        // Drawing order matters, because each layer paints over the previous one: background,
        // ruler, key rows, bar stripes, grid lines, octave lines, pitch bend centre, region
        // shading, notes, keyboard, selection.
        timeLinePaint.setColor(MiscGui.penColors[10]);
        timeLineCanvas.drawRect(0, 0, getVisiblePartX(), bitmapHeight, timeLinePaint);
        timeLinePaint.setStyle(Paint.Style.STROKE);

        // Draw the ruler
        drawTimeCodeRastPort(false);

        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setColor(MiscGui.penColors[2]);

        // Reset background
        timeLineCanvas.drawRect(0, 0, getVisiblePartX(), getVisiblePartY(), timeLinePaint);

        // Draw black and white keys
        int minRow = getMinVisibleNote();
        // Find top visible note
        // Remainder is in pixels
        final int[] offsetFraction = {0};
        final int topNote = getTopVisibleNote(offsetFraction);

        int topRow = topNote;
        if (offsetFraction[0] > 0) {
            // The partly visible row starts above the bitmap: with an offset of 10 and rowHeight2
            // 25, note 125 spans y -10 to 15 and note 124 spans 15 to 40. This matches the y that
            // drawNotes computes for a note.
            topRow++; // Partially visible row above the top visible note
        }

        // Draw the current row
        for (int deltaRow = topRow; deltaRow >= minRow; deltaRow--) {
            int banana = topRow - deltaRow;
            int row = banana * rowHeight2 - offsetFraction[0];
            int y = row;
            int y2 = y + rowHeight2;

            if (AudioEngineApi.isBlackNote(deltaRow))
                timeLinePaint.setColor(MiscGui.penColors[42]);
            else
                timeLinePaint.setColor(MiscGui.penColors[2]);

            timeLineCanvas.drawRect(0, y, getVisiblePartX(), y2, timeLinePaint);
        }

        timeLinePaint.setStyle(Paint.Style.STROKE);

        // Get parameters for grid
        final int rpWidth = getVisiblePartX();
        final int rpHeight = getVisiblePartY();
        final Paint pen = timeLinePaint;
        final Canvas rp = timeLineCanvas;
        // Local copies shadow the fields so the stripe and grid loop uses one consistent zoom and
        // offset.
        final double zoomLevel = this.zoomLevel;
        final int tlwxOffset = this.tlwxOffset;

        // Draw striped background for bars
        int[] outMultiple = {1};
        final double barSize = DisplayCommon.computeZoomStep(zoomLevel, outMultiple);
        // Stripes alternate every mod grid steps; mod is at least 1, even when the multiple is
        // smaller than the upper time signature number.
        final int gridMult = outMultiple[0] / AudioEngineApi.getSignatureHigh();
        final int mod = gridMult > 0 ? gridMult : 1;

        // Nothing is drawn when a grid step is 2 pixels or less.
        if (barSize > 2.0) {
            final double beginX = (float) tlwxOffset;
            // k is the index of the first grid mark at or right of the left edge, and currentX is
            // its screen x. Example: tlwxOffset 130 and barSize 50 give k 3 and currentX 20.
            int k = (int) Math.ceil(beginX / barSize); // Round beginx up to the nearest grid mark
            double currentX = k * barSize - tlwxOffset; // distance covered in screen pixels
            int microStep_count = (int) (tlwxOffset / barSize);
            microStep_count %= (mod * 2);

            // Started in the middle of a striped part of the screen, draw the rest of that part
            if (microStep_count >= mod && k % (mod * 2) != mod) {
                final int px = microStep_count;
                int remainder = mod * 2 - px;
                if (currentX > 0)
                    --remainder;
                pen.setStyle(Paint.Style.FILL);
                // setColor resets alpha to that of the colour, so setAlpha must come after it.
                // Alpha is restored to 255 after the fill.
                pen.setColor(Color.rgb(224, 224, 224));// Very light grey
                pen.setAlpha(100);
                timeLineCanvas.drawRect(0, 0, (float) ((int) currentX + remainder * barSize), rpHeight, timeLinePaint);
                pen.setStyle(Paint.Style.STROKE);
                pen.setAlpha(255);
            }

            while (currentX < rpWidth) {

                // Marks at k % (2 * mod) == mod start a shaded stripe that is mod steps wide.
                if (k % (mod * 2) == mod) {
                    // Fill in background of complete striped part
                    pen.setStyle(Paint.Style.FILL);
                    pen.setColor(Color.rgb(224, 224, 224));// Very light grey
                    pen.setAlpha(100);
                    timeLineCanvas.drawRect((int) currentX, 0, (float) ((int) currentX + mod * barSize), rpHeight, timeLinePaint);
                    pen.setStyle(Paint.Style.STROKE);
                    pen.setAlpha(255);
                }

                // Thicker grid line on each multiple
                if (k % outMultiple[0] == 0)
                {

                    pen.setColor(MiscGui.penColors[1]);
                } else
                    pen.setColor(MiscGui.penColors[4]);

                // No line is drawn at x 0.
                if (currentX > 0)
                    rp.drawLine((int) currentX, 0, (int) currentX, rpHeight, pen);

                // Always advance the beat count here
                currentX += barSize;
                k++;
            }
        }

        // Draw horizontal lines in piano roll
        minRow = getMinVisibleNote();

        offsetFraction[0] = 0;
        final int topNote2 = getTopVisibleNote(offsetFraction);

        topRow = topNote2;
        if (offsetFraction[0] > 0) {
            topRow++; // Partially visible row above the top visible note
        }

        timeLinePaint.setStyle(Paint.Style.STROKE);
        timeLinePaint.setColor(MiscGui.penColors[1]);
        // Draw a line below every C, starting at an octave
        for (int deltaRow = topRow - topRow % 12; deltaRow >= minRow; deltaRow -= 12) {
            // The loop starts at topRow - topRow % 12, the highest C at or below topRow, then
            // steps down one octave. Example: topRow 125 starts at 120. The line sits on the
            // bottom edge of the C row.
            int row = (topRow - deltaRow) * rowHeight2 - offsetFraction[0];
            int pixelOffsetY = row + rowHeight2;

            timeLineCanvas.drawLine(0, pixelOffsetY, getVisiblePartX(), pixelOffsetY, timeLinePaint);
        }

        // Draw PB line if PB sequence
        {
        com.talridex.aenative.MidiTrack mtrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(this.trackIndex));
        if (mtrack != null ) {
            if (mtrack.getEventTypeForEditing() == com.talridex.aenative.EditEventType.PITCH_BEND_EVENT) {
                // Same marker size rule as drawNotes, so the centre line lines up with the pitch
                // bend diamonds.
                int rw = getVisiblePartY() / 128; // Just reverse engineer the row width

                int y_center = getYForValue((short) 8192, 16384.0, rw < MidiDrawController.handleRadius ? MidiDrawController.handleRadius : rw);

                // Draw a dotted line at the center
                timeLinePaint.setStyle(Paint.Style.STROKE);
                timeLinePaint.setColor(Color.BLACK);
                // Dashes are 6 pixels on and 18 off. The path effect is cleared right after so
                // later strokes are solid.
                timeLinePaint.setPathEffect(new DashPathEffect(new float[]{6, 18}, 0));
                MiscGui.DRAWHLINE(timeLineCanvas, 0, y_center, this.getVisiblePartX(), timeLinePaint);
                timeLinePaint.setPathEffect(null);
            }
            }
        }

        // Draw rectangle over exterior of MIDI region
        int startX = timeToPixel(AudioEngineApi.framesToSeconds((long) midiPart.getStartTimeFrames()));
        int endX = timeToPixel(AudioEngineApi.framesToSeconds((long) midiPart.getEndTimeFrames()));

        timeLinePaint.setStyle(Paint.Style.FILL);
        // Alpha 20 gives a faint red over the areas outside the region.
        timeLinePaint.setARGB(20, 255, 0, 0);

        // Check which parts we need to gray out
        if (isPixelVisible(startX) || startX > tlwxOffset) {
            // Shades from the left edge up to the region start.
            final int x2 = startX - tlwxOffset;
            timeLineCanvas.drawRect(0, 0, x2, getVisiblePartY(), timeLinePaint);
        }
        if (isPixelVisible(endX) || endX < tlwxOffset) {
            // Shades from the region end to the right edge.
            timeLineCanvas.drawRect(endX - tlwxOffset, 0, getVisiblePartX(), getVisiblePartY(), timeLinePaint);
        }

        // Get track to draw
        final com.talridex.aenative.MidiTrack trackToDraw = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(this.trackIndex));
        // drawNotes invalidates the content area itself only when this call will not invalidate
        // the whole view.
        drawNotes(trackToDraw, !invalidate);

        drawKeyboard();

        // Draw selection rectangle
        if (this.showSelectionRectangle)
            drawSelectionRectangle();

        if (invalidate)
            AE5MobileActivity.m_activity.gfxView.invalidate();

        // The clock view is refreshed on every redraw, whether or not invalidate is set.
        AE5MobileActivity.m_activity.getStatusBarView().invalidate();
    }

    /**
     * This is the callback from the GfxView to copy the bitmap with the time line to the canvas
     *
     * @param canvas the canvas to copy the bitmap to
     * @param paint  the paint object to use for the drawing
     * @param rect   the rectangle which is part of the bitmap to draw
     */
    @Override
    public final void OnPaint(Canvas canvas, Paint paint, Rect rect) {
        if (timeLineCanvas != null) {
            // Incoming x is in view coordinates; subtracting the left offset maps it to bitmap
            // columns. Clamping at 0 maps a rectangle that starts in the keyboard or left pane to
            // column 0.
            final int newLeft = Math.max(0, rect.left - getLeftTimeLineOffset());
            final int newRight = Math.max(0, rect.right - getLeftTimeLineOffset());
            final Rect src = new Rect(newLeft, 0, newRight, this.getVisiblePartY());

            final Rect dest = new Rect(getLeftTimeLineOffset() + newLeft, timeCodeTop, getLeftTimeLineOffset() + newRight, timeCodeTop + this.getVisiblePartY());

            // Copy timeline
            canvas.drawBitmap(timeLineBitmap, src, dest, paint);

            // Draw time code
            if (IsExposed(rect, getTimeCodeRect())) {
                // The ruler bitmap sits directly above the content: it ends at timeCodeTop.
                canvas.drawBitmap(timeCodeBitmap, getLeftTimeLineOffset(), timeCodeTop - timeCodeHeight, paint);
            }

            // Draw keyboard
            canvas.drawBitmap(keyboardBitmap, leftPaneWidth, timeCodeTop, paint);

            // A negative indicatorPixelX means no indicator is drawn.
            if (indicatorPixelX >= 0)
                DrawVertDottedLine(canvas, indicatorPixelX);

        }
    }

    // Are we currently looping?
    private boolean loopActive2 = false;

    public RadioButton scrollButton = null;
    RadioButton drawButton = null;
    RadioButton editButton = null;
    RadioButton deleteButton = null;
    ImageButton moreButton = null;
    ImageButton undoButton = null, redoButton = null;

    /** Current row height in pixels */
    public int rowHeight2 = 25;

    /** Width of the left pane (track headers) in pixels */
    int leftPaneWidth = 0;

    /** Touch gesture handler for the current edit mode */
    TouchEventHandler modeController = null;
    /** Controller for touches on the ruler */
    EditorMarkerController rulerController = null;
    /** Handler for scroll/pan touch gestures */
    ScrollPanTouchHandler dragHandler = null;

    /** Selection controller for MIDI note selection */
    MidiSelectionController noteSelection = null;

    /** Whether the track was already armed when this view was opened */
    private boolean trackArmed = false;

    /**
     * Constructor for a new MIDI Piano Roll view
     *
     * @param newWidth        the width for the view
     * @param newHeight       the height for the view
     * @param leftPaneWidth   width of the left pane in pixels
     * @param trackIndex2     the MIDI track index
     * @param globalSamplePos the position to show at the left of the view
     * @param initialZoom     initial zoom setting
     * @param mediaPart       the MIDI region to edit
     */
    public PianoRollView(final int newWidth, final int newHeight, final int leftPaneWidth, final int trackIndex2, final double globalSamplePos, final int initialZoom, com.talridex.aenative.MidiRegion mediaPart)
    {
        super();

        this.trackIndex = trackIndex2;
        this.zoomLevel = initialZoom;
        this.midiPart = mediaPart;

        // Set standard Gridline color
        this.gridColor = MiscGui.penColors[1];

        minRowHeight = GfxView.DipToPix(minRowHeight);

        // spareInt is the piano keyboard width; content starts after the left pane plus the
        // keyboard.
        spareInt = GfxView.DipToPix(40.0F);
        this.setVisiblePartX(newWidth-2 - spareInt);
        this.setVisiblePartY(newHeight - timeCodeTop);

        // Remember offset for piano keys
        this.setLeftTimeLineOffset(spareInt + leftPaneWidth);
        this.leftPaneWidth = leftPaneWidth;

        this.updateHalfRangePixelsFromPrefs();

        // Set the height of the viewing area for the content area
        this.bitmapHeight = this.getVisiblePartY();

        this.rowHeight2 = GfxView.DipToPix(rowHeight2);
        // Passes the converted height through the clamp and sets totalHeight. It must run before
        // verticalOffset below, which scales by rowHeight2; that offset puts the track's top note
        // at the top and is not clamped through setVirtualYOffset.
        this.setRowHeight(rowHeight2);

        // Set the vertical offset from the top note of the track
        verticalOffset = (127 - AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(this.trackIndex)).getTopNote()) * rowHeight2;

        // Set up the background (timeline)
        CreateTimeLineRastPort();
        CreateTimeCodeRastPort();

        keyboardBitmap = Bitmap.createBitmap(spareInt,this.getVisiblePartY(),  Bitmap.Config.ARGB_8888);
        keyboardCanvas = new android.graphics.Canvas(keyboardBitmap);
        keyboardPaint = new Paint();

        // Find a good bar size
        final int lower_count[] = {1};
        final double barSize = AudioEngineApi.getCurrentProject().getSecondsPerGridLine(8, lower_count);
        // Set the zoom
        this.zoomLevel = GfxView.DipToPix(70.0F) / barSize;

        // zoomLevel must be final before this conversion; ResizeTimeLine below keeps this time at
        // the left edge, or resets to 0 when the longest track fits.
        this.tlwxOffset = timeToPixelRelative(globalSamplePos);

        this.rulerController = new EditorMarkerController(this);

        noteSelection = new MidiSelectionController(this);
        // The view opens with every event selected.
        noteSelection.selectAllEvents();

        // No mode controller exists yet, so OnActionDown declines touches until a mode setter
        // runs.
        pendingEditMode = EditMode.RANGE_MODE;
        this.ResizeTimeLine(true, this.zoomLevel, false);

        dragHandler = new ScrollPanTouchHandler(this);
    }

    /** Selected notes as MIDIEvents */
    com.talridex.aenative.MIDIEventPtrVector selectedNotes = new com.talridex.aenative.MIDIEventPtrVector();

    /** The MIDI region being edited */
    public com.talridex.aenative.MidiRegion midiPart = null;

    /** Reset the transport state before switching to another mode */
    private void leaveCurrentMode() {
        AudioEngineApi.sendAllNotesOff();
        // The clock switches to tape mode only when leaving RANGE_MODE.
        if (pendingEditMode != EditMode.DRAW_MODE && pendingEditMode == EditMode.RANGE_MODE)
            AE5MobileActivity.m_activity.getStatusBarView().setClockMode(TapeRangeMode.TAPE);
    }

    /** Switch to move mode */
    public final void setMoveMode() {
        leaveCurrentMode();
        pendingEditMode = EditMode.MOVE_MODE;
        redrawTimeLine(true);
        modeController = new ScrollPanTouchHandler(this);
        AE5MobileActivity.m_activity.gfxView.updateTimeLineLeftPaneMode(trackIndex, AudioEngineApi.getTracks().get(trackIndex).getBus(), false);
    }

    /** Switch to draw mode */
    public final void setDrawMode() {
        leaveCurrentMode();
        pendingEditMode = EditMode.DRAW_MODE;
        redrawTimeLine(true);
        modeController = new MidiDrawController(this);
        AE5MobileActivity.m_activity.gfxView.updateTimeLineLeftPaneMode(trackIndex, AudioEngineApi.getTracks().get(trackIndex).getBus(), false);
    }

    /** Switch to edit mode */
    public final void setEditMode() {
        leaveCurrentMode();
        pendingEditMode = EditMode.EDIT_MODE;
        redrawTimeLine(true);
        modeController = new MidiNoteEditTool(this);
        AE5MobileActivity.m_activity.gfxView.updateTimeLineLeftPaneMode(trackIndex, AudioEngineApi.getTracks().get(trackIndex).getBus(), false);
    }

    /** Switch to delete mode */
    public final void setDeleteMode() {
        leaveCurrentMode();
        pendingEditMode = EditMode.DELETE_MODE;
        modeController = new RegionSelectTouchHandler(this);
        redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.updateTimeLineLeftPaneMode(trackIndex, AudioEngineApi.getTracks().get(trackIndex).getBus(), false);
    }

    /**
     * Removes the top buttons from the toolbar menu
     *
     * @param activity the activity holding the toolbar
     */
    @Override
    public final void removeTopButtons(AE5MobileActivity activity) {
        // All toolbar buttons are set to null so the null checks in createTopButtons,
        // SwitchOffModes and showPopupPanel see them as absent.
        activity.getDisplayHelper().clearButtons();

        scrollButton = null;
        drawButton = null;
        editButton = null;
        undoButton = null;
        redoButton = null;
        loopButton = null;
        deleteButton = null;
        spareButton1 = null;
        spareButton2 = null;
        spareButton3 = null;
        moreButton = null;
        pasteButton = null;
    }

    /** More button, contains options that do not fit in main toolbar */
    private void createMoreButton(ButtonRow bv) {
        moreButton = new ImageButton(AE5MobileActivity.m_activity);

        moreButton.setContentDescription("More");

        bv.addImageButton(moreButton, DrawableIds.more);
    }

    /**
     * Creates the top buttons in top menu on phone and action bar (tablet)
     */
    @Override
    public final void createTopButtons() {
        final ButtonRow toolBarView = AE5MobileActivity.m_activity.getDisplayHelper();
        RadioGroup rg = toolBarView.addRadioGroup(AE5MobileActivity.m_activity);

        scrollButton = new RadioButton(AE5MobileActivity.m_activity);
        scrollButton.setContentDescription("Scroll");
        toolBarView.addRadioButton(rg, scrollButton, DrawableIds.scroll);

        drawButton = new RadioButton(AE5MobileActivity.m_activity);
        drawButton.setContentDescription("Draw");
        toolBarView.addRadioButton(rg, drawButton, DrawableIds.draw);

        editButton = new RadioButton(AE5MobileActivity.m_activity);
        editButton.setContentDescription("Edit");
        toolBarView.addRadioButton(rg, editButton, DrawableIds.edit);

        deleteButton = new RadioButton(AE5MobileActivity.m_activity);
        deleteButton.setContentDescription("Delete");
        toolBarView.addRadioButton(rg, deleteButton, DrawableIds.delete);

        // Right-aligned buttons are added only while space remains after the four mode buttons.
        // Each further button needs more than one slot, so a 'more' button still fits at the end.
        if (toolBarView.getButtonCount() > 0) {
            topButtonsVisible = true;

            // Now add right aligned buttons
            if (toolBarView.getButtonCount() > 2) {
                undoButton = new ImageButton(AE5MobileActivity.m_activity);
                undoButton.setContentDescription("Undo");
                toolBarView.addImageButton(undoButton, DrawableIds.undo);

                redoButton = new ImageButton(AE5MobileActivity.m_activity);
                redoButton.setContentDescription("Redo");
                toolBarView.addImageButton(redoButton, DrawableIds.redo);

                if (toolBarView.getButtonCount() > 1) {
                    pasteButton = new ImageButton(AE5MobileActivity.m_activity);
                    pasteButton.setContentDescription(AE5MobileActivity.m_activity.getString(StringIds.paste));
                    toolBarView.addImageButton(pasteButton, DrawableIds.paste);

                    if (toolBarView.getButtonCount() > 1) {
                        spareButton1 = new ImageButton(AE5MobileActivity.m_activity);
                        spareButton1.setContentDescription("Grid");
                        toolBarView.addImageButton(spareButton1, DrawableIds.grid);

                        if (toolBarView.getButtonCount() > 1) {
                            loopButton = new ImageButton(AE5MobileActivity.m_activity);
                            loopButton.setContentDescription("Loop");
                            toolBarView.addImageButton(loopButton, DrawableIds.loop);

                            if (toolBarView.getButtonCount() > 1) {
                                spareButton2 = new ImageButton(AE5MobileActivity.m_activity);
                                spareButton2.setContentDescription("Jump to");
                                toolBarView.addImageButton(spareButton2, DrawableIds.jumpTo);

                                if (toolBarView.getButtonCount() > 1) {
                                    spareButton3 = new ImageButton(AE5MobileActivity.m_activity);
                                    spareButton3.setContentDescription("Add marker");
                                    toolBarView.addImageButton(spareButton3, DrawableIds.addMarker);
                                } else {
                                    createMoreButton(toolBarView);
                                }
                            } else {
                                createMoreButton(toolBarView);
                            }
                        } else {
                            createMoreButton(toolBarView);
                        }
                    } else {
                        createMoreButton(toolBarView);
                    }
                } else {
                    createMoreButton(toolBarView);
                }

            } else {
                // When on narrow screen devices, use a 'more' button
                if (toolBarView.getButtonCount() > 1) {
                    loopButton = new ImageButton(AE5MobileActivity.m_activity);
                    loopButton.setContentDescription("Loop");
                    toolBarView.addImageButton(loopButton, DrawableIds.loop);
                }
                createMoreButton(toolBarView);
            }
        }

        // Buttons are disabled while the transport runs unpaused.
        final boolean disableButtons = AudioEngineApi.getCurrentProject().getTransport().isPlaying()
                                    && !AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly();

        enableButtons(!disableButtons);

        // Add listeners to the buttons
        GetSaveButton().setOnClickListener(new PlaybackClickListener(this));
        GetLoadSaveButton().setOnClickListener(new OptionsMenuButtonListener(this));

        if (scrollButton != null)
            scrollButton.setOnClickListener(new ScrollButtonClickListener(this));

        if (drawButton != null)
            drawButton.setOnClickListener(new PianoRollDrawModeClickListener(this));

        if (editButton != null)
            editButton.setOnClickListener(new EditModeClickListener(this));

        if (deleteButton != null)
            deleteButton.setOnClickListener(new DeleteClickListener(this));

        if (moreButton != null)
            moreButton.setOnClickListener(new AddItemClickListener(this));

        // Redo is created together with undo, so one null check covers both.
        if (undoButton != null) {
            // Undo and redo buttons
            undoButton.setOnClickListener(new PianoRollUndoClickListener(this));
            redoButton.setOnClickListener(new PianoRollRedoClickListener(this));
        }

        if (spareButton3 != null)
            spareButton3.setOnClickListener(new PianoRollAddLocatorClickListener(this));

        if (loopButton != null)
            loopButton.setOnClickListener(new PianoRollLoopClickListener(this));

        if (spareButton2 != null)
            spareButton2.setOnClickListener(new LocatorClickListener(this, this));

        if (spareButton1 != null)
            spareButton1.setOnClickListener(new ActionClickListener(this));

        if (pasteButton != null)
            pasteButton.setOnClickListener(new PianoRollPasteClickListener(this));
    }

    /**
     * Switch off the loop mode
     */
    @Override
    public final void SwitchOffModes() {
        if (this.loopActive2 && loopButton != null) {
            loopButton.setImageResource(DrawableIds.loopInactive);
            this.loopActive2 = false;
        }
    }


    /**
     * Handles a popup menu request
     *
     * @param x screen x coordinate
     * @param y screen y coordinate
     * @return true if a popup menu was shown
     */
    @Override
    public final boolean OnPopupMenu(int x, int y) {
        final int newX = x - getLeftTimeLineOffset(); // Adapt to local coordinates

        // Only touches left of the keyboard, in the track's left pane, open the channel popup.
        if (newX < 0 && newX < -spareInt) {
            AE5MobileActivity.m_activity.gfxView.handlePopUpMenuForChannelGUI(x, y);
            return (true);
        } else
            return (false);
    }

    /** Copies the selected events to the clipboard and deletes them from the region */
    public final void runSelectionCommand() {
        final com.talridex.aenative.MIDIEventPtrVector pv = noteSelection.getSelection();
        if (pv != null && pv.size() > 0) {
            // The first selected event's time is the clipboard reference point.
            AudioEngineApi.getCurrentProject().copySelectedMidiEventsToClipboard(pv, pv.get(0).getSeconds(), com.talridex.aenative.TrackType.SF_VIRTUAL_INSTRUMENT);

            com.talridex.aenative.MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
            final com.talridex.aenative.DeleteMIDIEventsCommand dmec = new com.talridex.aenative.DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, pv, trackIndex, midiTrack.getRegionNr(midiPart));

            // After this, garbage collecting the Java proxy does not free the native command.
            dmec.swigReleaseOwnership();
            dmec.Execute(false);

            // And redraw the piano roll
            redrawTimeLine(true);
        }
    }

    /** Copies the selected events to the clipboard */
    public final void updateSelection() {
        final com.talridex.aenative.MIDIEventPtrVector pv = noteSelection.getSelection();
        if (pv != null && pv.size() > 0) {
            AudioEngineApi.getCurrentProject().copySelectedMidiEventsToClipboard(pv, pv.get(0).getSeconds(), com.talridex.aenative.TrackType.SF_VIRTUAL_INSTRUMENT);
        }
    }

    /** Paste MIDI notes at the given pixel X position */
    public final void pasteAtPixel(int pixelOffset) {
        pasteAtTime(pixelToTime(pixelOffset));
    }

    /** Paste MIDI notes at the given time position */
    public final void pasteAtTime(double timeInBeats) {
        com.talridex.aenative.TrackPtrVector tracksToCopy = AudioEngineApi.getCurrentProject().getClipboardTracks();
        // A paste needs exactly one track in the clipboard.
        if (tracksToCopy.size() == 0) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noTrackInClipboard));
            return;
        }
        if (tracksToCopy.size() > 1) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.multipleTracksInClipboard));
            return;
        }

        // Get current MIDI track
        com.talridex.aenative.MidiTrack mtrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getCurrentProject().getTracks().get(trackIndex), true);

        // Get from first track
        final com.talridex.aenative.MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(tracksToCopy.get(0), false);
        if (midiTrack == null) {
            MiscGui.DoMessage("No MIDI events in clipboard!");
            return;
        }

        midiPart.fitStartAndEndTime();

        com.talridex.aenative.MIDIEventPtrVector mev = midiTrack.getAllEvents();
        com.talridex.aenative.MIDIEventPtrVector toPaste = new com.talridex.aenative.MIDIEventPtrVector();

        // move all new events to right position
        for (int p = 0; p < mev.size(); ++p) {
            com.talridex.aenative.MIDIEvent mid = AudioEngineApi.newMidiEvent( mev.get(p) ); // copy event

            // Each copy is moved, leaving the clipboard events unchanged.
            mid.move(timeInBeats); // its callers pass seconds, as the events move

            toPaste.add(mid);
        }

        com.talridex.aenative.AddMIDIEventsCommand amec = new com.talridex.aenative.AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, toPaste, trackIndex, mtrack.getRegionNr(midiPart));
        amec.swigReleaseOwnership();
        amec.Execute(false);

        // and delete the copies
        for (int p = 0; p < mev.size(); ++p) {
            // toPaste holds one copy per clipboard event in the same order, so mev.size() indexes
            // every copy.
            AudioEngineApi.deleteMidiEvent(toPaste.get(p)); // delete event
        }

        noteSelection.selectAllEvents();

        // And redraw the piano roll
        redrawTimeLine(true);
    }

    /** Pending zoom level to be registered when gesture finishes */
    private double pendingZoom = 32.;

    /** Check if clipboard contains MIDI notes for pasting */
    public static boolean hasClipboardNotes() {
        com.talridex.aenative.TrackPtrVector tracksToCopy = AudioEngineApi.getCurrentProject().getClipboardTracks();
        // Same checks as pasteAtTime, plus at least one event.
        if (tracksToCopy.size() == 0)
            return false;
        if (tracksToCopy.size() > 1)
            return false;

        // Get from first track
        final com.talridex.aenative.MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(tracksToCopy.get(0));
        if (midiTrack == null)
            return false;

        com.talridex.aenative.MIDIEventPtrVector mev = midiTrack.getAllEvents();
        return mev.size() > 0;
    }

    /** Popup dialog for grid options */
    private Dialog popupDialog = null;

    /**
     * Shows a popup panel allowing to set grid options
     */
    public final void showPopupPanel() {
        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);


        popupDialog = new Dialog(AE5MobileActivity.m_activity, AnimationIds.popupDialogStyle);
        popupDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        final View layout = inflater.inflate(LayoutIds.pianoRollGridPopup, null);
        popupDialog.setContentView(layout);
        popupDialog.setCanceledOnTouchOutside(true);

        final PianoRollGridGfxView gridMenu = (PianoRollGridGfxView) popupDialog.findViewById(ViewIds.pianoRollGridView);
        if (gridMenu != null) {
            // Show the popup below the grid button
            int xPos = (spareButton1.getLeft() + spareButton1.getRight()) / 2;
            int yPos = spareButton1.getBottom() + GfxView.DipToPix(30.0F);
            gridMenu.positionDialog(popupDialog, xPos, yPos);

            popupDialog.setCancelable(true);
            popupDialog.show();
        }
    }

    /** Last used quantize option */
    static int defaultQuantizeOption = 25;
    /** Last used quantize offset */
    static int defaultOffset = 50;

    /** Last used state of the check box of the quantize dialog */
    static boolean defaultRandomize = false;

    /** Last used quantize strength */
    static int defaultStrength = 0;

    /**
     * Shows a new popup dialog allowing to set quantize options
     * @param selectedNotes2 the notes to quantize
     * @param currentTrack2 the current track index
     * @param midiPart2 the current MIDI region
     */
    public static void showQuantizeDialog(final com.talridex.aenative.MIDIEventPtrVector selectedNotes2, final int currentTrack2, final com.talridex.aenative.MidiRegion midiPart2) {
        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);

        View quantizeView = inflater.inflate(LayoutIds.quantizeDialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(StringIds.quantize);
        builder.setView(quantizeView);

        AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setWindowAnimations(AnimationIds.dialogAnimation);
        Button closePanelButton = quantizeView.findViewById(ViewIds.quantizeApplyButton);
        Button cancelButton = quantizeView.findViewById(ViewIds.quantizeCancelButton);

        final Spinner quantSpinner = quantizeView.findViewById(ViewIds.quantizeSpinner);
        final CheckBox randomCB = quantizeView.findViewById(ViewIds.randomizeCheckBox);
        final SeekBar strengthSB = quantizeView.findViewById(ViewIds.strengthSeekBar);
        final SeekBar offsetSB = quantizeView.findViewById(ViewIds.offsetSeekBar);
        final TextView strengthTV = quantizeView.findViewById(ViewIds.strengthText);
        final TextView offsetTV = quantizeView.findViewById(ViewIds.offsetText);

        // Activate the spinner
        if (Build.VERSION.SDK_INT >= 23) {
            // ArrayAdapter.setDropDownViewTheme exists from API 23; below that no adapter is set
            // here.
            ArrayAdapter<CharSequence> mSpinnerAdapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.quantizeOptions, android.R.layout.simple_spinner_dropdown_item);
            mSpinnerAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
            quantSpinner.setAdapter(mSpinnerAdapter);
        }

        // Set defaults
        randomCB.setChecked(defaultRandomize);

        strengthSB.setProgress(defaultStrength);
        // The seek bar is offset by 50 from the stored value: defaultOffset 50 gives progress 0
        // and the text "50".
        offsetSB.setProgress(defaultOffset - 50);

        strengthTV.setText(Integer.toString(defaultStrength));
        offsetTV.setText(Integer.toString(defaultOffset));
        // Maps the stored quantize option to a spinner position; any other value leaves the
        // selection unchanged.
        switch( defaultQuantizeOption )
        {
            case 21:
                quantSpinner.setSelection(0);
                break;
            case 23:
                quantSpinner.setSelection(1);
                break;
            case 24:
                quantSpinner.setSelection(2);
                break;
            case 25:
                quantSpinner.setSelection(3);
                break;
            case 26:
                quantSpinner.setSelection(4);
                break;
            case 33:
                quantSpinner.setSelection(5);
                break;
            case 34:
                quantSpinner.setSelection(6);
                break;
            case 35:
                quantSpinner.setSelection(7);
                break;
            case 36:
                quantSpinner.setSelection(8);
                break;
            default:
                break;
        }

        // Attach the SeekBar change listeners
        strengthSB.setOnSeekBarChangeListener(new StrengthSeekBarListener(strengthTV));
        offsetSB.setOnSeekBarChangeListener( new OffsetSeekBarListener(offsetTV));
        closePanelButton.setOnClickListener( new ApplyClickListener(quantSpinner, randomCB, strengthSB, offsetSB, selectedNotes2, currentTrack2, midiPart2, alertDialog) );
        cancelButton.setOnClickListener( new DismissClickListener5(alertDialog) );

        alertDialog.show();

    }

    /**
     * Snaps the given time to the nearest grid position
     * @param timeInBeats the time
     * @param grid the grid size
     * @return the snapped time
     */
    private static double snapToStep(double timeInBeats, double grid)
    {
        // Same rounding as snapTime. Example: time 0.8 on grid 0.25 gives 3.7, so 3 steps and
        // 0.75.
        final int count = (int)( (timeInBeats / grid) + 0.5 );
        return( count * grid);
    }

    /**
     * Update current highlight position for the piano keys
     *
     * @param nrInColumn this is the row that should be highlighted
     */
    public final void setHighlightedKey(int nrInColumn) {
        highlightedKey = nrInColumn;
    }

    Paint keyboardPaint;
    Canvas keyboardCanvas;
    Bitmap keyboardBitmap;

    /**
     * Draws the piano keyboard left of the piano roll
     */
    private void drawKeyboard()
    {
        keyboardPaint.setStyle(Paint.Style.FILL);
        keyboardPaint.setColor(MiscGui.penColors[2]);
        // Clears the keyboard before rows are drawn; white keys are painted only when highlighted.
        keyboardCanvas.drawRect(0, 0, spareInt, getVisiblePartY(), keyboardPaint);
        keyboardPaint.setTextSize(GfxView.DipToPix(10.0F));

        int minRow = getMinVisibleNote();
        // Find top visible note
        // Remainder is in pixels
        final int[] offsetFraction = {0};
        final int topNote = getTopVisibleNote(offsetFraction);

        int topRow = topNote;
        if (offsetFraction[0] > 0) {
            topRow++; // Partially visible row above the top visible note
        }

        // Draw the current row
        for (int deltaRow = topRow; deltaRow >= minRow; --deltaRow) {
            int banana = topRow - deltaRow;
            int row = banana * rowHeight2 - offsetFraction[0];
            int y = row;
            int y2 = y + rowHeight2;

            if (AudioEngineApi.isBlackNote(deltaRow)) {
                if (deltaRow == highlightedKey)
                    keyboardPaint.setColor(MiscGui.penColors[3]);
                else
                    keyboardPaint.setColor(MiscGui.penColors[1]);

                // Black keys cover half the keyboard width.
                keyboardCanvas.drawRect(0, y, spareInt / 2, y2, keyboardPaint);
            } else {
                if (deltaRow == highlightedKey) {
                    keyboardPaint.setColor(MiscGui.penColors[3]);
                    keyboardCanvas.drawRect(0, y, spareInt, y2, keyboardPaint);
                }
            }

            // Draw a line below every C
            if (deltaRow % 12 == 0) {
                keyboardPaint.setColor(MiscGui.penColors[6]);
                keyboardCanvas.drawLine(0, y2, spareInt, y2, keyboardPaint);


                // Draw the octave label

                if (rowHeight2 > 3) {
                    // Labels are drawn only when rows are taller than 3 pixels.
                    keyboardPaint.setAntiAlias(true);
                    // Note 0 is labelled C0 and note 60 is labelled C5.
                    final int octaveNumber = deltaRow / 12;
                    String s = String.format((java.util.Locale) null, "C%d", octaveNumber);
                    if (octaveNumber < 0)
                        keyboardCanvas.drawText(s, spareInt - GfxView.DipToPix(21.0F), y2 - GfxView.DipToPix(3.0F), keyboardPaint);
                    else
                        keyboardCanvas.drawText(s, spareInt - GfxView.DipToPix(18.0F), y2 - GfxView.DipToPix(3.0F), keyboardPaint);
                    keyboardPaint.setAntiAlias(false);
                }
            }
        }

        keyboardPaint.setStyle(Paint.Style.STROKE);
        keyboardPaint.setColor(MiscGui.penColors[6]);
        keyboardCanvas.drawLine(spareInt - 1, 0, spareInt - 1, getVisiblePartY(), keyboardPaint);

    }

    /** Shows a dialog with the options menu of the piano roll */
    static void showOptionsMenu(PianoRollView view) {
        CharSequence[] items = {AE5MobileActivity.m_activity.getResources().getString(StringIds.optionsFirstItem),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.optionsSecondItem),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.optionsTitle)};
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.optionsTitle));
        builder.setItems(items, new LoadSaveMenuListener(view));
        builder.create().show();
    }

    /** Starts or pauses playback, as the status bar's play button does */
    /** Undoes the last command and refreshes the selection */
    static void undoEdit(PianoRollView view) {
        // Undo is ignored while the audio player is busy.
        if (AudioPlayer.canStartPlayback()) {
            DisplayRefresher helper = new DisplayRefresher();
            com.talridex.aenative.CommandHistory.getInstance().undo();
            int trackIndex = view.trackIndex;
            if (trackIndex >= 0 && trackIndex < AudioEngineApi.getTracks().size() && view.midiPart != null) {
                helper.refresh();
                AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(view.trackIndex), true);
                view.noteSelection.selectAllEvents();
            }
        }
    }

    /** Redoes the last undone command and refreshes the selection */
    static void redoEdit(PianoRollView view) {
        if (AudioPlayer.canStartPlayback()) {
            DisplayRefresher helper = new DisplayRefresher();
            com.talridex.aenative.CommandHistory.getInstance().redo();
            if (view.midiPart != null) {
                helper.refresh();
                AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(view.trackIndex), true);
                view.noteSelection.selectAllEvents();
            }
        }
    }

    /**
     * Quantizes the given events
     *
     * @param quantizeOption the quantize option
     * @param quantizeEnds   if true, the events are moved so that their ends fall on the grid
     * @param randomness     amount of random deviation relative to the grid length
     * @param events         the events to quantize
     * @param trackIndex     the track index
     * @param region         the MIDI region of the events
     * @param swing          position of the second grid step within a pair of steps (0.5 = straight)
     */
    static void quantizeEvents(int quantizeOption, boolean quantizeEnds, double randomness, com.talridex.aenative.MIDIEventPtrVector events, int trackIndex,
            com.talridex.aenative.MidiRegion region, double swing) {
        if (events.size() != 0) {
            com.talridex.aenative.DoubleVector newTimes = new com.talridex.aenative.DoubleVector();
            // Seconds per quarter note. Example: tempo 120 gives 0.5.
            double quarterNoteLength = 60.0 / AudioEngineApi.getCurrentProject().getTempo();
            double gridLength;
            if (quantizeOption == 21) {
                double signatureHigh = AudioEngineApi.getSignatureHigh();
                double signatureLow = AudioEngineApi.getSignatureLow();
                // Example: 4/4 at tempo 120 gives 2.0 seconds; 6/8 gives 0.75 * 0.5 * 4 = 1.5.
                gridLength = signatureHigh / signatureLow * quarterNoteLength * 4.0;
            } else if (quantizeOption >= 23 && quantizeOption <= 26) {
                // Example: option 23 gives one quarter note (0.5 s at tempo 120); each step up
                // halves it, so 26 gives an eighth of that.
                gridLength = quarterNoteLength * 4.0 / Math.pow(2.0, quantizeOption - 21);
            } else if (quantizeOption >= 33 && quantizeOption <= 36) {
                double prevalue = 4.0 * quarterNoteLength / Math.pow(2.0, quantizeOption - 31.0);
                Log.v("eXtream", "quantizeOptionToSeconds, quarterNoteLength = " + quarterNoteLength + ", prevalue = " + prevalue);
                // Triplets
                gridLength = prevalue * 2.0 / 3.0;
                Log.v("eXtream", "quantizeOptionToSeconds, value = ".concat(String.valueOf(gridLength)));
            } else {
                Log.e("eXtream", "Error in quantizeOptionToSeconds, i_quantizeOption = ".concat(String.valueOf(quantizeOption)));
                gridLength = 0.0;
            }
            // Each time shifts randomly within plus or minus half this range. Example: randomness
            // 0.1 on a 0.5 grid gives ±0.025.
            double randomRange = randomness * gridLength;
            for (int i = 0; i < events.size(); i++) {
                double random = Math.random();
                if (!quantizeEnds) {
                    if (swing != 0.5) {
                        double start = events.get(i).getSeconds();
                        double pairLength = gridLength * 2.0;
                        double swingOffset = pairLength * swing;
                        // Swing works on pairs of steps: the note snaps to the nearest pair start
                        // or the nearest swung position, whichever is closer, and a tie goes to
                        // the pair start. Example: grid 0.25, swing 0.66, start 0.3 gives 0.33.
                        double straight = (int) (start / pairLength + 0.5) * pairLength;
                        double distance = Math.abs(start - straight);
                        double swung = (int) ((start - swingOffset) / pairLength + 0.5) * pairLength + swingOffset;
                        // Use the nearest of both positions
                        if (!(distance <= Math.abs(start - swung))) {
                            straight = swung;
                        }
                        newTimes.add(straight + (random - 0.5) * randomRange - start);
                    } else {
                        newTimes.add(snapToStep(events.get(i).getSeconds(), gridLength) + (random - 0.5) * randomRange - events.get(i).getSeconds());
                    }
                } else {
                    double snappedEnd = snapToStep(events.get(i).getEndSeconds(), gridLength);
                    // Moves the start so the end lands on the grid and the length is kept.
                    // Example: end 1.6 on a 0.5 grid gives a 0.1 shift, so a start of 1.0 becomes
                    // 0.9.
                    double endShift = events.get(i).getEndSeconds() - snappedEnd;
                    newTimes.add(Math.max(0.0, events.get(i).getSeconds() - endShift) + (random - 0.5) * randomRange - events.get(i).getSeconds());
                }
            }
            com.talridex.aenative.MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
            // newTimes holds each event's shift to its new time, parallel to events by index.
            com.talridex.aenative.MoveMIDIEventsDifferentOffsetsCommand command = new com.talridex.aenative.MoveMIDIEventsDifferentOffsetsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, events, newTimes,
                    trackIndex, midiTrack.getRegionNr(region));
            command.swigReleaseOwnership();
            command.Execute(false);
        }
    }

    /**
     * Nothing to update for automation in the piano roll
     */
    @Override
    public final void updateForAutomation() {
    }


}

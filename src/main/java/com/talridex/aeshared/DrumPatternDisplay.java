/*
 * Implements an editor for one track's drum pattern region. A left band lists the track's drum
 * sound numbers as rows, a time code band runs along the top, and a grid shows notes as circles at
 * grid-aligned times. Touch callbacks route each gesture by where it started, and by the flags
 * pressedInGrid, timeLineTouched and moveOverride, to one of several controllers; DoScrollMode,
 * DoDrawMode and DoRangeMode swap the active mode controller. noteHeight sets both the row height
 * and the horizontal zoom. Edits are built as native commands, executed and then redrawn into
 * off-screen bitmaps that OnPaint copies. postCTOR must follow construction, and cleanUp must end
 * the display's use.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talridex.aenative.AddMIDIEventsCommand;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.EditEventType;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MIDIEventType;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.MoveMIDIEventsCommand;
import com.talridex.aenative.RealCompositeCommand;
import com.talridex.aenative.TrackPtrVector;
import com.talridex.aenative.TrimMIDIRegionCommand;
import com.talridex.aenative.CommandHistory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class represents a Drum Pattern editor display
 *
 */
public class DrumPatternDisplay extends IDisplay implements ViewerComponent {

    // the track index
    public int trackIndex;

    // a pointer to the region that we're editing in this track
    public MidiRegion region = null;

    // the spacing between rows in pixels
    private float noteHeight;

    // the maximum row height in pixels
    static int maxNoteHeightPx;

    // remember note height so that other ADDs can use it
    static float savedNoteHeight = -1;

    // vertical virtual time line height in pixels
    int virtualHeight;

    // vertical offset in pixels
    private int yOffset;

    /**
     * Set in OnActionDown only when the press lands in the time code band and noteController
     * accepts it. While true, moves and the release go to noteController; OnActionMoveUp clears
     * it.
     */
    private boolean pressedInGrid = false;

    /**
     * Time in seconds under the first pinch point, stored by OnActionZoomStart.
     * ResizeTimeLineOnPoint uses it to keep that time under the same screen pixel while the zoom
     * changes.
     */
    double zoomAnchor = 0.0;

    /**
     * True after a press in the left instrument band, so moves and the release go to
     * timeLineController until OnActionMoveUp clears it.
     */
    private boolean timeLineTouched;

    /**
     * Handler for the current edit mode, replaced by each Do…Mode call. The touch methods give up
     * early while it is null, so no gesture is handled before DoDrawMode runs in the constructor.
     */
    TouchEventHandler modeController = null;
    /**
     * Created in postCTOR, not in the constructor. Gestures started through setMoveOverride use
     * it, so it must exist before that call.
     */
    ScrollPanTouchHandler scrollController = null;
    /**
     * Receives gestures that begin in the time code band. It is given y in view coordinates above
     * timeCodeTop, not in grid coordinates.
     */
    EditorMarkerController noteController = null;
    /**
     * Instance returned by getDrumPatternRangeController. DoRangeMode creates a separate
     * RangeEditController as modeController.
     */
    RangeEditController rangeController = null;
    /**
     * Receives gestures that begin in the left instrument band. It is created last in the
     * constructor.
     */
    DrumPatternTouchHandler timeLineController = null;
    /**
     * Set by setMoveOverride. While true, moves and the release go to scrollController whatever
     * the current mode is; OnActionMoveUp clears it.
     */
    private boolean moveOverride;

    com.talridex.aenative.MIDIEventPtrVector selectionEvents = new com.talridex.aenative.MIDIEventPtrVector();

    // the currently selected instrument
    public int selectedInstrument = -1;
    /**
     * In DISPLAY_NOTES every note is drawn filled. In any other mode only notes whose note number
     * equals selectedInstrument are drawn, as outlines; DISPLAY_VELOCITY also draws velocity bars.
     */
    public DisplayMode displayMode = DisplayMode.DISPLAY_NOTES;

    private ComponentMarker modeChangeListener;

    // at release, touches older than this (in milliseconds) give the release position
    final long doubleTapWindowMs = 300;
    /**
     * Holds at most three recent move positions in grid coordinates with their timestamps.
     * OnActionDown clears it, OnActionMoveDown fills it, and OnActionMoveUp reads it to choose the
     * snap position.
     */
    public ArrayList<TouchPoint> recentTouches = new ArrayList<TouchPoint>();

    /**
     * Set to true by createTopButtons when the button row reports any room.
     */
    public boolean showTopButtons = false;

    // width of left area to display instruments in 
    public int timeLineWidth;

    /**
     * Hit areas of the left and right scroll arrows. OnPaint sets them on each paint and
     * OnActionDown tests them, so until the first paint they are empty rectangles.
     */
    private RectF leftScrollRect = new RectF(); 
    private RectF rightScrollRect = new RectF(); 

    // weak reference to activity
    final WeakReference<AE5MobileActivity> activityRef;

    // buffer for the instruments panel
    Bitmap bitmapBuffer;
    /**
     * Draws into bitmapBuffer, the instrument band image. That image spans the time code band plus
     * the visible rows.
     */
    Canvas bitmapCanvas;
    /**
     * Paint for the instrument names. redrawTimeLine resets its size, colour and alignment on each
     * pass.
     */
    Paint textPaint;

    /**
     * Seconds per grid line for the track's drum pattern resolution. It is refreshed by the
     * constructor and by refreshZoom, and used by snapToGrid and by the zoom level.
     */
    public double gridUnit;
    /**
     * Grid lines per bar, returned through a one-element array by getSecondsPerGridLine.
     * drawBeatGrid uses it to place the thicker bar lines and to size the shaded blocks.
     */
    private int linesPerBar;
    
    /**
     * Creates a drum pattern display
     * @param trackWidth width of the area where tracks are displayed
     * @param trackHeight height of the drum pattern display area
     * @param timeLineWidth width of the left instrument area in pixels
     */
    public DrumPatternDisplay(int trackWidth, int trackHeight, int timeLineWidth, int trackIndex, double clickTime, MidiRegion region, AE5MobileActivity activity) {
        // Only a weak reference to the activity is kept. Every later activityRef.get() call
        // dereferences it directly, so the activity must outlive this display.
        activityRef = new WeakReference<AE5MobileActivity>(activity);
        gridColor = MiscGui.penColors[1];
        this.timeLineWidth = timeLineWidth;
        this.trackIndex = trackIndex;
        this.region = region;
        // The time line starts to the right of the instrument band, so every touch x is shifted
        // left by timeLineWidth before use.
        setLeftTimeLineOffset(timeLineWidth);
        setVisiblePartX(trackWidth);

        // The grid height excludes the time code band, whose height is timeCodeTop; grid
        // coordinates start just below it.
        setVisiblePartY(trackHeight - timeCodeTop);

        updateHalfRangePixelsFromPrefs();
        // bitmapHeight limits both the background erase in redrawTimeLine and the per-column pixel
        // copies.
        bitmapHeight = getVisiblePartY();

        // The row height cap is static and depends on screen size: 40 dip normally, 52 dip on
        // large screens. Pinch zooming is clamped to it.
        if (!MixerChannelStrip.isLargeScreen(activity))
            maxNoteHeightPx = GfxView.DipToPix(40);
        else
            maxNoteHeightPx = GfxView.DipToPix(52);
        
        // -1 means no earlier display has stored a height in cleanUp. The first editor opens at
        // the cap, and later ones reopen at the last used height.
        if (savedNoteHeight == -1) {
            noteHeight = maxNoteHeightPx;
        }
        else {
            noteHeight = savedNoteHeight;
        }
        yOffset = 0;

        // Both rast ports must exist before any redraw, because redrawTimeLine draws into
        // timeLineCanvas and the time code bitmap.
        CreateTimeLineRastPort();

        CreateTimeCodeRastPort();

        // The band bitmap is timeLineWidth wide and covers the time code band plus the grid
        // height. OnPaint draws it at the view's left edge.
        bitmapBuffer = Bitmap.createBitmap(this.timeLineWidth, getVisiblePartY() + timeCodeTop, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmapBuffer);
        textPaint = new Paint();
        noteController = new EditorMarkerController(this);
        rangeController = new RangeEditController(this);

        // Registers for clipboard changes, which arrive in onChanged. cleanUp removes the
        // registration.
        GlobalSession.getInstance().addClipboardChangedListener(this);

        // pendingEditMode must be set before DoDrawMode, whose clearModeButtons reads it to choose which
        // button to uncheck.
        pendingEditMode = EditMode.DRAW_MODE;
        // The one-element array is an out parameter for the lines per bar. It starts at 1, so it
        // holds 1 if the call leaves it unchanged.
        int[] linesPerBarInArray = new int[] { 1 };
        gridUnit = AudioEngineApi.getCurrentProject().getSecondsPerGridLine(getTrack().getDrumPatternResolution(), linesPerBarInArray);
        linesPerBar = linesPerBarInArray[0];
        // A zero only gets logged. In drawBeatGrid the modulo by linesPerBar then throws
        // ArithmeticException, which redrawTimeLine catches and reports.
        if (linesPerBar == 0)
            AE5MobileActivity.logError("m_linesPerBar = 0! dpr = " + getTrack().getDrumPatternResolution() + ", tempo = " + AudioEngineApi.getCurrentProject().getTempo());
        // Pixels per second are set so that one grid line spans exactly one row height, which
        // keeps cells square. For example, noteHeight 120 px and gridUnit 0.125 s give 960 px/s.
        zoomLevel = noteHeight / gridUnit;
        // Scrolls so the clicked time sits one eighth of the way into the view. Example: clickTime
        // 2 s at 960 px/s gives 1920; minus 800/8 = 100 gives 1820. Values below 0 clamp to 0.
        tlwxOffset = Math.max(0, (int) (clickTime * zoomLevel) - getVisiblePartX() / 8);
        // virtualHeight must be known before the first redraw so that vertical offsets can be
        // clamped.
        updateRowCount();

        ResizeTimeLine(true, zoomLevel, false);

        // add the GUI buttons
        createTopButtons();
        DoDrawMode();
        drawModeButton.setChecked(true);

        // Until this assignment, presses in the instrument band reach a null controller. Nothing
        // can route there yet, because touches arrive only after construction.
        timeLineController = new DrumPatternTouchHandler(this);
    }

    /**
     * Must be called once after the constructor. It arms the track and creates the scroll handler
     * that setMoveOverride relies on.
     */
    public void postCTOR() {
        // Arming sets the bus arm parameter, starts simple playback and disables the record
        // button. unarmTrack undoes all three.
        armTrack();

        // we need to set this after the creation of the objects
        scrollController = new ScrollPanTouchHandler(this);

        // cleanUp enables this button again when the editor closes.
        MiscGui.disableButton(GetSaveButton());

    }

    /**
     * Releases what the constructor and postCTOR set up. Modes and clipboard listening stop here.
     */
    @Override
    public void cleanUp() {
        // Stores the current row height in the static field, so the next editor constructed opens
        // at the same zoom.
        savedNoteHeight = noteHeight;
        unarmTrack();
        if (getTrack() != null)
            getTrack().copyDrumSoundsToGlobal();
        MiscGui.enableButton(GetSaveButton());

        // Range mode switches the status bar clock to RANGE, so the clock is always put back to
        // TAPE on exit.
        activityRef.get().getStatusBarView().setClockMode(TapeRangeMode.TAPE);

        if (modeController != null) {
            // Lets the active mode controller abandon a gesture still in progress.
            modeController.onCancel();
        }

        // performUndo and performRedo check region for null and skip the refresh once the editor
        // has closed.
        region = null;

        // Matches the addClipboardChangedListener call made in the constructor.
        GlobalSession.getInstance().removeClipboardChangedListener(this);
    }

    /**
     * Recycles both off-screen bitmaps and drops their canvases and paints. Afterwards OnPaint
     * skips the time line, because it tests timeLineCanvas for null.
     */
    public void setReferencesToNull() {
        timeLineCanvas = null;
        timeLineBitmap.recycle(); timeLineBitmap = null;
        timeLinePaint = null;
        timeCodeCanvas = null;
        timeCodeBitmap.recycle(); timeCodeBitmap = null;
        timeCodePaint = null;
    }

    final com.talridex.aenative.SFTrack getTrack() {
        // Returns null when the track list has shrunk below trackIndex. Callers such as
        // updateRowCount, cleanUp and addInstrument check for that.
        if (trackIndex < AudioEngineApi.getTracks().size()) {
            return AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackIndex));
        }

        return null;
    }

    public boolean IsInsideTLW(int x , int y) {
        // x must lie in [left offset, left offset + visible width). y runs from 0, so the time
        // code band counts as inside, up to the bottom of the grid.
        return ((x >= getLeftTimeLineOffset()) && (y >= 0) && (x < getLeftTimeLineOffset() + getVisiblePartX()) && (y < (timeCodeTop + getVisiblePartY())));
    }

    // true when event is handled
    @Override
    public boolean OnActionDown(int x, int y, long time, MotionEvent motionEvent) {
        // relX is relative to the time line's left edge and relY to the top of the grid, below the
        // time code band.
        int relX = x - getLeftTimeLineOffset();
        int relY = y - timeCodeTop;

        // Clearing here means the release of this gesture snaps only to positions recorded during
        // this gesture.
        recentTouches.clear();

        if (modeController == null) {
            Log.v("eXtream", "OnActionDown, track = " + Integer.toString(trackIndex));
            Log.v("eXtream", "this = " + this + ", m_controller = " + modeController);
            return false;
        }

        // The left arrow test checks x only against the instrument band and the arrow's right
        // edge, and y only against the arrow's top. Any press in the bottom strip up to that edge
        // scrolls left.
        if ((x > timeLineWidth) && (x <= leftScrollRect.right) && (y >= leftScrollRect.top)) {
            // left scroll
            tlwxOffset = (int) (tlwxOffset - getVisiblePartX() * 0.7);
            if (tlwxOffset < 0) tlwxOffset = 0;
            redrawTimeLine(true);
        }
        else if ((x >= rightScrollRect.left) && (y >= leftScrollRect.top)) {
            // right scroll
            tlwxOffset = (int) (tlwxOffset + getVisiblePartX() * 0.7);
            // Clamps to the virtual width, so a scroll never passes the end of the time line.
            if (tlwxOffset > getVirtualTimeLineWidth()) {
                tlwxOffset = getVirtualTimeLineWidth();
            }
            redrawTimeLine(true);
        }
        else {
            if (y < timeCodeTop) {
                // pressed in time code area
                return pressedInGrid = noteController.onTouchDown(relX, y, trackIndex, 0, time, trackIndex);
            }
            else if (x < timeLineWidth) {
                // Instrument band presses are forwarded and flagged, but the method still returns
                // false at the end.
                timeLineController.onTouchDown(relX, relY, trackIndex, 0, time, trackIndex);
                timeLineTouched = true;
            }   
            else if (modeController != null) {
                // Grid presses return whatever the mode controller reports. Arrow presses and band
                // presses fall through to false.
                return modeController.onTouchDown(relX, relY, trackIndex, 0, time, trackIndex);
            }
        }
        return false;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long time, MotionEvent motionEvent) {
        // The untranslated x is kept for comparison with getPrevMoveX, so repeated positions are
        // not recorded twice.
        final int rawX = x;
        // x is clamped into [0, visible width - 1] after translation. Moves past either edge
        // therefore report the edge column, which also triggers auto-scroll.
        x = Math.max(0, x - getLeftTimeLineOffset());
        y -= timeCodeTop;

        x = Math.min(x, getVisiblePartX() - 1);

        if (modeController == null)
            return false;
        boolean eventHandled = false;
        // Routing follows a fixed priority: a gesture begun in the time code band, then one begun
        // in the instrument band, then a move override, then the mode controller. The time code
        // band gets y back in view coordinates.
        if (x >= 0 && pressedInGrid) {
            noteController.onTouchMove(x, y + timeCodeTop, trackIndex, time);
            eventHandled = true;
        }
        else if (timeLineTouched) {
            if (timeLineController != null)
                timeLineController.onTouchMove(x, y, trackIndex, time);
        }
        else if (moveOverride) {
            if (scrollController != null)
                scrollController.onTouchMove(x, y, trackIndex, time);
        }
        else if ((x >= 0) && (trackIndex >= 0) || (modeController != null)) {
            if (modeController != null)
                modeController.onTouchMove(x, y, trackIndex, time);
        }

        // remember the last few touch positions
        if ((getPrevMoveX() != rawX) && (x >= 0)) {
            if (recentTouches.size() > 2)
                recentTouches.remove(0);

            TouchPoint tp = new TouchPoint(x, y, time);
            recentTouches.add(tp);
        }

        // auto-scroll when dragging near the left or right edge
        if (modeController != null && !timeLineTouched && !moveOverride && 
                (modeController.getClass() != DrumPatternTouchHandler.class) &&
                (modeController.getClass() != ScrollPanTouchHandler.class) ||
                eventHandled == true) {
            if (x > (getVisiblePartX() - GfxView.DipToPix(30))) {
                tlwxOffset += GfxView.DipToPix(14);
                if (tlwxOffset > getVirtualTimeLineWidth())
                    tlwxOffset = getVirtualTimeLineWidth();
                this.redrawTimeLine(true);
            }
            else if (x < GfxView.DipToPix(30)) {
                tlwxOffset -= GfxView.DipToPix(14);
                if (tlwxOffset < 0)
                    tlwxOffset = 0;
                this.redrawTimeLine(true);
            }
        }
        // Returns true even when no controller consumed the move.
        return true;
    }

    @Override
    public boolean OnActionMoveUp(int x, int y, long time, MotionEvent motionEvent) {
        x -= getLeftTimeLineOffset();
        y -= timeCodeTop;

        // snapTime defaults to the release x.
        int snapTime = x;
        if (recentTouches.size() > 0) {
            // take the position of the touches that are older than the window,
            // so that a quick release does not shift the position
            for (int i = 0; i < recentTouches.size(); i++) {

                if ((time - recentTouches.get(i).time) > doubleTapWindowMs)
                    snapTime = recentTouches.get(i).x;
                else
                    break;
            }
        }

        if (pressedInGrid && noteController != null) {
            // y is shifted back into view coordinates to match what noteController got on the
            // press.
            noteController.onTouchUp(x, y + timeCodeTop , trackIndex, time, snapTime);
        }
        else if (timeLineTouched) {
            if (timeLineController != null)
                timeLineController.onTouchUp(x, y, trackIndex, time, snapTime);
        }
        else if (moveOverride) {
            if (scrollController != null)
                scrollController.onTouchUp(x, y, trackIndex, time, snapTime);
        }
        else if (modeController != null && trackIndex >= 0) {
            modeController.onTouchUp(x, y, trackIndex, time, snapTime);
        }
        // All routing flags are reset no matter which handler ran, so the next press decides
        // routing afresh.
        pressedInGrid = false;
        timeLineTouched = false;
        moveOverride = false;
        return true;
    }

    @Override
    public void OnActionZoomStart(int x, int y) {
        // A note pending in draw mode is cancelled, so the first finger of a pinch does not leave
        // a note behind.
        if (modeController instanceof NoteDrawController) {
            ((NoteDrawController) modeController).cancelAdd();
        }

        // store the time that corresponds to the x coordinate
        // so that the ResizeTimelineOnPoint method can correctly
        // adjust the tlwxOffset
        zoomAnchor = pixelToTime(x - getLeftTimeLineOffset());

        redrawTimeLine(true);
    }

    @Override
    public void OnActionZoomX(float zf, int y) {
        // note that y is irrelevant here as we always zoom in on time
        if (noteHeight * zf < GfxView.DipToPix(10)) {
            noteHeight = GfxView.DipToPix(10);
        }
        else if (noteHeight * zf > maxNoteHeightPx) {
            noteHeight = maxNoteHeightPx;
        }
        else noteHeight *= zf;

        double oldZoom = zoomLevel;
        refreshZoom(true);
        ResizeTimeLineOnPoint(oldZoom, zoomLevel);
    }

    /**
     *  Returns first row index and remainder in pixels for drawing first row
     *  @param  remainder gets filled with pixel remainder for first row
     */
    private int getFirstRowIndex(int[] remainder) {
        // Returns the first fully visible row, and in remainder the height of the partial row
        // above it. Example: yOffset 130, height 50 gives 2 with a rest of 30, which becomes row 3
        // with remainder 20. Row 2 shows as a 20 px sliver and row 3 starts at y 20.
        int firstRow = yOffset / (int) noteHeight;

        remainder[0] = yOffset % (int) noteHeight;
        if (remainder[0] > 0) {
            firstRow++;
            remainder[0] = (int) noteHeight - remainder[0];
        }

        return firstRow;
    }

    // recomputes the virtual height from the number of instrument rows
    final void updateRowCount() {
        com.talridex.aenative.SFTrack lst = getTrack();
        if (lst == null)
            return;

        // The extra row is the '+' entry used to add instruments. Eight sounds at 50 px give a
        // virtual height of 450 px.
        virtualHeight = (int) ((lst.getDrumPatternSoundNumbers().size() + 1) * noteHeight);
    }

    @Override
    public void setVirtualYOffset(int yOffset) {
        // Clamps to [0, virtualHeight - visible height]. The lower bound is applied second, so
        // content shorter than the view always yields 0. For example, 450 px of content in a 600
        // px view gives -150, which becomes 0.
        if (yOffset > (virtualHeight - getVisiblePartY()))
            yOffset = virtualHeight - getVisiblePartY();

        if (yOffset < 0)
            yOffset = 0;

        this.yOffset = yOffset;

        redrawTimeLine(true);
    }

    @Override
    public int getVirtualYOffset()
    {
        return this.yOffset;
    }

    /**
     * Truncates toward zero to a whole number of grid units. With gridUnit 0.125 s, 0.30 s gives 2
     * ticks, so 0.25 s.
     */
    final double snapToGrid(double curTime) {
        int ticks = (int) (curTime / gridUnit);
        return ticks * gridUnit;
    }

    final int getInstrumentAtY(int y) {
        // y is in grid coordinates. A point above the first remainder belongs to the partial row
        // before firstInstrumentIndex. With remainder 20, first row 3 and height 50, y 10 maps to
        // row 2 and y 75 to row 4. The row is then turned into a sound number, or -1.
        int[] remainder = new int[1];
        int firstInstrumentIndex = getFirstRowIndex(remainder);
        if (y >= remainder[0]) {
            int instrIndex = firstInstrumentIndex + (int) (y - remainder[0]) / ((int) noteHeight);
            return getSoundNumberAt(instrIndex, getTrack());
        }
        else {
            int instrIndex = firstInstrumentIndex - 1;
            return getSoundNumberAt(instrIndex, getTrack());
        }
    }

    static int getSoundNumberAt(int index, com.talridex.aenative.SFTrack sFTrack) {
        // Yields -1 for a null track or an index outside the sound list. That includes the '+'
        // row, whose index equals the list size.
        if (sFTrack != null) {
            IntVector sn = sFTrack.getDrumPatternSoundNumbers();
            if ((index >= 0) && (index < sn.size())) 
                return (int) sn.get(index);
        }

        return -1;
    }


    /**
     * Returns a row index, not a sound number, and does no range check. showInstrumentPopup treats
     * an index equal to the sound count as the '+' row. With remainder 20, first row 3 and height
     * 50, y 75 gives 3 + 55/50 = 4.
     */
    public int getInstrumentNrPressed(int y) {
        // note that the coordinates we get are already relative to the x,y
        // of the time code area (i.e. without left area and time code band) 
        int[] remainder = new int[1];
        int firstInstrumentIndex = getFirstRowIndex(remainder);
        int instrNr = firstInstrumentIndex + (int) (y - remainder[0]) / ((int) noteHeight);

        return instrNr;

    }

    // Note that we switch axis here!!
    final int pixelToRow(int y, double rowSize, int yOffset) {
        // Maps y to one of rowSize horizontal lanes, with lane 0 at the bottom. The yOffset
        // parameter reserves pixels at the bottom; it is not the vertical scroll. With height 600,
        // reserve 0, 128 lanes and y 300: (1 − 299.5/600) × 128 − 1 ≈ 63.1, so 63. Results clamp
        // to [0, rowSize − 1].
        double xd = (1.0 - (y - 0.5) / (double) (getVisiblePartY() - yOffset)) * rowSize - 1.0;
        int x = (int) xd;
        if (x < 0) {
            x = 0;
        }
        else if (x >= (int) rowSize - 1) {
            x = (int) rowSize - 1;
        }
        return x;
    }

    // Note that we switch axis here!!
    private int rowToPixel(short data1, double rowSize, int yOffset) {
        // Inverse of pixelToRow: returns the top pixel of lane data1 within the height left after
        // the reserve. With 128 lanes and 592 usable pixels, lane 63 gives 296.5, truncated to
        // 296. Lane 127 gives 0 and lane 0 gives 587, so markers of reserve size stay inside the
        // grid.
        double xd = (1.0 - (data1 + 1) / (rowSize)) * ((double) (getVisiblePartY() - yOffset)) + 0.5;
        return (int) xd;
    }

    @Override
    public void GetColumnOfPixels(int x, int[] buffer) {
        // Copies bitmapHeight pixels of one column, so buffer must hold at least that many
        // entries. An x outside the bitmap leaves buffer untouched.
        if ((timeLineBitmap != null) && (x >= 0) && (x < timeLineBitmap.getWidth()))
            for (int y = 0; y < bitmapHeight; y++)
                buffer[y] = timeLineBitmap.getPixel(x, y);
    }

    public void SetColumnOfPixels(int x, int[] buffer) {
        // Mirror of GetColumnOfPixels. It writes bitmapHeight values from buffer and ignores a
        // null buffer or an out-of-range x.
        if ((timeLineBitmap != null) && (x >= 0) && (x < timeLineBitmap.getWidth()) && (buffer != null))
            for (int y = 0; y < bitmapHeight; y++)
                timeLineBitmap.setPixel(x, y, buffer[y]);
    }

    /**
     * Keeps the time under the pinch at the same screen pixel while the zoom changes.
     */
    public void ResizeTimeLineOnPoint(double oldZoom, double newZoom) {
        try {
            // Time Code should stay at the same place!
            tlwxOffset = tlwxOffset + (int) (tlwxOffset - ((zoomAnchor * oldZoom + tlwxOffset) - zoomAnchor * newZoom));

            if (tlwxOffset < 0)
                tlwxOffset = 0;

            redrawTimeLine(true);

        } catch (Exception e) {
            MiscGui.ShowException("in ResizeTimeLineOnPoint", e, true);
        }
    }

    @Override
    public void ResizeTimeLine(boolean allowIncrease, double viewerPixelsPerSecond, boolean centerOnCursor) {
        try {
            int xOffsetCursor = 0;
            if (centerOnCursor) {
                xOffsetCursor = getVisiblePartX() / 2;
            }
            // Time under the reference point, taken before the width changes so that the offset
            // can be rebuilt from it afterwards.
            float timeOnCursor = (float) (tlwxOffset + xOffsetCursor) / (float) zoomLevel;
            // With tracks present, or when growth is not allowed, the width covers the longest
            // track at the current zoom, or just the view when that track fits. Otherwise the
            // width is the view width times zoomLevel.
            if ((AudioEngineApi.getTracks().size() > 0) || (allowIncrease == false)) {
                int largestDuration = (int) Math.ceil(AudioEngineApi.getLargestTrackDuration());
                if (getVisiblePartX() < largestDuration * zoomLevel) {
                    int tmpVirtualWidth = (int) (largestDuration * zoomLevel);
                    // Rounds the width up to a whole multiple of 30 seconds' worth of pixels: 95 s
                    // at 10 px/s is 950 px, which rounds up to 1200 px. The following call sets
                    // the exact width, and that is the value left in place.
                    int minimumScreenWidth = (int) (Math.ceil(tmpVirtualWidth / (((float) zoomLevel) * 30.0)) * (zoomLevel * 30));
                    setVirtualTimeLineWidth(minimumScreenWidth);
                    setVirtualTimeLineWidth(tmpVirtualWidth);
                }
                else {
                    setVirtualTimeLineWidth(getVisiblePartX());
                }
            }
            else {
                setVirtualTimeLineWidth((int) (getVisiblePartX() * zoomLevel));
            }

            // Rebuilds the offset from the saved time at the new zoom. It forces 0 when the result
            // is negative or when the whole longest track fits in the view.
            tlwxOffset = (int) (timeOnCursor * zoomLevel) - xOffsetCursor;
            if ((tlwxOffset < 0) || ((AudioEngineApi.getLargestTrackDuration() * zoomLevel) < getVisiblePartX())) {
                tlwxOffset = 0;
            }

            redrawTimeLine(true);

        } catch (Exception e) {
            MiscGui.ShowException("in ResizeTimeLine DPD, ZoomLevel = " + zoomLevel + ", m_noteHeight = " + noteHeight, e, true);
        }
    }

    @Override
    public void redrawTimeLine(boolean bInvalidate) {
        timeLinePaint.setStyle(Paint.Style.FILL);	
        timeLinePaint.setColor(MiscGui.penColors[10]);

        // erase time line buffer by drawing a rectangle
        timeLineCanvas.drawRect(0, 0, getVisiblePartX(), bitmapHeight, timeLinePaint);

        timeLinePaint.setStyle(Paint.Style.STROKE);

        // draw the instruments panel
        try {
            // Band background covers the full band height, time code band included, starting at y
            // 0.
            TimeLineGadget.drawBackground(bitmapCanvas, textPaint, this.getVisiblePartY() + timeCodeTop, 0);

            // draw instruments in left band
            com.talridex.aenative.SFTrack lst = getTrack();
            if (lst != null) {
                // add '+' pseudo instrument
                IntVector lsn = lst.getDrumPatternSoundNumbers();
                // Appends a negative entry so the label loop has one more row after the real
                // sounds. Negative entries are drawn as '+' without a name lookup.
                lsn.add(-100);

                // draw instrument names
                int lastRow = getLastRowIndex();
                int[] firstRowRemainder = new int[1];
                int firstRow = getFirstRowIndex(firstRowRemainder);

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(GfxView.DipToPix(14));

                textPaint.setColor(MiscGui.penColors[2]);
                textPaint.setTextAlign(Paint.Align.RIGHT);				

                // Ratio of the current to the maximum row height. The '+' label scales with it: 20
                // dip at the cap, 10 dip at half height.
                float rowSizeRelativeToMax =    noteHeight / maxNoteHeightPx;

                // Labels rows from firstRow up to lastRow − 1. Rows past the list end are skipped,
                // and the partial row above firstRow gets no label.
                for (int i = firstRow; i < lastRow; i++) {
                    // timeCodeTop is added because the band bitmap starts at the top of the time
                    // code band. The first full row begins after the remainder sliver.
                    int instrTop = timeCodeTop + (i - firstRow) * ((int) noteHeight) + firstRowRemainder[0];
                    int instrHeight = ((int) noteHeight);
                    int instrBottom = instrTop + instrHeight;

                    if ((i >= 0) && (i < lsn.size())) {
                        String iName = "+      ";
                        if ((int) lsn.get(i)>= 0) {
                            iName = CoreJNI.SFTrack_getNameForDrumPatternSoundNumber((int) lsn.get(i));
                        }
                        else {
                            // The enlarged text size does not leak into other labels, because '+'
                            // is the last row and the size is reset to 14 dip on every redraw.
                            textPaint.setTextSize(GfxView.DipToPix(20) * rowSizeRelativeToMax);
                        }

                        // Text is right-aligned 8 dip inside the band edge, with its baseline 5
                        // dip below the row's vertical center.
                        bitmapCanvas.drawText(iName, timeLineWidth - GfxView.DipToPix(8), ((instrTop + instrBottom) / 2) + GfxView.DipToPix(5), textPaint);
                    }


                }

                textPaint.setAntiAlias(false);
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setTextAlign(Paint.Align.LEFT);
            }

            this.drawTimeCodeRastPort(false);

        }
        catch (ArithmeticException ae) {
            MiscGui.ShowException("ArithmeticException in redrawTimeLine DPD1, ZoomLevel = " + zoomLevel, ae, true);

        }

        timeLinePaint.setStyle(Paint.Style.FILL);  
        timeLinePaint.setColor(MiscGui.penColors[2]);		

        // erase time line buffer by drawing a rectangle
        timeLineCanvas.drawRect(0, 0, getVisiblePartX(), getVisiblePartY(), timeLinePaint);

        try {
            // Grid lines start at the current horizontal scroll, so they move with tlwxOffset.
            drawBeatGrid(getVisiblePartX(), getVisiblePartY(), timeLinePaint, timeLineCanvas, this.tlwxOffset);

        }
        catch (ArithmeticException ae) {
            MiscGui.ShowException("ArithmeticException in redrawTimeLine DPD2, m_linesPerBar = " + linesPerBar, ae, true);
        }

        // pixel positions of the start and end of the region
        int startXOfRectangle = (int) timeToPixel(AudioEngineApi.framesToSeconds(region.getStartTimeFrames()));
        int endXOfRectangle = (int) timeToPixel(AudioEngineApi.framesToSeconds(region.getEndTimeFrames()));

        // -- tint the part outside the region

        timeLinePaint.setStyle(Paint.Style.FILL);
        // Translucent red, alpha 20 of 255, marks time before the region start and after its end.
        timeLinePaint.setARGB(20, 255, 0, 0);
        // The left tint is drawn when the start is visible or lies right of the scroll position.
        // In the second case the whole view lies before the region, and the canvas clips the
        // rectangle.
        if (isPixelVisible(startXOfRectangle) || (startXOfRectangle > tlwxOffset)) {
            timeLineCanvas.drawRect(0, 0, startXOfRectangle - tlwxOffset, getVisiblePartY(), timeLinePaint);
        }
        if (isPixelVisible(endXOfRectangle) || (endXOfRectangle < tlwxOffset)) {
            timeLineCanvas.drawRect(endXOfRectangle - tlwxOffset, 0, getVisiblePartX(), getVisiblePartY(), timeLinePaint);
        }

        // Row lines are drawn after the tint and before the notes, so notes stay on top.
        drawGridLines();

        // drawNotes gets !bInvalidate, so it invalidates only the grid rectangle when the whole
        // view is not invalidated here.
        drawNotes(AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex)), !bInvalidate);

        if (this.showSelectionRectangle) {
            // display the selection rectangle
            drawSelectionRectangle();
        }


        if (bInvalidate)
            activityRef.get().gfxView.invalidate();

        // The status bar is invalidated on every redraw, whatever bInvalidate is.
        activityRef.get().getStatusBarView().invalidate();
    }

    private void drawBeatGrid(int width, int height, Paint paint, Canvas canvas, int iTimeLineFirstX) {
        double curX1;
        int curInt1;

        // One grid line per row height, because zoomLevel is noteHeight / gridUnit.
        final double PixelGridSize = noteHeight; // pix

        // Returns before the division by the signature numerator when it is zero.
        if (com.talridex.aenative.AudioEngineApi.getSignatureHigh() == 0) {
            AE5MobileActivity.logError("Sig high was 0!");
            return;
        }

        if (PixelGridSize == 0.0) {
            AE5MobileActivity.logError("PixelGridSize was 0!");
            return;
        }

        // Grid lines per beat, at least 2. A bar of 16 lines in 4 beats gives 4; 4 lines in 4
        // beats gives 1, raised to 2.
        int gridWidth = linesPerBar / com.talridex.aenative.AudioEngineApi.getSignatureHigh();
        if (gridWidth < 2) gridWidth = 2;

        if (linesPerBar <= (long) 0) 
            AE5MobileActivity.logError("m_linesPerBar = " + linesPerBar + "!");

        if (PixelGridSize > 2) {
            // Shading repeats every two beats. A block of gridWidth lines is shaded where the line
            // index mod highlightDistance equals gridWidth.
            int highlightDistance = gridWidth * 2;

            // Index and canvas x of the first grid line at or after the left edge. An offset of
            // 130 px with 50 px spacing gives index 3 at x 20.
            curInt1 = (int) Math.ceil(((float) iTimeLineFirstX) / PixelGridSize);
            curX1 = curInt1 * PixelGridSize - ((double) iTimeLineFirstX);

            int remainderFirstX = (int) (((double) iTimeLineFirstX) / PixelGridSize) % highlightDistance;

            // highlight the start if it lies inside a highlighted area
            if ((remainderFirstX >= (highlightDistance/2)) && ((curInt1 % highlightDistance) != (highlightDistance/2))) {
                int beforeGridCount = (highlightDistance - remainderFirstX); 
                if (curX1 > 0) {
                    beforeGridCount--;
                }
                paint.setStyle(Paint.Style.FILL);   
                paint.setColor(Color.rgb(224,224,224));
                // The fill uses this.timeLinePaint while the style and colour are set on paint.
                // From redrawTimeLine both are the same object.
                this.timeLineCanvas.drawRect(0, 0, (float) ((int) curX1 + (beforeGridCount * PixelGridSize)), height, this.timeLinePaint);
                paint.setStyle(Paint.Style.STROKE);
            } 

            while (curX1 < (double) width) {
                // Starts a shaded block gridWidth lines wide at each line whose index mod the
                // period equals half the period.
                if ((curInt1  % highlightDistance) == (highlightDistance/2)) {
                    paint.setStyle(Paint.Style.FILL);   
                    paint.setColor(Color.rgb(224,224,224));
                    this.timeLineCanvas.drawRect((int) curX1, 0, (float) ((int) curX1 + (gridWidth * PixelGridSize)), height, this.timeLinePaint);
                    paint.setStyle(Paint.Style.STROKE);
                }

                // Lines at whole-bar indices are 3 dip thick, all others 1 dip.
                if ((curInt1  % linesPerBar) == 0) {
                    paint.setStrokeWidth(GfxView.DipToPix(3));
                } else {
                    paint.setStrokeWidth(GfxView.DipToPix(1));
                }

                paint.setColor(MiscGui.penColors[1]);

                // A line falling exactly on x 0 is not drawn.
                if (curX1 > 0) 	{
                    canvas.drawLine((int) curX1, 0, (int) curX1, height,
                            paint);
                }

                paint.setStrokeWidth(GfxView.DipToPix(1));			
                curX1 += PixelGridSize;				
                ++curInt1;
            }						

            // Leaves the paint with stroke width 0, which draws hairlines.
            paint.setStrokeWidth((float) 0);					
        }
    } 

    @Override
    public void OnPaint(Canvas canvas, Paint paint, Rect clipRect) {

        // The band bitmap is placed at x 0, vertically at timeCodeTop − timeCodeHeight.
        if (bitmapCanvas != null) {
            canvas.drawBitmap(bitmapBuffer, 0, timeCodeTop - timeCodeHeight, paint);
        }

        if (timeLineCanvas!=null)
        { 	
            // Converts the clip rectangle to bitmap columns, clamped at 0, so only the exposed
            // part of the grid is copied.
            int clipStartX = Math.max(0, clipRect.left - getLeftTimeLineOffset());
            int clipEndX = Math.max(0, clipRect.right - getLeftTimeLineOffset());

            // copy the exposed part of the time line
            Rect areaRect = new Rect(clipStartX,0,clipEndX, getVisiblePartY());
            Rect screenRect = new Rect(getLeftTimeLineOffset()+clipStartX,timeCodeTop, getLeftTimeLineOffset()+clipEndX, timeCodeTop+getVisiblePartY());

            canvas.drawBitmap(timeLineBitmap, areaRect, screenRect, paint);
            // The time code bitmap is drawn only when the clip touches its rectangle.
            if (IsExposed(clipRect, getTimeCodeRect()))
            {
                canvas.drawBitmap(timeCodeBitmap, getLeftTimeLineOffset(), timeCodeTop - timeCodeHeight, paint);
            }

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width is saved here and restored after the arrows, because the paint is
            // shared by the caller.
            float curStrokeWidth = paint.getStrokeWidth();

            paint.setColor(Color.rgb(165, 112, 22));
            int arrowWidth = GfxView.DipToPix(40);
            int arrowOffset = GfxView.DipToPix(4);
            int curArrowOffset = GfxView.DipToPix(10);

            paint.setStrokeWidth(GfxView.DipToPix(3));

            {	// right
                // The right arrow is a 40 dip square, 4 dip from the grid's right and bottom
                // edges. Its rectangle is stored for hit testing in OnActionDown.
                int topX = getLeftTimeLineOffset() + getVisiblePartX() - arrowOffset - arrowWidth;
                rightScrollRect.set(topX, timeCodeTop + getVisiblePartY() - arrowOffset - arrowWidth, topX + arrowWidth, timeCodeTop + getVisiblePartY() - arrowOffset);
                canvas.drawRoundRect(rightScrollRect, 3, 3, paint);

                paint.setStrokeCap(Paint.Cap.ROUND);
                Path path = new Path (); 
                // Right-pointing chevron inset 10 dip inside the square, with its tip at
                // mid-height.
                path.moveTo(topX + curArrowOffset, timeCodeTop +  getVisiblePartY() - arrowOffset - arrowWidth + curArrowOffset);
                path.lineTo(topX + arrowWidth - curArrowOffset, timeCodeTop + getVisiblePartY() - arrowOffset - (arrowWidth/2));
                path.lineTo(topX + curArrowOffset, timeCodeTop + getVisiblePartY() - arrowOffset - curArrowOffset);
                canvas.drawPath(path, paint);
            }


            paint.setStrokeWidth(GfxView.DipToPix(3));	

            {	// left				
                // The left arrow mirrors the right one at the grid's left edge, with the chevron
                // pointing left.
                int topX = getLeftTimeLineOffset() + arrowOffset;				
                leftScrollRect.set(topX, timeCodeTop + getVisiblePartY() - arrowOffset - arrowWidth, topX + arrowWidth, timeCodeTop + getVisiblePartY() - arrowOffset);
                canvas.drawRoundRect(leftScrollRect, 3, 3, paint);

                Path path = new Path ();
                path.moveTo(topX + arrowWidth - curArrowOffset, this.timeCodeTop + getVisiblePartY() - arrowOffset - arrowWidth + curArrowOffset );
                path.lineTo(topX + curArrowOffset, timeCodeTop + getVisiblePartY() - arrowOffset - (arrowWidth/2));
                path.lineTo(topX + arrowWidth - curArrowOffset, timeCodeTop + getVisiblePartY() - arrowOffset - curArrowOffset );
                canvas.drawPath(path, paint);
            }

            paint.setStyle(Paint.Style.STROKE);	
            paint.setStrokeWidth(curStrokeWidth);
            paint.setAntiAlias(false);

            // draw vertical line for playing track
            if (indicatorPixelX >= 0) {
                DrawVertDottedLine(canvas, indicatorPixelX);
            }

        }

    }

    //--------------------------------------------
    // Returns the last visible row index
    private int getLastRowIndex() {
        // First full row plus the number of whole rows that fit. With height 600, rows of 50 and
        // first row 3, this gives 15.
        int[] firstRowRemainder = new int[1];
        int firstRowIndex =  getFirstRowIndex(firstRowRemainder);

        return firstRowIndex + getVisiblePartY() / ((int) noteHeight);
    }

    private void drawGridLines() {
        // Draws the top line of each row from the first full row through lastRow, plus the bottom
        // line of lastRow. With remainder 20 and height 50, lines fall at y 20, 70, 120 and so on.
        int lastRow = getLastRowIndex();
        int[] firstRowRemainder = new int[1];
        int iFirstRow =  getFirstRowIndex(firstRowRemainder);

        timeLinePaint.setStyle(Paint.Style.STROKE);	
        timeLinePaint.setColor(MiscGui.penColors[1]);

        for (int i = iFirstRow; i <= lastRow; i++) {
            int instrTop = (i - iFirstRow) * ((int) noteHeight) + firstRowRemainder[0];
            int instrBottom = instrTop + ((int) noteHeight);

            timeLineCanvas.drawLine(0, instrTop, getVisiblePartX(), instrTop, timeLinePaint);
            if (i == lastRow)
                timeLineCanvas.drawLine(0, instrBottom, getVisiblePartX(), instrBottom, timeLinePaint);
        }
    }

    private void drawNotes(MidiTrack currentTrack, boolean copyBuffer) {
        // CC values are drawn in 128 lanes, matching the 0–127 range of data1.
        final double rowCount = 128.0;
        final int visiblePartY = getVisiblePartY();
        // Visible time range in seconds. Only events found between these bounds are drawn.
        double startTime = tlwxOffset / zoomLevel;
        double endTime = (tlwxOffset + getVisiblePartX()) / zoomLevel;

        // Iterates with findFirstEventInRange and getNextEventInRange. Every path through the
        // loop, including the continue, advances the iterator first.
        MIDIEvent currentEvent = region.findFirstEventInRange(startTime, endTime);
        // Out parameters required by isNoteEventInRange. Their values are not read afterwards.
        boolean[] hasUniquePositionInRegion = new boolean[] { false };
        boolean[] hasUniqueEndPositionInRegion = new boolean[] { false };
        while ((currentEvent != null) && (currentEvent.getSeconds() < endTime)) { 
            if (currentEvent.getType() == MIDIEventType.NOTE) {
                if (MIDIEvent.isNoteEventInRange(currentEvent, startTime, endTime, hasUniquePositionInRegion, hasUniqueEndPositionInRegion)) {
                    short noteNr = currentEvent.getData1();

                    // 1 means a filled circle and 0 an outlined one.
                    int eventColor = 1;
                    if (displayMode == DisplayMode.DISPLAY_NOTES) {
                        eventColor = 1;
                    }
                    else {
                        // Outside DISPLAY_NOTES only the selected instrument's notes are drawn.
                        // The iterator must advance before continue, or the loop would not end.
                        if (noteNr != selectedInstrument) {
                            currentEvent = region.getNextEventInRange();
                            continue;
                        }

                        eventColor = 0;
                    }

                    double noteStart = currentEvent.getSeconds();

                    // The note's row is the position of its note number in the sound list. The row
                    // top is that index times the row height, minus the vertical scroll.
                    final IntVector sn = getTrack().getDrumPatternSoundNumbers();

                    // look up instrument
                    int rowTop = -1;

                    // convert instrument to instr index
                    for (int i = 0; i < sn.size(); i++) {
                        if (sn.get(i) == noteNr) {
                            rowTop = i * ((int) noteHeight) - yOffset;
                            break;
                        }
                    }

                    // Note start relative to the view's left edge, in pixels.
                    int noteStartPixel = (int) (timeToPixelRelative(noteStart));

                    if (displayMode == DisplayMode.DISPLAY_VELOCITY) {
                        timeLinePaint.setColor(MiscGui.penColors[19]);
                        timeLinePaint.setStyle(Paint.Style.FILL);
                        double velocity = currentEvent.getData2();            	
                        // Bar height is proportional to velocity over 127. Velocity 64 in a 600 px
                        // grid gives (64/127) × 600 ≈ 302, so the top is at 298. The bar is two
                        // thirds of a row wide, centred on the note.
                        int curVolume = visiblePartY - (int) ((velocity / 127.0) * ((double) visiblePartY));

                        timeLinePaint.setAlpha(200);
                        timeLineCanvas.drawRect(noteStartPixel+noteHeight/2-noteHeight/3, curVolume, noteStartPixel+noteHeight/2+noteHeight/3, visiblePartY, timeLinePaint);
                        timeLinePaint.setAlpha(255);
                    }

                    // A circle is drawn only when some part of the row is visible and the track is
                    // editing note events. Its radius is a third of the row height, centred in the
                    // cell.
                    if (rowTop > (-noteHeight) && rowTop < visiblePartY) {
                        if (currentTrack.getEventTypeForEditing() == EditEventType.NOTE_EVENT) {
                            if (eventColor != 0) {
                                timeLinePaint.setStyle(Paint.Style.FILL);
                                timeLinePaint.setColor(MiscGui.penColors[19]);								
                            }
                            else {
                                timeLinePaint.setStyle(Paint.Style.STROKE);
                                timeLinePaint.setColor(MiscGui.penColors[1]);
                            }
                            timeLinePaint.setAntiAlias(true);

                            timeLineCanvas.drawCircle(noteStartPixel+noteHeight/2, rowTop+noteHeight/2, noteHeight/3, timeLinePaint);
                            timeLinePaint.setAntiAlias(false);
                        }
                        timeLinePaint.setStyle(Paint.Style.STROKE);
                    }
                }
                currentEvent = region.getNextEventInRange();
            }
            else {
                // Non-note events are drawn in value lanes over the full grid height, positioned
                // by their value rather than by instrument row.
                if (MIDIEvent.isEventInRange(currentEvent, startTime, endTime)){
                    int channel = currentEvent.getMIDIChannel();	
                    int eventColor = MiscGui.getColorForIndex((short) channel);
                    double pos = currentEvent.getSeconds();

                    // Marker size is a 128th of the grid height, but never less than the drag
                    // sensitivity, so it stays touchable.
                    int eventSize = visiblePartY / 128;
                    if (eventSize < NoteDrawController.dragSensitivityPx)
                        eventSize = NoteDrawController.dragSensitivityPx;

                    int eventX = timeToPixelRelative(pos);
                    if (eventX < 0)
                        eventX = 0;

                    timeLinePaint.setColor(eventColor);

                    short data1 = currentEvent.getData1();

                    // In draw mode, while the track is editing this controller number, a line runs
                    // from the value height to the bottom.
                    if ((pendingEditMode == EditMode.DRAW_MODE) && 
                            (currentTrack.getEventTypeForEditing() == EditEventType.CC_EVENT) && (currentTrack.getCCNrForEditing() == data1)) {
                        double velocity = currentEvent.getData2();            	
                        int curVolume = visiblePartY - (int) ((velocity / 127.0) * ((double) visiblePartY));

                        timeLinePaint.setStyle(Paint.Style.STROKE);	
                        timeLineCanvas.drawLine(eventX, curVolume, eventX+1, visiblePartY, timeLinePaint);
                    }

                    int curY = rowToPixel(data1, rowCount, eventSize);

                    // Selected events get a different outline colour.
                    int curColor = MiscGui.penColors[1];
                    if (currentEvent.getSelected()) {
                        curColor = MiscGui.penColors[5];
                    }
                    timeLinePaint.setStyle(Paint.Style.FILL);
                    if (currentEvent.getType() == MIDIEventType.CC) {

                        // The CC fill circle is skipped only in draw mode while a different
                        // controller or event type is being edited. The outline is always drawn.
                        if ((pendingEditMode != EditMode.DRAW_MODE) || 
                                ((pendingEditMode == EditMode.DRAW_MODE) && 
                                        (currentTrack.getEventTypeForEditing() == EditEventType.CC_EVENT) && (currentTrack.getCCNrForEditing() == data1)))
                            timeLineCanvas.drawCircle(eventX, curY, eventSize / 2, timeLinePaint);

                        timeLinePaint.setStyle(Paint.Style.STROKE);	

                        timeLinePaint.setColor(curColor);	
                        timeLineCanvas.drawCircle(eventX, curY, eventSize / 2, timeLinePaint);
                    }
                    else if (currentEvent.getType() == MIDIEventType.CHANNEL_PRESSURE) {
                        // Channel pressure is drawn as an X, only while that type is being edited
                        // and either draw mode is on or the type is shown.
                        if ((currentTrack.getEventTypeForEditing() == EditEventType.CHANNEL_PRESSURE_EVENT) && 
                                ((pendingEditMode == EditMode.DRAW_MODE) || (currentTrack.showEventType(EditEventType.CHANNEL_PRESSURE_EVENT)))) {
                            timeLinePaint.setStyle(Paint.Style.STROKE);	
                            timeLinePaint.setColor(curColor);	
                            timeLineCanvas.drawLine(eventX, curY, eventX + eventSize, curY + eventSize, timeLinePaint);
                            timeLineCanvas.drawLine(eventX + eventSize, curY, eventX, curY + eventSize, timeLinePaint);
                        }
                    }
                    else if (currentEvent.getType() == MIDIEventType.PITCH_BEND) {
                        if ((currentTrack.getEventTypeForEditing() == EditEventType.PITCH_BEND_EVENT) && 
                                ((pendingEditMode == EditMode.DRAW_MODE) || (currentTrack.showEventType(EditEventType.PITCH_BEND_EVENT)))) {
                            timeLinePaint.setStyle(Paint.Style.STROKE);	
                            timeLinePaint.setColor(curColor);	

                            // The pitch bend value is data1 + data2 × 128, spread over 16384
                            // lanes. Its maximum, 16383, fits in a short.
                            curY = rowToPixel((short) (currentEvent.getData1() + currentEvent.getData2() * 128), 16384.0, eventSize);

                            // Four line segments, given as coordinate pairs, form a diamond
                            // marker.
                            float[] toDraw = {eventX + eventSize/2, curY, eventX + eventSize, curY + eventSize/2, 
                                    eventX + eventSize, curY + eventSize/2, eventX + eventSize/2, curY + eventSize, 
                                    eventX + eventSize/2, curY + eventSize, eventX, curY + eventSize/2,
                                    eventX, curY + eventSize/2, eventX + eventSize/2, curY};
                            timeLineCanvas.drawLines(toDraw, timeLinePaint);
                        }
                    }
                }
                currentEvent = region.getNextEventInRange();
            }
        }


        // draw the selected range
        if (pendingEditMode == EditMode.RANGE_MODE) {
            int fx = -1; 
            int ex = -1;
            int[] results = new int[2];
            // Fills the range start and end pixels relative to the view.
            computeSelectionPixels(results);
            fx = results[0];
            ex = results[1];

            // Shades the range when either edge is visible or the range spans the whole view. The
            // rectangle is clamped to the view, and the end is drawn one pixel wide.
            if (((fx >= 0 && fx < getVisiblePartX()) || 
                    (ex >= 0 && ex < getVisiblePartX()) || 
                    (fx < 0 && ex >= getVisiblePartX())  
                    ) && (ex > -0.01)) {
                timeLinePaint.setColor(MiscGui.penColors[3]);
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setAlpha(128);

                timeLineCanvas.drawRect(fx >= 0 ? fx : 0, 0, ex < getVisiblePartX() ? ex + 1 : getVisiblePartX() - 1, visiblePartY, timeLinePaint);
                timeLinePaint.setAlpha(255);
            }

            // Edge lines are drawn even when the range lies fully off-screen and no shading is
            // drawn.
            drawEdgeLines(timeCodeTop, visiblePartY, fx, ex);
        }

        if (copyBuffer)
        {
            // The area invalidated is the grid rectangle in view coordinates.
            Rect redrawRect = new Rect(getLeftTimeLineOffset(), this.timeCodeTop, getLeftTimeLineOffset()+getVisiblePartX(), timeCodeTop+ getVisiblePartY());
            Rect redrawRect2 = new Rect(getLeftTimeLineOffset(), this.timeCodeTop, getLeftTimeLineOffset()+getVisiblePartX(), timeCodeTop+ visiblePartY);
            redrawRect2.intersect(redrawRect);

            activityRef.get().gfxView.invalidate(redrawRect2);
        }
    }

    // unchecks the button of the current mode
    private void clearModeButtons() {
        if (pendingEditMode == EditMode.MOVE_MODE) {
            scrollModeButton.setChecked(false);
        }
        else if (pendingEditMode == EditMode.DRAW_MODE) {
            drawModeButton.setChecked(false);
        }
        else if (pendingEditMode == EditMode.RANGE_MODE){
            rangeModeButton.setChecked(false);
            // Leaving range mode also returns the status bar clock to TAPE.
            activityRef.get().getStatusBarView().setClockMode(TapeRangeMode.TAPE);
        }
    }

    public void DoMode() {
        // Rechecks the button for the stored mode. Only range mode repeats its setup through
        // DoRangeMode.
        if (pendingEditMode == EditMode.MOVE_MODE) {
            scrollModeButton.setChecked(true);
        }
        else if (pendingEditMode == EditMode.DRAW_MODE) {
            drawModeButton.setChecked(true);
        }
        else if (pendingEditMode == EditMode.RANGE_MODE) {
            rangeModeButton.setChecked(true);
            DoRangeMode();
        }

        // correct the loop button
        if (loopActive) RethinkLoopButton();
    }

    /**
     * Created by createTopButtons and set to null by removeTopButtons. Code that uses them checks
     * for null first.
     */
    public RadioButton scrollModeButton = null;
    RadioButton drawModeButton = null;
    RadioButton rangeModeButton = null;
    ImageButton extraButton = null;
    ImageButton undoButton = null;

    public void DoScrollMode() {
        // The order matters: the old mode's button is cleared, the mode is set, the cut/copy/paste
        // state refreshed, the view redrawn and a fresh controller made. The left pane is updated
        // last.
        clearModeButtons();
        // pendingEditMode changes only after clearModeButtons has unchecked the old mode's button.
        pendingEditMode = EditMode.MOVE_MODE;
        updateCCPButtons();
        redrawTimeLine(true);

        // A new handler each time, separate from scrollController, which serves only move
        // overrides.
        modeController = new ScrollPanTouchHandler(this);

        activityRef.get().gfxView.updateTimeLineLeftPaneMode(trackIndex, AudioEngineApi.getTracks().get(trackIndex).getBus(), false);
    }

    public void DoDrawMode() {
        clearModeButtons();
        pendingEditMode = EditMode.DRAW_MODE;
        updateCCPButtons();
        redrawTimeLine(true);

        // Draw mode installs a NoteDrawController. OnActionZoomStart cancels its pending add when
        // a pinch begins.
        modeController = new NoteDrawController(this);

        activityRef.get().gfxView.updateTimeLineLeftPaneMode(trackIndex, AudioEngineApi.getTracks().get(trackIndex).getBus(), false);
    }

    public RangeEditController getDrumPatternRangeController() {
        return rangeController;
    }

    public void setModeChangeListener(ComponentMarker componentMarker) {
        modeChangeListener = componentMarker;
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
        // Clears the button row and drops every reference. Later null checks, as in SwitchOffModes
        // and OnShowListOfItemsThatDoNotHaveAnIcon, then treat the buttons as absent.
        activity.getDisplayHelper().clearButtons();

        scrollModeButton = null;
        drawModeButton = null;
        rangeModeButton = null;

        copyButton = null;
        cutButton = null;
        pasteButton = null;
        undoButton = null;
        splitButton = null;
        loopButton = null;

        spareButton1 = null;
        spareButton2 = null;
        spareButton3 = null;

        extraButton = null;
    }

    /**
     * spareButton1 is the button given the grid icon in createTopButtons; it is null when the row
     * had no room.
     */
    public ImageButton GetGridButton() {
        return spareButton1;
    }

    /**
     * spareButton2 is the button given the jump-to icon; it is null when the row had no room.
     */
    public ImageButton GetJumpToButton() {
        return spareButton2;
    }

    /** The load/save menu: load, save and buffer size, as LoadSaveDialogListener reads them */
    void showLoadSaveMenu() {
        // Three items in this order, the third using the same string as the title.
        // LoadSaveDialogListener receives the index of the one chosen.
        CharSequence[] items = {activityRef.get().getString(StringIds.optionsFirstItem),
                activityRef.get().getString(StringIds.optionsSecondItem),
                activityRef.get().getString(StringIds.optionsTitle)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        builder.setTitle(activityRef.get().getString(StringIds.optionsTitle));
        builder.setItems(items, new LoadSaveDialogListener(this));
        builder.create().show();
    }

    @Override
    public void createTopButtons() {

        ButtonRow buttonRow = activityRef.get().getDisplayHelper();

        // All three mode buttons share one radio group, so checking one unchecks the others.
        RadioGroup rg = buttonRow.addRadioGroup(activityRef.get());
        scrollModeButton = new RadioButton(activityRef.get()); 
        scrollModeButton.setContentDescription("Scroll");
        buttonRow.addRadioButton(rg, scrollModeButton, DrawableIds.scrollMode);
        drawModeButton = new RadioButton(activityRef.get());
        drawModeButton.setContentDescription("Draw");
        buttonRow.addRadioButton(rg, drawModeButton, DrawableIds.drawMode);
        rangeModeButton = new RadioButton(activityRef.get());
        rangeModeButton.setContentDescription("Range");
        buttonRow.addRadioButton(rg, rangeModeButton, DrawableIds.rangeMode);

        // getButtonCount is read again before each addition. Each button is added only while the
        // count stays above its threshold; the cut, copy and paste trio needs at least 9.
        if (buttonRow.getButtonCount() >= 9) {
            // copyButton carries the cut icon and CutClickListener, and cutButton carries the
            // copy icon and CopyClickListener. splitButton below is the redo button.
            copyButton = new ImageButton(activityRef.get());
            copyButton.setContentDescription(AE5MobileActivity.m_activity.getString(StringIds.cut));
            buttonRow.addImageButton(copyButton, DrawableIds.cut);

            cutButton = new ImageButton(activityRef.get());
            cutButton.setContentDescription("Copy");
            buttonRow.addImageButton(cutButton, DrawableIds.copy);

            pasteButton = new ImageButton(activityRef.get());
            pasteButton.setContentDescription(AE5MobileActivity.m_activity.getString(StringIds.paste));
            buttonRow.addImageButton(pasteButton, DrawableIds.paste);
        }

        if (buttonRow.getButtonCount() > 0) {
            showTopButtons = true;

            if (buttonRow.getButtonCount() > 2) {
                undoButton = new ImageButton(activityRef.get());
                undoButton.setContentDescription("Undo");
                buttonRow.addImageButton(undoButton, DrawableIds.undo);

                splitButton = new ImageButton(activityRef.get());
                splitButton.setContentDescription("Redo");
                buttonRow.addImageButton(splitButton, DrawableIds.redo);

                // Loop, grid, jump-to and add-marker buttons are added in that order, one at a
                // time, while the count stays above 1.
                if (buttonRow.getButtonCount() > 1) {
                    loopButton = new ImageButton(activityRef.get());
                    loopButton.setContentDescription("Loop");
                    buttonRow.addImageButton(loopButton, DrawableIds.loop);

                    if (buttonRow.getButtonCount() > 1) {
                        spareButton1 = new ImageButton(activityRef.get());
                        spareButton1.setContentDescription("Grid");
                        buttonRow.addImageButton(spareButton1, DrawableIds.grid);

                        if (buttonRow.getButtonCount() > 1) {
                            spareButton2 = new ImageButton(activityRef.get());
                            spareButton2.setContentDescription("Jump to");
                            buttonRow.addImageButton(spareButton2, DrawableIds.jumpTo);

                            if (buttonRow.getButtonCount() > 1) {
                                spareButton3 = new ImageButton(activityRef.get());
                                spareButton3.setContentDescription("Add marker");
                                buttonRow.addImageButton(spareButton3, DrawableIds.addMarker);
                            }
                        }
                    }
                }
            }
            else if (buttonRow.getButtonCount() > 1) {
                loopButton = new ImageButton(activityRef.get());
                loopButton.setContentDescription("Loop");
                buttonRow.addImageButton(loopButton, DrawableIds.loop);
            }
        }

        // disable buttons depending on recording
        enableButtons(!AudioEngineApi.getCurrentProject().getTransport().isRecording());

        GetSaveButton().setOnClickListener(new PlayClickListener(this));
        GetLoadSaveButton().setOnClickListener(new LoadSaveDialogButtonListener(this));
        if (scrollModeButton != null)
            scrollModeButton.setOnClickListener(new ScrollModeClickListener(this));
        if (drawModeButton != null)
            drawModeButton.setOnClickListener(new DrawModeClickListener(this));
        if (rangeModeButton != null)
            rangeModeButton.setOnClickListener(new RangeModeClickListener(this));

        if (extraButton != null)
            extraButton.setOnClickListener(new IconlessItemsClickListener(this));

        // copyButton, cutButton and pasteButton are created together, so one null check covers all
        // three.
        if (copyButton != null) {
            copyButton.setOnClickListener(new CutClickListener(this));
            cutButton.setOnClickListener(new CopyClickListener(this));
            pasteButton.setOnClickListener(new PasteClickListener(this));
        }

        // undoButton and splitButton are created together. splitButton gets RedoClickListener.
        if (undoButton != null) {			
            undoButton.setOnClickListener(new UndoClickListener(this));
            splitButton.setOnClickListener(new RedoClickListener(this));
        }

        if (spareButton3 != null) {
            spareButton3.setOnClickListener(new AddLocatorClickListener(this));
        }

        if (loopButton != null) {
            loopButton.setOnClickListener(new LoopClickListener(this));
        }

        if (spareButton2 != null) {
            spareButton2.setOnClickListener(new DisplayCommonClickListener(this, this));
        }

        if (spareButton1 != null) {
            spareButton1.setOnClickListener(new DisplayActionClickListener(this));
        }
    }

    protected final void showGridDialog() {
        // Four choices; GridSizeDialogListener receives the index of the one picked.
        CharSequence[] items = { "1/8", "1/16", "1/32", "1/64" };

        AlertDialog.Builder gridDialog = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
        gridDialog.setTitle(activityRef.get().getResources().getString(StringIds.gridSize));
        gridDialog.setItems(items, new GridSizeDialogListener(this));
        AlertDialog dialog = gridDialog.create();

        dialog.show();
    }

    final void refreshZoom(boolean dontScroll) {
        // Time at the left edge before the grid unit changes. With scrolling allowed, the view
        // returns to it afterwards.
        double tmpTime = pixelToTime(0);
        int[] linesPerBarInArray = new int[] { 1 };
        // The grid unit is fetched again because the track's resolution or the tempo may have
        // changed. The zoom and row count follow from it.
        gridUnit = AudioEngineApi.getCurrentProject().getSecondsPerGridLine(getTrack().getDrumPatternResolution(), linesPerBarInArray);
        linesPerBar = linesPerBarInArray[0];

        zoomLevel = noteHeight / gridUnit;
        updateRowCount();
        // OnActionZoomX passes true and adjusts the offset itself through ResizeTimeLineOnPoint.
        if (!dontScroll) {
            ResizeTimeLine(true, zoomLevel, false);
            scrollIntoView(tmpTime);
        }

    }


    /**
     *  Switch off 'modes' if supported, such as looping
     */
    @Override
    public void SwitchOffModes() {
        // Turns off looping and resets the loop icon, but only when a loop button exists.
        if (loopActive && (loopButton != null)) {
            loopButton.setImageResource(DrawableIds.loopInactive);
            loopActive = false;
        }
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        // in the instrument band?
        x -= this.getLeftTimeLineOffset();
        // Returns true only for presses left of the time line, that is, in the instrument band.
        return (x < 0);
    }


    public void OnShowListOfItemsThatDoNotHaveAnIcon() {

        // Lists, in a fixed order, each action that has no button: undo, redo, loop, grid, jump to
        // and add marker. IconlessItemsDialogListener receives an index into this filtered list,
        // so its meaning depends on which buttons exist.
        ArrayList<String> itemsWithoutIcons = new ArrayList<String>();
        if (undoButton == null)
            itemsWithoutIcons.add(activityRef.get().getString(StringIds.undo));
        if (splitButton == null)
            itemsWithoutIcons.add(activityRef.get().getString(StringIds.redo));
        if (loopButton == null)
            itemsWithoutIcons.add(activityRef.get().getString(StringIds.loop));

        if (spareButton1 == null)
            itemsWithoutIcons.add(activityRef.get().getString(StringIds.grid));
        if (spareButton2 == null)
            itemsWithoutIcons.add(activityRef.get().getString(StringIds.jumpTo));
        if (spareButton3 == null)
            itemsWithoutIcons.add(activityRef.get().getString(StringIds.addMarker));

        // When every action has a button, the activity's edit menu is shown instead.
        if (itemsWithoutIcons.size() == 0) {
            activityRef.get().showEditMenu();
        }
        else {
            CharSequence[] items =  new CharSequence[itemsWithoutIcons.size()];
            for(int i = 0; i < itemsWithoutIcons.size(); ++i)
                items[i] = itemsWithoutIcons.get(i);

            AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
            builder.setItems(items, new IconlessItemsDialogListener(this, this));

            AlertDialog dlg = builder.create();
            ListView lv = dlg.getListView ();
            // Keeps the scrollbar visible so a long list shows it can scroll.
            lv.setScrollbarFadingEnabled(false);
            dlg.show();
        }
    }

    public void DoRangeMode() {
        // The clock switches to RANGE, and a new RangeEditController, separate from
        // rangeController, becomes the mode controller.
        clearModeButtons();
        pendingEditMode = EditMode.RANGE_MODE;

        activityRef.get().getStatusBarView().setClockMode(TapeRangeMode.RANGE);
        activityRef.get().getStatusBarView().invalidate();

        updateCCPButtons();

        modeController = new RangeEditController(this);
        redrawTimeLine(true);
    }

    public void OnCut(boolean askQuestion, boolean shiftEvents) {
        // Needs a range with begin ≥ 0 and end > begin; otherwise nothing happens. When asking,
        // CutMenuCallback later calls performCutCommand.
        if (getBeginTime() >= 0.0 && getEndTime() > getBeginTime()) {
            if (askQuestion) {
                MiscGui.askQuestion(activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.cutQuestion),
                        AE5MobileActivity.m_activity.getString(StringIds.cut), AE5MobileActivity.m_activity.getString(StringIds.cutAndShift),
                        new CutMenuCallback(this));
                // The answer is handled by CutMenuCallback.
                return;
            }

            performCutCommand(shiftEvents);
        }
    }

    public void performCutCommand(boolean shiftEvents) {
        // Nothing is done when canStartPlayback returns false.
        if (AudioPlayer.canStartPlayback()) {
            if (getBeginTime() >= 0.0 && getEndTime() > getBeginTime()) {
                // The range is widened by 10 µs before the start, to include events exactly at the
                // begin, and shortened by 2 ms at the end. A 1.0–2.0 s range collects events from
                // 0.99999 to 1.998 s.
                MIDIEventPtrVector events = getTrack().getEventsFromRange(getBeginTime() - 0.00001, getEndTime() - 0.002);
                if (events.size() > 0) {
                    // Events are copied with times relative to the range start, along with the
                    // range length in frames and in beats.
                    AudioEngineApi.getCurrentProject().copySelectedMidiEventsToClipboard(events, getBeginTime(), TrackType.SF_DRUM_PATTERN);
                    AudioEngineApi.getCurrentProject().setClipboardLength((int) AudioEngineApi.secondsToFrames(getEndTime() - getBeginTime()),
                            AudioEngineApi.secondsToBeats(getEndTime() - getBeginTime()));

                    MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
                    // The delete and the optional move are grouped so the cut forms one command.
                    // swigReleaseOwnership stops each Java proxy from deleting its native object
                    // when the proxy is collected.
                    RealCompositeCommand compCmd = new RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, "Drum cut composite");
                    compCmd.swigReleaseOwnership();

                    DeleteMIDIEventsCommand deleteCommand = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, events, trackIndex, midiTrack.getRegionNr(region));
                    deleteCommand.swigReleaseOwnership();
                    compCmd.AddSubCommand(deleteCommand);

                    if (shiftEvents) {
                        // move the events after the range back
                        MIDIEventPtrVector laterEvents = getTrack().getEventsFromRange(getEndTime(), midiTrack.getEndTime());
                        if (laterEvents.size() > 0) {
                            MoveMIDIEventsCommand moveCommand = new MoveMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, laterEvents, -(getEndTime() - getBeginTime()), trackIndex);
                            moveCommand.swigReleaseOwnership();
                            compCmd.AddSubCommand(moveCommand);
                        }
                    }

                    compCmd.Execute(false);
                    redrawTimeLine(true);
                }
                // A valid range containing no events returns silently. Only a missing range shows
                // a message.
                return;
            }

            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noRangeSelected));
        }
    }

    public void OnCopy() {
        if (AudioPlayer.canStartPlayback()) {
            if (getBeginTime() >= 0.0 && getEndTime() > getBeginTime()) {
                // Same range widening and clipboard storage as a cut, with no change to the track.
                MIDIEventPtrVector events = getTrack().getEventsFromRange(getBeginTime() - 0.00001, getEndTime() - 0.002);
                if (events.size() > 0) {
                    AudioEngineApi.getCurrentProject().copySelectedMidiEventsToClipboard(events, getBeginTime(), TrackType.SF_DRUM_PATTERN);
                    AudioEngineApi.getCurrentProject().setClipboardLength((int) AudioEngineApi.secondsToFrames(getEndTime() - getBeginTime()),
                            AudioEngineApi.secondsToBeats(getEndTime() - getBeginTime()));
                }
                return;
            }

            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noRangeSelected));
        }
    }

    public void OnPaste(boolean askQuestion, boolean shiftEvents) {
        // Pasting needs RangeEditController.hasSingleInstrument and exactly one clipboard track;
        // otherwise a message is shown.
        if (!RangeEditController.hasSingleInstrument()) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.pasteNotPossible));
            return;
        }

        TrackPtrVector clipboardTracks = AudioEngineApi.getCurrentProject().getClipboardTracks();
        if (clipboardTracks.size() == 0) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.clipboardEmpty));
            return;
        }
        if (clipboardTracks.size() > 1) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.clipboardMultipleTracks));
            return;
        }

        if (askQuestion) {
            MiscGui.askQuestion(activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.pasteQuestion),
                    AE5MobileActivity.m_activity.getString(StringIds.paste), AE5MobileActivity.m_activity.getString(StringIds.pasteAndShift),
                    new PasteMenuCallback(this));
            return;
        }

        // Without a question the paste goes to the range begin time.
        performPaste(shiftEvents, getBeginTime());
    }

    final void performPaste(boolean shiftEvents, double pasteTime) {
        // The checks are repeated because PasteMenuCallback can reach this method after the
        // dialog.
        if (AudioEngineApi.getCurrentProject() == null)
            return;

        TrackPtrVector clipboardTracks = AudioEngineApi.getCurrentProject().getClipboardTracks();
        if (clipboardTracks.size() != 1)
            return;

        MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex), false);
        if (midiTrack == null) {
            MiscGui.DoMessage("No MIDI events in clipboard!");
            return;
        }

        if (!RangeEditController.hasSingleInstrument()) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.pasteNotPossible));
            return;
        }

        MIDIEventPtrVector clipboardEvents = AudioEngineApi.castToMidiTrack(clipboardTracks.get(0)).getAllEvents();

        RealCompositeCommand compCmd = new RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, "Drum paste composite");
        compCmd.swigReleaseOwnership();

        if (shiftEvents) {
            // move the events after the paste position forward
            MIDIEventPtrVector laterEvents = getTrack().getEventsFromRange(pasteTime - 0.00001, midiTrack.getEndTime());
            if (laterEvents.size() > 0 && clipboardEvents.size() > 0) {
                double clipboardLength = AudioEngineApi.beatsToSeconds(AudioEngineApi.getCurrentProject().getClipboardLengthBeats());
                MoveMIDIEventsCommand moveCommand = new MoveMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, laterEvents, clipboardLength, trackIndex);
                moveCommand.swigReleaseOwnership();
                compCmd.AddSubCommand(moveCommand);
            }
        }
        else {
            // remove the events that get overwritten
            double clipboardLength = AudioEngineApi.beatsToSeconds(AudioEngineApi.getCurrentProject().getClipboardLengthBeats());
            MIDIEventPtrVector overwrittenEvents = getTrack().getEventsFromRange(pasteTime - 0.00001, clipboardLength + pasteTime);
            if (overwrittenEvents.size() > 0) {
                MidiTrack currentTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
                DeleteMIDIEventsCommand deleteCommand = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, overwrittenEvents, trackIndex, currentTrack.getRegionNr(region));
                deleteCommand.swigReleaseOwnership();
                compCmd.AddSubCommand(deleteCommand);
            }
        }

        MIDIEventPtrVector newEvents = new MIDIEventPtrVector();
        for (int i = 0; i < clipboardEvents.size(); i++) {
            // copy the event and move it to the paste position
            MIDIEvent me = AudioEngineApi.newMidiEvent(clipboardEvents.get(i));
            me.move(pasteTime);
            newEvents.add(me);
        }

        AddMIDIEventsCommand addCommand = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, newEvents, trackIndex, midiTrack.getRegionNr(region));
        addCommand.swigReleaseOwnership();
        compCmd.AddSubCommand(addCommand);

        // The composite runs the move or delete before the add, in the order the sub-commands were
        // added.
        compCmd.Execute(false);

        // free the copies of the events
        for (int i = 0; i < clipboardEvents.size(); i++) {
            AudioEngineApi.deleteMidiEvent(newEvents.get(i));
        }

        // -1 for both ends marks the range as cleared.
        setBeginTime(-1.0);
        setEndTime(-1.0);
        redrawTimeLine(true);

        // When the region is lengthened to cover its last note, the time line width is recomputed.
        if (expandMidiRegionToLastNoteWhenNecessary(trackIndex, region)) {
            ResizeTimeLine(true, zoomLevel, false);
        }
    }

    public boolean checkEventsInClipboard() {
        // Same checks as OnPaste, plus at least one event in the clipboard track.
        if (!RangeEditController.hasSingleInstrument())
            return false;

        TrackPtrVector clipboardTracks = AudioEngineApi.getCurrentProject().getClipboardTracks();
        if (clipboardTracks.size() == 0)
            return false;
        if (clipboardTracks.size() > 1)
            return false;

        MidiTrack clipboardTrack = AudioEngineApi.castToMidiTrack(clipboardTracks.get(0));
        return clipboardTrack != null && clipboardTrack.getAllEvents().size() > 0;
    }

    public void ResetRange() {
        setBeginTime(-1.0);
        setEndTime(-1.0);
        // An empty vector clears any extra snap positions held by the project.
        AudioEngineApi.getCurrentProject().setExtraSnapToGridValues(new com.talridex.aenative.LongVector());
        redrawTimeLine(true);
    }


    /**
     *  Called when an instrument needs to be added
     */
    public void addInstrument(boolean replace, int iPos) {
        // Offers each sound number from 35 to 81 inclusive that is not already in the pattern.
        // instrNrs stays parallel to instrNames, so AddInstrumentDialogListener maps the chosen
        // index to a sound number; replace and iPos pass through unchanged.
        com.talridex.aenative.SFTrack lst = getTrack();
        if (lst == null)
            return;

        final IntVector pats = lst.getDrumPatternSoundNumbers();

        ArrayList<String> instrNames = new ArrayList<String>();
        final ArrayList<Integer> instrNrs = new ArrayList<Integer>();
        for (int i = 35; i <= 81; i++) {
            boolean instrFound = false;

            // check whether instrument already was added to drum pattern
            for (int j = 0; j < pats.size(); j++) { 
                if (i == pats.get(j))
                {
                    instrFound = true;
                    break;
                }
            }

            // if it wasn't then add the name to the dialog list
            if (!instrFound) {
                String txt = CoreJNI.SFTrack_getNameForDrumPatternSoundNumber(i);
                instrNames.add(txt);
                instrNrs.add(i);
            }
        }

        CharSequence[] instrNamesArr = instrNames.toArray(new CharSequence[instrNames.size()]);

        AlertDialog.Builder instrumentDialog = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
        instrumentDialog.setTitle(activityRef.get().getResources().getString(StringIds.addInstrument));
        instrumentDialog.setItems(instrNamesArr, new AddInstrumentDialogListener(this, replace, instrNrs, iPos));
        AlertDialog dialog = instrumentDialog.create();
        ListView lv = dialog.getListView ();
        lv.setScrollbarFadingEnabled(false);

        dialog.show();
    }

    /**
     * Called to implement 'repeat drum pattern' command
     */
    public void repeatRange() {

        // Asks for a count, defaulting to 1. RepeatCountInputCallback passes it on to
        // performRepeats.
        MiscGui.showNumberInputDialog(activityRef.get(), activityRef.get().getResources().getString(StringIds.repeatCount), 1, false, false, new RepeatCountInputCallback(this));
    }

    public void performRepeats(int repeatCount, double curBeginTime) {

        // A count of 0 or less, or a clipboard with more than one instrument, does nothing.
        if (repeatCount <= 0)
            return;

        if (!RangeEditController.hasSingleInstrument())
            return;

        TrackPtrVector tracks = AudioEngineApi.getCurrentProject().getClipboardTracks();
        MidiTrack currentTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex), true);

        MIDIEventPtrVector events = AudioEngineApi.castToMidiTrack(tracks.get(0)).getAllEvents();

        // Each repeat is offset by the clipboard length in seconds.
        double tempoEventDiff = AudioEngineApi.beatsToSeconds(AudioEngineApi.getCurrentProject().getClipboardLengthBeats());

        if (events.size() == 0) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noEventsToRepeat));
            return;
        }

        MIDIEventPtrVector newEvents = new MIDIEventPtrVector();			

        // Copy i is placed at begin + i × length. Three repeats from 4.0 s with a 2.0 s clipboard
        // land at 4, 6 and 8 s.
        for (int i = 0; i < repeatCount; i++) {
            double curTimePaste = curBeginTime + i * tempoEventDiff;

            for(int j=0;j<events.size();j++) {
                MIDIEvent oldEvent = events.get(j);

                // make a copy of the event
                MIDIEvent me = AudioEngineApi.newMidiEvent(oldEvent);
                // move it to the current time
                me.move(curTimePaste);

                newEvents.add(me);
            }
        }

        RealCompositeCommand compCmd = new RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, "Repeat composite");
        compCmd.swigReleaseOwnership();

        // first remove existing events
        MIDIEventPtrVector curTrackEvents = this.getTrack().getEventsFromRange(curBeginTime - 0.00001, curBeginTime + tempoEventDiff);
        if (curTrackEvents.size() > 0) {	
            MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
            DeleteMIDIEventsCommand addCommand = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, curTrackEvents, trackIndex, midiTrack.getRegionNr(region));
            addCommand.swigReleaseOwnership();
            compCmd.AddSubCommand(addCommand);	
        }

        AddMIDIEventsCommand addCommand = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, newEvents, trackIndex, currentTrack.getRegionNr(region));
        addCommand.swigReleaseOwnership();
        compCmd.AddSubCommand(addCommand);

        compCmd.Execute(false);

        // free the copies of the events
        for (int j = 0; j < newEvents.size(); j++) {
            AudioEngineApi.deleteMidiEvent(newEvents.get(j));			
        }

        this.ResetRange();

        if (expandMidiRegionToLastNoteWhenNecessary(trackIndex, region)) {
            ResizeTimeLine(true, zoomLevel, false);
        }

    }

    /**
     * Called when a tap was done in the time line band
     * @param y y offset in pixels
     */
    public void showInstrumentPopup(int y) {
        // Converts y to a row index. The row just past the last sound is '+', which opens the add
        // dialog without replacing anything. Indices outside the list are ignored.
        int instrIndex = getInstrumentNrPressed(y);

        // a 'drum name' was tapped, do the 'long tap' to open a menu
        com.talridex.aenative.SFTrack lst = getTrack();
        if (lst == null)
            return;

        final IntVector pats = lst.getDrumPatternSoundNumbers();
        if (instrIndex == pats.size()) {
            addInstrument(false, -1);
            return;
        }

        if (instrIndex < 0 || instrIndex >= pats.size())
            return;

        // InstrumentPopupListener receives the item index in this order: replace, velocity,
        // remove, move up, move down.
        CharSequence[] items = { activityRef.get().getString(StringIds.replaceInstrument), 
                activityRef.get().getString(StringIds.setInstrumentVelocity),
                activityRef.get().getString(StringIds.removeInstrument),
                activityRef.get().getString(StringIds.moveInstrumentUp),
                activityRef.get().getString(StringIds.moveInstrumentDown),
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
        builder.setTitle(activityRef.get().getResources().getString(StringIds.instrument));
        builder.setItems(items, new InstrumentPopupListener(this, pats, instrIndex));
        AlertDialog dlg = builder.create();

        dlg.show();            
    }

    /**
     * Edits one instrument's velocity with a slider running from 0 to 127, starting at the track's
     * current value. VelocityApplyClickListener applies it on confirmation.
     */
    final void showVelocityEditor(final int instrNr) {
        // inflate dialog XML
        View dialogView = LayoutInflater.from(activityRef.get()).inflate(LayoutIds.sliderDialog, null);

        // construct builder
        AlertDialog.Builder editVolume = new AlertDialog.Builder(activityRef.get());
        editVolume.setTitle(StringIds.velocity);
        editVolume.setView(dialogView);
        final AlertDialog editDialog = editVolume.create();

        // enable window animations
        editDialog.getWindow().setWindowAnimations(AnimationIds.dialogAnimation);

        // get references to widgets
        Button applyButton = (Button) dialogView.findViewById(ViewIds.okButton);
        Button cancelButton = (Button) dialogView.findViewById(ViewIds.cancelButton);
        final TextView velocityText = (TextView) dialogView.findViewById(ViewIds.valueText);
        SeekBar velocitySeekbar = (SeekBar) dialogView.findViewById(ViewIds.slider);
        TextView label = (TextView) dialogView.findViewById(ViewIds.sliderLabel);
        label.setVisibility(View.GONE);

        velocitySeekbar.setMax(127);
        int currentVelocity = getTrack().getDrumPatternVelocity(instrNr);

        // A null Locale formats the number without any localisation.
        velocityText.setText(String.format( (java.util.Locale) null,"%d", currentVelocity));
        velocitySeekbar.setProgress(currentVelocity);                         
        velocitySeekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, velocityText));

        applyButton.setOnClickListener(new VelocityApplyClickListener(this, velocitySeekbar, instrNr, editDialog));
        cancelButton.setOnClickListener(new DialogDismissClickListener(this, editDialog));

        // The width is set after show, at three quarters of the screen: 1080 px gives 810 px.
        editDialog.show();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(editDialog.getWindow().getAttributes());
        lp.width = (int) (displaymetrics.widthPixels * 0.75);
        editDialog.getWindow().setAttributes(lp);
    }

    /**
     * Expands the region when the given time lies at or beyond its end
     * @param seconds time position
     * @param trackIndex track index
     * @param region region
     */
    public static void expandMidiRegionWhenNecessary(double seconds, int trackIndex, long region) {
        // Wraps the native region pointer in a MidiRegion proxy and delegates to the overload.
        expandMidiRegionWhenNecessary(seconds, trackIndex, new MidiRegion(region));
    }

    public static void expandMidiRegionWhenNecessary(double seconds, int trackIndex, MidiRegion region) {
        // make sure the region is at least as long as the last event
        // so that the next paste action will copy the same amount of events
        if (seconds >= AudioEngineApi.beatsToSeconds(region.getEndTimeBeats())) {
            double newEndTimeBeats = AudioEngineApi.secondsToBeats(CoreJNI.MidiTrack_quantizeUp(0.0001 + seconds, CoreJNI.MidiTrack_quantizeOptionToSeconds(21)));

            double length = newEndTimeBeats - region.getStartTimeBeats();
            TrimMIDIRegionCommand cmd = new TrimMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, trackIndex, region.getStartTimeBeats(), region.getLengthBeats(), region.getStartTimeBeats(), length);
            cmd.swigReleaseOwnership();
            cmd.Execute(false);
        }            
    }

    public static boolean expandMidiRegionToLastNoteWhenNecessary(int trackIndex, long region) {
        return expandMidiRegionToLastNoteWhenNecessary(trackIndex, new MidiRegion(region));
    }

    public static boolean expandMidiRegionToLastNoteWhenNecessary(int trackIndex, MidiRegion region) {
        // make sure the region is at least as long as the last event
        // so that the next paste action will copy the same amount of events
        if (AudioEngineApi.beatsToSeconds(region.getEndTimeBeats()) <= region.getRealEndTime()) {
            double newEndTimeBeats = AudioEngineApi.secondsToBeats(CoreJNI.MidiTrack_quantizeUp(region.getRealEndTime()+0.0001, CoreJNI.MidiTrack_quantizeOptionToSeconds(21)));

            double length = newEndTimeBeats - region.getStartTimeBeats();
            TrimMIDIRegionCommand cmd = new TrimMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, trackIndex, region.getStartTimeBeats(), region.getLengthBeats(), region.getStartTimeBeats(), length);
            cmd.swigReleaseOwnership();
            cmd.Execute(false);
            return true;
        }
        return false;
    }


    public void armTrack() {
        // Assumes getTrack returns a track, since it is dereferenced without a check.
        com.talridex.aenative.SFTrack recTrack = getTrack();
        recTrack.getBus().getArmParm().setValue(1.0, false);

        activityRef.get().m_audioPlayer.playSimple();

        // disable 'rec' button
        activityRef.get().getStatusBarView().setRecordButtonEnabled(false);
    }

    public void unarmTrack() {
        // Does nothing when the track or its bus no longer exists. Otherwise it disarms, stops and
        // resets playback, and enables record again.
        if ((getTrack() != null) && (getTrack().getBus() != null)) {
            getTrack().getBus().getArmParm().setValue(0.0, false);

            activityRef.get().m_audioPlayer.stopAndReset(false);

            // re-enable 'rec' button
            activityRef.get().getStatusBarView().setRecordButtonEnabled(true);
        }

    }

    public int getDrumDisplayMode() {
        // 0 for DISPLAY_NOTES and 1 for any other mode.
        if (displayMode == DisplayMode.DISPLAY_NOTES)
            return 0;
        else
            return 1;
    }

    public long getRegionPointer() {
        // Native pointer of the edited region, as held by the MidiRegion proxy.
        return MidiRegion.getCPtr(region);
    }

    public int getSelectedInstrument() {
        return selectedInstrument;
    }

    public void setMoveOverride(boolean moveOverride, int x, int y) {
        // Starts a scroll gesture at x, y with time 0. scrollController must already exist, which
        // needs postCTOR to have run.
        this.moveOverride = moveOverride;
        scrollController.onTouchDown(x, y, trackIndex, 0, 0, trackIndex);
    }

    @Override
    protected final boolean canCopy() {
        // Copying is offered only in range mode.
        return pendingEditMode == EditMode.RANGE_MODE;   
    }

    @Override
    protected boolean allowPaste() {
        // Pasting is offered only in range mode with a single-instrument clipboard.
        if (pendingEditMode == EditMode.RANGE_MODE) {
            return RangeEditController.hasSingleInstrument();
        }

        return false;
    }

    @Override
    public void onChanged() {
        // Clipboard listener callback; it refreshes the cut, copy and paste buttons.
        updateCCPButtons();
    }

    /**
     * Called on a double tap
     */
    public boolean OnDoubleTap(int x, int y) {
        // make sure x is relative to left edge of time line

        x -= getLeftTimeLineOffset();

        // Only a double tap in the time code band opens the context menu; it is given x relative
        // to the time line. Anywhere else it returns false.
        if ((y - timeCodeTop) < 0) {
            // inside time code band
            
            showContextMenu(x);

            return true;
        }

        return false;
    }

    static void showDisplayModeMenu(DrumPatternDisplay display) {
        // DisplayModeDialogListener receives the index: show notes, show velocity, instrument.
        CharSequence[] items = { display.activityRef.get().getResources().getString(StringIds.showNotes),
                display.activityRef.get().getResources().getString(StringIds.showVelocity),
                display.activityRef.get().getResources().getString(StringIds.instrument) };

        AlertDialog.Builder builder = new AlertDialog.Builder(display.activityRef.get().gfxView.getContext());
        builder.setTitle(display.activityRef.get().getResources().getString(StringIds.instrument));
        builder.setItems(items, new DisplayModeDialogListener(display));
        builder.create().show();
    }

    /** Starts or pauses playback, as the status bar's play button does */
    static void performUndo(DrumPatternDisplay display) {
        // Undoes the last command through CommandHistory when canStartPlayback allows. The
        // refresher is created before the undo and refreshes only while the editor still has a
        // region.
        if (AudioPlayer.canStartPlayback()) {
            DisplayRefresher refresher = new DisplayRefresher();
            CommandHistory.getInstance().undo();
            if (display.region != null) {
                refresher.refresh();
            }
        }
    }

    static void performRedo(DrumPatternDisplay display) {
        // Redo counterpart of performUndo, with the same gating and refresh.
        if (AudioPlayer.canStartPlayback()) {
            DisplayRefresher refresher = new DisplayRefresher();
            CommandHistory.getInstance().redo();
            if (display.region != null) {
                refresher.refresh();
            }
        }
    }

    /**
     * Vertical pinches are ignored; the row height changes only through OnActionZoomX.
     */
    @Override
    public void OnActionZoomY(float mRatio) {
    }

    @Override
    public void updateForAutomation() {
    }
}

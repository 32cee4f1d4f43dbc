/*
 * Draws the arrangement into two offscreen bitmaps, the track area and the time code band above
 * it, and routes touches to whichever controller the current edit mode installed. Geometry flows
 * through yOffset and tlwxOffset: CalcVisibleTracks clamps the vertical scroll and fixes the
 * visible track span that redrawTimeLine walks, and ResizeTimeLine keeps the left-edge time fixed
 * while zoomLevel, in pixels per second, changes. Edits are built as native commands on
 * timeLineWrapper, executed, then followed by RethinkTrackList to redraw and refresh the buttons.
 * The top buttons exist only between createTopButtons and removeTopButtons; missing ones are
 * offered through the more list instead.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.AutomationEntry;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.CutCommand;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.Parm;
import com.talridex.aenative.PasteCommand;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TimeLineDisplayWrapper;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The main time line: the tracks with their clips below the time code band. Touches in the track
 * area go to the controller of the current edit mode, touches in the time code band to the marker
 * controller.
 */
public class TimeLineDisplay extends IDisplay implements ViewerComponent {

	// weak reference to activity
	final WeakReference<AE5MobileActivity> activityRef;

	// the native side of this display, handed to every command
	public TimeLineDisplayWrapper timeLineWrapper;

	// Selected track; indexes past the tracks address the selector units in automation view
	public int selectedTrack = -1;
	/**
	 * In automation view clips lose their volume lines and fade handles, each track draws its
	 * bus's automation lane, the draw, split and delete modes install automation controllers, and
	 * selection may address indexes past the last track.
	 */
	public boolean showAutomationLanes = false;
	// true scrolls the tracks by pixels, false by whole tracks
	public boolean smoothYScroll = true;
	/**
	 * Set by DoMoveMode from whether a controller was installed.
	 */
	boolean moveModeReady = false;

	// the controller of the current edit mode
	TouchEventHandler currentController = null;
	/**
	 * Gets every gesture that begins in the time code band, with track argument selectedTrack
	 * instead of a track under the finger.
	 */
	private final MarkerController markerController = new MarkerController();
	/**
	 * Decided at the down and kept until the up, so a drag that starts in the band and wanders
	 * into the tracks still goes to the marker controller.
	 */
	private boolean markerTouched = false;

	/**
	 * These stay null while the row is not built; DoMode and the button look setters test for null
	 * before touching them.
	 */
	RadioButton moveButton = null, editButton = null, splitButton = null, rangeButton = null, deleteButton = null;
	ImageButton automationButton = null, undoButton = null;

	// tracks spanned by the range, -1 when there is none
	private int beginRangeTrack = -1, endRangeTrack = -1;

	// vertical scroll in pixels and the tracks it shows
	private int yOffset = 0;
	/**
	 * Kept by CalcVisibleTracks, together with lastVisibleTrack; redrawTimeLine draws exactly this
	 * inclusive span.
	 */
	private int firstVisibleTrack = 0;
	/**
	 * With no tracks this stays -1, which leaves the draw loop in redrawTimeLine empty.
	 */
	private int lastVisibleTrack = -1;

	// Values of the offline effect dialogs, read by the effect tasks
	public int fadeLength = 10;
	/**
	 * These values seed the fade, gain, stretch and repeat dialogs each time one opens.
	 */
	public boolean fadeIn = true, fadeOut = false;
	public float gainDb = 0.0f;
	public int pitchSemitones = 0, detuneCents = 0;
	/**
	 * Start position of the stretch slider, which runs from 0 to 80.
	 */
	public int stretchPercent = 80;
	public boolean keepPitch = true;
	/**
	 * repeatMode is the index of the spinner entry, 0 to 3, matching its four choices.
	 */
	public int repeatFirstValue = 0, repeatSecondValue = 1, repeatMode = 0;
	public boolean repeatFlag = true;

	// Pick margin around clip edges and the size of the automation handles
	static int edgeMarginPixels = GfxView.DipToPix(10.0f);
	/**
	 * The side of the square handles; it also sets how far below a track's top the fade handles
	 * sit and the top margin of a lane.
	 */
	static int automationHandleSize = GfxView.DipToPix(12.0f);

	/**
	 * Kept apart from timeLinePaint so text size and antialiasing do not leak into the rectangle
	 * and line drawing.
	 */
	private final Paint textPaint = new Paint();

	/**
	 * @param trackWidth width of the track area in pixels
	 * @param trackHeight height of the view, time code band included
	 * @param leftOffset width of the left pane
	 */
	public TimeLineDisplay(int trackWidth, int trackHeight, int leftOffset, AE5MobileActivity activity) {
		activityRef = new WeakReference<AE5MobileActivity>(activity);
		setLeftTimeLineOffset(leftOffset);
		setVisiblePartX(trackWidth);
		// The track area excludes the time code band, so every y handled by the track code is
		// measured from timeCodeTop.
		setVisiblePartY(trackHeight - timeCodeTop);
		// The track bitmap is exactly as tall as the visible track area; the background fill in
		// redrawTimeLine uses this height.
		bitmapHeight = getVisiblePartY();
		updateHalfRangePixelsFromPrefs();
		// The snap preference and smoothYScroll are inverses; prefsListener keeps them in step
		// later.
		smoothYScroll = !isSnapVerticalScrolling();
		// Instance field initializers run before the constructor body, so prefsListener is already
		// built here even though its declaration comes later in the class.
		PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(prefsListener);

		// The zoom shows about 30 seconds in the visible width.
		zoomLevel = Math.max(1.0, trackWidth / 30.0);
		// Both bitmaps must exist before the first ResizeTimeLine, since redrawTimeLine returns
		// early while timeLineCanvas is null.
		CreateTimeLineRastPort();
		CreateTimeCodeRastPort();
		// The mixer display is made after the time line, so there is none to hand over yet.
		timeLineWrapper = new TimeLineDisplayWrapper(null, this, null);
		// Only the mode is recorded here; currentController stays null, so touches are ignored
		// until DoMode installs a controller.
		pendingEditMode = EditMode.MOVE_MODE;

		// Removed again in cleanUp.
		GlobalSession.getInstance().addClipboardChangedListener(this);
		// tlwxOffset is still 0, so the left edge stays at time 0 while the virtual width is set
		// and the first full draw happens.
		ResizeTimeLine(true, zoomLevel, false);
	}

	// Kept as a field: the preferences hold their listeners weakly
	private final TimeLinePrefsListener prefsListener = new TimeLinePrefsListener(this);

	/**
	 * Returns false when the key has never been stored; it reads through the static activity, so
	 * it also works before this display has one.
	 */
	static boolean isSnapVerticalScrolling() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
		return prefs.getBoolean("SnapVerticalScrollingToTrack", false);
	}

	// Clipboard changes refresh the cut/copy/paste buttons
	@Override
	public void onChanged() {
		// Cut, copy and paste buttons depend on the clipboard, so every clipboard change refreshes
		// them.
		updateCCPButtons();
	}

	/**
	 * After this, redrawTimeLine and OnPaint return at once because timeLineCanvas is null, and
	 * touches find no controller.
	 */
	public void setReferencesToNull() {
		timeLineCanvas = null;
		// Bitmaps are recycled before dropping the reference so their pixel memory is released
		// right away.
		if (timeLineBitmap != null) timeLineBitmap.recycle();
		timeLineBitmap = null;
		timeLinePaint = null;
		timeCodeCanvas = null;
		if (timeCodeBitmap != null) timeCodeBitmap.recycle();
		timeCodeBitmap = null;
		timeCodePaint = null;
		currentController = null;
	}

	@Override
	public void cleanUp() {
		// Cancelling first lets a gesture in progress undo its partial state before the display
		// goes away.
		if (currentController != null)
			currentController.onCancel();
		GlobalSession.getInstance().removeClipboardChangedListener(this);
	}

	//----------------------------------------------------------------------------------------
	// Track geometry
	//----------------------------------------------------------------------------------------

	public int getTrackCount() {
		return (int) AudioEngineApi.getTracks().size();
	}

	public int getTrackHeight(int track) {
		// Out-of-range indexes count as height 0, so the loops below can walk past the last track
		// without failing.
		if (track < 0 || track >= getTrackCount())
			return 0;
		return AudioEngineApi.getTracks().get(track).getHeight();
	}

	/**
	 * Top of a track in the track area, which starts below the time code band. A track index past
	 * the last track gives the bottom of the last track.
	 */
	public int getTrackTopY(int track) {
		// Sums the heights above the track, starting from minus the scroll; heights 100 and 80
		// with yOffset 50 give track 2 a top of 130, which is also the bottom of the last track.
		int y = -yOffset;
		for (int i = 0; i < track && i < getTrackCount(); i++)
			y += getTrackHeight(i);
		return y;
	}

	// The track under a y of the track area, or the track count below the last track
	final int getTrackAtY(int y) {
		// Returns the first track whose bottom lies below y; with heights 100 and 80 and no
		// scroll, y 50 gives 0, y 150 gives 1, y 200 gives 2, the track count, and any negative y
		// gives 0.
		int top = -yOffset;
		for (int i = 0; i < getTrackCount(); i++) {
			top += getTrackHeight(i);
			if (y < top)
				return i;
		}
		return getTrackCount();
	}

	@Override
	public int getVirtualYOffset() {
		return yOffset;
	}

	@Override
	public void setVirtualYOffset(int offset) {
		// The offset is taken as is and then clamped by CalcVisibleTracks.
		yOffset = offset;
		CalcVisibleTracks();
	}

	public int getFirstVisibleTrack() {
		return firstVisibleTrack;
	}

	public void setFirstVisibleTrack(int track) {
		// getTrackTopY subtracts the current scroll, so adding yOffset back gives the track's
		// absolute top, which becomes the new scroll before clamping.
		yOffset = getTrackTopY(track) + yOffset;
		CalcVisibleTracks();
	}

	/**
	 * Keeps the vertical scroll inside the tracks and works out which tracks are in view.
	 */
	public void CalcVisibleTracks() {
		// Adding yOffset back cancels the scroll in getTrackTopY, leaving the summed height of all
		// tracks.
		int total = getTrackTopY(getTrackCount()) + yOffset;
		// The scroll may not pass the point where the last track's bottom meets the view's bottom;
		// with 500 px of tracks and a 400 px view the limit is 100. When the tracks are shorter
		// than the view the limit goes negative and the next check sets it to 0.
		if (yOffset > total - getVisiblePartY())
			yOffset = total - getVisiblePartY();
		if (yOffset < 0)
			yOffset = 0;

		// getTrackAtY returns the track count below the last track, so the result is capped at the
		// last index; with no tracks the max gives 0.
		firstVisibleTrack = Math.min(getTrackAtY(0), Math.max(0, getTrackCount() - 1));
		// The track under the view's last pixel row, capped at the last track; a partly shown
		// track counts as visible.
		lastVisibleTrack = Math.min(getTrackAtY(getVisiblePartY() - 1), getTrackCount() - 1);
	}

	public boolean isTrackVisible(int track) {
		// True for partly shown tracks too, which is why forceViewTrack also checks the bottom.
		return track >= firstVisibleTrack && track <= lastVisibleTrack;
	}

	// Scrolls vertically until the track is in view
	public void forceViewTrack(int track) {
		// Nothing to do when the index is out of range or the track is visible with its bottom
		// inside the view.
		if (track < 0 || track >= getTrackCount() || isTrackVisible(track) && getTrackTopY(track) + getTrackHeight(track) <= getVisiblePartY())
			return;
		// A track above the view becomes the top one; otherwise the scroll grows until the track's
		// bottom meets the view's bottom. With yOffset 100, a relative top of 300, height 150 and
		// a 400 px view, the new yOffset is 150 and the track spans 250 to 400.
		if (track < firstVisibleTrack)
			setFirstVisibleTrack(track);
		else
			setVirtualYOffset(yOffset + getTrackTopY(track) + getTrackHeight(track) - getVisiblePartY());
		redrawTimeLine(true);
	}

	// Taller or lower tracks, within 40 dp and the visible height
	public void zoomInTracks() {
		// Each height grows by half with integer math, 100 to 150, but never past the visible
		// height, so one track always fits.
		for (int i = 0; i < getTrackCount(); i++)
			AudioEngineApi.getTracks().get(i).setHeight(Math.min(getVisiblePartY(), getTrackHeight(i) * 3 / 2));
		CalcVisibleTracks();
		redrawTimeLine(true);
	}

	public void zoomOutTracks() {
		// Each height shrinks to two thirds with integer math, 150 to 100, but never below 40 dp.
		for (int i = 0; i < getTrackCount(); i++)
			AudioEngineApi.getTracks().get(i).setHeight(Math.max(GfxView.DipToPix(40), getTrackHeight(i) * 2 / 3));
		CalcVisibleTracks();
		redrawTimeLine(true);
	}

	public boolean isValidPixelPosition(int pixel) {
		// pixel is an absolute position on the virtual time line, not a view x.
		return pixel >= 0 && pixel < getVirtualTimeLineWidth();
	}

	public void setZoomLevel(double zoom) {
		// virtualResize is false here, unlike the pinch zoom.
		ResizeTimeLine(true, zoom, false);
	}

	//----------------------------------------------------------------------------------------
	// Selection
	//----------------------------------------------------------------------------------------

	public int GetSelectedTrack() {
		return selectedTrack;
	}

	public boolean isAudioTrackSelected() {
		// Indexes past the last track, used for selector units in automation view, are never audio
		// tracks.
		return selectedTrack >= 0 && selectedTrack < getTrackCount() && AudioEngineApi.getTracks().get(selectedTrack).getType() == TrackType.AUDIO;
	}

	/**
	 * Selects a track, shows its channel in the left pane and, with show set, scrolls it into
	 * view.
	 */
	public void SetSelectedTrack(int track, boolean show) {
		// The valid range grows by the number of selector units while automation lanes are shown;
		// with 4 tracks and 2 units, indexes 0 to 5 are accepted there, 0 to 3 otherwise.
		if (track < 0 || track >= getTrackCount() + (showAutomationLanes ? AudioEngineApi.getAllSelectorUnits().size() : 0))
			return;
		selectedTrack = track;
		if (show)
			forceViewTrack(track);
		// The left pane follows the selection, using the same index, selector units included.
		activityRef.get().gfxView.refreshMixerChannel(track, false);
		redrawTimeLine(true);
	}

	// Selects the clips of a track from the current position to its end
	static void selectTrackEnd(int track) {
		// Clips starting at or after the current position are selected and all others deselected;
		// at 10 s a clip starting at 8 s is cleared and ones at 10 s or 12 s are set.
		double seconds = AudioEngineApi.getSeconds();
		AudioTrack audioTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(track), false);
		MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(track), false);
		if (audioTrack != null) {
			// Only one cast gives a non-null result for a given track, so only one branch runs;
			// other track types are left alone.
			for (SamplePiece sp = audioTrack.getFirstSample(); sp != null; sp = sp.getNext())
				sp.setSelected(AudioEngineApi.framesToSeconds(sp.getOffsetFrames()) >= seconds);
		} else if (midiTrack != null) {
			for (int i = 0; i < midiTrack.getNrOfMidiRegions(); i++)
				midiTrack.getMidiRegion(i).setSelected(AudioEngineApi.framesToSeconds(midiTrack.getMidiRegion(i).getStartTimeFrames()) >= seconds);
		}
		// Static, so it redraws through the activity's display rather than this.
		AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
	}

	public int getBeginRangeTrack() {
		return beginRangeTrack;
	}

	public void setBeginRangeTrack(int track) {
		beginRangeTrack = track;
	}

	public int getEndRangeTrack() {
		return endRangeTrack;
	}

	public void setEndRangeTrack(int track) {
		endRangeTrack = track;
	}

	/**
	 * -1 for both times and tracks is the state hasRange rejects.
	 */
	public void resetRange() {
		setBeginTime(-1);
		setEndTime(-1);
		beginRangeTrack = -1;
		endRangeTrack = -1;
		updateCCPButtons();
		redrawTimeLine(true);
	}

	private boolean hasRange() {
		// A range needs a start of 0 or more, an end strictly after it, and track indexes in
		// order; a zero-length range is not a range.
		return getBeginTime() >= 0 && getEndTime() > getBeginTime() && beginRangeTrack >= 0 && endRangeTrack >= beginRangeTrack;
	}

	//----------------------------------------------------------------------------------------
	// Clip lookup
	//----------------------------------------------------------------------------------------

	/**
	 * The audio clip under a view x on a track. leftEdge and rightEdge tell whether x is within the
	 * pick range of an edge (only when checkEdges is set), rightHalf whether x is in the right
	 * half of the clip.
	 */
	public SamplePiece FindSampleByMousePosition(int x, int track, boolean[] leftEdge, boolean[] rightEdge, boolean checkEdges, boolean[] rightHalf) {
		if (track < 0 || track >= getTrackCount())
			return null;
		AudioTrack audioTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(track), false);
		if (audioTrack == null)
			return null;
		// Adding the horizontal scroll turns the view x into the coordinates timeToPixel returns;
		// the drawing code uses timeToPixelRelative instead.
		int pixel = x + tlwxOffset;
		for (SamplePiece sp = audioTrack.getFirstSample(); sp != null; sp = sp.getNext()) {
			int x1 = timeToPixel(AudioEngineApi.framesToSeconds(sp.getOffsetFrames()));
			int x2 = timeToPixel(AudioEngineApi.framesToSeconds(sp.getOffsetFrames() + sp.getLengthFrames()));
			// Without checkEdges the margin is 0, so both edge flags stay false; the first clip in
			// list order that is hit wins.
			if (hitClip(pixel, x1, x2, checkEdges ? halfPickRangePixels : 0, leftEdge, rightEdge, rightHalf))
				return sp;
		}
		return null;
	}

	/**
	 * The MIDI region under a view x on a track; margin is the edge pick range in seconds.
	 */
	public MidiRegion FindMidiRegionByMousePosition(int x, int track, boolean[] leftEdge, boolean[] rightEdge, double margin, boolean[] rightHalf) {
		if (track < 0 || track >= getTrackCount())
			return null;
		MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(track), false);
		if (midiTrack == null)
			return null;
		int pixel = x + tlwxOffset;
		for (int i = 0; i < midiTrack.getNrOfMidiRegions(); i++) {
			MidiRegion mr = midiTrack.getMidiRegion(i);
			int x1 = timeToPixel(AudioEngineApi.framesToSeconds(mr.getStartTimeFrames()));
			int x2 = timeToPixel(AudioEngineApi.framesToSeconds(mr.getEndTimeFrames()));
			// The margin comes in seconds and becomes pixels through zoomLevel, so 0.25 s at 40 px
			// per second is 10 px.
			if (hitClip(pixel, x1, x2, (int) (margin * zoomLevel), leftEdge, rightEdge, rightHalf))
				return mr;
		}
		return null;
	}

	private static boolean hitClip(int pixel, int x1, int x2, int margin, boolean[] leftEdge, boolean[] rightEdge, boolean[] rightHalf) {
		// The hit area reaches margin pixels past both ends of the clip; on a miss the three out
		// arrays are left untouched.
		if (pixel < x1 - margin || pixel > x2 + margin)
			return false;
		// On a clip shorter than the margin both ends are in range, and the left edge wins because
		// the right test needs leftEdge false.
		leftEdge[0] = margin > 0 && Math.abs(pixel - x1) <= margin;
		rightEdge[0] = margin > 0 && !leftEdge[0] && Math.abs(pixel - x2) <= margin;
		// Integer midpoint; for x1 100 and x2 200 a pixel of 150 or more counts as the right half.
		rightHalf[0] = pixel >= (x1 + x2) / 2;
		return true;
	}

	/**
	 * View position of a clip's fade-in or fade-out handle, or (-1,-1) when it is not in view.
	 */
	public Point getFadeHandlePosition(SamplePiece sp, int track, boolean fadeInHandle) {
		// The fade-in handle sits fadeIn frames after the clip start, the fade-out handle fadeOut
		// frames before its end.
		int frame = fadeInHandle ? sp.getOffsetFrames() + sp.getFadeInPointFrames()
				: sp.getOffsetFrames() + sp.getLengthFrames() - sp.getFadeOutPointFramesFromEnd();
		int x = timeToPixelRelative(AudioEngineApi.framesToSeconds(frame));
		// (-1,-1) marks a handle outside the view, which drawHandle skips because its x is
		// negative.
		if (x < 0 || x >= getVisiblePartX() || !isTrackVisible(track))
			return new Point(-1, -1);
		// Handles sit one handle size below the track top.
		return new Point(x, getTrackTopY(track) + automationHandleSize);
	}

	//----------------------------------------------------------------------------------------
	// Drawing
	//----------------------------------------------------------------------------------------

	@Override
	public void ResizeTimeLine(boolean resizeContent, double newZoomLevel, boolean virtualResize) {
		try {
			// The time at the left edge stays in place.
			double leftTime = tlwxOffset / zoomLevel;
			zoomLevel = newZoomLevel;
			// Two minutes past the longest track, at least the visible width
			setVirtualTimeLineWidth(Math.max(getVisiblePartX(), (int) ((AudioEngineApi.getLargestTrackDuration() + 120.0) * zoomLevel)));
			tlwxOffset = (int) (leftTime * zoomLevel);
			// The scroll is clamped so the view never runs past either end of the virtual width.
			if (tlwxOffset > getVirtualTimeLineWidth() - getVisiblePartX())
				tlwxOffset = getVirtualTimeLineWidth() - getVisiblePartX();
			if (tlwxOffset < 0)
				tlwxOffset = 0;
			redrawTimeLine(true);
		} catch (Exception e) {
			// The zoom reported is the new one, already assigned before anything that could throw.
			MiscGui.ShowException("in ResizeTimeLine, ZoomLevel = " + zoomLevel, e, true);
		}
	}

	@Override
	public void redrawTimeLine(boolean invalidate) {
		// Does nothing once setReferencesToNull has run or before the bitmaps exist.
		if (timeLineCanvas == null)
			return;
		// The visible span is refreshed first, since track heights or counts may have changed
		// since the last draw.
		CalcVisibleTracks();
		timeLinePaint.setStyle(Paint.Style.FILL);
		timeLinePaint.setColor(MiscGui.penColors[0]);
		// Clears the whole bitmap, including the area below the last track.
		timeLineCanvas.drawRect(0, 0, getVisiblePartX(), bitmapHeight, timeLinePaint);

		for (int i = firstVisibleTrack; i <= lastVisibleTrack; i++)
			drawTrack(i);

		// the range over its tracks
		int[] rangePixels = new int[2];
		// The range's pixel positions are filled here; drawing needs a start of at least 0.
		computeSelectionPixels(rangePixels);
		if (beginRangeTrack >= 0 && rangePixels[0] >= 0) {
			int top = getTrackTopY(beginRangeTrack);
			// The bottom is the top of the track after the later of the two range tracks, so the
			// shade covers every track in the range.
			int bottom = getTrackTopY(Math.max(beginRangeTrack, endRangeTrack) + 1);
			// The white shade at alpha 70 only appears when the range has positive width; the edge
			// lines are drawn even when it has none.
			if (rangePixels[1] > rangePixels[0]) {
				timeLinePaint.setStyle(Paint.Style.FILL);
				timeLinePaint.setColor(Color.argb(70, 255, 255, 255));
				timeLineCanvas.drawRect(rangePixels[0], top, rangePixels[1], bottom, timeLinePaint);
			}
			drawEdgeLines(top, bottom, rangePixels[0], rangePixels[1]);
		}

		if (showSelectionRectangle)
			drawSelectionRectangle();

		// The time code band is redrawn with every track redraw so the two bitmaps stay in step.
		drawTimeCodeRastPort(false);
		// The activity may be gone, so invalidation depends on the weak reference still holding
		// it.
		if (invalidate && activityRef.get() != null)
			activityRef.get().gfxView.invalidate();
	}

	// Draws one track: its background, its clips and, in automation view, its lane
	private void drawTrack(int track) {
		Track t = AudioEngineApi.getTracks().get(track);
		int top = getTrackTopY(track);
		int bottom = top + t.getHeight();

		timeLinePaint.setStyle(Paint.Style.FILL);
		// The selected track gets its own background colour; all others share the general
		// background.
		timeLinePaint.setColor(track == selectedTrack ? MiscGui.penColors[41] : MiscGui.penColors[0]);
		timeLineCanvas.drawRect(0, top, getVisiblePartX(), bottom, timeLinePaint);
		timeLinePaint.setStyle(Paint.Style.STROKE);
		timeLinePaint.setColor(MiscGui.penColors[2]);
		timeLineCanvas.drawLine(0, bottom - 1, getVisiblePartX(), bottom - 1, timeLinePaint);

		// A track colour of 0 means none was set, so a colour is picked from the palette by track
		// index modulo its length.
		int color = (t.getColor() != 0) ? t.getColor() : MiscGui.lightHueColors[track % MiscGui.lightHueColors.length];
		AudioTrack audioTrack = AudioEngineApi.castToAudioTrack(t, false);
		MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(t, false);
		if (audioTrack != null) {
			for (SamplePiece sp = audioTrack.getFirstSample(); sp != null; sp = sp.getNext()) {
				int x1 = timeToPixelRelative(AudioEngineApi.framesToSeconds(sp.getOffsetFrames()));
				int x2 = timeToPixelRelative(AudioEngineApi.framesToSeconds(sp.getOffsetFrames() + sp.getLengthFrames()));
				// Volume line and handles are drawn only for clips actually in view, and never in
				// automation view where the lane takes their place.
				if (drawClip(x1, x2, top, bottom, color, sp.isSelected(), sp.getName()) && !showAutomationLanes) {
					// volume line and fade handles
					int y = top + 4 + (int) ((1f - sp.getClipVolume()) * (bottom - top - 6 - GfxView.DipToPix(11)));
					timeLinePaint.setColor(MiscGui.penColors[12]);
					// The line is cut to the view so it does not start or end off the bitmap.
					timeLineCanvas.drawLine(Math.max(x1, 0), y, Math.min(x2, getVisiblePartX()), y, timeLinePaint);
					drawHandle(getFadeHandlePosition(sp, track, true));
					drawHandle(getFadeHandlePosition(sp, track, false));
				}
			}
		} else if (midiTrack != null) {
			for (int i = 0; i < midiTrack.getNrOfMidiRegions(); i++) {
				MidiRegion mr = midiTrack.getMidiRegion(i);
				// MIDI regions are drawn without a name, unlike audio clips.
				drawClip(timeToPixelRelative(AudioEngineApi.framesToSeconds(mr.getStartTimeFrames())), timeToPixelRelative(AudioEngineApi.framesToSeconds(mr.getEndTimeFrames())),
						top, bottom, color, mr.isSelected(), null);
			}
		}

		// the lane: the chosen parameter's points and the line through them
		Parm parm = showAutomationLanes ? t.getBus().getAutomationMode() : null;
		// The lane comes from the bus's current automation parameter; with none chosen, nothing is
		// drawn.
		if (parm != null) {
			Point prev = null;
			// The parameter's iterator is shared state, so it must be reset before each walk or
			// the lane would start mid-list.
			parm.resetAutoIterator();
			// Each point is joined to the previous one, then its handle is drawn on top of the
			// line.
			for (AutomationEntry e = parm.getAutoEntry(); e != null; parm.incrementAutoIterator(), e = parm.getAutoEntry()) {
				Point p = new Point(timeToPixelRelative(e.getStartTime()), automationY(track, parm, e.getData()));
				timeLinePaint.setStyle(Paint.Style.STROKE);
				timeLinePaint.setColor(MiscGui.penColors[12]);
				if (prev != null)
					timeLineCanvas.drawLine(prev.x, prev.y, p.x, p.y, timeLinePaint);
				drawHandle(p);
				prev = p;
			}
		}

		// the track name in the top left corner
		textPaint.setColor(MiscGui.penColors[2]);
		textPaint.setAntiAlias(true);
		// The text size follows the row height, 5 px less.
		textPaint.setTextSize(rowHeight - 5);
		// The baseline sits 6 px above the track's bottom edge.
		timeLineCanvas.drawText(t.getBus().getName(), 4, bottom - 6, textPaint);
	}

	// The y of a parameter value in a track's lane: the automation touch trackers' clampValue inverted
	private int automationY(int track, Parm parm, double value) {
		// The usable height leaves room for a handle and a 2 px margin.
		int height = getTrackHeight(track) - automationHandleSize - 2;
		// Linear mapping with the maximum at the top; for a range of 0 to 1 and a height of 100, a
		// value of 0.25 sits 75 px down.
		double y = (parm.getMaximum() - value) * height / (parm.getMaximum() - parm.getMinimum());
		// Unswitched decibel parameters use a gain curve instead, so the first third of the height
		// holds the values above 0 dB.
		if (parm.isDecibel() && !parm.isSwitched()) {
			// the top third lies above linear gain 1.0
			int aam1 = height / 3, aam2 = height - aam1 + 1;
			// Positive values rise above the first third and negative values fall below it, both
			// scaled by the gain's distance from 1.
			y = value > 0 ? aam1 - (1 - AudioEngineApi.dbToLinear(-value)) * aam2 : aam1 + (1 - AudioEngineApi.dbToLinear(value)) * aam2;
		}
		// Offsets by half a handle plus 2 px so a handle at the maximum stays inside the track.
		return getTrackTopY(track) + automationHandleSize / 2 + 2 + (int) Math.round(y);
	}

	// Draws a clip box when it is in view; returns whether it was
	private boolean drawClip(int x1, int x2, int top, int bottom, int color, boolean selected, String name) {
		// Clips wholly left or right of the view are skipped; partly shown ones are drawn with
		// coordinates past the bitmap, which the canvas clips.
		if (x2 < 0 || x1 >= getVisiblePartX())
			return false;
		timeLinePaint.setStyle(Paint.Style.FILL);
		timeLinePaint.setColor(color);
		// The box is inset 2 px top and bottom so neighbouring tracks stay visually apart.
		timeLineCanvas.drawRect(x1, top + 2, x2, bottom - 2, timeLinePaint);
		timeLinePaint.setStyle(Paint.Style.STROKE);
		// The outline shows selection; unselected clips get a black outline.
		timeLinePaint.setColor(selected ? MiscGui.penColors[12] : Color.BLACK);
		timeLineCanvas.drawRect(x1, top + 2, x2, bottom - 2, timeLinePaint);
		if (name != null) {
			textPaint.setColor(Color.BLACK);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(rowHeight - 5);
			// The name starts at the view's left edge when the clip begins off screen, so it stays
			// readable.
			timeLineCanvas.drawText(name, Math.max(x1, 0) + 4, top + rowHeight, textPaint);
		}
		return true;
	}

	private void drawHandle(Point p) {
		// Negative x is the not-in-view marker from getFadeHandlePosition.
		if (p.x < 0)
			return;
		timeLinePaint.setStyle(Paint.Style.FILL);
		timeLinePaint.setColor(MiscGui.penColors[12]);
		// A square of the handle size, centred on the point.
		timeLineCanvas.drawRect(p.x - automationHandleSize / 2, p.y - automationHandleSize / 2, p.x + automationHandleSize / 2, p.y + automationHandleSize / 2, timeLinePaint);
	}

	// Redraws one track and invalidates it
	public void ShowSampleBox(int track, boolean invalidate) {
		// Falls back to a full redraw when the track is off screen, which also returns early when
		// there is no canvas.
		if (timeLineCanvas == null || !isTrackVisible(track)) {
			redrawTimeLine(invalidate);
			return;
		}
		drawTrack(track);
		// The rectangle is in view coordinates, so the left pane width and the band height are
		// added back.
		if (invalidate)
			activityRef.get().gfxView.invalidate(new Rect(getLeftTimeLineOffset(), timeCodeTop + getTrackTopY(track), getLeftTimeLineOffset() + getVisiblePartX(),
					timeCodeTop + getTrackTopY(track) + getTrackHeight(track)));
	}

	// Rebuilds the view after the tracks or their clips changed
	public void RethinkTrackList() {
		// new tracks get a third of the visible height
		for (int i = 0; i < getTrackCount(); i++)
			if (getTrackHeight(i) <= 0)
				AudioEngineApi.getTracks().get(i).setHeight(getVisiblePartY() / 3);
		// Outside automation view an index past the last track is stale and is pulled back to the
		// last track, or -1 with none; inside it such indexes address selector units and are kept.
		if (selectedTrack >= getTrackCount() && !showAutomationLanes)
			selectedTrack = getTrackCount() - 1;
		// Runs before the redraw so the virtual width reflects any change in length.
		CheckResizeTimeLine(false);
		redrawTimeLine(true);
		updateCCPButtons();
	}

	@Override
	public void OnPaint(Canvas canvas, Paint paint, Rect clipRect) {
		if (timeLineCanvas == null)
			return;
		// The track bitmap sits right of the left pane and below the band; the band's bitmap is
		// only drawn when the dirty area touches it.
		canvas.drawBitmap(timeLineBitmap, getLeftTimeLineOffset(), timeCodeTop, paint);
		if (IsExposed(clipRect, getTimeCodeRect()))
			canvas.drawBitmap(timeCodeBitmap, getLeftTimeLineOffset(), timeCodeTop - timeCodeHeight, paint);

		// the play or cursor line
		if (indicatorPixelX >= 0)
			DrawVertDottedLine(canvas, indicatorPixelX);
	}

	//----------------------------------------------------------------------------------------
	// Touch
	//----------------------------------------------------------------------------------------

	public boolean IsInsideTLW(int x, int y) {
		// y is checked from 0, so the time code band counts as inside.
		return x >= getLeftTimeLineOffset() && y >= 0 && x < getLeftTimeLineOffset() + getVisiblePartX() && y < timeCodeTop + getVisiblePartY();
	}

	@Override
	public boolean OnActionDown(int x, int y, long eventTime, MotionEvent motionEvent) {
		int relX = x - getLeftTimeLineOffset();
		// Touches above timeCodeTop go to the marker controller with raw y.
		if (y < timeCodeTop) {
			markerTouched = true;
			return markerController.onTouchDown(relX, y, selectedTrack, 0, eventTime, selectedTrack);
		}
		markerTouched = false;
		int relY = y - timeCodeTop;
		// Below the last track this is the track count, which the controller receives as is.
		int track = getTrackAtY(relY);
		// outside the automation view a touch selects its track
		if (!showAutomationLanes && track < getTrackCount() && track != selectedTrack)
			SetSelectedTrack(track, false);
		// Without a controller the touch is left unhandled.
		if (currentController == null)
			return false;
		return currentController.onTouchDown(relX, relY, track, 0, eventTime, selectedTrack);
	}

	@Override
	public boolean OnActionMoveDown(int x, int y, long eventTime, MotionEvent motionEvent) {
		// The x is clamped to the view so a drag past either side keeps reporting the nearest
		// edge.
		int relX = Math.min(Math.max(0, x - getLeftTimeLineOffset()), getVisiblePartX() - 1);
		if (markerTouched)
			return markerController.onTouchMove(relX, y, selectedTrack, eventTime);
		int relY = y - timeCodeTop;
		if (currentController == null)
			return false;
		// The track under the finger is looked up on every move, so a drag can cross tracks.
		return currentController.onTouchMove(relX, relY, getTrackAtY(relY), eventTime);
	}

	@Override
	public boolean OnActionMoveUp(int downX, int downY, long eventTime, MotionEvent event) {
		// Unlike a move, the release x is not clamped.
		int relX = downX - getLeftTimeLineOffset();
		if (markerTouched) {
			// The flag is cleared here so the next gesture decides afresh.
			markerTouched = false;
			return markerController.onTouchUp(relX, downY, selectedTrack, eventTime, relX);
		}
		int relY = downY - timeCodeTop;
		if (currentController == null)
			return false;
		// The release x is passed twice, both as the position and as the last argument.
		boolean handled = currentController.onTouchUp(relX, relY, getTrackAtY(relY), eventTime, relX);
		// a stretch drag lasts one gesture, then the mode's own controller returns
		if (currentController instanceof StretchDragListener)
			DoMode();
		return handled;
	}

	/**
	 * A double tap selects a lane in the automation view. Otherwise it goes to the mode's
	 * controller with the track under it; on a MIDI region this opens the region's editor.
	 */
	public boolean OnDoubleTap(int x, int y) {
		int relY = y - timeCodeTop;
		// Taps in the band or with no controller are not handled.
		if (relY < 0 || currentController == null)
			return false;
		int track = getTrackAtY(relY);
		// Taps below the last track are not handled.
		if (track >= getTrackCount())
			return false;
		// In automation view a double tap only selects the lane, never forwarding to the
		// controller.
		if (showAutomationLanes) {
			SetSelectedTrack(track, false);
			return true;
		}
		// The double tap reuses the controller's long press handling, with a view-relative x.
		return currentController.onLongPress(x - getLeftTimeLineOffset(), track);
	}

	/**
	 * Long press: the menu of the clip under the finger, of the empty track area, or of the time
	 * code band.
	 */
	@Override
	public boolean OnPopupMenu(int x, int y) {
		int relX = x - getLeftTimeLineOffset();
		int relY = y - timeCodeTop;
		// Presses over the left pane are ignored.
		if (relX < 0)
			return false;
		// A press in the band opens the time code menu.
		if (relY < 0) {
			showContextMenu(relX);
			return true;
		}
		int track = getTrackAtY(relY);
		// In range mode the controller may claim the long press first; only when it declines does
		// a menu appear.
		if (pendingEditMode == EditMode.RANGE_MODE && currentController != null && currentController.onLongPress(relX, track))
			return true;
		// the menu replaces the gesture the press began
		if (currentController != null)
			currentController.onCancel();
		// The press position as a frame, passed to whichever menu opens.
		long pos = AudioEngineApi.secondsToFrames(pixelToTime(relX));
		// A press below the last track offers to add one.
		if (track >= getTrackCount()) {
			ShowAddTrackPopupMenu();
			return true;
		}
		// The finders write into these arrays on a hit, so they must exist even though the flags
		// are not used here.
		boolean[] left = { false }, right = { false }, half = { false };
		SamplePiece sp = FindSampleByMousePosition(relX, track, left, right, false, half);
		MidiRegion mr = FindMidiRegionByMousePosition(relX, track, left, right, 0, half);
		// A track is either audio or MIDI, so at most one finder returns a hit; empty audio space
		// offers a sample, any other empty space the track menu.
		if (sp != null)
			showSamplePopupMenu(track, pos, sp);
		else if (mr != null)
			showRegionPopupMenu(track, pos, mr);
		else if (AudioEngineApi.getTracks().get(track).getType() == TrackType.AUDIO)
			showAddSamplePopupMenu(track, pos);
		else
			ShowTrackPopupMenu(track, true, pos);
		return true;
	}

	@Override
	public void OnActionZoomStart(int x, int y) {
		if (currentController != null)
			currentController.onCancel();
	}

	@Override
	public void OnActionZoomX(float scaleFactor, int xWow) {
		// Zoom stays between 1 px per second and the sample rate, one pixel per frame; at 44100 Hz
		// that cap is 44100.
		ResizeTimeLine(true, Math.max(1.0, Math.min(AudioEngineApi.getMainSampleRate(), zoomLevel * scaleFactor)), true);
	}

	@Override
	public void OnActionZoomY(float scaleFactor) {
		// A factor of exactly 1 changes nothing.
		if (scaleFactor > 1.0f)
			zoomInTracks();
		else if (scaleFactor < 1.0f)
			zoomOutTracks();
	}

	@Override
	public void updateForAutomation() {
		redrawTimeLine(true);
	}

	//----------------------------------------------------------------------------------------
	// Edit modes
	//----------------------------------------------------------------------------------------

	// Re-enters the current mode, after the buttons were made again
	public void DoMode() {
		// Any mode not listed, including move, falls back to move mode.
		if (pendingEditMode == EditMode.DRAW_MODE)
			DoDrawMode();
		else if (pendingEditMode == EditMode.SPLIT_MODE)
			DoSplitMode();
		else if (pendingEditMode == EditMode.RANGE_MODE)
			DoRangeMode();
		else if (pendingEditMode == EditMode.DELETE_MODE)
			DoDeleteMode();
		else
			DoMoveMode();
		// The radio button matching the mode is checked so the row shows the mode again after
		// rebuilding.
		RadioButton button = (pendingEditMode == EditMode.DRAW_MODE) ? editButton : (pendingEditMode == EditMode.SPLIT_MODE) ? splitButton
				: (pendingEditMode == EditMode.RANGE_MODE) ? rangeButton : (pendingEditMode == EditMode.DELETE_MODE) ? deleteButton : moveButton;
		if (button != null)
			button.setChecked(true);
		// Only runs while a loop is active.
		if (loopActive)
			RethinkLoopButton();
	}

	// Switches the mode: its controller, the range clock and the left pane
	private void setMode(EditMode mode, TouchEventHandler controller) {
		// The old controller is cancelled before it is replaced, so its half-done gesture does not
		// linger.
		if (currentController != null)
			currentController.onCancel();
		// Leaving range mode returns the status bar clock to tape display; DoRangeMode sets the
		// range display on entry.
		if (pendingEditMode == EditMode.RANGE_MODE && mode != EditMode.RANGE_MODE)
			activityRef.get().getStatusBarView().setClockMode(TapeRangeMode.TAPE);
		pendingEditMode = mode;
		currentController = controller;
		updateCCPButtons();
		// The left pane is told of the mode only for a real track, not a selector unit index.
		if (selectedTrack >= 0 && selectedTrack < getTrackCount())
			activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, AudioEngineApi.getTracks().get(selectedTrack).getBus(), false);
		redrawTimeLine(true);
	}

	public void DoMoveMode() {
		// Move mode uses the same controller with or without automation lanes.
		setMode(EditMode.MOVE_MODE, new TimeLineTouchHandler());
		moveModeReady = currentController != null;
	}

	public void DoDrawMode() {
		// Automation view swaps each mode's clip tool for an automation tool; setEditButtonLook
		// and setSplitButtonLook change the icons to match.
		setMode(EditMode.DRAW_MODE, showAutomationLanes ? new AutomationDragListener() : new ClipEditTool(this));
	}

	public void DoSplitMode() {
		setMode(EditMode.SPLIT_MODE, showAutomationLanes ? new AutomationPointDragTracker() : new SplitTouchHandler());
	}

	public void DoRangeMode() {
		setMode(EditMode.RANGE_MODE, new RangeEditTouchHandler());
		// Runs after setMode, which would otherwise have no range clock to switch to.
		activityRef.get().getStatusBarView().setClockMode(TapeRangeMode.RANGE);
		activityRef.get().getStatusBarView().invalidate();
	}

	public void DoDeleteMode() {
		setMode(EditMode.DELETE_MODE, showAutomationLanes ? new AutomationTouchTracker() : new SampleTouchHandler());
	}

	// In automation view the draw button edits points and the split button moves them
	public void setEditButtonLook() {
		if (editButton != null)
			editButton.setButtonDrawable(showAutomationLanes ? DrawableIds.draw : DrawableIds.drawMode);
	}

	public void setSplitButtonLook() {
		if (splitButton != null)
			splitButton.setButtonDrawable(showAutomationLanes ? DrawableIds.scroll : DrawableIds.split);
	}

	//----------------------------------------------------------------------------------------
	// Buttons
	//----------------------------------------------------------------------------------------

	@Override
	public void createTopButtons() {
		AE5MobileActivity activity = activityRef.get();
		ButtonRow buttonRow = activity.getDisplayHelper();

		// The five mode buttons share one radio group, so checking one clears the others.
		RadioGroup rg = buttonRow.addRadioGroup(activity);
		moveButton = new RadioButton(activity);
		buttonRow.addRadioButton(rg, moveButton, DrawableIds.scrollMode);
		editButton = new RadioButton(activity);
		buttonRow.addRadioButton(rg, editButton, DrawableIds.drawMode);
		splitButton = new RadioButton(activity);
		buttonRow.addRadioButton(rg, splitButton, DrawableIds.split);
		rangeButton = new RadioButton(activity);
		buttonRow.addRadioButton(rg, rangeButton, DrawableIds.rangeMode);
		deleteButton = new RadioButton(activity);
		buttonRow.addRadioButton(rg, deleteButton, DrawableIds.delete);

		automationButton = new ImageButton(activity);
		// The automation icon reflects the current view when the row is built.
		buttonRow.addImageButton(automationButton, showAutomationLanes ? ResIds.automationOnIcon : ResIds.automationOffIcon);

		// Further buttons only while the row has room; the rest is offered by the more button.
		if (buttonRow.getButtonCount() >= 9) {
			// copyButton carries the cut icon and cutButton the copy icon, as the more list expects.
			copyButton = new ImageButton(activity);
			buttonRow.addImageButton(copyButton, DrawableIds.cut);
			cutButton = new ImageButton(activity);
			buttonRow.addImageButton(cutButton, DrawableIds.copy);
			pasteButton = new ImageButton(activity);
			buttonRow.addImageButton(pasteButton, DrawableIds.paste);
		}
		// Local, since only its listener needs it after this method.
		ImageButton redoButton = null;
		// Each later group is added only while the row's button count meets its threshold at that
		// moment, so groups may be dropped from the end; the more list then offers what is
		// missing.
		if (buttonRow.getButtonCount() > 3) {
			undoButton = new ImageButton(activity);
			buttonRow.addImageButton(undoButton, DrawableIds.undo);
			redoButton = new ImageButton(activity);
			buttonRow.addImageButton(redoButton, DrawableIds.redo);
		}
		if (buttonRow.getButtonCount() > 2) {
			loopButton = new ImageButton(activity);
			buttonRow.addImageButton(loopButton, DrawableIds.loop);
		}
		if (buttonRow.getButtonCount() > 2) {
			spareButton1 = new ImageButton(activity);
			buttonRow.addImageButton(spareButton1, DrawableIds.grid);
		}
		if (buttonRow.getButtonCount() > 2) {
			spareButton2 = new ImageButton(activity);
			buttonRow.addImageButton(spareButton2, DrawableIds.jumpTo);
		}
		if (buttonRow.getButtonCount() > 2) {
			spareButton3 = new ImageButton(activity);
			buttonRow.addImageButton(spareButton3, DrawableIds.addMarker);
		}
		ImageButton moreButton = new ImageButton(activity);
		buttonRow.addImageButton(moreButton, DrawableIds.more);

		// Listeners are attached after all buttons exist; optional ones only when their button was
		// made.
		moveButton.setOnClickListener(new MoveModeClickListener(this));
		editButton.setOnClickListener(new EditButtonListener(this));
		splitButton.setOnClickListener(new SplitButtonListener(this));
		rangeButton.setOnClickListener(new RangeButtonListener(this));
		deleteButton.setOnClickListener(new DeleteButtonListener(this));
		automationButton.setOnClickListener(new AutoButtonListener(this));
		// Range mode cannot be entered in automation view.
		rangeButton.setEnabled(!showAutomationLanes);
		setEditButtonLook();
		setSplitButtonLook();
		if (copyButton != null) {
			copyButton.setOnClickListener(new CutButtonListener(this));
			cutButton.setOnClickListener(new CopyButtonListener(this));
			pasteButton.setOnClickListener(new PasteButtonListener(this));
		}
		if (undoButton != null) {
			undoButton.setOnClickListener(new UndoButtonListener(this));
			redoButton.setOnClickListener(new RedoButtonListener(this));
		}
		if (loopButton != null)
			loopButton.setOnClickListener(new LoopButtonListener(this));
		if (spareButton1 != null)
			spareButton1.setOnClickListener(new GridButtonListener(this));
		if (spareButton2 != null)
			spareButton2.setOnClickListener(new JumpButtonListener(this, this));
		if (spareButton3 != null)
			spareButton3.setOnClickListener(new AddMarkerButtonListener(this));
		moreButton.setOnClickListener(new MoreButtonListener(this));
		// The save button, when present, starts and stops playback.
		if (GetSaveButton() != null)
			GetSaveButton().setOnClickListener(new TogglePlaybackListener(this));
		// The same listener handles both a tap and a long press.
		LoadSaveMenuButtonListener loadSaveListener = new LoadSaveMenuButtonListener(this);
		GetLoadSaveButton().setOnClickListener(loadSaveListener);
		GetLoadSaveButton().setOnLongClickListener(loadSaveListener);

		// While recording, the buttons are disabled.
		enableButtons(!AudioEngineApi.getCurrentProject().getTransport().isRecording());
		updateCCPButtons();
		RethinkLoopButton();
	}

	@Override
	public void removeTopButtons(AE5MobileActivity activity) {
		activity.getDisplayHelper().clearButtons();
		// Nulling the fields matters because the more list and DoMode decide by null whether a
		// button exists.
		moveButton = editButton = splitButton = rangeButton = deleteButton = null;
		automationButton = undoButton = null;
		copyButton = cutButton = pasteButton = loopButton = null;
		spareButton1 = spareButton2 = spareButton3 = spareButton4 = null;
	}

	// The actions without a button, in the order ListItemClickListener reads them
	public void OnShowListOfItemsThatDoNotHaveAnIcon() {
		AE5MobileActivity activity = activityRef.get();
		ArrayList<String> items = new ArrayList<String>();
		if (undoButton == null)
			items.add(activity.getString(StringIds.undo));
		if (undoButton == null)
			items.add(activity.getString(StringIds.redo));
		if (copyButton == null) {
			items.add(activity.getString(StringIds.cut));
			items.add(activity.getString(StringIds.deleteRange));
		}
		if (cutButton == null)
			items.add(activity.getString(StringIds.copy));
		// Paste is offered only when allowPaste permits it.
		if (pasteButton == null && allowPaste())
			items.add(activity.getString(StringIds.paste));
		if (loopButton == null)
			items.add(activity.getString(StringIds.loop));
		if (spareButton1 == null)
			items.add(activity.getString(StringIds.grid));
		if (spareButton2 == null)
			items.add(activity.getString(StringIds.jumpTo));
		if (spareButton3 == null)
			items.add(activity.getString(StringIds.addMarker));
		if (spareButton4 == null)
			items.add(activity.getString(StringIds.tempo_settings_title));
		// The edit menu entry is always last.
		items.add(activity.getString(StringIds.editMenuTitle));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The same display is passed twice, once for each of the listener's two roles.
		builder.setItems(items.toArray(new CharSequence[items.size()]), new ListItemClickListener(this, this));
		builder.create().show();
	}

	public void showTempoHint() {
		activityRef.get().getStatusBarView().showSettingsDialog();
	}

	//----------------------------------------------------------------------------------------
	// Cut, copy, paste, undo
	//----------------------------------------------------------------------------------------

	@Override
	protected boolean canCopy() {
		// Copy needs a complete range.
		return hasRange();
	}

	@Override
	protected boolean allowPaste() {
		// Paste needs a real track, not a selector unit index.
		return selectedTrack >= 0 && selectedTrack < getTrackCount();
	}

	public void OnCopy() {
		if (!hasRange())
			return;
		// Both frames and beats are passed, so MIDI content can be cut at beat positions.
		AudioEngineApi.copy(beginRangeTrack, endRangeTrack, AudioEngineApi.secondsToFrames(getBeginTime()), AudioEngineApi.secondsToFrames(getEndTime()),
				AudioEngineApi.secondsToBeats(getBeginTime()), AudioEngineApi.secondsToBeats(getEndTime()));
		updateCCPButtons();
	}

	/**
	 * Cuts the range; with deleteRange set the range is deleted instead. With askQuestion the user
	 * chooses between the two.
	 */
	public void OnCut(boolean askQuestion, boolean deleteRange) {
		if (!hasRange())
			return;
		// With askQuestion the user picks cut or delete through a callback instead of deleteRange.
		if (askQuestion) {
			AE5MobileActivity activity = activityRef.get();
			MiscGui.askQuestion(activity, activity.getString(StringIds.cutQuestion), activity.getString(StringIds.cut), activity.getString(StringIds.deleteRange),
					new CutCallbackAdapter(this));
		} else
			performCutCommand(deleteRange);
	}

	public void performCutCommand(boolean deleteRange) {
		// The command takes the range in frames and in beats along with both range tracks; the
		// frame counts are narrowed to int.
		CutCommand command = new CutCommand(timeLineWrapper, (int) AudioEngineApi.secondsToFrames(getBeginTime()), (int) AudioEngineApi.secondsToFrames(getEndTime()),
				AudioEngineApi.secondsToBeats(getBeginTime()), AudioEngineApi.secondsToBeats(getEndTime()), beginRangeTrack, endRangeTrack, deleteRange);
		// SWIG proxies free their native object when the Java side is collected; releasing
		// ownership hands that duty to the native side once executed.
		command.swigReleaseOwnership();
		command.Execute(false);
		// The track list and buttons are refreshed after every edit, since lengths and clips may
		// have changed.
		RethinkTrackList();
	}

	/**
	 * Pastes the clipboard at a frame on a track; with askQuestion the user first chooses how.
	 */
	public void OnPaste(boolean askQuestion, boolean overwrite, long frame, int track, boolean isSource) {
		if (track < 0 || track >= getTrackCount())
			return;
		if (askQuestion) {
			// The popup asks how to paste and comes back through this method with askQuestion
			// false.
			RangeEditTouchHandler.showPastePopup(frame, track, isSource);
			return;
		}
		// The beat position is derived from the frame, and overwrite is passed as 1 or 0.
		PasteCommand command = new PasteCommand(timeLineWrapper, (int) frame, track, AudioEngineApi.secondsToBeats(AudioEngineApi.framesToSeconds(frame)), overwrite ? 1 : 0, false);
		command.swigReleaseOwnership();
		command.Execute(false);
		RethinkTrackList();
	}

	public void DoUndo() {
		// Undo is skipped whenever AudioPlayer.canStartPlayback returns false; redo follows the
		// same rule.
		if (!AudioPlayer.canStartPlayback())
			return;
		CommandHistory.getInstance().undo();
		RethinkTrackList();
	}

	public void DoRedo() {
		if (!AudioPlayer.canStartPlayback())
			return;
		CommandHistory.getInstance().redo();
		RethinkTrackList();
	}

	/**
	 * Static helpers reach the activity through the display's weak reference.
	 */
	static void togglePlayback(TimeLineDisplay display) {
		display.activityRef.get().getStatusBarView().onPlayPressed();
	}

	static void syncWithCloud(TimeLineDisplay display) {
		display.activityRef.get().requestGoogleAccount();
	}

	//----------------------------------------------------------------------------------------
	// Menus
	//----------------------------------------------------------------------------------------

	private void showMenu(String title, ArrayList<String> items, android.content.DialogInterface.OnClickListener listener) {
		// The dialog is built in the view's context.
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
		if (title != null)
			builder.setTitle(title);
		builder.setItems(items.toArray(new CharSequence[items.size()]), listener);
		AlertDialog dialog = builder.create();
		// The window animation must be set before show for it to take effect.
		dialog.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);
		dialog.show();
	}

	// The load/save menu. LoadSaveButtonListener tells the entries by their text; entry 0 opens the project browser.
	public void showLoadSaveMenu() {
		AE5MobileActivity activity = activityRef.get();
		ArrayList<String> items = new ArrayList<String>();
		// The entries appear in this order, with optionsFirstItem as entry 0.
		int[] ids = { StringIds.optionsFirstItem, StringIds.NEW_PROJECT_NAME, StringIds.TEMPLATES, StringIds.SAVE_PROJECT, StringIds.SAVE_PROJECT_AS,
				StringIds.RENAME_PROJECT, StringIds.CLEAR_PROJECT, StringIds.SAVE_PRESET, StringIds.ADD_TRACKS, StringIds.BUFFER_SIZE, StringIds.IMPORT_FROM_MEDIA,
				StringIds.OPEN_SAMPLE_BROWSER, StringIds.BROWSE_LOOPS, StringIds.START_WAVEFORM, StringIds.MASTERING, StringIds.EXPORT_STEMS,
				StringIds.PROMPT_PROJECT_NAME, StringIds.CLOUD_SYNC };
		for (int id : ids)
			items.add(activity.getString(id));
		showMenu(null, items, new LoadSaveButtonListener(this, items));
	}

	// The cloud sync options: the Google account
	public void showCloudSyncOptions() {
		ArrayList<String> items = new ArrayList<String>();
		items.add(activityRef.get().getString(StringIds.GOOGLE_ACCOUNT));
		showMenu(null, items, new CloudSyncOptionsListener(this, items));
	}

	public void ShowAddTrackPopupMenu() {
		AE5MobileActivity activity = activityRef.get();
		ArrayList<String> items = new ArrayList<String>();
		items.add(activity.getString(StringIds.audioTrack));
		items.add(activity.getString(StringIds.midiTrack));
		items.add(activity.getString(StringIds.instrumentTrack));
		items.add(activity.getString(StringIds.drumTrack));
		showMenu(null, items, new AddTrackMenuListener(this, items));
	}

	// The menu of an audio clip
	private void showSamplePopupMenu(int track, long pos, SamplePiece sp) {
		AE5MobileActivity activity = activityRef.get();
		ArrayList<String> items = new ArrayList<String>();
		// The paste entry is prepended only when the clipboard holds tracks, shifting every later
		// position by one.
		if (AudioEngineApi.getCurrentProject().getClipboardTracks().size() > 0)
			items.add(activity.getString(StringIds.paste));
		int[] ids = { StringIds.offlineEffects, android.R.string.cut, StringIds.deleteRange, android.R.string.copy, StringIds.renameClip, StringIds.removePiece,
				StringIds.sampleAction, StringIds.sampleLoop, StringIds.moveAfterPrevious, StringIds.moveBeforeNext, StringIds.handleSample, StringIds.loopSample,
				StringIds.setLoopPoints, StringIds.trackMenu };
		for (int id : ids)
			items.add(activity.getString(id));
		String[] labels = items.toArray(new String[items.size()]);
		// The menu carries the clip's name as its title.
		showMenu(sp.getName(), items, new SamplePopupMenuListener(this, items, labels, pos, track, sp));
	}

	// The menu of a MIDI region
	private void showRegionPopupMenu(int track, long pos, MidiRegion region) {
		AE5MobileActivity activity = activityRef.get();
		ArrayList<String> items = new ArrayList<String>();
		if (AudioEngineApi.getCurrentProject().getClipboardTracks().size() > 0)
			items.add(activity.getString(StringIds.PASTE));
		int[] ids = { StringIds.EDIT_MIDI, android.R.string.cut, StringIds.DELETE_SELECTION, android.R.string.copy, StringIds.DELETE_REGION, StringIds.MIDI_LOOP,
				StringIds.LOOP_SELECTION, StringIds.EDIT_PITCH, StringIds.TRANSPOSE, StringIds.QUANTIZE, StringIds.TRACK_MENU };
		for (int id : ids)
			items.add(activity.getString(id));
		CharSequence[] labels = items.toArray(new CharSequence[items.size()]);
		showMenu(null, items, new MidiRegionPopupMenuListener(this, labels, items, pos, track, region));
	}

	// The menu of the empty area of an audio track
	private void showAddSamplePopupMenu(int track, long pos) {
		ArrayList<String> items = new ArrayList<String>();
		items.add(activityRef.get().getString(StringIds.addSampleMenuItem));
		CharSequence[] labels = items.toArray(new CharSequence[items.size()]);
		// The track is selected before the menu opens, without a redraw.
		selectedTrack = track;
		showMenu(null, items, new SamplePopupClickListener(this, labels, items, track));
	}

	/**
	 * The track menu; withPaste adds the paste entry when the clipboard holds something.
	 */
	public void ShowTrackPopupMenu(int track, boolean withPaste, long pos) {
		AE5MobileActivity activity = activityRef.get();
		Track t = AudioEngineApi.getTracks().get(track);
		MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(t, false);
		SFTrack sfTrack = AudioEngineApi.castToSfTrack(t);
		ArrayList<String> items = new ArrayList<String>();
		// Paste appears only when asked for and the clipboard holds tracks.
		if (withPaste && AudioEngineApi.getCurrentProject().getClipboardTracks().size() > 0)
			items.add(activity.getString(StringIds.paste));
		int[] ids = { StringIds.renameTrack, StringIds.duplicateTrack, StringIds.deleteTrack, StringIds.trackNumber, StringIds.trackColour, StringIds.selectTrackEnd,
				StringIds.trackOptions };
		for (int id : ids)
			items.add(activity.getString(id));
		if (t.getType() == TrackType.AUDIO)
			items.add(activity.getString(StringIds.splitTrack));
		// A frozen track offers the unfreeze action in place of freezing.
		items.add(activity.getString(t.isFrozen() == 1 ? StringIds.trackAction : StringIds.freezeTrack));
		if (midiTrack != null) {
			items.add(activity.getString(StringIds.midiPitch));
			items.add(activity.getString(StringIds.mergeMidiRegions));
			items.add(activity.getString(StringIds.splitMidiChannels));
		}
		// Both MIDI and drum pattern tracks can switch to an instrument.
		if (t.getType() == TrackType.MIDI || t.getType() == TrackType.SF_DRUM_PATTERN)
			items.add(activity.getString(StringIds.switchToInstrument));
		if (t.getType() == TrackType.SF_DRUM_PATTERN)
			items.add(activity.getString(StringIds.splitDrumTrack));
		CharSequence[] labels = items.toArray(new CharSequence[items.size()]);
		showMenu(t.getBus().getName(), items, new TrackPopupMenuListener(this, items, labels, pos, track, midiTrack, sfTrack));
	}

	public void ShowOfflineEffectsPopupMenu(int track, SamplePiece sp) {
		AE5MobileActivity activity = activityRef.get();
		ArrayList<String> items = new ArrayList<String>();
		int[] ids = { StringIds.fade, StringIds.gain, StringIds.reverse, StringIds.volumeTitle, StringIds.stretchPitchTitle };
		for (int id : ids)
			items.add(activity.getString(id));
		showMenu(activity.getString(StringIds.offlineEffects), items, new OfflineEffectsMenuListener(this, sp));
	}

	// Asks to delete the clip's sample file from disk
	static void sampleAction(TimeLineDisplay display, SamplePiece sp) {
		AE5MobileActivity activity = display.activityRef.get();
		MiscGui.askQuestion(activity, activity.getString(StringIds.deleteFileQuestion), activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel),
				new DeleteSampleCallback(display, sp));
	}

	// Asks to unfreeze a frozen track
	static void trackAction(TimeLineDisplay display, int track) {
		AE5MobileActivity activity = display.activityRef.get();
		MiscGui.askQuestion(activity, activity.getString(StringIds.unfreezeQuestion), activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel),
				new UnfreezeCallback(display, track));
	}

	public void doSplitTrack(int track) {
		// The split runs as a task rather than inline.
		new SplitTrackTask(this, track).execute();
	}

	public void showTrackColorPicker(int track) {
		// The picker starts at the track's current colour.
		new ColorPickerDialog(activityRef.get().gfxView.getContext(), AudioEngineApi.getTracks().get(track).getColor(), new ValueSetterAdapter(this, track)).dialog.show();
	}

	public void AskToRenameClip(SamplePiece sp) {
		// The whole current name is preselected by passing its length.
		MiscGui.askForText(activityRef.get().getString(StringIds.renameClip), sp.getName(), activityRef.get(), sp.getName().length(), new RenameClipCallback(this, sp), null);
	}

	// Moves a clip to a frame position
	public void ChangeOffset(SamplePiece sp, int frame, boolean snap) {
		// The move command is executed directly and, like cut, hands ownership to the native side.
		com.talridex.aenative.MovePieceCommand command = new com.talridex.aenative.MovePieceCommand(timeLineWrapper, sp, frame);
		command.swigReleaseOwnership();
		command.Execute(false);
	}

	//----------------------------------------------------------------------------------------
	// Dialogs
	//----------------------------------------------------------------------------------------

	// A dialog whose content is a vertical list of views, closed by its OK and Cancel buttons
	private AlertDialog makeDialog(String title, LinearLayout content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
		builder.setTitle(title);
		// The content layout is shared with the dialog, so buttons added after create still appear
		// and their listeners can hold the dialog.
		builder.setView(content);
		AlertDialog dialog = builder.create();
		dialog.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);
		return dialog;
	}

	private LinearLayout newLayout() {
		LinearLayout layout = new LinearLayout(activityRef.get());
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = GfxView.DipToPix(10.0f);
		// 10 dp padding on all sides.
		layout.setPadding(pad, pad, pad, pad);
		return layout;
	}

	private TextView addLabel(LinearLayout layout, String text) {
		TextView label = new TextView(activityRef.get());
		label.setText(text);
		layout.addView(label);
		return label;
	}

	private EditText addNumberInput(LinearLayout layout, String hint, String value) {
		EditText input = new EditText(activityRef.get());
		// Accepts decimal numbers.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		input.setHint(hint);
		input.setText(value);
		layout.addView(input);
		return input;
	}

	private SeekBar addSeekBar(LinearLayout layout, int max, int progress) {
		SeekBar bar = new SeekBar(activityRef.get());
		bar.setMax(max);
		bar.setProgress(progress);
		layout.addView(bar);
		return bar;
	}

	private CheckBox addCheckBox(LinearLayout layout, String text, boolean checked) {
		CheckBox box = new CheckBox(activityRef.get());
		box.setText(text);
		box.setChecked(checked);
		layout.addView(box);
		return box;
	}

	// OK and Cancel side by side
	private void addButtons(LinearLayout layout, View.OnClickListener ok, View.OnClickListener cancel) {
		LinearLayout row = new LinearLayout(activityRef.get());
		Button okButton = new Button(activityRef.get());
		okButton.setText(android.R.string.ok);
		// OK and Cancel listeners are supplied by each dialog.
		okButton.setOnClickListener(ok);
		Button cancelButton = new Button(activityRef.get());
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(cancel);
		row.addView(okButton);
		row.addView(cancelButton);
		layout.addView(row);
	}

	public void showSampleFadeDialog(SamplePiece sp) {
		AE5MobileActivity activity = activityRef.get();
		LinearLayout layout = newLayout();
		// The fade dialog starts with the stored length and in/out flags.
		EditText length = addNumberInput(layout, activity.getString(StringIds.fadeLength), Integer.toString(fadeLength));
		CheckBox inBox = addCheckBox(layout, activity.getString(StringIds.fadeIn), fadeIn);
		CheckBox outBox = addCheckBox(layout, activity.getString(StringIds.fadeOut), fadeOut);
		AlertDialog dialog = makeDialog(activity.getString(StringIds.fade), layout);
		addButtons(layout, new FadeDialogListener(this, sp, length, inBox, outBox, dialog), new CancelDialogListener(this, dialog));
		dialog.show();
	}

	public void showSampleGainDialog(SamplePiece sp) {
		AE5MobileActivity activity = activityRef.get();
		LinearLayout layout = newLayout();
		TextView label = addLabel(layout, "");
		// 0.3 dB steps around progress 100
		SeekBar gainBar = addSeekBar(layout, 150, 100 + (int) (gainDb / 0.3f));
		GainLabelListener gainListener = new GainLabelListener(this, gainBar, label);
		gainBar.setOnSeekBarChangeListener(gainListener);
		// Called once by hand with fromUser false so the label shows the start value before any
		// move.
		gainListener.onProgressChanged(gainBar, gainBar.getProgress(), false);
		AlertDialog dialog = makeDialog(activity.getString(StringIds.gain), layout);
		// OK applies through NormalizeClickListener; Cancel only closes.
		addButtons(layout, new NormalizeClickListener(this, sp, gainBar, dialog), new CloseDialogListener(this, dialog));
		dialog.show();
	}

	// The clip volume, set while the slider moves
	public void showSampleVolumeDialog(SamplePiece sp) {
		View dialogView = LayoutInflater.from(activityRef.get()).inflate(LayoutIds.sliderDialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
		builder.setTitle(StringIds.volumeTitle);
		builder.setView(dialogView);
		AlertDialog dialog = builder.create();
		dialog.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);

		TextView valueText = (TextView) dialogView.findViewById(ViewIds.valueText);
		SeekBar slider = (SeekBar) dialogView.findViewById(ViewIds.slider);
		((TextView) dialogView.findViewById(ViewIds.sliderLabel)).setVisibility(View.GONE);
		slider.setMax(100);
		// Volume 0.8 starts the slider at 80.
		slider.setProgress((int) (sp.getClipVolume() * 100));
		// A null Locale formats without localization, so the decimal separator stays a point.
		valueText.setText(String.format((Locale) null, "%.1f dB", AudioEngineApi.linearToDb(sp.getClipVolume())));
		slider.setOnSeekBarChangeListener(new ClipVolumeListener(this, sp, valueText));
		((Button) dialogView.findViewById(ViewIds.okButton)).setOnClickListener(new DialogDismissListener(this, dialog));
		((Button) dialogView.findViewById(ViewIds.cancelButton)).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * Time stretch and pitch shift of a clip. endFrame is the new end chosen by dragging, or
	 * negative when none was chosen yet.
	 */
	public void ShowStretchDialog(SamplePiece sp, long endFrame) {
		AE5MobileActivity activity = activityRef.get();
		LinearLayout layout = newLayout();
		// With a clip at frame 1000, length 2000 and a dragged end at 5000, the factor is 2.0;
		// with no drag it is 1.
		double factor = (endFrame < 0) ? 1.0 : (double) (endFrame - sp.getOffsetFrames()) / sp.getLengthFrames();
		EditText factorInput = addNumberInput(layout, activity.getString(StringIds.stretchFactor), String.format((Locale) null, "%.4f", factor));
		// The stretch slider runs from 0 to 80 and starts at the stored value.
		SeekBar stretchBar = addSeekBar(layout, 80, stretchPercent);
		CheckBox formantBox = addCheckBox(layout, activity.getString(StringIds.keepFormants), keepPitch);
		Button dragButton = new Button(activity);
		dragButton.setText(StringIds.dragNewEnd);
		layout.addView(dragButton);

		TextView semitoneLabel = addLabel(layout, "0");
		// Starts at the middle of 0 to 24, where the label reads 0.
		SeekBar semitoneBar = addSeekBar(layout, 24, 12);
		semitoneBar.setOnSeekBarChangeListener(new SemitoneLabelListener(this, semitoneLabel));
		TextView centsLabel = addLabel(layout, "0");
		// Starts at the middle of 0 to 100, where the label reads 0.
		SeekBar centsBar = addSeekBar(layout, 100, 50);
		centsBar.setOnSeekBarChangeListener(new CentsLabelListener(this, centsLabel));
		Button pitchButton = new Button(activity);
		pitchButton.setText(StringIds.pitchShift);
		layout.addView(pitchButton);

		AlertDialog dialog = makeDialog(activity.getString(StringIds.stretchPitchTitle), layout);
		// Dragging a new end goes through a confirmation listener.
		dragButton.setOnClickListener(new ConfirmReplaceListener(this, sp, dialog));
		pitchButton.setOnClickListener(new PitchShiftClickListener(this, sp, semitoneBar, centsBar, dialog));
		addButtons(layout, new TimeStretchClickListener(this, factorInput, stretchBar, formantBox, sp, dialog), new DismissDialogClickListener(this, dialog));
		dialog.show();
	}

	// The repeat dialog of a clip
	public void showSampleLoopDialog(SamplePiece sp) {
		AE5MobileActivity activity = activityRef.get();
		LinearLayout layout = newLayout();
		// The views come back as gap, count, mode and flag, the order the casts below rely on.
		View[] views = addRepeatViews(layout);
		AlertDialog dialog = makeDialog(activity.getString(StringIds.repeat), layout);
		addButtons(layout, new RepeatDialogOkListener(this, (EditText) views[0], (EditText) views[1], (Spinner) views[2], (CheckBox) views[3], sp, dialog),
				new DismissDialogListener(this, dialog));
		dialog.show();
	}

	// The repeat dialog of a MIDI region
	public void handleMidiLoop(MidiRegion region, int track) {
		AE5MobileActivity activity = activityRef.get();
		LinearLayout layout = newLayout();
		View[] views = addRepeatViews(layout);
		AlertDialog dialog = makeDialog(activity.getString(StringIds.repeat), layout);
		addButtons(layout, new RepeatDialogListener(this, (EditText) views[0], (EditText) views[1], (Spinner) views[2], (CheckBox) views[3], region, track, dialog),
				new DismissDialogListener2(this, dialog));
		dialog.show();
	}

	// Gap after the end, repeat count, mode and the beats flag of the repeat dialogs
	private View[] addRepeatViews(LinearLayout layout) {
		AE5MobileActivity activity = activityRef.get();
		EditText first = addNumberInput(layout, activity.getString(StringIds.repeatGap), Integer.toString(repeatFirstValue));
		EditText second = addNumberInput(layout, activity.getString(StringIds.repeatCount), Integer.toString(repeatSecondValue));
		Spinner modeSpinner = new Spinner(activity);
		// Four choices, so repeatMode must lie in 0 to 3.
		modeSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, new String[] { "1", "2", "3", "4" }));
		// The spinner starts at the stored mode.
		modeSpinner.setSelection(repeatMode);
		layout.addView(modeSpinner);
		CheckBox flagBox = addCheckBox(layout, activity.getString(StringIds.useBeats), repeatFlag);
		return new View[] { first, second, modeSpinner, flagBox };
	}

	/**
	 * Transposes a MIDI region, or every region of the track when region is null.
	 */
	public void showPitchDialog(int track, MidiRegion region) {
		AE5MobileActivity activity = activityRef.get();
		LinearLayout layout = newLayout();
		TextView label = addLabel(layout, "0");
		// Starts at the middle of 0 to 24, where the label reads 0.
		SeekBar bar = addSeekBar(layout, 24, 12);
		bar.setOnSeekBarChangeListener(new TransposeSeekListener(this, label));
		AlertDialog dialog = makeDialog(activity.getString(StringIds.EDIT_PITCH), layout);
		addButtons(layout, new TransposeApplyListener(this, bar, region, track, dialog), new DismissDialogListener3(this, dialog));
		dialog.show();
	}

	// Moves a track to the position typed in
	public void showTrackNumberDialog(int track) {
		AE5MobileActivity activity = activityRef.get();
		LinearLayout layout = newLayout();
		// The track number is shown 1-based, so index 0 appears as 1.
		EditText input = addNumberInput(layout, activity.getString(StringIds.number_prompt), Integer.toString(track + 1));
		AlertDialog dialog = makeDialog(activity.getString(StringIds.trackNumber), layout);
		addButtons(layout, new MoveTrackListener(this, input, track, dialog), new DismissDialogListener(this, dialog));
		dialog.show();
	}

	// Renames the project
	public void showProjectNameDialog() {
		AE5MobileActivity activity = activityRef.get();
		LinearLayout layout = newLayout();
		EditText input = new EditText(activity);
		// The field starts with the current project name.
		input.setText(AudioEngineApi.getCurrentProject().getProjectName());
		layout.addView(input);
		AlertDialog dialog = makeDialog(activity.getString(StringIds.RENAME_PROJECT), layout);
		addButtons(layout, new RenameClickListener(this, input, dialog), new HideDialogListener(this, dialog));
		dialog.show();
	}
}

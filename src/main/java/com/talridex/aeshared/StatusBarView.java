/*
 * Draws the app's status bar and handles its transport buttons. From left to right it shows four
 * transport buttons, a clock panel, an overview strip of every track with a box for the visible
 * range, and optional CPU and IO meters. One shared Paint is changed and then reset by each
 * drawing helper. onDraw redraws only the clock when the clip lies inside the clock bounds, so
 * invalidateClock and invalidateTransportPart give cheap partial redraws. The play, stop and
 * record handlers drive the activity's audio player and keep a playing/recordArmed pair of flags,
 * which also chooses the button bitmaps. The periodicUpdater runnable is posted on the activity's
 * uiHandler.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.GridOption;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MIDIEventType;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackPtrVector;
import com.talridex.aenative.TrackType;

public class StatusBarView extends View {
	/**
	 * Set by every constructor and shared by all instances; PixToDip and DipToPix read it, so
	 * until a view is built it is 0 and DipToPix returns 0.
	 */
	public static float density;

	boolean clockDirty = false;

	private Paint paint = new Paint();
	private Rect clipBounds = new Rect();
	
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	/**
	 * Any mode other than TAPE makes the clock panel show begin, end and length of the selection,
	 * but only while the transport is not playing.
	 */
	private TapeRangeMode clockMode = TapeRangeMode.TAPE;

	/**
	 * Wall-clock seconds of the previous CalcRecPeakLevels call, used as the time base for peak
	 * decay.
	 */
	private double lastPeakTime = 0;
	
	private NinePatchDrawable background = null;
	private NinePatchDrawable transportBackground = null;
	
	/**
	 * Left edge of the first transport button; the constructor replaces the default with
	 * DipToPix(8).
	 */
	int leftMargin = 8;  
	private int topMargin = 6;
	private int timeLeft = 0;
	private int overviewLeft = 0;

	/**
	 * Index of the button drawn pressed: 0 play-from-start, 1 play, 2 stop, 3 record, -1 none.
	 * This matches each button's x offset of (buttonWidth + buttonSpacing) * index.
	 */
	int pressedButton = -1;
	
	long lastTickTime = -1;
	/**
	 * Delay in ms between periodic updates; startPeriodicUpdates lowers it to 50 on API 21 and up,
	 * and it stays there afterwards.
	 */
	long updateInterval = 100;

	long startTime;
	
	// conversions between pixels and DIP
	public static float PixToDip(float pix) {
		// With density 2, 30 pixels gives 15 dip; if density is still 0 the float division gives
		// Infinity or NaN rather than throwing.
		return pix / density;
	}

	public static int DipToPix(float dip) {
		// The cast truncates, so with density 1.5 DipToPix(5) gives 7, not 7.5.
		return (int) (dip * density);
	}

	/**
	 * When true, drawClockArea shows tempLine1 to tempLine3 in place of the clock until
	 * removeTemporaryText is called.
	 */
	private boolean showingTemporary=false;
	private String tempLine1;
	private String tempLine2;
	private String tempLine3;
	
	/**
	 * Works out the fixed layout once: the button size comes from the play-from-start bitmap, and
	 * the clock and overview x positions follow from it. Field initializers such as
	 * periodicUpdater and cpuBarOffset have already run when this body starts.
	 */
	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		
		// This must come before any DipToPix call below, because those calls read this static.
		density = getResources().getDisplayMetrics().density;
		
		background = (NinePatchDrawable) AE5MobileActivity.m_activity
				.getResources().getDrawable(ResIds.status_bar_background);

		transportBackground = (NinePatchDrawable) AE5MobileActivity.m_activity
				.getResources().getDrawable(ResIds.transport_background);
		
		
		// Resources are handed to Session before its play-from-start bitmap is measured, and that
		// bitmap's size sets the whole button grid.
		Session.getInstance().setResources(getResources());
		
		buttonHeight = Session.getInstance().getPlayFromStartButtonBitmap().getHeight();
		buttonWidth = Session.getInstance().getPlayFromStartButtonBitmap().getWidth();;
		buttonSpacing = DipToPix(3+2);
		leftMargin = DipToPix(4 + 4);
		topMargin = DipToPix(6);
		// Clock text size is half the button height minus 9 dip; with a 96 px button and density 2
		// that is (96 - 18) / 2 = 39.
		textSize = (int) ((buttonHeight-StatusBarView.DipToPix(9)) / 2);

		// The clock starts after four buttons, the three gaps between them and a further 6 dip.
		timeLeft = leftMargin + buttonWidth*4 + buttonSpacing*3 + DipToPix(6);
		// getClockSize measures text with textSize, so textSize has to be set first; the overview
		// then starts 6 dip to the right of the clock.
		overviewLeft = timeLeft + getClockSize().x + DipToPix(6);

		pressedButton = -1;

		startTime = System.currentTimeMillis();
		
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // Space for the CPU and IO meters is kept only when the preference is on at construction;
        // otherwise cpuBarOffset stays 0.
        if(prefs.getBoolean("ShowCPUUsage", false))            
        		cpuBarOffset = DipToPix(8+10);

        // The listener is kept in a field because the preferences hold it by reference.
        prefsListener = new CpuUsagePrefListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);        		
		
        // Touches are passed to StatusBarTouchListener, which gets this view.
        setOnTouchListener(new StatusBarTouchListener(this));
	}

	SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

	public void startPeriodicUpdates() {
		// Any pending post is removed first, so calling this twice does not queue the updater
		// twice.
		AE5MobileActivity.m_activity.uiHandler.removeCallbacks(periodicUpdater);
		
		// 50 ms update interval on Android 5.0 and up
		if (android.os.Build.VERSION.SDK_INT >= 21)
			updateInterval = 50;
		
		AE5MobileActivity.m_activity.uiHandler.postDelayed(periodicUpdater, updateInterval);
		invalidateClock();
	}

	public void stopPeriodicUpdates() {
		AE5MobileActivity.m_activity.uiHandler.removeCallbacks(periodicUpdater);

		// Display modes 0, 4 and 7 each own a playback indicator; only the one for the current
		// mode gets indicatorPixelX set to -1.
		if (AE5MobileActivity.m_activity.gfxView.getDisplayMode() == 0) {
			AE5MobileActivity.m_activity.getTimeLineDisplay().indicatorPixelX = -1;
		} else if (AE5MobileActivity.m_activity.gfxView.getDisplayMode() == 4) {
			AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().indicatorPixelX = -1;
		} else if (AE5MobileActivity.m_activity.gfxView.getDisplayMode() == 7) {
			AE5MobileActivity.m_activity.gfxView.getDrumPatternDisplay().indicatorPixelX = -1;
		}

		invalidateClock();
	}

	/**
	 * Built with this view; start and stop both post it on, or remove it from, the activity's
	 * uiHandler.
	 */
	Runnable periodicUpdater = new StatusBarUpdater(this);
	
	/**
	 * Set by a play press while only recording; the next play press then resumes and clears it.
	 * While it is true the play button shows its alternate bitmap and record is greyed.
	 */
	private boolean playing = false;
	/**
	 * Holds whether the transport was recording, apart from the internal counter, when play was
	 * pressed during recording; the next play press then resumes recording instead of playback.
	 */
	private boolean recordArmed = false;
	/**
	 * When false, record presses are refused and the record button is drawn grey and never
	 * pressed.
	 */
	private boolean recordEnabled = true;
	
	/**
	 * Returns false only when recording is disabled; otherwise it returns true, also when an
	 * exception was shown.
	 */
	public boolean onRecordPressed() {
		try {
			if (!recordEnabled)
				return false;

			// Recording is started only when the transport is stopped or only its internal counter
			// runs; a press during real playback changes nothing but the button state.
			if (AudioEngineApi.getCurrentProject().getTransport().isPlaying()
					&& !AudioEngineApi.getCurrentProject().getTransport().isInternalCounterRunning()) {
				// already running: transport is left as it is
			} else {
				AE5MobileActivity.m_activity.m_audioPlayer.startRecording(false);
				playing = false;
				recordArmed = false;
			}

			// The press highlight is cleared and the button area redrawn in both branches.
			pressedButton = -1;
			
			invalidateTransportPart();
		} catch (Exception e) {
			MiscGui.ShowException("in stop click", e, true);
		}

		return true;
	}

	/**
	 * Updates each track's record peak and peak-hold value per channel. Levels build up only while
	 * the transport is monitoring and the track's bus is armed; otherwise the peak follows the raw
	 * level and the hold is zeroed. An empty track list returns at once and lastPeakTime stays
	 * unchanged.
	 */
	public void CalcRecPeakLevels()
	{
		if (AudioEngineApi.getTracks().size() == 0)
			return;

		// Seconds are used as doubles so the decay can be scaled by the fraction of a second since
		// the previous call.
		double timeNow = (double) System.currentTimeMillis() / 1000.0;

		TrackPtrVector tracks = AudioEngineApi.getTracks();
		for (int i = 0; i < tracks.size(); i++) {
			Track track = AudioEngineApi.getTracks().get(i);
			if (track == null)
				return;

			AudioTrack at = AudioEngineApi.castToAudioTrack(track);
			MidiTrack mt = AudioEngineApi.castToMidiTrack(track);

			// Audio tracks use their own channel count and MIDI tracks always use 2; any other
			// track gets 0 channels and is skipped.
			int channels = 0;
			if (at != null)
				channels = at.getChannels();
			else if (mt != null)
				channels = 2;

			for (int ch = 0; ch < channels; ch++) {
				if (AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly()
						&& track.getBus().isArmed()) {

					float curVal = track.getRecLevel()[ch];
					// A level at or above the current peak becomes the new peak, and the hold is
					// set from it.
					if (curVal >= track.getRecPeakValues()[ch]) {
						track.setRecPeakValue(ch, curVal);
						track.setRecPeakHoldValue(ch, 1.6666666f * curVal);
					} else {
						// Otherwise the peak falls linearly: a peak of 0.8 with 0.1 s elapsed and
						// a reduction factor of 2 becomes 0.8 - 0.2 = 0.6. On the first call
						// lastPeakTime is 0, so a falling peak drops straight to the clamp below.
						double val = track.getRecPeakValues()[ch]
								- (((double) (timeNow - lastPeakTime))
										* (double) track.getRecReductionFactor()[ch]);
						track.setRecPeakValue(ch, (float) val);
						// Keeps the decayed peak from going below 0.
						if (track.getRecPeakValues()[ch] < 0) {
							track.setRecPeakValue(ch, 0.0f);
						}
					}

					// The hold only rises here, after the peak has been set.
					if (curVal > track.getRecPeakHoldValues()[ch]) {
						track.setRecPeakHoldValue(ch, curVal);
					}

					// The level is cleared only after both the peak and the hold have used it.
					track.clearRecLevel(ch);
				} else {
					track.setRecPeakValue(ch, track.getRecLevel()[ch]);
					track.setRecPeakHoldValue(ch, 0);
				}
			}
		}

		// Stored after all tracks are done, so every track's decay uses the same elapsed time.
		lastPeakTime = timeNow;
	}

	
	int buttonWidth;
	private int buttonHeight;
	int buttonSpacing;

	@Override
	protected void onSizeChanged(int w, int h, int arg2, int arg3) {
		// Both fields come from getWidth and getHeight; getOverviewSize and the CPU meter rely on
		// viewWidth.
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		
		// The background is stretched to the whole view once per size change; onDraw draws it
		// without setting bounds again.
		Rect newBoundsRect = new Rect(0, 0, viewWidth-1, viewHeight-1);
		background.setBounds(newBoundsRect);
		super.onSizeChanged(w, h, arg2, arg3);
	}

	private int textSize;

	@Override
	public void onDraw(Canvas canvas) {
		try {
			// Draws nothing until the activity exists and the native library has loaded, because
			// every later step calls into the engine.
			if (AE5MobileActivity.m_activity == null || !AE5MobileActivity.m_activity.nativeLoaded)
				return;

			canvas.getClipBounds(clipBounds);

			// When the dirty area lies entirely inside the clock, as after invalidateClock, only
			// the clock panel is drawn, and the background and the other parts are left as they
			// are.
			if (getClockBounds().contains(clipBounds)) {
				drawClockArea(canvas);
				return;
			}

			// draw background
			background.draw(canvas);

			// Buttons are drawn only when the clip touches the transport area.
			if (Rect.intersects(clipBounds, getTransportBounds())) {
				// draw buttons, pressed or not
				if (pressedButton == 0) {
					canvas.drawBitmap(
							Session.getInstance().getPlayFromStartButtonPressedBitmap(),
							leftMargin, topMargin, paint);
				} else {
					canvas.drawBitmap(
							Session.getInstance().getPlayFromStartButtonBitmap(),
							leftMargin, topMargin, paint);
				}

				// During recording-only both the pressed and unpressed play button use alternate
				// bitmaps; when not recording-only and playing is true, the unpressed play button
				// shows bitmap 54.
				if (pressedButton == 1) {
					if (AudioPlayer.isRecordingOnly())
						canvas.drawBitmap(
								Session.getInstance().getBitmap54(),
								leftMargin + (buttonWidth + buttonSpacing) * 1,
								topMargin, paint);
					else
						canvas.drawBitmap(
								Session.getInstance().getPlayButtonPressedBitmap(),
								leftMargin + (buttonWidth + buttonSpacing) * 1,
								topMargin, paint);
				} else {
					if (AudioPlayer.isRecordingOnly())
						canvas.drawBitmap(
								Session.getInstance().getBitmap49(),
								leftMargin + (buttonWidth + buttonSpacing) * 1,
								topMargin, paint);
					else if (playing)
						canvas.drawBitmap(
								Session.getInstance().getBitmap54(),
								leftMargin + (buttonWidth + buttonSpacing) * 1,
								topMargin, paint);
					else
						canvas.drawBitmap(
								Session.getInstance().getPlayButtonBitmap(),
								leftMargin + (buttonWidth + buttonSpacing) * 1,
								topMargin, paint);
				}

				if (pressedButton == 2) {
					canvas.drawBitmap(Session.getInstance().getStopButtonPressedBitmap(),
							leftMargin + (buttonWidth + buttonSpacing) * 2,
							topMargin, paint);
				} else {
					canvas.drawBitmap(Session.getInstance().getStopButtonBitmap(),
							leftMargin + (buttonWidth + buttonSpacing) * 2,
							topMargin, paint);
				}

				// A disabled record button is never drawn pressed; it falls through to the tinted
				// branch.
				if (pressedButton == 3 && recordEnabled) {
					canvas.drawBitmap(Session.getInstance().getRecordButtonPressedBitmap(),
							leftMargin + (buttonWidth + buttonSpacing) * 3,
							topMargin, paint);
				} else {
					// Grey tint is applied while only recording, when playing is true, or when
					// recording is disabled.
					if (AudioPlayer.isRecordingOnly())
						paint.setColorFilter(new PorterDuffColorFilter(
								Color.GRAY, PorterDuff.Mode.MULTIPLY)); // grey
					else if (playing)
						paint.setColorFilter(new PorterDuffColorFilter(
								Color.GRAY, PorterDuff.Mode.MULTIPLY)); // grey
					else if (!recordEnabled)
						paint.setColorFilter(new PorterDuffColorFilter(
								Color.GRAY, PorterDuff.Mode.MULTIPLY)); // grey

					canvas.drawBitmap(Session.getInstance().getRecordButtonBitmap(),
							leftMargin + (buttonWidth + buttonSpacing) * 3,
							topMargin, paint);
					// The filter is removed right away because the same Paint draws all later
					// parts.
					paint.setColorFilter(null);
				}
			}

			drawClockArea(canvas);

			drawOverview(canvas);

			// The preference is read on every draw, but the meters appear only if cpuBarOffset
			// also leaves room for them.
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			if (prefs.getBoolean("ShowCPUUsage", false)) {
				// The meters sit at the right edge, cpuBarOffset wide: a 4 dip CPU bar and a 4 dip
				// IO bar 8 dip to its right.
				final Point topLeft = new Point(viewWidth - cpuBarOffset,
						topMargin);
				final int topLeftC = topLeft.x + DipToPix(8);
				// Meter height is the button height minus 10 dip.
				final float cpuHeight = buttonHeight
						- StatusBarView.DipToPix(10);
				paint.setColor(MiscGui.penColors[1]);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(topLeft.x, topLeft.y, topLeft.x
						+ StatusBarView.DipToPix(4), topLeft.y + cpuHeight,
						paint);
				canvas.drawRect(topLeftC, topLeft.y,
						topLeftC + StatusBarView.DipToPix(4), topLeft.y
								+ cpuHeight, paint);

				// CPU usage
				double cpuUsage = GlobalSession.getInstance().getCPUUsage();
				// Above 0.96 the fill uses the alert pen colour.
				if (cpuUsage > 0.96)
					paint.setColor(MiscGui.penColors[19]);
				else
					paint.setColor(MiscGui.penColors[7]);

				// Usage is clamped to 0..1 and fills from the bottom; at 0.5 with a 40 px meter
				// the fill starts 20 px above the bottom, and 1.3 fills it completely.
				float cpuHeightFilled = (float) Math.max(0.0,
						Math.min(cpuUsage, 1.0));
				canvas.drawRect(topLeft.x, topLeft.y + cpuHeight - cpuHeightFilled * cpuHeight,
						topLeft.x + StatusBarView.DipToPix(4), topLeft.y
								+ cpuHeight, paint);

				// IO usage
				double ioUsage = GlobalSession.getInstance().getIOUsage();
				if (ioUsage > 0.96)
					paint.setColor(MiscGui.penColors[19]);
				else
					paint.setColor(MiscGui.penColors[7]);

				float ioHeightFilled = (float) Math.max(0.0, Math.min(ioUsage,
						1.0));
				canvas.drawRect(topLeftC, topLeft.y + cpuHeight - ioHeightFilled * cpuHeight,
						topLeftC + StatusBarView.DipToPix(4), topLeft.y
								+ cpuHeight, paint);

				// draw CPU and IO labels
				Typeface boldT = GfxView.boldTypeface;
				// The typeface is saved so it can be put back after the labels.
				Typeface thisT = this.paint.getTypeface();
				paint.setTypeface(boldT);
				paint.setAntiAlias(true);
				paint.setTextScaleX(0.9f);
				paint.setTextSize(StatusBarView.DipToPix(6));

				// draw text
				paint.setColor(MiscGui.penColors[2]);
				canvas.drawText("C", topLeft.x + StatusBarView.DipToPix(1) - 1,
						topLeft.y + cpuHeight + StatusBarView.DipToPix(8),
						paint);
				canvas.drawText("I", topLeftC + StatusBarView.DipToPix(1),
						topLeft.y + cpuHeight + StatusBarView.DipToPix(8),
						paint);

				// return to initial values
				paint.setAntiAlias(false);
				// Style goes back to STROKE, which the drawing helpers treat as the resting state.
				paint.setStyle(Paint.Style.STROKE);
				paint.setTypeface(thisT);
			}			
		} catch (Exception e) {
			Log.e("eXtream", "Exception in onDraw StatusBarView: " + e);
		}
	}

	/**
	 * The temporary message wins over everything; selection times show only in a non-TAPE mode
	 * while stopped; otherwise the running clock shows.
	 */
	private void drawClockArea(Canvas canvas) {
		// draw clock or message
		if (showingTemporary)
			drawTemporaryText(canvas);
		else if (clockMode != TapeRangeMode.TAPE && !AudioEngineApi.getCurrentProject().getTransport().isPlaying()) 
			drawSelectionTimes(canvas);
		else 
			drawClockDisplay(canvas);
	}

	/**
	 * Draws the three temporary lines over the clock background in bold, at a third of (button
	 * height - 9 dip).
	 */
	private void drawTemporaryText(Canvas canvas) {

		transportBackground.setBounds(timeLeft, topMargin, timeLeft
				+ getClockSize().x, topMargin + buttonHeight);
		transportBackground.draw(canvas);

		final Point pos = getClockPosition();
		pos.y += GfxView.DipToPix(4);
		// With a 96 px button and density 2 this gives (96 - 18) / 3 = 26.
		final int fontSize = (int) ((buttonHeight-StatusBarView.DipToPix(9)) / 3);
		// draw the three text lines

		Typeface boldT = GfxView.boldTypeface;
		Typeface thisT = this.paint.getTypeface();
		paint.setTypeface(boldT);
		paint.setAntiAlias(true);
		paint.setTextScaleX(0.9f);
		paint.setTextSize(fontSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MiscGui.penColors[7]);
		
		int timesLeft = GfxView.DipToPix(5) + timeLeft;

		// Each line is placed one font size lower, less 1 dip, so the three lines fit the panel
		// height.
		int lineHeightTight = StatusBarView.DipToPix(1);
		canvas.drawText(tempLine1, timesLeft,
				pos.y + (fontSize - lineHeightTight) * 1, paint);
		canvas.drawText(tempLine2, timesLeft,
				pos.y + (fontSize - lineHeightTight) * 2, paint);
		canvas.drawText(tempLine3, timesLeft,
				pos.y + (fontSize - lineHeightTight) * 3, paint);

		// return to initial values
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTypeface(thisT);
	}

	/**
	 * Only the clock area is invalidated, so onDraw takes its clock-only path.
	 */
	public void setTemporaryText(String t1, String t2, String t3) {
		showingTemporary = true;
		tempLine1 = t1;
		tempLine2 = t2;
		tempLine3 = t3;
		invalidateClock();
	}

	/**
	 * The whole view is invalidated, so every part of the bar is drawn again.
	 */
	public void removeTemporaryText() {
		showingTemporary = false;
		invalidate();
	}

	/**
	 * Each call measures the clock through getClockSize, which also changes the shared Paint's
	 * text size.
	 */
	final Rect getClockBounds() {
		return new Rect(getClockPosition().x, getClockPosition().y,
				getClockPosition().x + getClockSize().x, getClockPosition().y
						+ getClockSize().y);
	}

	/**
	 * onDraw sees a clip inside these bounds and draws only the clock panel.
	 */
	public void invalidateClock() {
		invalidate(getClockBounds());
	}

	/**
	 * Does not invalidate; the new mode shows on the next redraw of the clock.
	 */
	public void setClockMode(TapeRangeMode mode) {
		clockMode = mode;
	}

	final Point getOverviewPosition() {
		return new Point(overviewLeft, topMargin);
	}

	/**
	 * The overview fills the space between the clock and the CPU meters, with one button spacing
	 * left at the right edge.
	 */
	final Point getOverviewSize() {
		return new Point(viewWidth - buttonSpacing - overviewLeft - cpuBarOffset,
				buttonHeight);
	}

	private Point getClockPosition() {
		return new Point(timeLeft, topMargin);
	}

	/**
	 * Width is that of "000/00/000" in monospace at textSize and 0.9 scale; height is fixed at 48
	 * dip. Typeface and scale are reset afterwards, but the text size stays at textSize.
	 */
	private Point getClockSize() {
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextScaleX(0.9f);
		int width = (int) paint.measureText("000/00/000");
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextScaleX(1f);

		return new Point(width, DipToPix(48));
	}

	/**
	 * Covers four buttons plus four spacings, so the area runs one spacing past the record button.
	 */
	private Rect getTransportBounds() {
		return new Rect(leftMargin, topMargin, leftMargin + (buttonWidth + buttonSpacing) * 4, topMargin + buttonHeight);
	}

	public void invalidateTransportPart() {
		invalidate(getTransportBounds());
	}

	public void clearButtons() {
		pressedButton = -1;
		invalidateTransportPart();
	}

	/**
	 * Runs as a field initializer before the constructor body, and DipToPix(0) is 0 whatever the
	 * density; the constructor sets it to 18 dip when the CPU preference is on.
	 */
	int cpuBarOffset = DipToPix(0);

	private void drawClockDisplay(Canvas canvas) {
		// While the internal counter runs the clock shows 0 instead of the engine position.
		final double seconds = 
			AudioEngineApi.getCurrentProject().getTransport().isInternalCounterRunning() ? 0.0 : 
				AudioEngineApi.getSeconds();
		transportBackground.setBounds(timeLeft, topMargin, timeLeft
				+ getClockSize().x, topMargin + buttonHeight);
		transportBackground.draw(canvas);

		final Point pos = getClockPosition();
		
		// Text switches to the alert colour while the transport records.
		int clockTextColor = MiscGui.penColors[7];
		if(AudioEngineApi.getCurrentProject().getTransport().isRecording())
			clockTextColor = MiscGui.penColors[19]; // recording
			
		
		// draw clock
		MiscGui.drawTimeText(
				canvas,
				paint,
				seconds,
				pos.x + buttonSpacing,
				pos.y + DipToPix(5) + (textSize - DipToPix(2)),
				TimeDisplayType.TIME_TYPE,
				textSize,
				clockTextColor,
				getClockSize().x - DipToPix(10),
				false
				);
		
		// The second line shows the same position as bars, 2 dip lower relative to the text size
		// and 3 dip narrower than the time line.
		MiscGui.drawTimeText(
				canvas,
				paint,
				seconds,
				pos.x + buttonSpacing,
				pos.y + DipToPix(5) + textSize*2 - DipToPix(4),
				TimeDisplayType.BARS_TYPE,
				textSize,
				clockTextColor,
				getClockSize().x - DipToPix(13),
				false
				);
	}

	/**
	 * Shows begin (B), end (E) and length (L) of the timeline selection. A negative begin or end
	 * is shown as "-", and the length only when end > begin and begin >= 0.
	 */
	private void drawSelectionTimes(Canvas canvas) {
		transportBackground.setBounds(timeLeft, topMargin, timeLeft
				+ getClockSize().x, topMargin + buttonHeight);
		transportBackground.draw(canvas);

		Point pos = getClockPosition();
		pos.y += GfxView.DipToPix(6);

		int textColor = MiscGui.penColors[7];
		// Line height is a third of (button height - 9 dip), the same as for the temporary text.
		final int lineHeight = (int) ((buttonHeight-StatusBarView.DipToPix(9)) / 3);

		double range1 = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
		double range2 = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();
		
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setAntiAlias(true);
		paint.setTextScaleX(0.9f);
		paint.setTextSize(lineHeight);
		paint.setStyle(Paint.Style.FILL);
    	// The "B: " width is where each value starts; the full sample string is used to centre the
    	// block in the clock panel.
    	int beginOffset = (int) paint.measureText("B: ");
    	float fontWidth = paint.measureText("B: 00:00:000");
    	paint.setAntiAlias(false);

		TimeDisplayType tdType = TimeDisplayType.TIME_TYPE;
		// Centres the text block: a 200 px panel and a 160 px sample string give left = timeLeft +
		// 20.
		int left = (int) (timeLeft + (getClockSize().x-fontWidth)/2);
		
		// Values are shown in bars when the grid is displayed or snapping, and otherwise as time.
		if (AudioEngineApi.getCurrentProject().getGridOption() == GridOption.DISPLAY_GRID
				|| AudioEngineApi.getCurrentProject().getGridOption() == GridOption.SNAP_TO_GRID)
			tdType = TimeDisplayType.BARS_TYPE;
		
		paint.setColor(textColor);
		
		int lineHeightTight = DipToPix(2);
		
		// Typeface, anti-aliasing and fill are set again before each label because the shared
		// Paint first goes through drawTimeText.
		if (range1 >= 0) {
			MiscGui.drawTimeText(canvas, paint, range1, left+beginOffset, pos.y + (lineHeight - lineHeightTight)
				* 1, tdType, lineHeight, textColor, getClockSize().x - DipToPix(10), false);
	    	paint.setTypeface(Typeface.MONOSPACE);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			
	    	canvas.drawText("B: ", left, pos.y + (lineHeight - lineHeightTight)
					* 1, paint);
	    	paint.setAntiAlias(false);
		} else {
	    	paint.setTypeface(Typeface.MONOSPACE);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			
	    	canvas.drawText("-", left, pos.y + (lineHeight - lineHeightTight)
					* 1, paint);
	    	paint.setAntiAlias(false);
		}
		if (range2 >= 0) {
			MiscGui.drawTimeText(canvas, paint, range2, left+beginOffset, pos.y + (lineHeight - lineHeightTight)
					* 2, tdType, lineHeight, textColor, getClockSize().x - DipToPix(10), false);
	    	paint.setTypeface(Typeface.MONOSPACE);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			
			canvas.drawText("E: ", left, pos.y
					+ (lineHeight - lineHeightTight) * 2, paint);
			paint.setAntiAlias(false);
		} else {
	    	paint.setTypeface(Typeface.MONOSPACE);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			
			canvas.drawText("-", left, pos.y
					+ (lineHeight - lineHeightTight) * 2, paint);
			paint.setAntiAlias(false);
		}
		
		// For example begin 2.0 s and end 5.5 s show a length of 3.5 s; if end <= begin or begin <
		// 0, only "-" is drawn.
		if (range2 > range1 && range1 >= 0) {
			MiscGui.drawTimeText(canvas, paint, range2 - range1, left+beginOffset, pos.y + (lineHeight - lineHeightTight)
					* 3, tdType, lineHeight, textColor, getClockSize().x - DipToPix(10), true);
			
	    	paint.setTypeface(Typeface.MONOSPACE);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			
			canvas.drawText("L: ", left, pos.y
					+ (lineHeight - lineHeightTight) * 3, paint);
			paint.setAntiAlias(false);
		} else {
	    	paint.setTypeface(Typeface.MONOSPACE);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			
	    	canvas.drawText("-", left, pos.y + (lineHeight - lineHeightTight)
					* 3, paint);
			paint.setAntiAlias(false);
		}
		
		paint.setTypeface(Typeface.DEFAULT);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Scales every item to the longest track's duration over the strip width; with a 120 s
	 * duration and a 400 px strip, one second is 3.33 px.
	 */
	private void drawOverview(Canvas canvas) {
		Point position = new Point(getOverviewPosition());
		Point size = new Point(getOverviewSize());

		// draw background
		transportBackground.setBounds(overviewLeft, topMargin, overviewLeft
				+ size.x, topMargin + buttonHeight);
		transportBackground.draw(canvas);

		// get the duration of the longest track
		double trackDuration = AudioEngineApi.getLargestTrackDuration();
		// Without tracks or with a zero duration only the background is drawn, which also avoids
		// dividing by the duration.
		if (AudioEngineApi.getTracks().size() > 0 && trackDuration > 0) {
			Point inPos = new Point(position.x + DipToPix(4), position.y
					+ DipToPix(2));
			Point inSize = new Point(size.x - DipToPix(5), size.y
					- DipToPix(6));

			// Rows divide the height by at least 3: a 40 px area with 2 tracks gives rows of 13.3
			// px, and 50 tracks would give 0.8 px, raised to 1.
			double trackHeight = (double) inSize.y / (double) Math.max(3, AudioEngineApi.getTracks().size());
			trackHeight = Math.max(1.0, trackHeight);

			// While the piano roll shows, only its region is drawn, using the full height, and the
			// visible-range box is not drawn.
			if (AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed() &&
					AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay() != null) {
				// Here the whole inner height serves as the pitch axis.
				double trackDisplayWidth = (double) inSize.y;

				// MIDI editing mode

				final MidiRegion region = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().midiPart;
				if (region != null) {
					float left = (float) (inPos.x + (AudioEngineApi.framesToSeconds(region
									.getStartTimeFrames()) / trackDuration)
									* (double) inSize.x);
					float top = inPos.y;

					paint.setColor(MiscGui.penColors[2]);
					paint.setStyle(Paint.Style.FILL);
					float right = (float) (left + (AudioEngineApi
							.framesToSeconds(region.getLengthFrames()) / trackDuration)
							* (double) inSize.x);
					float bottom = (float) (top + trackDisplayWidth);

					canvas.drawRect(left, top, right, bottom, paint);

					paint.setColor(MiscGui.penColors[1]);
					paint.setStyle(Paint.Style.STROKE);

					right = (float) (left + (AudioEngineApi.framesToSeconds(region
							.getLengthFrames()) / trackDuration)
							* (double) inSize.x);
					canvas.drawRect(left, top, right, bottom, paint);

					// Notes are drawn as lines in the outline colour left by the region's outline.
					final MIDIEventPtrVector vec = region.getAllEvents();
					final float left2 = inPos.x;
					final double startSeconds = AudioEngineApi.framesToSeconds(region
							.getStartTimeFrames());
					final double endSeconds = AudioEngineApi.framesToSeconds(region
							.getEndTimeFrames());

					for (int e = 0; e < vec.size(); ++e) {
						final MIDIEvent evt = vec.get(e);
						final double evtT = evt.getSeconds();
						if (evt.getType() == MIDIEventType.NOTE) {
							// Only notes that start inside the region's start and end are drawn.
							if (evtT >= startSeconds && evtT <= endSeconds) {
								final double evtEnd = evt.getEndSeconds();

								// draw the note as a line
								final float lft = (float) (left2 + (evtT / trackDuration) * (double) inSize.x);
								final float rgt = (float) (left2 + (evtEnd / trackDuration) * (double) inSize.x);
								// Pitch 127 maps to the top and 0 to the bottom; data1 64 in a 40
								// px area lands 63 / 127 * 40 ≈ 19.8 px down.
								final float top2 = (float) (top + (127 - evt.getData1())
										/ 127.0 * (double) trackDisplayWidth);
								canvas.drawLine(lft, top2, rgt, top2,
										paint);
							}
						}
					}
				}
			} else {
				// not in MIDI edit mode

				double curTop = 0;
				// Each track takes one row in list order; curTop advances for every track,
				// including skipped MIDI tracks, so rows stay aligned to track index.
				for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
					if (AudioEngineApi.getTracks().get(i).getType() == TrackType.AUDIO) {
						// audio track
						AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i), true);
						SamplePiece sp = at.getFirstSample();

						// Sample pieces form a linked list walked with getNext until null.
						while (sp != null) {
							float left = (float) (inPos.x + (AudioEngineApi
									.framesToSeconds(sp.getStartTimeFrames()) / trackDuration)
									* (double) inSize.x);
							float top = (float) (inPos.y + curTop);

							paint.setColor(MiscGui.penColors[2]);
							paint.setStyle(Paint.Style.FILL);
							float right = (float) (left + (AudioEngineApi
									.framesToSeconds(sp.getLengthFrames()) / trackDuration)
									* (double) inSize.x);
							float bottom = (float) (top + trackHeight);

							canvas.drawRect(left, top, right, bottom, paint);

							paint.setColor(MiscGui.penColors[1]);
							paint.setStyle(Paint.Style.STROKE);

							right = (float) (left + (AudioEngineApi
									.framesToSeconds(sp.getLengthFrames()) / trackDuration)
									* (double) inSize.x);
							canvas.drawRect(left, top, right, bottom, paint);

							sp = sp.getNext();
						}
					} else if (AudioEngineApi.getTracks().get(i).getEndTime() > 0) {
						// MIDI track
						MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i), true);
						int nrRegions = mt.getNrOfMidiRegions();

						for (int r = 0; r < nrRegions; r++) {
							MidiRegion region = mt.getMidiRegion(r);
							if (region != null) {
								float left = (float) (inPos.x + (AudioEngineApi
										.framesToSeconds(region.getStartTimeFrames()) / trackDuration)
										* (double) inSize.x);
								float top = (float) (inPos.y + curTop);

								paint.setColor(MiscGui.penColors[2]);
								paint.setStyle(Paint.Style.FILL);
								float right = (float) (left + (AudioEngineApi
										.framesToSeconds(region.getLengthFrames()) / trackDuration)
										* (double) inSize.x);
								float bottom = (float) (top + trackHeight);

								canvas.drawRect(left, top, right, bottom, paint);

								paint.setColor(MiscGui.penColors[1]);
								paint.setStyle(Paint.Style.STROKE);

								right = (float) (left + (AudioEngineApi
										.framesToSeconds(region.getLengthFrames()) / trackDuration)
										* (double) inSize.x);
								canvas.drawRect(left, top, right, bottom, paint);
							}
						}
					}

					curTop += trackHeight;
				}

				// draw visible rectangle
				if (AE5MobileActivity.m_activity != null
						&& AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
					// The visible range comes from the timeline, but the drum pattern or piano
					// roll range is used instead when that view is showing.
					if (trackDuration > 0.01) {
						double beginSeconds = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(0);
						double endSeconds = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(
								AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX());

						if (AE5MobileActivity.m_activity.gfxView.isDrumPatternBeingDisplayed() && AE5MobileActivity.m_activity.gfxView.getDrumPatternDisplay() != null) {
							DrumPatternDisplay drumPatternDisplay = AE5MobileActivity.m_activity.gfxView.getDrumPatternDisplay();
							beginSeconds = drumPatternDisplay.pixelToTime(0);
							endSeconds = drumPatternDisplay.pixelToTime(drumPatternDisplay.getVisiblePartX());
						} else if (AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed()
								&& AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay() != null) {
							PianoRollView midiEditDisplay = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
							beginSeconds = midiEditDisplay.pixelToTime(0);
							endSeconds = midiEditDisplay.pixelToTime(midiEditDisplay.getVisiblePartX());
						}

						// Only the end is clamped to the duration, so the box never runs past the
						// strip's right side.
						if (endSeconds > trackDuration)
							endSeconds = trackDuration;

						// Pixel offsets relative to the inner area: 30 s to 60 s of a 120 s
						// duration over 400 px gives x 100 to 200.
						int startX = (int) ((beginSeconds / trackDuration) * (double) inSize.x);
						int endX = (int) ((endSeconds / trackDuration) * (double) inSize.x);

						paint.setColor(android.graphics.Color.rgb(235, 178, 84));
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(inPos.x + startX, inPos.y, inPos.x + endX, inPos.y + inSize.y, paint);
					}
				}
			}
		}
	}

	/**
	 * The area is cpuBarOffset wide at the right edge; when the meters are off it is empty.
	 */
	public void invalidateCPUUsage() {
		invalidate(new Rect(viewWidth - cpuBarOffset, topMargin, viewWidth, topMargin + buttonHeight));
	}

	/**
	 * Maps a touch x in the overview to a time and scrolls the views there. The fraction is the x
	 * offset over the overview width, clamped to 0..1 and multiplied by the longest track
	 * duration.
	 */
	final void scrollOverviewTo(int pixelX) {
		// With overviewLeft 300 and width 400, x 500 gives 0.5 of the duration; x 250 is raised to
		// 300, giving 0.
		if (pixelX < getOverviewPosition().x)
			pixelX = getOverviewPosition().x;
			double percentPos = (pixelX - getOverviewPosition().x) / (double) getOverviewSize().x;
			percentPos = Math.min(1.0, percentPos);
			double secondsPos = percentPos * AudioEngineApi.getLargestTrackDuration();
			
			// While only recording, the timeline and the piano roll or drum view are scrolled with
			// scrollIntoView; otherwise DisplayCommon.scrollToTime is used for the timeline and
			// for any viewer that implements IDisplay.
			if(AudioPlayer.isRecordingOnly()) {
				AE5MobileActivity.m_activity.getTimeLineDisplay().scrollIntoView(secondsPos);
				try {
					ViewerComponent vc = AE5MobileActivity.m_activity.gfxView.getViewer();
					if (vc instanceof PianoRollView) {
						((PianoRollView) vc).scrollIntoView(secondsPos);
					} else if (vc instanceof DrumPatternDisplay) {
						DrumPatternDisplay tmp = (DrumPatternDisplay) vc;
						if (tmp != null)
							tmp.scrollIntoView(secondsPos);
					}
				}
				catch(Exception e)
				{
					Log.e("eXtream", "Exception in HandleOverviewClicked1! " + e);
				}					
			} else
			{
				DisplayCommon.scrollToTime(secondsPos, true, true, AE5MobileActivity.m_activity.getTimeLineDisplay());
				try {
					ViewerComponent vc = AE5MobileActivity.m_activity.gfxView.getViewer();
					if (vc instanceof IDisplay) {
						IDisplay d = (IDisplay) vc;
						DisplayCommon.scrollToTime(secondsPos, true, true, d);
					}
				}
				catch(Exception e)
				{
					Log.e("eXtream", "Exception in HandleOverviewClicked! " + e);
				}		
			}
	}

	/**
	 * Builds the tempo and metronome dialog, fills it from the engine, and passes the widgets to
	 * listeners; TempoSettingsOkListener gets every editable widget and the dialog.
	 */
	final void showSettingsDialog() {
		// get the layout inflater
		LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);

		// inflate the layout
		View view = inflater.inflate(LayoutIds.tempo_settings_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.tempo_settings_title));
		builder.setView(view);
		final AlertDialog dialog = builder.create();

		final EditText tempoEdit = (EditText) view.findViewById(ViewIds.tempo_edit);
		final EditText signatureHigh = (EditText) view.findViewById(ViewIds.signature_high_edit);
		final EditText signatureLow = (EditText) view.findViewById(ViewIds.signature_low_edit);
		final TextView dbValue = (TextView) view.findViewById(ViewIds.db_value_text);
		final SeekBar dbSeekBar = (SeekBar) view.findViewById(ViewIds.db_seek_bar);
		final CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.metronome_check_box);
		final CheckBox accentuate = (CheckBox) view.findViewById(ViewIds.accentuate_check_box);
		final CheckBox bpmSync = (CheckBox) view.findViewById(ViewIds.bpm_sync_check_box);
		final Button tapTempoButton = (Button) view.findViewById(ViewIds.tap_tempo_button);
		final Button tempoFromBarsButton = (Button) view.findViewById(ViewIds.tempo_from_bars_button);
		final CheckBox countInCheckBox = (CheckBox) view.findViewById(ViewIds.count_in_check_box);
		final CheckBox loopCheckBox = (CheckBox) view.findViewById(ViewIds.loop_check_box);

		final Spinner timeSigSpinner = (Spinner) view.findViewById(ViewIds.time_signature_spinner);
		// A themed adapter is set only on API 23 and up; on older versions the spinner keeps what
		// the layout gives it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					AE5MobileActivity.m_activity, ArrayIds.time_signatures, android.R.layout.simple_spinner_dropdown_item);
			adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
			timeSigSpinner.setAdapter(adapter);
		}

		tempoEdit.setText(Double.toString(AudioEngineApi.getCurrentProject().getTempo()));
		signatureHigh.setText(Integer.toString(AudioEngineApi.getSignatureHigh()));
		signatureLow.setText(Integer.toString(AudioEngineApi.getSignatureLow()));

		tempoEdit.setFocusableInTouchMode(true);

		// The seek bar spans -40..6 dB over progress 0..1000, the inverse of progressToDb.
		final int min = -40;
		final int max = 6;
		int dbCurrent = (int) AudioEngineApi.getMetronomeVolume();
		dbValue.setText(Integer.toString(dbCurrent) + " dB");

		checkBox.setChecked(AudioEngineApi.getMetronomeMode() == 1);
		accentuate.setChecked(AudioEngineApi.getMetronomeLeftChannelOnly());
		bpmSync.setChecked(Misc.isAccentuateFirstTickEnabled());

		// Integer math: -10 dB gives (30 * 1000) / 46 = 652.
		dbSeekBar.setProgress(((dbCurrent - min) * 1000) / (max - min));

		Button okButton = (Button) view.findViewById(ViewIds.ok_button);
		Button cancelButton = (Button) view.findViewById(ViewIds.cancel_button);

		// disable some settings when playing
		if (!AudioPlayer.canStartPlayback()) {
			// The three metronome checkboxes are locked whenever the audio player says playback
			// cannot start.
			checkBox.setEnabled(false);
			accentuate.setEnabled(false);
			bpmSync.setEnabled(false);
		}

		countInCheckBox.setChecked(AudioEngineApi.getCurrentProject().getCountInState());
		loopCheckBox.setChecked(AudioEngineApi.getCurrentProject().getCountInMuteState());
		timeSigSpinner.setSelection(AudioEngineApi.getCurrentProject().getCountInTimeOption());

		okButton.setOnClickListener(new TempoSettingsOkListener(this, tempoEdit, signatureHigh, signatureLow,
				dbSeekBar, bpmSync, checkBox, accentuate, countInCheckBox, loopCheckBox, timeSigSpinner, dialog));
		cancelButton.setOnClickListener(new DismissDialogListener6(this, dialog));

		dbSeekBar.setOnSeekBarChangeListener(new DbSeekBarListener(this, dbSeekBar, dbValue));

		tapTempoButton.setOnClickListener(new TapTempoListener(this, tempoEdit));

		tempoFromBarsButton.setOnClickListener(new TempoFromBarsListener(this, signatureHigh, signatureLow, tempoEdit));

		// The keyboard stays hidden when the dialog opens, even though tempoEdit can take focus.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		dialog.show();
	}

	/**
	 * Invalidates the whole view so the record button's tint and pressed state update.
	 */
	public void setRecordButtonEnabled(boolean b) {
		recordEnabled = b;
		invalidate();
	}

	/**
	 * While only recording, a press notes whether a real recording is running, stops with
	 * stopAndReset(true) and sets playing. Otherwise it starts recording if playing and
	 * recordArmed are both set, or playback, passing playing as the argument. For example, a press
	 * during recording and then a second press gives startRecording(true).
	 */
	public void onPlayPressed() {
		try {
			if (AudioPlayer.isRecordingOnly()) {
				if (AudioEngineApi.getCurrentProject().getTransport().isRecording() && !AudioEngineApi.getCurrentProject().getTransport().isInternalCounterRunning()) {
					recordArmed = true;
				} else {
					recordArmed = false;
				}

				AE5MobileActivity.m_activity.m_audioPlayer.stopAndReset(true);
				playing = true;

			} else {
				// paused or stopped
				if (playing && recordArmed) {
					AE5MobileActivity.m_activity.m_audioPlayer.startRecording(playing);
				} else {
					AE5MobileActivity.m_activity.m_audioPlayer.startPlayback(playing);
				}
				// Cleared after either start, so a later press from the stopped state passes
				// false.
				playing = false;
			}

			pressedButton = -1;

			invalidateTransportPart();
		} catch (Exception e) {
			MiscGui.ShowException("in play click", e, true);
		}
	}

	/**
	 * Playback was started from outside the play button; the next play press starts afresh.
	 */
	public void onPlaybackStarted() {
		playing = false;
	}

	public void onStopPressed() {
		try {			
			// All-notes-off is sent only when the transport is neither playing nor recording, that
			// is, on a stop press while idle.
			if (!AudioEngineApi.getCurrentProject().getTransport().isPlaying() && !AudioEngineApi.getCurrentProject().getTransport().isRecording())
			{
				AudioEngineApi.sendAllNotesOff();
			}
			
			// Stopping resets both flags, so the next play press starts fresh.
			AE5MobileActivity.m_activity.m_audioPlayer.stopAndReset(false);
			playing = false;
			recordArmed = false;

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			// The timeline returns to the audio player's savedPosition; the ScrollDisplay
			// preference, on by default, is passed as the scroll flag.
			boolean scrollPlayback = prefs.getBoolean("ScrollDisplay", true);
			DisplayCommon.scrollToTime(AE5MobileActivity.m_activity.m_audioPlayer
					.savedPosition, scrollPlayback, false, AE5MobileActivity.m_activity
					.getTimeLineDisplay());
			pressedButton = -1;

			invalidateTransportPart();
		} catch (Exception e) {
			MiscGui.ShowException("in stop click", e, true);
		}
		// Cleared again after the try, so the press highlight also goes away when an exception was
		// shown.
		pressedButton = -1;
	}

	// converts a seek bar position (0..1000) to a metronome volume in dB (-40..6)
	static double progressToDb(int progress) {
		// Linear map: 0 gives -40 dB, 1000 gives 6 dB, and 652 gives 29.992 - 40 ≈ -10.01 dB.
		return (double) progress / 1000.0 * 46.0 + -40.0;
	}
}

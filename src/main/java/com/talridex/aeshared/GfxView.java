/*
 * Hosts the app's main screens inside one view: timeline, track and group mixers, hardware
 * controls, piano roll, drum pattern, effect editors, virtual keyboard and drum pads. The active
 * screen is held in viewer, and the integer displayMode says which kind it is. A narrow left pane
 * strip is drawn beside some of these screens. The timeline and mixer are built only once, in
 * onSizeChanged, and only after native code has loaded and the device is in landscape. The
 * set*Display methods, nextMode and doDisplayMode swap the viewer, and previousDisplayMode records
 * where to return. onDraw paints a cached strip bitmap and the left pane, then hands the rest to
 * the viewer; pinch helpers turn finger spans into zoom calls on it.
 */
package com.talridex.aeshared;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.File;
import java.lang.ref.WeakReference;

import org.acra.ACRA;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Bus;
import com.talridex.aenative.eXtreamInsert;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PostMIDIRecordCommand;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;

/**
 * This is the main drawing canvas view
 */
public class GfxView extends View {
	/**
	 * 0 while no pinch direction has been chosen, 1 for horizontal and 2 for vertical; startZoom
	 * resets it and updateZoom sets it at most once per pinch.
	 */
	int zoomDirection;
	/**
	 * Measured from the top buttons layout in onSizeChanged; hideTopButtons adds it to viewHeight
	 * and unhideTopButtons gives it back to the layout.
	 */
	private int topButtonsHeight;
	
	/**
	 * Only created when the virtual keyboard's wheel bitmaps are not loaded yet.
	 */
	ProgressDialog loadingDialog;
	
	/**
	 * Finger spans when the pinch started; updateZoom compares current spans against these to pick
	 * a direction.
	 */
	float pinchStartX;
	float pinchStartY;
	/**
	 * Spans from the previous move event; they are the divisors for the step-by-step zoom factor.
	 */
	float pinchLastX;
	float pinchLastY;
	
	public int cursorX;
	public int cursorY;
	
	/**
	 * Height handed to each new viewer: fullViewHeight normally, or fullViewHeight plus
	 * topButtonsHeight while the top buttons are hidden.
	 */
	int viewHeight;
	/**
	 * View height at the first landscape build; unhideTopButtons restores viewHeight to it.
	 */
	private int fullViewHeight;
	/**
	 * Width of the left strip; each edit viewer gets the view width minus this value.
	 */
	int leftPaneWidth;
	
	/**
	 * Static, so every caller of PixToDip and DipToPix uses the value from the most recently built
	 * view; it stays 1.0 until one has been built.
	 */
	public static float density = 1.0f;
	
	/**
	 * Static dots per inch for MmToPix and PixToMm; it is 160 until the constructor reads the real
	 * value.
	 */
	public static int densityDpi = 160;
	
	Paint paint = new Paint();
	Rect clipBounds = new Rect();
	/**
	 * Static typefaces that are loaded from assets again each time a view is built.
	 */
	public static Typeface boldTypeface;
	public static Typeface condensedBoldTypeface;

	boolean dirty = false;

	int touchDownX = 0;
	int touchDownY = 0;

	int touchPointerId = 0;
	int activePointer = MotionEvent.INVALID_POINTER_ID;
	int activeTouchIndex = -1;

	/**
	 * Off-screen bitmap as wide as the left strip and as tall as the view; backgrounds are painted
	 * into it through bitmapCanvas, and onDraw copies it at 0,0. onDraw draws nothing while it is
	 * null.
	 */
	private Canvas bitmapCanvas = null;
	private Bitmap bitmap = null;
	private Paint bitmapPaint = null;
	
	/**
	 * Left pane object, replaced by updateTimeLineLeftPaneMode and refreshMixerChannel; resetIndex
	 * is called on the old one before it is dropped.
	 */
	TimeLineGadget leftPane = null;
	public TimeLineDisplay timeLineDisplay = null;
	public MixerPanel mixerDisplay = null;
	public HardwareControlPanel hwControlScreen = null;
	
	boolean zooming = false;
	/**
	 * Minimum finger span in pixels for a pinch to start zooming or to affect one axis.
	 */
	private final float zoomThreshold = 30;

	boolean touchHandled = false;
	boolean multiTouch = false;
	boolean touching = false;
	boolean viewerTouched = false;
	boolean leftPaneTouched = false;
	int scrollOffset = 0;
	
	/**
	 * Hold time in milliseconds; the constructor overwrites this initial value with the stored
	 * preference, whose default is 750.
	 */
	long popUpMenuTime = 700;
	boolean popupAllowed = false;
	
	// mode 0: timeline, 1: track mixer, 2: mixer groups, 3: hardware controls, 4: MIDI edit,
	// 5: fx, 6: virtual keyboard, 7: drum pattern, 8: drum pads
	int previousDisplayMode = 0;
	/**
	 * Pager index restored by applyDisplayState; setFxDisplay sets it from its argument, and the
	 * keyboard and drum pad screens reset it to 0.
	 */
	private int previousScroll = 0;
	/**
	 * Track or channel index that applyDisplayState passes to the mixer page.
	 */
	private int previousIndex = 0;
	/**
	 * Track index of the last edited region, or -1. doDisplayMode reopens modes 4 and 7 only when
	 * this is set and editedRegion is non-null. Modes 6 and 8 reuse it as their track index.
	 */
	private int editedRegionIndex = -1;
	public MidiRegion editedRegion = null;
	
	public int displayMode = 0;
	
	/**
	 * The active screen; onDraw, the zoom helpers and the top button handling all delegate to it.
	 */
	ViewerComponent viewer = null;
	
	/**
	 * Pixel value computed from the dip preference by setUpPopupMenuRange; 8 applies until that
	 * runs.
	 */
	public int popUpMenuRange = 8;
	
	long lastTouchTime = -1;
	
	boolean firstLaunch = true;
	
	private final String utilPackage = "com.talridex.aeutil";
	
	Handler handler = new Handler();
	Runnable pendingRunnable = new PopupMenuTask(this);
	
	/**
	 * Weak reference, so this view does not keep the activity alive. Most methods dereference
	 * get() without a null check, so they assume the activity is still alive.
	 */
	final WeakReference<AE5MobileActivity> activityRef;
	
	/**
	 * Kept in a field because SharedPreferences only holds change listeners weakly; without this
	 * reference the listener could be garbage collected and stop firing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	
	// C'tor
	public GfxView(final Context context, AttributeSet attrs) {
		super(context, attrs);

        // The cast requires the view to be inflated by AE5MobileActivity; any other context throws
        // ClassCastException here.
        activityRef = new WeakReference<AE5MobileActivity>((AE5MobileActivity)context);
				
		try {
			Session.getInstance().setResources(getResources());
		} catch (OutOfMemoryError e) {
			MiscGui.DoMessageLong(context.getString(StringIds.outOfMemoryMessage));
			throw new RuntimeException();
		}		
		density = getResources().getDisplayMetrics().density;
		
		densityDpi = getResources().getDisplayMetrics().densityDpi;

		MiscGui.FillPenArray();
		
		// All touch input goes through this listener object, which holds a reference to this view.
		setOnTouchListener(new GfxViewTouchListener(this));

		boldTypeface = Typeface.createFromAsset(activityRef.get().getAssets(), "eau_sans_bold.otf");
        
		condensedBoldTypeface = Typeface.createFromAsset(activityRef.get().getAssets(), "RobotoCondensed-Bold.ttf");

		// Load the popup time from preferences
        popUpMenuTime = readPopUpMenuTime(context);
        
        // Register a listener to change these values dynamically
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Lets changes to the popup time preference take effect without rebuilding the view.
        preferenceListener = new PopupTimePrefListener(this, context);
        sharedPref.registerOnSharedPreferenceChangeListener(preferenceListener);		
	}

	/**
	 * Releases the view's drawing state. The current viewer first removes its top buttons and
	 * cleans up, then the paint, bitmap and screens are dropped. With paint or bitmap null, onDraw
	 * returns early.
	 */
	public void setReferencesToNull(AE5MobileActivity activity) {
		if (viewer != null) {
			viewer.removeTopButtons(activity);
			viewer.cleanUp();
		}
		paint = null;
		bitmapCanvas = null;
		
		// recycle frees the bitmap's pixel memory at once rather than waiting for garbage
		// collection.
		if (bitmap != null)
			bitmap.recycle();
		
		bitmap = null;
		bitmapPaint = null;
		
		if (leftPane != null) {
			leftPane.resetIndex();
			leftPane = null;
		}
		
		timeLineDisplay = null;
		mixerDisplay = null;
		hwControlScreen = null;
		viewer = null;
	}
	
	public TimeLineGadget getTimeLineLeftPane() {
		return leftPane;
	}
	
	/**
	 * Horizontal distance between the first two pointers, for example 100 and 340 give 240. With
	 * fewer than two pointers or on an exception it returns 1, which stays below zoomThreshold and
	 * never gives updateZoom a zero divisor.
	 */
	private static float pinchSpanX(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			try {
				return Math.abs(event.getX(0) - event.getX(1));
			} catch (Exception e) {
				return 1;
			}
		}
		return 1;
	}

	/**
	 * Vertical counterpart of pinchSpanX, with the same fallback of 1.
	 */
	static float pinchSpanY(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			try {
				return Math.abs(event.getY(0) - event.getY(1));
			} catch (Exception e) {
				return 1;
			}
		}
		return 1;
	}

	/**
	 * Midpoint of the first two pointers, the only pointer's x, or 1 when there are none.
	 */
	static float pinchCenterX(MotionEvent ev) {
		if (ev.getPointerCount() > 1) {
			try {
				return (ev.getX(1) + ev.getX(0)) / 2;
			} catch (Exception e) {
				return 1.0f;
			}
		} else if (ev.getPointerCount() > 0)
			return ev.getX(0);
		return 1;
	}

	/**
	 * Vertical counterpart of pinchCenterX.
	 */
	static float pinchCenterY(MotionEvent ev) {
		if (ev.getPointerCount() > 1) {
			try {
				return (ev.getY(1) + ev.getY(0)) / 2;
			} catch (Exception e) {
				return 1.0f;
			}
		} else if (ev.getPointerCount() > 0)
			return ev.getY(0);
		return 1;
	}	
	
	public void setUpPopupMenuRange() {
		// The stored range is in dip and is clamped to 1..30 by readPopUpMenuRange; for example 6
		// dip at density 2.0 gives (int)(12 + 0.5) = 12 px.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activityRef.get());
        popUpMenuRange = DipToPix(readPopUpMenuRange(sharedPref));
	}
	
	/**
	 * Clears popupAllowed.
	 */
	public void blockPopup() {
		popupAllowed = false;
	}
	
	/**
	 * Opens the editor for a region. Piano roll is used for MIDI and virtual instrument tracks,
	 * and drum pattern for drum pattern tracks. For any other track type the old viewer loses its
	 * top buttons but stays current. trackIndex must be valid and timeLineDisplay non-null,
	 * because its zoom level sets the piano roll's zoom.
	 */
	public void setMIDIEditDisplay(int trackIndex, MidiRegion region, double startBeat) {
		if (viewer != null)
			viewer.removeTopButtons(activityRef.get());
		
		int editWidth = getWidth() - leftPaneWidth;
		if (AudioEngineApi.getTracks().get(trackIndex).getType() == TrackType.SF_VIRTUAL_INSTRUMENT || 
				AudioEngineApi.getTracks().get(trackIndex).getType() == TrackType.MIDI) {
		
			viewer = new PianoRollView(editWidth, 
					viewHeight, 
					leftPaneWidth, 
					trackIndex,
					startBeat,
					(int)timeLineDisplay.zoomLevel,
					region);
			((PianoRollView) viewer).refreshTrack();
			// Remembering the track and region lets doDisplayMode rebuild this editor later from
			// modes 4 or 7.
			displayMode = 4;
			editedRegionIndex = trackIndex;
			editedRegion = region;
			
			viewer.createTopButtons();
			
			((PianoRollView) viewer).setDrawMode();
			((PianoRollView) viewer).drawButton.setChecked(true);
			
		} else if (AudioEngineApi.getTracks().get(trackIndex).getType() == TrackType.SF_DRUM_PATTERN) {
			viewer = new DrumPatternDisplay(editWidth, 
					viewHeight, 
					leftPaneWidth, 
					trackIndex,
					startBeat,
					region,
					activityRef.get());
			
			((DrumPatternDisplay)viewer).postCTOR();
			
			displayMode = 7;
			editedRegionIndex = trackIndex;
			editedRegion = region;
		}
		
		// Runs for every track type and refreshes the left pane for whatever displayMode now
		// holds.
		this.updateTimeLineLeftPaneMode(trackIndex, AudioEngineApi.getTracks().get(trackIndex).getBus(), false);
		this.invalidate();
	}

	public void setVirtualKeyboardDisplay(int trackIndex, boolean refresh) { 
		// With refresh true, doDisplayMode can rebuild the keyboard while already in mode 6;
		// without it a repeated request is only logged.
		if (displayMode == 6 && !refresh) {
			Log.e("AudioApp", "Was already in virtual keyboard mode!");
			return;
		}
		
		if (viewer != null)
			viewer.removeTopButtons(activityRef.get());
		
		// The return target is recorded only on entry from another mode. Leaving the piano roll
		// turns off new MIDI region creation, and doDisplayMode turns it back on.
		if (displayMode != 6) {
			previousDisplayMode = displayMode;
			previousScroll = 0;
			editedRegionIndex = trackIndex;

			if (previousDisplayMode == 4)
				PostMIDIRecordCommand.setCreateNewMidiRegion(false);
		}
		// The non-cancelable loading dialog appears only while the keyboard's wheel bitmaps are
		// still empty.
		if (VirtualKeyboardPanel.wheelBitmaps.size() == 0) {
			loadingDialog = new ProgressDialog(activityRef.get());
			loadingDialog.setTitle("Loading images...");
			loadingDialog.setMessage("Please wait.");
			loadingDialog.setCancelable(false); 
			loadingDialog.setIndeterminate(true); 
			loadingDialog.show();
		}
		
		// The top buttons are hidden first, so viewHeight already includes their height when the
		// keyboard is built.
		hideTopButtons();
		// This method does not set viewer or displayMode itself; VirtualKeyboardTask does that
		// when it runs.
		new VirtualKeyboardTask(this, trackIndex).execute((Object[]) null);

	}
	
	/**
	 * Synchronous counterpart of setVirtualKeyboardDisplay for the drum pads, with the same
	 * refresh rule and return bookkeeping.
	 */
	public void setDrumPadsDisplay(int trackIndex, boolean refresh) { 
		if (displayMode == 8 && !refresh) {
			Log.e("AudioApp", "Was already in drum pads mode!");
			return;
		}
		
		if (viewer != null)
			viewer.removeTopButtons(activityRef.get());
		
		if (displayMode != 8) {
			previousDisplayMode = displayMode;
			previousScroll = 0;
			editedRegionIndex = trackIndex;

			if (previousDisplayMode == 4)
				PostMIDIRecordCommand.setCreateNewMidiRegion(false);
		}
		
		hideTopButtons();
		
		try {
			int editWidth = getWidth() - leftPaneWidth;
			viewer = new DrumPadPanel(editWidth, 
					viewHeight, 
					leftPaneWidth, 
					trackIndex);
			// displayMode must be 8 before updateTimeLineLeftPaneMode runs, because that method
			// picks DrumPadLeftPane only in mode 8.
			displayMode = 8;

			this.updateTimeLineLeftPaneMode(trackIndex, AudioEngineApi.getTracks().get(trackIndex).getBus(), false);
			this.invalidate();
			
		} catch (OutOfMemoryError e) {
			MiscGui.showTextBlock(activityRef.get(), this.getContext().getString(StringIds.outOfMemoryTitle), this.getContext().getString(StringIds.outOfMemoryText));
		} catch (Exception e) 
		{
			MiscGui.ShowException("in show virtual keyboard", e, true);
		}	
	}
		
	/**
	 * Hides the top buttons and gives their height to this view; unhideTopButtons restores them.
	 */
	public void hideTopButtons() {
		// Gives the top buttons a height of 0 and adds their height to viewHeight, for example 600
		// + 80 = 680, so screens built afterwards fill the freed space.
		RelativeLayout topButtons = (RelativeLayout)activityRef.get().findViewById(ViewIds.topButtonsLayout);
        android.view.ViewGroup.LayoutParams params = topButtons.getLayoutParams();
		params.height = 0;
		
		this.viewHeight = fullViewHeight + topButtonsHeight;
	}
	
	public void unhideTopButtons() {
		RelativeLayout topButtons = (RelativeLayout)activityRef.get().findViewById(ViewIds.topButtonsLayout);
        android.view.ViewGroup.LayoutParams params = topButtons.getLayoutParams();
        
		params.height = topButtonsHeight;	
		
		this.viewHeight = this.fullViewHeight;
	}
	
	/**
	 * Opens the editor for an insert effect. A built-in insert may name its own UI class; without
	 * one a generic FxDisplay is used. The generic display takes its title from the insert's
	 * button name, or from the slot's effect name when that is empty.
	 */
	public void setFxDisplay(int trackIndex, int insertIndex, AudioBus bus, int slotIndex, boolean preFader, int previousScroll) {
		try {
			eXtreamInsert extreamInsert = AudioEngineApi.castToBuiltInInsert(bus.getInsertFx(insertIndex));

			String uiClassName = extreamInsert != null ? extreamInsert.getUiClassName() : null; 
			
			if (viewer != null) {
				viewer.removeTopButtons(activityRef.get());
				viewer.cleanUp();				
			}
			
			// Only the first effect screen records where to return, so moving from one effect to
			// another keeps the original target.
			if (displayMode != 5) {
				previousDisplayMode = displayMode;	
				this.previousScroll = previousScroll;
				previousIndex = trackIndex;
			}
			
			int editWidth = getWidth() - leftPaneWidth;			
			if (uiClassName == null || uiClassName.length() == 0) {
				String displayName = bus.getInsertFxName(slotIndex);
				
				String buttonName = null;
				if (extreamInsert != null)
					buttonName = extreamInsert.getFxButtonName();
				
				if (buttonName != null && buttonName.length() > 0)
					displayName = buttonName;
				
				viewer = new FxDisplay(editWidth, 
						viewHeight, 
						leftPaneWidth, 
						trackIndex, 
						preFader, 
						slotIndex, 
						displayName);
				
				
			} else {
				// A missing class or constructor throws here and is reported by the Exception
				// handler below, after the old viewer has already been cleaned up.
				Class<?> uiClass = Class.forName(uiClassName);				
				// The UI class must declare a constructor taking (width, height, leftPaneWidth,
				// trackIndex, preFader, slotIndex) as primitive ints and a boolean, in that order.
				Class<?>[] paramTypes = { Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE };
				java.lang.reflect.Constructor<?> ctor = uiClass.getDeclaredConstructor(paramTypes);
				
				viewer = (ViewerComponent) ctor.newInstance(editWidth, viewHeight, this.leftPaneWidth, trackIndex, preFader, slotIndex); 
			}           										

			displayMode = 5;

			viewer.createTopButtons();				
			
			this.updateTimeLineLeftPaneMode(trackIndex, bus, preFader);
			// Restores the pager index that was saved on entry.
			applyDisplayState();
		} catch (OutOfMemoryError e) {
			MiscGui.showTextBlock(activityRef.get(), this.getContext().getString(StringIds.outOfMemoryTitle), this.getContext().getString(StringIds.outOfMemoryText));
		} catch (Exception e) 
		{
			MiscGui.ShowException("in setFxDisplay", e, true);
		}
		
	}

	public ViewerComponent getViewer() {
		return viewer;
	}
	
	public boolean isMIDIEditDisplayBeingDisplayed() {
		return (viewer instanceof PianoRollView);
	}

	public boolean isFxDisplayBeingDisplayed() {
		// Any viewer that extends ExtendedViewerComponent counts as an effect display.
		return (viewer instanceof ExtendedViewerComponent);
	}
	
	public boolean isVirtualKeyboardBeingDisplayed() {
		return (viewer instanceof VirtualKeyboardPanel);
	}
	
	public boolean isDrumPatternBeingDisplayed() {
		return (viewer instanceof DrumPatternDisplay);
	}
	
	public boolean isDrumPadsBeingDisplayed() {
		return (viewer instanceof DrumPadPanel);
	}
	
	public void cleanupOldMode() {
		// Tears down the current editor before a mode change. For the piano roll it recalculates
		// the track's note range, then cleans up the editor. If events lie outside the region, it
		// also asks whether to record that in history. For the keyboard and drum pads it stops
		// playback, unarms tracks and restores the top buttons. Drum pattern and effect screens
		// need no teardown here.
		if (activityRef.get() == null) 
			return;
		
		if (isMIDIEditDisplayBeingDisplayed() || isFxDisplayBeingDisplayed() || isVirtualKeyboardBeingDisplayed() || isDrumPatternBeingDisplayed() || isDrumPadsBeingDisplayed()) {							
			if (isMIDIEditDisplayBeingDisplayed()) {						
				PianoRollView editor = ((PianoRollView)viewer);
				
				// Calculate start and end notes
				if (editor != null) {
					if (editor.trackIndex >= 0 && editor.trackIndex < AudioEngineApi.getTracks().size()) {
						MidiTrack t = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(editor.trackIndex));
						if (t != null) {
							t.calculateTopAndBottomNote();
						
				            if (editor.midiPart != null && editor.midiPart.checkEventsOutsideRegion()) {
				                MiscGui.askQuestion(activityRef.get(),
				                        this.getContext().getString(StringIds.eventsOutsideRegionQuestion),
				                        this.getContext().getString(android.R.string.yes),
				                        this.getContext().getString(android.R.string.no),
				                        new HistoryAddCallback(this, editor.midiPart, editor.trackIndex));
				            }
						}
					}
					
					editor.cleanUp();
				}
				
			} else if (isVirtualKeyboardBeingDisplayed() || isDrumPadsBeingDisplayed()) {
				activityRef.get().m_audioPlayer.Stop(false, false);
				activityRef.get().m_audioPlayer.unarmAllTracks();
				
				unhideTopButtons();
			}			
		} 
	}
	
	public void nextMode() {
		if (activityRef.get() == null) 
			return;
		
		// viewer still refers to the old screen after cleanup, so the instanceof checks below
		// still see the mode being left.
		cleanupOldMode();
		
		if (isMIDIEditDisplayBeingDisplayed() || isFxDisplayBeingDisplayed() || isVirtualKeyboardBeingDisplayed() || isDrumPatternBeingDisplayed() || isDrumPadsBeingDisplayed()) {						
			if (isMIDIEditDisplayBeingDisplayed() || isDrumPatternBeingDisplayed()) {
				displayMode = 0;					
			} else if (isVirtualKeyboardBeingDisplayed() || isDrumPadsBeingDisplayed()) {
				// Only a return to the piano roll restores the previous mode, after refitting the
				// region's start and end times; any other origin falls back to the timeline.
				if (previousDisplayMode == 4)
				{
					if (editedRegion != null)
						editedRegion.fitStartAndEndTime();
					
					displayMode = previousDisplayMode;
				} else {
					displayMode = 0;
				}
			} else if (isFxDisplayBeingDisplayed()) {
				// Return to the previous display
				displayMode = previousDisplayMode;
			}
		} else {			
			// The main cycle has 3 steps, or 4 when volume controllers exist and the hardware
			// screen was built. For example, mode 2 goes to 3 with the hardware screen and to 0
			// without it.
			int steps = 3;
			if (AudioEngineApi.getAllVolumeControllers().size() > 0 && hwControlScreen != null)
				steps = 4;				
		
			// Cycle through timeline, track mixer, group mixer and, when available, hardware controls
			displayMode = (displayMode + 1) % steps;
		}
		
		doDisplayMode();
	}
	
	/**
	 * forces the time line mode as the current mode
	 */
	public void forceTimeLineMode() {
		// Does nothing when already in the timeline, so the current timeline viewer is not torn
		// down.
		if (displayMode != 0) {
			cleanupOldMode();			
			displayMode = 0;
			doDisplayMode();
		}
	}
	
	/**
	 * Builds or selects the viewer for the current displayMode and creates its top buttons.
	 */
	public void doDisplayMode() {
		// Undoes the suppression set when the keyboard or drum pads were opened from the piano
		// roll.
		PostMIDIRecordCommand.setCreateNewMidiRegion(true);			
		
		if (viewer != null)
		{
			viewer.removeTopButtons(activityRef.get());
			viewer.cleanUp();
		}
			
		// Modes 4 and 7 are both rebuilt through setMIDIEditDisplay, which picks the editor from
		// the track type. With nothing to edit, displayMode is set to 0 so the timeline branch
		// below takes over.
		if (displayMode == 4 || displayMode == 7)
		{
			if (editedRegionIndex != -1 && editedRegion != null)
				setMIDIEditDisplay(editedRegionIndex, editedRegion, 0.0);
			else
			{
				MiscGui.DoMessage(this.getContext().getString(StringIds.noRegionToEdit));
				displayMode = 0;
			}
		}
		
		if (displayMode == 0) {
			viewer = timeLineDisplay;
			this.refreshMixerChannel(timeLineDisplay.selectedTrack, true);							
			timeLineDisplay.redrawTimeLine(true);
		} else if (displayMode == 1) {
			mixerDisplay.rebuildChannels(MixerMode.TRACK_MODE);
			viewer = mixerDisplay;
		} else if (displayMode == 2) {
			mixerDisplay.rebuildChannels(MixerMode.GROUP_MODE);
			viewer = mixerDisplay;
		} else if (displayMode == 3 && hwControlScreen != null) {
			hwControlScreen.createChannelGUIs();
			viewer = hwControlScreen;
		} else if (displayMode == 6) {
			// refresh is true because displayMode already equals 6 or 8, which would otherwise
			// make these calls return early.
			this.setVirtualKeyboardDisplay(this.editedRegionIndex, true);
		} else if (displayMode == 8) {
			this.setDrumPadsDisplay(this.editedRegionIndex, true);
		}

		viewer.createTopButtons();
			
		if (displayMode == 0)
			timeLineDisplay.DoMode();

		this.invalidate();
	}

	public View getParentLayout() {
		return (View) this.getParent();
	}
	
	public void updateMixer() {
		// Only the two mixer modes have a mixer on screen to refresh.
		if (displayMode == 1 || displayMode == 2)
		{
			mixerDisplay.refresh();
		}
	}
	
	public void updateMIDIEditDisplay() {
		if (displayMode == 4)
		{
			PianoRollView pr = ((PianoRollView)viewer);
			if (pr != null)				
			{
				// MIDI connections are recalculated before the piano roll redraws.
				AudioEngineApi.getCurrentProject().rethinkMidiConnections();
				
				pr.redrawTimeLine(true);
			}
		} else if (displayMode == 7)
		{
			DrumPatternDisplay pr = ((DrumPatternDisplay)viewer);
			if (pr != null)				
			{
				// Refresh zoom
				pr.refreshZoom(false);
				pr.redrawTimeLine(true);
			}			
		}
	}
	
	public int getDisplayMode() {
		return displayMode;
	}

	public void closeMidiEditors() {
		if (this.isMIDIEditDisplayBeingDisplayed() || isDrumPatternBeingDisplayed())
			this.nextMode();		
	}
	
	/**
	 * regionAddress is the native pointer that MidiRegion.getCPtr returns. The matching editor's
	 * region is cleared before nextMode, so cleanupOldMode skips the outside-region check for that
	 * region.
	 */
	public void closeEditorWithRegion(long regionAddress) {
		PianoRollView prv = getMIDIEditDisplay();
		if (prv != null) {
			if (MidiRegion.getCPtr(prv.midiPart) == regionAddress) {
				prv.midiPart = null;
				nextMode();
			}
		}
		
		DrumPatternDisplay dpd = getDrumPatternDisplay();
		if (dpd != null) {
			if (MidiRegion.getCPtr(dpd.region) == regionAddress) {
				dpd.region = null;
				nextMode();
			}			
		}
	}
	
	public PianoRollView getMIDIEditDisplay() {
		// Returns null unless the piano roll is the current mode, so callers must check.
		if (displayMode == 4)
			return ((PianoRollView)viewer);
		
		return null;
	}

	public DrumPatternDisplay getDrumPatternDisplay() {
		if (displayMode == 7)
			return (DrumPatternDisplay)viewer;
		
		return null;
	}

	public TimeLineDisplay getTimeLineDisplay() {
		if (displayMode == 0)
			return ((TimeLineDisplay)viewer);
		
		return null;
	}

	public void returnToPreviousDisplay() {
		// Goes back to the mode saved on entry, then restores the saved pager and mixer page.
		displayMode = previousDisplayMode;
		doDisplayMode();			
		applyDisplayState();
	}

	private void applyDisplayState() {
		// Applies to any left pane that is a MixerChannelGUI.
		if (leftPane instanceof MixerChannelGUI) {
			MixerChannelGUI cg = (MixerChannelGUI)(leftPane);
			if (cg != null) 
				cg.pager.setCurrentIndex(previousScroll);
		}
			
		// The mixer page is restored only when returning to one of the mixer modes.
		if (displayMode == 1 || displayMode == 2) {
			if (mixerDisplay != null) {
				mixerDisplay.setChannelPage(previousIndex, previousScroll);
			}
		}
	}	

	/**
	 * Polls every 200 ms, up to max times, for the timeline to be built; for example max 10 waits
	 * about 2 s. It stops early when the activity is being destroyed and returns false then.
	 * onSizeChanged sets the timeline, so this wait cannot end sooner when called on the UI
	 * thread.
	 */
	public boolean waitForTimeLineDisplayToComeUp(int max) {
		boolean destroying = false;
		int i = 0;
		while (timeLineDisplay == null && i < max)
		{
			try {
				if (activityRef.get() != null) {
					destroying = activityRef.get().destroying;
					if (destroying)
					{					
						Log.v("AudioApp", "Breaking because of destroying");
						break;
					}
				}
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// An interrupt only logs; the loop keeps counting.
				Log.e("AudioApp", "InterruptedException");
			}									
			i++;
		}
		
		return (timeLineDisplay != null && !destroying);
	}
	
	@Override
	protected void onSizeChanged(int newW, int newH, int oldW, int oldH) {
		try {
			// Nothing is built before the native library has loaded.
			if (activityRef.get() == null || !activityRef.get().nativeLoaded) {
				super.onSizeChanged(newW, newH, oldW, oldH);
				return;
			}
			
			// Once the timeline exists, later size changes build nothing new.
			if (timeLineDisplay != null)
			{
				super.onSizeChanged(newW, newH, oldW, oldH);
				return;
			}
			
			leftPaneWidth = TimeLineGadget.getStripWidth();
			int editWidth = getWidth() - leftPaneWidth;
			
			viewHeight = getHeight();
			fullViewHeight = viewHeight;
			// The strip cache is 4 bytes per pixel, for example 200 x 1000 pixels takes 800,000
			// bytes.
			bitmap = Bitmap.createBitmap(TimeLineGadget.getStripWidth(), viewHeight, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
			bitmapPaint = new Paint();

			// In portrait no screens are built. Only the restored project's directory and name are
			// applied, so a later landscape size change still builds the screens.
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			{
				super.onSizeChanged(newW, newH, oldW, oldH);
		         
		        if (AE5MobileActivity.m_activity != null) {
		        	if (firstLaunch && MiscGui.testLandscape())
		        		firstLaunch = false;

					// Restore project
					if (AE5MobileActivity.restoringTempProject && AE5MobileActivity.tempProjectPath != null) {
						File file = new File(AE5MobileActivity.tempProjectPath);
						if (file.exists()) {								
							String projectPath = file.getParent();
							
							GlobalSession.getInstance().setProjectDirectory(projectPath);
					
							if (AE5MobileActivity.originalProjectName != null && AE5MobileActivity.originalProjectName.length() > 0) {
								AudioEngineApi.getCurrentProject().setProjectName(AE5MobileActivity.originalProjectName);
								AE5MobileActivity.m_activity.setTitleBar(AudioEngineApi.getTitleString(false));
							}
						}
					}
					
					AE5MobileActivity.appendLog("Wrong orientation");
		        }
		        return;
			} else {
				activityRef.get().createDisplayHelper();
				
				try {
					// If this throws, timeLineDisplay stays null and the next line that uses it
					// fails into the outer handler; the next size change then tries again.
					timeLineDisplay = new TimeLineDisplay(editWidth, 
							viewHeight, 
							leftPaneWidth, 
							activityRef.get());	
					
					mixerDisplay = new MixerPanel(this.getWidth(), viewHeight);
				} catch (Exception e) {
					AE5MobileActivity.logError("Exception in new TimeLineDisplay");	
					MiscGui.ShowException(" in onSizeChanged", e, false);
				}
				
				RelativeLayout topButtons = (RelativeLayout)activityRef.get().findViewById(ViewIds.topButtonsLayout);
				// Measured here, so hideTopButtons must not run before the first landscape build.
				topButtonsHeight = topButtons.getHeight();
				
				// get pop up range
				setUpPopupMenuRange();

				viewer = timeLineDisplay;

				this.redrawTrackPanels();
				
				this.setupNextButton();
				
				// Initialize remote control
				GlobalSession.getInstance().initRemoteControl(AE5MobileActivity.m_activity.m_audioPlayer, timeLineDisplay.timeLineWrapper);
				
				// The temporary project is reloaded only when its path and ours share the same
				// part before "/Projects". For example "/a/b/Projects/Song/temp" becomes "/a/b",
				// which must equal our trimmed path.
				if (AE5MobileActivity.restoringTempProject && AE5MobileActivity.tempProjectPath != null)
				{					
					// Only use the temporarily saved state if it comes from the same projects folder
					try {
						String ourPath = AE5MobileActivity.getProjectsDirectory(false).getAbsolutePath();
						String restorePath = AE5MobileActivity.tempProjectPath;
						
						int index = restorePath.indexOf("/Projects");
						if (index >= 0)
						{
							String actualPath = restorePath.substring(0, index);
							
							int indexOur = ourPath.indexOf("/Projects");
							if (indexOur >= 0)
							{
								String ourPathAdapted = ourPath.substring(0, indexOur);
								if (actualPath.contentEquals(ourPathAdapted)) // lookup if project directories are still the same
								{
									if (AE5MobileActivity.m_activity != null && (AE5MobileActivity.tempProjectPath != null) && AE5MobileActivity.tempProjectPath.length() > 0)
									{									
										// Load last closed project
										try {
											ACRA.getErrorReporter().putCustomData("onRestoreInstanceStateLoad", "Called " + AE5MobileActivity.tempProjectPath);
											
											new AE5ProjectIO().loadProject(AE5MobileActivity.tempProjectPath, true, false, new AfterLoadCallback(this));
										} catch (Exception e)
										{
											MiscGui.ShowException(" in onRestoreInstanceState", e, true);
										}
									} 
								} else {
									AE5MobileActivity.logError("No load project from restore because of different paths");
								}
							}
						} 
					} catch (Exception e)
					{
						AE5MobileActivity.logError("Exception in paths comparison: " + e.getMessage());
					}
				}
				// Cleared whether or not a load happened, so only the first landscape build can
				// restore.
				AE5MobileActivity.restoringTempProject = false;
					
				AppHolder.host.attach((Context) activityRef.get());
				
				if (timeLineDisplay != null)
				{
					// TopButtonsTask runs 50 ms later on the activity's UI handler.
					activityRef.get().uiHandler.postDelayed(new TopButtonsTask(this), 50);
				}
			}

		} catch (Exception e) {
			AE5MobileActivity.logError("Exception in onSizeChanged! " + e.getMessage());
		}

		super.onSizeChanged(newW, newH, oldW, oldH);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until the strip bitmap, paint and a viewer all exist.
		try {
			if (bitmap == null)
				return;
			
			if (paint == null || canvas == null)
				return;
			
			if (viewer == null)
				return;
			
			canvas.getClipBounds(clipBounds);
	
			// These modes split the view. Whatever lies left of the strip width gets the cached
			// background and the left pane, and the rest goes to the viewer. With a 200 px strip,
			// an invalidated area from 250 to 400 repaints only the viewer.
			if (displayMode == 0 || displayMode == 4 || isFxDisplayBeingDisplayed() || isVirtualKeyboardBeingDisplayed() || isDrumPadsBeingDisplayed()) {
				// refresh timeline
	
				if (clipBounds.left < TimeLineGadget.getStripWidth()) {
					// When left panel and main area are drawn separately
					canvas.drawBitmap(bitmap, 0, 0, paint);
	
					if (leftPane != null)
					{
						try {
							leftPane.draw(canvas, paint, clipBounds);
						} catch (Exception e) {
							MiscGui.ShowException("in m_MixerChannelGUI.OnPaint", e, true);
						}
					}
				}
	
				// Main side
				if (clipBounds.right > TimeLineGadget.getStripWidth() && viewer != null)
					viewer.OnPaint(canvas, paint, clipBounds);
	
			} else if (displayMode == 1 || displayMode == 2) {
				// Mixer mode
				viewer.OnPaint(canvas, paint, clipBounds);		
			} else if (displayMode == 3 && hwControlScreen != null) {
				viewer.OnPaint(canvas, paint, clipBounds);	
			} else if (displayMode == 7) {
				
				viewer.OnPaint(canvas, paint, clipBounds);							
			} 
		} catch (Exception e) {
			MiscGui.ShowException("in onDraw GfxView", e, true);
		} 
	}

	/**
	 * Refreshes the left pane for the selected track. In the timeline, an index past the track
	 * list means a bus when automation lanes are shown. For example, with 5 tracks index 7 is bus
	 * 2. With no track or bus the strip shows only its background.
	 */
	public void refreshMixerChannel(int selectedTrack, boolean force) {

		Track t = null;
		
		if (selectedTrack >= 0 && selectedTrack < AudioEngineApi.getTracks().size())
			t = AudioEngineApi.getTracks().get(selectedTrack);

		if (displayMode == 0) {
			// refresh mixer channel specified
			if (!(viewer instanceof TimeLineDisplay)) {
				AE5MobileActivity.logError("m_viewer was no instance of TimeLineDisplay!");
				return;
			}		

			if (t == null) {		
				if (leftPane != null) {
					leftPane.resetIndex();
					leftPane = null;
				}
							
				if (getTimeLineDisplay().showAutomationLanes) {
					
					if (selectedTrack >= 0 && selectedTrack - AudioEngineApi.getTracks().size() < AudioEngineApi.getCurrentProject().getTrackBusList().size()) {
						this.updateTimeLineLeftPaneMode(selectedTrack - (int)AudioEngineApi.getTracks().size(), 
								AudioEngineApi.getCurrentProject().getTrackBusList().get(selectedTrack - (int)AudioEngineApi.getTracks().size()), 
								true);						
						return;
					} 	
				}
				
				MixerChannelGUI.drawBackground(bitmapCanvas, bitmapPaint , viewHeight, 0);
				return;
			}

			// The pane is rebuilt when missing, forced, without a track, or of another track type;
			// otherwise it only rebinds to the track and invalidates.
			if (leftPane == null || force || leftPane.getTrack() == null || leftPane.getTrack().getType() != t.getType()) {
			
				// An EditLeftPane stays in place, so draw mode keeps its pane.
				if (leftPane instanceof EditLeftPane) {				
					// Don't make a new track GUI when this is the edit display
				} else  {				
					if (leftPane != null) {
						leftPane.resetIndex();
						leftPane = null;
					}

					updateTimeLineLeftPaneMode(selectedTrack, t.getBus(), false);

				} 
			} else {
				// Refresh only
				leftPane.setSource(false, selectedTrack);
				
				activityRef.get().gfxView.invalidate();
			}
		} else if (displayMode == 4) {
			// refresh mixer channel specified
			if (!(viewer instanceof PianoRollView)) {
				AE5MobileActivity.logError("m_viewer was no instance of MIDIEditDisplay!");
				return;
			}
			
			PianoRollView prw = (PianoRollView)viewer;
			
			// In the piano roll the pane always follows the edited track, whatever index was
			// passed.
			updateTimeLineLeftPaneMode(prw.trackIndex, AudioEngineApi.getTracks().get(prw.trackIndex).getBus(), false);
		}
	}
	
	/**
	 * Updates the left pane for the current display mode
	 */
	public void updateTimeLineLeftPaneMode(int trackIndex, Bus bus, boolean preFader) {
		// Picks the left pane for the current mode. Modes 0 and 6 use the edit pane in mode 0 draw
		// mode, or a channel strip chosen by bus kind, or the automation pane. Mode 8 gets drum
		// pads, mode 4 a mixer strip or MIDI edit pane, and mode 5 a channel strip. Other modes
		// keep the old pane. Nothing happens before the timeline exists.
		if (timeLineDisplay != null) {
			if (displayMode == 0 || displayMode == 6) {
				if (displayMode == 0 && !timeLineDisplay.showAutomationLanes && timeLineDisplay.pendingEditMode == EditMode.DRAW_MODE) {					
					leftPane = new EditLeftPane(activityRef.get().gfxView.getParentLayout(), viewHeight, trackIndex, TimeLineGadget.getStripWidth());
				} else if (!timeLineDisplay.showAutomationLanes) {
					if (AudioEngineApi.castToSfBus(bus) != null) {
						leftPane = new MixerChannelStrip(activityRef.get().gfxView.getParentLayout(), 0, viewHeight, MixerMode.TRACK_MODE, false, trackIndex, TimeLineGadget.getStripWidth());
					} else if (AudioEngineApi.castToAudioBus(bus) != null) {							
						// Pre-fader audio buses are shown as group strips, other audio buses as
						// track strips.
						MixerChannelStrip cs = new MixerChannelStrip(activityRef.get().gfxView.getParentLayout(), 0, viewHeight, 
								preFader ? MixerMode.GROUP_MODE : MixerMode.TRACK_MODE, preFader, trackIndex, TimeLineGadget.getStripWidth());						
						leftPane = cs;		
					} else if (AudioEngineApi.castToMidiBus(bus) != null) {
						createLeftPane(trackIndex);
					}
				} else {
					leftPane = new AutomationLeftPane(activityRef.get().gfxView.getParentLayout(), viewHeight, preFader, trackIndex, TimeLineGadget.getStripWidth());
				}
				// The strip background is repainted into the cache because the new pane may not
				// cover all of it.
				TimeLineGadget.drawBackground(bitmapCanvas, bitmapPaint , viewHeight, 0);
				
				activityRef.get().gfxView.invalidate();
			} else if (displayMode == 8) {
				leftPane = new DrumPadLeftPane(activityRef.get().gfxView.getParentLayout(), viewHeight, trackIndex, TimeLineGadget.getStripWidth());				
				TimeLineGadget.drawBackground(bitmapCanvas, bitmapPaint , viewHeight, 0);
				
				activityRef.get().gfxView.invalidate();
			} else if (displayMode == 4) {
				PianoRollView prv = (PianoRollView)viewer;
				if (prv != null) {
					// Only move mode shows a mixer strip beside the piano roll; other edit modes
					// show the MIDI edit pane.
					if (prv.pendingEditMode == EditMode.MOVE_MODE) {
						if (AudioEngineApi.castToMidiBus(bus) != null) {
							createLeftPane(trackIndex);
						} else if (AudioEngineApi.castToSfBus(bus) != null) {
							leftPane = new MixerChannelStrip(activityRef.get().gfxView.getParentLayout(), 0, viewHeight, MixerMode.TRACK_MODE, false, trackIndex, TimeLineGadget.getStripWidth());
						}
					} else {
						leftPane = new MIDIEditLeftPane(activityRef.get().gfxView.getParentLayout(), viewHeight, trackIndex, TimeLineGadget.getStripWidth());
					}
					
					activityRef.get().gfxView.invalidate();
				}
			} else if (displayMode == 5) {
				MixerChannelStrip cs = new MixerChannelStrip(activityRef.get().gfxView.getParentLayout(), 0, viewHeight, 
						preFader ? MixerMode.GROUP_MODE : MixerMode.TRACK_MODE, preFader, trackIndex, TimeLineGadget.getStripWidth());						
				leftPane = cs;	

				TimeLineGadget.drawBackground(bitmapCanvas, bitmapPaint , viewHeight, 0);
				
				activityRef.get().gfxView.invalidate();
			} 	
		} else {
			AE5MobileActivity.appendLog("updateTimeLineLeftPaneMode: tlw == NULL!!!");
		}
	}

	public MIDIEditLeftPane getMIDIEditLeftPane() {
		// These typed getters return null when the pane is a different kind.
		if (leftPane instanceof MIDIEditLeftPane) {
			return (MIDIEditLeftPane)leftPane;
		}
		return null;
	}
	
	public EditLeftPane getEditLeftPane() {
		if (leftPane instanceof EditLeftPane) {
			return (EditLeftPane)leftPane;
		}
		return null;
	}
	
	public DrumPadLeftPane getDrumPadLeftPane() {
		if (leftPane instanceof DrumPadLeftPane) {
			return (DrumPadLeftPane)leftPane;
		}
		return null;
	}
	
	private void createLeftPane(int trackIndex) {
		// Pane used for MIDI buses in both the timeline and the piano roll.
		leftPane = new MixerAudioChannel(activityRef.get().gfxView.getParentLayout(), 0, viewHeight, MixerMode.TRACK_MODE, false, trackIndex, TimeLineGadget.getStripWidth());
	}

	static int readPopUpMenuRange(SharedPreferences sharedPref) {
		String valueString = "PopUpMenuRange";
		// Defaults to 6 and is clamped to 1..30, so 0 becomes 1 and 45 becomes 30.
		int range = sharedPref.getInt(valueString, 6);
        if (range <= 0)
        	range = 1;
        else if (range > 30)
        	range = 30;
        
        return range;
	}
	
	/**
	 * Passes a pop-up menu request at the given position to the left pane
	 */
	public void handlePopUpMenuForChannelGUI(int x, int y) {
		// Does nothing when no left pane exists.
		if (leftPane != null)
			leftPane.onRenameRequest(x, y);
	}
	
	public void setupNextButton() {
		ImageButton next = (ImageButton) activityRef.get().findViewById(ViewIds.nextButton);		
		// Each call installs a new listener that advances the mode.
		next.setOnClickListener(new NextModeClickListener(this));
	}
	
	
	public void createHWControlScreen() {
		// Without volume controllers the hardware screen is never built, and nextMode then cycles
		// through 3 modes only.
		if (AudioEngineApi.getAllVolumeControllers().size() > 0)
			hwControlScreen = new HardwareControlPanel(this.getWidth(), viewHeight);
	}
	
	public void redrawTrackPanels() {
		MixerChannelGUI.drawBackground(bitmapCanvas, bitmapPaint , viewHeight, 0);
	}
	
	/**
	 * Refreshes the selected events of the MIDI edit display
	 * @param regionPointer
	 */
	public void refreshSelectedEventsOfMIDIRangeController(long regionPointer) {
		new MidiTrack(regionPointer);

		// Selects all events only when the piano roll is current and has a selection.
		if (getMIDIEditDisplay() != null && getMIDIEditDisplay().noteSelection != null)
			getMIDIEditDisplay().noteSelection.selectAllEvents();
	}
	
	public long getPreviousRegionPointer() {
		// Returns the edited region's native pointer, or 0 when there is none.
		if (editedRegion != null)
			return MidiRegion.getCPtr(editedRegion);
		
		return 0;
	}

	public boolean isZooming() {
		return zooming;
	}

	/**
	 * Ends a pinch zoom when a finger is lifted
	 */
	void onTouchReleased() {
		zooming = false;
	}

	/**
	 * Requests the activity's screen orientation again
	 */
	public void applyLandscapeLayout() {
		activityRef.get().setRequestedOrientation(activityRef.get().getScreenOrientation());
	}
	
	public void invalidateTimeLineLeftPane() {
		// Assumes a left pane exists.
		this.invalidate(leftPane.bounds());
	}
	
	public void invalidateTimeCodeRect() {
		// Assumes the timeline has been built.
		this.invalidate(timeLineDisplay.getTimeCodeRect());
	}

	public int getPopUpMenuRange() {
		return popUpMenuRange;
	}

	public boolean isMultiSelectionSelected() {
		if (this.getEditLeftPane() != null)
		{
			return this.getEditLeftPane().getMultiSelection().isSelectionActive();
		}
		return false;
	}

	public void toggleMultiSelectionButtonOff() {
		if (this.getEditLeftPane() != null)
		{
			this.getEditLeftPane().getMultiSelection().clearSelection();
			this.getEditLeftPane().invalidate();
		}
		
	}

	public void updateForAutomation() {
		// Only effect displays react to automation changes.
		if (viewer instanceof ExtendedViewerComponent) {
			viewer.updateForAutomation();
		}
	}

	public static float PixToDip(float pix) {
		// Divides by the static density, for example 30 px at 1.5 gives 20 dip.
		return pix / density;
	}

	public static int DipToPix(float dip) {
		// Adding 0.5 before truncation rounds positive values to the nearest pixel, for example 7
		// dip at 1.5 gives 10.5 + 0.5 = 11.
		return (int)(dip * density + 0.5);
	}

	public static int MmToPix(float mm) {
		// There are 25.4 mm per inch, for example 10 mm at 320 dpi gives 3200 / 25.4 = 125.98,
		// truncated to 125.
		return (int)((mm * densityDpi) / 25.4);
	}

	public static float PixToMm(int pix) {
		// The result is truncated to whole millimetres, for example 160 px at 160 dpi gives 25.4,
		// returned as 25.0.
		return (int)((pix * 25.4) / densityDpi);
	}
	
	static int readPopUpMenuTime(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 750 ms and, unlike the range, is not clamped.
        int value = sharedPref.getInt("PopUpMenuTime", 750);
        
        return value;
	}

	/**
	 * Starts a pinch zoom when the fingers are far enough apart
	 */
	void startZoom(MotionEvent event) {
		pinchStartX = pinchSpanX(event);
		pinchStartY = pinchSpanY(event);
		// Either axis is enough, for example spans of 25 and 40 start a zoom because 40 > 30.
		if (pinchStartX > zoomThreshold || pinchStartY > zoomThreshold) {
			zooming = true;
			pinchLastX = pinchStartX;
			pinchLastY = pinchStartY;
			zoomDirection = 0;
			// The viewer receives the pinch midpoint as the zoom anchor.
			viewer.OnActionZoomStart((int) pinchCenterX(event), (int) pinchCenterY(event));
		}
	}

	/**
	 * Continues a pinch zoom; the direction (1: horizontal, 2: vertical) is fixed by the first span that changes enough
	 */
	void updateZoom(MotionEvent event) {
		float spanX = pinchSpanX(event);
		float spanY = pinchSpanY(event);
		// An axis whose span is at or below the threshold keeps a factor of 1.
		float zoomFactorY = 1.0f;
		float zoomFactorX;
		if (spanX > zoomThreshold) {
			// The X test runs first, so if both spans move more than 20 px in one event the zoom
			// becomes horizontal. Once a direction is chosen, the other axis is ignored until the
			// next startZoom.
			if (Math.abs(spanX - pinchStartX) > 20.0 && zoomDirection == 0)
				zoomDirection = 1;
			// The factor is relative to the previous event, not the start, for example 132 / 120 =
			// 1.1.
			zoomFactorX = spanX / pinchLastX;
		} else {
			zoomFactorX = 1.0f;
		}
		if (spanY > zoomThreshold) {
			if (Math.abs(spanY - pinchStartY) > 20.0 && zoomDirection == 0)
				zoomDirection = 2;
			zoomFactorY = spanY / pinchLastY;
		}
		if (zoomDirection == 1)
			viewer.OnActionZoomX(zoomFactorX, (int) pinchCenterX(event));
		else if (zoomDirection == 2)
			viewer.OnActionZoomY(zoomFactorY);
		// The last spans are updated after dispatch, so each event applies only its own change.
		pinchLastX = spanX;
		pinchLastY = spanY;
	}

}

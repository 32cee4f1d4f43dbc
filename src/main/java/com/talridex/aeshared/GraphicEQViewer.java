package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;
import com.talridex.aenative.ParmVector;

/**
 * This class handles the display of a Graphic EQ insert.
 */
public class GraphicEQViewer implements ExtendedViewerComponent {

	private ImageButton removeButton;
	private ImageButton presetsButton;

	// Paint used for all drawing of this viewer
	private Paint paint = new Paint();

	// Various measures
	private int width = 0;
	private int height = 0;
	private int graphWidth = 0;
	private int areaHeight = 0;
	private int left = 0;
	private boolean scrollDrag = false;
	private int scrollOffset = 0;
	private int labelHeight = 31;
	private int activeBand = -1;
	private int borderWidth = 1;
	private int sliderPadding = 16;
	/**
	 * Painting happens only while this is true; the constructor sets it and cleanUp clears it, so
	 * a cleaned-up viewer draws nothing.
	 */
	volatile boolean dirty = false;
	// true while recognizing a sort-of-a-touch down somewhere in the graph...
	private boolean tapPending = false;
	// ...and the maximum pixel distance a tap may move
	private int touchSlop = 4;
	int downX = 0;
	int downY = 0;
	/**
	 * Delay in milliseconds before the periodic refresh task runs.
	 */
	private final long refreshDelay = 100;
	/**
	 * One label table per parameter count (11, 16 or 31), chosen in drawBandLabels; each table's
	 * last entry belongs to the volume parameter.
	 */
	private static String[] bandLabels11 = { "31", "63", "125", "250", "500", "1K",
		"2K", "4K", "8K", "16K", "Vol" };
	private static String[] bandLabels16 = { "25", "40", "63", "100", "160", "250",
		"400", "630", "1K", "1.6K", "2.5K", "4K", "6.3K", "10K", "16K", "Vol" };
	private static String[] bandLabels31 = { "25", "31.5", "40", "50", "63", "80",
		"100", "125", "160", "200", "250", "315", "400", "500", "630", "800", "1K",
		"1.25K", "1.6K", "2K", "2.5K", "3.15K", "4K", "5K", "6.3K", "8K", "10K",
		"12.5K", "16K", "20K", "Vol" };

	int instanceId = -1;
	int trackId = -1;
	boolean isMaster = false;
	/** A {@link Handler} to support refresh periodically */
	Handler handler = new Handler();
	/** A {@link Runnable} for refreshing the view periodically */
	Runnable refreshTask = new GraphicEqMeterUpdater(this);

	/**
	 * Constructor of graphic EQ viewer
	 * 
	 * @param width
	 *          width of bounding box in pixels
	 * @param height
	 *          height of bounding box in pixels
	 * @param left
	 *          pixel position left of width
	 * @param trackId
	 *          main track ID
	 * @param isMaster
	 *          true when trackId indexes the master bus list
	 * @param instanceId
	 *          plugin ID
	 */
	public GraphicEQViewer(int width, int height, int left, int trackId, boolean isMaster,
			int instanceId) {
		this.width = width;
		this.height = height;
		this.left = left;
		this.trackId = trackId;
		this.isMaster = isMaster;
		this.instanceId = instanceId;
		dirty = true;

		// Initialize dimension of view areas
		borderWidth = GfxView.DipToPix(borderWidth);
		bandWidth = GfxView.DipToPix(51);
		sliderPadding = GfxView.DipToPix(sliderPadding);

		// Needs trackId, instanceId and isMaster assigned above, because getTrack() looks the insert
		// up from them. For 11 parameters this is 11 * 51 + 24 = 585 dp.
		int guessGraphWidth = (int) getTrack().getParms().size() * GfxView.DipToPix(51)
				+ GfxView.DipToPix(24);

		// When the whole rack does not fit, the graph takes the full width, fewer bands are
		// visible and the rack can be scrolled.
		if (guessGraphWidth < width)
			graphWidth = guessGraphWidth;
		else
			graphWidth = width;

		int areaUnderSliders = GfxView.DipToPix(50);

		int maxAreaHeight = GfxView.DipToPix(300);

		// The graph is at most 300 dp high. When the view is not taller than that, the graph uses
		// the full height and the strip under the sliders shrinks from 50 to 30 dp.
		if (maxAreaHeight < height)
			areaHeight = maxAreaHeight;
		else {
			Log.v("eXtream", "Smaller, areaUnderSliders is 30");
			areaUnderSliders = GfxView.DipToPix(30);
			areaHeight = height;
		}

		// Note that left is relative to parent view
		savedLeft = this.left;
		// Centres the graph horizontally; savedLeft keeps the value passed in.
		this.left = this.left + (width - graphWidth) / 2;
		// top is relative to this view
		top = (height - areaHeight) / 2;

		labelHeight = GfxView.DipToPix(31);
		sliderTop = top + GfxView.DipToPix(30);
		// This is areaHeight minus the strip under the sliders, the 30 dp above sliderTop, both
		// borders and the label height. With 300 dp, a 50 dp strip and a 1 dp border: 300 - 50 -
		// 30 - 2 - 31 = 187 dp.
		sliderRange = areaHeight - areaUnderSliders - sliderTop + top
				- (2 * borderWidth) - labelHeight;
		sliderBottom = (areaHeight) - areaUnderSliders + top;

		// Initialize the Out/In meters
		int sliderLeft = this.left + GfxView.DipToPix(21);
		// This local shadows the field sliderTop. The meters sit 4 dp below the graph top, and the
		// band slider top stays unchanged.
		int sliderTop = (top + GfxView.DipToPix(4));
		int sliderWidth = ((graphWidth / 2) - GfxView.DipToPix(60));
		int sliderHeight = GfxView.DipToPix(18);

		inSlider = new HorizontalLeds(sliderLeft, sliderTop, sliderWidth, 1,
				sliderHeight);
		outSlider = new HorizontalLeds(this.left + (graphWidth / 2) + GfxView.DipToPix(31),
				top + GfxView.DipToPix(4), (graphWidth / 2) - GfxView.DipToPix(60),
				1, GfxView.DipToPix(18));

		// Initialize the touch slop
		touchSlop = GfxView.DipToPix(GfxView.readPopUpMenuRange(PreferenceManager
				.getDefaultSharedPreferences(AE5MobileActivity.m_activity)));
		
		dirty = true;

		// Start periodic refresh task
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, refreshDelay);

	}

	@Override
	public void cleanUp() {
		// Stops painting and the periodic refresh, and restores the ids to their initial -1.
		dirty = false;
		handler.removeCallbacks(refreshTask);
		trackId = -1;
		instanceId = -1;
	}

	/**
	 * Get the insert plugin.
	 * 
	 * @return the insert plugin or null
	 */
	final Insert getTrack() {
		return Misc.getInsertPlugin(trackId, instanceId, isMaster);
	}

	@Override
	public void createTopButtons() {
		ButtonRow buttonRow = AE5MobileActivity.m_activity.getDisplayHelper();

		presetsButton = new ImageButton(AE5MobileActivity.m_activity);
		presetsButton.setContentDescription("Presets"); // Spoken description
		buttonRow.addImageButton( presetsButton, DrawableIds.presets);
		presetsButton.setOnClickListener(new GraphicEqPresetsClickListener(this));

		removeButton = new ImageButton(AE5MobileActivity.m_activity);
		removeButton.setContentDescription("Remove"); // Spoken description
		buttonRow.addImageButton( removeButton, DrawableIds.remove);
		removeButton.setOnClickListener(new ReturnClickListener(this));

	}

	@Override
	public void removeTopButtons(AE5MobileActivity aActivity) {
		ButtonRow buttonRow = aActivity.getDisplayHelper();
		buttonRow.clearButtons();
		removeButton = null;
	}

	/** The pixel distance defined for each band */
	private int bandWidth;

	/** left position as passed to the constructor */
	int savedLeft;
	/** y position of the top of the graph area */
	int top;
	/** y position of the topmost slider position */
	private int sliderTop;
	/** vertical pixel range of the band sliders */
	private int sliderRange;
	/** y position of the bottom of the band sliders */
	private int sliderBottom;
	/** the In level display. */
	HorizontalLeds inSlider;
	/** the Out level display. */
	HorizontalLeds outSlider;

	/**
	 * Get the number of bands visible in this view.
	 * 
	 * @return the number of visible bands.
	 */
	private int getVisibleBandCount() {
		// The 24 dp margin matches the one added in the constructor, so an unclipped graph shows
		// every parameter. For example, (585 - 24) / 51 = 11 bands.
		return (graphWidth - GfxView.DipToPix(24)) / bandWidth;
	}

	/**
	 * Process pointer down event.
	 * 
	 * @param x
	 *          x position of action
	 * @param y
	 *          y position of action
	 * @param time
	 *          time of action
	 * @param e
	 *          associated event
	 * @return true if action is consumed
	 */
	@Override
	public boolean OnActionDown(int x, int y, long time, MotionEvent e) {
		// Touches left of the graph are not handled here.
		if (x < left) {
			return false;
		}

		if (y >= sliderTop && y <= sliderBottom) {
			if (getTrack() == null) {
				return false;
			}

			// Start dragging the band slider under the touch
			int activeX = x - left;
			// activeBand is a visible position, not a parameter index, and getBand adds
			// scrollOffset. A touch past the last band is clamped to the last visible position,
			// which is the Vol band.
			activeBand = Math.min(activeX / bandWidth, getVisibleBandCount() - 1);

			Parm p = getBand(activeBand);
			if (p != null)
				p.setManualOverride(true);

			// Applying the value on touch down lets a single tap set a band without any drag.
			dragBandTo(y);

			// A touch only counts as a tap while it stays within the touch slop.
			tapPending = true;
			downX = activeX;
			downY = y;

			return true;
		} else if (y > sliderBottom && getTrack() != null) {
			// The strip below the sliders scrolls the rack horizontally. The event is still
			// reported as not consumed.
			scrollDrag = true;

			// Stored relative to the graph, as compared in OnActionMoveDown
			downX = x - left;
		}

		return false;
	}

	/**
	 * Process pointer move event.
	 * 
	 * @param x
	 *          x position of action
	 * @param y
	 *          y position of action
	 * @param time
	 *          time of action
	 * @param e
	 *          associated event
	 * @return true if action is consumed
	 */
	@Override
	public boolean OnActionMoveDown(int x, int y, long time, MotionEvent e) {
		if (getTrack() == null) {
			return false;
		}

		// From here on x is relative to the graph, like downX, while y stays relative to the view.
		x = x - left;

		if (scrollDrag) {
			// Moving more than half a band width left of the anchor scrolls one band further;
			// moving right scrolls back.
			if (x < downX - (bandWidth / 2)) {
				// The largest offset is size - visibleCount. With 31 parameters and 11 visible
				// bands, that is 20.
				if (scrollOffset < getTrack().getParms().size() - 1
						- (getVisibleBandCount() - 1)) {
					scrollOffset++;
					invalidateView();
				}
				// Re-anchoring after each step means every further half band of movement scrolls
				// by one more band.
				downX = x;
			} else if (x > downX + (bandWidth / 2)) {
				if (scrollOffset > 0) {
					scrollOffset--;
					invalidateView();
				}
				downX = x;
			}
		} else if (tapPending) {
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				tapPending = false;
			}
		}

		// Drag the active band slider
		if (activeBand >= 0) {
			dragBandTo(y);
			return true;
		}

		return false;
	}

	/**
	 * Process pointer up event.
	 * 
	 * @param x
	 *          x position of action
	 * @param y
	 *          y position of action
	 * @param time
	 *          time of action
	 * @param e
	 *          associated event
	 * @return true if action is consumed
	 */
	@Override
	public boolean OnActionMoveUp(int x, int y, long time, MotionEvent e) {
		if (activeBand >= 0) {
			// Ends manual override on the band that was being dragged before the drag state is
			// reset.
			Parm p = getBand(activeBand);
			if (p != null) {
				p.setManualOverride(false);
				p.setLastRecordingEntryToUp();
			}
		}

		activeBand = -1;
		tapPending = false;
		scrollDrag = false;

		return true;
	}

	/**
	 * Called after a long press event occurred.
	 * 
	 * @param x
	 *          x coord of the long press event
	 * @param y
	 *          y coord of the long press event
	 * 
	 * @return consumed
	 */
	@Override
	public boolean OnPopupMenu(int x, int y) {
		// Determine the band below the event
		int activeX = x - left;
		// This local shadows the field, so opening the menu does not change the band being
		// dragged.
		int activeBand = Math.min(activeX / bandWidth, getVisibleBandCount() - 1);
		// Converts the visible position into a parameter index the same way getBand does: the
		// last visible position is the last parameter, the others add the scroll offset.
		int activeParmId = (activeBand == getVisibleBandCount() - 1)
				? (int) (getTrack().getParms().size() - 1) : scrollOffset + activeBand;

		final CharSequence[] items = {
				AE5MobileActivity.m_activity.getString(StringIds.bandMenuFirstOption),
				AE5MobileActivity.m_activity.getString(StringIds.bandMenuSecondOption),
				AE5MobileActivity.m_activity.getResources().getString(StringIds.bandMenuThirdOption) };

		AlertDialog.Builder ad = new AlertDialog.Builder(AE5MobileActivity.m_activity);

		ad.setTitle(AE5MobileActivity.m_activity.getResources().getString(
				StringIds.bandMenuTitle));
		ad.setItems(items, new EqResetListener(this, activeParmId));
		ad.create().show();

		return true;
	}

	/**
	 * Draw track name and EQ band displays.
	 * 
	 * @param canvas
	 * @param paint
	 * @param r
	 */
	@Override
	public void OnPaint(Canvas canvas, Paint paint, Rect r) {

		try {
			if (dirty) {

				// Draw the background
				Bitmap bm = BitmapFactory.decodeResource(AE5MobileActivity.m_activity
						.getResources(), DrawableIds.graphicEqBackground);
				BitmapShader bScaler = new BitmapShader(bm, Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);
				this.paint.setShader(bScaler);
				this.paint.setStyle(Paint.Style.FILL);
				// The background is drawn before the insert lookup, so the graph area is filled
				// even when no insert is found.
				canvas.drawRect(left + 1, top + 1, left + graphWidth, top + areaHeight,
						this.paint);
				this.paint.setStyle(Paint.Style.STROKE);
				this.paint.setShader(null);
			
				Insert pl = getTrack();

				if (pl == null)
					return;

				ParmVector parmsvector = pl.getParms();

				Typeface typeface = GfxView.boldTypeface;
				Typeface mOldTypeface = this.paint.getTypeface();
				this.paint.setTypeface(typeface);

				// Draw the band sliders
				drawBands(canvas);

				this.paint.setColor(Color.rgb(255, 255, 255));
				this.paint.setTextSize(GfxView.DipToPix(12));
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setAntiAlias(true);
				canvas.drawText(" IN", left + GfxView.DipToPix(5), top
						+ GfxView.DipToPix(15), this.paint);
				canvas.drawText("OUT", left + (graphWidth / 2) + GfxView.DipToPix(10),
						top + GfxView.DipToPix(15), this.paint);
				this.paint.setAntiAlias(false);
				this.paint.setStyle(Paint.Style.STROKE);

				// Draw the level displays
				if (inSlider != null) {
					inSlider.draw(canvas, this.paint);
				}
				if (outSlider != null) {
					outSlider.draw(canvas, this.paint);
				}

				drawDbScale(canvas);

				this.paint.setTypeface(mOldTypeface);
			}
		} catch (Exception e) {
			Log.e("eXtream", "Exception: " + e.getMessage());
		}
	}

	/**
	 * paint the DB scale display on the right side.
	 * 
	 * @param canvas
	 *          to paint scale within.
	 */
	private void drawDbScale(Canvas canvas) {
		int bandCount = (int) Math.min(getTrack().getParms().size(),
				getVisibleBandCount());

		// make parameter slider
		paint.setColor(Color.rgb(255, 255, 255));

		float lineLength = GfxView.DipToPix(16);
		// Uses the same origin (sliderTop + sliderPadding) as dragBandTo, so the 12 dB to -12 dB
		// ticks line up with the drag mapping. This local top shadows the field.
		float top = sliderTop + sliderPadding;
		float range = sliderRange;
		float bottom = top + range;

		// Ticks are drawn beside every visible band except the last one, the Vol band, whose
		// right-hand side holds the dB labels.
		for (int count = 0; count < bandCount - 1; count++) {
			int posLeft = left + (count * bandWidth) + (bandWidth / 2) -GfxView.DipToPix(4);;
			float x = posLeft + GfxView.DipToPix(4) * 2 + GfxView.DipToPix(8);
			canvas.drawLine( x, top, x + lineLength, top, paint);
			canvas.drawLine( x, top + ((range) / 4), x + lineLength, top
					+ ((range) / 4), paint);
			canvas.drawLine( x, top + ((range) / 2), x + lineLength, top
					+ ((range) / 2), paint);
			canvas.drawLine( x, top + (3 * (range) / 4), x + lineLength, top
					+ (3 * (range) / 4), paint);
			canvas.drawLine( x, bottom, x + lineLength, bottom, paint);
		}

		// Draw the text
		paint.setTextSize(GfxView.DipToPix(12));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// The label column starts 16 dp right of the Vol band's centre minus 4 dp, i.e. 12 dp
		// right of its centre.
		int posLeft = left + (bandCount - 1) * bandWidth + (bandWidth / 2)
				-GfxView.DipToPix(4);
		float x = posLeft + GfxView.DipToPix(8) * 2;
		canvas.drawText("12dB", x, top + GfxView.DipToPix(5),
				paint);
		canvas.drawText("6dB", x, top + GfxView.DipToPix(4) + (float) (range / 4),
				paint);
		canvas.drawText("0dB", x, top + GfxView.DipToPix(5) + (float) (range / 2),
				paint);
		canvas.drawText("-6dB", x,
				top + GfxView.DipToPix(4) + (float) (3 * range / 4), paint);
		canvas.drawText("-12dB", x, top + GfxView.DipToPix(4) + range, paint);
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Draw the rack of band sliders.
	 * 
	 * @param canvas
	 *          to paint the rack.
	 */
	private void drawBands(Canvas canvas) {
		// Draw the slider backgrounds
		Bitmap bm = BitmapFactory.decodeResource(AE5MobileActivity.m_activity
				.getResources(), DrawableIds.sliderBackground);
		BitmapShader bScaler = new BitmapShader(bm, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		paint.setShader(bScaler);
		paint.setStyle(Paint.Style.FILL);

		int bandCount = (int) Math.min(getTrack().getParms().size(),
				getVisibleBandCount());

		RectF bandRectangle = new RectF();
		int scrollerMargin = GfxView.DipToPix(8);
		int pos = 0;
		// Draw group boxes
		Matrix scaleMatrix = new Matrix();

		for (int count = 0; count < bandCount; count++) {

			pos = (count * bandWidth) + left;
			int pos2 = pos + bandWidth - 1;
			int pos3 = (pos + pos2) / 2;

			bandRectangle.left = pos3 - GfxView.DipToPix(8);
			bandRectangle.top = sliderTop;
			bandRectangle.right = pos3 + GfxView.DipToPix(8);
			bandRectangle.bottom = sliderBottom;

			// Moves the shader origin to each box's corner, so every box shows the texture from
			// the same starting point.
			scaleMatrix.setTranslate(bandRectangle.left, bandRectangle.top);
			bScaler.setLocalMatrix(scaleMatrix);
			canvas.drawRoundRect(bandRectangle, GfxView.DipToPix(8),
					GfxView.DipToPix(8), paint);
		}
		paint.setShader(null);

		// create the scroller groove
		paint.setColor(Color.rgb(0, 0, 0));
		// draw the slider grooves
		for (int count = 0; count < bandCount; count++) {
			int pos1 = (count * bandWidth) + left;
			int pos2 = pos1 + bandWidth - 1;
			pos = (pos1 + pos2) / 2;
			bandRectangle.left = pos - GfxView.DipToPix(2);
			// Grooves are inset by 8 dp at the top and bottom of each slider box.
			bandRectangle.top = sliderTop + scrollerMargin;
			bandRectangle.right = pos + GfxView.DipToPix(2);
			bandRectangle.bottom = sliderBottom - scrollerMargin;
			canvas.drawRoundRect(bandRectangle, GfxView.DipToPix(8),
					GfxView.DipToPix(8), paint);

			if (getTrack() == null) {
				continue;
			}

			ParmVector track_parms = getTrack().getParms();

			Parm bandParm = getBand(count);

			if (bandParm == null) {
				continue;
			}


			// The fraction of the parameter's range, where 1.0 is the maximum.
			double parmProportion = (bandParm.getValue() - bandParm.getMinimum())
					/ (bandParm.getMaximum() - bandParm.getMinimum());

			// Draw slider control
			{
				int sliderLeft = pos - GfxView.DipToPix(8);
				double diff = 1.0-parmProportion;
				diff *= sliderRange;
				// A fraction of 1.0 draws the knob at sliderTop, and 0.0 draws it sliderRange
				// lower. With a 187-pixel range, 0.25 gives sliderTop + 140.
				int sliderTop = (int)(this.sliderTop+diff);
				
				canvas.drawBitmap(Session.getInstance().getEqSliderKnobBitmap(),sliderLeft, sliderTop, paint);
			}
		}

		// Draw band labels
		drawBandLabels(canvas);

	}

	/**
	 * Get the parameter of a visible band.
	 * 
	 * @param up
	 *          index of the visible band; the last visible band is the Vol band
	 * @return the band parm or null for a negative index
	 */
	private Parm getBand(int up) {
		if (up < 0)
			return null;

		ParmVector parmsvector = getTrack().getParms();

		// The last visible position always maps to the last parameter, the output level, whatever
		// the scroll offset is. With 31 parameters, 11 visible bands and scrollOffset 5: positions
		// 0 to 9 map to parameters 5 to 14, and position 10 maps to parameter 30.
		if (up == getVisibleBandCount() - 1) // last position, take last index as
			// output level band!
			return parmsvector.get((int) (getTrack().getParms().size() - 1));

		int parm_id = scrollOffset + up;

		return parmsvector.get(parm_id);
	}

	/**
	 * Draw the band labels below the scroller controls.
	 * 
	 * @param canvas
	 *          to paint labels within.
	 */
	private void drawBandLabels(Canvas canvas) {

		int bandCount = (int) Math.min(getTrack().getParms().size(),
				getVisibleBandCount());
		paint.setColor(Color.rgb(255, 255, 255));
		paint.setTextSize(GfxView.DipToPix(12));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		for (int count = 0; count < bandCount; count++) {
			String text;

			// The last visible position is always labelled "Vol". Parameter counts other than 11,
			// 16 or 31 get no labels at all. The other lookups stay in bounds because scrollOffset
			// never exceeds size - visibleCount.
			if (count == bandCount - 1)
				text = "Vol";
			else if (getTrack().getParms().size() == 11)
				text = bandLabels11[scrollOffset + count];
			else if (getTrack().getParms().size() == 16)
				text = bandLabels16[scrollOffset + count];
			else if (getTrack().getParms().size() == 31)
				text = bandLabels31[scrollOffset + count];
			else
				return;

			float mTextWidth = paint.measureText(text);

			// Place the band label at 70% between the bottom of the sliders and
			// the bottom of the graph area
			double bottom = sliderBottom
					+ (0.7 * (this.top + areaHeight - sliderBottom));
			// With a 50 dp strip under the sliders, the text baseline sits 35 dp below
			// sliderBottom.
			canvas.drawText(
					text,
					left + (count * bandWidth) + (bandWidth / 2) - (float) (mTextWidth / 2)
							-GfxView.DipToPix(2), (float) bottom, paint);
		}
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * A drag event occurred. Update the dragged band to the given absolute
	 * position.
	 * 
	 * @param p_y
	 *          absolute view position.
	 * @return true if something was changed.
	 */
	private boolean dragBandTo(int p_y) {
		Parm p = getBand(activeBand);

		if (p == null) {
			return false;
		}

		// Determine percentage relative to the range of the
		// sliders (which is smaller than the view).
		double fY = p_y;
		// Measured from sliderTop + sliderPadding. A touch half of sliderRange below that gives
		// 0.5; touches outside the range are clamped to 0 or 1.
		fY = (fY - sliderPadding - sliderTop) / (double) sliderRange;
		if (fY < 0.0) {
			fY = 0.0;
		} else if (fY > 1.0) {
			fY = 1.0;
		}

		// Apply result to parameter.
		double min = p.getMinimum();
		double max = p.getMaximum();

		// With a 0 to 1 range, a touch at the top gives 0, which is stored inverted as 1.0 and
		// then drawn by drawBands at sliderTop, under the finger.
		applyClampedValue(p, min + fY * (max - min));

		invalidateView();
		return true;
	}

	/**
	 * Clamp the value to the range of the given parameter and assign it.
	 * 
	 * @param p
	 *          to assign value to.
	 * @param p_value
	 *          to clamp and assign to parameter.
	 */
	private static void applyClampedValue(Parm p, double p_value) {
		// Handle min/max values
		double min = p.getMinimum();
		double max = p.getMaximum();

		if (p_value < min) {
			p_value = min;
		} else if (p_value > max) {
			p_value = max;
		}

		// The change is passed as realtime only while the transport plays and automation recording
		// is enabled.
		boolean realtime  = (AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi
				.getCurrentProject().getAutomation().getTouchMode());
		
		// The value is stored inverted
		p.setValue( 1.0-p_value, realtime);
	}

	/**
	 * Invalidate the graphic EQ viewer.
	 */
	static void invalidateView() {
		// Static because it reaches the view through the activity and uses no state of this
		// instance.
		GfxView view = (GfxView) AE5MobileActivity.m_activity
				.findViewById(ViewIds.gfxView);

		view.invalidate();
	}

	@Override
	public void OnActionZoomStart(int x, int y) {
	}

	@Override
	public void OnActionZoomX(float factor, int x) {
	}

	@Override
	public void OnActionZoomY(float factor) {
	}

	@Override
	public void ShowTimeLineBar(float positionInSeconds, boolean forceShow) {
	}

	@Override
	public void updateForAutomation() {
	}

}

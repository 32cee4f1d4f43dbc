/*
 * Shows four sliders for the high, mid, mid-frequency and low EQ parameters of the current channel
 * and routes touches to them. A press grabs the slider under the finger, and later drags and the
 * release go to that slider through selectedBand. A second press on the same band within 500 ms
 * instead opens a menu handled by EqBandMenuListener. setPage lays the sliders out from
 * bandSpacing and setPageOffset rescales them, so positions, bounds and height are recomputed
 * after either.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/*
 * Equalizer bands display
 */

public final class EqualizerPane extends MixerChannelBase
{
	private int height;

	/**
	 * Index of the slider receiving drags, or -1 when none.
	 */
	private int selectedBand = -1;

	private double scale = 1.0;

	private Rect bounds = new Rect(0, 0, 0, 0);

	private int top;

	/**
	 * Band number from bandAt at the previous single press, used together with lastTapTime to
	 * detect a double tap.
	 */
	private int lastTouchedBand = -1;

	private long lastTapTime = 0;


	/**
	 * Top of each EQ band slot; slots 3 and 4 are unused (-1)
	 */
	private int bandPositions[];

	/**
	 * Vertical distance between slider tops, taken from a slider's total height at the current
	 * zoom.
	 */
	private int bandSpacing;

	// 4 draggable equalizer bands
	LabeledSlider bands[] = new LabeledSlider[4];

	EqualizerPane(int _width, int _left)
	{
		bands[0] = new LabeledSlider(_width - 6, _left + 3, -1.0, 1.0, 0.0, "HIGH", "-15", "15", 1.0, GfxView.DipToPix(14));
		bands[1] = new LabeledSlider(_width - 6, _left + 3, -1.0, 1.0, 0.0, "MID", "-15", "15", 1.0, GfxView.DipToPix(14));
		bands[2] = new LabeledSlider(_width - 6, _left + 3, 0.0, 1.0, 0.125, "MID Freq", "300", "20k", 3.0, GfxView.DipToPix(14));
		bands[3] = new LabeledSlider(_width - 6, _left + 3, -1.0, 1.0, 0.0, "LOW", "-15", "15", 1.0, GfxView.DipToPix(14));
		bandPositions = new int[6];

		bandSpacing = bands[0].getTotalHeight();

		updateHeight();

		bounds.left = _left;
		bounds.right = _left + _width - 1;

		lastTapTime = System.currentTimeMillis();
	}


	@Override
	public final Rect getBounds()
	{
		return bounds;
	}

	@Override
	public final void setPage(int _top)
	{
		top = _top;

		bands[0].setTop(top);
		// bandPositions is indexed by EQ parameter number, so the low slider's top goes in slot 5;
		// slots 3 and 4 hold -1 and bandAt never checks them.
		bandPositions[0] = top;

		bandPositions[1] = top + bandSpacing;
		bands[1].setTop(bandPositions[1]);

		bandPositions[2] = top + (bandSpacing * 2);
		bands[2].setTop(bandPositions[2]);

		bandPositions[3] = -1;
		bandPositions[4] = -1;

		bandPositions[5] = top + (bandSpacing * 3);
		bands[3].setTop(bandPositions[5]);

		bounds.top = top;
		bounds.bottom = bounds.top + height - 1;
	}

	@Override
	public final void setPageOffset(int _offsetY)
	{
		// Scale the sliders so that the four bands fit into the given size
		scale = ((_offsetY - 3) / 4) / (double)bandSpacing;

		for (int i = 0; i < bands.length; i++)
			bands[i].setZoom(scale);
		
		// Spacing is read again after zooming so that setPage lays the sliders out at their new
		// size.
		bandSpacing = bands[0].getTotalHeight();

		setPage(top);
		updateHeight();
	}

	/**
	 * Recomputes the pane's total height based on the bands height.
	 */
	private void updateHeight()
	{
 		// Four slider heights plus 3 px of padding, the same 3 that setPageOffset subtracts.
 		height = (bands[0].computeHeight() * 4) + 3;
 	}

	@Override
	public final int getPageCount()
	{
		return height;
	}

	@Override
	public final int getPageSize()
	{
		return top;
	}

	// User is touching down, event has just begun
	@Override
	public final boolean onTouchDown(int x, int y)
	{
		// Elapsed time is measured from the previous press, whether or not that press hit a band.
		long msElapsed = System.currentTimeMillis()-lastTapTime;
		lastTapTime = System.currentTimeMillis();
		int touchedBand = bandAt(y);

		// A double tap needs both presses on the same band; a -1 from bandAt never counts.
		if ((msElapsed < 500L) && (touchedBand >= 0) && (touchedBand == lastTouchedBand))
		{
			List<CharSequence> options = new ArrayList<CharSequence>();

			// Reset is only for the gain bands
			int bandNr = bandAt(y);
			if (isGainBand(bandNr))
				options.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.reset));

			options.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue));

			CharSequence[] optionArray = options.toArray(new CharSequence[options.size()]);

			// Let user choose an action
			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.bandMenuTitle));
			builder.setItems(optionArray, new EqBandMenuListener(this, bandNr));
			AlertDialog alert = builder.create();

			alert.show();

			// Clears the drag target so the drags and release after the menu press leave every
			// slider alone.
			selectedBand = -1;
			return true;
		}

		lastTouchedBand = touchedBand;

		for (int i = 0; i < bands.length; i++)
		{
			// The first slider whose vertical span contains y and that accepts the press becomes
			// the drag target.
			if (bands[i].isWithinY(y))
			{
				if (bands[i].onPress(x, y))
				{
					selectedBand = i;
					return true;
				}
			}
		}

		selectedBand = -1;
		return false;
	}

	// A drag event is in progress
	@Override
	public final boolean onTouchDrag(int x, int y)
	{
		if (selectedBand >= 0 && selectedBand < bands.length)
		{
			bands[selectedBand].onDrag(x);
			return true;
		}
		return false;
	}

	// User has lifted finger, event has ended
	@Override
	public final boolean onTouchUp(int x, int y)
	{
		if (selectedBand >= 0 && selectedBand < bands.length)
			bands[selectedBand].onRelease();
		selectedBand = -1;
		return true;
	}

	private int bandAt(int y)
	{
		// Ranges are half-open, so a y equal to a band top plus bandSpacing belongs to the next
		// band.
		if ((y >= bandPositions[0]) && (y < bandPositions[0]+bandSpacing))
		{
			return 0;
		}
		else if ((y >= bandPositions[1]) && (y < bandPositions[1] + bandSpacing))
		{
			return 1;
		}
		else if ((y >= bandPositions[2]) && (y < bandPositions[2] + bandSpacing))
		{
			return 2;
		}
		else if ((y >= bandPositions[5]) && (y < bandPositions[5] + bandSpacing))
		{
			return 5;
		}
		return -1;
	}

	@Override
	public final void setTarget(boolean _isSend, int _idx)
	{
		super.setTarget(_isSend, _idx);
		com.talridex.aenative.AudioBus ts = getTrackState();
		
		if (ts != null)
		{
			bands[0].setDisplayRange(-15, 15);
			bands[1].setDisplayRange(-15, 15);
			bands[2].setDisplayRange(300, 20000);
			bands[3].setDisplayRange(-15, 15);

			// Sliders 0 to 2 bind to EQ parameters 0 to 2 and slider 3 to parameter 5, mirroring
			// EQBandNrToSliderNr.
			for (int i = 0; i < 3; i++)
				bands[i].setListener(getTrackState().getEqParms().get(i));

			bands[3].setListener(getTrackState().getEqParms().get(5));
		}
		else
		{
			// With no channel state every slider is unbound.
			for (int i = 0; i < 4; i++)
				bands[i].setListener(null);
		}
	}

	@Override
	public final String getName()
	{
		return "EQ";
	}

	// Repaint equalizer channel
	@Override
	public final void paintChannel(Canvas _canvas, Paint _paint)
	{
		for (int i = 0; i < 4; i++)
			bands[i].draw(_canvas, _paint);
	}

	// Maps an EQ band number to the index of its slider
	static int EQBandNrToSliderNr(int bandNr)
	{
		// Numbers other than 0, 1, 2 and 5 are logged and fall back to slider 0.
		if (bandNr < 3)
			return bandNr;
		if (bandNr == 5)
			return 3;

		Log.e("eXtream", "EQBandNrToSliderNr got wrong eq band ".concat(String.valueOf(bandNr)));
		return 0;
	}

	static boolean isGainBand(int bandNr)
	{
		return bandNr == 0 || bandNr == 1 || bandNr == 3 || bandNr == 5; 
	}
}

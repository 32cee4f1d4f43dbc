/*
 * Builds a knob panel over a decoded background bitmap. It adds ten parameter controls (indices
 * 0–9), a vertical meter slider and a two-frame indicator as layers. The constructor starts a
 * Handler task that repaints the meter and indicator every 100 ms from the source's extra values.
 * The task stops when the viewer is no longer ready or has no source. cleanUp must cancel that
 * task before it drops the two controls. The top button row gets presets and info actions plus a
 * remove button.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.ImageButton;

public class TB_GateViewer extends AdvancedGraphicsViewer {
	private ImageButton presetsButton;
	private ImageButton infoButton;

	/**
	 * Moved by refreshTask on each poll and set to null by cleanUp, so it is only valid between
	 * construction and cleanup.
	 */
	ScaleSliderBase rotaryControl;
	BitmapFrameControl gateControl;

	/**
	 * A Handler built without a Looper binds to the Looper of the thread that constructs the
	 * viewer, so refreshTask always runs on that thread.
	 */
	Handler handler = new Handler();

	// Periodically refreshes the gain reduction meter and the gate indicator
	Runnable refreshTask = new Runnable() {
		public void run() {
			// Dropping any pending copy of this task first keeps a single polling chain, even if
			// the task was posted twice.
			handler.removeCallbacks(this);
			// When the viewer is cleaned up or its insert is gone, the gauge is blanked and the task
			// is not reposted, so polling stops for good.
			if (!ready || getSource() == null)
			{
				rotaryControl.setMarkerVisible(false);
				rotaryControl.updateTarget();
				return;
			}

			rotaryControl.setMarkerVisible(true);
			// Index 1 of the source's extra values drives the meter position, and index 0 drives
			// the indicator below.
			rotaryControl.setCurrent((float)getSource().getOtherValues().get(1));

			double gateValue = getSource().getOtherValues().get(0);
			// Values above 0.5 pick frame 1 and everything else picks frame 0; for example 0.7
			// gives 1, and exactly 0.5 gives 0.
			gateControl.setFrame(( (gateValue > 0.5) ? 1 : 0));
			rotaryControl.refresh();
			gateControl.redraw();
			// The task reposts itself only after a full refresh, so each poll follows the previous
			// one by 100 ms.
			handler.postDelayed(this, 100);
		}
	};

	public TB_GateViewer(int width, int height, int offsetX1, int trackIndex1, boolean _useSecondary, int itemIndex1)
	{
		viewWidth = width;
		viewHeight = height;	
		offsetX = offsetX1;	
		trackIndex = trackIndex1;
		useSecondary = _useSecondary;
		itemIndex = itemIndex1;
		
		// The background is decoded and fitted before any control is built, so every control below
		// receives the scale and offsetY in effect after fitToView().
		bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResIds.gateBackground);
		fitToView();

		int rotationMethod = MiscGui.getRotationMethod();
		
		// Each pot gets a dip position shifted by the view offset, the shared track and item
		// indices, its own parameter index (0 here), and the fitted scale. Parameter indices do
		// not follow the order in which layers are added.
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(269), offsetY + GfxView.DipToPix(45), trackIndex, useSecondary, itemIndex, 0, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(29), offsetY + GfxView.DipToPix(189), trackIndex, useSecondary, itemIndex, 1, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(109), offsetY + GfxView.DipToPix(189), trackIndex, useSecondary, itemIndex, 2, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(189), offsetY + GfxView.DipToPix(189), trackIndex, useSecondary, itemIndex, 3, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(29), offsetY + GfxView.DipToPix(45), trackIndex, useSecondary, itemIndex, 4, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(109), offsetY + GfxView.DipToPix(45), trackIndex, useSecondary, itemIndex, 5, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));

		// Parameter indices 6 and 7 are toggles rather than pots; each gets an anchor point and a
		// Rect, both in dip offset by the view origin.
		layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(41), offsetY + GfxView.DipToPix(127), trackIndex, useSecondary, itemIndex, new Rect(offsetX + GfxView.DipToPix(24), offsetY + GfxView.DipToPix(63), offsetX + GfxView.DipToPix(102), offsetY + GfxView.DipToPix(168)), 6, false, ResIds.toggleSwitch, null));
		layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(121), offsetY + GfxView.DipToPix(127), trackIndex, useSecondary, itemIndex, new Rect(offsetX + GfxView.DipToPix(110), offsetY + GfxView.DipToPix(63), offsetX + GfxView.DipToPix(191), offsetY + GfxView.DipToPix(168)), 7, false, ResIds.toggleSwitch, null));

		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(189), offsetY + GfxView.DipToPix(45), trackIndex, useSecondary, itemIndex, 8, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(269), offsetY + GfxView.DipToPix(189), trackIndex, useSecondary, itemIndex, 9, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));

		// The value range and the Y range are both -80 to +10, a 90-unit span with grid steps of
		// 20. The marker stays hidden until refreshTask finds a source.
		rotaryControl = new ScaleSliderBase(new Rect(offsetX + GfxView.DipToPix(369), offsetY + GfxView.DipToPix(42), offsetX + GfxView.DipToPix(403), offsetY + GfxView.DipToPix(222)), -80.0f, +10.0f, 1, scale, new Point(offsetX, offsetY));
		rotaryControl.setYRange(-80.0f, +10.0f);
		rotaryControl.setGridStepY(+20.0f);
		rotaryControl.setMarkerVisible(false);

		layers.add(rotaryControl);

		gateControl = new BitmapFrameControl(offsetX + GfxView.DipToPix(360), offsetY + GfxView.DipToPix(252), ResIds.gateIndicator, scale, new Point(offsetX, offsetY));
		layers.add(gateControl);
		
		// Removing before posting leaves exactly one pending refresh, and the first one runs 100
		// ms after construction.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 100);
	}	
	
	@Override
	public void cleanUp()
	{
		// The pending task must be cancelled before the controls are set to null, because
		// refreshTask dereferences both and would throw on a later run.
		handler.removeCallbacks(refreshTask);	
		rotaryControl = null;
		gateControl = null;

		super.cleanUp();
		
		// Lazily loaded bitmaps are recycled only after the base cleanup has run.
		Session.getInstance().recycleLazyBitmaps();		
	}

	@Override
	public void createTopButtons() {
		// The buttons are created on the static activity and added to its row in order: presets,
		// info, then the remove button.
		ButtonRow dh = AE5MobileActivity.m_activity.getDisplayHelper();

		presetsButton = new ImageButton(AE5MobileActivity.m_activity);
		presetsButton.setContentDescription("Presets");
		dh.addImageButton(presetsButton, ResIds.presetsIcon);
		presetsButton.setOnClickListener(new GatePresetsClickListener(this));

		infoButton = new ImageButton(AE5MobileActivity.m_activity);
		infoButton.setContentDescription("Info");
		dh.addImageButton(infoButton, ResIds.infoIcon);
		infoButton.setOnClickListener(new GateHelpClickListener(this));		
		
		// Added last, so it follows the presets and info buttons in the row.
		createRemoveButton();
	}

	
	@Override
	public void removeTopButtons(AE5MobileActivity m_activity)	{
		// The row is cleared through the activity passed in, not the static one used in
		// createTopButtons.
		ButtonRow dh = m_activity.getDisplayHelper();
		dh.clearButtons();
		infoButton = null;
	}
}

/*
 * Builds a knob panel over a decoded background bitmap with fourteen parameter controls. Twelve
 * rotary pots use indices 0–11, and two toggles use 12 and 13. There is no polling here, so
 * cleanup only delegates to the base and recycles lazy bitmaps. The top button row gets presets
 * and info actions plus a remove button, and removeTopButtons clears the row and drops both button
 * references.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.ImageButton;

public class TB_ReverbViewer extends AdvancedGraphicsViewer {
	private ImageButton presetsButton;
	private ImageButton infoButton;

	public TB_ReverbViewer(int width, int height, int offsetX1, int trackIndex1, boolean _useSecondary, int itemIndex1)
	{
		viewWidth = width;
		viewHeight = height;	
		offsetX = offsetX1;	
		trackIndex = trackIndex1;
		useSecondary = _useSecondary;
		itemIndex = itemIndex1;
		
		// The background is decoded and fitted before the layers are built, so each pot and toggle
		// receives the scale and offsetY in effect after fitToView().
		bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResIds.reverbBackground);
		fitToView();

		int rotationMethod = MiscGui.getRotationMethod();
		
		// Only parameters 0 and 2 use the large pot image, and every other pot uses the small one.
		// The fourth number (1.0 or 2.0) varies independently of image size; for example, pot 6 is
		// small but passes 2.0.
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(376), offsetY + GfxView.DipToPix(51), trackIndex, useSecondary, itemIndex, 0, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_BIG));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(220), offsetY + GfxView.DipToPix(183), trackIndex, useSecondary, itemIndex, 1, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(25), offsetY + GfxView.DipToPix(51), trackIndex, useSecondary, itemIndex, 2, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_BIG));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(77), offsetY + GfxView.DipToPix(183), trackIndex, useSecondary, itemIndex, 3, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(15), offsetY + GfxView.DipToPix(183), trackIndex, useSecondary, itemIndex, 4, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(220), offsetY + GfxView.DipToPix(88), trackIndex, useSecondary, itemIndex, 5, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(156), offsetY + GfxView.DipToPix(88), trackIndex, useSecondary, itemIndex, 6, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(284), offsetY + GfxView.DipToPix(88), trackIndex, useSecondary, itemIndex, 7, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(156), offsetY + GfxView.DipToPix(183), trackIndex, useSecondary, itemIndex, 8, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(364), offsetY + GfxView.DipToPix(183), trackIndex, useSecondary, itemIndex, 9, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(428), offsetY + GfxView.DipToPix(183), trackIndex, useSecondary, itemIndex, 10, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));		

		// Parameter 11 is added after 10 but sits between pots 7 and 9 on the same row at y 183
		// dip.
		layers.add(new RotaryPot(offsetX + GfxView.DipToPix(284), offsetY + GfxView.DipToPix(183), trackIndex, useSecondary, itemIndex, 11, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_SMALL));		

		// Parameters 12 and 13 are toggles. Each has an anchor point and a Rect from (21,270) to
		// (73,322) or (75,270) to (145,322) dip, offset by the view origin.
		layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(30), offsetY + GfxView.DipToPix(271), trackIndex, useSecondary, itemIndex, new Rect(offsetX + GfxView.DipToPix(21), offsetY + GfxView.DipToPix(270), offsetX + GfxView.DipToPix(73), offsetY + GfxView.DipToPix(322)), 12, false, ResIds.toggleSwitch, null));
		layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(92), offsetY + GfxView.DipToPix(271), trackIndex, useSecondary, itemIndex, new Rect(offsetX + GfxView.DipToPix(75), offsetY + GfxView.DipToPix(270), offsetX + GfxView.DipToPix(145), offsetY + GfxView.DipToPix(322)), 13, false, ResIds.toggleSwitch, null));
	}	
	
	@Override
	public void cleanUp()
	{
		// Unlike the polling viewer, there is no handler task to cancel, so the base cleanup runs
		// first and lazy bitmaps are recycled afterwards.
		super.cleanUp();
		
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
		// Each listener receives this viewer, so its click handling can reach back to the panel.
		presetsButton.setOnClickListener(new ReverbPresetsClickListener(this));

		infoButton = new ImageButton(AE5MobileActivity.m_activity);
		infoButton.setContentDescription("Info");
		dh.addImageButton(infoButton, ResIds.infoIcon);
		infoButton.setOnClickListener(new ReverbHelpClickListener(this));		
		
		// Added last, so it follows the presets and info buttons in the row.
		createRemoveButton();
	}

	
	@Override
	public void removeTopButtons(AE5MobileActivity m_activity)	{
		// The row is cleared through the activity passed in, not the static one used in
		// createTopButtons.
		ButtonRow dh = m_activity.getDisplayHelper();
		dh.clearButtons();
		
		// Both references are dropped after clearing, so a later createTopButtons call starts from
		// fresh buttons.
		infoButton = null;
		presetsButton = null;
	}
}

/*
 * Graphics viewer for one plugin item on a track. It loads a background image, fits it to the view
 * and stacks seven rotary pots and two toggle buttons as layers, each bound to one parameter index
 * from 0 to 8. Positions are fixed dp offsets from offsetX and offsetY. Every control gets that
 * corner as its origin Point along with the viewer's scale. createTopButtons fills the activity's
 * button row with presets, info and remove buttons, and removeTopButtons clears that row. cleanUp
 * also recycles the session's lazily loaded bitmaps.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.ImageButton;

public class TB_TimeMachineViewer extends AdvancedGraphicsViewer {

    public TB_TimeMachineViewer(int viewWidth, int viewHeight, int offsetX, int trackIndex, boolean useSecondary, int itemIndex) {
        super();

        // These are stored before the layers are built, since every control below reads these
        // fields.
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.offsetX = offsetX;
        this.trackIndex = trackIndex;
        this.useSecondary = useSecondary;
        this.itemIndex = itemIndex;

        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), DrawableIds.timeMachineBackground);
        // fitToView runs before the controls are built, so the scale and offsetY they receive are
        // the values present after it.
        fitToView();

        // One rotation method is queried and shared by all seven pots.
        int rotationMethod = MiscGui.getRotationMethod();

        // The pot arguments after the item index are the parameter index, the scale, a per-pot
        // number and the origin; parameter 0 sits top left at (26, 37) dp.
        layers.add(new RotaryPot(this.offsetX + GfxView.DipToPix(26.0f), offsetY + GfxView.DipToPix(37.0f), this.trackIndex, this.useSecondary, this.itemIndex, 0, scale, 3.0, new Point(this.offsetX, offsetY),  rotationMethod, PotImageType.ROTATION_NORMAL));
        layers.add(new RotaryPot(this.offsetX + GfxView.DipToPix(218.0f), offsetY + GfxView.DipToPix(37.0f), this.trackIndex, this.useSecondary, this.itemIndex, 3, scale, 1.0, new Point(this.offsetX, offsetY),  rotationMethod, PotImageType.ROTATION_NORMAL));
        layers.add(new RotaryPot(this.offsetX + GfxView.DipToPix(218.0f), offsetY + GfxView.DipToPix(149.0f), this.trackIndex, this.useSecondary, this.itemIndex, 4, scale, 1.0, new Point(this.offsetX, offsetY),  rotationMethod, PotImageType.ROTATION_NORMAL));
        // Parameter 1 sits below parameter 0 at 149 dp. The pots at x 218 and 314 dp hold
        // parameters 3 and 5 on the top row and 4 and 6 on the lower row, with parameter 2 between
        // them at the top centre.
        layers.add(new RotaryPot(this.offsetX + GfxView.DipToPix(26.0f), offsetY + GfxView.DipToPix(149.0f), this.trackIndex, this.useSecondary, this.itemIndex, 1, scale, 1.0, new Point(this.offsetX, offsetY),  rotationMethod, PotImageType.ROTATION_NORMAL));

        layers.add(new RotaryPot(this.offsetX + GfxView.DipToPix(122.0f), offsetY + GfxView.DipToPix(37.0f), this.trackIndex, this.useSecondary, this.itemIndex, 2, scale, 2.0, new Point(this.offsetX, offsetY),  rotationMethod, PotImageType.ROTATION_NORMAL));

        layers.add(new RotaryPot(this.offsetX + GfxView.DipToPix(314.0f), offsetY + GfxView.DipToPix(37.0f), this.trackIndex, this.useSecondary, this.itemIndex, 5, scale, 1.0, new Point(this.offsetX, offsetY),  rotationMethod, PotImageType.ROTATION_NORMAL));
        layers.add(new RotaryPot(this.offsetX + GfxView.DipToPix(314.0f), offsetY + GfxView.DipToPix(149.0f), this.trackIndex, this.useSecondary, this.itemIndex, 6, scale, 1.0, new Point(this.offsetX, offsetY),  rotationMethod, PotImageType.ROTATION_NORMAL));

        // The toggles for parameters 7 and 8 share the 119 to 208 dp column. Their hit rectangles
        // span 136 to 172 dp and 173 to 238 dp, so they do not overlap.
        layers.add(new ToggleImageButton(this.offsetX + GfxView.DipToPix(123.0f), offsetY + GfxView.DipToPix(154.0f), this.trackIndex, this.useSecondary, this.itemIndex,
                new Rect(this.offsetX + GfxView.DipToPix(119.0f), offsetY + GfxView.DipToPix(136.0f), this.offsetX + GfxView.DipToPix(208.0f), offsetY + GfxView.DipToPix(172.0f)),
                7, false, DrawableIds.toggleButton, null));
        layers.add(new ToggleImageButton(this.offsetX + GfxView.DipToPix(123.0f), offsetY + GfxView.DipToPix(191.0f), this.trackIndex, this.useSecondary, this.itemIndex,
                new Rect(this.offsetX + GfxView.DipToPix(119.0f), offsetY + GfxView.DipToPix(173.0f), this.offsetX + GfxView.DipToPix(208.0f), offsetY + GfxView.DipToPix(238.0f)),
                8, false, DrawableIds.toggleButton, null));
    }

    /**
     * Kept so removeTopButtons can drop the references once the row is cleared.
     */
    private ImageButton presetsButton = null;
    private ImageButton infoButton = null;

    @Override
    public void cleanUp()
    {
        // Base clean-up runs first, then the session's lazily loaded bitmaps are recycled.
        super.cleanUp();
        Session.getInstance().recycleLazyBitmaps();
    }

    // Creates the buttons at the top-right corner of the screen
    @Override
    public void createTopButtons()
    {
        ButtonRow buttonRow = AE5MobileActivity.m_activity.getDisplayHelper();

        // Presets
        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        // Content descriptions give the icon-only buttons an accessibility label.
        presetsButton.setContentDescription("Presets");
        buttonRow.addImageButton(presetsButton, DrawableIds.presetsIcon);
        presetsButton.setOnClickListener(new TimeMachinePresetsClickListener(this));

        // Info
        infoButton = new ImageButton(AE5MobileActivity.m_activity);
        infoButton.setContentDescription("Info");
        buttonRow.addImageButton(infoButton, DrawableIds.infoIcon);
        infoButton.setOnClickListener(new TimeMachineHelpClickListener(this));

        // The inherited remove button is added after presets and info.
        createRemoveButton();

    }

    // call this when this GFXViewer is replaced by another and the buttons need to be removed
    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
        // The row is cleared through the activity passed in, then the button fields are nulled.
        activity.getDisplayHelper().clearButtons();
        presetsButton = null;
        infoButton = null;
    }

}

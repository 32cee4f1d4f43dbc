/*
 * Builds a de-esser editor over a scaled background bitmap. It places six rotary knobs for
 * parameters 0, 1 and 4 to 7, and two toggles for parameters 2 and 3 with no callback. It also
 * adds four ScaleSliderBase meters that are not bound to any parameter index. A handler posts a
 * refresh runnable 100 ms after construction, and cleanUp removes it. The top row gets presets,
 * info and remove buttons.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.ImageButton;

public class TB_DeEsserViewer extends AdvancedGraphicsViewer {

    Handler handler = new Handler();
    /**
     * The same runnable instance is posted and removed, so removeCallbacks targets exactly the
     * pending refresh.
     */
    Runnable refreshRunnable = new DeEsserMeterUpdater(this);

    /**
     * The meters are kept as fields, unlike the knobs, so they stay reachable after construction.
     */
    ScaleSliderBase bandKnob1;
    ScaleSliderBase bandKnob2;
    ScaleSliderBase bandKnob3;
    ScaleSliderBase bandKnob4;

    private ImageButton presetsButton,infoButton;

    public TB_DeEsserViewer(int width, int height, int x, int track, boolean secondary, int item)
    {
        this.viewWidth = width;
        this.viewHeight = height;
        this.offsetX = x;
        this.trackIndex = track;
        this.useSecondary = secondary;
        this.itemIndex = item;
        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResIds.deEsserBackground);

        // fitToView runs before any placement, because every control uses scale and offsetY, which
        // the constructor does not assign.
        fitToView();
        int rotationMethod = MiscGui.getRotationMethod();
        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(38), offsetY + GfxView.DipToPix(238), trackIndex, useSecondary, itemIndex, 0, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));

        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(118), offsetY + GfxView.DipToPix(238), trackIndex, useSecondary, itemIndex, 1, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));

        // The null callback means toggling changes only the parameter value. Each touch rectangle
        // is about 66 by 49 dp, offset from the image point.
        layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(130), offsetY + GfxView.DipToPix(320), trackIndex, useSecondary, itemIndex, new Rect(offsetX + GfxView.DipToPix(119), offsetY + GfxView.DipToPix(323), offsetX + GfxView.DipToPix(185), offsetY + GfxView.DipToPix(372)), 2, false, ResIds.toggleSwitch, null));
        layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(211), offsetY + GfxView.DipToPix(320), trackIndex, useSecondary, itemIndex, new Rect(offsetX + GfxView.DipToPix(204), offsetY + GfxView.DipToPix(323), offsetX + GfxView.DipToPix(273), offsetY + GfxView.DipToPix(372)), 3, false, ResIds.toggleSwitch, null));

        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(198), offsetY + GfxView.DipToPix(238), trackIndex, useSecondary, itemIndex, 4, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));

        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(278), offsetY + GfxView.DipToPix(38), trackIndex, useSecondary, itemIndex, 5, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));
        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(278), offsetY + GfxView.DipToPix(138), trackIndex, useSecondary, itemIndex, 6, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));
        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(278), offsetY + GfxView.DipToPix(238), trackIndex, useSecondary, itemIndex, 7, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));

        // Each meter strip is 36 by 150 dp. The four strips share one vertical band at 45 to 195
        // dp.
        Rect tempSliderRect = new Rect(offsetX + GfxView.DipToPix(180), offsetY + GfxView.DipToPix(45), offsetX + GfxView.DipToPix(216), offsetY + GfxView.DipToPix(195));
        // Meters 1 and 2 run from -30 to 0, drawn inverted and capped at 0. A grid step of 5 gives
        // six divisions.
        bandKnob1 = new ScaleSliderBase(tempSliderRect, -30, 0, 1, scale, new Point(offsetX, offsetY));
        bandKnob1.setInverted(true);
        bandKnob1.setGridStepY(5.0f);
        bandKnob1.setMarkerVisible(true);
        bandKnob1.setMaxValue(0.0f);

        tempSliderRect = new Rect(offsetX + GfxView.DipToPix(220), offsetY + GfxView.DipToPix(45), offsetX + GfxView.DipToPix(256), offsetY + GfxView.DipToPix(195));
        bandKnob2 = new ScaleSliderBase(tempSliderRect, -30, 0, 1, scale, new Point(offsetX, offsetY));
        bandKnob2.setInverted(true);
        bandKnob2.setGridStepY(5.0f);
        bandKnob2.setMarkerVisible(true);
        bandKnob2.setMaxValue(0.0f);

        tempSliderRect = new Rect(offsetX + GfxView.DipToPix(62), offsetY + GfxView.DipToPix(45), offsetX + GfxView.DipToPix(98), offsetY + GfxView.DipToPix(195));
        // Meters 3 and 4 run from 0 to 30, upright and with the minimum cleared. Their grid step
        // of 5 also gives six divisions.
        bandKnob3 = new ScaleSliderBase(tempSliderRect, 0, 30, 1, scale, new Point(offsetX, offsetY));
        bandKnob3.setInverted(false);
        bandKnob3.setGridStepY(5.0f);
        bandKnob3.setMarkerVisible(true);
        bandKnob3.clearMinValue();

        tempSliderRect = new Rect(offsetX + GfxView.DipToPix(102), offsetY + GfxView.DipToPix(45), offsetX + GfxView.DipToPix(138), offsetY + GfxView.DipToPix(195));
        bandKnob4 = new ScaleSliderBase(tempSliderRect, 0, 30, 1, scale, new Point(offsetX, offsetY));
        bandKnob4.setInverted(false);
        bandKnob4.setGridStepY(5.0f);
        bandKnob4.setMarkerVisible(true);
        bandKnob4.clearMinValue();

        // Each meter's animation is started from the current time before it is added to the
        // layers.
        bandKnob1.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);
        bandKnob2.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);
        bandKnob3.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);
        bandKnob4.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);

        layers.add(bandKnob1);
        layers.add(bandKnob2);
        layers.add(bandKnob3);
        layers.add(bandKnob4);

        // Removing first keeps a single pending refresh.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 100);

    }

    @Override
    public void cleanUp() {
        // The layers are torn down, the pending refresh is removed, and the lazily loaded bitmaps
        // are recycled.
        super.cleanUp();
        handler.removeCallbacks(refreshRunnable);
        Session.getInstance().recycleLazyBitmaps();
    }

    @Override
    public void createTopButtons() {
        // Buttons are added in order: presets, info, then the base class remove button.
        ButtonRow dh = AE5MobileActivity.m_activity.getDisplayHelper();

        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        dh.addImageButton(presetsButton, ResIds.presetsIcon);
        presetsButton.setOnClickListener(new DeEsserPresetClickListener(this));

        infoButton = new ImageButton(AE5MobileActivity.m_activity);
        infoButton.setContentDescription("Info");
        dh.addImageButton(infoButton, ResIds.infoIcon);
        infoButton.setOnClickListener(new DeEsserHelpClickListener(this));

        createRemoveButton();
    }

    @Override
    public void removeTopButtons(AE5MobileActivity main) {
        // clearButtons empties the entire shared row; only the infoButton reference is dropped
        // here.
        ButtonRow dh = main.getDisplayHelper();
        dh.clearButtons();

        infoButton = null;
    }

}

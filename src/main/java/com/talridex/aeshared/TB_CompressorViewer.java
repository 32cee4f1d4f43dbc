/*
 * Builds a compressor editor screen over a scaled background bitmap. It places rotary knobs, a
 * toggle, an inverted meter fader, a curve graph and a preset selector, each bound by parameter
 * index to the insert plugin chosen by track, item and the secondary flag. updateValues reads
 * parameters 0, 1, 5, 7 and 8 and pushes them into the curve view; it runs at the end of
 * construction and again on each automation update. A handler posts a refresh runnable 100 ms
 * after construction, and cleanUp removes it. The top row gets presets, info and remove buttons,
 * which removeTopButtons clears.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.ImageButton;

import java.util.ArrayList;

public class TB_CompressorViewer extends AdvancedGraphicsViewer {
    static final int grayColor = Color.rgb(140, 140, 140);

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the viewer must
     * be built on a thread that has one.
     */
    Handler handler = new Handler();
    /**
     * One runnable instance is kept so that removeCallbacks in the constructor and in cleanUp
     * match the same object that was posted.
     */
    Runnable refreshRunnable = new CompressorMeterUpdater(this);
    /**
     * boostKnob and ratioKnob are kept as fields; note that ratioKnob is bound to parameter 8 with
     * the output-gain callback, not to parameter 0.
     */
    RotaryPot boostKnob;
    RotaryPot ratioKnob;
    DragFader meterKnob;
    CompressorCurveView graphKnob;
    LabelSelectorControl presetList;
    private ImageButton presetsButton, infoButton;

    public TB_CompressorViewer(int width, int height, int x, int track, boolean secondary, int item)
    {
        this.viewWidth = width;
        this.viewHeight = height;
        this.offsetX = x;
        this.trackIndex = track;
        this.useSecondary = secondary;
        this.itemIndex = item;
        // fitToView runs after the background is set and before any control is placed, because
        // every position below adds scale-dependent offsets such as offsetY, which the constructor
        // itself never assigns.
        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResIds.compressorBackground);

        fitToView();
        int rotationMethod = MiscGui.getRotationMethod();

        // Each pot is placed in dips converted to pixels and offset by the view origin; the 2.0
        // here is the same exponent updateValues passes to curveValue for parameter 0.
        RotaryPot ratioPot = new RotaryPot(offsetX + GfxView.DipToPix(112), offsetY + GfxView.DipToPix(363), trackIndex, useSecondary, itemIndex, 0, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL);
        ratioPot.setListener(new CompressorRatioCallback(this));
        layers.add(ratioPot);
        RotaryPot thresholdPot = new RotaryPot(offsetX + GfxView.DipToPix(32), offsetY + GfxView.DipToPix(363), trackIndex, useSecondary, itemIndex, 1, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL);
        thresholdPot.setListener(new CompressorThresholdCallback(this));
        layers.add(thresholdPot);
        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(352), offsetY + GfxView.DipToPix(139), trackIndex, useSecondary, itemIndex, 2, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));
        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(352), offsetY + GfxView.DipToPix(35), trackIndex, useSecondary, itemIndex, 3, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL));

        boostKnob = new RotaryPot(offsetX + GfxView.DipToPix(352), offsetY + GfxView.DipToPix(243), trackIndex, useSecondary, itemIndex, 4, scale, 2.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL);
        // Parameter 6 is the toggle created below; when it reads above 0.5, the boost knob starts
        // disabled. The check is made only here, at construction.
        if (getSource().getParms().get(6).getValue() > 0.5)
            boostKnob.enabled = false;
        layers.add(boostKnob);

        RotaryPot kneePot = new RotaryPot(offsetX + GfxView.DipToPix(272), offsetY + GfxView.DipToPix(363), trackIndex, useSecondary, itemIndex, 5, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL);
        kneePot.setListener(new CompressorKneeCallback(this));
        layers.add(kneePot);

        // The toggle image sits at (364, 326) dp, but its touch rectangle is a wider 100 by 34 dp
        // box starting at (350, 316).
        layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(364), offsetY + GfxView.DipToPix(326), trackIndex, useSecondary, itemIndex, new Rect(offsetX + GfxView.DipToPix(350), offsetY + GfxView.DipToPix(316), offsetX + GfxView.DipToPix(450), offsetY + GfxView.DipToPix(350)), 6, false, ResIds.toggleSwitch, new CompressorSidechainCallback(this)));
        RotaryPot mixPot = new RotaryPot(offsetX + GfxView.DipToPix(352), offsetY + GfxView.DipToPix(363), trackIndex, useSecondary, itemIndex, 7, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL);
        mixPot.setListener(new CompressorMixCallback(this));
        layers.add(mixPot);
        ratioKnob = new RotaryPot(offsetX + GfxView.DipToPix(192), offsetY + GfxView.DipToPix(363), trackIndex, useSecondary, itemIndex, 8, scale, 1.0, new Point(offsetX, offsetY), rotationMethod, PotImageType.ROTATION_NORMAL);
        ratioKnob.setListener(new CompressorOutputGainCallback(this));
        layers.add(ratioKnob);

        int sliderLeft = offsetX + GfxView.DipToPix(307);
        int sliderTop = offsetY + GfxView.DipToPix(32);
        // Meter strip 30 dp wide and 289 dp tall, sitting just right of the curve graph.
        Rect tempSliderRect = new Rect(sliderLeft, sliderTop, sliderLeft + GfxView.DipToPix(30), sliderTop + GfxView.DipToPix(289));
        meterKnob = new DragFader(tempSliderRect, scale, new Point(offsetX, offsetY), trackIndex, useSecondary, itemIndex, new CompressorOutputResetCallback(this));
        meterKnob.setInverted(true);
        meterKnob.setMarkerVisible(true);
        // The range becomes open at the bottom and capped at 20; a 5.0 grid step gives four
        // divisions over 0 to 20.
        meterKnob.clearMinValue();
        meterKnob.setMaxValue(20.0f);
        meterKnob.setGridStepY(5.0f);
        meterKnob.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);
        layers.add(meterKnob);

        sliderLeft = offsetX + GfxView.DipToPix(52);
        sliderTop = offsetY + GfxView.DipToPix(32);
        // Graph area of 251 by 289 dp, left of the meter strip.
        tempSliderRect = new Rect(sliderLeft, sliderTop, sliderLeft + GfxView.DipToPix(251), sliderTop + GfxView.DipToPix(289));
        graphKnob = new CompressorCurveView(tempSliderRect, scale, new Point(offsetX, offsetY));
        // Both axes span -50 to 0 with a step of 10, so each has five grid divisions and the
        // transfer curve is drawn on a square range.
        graphKnob.setXRange(-50.0f, 0.0f);
        graphKnob.setGridStepX(10.0f);
        graphKnob.setShowXLabels(true);
        graphKnob.setYRange(-50.0f, 0.0f);
        graphKnob.setGridStepY(10.0f);
        graphKnob.setYLabelOptions(true, false);

        // The curve view takes no parameter index and is disabled; it changes only through the
        // setters in updateValues.
        graphKnob.enabled = false;
        layers.add(graphKnob);

        sliderLeft = offsetX + GfxView.DipToPix(60);
        sliderTop = offsetY + GfxView.DipToPix(35);
        int sliderRight = sliderLeft + GfxView.DipToPix(145);
        int sliderBottom = sliderTop + GfxView.DipToPix(17);

        // Four preset names for the selector bound to parameter 9, in list order.
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("Vintage punch");
        labels.add("Modern punch");
        labels.add("Smooth rider");
        labels.add("Pump and breath");

        tempSliderRect = new Rect(sliderLeft, sliderTop, sliderRight, sliderBottom);
        // The label rectangle reaches 16 dp above and 6 dp below the selector strip.
        Rect labelRect = new Rect(sliderLeft, sliderTop - GfxView.DipToPix(16), sliderRight, sliderBottom + GfxView.DipToPix(6));

        presetList= new LabelSelectorControl(tempSliderRect, trackIndex, useSecondary, itemIndex, labelRect, 9, null, labels, false);
        layers.add(presetList);

        // Must run after graphKnob is assigned, since updateValues calls its setters directly.
        updateValues();

        // Removing first leaves at most one pending refresh even if a post was already queued.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 100);

        if (scale < 0.8)
            MiscGui.showFirstTimeText("TB_COMPRESSOR_TOO_SMALL", StringIds.compressorTooSmallText);

    }

    @Override
    public void cleanUp() {
        // The pending refresh is dropped before the layers are torn down by super.cleanUp.
        handler.removeCallbacks(refreshRunnable);
        super.cleanUp();
        Session.getInstance().recycleLazyBitmaps();
    }

    // Maps the parameter's normalized value through a power curve into the parameter's range
    float curveValue(int paramIndex, float shape) {
        // Single-element arrays act as out-parameters; they start at 0 and 1 so the range stays 0
        // to 1 if getParameterMinMaxFloat writes nothing.
        float[] lowLimit = new float[1];
        lowLimit[0] = 0;
        float[] highLimit = new float[1];
        highLimit[0] = 1.0f;
        getSource().getParameterMinMaxFloat(paramIndex, lowLimit, highLimit);
        double rangeDifference = highLimit[0] - lowLimit[0];

        double inputValue = getSource().getParms().get(paramIndex).getValue();
        // Example: with normalized value 0.5, shape 2.0 and a range of 1 to 20, pow gives 0.25,
        // and the result is 1 + 0.25 × 19 = 5.75. A shape of 1.0 keeps the mapping linear.
        double ratioValue = Math.pow(inputValue, shape);

        double finalValue = lowLimit[0] + (ratioValue * rangeDifference);
        return (float)finalValue;
     }

    /**
     * Ratio uses exponent 2.0, matching its knob. Mix is read from Misc.getInsertPlugin rather
     * than getSource and is passed as the raw normalized value, without range mapping.
     */
    final void updateValues()
    {
        graphKnob.setRatio( curveValue(0, 2.0f) );
        graphKnob.setThreshold(curveValue(1, 1.0f) );
        graphKnob.setKnee(curveValue(5, 1.0f));
        graphKnob.setMix((float) Misc.getInsertPlugin(trackIndex, itemIndex, useSecondary).getParms().get(7).getValue());
        graphKnob.setOutputGain(curveValue(8, 1.0f) );
    }

    @Override
    public void updateForAutomation()
    {
        updateValues();
    }

    @Override
    public void createTopButtons() {
        // Buttons go into the shared row in order: presets, info, then the remove button from the
        // base class.
        ButtonRow dh = AE5MobileActivity.m_activity.getDisplayHelper();

        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        dh.addImageButton(presetsButton, ResIds.presetsIcon);
        presetsButton.setOnClickListener(new CompressorPresetClickListener(this));

        infoButton = new ImageButton(AE5MobileActivity.m_activity);
        infoButton.setContentDescription("Info");
        dh.addImageButton(infoButton, ResIds.infoIcon);
        infoButton.setOnClickListener(new CompressorHelpClickListener(this));

        createRemoveButton();
    }

    @Override
    public void removeTopButtons(AE5MobileActivity main) {
        ButtonRow dh = main.getDisplayHelper();
        // clearButtons empties the whole row, and the references to the info and remove buttons
        // are then dropped.
        dh.clearButtons();

        infoButton = null;
        removeButton = null;
    }

}

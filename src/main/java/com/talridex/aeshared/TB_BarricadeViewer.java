/*
 * Builds an interactive panel over a decoded background bitmap. It holds rotary pots, toggle
 * switches, drag knobs and label selectors, each bound to a numbered parameter of the same track
 * and item, plus eight meter bars. The constructor places every control at a dip offset from
 * offsetX/offsetY, adds it to the inherited layers list and queues refreshTask on the handler
 * after 100 ms. applyLevel sets colour/value bands on the four right-hand meters for one of four
 * modes. cleanUp cancels the queued task before the base cleanup runs. createTopButtons fills the
 * activity's shared button row, and removeTopButtons empties it again.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * Keeps the right-hand gauges as fields because applyLevel reconfigures them after construction;
 * the other controls are reachable only through layers.
 */
public class TB_BarricadeViewer extends AdvancedGraphicsViewer {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the viewer, so
     * refreshTask runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * refreshTask keeps a reference to this viewer, so it must be removed from the handler in
     * cleanUp or a pending post can still reach a viewer that has been cleaned up.
     */
    BarricadeMeterUpdater refreshTask = new BarricadeMeterUpdater(this);

    ScaleSliderBase leftGauge1, leftGauge2, leftGauge3, leftGauge4, rightGauge1, rightGauge2, rightGauge3, rightGauge4;
    DragKnobControl knob1, knob2, knob3, knob4;
    LabelSelectorControl selector1, selector2;

    /**
     * Shared label colour for all eight meters and for the metering-mode selector.
     */
    static final int GRAY_COLOR = Color.rgb(140, 140, 140);

    /**
     * offsetY and scale are not set from the arguments; every position below reads them only after
     * fitToView has run on the decoded bitmap.
     */
    public TB_BarricadeViewer(int _viewWidth, int _viewHeight, int _offsetX, int _trackIndex, boolean _secondary, int _itemIndex) {

        viewWidth = _viewWidth;
        viewHeight = _viewHeight;
        offsetX = _offsetX;
        trackIndex = _trackIndex;
        useSecondary = _secondary;
        itemIndex = _itemIndex;

        // The bitmap must be decoded before fitToView, which runs on the next line.
        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResIds.barricadeBackground);

        fitToView();

        // Read once so all four pots share the same rotation method.
        int rotaryMethod = MiscGui.getRotationMethod();

        // Pots bind parameters 0, 1, 2 and 5; the pot on parameter 1 passes 2.0 where the others
        // pass 1.0.
        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(30), offsetY + GfxView.DipToPix(298), trackIndex, useSecondary, itemIndex, 0,
                scale, 1.0, new Point(offsetX,offsetY), rotaryMethod, PotImageType.ROTATION_NORMAL ));

        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(318), offsetY + GfxView.DipToPix(298), trackIndex, useSecondary, itemIndex, 1,
                scale, 2.0, new Point(offsetX,offsetY), rotaryMethod, PotImageType.ROTATION_NORMAL  ));

        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(398), offsetY + GfxView.DipToPix(298), trackIndex, useSecondary, itemIndex, 2,
                scale, 1.0, new Point(offsetX,offsetY), rotaryMethod, PotImageType.ROTATION_NORMAL  ));

        // The four toggles share the column 203..300 dip, and their tap rectangles are stacked
        // without overlap (274-301, 302-326, 327-354, 355-396), so a tap reaches at most one of
        // them; this one binds parameter 4.
        layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(203), offsetY + GfxView.DipToPix(362), trackIndex, useSecondary,
                itemIndex, new Rect(offsetX + GfxView.DipToPix(203), offsetY + GfxView.DipToPix(355),
                offsetX + GfxView.DipToPix(300), offsetY + GfxView.DipToPix(396)), 4, false, ResIds.toggleSwitchImage, null));

        layers.add(new RotaryPot(offsetX + GfxView.DipToPix(110), offsetY + GfxView.DipToPix(298), trackIndex, useSecondary, itemIndex, 5,
                scale, 1.0, new Point(offsetX,offsetY), rotaryMethod, PotImageType.ROTATION_NORMAL  ));

        layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(203), offsetY + GfxView.DipToPix(334), trackIndex, useSecondary,
                itemIndex, new Rect(offsetX + GfxView.DipToPix(203), offsetY + GfxView.DipToPix(327),
                offsetX + GfxView.DipToPix(300), offsetY + GfxView.DipToPix(354)), 8, false, ResIds.toggleSwitchImage, null));

        layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(203), offsetY + GfxView.DipToPix(309), trackIndex, useSecondary,
                itemIndex, new Rect(offsetX + GfxView.DipToPix(203), offsetY + GfxView.DipToPix(302),
                offsetX + GfxView.DipToPix(300), offsetY + GfxView.DipToPix(326)), 9, false, ResIds.toggleSwitchImage, null));

        // Only this toggle, on parameter 13, passes true and a listener holding this viewer; the
        // other three pass false and null.
        layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(203), offsetY + GfxView.DipToPix(281), trackIndex, useSecondary,
                itemIndex, new Rect(offsetX + GfxView.DipToPix(203), offsetY + GfxView.DipToPix(274),
                offsetX + GfxView.DipToPix(300), offsetY + GfxView.DipToPix(301)), 13, true,
                ResIds.toggleSwitchImage,
                new BarricadeRefreshListener(this)));

        // Metering

        int gaugeX = offsetX + GfxView.DipToPix(67);
        // All eight meters share this top edge and the 190 dip height; only x and width differ.
        // For example, the left block runs 67-77, 79-109, 111-141 and 143-153, leaving 2 dip gaps.
        int gaugeY = offsetY + GfxView.DipToPix(48);
        int gaugeWidth = GfxView.DipToPix(10);
        int gaugeHeight = GfxView.DipToPix(190);
        Rect rect = new Rect(gaugeX, gaugeY, gaugeX + gaugeWidth, gaugeY + gaugeHeight);
        // Left meters span -32 to 0, are inverted and capped at 0. The narrow outer bars hide
        // their Y labels with (false, false), while the wide inner bars pass (true, false).
        leftGauge1 = new ScaleSliderBase(rect, -32f, 0f, 1, scale, new Point(offsetX,offsetY));
        leftGauge1.setInverted(true);
        leftGauge1.setMarkerVisible(true);
        leftGauge1.setYLabelOptions(false, false);
        leftGauge1.setBarInset(4);
        leftGauge1.setMaxValue(0f);
        leftGauge1.setLabelColor(GRAY_COLOR);

        gaugeX += GfxView.DipToPix(12);
        gaugeWidth = GfxView.DipToPix(30);
        rect = new Rect(gaugeX, gaugeY, gaugeX + gaugeWidth, gaugeY + gaugeHeight);
        leftGauge2 = new ScaleSliderBase(rect, -32f, 0f, 1, scale, new Point(offsetX,offsetY));
        leftGauge2.setInverted(true);
        leftGauge2.setMarkerVisible(true);
        leftGauge2.setYLabelOptions(true, false);
        leftGauge2.setBarInset(4);
        leftGauge2.setMaxValue(0f);
        leftGauge2.setLabelColor(GRAY_COLOR);

        gaugeX += GfxView.DipToPix(32);
        gaugeWidth = GfxView.DipToPix(30);
        rect = new Rect(gaugeX, gaugeY, gaugeX + gaugeWidth, gaugeY + gaugeHeight);
        leftGauge3 = new ScaleSliderBase(rect, -32f, 0f, 1, scale, new Point(offsetX,offsetY));
        leftGauge3.setInverted(true);
        leftGauge3.setMarkerVisible(true);
        leftGauge3.setYLabelOptions(true, false);
        leftGauge3.setBarInset(4);
        leftGauge3.setMaxValue(0f);
        leftGauge3.setLabelColor(GRAY_COLOR);

        gaugeX += GfxView.DipToPix(32);
        gaugeWidth = GfxView.DipToPix(10);
        rect = new Rect(gaugeX, gaugeY, gaugeX + gaugeWidth, gaugeY + gaugeHeight);
        leftGauge4 = new ScaleSliderBase(rect, -32f, 0f, 1, scale, new Point(offsetX,offsetY));
        leftGauge4.setInverted(true);
        leftGauge4.setMarkerVisible(true);
        leftGauge4.setYLabelOptions(false, false);
        leftGauge4.setBarInset(4);
        leftGauge4.setMaxValue(0f);
        leftGauge4.setLabelColor(GRAY_COLOR);

        // The right block runs 353-363, 365-397, 399-431 and 433-443 dip, which is mirrored in
        // width by the left block.
        gaugeX = offsetX + GfxView.DipToPix(353);
        gaugeWidth = GfxView.DipToPix(10);
        rect = new Rect(gaugeX, gaugeY, gaugeX + gaugeWidth, gaugeY + gaugeHeight);
        // Right meters span -32 to 1.9 and are not inverted; applyLevel later fills their slots 0,
        // 1 and 2.
        rightGauge1 = new ScaleSliderBase(rect, -32f, 1.9f, 3, scale, new Point(offsetX,offsetY));
        rightGauge1.setInverted(false);
        rightGauge1.setMarkerVisible(true);
        rightGauge1.setBarInset(4);
        rightGauge1.setYLabelOptions(false, false);
        rightGauge1.setLabelColor(GRAY_COLOR);

        gaugeX += GfxView.DipToPix(12);
        gaugeWidth = GfxView.DipToPix(32);
        rect = new Rect(gaugeX, gaugeY, gaugeX + gaugeWidth, gaugeY + gaugeHeight);
        rightGauge2 = new ScaleSliderBase(rect, -32f, 1.9f, 3, scale, new Point(offsetX,offsetY));
        // The wide inner right meters never call setYLabelOptions, so they keep whatever label
        // setting ScaleSliderBase starts with.
        rightGauge2.setInverted(false);
        rightGauge2.setMarkerVisible(true);
        rightGauge2.setBarInset(4);
        rightGauge2.setLabelColor(GRAY_COLOR);

        gaugeX += GfxView.DipToPix(34);
        gaugeWidth = GfxView.DipToPix(32);
        rect = new Rect(gaugeX, gaugeY, gaugeX + gaugeWidth, gaugeY + gaugeHeight);
        rightGauge3 = new ScaleSliderBase(rect, -32f, 1.9f, 3, scale, new Point(offsetX,offsetY));
        rightGauge3.setInverted(false);
        rightGauge3.setMarkerVisible(true);
        rightGauge3.setBarInset(4);
        rightGauge3.setLabelColor(GRAY_COLOR);

        gaugeX += GfxView.DipToPix(34);
        gaugeWidth = GfxView.DipToPix(10);
        rect = new Rect(gaugeX, gaugeY, gaugeX + gaugeWidth, gaugeY + gaugeHeight);
        rightGauge4 = new ScaleSliderBase(rect, -32f, 1.9f, 3, scale, new Point(offsetX,offsetY));
        rightGauge4.setInverted(false);
        rightGauge4.setMarkerVisible(true);
        rightGauge4.setBarInset(4);
        rightGauge4.setYLabelOptions(false, false);
        rightGauge4.setLabelColor(GRAY_COLOR);

        // Every gauge is started with the same linear shape before it is added to layers; the
        // start times differ only by the milliseconds between calls.
        leftGauge1.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);
        leftGauge4.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);

        leftGauge2.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);
        leftGauge3.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);


        rightGauge1.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);
        rightGauge4.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);

        rightGauge2.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);
        rightGauge3.start(System.currentTimeMillis(), AnimationShape.kAnimationShapeLinear);

        // The meters join layers after the pots and toggles, in left-to-right order.
        layers.add(leftGauge1);
        layers.add(leftGauge2);
        layers.add(leftGauge3);
        layers.add(leftGauge4);
        layers.add(rightGauge1);
        layers.add(rightGauge2);
        layers.add(rightGauge3);
        layers.add(rightGauge4);

        // Knob and selector controls share x 219 and a 70x17 dip box at rows 38, 88, 138, 188 and
        // 242.
        rect = new Rect(offsetX + GfxView.DipToPix(219), offsetY + GfxView.DipToPix(38),
                offsetX + GfxView.DipToPix(219) + GfxView.DipToPix(70), offsetY + GfxView.DipToPix(38) + GfxView.DipToPix(17));
        // The label bounds start at 0,0, so they are relative to the control rather than to the
        // screen.
        Rect labelRect = new Rect(0, 0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        // The tap area reaches 16 dip above and 6 dip below the box. For knob1 that is 22 to 61,
        // which stays clear of knob2's area starting at 72.
        Rect clickRect = new Rect(rect.left, rect.top - GfxView.DipToPix(16), rect.right, rect.bottom + GfxView.DipToPix(6));
        knob1 = new DragKnobControl( rect, trackIndex, useSecondary, itemIndex, 3,
                scale, new Point(offsetX,offsetY), clickRect, null);
        knob1.setLabelBounds(labelRect);
        // Builds the label text once, so a value shows before the first drag.
        knob1.showLabel(); // init text
        layers.add(knob1);

        rect = new Rect(offsetX + GfxView.DipToPix(219), offsetY + GfxView.DipToPix(88),
                offsetX + GfxView.DipToPix(219) + GfxView.DipToPix(70), offsetY + GfxView.DipToPix(88) + GfxView.DipToPix(17));
        labelRect = new Rect(0, 0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        clickRect = new Rect(rect.left, rect.top - GfxView.DipToPix(16), rect.right, rect.bottom + GfxView.DipToPix(6));
        // Same layout as knob1, one row (50 dip) lower, bound to parameter 7.
        knob2 = new DragKnobControl( rect, trackIndex, useSecondary, itemIndex, 7,
                scale, new Point(offsetX,offsetY), clickRect, null);
        knob2.setLabelBounds(labelRect);
        knob2.showLabel(); // init text
        layers.add(knob2);

        rect = new Rect(offsetX + GfxView.DipToPix(219), offsetY + GfxView.DipToPix(138),
                offsetX + GfxView.DipToPix(219) + GfxView.DipToPix(70), offsetY + GfxView.DipToPix(138) + GfxView.DipToPix(17));
        labelRect = new Rect(0, 0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        clickRect = new Rect(rect.left, rect.top - GfxView.DipToPix(16), rect.right, rect.bottom + GfxView.DipToPix(6));
        // Bound to parameter 10.
        knob3 = new DragKnobControl( rect, trackIndex, useSecondary, itemIndex, 10,
                scale, new Point(offsetX,offsetY), clickRect, null);
        knob3.setLabelBounds(labelRect);
        knob3.showLabel(); // init text
        layers.add(knob3);

        rect = new Rect(offsetX + GfxView.DipToPix(219), offsetY + GfxView.DipToPix(188),
                offsetX + GfxView.DipToPix(219) + GfxView.DipToPix(70), offsetY + GfxView.DipToPix(188) + GfxView.DipToPix(17));
        labelRect = new Rect(0, 0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        // Selector on parameter 11 with three choices, no listener and false as the last flag,
        // unlike selector2.
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("Off"); labels.add("16 bits"); labels.add("24 bits");
        clickRect = new Rect(rect.left, rect.top - GfxView.DipToPix(16), rect.right, rect.bottom + GfxView.DipToPix(6));
        selector1 = new LabelSelectorControl(rect, trackIndex, useSecondary, itemIndex, clickRect, 11, null, labels, false);

        rect = new Rect(offsetX + GfxView.DipToPix(219), offsetY + GfxView.DipToPix(242),
                offsetX + GfxView.DipToPix(219) + GfxView.DipToPix(70), offsetY + GfxView.DipToPix(242) + GfxView.DipToPix(17));
        labelRect = new Rect(0, 0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        clickRect = new Rect(rect.left, rect.top - GfxView.DipToPix(16), rect.right, rect.bottom + GfxView.DipToPix(6));
        // Last knob, bound to parameter 12 at row 242.
        knob4 = new DragKnobControl( rect, trackIndex, useSecondary, itemIndex, 12,
                scale, new Point(offsetX,offsetY), clickRect, null);
        knob4.setLabelBounds(labelRect);
        knob4.showLabel(); // init text

        // selector1 is added only here, after knob4 is built, so it sits between knob3 and knob4
        // in layers.
        layers.add(selector1);
        layers.add(knob4);

        // The box runs from 353 to 443 dip, matching the full width of the right meter block above
        // it, at row 241.
        rect = new Rect(offsetX + GfxView.DipToPix(353) , offsetY + GfxView.DipToPix(241) ,
                GfxView.DipToPix(90) + offsetX + GfxView.DipToPix(353), offsetY + GfxView.DipToPix(241) + GfxView.DipToPix(17));

        labels = new ArrayList<>();
        labels.add("Peak"); labels.add("K12"); labels.add("K14"); labels.add("K20");
        // Unlike the other controls, the tap area is exactly the visible box, with no extra
        // margin.
        clickRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
        // Selector on parameter 6 whose four labels are paired with a listener holding this
        // viewer; it is the only selector given a listener.
        selector2 = new LabelSelectorControl(rect, trackIndex, useSecondary, itemIndex, clickRect, 6,
                new BarricadeIndexListener(this), labels, true);
        selector2.setColor(GRAY_COLOR);
        layers.add(selector2);

        // Removing before posting leaves exactly one queued refreshTask; its first run is 100 ms
        // later.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 100);

        // Show a hint that it's too small
        if (scale < 0.8) {
            // The key lets MiscGui track the hint separately; any scale below 0.8, such as 0.75,
            // triggers the call.
            MiscGui.showFirstTimeText("TB_BARRICADE_TOO_SMALL", StringIds.barricadeTooSmallHint);
        }
    }

    /**
     * Accepts levels 0 to 3; any other value is logged and returns before any gauge is touched.
     * For level 2, each right meter gets green at -14, yellow from -10 and red at 160, with its
     * grid shifted by 14. For level 0, yellow starts at 1, five above the -4 green value.
     */
    final void applyLevel(int level) {
        float topValue = 0, bottomValue = 0, botMiddle = 0;

        switch (level) {
            case 0:
                topValue = 0f;
                bottomValue = -4f;
                botMiddle = 1f;
                break;

            case 1:
                topValue = 12f;
                bottomValue = -12f;
                botMiddle = -8f;
                break;

            case 2:
                topValue = 14f;
                bottomValue = -14f;
                botMiddle = -10f;
                break;

            case 3:
                topValue = 20f;
                bottomValue = -20f;
                botMiddle = -16f;
                break;

            default:
                Log.e("eXtream", "Wrong value " + level);
                return;
        }

        // Each meter is checked separately, so a null one is skipped while the rest still update.
        // The red slot value 160 is the same for every level and lies well above the 1.9 upper
        // bound given at construction.
        if (rightGauge1 != null) {
            rightGauge1.setColorAt(Color.argb(255, 0, 255, 0), 0);
            rightGauge1.setValueAt(bottomValue, 0);
            rightGauge1.setColorAt(Color.argb(255, 255, 255, 0), 1);
            rightGauge1.setValueAt(botMiddle, 1);
            rightGauge1.setColorAt(Color.argb(255, 255, 0, 0), 2);
            rightGauge1.setValueAt(160f, 2);
            rightGauge1.setGridShiftY(topValue);
        }

        // Same three bands as rightGauge1, applied to the other narrow outer meter.
        if (rightGauge4 != null) {
            rightGauge4.setColorAt(Color.argb(255, 0, 255, 0), 0);
            rightGauge4.setValueAt(bottomValue, 0);
            rightGauge4.setColorAt(Color.argb(255, 255, 255, 0), 1);
            rightGauge4.setValueAt(botMiddle, 1);
            rightGauge4.setColorAt(Color.argb(255, 255, 0, 0), 2);
            rightGauge4.setValueAt(160f, 2);
            rightGauge4.setGridShiftY(topValue);
        }

        // The wide inner meters get identical bands, so all four right meters always show the same
        // thresholds.
        if (rightGauge2 != null) {
            rightGauge2.setColorAt(Color.argb(255, 0, 255, 0), 0);
            rightGauge2.setValueAt(bottomValue, 0);
            rightGauge2.setColorAt(Color.argb(255, 255, 255, 0), 1);
            rightGauge2.setValueAt(botMiddle, 1);
            rightGauge2.setColorAt(Color.argb(255, 255, 0, 0), 2);
            rightGauge2.setValueAt(160f, 2);
            rightGauge2.setGridShiftY(topValue);
        }

        if (rightGauge3 != null) {
            rightGauge3.setColorAt(Color.argb(255, 0, 255, 0), 0);
            rightGauge3.setValueAt(bottomValue, 0);
            rightGauge3.setColorAt(Color.argb(255, 255, 255, 0), 1);
            rightGauge3.setValueAt(botMiddle, 1);
            rightGauge3.setColorAt(Color.argb(255, 255, 0, 0), 2);
            rightGauge3.setValueAt(160f, 2);
            rightGauge3.setGridShiftY(topValue);
        }
    }

    /**
     * The callback is cancelled first so refreshTask cannot run during or after the base cleanup.
     * Lazily held bitmaps are recycled at the very end.
     */
    @Override
    public void cleanUp() {
        handler.removeCallbacks(refreshTask);
        super.cleanUp();
        Session.getInstance().recycleLazyBitmaps();
    }

    /**
     * Kept as fields so removeTopButtons can drop the references when the row is cleared.
     */
    private ImageButton presetsButton;
    private ImageButton infoButton;
    private ImageButton removeButton;
    @Override
    public void createTopButtons()
    {
        // Buttons are appended to the activity's shared row in the order presets, info, remove,
        // and each click listener holds this viewer.
        ButtonRow row = AE5MobileActivity.m_activity.getDisplayHelper();
        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        row.addImageButton(presetsButton, ResIds.presetsIcon);
        presetsButton.setOnClickListener(new BarricadePresetClickListener(this));

        infoButton = new ImageButton(AE5MobileActivity.m_activity);
        infoButton.setContentDescription("Info");
        row.addImageButton(infoButton, ResIds.infoIcon);
        infoButton.setOnClickListener(new BarricadeHelpClickListener(this));

        removeButton = new ImageButton(AE5MobileActivity.m_activity);
        removeButton.setContentDescription("Remove");
        row.addImageButton(removeButton, ResIds.removeIcon);
        removeButton.setOnClickListener(new BarricadeCloseClickListener(this));
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity)
    {
        // clearButtons empties the whole shared row, not only the buttons this viewer added.
        activity.getDisplayHelper().clearButtons();
        infoButton = null;
        removeButton = null;
    }

}

/*
 * Builds and drives a touch screen for a six-section equalizer: a background image, two rows of
 * knob and selector controls, a hidden spectrum envelope and an editable response graph, all added
 * to the inherited layers list. Each section owns six consecutive parameters (cutoff, gain,
 * enable, upper value, type, stereo), so section s uses IDs 6s to 6s+5, and IDs 36 to 41 hold
 * settings shared by all sections. The row-1 controls are re-pointed at whichever section
 * parameter 41 selects, while the row-2 controls keep fixed IDs. refreshAllParams reads each
 * parameter value from getSource(), maps it into the parameter's min/max with a cubic, linear or
 * rounding law, and pushes the result into the graph; updateForAutomation repeats only the
 * frequency, gain and Q part. A Handler posts refreshTask 100 ms after construction, and cleanUp
 * removes it.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * The constructor sets the inherited size, offset, track, source and item fields before calling
 * fitToView, and every control it builds goes into the inherited layers list.
 */
public class TB_EQViewer extends AdvancedGraphicsViewer {

    /**
     * Only a starting value in raw units; the constructor replaces it with the pixel value of 358
     * dp (compact) or 434 dp (full).
     */
    int topOffset = 434;

    // Each of the 6 sections occupies a contiguous stride of 6 parameters.
    private static final int kBandStride = 6;
    /**
     * Offsets inside a section's block, added to section * kBandStride; section 3's upper value is
     * 3*6+3 = 21, and 21 / kBandStride gives back band 3.
     */
    private static final int kCutoffLowID        = 0;
    private static final int kGainLowID          = 1;
    private static final int kEnableLowID        = 2;
    private static final int kCutoffHighID       = 3;
    private static final int kTypeID             = 4;
    private static final int kStereoMode         = 5;
    /**
     * An absolute ID past the 36 per-section parameters (6 sections of 6); its value picks the
     * section that row 1 edits.
     */
    private static final int kSectionChoiceID    = 41;

    // Compact layout: used when the scale is below 0.8.
    private boolean compactLayout = false;

    /**
     * Opaque grey (alpha 255); the graph colours below are built from it by halving the alpha.
     */
    static final int gridColor = Color.rgb(140,140,140);

    /**
     * Spectrum envelope drawn over the response graph; it stays hidden and disabled until
     * setCurveMode picks mode 1 or higher.
     */
    PeakEnvelope curveView;
    /**
     * Target of every set* helper; each helper does nothing while this is null.
     */
    EQResponseView responseView;
    /**
     * Row-1 controls up to stereoChoice get their parameter index from updateSection, so they
     * always edit the active section.
     */
    DragKnobControl lowCutBand;
    DragKnobControl lowShelfBand;
    DragKnobControl bellBand;
    LabelSelectorControl typeChoice;
    LabelSelectorControl stereoChoice;
    LabelSelectorControl sectionChoice;
    LabelSelectorControl stereoModeChoice;
    /**
     * Row-2 controls are built with fixed IDs 36 to 40 and are never re-pointed.
     */
    DragKnobControl bandSix;
    DragKnobControl bandSeven;
    LabelSelectorControl speedChoice;
    DragKnobControl bandEight;
    /**
     * The no-argument Handler binds to the Looper of the thread that runs the constructor, so
     * refreshTask runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Holds this viewer; posted by the constructor and removed in cleanUp.
     */
    Runnable refreshTask = new SpectrumRefreshTask(this);

    private ImageButton presetsButton;
    private ImageButton infoButton;
    
    @Override
    public void cleanUp() {
        // Pending posts are dropped before the base cleanup, so refreshTask does not run against a
        // viewer being torn down.
        handler.removeCallbacks(refreshTask);
        super.cleanUp();
        Session.getInstance().recycleLazyBitmaps();
    }

    /**
     * Order matters: the background is chosen and fitted first because scale and the offsets feed
     * every control rectangle, the controls and graph must exist before refreshAllParams
     * dereferences them, and the refresh task is posted last.
     */
    public TB_EQViewer(int width, int height, int offSetX, int track, boolean useSecondarySource, int itemIndex)
    {
        viewWidth = width;
        viewHeight = height;
        offsetX = offSetX;
        this.trackIndex = track;
        this.useSecondary = useSecondarySource;
        this.itemIndex = itemIndex;

        // Standard full-size GUI
        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), DrawableIds.tbEqBackground);
        // scale is read only after this fit.
        fitToView();

        // Scale 0.75 takes the compact branch; exactly 0.8 keeps the full layout.
        if (scale < 0.8f) {
            // Frees the full-size bitmap's pixels before the compact background replaces it; the
            // old bitmap must not be drawn after this.
            bitmap.recycle();
            bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), DrawableIds.tbEqBackgroundCompact);
            // Restores the caller's offset so the second fit starts from the same value as the
            // first.
            offsetX = offSetX;
            fitToView();
            compactLayout = true;
            // Compact row 1 sits at 358 dp instead of 434 dp, and the graph rectangle below
            // shrinks to match.
            topOffset = GfxView.DipToPix(358);
        } else {
            topOffset = GfxView.DipToPix(434);
        }

        //-----------------------------------------------------------
        // Row 1 - all at y=topOffset, x=219,319,419,119,519,19dp
        //-----------------------------------------------------------

        int x1 = offsetX + GfxView.DipToPix(219);
        // topOffset is already in pixels, so it is added without another DipToPix.
        int y1 = offsetY + topOffset;
        // Every control in both rows is 89 dp wide and 17 dp tall.
        int x2 = x1 + GfxView.DipToPix(89) ;
        int y2 = y1 + GfxView.DipToPix(17);
        Rect knobRect = new Rect(x1, y1, x2, y2);
        int labelW = GfxView.DipToPix(89);
        int labelH = GfxView.DipToPix(17);
        // Label bounds start at 0,0 and take the control's full 89 by 17 dp size.
        Rect labelRect = new Rect(0,0,labelW,labelH);
        // The hit rectangle reaches 16 dp above and 6 dp below the 17 dp control, so the touch
        // target is 39 dp tall. It starts on section 0; updateSection moves it to the active section.
        lowCutBand = new DragKnobControl(knobRect, trackIndex, useSecondary, itemIndex, kCutoffLowID, scale, new Point(offsetX, offsetY), new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)), new EqParamCallback(this));
        lowCutBand.setLabelBounds(labelRect);
        lowCutBand.showLabel();
        layers.add(lowCutBand);

        x1 = offsetX + GfxView.DipToPix(319);
        y1 = offsetY + topOffset;
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        knobRect = new Rect(x1, y1, x2, y2);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        // Edits the gain offset (1), which refreshAllParams maps linearly into the graph's band
        // gain.
        lowShelfBand = new DragKnobControl(knobRect, trackIndex, useSecondary, itemIndex, kGainLowID, scale, new Point(offsetX, offsetY), new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)), new LowShelfBandListener(this));
        lowShelfBand.setLabelBounds(labelRect);
        lowShelfBand.showLabel();
        layers.add(lowShelfBand);

        x1 = offsetX + GfxView.DipToPix(419);
        y1 = offsetY + topOffset;
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        knobRect = new Rect(x1, y1, x2, y2);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        // The graph shows this value as the band's Q (see setCubicAltValue), not as a frequency.
        bellBand = new DragKnobControl(knobRect, trackIndex, useSecondary, itemIndex, kCutoffHighID, scale, new Point(offsetX, offsetY), new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)), new BellBandListener(this));
        bellBand.setLabelBounds(labelRect);
        bellBand.showLabel();
        layers.add(bellBand);

        // The type selector's rectangle is built further down, after its label list, from these
        // same x1 to y2.
        x1 = offsetX + GfxView.DipToPix(119);
        y1 = offsetY + topOffset;
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        // Fifteen type names; refreshAllParams rounds min + v*(max-min) of the type parameter to
        // pick the type passed to setBandType.
        ArrayList<String> labelsType = new ArrayList<String>();
        labelsType.add("Low cut");
        labelsType.add("Low shelf");
        labelsType.add("Digital bell");
        labelsType.add("Analog bell");
        labelsType.add("High shelf");
        labelsType.add("High cut");
        labelsType.add("Low cut+gain");
        labelsType.add("High cut+gain");
        labelsType.add("Bandpass+gain");
        labelsType.add("Notch+gain");
        labelsType.add("Low shelf 2");
        labelsType.add("Digital bell 2");
        labelsType.add("High shelf 2");
        labelsType.add("Low cut 1");
        labelsType.add("High cut 1");
        knobRect = new Rect(x1, y1, x2, y2);
        // The position of each entry in this list is the index the selector shows.
        typeChoice = new LabelSelectorControl(knobRect, trackIndex, useSecondary, itemIndex, new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)),kTypeID, new TypeSelectListener(this), labelsType, false);
        layers.add(typeChoice);

        x1 = offsetX + GfxView.DipToPix(519);
        y1 = offsetY + topOffset;
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        // Five names for the per-section stereo offset (5).
        ArrayList<String> labelsStereo = new ArrayList<String>();
        labelsStereo.add("All");
        labelsStereo.add("Mid");
        labelsStereo.add("Side");
        labelsStereo.add("Left");
        labelsStereo.add("Right");
        knobRect = new Rect(x1, y1, x2, y2);
        // There is no listener, so a change here does not call back into this viewer.
        stereoChoice = new LabelSelectorControl(knobRect, trackIndex, useSecondary, itemIndex, new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)),kStereoMode, null, labelsStereo, false);
        layers.add(stereoChoice);

        x1 = offsetX + GfxView.DipToPix(19);
        y1 = offsetY + topOffset;
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        // Six names, one per section block of kBandStride parameters.
        ArrayList<String> labelsSections = new ArrayList<String>();
        labelsSections.add("Section 1");
        labelsSections.add("Section 2");
        labelsSections.add("Section 3");
        labelsSections.add("Section 4");
        labelsSections.add("Section 5");
        labelsSections.add("Section 6");
        knobRect = new Rect(x1, y1, x2, y2);
        // kSectionChoiceID is an absolute ID, not a per-section offset. The six entries match the
        // 0..5 rounding in refreshAllParams.
        sectionChoice = new LabelSelectorControl(knobRect, trackIndex, useSecondary, itemIndex, new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)),kSectionChoiceID, new SectionSelectListener(this), labelsSections, false);
        layers.add(sectionChoice);

        
        //-----------------------------------------------------------
        // Row 2 - all at y=47dp, x=519,19,119,419,319dp
        //-----------------------------------------------------------

        x1 = offsetX + GfxView.DipToPix(519);
        y1 = offsetY + GfxView.DipToPix(47);
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        ArrayList<String> labelsStereoMode = new ArrayList<String>();
        labelsStereoMode.add("Off");
        labelsStereoMode.add("L+R sum");
        labelsStereoMode.add("L/R pan");
        labelsStereoMode.add("S/M width");
        knobRect = new Rect(x1, y1, x2, y2);
        // ID 36 is also read by refreshAllParams as the curve mode: v*3+0.5 truncated gives 0 to
        // 3, one per label here.
        stereoModeChoice = new LabelSelectorControl(knobRect, trackIndex, useSecondary, itemIndex, new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)),36, new StereoModeListener(this), labelsStereoMode, false);
        layers.add(stereoModeChoice);

        x1 = offsetX + GfxView.DipToPix(19);
        y1 = offsetY + GfxView.DipToPix(47);
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        knobRect = new Rect(x1, y1, x2, y2);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        // ID 37, built without a listener.
        bandSix = new DragKnobControl(knobRect, trackIndex, useSecondary, itemIndex, 37, scale, new Point(offsetX, offsetY), new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)), null);
        bandSix.setLabelBounds(labelRect);
        bandSix.showLabel();
        layers.add(bandSix);

        x1 = offsetX + GfxView.DipToPix(119);
        y1 = offsetY + GfxView.DipToPix(47);
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        knobRect = new Rect(x1, y1, x2, y2);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        // ID 38 is the same parameter refreshAllParams reads as the output level and
        // setOutputLevel feeds to setMasterGain.
        bandSeven = new DragKnobControl(knobRect, trackIndex, useSecondary, itemIndex, 38, scale, new Point(offsetX, offsetY), new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)), new BandFrequencyListener(this));
        bandSeven.setLabelBounds(labelRect);
        bandSeven.showLabel();
        layers.add(bandSeven);

        x1 = offsetX + GfxView.DipToPix(419);
        y1 = offsetY + GfxView.DipToPix(47);
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        ArrayList<String> speeds = new ArrayList<String>();
        speeds.add("Fast");
        speeds.add("Default");
        speeds.add("Slow");
        speeds.add("Very slow");
        knobRect = new Rect(x1, y1, x2, y2);
        // ID 39, four speed names, built without a listener.
        speedChoice = new LabelSelectorControl(knobRect, trackIndex, useSecondary, itemIndex, new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)),39, null, speeds, false);
        layers.add(speedChoice);

        x1 = offsetX + GfxView.DipToPix(319);
        y1 = offsetY + GfxView.DipToPix(47);
        x2 = x1 + GfxView.DipToPix(89) ;
        y2 = y1 + GfxView.DipToPix(17);
        knobRect = new Rect(x1, y1, x2, y2);
        labelW = GfxView.DipToPix(89);
        labelH = GfxView.DipToPix(17);
        labelRect = new Rect(0,0,labelW,labelH);
        // ID 40, whose changes go to BandGainListener.
        bandEight = new DragKnobControl(knobRect, trackIndex, useSecondary, itemIndex, 40, scale, new Point(offsetX, offsetY), new Rect(x1, y1- GfxView.DipToPix(16), x2, y2+ GfxView.DipToPix(6)), new BandGainListener(this));
        bandEight.setLabelBounds(labelRect);
        bandEight.showLabel();
        layers.add(bandEight);

        // Compact graph is 584 by 260 dp at 22,72 dp; full graph is 589 by 341 dp at 19,70 dp. The
        // response graph below uses the same rectangle, so the two views overlap exactly.
        x1 = offsetX + GfxView.DipToPix(compactLayout ? 22 : 19);
        y1 = offsetY + GfxView.DipToPix(compactLayout ? 72 : 70);
        x2 = x1 + GfxView.DipToPix(compactLayout ? 584 : 589) ;
        y2 = y1 + GfxView.DipToPix(compactLayout ? 260 : 341);
        Rect eqCurveRect = new Rect(x1, y1, x2, y2);
        curveView = new PeakEnvelope(eqCurveRect, scale, new Point(offsetX, offsetY));
        curveView.setLabelColor(gridColor);
        // Marker and grid lines use the grid color at half alpha
        int windowGridColor = Color.argb(Color.alpha(gridColor) >> 1, Color.red(gridColor), Color.green(gridColor), Color.blue(gridColor));
        curveView.setMarkerColor(windowGridColor);
        curveView.setGridColor(windowGridColor);
        // Halves the alpha again, 127 >> 1 = 63, for the marker fill.
        int windowFillColor = Color.argb(Color.alpha(windowGridColor) >> 1, Color.red(gridColor), Color.green(gridColor), Color.blue(gridColor));
        // The field is written directly and dirty is set only when the value changes, so a
        // matching value forces no redraw.
        if (windowFillColor != curveView.markerFillColor) {
            curveView.markerFillColor = windowFillColor;
            curveView.dirty = true;
        }
        
        curveView.setShowBorder(false);
        curveView.enabled = false;
        // Same x-range as the response graph, so envelope frequencies line up with band markers.
        curveView.setXRange(15.625f, 20000f);
        curveView.setYRange(-80, 0);
        curveView.setGridOriginX(-1);
        curveView.setGridStepX(-1);
        curveView.setShowXLabels(false);
        // Set directly with the same change-only dirty rule as the fill colour above.
        if (PlotType.kSemilogX != curveView.plotType) {
            curveView.plotType = PlotType.kSemilogX;
            curveView.dirty = true;
        }
        curveView.visible = false;
        layers.add(curveView);

        x1 = offsetX + GfxView.DipToPix(compactLayout ? 22 : 19);
        y1 = offsetY + GfxView.DipToPix(compactLayout ? 72 : 70);
        x2 = x1 + GfxView.DipToPix(compactLayout ? 584 : 589) ;
        y2 = y1 + GfxView.DipToPix(compactLayout ? 260 : 341);
        Rect responseRect = new Rect(x1, y1, x2, y2);
        // Edits made on the graph go to CurveListener.
        responseView = new EQResponseView(responseRect, scale, new Point(offsetX, offsetY), new CurveListener(this));
        responseView.setLabelColor(gridColor);
        // Markers use the opaque grey, unlike the envelope's half-alpha markers.
        responseView.setMarkerColor(gridColor);
        int respGridColor = Color.argb(Color.alpha(gridColor) >> 1, Color.red(gridColor), Color.green(gridColor), Color.blue(gridColor));
        responseView.setGridColor(respGridColor);
        responseView.setShowBorder(true);
        responseView.setXRange(15.625f, 20000f);
        // ±20 here, while the envelope uses -80 to 0 or ±40 depending on the curve mode.
        responseView.setYRange(-20, 20);
        // Ranges for the draggable band markers
        if (15.625f != responseView.xMinBound || 20000f != responseView.xMaxBound) {
            responseView.xMinBound = Math.min(15.625f, 20000f);
            responseView.xMaxBound = Math.max(15.625f, 20000f);
        }
        if (-20f != responseView.yMinBound || 20f != responseView.yMaxBound) {
            responseView.yMinBound = Math.min(-20f, 20f);
            responseView.yMaxBound = Math.max(-20f, 20f);
        }
        // Marker size is bounded to 0.1 to 10.
        if (0.1f != responseView.sizeMinBound || 10f != responseView.sizeMaxBound) {
            responseView.sizeMinBound = Math.min(0.1f, 10f);
            responseView.sizeMaxBound = Math.max(0.1f, 10f);
        }
        // Powers 3, 1 and 3 match the cubic law of setCubicValue and setCubicAltValue and the
        // linear law of setLinearValue.
        responseView.xCurveExponent = 3;
        responseView.yCurveExponent = 1;
        responseView.sizeCurveExponent = 3;
        responseView.setGridStepX(2);
        responseView.setGridOriginX(1000);
        // Re-applies the same x-range after the grid step and origin are set.
        responseView.setXRange(15.625f, 20000f);
        responseView.setShowXLabels(true);
        responseView.setYLabelOptions(true, true);
        responseView.cursorEnabled = true;
        responseView.fadeEnabled = true;
        // Indices 0 to 5 use the same TRACE_COLORS entries as applyParamToControls, so row 1
        // matches the active band's trace.
        responseView.setBandColor(0, CursorPlotView.TRACE_COLORS[0]);
        responseView.setBandColor(1, CursorPlotView.TRACE_COLORS[1]);
        responseView.setBandColor(2, CursorPlotView.TRACE_COLORS[2]);
        responseView.setBandColor(3, CursorPlotView.TRACE_COLORS[3]);
        responseView.setBandColor(4, CursorPlotView.TRACE_COLORS[4]);
        responseView.setBandColor(5, CursorPlotView.TRACE_COLORS[5]);
        layers.add(responseView);

        // Load the current parameter values into the controls and the graph.
        getSource();
        refreshAllParams();

        // Start the periodic refresh.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 100);

        // The 0.7 note threshold is below the 0.8 compact switch, so a scale between them gets the
        // compact layout without the note.
        if (scale < 0.7)
            MiscGui.showFirstTimeText("TB_EQ_TOO_SMALL", StringIds.tbEqTooSmall);
    }

    /**
     * Colours every control that depends on the active section with that
     * section's trace colour.
     */
    private void applyParamToControls(int paramIdx) {
        // paramIdx indexes TRACE_COLORS directly, so it must be a valid section index;
        // refreshAllParams passes 0 to 5 for a section value between 0 and 1. Row-2 controls keep
        // their own colours.
        int col = CursorPlotView.TRACE_COLORS[paramIdx];
        if (null != sectionChoice)  sectionChoice.setColor(col);
        if (null != lowCutBand)     lowCutBand.setColor(col);
        if (null != lowShelfBand)   lowShelfBand.setColor(col);
        if (null != bellBand)       bellBand.setColor(col);
        if (null != typeChoice)     typeChoice.setColor(col);
        if (null != stereoChoice)   stereoChoice.setColor(col);
    }

    /**
     * Re-reads every control-surfacing parameter from the source and pushes
     * the values into the widgets and the response graph.
     */
    final void refreshAllParams() {
        // Six sections of kBandStride parameters cover IDs 0 to 35; the list index passed to get
        // is the parameter ID.
        for (int b = 0; b < 6; ++b) {
            int base = b * kBandStride;

            // Per-band cutoff + gain seed the filter response curve.
            getSource();
            double cutoffLow = getSource().getParms().get(base + kCutoffLowID).getValue();
            setCubicValue(cutoffLow, base + kCutoffLowID);

            getSource();
            double gain = getSource().getParms().get(base + kGainLowID).getValue();
            setLinearValue(gain, base + kGainLowID);

            getSource();
            double cutoffHigh = getSource().getParms().get(base + kCutoffHighID).getValue();
            setCubicAltValue(cutoffHigh, base + kCutoffHighID);

            // Band type: scale the normalized value to its range and round.
            double orderVal = getSource().getParms().get(base + kTypeID).getValue();
            float[] oMin = {0};
            float[] oMax = {1};
            getSource().getParameterMinMaxFloat(base + kTypeID, oMin, oMax);
            // Adding 0.5 before the int cast rounds a non-negative result to nearest: v = 0.5 with
            // min 0 and max 14 gives 7.5, cast to 7.
            double scaledOrder = oMin[0] + orderVal * (oMax[0] - oMin[0]) + 0.5;
            getSource();
            setCurveOrder((int)scaledOrder, base + kTypeID);

            getSource();
            // Strictly above 0.5 counts as enabled, so 0.5 itself is off.
            boolean enabled = getSource().getParms().get(base + kEnableLowID).getValue() > 0.5;
            setBandEnabled(enabled, base + kEnableLowID);
        }

        getSource();
        double outputLevel = getSource().getParms().get(38).getValue();
        setOutputLevel(outputLevel);

        // Active section 0..5 from the normalized value; also select its marker.
        int sectionIdx = (int)(getSource().getParms().get(kSectionChoiceID).getValue() * (double)5 + 0.5);
        updateSection(sectionIdx);
        // Must follow the loop, which left the selection on the last band.
        responseView.setSelectedMarker(sectionIdx);

        // Curve mode 0..3 from the normalized value.
        int modeIdx = (int)(getSource().getParms().get(36).getValue() * (double)3 + 0.5);
        setCurveMode(modeIdx);
    }

    @Override
    public void createTopButtons()
    {
    	ButtonRow buttonRow = AE5MobileActivity.m_activity.getDisplayHelper();
        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        buttonRow.addImageButton(presetsButton, DrawableIds.presetsIcon);
        presetsButton.setOnClickListener(new EqPresetClickListener(this));

		infoButton = new ImageButton(AE5MobileActivity.m_activity);
		infoButton.setContentDescription("Info");
        buttonRow.addImageButton(infoButton, DrawableIds.infoIcon);
        infoButton.setOnClickListener(new EqHelpClickListener(this));
		// Adds the inherited remove button after presets and info.
		createRemoveButton();
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity)
    {
        // Clears every button in the row, including the remove button.
        activity.getDisplayHelper().clearButtons();
        infoButton = null;
    }
    
    /**
     * Maps v through min + v^3 * (max - min): v = 0.5 gives 0.125, so with min 20 and max 20000
     * the result is 20 + 0.125 * 19980 = 2517.5. The band is paramID / kBandStride, so ID 12 sets
     * band 2. The scaled value is also stored under the full parameter ID.
     */
    final void setCubicValue(double v, int paramID)
    {
        if (responseView != null) {
            float[] oMin = {0};
            float[] oMax = {1};
            getSource().getParameterMinMaxFloat(paramID, oMin, oMax);
            // Cubic: value = min + v^3 * (max - min).
            double cubed = Math.pow(v, 3.0);
            double scaled = oMin[0] + cubed * (oMax[0] - oMin[0]);
            responseView.setBandFrequency(paramID / kBandStride, (float) scaled);
            responseView.setValueForId(paramID, (float) scaled);
            responseView.invalidateView();
        }
    }

    /**
     * Linear law: v = 0.25 with min -20 and max 20 gives -20 + 0.25 * 40 = -10, stored as band
     * gain and under the full ID.
     */
    final void setLinearValue(double v, int paramID)
    {
        if (responseView != null) {
            float[] oMin = {0};
            float[] oMax = {1};
            getSource().getParameterMinMaxFloat(paramID, oMin, oMax);
            // Linear: value = min + v * (max - min).
            double scaled = oMin[0] + v * (oMax[0] - oMin[0]);
            responseView.setBandGain(paramID / kBandStride, (float) scaled);
            responseView.setValueForId(paramID, (float) scaled);
            responseView.invalidateView();
        }
    }

    /**
     * Same cubic law as setCubicValue, but the result goes to setBandQ; ID 21 sets band 3.
     */
    final void setCubicAltValue(double v, int paramID)
    {
        if (responseView != null) {
            float[] oMin = {0};
            float[] oMax = {1};
            getSource().getParameterMinMaxFloat(paramID, oMin, oMax);
            // Cubic: value = min + v^3 * (max - min).
            double scaled = oMin[0] +
                Math.pow(v, 3.0) * (oMax[0] - oMin[0]);
            responseView.setBandQ(paramID / kBandStride, (float) scaled);
            responseView.setValueForId(paramID, (float) scaled);
            responseView.invalidateView();
        }
    }


    /**
     * The already rounded type index is passed unchanged; ID 16 gives band 16 / 6 = 2.
     */
    final void setCurveOrder(int order, int paramID)
    {
        if (responseView != null) {
            responseView.setBandType(paramID / kBandStride, order);
            responseView.invalidateView();
        }
    }

    /**
     * Stores 1 or 0 under the full ID and selects the band's marker, so ID 14 both enables band 2
     * and selects it.
     */
    final void setBandEnabled(boolean enabled, int paramID)
    {
        if (responseView != null) {
            int band = paramID / kBandStride;
            responseView.setBandEnabled(band, enabled);
            responseView.setValueForId(paramID, enabled ? 1.0f : 0.0f);
            responseView.setSelectedMarker(band);
            responseView.invalidateView();
        }
    }

    /**
     * Uses fixed ID 38 and a linear law for one master gain shared by all bands.
     */
    final void setOutputLevel(double v)
    {
        if (responseView != null) {
            float[] oMin = {0};
            float[] oMax = {1};
            getSource().getParameterMinMaxFloat(38, oMin, oMax);
            // Linear: value = min + v * (max - min).
            double scaled = oMin[0] + v * (oMax[0] - oMin[0]);
            responseView.setMasterGain((float) scaled);
            responseView.invalidateView();
        }
    }

    /**
     * Points the per-section controls at the parameters of the newly-active
     * section and colours them accordingly.
     */
    final void updateSection(int newSection) {
        // No null checks, so this runs only once the constructor has built row 1. Section 2 points
        // type at 16, cutoff at 12, gain at 13, upper value at 15 and stereo at 17; the enable
        // parameter (14) has no row-1 control. Expects 0 to 5.
        typeChoice.setSelection(newSection * kBandStride + kTypeID);
        lowCutBand.setValueIndex(newSection * kBandStride + kCutoffLowID);
        lowShelfBand.setValueIndex(newSection * kBandStride + kGainLowID);
        bellBand.setValueIndex(newSection * kBandStride + kCutoffHighID);
        stereoChoice.setSelection(newSection * kBandStride + kStereoMode);
        applyParamToControls(newSection);
        // Invalidates the whole view so the recoloured controls redraw.
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    /**
     * Mode 0 hides the envelope; 1 uses -80 to 0 with level -80; 2 uses ±40 with level 0; any
     * other index, 3 included, uses ±40 with level -80.
     */
    final void setCurveMode(int modeIdx) {
        // Each mode returns early so its settings do not fall through into the next.
        if (0 == modeIdx) {
            curveView.setEnabled(false);
            curveView.visible = false;
            return;
        }
        if (1 == modeIdx) {
            curveView.setYRange(-80, 0);
            curveView.setGridStepY(20);
            curveView.setLevel(-80);
            curveView.visible = true;
            curveView.setEnabled(true);
            return;
        }
        if (2 == modeIdx) {
            curveView.setYRange(-40, 40);
            curveView.setGridStepY(20);
            curveView.setLevel(0);
            curveView.visible = true;
            curveView.setEnabled(true);
            return;
        }
        // Reached by 3 and by any index not matched above, negative ones included.
        curveView.setYRange(-40, 40);
        curveView.setGridStepY(20);
        curveView.setLevel(-80);
        curveView.visible = true;
        curveView.setEnabled(true);
    }

    /**
     * Pushes every band's cutoff, gain and cutoff-high values into the
     * response graph, using the same value laws as ::refreshAllParams.
     */
    @Override
    public void updateForAutomation() {
        // Updates only frequency, gain and Q per band; type, enable, output level, section and
        // mode are left to refreshAllParams. Values go through setBandParameter instead of
        // setValueForId, and no redraw is requested here.
        for (int b = 0; b < 6; ++b) {
            int base = b * kBandStride;

            double cutoffLow = getSource().getParms().get(base + kCutoffLowID).getValue();
            if (responseView != null) {
                float[] oMin = {0};
                float[] oMax = {1};
                getSource().getParameterMinMaxFloat(base + kCutoffLowID, oMin, oMax);
                double scaled = oMin[0] + Math.pow(cutoffLow, 3.0) * (oMax[0] - oMin[0]);
                // (base + kCutoffLowID) / kBandStride is just b, the same band index the helpers
                // compute.
                responseView.setBandFrequency((base + kCutoffLowID) / kBandStride, (float) scaled);
                responseView.setBandParameter(base + kCutoffLowID, (float) scaled);
            }

            double gain = getSource().getParms().get(base + kGainLowID).getValue();
            if (responseView != null) {
                float[] oMin = {0};
                float[] oMax = {1};
                getSource().getParameterMinMaxFloat(base + kGainLowID, oMin, oMax);
                double scaled = oMin[0] + gain * (oMax[0] - oMin[0]);
                responseView.setBandGain((base + kGainLowID) / kBandStride, (float) scaled);
                responseView.setBandParameter(base + kGainLowID, (float) scaled);
            }

            double cutoffHigh = getSource().getParms().get(base + kCutoffHighID).getValue();
            if (responseView != null) {
                float[] oMin = {0};
                float[] oMax = {1};
                getSource().getParameterMinMaxFloat(base + kCutoffHighID, oMin, oMax);
                double scaled = oMin[0] + Math.pow(cutoffHigh, 3.0) * (oMax[0] - oMin[0]);
                responseView.setBandQ((base + kCutoffHighID) / kBandStride, (float) scaled);
                responseView.setBandParameter(base + kCutoffHighID, (float) scaled);
            }
        }
    }
}

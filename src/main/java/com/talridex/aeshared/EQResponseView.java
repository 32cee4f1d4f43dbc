/*
 * Draws a six-band equalizer's frequency response and one draggable marker per registered band, on
 * top of the plotting, grid and marker handling inherited from CursorPlotView. The band setters
 * and setMasterGain only store values and set flags in pointsDirty along with the shared dirty
 * flag; no curve is computed at that point. On the next drawBackground, each flagged band gets new
 * biquad coefficients, its squared magnitude is evaluated at every pixel column's precomputed
 * frequency, and the result is stored in decibels and as screen points. Enabled bands are then
 * added into an extra summed row kept after the band rows. drawForeground paints the markers over
 * the curves, and touch events are passed as points to the base class's press and drag methods.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * EQResponseView is the View (drawing) class of the EQ, it is the widget on the screen that contains the EQ response and the markers that can be dragged by the user to change the different parameters of the band
 */
final public class EQResponseView extends CursorPlotView implements Pane {

    /**
     * Zoom factor and origin used only by invalidateView, which scales the bounds about this
     * origin before asking the activity's view to redraw that area.
     */
    private double zoomScale = 1.0;
    private Point origin;
    /**
     * Column count for every curve row: the bounds width plus two. After sampling, column 0 and
     * the last column of each row, and for band rows also the next-to-last, are overwritten with
     * closing points.
     */
    int pixelWidth;
    float sampleRate;
    int bandCount;
    int[] bandTypes;
    float bandFrequencies[];
    float bandQs[];
    float bandGains[];
    int bandSlopes[];
    boolean bandEnabled[];
    BiquadCoefficients[] biquads;
    /**
     * Constant decibel offset added to every column of the summed curve. A nonzero value also lets
     * the summed line draw when no band is enabled. It starts at 0.
     */
    float summedResponse;
    /**
     * Screen points per curve. Rows 0 to bandCount-1 hold the bands and row bandCount holds the
     * summed response; magnitudeGrid uses the same layout but stores decibels.
     */
    Point pointGrid[][];
    float magnitudeGrid[][];
    /**
     * One flag per row of pointGrid. A set flag makes the next drawBackground rebuild that row and
     * clear the flag.
     */
    boolean[] pointsDirty;
    /**
     * Frequency for each pixel column, computed once from the x range so drawBackground never has
     * to invert the semilog mapping while drawing.
     */
    float[] xAxisDb;
    /**
     * Percentage applied to every band gain before the filter is designed; 100 leaves the gains as
     * set.
     */
    float masterGainPercent;
    /**
     * One color per band row plus one for the summed slot. drawForeground also indexes this array
     * by marker number.
     */
    int[] bandColors;
    
    EQResponseView(Rect _bounds, double _zoomScale, Point _origin, Task _task)
    {
        super(_bounds, 41L, _task);
        
        zoomScale = _zoomScale;
        origin = _origin;
        
        // Configures the base class's grid lines and axis labels; the semilog plot type gives the
        // frequency axis a logarithmic scale.
        gridStepX = 2.0f;
        gridOriginX = 1000.0f;
        showXLabels = true;
        gridStepY = 10.0f;
        showYLabels = true;
        plotType = PlotType.kSemilogX;        

        // Per-band arrays get bandCount entries. Arrays that also carry the summed response get
        // bandCount + 1.
        bandCount = 6;
        pixelWidth = _bounds.width() + 2;
        bandTypes = new int[bandCount];
        bandFrequencies = new float[bandCount];
        bandQs = new float[bandCount];
        bandGains = new float[bandCount];
        bandSlopes = new int[bandCount];
        bandEnabled = new boolean[bandCount];
        biquads = new BiquadCoefficients[bandCount];
        pointsDirty = new boolean[bandCount + 1];
        pointGrid = new Point[bandCount + 1][pixelWidth];
        magnitudeGrid = new float[bandCount + 1][pixelWidth];
        bandColors = new int[bandCount + 1];
        

        for (int i = 0; i < bandCount + 1; i++)
        {
            pointsDirty[i] = false;
            for (int j = 0; j < pixelWidth; j++)
            {
                // Each point starts at the top-left corner of the bounds. The reset call at the
                // end of the constructor flags every row, so the first drawBackground replaces
                // these points.
                pointGrid[i][j] = new Point(_bounds.left, _bounds.top);
                magnitudeGrid[i][j] = 0;
            }
        }
        
        summedResponse = 0.0f;
        masterGainPercent = 100.0f;
                
        for (int bandId = 0; bandId < bandCount; bandId++)
        {                 
            // Each band owns a block of six value ids and registers the first four as marker x, y,
            // alpha and size; band 2, for example, gets ids 12, 13, 14 and 15. clearState derives
            // the alpha id with the same layout.
            long xValueId = bandId * 6 + 0;
            long yValueId = bandId * 6 + 1;
            long alphaValueId = bandId * 6 + 2;
            long sizeValueId = bandId * 6 + 3;

            // A marker is registered only while markerCount is below 8. Each new marker starts
            // with x, y and size at 0.5 and alpha at 1.0, which makes it draw as a solid handle.
            if (markerCount < 8) {
                xValueIds[markerCount] = xValueId;
                yValueIds[markerCount] = yValueId;
                alphaValueIds[markerCount] =  alphaValueId;
                sizeValueIds[markerCount] = sizeValueId;
                markerFlags[markerCount] = 1 + 2 + 4; // visible + show index number + 4
                markerCount++;
                setValueForId(xValueId, 0.5f);                        
                setValueForId(yValueId, 0.5f);                        
                setValueForId(alphaValueId, 1.0f);                        
                setValueForId(sizeValueId, 0.5f);

                enabled = true;                
                dirty = true;
            }

            // Band defaults are Q = 1/sqrt(2) (about 0.7071), 0 dB gain, 1 kHz, type 0 (the
            // high-pass branch) and disabled. No band curve is drawn until setBandEnabled turns a
            // band on.
            bandQs[bandId] = (float) (1.0 / Math.sqrt(2.0));
            bandGains[bandId] = 0.0f;            
            bandFrequencies[bandId] = 1000.0f;
            bandTypes[bandId] = 0;
            bandSlopes[bandId] = 0;
            bandEnabled[bandId] = false;
            
            biquads[bandId] = new BiquadCoefficients();
        }
        
        // The ranges must be set before the frequency axis below, because pointToValueX maps
        // pixels through them. Frequencies run from 15.625 Hz to 20 kHz and gains from -20 to +20
        // dB.
        setXRange(15.625f, 20000.0f);
        setYRange(-20.0f, 20.0f);

        // precalculate frequency axis
        xAxisDb = new float [pixelWidth];
        for (int i = 0; i < pixelWidth; i++)
        {
            // Only the column offset i from bounds.left selects the frequency; the y coordinate
            // plays no part in an x mapping.
            Point cp = new Point(_bounds.left + i, _bounds.top);
            xAxisDb[i] = pointToValueX(cp);
        }
        
        reset();
    }  
    
    /**
     * Restores the 44.1 kHz sample rate and flags every band row and the summed row, so the next
     * drawBackground rebuilds all curves from the stored parameters.
     */
    private void reset()
    {        
        sampleRate = 44100.0f;
                
        // mark points dirty for recalculation
        for (int i = 0; i <= bandCount; i++)
            pointsDirty[i] = true;
        
        dirty = true;
    }
    
    /**
     * A new percentage rescales every band's effective gain, because drawBackground uses gainDb =
     * 0.01 × percent × band gain; at 50%, a 6 dB band becomes 3 dB. For that reason every row,
     * including the summed one, is flagged.
     */
    public final void setMasterGain(float _masterGainPercent) {
        if (masterGainPercent != _masterGainPercent) {
            masterGainPercent = _masterGainPercent;
            for (int i = 0; i <= bandCount; i++)
                pointsDirty[i] = true;
                        
            dirty = true;
        }
    }

    
    @Override
    public final void release() {
        super.release();
    }
    
    /**
     * Ids at or above bandCount are ignored. Enabling flags the band's row because the other
     * setters skip recalculation while a band is off, so its stored curve may be stale. Disabling
     * only flags the summed row, since a disabled band is neither drawn nor summed.
     */
    final void setBandEnabled(int bandId, boolean _enabled) {
        if (bandId < bandCount && bandEnabled[bandId] != _enabled)
        {
            bandEnabled[bandId] = _enabled;
            if (_enabled)
                pointsDirty[bandId] = true;
            pointsDirty[bandCount] = true;
            
            dirty = true;
        }        
    }
    
    /**
     * The gain is stored even while the band is disabled. Only an enabled band flags its own row
     * and the summed row; otherwise setBandEnabled catches up later. The frequency, Q and type
     * setters below follow the same rule.
     */
    final void setBandGain(int bandId, float _gain) {
        if (bandId < bandCount && bandGains[bandId] != _gain)
        {
            bandGains[bandId] = _gain;
            if (bandEnabled[bandId]) {
                pointsDirty[bandId] = true;
                pointsDirty[bandCount] = true;
                dirty = true;
            }            
        }
    }

    final void setBandFrequency(int bandId, float _frequency) {
        if (bandId < bandCount && _frequency != bandFrequencies[bandId])
        {
            bandFrequencies[bandId] = _frequency;
            if (bandEnabled[bandId]) {
                pointsDirty[bandId] = true;
                pointsDirty[bandCount] = true;
                dirty = true;
            }            
        }
    }

    final void setBandQ(int bandId, float _q) {
        if (bandId < bandCount && bandQs[bandId] != _q)
        {
            bandQs[bandId] = _q;
            if (bandEnabled[bandId]) {
                pointsDirty[bandId] = true;
                pointsDirty[bandCount] = true;
                dirty = true;
            }            
        }
    }

    final void setBandType(int bandId, int _type) {
        if (bandId < bandCount && bandTypes[bandId] != _type)
        {
            bandTypes[bandId] = _type;
            if (bandEnabled[bandId]) {
                pointsDirty[bandId] = true;
                pointsDirty[bandCount] = true;
                dirty = true;
            }            
        }
    }

    /**
     * Also accepts index bandCount, the summed-response slot. Only the dirty flag is set, because
     * a color change affects painting and not the computed curves.
     */
    final void setBandColor(int bandId, int _color) {
        if (bandId < bandCount + 1 && bandColors[bandId] != _color)
        {
            bandColors[bandId] = _color;            
            dirty = true;
        }        
    }

    /**
     * Uses 10·log10 because drawBackground passes a squared magnitude, that is, a power ratio. For
     * example, 4.0 gives about 6.02 dB, 1.0 gives 0 dB, and 0 gives negative infinity.
     */
    static float toDecibels(float value) {
        return (float) (Math.log10(value) * (double) 10.0f);
    }

    /**
     * Works in two phases: first flagged rows are rebuilt, then the curves are filled and stroked.
     * The stroke width is saved and restored around the drawing, but anti-aliasing is switched off
     * at the end whatever it was before.
     */
    @Override
    final void drawBackground(Canvas c, Paint p) {
        float origStrokeWidth = p.getStrokeWidth();
        
        if (pointGrid != null && pixelWidth > 0 && bandCount > 0)
        {
            // First precalculate dirty coordinates in the grid
            for (int bandId = 0; bandId <= bandCount; bandId++)
            {
                // Band rows come before the summed row in this loop. A summed row flagged in the
                // same pass therefore adds up band magnitudes that were just refreshed.
                if (!pointsDirty[bandId] || bandId < 0 || bandId > bandCount)
                    continue;
                pointsDirty[bandId] = false;

                if (pointGrid == null || bandCount <= 0)
                    continue;

                if (bandId < bandCount)
                {
                    // centerFreq is the band frequency as a fraction of the sample rate. At 1 kHz
                    // and 44.1 kHz it is about 0.02268, which the branches below turn into omega ≈
                    // 0.1425 rad.
                    float invSampleRate = 1.0f / sampleRate;
                    float centerFreq = invSampleRate * bandFrequencies[bandId];
                    float Q = bandQs[bandId];
                    float gainDb = 0.01f * masterGainPercent * bandGains[bandId];

                    // Each case writes b0, b1, b2, a1 and a2 with a0 normalized to 1, which the
                    // magnitude formula below relies on. An unlisted type falls to default and
                    // keeps whatever coefficients this band last had.
                    switch (bandTypes[bandId]) {
                        case 0:
                            biquads[bandId].setHighPass(centerFreq, Q, 0);
                            break;
                        // Shelf filter divided through by its a0 term, with A = 10^(gain/40) so
                        // that A² is the linear gain. At z = 1 the response reduces to A², and at
                        // z = -1 to 1. A 6 dB gain gives A ≈ 1.413 and a low-frequency gain of
                        // about 1.995, i.e. +6 dB, with unity at Nyquist.
                        case 1: {
                            double K = Math.pow(10.0, 0.0);
                            double A = Math.pow(10.0, (double)gainDb / 40.0);
                            // This clamp recurs in most branches below. It keeps the design angle
                            // between 0 and an upper limit just below π, whatever the band
                            // frequency or sample rate.
                            double omega = Math.max(Math.min(2.0 * Math.PI * centerFreq, 2.9845129834596005), 0.0);
                            double cs = Math.cos(omega);
                            double beta = 2.0 * Math.sqrt(A);
                            double sn = Math.sin(omega);
                            double alpha = sn / (2.0 * Q);

                            double norm;

                            norm = 1.0 / ((A + 1.0) + (A - 1.0) * cs + beta * alpha);
                            biquads[bandId].b0 = K * norm * (A * ((A + 1.0) - (A - 1.0) * cs + beta * alpha));
                            biquads[bandId].b1 = K * norm * 2.0 * A * ((A - 1.0) - (A + 1.0) * cs);
                            biquads[bandId].b2 = K * norm * (A * ((A + 1.0) - (A - 1.0) * cs - beta * alpha));
                            biquads[bandId].a1 = -norm * 2.0 * ((A - 1.0) + (A + 1.0) * cs);
                            biquads[bandId].a2 = norm * 1.0 * ((A + 1.0) + (A - 1.0) * cs - beta * alpha);
                        }
                        break;
                        // Peaking filter whose a0 = 1 + alpha/A is divided out through k = A/(A +
                        // alpha), with alpha = sin(omega/2)/Q. At omega the cosine terms cancel
                        // and the gain is (alpha·A)/(alpha/A) = A², so 6 dB gives a peak of about
                        // 2.0, i.e. +6 dB.
                        case 2:
                        {
                            double norm;
                            double k;
                            double K = Math.pow(10.0, 0.0);
                            double A = Math.pow(10.0, (double)gainDb / 40.0);
                            double omega = Math.max(Math.min(2.0 * Math.PI * centerFreq, 2.9845129834596005), 0.0);
                            double cs = Math.cos(omega);
                            double sn = Math.sin(omega * 0.5);
                            double alpha = sn / Q;

                            k = A / (A + alpha);
                            norm = K * k;

                            biquads[bandId].b0 = norm * (alpha * A + 1.0);
                            biquads[bandId].b1 = norm * (-2.0 * cs);
                            biquads[bandId].b2 = norm * (1.0 - alpha * A);
                            biquads[bandId].a1 = k * (-2.0 * cs);
                            biquads[bandId].a2 = k * (1.0 - alpha / A);
                        }
                        break;
                        // Designs the filter in stages from k, the linear gain 10^(gain/20), and g
                        // = sqrt(k). The intermediate terms divide by k² - g² and k² - 1, which is
                        // why 0 dB is replaced by a tiny gain first.
                        case 3:
                        {
                            double abs_coef = 1.0f;
                            double k;

                            // a gain of exactly 0 dB would divide by zero below
                            if (Math.abs(gainDb) < 0.0001f)
                                k = Math.pow(10.0, 5e-06);
                            else
                                k = Math.pow(10.0, gainDb * 0.05);

                            double omegan = Math.min(2.0 * Math.PI * centerFreq, 2.9845129834596005);

                            double g = Math.sqrt(k * abs_coef);
                            double G0 = Math.pow(10.0, 0.0);

                            double bw = omegan / Q;
                            // wl and wl + bw are the two angles whose product is omegan² and whose
                            // difference is bw. For example, omegan = 0.1425 and Q = 0.7071 give
                            // bw ≈ 0.2015, wl ≈ 0.0737 and an upper angle of about 0.2752.
                            double wl = Math.sqrt(4.0 * omegan * omegan + bw * bw) * 0.5 - bw * 0.5;
                            double g2 = g * g;
                            double k2 = k * k;
                            double gainDiff = k2 - g2;
                            double bwTerm = Math.sqrt((g2 - 1.0) / gainDiff) * bw;
                            double bwGainTerm = k * bwTerm;
                            double piDiff = 9.869604401089358 - omegan * omegan;
                            double piDiff2 = piDiff * piDiff;
                            double G1 = Math.sqrt((piDiff2 * 1.0
                                    + bwGainTerm * bwGainTerm * Math.PI * Math.PI)
                                    / (piDiff2 + bwTerm * bwTerm * Math.PI * Math.PI));
                            double ratio = Math.sqrt((k2 - G1 * G1) / (k2 - 1.0));
                            double halfOmega = omegan * 0.5;
                            double tanW0 = Math.tan(halfOmega);
                            double W2 = ratio * (tanW0 * tanW0);
                            double tanW0Sq = tanW0 * tanW0;
                            double tanWl = Math.tan(wl * 0.5);
                            double tanWlSq = tanWl * tanWl;
                            double G0W2 = W2 * 1.0;
                            double numW0 = G1 * tanW0Sq - G0W2;
                            double numW0Sq = numW0 * numW0;
                            double numWl = G1 * tanWlSq - G0W2;
                            double denW0 = tanW0Sq - W2;
                            double denW0Sq = denW0 * denW0;
                            double denWl = tanWlSq - W2;
                            double g2k2 = g2 * k * k;
                            double C = (denWl * denWl * g2k2 - numWl * numWl * k2) / (tanWlSq * gainDiff)
                                    - (g2k2 * denW0Sq - g2 * numW0Sq) / (gainDiff * tanW0Sq);
                            double sqrtC = Math.sqrt(C);
                            double sqrtD = Math.sqrt((numW0Sq + C * tanW0Sq - denW0Sq * k2) / (k2 * tanW0Sq));
                            double onePlusW2 = W2 + 1.0;
                            // norm is 1/(1 + W2 + sqrtD), the reciprocal of the a0 term, so every
                            // coefficient below is divided by it. a2 uses the same pair with sqrtD
                            // subtracted.
                            double norm = 1.0 / (onePlusW2 + sqrtD);

                            biquads[bandId].b0 = norm * G0 * (G1 + G0W2 + sqrtC);
                            biquads[bandId].b1 = G0 * -2.0 * (G1 - G0W2) * norm;
                            biquads[bandId].b2 = G0 * (G1 - sqrtC + G0W2) * norm;
                            biquads[bandId].a1 = (1.0 - W2) * -2.0 * norm;
                            biquads[bandId].a2 = norm * (onePlusW2 - sqrtD);


                            break;
                         }
                        // Shelf mirrored from case 1: its a0 uses -(A-1)·cos. Evaluated at z = 1
                        // the response is 1, and at z = -1 it is A², so the gain applies toward
                        // high frequencies.
                        case 4:
                        {
                            double K, alpha;
                            double A = Math.pow(10.0, (double)gainDb / 40.0);

                            double omega = Math.max(Math.min(2.0 * Math.PI * centerFreq, 2.9845129834596005), 0.0);

                            double sn = Math.sin(omega);
                            double cs = Math.cos(omega);
                            alpha = sn / (2.0 * Q);
                            double beta = 2.0 * Math.sqrt(A);

                            K = 1.0;

                            double norm = 1.0 / ((A + 1.0) - (A - 1.0) * cs + beta * alpha);

                            biquads[bandId].b0 = K * norm * (A * ((A + 1.0) + (A - 1.0) * cs + beta * alpha));
                            biquads[bandId].b1 = K * norm * (-2.0 * A * ((A - 1.0) + (A + 1.0) * cs));
                            biquads[bandId].b2 = K * norm * (A * ((A + 1.0) + (A - 1.0) * cs - beta * alpha));
                            biquads[bandId].a1 = norm * (2.0 * ((A - 1.0) - (A + 1.0) * cs));
                            biquads[bandId].a2 = norm * ((A + 1.0) - (A - 1.0) * cs - beta * alpha);

                        }
                        break;
                        case 5:
                            // Lowpass
                            biquads[bandId].setLowPass(centerFreq, Q, 0);
                            break;
                        case 6: // highpass with gain
                            biquads[bandId].setHighPass(centerFreq, Q, gainDb);
                            break;
                        case 7: // lowpass with gain

                            biquads[bandId].setLowPass(centerFreq, Q, gainDb);

                            break;
                        // A here is 10^(gain/20), the linear amplitude. With b1 = 0 and b2 = -b0,
                        // the numerator vanishes at DC and at Nyquist. At omega the gain reduces
                        // to A, so 0 dB passes the center frequency unchanged.
                        case 8: // band-pass
                        {
                            double K;

                            double A = Math.pow(10.0, gainDb * 0.05);

                            double omega = Math.max(Math.min(2.0 * Math.PI * centerFreq, 2.9845129834596005), 0.0);

                            double cs = Math.cos(omega);
                            double alpha = Math.sin(omega * 0.5) / Q;

                            K = 1.0 / (alpha + 1.0);

                            biquads[bandId].b0 = K * A * alpha;
                            biquads[bandId].b1 = 0;
                            biquads[bandId].b2 = -A * alpha * K;
                            biquads[bandId].a1 = -2.0 * cs * K;
                            biquads[bandId].a2 = K * (1 - alpha);
                        }
                        break;
                        // The numerator A·(1 - 2cos(omega)·z⁻¹ + z⁻²) has its zeros exactly at
                        // omega, which cuts that frequency. At z = 1 the gain works out to A, so
                        // the rest of the band keeps the linear gain.
                        case 9: // notch
                        {
                            double K;
                            double A = Math.pow(10.0, gainDb * 0.05);

                            double omega = Math.max(Math.min(2.0 * Math.PI * centerFreq, 2.9845129834596005), 0.0);

                            double cs = Math.cos(omega);
                            double alpha = Math.sin(omega * 0.5) / Q;

                            K = 1.0 / (alpha + 1.0);

                            biquads[bandId].b0 = K * A;
                            biquads[bandId].b1 = A * -2.0 * cs * K;
                            biquads[bandId].b2 = biquads[bandId].b0;
                            biquads[bandId].a1 = -2.0 * cs * K;
                            biquads[bandId].a2 = K * (1 - alpha);
                        }
                        break;
                        // Low shelf in which lowPart carries the gain. At z = 1 the ratio is
                        // 2A(1-cos)/(2(1-cos)) = A, and at z = -1 it is 1. For example, 6 dB gives
                        // A ≈ 1.995 at low frequencies.
                        case 10: // low shelf
                        {
                            double norm;
                            double K;

                            double A = Math.pow(10.0, gainDb * 0.05);
                            double omega = Math.max(Math.min(2.0 * Math.PI * centerFreq, 2.9845129834596005), 0.0);
                            double cs = Math.cos(omega);
                            double alpha = Math.sin(omega * 0.5) / Q;
                            K = Math.pow(10.0, 0.0);
                            norm = 1 / (alpha + 1);
                            double lowPart = (A - 1.0) * (1.0 - cs);
                            biquads[bandId].b0 = K * norm * (0.5 * lowPart + (alpha + 1.0));
                            biquads[bandId].b1 = K * norm * (lowPart - 2.0 * cs);
                            biquads[bandId].b2 = K * norm * (0.5 * lowPart + (1.0 - alpha));
                            biquads[bandId].a1 = norm * (-2 * cs);
                            biquads[bandId].a2 = norm * (1 - alpha);
                        }
                        break;
                        // At omega the numerator reduces to alpha·A and the denominator to alpha,
                        // giving gain A = 10^(gain/20). Unlike case 2, the denominator here does
                        // not depend on A, so boosts and cuts share the same poles.
                        case 11: // peaking
                        {
                            double norm;
                            double alpha;
                            double K;

                            double A = Math.pow(10.0, gainDb * 0.05);

                            double omega = Math.max(Math.min(2.0 * Math.PI * centerFreq, 2.9845129834596005), 0.0);

                            double cs = Math.cos(omega);
                            alpha = Math.sin(omega * 0.5) / Q;
                            K = Math.pow(10.0, 0.0);

                            norm = 1 / (alpha + 1);
                            double gainMinusOne = A - 1.0;

                            biquads[bandId].b0 = K * norm * (gainMinusOne * alpha + (alpha + 1.0));
                            biquads[bandId].b1 = K * norm * (-2 * cs);
                            biquads[bandId].b2 = K * norm * (gainMinusOne * -alpha + (1.0 - alpha));
                            biquads[bandId].a1 = norm * (-2 * cs);
                            biquads[bandId].a2 = norm * (1 - alpha);
                        }
                        break;
                        // High shelf in which highPart carries the gain: the response is 1 at z =
                        // 1 and A at z = -1.
                        case 12: // high shelf
                        {
                            double norm;
                            double alpha;
                            double K;

                            double A = Math.pow(10.0, gainDb * 0.05);
                            double omega = Math.max(Math.min(2.0 * Math.PI * centerFreq, 2.9845129834596005), 0.0);
                            double cs = Math.cos(omega);
                            alpha = Math.sin(omega * 0.5) / Q;
                            K = Math.pow(10.0, 0.0);

                            norm = 1 / (alpha + 1);
                            double gainMinusOne = A - 1.0;
                            double csPlusOne = cs + 1.0;
                            double highPart = gainMinusOne * csPlusOne * 0.5;

                            biquads[bandId].b0 = K * norm * (highPart + (alpha + 1.0));
                            biquads[bandId].b1 = K * norm * (-gainMinusOne * csPlusOne - 2.0 * cs);
                            biquads[bandId].b2 = K * norm * (highPart + (1.0 - alpha));
                            biquads[bandId].a1 = norm * (-2 * cs);
                            biquads[bandId].a2 = norm * (1 - alpha);
                        }
                        break;
                        // First-order section with b1 = -b0, so the numerator vanishes at z = 1
                        // and the response falls toward zero at low frequencies. g shrinks as the
                        // band frequency rises.
                        case 13:
                        {
                            double g = Math.exp(-Math.atan(centerFreq * Math.PI));
                            double K = Math.pow(10.0, 0.0);

                            biquads[bandId].b0 = K * g;
                            biquads[bandId].b1 = -K * g;
                            biquads[bandId].b2 = 0;
                            biquads[bandId].a1 = -g * g;
                            biquads[bandId].a2 = 0;
                        }
                        break;
                        // Both b0 and the DC denominator equal 1 - g, so the gain at DC is exactly
                        // 1. At 1 kHz and 44.1 kHz, g = exp(-2·atan(0.0712)) ≈ 0.8675.
                        case 14: // one-pole low-pass
                        {
                            double g = Math.exp(-2.0 * Math.atan(centerFreq * Math.PI));
                            double K;

                            K = Math.pow(10.0, 0.0);

                            biquads[bandId].b0 = K * (1 - g);
                            biquads[bandId].b1 = 0;
                            biquads[bandId].b2 = 0;
                            biquads[bandId].a1 = -g;
                            biquads[bandId].a2 = 0;
                        }
                        break;
                        default:
                            break;
                    }

                    // Samples columns 1 to pixelWidth-2. The closing points set after this loop
                    // run the path back along the 0 dB line from maxX to minX, so the fill covers
                    // the area between the curve and 0 dB.
                    for (int i = 1; i < pixelWidth - 1; i++)
                    {
                        BiquadCoefficients bq = biquads[bandId];

                        // normalized frequency, limited to Nyquist
                        double frequency = Math.min(xAxisDb[i] * invSampleRate, 0.5f);
                        // phi = (2·sin(π·f))² = 4·sin²(omega/2). For 1 kHz at 44.1 kHz, f ≈
                        // 0.02268 and phi ≈ 0.0203.
                        frequency = 2.0 * Math.sin(Math.PI *  frequency);
                        frequency *= frequency;

                        // x and the divisor are the squared magnitudes of the numerator and
                        // denominator, written as polynomials in phi, so magn becomes |H|². At phi
                        // = 0 it reduces to ((b0+b1+b2)/(1+a1+a2))².
                        double magn = bq.b0 + bq.b1 + bq.b2;
                        double x = magn * magn + (bq.b0 * bq.b2 * frequency - (bq.b1 * (bq.b0 + bq.b2) + bq.b0 * 4.0 * bq.b2)) * frequency;
                        double y = bq.a1 + 1.0 + bq.a2;
                        magn = x / (y * y + (bq.a2 * frequency - (bq.a1 * (bq.a2 + 1.0) + bq.a2 * 4.0)) * frequency);

                        magn = toDecibels((float)magn);
                        magnitudeGrid[bandId][i] = (float) magn;
                        // valueToPoint only supplies the y coordinate for this gain. x is then
                        // forced to the column, so each point sits on the pixel whose frequency
                        // was sampled.
                        pointGrid[bandId][i] = valueToPoint(minX, (float)magn);
                        pointGrid[bandId][i].x = bounds.left + i;
                    }

                    // Finish the line within the graphbox
                    pointGrid[bandId][0] = valueToPoint(minX, 0.0f);

                    // Finish the line over the left edge
                    pointGrid[bandId][1].x = bounds.left;

                    // Finish the line over the right edge
                    pointGrid[bandId][pixelWidth - 2] = valueToPoint(maxX, 0.0f);

                    // Finish the line within the right edge
                    pointGrid[bandId][pixelWidth - 1] = valueToPoint(minX, 0.0f);
                } else if (bandId == bandCount) { // Summed response                

                    // Adding decibels per column matches multiplying the gains of cascaded bands.
                    // The enabled factor zeroes bands whose rows may be stale. For example, +6 dB
                    // and -2 dB in one column with a zero offset sum to +4 dB.
                    for (int i = 1; i < pixelWidth - 1; i++)
                    {
                        float summedResp = summedResponse;

                        for (int bandId2 = 0; bandId2 < bandCount; bandId2++)
                        {
                            summedResp += magnitudeGrid[bandId2][i] * (bandEnabled[bandId2] ? 1 : 0);
                        }
                        magnitudeGrid[bandCount][i] = summedResp;
                        pointGrid[bandCount][i] = valueToPoint(minX, summedResp);
                        pointGrid[bandCount][i].x = bounds.left + i;
                    }

                    // Finish the line over the left edge
                    pointGrid[bandCount][1].x = bounds.left;                

                    // Finish the line within the graphbox
                    pointGrid[bandCount][0] = valueToPoint(minX, 0.0f);

                    // Finish the line within the right edge
                    pointGrid[bandCount][pixelWidth - 1] = valueToPoint(maxX, 0.0f);
                }
            }

            // Now do the actual drawing
            p.setAntiAlias(true);
            p.setStrokeWidth(1.0f);

            // Counts enabled bands while drawing them; the count decides below whether the summed
            // line is drawn.
            int bandEnabledCount = 0;
            
            for (int bandId = 0; bandId < bandCount; bandId++)
            {
                bandEnabledCount += bandEnabled[bandId] ? 1 : 0;
                
                if (!bandEnabled[bandId])
                    continue;
                
                int color = bandColors[bandId];

                // Each band path starts at the 0 dB point at minX, follows the curve, and ends
                // back on the 0 dB line. The translucent fill (alpha 96) shades the boost or cut,
                // and the stroke (alpha 196) outlines it.
                if (pointGrid[bandId].length > 1)
                {
                    Path path = new Path();
                    path.moveTo(pointGrid[bandId][0].x, pointGrid[bandId][0].y);
                    for (int i = 1; i < pointGrid[bandId].length; i++)
                    {
                        path.lineTo(pointGrid[bandId][i].x, pointGrid[bandId][i].y);
                    }

                    p.setColor(Color.argb(96, Color.red(color), Color.green(color), Color.blue(color))); // 75% transparent
                    p.setStyle(Paint.Style.FILL);
                    c.drawPath(path, p);

                    p.setColor(Color.argb(196, Color.red(color), Color.green(color), Color.blue(color)));
                    p.setStyle(Paint.Style.STROKE);
                    c.drawPath(path, p);
                }
            }
            
            // The summed line is drawn when any band is on or the offset is nonzero. It runs from
            // column 1 to pixelWidth-2, so unlike the band paths it is an open stroke without the
            // closing points.
            if (bandEnabledCount > 0 || summedResponse != 0)
            {
                p.setAntiAlias(true);
                p.setStrokeWidth(1.8f);

                // Draw the summed response line
                if (pointGrid[bandCount].length > 1)
                {
                    Path path = new Path();
                    path.moveTo(pointGrid[bandCount][1].x, pointGrid[bandCount][1].y);
                    for (int i = 2; i < pixelWidth - 1; i++)
                    {
                        path.lineTo(pointGrid[bandCount][i].x, pointGrid[bandCount][i].y);
                    }

                    p.setColor(Color.argb(220, 255, 255, 255));
                    p.setStyle(Paint.Style.STROKE);
                    c.drawPath(path, p);
                }
            }        
        }
        
        p.setAntiAlias(false);
        p.setStrokeWidth(origStrokeWidth);                
    }
    
    /**
     * Clipping between save and restore keeps the marker circles and numbers inside the plot
     * bounds. Marker i takes the color in bandColors[i], the same slot as band row i.
     */
    @Override
    protected final void drawForeground(Canvas canvas, Paint p)
    {
        if (markerCount <= 0)
            return;
        
        float originalStrokeWidth = p.getStrokeWidth();
        
        canvas.save();
        canvas.clipRect(bounds);
       
        p.setAntiAlias(true);
        p.setStrokeWidth(2.0f);

        for (int i = 0; i < markerCount; i++)
        {
            // Only draw the visible handles
            if ((markerFlags[i] & 1) <= 0)
                continue;

            Point drawPoint = new Point(markerPoints[i].x, markerPoints[i].y);

            drawPoint.x += 3;
            drawPoint.y += 3;            

            // Markers with alpha above 0.5 are solid. They are filled with the band color, at full
            // strength when selected and with each channel halved otherwise (0xFF8040 becomes
            // 0x7F4020). They are outlined and numbered in shadeColor.
            if (alphaValues[i] > 0.5f)
            {
                if (selectedMarker == i) { // hovering
                    int color = bandColors[i];

                    p.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(drawPoint.x, drawPoint.y, hitRadius, p);

                    p.setColor(shadeColor);
                    p.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(drawPoint.x, drawPoint.y, hitRadius, p);
                }
                else {
                    int color = bandColors[i];

                    p.setColor(Color.argb(255, Color.red(color)>>1, Color.green(color)>>1, Color.blue(color)>>1));
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(drawPoint.x, drawPoint.y, hitRadius, p);

                    p.setColor(shadeColor);
                    p.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(drawPoint.x, drawPoint.y, hitRadius, p);
                }               
                if ((markerFlags[i] & 2) > 0 )
                {
                    p.setColor(Color.argb(255, Color.red(shadeColor), Color.green(shadeColor), Color.blue(shadeColor)));
                    p.setStyle(Paint.Style.FILL); 
                    String indexString = Integer.toString(i + 1);
                    p.setTextSize(hitRadius * 1.6f);
                    // The label is the one-based marker number, with a text size of 1.6 ×
                    // hitRadius, moved left by 4 dp and down by half the radius.
                    canvas.drawText(indexString, drawPoint.x - GfxView.DipToPix(4.0f), drawPoint.y + hitRadius / 2.0f, p);                           
                    p.setStyle(Paint.Style.STROKE);
                }   
            }
            else 
            {
                // Faded markers swap the roles: they are filled with shadeColor and outlined in
                // the band color. cl keeps the unhalved band color, so the number is drawn at full
                // color even when the outline is halved.
                int cl;
                if (selectedMarker == i) { // hovering
                    p.setColor(Color.argb(255, Color.red(shadeColor), Color.green(shadeColor), Color.blue(shadeColor)));
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(drawPoint.x, drawPoint.y, hitRadius, p);                                  
                    p.setStyle(Paint.Style.STROKE);
                    int color = bandColors[i];
                    cl = color;
                    p.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
                    canvas.drawCircle(drawPoint.x, drawPoint.y, hitRadius, p);
                }
                else {
                    p.setColor(shadeColor);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(drawPoint.x, drawPoint.y, hitRadius, p);     
                    int color = bandColors[i];                    
                    cl = color;
                    p.setColor(Color.argb(255, Color.red(color)>>1, Color.green(color)>>1, Color.blue(color)>>1));
                    p.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(drawPoint.x, drawPoint.y, hitRadius, p);
                }
                if ((markerFlags[i] & 2) > 0)
                {
                    p.setColor(Color.argb(255, Color.red(cl), Color.green(cl), Color.blue(cl)));
                    p.setStyle(Paint.Style.FILL); 
                    String indexString = Integer.toString(i + 1);
                    p.setTextSize(hitRadius * 1.6f);
                    canvas.drawText(indexString, drawPoint.x - GfxView.DipToPix(4.0f), drawPoint.y + hitRadius / 2.0f, p);                           
                    p.setStyle(Paint.Style.STROKE);
                }                         
            }
        }
        
        p.setAntiAlias(false);
        p.setStrokeWidth(originalStrokeWidth);
        
        canvas.restore();
    }
    
    @Override
    public final boolean onTouchDown(int x, int y)
    {               
        // Claims the touch only when it lands inside the plot bounds.
        return bounds.contains(x, y);
    }

    @Override
    public final void onDraw(Canvas canvas, Paint paint, Rect rect)
    {
        drawPlot(canvas, paint);
    }

    @Override
    public final boolean onTouchMove(int x, int y)
    {                  
                                
        // Move, release and long-press events each wrap the coordinates in a Point and hand them
        // to the base class: moves go to pressAt, releases to dragTo and long presses to
        // beginDrag. The base class result is returned unchanged.
        return super.pressAt(new Point(x, y));
    }
    
    @Override
    public final boolean onTouchUp(int x, int y)
    {                                
        return super.dragTo(new Point(x, y));    
    }
    
    @Override
    public final boolean onLongPress(int x, int y)
    {                                
        return super.beginDrag(new Point(x, y));    
    }
    
    public final void invalidateView()
    {                                  
        // Map the bounds to view coordinates using the zoom around the origin
        int left = bounds.left;
        int top = bounds.top;

        Point drawPoint = new Point();

        // Scales each corner about origin: x' = (x - origin.x)·zoomScale + origin.x. With left
        // 100, origin.x 0 and zoom 2, the rectangle starts at 200 and a width of 50 becomes 100.
        drawPoint.x = (int) ((left - origin.x) * zoomScale + origin.x);
        drawPoint.y = (int) ((top - origin.y) * zoomScale + origin.y);

        Rect rr = new Rect(drawPoint.x, drawPoint.y, (int) (drawPoint.x + (bounds.width() * zoomScale)), (int) (drawPoint.y + (bounds.height() * zoomScale)));

        AE5MobileActivity.m_activity.gfxView.invalidate(rr);    
    }

    @Override
    public final void clearState()
    {
        // Acts only when a marker is selected. It reports that marker's alpha id through
        // setLastUpdate (marker 2 gives 2·6+2 = 14), zeroes offsetX, runs the listener and redraws
        // the zoomed area.
        if(selectedMarker >= 0)
        {
            setLastUpdate((long) (selectedMarker * 6 + 2));   
            offsetX = 0.0f;
            listener.execute();
            invalidateView();
        }    
    }

    /**
     * Stops at the first marker that owns the id. An x or y change recomputes the marker's screen
     * point from both stored values and flags the row with the marker's index; size and alpha
     * changes are only stored. Returns false when no marker owns the id.
     */
    final boolean setBandParameter(long id, float value) {
        for (int i = 0; i < markerCount; i++) {
            if (id == xValueIds[i]) {
                xValues[i] = value;
                markerPoints[i] = valueToPoint(xValues[i],yValues[i]);                            
                pointsDirty[i] = true;
                return true;
            }
            else if (id == yValueIds[i]) {
                yValues[i] = value;
                markerPoints[i] = valueToPoint(xValues[i],yValues[i]);                                                            
                pointsDirty[i] = true;                
                return true;
            }
            else if (id == sizeValueIds[i]) {
                sizeValues[i] = value;                
                return true;
            }
            else if (id == alphaValueIds[i]) {
                alphaValues[i] = value;
                return true;
            }
        }        
        
        return false;
    }

}

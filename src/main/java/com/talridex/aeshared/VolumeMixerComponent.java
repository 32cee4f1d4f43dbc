/*
 * Draws and drives a volume fader and a two-column LED level meter for the selected track's audio
 * bus. Each paint places the fader thumb from the bus volume in dB and stores its offset. It then
 * builds each meter column from two shared bitmaps, one of unlit LEDs and one of lit LEDs. Touch
 * handling reads that stored offset to decide whether a press grabs the thumb. Drags turn the
 * finger position back into dB and write it to the bus, and release ends manual override. A quick
 * second tap opens a menu handled by VolumeMenuListener, while a tap on the meter clears peak
 * holds.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;

public final class VolumeMixerComponent extends MixerChannelBase {
    /**
     * Top of the component in the touch y frame, set equal to rowTop by setPage; touch positions
     * are measured from it.
     */
    private int baseY;
    /**
     * Full height: the fader drawable height plus 3, or maxHeight less 3 dp when that does not
     * fit.
     */
    private int componentHeight;
    /**
     * Height of the fader column and of the meter bitmaps: the drawable height plus one, shrunk by
     * scale when the component is scaled.
     */
    private int knobHeight;
    /**
     * Absolute x where the meter columns start, 18 dp right of left.
     */
    private int labelX;
    private NinePatchDrawable knobDrawable;
    private NinePatchDrawable trackDrawable;
    /**
     * Shared by every instance: the unlit and lit meter bitmaps, their canvases and this paint are
     * created by the first buildBitmaps call only.
     */
    private static Bitmap barBitmap;
    private static Canvas barCanvas;
    private static Paint bitmapPaint;
    private int bitmapHeight;
    private int left;
    private int maxHeight;
    /**
     * Distance from the thumb top to the point the finger grabbed, so a drag moves the thumb
     * exactly as far as the finger.
     */
    private int dragStartOffset = 0;
    /**
     * Time of the last press in the fader area, used to detect a second tap within 500 ms; it
     * starts at construction time.
     */
    private long lastClickTime;
    /**
     * Thumb top below baseY as last painted; handleTouch tests presses against it, so hit testing
     * follows the most recent paint.
     */
    private int scrollOffset = 0;
    /**
     * True from a press that hits the thumb until the next touch up; drags are reported unhandled
     * while it is false.
     */
    private boolean dragging = false;
    /**
     * Layout values in dp; the constructor replaces each one with its pixel size before any use.
     */
    private int meterInset = 48;
    private int thumbOffset = 17;
    private int travelHeight = 80 - 2;
    private int zeroPosition = 31;
    private int upperRange = 119;
    private int lowerRange = 88;
    /**
     * Set when the natural height does not fit maxHeight; scale is then the shrink factor for the
     * fader graphics, tick marks and labels, otherwise 1.
     */
    private boolean scaled = false;
    private float scale = 1.0f;
    /**
     * Scratch rectangles reused by every paint call rather than allocated for each draw.
     */
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    /**
     * Inclusive rectangle: the constructor sets left and right, and setPage sets top and bottom.
     */
    private Rect bounds = new Rect(0, 0, 0, 0);
    private int rowTop;
    /**
     * LED rows in each of the top two meter bands, 20% of tickTotal, set by buildBitmaps.
     */
    static int dimTickCount;

    /**
     * Constructor
     * @param width Width in pixels
     * @param left Left position in pixels
     * @param maxHeight Maximum available height in pixels
     */
    VolumeMixerComponent(int width, int left, int maxHeight) {
        this.left = left;
        this.maxHeight = maxHeight;

        // Both drawables are cast to NinePatchDrawable, so a resource of another drawable type
        // makes the constructor throw ClassCastException.
        knobDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(ResIds.volumeFader);
        trackDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(ResIds.vuMeterBackground);
        labelX = this.left + GfxView.DipToPix(18);
        knobHeight = (int) knobDrawable.getIntrinsicHeight() + 1;
        bitmapHeight = Session.getInstance().getFaderKnobBitmap().getHeight();

        // Convert layout units to pixels
        this.meterInset = GfxView.DipToPix(meterInset);
        this.thumbOffset = GfxView.DipToPix(thumbOffset);
        this.travelHeight = GfxView.DipToPix(travelHeight);
        this.zeroPosition = GfxView.DipToPix(zeroPosition);
        this.upperRange = GfxView.DipToPix(upperRange);
        this.lowerRange = GfxView.DipToPix(lowerRange);

        // Worked example: a drawable height of 200 with maxHeight 180 gives 203 >= 180, so
        // componentHeight becomes 180 less 3 dp, for instance 177, and scale becomes 177/203,
        // about 0.87.
        this.componentHeight = knobDrawable.getIntrinsicHeight() + 3;
        if (componentHeight >= this.maxHeight) {
            scaled = true;
            componentHeight = this.maxHeight - GfxView.DipToPix(3);
            scale =(float)componentHeight / (float)(knobDrawable.getIntrinsicHeight() + 3);
            // The compound assignment truncates back to int, so 201 times 0.87 gives 175.
            knobHeight *= scale;
            bitmapHeight *= scale;
        }

        // Runs after scaling so that the shared bitmaps, when first built here, match the final
        // knobHeight.
        buildBitmaps();

        this.bounds.left = this.left;
        // The right edge is inclusive, hence the minus one.
        this.bounds.right = this.left + width - 1;

        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Get pixel bounds of this component
     * @return Rectangle surrounding this component in global screen coordinates
     */
    @Override
    public final Rect getBounds() {
        return this.bounds;
    }

    /**
     * Finalize component layout
     * @param top Top position of component in pixels
     */
    @Override
    public final void setPage(int top) {
        // Must run before painting or touch handling, because rowTop and baseY stay zero until
        // then and every draw and hit test is relative to them.
        this.rowTop = top;
        this.baseY = rowTop;
        Rect rect = new Rect(this.left + this.meterInset, top + 1, this.left
                + this.meterInset + this.knobDrawable.getIntrinsicWidth(),
                top + this.knobHeight);
        this.knobDrawable.setBounds(rect);
        this.bounds.top = this.rowTop;
        this.bounds.bottom = this.bounds.top + this.componentHeight - 1;
    }

    @Override
    public final void setPageOffset(int offset) {
    }

    /**
     * Returns componentHeight; getPageSize below returns rowTop.
     */
    @Override
    public final int getPageCount() {
        return this.componentHeight;
    }

    @Override
    public final int getPageSize() {
        return this.rowTop;
    }

    /**
     * Paint this component on a Canvas
     * @param canvas The canvas that needs to be painted
     * @param paint The paint that can be used for routines like Canvas.drawText
     */
    @Override
    public final void paintChannel(Canvas canvas, Paint paint) {
        // Any exception during painting is caught and logged under the StudioApp tag, so it does
        // not propagate to the caller.
        try
        {
        AudioBus channel = AudioEngineApi.castToAudioBus(this.getSelectedTrack());
        // With no bus or no volume parameter, only the fader at 0 dB is drawn; the meters and
        // scale labels are skipped.
        if (channel == null || channel.getVolume() == null) {
            drawDbLevel(canvas, paint, 0.0);
            return;
        }

        // Draw current channel level
        drawDbLevel(canvas, paint, channel.getVolume().getValue());

        // Handle VU levels
        int width = (int) barBitmap.getWidth() / 2;
        double dbVu1, dbVuTotal1;
        int y1, totalY1;
        float nLevel1 = 0, nPeakLevel1 = 0;
        AudioBus bus = AudioEngineApi.castToAudioBus(this.getSelectedTrack());
        int i, limit_y, start_y;
        // Each pass draws one half-width meter column, i = 0 on the left and 1 on the right, at
        // labelX + i * width.
        for (i = 0; i < 2; i++) {
            if (bus != null) 
            {
            	// While the bus is armed and the transport records, the audio track's levels are shown
            	// instead of the bus's.
            	if (bus.getArmParm().getValue() > 0.0 && AudioEngineApi.getCurrentProject().getTransport().isRecording())
            	{
            		// Show the levels of the audio track
            		nLevel1 = getAudioTrack().getRecLevel()[i];
            		nPeakLevel1 = getAudioTrack().getRecPeakValues()[i];
            	}
            	else
            	{
	            	nLevel1 = bus.getPeak()[i];
	            	nPeakLevel1 = bus.getPeakHold()[i];
            	}
            }
            // dbToPosition gives the number of lit LEDs counted from the bottom; limit_y is then
            // the number of unlit rows from the top.
            dbVu1 = AudioEngineApi.linearToDb(nLevel1);
            dbVuTotal1 = AudioEngineApi.linearToDb(nPeakLevel1);
            y1 = dbToPosition(dbVu1);
            limit_y = this.tickTotal - y1;
            totalY1 = dbToPosition(dbVuTotal1);

            // Worked example with tickTotal 40, tickOffset 6 and tickHeight 5: 28 lit LEDs give
            // limit_y 12, so unlit rows come from barBitmap over y 0 to 66 and lit rows from
            // tickBitmap from 66 to knobHeight. With nothing lit, the whole unlit bitmap is
            // copied.
            if (limit_y > 0) {
                srcRect.set(i * width, 0, i * width + width, this.tickTotal == limit_y ? knobHeight : tickOffset + tickHeight * limit_y);
                dstRect.set(labelX + i * width, rowTop, labelX + i * width + width, this.tickTotal == limit_y ? rowTop + knobHeight : rowTop + tickOffset + tickHeight * limit_y);
                canvas.drawBitmap(barBitmap, srcRect, dstRect, paint);
            }

            // When every LED is lit, limit_y is 0 and the lit bitmap is copied from its top.
            if (y1 > 0) {
                srcRect.set(i * width, this.tickTotal == y1 ? 0 : tickOffset + tickHeight * limit_y, i * width + width, knobHeight);
                dstRect.set(labelX + i * width, this.tickTotal == y1 ? rowTop : rowTop + tickOffset + (limit_y * tickHeight), labelX + i * width + width, rowTop + knobHeight);
                canvas.drawBitmap(tickBitmap, srcRect, dstRect, paint);
            }

            // Peak hold draws a single lit row: totalY1 of 33 out of 40 selects row 7, which
            // starts at 6 + 7 * 5 = 41.
            if (totalY1 > 0) {
                start_y = tickOffset + (this.tickTotal - totalY1) * tickHeight;
                srcRect.set(i * width, start_y, i * width + width, start_y + tickHeight);
                dstRect.set(labelX + i * width, rowTop + start_y, labelX + i * width + width, rowTop + start_y + tickHeight);
                canvas.drawBitmap(tickBitmap, srcRect, dstRect, paint);
            }
        }

        // Draw tick marks
        Typeface oldtf = GfxView.boldTypeface;

        // Labels use the same colour as the tick lines in drawMeter and the bold typeface, and sit
        // right of the fader drawable at scaled dp offsets.
        paint.setARGB(0xff, 0xb7, 0x94, 0x58);

        paint.setAntiAlias(true);
        paint.setTextSize(GfxView.DipToPix(9));
        paint.setStyle(Paint.Style.FILL);
        Typeface oldtf2 = paint.getTypeface();
        paint.setTypeface(oldtf);
        int textX = this.left + meterInset + this.knobDrawable.getIntrinsicWidth() + GfxView.DipToPix(2);
        int textY = (int)(GfxView.DipToPix(8) * scale + rowTop);

        canvas.drawText("6", textX, textY + GfxView.DipToPix(30) * scale, paint);
        canvas.drawText("0", textX, textY + GfxView.DipToPix(61) * scale, paint);
        canvas.drawText("-6", textX, textY + GfxView.DipToPix(92) * scale, paint);
        canvas.drawText("-12", textX, textY + GfxView.DipToPix(115) * scale, paint);
        canvas.drawText("-24", textX, textY + GfxView.DipToPix(144) * scale, paint);
        canvas.drawText("-inf", textX, textY + GfxView.DipToPix(165) * scale, paint);

        // The previous typeface is restored, but the paint is left with antialiasing off, STROKE
        // style and the label colour.
        paint.setAntiAlias(false);
        paint.setTypeface(oldtf2);

        paint.setStyle(Paint.Style.STROKE);
        }catch(Exception ex) {
            Log.e("StudioApp","VolumeMixerComponent::onPaint exception "+ex.getMessage());
        }
    }

    /**
     * Handle the occurrence of a "Touch Down" event
     * @param x X-offset of the touch
     * @param y Y-offset of the touch
     * @return True if the touch was handled
     */
    @Override
    public final boolean onTouchDown(int x, int y) {
        // x is measured from the component's left edge while y shares baseY's frame; presses above
        // baseY are not handled.
        if (y >= baseY) {
            // Right of meterInset is the fader area; the tap timing counts from the previous press
            // here or from construction.
            if (x > meterInset) {
                long elapsed = System.currentTimeMillis() - lastClickTime;
                lastClickTime = System.currentTimeMillis();

                // A quick second tap opens the volume menu
                if (elapsed < 500) {
                    // Item order matters: VolumeMenuListener treats index 0 as a reset to 0 dB and
                    // index 1 as the decimal entry dialog.
                    CharSequence[] items = {AE5MobileActivity.m_activity.getResources().getString(StringIds.resetVolume),
                            AE5MobileActivity.m_activity.getResources().getString(StringIds.enterVolume)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
                    builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.volumeMenuTitle));
                    builder.setItems(items, new VolumeMenuListener(this));
                    builder.create().show();
                    return true;
                }

                AudioBus bus = AudioEngineApi.castToAudioBus(this.getSelectedTrack());
                if (bus != null) {
                    // Manual override is set before the thumb hit test; onTouchUp clears it again
                    // after a drag.
                    bus.getVolume().setManualOverride(true);
                }
                handleTouch(x, y, false);
                // True only when the press landed on the thumb and started a drag.
                return dragging;
            }
            // Between labelX (18 dp) and meterInset lies the meter: a tap there clears the audio
            // track's record peaks when the bus is armed, otherwise the bus's own peaks.
            if (x >= this.labelX - left) {
                AudioBus bus = AudioEngineApi.castToAudioBus(this.getSelectedTrack());
                if (bus != null)
                {
                	if (bus.getArmParm().getValue() > 0.0)
                	{
                		getAudioTrack().setRecPeakValue(0, 0.0f);
                		getAudioTrack().setRecPeakValue(1, 0.0f);
                	}
                	else
                	{
                		bus.resetPeakValues();
                	}
                }
                // The meter tap is reported as handled even when no bus is selected.
                return true;
            }
        }

        return false;
    }

    /**
     * Handle the event of a touch drag
     * @param x X-offset of the drag
     * @param y Y-offset of the drag
     * @return True if the drag was handled
     */
    @Override
    public final boolean onTouchDrag(int x, int y) {
        // Only a drag that began on the thumb moves the fader; any other drag returns false.
        if (dragging) {
            handleTouch(x, y, true);
            return true;
        }

        return false;
    }

    /**
     * Handle a touch release
     * @param x X-offset for the "Touch Up" event
     * @param y Y-offset for the "Touch Up" event
     * @return True if the event was handled
     */
    @Override
    public final boolean onTouchUp(int x, int y) {
        // Only a finished drag clears the status bar text and the override, and calls
        // setLastRecordingEntryToUp on the bus volume.
        if (dragging) {
	    	//remove volume text from status bar
	        AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();

	        //notify dsp
            AudioBus bus = AudioEngineApi.castToAudioBus(this.getSelectedTrack());
	        if (bus != null) {
	            bus.getVolume().setManualOverride(false);
	            //make change permanent
	            bus.getVolume().setLastRecordingEntryToUp();
	        }
        }

        // Every release resets dragging and reports handled, including one that did not begin on
        // this component.
        dragging = false;
        return true;
    }

    /**
     * Draw volume for input dB level
     * @param canvas Canvas for drawing purpose
     * @param paint Paint to be used for drawing purpose
     * @param dB Level in dB
     */
    private void drawDbLevel(Canvas canvas, Paint paint, double dB) {
        long y;

        // Positive dB is scaled by lowerRange, and zero or negative dB by upperRange, both
        // measured from zeroPosition; setVolumeFromY uses the same split to convert back.
        if (dB > 0.0) {
            y = this.zeroPosition + AudioEngineApi.dbToPixel(this.lowerRange, dB);
        } else {
            y = this.zeroPosition + AudioEngineApi.dbToPixel(this.upperRange, dB);
        }

        // The offset is clamped to 0 through DipToPix(134), the same bottom limit that
        // setVolumeFromY treats as minus infinity.
        if (y < 0) {
            y = 0;
        } else if (y > GfxView.DipToPix(2 + 40 + 92)) {
            y = GfxView.DipToPix(2 + 40 + 92);
        }

        drawMeter(canvas, paint, y);
    }

    /**
     * Draw a volume meter
     * @param canvas Canvas for painting
     * @param paint Paint for painting
     * @param nOffset Level in position units
     */
    private void drawMeter(Canvas canvas, Paint paint, long nOffset) {
        // Stores the thumb's unscaled top offset for handleTouch before drawing; with DipToPix(5)
        // of 10 and nOffset 62 it is 72.
        this.scrollOffset = (int) (GfxView.DipToPix(5) + nOffset);
        // The fader background is drawn first so the tick lines and the knob are drawn over it.
        this.knobDrawable.draw(canvas);

        paint.setARGB(0xff, 0xb7, 0x94, 0x58);
        paint.setAntiAlias(false);

        // Tick heights are fixed dp offsets from rowTop multiplied by scale, so they shrink with
        // the component.
        long markY = rowTop + (int)(GfxView.DipToPix(34)* scale);
        drawMinorTick(canvas, paint, (int) markY);
        drawMajorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(42)* scale));
        drawMajorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(50)* scale));
        drawMajorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(58)* scale));

        // Thick line at 0dB
        markY = rowTop + (int)(GfxView.DipToPix(65)* scale);
        canvas.drawLine(this.left + this.meterInset + GfxView.DipToPix(28),
                        markY,
                        this.left + this.meterInset + GfxView.DipToPix(40),
                        markY,
                        paint);
        canvas.drawLine(this.left + this.meterInset + GfxView.DipToPix(4),
                        markY,
                        this.left + this.meterInset + GfxView.DipToPix(16),
                        markY,
                        paint);

        drawMajorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(73)* scale));
        drawMajorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(81)* scale));
        drawMajorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(89)* scale));

        drawMinorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(96)* scale));
        drawMajorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(108)* scale));

        drawMinorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(119)* scale));        

        drawMajorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(134)* scale));

        drawMinorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(148)* scale));

        drawMajorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(159)* scale));
        drawMinorTick(canvas, paint, rowTop + (int)(GfxView.DipToPix(169)* scale));

        int y;
            // Unscaled, the knob bitmap is drawn at natural size; scaled, its height and its
            // offset below baseY are multiplied by scale while its width stays unscaled.
            if(!scaled)
            {
                y = baseY + (int) (GfxView.DipToPix(5) + nOffset - this.thumbOffset);
                canvas.drawBitmap(Session.getInstance().getFaderKnobBitmap(), this.left + GfxView.DipToPix(36), (float) y, paint);
            }
            else
            {
                y = baseY + (int) ((GfxView.DipToPix(5) + nOffset - this.thumbOffset)*scale);
                srcRect.set(0, 0, (int)Session.getInstance().getFaderKnobBitmap().getWidth(), (int)Session.getInstance().getFaderKnobBitmap().getHeight());
                dstRect.set(this.left + GfxView.DipToPix(36), y, this.left + GfxView.DipToPix(36) + (int)Session.getInstance().getFaderKnobBitmap().getWidth(), y + (int)(Session.getInstance().getFaderKnobBitmap().getHeight() * scale));
                canvas.drawBitmap(Session.getInstance().getFaderKnobBitmap(), srcRect, dstRect, paint);
            }
    }

    /**
     * Draw a major tick
     * @param canvas Canvas for painting
     * @param paint Paint for painting
     * @param offset Level in pixels
     */
    private void drawMajorTick(Canvas canvas, Paint paint, int offset) {
        // Draws two 3 dp dashes at height offset, one on each side of the gap between 16 and 28 dp
        // past the fader's left edge.
        canvas.drawLine(this.left + this.meterInset + GfxView.DipToPix(28),
            offset,
            this.left + this.meterInset + GfxView.DipToPix(31),
            offset,
            paint);
        canvas.drawLine(this.left + this.meterInset + GfxView.DipToPix(13),
			offset,
			this.left + this.meterInset + GfxView.DipToPix(16),
			offset,
			paint);
    }

    /**
     * Draw a minor tick
     * @param canvas Canvas for painting
     * @param paint Paint for painting
     * @param offset Level in pixels
     */
    private void drawMinorTick(Canvas canvas, Paint paint, int offset) {
        // Like drawMajorTick, but with longer 6 dp dashes spanning 10 to 16 and 28 to 34 dp.
        canvas.drawLine(this.left + this.meterInset + GfxView.DipToPix(28),
            offset,
            this.left + this.meterInset + GfxView.DipToPix(34),
            offset,
            paint);

        canvas.drawLine(this.left + this.meterInset + GfxView.DipToPix(10),
		offset,
		this.left + this.meterInset + GfxView.DipToPix(16),
		offset,
		paint);
    }

    /**
     * Returns lit LEDs counted from the bottom, from 0 to tickTotal: the top dimTickCount rows
     * cover 0 to +6 dB, the next dimTickCount rows cover -6 to 0 dB, and the rest cover -40 to -6
     * dB linearly.
     */
    private static int dbToPosition(double db) {
        int offset1,offset2,offset3;

        // Up to 6dB use 20% of ticks
        offset1 = tickTotal - 2 * dimTickCount;
        // With tickTotal 40 and dimTickCount 8: 0 dB gives 24 + 8 + 1 = 33, 3 dB gives 37, and 6
        // dB or more gives the cap of 40.
        if(db >= 0) {
            offset2 = dimTickCount;
            offset3 = (int) Math.min(offset2, ((double) offset2) * db/6.0 + 1);
        } else {
            if(db >= -6.0) {
                // -3 dB gives 24 + (int)(3 * 8 / 6) = 28, and -6 dB gives 24.
                offset2 = (int) ((db + 6.0) * dimTickCount / 6.0);
                offset3 = 0;
            } else {
                offset2 = 0;
                offset3 = 0;
                // -23 dB gives 17/34 of 24, which is 12; -40 dB and lower give 0.
                offset1 = (int) Math.max(0, (db + 40.0) / 34.0 * (double) offset1);
            }
        }

        return offset3 + offset2 + offset1;
    }

    private void handleTouch(int x, int y, boolean drag) {
        // pos is the touch y relative to baseY, so it can be compared with scrollOffset.
        int pos = y - this.baseY;

        if (drag) {
            // Handle drag
            setVolumeFromY(pos - this.dragStartOffset - GfxView.DipToPix(5));
            dragging = true;
        } else if (x > this.meterInset && pos >= 0 && pos < this.knobHeight) {
            // The grab zone starts at scrollOffset and spans travelHeight less thumbOffset,
            // scaled.
            int tl = (int) ((this.travelHeight - this.thumbOffset) * scale);

            if (pos >= scrollOffset && pos < scrollOffset + tl) {
                this.dragStartOffset = pos - scrollOffset;
                this.dragging = true;
            } else {
                // Touches outside the thumb area are ignored
                return;
            }
        } else {
            // Not handled event
            return;
        }

        // Reached only when a drag starts or continues, so a missed press causes no redraw.
        invalidateRect();
    }

    /**
     * Invalidates only the fader column from left + meterInset, over knobHeight from baseY;
     * VolumeMenuListener and VolumeEntryCallback call it after changing the volume.
     */
    final void invalidateRect() {
        Rect rect = new Rect(this.left + this.meterInset, baseY, this.left
                + this.meterInset + this.knobDrawable.getIntrinsicWidth(),
                baseY + this.knobHeight);
        AE5MobileActivity.m_activity.gfxView.invalidate(rect);
    }

    /**
     * y is the thumb offset without the 5 dp lead, the same quantity drawDbLevel produces from a
     * dB value.
     */
    private void setVolumeFromY(int y) {
        double nVolume;

        // Get the value
        if (y < 0) {
            // Above the top, the value is pinned to the level at offset -zeroPosition, which is y
            // 0.
            nVolume = AudioEngineApi.pixelToDb(lowerRange, 0 - this.zeroPosition);
        } else if (y < this.zeroPosition) {
            nVolume = AudioEngineApi.pixelToDb(lowerRange, y - this.zeroPosition);
        } else {
            if (y > GfxView.DipToPix(2 + 40 + 92)) {
                // Past the bottom limit, -1000 stands for minus infinity and shows as -inf.
                nVolume = -1000;
            } else {
                nVolume = AudioEngineApi.pixelToDb(upperRange, y - this.zeroPosition);
            }
        }
        AudioBus channel = AudioEngineApi.castToAudioBus(this.getSelectedTrack());
        // The status bar shows one decimal, so -3.27 shows as -3.3 dB; the second setValue
        // argument is true only in automation touch mode while the transport plays.
        if (channel != null) {
        	if (nVolume <-999)
        	    AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Volume:", "-inf", "");
        	else
        	    AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Volume:", String.format("%.1f",nVolume) + " dB", "");

			// Set the new return value
            channel.getVolume().setValue(nVolume, AudioEngineApi.getCurrentProject().getAutomation().getTouchMode() && AudioEngineApi.getCurrentProject().getTransport().isPlaying());
        }
    }

    /**
     * Lit-LED counterpart of barBitmap, with the same size.
     */
    private static Bitmap tickBitmap;
    private static Canvas tickCanvas;
    /**
     * tickTotal is the number of LED rows per column, tickOffset the top padding that centres
     * them, and tickHeight the row pitch.
     */
    static int tickTotal;
    static int tickOffset;
    static int tickHeight;

    private void buildBitmaps() {
        // Because these fields are static, the bitmaps are built only on the first call; later
        // instances reuse the first instance's sizes even when scaled differently.
        if (barBitmap == null) {
            barBitmap = Bitmap.createBitmap(trackDrawable.getIntrinsicWidth(), knobHeight, Bitmap.Config.ARGB_8888);
            barCanvas = new Canvas(barBitmap);

            tickBitmap = Bitmap.createBitmap(trackDrawable.getIntrinsicWidth(), knobHeight, Bitmap.Config.ARGB_8888);
            tickCanvas = new Canvas(tickBitmap);

            bitmapPaint = new Paint();

            // Create bitmap background
            trackDrawable.setBounds(0, 0, trackDrawable.getIntrinsicWidth(), knobHeight);
            // The background goes into both bitmaps so the unlit and lit copies line up when
            // paintChannel splices them.
            trackDrawable.draw(barCanvas);
            trackDrawable.draw(tickCanvas);

            // Create bitmap lines
            int lHeight = knobHeight - GfxView.DipToPix(10);
            int lW = (int) Session.getInstance().getLedOffBitmap().getWidth();
            tickHeight = Session.getInstance().getLedOffBitmap().getHeight() + GfxView.DipToPix(1);
            int i, j;
            // Worked example: knobHeight 200, 10 dp as 10 and an LED 4 high give tickHeight 5,
            // lHeight 190, tickTotal 38 and tickOffset (200 - 190) / 2 + 1 = 6.
            tickTotal = lHeight/tickHeight;
            tickOffset = (knobHeight - (tickTotal * tickHeight))/2 + GfxView.DipToPix(1);

            // Horizontal start that centres two LED columns plus one pixel within the background;
            // column j begins at offset + j * (lW + 1 dp).
            int offset = (trackDrawable.getIntrinsicWidth() - (lW * 2 + 1)) /2;

            // Draw audio bitmap
            for (j = 0; j < 2; j++) {
                // Row i sits at tickOffset + i * tickHeight, with row 0 at the top.
                for (i = 0; i < tickTotal; i++) {
                    barCanvas.drawBitmap(Session.getInstance().getLedOffBitmap(), offset + j * (lW + GfxView.DipToPix(1)), tickOffset + i * tickHeight, bitmapPaint);
                }
            }

            // Calculate 6dB amount
            double dFactor = 0.2; // 20%
            // With 38 rows this gives 7, so in tickBitmap rows 0 to 6 are high, rows 7 to 13 mid
            // and rows 14 to 37 low.
            dimTickCount = (int)((double)tickTotal * dFactor);

            // Draw top segment
            for (j = 0; j < 2; j++) {

                for (i = 0; i < dimTickCount; i++) {
                    tickCanvas.drawBitmap(Session.getInstance().getLedHighBitmap(), offset + j * (lW + GfxView.DipToPix(1)), tickOffset + i * tickHeight, bitmapPaint);
                }
            }

            // Draw middle segment
            for (j = 0; j < 2; j++) {
                for (i = dimTickCount; i < dimTickCount * 2; i++) {
                    tickCanvas.drawBitmap(Session.getInstance().getLedMidBitmap(), offset + j * (lW + GfxView.DipToPix(1)), tickOffset + i * tickHeight, bitmapPaint);
                }
            }

            // Draw lower segment
            for (j = 0; j < 2; j++) {
            	for (i = 2 * dimTickCount; i < tickTotal; i++) {
                    tickCanvas.drawBitmap(Session.getInstance().getLedLowBitmap(), offset + j * (lW + GfxView.DipToPix(1)), tickOffset + i * tickHeight, bitmapPaint);               
            	}     
            }
        }
    }

    @Override
    public final String getName() {
        return "Volume";
    }
}

/*
 * Draws a mute and a solo button for the channel's track or bus and toggles them on touch. The
 * constructor lays out both buttons from Session bitmaps inside the allowed width. setPage later
 * fixes the top and the vertical bounds that ComponentColumn uses for hit testing through
 * getPageSize and getPageCount. Touch-down switches mute or solo depending on x, drags are
 * ignored, and touch-up is always consumed. Painting picks on or off bitmaps from the current
 * parameter values.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;

final public class MuteSoloComponent extends MixerChannelBase
{
    MuteSoloComponent(int i_width, int i_left)
    {
        super();

        width = i_width;

        left = i_left;
        // Centers the combined mute/solo bitmap in the width: with width 100 and an 80-wide
        // combined bitmap, muteX is 10.
        muteX = (width - Session.getInstance().getMuteSoloBitmap().getWidth())/2;
        buttonWidth = Session.getInstance().getMuteOffBitmap().getWidth();
        // Right-aligns the solo button inside the combined bitmap: with a 38-wide solo bitmap,
        // soloX = 10 + 80 - 38 = 52. Both offsets are relative to left.
        soloX = muteX + Session.getInstance().getMuteSoloBitmap().getWidth() - Session.getInstance().getSoloOffBitmap().getWidth();

        buttonHeight = Session.getInstance().getMuteOffBitmap().getHeight();
        // Six extra pixels below the buttons make up the height reported by getPageCount.
        height = buttonHeight + 6;
        
        bounds.left = left;
        // The right edge is inclusive, like the bottom set in setPage.
        bounds.right = left + width - 1;        
    }

    @Override
    public boolean onTouchDrag(int i_x, int i_y)
    {
        return false;
    }
    @Override
    public boolean onTouchUp(int i_x, int i_y)
    {
        return true;
    }

    @Override
    public boolean onTouchDown(int i_x, int i_y)
    {
        // Touches outside [top, top + height) are not consumed.
        if(i_y < top || i_y >= (top + height))
            return false;

        AudioBus trackOrBus = getTrackState();

        if(trackOrBus != null)
        {
            // The raw x is compared with soloX: x below it toggles mute, and anything else toggles
            // solo.
            if(i_x < soloX)
            {
                // Mute Event
                // Invert current mute state
                boolean muted = (trackOrBus.getMuteParm().getValue() > 0) ? true : false;
                muted = !muted;
                // Writes 1.0 or 0.0. The second argument is true only while the transport plays
                // with automation touch mode on.
                trackOrBus.getMuteParm().setValue(muted? 1.0 : 0.0, AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());

                // Only the button row is invalidated, not the 6-pixel margin below it.
                Rect rectangle = new Rect(left, top, left + width, top + buttonHeight);
                AE5MobileActivity.m_activity.gfxView.invalidate(rectangle);

            }
            else
            {
                // Solo Event
                // Invert current solo state

                boolean soloed = (trackOrBus.getSoloParm().getValue() > 0) ? true : false;
                soloed = !soloed;
                // Solo is changed through the project rather than by setting the solo parameter
                // directly.
                AudioEngineApi.getCurrentProject().setSoloRealTime(soloed, trackOrBus);

                // Always redraw all as other solo states might have changed
                AE5MobileActivity.m_activity.gfxView.invalidate();
                Rect rectangle = new Rect(left, top, left + width, top + buttonHeight);
                AE5MobileActivity.m_activity.gfxView.invalidate(rectangle);
            }
        }

        // Returns true even when no track or bus is attached, so a hit inside the span is always
        // consumed.
        return true;
    }

    @Override
    public void paintChannel(Canvas i_canvas, Paint i_paint)
    {
        AudioBus trackOrBus = getTrackState();

        if(trackOrBus != null)
        {
            // Draw mute
            bitmapSrcRect.set(0, 0, Session.getInstance().getMuteOffBitmap().getWidth(), Session.getInstance().getMuteOffBitmap().getHeight());
            muteRect.set(left + muteX, top, left + muteX + buttonWidth, top + buttonHeight);
            i_canvas.drawBitmap((trackOrBus.getMuteParm().getValue() > 0) ? Session.getInstance().getMuteOnBitmap() : Session.getInstance().getMuteOffBitmap(), bitmapSrcRect, muteRect, i_paint);

            // Draw Solo
            soloRect.set(left + soloX, top, left + soloX + buttonWidth, top + buttonHeight);
            i_canvas.drawBitmap((trackOrBus.getSoloParm().getValue() > 0) ? Session.getInstance().getSoloOnBitmap() : Session.getInstance().getSoloOffBitmap(), bitmapSrcRect, soloRect, i_paint);
            
            // Draw a yellow overlay on the mute button if track is solo-safe
            if (trackOrBus.getMuteBySoloParm().getValue() > 0)
            {
                // The Paint stays yellow after this call, so later drawing with the same Paint
                // inherits the colour.
                i_paint.setColor(Color.rgb(255, 255, 0));
                // soloRect is reused as scratch for the overlay, covering the mute button minus
                // one dip at the bottom.
                soloRect.set(muteRect.left, muteRect.top, muteRect.right, muteRect.bottom - GfxView.DipToPix(1.0f));
                i_canvas.drawRect(soloRect, i_paint);                
            }
        }
    }

    /// The width we are allowed to use, i.e. the width of a MixerChannel
    private int width;

    /**
     * left is the channel's x; muteX and soloX are offsets from it.
     */
    private int left;
    private int muteX;
    private int buttonWidth;
    private int soloX;
    private Rect bitmapSrcRect = new Rect();
    private Rect soloRect = new Rect();
    private Rect muteRect = new Rect();

    private int buttonHeight;
    private int top;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private int height;

    @Override
    public String getName()
    {
        return "Mute/Solo";
    }

    /**
     * ComponentColumn passes the computed top here. The bottom is inclusive, so a 40-high
     * component at top 100 spans 100 to 139.
     */
    @Override
    public void setPage(int i_page)
    {
        // Set the top where we draw this channel
        top = i_page;
        bounds.top = top;
        bounds.bottom = bounds.top + height - 1;
    }
    /**
     * Empty, so the height never shrinks; a ComponentPager given this component when it is taller
     * than the pager's maximum logs and rejects it.
     */
    @Override
    public void setPageOffset(int i_pageOffset)
    {
    }
    @Override
    public int getPageCount()
    {
        return height;
    }
    /**
     * Returns the top, which ComponentColumn treats as the start of this component's span.
     */
    @Override
    public int getPageSize()
    {
        return top;
    }

    @Override
    public Rect getBounds()
    {
        return bounds;
    }
}

/*
 * Shows one mixer strip per hardware volume controller, as many as fit in the view width, and
 * scrolls that window horizontally when the user drags on empty space. A touch goes to the control
 * under the finger in that strip's column, which becomes the strip's active control and receives
 * drag moves until release clears it. The strips are rebuilt from the engine's controller list
 * each time the scroll position changes. A More button lists the inputs of the first selector
 * unit.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.IVolumeController;
import com.talridex.aenative.IVolumeControllerVector;
import com.talridex.aenative.USBSelectorUnit;
import com.talridex.aenative.USBSelectorUnitVector;

import java.util.ArrayList;

public final class HardwareControlPanel
        implements ViewerComponent
{
    private int visibleCount;
    private ArrayList<MixerStrip> strips;
    private int viewWidth;
    private int viewHeight;
    private int stripWidth;
    /**
     * Index of the first controller shown, kept between 0 and the controller count minus
     * visibleCount.
     */
    private int scrollOffset;

    private boolean dragging = false;
    private int dragStartX = -1;
    /**
     * Horizontal pixels dragged since the last scroll step; one full strip width in either
     * direction moves the window by one controller.
     */
    private int dragOffset = 0;
    private ImageButton moreButton = null;

    /**
     * width and height are the view size in pixels. The strip width comes from MixerStrip, so
     * layout and hit testing use the same value.
     */
    public HardwareControlPanel(int width, int height) {
        strips = new ArrayList<MixerStrip>();
        viewWidth = width;
        viewHeight = height;
        stripWidth = MixerStrip.getStripWidth();
        scrollOffset = 0;
    }

    @Override
    final public void cleanUp() {
        strips.clear();
    }

    @Override
    final public void createTopButtons()
    {
        USBSelectorUnitVector allSelectors = AudioEngineApi.getAllSelectorUnits();
        // The More button is added only when at least one selector unit exists, and only the first
        // unit is offered.
        if ( allSelectors.size() > 0 )
        {
            USBSelectorUnit selectorUnit = allSelectors.getFirst();
            ButtonRow buttonRow = AE5MobileActivity.m_activity.getDisplayHelper();
            
            moreButton = new ImageButton(AE5MobileActivity.m_activity);
            moreButton.setContentDescription("More");
            buttonRow.addImageButton(moreButton, DrawableIds.moreIcon);

            moreButton.setOnClickListener(new SelectorClickListener(this, selectorUnit));        
        }
    }
    
    @Override
    final public void removeTopButtons(AE5MobileActivity activity) {
    	activity.getDisplayHelper().clearButtons();    	
    	moreButton = null;
    }

    // Create controls for all channels
    final public void createChannelGUIs() {
        try {
            strips.clear();

            // Creating channel strips ...
            IVolumeControllerVector allVolumeControllers = AudioEngineApi.getAllVolumeControllers();
            visibleCount = visibleCountFor(allVolumeControllers);

            // Clamps the offset so the last page stays full; for example, 10 controllers with 4
            // visible and offset 8 gives offset 6.
            if ((scrollOffset + visibleCount) >= allVolumeControllers.size()) {
                scrollOffset = (int) (allVolumeControllers.size() - visibleCount);
            }

            // Create track GUI elements
            for (int c = 0; c < visibleCount; c++)
            {
                // Strip c is placed at x = c * stripWidth, the same width used to turn a touch x
                // back into a strip index.
                IVolumeController volumeController = allVolumeControllers.get(scrollOffset + c);
            	if ( volumeController != null )
            		strips.add(new MixerStrip(((GfxView)AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView)).getParentLayout(), c * stripWidth, viewHeight, volumeController, MixerStrip.getStripWidth()));
            	else
            		Log.e("Mixer", "Unit was null!");
            }

        } catch (Exception ex) {
            MiscGui.ShowException("in createChannelGUIs", ex, true);
        }
    }

    private void refreshView() {
        createChannelGUIs();
        GfxView gfxView = (GfxView)AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
        gfxView.invalidate();
    }

    private int visibleCountFor(IVolumeControllerVector volumeUnits) {
        // Returns the smaller of the controller count and the number of whole strips that fit, for
        // example width 500 with strips 120 wide fits 4.
        return (volumeUnits.size() < ((long) (viewWidth / stripWidth))) ? (int) volumeUnits.size() : (int) (viewWidth / stripWidth);
    }

    @Override
    public boolean OnActionDown(int x, int y, long downTime, MotionEvent event) {
        // A touch at x 250 with strips 120 wide hits strip 2, at 10 pixels inside it.
        int stripIndex = x / stripWidth;
        if (stripIndex < strips.size()) {
            MixerStrip strip = strips.get(stripIndex);
            int xInStrip = x % stripWidth;

            // Check individual controls
            boolean controlEnabled = false;
            ControlList cl = strip.controls;
            for (MixerControl control : cl.controls) {
                // Only the first control whose vertical band contains y is tried; if it declines
                // the touch, no other control is checked.
                if (y >= control.getY() && y < (control.getY() + control.getHeight())) {
                    if (control.onTouch(xInStrip, y)) {
                        cl.activeControl = control;
                        controlEnabled = true;
                    }
                    break;
                }
            }

            // A touch that no control takes starts a horizontal scroll drag instead; the method
            // returns false either way.
            if (!controlEnabled) {
                dragging = true;
                dragStartX = x;
                dragOffset = 0;
            }
            return false;
        }

        return false;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long downTime, MotionEvent event) {
        int stripIndex = x / stripWidth;

        if (dragging) {            
            dragOffset += x - dragStartX;
            dragStartX = x;

            // Dragging right by a full strip shows earlier controllers and dragging left shows
            // later ones, and the accumulator resets in both cases.
            if (dragOffset >= stripWidth) {
                dragOffset = 0;
                if (scrollOffset > 0) {
                    scrollOffset -= 1;
                }
                refreshView();
            } else if (dragOffset <= -stripWidth) {
                dragOffset = 0;

                IVolumeControllerVector allVolumeControllers = AudioEngineApi.getAllVolumeControllers();
                visibleCount = visibleCountFor(allVolumeControllers);
                // Reads the controller list again and clamps the advanced offset the same way
                // createChannelGUIs does.
                scrollOffset++;
                if ((scrollOffset + visibleCount) >= allVolumeControllers.size())
                    scrollOffset = (int) (allVolumeControllers.size() - visibleCount);
                refreshView();
            }
            return true;
        } else {
            // Without a scroll drag, moves go to the active control of the strip now under the
            // finger, which need not be the strip first touched.
            if (stripIndex < strips.size()) {
                MixerStrip strip = strips.get(stripIndex);
                ControlList cl = strip.controls;
                if (cl.activeControl != null) {
                    cl.activeControl.onDrag(y);
                }
            }
        }

        return true;
    }

    @Override
    public boolean OnActionMoveUp(int x, int y, long downTime, MotionEvent event) {
        int stripIndex = x / stripWidth;
        // Release goes to every strip holding an active control. The drag always ends.
        for (MixerStrip strip : strips) {
            ControlList cl = strip.controls;
            if (cl.activeControl != null) {
                cl.activeControl.onRelease();
            }
            cl.activeControl = null;
        }
        dragging = false;
        return true;
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        int stripIndex = x / stripWidth;
        boolean playbackRunning = AudioEngineApi.getCurrentProject().getTransport().isPlaying();

        if (!playbackRunning) {
            strips.size();
        } else if (stripIndex < strips.size()) {
            strips.get(stripIndex);
        }

        return true;
    }

    @Override
    public void OnPaint(Canvas c, Paint paint, Rect clipArea) {
        // Draw strips
        for (int s = 0; s < strips.size(); s++) {
            MixerStrip strip = strips.get(s);
            // Only strips that intersect the clip area are drawn.
            if (clipArea.intersects(strip.x, 0, strip.x + strip.width, strip.height))
                strips.get(s).draw(c, paint);
        }

        // If there are no channels present, display label
        if (strips.size() == 0) {
            // With no strips, a message is drawn at a fixed position, and afterwards the paint is
            // set back to non-antialiased stroke mode.
            paint.setColor(MiscGui.penColors[2]);
            paint.setTextSize(GfxView.DipToPix(20));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            c.drawText(AE5MobileActivity.m_activity.getString(StringIds.noMixerUnits), 20, 100, paint);
            paint.setAntiAlias(false);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public void ShowTimeLineBar(float param, boolean playing) {
    }

    @Override
    public void OnActionZoomX(float scale, int x) {
    }

    @Override
    public void OnActionZoomY(float scale) {
    }

    @Override
    public void updateForAutomation() {
    }

    @Override
    public void OnActionZoomStart(int x, int y) {
    }

}

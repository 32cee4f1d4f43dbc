package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.BusVector;

import java.util.ArrayList;

/**
 * Class to contain MixerChannels for tracks/busses
 */
public final class MixerPanel implements ViewerComponent {
    /**
     * Holds only the visible strips; index 0 shows the bus at firstVisibleIndex. It is
     * package-visible for the listeners.
     */
    ArrayList<MixerChannelGUI> channels;
    private int totalWidth, originX, channelWidth, visibleCount;
    /**
     * Bus-list index of the leftmost strip shown. It is clamped in rebuildChannels and scrollTo.
     */
    int firstVisibleIndex;
    /**
     * True while an unhandled touch scrolls the panel. When a strip owns the touch instead,
     * dragChannelIndex is 0 or more.
     */
    private boolean dragging = false;
    /**
     * Horizontal movement since the last one-channel scroll step.
     */
    private int dragAccumulator = -1;
    private int lastDragX = 0;
    private int dragChannelIndex = -1;
    private ImageButton nextPageButton = null, addBusButton = null;
    private MixerMode mode;

    /**
     * Constructor for the mixer panel
     * @param totalWidth is overall width
     * @param originX is the left x location
     */
    public MixerPanel(int totalWidth, int originX)
    {
        this.channels = new ArrayList<MixerChannelGUI>();
        this.totalWidth = totalWidth;
        this.originX = originX;
        // The strip width is fixed here; how many strips fit is totalWidth divided by this width,
        // using integer division.
        this.channelWidth = MixerChannelGUI.getStripWidth();
        firstVisibleIndex = 0;
    }

    /**
     * Clean internal data structures if the underlying data has changed
     */
    @Override
    public final void cleanUp() {
        channels.clear();
    }

    /**
     * Install listeners and show controls in the menu bar
     */
    @Override
    public final void createTopButtons()
    {
        // show all necessary buttons for this MixerTypeView
        ButtonRow shim = AE5MobileActivity.m_activity.getDisplayHelper();
        nextPageButton = new ImageButton(AE5MobileActivity.m_activity);
        nextPageButton.setContentDescription("Next mixer page");
        shim.addImageButton(nextPageButton, DrawableIds.bw);
        nextPageButton.setOnClickListener(new PageNextListener(this));

        // The add-bus button appears only in group mode, which is stored by rebuildChannels; if
        // that has not run yet, mode is null and the button is left out.
        if (this.mode == MixerMode.GROUP_MODE) {
            this.addBusButton = new ImageButton(AE5MobileActivity.m_activity);
            this.addBusButton.setContentDescription("Add bus");
            shim.addImageButton(this.addBusButton, DrawableIds.a);
            this.addBusButton.setOnClickListener(new AddBusListener(this));
        }

        ImageButton imageButton = new ImageButton(AE5MobileActivity.m_activity);
        imageButton.setContentDescription("Automation read/touch");
        shim.addImageButton(imageButton, DrawableIds.c);
        // The icon shows the current touch setting when created; AutomationToggleListener keeps it
        // in step afterwards.
        if (AudioEngineApi.getCurrentProject().getAutomation().getTouchMode()) {
            imageButton.setImageResource(DrawableIds.cn);
        }
        imageButton.setOnClickListener(new AutomationToggleListener(this, imageButton));
    }

    /**
     * Cleanly remove all mixer bus related buttons from the menu bar
     * @param pro is the activity whose buttons are removed
     */
    @Override
    public final void removeTopButtons(AE5MobileActivity pro) {
        ButtonRow shim = pro.getDisplayHelper();
        // Clears every button in the row, not only the ones this panel added.
        shim.clearButtons();
    }

    /**
     * Rebuild the set of channels for the requested mixer mode
     * @param forMode The mixer mode
     */
    public final void rebuildChannels(MixerMode forMode) {
        try {
            channels.clear();

            BusVector busList;
            // mode is stored before the lookup; an unknown mode returns with channels left empty.
            this.mode = forMode;
            if (this.mode == MixerMode.TRACK_MODE) {
                // fill up with tracks
                busList = AudioEngineApi.getCurrentProject().getTrackBusList();
            }
            else if (this.mode == MixerMode.GROUP_MODE) {
                busList = AudioEngineApi.getMasterBusList();
            }
            else return;

            // number of visible channels based on width
            visibleCount = busList.size() < totalWidth / channelWidth ? (int)busList.size() :  totalWidth / channelWidth;

            // If we are close to the end, shift so that we keep the same width on screen
            if (firstVisibleIndex + visibleCount >= busList.size()) {
                // visibleCount is the smaller of the bus count and the number of strips that fit.
                // For example, with 10 buses, room for 4 and firstVisibleIndex 8, 8+4 >= 10 moves
                // the start to 6, so buses 6 to 9 are shown.
                firstVisibleIndex = (int)busList.size() - visibleCount;
            }

            // Create all the regular existing tracks
            for (int i = 0; i < visibleCount; i++) {
                MixerChannelGUI newElement = null;
                com.talridex.aenative.Bus b = busList.get(firstVisibleIndex + i);
                int idx = firstVisibleIndex + i;

                // create the view object based on the subtype
                if (AudioEngineApi.castToSfBus(b) != null) {
                    // Strip x is i * channelWidth, so strips tile from the panel's left edge and
                    // touch x / channelWidth gives the strip index.
                    newElement = new MixerChannelStrip(AE5MobileActivity.m_activity.gfxView.getParentLayout(), i * this.channelWidth, this.originX, this.mode, (this.mode == MixerMode.GROUP_MODE), idx, MixerChannelGUI.getStripWidth());
                }
                else if (AudioEngineApi.castToAudioBus(b) != null)
                    newElement = new MixerChannelStrip(AE5MobileActivity.m_activity.gfxView.getParentLayout(), i * this.channelWidth, this.originX, this.mode, (this.mode == MixerMode.GROUP_MODE), idx, MixerChannelGUI.getStripWidth());
                else if (AudioEngineApi.castToMidiBus(b) != null)
                    newElement = new MixerAudioChannel(AE5MobileActivity.m_activity.gfxView.getParentLayout(), i * this.channelWidth, this.originX, this.mode, (this.mode == MixerMode.GROUP_MODE), idx, MixerChannelGUI.getStripWidth());
                channels.add(newElement);
            }

            // show the swipe hint when not all channels fit
            if (visibleCount < busList.size())
                MiscGui.showFirstTimeText("SwipeMixerChannels", StringIds.ee);

        } catch (Exception ex) {
            MiscGui.ShowException("in createChannelGUIs", ex, true);
        }
    }

    /**
     * Rebuild the channels, keeping the current page of the first channel
     */
    public final void refresh() {
        // mode stays null until rebuildChannels first runs.
        if (this.mode == null)
            return; // wait with refresh until actually showing
        // Only the first strip's page survives the rebuild, and it is applied to every new strip.
        int currIndex = 0; // Only keep the currIndex for the first channel
        if (channels.size() > 0)
            currIndex = channels.get(0).pager.getCurrentIndex();
        rebuildChannels(this.mode);

        for (MixerChannelGUI cStrip : channels) {
            cStrip.pager.setCurrentIndex(currIndex);
        }
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    /**
     * Action to happen on a click or tap down
     * @param down_x X coordinate of action down (click)
     * @param down_y Y coordinate of action down (click)
     * @param touch_event Time instance of action occurred
     * @return True if action down has been handled/consumed, False otherwise
     */
    @Override
    public final boolean OnActionDown(int down_x, int down_y, long touch_event, MotionEvent motionEvent) {
        // which channel am i on?
        int chNum = down_x / this.channelWidth;
        // Relies on the strips tiling from x 0; a tap right of the last strip is not handled.
        if (chNum < this.channels.size()) {
            MixerChannelGUI channel = this.channels.get(chNum);
            // The strip gets x relative to its own left edge.
            boolean handled = channel.handleTap(down_x % this.channelWidth, down_y);
            // An unhandled tap starts a panel scroll; a handled tap sends later moves to this
            // strip.
            if (!handled) {
                // If the channel HAS NOT HANDLED the tap event consume it instead
                this.dragging = true;
                this.dragAccumulator = 0;
                this.lastDragX = down_x;
            }
            else {
                this.dragChannelIndex = chNum;
            }
            return handled;
        }

        return false;
    }

    /**
     * Handles a drag that follows a previous tap
     * @param move_x_cont is the pixel location that was touched by user
     * @param move_y_cont is the pixel location that was touched by user
     * @param oldTouch_event is the time of the event
     * @param motionEvent is the motion event
     * @return True if drag has been handled/consumed
     */
    @Override
    public final boolean OnActionMoveDown(int move_x_cont, int move_y_cont, long oldTouch_event, MotionEvent motionEvent) {
        if (this.dragging) {
            int delta = move_x_cont - lastDragX;
            this.dragAccumulator += delta;
            // Scrolls one channel per third of a strip width dragged, then resets the accumulator.
            // For example, with a 150 px strip, dragging 51 px right shows the previous channel.
            if (this.dragAccumulator > MixerChannelGUI.getStripWidth() / 3) {
                scrollTo(this.firstVisibleIndex - 1);
                this.dragAccumulator = 0;
            } else if (this.dragAccumulator < -(MixerChannelGUI.getStripWidth() / 3)) {
                scrollTo(this.firstVisibleIndex + 1);
                this.dragAccumulator = 0;
            }
            this.lastDragX = move_x_cont;
        } else if (this.dragChannelIndex >= 0 && this.dragChannelIndex < this.channels.size()) {
            // keep the drag inside the dragged channel
            if (move_x_cont < this.dragChannelIndex * this.channelWidth) {
                // A drag left of the strip is clamped to its first pixel.
                move_x_cont = 0;
            } else if (move_x_cont >= (this.dragChannelIndex + 1) * this.channelWidth) {
                // now its on the right, use the last possible pixel adjusted for the position
                move_x_cont = ((1 + this.dragChannelIndex) * this.channelWidth) - 1;
            }

            // Turns panel x into strip-local x; after the clamp it lies between 0 and channelWidth
            // - 1.
            move_x_cont = move_x_cont % this.channelWidth;

            MixerChannelGUI channel = this.channels.get(this.dragChannelIndex);
            channel.handleDrag(move_x_cont, move_y_cont);
        }

        // Moves are always reported as consumed, even when no gesture owns them.
        return true;
    }

    /**
     * Action to happen on a click up
     * @param up_x_cont X coordinate of action up (click)
     * @param up_y_cont Y coordinate of action up (click)
     */
    @Override
    public final boolean OnActionMoveUp(int up_x_cont, int up_y_cont, long oldTouch_event, MotionEvent motionEvent) {
        if (this.dragging)
            this.dragging = false;
        else if (this.dragChannelIndex >= 0 && this.dragChannelIndex < this.channels.size()) {
            // Release x is made strip-local by modulo only.
            up_x_cont = up_x_cont % this.channelWidth;
            MixerChannelGUI channel = this.channels.get(this.dragChannelIndex);
            channel.handleRelease(up_x_cont, up_y_cont);
        }

        // Any gesture owned by a strip ends on release.
        this.dragChannelIndex = -1;
        return true;
    }

    /**
     * Scroll the channels to the exact position
     * scrolls to absolute channel position in arrangement
     * @param channelNr Channel number to scroll to
     */
    private void scrollTo(int channelNr)
    {
        // With no strips shown nothing scrolls.
        if (this.channels.size() > 0)
        {
            BusVector busList;
            if (this.mode == MixerMode.TRACK_MODE) {
                // fill up with tracks
                busList = AudioEngineApi.getCurrentProject().getTrackBusList();
            }
            else {
                busList = AudioEngineApi.getMasterBusList();
            }

            // number of visible channels based on width
            final int channelAlloc = this.totalWidth / this.channelWidth;

            // Past the end shows the last strips that fit, and below 0 starts at 0.
            // rebuildChannels applies its own clamp near the end.
            this.firstVisibleIndex = channelNr;

            // At the end or beyond?
            if (this.firstVisibleIndex >= busList.size())
                // Just show from the back
                this.firstVisibleIndex = (int)Math.max(0, busList.size() - channelAlloc);

                // At the beginning or before?
            else if (this.firstVisibleIndex < 0)
                this.firstVisibleIndex = 0;

            // The rebuild keeps the first strip's page for all strips.
            refresh();
        }
    }

    /**
     * Handle a popup menu request on the mixer panel
     * @param touch_x observed x coordinate of popup
     * @param touch_y observed y coordinate of popup
     * @return always true
     */
    @Override
    public final boolean OnPopupMenu(int touch_x, int touch_y)
    {
        int chNum = touch_x / this.channelWidth;
        // While checkRecordingState is true, only rename requests are passed on and no group popup
        // is offered.
        boolean popupText = AudioPlayer.checkRecordingState();
        if (!popupText) {

            if (chNum < this.channels.size()) {
                MixerChannelGUI channel = this.channels.get(chNum);
                boolean success = channel.onRenameRequest(touch_x, touch_y);

                if (!success) {
                    // here we should spout some generic popup menu
                    if (this.mode == MixerMode.GROUP_MODE && this.firstVisibleIndex + chNum > 0){
                        // Item order matters: GroupPopupListener handles positions 0, 1 and 2 in
                        // this order.
                        CharSequence[] items = {AE5MobileActivity.m_activity.getResources().getString(StringIds.f),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.cZ),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.df)};

                        AlertDialog.Builder popupBuilder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                        popupBuilder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.bo));
                        popupBuilder.setItems(items, new GroupPopupListener(this, chNum));
                        AlertDialog popupListDialog = popupBuilder.create();
                        popupListDialog.show();
                    }
                }
            }

        } else{
            // only renames are handled here
            if (chNum < this.channels.size() ){
                MixerChannelGUI channel = this.channels.get(chNum);
                channel.onRenameRequest(touch_x, touch_y);
            }
        }

        return true;
    }

    /**
     * Paint the visible channels
     * @param context The canvas to draw on
     * @param paint The Paint object to draw with
     * @param screenRectangle Dimensions of the visible screen
     */
    @Override
    public final void OnPaint(Canvas context, Paint paint, Rect screenRectangle)
    {
        for (int i = 0; i < channels.size(); ++i) {
            MixerChannelGUI cHeader = channels.get(i);
            // Only strips that intersect the visible rectangle are drawn.
            if (screenRectangle.intersects(cHeader.x, 0, cHeader.x + cHeader.width, cHeader.height)) {
                cHeader.draw(context, paint, screenRectangle);
            }
        }
    }

    /**
     * Select the page of a given mixer channel
     * @param channelidx channel index of the mixer strip to select
     * @param pageIdx Index of the page to select
     */
    public final void setChannelPage(int channelidx, int pageIdx) {
        // An index past the last shown strip is ignored.
        if (channelidx < this.channels.size()) {
            MixerChannelGUI channel = this.channels.get(channelidx);
            channel.pager.setCurrentIndex(pageIdx);
        }
    }

    /**
     * Update the MixerPanel when another track has been selected
     * @param busnumGroup tells the mixer viewer that the selection is group or trackmode
     * @param selectionIdx tells the mixer viewer that the selection made is an absolute index
     */
    final void updateSelection(boolean busnumGroup, int selectionIdx) {

        // -1 means no selection, so the whole view is redrawn.
        if (selectionIdx == -1) {
            AE5MobileActivity.m_activity.gfxView.invalidate();
            return;
        }

        // Only a selection from the list shown in the current mode concerns this panel.
        if (this.mode == MixerMode.TRACK_MODE && !busnumGroup || this.mode == MixerMode.GROUP_MODE && busnumGroup) {
            // Only a visible selection needs a redraw; the offset turns the bus index into a strip
            // index.
            if (selectionIdx >= this.firstVisibleIndex && selectionIdx < visibleCount + this.firstVisibleIndex) {
                int offset = selectionIdx - this.firstVisibleIndex;
                MixerChannelGUI selected = this.channels.get(offset);
                selected.invalidate();
            }
        }
    }

    @Override
    public final void updateForAutomation() {
    }

    /**
     * Action to happen on a zoom click
     * @param mouseX X coordinate of zoom click
     * @param mouseY Y coordinate of zoom click
     */
    @Override
    public final void OnActionZoomStart(int mouseX, int mouseY) {
    }

    /**
     * Zoom at ... (x pos)
     * @param zoomX Zoom percentage in X direction
     * @param diffX Movement in pixels
     */
    @Override
    public final void OnActionZoomX(float zoomX, int diffX) {
    }

    @Override
    public final void ShowTimeLineBar(float x, boolean visible) {

    }

    /**
     * Zoom at ... (y scale)
     * @param pos Zoom percentage
     */
    @Override
    public final void OnActionZoomY(float pos) {
    }
}

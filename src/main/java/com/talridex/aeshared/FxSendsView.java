/*
 * Draws a mixer channel's FX sends area and handles its touches. The area has a title, then for
 * each of two sends a meter bitmap row showing pre/post-fader state and destination name, followed
 * by a level slider. The constructor fixes the widths and initial heights, setPageOffset rescales
 * the heights to a target total, and setPage places rows and sliders at a top Y, so setPage should
 * follow any rescale. On touch-down a slider is dragged or double-tapped for a reset/enter menu,
 * or a meter row is selected; touch-up on a row flips pre/post fader or opens a destination
 * chooser handled by GroupChoiceListener.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioBusVector;
import com.talridex.aenative.AudioEngineApi;

import java.util.ArrayList;

/**
 * FX sends section of a mixer channel
 */
public final class FxSendsView extends MixerChannelBase {


    /**
     * One slider per send slot; package-visible because SendLevelMenuListener and
     * SendLevelEntryListener reset and repaint them by slot.
     */
    LabeledSlider[] sendSliders;

    /**
     * sendIndexAt, setPage and setTarget address slots 0 and 1 directly, so they must change
     * together with this count.
     */
    private static final int sendCount = 2;
    /**
     * Index of the slider accepting drags, or -1; set only by a single (non-double) press in
     * onTouchDown.
     */
    private int pressedSend = -1;
    /**
     * Meter row chosen at touch-down, or -1; it is drawn with the selected bitmaps and is the send
     * that onTouchUp changes.
     */
    private int selectedSend = -1;
    /**
     * True when touch-down hit the left toggle zone, making touch-up flip pre/post fader instead
     * of opening the destination chooser.
     */
    private boolean toggleMode = false;

    private double scale = 1.0;

    FxSendsView(int width, int left) {
        this.width = width;
        this.left = left;

        // A 3-pixel margin on each side; the sliders likewise use width - 6 and left + 3.
        this.contentWidth = this.width - 6;

        topMargin = GfxView.DipToPix(0);
        // titleHeight starts from its field initializer of 24 and is converted here from dip to
        // pixels.
        titleHeight = GfxView.DipToPix(titleHeight);
        spacing = GfxView.DipToPix(6);
        toggleZone = GfxView.DipToPix(41);

        sendSliders = new LabeledSlider[sendCount];
        for (int i = 0; i < sendCount; i++) {
            // Built with -96, 6 and 0, matching the -96 to +6 dB limits that
            // SendLevelEntryListener and the reset menu use.
            sendSliders[i] = new LabeledSlider(
                    width - 6,
                    left + 3,
                    -96, 6, 0, "Send level", "-inf", "+6",
                    0.3333, GfxView.DipToPix(10));
            sendSliders[i].hideIcon();
            sendSliders[i].setLogarithmic(true);
        }

        sliderHeight = sendSliders[0].computeHeight();

        int normalWidth = Session.getInstance().sendPreFader.getWidth();
        // Only the meter height is scaled. Example: contentWidth 94 and a 100-pixel bitmap give
        // 0.94, which is kept; 96 gives 0.96, which snaps to 1.0.
        this.scale = contentWidth / (double) normalWidth;
        if (this.scale > 0.95)
            this.scale = 1.0f;

        this.meterHeight = (int) (Session.getInstance().sendPreFader.getHeight() * this.scale);
        rowHeight = meterHeight + topMargin;
        // Two rows and two sliders plus 3 pixels and one spacing; getPageCount reports this as the
        // section height.
        totalHeight = titleHeight + rowHeight * sendCount + sliderHeight * sendCount + 3 + spacing;

        // Centred with the bitmap's unscaled width, the same width paintChannel draws at.
        this.meterLeft = this.left + (this.width - Session.getInstance().sendPreFader.getWidth()) / 2;

        bounds.left = left;
        bounds.right = bounds.left + width - 1;

        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Return the extents of this section
     */
    @Override
    public final Rect getBounds() {
        return bounds;
    }

    /**
     * Scale this section so that it fits the given height
     */
    @Override
    public final void setPageOffset(int aMovedY) {
        spacing = GfxView.DipToPix(3);
        // The ratio uses totalHeight from before this call; titleHeight and meterHeight are ints,
        // so the compound multiplications truncate, and repeated calls scale already scaled
        // values. Example: totalHeight 200 and aMovedY 150 give 0.75, so titleHeight 24 becomes
        // 18.
        float prevZoom = (float) aMovedY / totalHeight;
        titleHeight *= prevZoom;
        meterHeight *= prevZoom;
        rowHeight = meterHeight + topMargin;
        for (int i = 0; i < sendCount; i++) {
            sendSliders[i].setZoom(prevZoom);
        }
        sliderHeight = sendSliders[0].computeHeight();

        // Only approximates aMovedY, since topMargin, spacing and the 3-pixel pad are not scaled
        // by the ratio.
        totalHeight = titleHeight + rowHeight * sendCount + sliderHeight * sendCount + 3 + spacing;

    }

    /**
     * Get the required height of this section
     */
    @Override
    public final int getPageCount() {
        return totalHeight;
    }

    /**
     * Get the top Y position of this section
     */
    @Override
    public final int getPageSize() {
        return topY;
    }

    /**
     * Handle painting of the section
     */
    @Override
    public final void paintChannel(Canvas g, Paint paint) {
        AudioBus track = com.talridex.aenative.AudioEngineApi.castToAudioBus(getSelectedTrack());

        // When the cast yields null nothing is drawn, not even the title.
        if (track == null) return;

        Typeface boldTexFace = GfxView.boldTypeface;
        paint.setARGB(0xff, 0xB7, 0x94, 0x58);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(GfxView.DipToPix(13));

        String text = "FX SENDS";

        Typeface oldFace = paint.getTypeface();

        paint.setTypeface(boldTexFace);
        int textSize = (int) paint.measureText(text);
        g.drawText(text, this.left + (contentWidth - textSize) / 2, this.topY + titleHeight - GfxView.DipToPix(4), paint);

        paint.setTextSize(GfxView.DipToPix(11));
        paint.setAntiAlias(false);
        paint.setTypeface(oldFace);

        paint.setStyle(Paint.Style.STROKE);

        int meterStartY;

        Rect src = new Rect(0, 0, Session.getInstance().sendPreFader.getWidth(), Session.getInstance().sendPreFader.getHeight());

        Typeface condensedBoldTexFace = GfxView.boldTypeface;
        paint.setTextSize(GfxView.DipToPix(14));
        oldFace = paint.getTypeface();
        paint.setTypeface(condensedBoldTexFace);

        for (int i = 0; i < sendCount; i++) {
            // Row i starts after the title plus i times a row, its slider and spacing, matching
            // the slider tops set in setPage.
            meterStartY = this.topY + titleHeight + (rowHeight + sliderHeight + spacing) * i;

            Rect dst = new Rect(this.meterLeft, meterStartY,
                    this.meterLeft + Session.getInstance().sendPreFader.getWidth(),
                    meterStartY + this.meterHeight - 1);

            boolean isActive = false;

            // A send index beyond the track's own send count draws as post-fader.
            isActive = (i < track.getNrOfFxSends()) && track.getPreFader(i);

            // The selected row uses sendPreFaderSelected/sendPostFaderSelected, others
            // sendPreFader/sendPostFader; the first of each pair marks a pre-fader send.
            if (selectedSend == i)
                g.drawBitmap(isActive ? Session.getInstance().sendPreFaderSelected : Session.getInstance().sendPostFaderSelected, src, dst, paint);
            else
                g.drawBitmap(isActive ? Session.getInstance().sendPreFader : Session.getInstance().sendPostFader, src, dst, paint);
            paint.setAntiAlias(true);
            String groupName = "---";
            if (i < track.getNrOfFxSends() && track.getSendDestName(i) != null && track.getSendDestName(i).length() > 0) {
                groupName = track.getSendDestName(i);
            }

            paint.setTypeface(condensedBoldTexFace);
            paint.setTextSize(GfxView.DipToPix(14));

            int textWidth = GfxView.DipToPix(61);
            float[] widths = {0};
            // breakText returns how many characters fit in 61 dip and stores their width in
            // widths[0], which centres the cut label in that 61-dip box starting 46 dip right of
            // the meter; the baseline sits at 65% of the meter height.
            int numBytes = paint.breakText(groupName, true, (float) textWidth, widths);
            String label = groupName.substring(0, numBytes);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(MiscGui.penColors[2]);
            g.drawText(label, this.meterLeft + GfxView.DipToPix(46) + ((float) textWidth - widths[0]) / 2.0f - GfxView.DipToPix(1), (int) (meterStartY + ((int) (this.meterHeight * 0.65))), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(false);



            sendSliders[i].draw(g, paint);
        }

        paint.setTypeface(oldFace);
    }

    /**
     * Handle the down part of a touch event
     */
    @Override
    public final boolean onTouchDown(int aX, int aY) {
        // Slider hits are tested by Y only; a tap within 500 ms of the previous slider tap opens
        // the menu instead of a drag, and since lastTapTime is shared, the two taps may land on
        // different sliders.
        for (int i = 0; i < sendCount; i++) {
            if (sendSliders[i].isWithinY(aY)) {
                long mLastClickTime2 = System.currentTimeMillis();

                long diff = mLastClickTime2 - lastTapTime;
                lastTapTime = System.currentTimeMillis();

                if (!(diff < 500)) {
                    // If the slider rejects the press the loop continues, and the touch can still
                    // fall through to the meter rows below.
                    if (this.sendSliders[i].onPress(aX, aY)) {
                        pressedSend = i;
                        return true;
                    }
                } else {
                    // Clearing the row selection makes the following touch-up skip the row
                    // actions.
                    selectedSend = -1;

                    if (i >= 0) {
                        final int send = i;

                        String menuItems[] = {com.talridex.aeshared.AE5MobileActivity.m_activity.getResources().getString(com.talridex.aeshared.StringIds.resetValue),
                                com.talridex.aeshared.AE5MobileActivity.m_activity.getResources().getString(com.talridex.aeshared.StringIds.enterValue)};

                        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
                        builder.setTitle(com.talridex.aeshared.AE5MobileActivity.m_activity.getResources().getString(com.talridex.aeshared.StringIds.sendLevelMenuTitle));

                        builder.setItems(menuItems, new SendLevelMenuListener(this, send));

                        AlertDialog alert = builder.create();

                        alert.show();
                    }
                    // pressedSend is not set here, so the drag and release after a double tap
                    // leave the slider alone.
                    return true;
                }
            }
        }
        pressedSend = -1;

        int num = sendIndexAt(aY);
        if (num >= 0 && num < sendCount) {
            selectedSend = num;
            toggleMode = false;

            // A touch left of 3 + toggleZone pixels marks the row for a pre/post-fader flip on
            // release.
            if (aX < 3 + toggleZone)
            {
                toggleMode = true;
            }

            AE5MobileActivity.m_activity.gfxView.invalidate();

            return true;
        }
        return false;
    }

    /**
     * Maps a Y to meter row 0 or 1, or -1 for title, slider or spacing; bounds are inclusive.
     * Example: topY 100, titleHeight 24, rowHeight 40, sliderHeight 30, spacing 6: aY 130 gives y
     * 6 and row 0, aY 170 gives y 46 (slider 0) and -1, aY 200 gives y 76 and row 1.
     */
    private int sendIndexAt(int aY) {
        int y = aY - this.topY - this.titleHeight;

        if (y >= 0 && y <= rowHeight)
            return 0;
        if (y >= rowHeight + sliderHeight + spacing && y <= 2 * rowHeight + sliderHeight + spacing)
            return 1;

        return -1;
    }

    /**
     * Handle dragging part of a touch event
     */
    @Override
    public final boolean onTouchDrag(int aX, int aY) {
        if (pressedSend >= 0 && pressedSend < sendCount) {
            this.sendSliders[pressedSend].onDrag(aX);
            return true;
        }
        return false;
    }

    /**
     * Handle up part of a touch event
     */
    @Override
    public final boolean onTouchUp(int aX, int aY) {
        if (pressedSend >= 0 && pressedSend < sendCount) {
            // After a slider press selectedSend is -1, so the row logic below does nothing
            // further.
            this.sendSliders[pressedSend].onRelease();
        }
        pressedSend = -1;

        int num = sendIndexAt(aY);

        // The release only has to land on either row; the change applies to the row picked at
        // touch-down.
        if (num >= 0 && num < sendCount && selectedSend >= 0) {
            AudioBus track = AudioEngineApi.castToAudioBus(getSelectedTrack());

            // No send changes are made while AudioPlayer reports recording-only.
            if (track != null && !AudioPlayer.isRecordingOnly()) {
                if (toggleMode) {
                    track.setPreFader(selectedSend, !track.getPreFader(selectedSend));
                } else {
                    // Select destination group audio bus
                    final int sendToChange = selectedSend;

                    // Preselected dialog item, defaulting to 0, the no-destination entry.
                    int[] index = {0};

                    final ArrayList<String> m_itemList = new ArrayList<String>();

                    AudioBus state = getTrackState();

                    if (state != null) {
                        m_itemList.add(com.talridex.aeshared.AE5MobileActivity.m_activity.getResources().getString(com.talridex.aeshared.StringIds.noDestination));

                        // Items mirror the master bus list: item 0 is no destination, item i from
                        // 1 is bus i (bus 0 is skipped), and a final item creates a new bus, so
                        // GroupChoiceListener can use the chosen index directly.
                        AudioBus oldGroup = state.getFxSends().get(sendToChange).getDestBus();
                        if (oldGroup == null) {
                            index[0] = m_itemList.size() - 1;
                        }

                        AudioBusVector tracks = com.talridex.aenative.AudioEngineApi.getCurrentProject().getMasterBusList();

                        for (int i = 1; i < tracks.size(); i++) {
                            AudioBus t = com.talridex.aenative.AudioEngineApi.castToAudioBus(tracks.get(i));
                            m_itemList.add(t.getName());

                            // Buses are compared by native pointer rather than by Java reference.
                            if (AudioBus.getCPtr(oldGroup) == AudioBus.getCPtr(t)) {
                                index[0] = m_itemList.size() - 1;
                            }
                        }

                        m_itemList.add(AE5MobileActivity.m_activity.getString(com.talridex.aeshared.StringIds.newAudioBus));
                    }

                    // The list is empty only when there is no track state, which leads to the
                    // error dialog.
                    if (m_itemList.size() > 0) {
                        final CharSequence[] items = new CharSequence[m_itemList.size()];

                        for (int i = 0; i < m_itemList.size(); i++)
                            items[i] = (String) m_itemList.get(i);

                        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
                        builder.setTitle(com.talridex.aeshared.AE5MobileActivity.m_activity.getResources().getString(com.talridex.aeshared.StringIds.sendDestinationTitle));
                        builder.setSingleChoiceItems(items, index[0], new GroupChoiceListener(this, sendToChange, items));
                        AlertDialog alert = builder.create();

                        alert.show();
                    } else {
                        MiscGui.ShowErrorDialog(com.talridex.aeshared.AE5MobileActivity.m_activity, "No groups found!");
                    }

                }
            }
        }

        selectedSend = -1;
        toggleMode = false;

        AE5MobileActivity.m_activity.gfxView.invalidate();
        return true;
    }

    /**
     * Set the topY of this section
     */
    @Override
    public final void setPage(int top) {
        this.topY = top;
        // Slider i sits directly below meter row i; these offsets must stay in step with
        // paintChannel and sendIndexAt.
        sendSliders[0].setTop(this.topY + titleHeight + rowHeight);
        sendSliders[1].setTop(this.topY + titleHeight + rowHeight * 2 + sliderHeight + spacing);

        bounds.top = this.topY;
        // bounds is inclusive, hence the -1 on bottom and right.
        bounds.bottom = bounds.top + totalHeight - 1;

    }

    /**
     * Set the track for which this section renders
     */
    @Override
    public final void setTarget(boolean hWSingleMix, int aIndex) {
        super.setTarget(hWSingleMix, aIndex);

        if (getTrackState() != null)
        {
            // With no track state the sliders are unbound so they drive no parameter.
            sendSliders[0].setListener(getTrackState().getFxSends().get(0).getSendVolumeParm());
            sendSliders[1].setListener(getTrackState().getFxSends().get(1).getSendVolumeParm());
        } else {
            for (int i = 0; i < sendSliders.length; i++) {
                sendSliders[i].setListener(null);
            }
        }
    }

    /**
     * Get the name of this section
     */
    @Override
    public final String getName() {
        return "Fx Sends";
    }

    /**
     * Width of this section
     */
    private int width;

    /**
     * Needed for touch calculations
     */
    private int topY;

    /**
     * The X position of this section
     */
    private int left;

    /**
     * The toggle zone
     */
    private int toggleZone = 41;

    /**
     * The available width
     */
    private int contentWidth;

    /**
     * Height of the title
     */
    private int titleHeight = 24;
    /**
     * Total height of this section
     */
    private int totalHeight;

    /**
     * Precalculated
     */
    private int meterHeight, meterLeft;

    /**
     * The height of a single row
     */
    private int rowHeight;

    /**
     * Height of slider in a row
     */
    private int sliderHeight;

    /**
     * Top margin in pixels
     */
    private int topMargin;
    /**
     * Gap after each slider; 6 dip initially, 3 dip after setPageOffset.
     */
    private int spacing;

    /**
     * Bounds, needed for touch handling
     */
    private Rect bounds = new Rect(0, 0, 0, 0);

    private long lastTapTime;

    /* package */ int anchorX = 0;
    /* package */ int anchorY = 0;
}

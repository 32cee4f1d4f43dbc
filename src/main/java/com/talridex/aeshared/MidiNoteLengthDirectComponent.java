/*
 * Shows every note length at once as a grid of labels, three per row, and selects one on touch or
 * drag. The selection lives in this class's own static noteLengthIndex, separate from
 * MidiNoteLengthComponent's, and is read back from the NoteLengthIndex preference at construction.
 * Layout sizes are static fields that the constructor overwrites with pixel values. paintChannel
 * and selectNoteLengthAt both derive positions from these fields and from the top that setPage
 * supplies. getNoteLengthSeconds converts the selection into seconds with the same formula as the
 * dialog-based component.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import com.talridex.aenative.AudioEngineApi;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Displays a grid of clickable note lengths.
 */
public final class MidiNoteLengthDirectComponent extends MixerChannelBase
{
    private Rect bounds = new Rect(0,0,0,0);
    private int width;
    private int top;
    private int height;

    /**
     * Shared by all instances; the constructor replaces these defaults with DipToPix results, so
     * the most recently built instance sets them for all.
     */
    static int rowHeight = 28;
    static int columnWidth = 38;
    static int innerPadding = 5;
    static int leftMargin = 10;
    static int columnGap = 8;
    static int hitSlop = 5;

    
    MidiNoteLengthDirectComponent(int width_)
    {
        width = width_;

        rowHeight = GfxView.DipToPix(28);
        columnWidth = GfxView.DipToPix(36);
        innerPadding = GfxView.DipToPix(0);
        leftMargin = GfxView.DipToPix(10);
        columnGap = GfxView.DipToPix(8);
        hitSlop = GfxView.DipToPix(5);


        bounds.left = 0;
        bounds.right = width - 1;

        // One header row plus four grid rows (eleven labels at three per row), less 4 dp.
        height = innerPadding + rowHeight * 5 - GfxView.DipToPix(4);

        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            // Loads the stored index only when the key exists; the range check applies to the
            // index held before loading, and the stored value then replaces it as read.
            if (prefs.contains("NoteLengthIndex"))
            {
                // load value
                if (noteLengthIndex >= 0 && noteLengthIndex < noteLengthLabels.size())
                {
                    noteLengthIndex = prefs.getInt("NoteLengthIndex", 2);
                }
            }
        }
        catch (Exception e)
        {
            // A failed read only logs, and the index keeps its previous value.
            AE5MobileActivity.logError("Exception in loading NoteLengthIndex"); 
        }
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#getBounds()
     */
    @Override
    public Rect getBounds() {
        return bounds;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#getPageCount()
     */
    @Override
    public int getPageCount() {
        return height;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#getPageSize()
     */
    @Override
    public int getPageSize() {
        return top;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#paintChannel(android.graphics.Canvas, android.graphics.Paint)
     */
    @Override
    public void paintChannel(Canvas canvas, Paint paint) {
        float realWidth = width;

        float textSize = GfxView.DipToPix(13);
        // Baseline of the first grid row: one row below the header plus the text size.
        int fontHeight = (int)(top + innerPadding + rowHeight + textSize);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        float headerWidth = paint.measureText("Note length:");
        paint.setColor(Color.rgb(183,148,88));
        // The header is centred horizontally in the row.
        canvas.drawText("Note length:", (realWidth - headerWidth) / 2.0f, top + innerPadding + textSize + GfxView.DipToPix(3), paint);

        for (int i = 0; i < noteLengthLabels.size(); i++)
        {
            // Label i goes to column i % 3 and row i / 3, so index 7 (1/4T) lands in column 1, row
            // 2.
            float x = leftMargin + (i % 3) * columnWidth;
            float y = (i / 3) * rowHeight + fontHeight;

            int color = Color.rgb(183, 148, 88);
            // The selected label is drawn in a pen colour and the rest in the header colour.
            if (noteLengthIndex == i)
            {
                color = MiscGui.penColors[2];
            }

            paint.setColor(color);
            canvas.drawText(noteLengthLabels.get(i), x, y, paint);
        }
        // Resets the paint to non-antialiased stroke before returning it to the caller.
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#setPage(int)
     */
    @Override
    public void setPage(int top_) {
        top = top_;

        bounds.top = top;
        bounds.bottom = bounds.top + height - 1;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#setPageOffset(int)
     */
    @Override
    public void setPageOffset(int offset) {

    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#onTouchDown(int, int)
     */
    @Override
    public boolean onTouchDown(int x, int y) {
        // Touches always count as consumed, even when no track is selected and nothing changes.
        selectNoteLengthAt(x, y);
        return true;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#onTouchDrag(int, int)
     */
    @Override
    public boolean onTouchDrag(int x, int y) {
        // Dragging reselects continuously, so the highlight follows the finger across the grid.
        selectNoteLengthAt(x, y);
        return true;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#onTouchUp(int, int)
     */
    @Override
    public boolean onTouchUp(int x, int y) {
        return true;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#getName()
     */
    @Override
    public String getName() {
        return "MIDI note length direct";
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#setTarget(boolean, int)
     */
    @Override
    public void setTarget(boolean horizontal_, int delta_) {
        super.setTarget(horizontal_, delta_);

        if (getAudioClip() != null)
        {
            updateLengthButton();
        }
    }

    protected void updateLengthButton()
    {
        try
        {
            // If the current viewer is not a PianoRollView the cast throws and the catch below
            // reports it.
            PianoRollView midiEditor = (PianoRollView)AE5MobileActivity.m_activity.gfxView.getViewer();
            if (midiEditor != null)
            {
                if (getAudioClip() != null)
                {
                    // the grid has no button to enable or disable
                    EditMode drawMode = EditMode.DRAW_MODE;
                }
            }
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in MIDINoteLengthDirectComponent::enableLengthButton", e, true);
        }
    }

    /**
     * Same order as MidiNoteLengthComponent.noteLengthNames; the T suffix marks triplets, and
     * getNoteLengthSeconds reads meaning from the position.
     */
    final static ArrayList<String> noteLengthLabels = new ArrayList<String>(Arrays.asList(new String[]{
            "1",
            "1/2",
            "1/4",
            "1/8",
            "1/16",
            "1/32",
            "1/2T",
            "1/4T",
            "1/8T",
            "1/16T",
            "1/32T"
    }));

    /**
     * Shared by all instances; starts at 2, the 1/4 entry, until the constructor loads the
     * preference.
     */
    static int noteLengthIndex = 2;

    /**
     * Same formula as MidiNoteLengthComponent.getNoteLengthSeconds, but on this class's index. At
     * 90 BPM a quarter is 0.667 s, so index 4 (1/16) gives 4 * 0.667 / 16 = 0.167 s. Index 9
     * (1/16T) gives 2 * 4 * 0.667 / 16 / 3 = 0.111 s, two thirds of that.
     */
    static double getNoteLengthSeconds()
    {
        if (noteLengthIndex < 0 || noteLengthIndex >= noteLengthLabels.size())
            return 0;

        double quarterNoteSeconds = 60.0 / AudioEngineApi.getCurrentProject().getTempo();
        if (noteLengthIndex == 0)
            return AudioEngineApi.getSignatureHigh() / (double)AudioEngineApi.getSignatureLow() * quarterNoteSeconds * 4.0;
        else
        {
            if (noteLengthIndex < 6)
            {
                double quarters = 4.0;
                return quarters * quarterNoteSeconds / Math.pow(2.0, (double)noteLengthIndex);
            }
            else
            {
                double quarters = 4.0;
                return 2.0 * quarters * quarterNoteSeconds / Math.pow(2.0, (double)noteLengthIndex - 5.0) / 3.0;
            }
        }
    }

    /**
     * Maps a touch point to a grid cell and stores its index; does nothing when no track is
     * selected.
     */
    private void selectNoteLengthAt(int x, int y)
    {
        if (getSelectedTrack() == null)
            return;

        int column;
        // Column edges are pulled left by columnGap so a touch in the gap before a label picks
        // that label. At density 1 (columnWidth 36, leftMargin 10, gap 8), column 1 starts at x 38
        // and column 2 at x 74.
        if (x >= leftMargin + columnWidth * 2 - columnGap)
            column = 2;
        else if (x >= leftMargin + columnWidth - columnGap)
            column = 1;
        else
            column = 0;

        // the grid starts one row below the header
        int contentTop = top + innerPadding + rowHeight;
        int row;
        // Row edges are pulled up by hitSlop: with rowHeight 28 and slop 5 px, row 1 starts 51 px
        // below top, row 2 at 79 and row 3 at 107. Touches below the grid fall in row 3.
        if (y >= contentTop + rowHeight * 3 - hitSlop)
            row = 3;
        else if (y >= contentTop + rowHeight * 2 - hitSlop)
            row = 2;
        else if (y >= contentTop + rowHeight - hitSlop)
            row = 1;
        else
            row = 0;

        // Column 2 of row 3 gives 11, past the last label, so it is clamped to 10 (1/32T).
        int newIndex = row * 3 + column;
        if (newIndex >= noteLengthLabels.size())
            newIndex = noteLengthLabels.size() - 1;
        noteLengthIndex = newIndex;
        // Repaints the whole component so the old and new highlights both update.
        AE5MobileActivity.m_activity.gfxView.invalidate(getInvalidateRect());
    }

    private Rect getInvalidateRect()
    {
        return new Rect(0, top, width - 1, top + height);
    }
}

/*
 * Provides one row of the MIDI side panel: a choice button that picks a note length. A touch
 * inside the button's vertical span opens a choice dialog over noteLengthNames.
 * NoteLengthSelectionListener then writes the picked index back into the static noteLengthIndex,
 * the button text and the project's grid size. setTarget refreshes the text and enabled state when
 * a clip is targeted, and getNoteLengthSeconds turns the shared index into a duration from the
 * project tempo and time signature. setPage must run before drawing or hit tests, because it
 * places both the button and the bounds.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.EditEventType;
import com.talridex.aenative.MidiTrack;

import java.util.ArrayList;
import java.util.Arrays;

public final class MidiNoteLengthComponent extends MixerChannelBase
{
    /**
     * Package visible so NoteLengthSelectionListener can set its text after a choice.
     */
    ChoiceButton lengthButton;
    /**
     * Spans the full width: left and right are fixed in the constructor, and top and bottom are
     * set by setPage.
     */
    private Rect bounds = new Rect(0,0,0,0);
    private int width;
    private int top;
    private int height;
    
    MidiNoteLengthComponent(int width_)
    {
        width = width_;

        bounds.left = 0;
        bounds.right = width - 1;
        
        lengthButton = new ChoiceButton(width, GfxView.DipToPix(3), "Note length:");

        // Row height is the button's full height plus 5 dp of spacing.
        height = lengthButton.getTotalHeight() + GfxView.DipToPix(1+4);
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
        // Returns the row height in pixels.
        return height;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#getPageSize()
     */
    @Override
    public int getPageSize() {
        // Returns the top set by the last setPage call.
        return top;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#paintChannel(android.graphics.Canvas, android.graphics.Paint)
     */
    @Override
    public void paintChannel(Canvas canvas, Paint paint) {
        lengthButton.draw(canvas, paint);
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#setPage(int)
     */
    @Override
    public void setPage(int top_) {
        // Moves the button and the bounds together so drawing and hit tests agree; bottom is
        // inclusive, so a 40 px row at top 100 covers 100 to 139.
        top = top_;
        lengthButton.setTop(top);
        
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
        // Only y is tested, inclusive at both ends; x is ignored.
        if ((y >= lengthButton.getTop()) && (y <= (lengthButton.getTop() + lengthButton.getTotalHeight())))
        {
            if (lengthButton.isEnabled())
            {            
                // Repaints just this row's rectangle before the dialog opens.
                AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(0, top, width - 1, top + height));
                
                // show choice dialog
                if (getSelectedTrack() != null)
                {
                    lengthButton.showChoices(noteLengthNames, AE5MobileActivity.m_activity.getString(Strings.note_length), new NoteLengthSelectionListener(this));
                }
                // The touch is consumed even when no track is selected and no dialog opens.
                return true;
            }            
        }

        return false;        
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#onTouchDrag(int, int)
     */
    @Override
    public boolean onTouchDrag(int x, int y) {
        return false;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#onTouchUp(int, int)
     */
    @Override
    public boolean onTouchUp(int x, int y) 
    {
        // Clears any pressed state on every release and, like onTouchDrag, returns false.
        lengthButton.clearPressed();
        return false;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#getName()
     */
    @Override
    public String getName() {
        return "MIDI Event type";
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.MixerChannelBase#setTarget(boolean, int)
     */
    @Override
    public void setTarget(boolean horizontal_, int delta_) {
        super.setTarget(horizontal_, delta_);
        
        if (getAudioClip() != null)
        {
            // Shows the label for the shared static index, which the listener may have changed,
            // before the enabled state is recomputed.
            lengthButton.setText(noteLengthNames.get(noteLengthIndex));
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
            if (midiEditor!= null)
            {
                MidiTrack audClip = (MidiTrack) getAudioClip();
                if (audClip != null)
                {
                    EditEventType et = audClip.getEventTypeForEditing();
                    // grey out
                    if (midiEditor.pendingEditMode == EditMode.DRAW_MODE)
                    {
                        // Enabled only in draw mode and when the track's edit event type has value
                        // 0; every other mode greys the button out.
                        lengthButton.setEnabled(et.getValue() == 0);
                    }
                    else
                        lengthButton.setEnabled(false);                        
                }
            }
        } 
        catch (Exception e) 
        {
            MiscGui.ShowException("in MIDINoteLengthComponent::enableLengthButton", e, true);
        }    
    }

    /**
     * Order is the contract: NoteLengthSelectionListener's switch and getNoteLengthSeconds both
     * read meaning from the position, with 0 a whole bar, 1 to 5 straight halvings and 6 to 10
     * triplets. The first label comes from resources, so the activity must exist when this class
     * is first loaded.
     */
    final static ArrayList<String> noteLengthNames = new ArrayList<String>(Arrays.asList(new String[]{
            AE5MobileActivity.m_activity.getString(Strings.whole_bar),
            "1/2",
            "1/4",
            "1/8",
            "1/16",
            "1/32",
            "1/2 triplet",
            "1/4 triplet",
            "1/8 triplet",
            "1/16 triplet",
            "1/32 triplet"
    }));
    
    /**
     * Shared by every instance and by NoteLengthSelectionListener; starts at 2, the 1/4 entry.
     */
    public static int noteLengthIndex = 2;
    
    /**
     * Returns the selected length in seconds from the project tempo, or 0 for an index outside the
     * list.
     */
    static double getNoteLengthSeconds()
    {
        if (noteLengthIndex < 0 || noteLengthIndex >= noteLengthNames.size())
            return 0;
        
        // based on the quarter note length, calculate the selected length
        double quarterNoteSeconds = 60.0 / AudioEngineApi.getCurrentProject().getTempo();
        // Whole bar: the signature numerator over the denominator times four quarters. In 4/4 at
        // 120 BPM that is 4 / 4 * 0.5 * 4 = 2.0 s, and in 3/4 it is 1.5 s.
        if (noteLengthIndex == 0)
            return AudioEngineApi.getSignatureHigh() / (double)AudioEngineApi.getSignatureLow() * quarterNoteSeconds * 4.0;
        else
        {
            if (noteLengthIndex < 6)
            { // normal lengths 1/2, 1/4, 1/8th, 1/16, 1/32
                double quarters = 4.0;
                
                // Four quarters halved index times: index 2 (1/4) at 120 BPM gives 4 * 0.5 / 4 =
                // 0.5 s.
                return quarters * quarterNoteSeconds / Math.pow(2.0, (double)noteLengthIndex);
            }
            else
            { // triplet lengths
                double quarters = 4.0;
                // A triplet is two thirds of the straight length five places earlier: index 7 (1/4
                // triplet) at 120 BPM gives 2 * 4 * 0.5 / 2^2 / 3 = 0.333 s.
                return 2.0 * quarters * quarterNoteSeconds / Math.pow(2.0, (double)noteLengthIndex - 5.0) / 3.0;
            }
        }
    }
}

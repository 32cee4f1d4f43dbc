/*
 * A pager row with one choice button that shows which MIDI event type the current clip edits.
 * setPage places the button and the bounds from the offset it receives. A touch on the button
 * marks it pressed, repaints the pane's strip and, when a track is attached, opens a choice list
 * whose pick goes to MidiEventTypeSelectListener. setTarget syncs the button text with the clip's
 * current edit event type.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.EditEventType;
import com.talridex.aenative.MidiTrack;

import java.util.ArrayList;
import java.util.Arrays;

public final class MidiEventTypePane extends MixerChannelBase {
    private int width;
    private int height;
    private int topY;
    /**
     * Left and right are fixed by the constructor's width. Top and bottom are set by setPage.
     */
    private Rect bounds = new Rect(0, 0, 0, 0);
    ChoiceButton valueBox;

    /**
     * A name's list position is the event type value: setTarget indexes this list by EditEventType
     * value, and the select listener converts a chosen index back. Index 2 opens the control
     * change picker.
     */
    final static ArrayList<String> eventTypeNames = new ArrayList<String>(
            Arrays.asList(AE5MobileActivity.m_activity.getString(Strings.firstEventTypeName), AE5MobileActivity.m_activity.getString(Strings.secondEventTypeName), AE5MobileActivity.m_activity.getString(Strings.controlChangeEventTypeName), AE5MobileActivity.m_activity.getString(Strings.fourthEventTypeName),
                          AE5MobileActivity.m_activity.getString(Strings.fifthEventTypeName), AE5MobileActivity.m_activity.getString(Strings.sixthEventTypeName)));

    MidiEventTypePane(int width)
    {
        this.width = width;
        bounds.left = 0;
        bounds.right = this.width - 1;

        valueBox = new ChoiceButton(this.width, GfxView.DipToPix(3.0F), null);

        // Pane height is the button plus 10 dp, the same 10 dp that setPage adds above the button.
        height = valueBox.getTotalHeight() + GfxView.DipToPix(10.0F);
    }

    public final int getBarHeight()
    {
         return valueBox.getBarHeight();
    }    

    @Override
    public final void setPageOffset( int pageOffset) {
    }

    @Override
    public final Rect getBounds() {
        return bounds;
    }

    /**
     * Returns the pane height; getPageSize below returns the top offset.
     */
    @Override
    public final int getPageCount()
    {
        return height;
    }

    @Override
    public final int getPageSize()
    {
        return topY;
    }

    @Override
    public final void paintChannel(Canvas canvas, Paint paint) {
        valueBox.draw(canvas, paint);
    }

    @Override
    public final boolean onTouchDown(int x, int y) {
        int yStart = valueBox.getTop();

        // The hit test is vertical only, spanning the button's full height, and it is ignored
        // while the button is disabled.
        if ((y >= yStart) && (y <= (valueBox.getTop() + valueBox.getTotalHeight())) && (valueBox.isEnabled())) {
            valueBox.pressAt(y);
            AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(0, topY, width - 1, topY + height));

            if (this.getAudioTrack() != null) {
                valueBox.showChoices(eventTypeNames, AE5MobileActivity.m_activity.getString(Strings.selectEventTypeTitle), new MidiEventTypeSelectListener(this));
            }

            return true;
        }

        return false;
    }

    @Override
    public final boolean onTouchDrag(int x, int y) {
        return false;
    }

    @Override
    public final boolean onTouchUp(int x, int y) {
        // Release only clears the press highlight and never consumes the event.
        valueBox.clearPressed();
        return false;
    }

    @Override
    public final void setPage(int height)
    {
        // The argument is the y where this pane begins. The button sits 10 dp below it, and bounds
        // cover the pane's height from that point.
        topY = height + GfxView.DipToPix(10.0F);
        valueBox.setTop(topY);
        bounds.top = topY;
        bounds.bottom = bounds.top + this.height - 1;
    }

    @Override
    public final void setTarget(boolean linkControls, int trackIndex) {
        super.setTarget(linkControls, trackIndex);

        MidiTrack audioClip = getAudioClip();
        if (audioClip != null) {
            EditEventType eType = audioClip.getEventTypeForEditing();
            valueBox.setText(eventTypeNames.get(eType.getValue()));
        }
    }

    @Override
    public final String getName() {
        return "MIDI Event type";
    }

}

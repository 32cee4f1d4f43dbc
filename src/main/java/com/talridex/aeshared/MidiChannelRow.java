/*
 * A mixer channel row that shows and edits the MIDI channel of the selected track through a single
 * ChoiceButton. setPage places the row vertically and keeps the label and bounds in step with that
 * top. Touch handling hit-tests against the label and opens a 1–16 choice list that is handed to
 * MidiChannelSelectListener. setTarget refreshes the label from the track's stored channel and
 * disables it for drum-pattern tracks. getPageCount returns the row's pixel height and getPageSize
 * its current top, so callers get height and position from these methods.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;

import java.util.ArrayList;
import java.util.Arrays;

public final class MidiChannelRow extends MixerChannelBase {
    private int width;
    private int height;
    ChoiceButton label;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private int top;

    MidiChannelRow(int _width)
    {
        width = _width;
        bounds.left = 0;
        bounds.right = width - 1;

        label = new ChoiceButton(width, GfxView.DipToPix(3.0f), "MIDI channel:");
        // Row height is the label's full height plus 10 dp of padding.
        height = label.getTotalHeight() + GfxView.DipToPix(10.0f);
    }

    @Override
    public final Rect getBounds() {
        return bounds;
    }

    @Override
    public final int getPageCount() {
        return height;
    }

    @Override
    public final int getPageSize()
    {
        return top;
    }

    @Override
    public final void paintChannel(Canvas canvas, Paint paint) {
        label.draw(canvas, paint);
    }

    @Override
    public final boolean onTouchDown(int x, int y) {
        // Only touches within the label's vertical span count; x is not tested.
        if (y >= label.getTop() && y <= label.getTop() + label.getTotalHeight()) {
            if (label.isEnabled()) {
                label.pressAt(y);
                // Repaints the whole row, from top to top + height, so the pressed state shows.
                AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(0, top, width - 1, top + height));

                // With no selected track the touch is still consumed, but no choice list opens.
                if (getSelectedTrack() != null) {

                    // The displayed channels are 1-based; the listener stores the chosen list
                    // position, so picking "10" stores 9.
                    String[] chs = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
                    ArrayList channels = new ArrayList<String>(Arrays.asList(chs));

                    label.showChoices(channels, "MIDI channel", new MidiChannelSelectListener(this, channels));
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onTouchDrag(int x, int y) {
        return false;
    }

    @Override
    public final boolean onTouchUp(int x, int y) {
        label.clearPressed();

        return false;
    }

    @Override
    public final void setPage(int top)
    {
        this.top = top;
        label.setTop(this.top);
        bounds.top = this.top;
        // bottom is inclusive, hence the -1: a 40 px row at top 100 spans 100 to 139.
        bounds.bottom = bounds.top + height - 1;
    }

    @Override
    public final void setPageOffset(int _pageOffset) {
    }

    @Override
    public final void setTarget(boolean selected, int x)
    {
        super.setTarget(selected, x);
        MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(getAudioTrack());
        SFTrack sft = AudioEngineApi.castToSfTrack(getAudioTrack());

        if (midiTrack != null) {
            // Stored channel numbers are 0-based, so a stored 9 is shown as "10".
            int chNr = midiTrack.getChannelNrForEditing() + 1;
            String result = Integer.toString(chNr);
            label.setText(result);
        }

        // Drum-pattern tracks keep the label disabled; every other track, including no track,
        // enables it.
        if (sft != null && sft.getType() == com.talridex.aenative.TrackType.SF_DRUM_PATTERN)
            label.setEnabled(false);
        else
            label.setEnabled(true);
    }

    @Override
    public final String getName()
    {
        return "MIDI Channel";
    }
}

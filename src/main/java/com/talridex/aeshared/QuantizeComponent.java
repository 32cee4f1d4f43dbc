/*
 * Provides one row of the MIDI side panel holding a single Quantize button. A touch within the
 * button's vertical span presses it. When the piano roll has selected events, it opens the
 * quantize dialog for them with the editor's track and part. With nothing selected, it first asks
 * a question whose answer goes to an EditSessionCallback. setPage places the button and bounds,
 * and a release clears the pressed state.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class QuantizeComponent extends MixerChannelBase {

    private Rect bounds = new Rect(0,0,0,0);
    private int top;
    private int width;
    private int height;

    private ChoiceButton quantizeButton;
    
    QuantizeComponent(int width_)
    {
        width = width_;

        bounds.left = 0;
        bounds.right = width - 1;
        
        // Built without a caption, so the label is set separately.
        quantizeButton = new ChoiceButton(width, GfxView.DipToPix(3), null);
        quantizeButton.setText("Quantize");

        // Row height is the button height plus 10 dp.
        height = quantizeButton.getTotalHeight() + GfxView.DipToPix(10);
    }
    
    
    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public int getPageCount() {
        return height;
    }

    @Override
    public int getPageSize() {
        return top;
    }

    @Override
    public void paintChannel(Canvas canvas, Paint paint) {
        quantizeButton.draw(canvas, paint);
    }


    @Override
    public boolean onTouchDown(int x, int y) {
        // Only y is tested, inclusive at both ends; x is ignored.
        if ((y >= quantizeButton.getTop()) && (y <= (quantizeButton.getTop() + quantizeButton.getTotalHeight())))
        {
            if (quantizeButton.isEnabled())
            {
                quantizeButton.pressAt(y);
                
                // Assumes the MIDI edit display exists; its selection controller supplies the
                // events to quantize.
                PianoRollView midiEditor = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
                if (midiEditor.noteSelection.getSelection().size() == 0)
                {
                    MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(Strings.quantize_nothing_selected), AE5MobileActivity.m_activity.getString(android.R.string.yes), 
                            AE5MobileActivity.m_activity.getString(android.R.string.cancel), new EditSessionCallback(midiEditor));
                }
                else
                {
                    PianoRollView.showQuantizeDialog(midiEditor.noteSelection.getSelection(), midiEditor.trackIndex, midiEditor.midiPart);
                }
                // Consumed once the button is enabled, whichever dialog opened.
                return true;
            }            
        }

        return false;
    }

    @Override
    public boolean onTouchDrag(int x, int y) {
        return false;
    }

    @Override
    public boolean onTouchUp(int x, int y) {
        // Clears the press set in onTouchDown on every release.
        quantizeButton.clearPressed();
        return false;
    }

    @Override
    public void setPage(int top_) {
        top = top_;
        quantizeButton.setTop(top);
        
        bounds.top = top;
        bounds.bottom = bounds.top + height - 1;
    }

    @Override
    public void setPageOffset(int offset) {
    }

    @Override
    public String getName() {
        return "Quantize";
    }
    
    @Override
    public void setTarget(boolean horizontal_, int delta_) {
        super.setTarget(horizontal_, delta_);
    }


}

/*
 * Pane that shows the label matching one plugin parameter's current value and lets a touch pick
 * another label from a dialog list. onDraw converts the parameter value to a label position.
 * onTouchMove lists all labels in an AlertDialog, and LabelSelectClickListener writes the choice
 * back to the parameter. The plugin is looked up on every access from bank, slot and input flag,
 * and selection holds the parameter index used for that lookup.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.talridex.aenative.Insert;

import java.util.ArrayList;

/**
 * LabelSelectorControl.java
 *
 *
 * A control to display a selection of discrete labels
 */
public final class LabelSelectorControl implements Pane
{

    private int slotIndex = -1;
    private int bankIndex = -1;
    private boolean inputFlag = false;

    /**
     * Parameter index, not a label position; getHandle().getParms().get(selection) reads the
     * controlled parameter.
     */
    int selection;
    private Rect hitRect;
    ProgressListener listener;
    ArrayList<String> labels;

    LabelSelectorControl(Rect textRect, int bankIndex, boolean inputFlag, int slotIndex, Rect hitRectOld, int selection, ProgressListener listener, ArrayList<String> labels, boolean border)
    {
        this.bounds = textRect;
        this.slotIndex = slotIndex;
        this.bankIndex = bankIndex;
        this.inputFlag = inputFlag;
        this.selection = selection;
        // hitRect and bounds keep the caller's Rect objects, so later changes to them move the hit
        // area and the drawing.
        this.hitRect = hitRectOld;
        this.listener = listener;
        this.labels = labels;
        this.drawBorder = border;
        this.color = GraphView.accentColor;
    }

    @Override
    public void release()
    {
        // No bitmap is held; release only resets the lookup indices to -1.
        bankIndex = -1;
        slotIndex = -1;
        selection = -1;
    }

    private Rect bounds;
    private boolean drawBorder;

    Insert getHandle() {
        return Misc.getInsertPlugin(bankIndex, slotIndex, inputFlag);
    }

    void setSelection(int i)
    {
        selection = i;
    }

    @Override
    public boolean onTouchDown(int x, int y) {
        return hitRect.contains(x, y);
    }

    @Override
    public boolean onTouchMove(int x, int y) {
        CharSequence[] tuners = new CharSequence[labels.size()];
        // Labels keep their list order, so a dialog item index equals the label position the
        // listener converts.
        int i=0; for (String tuner : labels) tuners[i++] = tuner;

        AlertDialog.Builder b = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        b.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.S42));
        b.setItems(tuners, new LabelSelectClickListener(this));
        b.create().show();
        return true;
    }

    @Override
    public boolean onTouchUp(int x, int y) {
        // Up and long press are consumed with no action.
        return true;
    }

    @Override
    public boolean onLongPress(int x, int y) {
        return true;
    }

    int color;

    public void setColor(int color)
    {
        this.color = color;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Rect screenSize) {
        if (screenSize.contains(bounds) || Rect.intersects(screenSize, this.bounds)) {
            if (drawBorder) {
                // The border uses half the colour's alpha: 255 becomes 127.
                paint.setColor(Color.argb(Color.alpha(color) >> 1, Color.red(color), Color.green(color), Color.blue(color)));
                paint.setStyle(Paint.Style.STROKE);

                canvas.drawRect(bounds, paint);
            }

            paint.setColor(color);
            paint.setAntiAlias(true);

            // draw labels below graphs
            String text = "";
            double value = getHandle().getParms().get(selection).getValue();
            // Rounds to the nearest label: with 4 labels, value 0.66 gives 0.66 × 3 + 0.5 = 2.48,
            // so label 2.
            int currentSelection = (int) (value * (labels.size()-1) + 0.5);
            // Values large enough to round past the last label fall back to the plugin's own value
            // text.
            if (currentSelection < labels.size()) text = labels.get(currentSelection);
            else {
                Log.e("eXtream", "STRANGE!");
                text = getHandle().getCurrentValueLabel(selection);
            }
            paint.setStyle(Paint.Style.FILL);

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(GfxView.DipToPix(13));
            canvas.drawText(text, bounds.centerX(), bounds.bottom - GfxView.DipToPix(4), paint);
            // The Paint is returned to left alignment, no anti-aliasing and penColors[1] for later
            // drawing.
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setAntiAlias(false);
            paint.setColor(MiscGui.penColors[1]);
        }
    }

    @Override
    public void clearState() {

    }

    public int getSelection() {
        return selection;
    }

}

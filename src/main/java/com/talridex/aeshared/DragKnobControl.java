/*
 * Knob control bound to one parameter of an insert plugin, which is looked up again on every
 * access from bank, slot and input flag. Dragging changes the value, and the value is shown as
 * text with a proportional fill bar. onTouchMove takes the parameter's current value as the drag
 * base and marks it manually overridden. Each later onTouchUp turns pointer movement into a value
 * step, clamps it and writes it, live while playing in touch mode. It then notifies the listener
 * and invalidates the scaled bounds. onLongPress ends the override, and clearState opens a
 * one-item menu handled by KnobMenuClickListener.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

public final class DragKnobControl extends InterpolatedAnimation implements Pane {
    String label = new String();

    int slotIndex = -1;
    int bankIndex = -1;
    boolean inputFlag = false;
    /**
     * Position of the controlled parameter in the plugin's parameter list; drawing, dragging and
     * the menu listener all read it.
     */
    int valueIndex;

    DoubleListener listener;

    int level;
    Point startPoint = new Point(0,0);
    Point lastPoint = new Point();
    /**
     * Running base for the drag: it is set from the parameter in onTouchMove, then advanced by
     * each onTouchUp step without clamping.
     */
    double dragStartValue;
    /**
     * The normalized range that a drag is clamped to.
     */
    double minValue = 0.0;
    double maxValue = 1.0;

    int labelHeight;
    int offsetX2;

    Rect labelBounds;

    public boolean dragging;

    Paint.Align labelAlign;

    /**
     * Touch area in screen coordinates as given; unlike invalidation, it is not mapped through
     * scale.
     */
    private Rect hitRect;

    private double scale = 1.0;
    private Point origin;

    /**
     * Invalidates the area between the scaled top-left and bottom-right corners.
     */
    public void invalidateBounds()
    {
        // Both corners go through mapPoint, so the dirty area is scaled about origin the same way
        // as the drawn control.
        Point mapped = mapPoint(bounds.left, bounds.top);
        Point mappedEnd = mapPoint(bounds.right, bounds.bottom);
        Rect dirtyRect = new Rect(mapped.x, mapped.y, mappedEnd.x, mappedEnd.y);
        AE5MobileActivity.m_activity.gfxView.invalidate(dirtyRect);
    }

    @Override
    public void release()
    {

    }

    @Override
    public boolean onTouchDown(int x, int y) {
        return hitRect.contains(x,y);
    }

    @Override
    public void clearState() {
        // The single item sits at index 0, the only case KnobMenuClickListener acts on.
        CharSequence[] menuItems = new CharSequence[1];
        menuItems[0] = AE5MobileActivity.m_activity.getResources().getString(R.string.EnterValue);

        AlertDialog.Builder b = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        b.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.S42));
        b.setItems(menuItems, new KnobMenuClickListener(this));
        b.create().show();
    }

    @Override
    public boolean onTouchMove(int x, int y) {
        dragging = false;
        lastPoint = new Point(x, y);
        int valueIndex = this.valueIndex;

        dragStartValue = getHandle().getParms().get(valueIndex).getValue();

        getHandle().getParms().get(valueIndex).setManualOverride(true);

        // lastPoint was just set to (x, y), so this call sees no movement and only returns true;
        // value changes come from later onTouchUp calls.
        return onTouchUp(x,y);
    }

    @Override
    public boolean onTouchUp(int x, int y) {
        if (!lastPoint.equals(x, y))
        {
            Parm p = this.getHandle().getParms().get(valueIndex);
            double currentValue = p.getValue();
            // Moving up or right both raise the value. Going from (100,200) to (110,180) adds (20
            // + 10) × 0.0025 = 0.075, so 400 pixels of combined movement span the whole 0 to 1
            // range.
            double newValue = dragStartValue + (0.0025f*((lastPoint.y-y) + (x-lastPoint.x)));
            lastPoint = new Point(x, y);
            // The unclamped value becomes the new base. After an overshoot (0.95 + 0.1 = 1.05
            // stored, 1.0 written), the pointer must first undo the overshoot before the value
            // drops.
            dragStartValue = newValue;
            if (newValue < minValue) newValue = minValue;
            if (newValue > maxValue) newValue = maxValue;

            // Writes are flagged live only while the transport plays and automation is in touch
            // mode.
            boolean live = AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode();
            this.getHandle().getParms().get(valueIndex).setValue(newValue, live);
            if (listener != null)
            {
                listener.onValueChanged(newValue);
            }

            invalidateBounds();
        }
        return true;
    }

    @Override
    public boolean onLongPress(int x, int y) {
        getHandle().getParms().get(valueIndex).setManualOverride(false);
        // Ending the override also marks the last recorded automation entry as up.
        getHandle().getParms().get(valueIndex).setLastRecordingEntryToUp();
        return true;
    }

    public DragKnobControl(Rect rect, int bankIndex, boolean inputFlag, int slotIndex, int valueIndex, double scale, Point origin, Rect hitRectOld, DoubleListener l)
    {
        super(rect);
        this.slotIndex = slotIndex;
        this.bankIndex = bankIndex;
        this.inputFlag = inputFlag;
        this.valueIndex = valueIndex;
        this.scale = scale;
        this.origin = origin;
        // The Rect is copied, so later changes to the caller's Rect do not move the hit area.
        this.hitRect = new Rect(hitRectOld);
        this.listener = l;

        this.level = 0;
        this.dragging = false;
        labelHeight = bounds.height();
        offsetX2 = 0;
        color = accentColor;
        highlightColor = accentColor;
        labelAlign = Paint.Align.CENTER;
        // The label starts out covering the whole bounds and stays hidden until showLabel is
        // called.
        labelBounds = new Rect(bounds);
        labelShown = false;
        highlighted = false;

    }

    void setValueIndex(int idx)
    {
        valueIndex = idx;
    }

    private Insert getHandle() {
        return Misc.getInsertPlugin(this.bankIndex, this.slotIndex, this.inputFlag);
    }

    // label area, given relative to the control's bounds
    void setLabelBounds(Rect box)
    {
        labelBounds = new Rect(box);
        // Example: box (0,40,60,56) with bounds at (100,20) becomes (100,60,160,76).
        labelBounds.offset(bounds.left, bounds.top);
        dirty = true;
    }

    boolean labelShown;
    void showLabel()
    {
        // Only the first call marks the control dirty.
        if (!labelShown)
        {
            labelShown = true;
            dirty = true;
        }
    }

    boolean highlighted;
    int highlightColor;

    int color;

    void setColor(int color)
    {
        // A redraw is requested only when the colour actually changes.
        if (this.color != color)
        {
            this.color = color;
            this.dirty = true;
        }
    }


    @Override
    public void onDraw(Canvas canvas, Paint paint, Rect screenSize) {
        if (screenSize.contains(bounds) || Rect.intersects(screenSize, this.bounds)) {

                paint.setStyle(Paint.Style.FILL);

                double value = getHandle().getParms().get(valueIndex).getValue();

                // The fill bar needs a shown label, a label wider than one pixel and a positive
                // value.
                if (this.labelShown && labelBounds.width() > 1 && value > 0.0)
                {
                    Rect highlightRect = new Rect(labelBounds);
                    if (highlighted)
                        highlightRect.inset(1, 1);

                    // Bar width follows the value: an 80-pixel label at 0.25 gives a 20-pixel bar.
                    highlightRect.right = highlightRect.left + (int)((double)(highlightRect.right-highlightRect.left)*value);
                    // Shifting alpha right by 2 quarters it, so 255 becomes 63.
                    paint.setColor(Color.argb(Color.alpha(this.color) >> 2, Color.red(this.color), Color.green(this.color), Color.blue(this.color) ));

                    canvas.drawRect(highlightRect, paint);
                }

                if (labelBounds.width() > 1) {
                    String text = getHandle().getCurrentValueLabel(valueIndex) + getHandle().getUnitName(valueIndex);

                    paint.setColor(color);
                    paint.setTextSize(GfxView.DipToPix(13));
                    paint.setAntiAlias(true);
                    paint.setTextAlign(this.labelAlign);
                    // The baseline sits 4 dp above the label's bottom, anchored at its horizontal
                    // centre using labelAlign.
                    canvas.drawText(text, labelBounds.centerX(), labelBounds.bottom - GfxView.DipToPix(4), paint);
                    // Alignment and anti-aliasing are reset so later users of the same Paint start
                    // from left alignment without anti-aliasing.
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.setAntiAlias(false);
                }

                paint.setColor(MiscGui.penColors[1]);
                paint.setStyle(Paint.Style.STROKE);

            // dirty is cleared only when the control is on screen.
            dirty = false;
        }
    }

    private Point mapPoint(int x, int y)
    {
        Point mapped = new Point();
        mapped.x = x;
        mapped.y = y;
        // Map to zoomed distance from origin
        double delta = mapped.x - origin.x;
        delta *= scale;
        mapped.x = (int)(delta + origin.x);

        delta = mapped.y - origin.y;
        delta *= scale;
        mapped.y = (int)(delta + origin.y);

        return mapped;
    }

    public int getValueIndex()
    {
        return valueIndex;
    }

}

/*
 * Draws a tappable choice bar, with an optional label above it, showing the current text on a
 * scaled button bitmap, and opens a dialog listing the choices next to it. Heights are fixed at
 * construction from the bitmap's aspect ratio. setTop places the label, bar and bounds vertically
 * and must run before draw or pressAt use the bar rows. The pressed and enabled states pick the
 * bitmap and a tint, and state changes invalidate the view.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.WindowManager;

import java.util.ArrayList;

public final class ChoiceButton
{
    private String label;
    private Rect bounds;
    private String text;
    private int labelHeight;
    private int padding;
    private int innerWidth;
    private int totalHeight;
    private int top;
    private int left;
    private int barHeight;
    private int barBottom;
    private int barTop;
    private int width;
    private boolean pressed;
    private boolean enabled;

    ChoiceButton(int width, int padding, String label)
    {
        this.pressed = false;
        this.labelHeight = 10;
        this.bounds = new Rect(0, 0, 0, 0);
        this.text = "---";
        this.enabled = true;
        this.width = width;
        this.padding = padding;
        this.innerWidth = this.width - 2 * this.padding;
        // The bar keeps buttonNormal's aspect ratio at innerWidth. With width 200 and padding 10,
        // innerWidth is 180; a 300×60 bitmap then gives barHeight 36, labelHeight (int)14.4 + 10 =
        // 24, and totalHeight 24 + 36 + 10 = 70.
        this.barHeight = (int) ((double) Session.getInstance().buttonNormal.getHeight() * ((double) this.innerWidth / (double) Session.getInstance().buttonNormal.getWidth()));
        if (label != null)
            this.labelHeight = (int) ((double) this.barHeight * 0.4) + this.padding;
        else
            this.labelHeight = 0;

        this.totalHeight = this.labelHeight + this.barHeight + this.padding;
        this.bounds.left = 0;
        // bounds spans the full width; its top and bottom are set by setTop.
        this.bounds.right = width - 1;
        this.label = label;
        this.left = this.padding;
    }

    /**
     * Label-less variant with explicit geometry; nothing on this path reads buttonNormal.
     */
    ChoiceButton(int width, int innerWidth, int barHeight, int left, int padding)
    {
        this.pressed = false;
        this.labelHeight = 10;
        this.bounds = new Rect(0, 0, 0, 0);
        this.text = "---";
        this.enabled = true;
        this.width = width;
        this.padding = padding;
        this.innerWidth = innerWidth;
        this.barHeight = barHeight;
        this.left = left;
        this.labelHeight = 0;
        this.totalHeight = this.labelHeight + this.barHeight + this.padding;
        this.bounds.left = 0;
        this.bounds.right = width - 1;
    }

    public final int getBarHeight()
    {
        return this.barHeight;
    }

    public final int getTotalHeight()
    {
        return this.totalHeight;
    }

    public final int getTop()
    {
        return this.top;
    }

    public final void setText(String newText)
    {
        this.text = newText;
        AE5MobileActivity.m_activity.gfxView.invalidate(this.bounds);
    }

    public final void draw(Canvas canvas, Paint p)
    {
        if (this.label != null)
        {
            p.setAntiAlias(true);
            p.setARGB(255, 183, 148, 88);
            p.setStyle(Paint.Style.FILL);
            // The label's text size is the label height without padding. breakText cuts the label
            // to innerWidth and puts the width it keeps in widths[0], which is used for centring.
            p.setTextSize(this.labelHeight - this.padding);
            float[] widths = new float[]{0.0F};
            String str = this.label.substring(0, p.breakText(this.label, true, this.innerWidth, widths));
            canvas.drawText(str, ((float) this.width - widths[0]) / 2.0F, (float) (this.top + this.labelHeight), p);
            p.setAntiAlias(false);
        }

        if (this.enabled == false)
        {
            // Disabled buttons draw with a multiply colour filter, which is removed at the end of
            // draw.
            p.setColorFilter(new PorterDuffColorFilter(-7829368, PorterDuff.Mode.MULTIPLY));
        }
        // The source rect always comes from buttonNormal, so the session bitmaps must be loaded
        // even for buttons built with explicit geometry.
        Rect srcRect = new Rect(0, 0, Session.getInstance().buttonNormal.getWidth(), Session.getInstance().buttonNormal.getHeight());
        p.setTextSize((int) ((double) this.barHeight * 0.3));
        Rect dstRect = new Rect(this.left, this.barTop, this.left + this.innerWidth, this.barBottom);
        Bitmap bitmap = this.pressed ? Session.getInstance().buttonPressed : Session.getInstance().buttonNormal;
        canvas.drawBitmap(bitmap, srcRect, dstRect, p);
        String str = this.text;
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(MiscGui.penColors[2]);
        // The text is cut to 14 pixels less than the bar width, centred horizontally, and placed
        // on a baseline at 60% of the bar height.
        str = str.substring(0, p.breakText(str, true, this.innerWidth - 14, null));
        float xStart = this.left + (this.innerWidth - p.measureText(str)) / 2.0F;
        canvas.drawText(str, xStart, (float) (this.barTop + (int) ((double) this.barHeight * 0.6)), p);
        // The shared Paint is left with anti-aliasing off, no filter and STROKE style; its text
        // size and colour are not restored.
        p.setAntiAlias(false);
        p.setColorFilter(null);
        p.setStyle(Paint.Style.STROKE);
    }

    /**
     * Only y is checked, inclusive at both bar edges; x is left to the caller.
     */
    public final boolean pressAt(int y)
    {
        if (y >= this.barTop && y <= this.barBottom)
        {
            this.pressed = true;
            return true;
        }
        else
        {
            return false;
        }
    }

    public final boolean clearPressed()
    {
        this.pressed = false;
        AE5MobileActivity.m_activity.gfxView.invalidate();
        // Always returns false after clearing the press and redrawing the whole view.
        return false;
    }

    public final void setTop(int newTop)
    {
        // With the example above, setTop(100) gives barTop 134, barBottom 170 and bounds rows 100
        // to 169.
        this.top = newTop;
        this.barTop = newTop + this.labelHeight + this.padding;
        this.barBottom = this.barTop + this.barHeight;
        this.bounds.top = this.top;
        this.bounds.bottom = this.bounds.top + this.totalHeight - 1;
    }

    final Rect getBounds()
    {
        // Returns a new Rect on each call, one row taller than bounds, which setText uses instead.
        return new Rect(0, this.top, this.width - 1, this.top + this.totalHeight);
    }

    final void showChoices(ArrayList<String> entries, String title, ProgressListener callback)
    {
        // An empty list shows an error dialog instead of an empty picker.
        if (entries.size() > 0)
        {
            CharSequence[] items = new CharSequence[entries.size()];

            for (int i = 0; i < entries.size(); ++i)
            {
                items[i] = entries.get(i);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(title);
            builder.setItems(items, new ChoiceClickListener(this, callback));
            AlertDialog alert = builder.create();
            alert.getListView().setScrollbarFadingEnabled(false);
            alert.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);
            WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();
            // The dialog is placed level with the button's top, ten dip to the right of its width.
            wmlp.gravity = 51;
            wmlp.x = this.width + GfxView.DipToPix(10.0F);
            wmlp.y = this.top;
            alert.getWindow().setAttributes(wmlp);
            alert.show();
        }
        else
        {
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.noChoicesAvailable));
        }
    }

    public final void setEnabled(boolean newState)
    {
        this.enabled = newState;
        AE5MobileActivity.m_activity.gfxView.invalidate(this.getBounds());
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }
}

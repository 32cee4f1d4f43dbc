package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A dialog that lets the user pick a color by hue, saturation and value.
 */
public final class ColorPickerDialog {

    /**
     * hsv holds hue in degrees, then saturation and value. alpha is applied on top of it whenever
     * a color is built.
     */
    final View hueBar;
    final ViewGroup container;

    final ColorListener listener;

    final ImageView hueCursor;
    final AmbilWarnaSquare satValSquare;
    final ImageView satValCursor;
    final boolean showAlpha;

    final ImageView alphaBar;
    final ImageView alphaCursor;

    final AlertDialog dialog;
    final View oldColorView;

    final float[] hsv = new float[3];
    final View newColorView;
    final View alphaBarColor;
    int alpha;

    /**
     * The marker byte is never read. The public constructor passes 0.
     */
    private ColorPickerDialog(final Context pContext, final int color, final ColorListener listener, final byte marker) {
        this.listener = listener;

        showAlpha = false;
        // The top byte is forced to 0xff, so alpha always starts at 255 and the dialog opens with
        // an opaque color.
        final int opaqueColor = color | 0xff000000;

        Color.colorToHSV(opaqueColor, hsv);
        alpha = Color.alpha(opaqueColor);

        final View view = LayoutInflater.from(pContext).inflate(LayoutIds.colorPickerDialog, null);
        hueBar = view.findViewById(ViewIds.hueBar);
        satValSquare = (AmbilWarnaSquare) view.findViewById(ViewIds.satValSquare);
        hueCursor = (ImageView) view.findViewById(ViewIds.hueCursor);
        newColorView = view.findViewById(ViewIds.newColorView);
        oldColorView = view.findViewById(ViewIds.oldColorView);
        satValCursor = (ImageView) view.findViewById(ViewIds.satValCursor);
        container = (ViewGroup) view.findViewById(ViewIds.container);
        alphaBarColor = view.findViewById(ViewIds.alphaBarColor);
        alphaCursor = (ImageView) view.findViewById(ViewIds.alphaCursor);
        alphaBar = (ImageView) view.findViewById(ViewIds.alphaBar);
        // showAlpha is false, so the alpha bar, its color and its cursor stay hidden.
        alphaBarColor.setVisibility(View.GONE);
        alphaCursor.setVisibility(View.GONE);
        alphaBar.setVisibility(View.GONE);

        satValSquare.setHue(hsv[0]);
        newColorView.setBackgroundColor(opaqueColor);
        oldColorView.setBackgroundColor(opaqueColor);

        hueBar.setOnTouchListener(new HueTouchListener(this));
        satValSquare.setOnTouchListener(new SatValTouchListener(this));
        final AlertDialog.Builder builder = new AlertDialog.Builder(pContext).setPositiveButton(android.R.string.ok, new PositiveClickListener(this)).setNegativeButton(android.R.string.cancel, new NegativeClickListener(this)).setOnCancelListener(new CancelListener(this));
        dialog = builder.create();
        dialog.setView(view, 0, 0, 0, 0);
        // The cursors need measured sizes, so placing them waits for the first global layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ColorPickerLayoutListener(this, view));

    }

    /**
     * Create a color picker dialog for the given color.
     *
     * @param pContext The context in which the dialog is showing.
     * @param pColor   The initial color of the dialog. Its alpha portion is ignored, the dialog
     *                 starts with an opaque color.
     * @param pListener A listener which is notified when the user confirms a color.
     */
    public ColorPickerDialog(final Context pContext, final int pColor, final ColorListener pListener) {
        this(pContext, pColor, pListener, (byte)0);
    }

    /**
     * Move the cursor in the hue bar.
     */
    protected final void updateHueCursor() {
        // Hue runs from 0 at the bottom to 360 at the top. With a bar height of 300, hue 120 gives
        // 300 - 100 = 200.
        float hueY = hueBar.getMeasuredHeight() - (hsv[0] * hueBar.getMeasuredHeight() / 360.f);
        float hueckY = hueY;
        // Hue 0 would sit at the bottom edge and is drawn at the top instead, the same end as 360.
        if (hueckY == hueBar.getMeasuredHeight()) {
            hueckY = 0.0f;
        }
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueCursor.getLayoutParams();

        // offset to center the cursor
        final double leftMargin;
        final double topMargin;

        // Margins are relative to the container's padding, and half the cursor size is taken off
        // so the cursor centers on the point.
        leftMargin = hueBar.getLeft() - Math.floor(hueCursor.getMeasuredWidth() / 2) - container.getPaddingLeft();
        topMargin = hueBar.getTop() + hueckY - Math.floor(hueCursor.getMeasuredHeight() / 2) - container.getPaddingTop();
        layoutParams.leftMargin = (int) leftMargin;
        layoutParams.topMargin = (int) topMargin;


        hueCursor.setLayoutParams(layoutParams);
    }

    /**
     * Move the cursor in the saturation/value square.
     */
    protected final void updateSatValCursor() {
        // Saturation 0..1 spans the full width.
        float satX = hsv[1] * satValSquare.getMeasuredWidth();
        // This inverts the mapping in SatValTouchListener and uses the same factor. The full
        // height covers value 1 down to about 0.533.
        // Darker values stay at the bottom edge.
        float valY = Math.min((1 - hsv[2]) * satValSquare.getMeasuredHeight() / 0.46666667f, satValSquare.getMeasuredHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) satValCursor.getLayoutParams();

        // offset to center the cursor
        final double leftMargin;
        final double topMargin;

        leftMargin = satValSquare.getLeft() + satX - Math.floor(satValCursor.getMeasuredWidth() / 2) - container.getPaddingLeft();
        topMargin = satValSquare.getTop() + valY - Math.floor(satValCursor.getMeasuredHeight() / 2) - container.getPaddingTop();
        layoutParams.leftMargin = (int) leftMargin;
        layoutParams.topMargin = (int) topMargin;
        satValCursor.setLayoutParams(layoutParams);
    }
}

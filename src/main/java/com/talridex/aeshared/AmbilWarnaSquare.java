package com.talridex.aeshared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation/value square of ColorPickerDialog, for the hue set by setHue. Saturation runs
 * from 0 at the left to 1 at the right; value runs from 1 at the top down to 1 - 0.46666667 at the
 * bottom, as SatValTouchListener reads it.
 */
public final class AmbilWarnaSquare extends View {
	private final Paint paint = new Paint();
	private final float[] color = { 1.f, 1.f, 1.f };

	public AmbilWarnaSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Shader saturationShader = new LinearGradient(0.f, 0.f, getMeasuredWidth(), 0.f, 0xffffffff, Color.HSVToColor(color), Shader.TileMode.CLAMP);
		// 119 of 255 is the 0.46666667 by which the full height lowers the value.
		Shader valueShader = new LinearGradient(0.f, 0.f, 0.f, getMeasuredHeight(), 0x00000000, Color.argb(119, 0, 0, 0), Shader.TileMode.CLAMP);
		paint.setShader(new ComposeShader(saturationShader, valueShader, PorterDuff.Mode.SRC_OVER));
		canvas.drawRect(0.f, 0.f, getMeasuredWidth(), getMeasuredHeight(), paint);
	}

	void setHue(float hue) {
		color[0] = hue;
		invalidate();
	}
}

package com.talridex.aeshared;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.IVolumeController;

/**
 * One mixer column: a mute toggle and/or a volume fader stacked above three text lines (unit
 * number, name, function).
 */
public final class MixerStrip  {
    protected View view;
    protected int x, offsetY, height, width;
    IVolumeController unit;
    protected boolean visible;

    // Height of each label line
    public static int unitHeight;
    public final int padding = GfxView.DipToPix(5);
    private final int slotCount = 3;

    // Height of the unit labels
    public static int labelAreaHeight;

    // Height reserved for the labels below the controls
    private int totalHeight;

    // The maximum y we can use for controls
    int controlsTop;

    // The height available for the controls
    protected int controlsHeight;

    ToggleControl toggleControl = null;
    VerticalFader faderControl = null;

    public static int gap;
    public ControlList controls;

    public MixerStrip(View view, int offsetX, int height, IVolumeController unit, int width)
    {
        this.view = view;
        this.x = offsetX;
        this.offsetY = 0;
        this.height = height;
        this.unit = unit;
        visible = true;
        this.width = width;

        // unitHeight, gap and labelAreaHeight are static and reset by every new strip, so all
        // strips share one value.
        unitHeight = GfxView.DipToPix(20);
        gap = 0;

        // Three label lines. For example, at 20 px each that is 60 px.
        labelAreaHeight = slotCount * unitHeight;
        
        // Reserve room at the bottom for the labels
        totalHeight = labelAreaHeight + gap;

        // Controls use y 0..controlsTop and labels start at controlsTop. For example, height 400
        // minus 60 gives 340.
        controlsTop = this.height - totalHeight;

        controlsHeight = this.height - totalHeight;
        
        controls = new ControlList(controlsHeight);

        // With width passed as getStripWidth(), width2 minus ToggleControl's 10 px equals the mute
        // bitmap width, so the image is drawn unscaled.
        int width2 = this.width - 2;
        if ( unit.hasMute() )
        {
            // Added first, so the list stacks it at the bottom of the control area, just above the
            // labels.
            toggleControl = new ToggleControl(width2, x, unit);
            controls.addControl(toggleControl);
        }

        if ( unit.hasVolume() )
        {
            // The fader gets whatever height the toggle leaves, or the whole area if there is no
            // toggle.
            faderControl = new VerticalFader(x, this.controlsHeight - (toggleControl != null ? toggleControl.getHeight() : 0), unit);
            controls.addControl(faderControl);
        }
    }

    // Always use this function to get the total width for positioning the strips
    public static int getStripWidth() {
        // HardwareControlPanel positions and hit-tests strips with this width, so drawing must use
        // the same value.
        return Session.getInstance().getMuteOffBitmap().getWidth() + 5 + 2 + 5;
    }

    final protected void draw(Canvas c, Paint paint) {
        // The total height of this strip
        int height = this.height;

        int xOffset = this.x;

        // Draw background image first
        if ( c != null ) {
            int totalWidth = MixerStrip.getStripWidth();

            // Draw background image from top to bottom
            paint.setStyle(Paint.Style.FILL);
            BitmapShader shader = new BitmapShader(Session.getInstance().stripBackground, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            c.drawRect(xOffset, 0, xOffset + totalWidth - 1, height, paint);
            paint.setShader(null);

            // Draw line on the right-hand side
            paint.setColor(MiscGui.penColors[2]);
            paint.setStyle(Paint.Style.STROKE);
            c.drawLine(xOffset + totalWidth - 1, 0, xOffset + totalWidth - 1, height, paint);
        }

        // Draw static labels
        int textWidth = width - (padding * 2);
        paint.setColor(MiscGui.penColors[2]);
        paint.setTextSize(unitHeight - GfxView.DipToPix(5));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Draw unit ID
        String unitIdString = new String("Unit ") + Integer.toString(unit.getID());

        String unitName = unit.getName();
        String functionName = new String("");
        // The returned code picks the third label. Codes outside 0..3 leave it empty.
        int function = AudioEngineApi.functionOfFeature(unit.getID());
        if (function == 0)
        {
        	functionName = "???";
        }
        else if (function == 1)
        {
        	functionName = "Gain";
        }
        else if (function == 2)
        {
        	functionName = "Mon";
        }
        else if (function == 3)
        {
        	functionName = "Out vol";
        }
        
        // Center string horizontally
        float strLen = paint.measureText(unitIdString);
        // Centering: with textWidth 50 and text 30 the offset is x + padding + 10. Wider text
        // starts left of the padding.
        int offset = x + padding + (int) (((float) textWidth - strLen) / 2.0f);
        // Each following baseline sits padding + unitHeight/2 lower. For example, with 5 and 20
        // the baselines are 15, 30 and 45 px below controlsTop.
        c.drawText(unitIdString, offset, controlsTop + padding + unitHeight / 2, paint);

        // Draw unit Name
        strLen = paint.measureText(unitName);

        // A name too wide for the strip is measured again at 8 dp. It is not shrunk any further,
        // so it may still overflow.
        if (strLen > (float) textWidth) {
            paint.setTextSize(GfxView.DipToPix(8));
            strLen = paint.measureText(unitName);
        }

        // Center string horizontally
        offset = x + padding + (int) (((float) textWidth - strLen) / 2.0f);

        c.drawText(unitName, offset, controlsTop + padding + unitHeight / 2 + padding + unitHeight / 2, paint);

        // Center functionName horizontally
        paint.setTextSize(unitHeight - GfxView.DipToPix(5));
        strLen = paint.measureText(functionName);
        offset = x + padding + (int) (((float) textWidth - strLen) / 2.0f);
        c.drawText(functionName, offset, controlsTop + padding + unitHeight / 2 + padding + unitHeight / 2 + padding + unitHeight / 2, paint);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);

        controls.drawAll(c, paint);
    }
}

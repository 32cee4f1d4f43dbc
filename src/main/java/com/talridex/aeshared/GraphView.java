/*
 * Base state for a drawable region: its bounds rectangle, a translucent black fill (alpha 160), an
 * identity offset and scale, flags for redraw, visibility, activity and enabled state, and a
 * last-update time. The constructor keeps the Rect it is given rather than a copy.
 */
package com.talridex.aeshared;

import android.graphics.Color;
import android.graphics.Rect;

public class GraphView
{
    static final int accentColor = Color.rgb(192, 250, 5);

    Rect bounds;
    int fillColor;
    protected float offsetX;
    protected float offsetY;
    protected float scale;
    boolean dirty;
    boolean visible;
    long lastUpdate;
    boolean active;
    boolean enabled;

    GraphView(Rect rect)
    {
        offsetX = 0.0F;
        offsetY = 0.0F;
        scale = 1.0F;
        dirty = false;
        visible = true;
        lastUpdate = 0L;
        active = false;
        enabled = true;
        bounds = rect;
        fillColor = Color.argb(160, 0, 0, 0);
    }

    void setLastUpdate(long l)
    {
        lastUpdate = l;
    }
}

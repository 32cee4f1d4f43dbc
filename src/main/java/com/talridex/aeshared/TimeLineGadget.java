/*
 * Base for a vertical strip in the timeline's left pane that shows one bus, chosen by a
 * master/track flag and an index into the matching bus list. Drawing paints a tiled background
 * strip, then the bus name centred in a title band, with a type icon for tracks of type 2. Touch
 * events arrive in view coordinates and are shifted to gadget-relative ones before reaching the
 * subclass handlers. onRenameRequest opens a rename prompt for taps in the title band, and
 * invalidate asks the shared view to repaint the gadget's column.
 */
package com.talridex.aeshared;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Bus;
import com.talridex.aenative.BusVector;
import com.talridex.aenative.Track;

public abstract class TimeLineGadget {
    /**
     * Selects the master bus list when true and the project's track bus list when false; busIndex
     * -1 means no bus is shown.
     */
    private boolean masterBus = false;
    private int busIndex = -1;
    protected int contentHeight;

    int topOffset;
    public int width;
    int height;

    public int x;
    private int y;

    // Constants
    final int margin = GfxView.DipToPix(5.0f);
    static final int TITLE_HEIGHT = GfxView.DipToPix(20.0f);

    private View view;

    TimeLineGadget(View view, int x, int y, int height, boolean masterBus, int busIndex, int width) {
        this.view = view;
        this.x = x;
        this.y = y;
        this.height = height;
        this.masterBus = masterBus;
        this.busIndex = busIndex;
        this.width = width;
        
        this.topOffset = 0;
        // Area below the title band; for example, a height of 200 px with a 40 px title leaves
        // 160.
        this.contentHeight = this.height - TITLE_HEIGHT;
    }

    final Rect bounds() {
        // Right and bottom are inclusive edges, hence the -1: x 10 and width 100 give right 109.
        return new Rect(x, y, (x + this.width) - 1, (y + this.height) - 1);
    }

    public void setSource(boolean masterBus, int busIndex) {
        this.masterBus = masterBus;
        this.busIndex = busIndex;
    }

    public final Bus getItem() {
        if (AudioEngineApi.getCurrentProject() == null) return null;
        
        BusVector vector;
        if (!this.masterBus) {
            vector = AudioEngineApi.getCurrentProject().getTrackBusList();
        } else {
            vector = AudioEngineApi.getMasterBusList();
        }
        // Returns null when there is no project or the index is outside the chosen list, so
        // callers must check before use.
        if (this.busIndex < 0 || this.busIndex >= vector.size()) {
            return null;
        }
        return vector.get(this.busIndex);
    }

    protected final Track getTrack() {
        // Only track-list buses map to tracks, and they use the same index: bus index 2 yields
        // track 2 when at least three tracks exist.
        if (!this.masterBus) {
            if (this.busIndex < 0 || this.busIndex >= AudioEngineApi.getTracks().size()) {
                return null;
            }
            return AudioEngineApi.getTracks().get(this.busIndex);
        }
        return null;
    }

    final boolean contains(int px, int py) {
        // Expects gadget-relative coordinates, as produced by the shifts in onDown, onMove and
        // onUp.
        return px < this.width && py < this.height;
    }

    // Touches from the view, passed on relative to the gadget origin
    final boolean onDown(int px, int py) {
        return handleTap(px - this.x, py - this.y);
    }

    final void onMove(int px, int py) {
        handleDrag(px - this.x, py - this.y);
    }

    final void onUp(int px, int py) {
        handleRelease(px - this.x, py - this.y);
    }

    abstract boolean handleTap(int x, int y);
    abstract void handleDrag(int x, int y);
    abstract void handleRelease(int x, int y);

    protected void resetIndex() {
        this.busIndex = -1;
    }
    
    protected void draw(Canvas canvas, Paint paint, Rect rect) {
        try {
            // The background is painted even when no bus is bound, so an empty strip still looks
            // filled.
            drawBackground(canvas, paint, this.height, this.x);
            if (getItem() == null) return;

            Typeface nameTypeface = GfxView.boldTypeface;
            paint.setColor(MiscGui.penColors[2]);
            paint.setTextSize(GfxView.DipToPix(18.0f));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            Typeface oldTypeface = paint.getTypeface();
            paint.setTypeface(nameTypeface);

            if (getItem() == null || getItem().getName() == null) {
                // Each exit restores the paint's antialiasing, typeface and stroke style, because
                // the caller passes in a shared Paint.
                paint.setAntiAlias(false);
                paint.setTypeface(oldTypeface);
                paint.setStyle(Paint.Style.STROKE);
                return;
            }

            String busName = getItem().getName();
            int textWidth;
            int fitChars;

            // Leave room for the track type icon on tracks of type 2
            if (getTrack() != null && getTrack().getType().getValue() == 2) {
                textWidth = this.width - (this.margin * 2) - Session.getInstance().trackTypeIcon.getWidth();
                // breakText returns how many leading characters fit in textWidth, which sets the
                // cut point for the name.
                fitChars = paint.breakText(busName, true, textWidth, null);
            } else {
                textWidth = this.width - (this.margin * 2);
                fitChars = paint.breakText(busName, true, textWidth, null);
            }

            try {
                String substring = busName.substring(0, fitChars);
                float measuredWidth = paint.measureText(substring);
                if (getTrack() != null) {
                    getTrack().getType().getValue();
                }
                // The clipped name is centred in the text area: width 100, margin 10 and a 50 px
                // measurement give textWidth 80 and an x offset of 10 + 15 = 25.
                canvas.drawText(substring, this.x + this.margin + ((int) ((textWidth - measuredWidth) / 2.0f)), this.margin + (TITLE_HEIGHT / 2) + GfxView.DipToPix(4.0f), paint);
                paint.setAntiAlias(false);
                paint.setTypeface(oldTypeface);
                paint.setStyle(Paint.Style.STROKE);

                if (getTrack() != null && getTrack().getType().getValue() == 2) {
                    Rect iconSource = new Rect(0, 0, Session.getInstance().trackTypeIcon.getWidth(), Session.getInstance().trackTypeIcon.getHeight());
                    // The icon sits right-aligned inside the margin, vertically centred on
                    // (TITLE_HEIGHT + margin) / 2.
                    Rect iconTarget = new Rect(this.x + this.width - this.margin - Session.getInstance().trackTypeIcon.getWidth(),
                            (TITLE_HEIGHT + this.margin - Session.getInstance().trackTypeIcon.getHeight()) / 2,
                            this.x + this.width - this.margin,
                            (TITLE_HEIGHT + this.margin + Session.getInstance().trackTypeIcon.getHeight()) / 2);
                    canvas.drawBitmap(Session.getInstance().trackTypeIcon, iconSource, iconTarget, paint);
                }
            } catch (Exception e) {
                // Logs the name and fit count before rethrowing, so the outer handler still
                // reports the failure.
                AE5MobileActivity.logError("Exception in drawBusNameGadget: " + e + ", busName = " + busName + ", FitChars = " + fitChars + ", busName.len = " + busName.length());
                throw e;
            }
        } catch (Exception e3) {
            MiscGui.ShowException("in OnPaint of TimeLineLeftPane", e3, true);
        }
    }

    public final void invalidate() {
        // The dirty area spans the gadget's width from the view's top down to height.
        AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(this.x, 0, this.x + this.width, this.height));
    }

    protected boolean onRenameRequest(int px, int py) {
        // Only taps within the title band, measured from the gadget's top, start a rename;
        // returning true marks the tap as handled.
        if (py < 0 || py >= TITLE_HEIGHT) {
            return false;
        }
        
        if (getItem() == null) return false;

        String n = getItem().getName();
        // A null name becomes empty so the prompt still opens, with an empty field.
        if (n == null) n = "";
        MiscGui.askForText(AE5MobileActivity.m_activity.getResources().getString(StringIds.busNameTitle), n, this.view.getContext(), n.length(), new InvalidatingListener(this), new FileNameInputFilter());
        
        return true;
    }

    public static void drawBackground(Canvas canvas, Paint paint, int height, int left) {
        if (canvas == null) {
            return;
        }
        
        int stripWidth = getStripWidth();
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        
        // The pane bitmap is tiled across the strip, then the shader is cleared so the border
        // lines below use the plain pen colour.
        paint.setShader(new BitmapShader(Session.getInstance().paneBackground, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        
        float right = (left + stripWidth) - 1;
        canvas.drawRect(left, 0.0f, right, height, paint);
        paint.setShader(null);
        
        paint.setColor(MiscGui.penColors[1]);
        paint.setStyle(Paint.Style.STROKE);
        
        float f = (float) height;
        // Two adjacent one-pixel lines form the strip's right border.
        canvas.drawLine(right - 1.0f, 0.0f, right - 1.0f, f, paint);
        canvas.drawLine(right - 2.0f, 0.0f, right - 2.0f, f, paint);
    }

    public static int getStripWidth() {
        // Falls back to 1 when no session or strip bitmap exists; otherwise the result is bitmap
        // width plus 8, so a width of 60 gives 68.
        if (Session.getInstance() == null || Session.getInstance().getStripBitmap() == null) {
            return 1;
        }
        return (Session.getInstance().getStripBitmap().getWidth() + 6) + 2;
    }

    // Area of the bus name title, placed at the gadget's top offset
    static Rect getNameRect(TimeLineGadget gadget) {
        // The right edge is x + width - margin, so the title is inset by margin on both sides.
        return new Rect(gadget.x + gadget.margin, gadget.topOffset, gadget.x + gadget.margin + (gadget.width - gadget.margin * 2), TITLE_HEIGHT + gadget.topOffset);
    }
}

/*
 * Draws a two-page pitch-correction editor and turns touches on it into parameter changes on the
 * insert returned by getSource(). The constructor builds fixed hit rectangles for two page tabs,
 * two selector fields and a twelve-note keyboard. setSmoothingPage swaps the page background and
 * rebuilds the knob widgets in layers. OnPaint draws the background, the layers, the active-tab
 * label, the captions, the value labels and the key states, in that order. OnActionDown hit-tests
 * the same rectangles in bitmap coordinates to switch pages, open the key, mode and interval
 * dialogs, or flip a note parameter between 0 and 1.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

import java.util.ArrayList;
import java.util.Vector;

/**
 *
 * @brief This class manages the AutoTune GFX viewer
 */
public class AutoTuneViewer extends AdvancedGraphicsViewer {

    /**
     * Selects the page: true for smoothing, false for retune. setSmoothingPage returns early when
     * the value already matches, so the constructor clears this field before its first call.
     */
    private boolean smoothingPage = true;
    private ImageButton presetsButton;
    private ImageButton infoButton;

    /**
     * Tab and selector hit areas, stored in the same coordinates that mapToBitmap returns. keyRect
     * is the left selector (key or interval 1) and modeRect is the right one (mode or interval 2).
     */
    private Rect smoothingTabRect;
    private Rect retuneTabRect;
    private Rect keyRect;
    private Rect modeRect;
    /**
     * Hit areas for the seven white and five black keys; entry i corresponds to whiteKeySteps[i]
     * or blackKeySteps[i].
     */
    private Vector<Rect> whiteKeyRects = new Vector<>();
    private Vector<Rect> blackKeyRects = new Vector<>();

    /**
     * Semitone offsets within an octave. Each one indexes the key icon lists, and adding 15 gives
     * the insert parameter for that note; for example, white key 3 is step 5, which is parameter
     * 20.
     */
    private int[] whiteKeySteps = {0, 2, 4, 5, 7, 9, 11};
    private int[] blackKeySteps = {1, 3, 6, 8, 10};
    private Bitmap labelBitmap;

    public AutoTuneViewer(int viewWidth, int viewHeight, int offsetX, int trackIndex, boolean type, int sourceIndex) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.offsetX = offsetX;
        this.trackIndex = trackIndex;
        this.useSecondary = type;
        this.itemIndex = sourceIndex;

        // Load the background bitmap
        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResIds.smoothingBackground);
        // Overlay drawn over whichever page tab is active.
        labelBitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResIds.tabLabel);

        fitToView();

        // Tabs span the top 50 dip and the selectors span 60 to 110 dip; each row is split into a
        // left and a right half.
        smoothingTabRect = new Rect(this.offsetX + GfxView.DipToPix(147), offsetY, this.offsetX + GfxView.DipToPix(312), offsetY + GfxView.DipToPix(50));
        retuneTabRect = new Rect(this.offsetX + GfxView.DipToPix(323), offsetY, this.offsetX + GfxView.DipToPix(489), offsetY + GfxView.DipToPix(50));
        keyRect = new Rect(this.offsetX + GfxView.DipToPix(145), offsetY + GfxView.DipToPix(60), this.offsetX + GfxView.DipToPix(312), offsetY + GfxView.DipToPix(110));
        modeRect = new Rect(this.offsetX + GfxView.DipToPix(322), offsetY + GfxView.DipToPix(60), this.offsetX + GfxView.DipToPix(489), offsetY + GfxView.DipToPix(110));

        Session.getInstance().getFrameList();
        // The key rectangles take their heights from list A icons, so the list needs at least 12
        // entries, because steps reach index 11.
        Vector<Bitmap> iconListA = Session.getInstance().getIconListA();
        Session.getInstance().getIconListB();

        // White keys stack upward from 245 dip, and each key after the first is 3 dip shorter so
        // the icons overlap. With a 40 px icon and 3 dip = 6 px, key 0 spans the 40 px above the
        // base, and key 1 spans the 34 px above that.
        int yOffset2 = offsetY + GfxView.DipToPix(245);
        int topDest = 0;
        for (int i = 0; i < whiteKeySteps.length; i++) {
            int height = iconListA.get(whiteKeySteps[i]).getHeight();
            if (i > 0)
                height -= GfxView.DipToPix(3);
            whiteKeyRects.add(new Rect(this.offsetX + GfxView.DipToPix(81), yOffset2 - topDest - height,
                    this.offsetX + GfxView.DipToPix(130), yOffset2 - topDest));
            topDest += height;
        }
        // Black keys have fixed tops of 199, 165, 98, 61 and 26 dip and cover x 22 to 81.5 dip, to
        // the left of the white-key hit areas that start at 81 dip.
        blackKeyRects.add(new Rect(this.offsetX + GfxView.DipToPix(22), offsetY + GfxView.DipToPix(199),
                this.offsetX+ GfxView.DipToPix(81.5f), offsetY + GfxView.DipToPix(199) + iconListA.get(blackKeySteps[0]).getHeight()));
        blackKeyRects.add(new Rect(this.offsetX + GfxView.DipToPix(22), offsetY + GfxView.DipToPix(165),
                this.offsetX + GfxView.DipToPix(81.5f), offsetY + GfxView.DipToPix(165) + iconListA.get(blackKeySteps[1]).getHeight()));
        blackKeyRects.add(new Rect(this.offsetX + GfxView.DipToPix(22), offsetY + GfxView.DipToPix(98),
                this.offsetX + GfxView.DipToPix(81.5f), offsetY + GfxView.DipToPix(98) + iconListA.get(blackKeySteps[2]).getHeight()));
        blackKeyRects.add(new Rect(this.offsetX + GfxView.DipToPix(22), offsetY + GfxView.DipToPix(61),
                this.offsetX + GfxView.DipToPix(81.5f), offsetY + GfxView.DipToPix(61) + iconListA.get(blackKeySteps[3]).getHeight()));
        blackKeyRects.add(new Rect(this.offsetX + GfxView.DipToPix(22), offsetY + GfxView.DipToPix(26),
                this.offsetX + GfxView.DipToPix(81.5f), offsetY + GfxView.DipToPix(26) + iconListA.get(blackKeySteps[4]).getHeight()));

        // Forcing false makes the following call do real work: it reloads the smoothing background
        // (recycling the one decoded above) and builds the knob widgets.
        smoothingPage = false;

        setSmoothingPage(true);

        // OnPaint draws nothing until this is set.
        ready = true;
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        // Frees the current page background and the frames that Session holds.
        bitmap.recycle();
        Session.getInstance().recycleFrames();
    }

    @Override
    public void OnPaint(Canvas canvas, Paint paint, Rect updateRect) {

        try {
            Insert insert = getSource();
            // Skips painting until construction has finished and a source insert exists.
            if (ready && insert != null) {
                int OldPaintFlags = paint.getFlags();
                // The save and the flags read above are restored at the end, so scaling and
                // filtering don't leak into other viewers drawing on the same canvas and paint.
                int saveCount = canvas.save();

                // When scaled, the canvas scales around the viewer's corner, and the update
                // rectangle is mapped into unscaled coordinates so the layers redraw only the
                // matching region; bitmap filtering smooths the scaled images.
                if (scale != 1.0) {
                    canvas.scale((float) scale, (float) scale, offsetX, offsetY);
                    paint.setFlags(OldPaintFlags | Paint.FILTER_BITMAP_FLAG);

                    Point topLeft = mapToBitmap(updateRect.left, updateRect.top);
                    drawRect.left = topLeft.x;
                    drawRect.top = topLeft.y;

                    Point bottomRight = mapToBitmap(updateRect.right, updateRect.bottom);
                    drawRect.right = bottomRight.x;
                    drawRect.bottom = bottomRight.y;

                } else {
                    drawRect.left = updateRect.left;
                    drawRect.top = updateRect.top;
                    drawRect.right = updateRect.right;
                    drawRect.bottom = updateRect.bottom;
                }

                // The background goes down first, and everything after it paints on top.
                canvas.drawBitmap(bitmap, offsetX, offsetY, paint);

                // Now, post process the bitmap using the layers variable
                // which contains interesting sub-areas such as buttons and text fields
                for (Pane w : layers)
                    w.onDraw(canvas, paint, drawRect);

                // Draw label for page
                if (smoothingPage) {
                    // The label's x positions of 148 and 326 dip sit just inside the tab
                    // rectangles, which start at 147 and 323 dip.
                    canvas.drawBitmap(labelBitmap, offsetX + GfxView.DipToPix(148), offsetY + GfxView.DipToPix(18.5f), paint);
                } else {
                    canvas.drawBitmap(labelBitmap, offsetX + GfxView.DipToPix(326), offsetY + GfxView.DipToPix(18.5f), paint);
                }

                // Now draw in-between the texts for the knobs
                paint.setAntiAlias(true);
                paint.setTextSize(GfxView.DipToPix(14));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(MiscGui.penColors[1]);
                paint.setTypeface(GfxView.condensedBoldTypeface);
                String text;

                // Each caption is centred on its x position by subtracting half its measured
                // width. A 60 px-wide word centred at 204 dip starts 30 px left of 204 dip.
                if (smoothingPage) {
                    text = "SMOOTHING";
                    float textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(204) - textWidth / 2, offsetY + GfxView.DipToPix(220), paint);

                    text = "RETUNE SPEED";
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(317) - textWidth / 2, offsetY + GfxView.DipToPix(220), paint);

                    text = "PITCH DELAY";
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(430) - textWidth / 2, offsetY + GfxView.DipToPix(220), paint);

                    text = "KEY";
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(230) - textWidth / 2, offsetY + GfxView.DipToPix(95), paint);

                    text = "MODE";
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(406) - textWidth / 2, offsetY + GfxView.DipToPix(95), paint);

                    // Key selection
                    paint.setColor(Color.rgb(131, 120, 90));
                    // Parameter 0's label shows the selected key. Parameter 1's label is only
                    // fetched here and is drawn after the branch, in the right selector.
                    text = insert.getCurrentValueLabel(0);
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(230) - textWidth / 2, offsetY + GfxView.DipToPix(76), paint);

                    // Mode selection
                    text = insert.getCurrentValueLabel(1);

                } else {
                    text = "VOLUME 1";
                    float textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(185) - textWidth / 2, offsetY + GfxView.DipToPix(220), paint);

                    text = "PANNING 1";
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(273) - textWidth / 2, offsetY + GfxView.DipToPix(220), paint);

                    text = "VOLUME 2";
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(361) - textWidth / 2, offsetY + GfxView.DipToPix(220), paint);

                    text = "PANNING 2";
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(449) - textWidth / 2, offsetY + GfxView.DipToPix(220), paint);

                    text = "INTERVAL 1";
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(230) - textWidth / 2, offsetY + GfxView.DipToPix(95), paint);

                    text = "INTERVAL 2";
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(406) - textWidth / 2, offsetY + GfxView.DipToPix(95), paint);

                    // Interval 1
                    paint.setColor(Color.rgb(131, 120, 90));

                    // Parameters 7 and 11 hold the two intervals; a label of "0" is shown as
                    // "OFF".
                    text = insert.getCurrentValueLabel(7);
                    if (text.contentEquals("0"))
                        text = "OFF";

                    textWidth = paint.measureText(text);
                    canvas.drawText(text, offsetX + GfxView.DipToPix(230) - textWidth / 2, offsetY + GfxView.DipToPix(76), paint);

                    // Interval 2
                    text = insert.getCurrentValueLabel(11);
                    if (text.contentEquals("0"))
                        text = "OFF";
                }

                // Draws the text left pending by either branch (the mode or interval 2) centred at
                // 406 dip in the right selector.
                float textWidth = paint.measureText(text);
                canvas.drawText(text, offsetX + GfxView.DipToPix(406) - textWidth / 2, offsetY + GfxView.DipToPix(76), paint);
                // Typeface, style and anti-aliasing are reset by hand, because restoring the flags
                // does not cover the typeface or style.
                paint.setTypeface(Typeface.DEFAULT);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(false);

                Vector<Bitmap> iconListA = Session.getInstance().getIconListA();
                Vector<Bitmap> iconListB = Session.getInstance().getIconListB();

                // Uses the same stacking as the constructor, so each drawn key lines up with its
                // hit rectangle. Here offsetY is added at draw time, whereas the constructor
                // included it in the base.
                int bottom = GfxView.DipToPix(245);
                int topDest = 0;
                for (int i = 0; i < whiteKeySteps.length; i++) {
                    int height = iconListA.get(whiteKeySteps[i]).getHeight();
                    if (i > 0)
                        height -= GfxView.DipToPix(3);

                    // A note is on when its parameter exceeds 0.5. Enabled notes draw the list B
                    // icon and disabled notes draw the list A icon.
                    Parm parm = insert.getParms().get(whiteKeySteps[i] + 15);
                    boolean value = (parm.getValue() > 0.5);

                    if (value) {
                        canvas.drawBitmap(iconListB.get(whiteKeySteps[i]), offsetX + GfxView.DipToPix(22), offsetY + bottom - topDest - height, paint);
                    } else {
                        canvas.drawBitmap(iconListA.get(whiteKeySteps[i]), offsetX + GfxView.DipToPix(22), offsetY + bottom - topDest - height, paint);
                    }
                    topDest += height;
                }

                // Black keys are drawn at the tops stored in their hit rectangles.
                for (int i = 0; i < blackKeyRects.size(); i++) {
                    Parm parm = insert.getParms().get(blackKeySteps[i] + 15);
                    boolean value = (parm.getValue() > 0.5);
                    if (value) {
                        canvas.drawBitmap(iconListB.get(blackKeySteps[i]), offsetX + GfxView.DipToPix(22), blackKeyRects.get(i).top, paint);
                    } else {
                        canvas.drawBitmap(iconListA.get(blackKeySteps[i]), offsetX + GfxView.DipToPix(22), blackKeyRects.get(i).top, paint);
                    }
                }

                canvas.restoreToCount(saveCount);
                paint.setFlags(OldPaintFlags);
            }
        } catch (Exception e) {
            // Any failure during painting is only logged, and this frame is abandoned.
            Log.e("SampleStudio", "AdvancedGraphicsViewer::onPaint Exception: " + e.getMessage());
        }
    }


    @Override
    public boolean OnActionDown(int x, int y, long eventDuration, MotionEvent event) {
        // Returns false without passing the touch to the base class when no insert exists.
        Insert insert = getSource();
        if (insert == null)
            return false;

        // All rectangle tests below use these mapped coordinates. The side check that follows uses
        // the raw x.
        Point bitmapPoint = mapToBitmap(x, y);
        int xB = bitmapPoint.x;
        int yB = bitmapPoint.y;

        // Touches left of the viewer's origin go straight to the base class.
        if (x < offsetX)
            return super.OnActionDown(x, y, eventDuration, event);

        // Tab hits switch the page, which rebuilds the knobs and background, then repaint.
        if (smoothingTabRect.contains(xB, yB)) {
            setSmoothingPage(true);
            invalidateView();
            return true;
        }
        if (retuneTabRect.contains(xB, yB)) {
            setSmoothingPage(false);
            invalidateView();
            return true;
        }

        // On the smoothing page this opens the key list, with the twelve note names in semitone
        // order, handled by KeyAreaClickListener. On the retune page it opens the interval 1
        // chooser.
        if (keyRect.contains(xB, yB)) {
            if (smoothingPage) {
                ArrayList<CharSequence> list = new ArrayList<>();
                list.add("C");
                list.add("C#");
                list.add("D");
                list.add("D#");
                list.add("E");
                list.add("F");
                list.add("F#");
                list.add("G");
                list.add("G#");
                list.add("A");
                list.add("A#");
                list.add("B");
                CharSequence[] items = list.toArray(new CharSequence[list.size()]);

                // Create a builder for the dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                builder.setTitle("Key");

                // Connect the items with a listener
                builder.setItems(items, new KeyAreaClickListener(this));

                // Create and pop-up the dialog
                AlertDialog dialog = builder.create();
                // Keeps the scrollbar visible on the twelve-item key list.
                dialog.getListView().setScrollbarFadingEnabled(false);
                dialog.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);
                dialog.show();
            } else
                showIntervalDialog(0);
            return true;
        }
        // On the smoothing page this opens the four mode choices. On the retune page it opens the
        // interval 2 chooser.
        if (modeRect.contains(xB, yB)) {
            if (smoothingPage) {
                ArrayList<CharSequence> list = new ArrayList<>();
                list.add("Major");
                list.add("Minor");
                list.add("Chromatic");
                list.add("Monotonic");
                CharSequence[] items = list.toArray(new CharSequence[list.size()]);

                // Create a builder for the dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.modeTitle));

                // Connect the items with a listener
                builder.setItems(items, new ModeAreaClickListener(this));

                // Create and pop-up the dialog
                AlertDialog dialog = builder.create();
                dialog.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);
                dialog.show();
            } else
                showIntervalDialog(1);
            return true;
        }

        // White keys are tested before black keys, so a point in both goes to the white key. A tap
        // flips the note between 0 and 1.
        for (int i = 0; i < whiteKeyRects.size(); i++) {
            if (whiteKeyRects.get(i).contains(xB, yB)) {
                Parm parm = getSource().getParms().get(whiteKeySteps[i] + 15);

                boolean value = (parm.getValue() > 0.5);

                // While the transport plays with touch mode on, the old value is recorded 1 ms
                // before now, and the new value is then set with recording enabled. For an old
                // value of 1.0, this records an entry at t - 0.001 with 1.0 and then sets 0.0.
                if (AudioEngineApi.getCurrentProject().getTransport().isPlaying() &&
                        AudioEngineApi.getCurrentProject().getAutomation().getTouchMode())
                    parm.addAutomationRecordingEntry(AudioEngineApi.getSeconds() - 0.001, value ? 1.0 : 0.0);
                parm.setValue(value ? 0.0 : 1.0, AudioEngineApi.getCurrentProject().getTransport().isPlaying() &&
                        AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());

                invalidateView();
                return true;
            }
        }
        for (int i = 0; i < blackKeyRects.size(); i++) {
            if (blackKeyRects.get(i).contains(xB, yB)) {
                Parm parm = getSource().getParms().get(blackKeySteps[i] + 15);

                boolean value = (parm.getValue() > 0.5);

                if (AudioEngineApi.getCurrentProject().getTransport().isPlaying() &&
                        AudioEngineApi.getCurrentProject().getAutomation().getTouchMode())
                    parm.addAutomationRecordingEntry(AudioEngineApi.getSeconds() - 0.001, value ? 1.0 : 0.0);
                parm.setValue(value ? 0.0 : 1.0, AudioEngineApi.getCurrentProject().getTransport().isPlaying() &&
                        AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());

                invalidateView();
                return true;
            }
        }
        // Touches outside every rectangle fall through to the base class.
        return super.OnActionDown(x, y, eventDuration, event);
    }

    /**
     * The argument selects interval slot 0 or 1, not a track, and hides the field of the same
     * name. Slot s reads parameter 7 + 4s, which is 7 or 11, matching the labels in OnPaint.
     */
    private void showIntervalDialog(int trackIndex) {
        ArrayList<CharSequence> list = new ArrayList<>();
        // fill up the menu with the interval choices
        for (int i = -12; i <= 12; i++) {
            if (i == 0)
                list.add("Off");
            else
                list.add(String.format("%d", i));
        }
        // Scales the parameter by 25 and truncates to preselect an item. For example, 0.5 gives
        // 12.5, which becomes 12, the "Off" entry.
        int selectedItem = (int) (getSource().getParms().get(7 + trackIndex * 4).getValue() * 25);
        CharSequence[] items = list.toArray(new CharSequence[list.size()]);

        // Create a builder for the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        builder.setTitle("Interval");

        // Connect the items with a listener
        builder.setSingleChoiceItems(items, selectedItem, new ModeItemClickListener(this, trackIndex));

        // Create and pop-up the dialog
        AlertDialog dialog = builder.create();
        dialog.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);
        dialog.show();
    }

    /**
     * The early return avoids recycling and reloading when the page is unchanged.
     */
    private void setSmoothingPage(boolean aSet) {
        if (smoothingPage == aSet)
            return;

        smoothingPage = aSet;

        // The old page background is recycled before it is replaced, and layers is cleared so that
        // only the new page's knobs remain.
        bitmap.recycle();

        // One rotation method is read and shared by every knob built below.
        int rotationMethod = MiscGui.getRotationMethod();
        layers.clear();
        if (smoothingPage) {
            bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResIds.smoothingBackground);
            // Each smoothing knob sits 34 dip left of its caption centre in OnPaint: 170, 283 and
            // 396 against 204, 317 and 430. The middle knob is inverted after it is added.
            layers.add(new Widget(offsetX + GfxView.DipToPix(170), offsetY + GfxView.DipToPix(135), trackIndex,
                    useSecondary, itemIndex, 3, scale, 1.0, new Point(offsetX, offsetY), rotationMethod));
            Widget pc = new Widget(offsetX + GfxView.DipToPix(283), offsetY + GfxView.DipToPix(135), trackIndex,
                    useSecondary, itemIndex, 2, scale, 1.0, new Point(offsetX, offsetY), rotationMethod);
            layers.add(pc);
            pc.setInverted();
            layers.add(new Widget(offsetX + GfxView.DipToPix(396), offsetY + GfxView.DipToPix(135), trackIndex,
                    useSecondary, itemIndex, 4, scale, 1.0, new Point(offsetX, offsetY), rotationMethod));
        } else {
            bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResIds.retuneBackground);
            // Each retune knob sits 35 dip left of its caption centre: 150, 238, 326 and 414
            // against 185, 273, 361 and 449.
            layers.add(new Widget(offsetX + GfxView.DipToPix(150), offsetY + GfxView.DipToPix(135), trackIndex,
                    useSecondary, itemIndex, 8, scale, 3.0, new Point(offsetX, offsetY), rotationMethod));
            layers.add(new Widget(offsetX + GfxView.DipToPix(238), offsetY + GfxView.DipToPix(135), trackIndex,
                    useSecondary, itemIndex, 10, scale, 1.0, new Point(offsetX, offsetY), rotationMethod));

            layers.add(new Widget(offsetX + GfxView.DipToPix(326), offsetY + GfxView.DipToPix(135), trackIndex,
                    useSecondary, itemIndex, 12, scale, 3.0, new Point(offsetX, offsetY), rotationMethod));
            layers.add(new Widget(offsetX + GfxView.DipToPix(414), offsetY + GfxView.DipToPix(135), trackIndex,
                    useSecondary, itemIndex, 14, scale, 1.0, new Point(offsetX, offsetY), rotationMethod));
        }
    }

    @Override
    public void createTopButtons() {
        // Adds Presets and Info buttons to the shared button row, each with a listener bound to
        // this viewer, and then adds the base class's remove button.
        ButtonRow host = AE5MobileActivity.m_activity.getDisplayHelper();

        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        String description = "Presets";
        presetsButton.setContentDescription(description);
        host.addImageButton(presetsButton, ResIds.presetsIcon);
        presetsButton.setOnClickListener(new AutoTunePresetsClickListener(this));

        infoButton = new ImageButton(AE5MobileActivity.m_activity);
        description = "Info";
        infoButton.setContentDescription(description);
        host.addImageButton(infoButton, ResIds.infoIcon);
        infoButton.setOnClickListener(new AutoTuneHelpListener(this));

        createRemoveButton();
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
        // Clears every button in the row and drops this viewer's references, including the base
        // class's remove button.
        activity.getDisplayHelper().clearButtons();
        presetsButton = null;
        infoButton = null;
        removeButton = null;
    }

}

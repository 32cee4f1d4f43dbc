/*
 * Turns an on-screen piano keyboard for one MIDI track into live MIDI note-on, note-off, sustain,
 * pitch-bend and modulation messages, and draws the keys with their pressed state, an overview
 * strip of the visible range, optional pitch and mod wheels, and a row of rotary pots for a
 * track's instrument parameters. The constructor reads the track's saved left key, builds every
 * hit rectangle and calls layoutKeys, which fills the parallel rect and note vectors that OnPaint
 * and keyAt both read. OnActionDown picks a role for each touch pointer by which rectangle holds
 * it and records the pointer id in pointerKeys or one of the pointer fields; OnActionMoveDown and
 * OnActionMoveUp look those ids up to send follow-up messages. Each send method delivers to the SF
 * track if the track casts to one, otherwise to the track's output device, and also offers the
 * event to the recording region while the transport records. cleanUp writes the left key back to
 * the track and stops drawing.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.VirtualInstrument;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * The panel owns all touch state itself. The zoom callbacks are empty because pinch zoom is
 * handled inside the move and up handlers.
 */
public final class VirtualKeyboardPanel implements ViewerComponent {

    /**
     * left is the panel's x origin, top is a fixed 70 dip band above the keys, and bottomY is the
     * panel height minus that band.
     */
    int left, top, bottomY;
    int width;

    NinePatchDrawable whiteKeyDrawable;
    NinePatchDrawable blackKeyDrawable;
    NinePatchDrawable pitchWheelBackground;
    NinePatchDrawable modWheelBackground;

    /**
     * keyTopOffset starts in dip and is converted to pixels in the constructor. It is the distance
     * from top down to the top edge of the keys, below the buttons and the overview strip.
     */
    private int whiteKeyWidth, blackKeyWidth, keyHeight, blackKeyHeight, keyTopOffset=68;

    /**
     * Toggled by the sustain button. When true the wheels and their indicator are drawn, and
     * keysOffset shifts the keys right by wheelWidth.
     */
    private boolean sustainLatched = false;
    /**
     * True while the lock button holds MIDI sustain (controller 64) on.
     */
    private boolean armed = false;

    /**
     * In dip until the constructor converts it to pixels. It is the horizontal space reserved for
     * the wheels and the left start of the overview strip.
     */
    private int wheelWidth = 136;

    // area for the lock button
    private Rect lockButtonRect;
    // area for the sustain button
    private Rect sustainButtonRect;
    // area for the keyboard overview (scroll and pinch)
    private Rect pinchRect;
    // lock and armed bitmaps
    private Bitmap lockBitmap, armedBitmap;

    /**
     * pitchTouchRect reaches further left than pitchWheelRect, so touches just left of the drawn
     * wheel still move it. Bend values are still measured against pitchWheelRect.
     */
    private Rect pitchWheelRect, modWheelRect, pitchTouchRect;

    /**
     * Hit area of the whole key bed, rebuilt by layoutKeys whenever the wheels are toggled, the
     * view scrolls or zoom changes.
     */
    private Rect keyRect;

    /**
     * Pointer ids that own each control, with -1 meaning no pointer. They let move and up events
     * find the right control even after the finger leaves its rectangle.
     */
    private int lockPointer = -1, pitchPointer = -1, modPointer = -1, dragPointer = -1;

    /**
     * Static, so the 65 wheel frames are decoded once and shared by every panel. OnPaint picks a
     * frame index from 0 to 64.
     */
    public static Vector<Bitmap> wheelBitmaps = new Vector<Bitmap>();

    // white: C,D,E,F,G,A,B
    // black: C#,Eb,F#,G#,A#

    private final boolean blackKeyPattern[] = {true,true,false,true,true,true,false};

    /**
     * Index counted in white keys (7 per octave), not a MIDI note. keyToNote turns it into one, so
     * 28 gives 4*12+0 = 48.
     */
    private int firstKey = 4*7+0; // C4
    /**
     * Number of whole white keys that fit the key area at the current pixelScale. layoutKeys sets
     * it, and scrollTo and the overview frame read it.
     */
    private int visibleKeys = 1;

    private int keyAreaWidth;

    /**
     * pinching is true from the first touch in the overview strip until any of its pointers lifts.
     * pinchPointers holds at most two ids.
     */
    private boolean pinching = false;
    private HashSet<Integer> pinchPointers = new HashSet<Integer>();
    /**
     * Distance between the two pinch pointers at the last accepted zoom step. It is only set when
     * it exceeds minPinchDistance, so the scale ratio is never taken from a tiny gap.
     */
    private float pinchStartDistance;
    private final float minPinchDistance = 30.0f;

    float zoom = 1.0f;
    // Key: Pointer ID, Value: Key number
    private HashMap<Integer, Integer> pointerKeys = new HashMap<Integer, Integer>();

    // scale applied to the white key width
    private static double pixelScale = -1;
    /**
     * Read once in the constructor from the VelocityVirtualKeyboard preference, default false.
     */
    private boolean velocitySensitive;

    /**
     * Sets up everything in order: pixel sizes, the start key, drawables, the shared wheel frames,
     * the control rectangles, a first key layout, the preference, then the parameter pots. active
     * is set last, so OnPaint draws nothing until setup has finished.
     */
    VirtualKeyboardPanel(int w, 
                         int h, 
                         int l, 
                         int t) {
        width = w;

        top = GfxView.DipToPix(70);
        bottomY = h - top;
        this.top = top;
        this.left = l;

        // Both values go from dip to pixels here. Every later use of wheelWidth and keyTopOffset
        // assumes pixels.
        wheelWidth = GfxView.DipToPix(wheelWidth);
        keyTopOffset = GfxView.DipToPix(keyTopOffset);

        trackIndex = t;

        // Restores the track's saved left key, a MIDI note number, as a white-key index. For
        // example, note 62 gives octave 5 and remainder 2, so mapKey is 1 and firstKey is 36.
        final MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(t));
        if (mt != null) {
            int key = mt.getVirtualKeyboardLeftKeyNr();
            int octave = key / 12;
            int remKey = key % 12;
            int mapKey = 0;

            // The chain maps each white-key note within the octave (0,2,4,5,7,9,11) to its white
            // position 0 to 6, the reverse of keyToNote.
            if (remKey == 0)
                mapKey = 0;
            else if (remKey == 2)
                mapKey = 1;
            else if (remKey == 7)
                mapKey = 4;
            else if (remKey == 9)
                mapKey = 5;
            else if (remKey == 11)
                mapKey = 6;
            else if (remKey == 4)
                mapKey = 2;
            else if (remKey == 5)
                mapKey = 3;
            else {
                // A black-key note has no white index, so it falls back to the C of the same
                // octave and logs the value.
                mapKey = 0;
                Log.e("eXtream", "Wrong key " + key);
            }

            firstKey = octave * 7 + mapKey;
        }

        pitchWheelBackground = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(
                DrawableIds.keyboardBackground);
        // The background bounds fix the panel width that layoutKeys, scrollTo and drawKeyGrid
        // derive their key area from.
        pitchWheelBackground.setBounds(new Rect(left, top, left + width - 1, top + bottomY));

        whiteKeyDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(
                DrawableIds.whiteKey);
        whiteKeyPressed = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(
                DrawableIds.whiteKeyPressed);
        whiteKeyWidth = whiteKeyDrawable.getIntrinsicWidth();

        keyHeight = bottomY - keyTopOffset;

        // pixelScale is static and -1 only before the first panel exists, so the default key size
        // is computed once. Later pinch changes carry over to new panels. The target is a 10 mm
        // white key, or 14 mm when the panel is at least 100 mm wide.
        if (pixelScale < 0) {
            int wantedWidth = GfxView.MmToPix(10f);
            if (GfxView.PixToMm(width) >= 100) {
                wantedWidth = GfxView.MmToPix(14f);
            }
            // For example, a wanted width of 140 px over a 70 px drawable gives a scale of 2.0.
            pixelScale = (double) wantedWidth / (double) whiteKeyWidth;
        }

        // vertical scale of the key drawables
        double scaleFactor = (double)keyHeight / (double)whiteKeyDrawable.getIntrinsicHeight();

        // Black keys keep their intrinsic width here. layoutKeys scales it to the slot width,
        // while the height takes the same vertical factor as the white keys.
        blackKeyDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(
                DrawableIds.blackKey);
        blackKeyPressed = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(
                DrawableIds.blackKeyPressed);

        // Extra height of the panel beyond the background image. It is added to the bottom of each
        // wheel rectangle so the wheels stretch with the panel.
        int topDiff = bottomY - pitchWheelBackground.getIntrinsicHeight();

        if (wheelBitmaps.size() == 0) {
            for (int i = 0; i < 65; i++) {
                // Builds resource names from wheels_01 to wheels_65 and looks them up by name. The
                // null Locale keeps the digit formatting independent of the device language.
                String pngName = String.format((java.util.Locale) null, "wheels_%02d", i + 1);
                int resId = AE5MobileActivity.m_activity.getResources().getIdentifier(pngName, "drawable",
                        AE5MobileActivity.m_activity.getPackageName());
                wheelBitmaps.add(BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), resId));
            }
        }

        int left2 = left + GfxView.DipToPix(26);
        int top2 = top + GfxView.DipToPix(77);
        // width2 and height2 are the right and bottom edges passed to Rect, not sizes.
        int width2 = left + GfxView.DipToPix(62);
        int height2 = top + GfxView.DipToPix(246) + topDiff;
        pitchWheelRect = new Rect(left2, top2, width2, height2);
        pitchTouchRect = new Rect(left + GfxView.DipToPix(4), top + GfxView.DipToPix(77),
                left + GfxView.DipToPix(62), top + GfxView.DipToPix(246) + topDiff);
        modWheelRect = new Rect(left + GfxView.DipToPix(74), top + GfxView.DipToPix(77),
                left + GfxView.DipToPix(110), top + GfxView.DipToPix(246) + topDiff);

        blackKeyWidth = blackKeyDrawable.getIntrinsicWidth();

        blackKeyHeight = (int) ((double) blackKeyDrawable.getIntrinsicHeight() * scaleFactor);

        // The lock button covers the left part of the top band, and the sustain button sits just
        // right of it. Both end above keyTopOffset, so they do not overlap the keys.
        lockButtonRect = new Rect(left, top, left + GfxView.DipToPix(70), top + GfxView.DipToPix(64));
        sustainButtonRect = new Rect(left + GfxView.DipToPix(72), top, left + GfxView.DipToPix(127), top + GfxView.DipToPix(64));
        lockBitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(),
                DrawableIds.lockIndicator);
        armedBitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(),
                DrawableIds.armedIndicator);

        // The overview strip begins at wheelWidth whether or not the wheels are shown. scrollTo
        // and drawKeyGrid use the same origin, so touch positions match the drawn grid.
        int startY = GfxView.DipToPix(12);
        int endY = GfxView.DipToPix(56);
        pinchRect = new Rect(left + wheelWidth, top + startY, left + width - GfxView.DipToPix(11), top + endY);

        // Must run after keyHeight, blackKeyHeight, pixelScale and the background bounds are set,
        // because it reads all of them.
        layoutKeys();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        velocitySensitive = prefs.getBoolean("VelocityVirtualKeyboard", false);

        // determine if the track device is a sfbus
        SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(t));
        // Pots are only built for tracks whose device is an SF bus with a virtual instrument. For
        // other tracks overlays stays empty.
        if (sfTrack != null && sfTrack.getSFBus() != null) {
            VirtualInstrument sfb = sfTrack.getSFBus().getVirtualInstrumentPtr();
            if (sfb!=null) {
                ParmVector pv = sfb.getParms();

                int potWidth = GfxView.DipToPix(75);

                int potTotal = (int)pv.size()*potWidth;
                // Centres the row of pots, or starts it at the left edge when they do not fit. For
                // example, a width of 600 with 4 pots of 75 gives a total of 300, an offset of 150
                // and a first centre at 187.
                int potVO = (width-potTotal)/2;
                if (potVO<0)
                    potVO = 0;

                int potCurX = potVO + potWidth/2;

                for(int i=0;i<pv.size();i++) {
                    // Each pot sits at a fixed dip position in the top band and gets its parameter
                    // index, current value and the name from its 13th character on.
                    overlays.add(new RotaryPotControl(left+potCurX+i*potWidth, GfxView.DipToPix(35), GfxView.DipToPix(20), pv.get(i).getName().substring(12), t, i, pv.get(i).getValue()));
                }
            }
        }

        // Posts a MeterStartRunnable for this panel to the UI thread instead of running it here.
        AE5MobileActivity.m_activity.runOnUiThread(new MeterStartRunnable(this));

        active = true;
    }

    /**
     * Left null by the constructor. If set, cleanUp removes the pending updater from it.
     */
    Handler handler;

    int trackIndex;

    Runnable updater = new KeyRefreshRunnable(this);
    /**
     * volatile because OnPaint and cleanUp may run on different threads. OnPaint draws nothing
     * while it is false.
     */
    volatile boolean active;

    /**
     * The pot that captured a pointer in OnActionDown, paired with dragPointer. Both are cleared
     * together on release.
     */
    protected Pane activeOverlay = null;
    Vector<RotaryPotControl> overlays = new Vector<RotaryPotControl>();

    /**
     * Saves the left key as a MIDI note so the next panel on this track starts at the same place.
     * The index checks guard against the track list having changed. After this call active is
     * false, so OnPaint returns before it can touch the recycled bitmaps.
     */
    @Override
    public void cleanUp() {
        if (trackIndex >= 0)
        {
            if (trackIndex < AudioEngineApi.getTracks().size())
            {
                final MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
                if (mt != null)
                    mt.setVirtualKeyboardLeftKeyNr(keyToNote(firstKey));
            }

        }
        if (handler != null)
            handler.removeCallbacks(updater);
        active = false;

        lockBitmap.recycle();
        armedBitmap.recycle();
    }

    private NinePatchDrawable whiteKeyPressed, blackKeyPressed;

    /**
     * Draws in layers: the background, the clipped keys with white before black so black keys
     * cover white ones, the overview strip, the lock indicator, the wheels, then the pots. Any
     * exception is logged so a paint error does not escape.
     */
    @Override
    public void OnPaint(Canvas c, Paint paint, Rect r)
    {
        try {
            if (!active)
                return;

            // draw background
            pitchWheelBackground.draw(c);

            c.save();
            int keysOffset = keysOffset();
            // Clipping keeps the partly visible black key at the left edge and the rounded-off
            // last slot inside the key area.
            c.clipRect(left + keysOffset, top + keyTopOffset, left + keysOffset + keyAreaWidth, top + keyTopOffset + keyHeight);

            for (int i = 0; i < whiteKeyRects.size(); i++) {
                int note = whiteKeyNotes.get(i);
                // A key shows as pressed if any pointer currently holds its note, so two fingers
                // on one key still show one pressed key.
                if (pointerKeys.containsValue(note)) {
                    whiteKeyPressed.setBounds(whiteKeyRects.get(i));
                    whiteKeyPressed.draw(c);
                } else {
                    whiteKeyDrawable.setBounds(whiteKeyRects.get(i));
                    whiteKeyDrawable.draw(c);
                }
                // Labels every C, that is every white index divisible by 7. For example, firstKey
                // 28 with i 0 draws C4.
                if ((firstKey + i) % 7 == 0) {
                    paint.setAntiAlias(true);
                    paint.setARGB(255, 0xb7, 0x94, 0x58);
                    paint.setStyle(Style.FILL);
                    paint.setColor(MiscGui.penColors[1]);
                    float cx = (float) whiteKeyRects.get(i).left + (float) (whiteKeyRects.get(i).width() / 2);
                    String oct = "C" + (firstKey + i) / 7;
                    c.drawText(oct, cx - paint.measureText(oct) / 2.0f, whiteKeyRects.get(i).bottom - GfxView.DipToPix(10), paint);
                    paint.setAntiAlias(false);
                    paint.setStyle(Style.STROKE);
                }
            }

            for (int i = 0; i < blackKeyRects.size(); i++) {
                int note = blackKeyNotes.get(i);
                if (pointerKeys.containsValue(note)) {
                    blackKeyPressed.setBounds(blackKeyRects.get(i));
                    blackKeyPressed.draw(c);
                } else {
                    blackKeyDrawable.setBounds(blackKeyRects.get(i));
                    blackKeyDrawable.draw(c);
                }
            }

            // Restores the clip so the overview and indicators can be drawn above the key area.
            c.restore(); // undo clip region
            drawKeyGrid(c, paint);

            if (armed) {
                c.drawBitmap(armedBitmap, left + GfxView.DipToPix(10), top + GfxView.DipToPix(11), paint);
            }

            if (sustainLatched) {
                // pitchBend 0 at the top maps to frame 64 and the 0.5 rest value maps to frame 32.
                // Modulation picks frames the other way round, from 0 up to 64.
                int index = (int) ((1.0 - pitchBend) * 64.0);
                Bitmap bm = wheelBitmaps.get(index);
                int bmWidth = bm.getWidth();
                int bmHeight = bm.getHeight();
                Rect sr = new Rect(0, 0, bmWidth, bmHeight);
                c.drawBitmap(bm, sr, pitchWheelRect, paint);
                index = (int) (modulation * 64.0f);
                c.drawBitmap(wheelBitmaps.get(index), sr, modWheelRect, paint);

                // Indicator for the sustain button. It is drawn only while the wheels are shown.
                c.drawBitmap(lockBitmap, left + GfxView.DipToPix(72), top + GfxView.DipToPix(11), paint);
            }
            drawOverlays(c, paint, r);
        }
        catch (Exception e)
        {
            Log.e("eXtream", "Exception: " + e.getMessage());
        }
    }

    /**
     * Takes a MIDI note. Within the octave, 1, 3, 6, 8 and 10 are the black keys.
     */
    private static boolean isBlackKey(int key) {
        int nk = key % 12;
        return nk == 1 || nk == 3 || nk == 6 || nk == 8 || nk == 10;
    }

    /**
     * Turns a white-key index into a MIDI note, for example 30 gives octave 4 and remainder 2, so
     * 48+4 = 52. A remainder of 7 or more cannot occur for a non-negative key, so the default case
     * is not reached for such keys.
     */
    private static int keyToNote(int key) {
        int octave = key / 7;
        int remKey = key % 7;
        int mapKey = 0;
        switch (remKey) {
            case 0:
                mapKey = 0;
                break;
            case 1:
                mapKey = 2;
                break;
            case 2:
                mapKey = 4;
                break;
            case 3:
                mapKey = 5;
                break;
            case 4:
                mapKey = 7;
                break;
            case 5:
                mapKey = 9;
                break;
            case 6:
                mapKey = 11;
                break;
            default:
                mapKey = 0;
                Log.e("eXtream", "Wrong key " + key);
        }

        return octave * 12 + mapKey;
    }

    /**
     * Redraws the whole surface view, unlike invalidateKeys, which redraws only the band above the
     * keys.
     */
    private static void invalidateView() {
        final GfxView gv = (GfxView) AE5MobileActivity.m_activity.findViewById(R.id.surface);
        gv.invalidate();
    }

    /**
     * Centres the visible range on the touched point of the overview strip. The strip always
     * represents 75 white keys, whatever the current zoom.
     */
    private void scrollTo(int x) {
        int keyAreaWidth = pitchWheelBackground.getBounds().width() - wheelWidth - GfxView.DipToPix(11);
        double keyWidth = (double) keyAreaWidth / 75.0;
        // For example, a 750 px strip gives 10 px per key, and a touch 300 px into it with 10 keys
        // visible gives 30 - 5 = 25.
        double offset = (double)(x - left) - wheelWidth;

        firstKey = (int) (offset/keyWidth) - visibleKeys / 2;

        // The clamp keeps the visible range within white keys 0 to 74, so the right end can never
        // pass the last key the overview shows.
        if (firstKey < 0)
            firstKey = 0;
        else if ((firstKey + visibleKeys) > 75)
            firstKey = 75 - visibleKeys;

        layoutKeys();
        invalidateView();
    }

    /**
     * The keys start right of the wheels only while the wheels are shown.
     */
    private int keysOffset() {
        return sustainLatched ? wheelWidth : 0;
    }

    /**
     * Rebuilds every key rectangle and note for the current firstKey, pixelScale and wheel state.
     * The white and black rect and note vectors stay index-matched, which keyAt and OnPaint depend
     * on.
     */
    private void layoutKeys() {
        keyAreaWidth = pitchWheelBackground.getBounds().width() - keysOffset() - GfxView.DipToPix(11);

        int keysOffset = keysOffset();

        keyRect = new Rect(left + keysOffset, top + keyTopOffset, left + keysOffset + keyAreaWidth, top + keyTopOffset + keyHeight);

        // Only whole keys are counted, then slotWidth stretches them to fill the area exactly. For
        // example, a 1000 px area with 95 px scaled keys gives 10 keys of 100 px each.
        visibleKeys = (int) ((double) keyAreaWidth / ((double) whiteKeyWidth * pixelScale));
        double numWhiteKeys = visibleKeys;
        double slotWidth = (double) keyAreaWidth / numWhiteKeys;
        // The black key is scaled by the same ratio as the white slot, so its proportion to the
        // white key stays that of the drawables.
        double blackKeyWidthAdjusted = slotWidth / ((double) whiteKeyWidth) * (double) blackKeyWidth;

        whiteKeyRects.clear();
        blackKeyRects.clear();
        whiteKeyNotes.clear();
        blackKeyNotes.clear();

        for (int i = 0; i < visibleKeys; i++) {
            // Adding 0.5 rounds each edge to the nearest pixel so the rounding error does not
            // build up across keys.
            int xCoord = left + keysOffset + (int) (((double) i * slotWidth) + 0.5d);
            int yCoord = top + keyTopOffset;

            whiteKeyRects.add(new Rect(xCoord, yCoord, xCoord + (int) slotWidth - 1, yCoord + keyHeight));
            whiteKeyNotes.add(keyToNote(firstKey + i));
        }

        // Starting at -1 picks up the black key that straddles the left edge, the one after the
        // white key just off-screen. The clip cuts off its hidden half.
        for (int i = -1; i < visibleKeys; i++) {
            // blackKeyPattern marks the white positions C, D, F, G and A, which have a black key
            // to their right. The +7 keeps the index non-negative when i is -1.
            if (blackKeyPattern[(i + firstKey%7+7) % blackKeyPattern.length]) {
                // Stops black keys beyond the last white index the overview covers.
                if ( (firstKey +i) <74){
                    // Centres the black key on the boundary between slot i and slot i+1.
                    int xCoord = (int) ((double) (left + keysOffset) + ((double) (i + 1) * slotWidth) - blackKeyWidthAdjusted / 2.0 + 0.5);
                    int yCoord = top + keyTopOffset;
                    blackKeyRects.add(new Rect(xCoord, yCoord, xCoord + (int) (blackKeyWidthAdjusted) - 1, yCoord + blackKeyHeight));
                    // The black key's note is one semitone above the white key to its left, so
                    // index 28 (note 48) gives 49.
                    blackKeyNotes.add(keyToNote(firstKey + i) + 1);
                }
            }
        }
    }

    /**
     * Draws the overview strip as a small 75-key map. Black keys are filled half-width bars, a
     * line marks each C, and an orange frame shows the range from firstKey to firstKey+visibleKeys
     * that scrollTo drags.
     */
    private void drawKeyGrid(Canvas c, Paint paint) {
        int keyAreaWidth = pitchWheelBackground.getBounds().width() - wheelWidth - GfxView.DipToPix(11);
        double keyWidth = (double) keyAreaWidth / 75.0;
        double blackKeyWidth = keyWidth / 2.0;
        int gridStart = GfxView.DipToPix(12), gridEnd = GfxView.DipToPix(56);

        // overview background
        paint.setColor(MiscGui.penColors[2]);
        paint.setStyle(Style.FILL);
        c.drawRect(left + wheelWidth, top + gridStart,
                left + width - GfxView.DipToPix(11), top + gridEnd, paint);

        paint.setColor(MiscGui.penColors[1]);

        for (int i = 0; i < 74; i++) {
            // The map always starts on a C, so the pattern is indexed directly by i without any
            // firstKey offset.
            if (blackKeyPattern[i % blackKeyPattern.length]) {
                int xCoord = left + wheelWidth + (int) (((double) (i + 1) * keyWidth) - blackKeyWidth / 2.0 - 0.5);
                int yCoord = top;
                c.drawRect(xCoord, yCoord + gridStart, xCoord + (int) (blackKeyWidth + 0.5) - 1, yCoord + gridStart + GfxView.DipToPix(30), paint);
            }

            if ((i % 7) == 0) {
                paint.setStyle(Style.STROKE);

                int xCoord = (int) (left + wheelWidth + ((double) i * keyWidth) + 0.5);
                c.drawLine(xCoord, top + gridStart, xCoord, top + gridEnd, paint);
                paint.setStyle(Style.FILL);
            }
        }

        paint.setColor(Color.rgb(235, 178, 84));
        paint.setStyle(Style.STROKE);
        float oldWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(GfxView.DipToPix(2));
        c.drawRect(left + wheelWidth + (int) (((double) firstKey * keyWidth) + 0.5),
                top + gridStart,
                left + wheelWidth + (int) (((double) (firstKey + visibleKeys) * keyWidth) + 0.5),
                top + gridEnd,
                paint);
        // The stroke width is restored because the Paint is shared with the rest of the drawing.
        paint.setStrokeWidth(oldWidth);
    }

    /**
     * Fills the band from y 0 down to top across the panel width before the pots draw on top of
     * it. invalidateKeys redraws this same band.
     */
    private void drawOverlays(Canvas c, Paint paint, Rect screenRect) {
        paint.setStyle(Style.FILL);
        paint.setARGB(255, 51, 50, 50);
        c.drawRect(left, 0, left + width, top, paint);
        paint.setStyle(Style.STROKE);

        for (Pane p: overlays) {
            p.onDraw(c, paint, screenRect);
        }
    }

    /**
     * Reads the coordinates of the pointer that went down, not x and y, so a second finger in a
     * multi-touch gesture hits its own control. Rectangles are tested in order and the first match
     * wins. Only a pot capture returns true.
     */
    @Override
    public boolean OnActionDown(int x, int y, long lTime, MotionEvent motionEvent) {
        final int index = motionEvent.getActionIndex();
        final int pointerId = motionEvent.getPointerId(index);

        // Kept as the start time for the lock button's hold test in OnActionMoveUp.
        lastEventTime = lTime;

        int kx = (int) motionEvent.getX(index);
        int ky = (int) motionEvent.getY(index);
        // The first tap sends sustain on (controller 64, value 127) and arms the lock. Tapping
        // while armed sends sustain off.
        if (lockButtonRect.contains(kx, ky)) {
            lockPointer = pointerId;

            if (!armed) {
                final MidiTrack mtr = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
                if (mtr != null) {
                    PmEvent evt = new PmEvent();
                    // A timestamp of 0 is used for the immediate send. The same event is given the
                    // stream time afterwards only if it goes to a recording region.
                    evt.setTimestamp(0);
                    evt.setMessage(Misc.packMidiMessage((0xB0 | mtr.getChannelNrForEditing()),
                            64,
                            127));

                    // determine if the track device is a sfbus
                    SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackIndex));
                    if (sfTrack != null) {
                        sfTrack.sendEventNow(evt);
                    } else {
                        if (mtr.getOutputDevice() != null) {
                            mtr.getOutputDevice().sendMsgNow(evt);
                        }
                    }

                    // if recording, add event to region as well
                    if (AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                        if (mtr.getCurrentlyRecordingRegion() != null) {
                            evt.setTimestamp(AudioEngineApi.getCurrentProject().getTransport().getAudioStreamTimeForMidi());
                            mtr.getCurrentlyRecordingRegion().offerEvent(evt);
                        }
                    }
                }

                armed = true;
            } else {
                sendSustainOff();
                armed = false;
                lockPointer = -1;
            }

            invalidateView();
        }
        else if (sustainButtonRect.contains(kx, ky)) {
            // Showing or hiding the wheels changes the key area width, so the keys are laid out
            // again.
            sustainLatched = !sustainLatched;
            layoutKeys();
            invalidateView();
        }
        else if (keyRect.contains(kx, ky)) {
            int key = keyAt(kx, ky);
            // keyAt returns -1 outside every key. The 0 to 127 check keeps the note within MIDI
            // range.
            if (key >= 0 && key <= 127) {
                sendNoteOn(key, ky);

                // Stores the note by pointer so the move and up handlers can release exactly this
                // note.
                pointerKeys.put(pointerId, key);

                invalidateView();
            }
        }
        else if (pinchRect.contains(kx, ky)) {
            // Only the first two pointers in the strip take part. One pointer scrolls, and the
            // second starts a pinch.
            if (pinchPointers.size() < 2)
                pinchPointers.add(pointerId);

            pinching = true;
            if (pinchPointers.size() == 1) {
                scrollTo(kx);
            } else if (pinchPointers.size() == 2) {
                float d = pinchDistance(motionEvent);
                // A gap of 30 px or less is not stored, so the stored distance stays as it was.
                if (d > minPinchDistance) {
                    pinchStartDistance = d;
                }
            }
        } else if (pitchTouchRect.contains(kx, ky)) {
            pitchPointer = pointerId;
            // 0 at the top of the drawn wheel and 1 at the bottom, clamped. sendPitchBend inverts
            // it, so pushing up raises the pitch.
            pitchBend = (float) (ky - pitchWheelRect.top) / (float) pitchWheelRect.height();
            if (pitchBend < 0.0f)
                pitchBend = 0.0f;
            else if (pitchBend > 1.0f)
                pitchBend = 1.0f;
            sendPitchBend();
            invalidateView();
        } else if (modWheelRect.contains(kx, ky)) {
            modPointer = pointerId;
            modulation = (float) (ky - modWheelRect.top) / (float) modWheelRect.height();
            // Inverted so that the top of the wheel gives full modulation.
            modulation = 1.0f - modulation;
            if (modulation < 0.0f)
                modulation = 0.0f;
            else if (modulation > 1.0f)
                modulation = 1.0f;
            sendModulation();
            invalidateView();
        } else {
            // check whether we can intercept any of our overlays
            if (kx >= left) {
                // A pot takes the pointer only if it accepts both the down and an immediate move
                // at the touch point.
                for (Pane p : overlays) {
                    if (p.onTouchDown(kx, ky)) {
                        if (p.onTouchMove(kx, ky)) {
                            dragPointer = pointerId;
                            activeOverlay = p;
                            return true;
                        }
                    }
                }
            }
        }

        // All other touches return false even when they were handled.
        return false;
    }

    private float pitchBend = 0.5f, modulation = 0.0f;

    @Override
    public boolean OnActionMoveDown(int fx, int fy, long fTime, MotionEvent e) {
        final int pointerCount = e.getPointerCount();
        // While pinching, every move goes to the pinch and no keys play.
        if (pinching) {
            if (pinchPointers.size() == 1) {
                // find the pointer ID
                int pointerId = pinchPointers.iterator().next();

                // One pointer in the strip means dragging, so the view follows the finger's x
                // position.
                for (int i = 0; i < pointerCount; i++) {
                    if (pointerId == e.getPointerId(i)) {
                        scrollTo((int)e.getX(i));
                        return true;
                    }
                }
            } else if (pinchPointers.size() == 2) {
                float d = pinchDistance(e);

                // ignore if the two pointers are too close together
                float scale = 1.0f;
                // When the fingers are 30 px apart or closer, scale stays 1 and the zoom is
                // unchanged.
                if (d > minPinchDistance) {
                    scale = d / pinchStartDistance;
                }

                double keyWidth = (double) whiteKeyWidth * pixelScale;
                double newSize = scale * keyWidth;
                // The zoom is applied only if the scaled white key stays between 3 and 50 mm.
                if (GfxView.PixToMm((int) (newSize + 0.5)) >= 3.0 && GfxView.PixToMm((int) (newSize + 0.5)) <= 50.0) {
                    pixelScale *= scale;
                    // Resetting the reference distance makes each move apply only its own step.
                    // For example, 100 to 120 px scales by 1.2 once, and a later 120 to 132 px
                    // scales by 1.1.
                    pinchStartDistance = d;
                    layoutKeys();
                    invalidateView();
                }
            }
            return true;
        } else {
            for (int i = 0; i < pointerCount; i++) {
                final int pointerId = e.getPointerId(i);

                if (pointerKeys.containsKey(pointerId)) {
                    int oldKey = pointerKeys.get(pointerId);
                    int key = keyAt((int) e.getX(i), (int) e.getY(i));
                    // Sliding onto another key releases the old note and plays the new one.
                    // Sliding off all keys (-1) leaves the old note held until the pointer lifts.
                    if (oldKey != key && key >= 0) {
                        sendNoteOff(oldKey);
                        if (key >= 0 && key <= 127) {
                            pointerKeys.put(pointerId, key);

                            sendNoteOn(key, fy);

                            invalidateView();
                        }
                    }
                } else if (pointerId == pitchPointer) {
                    // Uses the same mapping as touch-down, so the wheel follows the finger while
                    // it is held.
                    pitchBend = (e.getY(i) - pitchWheelRect.top) / (float) pitchWheelRect.height();
                    if (pitchBend < 0.0f)
                        pitchBend = 0.0f;
                    else if (pitchBend > 1.0f)
                        pitchBend = 1.0f;
                    sendPitchBend();
                    invalidateView();
                } else if (pointerId == modPointer) {
                    modulation = (e.getY(i) - (float) modWheelRect.top) / (float) modWheelRect.height();
                    modulation = 1.0f - modulation;
                    if (modulation < 0.0f)
                        modulation = 0.0f;
                    else if (modulation > 1.0f)
                        modulation = 1.0f;
                    sendModulation();
                    invalidateView();
                } else if (pointerId == dragPointer) {
                    if (activeOverlay != null) {
                        // Forwards this pointer's current position to the captured pot through
                        // onTouchUp.
                        activeOverlay.onTouchUp((int) e.getX(i), (int) e.getY(i));

                        return true;
                    }
                    Log.e("eXtream", "BUG!!!!!!!!!!!!!!!!!!!!!");
                }
            }
        }
        // Only pinch moves and pot moves return true.
        return false;
    }

    long lastEventTime = 0;

    /**
     * Handles a lifting pointer by the role it was given on touch-down.
     */
    @Override
    public boolean OnActionMoveUp(int x, int y, long lTime, MotionEvent motionEvent) {
        final int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());

        if (pointerKeys.containsKey(pointerId)) {
            sendNoteOff(pointerKeys.get(pointerId));

            pointerKeys.remove(pointerId);

            invalidateView();
        } else if (pointerId == pitchPointer) {
            pitchPointer = -1;
            // The pitch wheel springs back to the centre, 0.5, and the centre bend is sent. The
            // mod wheel keeps its value on release.
            pitchBend = 0.5f;
            sendPitchBend();
            invalidateView();
        } else if (pointerId == modPointer) {
            modPointer = -1;
            invalidateView();
        } else if (pointerId == lockPointer) {
            // Holding the lock button for more than 500 after the most recent OnActionDown time
            // turns sustain off on release. A quick tap leaves it latched.
            if ((lTime-lastEventTime) > 500) {
                sendSustainOff();
                armed = false;
                lockPointer = -1;
                invalidateView();
            }
        } else if (pointerId == dragPointer) {
            if (activeOverlay != null) {
                // Release calls onLongPress on the captured pot with the event coordinates, then
                // frees the capture.
                activeOverlay.onLongPress(x,y);

                dragPointer = -1;
                activeOverlay = null;
            }
        } else if (pinching && pinchPointers.contains(pointerId)) {
            // Lifting either pinch pointer ends the whole gesture. A later touch in the strip
            // starts fresh with one pointer.
            pinchPointers.clear();
            pinching = false;
        }

        return true;
    }

    /**
     * Returns only the horizontal gap between the two pinch pointers.
     */
    private float pinchDistance(MotionEvent motionEvent) {
        if (pinchPointers.size() == 2) {
            try {
                Iterator<Integer> it = pinchPointers.iterator();
                int p1 = it.next();
                int p2 = it.next();
                // If a tracked pointer is missing from the event, the defaults give a gap of 1, as
                // do the fallback returns. Each of these is below minPinchDistance, so it does not
                // trigger a zoom step.
                float x1 = 1.0f, x2 = 0.0f;

                for (int i = 0; i<motionEvent.getPointerCount(); i++) {
                    if (p1 == motionEvent.getPointerId(i))
                        x1 = motionEvent.getX(i);
                    else if (p2 == motionEvent.getPointerId(i))
                        x2 = motionEvent.getX(i);
                }

                return Math.abs(x1 - x2);
            } catch (java.lang.Exception ex) {
                return 1.0f;
            }
        }
        return 1.0f;
    }

    /**
     * Parallel vectors filled by layoutKeys. Entry i of each rect vector matches entry i of its
     * note vector.
     */
    private Vector<Rect> whiteKeyRects = new Vector<Rect>();
    private Vector<Rect> blackKeyRects = new Vector<Rect>();
    private Vector<Integer> whiteKeyNotes = new Vector<Integer>();
    private Vector<Integer> blackKeyNotes = new Vector<Integer>();

    /**
     * Black keys are tested first because they lie over the upper part of the white keys. The
     * result is a MIDI note, or -1 when no key contains the point.
     */
    private int keyAt(int x, int y) {
        for (int i=0;i<blackKeyRects.size();i++) {
            if (blackKeyRects.get(i).contains(x, y)) {
                return blackKeyNotes.get(i);
            }
        }
        for (int i=0;i<whiteKeyRects.size();i++) {
            if (whiteKeyRects.get(i).contains(x, y)) {
                return whiteKeyNotes.get(i);
            }
        }
        return -1;
    }

    @Override
    public void OnActionZoomX(float factor, int x) {
    }

    @Override
    public void OnActionZoomY(float factor) {
    }

    @Override
    public void OnActionZoomStart(int x, int y) {
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        return false;
    }

    /**
     * Sends controller 64 with value 0 on the track's editing channel, through the same SF-track,
     * output-device and recording path as the other send methods.
     */
    private void sendSustainOff() {
            final MidiTrack mtr = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
            if (mtr != null) {
                PmEvent evt = new PmEvent();
                evt.setTimestamp(0);
                evt.setMessage(Misc.packMidiMessage((0xB0 | mtr.getChannelNrForEditing()),
                        64,
                        0));

                // determine if the track device is a sfbus
                SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackIndex));
                if (sfTrack != null) {
                    sfTrack.sendEventNow(evt);
                } else {
                    if (mtr.getOutputDevice() != null) {
                        mtr.getOutputDevice().sendMsgNow(evt);
                    }
                }

                // if recording, add event to region as well
                if (AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                    if (mtr.getCurrentlyRecordingRegion() != null) {
                        evt.setTimestamp(AudioEngineApi.getCurrentProject().getTransport().getAudioStreamTimeForMidi());
                        mtr.getCurrentlyRecordingRegion().offerEvent(evt);
                    }
                }
            }
    }

    private void sendPitchBend() {
        final MidiTrack mtr = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
        if (mtr != null) {
            PmEvent evt = new PmEvent();
            evt.setTimestamp(0);
            // The result is a 14-bit bend value. The rest value 0.5 gives 8192, the top gives
            // 16384 clamped to 16383, and the bottom gives 0. For example, 0.25 gives 12288.
            int bend = (int) ((1.0 - pitchBend) * 16384.0);
            if (bend > 16383)
                bend = 16383;
            // The low 7 bits go first, then the high 7 bits, so 12288 is sent as 0 and 96.
            evt.setMessage(Misc.packMidiMessage((0xE0 | mtr.getChannelNrForEditing()),
                    bend & 0x7F,
                    bend / 128));

            // determine if the track device is a sfbus
            SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackIndex));
            if (sfTrack != null) {
                sfTrack.sendEventNow(evt);
            } else {
                if (mtr.getOutputDevice() != null) {
                    mtr.getOutputDevice().sendMsgNow(evt);
                }
            }

            // if recording, add event to region as well
            if (AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                if (mtr.getCurrentlyRecordingRegion() != null) {
                    evt.setTimestamp(AudioEngineApi.getCurrentProject().getTransport().getAudioStreamTimeForMidi());
                    mtr.getCurrentlyRecordingRegion().offerEvent(evt);
                }
            }
        }
    }

    private void sendModulation() {
        final MidiTrack mtr = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
        if (mtr != null) {
            PmEvent evt = new PmEvent();
            evt.setTimestamp(0);
            // Controller 1 takes 0 to 127, so 0.5 sends 63.
            int mod = (int) (modulation * 127.0f);
            evt.setMessage(Misc.packMidiMessage((0xB0 | mtr.getChannelNrForEditing()),
                    1,
                    mod));

            // determine if the track device is a sfbus
            SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackIndex));
            if (sfTrack != null) {
                sfTrack.sendEventNow(evt);
            } else {
                if (mtr.getOutputDevice() != null) {
                    mtr.getOutputDevice().sendMsgNow(evt);
                }
            }

            // if recording, add event to region as well
            if (AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                if (mtr.getCurrentlyRecordingRegion() != null) {
                    evt.setTimestamp(AudioEngineApi.getCurrentProject().getTransport().getAudioStreamTimeForMidi());
                    mtr.getCurrentlyRecordingRegion().offerEvent(evt);
                }
            }
        }
    }

    /**
     * With velocity on, the velocity grows with how far down the key the touch lands. For example,
     * y 200 px below the key top on a 401 px white key gives 200/400*127, that is 63, clamped to 0
     * to 127. Black keys use their shorter height.
     */
    private void sendNoteOn(int key, int y) {
        final MidiTrack mtr = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
        if (mtr != null)
        {
            int noteVelocity = VK_FIXED_VELOCITY;
            if (velocitySensitive)
                noteVelocity = Math.max(Math.min((int) (((double)(y - keyRect.top) / (double)(isBlackKey(key) ? (blackKeyHeight - 1) : (keyHeight - 1))) * 127), 127), 0);

            PmEvent evt = new PmEvent();
            evt.setTimestamp(0);
            evt.setMessage(Misc.packMidiMessage((0x90 | mtr.getChannelNrForEditing()),
                    key,
                    noteVelocity));

            // determine if the track device is a sfbus
            SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackIndex));
            if (sfTrack != null) {
                sfTrack.sendEventNow(evt);
            } else {
                if (mtr.getOutputDevice() != null) {
                    mtr.getOutputDevice().sendMsgNow(evt);
                }
            }

            // if recording, add event to region as well
            if (AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                if (mtr.getCurrentlyRecordingRegion() != null) {
                    evt.setTimestamp(AudioEngineApi.getCurrentProject().getTransport().getAudioStreamTimeForMidi());
                    mtr.getCurrentlyRecordingRegion().offerEvent(evt);
                }
            }
        }
    }

    /**
     * Used for every note-on while velocity sensitivity is off, and for every note-off.
     */
    private static final int VK_FIXED_VELOCITY = 127;

    /**
     * Sends a note-off status byte (0x80) with the fixed velocity, routed the same way as
     * sendNoteOn.
     */
    private void sendNoteOff(int key)
    {
            final MidiTrack mtr = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackIndex));
            if (mtr != null) {
                PmEvent evt = new PmEvent();
                evt.setTimestamp(0);
                evt.setMessage(Misc.packMidiMessage((0x80 | mtr.getChannelNrForEditing()),
                        key,
                        VK_FIXED_VELOCITY));

                // determine if the track device is a sfbus
                SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackIndex));
                if (sfTrack != null) {
                    sfTrack.sendEventNow(evt);
                } else {
                    if (mtr.getOutputDevice() != null) {
                        mtr.getOutputDevice().sendMsgNow(evt);
                    }
                }

                // if recording, add event to region as well
                if (AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
                    if (mtr.getCurrentlyRecordingRegion() != null) {
                        evt.setTimestamp(AudioEngineApi.getCurrentProject().getTransport().getAudioStreamTimeForMidi());
                        mtr.getCurrentlyRecordingRegion().offerEvent(evt);
                    }
                }
            }
    }

    /**
     * Redraws only the band above the keys where the pots sit, not the whole view.
     */
    final void invalidateKeys() {
        final GfxView gv = (GfxView) AE5MobileActivity.m_activity.findViewById(R.id.surface);
        gv.invalidate(new Rect(left, 0, left + width, top));
    }

    @Override
    public void ShowTimeLineBar(float sampleRate, boolean ruler) {
    }

    @Override
    public void createTopButtons() {
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
    }

    @Override
    public void updateForAutomation() {
    }

}

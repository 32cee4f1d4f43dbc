/*
 * Loads and caches the GUI bitmaps of an Android app in one shared Session object reached through
 * getInstance(). setResources must be called first: its first call with a non-null argument stores
 * the resources and decodes the eager set through loadBitmaps, and the getters then hand out those
 * fields. Pot images, a 33-frame list and two 12-icon lists are decoded only when their getters
 * are first called, each reading resources from the current shared instance. recycleLazyBitmaps
 * and recycleFrames free the pots and frames so that the next getter call decodes them again, and
 * release() drops the shared instance so the next getInstance() starts empty.
 */
package com.talridex.aeshared;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.Vector;

/**
 * Loads and holds the bitmaps used by the GUI
 */
public final class Session
{
    // Singleton part
    private static Session instance = null;

    /**
     * Get the single instance of this class
     * @return instance of class
     */
    public static Session getInstance() {
        // The first call, and the first call after release(), builds a Session whose resources and
        // bitmaps are all null. Nothing is loaded until setResources runs on that object.
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    /**
     * Only drops the static reference and requests a collection; no bitmap is recycled here, so
     * bitmaps a caller still holds stay usable. The next getInstance() builds a fresh Session that
     * needs setResources again before its getters return anything.
     */
    public static void release() {
        instance = null;
        System.gc();
    }

    /**
     * Doubles as the loaded flag: setResources loads only while this is null, and the lazy getters
     * decode from the copy held by the current instance.
     */
    private Resources resources = null;

    /**
     * Set resources and load the bitmaps, only on the first call
     * @param resources resources object
     */
    public final void setResources(Resources resources) {
        // A non-null argument closes this guard for good, even if loadBitmaps then fails, so later
        // calls neither replace the resources nor retry the load. A null argument leaves the field
        // null and the guard open, so a later call can still load.
        if (this.resources == null) {
            this.resources = resources;

            // On failure, bitmaps decoded before the failing step stay assigned and all later
            // fields remain null.
            if (!loadBitmaps())
                Log.e("eXtream", "Failed to read images!");
        }
    }

    /**
     * Returns what setResources stored, or null before any call with a non-null argument.
     */
    public final Resources getResources() { return resources; }

    /**
     * Private, so an instance can only come from getInstance().
     */
    private Session() { }

    /**
     * These are filled by loadBitmaps and are null until setResources has run. Of these, only
     * buttonNormal and buttonPressed are checked for null there.
     */
    public Bitmap buttonNormal, buttonPressed, paneBackground, sendPreFader, sendPreFaderSelected, sendPostFader, sendPostFaderSelected, trackTypeIcon, stripBackground;
    /**
     * Private eager bitmaps are reached only through the getters below. Like the public ones, each
     * stays null if its decode returned null, so callers may receive null.
     */
    private Bitmap parameterKnob, eqSliderKnob, pageDot, currentPageDot, insertOff, insertOn, insertNameBox, insertNameBoxSelected, inputRow,
            inputRowPressed, outputRow, outputRowPressed, ledOff, ledUnlit, ledLow, ledMid, ledHigh, ledTopZone, ledMiddleZone,
            ledBottomZone, bitmap22, bitmap23, backButton, backButtonPressed, deleteInsertButton, deleteInsertButtonPressed, instrumentRow, instrumentRowPressed;
    private Bitmap playFromStartButton, playButton, stopButton, recordButton, bitmap49,
            playFromStartButtonPressed, playButtonPressed, stopButtonPressed, recordButtonPressed,
            bitmap54, armOff, armOn, muteOff, muteOn, soloOff, soloOn, strip;

    /**
     * Decodes the eager bitmaps from the stored resources in a fixed order and reports whether
     * that pass completed. The RuntimeExceptions thrown by the checks below land in the same catch
     * as any other runtime failure, so every such failure returns false.
     */
    private boolean loadBitmaps()
    {
        try
        {
            buttonNormal = BitmapFactory.decodeResource(resources, R.drawable.be);
            // Only buttonNormal, buttonPressed and paneBackground are checked. A null from any of these
            // three aborts the load. Every later decode may return null without stopping it.
            if (buttonNormal == null)
                throw new RuntimeException();

            buttonPressed = BitmapFactory.decodeResource(resources, R.drawable.bf);
            if (buttonPressed == null)
                throw new RuntimeException();

            // paneBackground is the third and last checked decode, so the public fields set after
            // it, such as stripBackground and the send bitmaps, can still be null after a
            // successful load.
            paneBackground = BitmapFactory.decodeResource(resources, R.drawable.h);
            if (paneBackground == null)
                throw new RuntimeException();

            playFromStartButton = BitmapFactory.decodeResource(resources, R.drawable.M);
            playFromStartButtonPressed = BitmapFactory.decodeResource(resources, R.drawable.N);
            playButton = BitmapFactory.decodeResource(resources, R.drawable.L);
            playButtonPressed = BitmapFactory.decodeResource(resources, R.drawable.O);
            stopButton = BitmapFactory.decodeResource(resources, R.drawable.R);
            stopButtonPressed = BitmapFactory.decodeResource(resources, R.drawable.S);
            recordButton = BitmapFactory.decodeResource(resources, R.drawable.P);
            recordButtonPressed = BitmapFactory.decodeResource(resources, R.drawable.Q);
            bitmap49 = BitmapFactory.decodeResource(resources, R.drawable.J);

            bitmap54 = BitmapFactory.decodeResource(resources, R.drawable.K);
            armOff = BitmapFactory.decodeResource(resources, R.drawable.D);
            armOn = BitmapFactory.decodeResource(resources, R.drawable.E);
            muteOff = BitmapFactory.decodeResource(resources, R.drawable.v);
            muteOn = BitmapFactory.decodeResource(resources, R.drawable.w);
            soloOff = BitmapFactory.decodeResource(resources, R.drawable.F);
            soloOn = BitmapFactory.decodeResource(resources, R.drawable.G);

            stripBackground = BitmapFactory.decodeResource(resources, R.drawable.br);
            parameterKnob = BitmapFactory.decodeResource(resources, R.drawable.bs);
            strip = BitmapFactory.decodeResource(resources, R.drawable.bb);
            pageDot = BitmapFactory.decodeResource(resources, R.drawable.bt);
            currentPageDot = BitmapFactory.decodeResource(resources, R.drawable.bu);

            insertOff = BitmapFactory.decodeResource(resources, R.drawable.r);
            insertOn = BitmapFactory.decodeResource(resources, R.drawable.s);
            insertNameBox = BitmapFactory.decodeResource(resources, R.drawable.p);
            insertNameBoxSelected = BitmapFactory.decodeResource(resources, R.drawable.q);
            inputRow = BitmapFactory.decodeResource(resources, R.drawable.n);
            inputRowPressed = BitmapFactory.decodeResource(resources, R.drawable.o);

            outputRow = BitmapFactory.decodeResource(resources, R.drawable.x);
            outputRowPressed = BitmapFactory.decodeResource(resources, R.drawable.y);

            ledOff = BitmapFactory.decodeResource(resources, R.drawable.bj);
            ledUnlit = BitmapFactory.decodeResource(resources, R.drawable.bh);

            ledLow = BitmapFactory.decodeResource(resources, R.drawable.bn);
            ledMid = BitmapFactory.decodeResource(resources, R.drawable.bl);
            ledHigh = BitmapFactory.decodeResource(resources, R.drawable.bk);

            ledTopZone = BitmapFactory.decodeResource(resources, R.drawable.bi);
            ledMiddleZone = BitmapFactory.decodeResource(resources, R.drawable.bo);
            ledBottomZone = BitmapFactory.decodeResource(resources, R.drawable.bm);

            bitmap22 = BitmapFactory.decodeResource(resources, R.drawable.bc);
            bitmap23 = BitmapFactory.decodeResource(resources, R.drawable.af);
            backButton = BitmapFactory.decodeResource(resources, R.drawable.ab);
            backButtonPressed = BitmapFactory.decodeResource(resources, R.drawable.ac);
            deleteInsertButton = BitmapFactory.decodeResource(resources, R.drawable.ad);

            deleteInsertButtonPressed = BitmapFactory.decodeResource(resources, R.drawable.ae);

            eqSliderKnob = BitmapFactory.decodeResource(resources, R.drawable.ah);
            sendPreFader = BitmapFactory.decodeResource(resources, R.drawable.B);
            sendPreFaderSelected = BitmapFactory.decodeResource(resources, R.drawable.C);
            sendPostFader = BitmapFactory.decodeResource(resources, R.drawable.z);
            sendPostFaderSelected = BitmapFactory.decodeResource(resources, R.drawable.A);

            instrumentRow = BitmapFactory.decodeResource(resources, R.drawable.t);
            instrumentRowPressed = BitmapFactory.decodeResource(resources, R.drawable.u);
            trackTypeIcon = BitmapFactory.decodeResource(resources, R.drawable.aa);

            // These four fields are declared further down, beside their getters, but they are
            // filled in this same eager pass and so are also null before setResources has run.
            faderKnob = BitmapFactory.decodeResource(resources, R.drawable.fader_knob);
            sliderThumb = BitmapFactory.decodeResource(resources, R.drawable.slider_thumb);
            sliderIcon = BitmapFactory.decodeResource(resources, R.drawable.slider_icon);
            muteSolo = BitmapFactory.decodeResource(resources, R.drawable.mute_solo);

            // Reached only when none of the three checked decodes returned null and nothing threw;
            // unchecked fields may still be null.
            return true;
        }
        catch (RuntimeException e) {
            // The exception goes to MiscGui.ShowException before false is returned, and
            // setResources then logs its own message as well.
            MiscGui.ShowException("in ImageProvider", e, true);
            return false;
        }
    }

    /**
     * Getters for the eager set return the field as it stands: null before setResources has loaded
     * it, or when that image's decode returned null. None of them triggers a load.
     */
    public final Bitmap getPlayFromStartButtonBitmap()
    {
        return playFromStartButton;
    }

    public final Bitmap getPlayButtonBitmap()
    {
        return playButton;
    }

    public final Bitmap getStopButtonBitmap()
    {
        return stopButton;
    }

    public final Bitmap getRecordButtonBitmap()
    {
        return recordButton;
    }

    public final Bitmap getBitmap49()
    {
        return bitmap49;
    }

    public final Bitmap getPlayFromStartButtonPressedBitmap()
    {
        return playFromStartButtonPressed;
    }

    public final Bitmap getPlayButtonPressedBitmap()
    {
        return playButtonPressed;
    }

    public final Bitmap getStopButtonPressedBitmap()
    {
        return stopButtonPressed;
    }

    public final Bitmap getRecordButtonPressedBitmap()
    {
        return recordButtonPressed;
    }

    public final Bitmap getBitmap54()
    {
        return bitmap54;
    }

    public final Bitmap getArmOffBitmap()
    {
        return armOff;
    }

    public final Bitmap getArmOnBitmap()
    {
        return armOn;
    }

    public final Bitmap getMuteOffBitmap()
    {
        return muteOff;
    }

    public final Bitmap getMuteOnBitmap()
    {
        return muteOn;
    }

    public final Bitmap getSoloOffBitmap()
    {
        return soloOff;
    }

    public final Bitmap getSoloOnBitmap()
    {
        return soloOn;
    }

    /**
     * The one-line getters below follow the same rule: they only return the field and do no
     * loading.
     */
    public final Bitmap getParameterKnobBitmap() { return parameterKnob; }

    public final Bitmap getEqSliderKnobBitmap() { return eqSliderKnob; }

    public final Bitmap getStripBitmap() { return strip; }

    public final Bitmap getPageDotBitmap() { return pageDot; }

    public final Bitmap getCurrentPageDotBitmap() { return currentPageDot; }

    public final Bitmap getInsertOffBitmap() { return insertOff; }

    public final Bitmap getInsertOnBitmap() { return insertOn; }

    public final Bitmap getInsertNameBoxBitmap() { return insertNameBox; }

    public final Bitmap getInsertNameBoxSelectedBitmap() { return insertNameBoxSelected; }

    public final Bitmap getInputRowBitmap() { return inputRow; }

    public final Bitmap getInputRowPressedBitmap() { return inputRowPressed; }

    public final Bitmap getOutputRowBitmap() { return outputRow; }

    public final Bitmap getOutputRowPressedBitmap() { return outputRowPressed; }

    public final Bitmap getInstrumentRowBitmap()
    {
        return instrumentRow;
    }

    public final Bitmap getInstrumentRowPressedBitmap()
    {
        return instrumentRowPressed;
    }

    /**
     * The LED getters, like the others, return null until loadBitmaps has filled these fields.
     */
    public final Bitmap getLedOffBitmap() {
        return ledOff;
    }

    public final Bitmap getLedUnlitBitmap() {
        return ledUnlit;
    }

    public final Bitmap getLedLowBitmap() {
        return ledLow;
    }

    public final Bitmap getLedMidBitmap() {
        return ledMid;
    }

    public final Bitmap getLedHighBitmap() {
        return ledHigh;
    }

    public final Bitmap getLedTopZoneBitmap() {
        return ledTopZone;
    }

    public final Bitmap getLedMiddleZoneBitmap() {
        return ledMiddleZone;
    }

    public final Bitmap getLedBottomZoneBitmap() {
        return ledBottomZone;
    }

    public final Bitmap getBitmap22() { return bitmap22; }

    public final Bitmap getBackButtonBitmap() { return backButton; }

    public final Bitmap getBackButtonPressedBitmap() { return backButtonPressed; }

    public final Bitmap getDeleteInsertButtonBitmap() { return deleteInsertButton; }

    public final Bitmap getDeleteInsertButtonPressedBitmap() { return deleteInsertButtonPressed; }

    private Bitmap faderKnob, sliderThumb, sliderIcon, muteSolo;

    public final Bitmap getFaderKnobBitmap() { return faderKnob; }

    public final Bitmap getSliderThumbBitmap() { return sliderThumb; }

    public final Bitmap getSliderIconBitmap() { return sliderIcon; }

    /** Mute and solo buttons side by side; its width places the solo button */
    public final Bitmap getMuteSoloBitmap() { return muteSolo; }

    // loaded on first use, without density scaling
    private Bitmap rotationNormalPot = null, rotationSmallPot = null, rotationBigPot = null, feroxNormalPot = null, feroxLargePot = null, feroxNormalPhonePot = null, feroxLargePhonePot = null;

    /**
     * Decodes on the first call and caches the result. With inScaled set to false, the image keeps
     * its stored pixel size instead of being scaled to the screen density. If the decode returns
     * null, the field stays null and the next call tries again. resources is read through
     * getInstance(), so it comes from the current shared instance rather than necessarily from
     * this one.
     */
    public final Bitmap getRotationNormalPotBitmap() {
        if (rotationNormalPot == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            rotationNormalPot = BitmapFactory.decodeResource(getInstance().resources, R.drawable.bX, options);
        }
        return rotationNormalPot;
    }
    /**
     * Same lazy, unscaled pattern as the normal rotation pot. recycleLazyBitmaps resets this field
     * to null, so the next call decodes a fresh copy.
     */
    public final Bitmap getRotationSmallPotBitmap() {
        if (rotationSmallPot == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            rotationSmallPot = BitmapFactory.decodeResource(getInstance().resources, R.drawable.bZ, options);
        }
        return rotationSmallPot;
    }
    public final Bitmap getRotationBigPotBitmap() {
        if (rotationBigPot == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            rotationBigPot = BitmapFactory.decodeResource(getInstance().resources, R.drawable.bY, options);
        }
        return rotationBigPot;
    }
    /**
     * The four pot getters below repeat the same pattern, each with its own resource and field.
     * All are cleared together by recycleLazyBitmaps.
     */
    public final Bitmap getFeroxNormalPotBitmap() {
        if (feroxNormalPot == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            feroxNormalPot = BitmapFactory.decodeResource(getInstance().resources, R.drawable.bR, options);
        }
        return feroxNormalPot;
    }
    public final Bitmap getFeroxNormalPhonePotBitmap() {
        if (feroxNormalPhonePot == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            feroxNormalPhonePot = BitmapFactory.decodeResource(getInstance().resources, R.drawable.bU, options);
        }
        return feroxNormalPhonePot;
    }
    public final Bitmap getFeroxLargePotBitmap() {
        if (feroxLargePot == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            feroxLargePot = BitmapFactory.decodeResource(getInstance().resources, R.drawable.bS, options);
        }
        return feroxLargePot;
    }
    public final Bitmap getFeroxLargePhonePotBitmap() {
        if (feroxLargePhonePot == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            feroxLargePhonePot = BitmapFactory.decodeResource(getInstance().resources, R.drawable.bT, options);
        }
        return feroxLargePhonePot;
    }

    /**
     * Recycles each cached pot that was loaded and nulls its field, so a later getter call decodes
     * a fresh copy. A Bitmap handed out earlier is this same object, so callers must drop it,
     * because drawing a recycled bitmap throws. Eager bitmaps, frames and icon lists are not
     * touched.
     */
    public final void recycleLazyBitmaps()
    {
        if (rotationNormalPot != null)
        {
            rotationNormalPot.recycle();
            rotationNormalPot = null;
        }
        if (rotationSmallPot != null)
        {
            rotationSmallPot.recycle();
            rotationSmallPot = null;
        }
        if (rotationBigPot != null)
        {
            rotationBigPot.recycle();
            rotationBigPot = null;
        }
        if (feroxNormalPot != null)
        {
            feroxNormalPot.recycle();
            feroxNormalPot = null;
        }
        if (feroxLargePot != null)
        {
            feroxLargePot.recycle();
            feroxLargePot = null;
        }
        if (feroxNormalPhonePot != null)
        {
            feroxNormalPhonePot.recycle();
            feroxNormalPhonePot = null;
        }
        if (feroxLargePhonePot != null)
        {
            feroxLargePhonePot.recycle();
            feroxLargePhonePot = null;
        }
        // Runs even when no pot was loaded, whereas recycleFrames requests a collection only when
        // its list existed.
        System.gc();
    }

    // 33 frame bitmaps with consecutive resource ids
    private Vector<Bitmap> frameList = null;

    /**
     * Builds the list once, with one decode per index. For example, i = 0 reads R.drawable.e and i
     * = 32 reads R.drawable.e + 32, so list index k holds resource e + k for k from 0 to 32. The
     * cached Vector itself is returned, so a caller that adds or removes entries changes what
     * every later caller sees. A decode that returns null is stored as a null entry.
     */
    public final Vector<Bitmap> getFrameList() {
        if (frameList == null) {
            frameList = new Vector<Bitmap>();
            for (int i = 0; i <= 32; i++)
                frameList.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.e + i));
        }
        return frameList;
    }

    /**
     * Recycles every frame, then empties and drops the list; the next getFrameList() call decodes
     * all 33 frames again. Nothing happens when the list was never built.
     */
    public final void recycleFrames()
    {
        if (frameList != null)
        {
            for (int i = 0; i < frameList.size(); i++)
            {
                frameList.get(i).recycle();
            }
            // Clearing before dropping the reference also empties the Vector for any caller still
            // holding it, so that caller sees size zero instead of recycled bitmaps.
            frameList.clear();
            frameList = null;
            System.gc();
        }

    }

    // two lists of icons, loaded on first use
    private Vector<Bitmap> iconListA = null;
    private Vector<Bitmap> iconListB = null;

    /**
     * Twelve icons, built once and cached, with indices 0 to 11 following the add order below
     * rather than any ordering of resource names. No method in this class recycles or resets this
     * list.
     */
    public final Vector<Bitmap> getIconListA()
    {
        if (iconListA == null) {
            iconListA = new Vector<Bitmap>();
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aC));
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aE));
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aG));
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aI));

            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aK));
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aM));
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aO));
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aQ));

            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aS));
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aw));
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.ay));
            iconListA.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aA));
        }
        return iconListA;
    }

    /**
     * Same twelve-entry, load-once pattern as getIconListA, reading a different set of resources
     * in its own fixed add order. It is likewise never recycled or reset here, and the returned
     * Vector is the cached one.
     */
    public final Vector<Bitmap> getIconListB() {
        if (iconListB == null) {
            iconListB = new Vector<Bitmap>();
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aD));
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aF));
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aH));
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aJ));

            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aL));
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aN));
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aP));
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aR));

            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aT));
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.ax));
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.az));
            iconListB.add(BitmapFactory.decodeResource(getInstance().resources, R.drawable.aB));
        }
        return iconListB;
    }

}

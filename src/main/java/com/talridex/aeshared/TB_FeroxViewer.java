/*
 * Builds the touch-panel view for one device slot: a background image, a set of rotary pots and
 * toggle buttons, and two needle meters, all drawn as layers of the inherited viewer. The
 * constructor chooses a phone or tablet layout, places every control at a fixed dip offset from
 * the view origin, and tags each one with a parameter index from 0 to 14, so both layouts drive
 * the same parameters. It then starts a repeating meter refresh through a handler. cleanUp stops
 * that refresh before tearing down, and the top-bar methods add or clear the presets, info and
 * remove buttons.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.ImageButton;

public class TB_FeroxViewer extends AdvancedGraphicsViewer {
    /** Button to show the presets */
    private ImageButton presetsButton;
    /** Button to show info */
    private ImageButton infoButton;
    /** Button to remove this view */
    private ImageButton removeButton2;

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that builds the
     * viewer, which must have one or construction throws.
     */
    Handler handler = new Handler();
    /**
     * The meter refresh job; it receives this viewer, and the same instance is removed and posted,
     * so at most one copy of it is queued on this handler.
     */
    Runnable refreshTask = new FeroxMeterUpdater(this);

    /**
     * Held in fields as well as in the layers list, so the two meters can be reached without
     * searching the layers.
     */
    NeedleIndicator leftControl;
    NeedleIndicator rightControl;

    /**
     * Read once in the constructor; it selects both the background image and which of the two
     * control layouts is built.
     */
    private boolean isPhone = false;

    /**
     * The geometry and device identity must be stored before anything else, because every layer
     * below is positioned from offsetX and offsetY and tagged with trackIndex, useSecondary and
     * itemIndex.
     */
    public TB_FeroxViewer(int pViewWidth, int pViewHeight, int pOffsetX, int pTrackPane, boolean useSecondary, int pDeviceNumber) {
        viewWidth = pViewWidth;
        viewHeight = pViewHeight;
        offsetX = pOffsetX;
        trackIndex = pTrackPane;
        this.useSecondary = useSecondary;
        itemIndex = pDeviceNumber;

        // Phone and tablet use different background images and entirely separate coordinate sets,
        // and the choice is not revisited after construction.
        isPhone = MiscGui.isPhone();

        if (isPhone) {
            bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), DrawableIds.bP);
        } else {
            bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), DrawableIds.bO);
        }
        // Called after the background bitmap is chosen and before any layer is created; every pot
        // constructor below takes the current scale value.
        fitToView();

        // Fetched once and passed to every RotaryPot, so all pots on this panel share one rotation
        // method.
        int rotationPreference = MiscGui.getRotationMethod();

        if (!isPhone) {
            // Rotarypots
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(219), offsetY + GfxView.DipToPix(171), trackIndex, useSecondary, itemIndex, 0, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_LARGE));

            // Normal potmeter images
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(50), offsetY + GfxView.DipToPix(189), trackIndex, useSecondary, itemIndex, 1, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            // Each pot's sixth argument is its parameter index; indices run 0 to 14 across pots
            // and toggles with none repeated, and the toggles take 7, 10, 12, 13 and 14.
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(130), offsetY + GfxView.DipToPix(189), trackIndex, useSecondary, itemIndex, 2, scale, 2, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(354), offsetY + GfxView.DipToPix(189), trackIndex, useSecondary, itemIndex, 3, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(434), offsetY + GfxView.DipToPix(189), trackIndex, useSecondary, itemIndex, 4, scale, 2, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));


            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(50), offsetY + GfxView.DipToPix(317), trackIndex, useSecondary, itemIndex, 5, scale, 2, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(130), offsetY + GfxView.DipToPix(317), trackIndex, useSecondary, itemIndex, 6, scale, 2, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            // A toggle takes a draw position and a separate hit rectangle. Here the rectangle
            // starts 9 dip left of the image, at 50 against 59, and spans 100 dip down from the
            // image's top edge.
            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(59), offsetY + GfxView.DipToPix(409), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(50), offsetY + GfxView.DipToPix(409), offsetX + GfxView.DipToPix(125), offsetY + GfxView.DipToPix(509)),
                    7, false, DrawableIds.bV, null));

            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(354), offsetY + GfxView.DipToPix(317), trackIndex, useSecondary, itemIndex, 8, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(434), offsetY + GfxView.DipToPix(317), trackIndex, useSecondary, itemIndex, 9, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(443), offsetY + GfxView.DipToPix(409), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(435), offsetY + GfxView.DipToPix(409), offsetX + GfxView.DipToPix(520), offsetY + GfxView.DipToPix(509)),
                    10, false, DrawableIds.bV, null));

            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(239), offsetY + GfxView.DipToPix(317), trackIndex, useSecondary, itemIndex, 11, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));

            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(249), offsetY + GfxView.DipToPix(409), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(230), offsetY + GfxView.DipToPix(409), offsetX + GfxView.DipToPix(340), offsetY + GfxView.DipToPix(509)),
                    12, false, DrawableIds.bV, null));

            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(363), offsetY + GfxView.DipToPix(409), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(360), offsetY + GfxView.DipToPix(409), offsetX + GfxView.DipToPix(430), offsetY + GfxView.DipToPix(509)),
                    13, false, DrawableIds.bV, null));
            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(140), offsetY + GfxView.DipToPix(409), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(130), offsetY + GfxView.DipToPix(409), offsetX + GfxView.DipToPix(220), offsetY + GfxView.DipToPix(509)),
                    14, false, DrawableIds.bV, null));

            // Meters
            layers.add(leftControl = new NeedleIndicator(offsetX + GfxView.DipToPix(48), offsetY + GfxView.DipToPix(22), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(76), offsetY + GfxView.DipToPix(50), offsetX + GfxView.DipToPix(243), offsetY + GfxView.DipToPix(128)),
                    GfxView.DipToPix(125)));
            // The right meter mirrors the left one 240 dip further right, with the same 22 dip
            // top, the same rectangle height from 50 to 128 dip, and the same final size argument
            // of 125 dip.
            layers.add(rightControl = new NeedleIndicator(offsetX + GfxView.DipToPix(288), offsetY + GfxView.DipToPix(22), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(316), offsetY + GfxView.DipToPix(50), offsetX + GfxView.DipToPix(483), offsetY + GfxView.DipToPix(128)),
                    GfxView.DipToPix(125)));
        } else {
            // Phone

            Bitmap ledBitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), DrawableIds.bQ);
            // The LED size is read from the decoded bitmap in pixels, not dip, and is added on top
            // of the dip-based corners of each phone toggle's hit rectangle.
            int ledWidth = ledBitmap.getWidth();
            // Only half the bitmap height is used. For the toggle with index 7 the hit rectangle's
            // bottom is DipToPix(38) plus that half height, and its right edge is DipToPix(46)
            // plus the full width.
            int ledHeight = ledBitmap.getHeight()/2;

            // Rotarypots
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(410), offsetY + GfxView.DipToPix(141), trackIndex, useSecondary, itemIndex, 0, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_LARGE));

            // Normal potmeter images
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(194), offsetY + GfxView.DipToPix(157), trackIndex, useSecondary, itemIndex, 1, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            // On the phone the pots sit in a grid of rows at 83 and 157 dip, instead of the
            // tablet's rows at 189 and 317, while keeping the same parameter indices.
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(246), offsetY + GfxView.DipToPix(157), trackIndex, useSecondary, itemIndex, 2, scale, 2, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));

            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(133), offsetY + GfxView.DipToPix(83), trackIndex, useSecondary, itemIndex, 3, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(133), offsetY + GfxView.DipToPix(157), trackIndex, useSecondary, itemIndex, 4, scale, 2, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(29), offsetY + GfxView.DipToPix(83), trackIndex, useSecondary, itemIndex, 5, scale, 2, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(29), offsetY + GfxView.DipToPix(157), trackIndex, useSecondary, itemIndex, 6, scale, 2, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));

            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(39), offsetY + GfxView.DipToPix(32), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(30), offsetY + GfxView.DipToPix(22), offsetX + GfxView.DipToPix(46) + ledWidth, offsetY + GfxView.DipToPix(38) + ledHeight),
                    7, false, DrawableIds.bQ, null));


            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(81), offsetY + GfxView.DipToPix(83), trackIndex, useSecondary, itemIndex, 8, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));


            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(81), offsetY + GfxView.DipToPix(157), trackIndex, useSecondary, itemIndex, 9, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));

            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(91), offsetY + GfxView.DipToPix(32), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(79), offsetY + GfxView.DipToPix(22), offsetX + GfxView.DipToPix(102) + ledWidth, offsetY + GfxView.DipToPix(38) + ledHeight),
                    10, false, DrawableIds.bQ, null));

            layers.add(new RotaryPot(offsetX + GfxView.DipToPix(359), offsetY + GfxView.DipToPix(157), trackIndex, useSecondary, itemIndex, 11, scale, 1, new Point(offsetX, offsetY), rotationPreference, PotImageType.FEROX_NORMAL));
            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(328), offsetY + GfxView.DipToPix(162), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(327), offsetY + GfxView.DipToPix(142), offsetX + GfxView.DipToPix(329) + ledWidth, offsetY + GfxView.DipToPix(182) + ledHeight),
                    12, false, DrawableIds.bQ, null));

            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(143), offsetY + GfxView.DipToPix(32), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(135), offsetY + GfxView.DipToPix(22), offsetX + GfxView.DipToPix(148) + ledWidth, offsetY + GfxView.DipToPix(38) + ledHeight),
                    13, false, DrawableIds.bQ, null));

            layers.add(new ToggleImageButton(offsetX + GfxView.DipToPix(297), offsetY + GfxView.DipToPix(162), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(296), offsetY + GfxView.DipToPix(142), offsetX + GfxView.DipToPix(298) + ledWidth, offsetY + GfxView.DipToPix(182) + ledHeight),
                    14, false, DrawableIds.bQ, null));


            // Meters
            layers.add(leftControl = new NeedleIndicator(offsetX + GfxView.DipToPix(216), offsetY + GfxView.DipToPix(32), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(228), offsetY + GfxView.DipToPix(44), offsetX + GfxView.DipToPix(320), offsetY + GfxView.DipToPix(87)),
                    GfxView.DipToPix(64)));
            // The phone meters are smaller; the final size argument is 64 dip against the tablet's
            // 125, and their rectangles are 92 by 43 dip.
            layers.add(rightControl = new NeedleIndicator(offsetX + GfxView.DipToPix(338), offsetY + GfxView.DipToPix(32), trackIndex, useSecondary, itemIndex,
                    new Rect(offsetX + GfxView.DipToPix(350), offsetY + GfxView.DipToPix(44), offsetX + GfxView.DipToPix(442), offsetY + GfxView.DipToPix(87)),
                    GfxView.DipToPix(64)));

        }

        // Update meters
        handler.removeCallbacks(refreshTask);
        // Removing any pending copy first means building a new viewer never leaves two refresh
        // loops queued for this runnable; the first run follows after 100 ms.
        handler.postDelayed(refreshTask, 100);

        // When the computed scale falls below 0.8, a one-time hint is shown under the
        // "TB_FEROX_TOO_SMALL" key, so repeat views of an undersized panel do not repeat it.
        if (scale < 0.8) {
            MiscGui.showFirstTimeText("TB_FEROX_TOO_SMALL", StringIds.bi);
        }
    }

    /**
     * Clean up resources
     */
    @Override
    public void cleanUp() {
        // The refresh is cancelled before the parent cleans up, so no queued update runs against
        // layers that are being torn down.
        handler.removeCallbacks(refreshTask);

        // The session's lazily stored bitmaps are recycled only after the parent cleanup has run,
        // so layers are released before the shared images they may draw from.
        super.cleanUp();

        // Recycle the lazily stored bitmaps of the image provider
        Session.getInstance().recycleLazyBitmaps();
    }

    /**
     * Create buttons
     */
    @Override
    public void createTopButtons() {
        // All three buttons go into the activity's shared button row, and they appear in the order
        // they are added: presets, info, remove.
        ButtonRow row = AE5MobileActivity.m_activity.getDisplayHelper();
        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        row.addImageButton(presetsButton, DrawableIds.by);
        // Each click listener is given this viewer, so the presets, help and close actions act on
        // this panel instance.
        presetsButton.setOnClickListener(new FeroxPresetsClickListener(this));

        // Create (ImageButton) "info"-button
        infoButton = new ImageButton(AE5MobileActivity.m_activity);
        infoButton.setContentDescription("Info");
        row.addImageButton(infoButton, DrawableIds.au);
        infoButton.setOnClickListener(new FeroxHelpClickListener(this));

        // Create (ImageButton) "remove"-button
        removeButton2 = new ImageButton(AE5MobileActivity.m_activity);
        removeButton2.setContentDescription("Remove");
        row.addImageButton(removeButton2, DrawableIds.V);
        removeButton2.setOnClickListener(new FeroxCloseClickListener(this));
    }

    /**
     * Clears the whole shared row, not only the buttons this viewer added, and then drops its
     * references to the info and remove buttons.
     */
    @Override
    public void removeTopButtons(AE5MobileActivity mActivity)
    {
        mActivity.getDisplayHelper().clearButtons();

        infoButton = null;
        removeButton2 = null;
    }

 }

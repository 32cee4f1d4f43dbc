package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.TrackType;

/**
 * Represents a mixer channel
 */
public final class MixerChannelStrip extends MixerChannelGUI {
    /**
     * Set from the VolumeSliderDisplay preference in the constructor. It chooses the horizontal
     * volume component over the full-height one.
     */
    private boolean compactMode; // boolean to use small volume slider or not
    /*layout num of layers*/
    final int layerCount = 2;
    private HorizontalVolumeMixerComponent compactChannel;
    private OutputBusItem trackHeader;
    private MeterComponent meter;
    private FxSendsView sends;
    private InstrumentRow insert;

    private PanningControl fader;
    private MuteSoloComponent pan;
    private ArmMixerComponent armMixer;

    private VolumeMixerComponent fullChannel;
    private EqualizerPane module;

    private InsertsFxPanel channelName;
    private MixerMode mode = null;

    /**
     * Constructor
     * @param parent Parent view
     * @param combineWidth Number of pixels to combine at a time
     * @param yPos The y position in pixels
     * @param mixerMode The mode of the mixer
     * @param useBusList True in GROUP mode, false in TRACK mode
     * @param trackNum The track number
     * @param stripWidth The width in pixels of this mixer strip
     */
    public MixerChannelStrip(View parent, int combineWidth, int yPos, MixerMode mixerMode, boolean useBusList, int trackNum, int stripWidth) {
        super(parent, combineWidth, yPos, useBusList, trackNum, stripWidth);
        compactChannel = null;
        trackHeader = null;
        meter = null;
        sends = null;
        insert = null;
        compactMode = false;
        mode = mixerMode;

        // Figure out if we should use the large or compact layout
        try {
            // Preferences are read before any component is built, because the layout depends on
            // compactMode.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            if (settings != null) {
                // The preference is stored as a string. 2 forces compact, 0 means automatic, and
                // any other value keeps the full layout; a parse failure is caught below.
                final int volumeSliderDisplay = Integer.parseInt(settings.getString("VolumeSliderDisplay", "0"));
                if (volumeSliderDisplay == 2) {
                    compactMode = true;
                } else if (volumeSliderDisplay == 0) {
                    // First retrieve the screen dimension
                    final DisplayMetrics metrics = new DisplayMetrics();
                    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Physical diagonal in inches, from pixels divided by dpi on each axis. For
                    // example, 1080x1920 at 420 dpi gives 2.57 x 4.57 in, about 5.2 in diagonal,
                    // so the layout is compact.
                    final double displayDiagonalInches = Math.sqrt(
                            (metrics.widthPixels / metrics.xdpi) * (metrics.widthPixels / metrics.xdpi) +
                            (metrics.heightPixels / metrics.ydpi) * (metrics.heightPixels / metrics.ydpi));
                    // Screens under 6.5 inches are compact. Bigger ones are also compact unless
                    // the configuration reports at least a large screen layout.
                    if (displayDiagonalInches < 6.5)
                        compactMode = true;
                    else if ((AE5MobileActivity.m_activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < (Configuration.SCREENLAYOUT_SIZE_LARGE))
                        // If only the automatic setting was selected, use a compact mixer for small screens
                        compactMode = true;
                }
            }
        }	catch(Exception ex) {
            // Any failure only logs and keeps the full layout.
            AE5MobileActivity.logError("Exception in prefs MixerAudioChannelGUI "+ex);
        }

        // Record whether the arm placement below already added pan or fader, so the fallbacks do
        // not add them a second time.
        boolean skipPan = false;
        boolean skipFader = false;
        // Two pixels are kept free as a visible gap between neighbouring strips.
        int widthMinusVisualGap = this.width - 2;
        if (compactMode) {
            compactChannel = new HorizontalVolumeMixerComponent(widthMinusVisualGap, this.x, false);
            // The volume component is always the first component in the pager.
            pager.addComponent(compactChannel); // add to top of the pager
        }
        else {
            // make a full volume slider here
            fullChannel = new VolumeMixerComponent(widthMinusVisualGap, this.x, this.contentHeight);
            pager.addComponent(fullChannel);
        }

        fader = new PanningControl(widthMinusVisualGap, this.x);
        pan = new MuteSoloComponent(widthMinusVisualGap, this.x);

        // The bounds check keeps get(trackNum) in range here; in group mode this is always false.
        boolean isDrumPatternOrTrackMode = (!useBusList && trackNum < AudioEngineApi.getTracks().size() &&
                AudioEngineApi.getTracks().get(trackNum).getType() == TrackType.SF_DRUM_PATTERN);

        // The arm component exists only in track mode and never for drum-pattern tracks.
        if (this.mode == MixerMode.TRACK_MODE && !isDrumPatternOrTrackMode) {
            armMixer = new ArmMixerComponent(widthMinusVisualGap, this.x, this.mode);

            // The way we do the check is using a current page of a pager to see if we can
            // put 3 components or 2 without flipping of to a new page
            int currColumnHeight = this.pager.getCurrentColumn().getUsedHeight();
            // The getPageCount values are added to column heights below, so they are used as
            // heights.
            int currPageCount  = this.armMixer.getPageCount();
            int currFaderCount = this.fader.getPageCount();
            int currPanCount = this.pan.getPageCount();

            int panHeights = currFaderCount + currPageCount;

            // we choose to either try 2 or three components
            if (compactMode){

                int combHeight = (currPageCount + currPanCount);

                // if the current page height + combination does
                // not exceed the column height add these before fader
                // and pan controls
                if (currColumnHeight + combHeight <= this.pager.getCurrentColumn().getMaxHeight()){
                    pager.addComponent(this.armMixer);
                    pager.addComponent(pan);
                    skipPan = true;
                }
                else{

                    // Both branches add arm and then fader; pan is added afterwards through the
                    // !skipPan path.
                    if (pager.getCurrentColumn().canAdd(this.armMixer)){
                        pager.addComponent(this.armMixer);
                        pager.addComponent(this.fader);
                    }
                    else{
                        pager.addComponent(this.armMixer);
                        pager.addComponent(this.fader);
                    }
                    skipFader = true;
                }
            }
            else {
                // Full layout: the fader goes first when fader and arm fit together, otherwise the
                // arm goes first if it fits alone. Pan is always added afterwards.
                if (currColumnHeight + panHeights <= this.pager.getCurrentColumn().getMaxHeight()) {
                    pager.addComponent(fader);
                    pager.addComponent(armMixer);
                } else if (pager.getCurrentColumn().canAdd(armMixer)) {
                    pager.addComponent(armMixer);
                    pager.addComponent(fader);
                } else {
                    pager.addComponent(fader);
                    pager.addComponent(armMixer);
                }
                skipFader = true;
            }

        }
        else {
            // no arm component: add only the fader
            this.pager.addComponent(fader);
            skipFader = true;
        }

        // now add if any of the components were not added
        if (!skipPan)
            pager.addComponent(pan);

        // Only the compact arm-plus-pan branch leaves the fader still to add.
        if (!skipFader)
            pager.addComponent(fader);

        // valid only in track mode: add instrument row for SF tracks
        if (this.mode == MixerMode.TRACK_MODE && !useBusList && AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackNum)) != null) {
            // Only SF tracks shown in track mode get the instrument row.
            insert = new InstrumentRow(widthMinusVisualGap, this.x);
            pager.addComponent(insert);
        }

        // add EQ module
        module = new EqualizerPane(widthMinusVisualGap, this.x);
        pager.addComponent(module);

        // add inserts panel
        channelName = new InsertsFxPanel(widthMinusVisualGap, this.x);
        this.pager.addComponent(channelName);
        // The display mode is the column the inserts panel landed in. It must be read right after
        // adding, before later components open new columns.
        this.channelName.setDisplayMode(pager.getColumnCount() - 1);

        // Add the send module view in track mode
        if (this.mode == MixerMode.TRACK_MODE) {
            this.sends = new FxSendsView(widthMinusVisualGap, this.x);
            this.pager.addComponent(sends);
            this.pager.getColumnCount();
        }

        // add the output bus item
        this.trackHeader = new OutputBusItem(widthMinusVisualGap, this.x, this.mode);
        this.pager.addComponent(trackHeader);

        if (this.mode == MixerMode.TRACK_MODE) {
            this.meter = new MeterComponent(widthMinusVisualGap, this.x);
            // The meter exists only in track mode and is always the last component.
            this.pager.addComponent(this.meter);
        }

        // Must come after all components are added, because the pager passes the target on to the
        // components it holds.
        setSource(useBusList, trackNum);
    }

    public static boolean isLargeScreen(Context context) {
        // True for large and larger screen layouts.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Sets the source correctly in the subcomponents as well
     * @param useBusList Busses or tracks?
     * @param pStripPos The track or bus index
     */
    @Override
    public final void setSource(boolean useBusList, int pStripPos) {
        super.setSource(useBusList, pStripPos);
        // The strip's own target is updated first, then the pager's components are told the new
        // target.
        this.pager.notifyLayoutChanged(useBusList, pStripPos);
    }

    @Override
    protected final void resetIndex() {
        super.resetIndex();
    }
}

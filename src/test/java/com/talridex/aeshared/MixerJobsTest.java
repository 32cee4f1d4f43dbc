package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.talridex.Launcher;
import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The mixer screens, channel strips, buses, FX sends, EQ and insert effects. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MixerJobsTest {

    static Launcher launcher;

    /** Starts the program with two audio tracks and shows the track mixer, by the start command's commands. */
    static AE5MobileActivity startWithTrackMixer() {
        launcher = Launcher.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        for (String c : new String[] {"wait 500", "click OK", "back", "key T", "click " + activity.getString(StringIds.audioTrack), "type 2", "click OK", "back"})
            launcher.command(c);
        MarkersTempoJobsTest.tapOn(launcher, activity.findViewById(ViewIds.nextButton));
        return activity;
    }

    /** Taps a point of a strip of the mixer shown (x from the strip's left edge). */
    static void tapStrip(AE5MobileActivity activity, int strip, int x, int y) {
        MarkersTempoJobsTest.tapOn(launcher, activity.gfxView, activity.gfxView.mixerDisplay.channels.get(strip).x + x, y);
    }

    /** Taps a strip's page dots from the left until the page with a component of a class shows. */
    static <T extends MixerChannelBase> T showPageWith(AE5MobileActivity activity, int strip, Class<T> type) {
        MixerChannelGUI gui = activity.gfxView.mixerDisplay.channels.get(strip);
        int pages = gui.pager.getColumnCount();
        for (int i = 0; i < pages; i++) {
            launcher.command("shot target/mixer.png"); // a frame drawn places the dots
            // the dots spread evenly over the strip's bottom bar
            tapStrip(activity, strip, gui.width * (2 * i + 1) / (2 * pages), gui.height - 10);
            for (MixerChannelBase c : gui.pager.currentColumn.components)
                if (type.isInstance(c))
                    return type.cast(c);
        }
        throw new AssertionError("no page with " + type.getSimpleName());
    }

    /** A while after the taps before, taps a strip's component twice at a height (a double tap), then the entry of the menu it opens, then types the value (if any) and OK. */
    static void enterByDoubleTap(AE5MobileActivity activity, int strip, MixerChannelBase c, int y, int entry, String value) {
        launcher.command("wait 600");
        tapStrip(activity, strip, c.getBounds().width() / 2, y);
        tapStrip(activity, strip, c.getBounds().width() / 2, y);
        launcher.command("click " + activity.getString(entry));
        if (value != null)
            ProjectJobsTest.commands(launcher, "type " + value, "click OK");
    }

    /** A height within a slider, from the top of its component down. */
    static int sliderY(MixerChannelBase c, LabeledSlider slider) {
        int y = c.getBounds().top;
        while (!slider.isWithinY(y))
            y++;
        return y + 1;
    }

    /** Taps the next button: track mixer, bus mixer, time line in turn. */
    static void tapNext(AE5MobileActivity activity) {
        MarkersTempoJobsTest.tapOn(launcher, activity.findViewById(ViewIds.nextButton));
    }

    /** Taps the bus mixer's add button and enters the number of buses. */
    static void addBuses(AE5MobileActivity activity, String number) {
        tapButton(activity, "Add bus");
        ProjectJobsTest.commands(launcher, "type " + number, "click OK");
    }

    /** Taps the output row of a strip (on the page that shows it). */
    static void tapOutput(AE5MobileActivity activity, int strip) {
        tapStrip(activity, strip, 1, showPageWith(activity, strip, OutputBusItem.class).getBounds().top + 1);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The component of a class on a strip of the mixer shown. */
    static <T extends MixerChannelBase> T component(AE5MobileActivity activity, int strip, Class<T> type) {
        ComponentPager pager = activity.gfxView.mixerDisplay.channels.get(strip).pager;
        for (int i = 0; i < pager.getColumnCount(); i++) {
            pager.setCurrentIndex(i);
            for (MixerChannelBase c : pager.currentColumn.components)
                if (type.isInstance(c))
                    return type.cast(c);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void chooseItem(int index) {
        shadowOf(latestDialog()).clickOnItem(index);
        idle(0);
    }

    static AudioBus trackBus(int track) {
        return AudioEngineApi.castToAudioBus(AudioEngineApi.getCurrentProject().getTrackBusList().get(track));
    }

    static void assertNoException() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog) {
                String title = String.valueOf(shadowOf((AlertDialog) d).getTitle());
                assertFalse(title + ": " + shadowOf((AlertDialog) d).getMessage(), title.startsWith("Exception"));
            }
    }

    /**
     * The next button shows the track mixer (a strip per track, MIDI tracks their own kind),
     * then the bus mixer, then (no USB hardware controls attached) the time line.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nextButtonCyclesTrackMixerBusMixerAndTimeLine() throws Exception {
        AE5MobileActivity activity = startWithTrackMixer();
        assertEquals(1, activity.gfxView.getDisplayMode());
        assertEquals(2, activity.gfxView.mixerDisplay.channels.size());
        assertEquals("Track 2", activity.gfxView.mixerDisplay.channels.get(1).getItem().getName());

        // the last strip's arm button is drawn inside it: right of the strip, its row is the empty screen as above
        launcher.command("shot target/mixer.png");
        BufferedImage shot = ImageIO.read(new File("target/mixer.png"));
        MixerChannelGUI strip = activity.gfxView.mixerDisplay.channels.get(1);
        int[] at = new int[2];
        activity.gfxView.getLocationInWindow(at);
        int line = at[0] + strip.x + strip.width, arm = at[1] + component(activity, 1, ArmMixerComponent.class).getBounds().centerY();
        assertEquals(shot.getRGB(line, at[1] + 5), shot.getRGB(line, arm));

        // on the output page, each strip's input and output items begin at its own left margin
        int output = at[1] + showPageWith(activity, 0, OutputBusItem.class).getBounds().top + 1;
        int input = at[1] + showPageWith(activity, 1, MeterComponent.class).getBounds().top + 1;
        showPageWith(activity, 1, OutputBusItem.class);
        launcher.command("shot target/mixer.png");
        shot = ImageIO.read(new File("target/mixer.png"));
        for (MixerChannelGUI s : activity.gfxView.mixerDisplay.channels) {
            assertEquals(Session.getInstance().getOutputRowBitmap().getPixel(0, 0), shot.getRGB(at[0] + s.x + 5, output));
            assertEquals(Session.getInstance().getInputRowBitmap().getPixel(0, 0), shot.getRGB(at[0] + s.x + 5, input));
        }

        tapNext(activity);
        assertEquals(2, activity.gfxView.getDisplayMode());
        assertEquals(1, activity.gfxView.mixerDisplay.channels.size());
        assertEquals("Master", activity.gfxView.mixerDisplay.channels.get(0).getItem().getName());

        tapNext(activity);
        assertEquals(0, activity.gfxView.getDisplayMode());

        // a MIDI track added on the time line shows as the track mixer's third strip
        ProjectJobsTest.commands(launcher, "key T", "click midiTrack", "click OK");
        tapNext(activity);
        assertTrue(activity.gfxView.mixerDisplay.channels.get(2) instanceof MixerAudioChannel);
        assertNoException();
    }
    /** A strip's volume and pan take typed values, mute and solo toggle, the output goes to a chosen bus. */
    @Test
    public void channelStripSetsVolumePanMuteSoloAndOutputBus() {
        AE5MobileActivity activity = startWithTrackMixer();
        HorizontalVolumeMixerComponent volume = showPageWith(activity, 0, HorizontalVolumeMixerComponent.class);
        enterByDoubleTap(activity, 0, volume, volume.getBounds().centerY(), StringIds.enterValue, "-6");
        assertEquals(-6.0, trackBus(0).getVolume().getValue(), 1e-9);

        PanningControl pan = showPageWith(activity, 0, PanningControl.class);
        enterByDoubleTap(activity, 0, pan, pan.getBounds().centerY(), StringIds.enterValueOption, "-0.5");
        assertEquals(-0.5, trackBus(0).getPanning().getValue(), 1e-9);

        MuteSoloComponent muteSolo = showPageWith(activity, 1, MuteSoloComponent.class);
        int top = muteSolo.getBounds().top;
        int pair = Session.getInstance().getMuteSoloBitmap().getWidth(), left = (muteSolo.getBounds().width() - pair) / 2;
        tapStrip(activity, 1, left + 4, top + 4); // on mute
        assertEquals(1.0, trackBus(1).getMuteParm().getValue(), 0);
        tapStrip(activity, 1, left + pair - 4, top + 4); // on solo
        assertEquals(1.0, trackBus(1).getSoloParm().getValue(), 0);
        assertEquals(1.0, trackBus(0).getMuteBySoloParm().getValue(), 0);

        // a bus added in the bus mixer, then back in the track mixer (by the time line)
        tapNext(activity);
        addBuses(activity, "1");
        tapNext(activity);
        tapNext(activity);
        assertEquals("Master", trackBus(0).getConnectedToName());
        tapOutput(activity, 0);
        launcher.command("click Bus 1");
        assertEquals("Bus 1", trackBus(0).getConnectedToName());

        // the master bus plays into a channel of the output device
        tapNext(activity);
        tapOutput(activity, 0);
        assertEquals(activity.getString(StringIds.outputDeviceSelectionTitle), shadowOf(latestDialog()).getTitle());
        launcher.command("click outputDeviceOkButton");
        assertEquals("Stereo", AudioEngineApi.getCurrentProject().getMasterBus().getConnectedToName());
        assertNoException();
    }

    /** Meters: while two full-scale clips play, the tracks' and the master's meters rise; AutoMasterReduction (set in the settings) turns the master down until it no longer clips. */
    @Test
    public void metersRiseWhilePlayingAndAutoMasterReductionTurnsTheMasterDown() throws Exception {
        launcher = ProjectJobsTest.launch();
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        ProjectJobsTest.commands(launcher, "key MENU", "click cG", "click AutoMasterReduction", "back");
        short[] loud = new short[44100 * 4];
        java.util.Arrays.fill(loud, Short.MAX_VALUE);
        for (String name : new String[] {"a.wav", "b.wav"})
            ImportExportJobsTest.importWav(launcher, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), name), 1, loud));
        launcher.command(TransportJobsTest.PLAY);
        MarkersTempoJobsTest.tapOn(launcher, activity.findViewById(ViewIds.nextButton));
        showPageWith(activity, 0, HorizontalVolumeMixerComponent.class);
        launcher.command("wait 1000");
        AudioBus master = AudioEngineApi.getCurrentProject().getMasterBus();
        assertTrue(trackBus(1).getPeak()[0] > 0.99 && master.getPeak()[0] > 0.99);
        assertEquals(-6.02, master.getVolume().getValue(), 0.1);
    }

    /** The bus mixer's add button adds the typed number of buses; a long press on a strip's title renames it. */
    @Test
    public void busMixerAddsAndRenamesBuses() {
        AE5MobileActivity activity = startWithTrackMixer();
        tapNext(activity);
        addBuses(activity, "2");
        assertEquals(3, activity.gfxView.mixerDisplay.channels.size());

        int[] at = new int[2];
        activity.gfxView.getLocationInWindow(at);
        ProjectJobsTest.commands(launcher, "longtap " + (at[0] + MixerChannelGUI.getStripWidth() + 5) + " " + (at[1] + 5), "type Drums", "click OK");
        assertEquals("Drums", AudioEngineApi.getCurrentProject().getMasterBusList().get(1).getName());
        assertEquals("Drums", activity.gfxView.mixerDisplay.channels.get(1).getItem().getName());
        assertNoException();
    }

    /** Group buses: a bus's output list leaves out the bus itself and any bus that would feed back into it. */
    @Test
    public void busOutputListLeavesOutLoops() {
        AE5MobileActivity activity = startWithTrackMixer();
        tapNext(activity);
        addBuses(activity, "2");
        tapOutput(activity, 1);
        launcher.command("click Bus 2");
        assertEquals("Bus 2", AudioEngineApi.getCurrentProject().getMasterBusList().get(1).getConnectedToName());

        tapOutput(activity, 2);
        CharSequence[] items = shadowOf(latestDialog()).getItems();
        assertEquals(2, items.length);
        assertEquals(activity.getString(StringIds.notConnected), items[0].toString());
        assertEquals("Master", items[1].toString());
        assertNoException();
    }

    /** A tap on a send's row toggles pre-fader; its destination list makes a new bus; its level takes a typed value. */
    @Test
    public void fxSendTogglesPreFaderGoesToNewBusAtTypedLevel() {
        AE5MobileActivity activity = startWithTrackMixer();
        FxSendsView sends = showPageWith(activity, 0, FxSendsView.class);
        int rowY = sends.getBounds().top + GfxView.DipToPix(24) + 2;
        tapStrip(activity, 0, 1, rowY); // the row's left part
        assertTrue(trackBus(0).getPreFader(0));

        // the destination list, from a tap right of the pre-fader zone: no destination, the group buses, new audio bus
        tapStrip(activity, 0, GfxView.DipToPix(41) + 10, rowY);
        launcher.command("click " + activity.getString(StringIds.newAudioBus));
        assertEquals("Bus 1", trackBus(0).getSendDestName(0));
        assertEquals(2, AudioEngineApi.getCurrentProject().getMasterBusList().size());

        enterByDoubleTap(activity, 0, sends, sliderY(sends, sends.sendSliders[0]), StringIds.enterValue, "-12");
        assertEquals(-12.0, AudioEngineApi.linearToDb(trackBus(0).getSendVolume(0)), 1e-6);
        assertNoException();
    }

    /** A tap low on the second send's row, where it is drawn just above its slider, toggles that send's pre-fader. */
    @Test
    public void secondSendRowTakesATapWhereItIsDrawn() {
        AE5MobileActivity activity = startWithTrackMixer();
        FxSendsView sends = showPageWith(activity, 0, FxSendsView.class);
        tapStrip(activity, 0, 1, sliderY(sends, sends.sendSliders[1]) - 4);
        assertTrue(trackBus(0).getPreFader(1));
        assertFalse(trackBus(0).getPreFader(0));
        assertNoException();
    }

    /** With the bus mixer scrolled on (a drag over the strips' titles), a long press on the leftmost strip's page dots offers its bus's menu, whose delete removes that bus. */
    @Test
    public void scrolledBusMixerOffersTheLeftmostBussMenu() {
        AE5MobileActivity activity = startWithTrackMixer();
        tapNext(activity);
        addBuses(activity, "9");
        launcher.command("back"); // the hint that the strips scroll
        int[] at = new int[2];
        activity.gfxView.getLocationInWindow(at);
        int width = MixerChannelGUI.getStripWidth();
        launcher.command("drag " + (at[0] + width * 2 + 5) + " " + (at[1] + 5) + " " + (at[0] + 5) + " " + (at[1] + 5));
        assertTrue(activity.gfxView.mixerDisplay.firstVisibleIndex > 0);
        String name = activity.gfxView.mixerDisplay.channels.get(0).getItem().getName();

        int dots = at[1] + activity.gfxView.mixerDisplay.channels.get(0).height - 10;
        ProjectJobsTest.commands(launcher, "longtap " + (at[0] + 5) + " " + dots, "click " + activity.getString(StringIds.cZ));
        com.talridex.aenative.AudioBusVector buses = AudioEngineApi.getCurrentProject().getMasterBusList();
        assertEquals(9, buses.size());
        for (int i = 0; i < buses.size(); i++)
            assertFalse(name.equals(buses.get(i).getName()));
        assertNoException();
    }

    /** An EQ band takes a typed gain and the mid band a typed frequency. */
    @Test
    public void equalizerBandsTakeTypedGainAndFrequency() {
        AE5MobileActivity activity = startWithTrackMixer();
        EqualizerPane eq = showPageWith(activity, 0, EqualizerPane.class);
        enterByDoubleTap(activity, 0, eq, sliderY(eq, eq.bands[0]), StringIds.enterValue, "7.5");
        assertEquals(0.5, trackBus(0).getEqParms().get(0).getValue(), 1e-9);

        enterByDoubleTap(activity, 0, eq, sliderY(eq, eq.bands[2]), StringIds.enterValue, "2762.5");
        assertEquals(0.125, trackBus(0).getEqParms().get(2).getValue(), 1e-9);

        enterByDoubleTap(activity, 0, eq, sliderY(eq, eq.bands[3]), StringIds.reset, null);
        assertEquals(0.0, trackBus(0).getEqParms().get(5).getValue(), 0);
        assertNoException();
    }

    /** Two quick taps in the EQ's bottom margin, below every band row, open no band menu whose value entry fails. */
    @Test
    public void equalizerDoubleTapBelowTheBandsOpensNoBandMenu() {
        AE5MobileActivity activity = startWithTrackMixer();
        EqualizerPane eq = showPageWith(activity, 0, EqualizerPane.class);
        enterByDoubleTap(activity, 0, eq, eq.getBounds().bottom - 1, StringIds.enterValue, "7.5");
        assertFalse(launcher.output(), launcher.output().contains("in handlePopUpMenu EQ"));
        assertNoException();
    }

    /** Taps a slot of the first strip's inserts panel right of its bypass area. */
    static void tapSlot(AE5MobileActivity activity, InsertsFxPanel inserts, int slot) {
        tapStrip(activity, 0, MixerChannelGUI.getStripWidth() - 4, slotY(inserts, slot));
    }

    /** Taps the effect display's left-hand button area (where it draws it), which leaves the display. */
    static void leaveFxDisplay(AE5MobileActivity activity) {
        Object display = activity.gfxView.getViewer();
        MarkersTempoJobsTest.tapOn(launcher, activity.gfxView, ReflectionHelpers.<Integer>getField(display, "backX") + 5,
                ReflectionHelpers.<Integer>getField(display, "buttonsY") + 5);
    }

    /** Taps the top button row's button with this description. */
    static void tapButton(AE5MobileActivity activity, String description) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        MarkersTempoJobsTest.tapOn(launcher, found.get(0));
    }

    static int slotY(InsertsFxPanel inserts, int slot) {
        int header = GfxView.DipToPix(24);
        return inserts.getBounds().top + header + slot * ((inserts.getPageCount() - header) / 3) + 1;
    }

    /**
     * An empty slot offers the effect plugins; a free one loads and opens its editor (the plain
     * parameter editor, or its own viewer loaded by name), is bypassed with a tap, removed from the slot
     * menu; a gated one asks for its purchase and opens nothing.
     */
    @Test
    public void insertEffectsAddOpenBypassRemoveAndStayGated() {
        AE5MobileActivity activity = startWithTrackMixer();
        tapNext(activity);
        InsertsFxPanel inserts = showPageWith(activity, 0, InsertsFxPanel.class);
        AudioBus master = AudioEngineApi.getCurrentProject().getMasterBus();

        tapSlot(activity, inserts, 0);
        launcher.command("click Stereo Widener");
        assertEquals("Stereo Widener", master.getInsertFxName(0));
        assertTrue(activity.gfxView.getViewer() instanceof FxDisplay);
        leaveFxDisplay(activity);
        assertEquals(2, activity.gfxView.getDisplayMode());

        inserts = showPageWith(activity, 0, InsertsFxPanel.class);
        tapStrip(activity, 0, 1, slotY(inserts, 0));
        assertTrue(master.getInsertFx(0).getMute());

        tapSlot(activity, inserts, 1);
        launcher.command("click Graphic EQ");
        assertTrue(activity.gfxView.getViewer() instanceof GraphicEQViewer);
        tapButton(activity, "Remove");

        inserts = showPageWith(activity, 0, InsertsFxPanel.class);
        int[] at = new int[2];
        activity.gfxView.getLocationInWindow(at);
        ProjectJobsTest.commands(launcher, "longtap " + (at[0] + MixerChannelGUI.getStripWidth() - 4) + " " + (at[1] + slotY(inserts, 0)),
                "click " + activity.getString(StringIds.removeInsert));
        assertEquals(null, master.getInsertFx(0));

        tapSlot(activity, inserts, 2);
        launcher.command("click TB EQ");
        assertEquals(activity.getString(StringIds.askPurchaseTbPlugin), ((android.widget.TextView) shadowOf(latestDialog()).getView()).getText().toString());
        assertEquals(2, activity.gfxView.getDisplayMode());
        ProjectJobsTest.commands(launcher, "click " + activity.getString(StringIds.askPurchaseYes), "wait 100");
        assertEquals(null, master.getInsertFx(2));
        assertNoException();
    }

    /** The parameters of an effect are saved as a preset (an XML file) and loaded back from the presets menu. */
    @Test
    public void effectPresetIsSavedToXmlAndLoadedBack() {
        AE5MobileActivity activity = startWithTrackMixer();
        tapNext(activity);
        tapSlot(activity, showPageWith(activity, 0, InsertsFxPanel.class), 0);
        launcher.command("click Stereo Widener");
        FxDisplay display = (FxDisplay) activity.gfxView.getViewer();
        com.talridex.aenative.ParmVector parms = display.getPresetBank().getParms();
        enterParameter(activity, "0.8");
        assertEquals(0.8, parms.get(0).getValue(), 1e-6);

        tapButton(activity, "Presets");
        ProjectJobsTest.commands(launcher, "click " + activity.getString(StringIds.save_preset), "click " + activity.getString(StringIds.factory_preset),
                "type Wide", "click OK");
        java.io.File file = new java.io.File(AE5MobileActivity.getAudioEvolutionPath() + "/Presets/Widener/Wide.xml");
        assertTrue(file.isFile());

        enterParameter(activity, "0.1");
        tapButton(activity, "Presets");
        launcher.command("click Wide");
        assertEquals(0.8, parms.get(0).getValue(), 1e-6);

        // the project saves the effect with its values, and opened again has it
        leaveFxDisplay(activity);
        ProjectJobsTest.saveAndReopen(launcher, "fx");
        assertEquals(0.8, AudioEngineApi.getCurrentProject().getMasterBus().getInsertFx(0).getParms().get(0).getValue(), 1e-6);
        assertNoException();
    }

    /** A long press on the effect display's first parameter row (where it draws it), then a typed value. */
    static void enterParameter(AE5MobileActivity activity, String value) {
        int[] at = new int[2];
        activity.gfxView.getLocationInWindow(at);
        int y = ReflectionHelpers.<Integer>getField(activity.gfxView.getViewer(), "rowsTop") + 2;
        ProjectJobsTest.commands(launcher, "longtap " + (at[0] + 400) + " " + (at[1] + y), "click " + activity.getString(StringIds.enter_value),
                "type " + value, "click OK");
    }
}

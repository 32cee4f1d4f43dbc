package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Sample;
import com.talridex.aenative.TrackType;
import com.talridex.stubs.StandInServer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Free SoundFont download, loop browser, loop shop, SoundFont shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ShopsJobsTest {
    /**
     * Gives each test its own folder for served files, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set anew by start before each test.
     */
    Launcher launcher;
    AE5MobileActivity activity;
    StandInServer server;

    @Before
    public void start() throws Exception {
        // Files are added per test with put, keyed by the request path; requests holds what the
        // server received, in order.
        server = new StandInServer("downloads.example", "www.packs.example", "library.example",
                "www.loopdemos.example", "www.soundshop.example");
        launcher = ProjectJobsTest.launch();
        activity = (AE5MobileActivity) launcher.activity();
        // Reports 1 << 20 total, free and available blocks under the root path, so any free-space
        // check before a download finds room.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20); // free space, as on a device
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Runs every task already posted to the main looper, which is how click results and posted
     * callbacks take effect in these tests.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while background tasks run, until the condition holds. */
    void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 20 ms, about 30 seconds; the condition is checked before each
        // round, so one that already holds costs no sleep.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // On a timeout the failure names the recorded requests, the last toast and the latest
        // dialog's message, which shows the step that stalled.
        assertTrue("timed out; " + server.requests + " last toast " + ShadowToast.getTextOfLatestToast() + ", dialog " + (latest() == null ? null : shadowOf(latest()).getMessage()), condition.getAsBoolean());
    }

    /**
     * Always the dialog shown last, so callers read it right after the click that opens the dialog
     * they want.
     */
    static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** A file of the given length that starts with the given bytes. */
    File file(String name, byte[] head, long length) throws Exception {
        File f = tmp.newFile(name);
        // The head goes in first; setLength then cuts or extends the file to the given length, so
        // only the head and the length are fixed.
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.write(head);
            raf.setLength(length);
        }
        return f;
    }

    /** The add-track menu's instrument track entry. */
    void addInstrumentTrack() {
        // The instrument entry is clicked by its localized label, as the add-track menu shows it.
        ProjectJobsTest.commands(launcher, "key T", "click " + activity.getString(StringIds.instrumentTrack));
    }

    @Test
    public void freeSoundFontIsDownloadedWhenAnInstrumentTrackIsAdded() throws Exception {
        // The served file has the length the download must end with; the next test shows that
        // another length makes it fail.
        server.put("/GeneralUser.sf2", file("GeneralUser.sf2", "RIFF\0\0\0\0sfbk".getBytes(), 31276230));

        // adding an instrument track with no SoundFont asks to download one; the user accepts
        addInstrumentTrack();
        // Accepts the offer to download a SoundFont.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File sf2 = new File(SampleImporter.getSoundFontsDirectory(activity), "GeneralUser.sf2");
        await(() -> ShadowToast.showedToast(activity.getString(R.string.download_complete)));
        assertEquals(31276230, sf2.length());
        // The first request recorded is the SoundFont's path.
        assertTrue(server.requests.get(0).startsWith("GET /GeneralUser.sf2"));
        // The track is added only after the download, by a posted step this idle runs.
        idle(); // then the instrument track is added
        assertEquals(TrackType.SF_VIRTUAL_INSTRUMENT, AudioEngineApi.getTracks().get(0).getType());
    }

    @Test
    public void freeSoundFontOfWrongSizeIsDeletedAndRetriedInTheBackground() throws Exception {
        // A 1000-byte file where the full SoundFont is expected.
        server.put("/GeneralUser.sf2", file("short.sf2", "RIFF".getBytes(), 1000));
        addInstrumentTrack();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> ShadowToast.showedToast(activity.getString(R.string.download_failed)));
        // The file of the wrong size does not stay in the SoundFonts folder.
        assertFalse(new File(SampleImporter.getSoundFontsDirectory(activity), "GeneralUser.sf2").exists());
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        // A retry is queued with the system DownloadManager; its request, looked up by the id held
        // in pendingStartTime, points at the same server path.
        assertEquals(server.base + "/GeneralUser.sf2", shadowOf(shadowOf(downloads).getRequest(AE5MobileActivity.pendingStartTime)).getUri().toString());
    }

    /** A PCM WAV header (16 bit mono 44.1 kHz) for that many bytes of samples. */
    static byte[] wavHeader(long dataBytes) {
        // 44 bytes: the RIFF size 36 + dataBytes, a 16-byte fmt chunk with format 1, one channel,
        // 44100 Hz, a byte rate of 88200 (44100 × 2), block align 2 and 16 bits, then the data
        // size; for 2000 data bytes the RIFF size is 2036.
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt((int) dataBytes);
        return b.array();
    }

    /** Writes a pack: the folder and one silent WAV loop in it; returns the zip's length. */
    static long writePack(File zip, String folder, String loop, long dataBytes) throws Exception {
        // The pack holds a folder entry and one WAV loop: the header followed by dataBytes zero
        // bytes, fed through a 64 KiB buffer so packs of tens of megabytes are never held in
        // memory.
        byte[] head = wavHeader(dataBytes), zeros = new byte[1 << 16];
        CRC32 crc = new CRC32();
        // A stored entry needs its CRC before putNextEntry, so the CRC is taken over the same
        // bytes first and the data is written afterwards.
        crc.update(head);
        for (long n = dataBytes; n > 0; n -= zeros.length)
            crc.update(zeros, 0, (int) Math.min(n, zeros.length));
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)))) {
            out.putNextEntry(new ZipEntry(folder + "/"));
            ZipEntry e = new ZipEntry(folder + "/" + loop);
            // Stored entries are not compressed, so each extra data byte adds exactly one byte to
            // the zip.
            e.setMethod(ZipEntry.STORED);
            e.setSize(head.length + dataBytes);
            e.setCompressedSize(head.length + dataBytes);
            e.setCrc(crc.getValue());
            out.putNextEntry(e);
            out.write(head);
            for (long n = dataBytes; n > 0; n -= zeros.length)
                out.write(zeros, 0, (int) Math.min(n, zeros.length));
        }
        return zip.length();
    }

    /** A loop pack zip of exactly the size the shop expects for it. */
    File packZip(String zipName, String folder, String loop, long size) throws Exception {
        File zip = new File(tmp.getRoot(), zipName);
        // The first pass, with no sample data, measures the zip's fixed overhead; the second adds
        // size minus that overhead in zero bytes, e.g. an overhead of 300 bytes gives 39683288 −
        // 300 data bytes for a size of 39683288.
        writePack(zip, folder, loop, size - writePack(zip, folder, loop, 0));
        // The check holds because the header fields have fixed widths, so only the data changes
        // between the two passes.
        assertEquals(size, zip.length());
        return zip;
    }

    /** Billing paid, the one exception to the unpaid host, in the tests alone: a purchase goes through. */
    static class PaidHost extends AppComponentHost {
        /**
         * SKUs bought during this test, starting empty, so only these SKUs count as owned.
         */
        final List<String> owned = new ArrayList<>();

        @Override
        public void queryOwnedSkus(StringListCallback callback) {
            // The callback gets a copy, so what it does with the list leaves owned unchanged.
            callback.onNamesReady(new ArrayList<>(owned));
        }

        @Override
        public void launchPurchase(AE5MobileActivity activity, String sku) {
            // Marked owned before the download starts, so an owned query made during the download
            // already includes it.
            owned.add(sku);
            LoopShop.getInstance().downloadSku(sku, -1);
        }

        @Override
        public void startPurchase(AE5MobileActivity activity, String sku) {
            owned.add(sku);
            SoundFontShop.getInstance().download(sku);
        }
    }

    /**
     * Kept so a test can still reach the browser after the shop dialog has replaced it as the
     * latest dialog.
     */
    AlertDialog loopBrowser, shopDialog;

    /** The load/save menu's loop browser entry. */
    AlertDialog openLoopBrowser() {
        ProjectJobsTest.loadSaveMenu(launcher, StringIds.BROWSE_LOOPS);
        return loopBrowser = latest();
    }

    /** The loop browser's shop button. */
    LoopShop openLoopShop() {
        // The shop dialog opens on top of the browser; idle lets it show before latest() is read.
        openLoopBrowser().findViewById(ViewIds.shopButton).performClick();
        idle();
        shopDialog = latest();
        return LoopShop.getInstance();
    }

    /** Selects the shop's row of a pack, as a tap on it does. */
    static void selectPack(LoopShop shop, String name) {
        TableLayout table = shop.shopView.findViewById(ViewIds.packTable);
        // The row index is the name's position in displayNames, so this relies on the table rows
        // following that array's order.
        table.getChildAt(Arrays.asList(LoopShop.displayNames).indexOf(name)).performClick();
        idle();
    }

    @Test
    public void freeLoopPackIsDownloadedExtractedAndListed() throws Exception {
        // Served at the free-pack path with the size the shop expects for this pack.
        server.put("/freelooppacks/HouseFreePack.zip", packZip("HouseFreePack.zip", "House - Free Pack", "BASS_01_Eb_128bpm.wav", 39683288));
        LoopShop shop = openLoopShop();
        selectPack(shop, "House - Free Pack");
        Button download = shop.shopView.findViewById(ViewIds.buyButton);
        // A free pack is offered for download rather than for purchase.
        assertEquals("Download", download.getText().toString());

        download.performClick();
        await(() -> ShadowToast.showedToast(activity.getString(StringIds.packExtracted)));
        assertTrue(new File(AE5MobileActivity.getSamplePacksDir(), "House - Free Pack/BASS_01_Eb_128bpm.wav").isFile());
        // The downloaded zip is removed once it has been extracted.
        assertFalse(new File(AE5MobileActivity.getSamplePacksDir(), "HouseFreePack.zip").exists());
        assertFalse(download.isEnabled()); // installed
        assertFalse(ShadowToast.showedToast(activity.getString(StringIds.noConnectionForPurchase))); // a free pack is not bought

        // Cancelling the shop returns to the loop browser, whose pack table then shows the pack
        // just installed.
        shopDialog.cancel(); // back in the loop browser, which lists the new pack
        idle();
        TableLayout packs = loopBrowser.findViewById(ViewIds.loopPackTable);
        assertEquals(1, packs.getChildCount());
    }

    @Test
    public void loopPackWithASubfolderIsExtracted() throws Exception {
        // the zip names the pack's folder, but not the subfolder its loop lies in
        server.put("/freelooppacks/HouseFreePack.zip", packZip("HouseFreePack.zip", "House - Free Pack", "Bass/BASS_01_Eb_128bpm.wav", 39683288));
        LoopShop shop = openLoopShop();
        selectPack(shop, "House - Free Pack");
        shop.shopView.findViewById(ViewIds.buyButton).performClick();
        // Waiting for either toast ends the wait early on a failed extraction, so the file check
        // below fails instead of a 30-second timeout.
        await(() -> ShadowToast.showedToast(activity.getString(StringIds.packExtracted))
                || ShadowToast.showedToast(activity.getString(StringIds.packExtractionFailed)));
        assertTrue(new File(AE5MobileActivity.getSamplePacksDir(), "House - Free Pack/Bass/BASS_01_Eb_128bpm.wav").isFile());
    }

    @Test
    public void unpaidLoopPackPlaysItsDemoButStaysLocked() throws Exception {
        server.put("/looppackdemos/Future_House_Demo.mp3", new File("stubs/www/looppackdemos/Future_House_Demo.mp3")); // the start command's demo
        File demo = new File(AE5MobileActivity.getBaseDirectory(true, activity), "shopdemo.mp3");
        // Registers a 1000 ms duration for the local copy of the demo, which the shadow media
        // player needs before it can prepare and play that file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(demo.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        LoopShop shop = openLoopShop();
        ProjectJobsTest.commands(launcher, "click Future House", "click playDemoButton");
        // The demo is downloaded first and plays only once it is there.
        await(() -> shop.player != null && shop.player.isPlaying());
        // The local demo has the same length as the served file.
        assertEquals(new File("stubs/www/looppackdemos/Future_House_Demo.mp3").length(), demo.length());

        Button buy = shop.shopView.findViewById(ViewIds.buyButton);
        assertEquals(activity.getString(StringIds.buy), buy.getText().toString());
        buy.performClick(); // billing answers unpaid: nothing is bought
        idle();
        assertTrue(ShadowToast.showedToast(activity.getString(StringIds.noConnectionForPurchase)));
        // Only the demo request reached the server; no pack download was started.
        assertEquals(1, server.requests.size());
        assertFalse(new File(AE5MobileActivity.getSamplePacksDir(), "Future House").exists());
    }

    @Test
    public void boughtLoopPackIsDownloadedFromTheLibrary() throws Exception {
        server.put("/FutureHouse.zip", packZip("FutureHouse.zip", "Future House", "FH_Bass_A_126bpm.wav", 18034022));
        // Installed before the shop opens, so purchases in this test go through PaidHost.
        AppHolder.host = new PaidHost();
        LoopShop shop = openLoopShop();
        selectPack(shop, "Future House");
        shop.shopView.findViewById(ViewIds.buyButton).performClick();

        await(() -> ShadowToast.showedToast(activity.getString(StringIds.packExtracted)));
        assertTrue(new File(AE5MobileActivity.getSamplePacksDir(), "Future House/FH_Bass_A_126bpm.wav").isFile());
        // The library download carries HTTP Basic authorization, recorded after the request path.
        assertEquals("GET /FutureHouse.zip Basic " + Base64.encodeToString("user:password".getBytes(), Base64.NO_WRAP), server.requests.get(0));
    }

    /** Adds an instrument track (a SoundFont is there) and presses the shop button of its instrument selection. */
    SoundFontShop openSoundFontShop() throws Exception {
        // With a SoundFont present, adding an instrument track opens the instrument selection
        // instead of the download offer.
        new File(SampleImporter.getSoundFontsDirectory(activity), "Piano.sf2").createNewFile();
        addInstrumentTrack();
        latest().findViewById(ViewIds.downloadButton).performClick();
        idle();
        return SoundFontShop.getInstance();
    }

    static void selectSoundFont(SoundFontShop shop, String name) {
        // Rows follow catalog order; a row is clicked for each catalog entry with the name, and
        // for a name not in the catalog none is.
        TableLayout table = shop.dialogView.findViewById(ViewIds.bE);
        for (int i = 0; i < SoundFontShop.catalog.length; i++)
            if (SoundFontShop.catalog[i].name.equals(name))
                table.getChildAt(i).performClick();
        idle();
    }

    /** Presses the download/buy button; a download first asks to accept carrier costs (no Wi-Fi). */
    void pressSoundFontDownload(SoundFontShop shop, boolean acceptCosts) {
        // A download first asks to accept carrier costs; with acceptCosts false that question, or
        // whatever the button opens, is left unanswered.
        shop.dialogView.findViewById(ViewIds.bm).performClick();
        idle();
        if (acceptCosts)
            latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void soundFontShopPlaysDemoAndDownloadsTheFreeSoundFont() throws Exception {
        server.put("/sfdemos/Elka_Rhapsody.mp3", file("elka.mp3", "ID3".getBytes(), 3000));
        server.put("/Elka Rhapsody.SF2", file("elka.sf2", "RIFF\0\0\0\0sfbk".getBytes(), 52591578));
        File demo = new File(AE5MobileActivity.getBaseDirectory(true, activity), "shopdemo.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(demo.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundFontShop shop = openSoundFontShop();
        selectSoundFont(shop, "Elka Rhapsody");
        // Starts the selected SoundFont's demo, which is downloaded and then played from
        // shopdemo.mp3.
        shop.dialogView.findViewById(ViewIds.bf).performClick();
        await(() -> shop.previewPlayer != null && shop.previewPlayer.isPlaying());
        assertEquals(3000, demo.length());

        Button download = shop.dialogView.findViewById(ViewIds.bm);
        assertEquals("Download", download.getText().toString()); // the free one is owned
        pressSoundFontDownload(shop, true);
        await(() -> ShadowToast.showedToast(activity.getString(StringIds.downloadCompleted)));
        assertEquals(52591578, new File(SampleImporter.getSoundFontsDirectory(activity), "Elka Rhapsody.SF2").length());
        // An installed SoundFont can no longer be downloaded.
        assertFalse(download.isEnabled()); // installed
    }

    @Test
    public void unpaidSoundFontStaysLocked() throws Exception {
        SoundFontShop shop = openSoundFontShop();
        selectSoundFont(shop, "E-mu Proteus 1");
        // A SoundFont that is not owned shows the purchase label on the same button.
        assertEquals(activity.getString(StringIds.iO), ((Button) shop.dialogView.findViewById(ViewIds.bm)).getText().toString());
        pressSoundFontDownload(shop, false); // billing answers unpaid: nothing is bought
        idle();
        assertTrue(ShadowToast.showedToast(activity.getString(StringIds.noConnectionForPurchase)));
        // With no purchase no request at all is made, not even for a demo.
        assertTrue(server.requests.isEmpty());
        assertFalse(new File(SampleImporter.getSoundFontsDirectory(activity), "E-mu Proteus 1.SF2").exists());
    }

    @Test
    public void boughtSoundFontIsDownloadedFromTheLibrary() throws Exception {
        server.put("/E-mu Proteus 1.SF2", file("proteus.sf2", "RIFF\0\0\0\0sfbk".getBytes(), 4491644));
        AppHolder.host = new PaidHost();
        SoundFontShop shop = openSoundFontShop();
        selectSoundFont(shop, "E-mu Proteus 1");
        pressSoundFontDownload(shop, true);
        await(() -> ShadowToast.showedToast(activity.getString(StringIds.downloadCompleted)));
        assertEquals(4491644, new File(SampleImporter.getSoundFontsDirectory(activity), "E-mu Proteus 1.SF2").length());
        // Bought SoundFonts come from the library host with the same Basic authorization as bought
        // loop packs.
        assertEquals("GET /E-mu Proteus 1.SF2 Basic " + Base64.encodeToString("user:password".getBytes(), Base64.NO_WRAP), server.requests.get(0));
    }

    /** A loop: 1000 frames of a 16-bit mono ramp. */
    static void writeLoop(File f) throws Exception {
        // Creates the pack folder the loop goes into.
        f.getParentFile().mkdirs();
        // 44 header bytes and 1000 frames of 2 bytes each, 2044 bytes in all; the ramp runs 0, 30,
        // … 29970, within the 16-bit range.
        ByteBuffer b = ByteBuffer.allocate(44 + 2000).order(ByteOrder.LITTLE_ENDIAN).put(wavHeader(2000));
        for (int i = 0; i < 1000; i++)
            b.putShort((short) (i * 30));
        Files.write(f.toPath(), b.array());
    }

    @Test
    public void loopBrowserListsPacksPreviewsAndImportsAStretchedLoop() throws Exception {
        writeLoop(new File(AE5MobileActivity.getSamplePacksDir(), "Drums/DRUM_01_128bpm.wav"));
        writeLoop(new File(AE5MobileActivity.getSamplePacksDir(), "House/BASS_01_Eb_128bpm.wav"));
        File preview = new File(AE5MobileActivity.getBaseDirectory(true, activity), "LoopTemp.wav");
        // The preview is played from LoopTemp.wav, so that path needs a registered duration for
        // the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        AlertDialog browserDialog = openLoopBrowser();
        TableLayout packs = browserDialog.findViewById(ViewIds.loopPackTable);
        // One row for each pack folder: Drums and House.
        assertEquals(2, packs.getChildCount());
        packs.getChildAt(1).performClick(); // House
        TableLayout files = browserDialog.findViewById(ViewIds.loopFileTable);
        assertEquals(1, files.getChildCount());
        files.getChildAt(0).performClick(); // preview
        // The browser is reached through the OK button's listener, the place these tests read its
        // player from.
        LoopBrowser browser = ((LoopOkListener) shadowOf((View) browserDialog.findViewById(ViewIds.okButton)).getOnClickListener()).browser;
        assertTrue(browser.player.isPlaying());
        // 2044 bytes, the loop's full length, so the preview is a copy of the chosen loop.
        assertEquals(2044, preview.length());

        // OK on a chosen loop opens the stretch and pitch dialog before anything is imported.
        browserDialog.findViewById(ViewIds.okButton).performClick();
        idle();
        AlertDialog stretch = latest();
        assertEquals(activity.getString(StringIds.stretchPitchTitle), String.valueOf(shadowOf(stretch).getTitle()));
        ((EditText) stretch.findViewById(ViewIds.tempoEdit)).setText("64");
        // the target key, G (keys_8), picked from its dropdown after a tap opened it; the loop's key, Eb (keys_4), stays
        MarkersTempoJobsTest.tapOn(launcher, stretch.findViewById(ViewIds.destKeySpinner));
        launcher.command("click keys_8");
        assertEquals("keys_4", ((Spinner) stretch.findViewById(ViewIds.sourceKeySpinner)).getSelectedItem());
        stretch.findViewById(ViewIds.okButton).performClick(); // half the tempo: stretched to twice the length, pitched to G
        idle();
        // The project takes the new tempo of 64 and the target key's index 8.
        assertEquals(64.0, AudioEngineApi.getCurrentProject().getTempo(), 0.001);
        assertEquals(8, AudioEngineApi.getKey());
        assertEquals(1, AudioEngineApi.getTracks().size());
        Sample placed = AudioEngineApi.getCurrentProject().getLastSample();
        assertTrue(placed.getOnlyFileName().startsWith("BASS_01_Eb_128bpm"));
        // Halving 128 bpm to 64 bpm doubles the loop's 1000 frames to 2000.
        assertEquals(2000, placed.getLengthFrames());
    }
}

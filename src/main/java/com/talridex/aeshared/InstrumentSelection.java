/*
 * Drives a three-column picker (folders and sound font files, their banks, the banks' presets) for
 * the sound font bus of one track, and assigns the chosen preset to that bus. The constructor
 * records the bus's current preset so a cancel can restore it; showWindow lists the static
 * currentFolder, builds the dialog and arms the track so previews are heard. Selection cascades:
 * selectFolder refills banks, selectBank refills presets, and selectPreset applies the preset at
 * once, each clearing the indices below it. The selected index fields are table row positions and
 * also index fileEntries, soundFontBanks and soundFontPresets, so each list must stay in step with
 * its rows. The listener classes hold this object and call back into it.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.InputMethod;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.VirtualInstrument;
import com.talridex.aenative.VirtualInstrumentManager;
import com.talridex.aenative.VIPreset;
import com.talridex.aenative.VIPresetVector;

import java.io.File;
import java.util.ArrayList;

public final class InstrumentSelection {
  /**
   * Row index into fileEntries, or -1 when no file is selected; getBanks and getPresets read the
   * sound font path from this entry.
   */
  private int selectedFolderIndex = -1;
  /**
   * Row index into soundFontBanks, or -1; package-visible so the preset touch code can test
   * whether the selected bank number is 128.
   */
  int selectedBankIndex = -1;
  /**
   * Row index into soundFontPresets, or -1; applyPreset does nothing useful unless this and both
   * indices above are non-negative.
   */
  private int selectedPresetIndex = -1;
  /**
   * MIDI note last sent as a preview note-on, kept so the note-off on release hits the same key;
   * set back to 0 after the note-off.
   */
  int currentNote = 0;

  /**
   * Position in AudioEngineApi.getTracks(), checked against the list's size on every getTrack
   * call.
   */
  private int trackIndex = -1;

  /**
   * Static, so the browsed folder survives from one dialog to the next; showWindow sets it to the
   * sound font directory only while it is null.
   */
  static private File currentFolder;

  /**
   * Bank numbers of the selected sound font, parallel to the bank rows; getBanks replaces it
   * whenever the bank table is refilled.
   */
  IntVector soundFontBanks = new IntVector();
  /**
   * Presets of the selected bank, parallel to the preset rows; getPresets replaces it whenever the
   * preset table is refilled.
   */
  private VIPresetVector soundFontPresets = new VIPresetVector();
  /**
   * Preview notes for non-drum banks, played in turn on successive taps of the same preset: 36,
   * 48, 60, 72, then back to 36.
   */
  final int octaveNotes[] = { 36, 48, 60, 72 };
  /**
   * Preview notes used instead when the selected bank is 128, cycled the same way; both counters
   * below restart at 0 when another preset row is picked.
   */
  final int drumNotes[] = { 36, 38, 57, 43, 47, 50 };
  int octaveIndex = 0;
  int drumIndex = 0;

  /**
   * Preset the bus had when the dialog opened; stays null if the bus had no instrument or no
   * preset of its bank had a matching number.
   */
  VIPreset initialPreset = null;
  /**
   * Whether the track's arm value was at least 0.5 when showWindow ran; when false, OK and cancel
   * disarm the track and stop playback.
   */
  boolean wasAudible = false;

  /**
   * Entries of currentFolder in row order: an optional "Folder up" entry, then subfolders, then
   * sound font files.
   */
  ArrayList<FileEntry> fileEntries = new ArrayList<FileEntry>();

  /**
   * Passed to assignDefaultInstrumentToSfBus, and on OK decides whether the MIDI editor is opened
   * for the track.
   */
  boolean notifyOnApply;

  /**
   * Needs a valid trackIndex: getTrack() is dereferenced directly below, so a bad index throws
   * here.
   */
  InstrumentSelection(int trackIndex, boolean notifyOnApply) {
    this.trackIndex = trackIndex;
    this.notifyOnApply = notifyOnApply;

    VirtualInstrument aeInstr = getTrack().getSFBus().getVirtualInstrumentPtr();

    VirtualInstrumentManager viManager = GlobalSession.getInstance()
        .getVirtualInstrumentManager();

    // A bus without an instrument gets the default one; initialPreset then stays null because
    // aeInstr was read before that assignment.
    if (aeInstr == null) {
      // assign default instrument to bus
      SampleImporter.getInstance()
          .listSoundFontFiles(null);
      viManager.assignDefaultInstrumentToSfBus(
          notifyOnApply, getTrack()
              .getSFBus());
    }

    if (aeInstr != null) {
      final VIPresetVector presets = viManager
          .getPresetsForSoundFontBank(aeInstr
              .getInstrumentFileName(), aeInstr
              .getBankNr());
      if (presets.size() > 0) {
        // No break, so if several presets share the bus's preset number, the last one becomes
        // initialPreset.
        for (int i = 0; i < presets.size(); i++) {
          if (presets.getPreset(i).getPresetNr() == aeInstr
              .getPresetNr()) {
            initialPreset = presets.getPreset(i);
          }
        }
      }
    }

  }

  /**
   * Re-reads the track list on every call, so a track removed while the dialog is open yields null
   * and a logged error instead of a stale object.
   */
  final SFTrack getTrack() {
    if (trackIndex < 0
        || trackIndex >= AudioEngineApi.getTracks().size()) {
      AE5MobileActivity.logError("getSFTrack(); in InstrumentSelection called with track nr "
          + trackIndex
          + " and #tracks = "
          + AudioEngineApi.getTracks().size());
      return null;
    }
    return AudioEngineApi
        .castToSfTrack(AudioEngineApi.getTracks().get(
            trackIndex));
  }

  /**
   * Returns without a dialog when there is no activity, no sound font directory, or an empty
   * top-level folder; any exception is shown rather than thrown.
   */
  final void showWindow() {
    if (AE5MobileActivity.m_activity == null)
      return;
    try {
      File soundFontPath = SampleImporter
          .getSoundFontsDirectory(AE5MobileActivity.m_activity);
      if (soundFontPath == null) {
        AE5MobileActivity.logError("soundFontPath == null");
        MiscGui.DoMessage(AE5MobileActivity.m_activity
            .getString(StringIds.noSoundFontsFound));
        return;
      }

      // Only the first dialog starts at the sound font root; later ones reopen the last browsed
      // folder.
      if (currentFolder == null)
        currentFolder = soundFontPath;

      loadFolderEntries();

      // Only an empty root aborts; a subfolder that is still a directory lists at least its
      // "Folder up" entry.
      if (fileEntries.size() == 0
          && currentFolder.getAbsolutePath().contentEquals(
              soundFontPath.getAbsolutePath())) {
        MiscGui.DoMessage(AE5MobileActivity.m_activity
            .getString(StringIds.noSoundFontsFound));
        return;
      }

      // Get the XML layout for the window entry
      LayoutInflater inflater = LayoutInflater
          .from(AE5MobileActivity.m_activity);
      final View bankView = inflater.inflate(
          LayoutIds.instrumentSelection, null);

      AlertDialog.Builder alertEntry = new AlertDialog.Builder(
          AE5MobileActivity.m_activity);
      alertEntry.setTitle(StringIds.instrumentSelectionTitle);

      alertEntry.setView(bankView);
      final AlertDialog alert = alertEntry.create();

      WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
      layoutParams.copyFrom(alert.getWindow().getAttributes());
      layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

      Button okButton = (Button) bankView
          .findViewById(ViewIds.okButton);

      Button cancelButton = (Button) bankView
          .findViewById(ViewIds.cancelButton);

      Button downloadButton = (Button) bankView
          .findViewById(ViewIds.downloadButton);

      // If a row matches the track's current file, filling folders cascades into banks and presets
      // and applyPreset runs before the dialog is shown.
      fillFolders(fileEntries, bankView);

      okButton.setOnClickListener(new OkClickListener(this, alert));

      cancelButton
          .setOnClickListener(new InstrumentCancelClickListener(this, alert));

      downloadButton
          .setOnClickListener(new ShopClickListener(this, bankView));

      // Cancelling the dialog without a button runs the same restore as the Cancel button.
      alert.setOnCancelListener(new InstrumentDialogCancelListener(this, alert));

      alert.getWindow().setWindowAnimations(
          AnimationIds.windowAnimationStyle);

      alert.show();

      // The width is set after show(), on a copy of the shown window's attributes, to 95% of the
      // screen width: 1080 px gives 1026 px.
      DisplayMetrics metrics = new DisplayMetrics();
      AE5MobileActivity.m_activity.getWindowManager()
          .getDefaultDisplay().getMetrics(metrics);
      WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
      layoutParams2.copyFrom(alert.getWindow().getAttributes());
      layoutParams2.width = (int) (metrics.widthPixels * 0.95);
      alert.getWindow().setAttributes(layoutParams2);

      // An unarmed track is armed and playback started so preview notes are audible; wasAudible
      // records whether closing must undo this.
      if (getTrack() != null) {
        wasAudible = getTrack().getBus().getArmParm().getValue() >= 0.5;
        if (!wasAudible) {
          getTrack().getBus().getArmParm().setValue(1.0, false);
          AE5MobileActivity.m_activity.m_audioPlayer
              .playSimple();
        }
      }
    } catch (Exception e) {
      MiscGui.ShowException("in showInstrumentSelectionWindow", e,
          true);
    }
  }

  static void refreshMixer() {
    // Dereferences m_activity directly; with no timeline display nothing is refreshed.
    if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
      for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
        SFTrack sfTrack = AudioEngineApi
            .castToSfTrack(AudioEngineApi.getTracks().get(
                i));
        // Preset names are refreshed on every sound font track before the selected track's mixer
        // channel, the mixer and the timeline are redrawn.
        if (sfTrack != null)
          sfTrack.getSFBus().updatePresetName();
      }

      AE5MobileActivity.m_activity.gfxView.refreshMixerChannel(
          AE5MobileActivity.m_activity.getTimeLineDisplay()
              .selectedTrack, true);
      AE5MobileActivity.m_activity.gfxView.updateMixer();

      AE5MobileActivity.m_activity.getTimeLineDisplay()
          .redrawTimeLine(true);
      AE5MobileActivity.m_activity.gfxView.invalidate();
    }
  }

  // Apply instrument / preset selection to the track
  final void applyPreset() {
    // Called on every preset selection, not only on OK, so the bus always plays the highlighted
    // preset; without a manager or track it returns silently.
    VirtualInstrumentManager viManager = GlobalSession
        .getInstance().getVirtualInstrumentManager();
    if (viManager == null)
      return;

    SFTrack sfTrack = getTrack();
    if (sfTrack == null)
      return;

    // All three selections must exist; the preset itself comes from soundFontPresets, which
    // getPresets filled for the selected file and bank.
    if (selectedFolderIndex >= 0 && selectedBankIndex >= 0
        && selectedPresetIndex >= 0) {
      getTrack().getSFBus();

      if (!viManager.assignPresetToSfBus(soundFontPresets
                      .getPreset(selectedPresetIndex),
              getTrack().getSFBus())) {
        MiscGui.DoMessage(AE5MobileActivity.m_activity
            .getString(StringIds.assignPresetFailed));
        return;
      } else {
        // The input method follows Misc.isDrumKit on the track number, not the bank: drum pads
        // when it is true, the virtual keyboard otherwise.
        if (Misc.isDrumKit(getTrack().getTrackNr()))
          getTrack().setInputMethod(
              InputMethod.DRUM_PADS);
        else
          getTrack().setInputMethod(
              InputMethod.VIRTUAL_KEYBOARD);
      }

    } else
      MiscGui.DoMessage(AE5MobileActivity.m_activity
          .getString(StringIds.noPresetSelected));
  }

  /**
   * Rebuilds the folder table with one row per entry in list order, so row i is entry i; every row
   * listener gets folderNames itself.
   */
  void fillFolders(ArrayList<FileEntry> folderNames, View bankView) {
    TableLayout folders = (TableLayout) bankView
        .findViewById(ViewIds.folderTable);
    folders.removeAllViews();

    for (int i = 0; i < folderNames.size(); i++) {
      TableRow tempRow = InstrumentSelection.createRow(
          folderNames.get(i).displayName, folders);
      tempRow.setOnClickListener(new FolderClickListener(this,
          folderNames, bankView));

      // Without a track there is no current file to match against, and the loop ends here.
      if (getTrack() == null) {
        return;
      }

      // select the entry holding the track's current instrument file
      VirtualInstrument instr = getTrack().getSFBus().getVirtualInstrumentPtr();
      if (instr != null) {
        String fileName = instr.getInstrumentFileName();

        // Matching reads fileEntries rather than folderNames, so both must be the same list, as
        // they are in the shown calls; a match selects and scrolls to the row.
        if (fileEntries.get(i).path
            .contentEquals(fileName)) {
          // found one
          this.selectFolder(
              bankView,
              InstrumentSelection
                  .getRow(i, folders),
              true);
        }
      }
    }
  }

  //
  // method to create a new (text)row in a Tablelayout
  //
  private static TableRow createRow(String text,
      TableLayout table) {
    // create new TableRow
    TableRow tbrow = new TableRow(AE5MobileActivity.m_activity);
    tbrow.setLayoutParams(new TableRow.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    TextView encodingText = new TextView(
        AE5MobileActivity.m_activity);
    encodingText.setText(text);
    encodingText.setTextSize(26);
    encodingText
        .setLayoutParams(new TableRow.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    // Color and background come from resources so that highlightRow's setSelected on this TextView
    // changes how the row looks.
    encodingText.setTextColor(AE5MobileActivity.m_activity
        .getResources().getColorStateList(ResIds.rowTextColor));
    encodingText
        .setBackgroundResource(ResIds.rowBackground);
    tbrow.addView(encodingText);

    // Rows are appended, so a row's index in the table equals the list position it was built from,
    // which indexOfChild relies on.
    table.addView(tbrow, new TableLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    return tbrow;
  }

  /**
   * Highlights the row, takes its position as the file index and clears the bank and preset
   * indices before anything is reloaded.
   */
  final void selectFolder(View bankView, TableRow row,
      boolean scrollTo) {
    TableLayout folders = (TableLayout) bankView
        .findViewById(ViewIds.folderTable);
    highlightRow(row, folders);
    selectedFolderIndex = folders.indexOfChild(row);
    selectedBankIndex = -1;
    selectedPresetIndex = -1;

    if (scrollTo) {
      ScrollView folderScroll = (ScrollView) bankView
          .findViewById(ViewIds.folderScroll);
      // Scroll to folder (if possible)
      if (selectedFolderIndex >= 0
          && selectedFolderIndex < folders.getChildCount()) {
        View child = folders
            .getChildAt(selectedFolderIndex);
        folderScroll.scrollTo(0, child.getTop());
      }
    }

    // enter sub folder if required
    if (selectedFolderIndex >= 0
        && selectedFolderIndex < fileEntries.size()
        && fileEntries.get(selectedFolderIndex).isFolder) {
      // Picking a folder navigates: "Folder up" goes to the parent, any other folder becomes
      // current; the index is reset and the table rebuilt, so fillBanks below empties banks and
      // presets unless fillFolders reselected a row matching the track's file.
      String path = fileEntries.get(selectedFolderIndex).path;
      // The sentinel must equal the path loadFolderEntries gives the up entry.
      if (path.contentEquals("Folder up")) {
        currentFolder = currentFolder.getParentFile();
      } else {
        currentFolder = new File(path);
      }
      selectedFolderIndex = -1;
      loadFolderEntries();
      fillFolders(fileEntries, bankView);
    }

    fillBanks(bankView); // selected folder changed so fill the
                         // new list of banks
  }

  private void fillBanks(View bankView) {
    try {
      TableLayout banks = (TableLayout) bankView
          .findViewById(ViewIds.bankTable);
      banks.removeAllViews();

      // getBanks also replaces soundFontBanks, so row i and soundFontBanks.get(i) refer to the
      // same bank throughout this loop.
      ArrayList<String> bankNames = getBanks();
      boolean foundIt = false;
      for (int i = 0; i < bankNames.size(); i++) {
        TableRow tempRow = createRow(bankNames.get(i), banks);

        tempRow.setOnClickListener(new BankClickListener(this,
            bankView));

        // Without a track or bus the rows are still built, only not matched against the current
        // instrument.
        if (getTrack() == null)
          continue;
        if (getTrack().getSFBus() == null)
          continue;

        VirtualInstrument aeInstr = getTrack().getSFBus()
            .getVirtualInstrumentPtr();
        if (aeInstr != null) {
          int bankNr = aeInstr.getBankNr();

          if (soundFontBanks.get(i) == bankNr) {
            foundIt = true;

            // found it, select this bank

            selectBank(bankView, getRow(i, banks),
                true);
          }
        }
      }
      // With no match the first bank is selected: banks 0 and 128 with the bus on bank 8 select
      // bank 0. With no banks, fillPresets still runs so old preset rows are cleared.
      if (bankNames.size() > 0 && !foundIt)
        selectBank(bankView, getRow(0, banks), true);
      else if (bankNames.size() == 0)
        fillPresets(bankView); // empty list of
                               // presets if no
                               // banks can be
                               // selected
    } catch (Exception e) {
      MiscGui.ShowException("in fillBanks", e, true);
    }
  }

  final void selectBank(View bankView, TableRow row,
      boolean scrollTo) {
    // Clearing the preset index before fillPresets makes selectPreset treat any row as new, so the
    // preview note cycle restarts.
    TableLayout banks = (TableLayout) bankView
        .findViewById(ViewIds.bankTable);
    highlightRow(row, banks);
    selectedBankIndex = banks.indexOfChild(row);
    selectedPresetIndex = -1;

    if (scrollTo) {
      ScrollView bankScroll = (ScrollView) bankView
          .findViewById(ViewIds.bankScroll);
      // Scroll to bank (if possible)
      if (selectedBankIndex >= 0
          && selectedBankIndex < banks.getChildCount()) {
        View child = banks.getChildAt(selectedBankIndex);
        bankScroll.scrollTo(0, child.getTop());
      }
    }

    fillPresets(bankView); // selected bank changed so fill the
                           // new list of presets
  }

  private void fillPresets(final View bankView) {
    try {
      TableLayout presets = (TableLayout) bankView
          .findViewById(ViewIds.presetTable);

      presets.removeAllViews();

      // getPresets replaces soundFontPresets, so row i and soundFontPresets.getPreset(i) stay
      // parallel.
      ArrayList<String> presetNames = getPresets();
      boolean foundIt = false;
      for (int i = 0; i < presetNames.size(); i++) {
        final TableRow row = createRow(presetNames.get(i),
            presets);
        // A touch listener rather than a click listener, so a press can preview after a short hold
        // and the release can send the note-off.
        row.setOnTouchListener(new PresetTouchListener(
            this, bankView, row));

        if (getTrack() == null)
          continue;
        if (getTrack().getSFBus() == null)
          continue;

        VirtualInstrument aeInstr = getTrack().getSFBus()
            .getVirtualInstrumentPtr();
        if (aeInstr != null) {
          int presetNr = aeInstr.getPresetNr();

          // Only the preset number is compared, within the bank already selected.
          if (soundFontPresets.getPreset(i).getPresetNr() == presetNr) {
            foundIt = true;

            // found it, scroll to this preset

            selectPreset(bankView,
                getRow(i, presets), true);
          }
        }
      }

      // With no match the first preset is selected, which also applies it to the bus.
      if (presetNames.size() > 0 && !foundIt)
        selectPreset(bankView, getRow(0, presets), true);
    } catch (Exception e) {
      MiscGui.ShowException("in fillPresets", e, true);
    }
  }

  final void selectPreset(final View bankView, TableRow row,
      boolean scrollTo) {
    TableLayout presets = (TableLayout) bankView
        .findViewById(ViewIds.presetTable);
    highlightRow(row, presets);
    int newIndex = presets.indexOfChild(row);
    // A different row restarts both preview cycles at their first note; tapping the same row again
    // keeps advancing through the notes.
    if (newIndex != selectedPresetIndex) {
      octaveIndex = 0;
      drumIndex = 0;
    }
    if (scrollTo) {
      final ScrollView presetScroll = (ScrollView) bankView
          .findViewById(ViewIds.presetScroll);
      // Scroll to preset (if possible)
      if (newIndex >= 0
          && newIndex < presets.getChildCount()) {
        final View child = presets.getChildAt(newIndex);
        // Posted to run later on the view's thread, after the freshly built rows have had a chance
        // to be laid out, instead of scrolling now.
        presetScroll.post(new ScrollRunnable(this, presetScroll, child));
      }
    }

    // Stored before applyPreset, which reads it.
    selectedPresetIndex = newIndex;

    applyPreset();
  }

  final void loadFolderEntries() {
    VirtualInstrumentManager viManager = GlobalSession
        .getInstance().getVirtualInstrumentManager();
    // Without a manager the previous entries are kept, not cleared.
    if (viManager == null)
      return;

    fileEntries.clear();

    if (currentFolder != null && currentFolder.isDirectory()) {
      File soundFontPath = SampleImporter
          .getSoundFontsDirectory(AE5MobileActivity.m_activity);
      if (!currentFolder.getAbsolutePath().contentEquals(
          soundFontPath.getAbsolutePath())) {
        // only add folder up if we're not yet in the
        // top-level sf folder
        FileEntry fe = new FileEntry(this, "Folder up", true);
        fileEntries.add(fe);
      }

      // listFiles gives null on an I/O error or when the path is not a directory; either way no
      // subfolders are added.
      File[] files = currentFolder.listFiles();
      if (files != null && files.length > 0) {
        for (File file : files) {
          if (file.isDirectory()) {
            FileEntry fe = new FileEntry(this, file
                .getAbsolutePath(), true);
            fileEntries.add(fe);
          }
        }
      }
    }

    // Add soundfonts
    ArrayList<String> soundFontFiles = SampleImporter
        .getInstance().listSoundFontFiles(currentFolder);
    // Sound font files follow the folders; each string becomes the entry's path, and FileEntry
    // shows only its file name.
    for (int i = 0; i < soundFontFiles.size(); i++) {
      String fileName = soundFontFiles.get(i);
      FileEntry fe = new FileEntry(this, fileName, false);
      fileEntries.add(fe);
    }
  }

  private ArrayList<String> getBanks() {
    ArrayList<String> theBanks = new ArrayList<String>();

    try {
      VirtualInstrumentManager viManager = GlobalSession
          .getInstance().getVirtualInstrumentManager();
      if (viManager == null)
        return theBanks;

      // Also guards an index left over from a longer list.
      if (selectedFolderIndex == -1
          || selectedFolderIndex >= fileEntries.size())
        return theBanks;

      // Replacing soundFontBanks here is relied on by fillBanks and by the preset touch code's
      // drum-bank test.
      soundFontBanks = viManager
          .getBankNrsForSoundFont(fileEntries
              .get(selectedFolderIndex).path);
      if (soundFontBanks != null && soundFontBanks.size() > 0) {
        for (int i = 0; i < soundFontBanks.size(); i++) {
          theBanks.add(Integer.toString(soundFontBanks
              .get(i)));
        }
      }
    } catch (Exception e) {
      MiscGui.ShowException("in getBanks", e, true);
    }

    return theBanks;
  }

  private ArrayList<String> getPresets() {
    ArrayList<String> thePresets = new ArrayList<String>();
    try {
      VirtualInstrumentManager viManager = GlobalSession
          .getInstance().getVirtualInstrumentManager();
      if (viManager == null)
        return thePresets;

      if (selectedFolderIndex == -1
          || selectedFolderIndex > fileEntries.size())
        return thePresets;

      if (selectedBankIndex < 0)
        return thePresets;

      // A bank index from an older bank list is logged and yields no presets instead of throwing.
      if (selectedBankIndex >= soundFontBanks.size()) {
        Log.e("eXtream",
            "m_selectedBankIndex >= m_soundFontBanks.size()!");
        return thePresets;
      }
      // applyPreset and the row matching in fillPresets read this list by row index.
      soundFontPresets = viManager
          .getPresetsForSoundFontBank(
              fileEntries
                  .get(selectedFolderIndex).path,
              soundFontBanks
                  .get(selectedBankIndex));
      if (soundFontPresets != null && soundFontPresets.size() > 0) {
        for (int i = 0; i < soundFontPresets.size(); i++) {
          thePresets.add(soundFontPresets.getPreset(i)
              .getPresetName());
        }
      }
    } catch (Exception e) {
      MiscGui.ShowException("in getPresets", e, true);
    }
    return thePresets;
  }

  /**
   * Each row's first child must be the TextView made by createRow; clearing all rows first leaves
   * at most one selected, and a null newRow only clears.
   */
  private static void highlightRow(TableRow newRow,
      TableLayout rows) {
    for (int i = 0; i < rows.getChildCount(); i++) {
      TableRow row = (TableRow) rows.getChildAt(i);
      TextView text = (TextView) row.getChildAt(0);
      text.setSelected(false);
    }

    if (newRow != null) {
      TextView text = (TextView) newRow.getChildAt(0);
      text.setSelected(true);
    }
  }

  /**
   * Gives null for an index outside the table; highlightRow then only clears, and
   * indexOfChild(null) returns -1.
   */
  private static TableRow getRow(int index, TableLayout rows) {
    return (TableRow) rows.getChildAt(index);
  }
}

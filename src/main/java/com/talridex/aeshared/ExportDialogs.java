/*
 * Builds two export dialogs, one for mastering the whole mix and one for exporting stems or a
 * single timeline track, and renders one track to a file. Each dialog inflates its layout and
 * fills its spinners. It then restores the last choices from the default shared preferences, hands
 * every widget it reads to the listener on its Create button, and shows the dialog before checking
 * free disk space. The MP3 quality spinner works in positions, while the MP3Quality preference
 * holds encoder values, so mp3QualityToValue and mp3ValueToQualityIndex convert between the two
 * scales. renderTrackToFile runs a transport render between prepareSinkForExportStem and
 * restoreSinkForExportStem and reports a failed render to the user.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Transport;

import java.io.File;

public final class ExportDialogs {
    /**
     * Inflation, the builder and the title use the shared AE5MobileActivity.m_activity. The
     * activity argument is used for the adapters, their themes, the listeners and the warning
     * title.
     */
    public static void showMasteringDialog(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        View dialogLayout = inflater.inflate(LayoutIds.mastering_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.MASTER));
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();

        Button createButton = (Button) dialogLayout.findViewById(ViewIds.createButtonId);
        Button cancelButton = (Button) dialogLayout.findViewById(ViewIds.cancelButtonId);
        final CheckBox resampleCheckBox = (CheckBox) dialogLayout.findViewById(ViewIds.optionCheckBoxId);
        final CheckBox exportSelectionCheckBox = (CheckBox) dialogLayout.findViewById(ViewIds.exportSelectionCheckBoxId);
        CheckBox effectTrailRenderCheck = (CheckBox) dialogLayout.findViewById(ViewIds.effectTrailRenderCheckId);
        final Spinner resolutionSpinner = (Spinner) dialogLayout.findViewById(ViewIds.resolutionSpinnerId);
        final Spinner fileTypeSpinner = (Spinner) dialogLayout.findViewById(ViewIds.fileTypeSpinnerId);
        final Spinner mp3QualitySpinner = (Spinner) dialogLayout.findViewById(ViewIds.mp3QualitySpinnerId);
        final Spinner sampleRateSpinner = (Spinner) dialogLayout.findViewById(ViewIds.sampleRateSpinnerId);

        // ArrayAdapter.setDropDownViewTheme exists only from API 23, so this block builds themed
        // adapters only there; below API 23 this code sets no adapter on these three spinners.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayAdapter<CharSequence> resolutionOptionsAdapter = ArrayAdapter.createFromResource(
                    activity, ArrayIds.res_array, android.R.layout.simple_spinner_dropdown_item);
            resolutionOptionsAdapter.setDropDownViewTheme(activity.getTheme());

            resolutionSpinner.setAdapter(resolutionOptionsAdapter);

            ArrayAdapter<CharSequence> fileTypesAdapter = ArrayAdapter.createFromResource(
                    activity, ArrayIds.fileType, android.R.layout.simple_spinner_dropdown_item);
            fileTypesAdapter.setDropDownViewTheme(activity.getTheme());
            fileTypeSpinner.setAdapter(fileTypesAdapter);

            ArrayAdapter<CharSequence> mp3QualityAdapter = ArrayAdapter.createFromResource(
                    activity, ArrayIds.mp3Quality, android.R.layout.simple_spinner_dropdown_item);
            mp3QualityAdapter.setDropDownViewTheme(activity.getTheme());
            mp3QualitySpinner.setAdapter(mp3QualityAdapter);
        }

        final EditText et = (EditText) dialogLayout.findViewById(ViewIds.nameEditTextId);
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Typed names pass through FileNameInputFilter before they reach the field.
        et.setFilters(new InputFilter[]{new FileNameInputFilter()});

        ComponentHost host = AppHolder.host;
        // The saved values are spinner positions, except MP3Quality, which is stored as an encoder
        // value and mapped back to a position. With no saved value it defaults to 2, which maps to
        // position 2. If reading throws, for example because a key holds another type, the error
        // is logged and the widgets not yet set are left untouched.
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            resolutionSpinner.setSelection(prefs.getInt("MasteringResolution", 0));
            fileTypeSpinner.setSelection(prefs.getInt("MasteringFileType", 0));
            mp3QualitySpinner.setSelection(mp3ValueToQualityIndex(prefs.getInt("MP3Quality", 2)));
            effectTrailRenderCheck.setChecked(prefs.getBoolean("IncludeEffectTrail", false));
        } catch (Exception e) {
            Log.e("eXtream", "Error in loading mastering preferences");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity,
                android.R.layout.simple_spinner_item);
        // The engine's current main rate is preselected. With a main rate of 44100 the loop leaves
        // defSelection at 2. A rate that is not in the list leaves it at 0, the 22050 entry. The
        // same array is passed to MixdownDialogListener along with the spinner.
        int sampleRates[] = new int[]{22050, 32000, 44100, 48000, 88200, 96000, 176400, 192000};
        int defSelection = 0;
        for (int i = 0; i < sampleRates.length; i++) {
            dataAdapter.add(Integer.toString(sampleRates[i]));
            if (AudioEngineApi.getMainSampleRate() == sampleRates[i]) defSelection = i;
        }

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (Build.VERSION.SDK_INT >= 23) {
            dataAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        }
        sampleRateSpinner.setAdapter(dataAdapter);
        sampleRateSpinner.setSelection(defSelection);

        // Create is handled by MixdownDialogListener, which receives the dialog, the sample-rate
        // table and every option widget; the box at optionCheckBoxId is read here as the resample
        // option.
        createButton.setOnClickListener(new MixdownDialogListener(dialogLayout, et, resolutionSpinner,
                fileTypeSpinner, activity, mp3QualitySpinner, effectTrailRenderCheck, exportSelectionCheckBox,
                resampleCheckBox, sampleRateSpinner, sampleRates, dialog));
        cancelButton.setOnClickListener(new DismissDialogListener5(dialog));

        ComponentHost host2 = AppHolder.host;
        // SelectionRangeCheckListener handles toggling the selection box, and
        // SpinnerEnableListener is given both the MP3 quality and resolution spinners for file
        // type changes.
        exportSelectionCheckBox.setOnCheckedChangeListener(new SelectionRangeCheckListener(exportSelectionCheckBox, activity));

        fileTypeSpinner.setOnItemSelectedListener(new SpinnerEnableListener(mp3QualitySpinner, resolutionSpinner));

        // The dialog is shown before the disk space check, so any warning comes after it is
        // visible. Mastering warns at 100 MB or less, and getAvailableSpaceMb is called again to
        // build the message.
        dialog.show();

        if (Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory()) <= 100) {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.diskSpaceWarningTitle),
                    "Only " + Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory()) + " MB of free disk space!");
        }
        ComponentHost host3 = AppHolder.host;
    }

    /**
     * With forTimelineTrack set, the dialog exports only track trackNrToExport. When
     * Misc.noInstrumentsLoaded reports true, no dialog is built and only an error text is shown,
     * worded by whether any audio bus exists.
     */
    public static void showExportStemsDialog(Activity activity, boolean forTimelineTrack, int trackNrToExport) {
        ComponentHost host = AppHolder.host;
        if (Misc.noInstrumentsLoaded()) {
            if (!Misc.hasAnyAudioBus())
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.errorTitle),
                        activity.getString(StringIds.nothingToExportNoAudioBus));
            else
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.errorTitle),
                        activity.getString(StringIds.nothingToExport));
        } else {
            LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
            View dialogLayout = inflater.inflate(LayoutIds.layout_stem, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            // Stem export uses a literal title; the single-track case passes a string resource id
            // to setTitle.
            if (!forTimelineTrack)
                builder.setTitle("Export stems");
            else
                builder.setTitle(StringIds.exportTrackTitle);
            builder.setView(dialogLayout);
            final AlertDialog dialog = builder.create();

            Button createButton = (Button) dialogLayout.findViewById(ViewIds.createButtonId);
            Button cancelButton = (Button) dialogLayout.findViewById(ViewIds.cancelButtonId);
            final CheckBox exportSelectionCheckBox = (CheckBox) dialogLayout.findViewById(ViewIds.exportSelectionCheckBoxId);
            final CheckBox separateFoldersCheckBox = (CheckBox) dialogLayout.findViewById(ViewIds.separateFoldersCheckBoxId);
            final CheckBox usePrePostFaderCheckBox = (CheckBox) dialogLayout.findViewById(ViewIds.optionCheckBoxId);
            CheckBox effectTrailRenderCheck = (CheckBox) dialogLayout.findViewById(ViewIds.effectTrailRenderCheckId);
            final Spinner sampleResolutionSpinner = (Spinner) dialogLayout.findViewById(ViewIds.resolutionSpinnerId);
            final Spinner fileTypeSpinner = (Spinner) dialogLayout.findViewById(ViewIds.fileTypeSpinnerId);
            final Spinner mp3QualitySpinner = (Spinner) dialogLayout.findViewById(ViewIds.mp3QualitySpinnerId);

            final EditText et = (EditText) dialogLayout.findViewById(ViewIds.nameEditTextId);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            et.setFilters(new InputFilter[]{new FileNameInputFilter()});

            if (Build.VERSION.SDK_INT >= 23) {
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                        activity, ArrayIds.res_array, android.R.layout.simple_spinner_dropdown_item);
                adapter.setDropDownViewTheme(activity.getTheme());
                sampleResolutionSpinner.setAdapter(adapter);

                ArrayAdapter<CharSequence> fileTypesAdapter = ArrayAdapter.createFromResource(
                        activity, ArrayIds.fileType, android.R.layout.simple_spinner_dropdown_item);
                fileTypesAdapter.setDropDownViewTheme(activity.getTheme());
                fileTypeSpinner.setAdapter(fileTypesAdapter);

                ArrayAdapter<CharSequence> mp3QualityAdapter = ArrayAdapter.createFromResource(
                        activity, ArrayIds.mp3Quality, android.R.layout.simple_spinner_dropdown_item);
                mp3QualityAdapter.setDropDownViewTheme(activity.getTheme());
                mp3QualitySpinner.setAdapter(mp3QualityAdapter);
            }

            ComponentHost host2 = AppHolder.host;
            // The same preference keys as mastering are restored, so both dialogs start from the
            // same resolution, file type, MP3 quality and effect trail choices.
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                sampleResolutionSpinner.setSelection(prefs.getInt("MasteringResolution", 0));
                fileTypeSpinner.setSelection(prefs.getInt("MasteringFileType", 0));
                mp3QualitySpinner.setSelection(mp3ValueToQualityIndex(prefs.getInt("MP3Quality", 2)));
                effectTrailRenderCheck.setChecked(prefs.getBoolean("IncludeEffectTrail", false));
            } catch (Exception e) {
                Log.e("eXtream", "Error in loading mastering preferences");
            }

            // StemDialogListener gets forTimelineTrack, trackNrToExport and the separate-folders
            // box. It also gets the box at optionCheckBoxId, which this dialog reads as the
            // pre/post fader option.
            createButton.setOnClickListener(new StemDialogListener(et, sampleResolutionSpinner, fileTypeSpinner, exportSelectionCheckBox, mp3QualitySpinner, effectTrailRenderCheck, forTimelineTrack, trackNrToExport, separateFoldersCheckBox, activity, usePrePostFaderCheckBox, dialog));
            cancelButton.setOnClickListener(new DismissAlertListener(dialog));

            ComponentHost host3 = AppHolder.host;
            exportSelectionCheckBox.setOnCheckedChangeListener(new ExportRangeCheckListener(exportSelectionCheckBox, activity));

            fileTypeSpinner.setOnItemSelectedListener(new SpinnerEnableListener(mp3QualitySpinner, sampleResolutionSpinner));

            dialog.show();

            // Because && binds tighter than ||, this is two cases: a full stem export warns at 500
            // MB or less, and a single track warns at 100 MB or less. With 300 MB free, a stem
            // export warns and a single-track export does not.
            if ((!forTimelineTrack) && Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory()) <= 500 || forTimelineTrack && Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory()) <= 100) {
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.diskSpaceWarningTitle),
                        "Only " + Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory()) + " MB of free disk space!");
            }
            ComponentHost host4 = AppHolder.host;
        }
    }

    /**
     * Returns false only when initTransport returns false. A track that is neither an audio track
     * with an audio bus and a first sample nor an SF track is skipped, and the method still
     * returns true.
     */
    static boolean renderTrackToFile(Activity activity, String fullPathToRenderedFile, int fileTypeIndex,
                                     String tmpDir, double rangeStart, double rangeEnd, int trackToExport,
                                     int mp3Quality, boolean includeEffectTrail, boolean resampleOffline) {
        boolean isSuccessful = true;

        AudioTrack aTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(trackToExport));
        SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackToExport));
        if ((aTrack != null && AudioEngineApi.castToAudioBus(aTrack.getBus()) != null &&
                aTrack.getFirstSample() != null) || (sfTrack != null)) {


            // The sink is prepared for this track first, and both outcomes below reach
            // restoreSinkForExportStem for the same track.
            AudioEngineApi.getCurrentProject().prepareSinkForExportStem(trackToExport);

            final Transport transport = AudioEngineApi.getCurrentProject().getTransport();

            ComponentHost host = AppHolder.host;
            // Output options go to the transport before initTransport, which receives rangeStart,
            // rangeEnd and the track number.
            transport.setMasterOptions(tmpDir, fileTypeIndex, fullPathToRenderedFile, mp3Quality,
                    includeEffectTrail, resampleOffline);

            if (!AudioEngineApi.getCurrentProject().getTransport().initTransport(rangeStart, true, false, false,
                    0, rangeEnd, trackToExport, false, Misc.isAccentuateFirstTickEnabled(), true,
                    false, false)) {
                AE5MobileActivity.appendLog("renderTrack went wrong: " + fullPathToRenderedFile);

                File file = new File(fullPathToRenderedFile);

                // Only an empty regular file is removed; a partly written file is kept. length()
                // also returns 0 for a missing path, so the exists check is what rules that case
                // out.
                if (file.length() == 0 && file.exists() && file.isFile()) {
                    file.delete();
                }

                // The track is named by its 1-based number, so index 0 is shown as 1.
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.errorTitle),
                        activity.getString(StringIds.renderTrackFailed) + (trackToExport + 1));

                isSuccessful = false;
            } else {
                // On success the file goes to AE5MobileActivity.scanFileOrDirectory; an exception
                // in this step is ignored and leaves the result true.
                try {
                    File masteredFile = new File(fullPathToRenderedFile);
                    if (masteredFile.exists()) AE5MobileActivity.scanFileOrDirectory(masteredFile, false);
                } catch (Exception e) {
                }
            }
            AudioEngineApi.getCurrentProject().restoreSinkForExportStem(trackToExport);
        }
        return isSuccessful;
    }

    // Maps an MP3 quality choice index to the encoder quality value
    static int mp3QualityToValue(int choiceIndexChosen) {
        // Positions 0 to 8 map through this table, so position 4 gives -64. Any other position
        // falls back to 2, the same value as position 2.
        switch (choiceIndexChosen) {
            case 0:
                return 8;
            case 1:
                return 5;
            case 2:
                return 2;
            case 3:
                return 0;
            case 4:
                return -64;
            case 5:
                return -128;
            case 6:
                return -160;
            case 7:
                return -192;
            case 8:
                return -320;
        }
        return 2;
    }

    // Maps an encoder quality value back to its MP3 quality choice index
    private static int mp3ValueToQualityIndex(int val) {
        // This is the inverse of mp3QualityToValue for the nine table values, so
        // mp3ValueToQualityIndex(mp3QualityToValue(i)) is i for i from 0 to 8. An unknown stored
        // value gives position 2.
        switch (val) {
            case 8:
                return 0;
            case 5:
                return 1;
            case 2:
                return 2;
            case 0:
                return 3;
            case -64:
                return 4;
            case -128:
                return 5;
            case -160:
                return 6;
            case -192:
                return 7;
            case -320:
                return 8;
        }
        return 2;
    }
}

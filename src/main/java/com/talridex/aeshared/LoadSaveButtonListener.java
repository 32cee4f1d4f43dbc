/*
 * Handles a choice in the load/save menu list. The clicked index selects a label from items, and
 * that label is compared with localised resource strings to choose the action. Index 0 always
 * opens the project browser, whatever its label. Every other entry is matched by text, so the
 * labels in items must equal the resource strings exactly. Entries that change the project stop
 * playback first, and cloud sync asks for a carrier-costs confirmation when Wi-Fi is not
 * connected. Any exception is shown through MiscGui.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;

import java.util.ArrayList;

final class LoadSaveButtonListener implements DialogInterface.OnClickListener {
    LoadSaveButtonListener(TimeLineDisplay display, ArrayList items) {
        this.display = display;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // The label is read before any branch runs, so an index outside items throws into the
            // catch at the end.
            String item = (String)this.items.get(which);
            // The first entry is matched by its position, not its text.
            if (which == 0) {
                AE5MobileActivity.showProjectBrowser();
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.IMPORT_FROM_MEDIA))) {
                // Kept as a local so both nested catch blocks can use it to build their messages.
                final AE5MobileActivity activity = this.display.activityRef.get();

                try {
                    // When there is no projects directory, the import stops without any message.
                    if (AE5MobileActivity.getProjectsDirectory(true) == null) {
                        return;
                    }

                    // Refuses the import at 80 MB free or less. For example, 80 MB is refused and
                    // 81 MB goes ahead.
                    if (Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory()) <= 80L) {
                        // Free space is read a second time for the message, so the number shown
                        // can differ slightly from the one that was tested.
                        MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(StringIds.NOT_ENOUGH_SPACE_TITLE), activity.getString(StringIds.NOT_ENOUGH_SPACE_MESSAGE, Long.valueOf(Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory()))));
                        return;
                    }

                    // ACTION_PICK on the external audio collection; the picked item comes back to
                    // the activity with request code 1002.
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, 1002);
                } catch (ActivityNotFoundException e) {
                    MiscGui.DoMessageLong(activity.getString(StringIds.NO_MEDIA_PICKER));
                } catch (Exception e) {
                    MiscGui.ShowErrorDialog(activity, "Your device has an error in its media database installation. Please use 'Import audio/MIDI file' to browse to your Music folder.");
                }
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.BROWSE_LOOPS))) {
                // A new loop browser is created for each choice.
                LoopBrowser loopBrowser = new LoopBrowser((Context)this.display.activityRef.get());
                loopBrowser.show();
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.NEW_PROJECT_NAME))) {
                MiscGui.askForNewName((Context)this.display.activityRef.get(), null);
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.TEMPLATES))) {
                this.display.activityRef.get().showTemplateChooser();
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.START_WAVEFORM))) {
                AppHolder.host.start();
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.OPEN_SAMPLE_BROWSER))) {
                AE5MobileActivity.m_activity.openSamplePicker();

            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.SAVE_PROJECT))) {
                AE5ProjectIO.showProjectNameDialog(false);
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.SAVE_PROJECT_AS))) {
                AE5ProjectIO.showProjectNameDialog(true);
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.CLEAR_PROJECT))) {
                final AE5MobileActivity activity = this.display.activityRef.get();
                // Playback stops before the question. The question is skipped when the project has
                // no tracks, so an empty project stays as it is; ClearProjectPromptListener acts
                // on the answer.
                activity.m_audioPlayer.Stop(false, false);
                if (AudioEngineApi.getCurrentProject().getTracks().size() > 0) {
                    MiscGui.askQuestion(AE5MobileActivity.m_activity, activity.getString(StringIds.CLEAR_PROJECT_QUESTION), activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), new ClearProjectPromptListener(activity));
                }
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.ADD_TRACKS))) {
                this.display.activityRef.get().showTrackChooser();
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.SAVE_PRESET))) {
                    final AE5MobileActivity activity = this.display.activityRef.get();
                    // Follows the same pattern as clearing: stop, then ask only when there is at
                    // least one track, with PresetsPromptListener acting on the answer.
                    activity.m_audioPlayer.Stop(false, false);
                    if (AudioEngineApi.getCurrentProject().getTracks().size() > 0) {
                        MiscGui.askQuestion(activity, activity.getResources().getString(StringIds.PRESET_SAVE_QUESTION), activity.getResources().getString(android.R.string.ok), activity.getResources().getString(android.R.string.cancel), new PresetsPromptListener(activity));
                    }
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.RENAME_PROJECT))) {
                this.display.showProjectNameDialog();

            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.MASTERING))) {
                ExportDialogs.showMasteringDialog((Activity)this.display.activityRef.get());
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.EXPORT_STEMS))) {
                ExportDialogs.showExportStemsDialog((Activity)this.display.activityRef.get(), false, -1);
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.PROMPT_PROJECT_NAME))) {
                Misc.promptForProjectName();
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.CLOUD_SYNC))) {
                // When Wi-Fi is off, the user must first agree to carrier costs, and
                // CarrierCostsAgreementListener then runs the sync; on Wi-Fi the sync starts at
                // once.
                if (!AE5MobileActivity.m_activity.isWifiConnected()) {
                    MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.CLOUD_SYNC_CONFIRM), AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new CarrierCostsAgreementListener(this));
                } else {
                    TimeLineDisplay.syncWithCloud(this.display);
                }
            } else if (item.contentEquals(this.display.activityRef.get().getResources().getString(StringIds.BUFFER_SIZE))) {
                // A label that matches none of the branches falls through and does nothing.
                this.display.activityRef.get().showBufferSizeDialog();
            }

        } catch (Exception e) {
            MiscGui.ShowException("in onLoadSaveButton onClick", e, true);
        }
    }

    /**
     * Supplies activityRef for the lookups and is the display that cloud sync works on.
     */
    final TimeLineDisplay display;

    /**
     * Raw list of String labels in the order the dialog shows them, indexed by which.
     */
    final ArrayList items;
}

/*
 * Carries out the choice made in a track's popup menu. The chosen entry is read from menuItems by
 * position and compared against localized label strings in turn; the first match runs its action,
 * and an entry matching none does nothing. Delete, duplicate, merge and split build a native
 * command over a timeline wrapper, release it to the native side and execute it. Other entries
 * open dialogs on the timeline or call the project directly. The fields hold the context captured
 * when the menu was opened, and exceptions are reported through MiscGui.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DeleteTrackCommand;
import com.talridex.aenative.DuplicateTrackCommand;
import com.talridex.aenative.MergeAllMIDIRegionsCommand;
import com.talridex.aenative.SplitDrumTrackCommand;
import com.talridex.aenative.SplitMidiChannelsCommand;
import com.talridex.aenative.TrackType;

import java.util.ArrayList;

final class TrackPopupMenuListener implements DialogInterface.OnClickListener {
    final TimeLineDisplay timeLine;
    /**
     * Label texts in dialog order; each entry must equal one of the resource strings below
     * exactly, because matching is by text.
     */
    final ArrayList menuItems;
    /**
     * The labels shown in the dialog; its length bounds the positions that are acted on.
     */
    final CharSequence[] menuLabels;
    /**
     * Timeline position used as the paste target.
     */
    final long clipPosition;
    final int trackIndex;
    /**
     * MIDI track for the menu, if any; the pitch, merge and split-channels entries do nothing when
     * it is null.
     */
    final com.talridex.aenative.MidiTrack clip;
    /**
     * SFTrack for the menu, if any; switching to an instrument and splitting a drum track depend
     * on it.
     */
    final com.talridex.aenative.SFTrack sample;

    TrackPopupMenuListener(TimeLineDisplay timeLineDisplay,
            ArrayList itemArray, CharSequence[] labelSequence, long clipPos,
            int trackIdx, com.talridex.aenative.MidiTrack midiClip,
            com.talridex.aenative.SFTrack sfTrack) {
        this.timeLine = timeLineDisplay;
        this.menuItems = itemArray;
        this.menuLabels = labelSequence;
        this.clipPosition = clipPos;
        this.trackIndex = trackIdx;
        this.clip = midiClip;
        this.sample = sfTrack;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            String sel = (String) this.menuItems.get(which);

            // Entries are only acted on for positions within the shown labels.
            if(which >= 0 && which < this.menuLabels.length)
            {
                if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.paste)) == 0)
                {
                    // Paste targets the timeline's currently selected track rather than
                    // trackIndex, at the captured clip position.
                    this.timeLine.OnPaste(true, false, this.clipPosition, this.timeLine.selectedTrack,  // pasting tracks
                            true);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.splitTrack)) == 0)
                {
                    this.timeLine.doSplitTrack(this.trackIndex);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.deleteTrack)) == 0)
                {
                    // Ownership of the native command moves from the Java proxy before it runs,
                    // the same sequence every command entry below follows.
                    DeleteTrackCommand commandList = new DeleteTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.trackIndex,true);
                    commandList.swigReleaseOwnership();
                    commandList.Execute(false);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.renameTrack)) == 0)
                {
                    this.timeLine.AskToRenameTrack(this.trackIndex);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.duplicateTrack)) == 0)
                {
                    ComponentHost host = AppHolder.host;
                    DuplicateTrackCommand commandList = new DuplicateTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.trackIndex);
                    commandList.swigReleaseOwnership();
                    commandList.Execute(false);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.selectTrackEnd)) == 0)
                {
                    TimeLineDisplay.selectTrackEnd(this.trackIndex);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.trackNumber)) == 0)
                {
                    this.timeLine.showTrackNumberDialog(this.trackIndex);
                }

                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.midiPitch)) == 0)
                {
                    if (this.clip != null)
                    {
                        this.timeLine.showPitchDialog(this.trackIndex, null);
                    }
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.mergeMidiRegions)) == 0)
                {
                    if (this.clip != null)
                    {
                        // Merging, like splitting MIDI channels, only runs when a MIDI track is
                        // present.
                        MergeAllMIDIRegionsCommand commandList = new MergeAllMIDIRegionsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.trackIndex);
                        commandList.swigReleaseOwnership();
                        commandList.Execute(false);
                    }
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.trackOptions)) == 0)
                {
                    ComponentHost host = AppHolder.host;
                    Activity activity = (Activity) this.timeLine.activityRef.get();
                    MiscGui.showTrackDialog(this.trackIndex);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.splitMidiChannels)) == 0)
                {
                    if (this.clip != null)
                    {
                        SplitMidiChannelsCommand commandList = new SplitMidiChannelsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.trackIndex);
                        commandList.swigReleaseOwnership();
                        commandList.Execute(false);
                    }
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.switchToInstrument)) == 0)
                {
                    if (this.sample != null)
                    {
                        // An SFTrack switches its own type. Otherwise, a MIDI track is converted
                        // in the project after playback is stopped, and its mixer channel is
                        // refreshed so the mixer reflects the converted track.
                        this.sample.switchTypeToInstrument();
                    }
                    else
                    {
                        if (this.sample == null)
                        {
                            if (this.clip.getType() == TrackType.MIDI)
                            {
                                PlaybackStopper.tryStopAndUnarm();
                                AudioEngineApi.getCurrentProject().convertMidiToSfTrack(this.trackIndex);
                                AE5MobileActivity.m_activity.gfxView.refreshMixerChannel(this.trackIndex, true);
                            }
                        }
                    }
                    // Redrawn in every case so the timeline shows the track's current type.
                    this.timeLine.redrawTimeLine(true);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.splitDrumTrack)) == 0)
                {
                    if (this.sample != null)
                    {
                        // Playback is stopped before the split check, and the command is only
                        // built when canPerformSplit allows this track.
                        PlaybackStopper.tryStopAndUnarm();
                        if(SplitDrumTrackCommand.canPerformSplit(trackIndex)) {
                            SplitDrumTrackCommand commandList = new SplitDrumTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.trackIndex);
                            commandList.swigReleaseOwnership();
                            commandList.Execute(false);
                        }
                    }
                    this.timeLine.redrawTimeLine(true);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.trackColour)) == 0)
                {
                    // The popup is dismissed before a second dialog opens in its place.
                    dialog.dismiss();

                    // With a single track go straight to the colour picker, otherwise also offer the colours of the tracks
                    if (AudioEngineApi.getTracks().size() == 1) {
                        this.timeLine.showTrackColorPicker(this.trackIndex);
                    } else {
                        // Let the user decide what to do
                        ArrayList myAdapter = new ArrayList();
                        myAdapter.add(this.timeLine.activityRef
                                .get().getString(StringIds.customColour));
                        // With three tracks, the list becomes the custom entry followed by entries
                        // numbered 1 to 3, so position k names track k-1, the mapping
                        // TrackColourMenuListener relies on.
                        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
                            myAdapter
                                    .add(String.format(
                                            this.timeLine.activityRef
                                                    .get().getString(StringIds.colourOfTrack),
                                            i + 1));
                        }
                        CharSequence[] sequenceArray = (CharSequence[]) myAdapter
                                .toArray(new CharSequence[myAdapter.size()]);

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                this.timeLine.activityRef.get().gfxView.getContext());
                        builder.setTitle(this.timeLine.activityRef
                                .get().getResources().getString(StringIds.chooseTrackColour));
                        // The listener gets this menu so it can read the timeline and the target
                        // trackIndex.
                        builder.setItems(sequenceArray, new TrackColourMenuListener(this));

                        AlertDialog alertDialog = builder.create();
                        // The window exists only after create, so the animation is set between
                        // create and show.
                        alertDialog.getWindow().setWindowAnimations(
                                AnimationIds.windowAnimationStyle);
                        alertDialog.show();
                    }
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.freezeTrack)) == 0)
                {
                    // Playback is stopped and recording unarmed before freezing, as with the other
                    // entries that rewrite a track.
                    PlaybackStopper.tryStopAndUnarm();
                    // Freezing uses this menu's timeline wrapper, whereas the command entries take
                    // the wrapper from the activity's current timeline display.
                    AudioEngineApi.getCurrentProject().freezeTrack(this.timeLine.timeLineWrapper, this.trackIndex);
                }
                else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getString(StringIds.trackAction)) == 0)
                {
                    TimeLineDisplay.trackAction(this.timeLine,this.trackIndex);
                }
            }
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in ShowTrackPopupMenu", e, true);
        }
    }
}

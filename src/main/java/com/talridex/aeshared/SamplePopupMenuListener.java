/*
 * Handles a choice in the popup menu for one audio clip (a SamplePiece) on the timeline. The label
 * is read from menuItems by the clicked index and compared with localised strings. A clip's span
 * is its offset through offset plus length in frames, and the matching beats come from
 * CoreJNI.MidiRegion_FramesToBeats. Cut, delete and remove are native commands whose ownership is
 * released before Execute, followed by a track list rebuild. The cut/delete test and the chain
 * from copy onward are two separate if statements, and a cut or delete label matches nothing in
 * the second one.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.CutCommand;
import com.talridex.aenative.RemovePieceCommand;
import com.talridex.aenative.SamplePiece;

import java.util.ArrayList;

final class SamplePopupMenuListener implements DialogInterface.OnClickListener {
    final TimeLineDisplay timeLine;
    /**
     * Labels indexed by the clicked position.
     */
    final ArrayList menuItems;
    /**
     * Used only to bound the clicked index.
     */
    final CharSequence[] menuLabels;
    /**
     * Time position used for paste and for the track menu.
     */
    final long clipPosition;
    /**
     * Track used for finding the previous clip, showing the sample box and opening the track menu;
     * cut and copy use the clip's channel instead.
     */
    final int trackIndex;
    final SamplePiece clip;

    SamplePopupMenuListener(TimeLineDisplay timeLineDisplay,
            ArrayList itemArray, CharSequence[] labelSequence, long clipPos,
            int trackIdx, SamplePiece samplePiece) {
        this.timeLine = timeLineDisplay;
        this.menuItems = itemArray;
        this.menuLabels = labelSequence;
        this.clipPosition = clipPos;
        this.trackIndex = trackIdx;
        this.clip = samplePiece;
    }

    @Override
    public final void onClick(DialogInterface di, int item)
    {
        try
        {
            // The label is read before the bounds check, so an index outside menuItems throws into
            // the catch at the end.
            String sel = (String) this.menuItems.get(item);

            if (item >= 0 && item < this.menuLabels.length) {
                if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.paste)) == 0) {
                    this.timeLine.OnPaste(true, false, this.clipPosition,
                            this.timeLine.selectedTrack, // paste samples
                            true);
                } else if (sel.compareTo(this.timeLine.activityRef
                        .get()
                        .getResources()
                        .getString(StringIds.offlineEffects)) == 0) {
                    this.timeLine.ShowOfflineEffectsPopupMenu(this.trackIndex,
                            this.clip);
                } else if (sel.compareTo(this.timeLine.activityRef
                        .get().getResources().getString(
                        android.R.string.cut)) == 0
                        || sel.compareTo(this.timeLine.activityRef.get()
                                .getResources().getString(StringIds.deleteRange)) == 0) {
                    // deleteRange sets this flag so the same CutCommand deletes the span rather
                    // than cutting it.
                    boolean deleteSource = false;
                    if (sel.compareTo(this.timeLine.activityRef.get()
                            .getResources().getString(StringIds.deleteRange)) == 0)
                        deleteSource = true;

                    // The span runs from offset to offset plus length. For example, offset 48000
                    // and length 24000 cover frames 48000 to 72000, with the clip's channel as
                    // both the first and last track.
                    CutCommand commandList = new CutCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.clip.getOffsetFrames(), this.clip.getOffsetFrames() + this.clip.getLengthFrames(),
                            CoreJNI.MidiRegion_FramesToBeats(this.clip.getOffsetFrames()),
                            CoreJNI.MidiRegion_FramesToBeats(this.clip.getOffsetFrames() + this.clip.getLengthFrames()),
                            this.clip.getChannel(), this.clip.getChannel(), deleteSource);
                    commandList.swigReleaseOwnership();
                    commandList.Execute(false);

                    this.timeLine.RethinkTrackList();
                }
                // This second chain is also evaluated after a cut or delete.
                if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(android.R.string.copy)) == 0) {
                    AudioEngineApi.copy(this.clip.getChannel(), this.clip.getChannel(),
                            this.clip.getOffsetFrames(), this.clip.getOffsetFrames() + this.clip.getLengthFrames(),
                            CoreJNI.MidiRegion_FramesToBeats(this.clip.getOffsetFrames()), CoreJNI.MidiRegion_FramesToBeats(this.clip.getOffsetFrames() + this.clip.getLengthFrames()));
                } else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.renameClip)) == 0) {
                    this.timeLine.AskToRenameClip(this.clip);
                } else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.removePiece)) == 0) {
                    RemovePieceCommand commandList = new RemovePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.clip);
                    commandList.swigReleaseOwnership();
                    commandList.Execute(false);

                    this.timeLine.RethinkTrackList();
                } else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.sampleAction)) == 0) {
                    TimeLineDisplay.sampleAction(this.timeLine, this.clip);
                } else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.sampleLoop)) == 0) {
                    this.timeLine.showSampleLoopDialog(this.clip);
                } else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.moveAfterPrevious)) == 0) {
                    // The previous clip is looked up in the audio track at trackIndex. This clip
                    // is moved to start where that clip ends: a previous clip at 1000 with length
                    // 500 puts this one at 1500.
                    SamplePiece previous = AudioEngineApi.getCurrentProject().getAudioTrack(this.trackIndex)
                            .getSampleBeforeSample(this.clip);
                    if (previous != null) {
                        this.timeLine.ChangeOffset(this.clip,
                                previous.getOffsetFrames() + previous.getLengthFrames(), true);
                        this.timeLine.ShowSampleBox(this.trackIndex, true);
                    }
                } else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.moveBeforeNext)) == 0) {
                    // The next clip comes from the clip's own link. The clip is moved so it ends
                    // where that clip starts: next at 5000 and this length 800 give offset 4200.
                    SamplePiece next = this.clip.getNext();
                    if (next != null) {
                        this.timeLine.ChangeOffset(this.clip,
                                next.getOffsetFrames() - this.clip.getLengthFrames(), true);
                        this.timeLine.ShowSampleBox(this.trackIndex, true);
                    }
                } else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.handleSample)) == 0) {
                    ComponentHost host = AppHolder.host;
                    // Passes the broadcast-wave setting along with the clip.
                    host.showSample(this.clip, Misc.isBroadcastWaveEnabled());
                }
                else if (sel.compareTo(this.timeLine.activityRef.get().getResources().getString(StringIds.loopSample)) == 0) {
                    // The loop end is offset plus length minus 1, the clip's last frame: offset
                    // 1000 and length 500 loop frames 1000 to 1499.
                    AudioEngineApi.getCurrentProject().getMarkers().setLoopMarkersTimeFramesAndEnable(this.clip.getOffsetFrames(),
                            this.clip.getOffsetFrames() + this.clip.getLengthFrames() - 1, // actual
                                                                                           // end
                            CoreJNI.MidiRegion_FramesToBeats(this.clip.getOffsetFrames()),
                            CoreJNI.MidiRegion_FramesToBeats(this.clip.getOffsetFrames() + this.clip.getLengthFrames() - 1));
                    this.timeLine.loopActive = false; // clear any current loop
                    this.timeLine.DoLoop(); // set new loop
                } else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.setLoopPoints)) == 0) {
                    // Sets both loop marker times directly and only makes the markers visible;
                    // unlike loopSample it neither enables the loop nor calls DoLoop, and it just
                    // redraws.
                    AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().setTime(this.clip.getOffsetFrames(),
                            CoreJNI.MidiRegion_FramesToBeats(this.clip.getOffsetFrames()));
                    AudioEngineApi.getCurrentProject().getMarkers().getLoopEndMarker().setTime(this.clip.getOffsetFrames() + this.clip.getLengthFrames() - 1,
                            CoreJNI.MidiRegion_FramesToBeats(this.clip.getOffsetFrames() + this.clip.getLengthFrames() - 1));
                    AudioEngineApi.getCurrentProject().getMarkers().setLoopMarkersVisible(true);
                    this.timeLine.redrawTimeLine(true);
                } else if (sel.compareTo(this.timeLine.activityRef.get()
                        .getResources().getString(StringIds.trackMenu)) == 0) {
                    this.timeLine.ShowTrackPopupMenu(this.trackIndex, false,
                            this.clipPosition);
                }
            }
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in ShowSamplePopupMenu", e, true);
        }
    }
}

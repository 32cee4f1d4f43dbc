/*
 * Deletes the audio piece or MIDI region under a touch on the timeline. Only onTouchDown acts: the
 * move, up and long-press callbacks report the event as unhandled, and isEnabled reports false. On
 * touch down it looks up the track, finds the item under the x coordinate and executes the
 * matching delete command. It returns true only when something was removed.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DeleteMIDIRegionCommand;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.RemovePieceCommand;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;

public final class SampleTouchHandler implements TouchEventHandler {

    @Override
    public final boolean onTouchMove(int position, int trackIndex, int yPosInTrack, long timeStamp) {
        return false;
    }

    @Override
    public final boolean onTouchUp(int position, int pos, int trackIndex, long timeStamp, int yPosInTrack) {
        return false;
    }

    @Override
    public final boolean onLongPress(int position, int trackIndex) {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final boolean onTouchDown(int x, int y, int pos, int width, long timeStamp, int trackIndex) {

        // pos selects the track in the engine's track list.
        Track track = AudioEngineApi.getTracks().get(pos);

        // Deletion depends on canStartPlayback, so nothing is removed while that check fails.
        if (AudioPlayer.canStartPlayback()) {
            if (track.getType() == TrackType.AUDIO) {

                // The search takes single-element boolean arrays that it can write into, which is
                // how Java passes values back by reference here.
                boolean fadeIn[] = new boolean[1];
                fadeIn[0] = false;
                boolean fadeOut[] = new boolean[1];
                fadeOut[0] = false;
                boolean fromAutomation[] = new boolean[1];
                fromAutomation[0] = true;
                // Let's try to see if you hit a piece
                SamplePiece foundPiece = AE5MobileActivity.m_activity.getTimeLineDisplay().FindSampleByMousePosition(x, pos, fadeIn, fadeOut,
                        true, fromAutomation);

                if (foundPiece != null) {
                    RemovePieceCommand removePieceCommand = new RemovePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
                            foundPiece);
                    // Releasing ownership stops the Java wrapper from freeing the native command
                    // object when it is collected.
                    removePieceCommand.swigReleaseOwnership();
                    removePieceCommand.Execute(false);
                    // The track list is rebuilt after an audio piece is removed; the MIDI branch
                    // does not rebuild it.
                    AE5MobileActivity.m_activity.getTimeLineDisplay().RethinkTrackList();

                    return true;
                }
            } else if (AudioEngineApi.castToMidiTrack(track) != null) {
                // x is converted from pixels to seconds, then to frames, then narrowed to int for
                // the region lookup.
                final MidiRegion foundRegion = AudioEngineApi.castToMidiTrack(track).findRegionAtTime((int) AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity
                        .getTimeLineDisplay().pixelToTime(x)));
                if (foundRegion != null) {
                    DeleteMIDIRegionCommand cmd = new DeleteMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, pos,
                            foundRegion, foundRegion.getUid());
                    cmd.swigReleaseOwnership();
                    cmd.Execute(false);
                    return true;
                }
            }
        }
        return false;
    }
}

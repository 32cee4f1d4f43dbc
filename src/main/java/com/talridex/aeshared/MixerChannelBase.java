package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.AudioEngineApi;

/**
 * The base class for a channel strip
 */
abstract class MixerChannelBase {

    /**
     * The track index the strip should access and show
     */
    protected int trackIndex = -1;

    /**
     * The flag to determine if this strip should access tracks or busses
     */
    protected boolean useBusList = false;

    /**
     * Internal method to set the track type and index
     * @param useBusList The track type
     * @param trackIndex The index into the trackList or busList
     */
    protected void setTarget(boolean useBusList, int trackIndex) {
        // setup the right index
        this.useBusList = useBusList;
        // The index is not range-checked here; each getter checks it against the list it reads at
        // the time of access.
        this.trackIndex = trackIndex;
    }

    /**
     * Get the current track
     * @return The selected track
     */
    protected final com.talridex.aenative.Bus getSelectedTrack() {
        // Without a current project there is no list to index, so every getter built on this one
        // returns null.
        if (AudioEngineApi.getCurrentProject() == null) return null;

        com.talridex.aenative.BusVector busList;
        // False reads the project's buses and true reads the master bus list; trackIndex indexes
        // whichever list is chosen here.
        if (!useBusList) {
            // Track mode
            busList = AudioEngineApi.getCurrentProject().getTrackBusList();
        } else {
            // Group mode
            busList = AudioEngineApi.getMasterBusList();
        }

        // An index out of range, including the initial -1, gives null rather than an exception, so
        // callers must handle null.
        if (this.trackIndex >= 0 && this.trackIndex < busList.size())
            return busList.get(this.trackIndex);
        return null;
    }

    /**
     * Get the current track as the AudioBus variant
     * @return The AudioBus or null if the track is not an AudioBus
     */
    protected final com.talridex.aenative.AudioBus getTrackState() {
        // getSelectedTrack can return null here, so the result of the cast can be null as well.
        return AudioEngineApi.castToAudioBus(getSelectedTrack());
    }

    /**
     * Get the current track as the MidiBus variant
     * @return The MidiBus or null if the track is not an MidiBus
     */
    protected final com.talridex.aenative.MidiBus getTrackInput() {
        return AudioEngineApi.castToMidiBus(getSelectedTrack());
    }

    /**
     * Get the current audio track.
     * @return The selected audio track or null of no selected audio track could be found at the moment
     */
    protected final com.talridex.aenative.Track getAudioTrack() {
        // Only track mode has an audio track, so group mode always gives null. The index is
        // checked against getTracks(), which is a different list from the one getSelectedTrack
        // reads.
        if (!useBusList)
            if (this.trackIndex >= 0 && this.trackIndex < AudioEngineApi.getTracks().size())
                return AudioEngineApi.getTracks().get(trackIndex);
        return null;
    }

    /**
     * Get the current audio track as a MidiTrack
     * @return The MidiTrack or null if not a MidiTrack
     */
    protected final com.talridex.aenative.MidiTrack getAudioClip() {
        return AudioEngineApi.castToMidiTrack(getAudioTrack());
    }

    /**
     * Get the current audio track as an SFTrack
     * @return The SFTrack or null
     */
    protected final com.talridex.aenative.SFTrack getAutomation() {
        return AudioEngineApi.castToSfTrack(getAudioTrack());
    }

    /**
     * Get the current audio track as an AudioTrack
     * @return The selected track as an AudioTrack
     */
    protected final com.talridex.aenative.AudioTrack getPluginChain() {
        return AudioEngineApi.castToAudioTrack(getAudioTrack());
    }

    /**
     * Check if the 'master' channel is selected
     * @return true if the mixer channel is group mode and has busnum 0
     */
    final boolean isMasterSelected() { return (this.useBusList && this.trackIndex == 0);}

    /**
     * Get the bounds of this mixer strip in pixels
     * @return The rectangle in pixels
     */
    protected abstract Rect getBounds();

    /**
     * Get the name of this View
     * @return The name
     */
    protected abstract String getName();

    /**
     * Set the displayed page number
     * @param page The page number to set
     */
    protected abstract void setPage(int page);

    /**
     * Set the highlighted page number
     * @param pageNr The page number to set
     */
    protected abstract void setPageOffset(int pageNr);

    /**
     * Get the page number
     * @return The page count
     */
    protected abstract int getPageCount();

    /**
     * Get the size of a page (in pixels)
     * @return The page size
     */
    protected abstract int getPageSize();


    /**
     * Draw this mixer strip on the current canvas
     * @param canvas The canvas to draw on
     * @param paint The paint to use
     */
    protected abstract void paintChannel(Canvas canvas, Paint paint);

    /**
     * Start a touch on this mixer strip (coordinates are in view coordinates)
     * @param locationX The x coord of the touch
     * @param locationY The y coord of the touch
     * @return True if something was done with the event, False otherwise
     */
    protected abstract boolean onTouchDown(int locationX, int locationY);

    /**
     * Drag this mixer strip (coordinates are in view coordinates and always follow a touch)
     * @param locationX The new x coord of the drag
     * @param locationY The new y coord of the drag
     * @return True if something was done with the event, False otherwise
     */
    protected abstract boolean onTouchDrag(int locationX, int locationY);

    /**
     * Release the touch on this mixer strip (coordinates are in view coordinates)
     * @param locationX The x coord of the touch
     * @param locationY The y coord of the touch
     * @return True if something was done with the event, False otherwise
     */
    protected abstract boolean onTouchUp(int locationX, int locationY);
}

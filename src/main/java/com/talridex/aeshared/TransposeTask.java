/*
 * Transposes MIDI events in the two phases of an AsyncTask. In the background it collects, for the
 * target region or for every region of the track, a map from each transposed event to its
 * original. On the UI thread, onPostExecute wraps one ChangeMIDIEventsCommand per region into a
 * single composite command and executes it. The result is reported with a dialog, a toast, or a
 * nothing-to-transpose toast. The amount is the display's pitchSemitones, which must be set before
 * execute().
 */
package com.talridex.aeshared;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CompositeCommand;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.ChangeMIDIEventsCommand;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

final class TransposeTask extends AsyncTask {
    TransposeTask(TransposeApplyListener outer) {
        this.outer = outer;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.collectTransposes();
    }

    private Boolean collectTransposes() {
        try {
            Vector regions = new Vector();
            // A given target transposes only that region; without one, every region of the track
            // at trackIndex is collected.
            if (this.outer.target != null) {
                regions.add(this.outer.target);
            } else {
                MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(this.outer.trackIndex), true);
                for(int i = 0; i < track.getNrOfMidiRegions(); ++i) {
                    regions.add(track.getMidiRegion(i));
                }
            }

            for(int i = 0; i < regions.size(); ++i) {
                MIDIEventPtrVector events = ((MidiRegion)regions.get(i)).getAllEvents();
                HashMap eventMap = new HashMap();

                for(int j = 0; j < events.size(); ++j) {
                    // The transpose is applied to the event that newMidiEvent returns, and the
                    // original from events.get(j) is kept as the map value.
                    MIDIEvent event = AudioEngineApi.newMidiEvent(events.get(j));
                    event.transpose(this.outer.timeLineDisplay.pitchSemitones);
                    eventMap.put(event, events.get(j));
                    // The put sits inside the event loop, so a region with no events never gets an
                    // entry.
                    this.transposedMaps.put(regions.get(i), eventMap);
                }
            }
        } catch (Exception e) {
            // This runs off the UI thread, so the error dialog is posted through runOnUiThread.
            this.outer.timeLineDisplay.activityRef.get().runOnUiThread(new TransposeErrorReporter(this, e));
            return Boolean.valueOf(false);
        }

        // True once every region was read. onPostExecute then decides from transposedMaps.
        return Boolean.valueOf(true);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // After an error the reporter has already told the user, so nothing is applied.
        if (!Boolean.TRUE.equals(result)) {
            return;
        }
        // An empty map, from no events, only shows a toast.
        if (this.transposedMaps.size() > 0) {
            // The track is looked up again on the UI thread to turn each region into its number.
            MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(this.outer.trackIndex), true);
            // All per-region changes go into one composite, so they execute as a single command.
            CompositeCommand composite = new com.talridex.aenative.RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, "Transpose composite");
            composite.swigReleaseOwnership();
            Iterator iterator = this.transposedMaps.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                MidiRegion region = (MidiRegion)entry.getKey();
                HashMap eventMap = (HashMap)entry.getValue();
                // buildEventMap converts the raw transposed-to-original map into the form the
                // command takes, tied to the region's number within the track.
                ChangeMIDIEventsCommand command = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, MidiDrawController.buildEventMap(eventMap), this.outer.trackIndex, track.getRegionNr(region));
                command.swigReleaseOwnership();
                composite.AddSubCommand(command);
            }

            // A false result from the composite shows the failure dialog; true shows the done
            // toast.
            if (!composite.Execute(false)) {
                MiscGui.ShowErrorDialog((Context)this.outer.timeLineDisplay.activityRef.get(), this.outer.timeLineDisplay.activityRef.get().getString(StringIds.TRANSPOSE_FAILED));
            } else {
                Toast.makeText((Context)this.outer.timeLineDisplay.activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.TRANSPOSE_DONE), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText((Context)this.outer.timeLineDisplay.activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.NOTHING_TO_TRANSPOSE), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
    }

    /**
     * Supplies the target region, trackIndex and the display with the semitone amount.
     */
    final TransposeApplyListener outer;

    // Per region: transposed event -> original event
    HashMap transposedMaps = new HashMap();
}

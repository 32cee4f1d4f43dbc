package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;

/**
 * Shows the last track and names its bus after the file of its first sample
 */
final class RefreshLastTrackRunnable implements Runnable {
    @Override
    public void run() {
        try {
            // With no tracks nothing happens. Otherwise the new tracks get their height and the
            // last track (size minus one) is scrolled into view.
            if (AudioEngineApi.getTracks().size() > 0) {
                AE5MobileActivity.m_activity.getTimeLineDisplay().RethinkTrackList();
                AE5MobileActivity.m_activity.getTimeLineDisplay()
                        .forceViewTrack(
                                (int) (AudioEngineApi.getTracks().size() - 1));
                AudioTrack newTrack = AudioEngineApi
                        .castToAudioTrack(AudioEngineApi
                                .getTracks()
                                .get((int) (AudioEngineApi.getTracks().size() - 1)));
                // The bus is renamed only when the last track casts to an AudioTrack and has a
                // first sample with sample data. Any exception in here is swallowed.
                if (newTrack != null && newTrack.getFirstSample() != null
                        && newTrack.getFirstSample().getRef() != null) {
                    newTrack.getBus().setName(
                            Misc.getFileName(newTrack.getFirstSample()
                                    .getRef().getFileName().getFullPathAndName()));
                    AE5MobileActivity.m_activity.gfxView.invalidate();
                }
            }
        } catch (Exception e) {
        }
    }
}

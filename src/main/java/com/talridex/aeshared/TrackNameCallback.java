package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

/**
 * onText receives the entered text and applies it as the name of the track at trackIndex.
 */
final class TrackNameCallback implements MessageListener {
    final IDisplay display;
    final int trackIndex;

    TrackNameCallback(IDisplay display, int trackIndex) {
        this.display = display;
        this.trackIndex = trackIndex;
    }

    @Override
    public void onText(String input) {
        AudioEngineApi.getTracks().get(trackIndex).getBus().setName(input);
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    @Override
    public void onCancel() {
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }
}

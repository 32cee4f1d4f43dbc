/*
 * Saves the range's length in frames, negated, as a latency correction; RangeMenuConfirm.onHide
 * hands it to askQuestion.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class ReverseConfirmStep implements StateHandler {
  final RangeMenuConfirm previousStep;

ReverseConfirmStep(final RangeMenuConfirm previousStep) {
  this.previousStep = previousStep;
}

@Override
public void onShow() {
  // E.g. a range that converts to 24000 frames saves -24000.
  AudioPlayer.saveLatencyCorrection((int) -AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), true, AudioEngineApi.getMainSampleRate(), -1);
}

@Override
public void onHide() {
  // Same negated length, with false and the player's current audio system instead of -1.
  AudioPlayer.saveLatencyCorrection((int) -AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), false, AudioEngineApi.getMainSampleRate(), AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem());
}
}

/*
 * Saves the current range's length in frames as a positive latency correction;
 * RangeMenuConfirm.onShow hands it to askQuestion, and ReverseConfirmStep saves the same length
 * negated.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class LoopConfirmStep implements StateHandler {
  final RangeMenuConfirm previousStep;

LoopConfirmStep(final RangeMenuConfirm previousStep) {
  this.previousStep = previousStep;
}

@Override
public void onShow() {
  AudioPlayer.saveLatencyCorrection( (int) AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), true, AudioEngineApi.getMainSampleRate(), -1);
}

@Override
public void onHide() {
  // Same length as onShow, but passes false and the player's current audio system in place of -1.
  AudioPlayer.saveLatencyCorrection(
          (int) AudioEngineApi.secondsToFrames(
              AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - 
              AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime())
       , false, AudioEngineApi.getMainSampleRate(), AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem());
}
}

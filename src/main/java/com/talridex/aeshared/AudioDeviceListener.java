package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;

/**
 * An audio back end of the player: opens, starts and stops playback and recording, and reports the
 * input channel count and the latency of the last run.
 */
public interface AudioDeviceListener {
  public void setPreferredDevice(AudioDeviceInfo device);
  public boolean open(SharedPreferences prefs, boolean preparePlayback, boolean prepareRecord);
  public boolean start(boolean recOk, boolean storeAudio);
  
  public int getChannelCount();
  public int stopAudio();
  public long getLatency();
}

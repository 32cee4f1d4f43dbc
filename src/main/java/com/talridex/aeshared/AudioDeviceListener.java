package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;

/**
 * Reacts to audio device changes and reports the channel count, buffer size and latency in use.
 */
public interface AudioDeviceListener {
  public void onDeviceChanged(AudioDeviceInfo device);
  public boolean loadSettings(SharedPreferences settings, boolean initialLoad, boolean isHello);
  public boolean checkDevice(boolean isHello, boolean isCreateEngine);
  
  public int getChannelCount();
  public int getBufferSize();
  public long getLatency();
}

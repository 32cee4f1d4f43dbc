/*
 * Reacts to a changed setting by matching its key against five names and running that key's
 * action: reapply screen orientation, reapply the log method, push MIDI thru settings, or show an
 * information dialog about the native buffer size or software monitoring. Keys that match no name
 * are ignored. All work sits inside one try block, so any failure, including a null key, is logged
 * through the activity and does not reach the preference framework.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.os.Build;

import com.talridex.aenative.GlobalSession;

final class AppPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Activity used for string lookups and the log-method call; orientation changes and dialogs go
     * through the static AE5MobileActivity.m_activity instead.
     */
    final AE5MobileActivity activity;
    
    AppPreferenceChangeListener(AE5MobileActivity ae5mobileactivity)
    {
        activity = ae5mobileactivity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String s)
    {
        try
        {
            if (s.contentEquals("ScreenOrientation"))
                AE5MobileActivity.m_activity.setRequestedOrientation(AE5MobileActivity.m_activity.getScreenOrientation());
            else if (s.contentEquals("LogMethod"))
                activity.applyLogMethod();
            else if (s.contentEquals("MIDIthru"))
                MIDIThruPreference.applyThruSettings(prefs);
            else if (s.contentEquals("OpenSLESBufferSize"))
            {
                // The dialog appears only when the stored value starts with "Native" and the
                // platform is API 17 or later; a missing value reads as an empty string and does
                // not match. A failure while building the text is swallowed here, so no dialog
                // appears and nothing is logged.
                if (prefs.getString("OpenSLESBufferSize", "").startsWith("Native") && Build.VERSION.SDK_INT >= 17)
                    try
                    {
                        UsbDriver usbdriver = UsbDriver.create(AE5MobileActivity.m_activity);
                        // The format string receives only the input count.
                        int outputCount = usbdriver.getOutputCount();
                        int inputCount = usbdriver.getInputCount();
                        MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(R.string.native_buffer_title), activity.getString(R.string.native_buffer_text) + "(" + outputCount + " " + activity.getString(R.string.native_buffer_unit) + ") " + activity.getString(R.string.native_buffer_text_end) + ".\n" + String.format(activity.getString(R.string.native_buffer_format), new Object[] {
                            Integer.toString(inputCount)
                        }) + ".\n\n" + activity.getString(R.string.native_buffer_note));
                    }
                    catch (Exception exception)
                    {
                    }
            }
            else if (s.contentEquals("SoftwareMonitoring"))
            {
                // The notice appears only when monitoring is switched on and the session has a
                // current input or output device; turning monitoring off shows nothing.
                boolean softwareMonitoring = AudioPlayer.isSoftwareMonitoring(prefs);
                if (softwareMonitoring && (GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() != null || GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() != null))
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(R.string.software_monitoring_title), (new StringBuilder()).append(activity.getString(R.string.software_monitoring_text)).append(".\n").append(activity.getString(R.string.software_monitoring_note)).toString());
            }
        }
        catch (Exception e)
        {
            AE5MobileActivity.logError((new StringBuilder("Exception in on prefs change: ")).append(e).toString());
        }
    }
}

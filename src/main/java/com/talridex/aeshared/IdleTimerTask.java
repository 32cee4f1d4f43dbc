/*
 * Polls the transport from an AudioIdleMonitor's handler. When the transport reports idling, it
 * stops the stream and is not reposted; otherwise it posts itself again after 2000 ms.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;

final class IdleTimerTask implements Runnable
{    
    IdleTimerTask(AudioIdleMonitor aim)
    {
        owner = aim;
    }
    
    final AudioIdleMonitor owner;
    
    @Override
    public void run()
    {
        try
        {
            if (AudioEngineApi.getCurrentProject().getTransport().isOboeIdling())
            {
                // Only stop while the activity is still alive
                if ((AE5MobileActivity.m_activity != null) && !AE5MobileActivity.m_activity.isFinishing())
                {
                    Log.v("AudioHost", "STOP due to idle!");
                    AudioIdleMonitor.stopStream();
                }
            }
            else
            {
                owner.idleHandler.postDelayed(this, 2000L);
            }
        }
        catch (Exception e)
        {
            // An exception also ends polling, because the repost is skipped.
            Log.e("AudioHost", "Exception " + e.getMessage() + " in m_updateMetersRunnable");
        }
    }
}

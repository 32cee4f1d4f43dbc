/*
 * Runs one DoLoop on the activity's current viewer when that viewer is an IDisplay; other viewers
 * are ignored, and any exception is only logged.
 */
package com.talridex.aeshared;

import android.util.Log;

final class OverviewClickRunnable implements Runnable {
    @Override
    public void run() {
        try {
            ViewerComponent comp = AE5MobileActivity.m_activity.gfxView.getViewer();
            if (comp instanceof IDisplay)
                ((IDisplay)comp).DoLoop();
        } catch (Exception e) {
            Log.e("eXtream", "Exception in HandleOverviewClicked! " + e); 
        }
    }
}

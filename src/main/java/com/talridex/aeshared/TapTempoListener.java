/*
 * Tap tempo: each click records the time on the status bar and turns the gap since the previous
 * click into a BPM value.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.EditText;

final class TapTempoListener implements View.OnClickListener {
    final StatusBarView statusBar;
    final EditText bpmText;

    TapTempoListener(StatusBarView sb, EditText et) { statusBar = sb; bpmText = et; }

    @Override
    public final void onClick(View v) {
        long lastTime = statusBar.lastTickTime;
        statusBar.lastTickTime = System.currentTimeMillis();

        // When no earlier tap is stored (0), the click only records its time.
        if (lastTime > 0) {
            double deltaTime = (double) (statusBar.lastTickTime - lastTime);
            deltaTime /= 1000.0;
            if (deltaTime > 0.001) {
                double beatsPerSecond = 1.0 / deltaTime;
                beatsPerSecond *= 60.0;
                // The value is truncated, so taps 500 ms apart give 120; results outside 30 to 199
                // leave the field unchanged.
                int bpm = (int) (beatsPerSecond);
                if (bpm < 30 || bpm >= 200)
                    return;

                bpmText.setText(Integer.toString(bpm));
            }
        }
    }
}

/*
 * Click handler that opens DisplayCommon's track chooser. The two constructor arguments are stored
 * separately, and only the second one, drumPatternDisplay, is passed to the chooser.
 */
package com.talridex.aeshared;

import android.view.View;

final class DisplayCommonClickListener implements View.OnClickListener {
        final DrumPatternDisplay display;
        final DrumPatternDisplay drumPatternDisplay;

        DisplayCommonClickListener(DrumPatternDisplay display, DrumPatternDisplay drumPatternDisplay) {
            this.display = display;
            this.drumPatternDisplay = drumPatternDisplay;
        }

        @Override
        public final void onClick(View view) {
            DisplayCommon.showTrackChooser(drumPatternDisplay);
         }
    }

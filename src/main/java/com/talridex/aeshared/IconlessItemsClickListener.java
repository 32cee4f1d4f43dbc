/*
 * Click handler that asks the display to list the actions that have no icon button.
 */
package com.talridex.aeshared;

import android.view.View;

final class IconlessItemsClickListener implements View.OnClickListener {
final DrumPatternDisplay display;

        IconlessItemsClickListener(DrumPatternDisplay display) {
this.display = display;
        }

        @Override
        public final void onClick(View view) {
            display.OnShowListOfItemsThatDoNotHaveAnIcon();
        }
    }

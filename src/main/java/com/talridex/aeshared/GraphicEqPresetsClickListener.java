/*
 * Opens the presets dialog for the viewer's current track when its button is clicked; any
 * exception thrown while opening it is silently swallowed.
 */
package com.talridex.aeshared;

import android.view.View;

final class GraphicEqPresetsClickListener implements View.OnClickListener
{
    final GraphicEQViewer viewer;

    GraphicEqPresetsClickListener(GraphicEQViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MiscGui.openPresetsDialog(this.viewer.getTrack(), null); 
        }catch ( Exception ex )
        {

        }
    }

}

/*
 * Button handler that switches the timeline display into move mode and then shows the scroll-mode
 * hint through MiscGui.showFirstTimeText. An exception from either step is reported instead of
 * propagating.
 */
package com.talridex.aeshared;

import android.view.View;

final class MoveModeClickListener implements View.OnClickListener {
   
   MoveModeClickListener(TimeLineDisplay display) {
       this.display = display;
    }

   final TimeLineDisplay display;
   
    @Override
    public final void onClick(final View view) 
    {        
        try
        {                                                  
           // If DoMoveMode throws, the hint is not shown.
           this.display.DoMoveMode();
           MiscGui.showFirstTimeText("ScrollModeHint", StringIds.scrollModeHint);
        } catch (final Exception e) {                     
           MiscGui.ShowException("in MoveButton onClick", e, true);
        } 
    }
}

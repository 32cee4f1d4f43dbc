/*
 * Applies a dialog choice by selecting the selector input at that position, ignoring positions
 * outside the unit's input count.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class SelectorItemListener implements DialogInterface.OnClickListener
{
    final SelectorClickListener parent;
    
    SelectorItemListener(SelectorClickListener parent1) {
        this.parent = parent1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	// The range check also rejects the negative values that dialogs pass for button clicks.
    	if ( parent.selectors != null && which >= 0 && which < parent.selectors.getNumberOfInputs() )
    		parent.selectors.selectInput(which);
    }
    
}

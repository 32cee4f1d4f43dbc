/*
 * Shows a dialog listing every input of a selector unit, labelled with its input number. The
 * chosen position goes to SelectorItemListener, which selects that input. Exceptions while
 * building or showing the dialog are swallowed.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

import com.talridex.aenative.USBSelectorUnit;

import java.util.ArrayList;

final class SelectorClickListener implements View.OnClickListener {
    final HardwareControlPanel owner;
    final USBSelectorUnit selectors;

    SelectorClickListener(HardwareControlPanel owner, USBSelectorUnit selectors) {
        this.owner = owner;
        this.selectors = selectors;
    }

    @Override
    public void onClick(View view) {
        try {
            ArrayList<CharSequence> items = new ArrayList<CharSequence>();
            // Item positions match input indexes 0..n-1, which SelectorItemListener passes
            // straight to selectInput, while the label text comes from getInputNr.
            for(int i=0; i<selectors.getNumberOfInputs(); i++)
            	items.add("Selector: "+Integer.toString(selectors.getInputNr(i)));

            CharSequence[] cs = items.toArray(new CharSequence[items.size()]);

            AlertDialog.Builder builder
                    = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());

            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.selectorTitle));
            builder.setItems(cs, new SelectorItemListener(this));
            builder.create().show();
        } catch (Exception e) {
        }
    }

}

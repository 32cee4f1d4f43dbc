/*
 * On a list choice, asks for a new project name and hands this listener and the chosen index to an
 * OpenRecentProjectCallback; exceptions go to ShowException.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import java.io.File;

final class TemplateChoiceListener implements DialogInterface.OnClickListener {
    final AE5MobileActivity activity;
    final File[] files;

    TemplateChoiceListener(AE5MobileActivity activity, File[] files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Indexes outside files are ignored, including the negative values Android passes for
            // dialog buttons.
            if (which >= 0 && which < files.length) {
                MiscGui.askForNewName(activity, new OpenRecentProjectCallback(this, which));
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in newProjectFromTemplate onClick", ex, true);
        }
    }
}

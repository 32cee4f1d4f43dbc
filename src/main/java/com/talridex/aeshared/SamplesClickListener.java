/*
 * Button handler that opens the current project's Samples folder and titles the dialog as the
 * samples folder.
 */
package com.talridex.aeshared;

import android.view.View;

import java.io.File;

final class SamplesClickListener implements View.OnClickListener
{
    SamplesClickListener(final FileBrowser fileBrowser0)
    {
        super();
        fb = fileBrowser0;
    }

    FileBrowser fb;
    @Override
    public final void onClick(View v)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            String projectDir = com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory();
            File f = new File(projectDir+"/Samples");
            fb.browseTo(f);
            // Set after browseTo, which writes its own path title, so this title is the one shown.
            fb.dialog.setTitle(AE5MobileActivity.m_activity.getString(StringIds.samplesFolderTitle));
        }
    }
}

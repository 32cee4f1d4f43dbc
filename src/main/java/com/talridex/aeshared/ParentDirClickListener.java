/*
 * Button handler that moves the browser up one folder and shows the new folder's canonical path as
 * the dialog title.
 */
package com.talridex.aeshared;

import android.view.View;

import java.io.IOException;

final class ParentDirClickListener implements View.OnClickListener
{
    ParentDirClickListener(final FileBrowser fileBrowser0)
    {
        super();
        fb = fileBrowser0;
    }

    FileBrowser fb;
    @Override
    public final void onClick(View v)
    {
        // At the root, getParent() is null, so the tap does nothing.
        if (fb.currentDir.getParent() != null) {
        	fb.browseTo(fb.currentDir.getParentFile());
            try {
                if (fb.currentDir.getCanonicalPath() != null)
                    fb.dialog.setTitle(fb.currentDir.getCanonicalPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

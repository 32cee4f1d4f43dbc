/*
 * Button handler that moves the browser to the Music folder on external storage, or shows a
 * message when that folder does not exist.
 */
package com.talridex.aeshared;

import android.os.Environment;
import android.view.View;

import java.io.File;

final class MusicClickListener implements View.OnClickListener
{
    MusicClickListener(final FileBrowser fileBrowser0)
    {
        super();
        fb = fileBrowser0;
    }

    FileBrowser fb;
    @Override
    public final void onClick(View v)
    {
        // Does nothing when the activity is not set.
        if (AE5MobileActivity.m_activity != null)
        {
            // Fixed path used when external storage is not reported as mounted.
            String path = "/mnt/sdcard/Music";
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Music";
            }
            if (new File(path).exists())
                fb.browseTo(new File(path));
            else
            {
            	MiscGui.DoMessage("Couldn't find music folder!");
            }
        }
    }
}

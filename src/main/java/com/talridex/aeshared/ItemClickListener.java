/*
 * Row tap handler: rebuilds the tapped entry's path from the browser's current folder and passes
 * it to browseTo, which opens a folder or completes a file selection.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.List;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
    ItemClickListener(final FileBrowser fileBrowser, List i_list)
    {
        super();
        browser = fileBrowser;
        list = i_list;
    }

    FileBrowser browser;
    List list;
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try {
        	FileEntry item = (FileEntry) list.get(position);
            String fileName = item.displayName;
            // Folder rows carry a six-character '<dir> ' prefix that must be stripped, so '<dir>
            // Drums' becomes 'Drums'.
            if (fileName.startsWith("<dir> "))
                fileName = fileName.substring(6);
            String path = browser.currentDir.getAbsolutePath()+"/"+fileName;
            
            File file = new File(path);            
            browser.browseTo(file);
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in onItemClick fill FileBrowser: " + e);
        }
    }
}

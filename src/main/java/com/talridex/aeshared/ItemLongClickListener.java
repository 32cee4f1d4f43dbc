/*
 * Long-press handler that opens a play, delete and share menu for file rows only, with the choice
 * handled by FilePopupMenuListener.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    ItemLongClickListener(final FileBrowser fileBrowser, List i_list, Context i_context)
    {
        super();
        browser = fileBrowser;
        list = i_list;
        context = i_context;
    }

    FileBrowser browser;
    List list;
    Context context;
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        try {
        	// list is the same list the adapter shows, so the position points at the pressed
        	// entry.
        	FileEntry item = (FileEntry) list.get(position);
            if (item.isFolder == false) {
                // Popup menu with play, delete and share
                CharSequence[] items = {
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.play),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.delete),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.share) };
                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
                builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.fileOptions));
                builder.setItems(items, new FilePopupMenuListener(browser, item, context));
                builder.create().show();
            }
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in onItemLongClick fill FileBrowser: " + e);
        }
        // Returns true even for folder rows, so the long press is always consumed and no ordinary
        // click follows.
        return true;
    }
}

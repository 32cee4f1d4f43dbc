/*
 * Handles taps on rows of the loop browser's file table by either changing directory or selecting
 * a file. The tapped row's position in the table is used as an index into names, so names must
 * hold the entries in the same order as the table rows. Directory changes overwrite the owner's
 * loopDir and rebuild the table through populateFileList. File taps mark the row as selected and
 * then start a preview of it.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;
import java.util.ArrayList;

final class FileBrowserClickListener implements View.OnClickListener {
    final LoopBrowser owner;
    final TableLayout layout;
    final ArrayList names;
    final View sourceView;
    final ArrayList rowViews ;

    FileBrowserClickListener(LoopBrowser _owner, TableLayout _layout, ArrayList _names, View _sourceView, ArrayList _rowViews)
    {
        owner = _owner;
        layout = _layout;
        names = _names;
        sourceView = _sourceView;
        rowViews = _rowViews;
    }

    @Override
    public final void onClick(View v)
    {
        int index = layout.indexOfChild(v);
        // Row 0 means "go to parent" only when the first name is the "<Up>" marker; otherwise row
        // 0 is treated as an ordinary entry.
        if (index == 0 && ((String) names.get(0)).contentEquals("<Up>")) {
            owner.loopDir = new File(owner.loopDir.getParent());
            owner.populateFileList(sourceView, rowViews);
        }
        else if (new File(owner.loopDir, (String) names.get(index)).isDirectory()) {
            owner.loopDir = new File(owner.loopDir, (String) names.get(index));
            owner.populateFileList(sourceView, rowViews);
        } else {
            // Select file
            LoopBrowser.selectFileRow(owner, sourceView, (TableRow)v);
            LoopBrowser.previewSelectedFile(owner, rowViews);
        }
    }
}

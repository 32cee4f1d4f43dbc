/*
 * Routes a tap on a folder or sound font row to InstrumentSelection.selectFolder with no
 * scrolling, using the dialog root view it was built with.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.TableRow;

import java.util.ArrayList;

final class FolderClickListener implements View.OnClickListener {
  final InstrumentSelection owner;
  final ArrayList list;
  final View view;

  FolderClickListener(InstrumentSelection owner,
      ArrayList list, View view) {
    this.owner = owner;
    this.list = list;
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    // Taps are ignored while the list is empty; in the shown calls the list is the owner's live
    // fileEntries, so it reflects the current folder.
    if (list.size() > 0)
      owner.selectFolder(view, (TableRow) v, false);
  }
}

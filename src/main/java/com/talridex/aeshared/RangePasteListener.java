/*
 * Carries out the choice made in the dialog built by RangeEditTouchHandler.showPastePopup. The
 * chosen index picks a label, and the label's text decides the action, so entries left out of the
 * dialog don't change what later ones do. Insert and overwrite paste at the stored frame; the
 * at-position variants paste at the time marker's frame.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;

import java.util.ArrayList;

final class RangePasteListener implements DialogInterface.OnClickListener {
  final CharSequence[] items;
  final ArrayList labels;
  final long frame;
  final int track;

RangePasteListener(final CharSequence[] items, final ArrayList labels, final long frame, final int track) {
  this.items = items;
  this.labels = labels;
  this.frame = frame;
  this.track = track;
}

@Override
public void onClick(final DialogInterface dialog, final int which) {
  try {
    // Indexes outside items, such as a negative which, are ignored.
    if (which >= 0 && which < items.length)
    {
      final String label = (String) labels.get(which);
      if (label.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteInsert)) == 0 ||
          label.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteOverwrite)) == 0)
      {
        final boolean overwrite = (label.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteOverwrite)) == 0);
        AE5MobileActivity.m_activity.getTimeLineDisplay().OnPaste(false, overwrite, frame, track, false);
      }
      else if (label.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteInsertAtPosition)) == 0 ||
        label.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteOverwriteAtPosition)) == 0)
      {
        final boolean overwrite = (label.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteOverwriteAtPosition)) == 0);
        // The time marker's frame is read when the entry is clicked, not when the dialog was
        // built.
        AE5MobileActivity.m_activity.getTimeLineDisplay().OnPaste(false, overwrite, AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames(), track, false);
      }
    }
  }
  catch (final Exception exc)
  {
    MiscGui.ShowException("in showRangePastePopupMenu", exc,true);
  }
}
}

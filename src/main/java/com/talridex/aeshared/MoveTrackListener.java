/*
 * Moves a track to the position the user typed into the dialog by building a MoveTrackCommand and
 * executing it. The typed number is one-based while currentIndex is zero-based. The dialog is only
 * dismissed after a successful move, so the user can correct the entry after any message.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MoveTrackCommand;

final class MoveTrackListener implements View.OnClickListener {
    final TimeLineDisplay timeLine;
    final EditText input;
    final int currentIndex;
    final AlertDialog dialog;

    MoveTrackListener(TimeLineDisplay timeLineDisplay, EditText input,
            int currentIndex, AlertDialog dialog) {
        this.timeLine = timeLineDisplay;
        this.input = input;
        this.currentIndex = currentIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try
        {
            int trkDestination = Integer.parseInt(this.input.getText()
                    .toString());
            // Converts to zero-based. For example, typing 3 gives 2, which equals a currentIndex
            // of 2 and produces the already-at-position message instead of a move.
            int index1 = trkDestination - 1;
            if (index1 != this.currentIndex) {
                // Valid destinations run from 1 to the current track count inclusive.
                if ((trkDestination > 0)
                        && (trkDestination <= AudioEngineApi
                                .getTracks().size()))
                {

                    MoveTrackCommand commandList = new MoveTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, currentIndex, index1);
                    // Releasing SWIG ownership stops the Java proxy from freeing the native
                    // command object, leaving its lifetime to the native side.
                    commandList.swigReleaseOwnership();
                    commandList.Execute(false);

                    this.dialog.dismiss();
                }
                else
                {
                    MiscGui.DoMessage(AE5MobileActivity.m_activity
                            .getString(StringIds.invalidTrackNumber));
                }
            }
            else
            {
                MiscGui.DoMessage(AE5MobileActivity.m_activity
                        .getString(StringIds.trackAlreadyAtPosition));
            }
        }
        catch (NumberFormatException nfe)
        {
            MiscGui.DoMessageLong(AE5MobileActivity.m_activity
                    .getString(StringIds.notANumber));
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in MoveTrack", ex, true);
        }
    }
}

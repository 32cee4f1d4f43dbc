package com.talridex.aeshared;

import android.content.DialogInterface;

/**
 * Closes the loop browser dialog on cancel, first stopping a preview if one is still playing and
 * releasing the player.
 */
final class LoopBrowserCancelListener implements DialogInterface.OnCancelListener {
    final LoopBrowser owner;

    LoopBrowserCancelListener(LoopBrowser _owner)
    {
        owner = _owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        try
        {
            if (owner.player != null) {
                if (owner.player.isPlaying()) owner.player.stop();
                owner.player.release();
                owner.player = null;
            }
        }
        catch(Exception ex)
        {
            MiscGui.ShowException("in onCancel LoopBrowser", ex, true);
        }
        // Runs even when stopping the player throws, so the dialog always closes.
        owner.dialog.dismiss();
    }
}

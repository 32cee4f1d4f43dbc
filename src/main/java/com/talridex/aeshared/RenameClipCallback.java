/*
 * Receives the text from the rename dialog for a sample piece. It sets the piece's name and
 * redraws that piece's sample box on its channel; a null piece ignores the text. Exceptions are
 * only logged, not shown to the user.
 */
package com.talridex.aeshared;

import com.talridex.aenative.SamplePiece;

final class RenameClipCallback implements MessageListener {
    final TimeLineDisplay timeLine;
    final SamplePiece sample;

    RenameClipCallback(TimeLineDisplay timeLineDisplay,
            SamplePiece sample) {
        this.timeLine = timeLineDisplay;
        this.sample = sample;
    }

    @Override
    public final void onText(String newName) {
        try {
            if (this.sample != null) {
                this.sample.setName(newName);
                this.timeLine.ShowSampleBox(this.sample.getChannel(), true);
            }
        } catch (Exception ex) {
            AE5MobileActivity
                    .logError("Exception in AskToRenameClip " + ex);
        }
    }

    @Override
    public final void onCancel()
    {
        // When renaming is cancelled, only a repaint happens.
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }
}

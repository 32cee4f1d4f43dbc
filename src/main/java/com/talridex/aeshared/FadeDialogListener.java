/*
 * Reads the fade dialog's length field and its fade-in and fade-out boxes into shared fields on
 * the timeline. It then starts a FadeSampleTask, passing this listener and a freshly generated
 * .wav name for the processed copy.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talridex.aenative.SamplePiece;

final class FadeDialogListener implements View.OnClickListener {
    final TimeLineDisplay timeLine;
    final SamplePiece sample;
    final EditText fadeLengthInput;
    final CheckBox fadeInBox;
    final CheckBox fadeOutBox;
    final AlertDialog dialog;

    FadeDialogListener(TimeLineDisplay timeLineDisplay,
            SamplePiece sample, EditText fadeLengthInput,
            CheckBox fadeInBox, CheckBox fadeOutBox, AlertDialog dialog) {
        this.timeLine = timeLineDisplay;
        this.sample = sample;
        this.fadeLengthInput = fadeLengthInput;
        this.fadeInBox = fadeInBox;
        this.fadeOutBox = fadeOutBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            // The output name is generated before the input is parsed, so it is produced even when
            // parsing then fails.
            String fn = Misc.GenerateNewEffectFileName(this.sample.getRef(), ".wav");

            try
            {
                // parseInt runs before any field is written, so text such as "abc" throws before
                // fadeLength, fadeIn or fadeOut change, and the dialog stays open; "500" stores
                // 500.
                timeLine.fadeLength = Integer.parseInt(this.fadeLengthInput.getText()
                        .toString());
                timeLine.fadeIn = this.fadeInBox.isChecked();
                timeLine.fadeOut = this.fadeOutBox.isChecked();
            }
            catch (NumberFormatException nfe)
            {
                MiscGui.DoMessage(timeLine.activityRef.get().getResources().getString(
                        StringIds.invalidFadeLength));
                return;
            }
            catch (Exception ex)
            {
                MiscGui.ShowException(" in processing fade dialog!", ex, true);
                return;
            }

            new FadeSampleTask(this,fn).execute();

            // Dismissing only after the task has started keeps the dialog up on every early return
            // above.
            this.dialog.dismiss();
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in onClick ShowFadeDialog", ex, true);
        }
    }
}

/*
 * Handles touches on the available-devices panel. Coordinates are first unscaled into the view's
 * layout space. A touch-down above the button row picks one of three columns by x and shows an
 * info text for internal audio, USB audio or USB MIDI. A touch-up on the button row either
 * dismisses the devices dialog or shows the help text. The USB audio column can also start
 * enabling USB audio while it is not connected, and exceptions are reported through MiscGui.
 */
package com.talridex.aeshared;

import android.graphics.Point;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

final class AvailableDevicesTouchListener implements View.OnTouchListener
{
    final AvailableDevicesGfxView view;

    AvailableDevicesTouchListener(AvailableDevicesGfxView view)
    {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        try
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Without the activity nothing is handled, but the event is still consumed.
            if (AE5MobileActivity.m_activity == null)
                return true;

            Point p = this.view.unscalePoint(x, y);
            x = p.x;
            y = p.y;

            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // Integer division picks the column: with columnWidth 200, x 450 gives column 2,
                // the MIDI column. Columns from 3 onward match no branch and are ignored.
                int col = x / this.view.columnWidth;

                if (col == 0 && y < this.view.buttonY)
                {
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, this.view.getContext().getString(StringIds.internalAudioTitle), this.view.getContext().getString(StringIds.internalAudioInfo));
                }
                else if (col == 1 && y < this.view.buttonY)
                {
                    // The enable action needs USB audio to be disconnected and the touch to land
                    // right of centerColumnX, within the bottom row across the height of the
                    // connector icon. Any other touch in this column shows the status text
                    // instead.
                    if (this.view.usbAudioConnected == false && x > this.view.centerColumnX && y >= this.view.bottomRowY && y <= this.view.bottomRowY + this.view.rightConnectorIcon.getHeight())
                    {
                        AE5MobileActivity mainActivity = AE5MobileActivity.m_activity;
                        // Without an audio player, a message is shown and the activity is
                        // finished.
                        if (mainActivity.m_audioPlayer == null)
                        {
                            MiscGui.DoMessage(mainActivity.getString(StringIds.usbAudioUnavailable));
                            mainActivity.finish();
                        }
                        else
                        {
                            // Chromebooks get an info text, and an armed player starts the license
                            // check. Otherwise the user is asked, and MainActivityCallback handles
                            // the answer.
                            if (mainActivity.isChromebook())
                                MiscGui.showTextBlock(mainActivity, mainActivity.getString(StringIds.usbAudioUnavailable), mainActivity.getString(StringIds.chromebookUsbAudioInfo));
                            else if (mainActivity.m_audioPlayer.isArmed())
                            {
                                mainActivity.startLicenseCheck();
                            }
                            else
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, mainActivity.getString(StringIds.enableUsbAudioQuestion), mainActivity.getString(StringIds.enableUsbAudioButton), mainActivity.getString(android.R.string.cancel), new MainActivityCallback(mainActivity));
                        }
                    }
                    else
                    {
                        // The message starts with the current status text, followed by connection
                        // or support info, then the general note, plus an extra note on API level
                        // 21 and later.
                        String msg = this.view.audioStatusText + "\n\n";
                        if (this.view.usbAudioConnected)
                            msg += this.view.getContext().getString(StringIds.usbAudioConnectedInfo);
                        else
                        {
                            if (AvailableDevicesGfxView.isRecorderProInstalled())
                            {
                                msg += this.view.getContext().getString(StringIds.usbAudioSupportedInfo);
                                // A picker result code of 1 appends extra info to the
                                // supported-device text.
                                if (AE5MobileActivity.m_activity.getPickerResultCode() == 1)
                                    msg += this.view.getContext().getString(StringIds.usbAudioExtraInfo);
                            }
                            else
                                msg += this.view.getContext().getString(StringIds.usbAudioUnsupportedInfo);
                            msg += "\n\n";

                            msg += this.view.getContext().getString(StringIds.usbAudioHint);
                        }
                        msg += "\n\n";
                        msg += AE5MobileActivity.m_activity.getString(StringIds.usbAudioNote);
                        if (Build.VERSION.SDK_INT >= 21)
                        {
                            msg += "\n\n";
                            msg += AE5MobileActivity.m_activity.getString(StringIds.usbAudioLollipopNote);
                        }
                        MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.usbAudioTitle), msg);
                    }
                }
                else if (col == 2 && y < this.view.buttonY)
                {
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.usbMidiTitle), this.view.midiStatusText + "\n\n" + this.view.getContext().getString(StringIds.usbMidiInfo));
                }

            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // The buttons react on release rather than on press. Their x ranges include both
                // edges and use the width of the button bitmap.
                if (y >= this.view.buttonY)
                {
                    if (x >= this.view.okButtonX && x <= this.view.okButtonX + this.view.buttonBitmap.getWidth())
                    {
                        // The dialog reference is cleared after dismissing, so a second tap does
                        // nothing.
                        if (AE5MobileActivity.m_activity.devicesDialog != null)
                        {
                            AE5MobileActivity.m_activity.devicesDialog.dismiss();
                            AE5MobileActivity.m_activity.devicesDialog = null;
                        }
                    }
                    else if (x >= this.view.cancelButtonX && x <= this.view.cancelButtonX + this.view.buttonBitmap.getWidth())
                    {
                        // The button at cancelButtonX opens this help text rather than cancelling
                        // anything.
                        String helpText = AE5MobileActivity.m_activity.getString(StringIds.devicesHelpIntro) + AE5MobileActivity.m_activity.getString(StringIds.devicesHelpText);
                        helpText += "\n\n" + AE5MobileActivity.m_activity.getString(StringIds.usbAudioSupportLabel) + ":\n\nhttp://www.product-manual.example/manual/doku.php?id=usbaudiosupport" + this.view.getContext().getString(StringIds.usbAudioSupportSuffix);
                        helpText += "\n\n" + this.view.getContext().getString(StringIds.usbMidiSupportLabel) + ":\n\nhttp://www.product-manual.example/manual/doku.php?id=usbmidisupport.\n\n" + this.view.getContext().getString(StringIds.devicesHelpFooter);
                        MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.devicesHelpTitle), helpText);
                    }
                }
            }
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in onTouch FxGfxView", e, true);
        }

        // Returning true consumes every event, failed ones included, so this view keeps receiving
        // the rest of the gesture.
        return true;
    }
}

/*
 * Handles the two answers to the USB driver question that DriverSelectPrompt shows. On accept, it
 * opens the player's USB log and then notifies the prompt's callback. On decline, it removes every
 * USB audio device when one is present, calls onDecline only in that case, and shows a notice when
 * DeviceChecks asks for one. Exceptions from either path are shown through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import com.talridex.usb.DeviceChecks;
import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.GlobalSession;

final class DriverSelectAdapter implements StateHandler {
    DriverSelectAdapter(DriverSelectPrompt driverSelectPrompt) {
        owner = driverSelectPrompt;
    }
    private final DriverSelectPrompt owner;

    @Override
    public void onShow() {
        try {
            // The log is opened before onAccept is called, so the callback runs with it already
            // open.
            owner.player.openUsbLog();
            if (owner.callback != null)
                owner.callback.onAccept();
        } catch (Exception e) {
            final String es = "in select eXtream USB driver";
            MiscGui.ShowException(es, e, true);
        }
    }

    @Override
    public void onHide() {
        try {
            AEMAudioDevice currentUsb = GlobalSession.getInstance().getAudioDeviceManager().getUSBAudioDevice();
            // onDecline is called only when a USB device existed and was removed.
            if (currentUsb != null) {
                GlobalSession.getInstance().removeAllUSBAudioDevices();
                if (owner.callback != null)
                    owner.callback.onDecline();
            }

            // This check runs on every decline, whether or not a device was removed.
            if (DeviceChecks.needsUsbDriverNotice(AE5MobileActivity.m_activity)) {
                MiscGui.showTextBlock(AE5MobileActivity.m_activity,
                        AE5MobileActivity.m_activity.getString(R.string.usb_driver_notice_title),
                        AE5MobileActivity.m_activity.getString(R.string.usb_driver_notice));
            }

        } catch (Exception e) {
            final String es = "in select Android 5 USB driver";
            MiscGui.ShowException(es, e, true);
        }
    }
}

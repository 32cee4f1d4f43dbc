/*
 * Runs the app's reactions to USB audio and MIDI events that arrive as messages. Each message's
 * Bundle carries a "Command" string and extras such as "MIDIOnly", "VendorID", "ProductID",
 * "ExtraErrorMsg" and "AskToResetDevice". Each command is matched by its exact text and turned
 * into activity updates: refreshing the device views, applying project or MIDI settings, removing
 * the current USB audio device on detach, or writing failure text into the device or MIDI status.
 * The activity is held weakly, so no command is acted on once it is gone. Exceptions are reported
 * through MiscGui.ShowException and do not escape handleMessage.
 */
package com.talridex.aeshared;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.USBAudioManager;

import java.lang.ref.WeakReference;

public final class ActivityMessageHandler extends Handler {
    /**
     * Wraps the activity in a WeakReference so a message still in the queue cannot keep a finished
     * activity alive.
     */
    ActivityMessageHandler(AE5MobileActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        // All the dispatching sits inside one try, so a missing "Command" extra (a null string) or
        // a missing activity field ends in the ShowException call at the bottom and does not reach
        // the message loop.
        try {
            Bundle data = message.getData();
            String command = data.getString("Command");
            // Nothing is handled while the activity reference is cleared; the later checks on
            // activityRef.get() test the same thing again.
            if (this.activityRef.get() != null) {
                // Bundle.getBoolean gives false when "MIDIOnly" is absent, so a message without it
                // is handled as an audio event.
                boolean midiOnly = data.getBoolean("MIDIOnly");
                // USBInitialized refreshes the device views when the devices dialog exists, and
                // otherwise only shows a short NO_AUDIO_DEVICE message. In both cases it then sets
                // up audio or MIDI, pushes the MIDI settings and sends remote-control feedback.
                if (command.contentEquals("USBInitialized") && this.activityRef != null) {
                    if (this.activityRef.get().devicesDialog != null) {
                        this.activityRef.get().updateUsbAudioMidiViews(this.activityRef.get());
                    } else {
                        MiscGui.DoMessage(this.activityRef.get().getString(StringIds.NO_AUDIO_DEVICE));
                    }

                    // For an audio device the project's settings are applied to the current USB
                    // audio device; for a MIDI-only device the player is armed directly instead.
                    if (!midiOnly) {
                        AEMAudioDevice device = GlobalSession.getInstance().getUSBAudioManager().getCurrentAudioDevice();
                        this.activityRef.get().applyProjectSettings(device);
                    } else {
                        this.activityRef.get().m_audioPlayer.setArmed(true);
                    }

                    // Runs after both audio and MIDI-only initialisation.
                    AE5MobileActivity.applyMidiSettings(this.activityRef.get());
                    // The remote-control setup is optional; when it exists, feedback for all
                    // parameters is sent to it.
                    if (GlobalSession.getInstance().getRemoteControlSetup() != null) {
                        GlobalSession.getInstance().getRemoteControlSetup().sendAllParmFeedback();
                    }
                } else {
                    // USBDetached compares the detached vendor and product IDs with the current
                    // audio device. A match leads to a full audio teardown; anything else only
                    // forgets that device.
                    if (command.contentEquals("USBDetached") && this.activityRef.get() != null) {
                        // getInt returns 0 for a missing key, so a message without IDs matches
                        // only a current device whose own IDs are 0.
                        int vendorId = data.getInt("VendorID");
                        int productId = data.getInt("ProductID");
                        boolean isCurrentDevice = false;
                        if (GlobalSession.getInstance().getUSBAudioManager() != null) {
                            AudioDevice device = GlobalSession.getInstance().getUSBAudioManager().getCurrentAudioDevice();
                            // Both IDs must be equal: a device with the same vendor but a
                            // different product counts as another device.
                            if (device != null && device.getVendorId() == vendorId && device.getProductId() == productId) {
                                isCurrentDevice = true;
                            }
                        }

                        USBAudioManager devices = GlobalSession.getInstance().getUSBAudioManager();
                        // Teardown runs in this order: stop USB audio on the player, remove this
                        // device from the session, remove all USB audio devices, restart the USB
                        // audio manager, then disarm the player.
                        if (devices != null && isCurrentDevice) {
                            AE5MobileActivity.logVerbose("Removing audio device");
                            AudioDevice removedDevice = devices.getCurrentAudioDevice();
                            this.activityRef.get().m_audioPlayer.stopUsbAudio();
                            GlobalSession.getInstance().removeUSBDevice(removedDevice.getVendorId(), removedDevice.getProductId());
                            GlobalSession.getInstance().removeAllUSBAudioDevices();
                            // The restart flag is true only on API levels below 24.
                            GlobalSession.getInstance().restartUSBAudioManager(Build.VERSION.SDK_INT < 24);
                            if (this.activityRef.get().m_audioPlayer != null) {
                                this.activityRef.get().m_audioPlayer.setArmed(false);
                            }
                        } else {
                            // With no manager, or when another device was detached, that device is
                            // removed by its IDs and playback is left running.
                            GlobalSession.getInstance().removeUSBDevice(vendorId, productId);
                        }

                        AE5MobileActivity.logVerbose("updateMidiPorts from USBDetached");
                        // MIDI ports are refreshed after every detach, whether or not the current
                        // audio device was removed.
                        AudioEngineApi.updateMidiPorts();
                        AE5MobileActivity.logVerbose("updateMidiPorts from USBDetached done");
                        this.activityRef.get().gfxView.invalidate();
                        // The detached error dialog is shown for every detach, after the graphics
                        // view is redrawn.
                        MiscGui.ShowErrorDialog(this.activityRef.get(), this.activityRef.get().getString(StringIds.USB_DETACHED_MESSAGE));
                    } else if (command.contentEquals("USBNoDevicesFound")) {
                        String extraErrorMsg = data.getString("ExtraErrorMsg");
                        this.activityRef.get().updateUsbAudioMidiViews(this.activityRef.get());
                        // The status text is ExtraErrorMsg, a blank line, and then the formatted
                        // USB error with the device name, all behind a title prefix. If the key is
                        // absent, string concatenation writes "null" in its place.
                        this.activityRef.get().deviceStatusText = AE5MobileActivity.prefixWithTitle(extraErrorMsg + "\n\n" + String.format(this.activityRef.get().getString(StringIds.USB_ERROR_FORMAT), this.activityRef.get().getString(StringIds.USB_DEVICE_NAME)), this.activityRef.get());
                        this.activityRef.get().setDeviceStatus(this.activityRef.get().deviceStatusText);
                    } else if (command.contentEquals("USBInitializeFailed") && this.activityRef.get() != null) {
                        // Failure reports are ignored while the player is already armed.
                        if (!this.activityRef.get().m_audioPlayer.isArmed()) {
                            // Audio failures go to the device status with the device name and a
                            // title prefix; MIDI-only failures go to the MIDI status with the
                            // device label and a header prefix.
                            if (!midiOnly) {
                                this.activityRef.get().deviceStatusText = AE5MobileActivity.prefixWithTitle(String.format(this.activityRef.get().getString(StringIds.USB_ERROR_FORMAT), this.activityRef.get().getString(StringIds.USB_DEVICE_NAME)), this.activityRef.get());
                                this.activityRef.get().setDeviceStatus(this.activityRef.get().deviceStatusText);
                            } else {
                                this.activityRef.get().midiStatusText = AE5MobileActivity.prefixWithHeader(String.format(this.activityRef.get().getString(StringIds.USB_ERROR_FORMAT), this.activityRef.get().getString(StringIds.USB_DEVICE_LABEL)), this.activityRef.get());
                                this.activityRef.get().setMidiStatus(this.activityRef.get().midiStatusText);
                            }

                            boolean askToReset = false;
                            // Only the presence of "AskToResetDevice" matters; its value is never
                            // read.
                            if (data.containsKey("AskToResetDevice")) {
                                askToReset = true;
                            }

                            if (askToReset) {
                                MiscGui.showTextBlock(this.activityRef.get(), "Failure", this.activityRef.get().getString(StringIds.ASK_RESET_DEVICE));
                            }
                        }
                    } else if (command.contentEquals("USBInitializeFailedWithError") && this.activityRef.get() != null) {
                        // Gives the same status update as USBInitializeFailed, but never offers
                        // the reset prompt.
                        if (!this.activityRef.get().m_audioPlayer.isArmed()) {
                            if (!midiOnly) {
                                this.activityRef.get().deviceStatusText = AE5MobileActivity.prefixWithTitle(String.format(this.activityRef.get().getString(StringIds.USB_ERROR_FORMAT), this.activityRef.get().getString(StringIds.USB_DEVICE_NAME)), this.activityRef.get());
                                this.activityRef.get().setDeviceStatus(this.activityRef.get().deviceStatusText);
                            } else {
                                this.activityRef.get().midiStatusText = AE5MobileActivity.prefixWithHeader(String.format(this.activityRef.get().getString(StringIds.USB_ERROR_FORMAT), this.activityRef.get().getString(StringIds.USB_DEVICE_LABEL)), this.activityRef.get());
                                this.activityRef.get().setMidiStatus(this.activityRef.get().midiStatusText);
                            }
                        }
                    } else if (command.contentEquals("USBOpenFailed") && this.activityRef.get() != null) {
                        // Shows the open-failed dialog and the detailed device status, again only
                        // while the player is not armed.
                        if (!this.activityRef.get().m_audioPlayer.isArmed()) {
                            MiscGui.ShowErrorDialog(this.activityRef.get(), this.activityRef.get().getString(StringIds.USB_OPEN_FAILED));
                            this.activityRef.get().deviceStatusText = AE5MobileActivity.prefixWithTitle(this.activityRef.get().getString(StringIds.USB_OPEN_FAILED_DETAIL), this.activityRef.get());
                            this.activityRef.get().setDeviceStatus(this.activityRef.get().deviceStatusText);
                        }
                    } else if (command.contentEquals("ResetPlayIndicator") && this.activityRef.get() != null) {
                        // No action for this command here
                    } else if (command.contentEquals("USBDevicesAlreadyAvailable") && this.activityRef.get() != null) {
                        // Applies project settings to the current device only when a USB audio
                        // manager exists.
                        USBAudioManager connection = GlobalSession.getInstance().getUSBAudioManager();
                        if (connection != null) {
                            AEMAudioDevice device = connection.getCurrentAudioDevice();
                            this.activityRef.get().applyProjectSettings(device);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Every failure in the branches above is shown here under one context label, and the
            // message counts as handled.
            MiscGui.ShowException("in handleMessage USB", e, true);
        }
    }

    /**
     * Cleared once the activity is collected; every use reads it through get().
     */
    private final WeakReference<AE5MobileActivity> activityRef;
}

/*
 * When its onShow hook runs, it makes the USB audio device from the global device manager the
 * current output device and routes the bus given at construction to that device's first channel.
 * onHide does nothing.
 */
package com.talridex.aeshared;

final class UsbDeviceSelector implements StateHandler {
    final AE5ProjectIO projectIO;
    final com.talridex.aenative.AudioBus listener;
    UsbDeviceSelector(AE5ProjectIO AE5ProjectIO, com.talridex.aenative.AudioBus AudioBusListener) {
        this.projectIO = AE5ProjectIO;
        this.listener = AudioBusListener;
    }

    @Override
    public final void onShow() {
        final com.talridex.aenative.AudioDeviceManager dm = com.talridex.aenative.GlobalSession.getInstance().getAudioDeviceManager();
       
        // find the USB audio device and make it the output device
        final com.talridex.aenative.AEMAudioDevice outputDevice = dm.getUSBAudioDevice();
       
        // With no USB device, only a message is shown. If there is no current output mode, no
        // channels or a null bus, nothing changes.
        if (outputDevice != null)
        {           
           com.talridex.aenative.AudioMode outputMode = outputDevice.getCurrentOutputMode();
           if (outputMode != null)
           {
              com.talridex.aenative.AudioChannelVector outputChannels = outputMode.getChannels(2);
           
              // there must be at least one channel in the list!
              if (outputChannels.size() > 0 && this.listener != null)
              {
                 // The output device is switched only after a channel and a bus are known to
                 // exist, so otherwise the current output device stays as it was.
                 dm.setCurrentOutputDevice(outputDevice);
                 com.talridex.aenative.AudioChannel channel = outputChannels.get(0);
                 // Buses of this channel's type are disconnected before the bus is given the
                 // channel and connected to the device as its sink.
                 Misc.disconnectBusesOfType(channel);
                 this.listener.setOutputDeviceAudioChannel(channel);
                 this.listener.connectToSink(outputDevice, channel);                                   
              }
           }
        } // if (outputDevice != null)
        else
           MiscGui.DoMessage("No USB device found!");
    }

    @Override
    public final void onHide() {}
}

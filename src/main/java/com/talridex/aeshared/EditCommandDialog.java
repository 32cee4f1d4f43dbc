/*
 * Builds and shows the remote-control setup dialog for one device's RemoteControlSetup. show()
 * inflates the layout and binds its views into fields that the listener classes read through their
 * owner reference. It fills each control from the setup before attaching the listeners, so the
 * text watchers do not write the initial values back. A type spinner switches between command,
 * track, bus and instrument sections, each shown by a fresh CommandAdapter from populateList. MIDI
 * learn runs from the handler added to GlobalSession here until ConfirmClickListener removes it.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.RemoteControlSetup;
import com.talridex.aenative.RTActionVector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends AlertDialog.Builder and keeps the built AlertDialog in dialog, so the listeners can
 * dismiss it.
 */
public final class EditCommandDialog extends AlertDialog.Builder
{
    AlertDialog dialog;            
    Activity activity;
    String deviceName;
    RemoteControlSetup remote;
    Spinner typeSpinner;
    Spinner portSpinner;
    Spinner channelSpinner;
    LinearLayout modeLayout;
    LinearLayout busLayout;
    ListView commandList;
    CheckBox enabledCheck;
    ScrollView scrollView;
    /**
     * Input and output device spinners; entry 0 of each is the no-device choice.
     */
    Spinner deviceSpinner, patchSpinner;
    private LinearLayout extraLayout;
    EditText countText;

    int state = -1;

    /**
     * Text watcher currently attached to each command value field
     */
    HashMap<EditText, RowTextWatcher> valueWatchers;


    /**
     * Nothing is inflated or shown until show() is called.
     */
    EditCommandDialog(Activity act, RemoteControlSetup remote, String deviceName)
    {
        super(act);
        activity = act;
        this.deviceName = deviceName;
        this.remote = remote;
        valueWatchers = new HashMap<EditText, RowTextWatcher>();
    }


    /**
     * Show the contents of the dialog
     */
    @Override
    public final AlertDialog show()
    {
        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        View view = inflater.inflate(com.talridex.aeshared.LayoutIds.remote_setup_dialog, null);

        // The title names the device by its file name without the extension.
        setTitle(activity.getString(com.talridex.aeshared.StringIds.remote_setup_title) + " for " + Misc.stripExtension(Misc.getFileName(deviceName)));
        setView(view);
        // super.show() creates and displays the dialog before the views are looked up. The lookups
        // below use the inflated view that was passed to setView.
        dialog = super.show();

        typeSpinner = (Spinner) view.findViewById(com.talridex.aeshared.ViewIds.type_spinner);
        portSpinner = (Spinner) view.findViewById(com.talridex.aeshared.ViewIds.channel_increase_spinner);
        channelSpinner = (Spinner) view.findViewById(com.talridex.aeshared.ViewIds.switch_cc_spinner);
        modeLayout = (LinearLayout) view.findViewById(com.talridex.aeshared.ViewIds.bank_layout);
        busLayout = (LinearLayout) view.findViewById(com.talridex.aeshared.ViewIds.bus_switch_layout);
        EditText ccEditText = (EditText) view.findViewById(com.talridex.aeshared.ViewIds.bus_switch_cc_edit);
        countText = (EditText) view.findViewById(com.talridex.aeshared.ViewIds.bank_size_edit);
        commandList = (ListView) view.findViewById(com.talridex.aeshared.ViewIds.command_list);
        scrollView = (ScrollView) view.findViewById(com.talridex.aeshared.ViewIds.info_scroll_view);
        enabledCheck = (CheckBox) view.findViewById(com.talridex.aeshared.ViewIds.send_feedback_check);
        extraLayout = (LinearLayout) view.findViewById(com.talridex.aeshared.ViewIds.extra_layout);
        deviceSpinner = (Spinner) view.findViewById(com.talridex.aeshared.ViewIds.input_device_spinner);
        patchSpinner = (Spinner) view.findViewById(com.talridex.aeshared.ViewIds.output_device_spinner);
        Button helpButton = (Button) view.findViewById(com.talridex.aeshared.ViewIds.help_button);
        CheckBox trigOnlyCheck = (CheckBox) view.findViewById(com.talridex.aeshared.ViewIds.triggers_on_127_check);

        

        // The list starts on section 0, the commands.
        populateList(0, commandList);

        // ArrayAdapter.setDropDownViewTheme exists from API 23, so the three spinner adapters are
        // built and themed here only on those versions.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity,
                    com.talridex.aeshared.ArrayIds.remote_action_types, android.R.layout.simple_spinner_dropdown_item);
            typeAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
            typeSpinner.setAdapter(typeAdapter);

            ArrayAdapter<CharSequence> portAdapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity,
                    com.talridex.aeshared.ArrayIds.channel_increase_methods, android.R.layout.simple_spinner_dropdown_item);
            portAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
            portSpinner.setAdapter(portAdapter);

            ArrayAdapter<CharSequence> channelAdapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity,
                    com.talridex.aeshared.ArrayIds.switch_with_cc_options, android.R.layout.simple_spinner_dropdown_item);
            channelAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
            channelSpinner.setAdapter(channelAdapter);
        }

        // Position 0 means switching between tracks and busses with a CC and 1 means without, as
        // SwitchSpinnerListener reads it.
        channelSpinner.setSelection(remote.getSwitchBetweenTracksAndBussesWithCc() ? 0 : 1);
        // A negative CC number means none, and the field stays empty.
        int ccForMixerSwitch = remote.getCcNrForSwitchingBetweenTracksAndBusses();
        if (ccForMixerSwitch >= 0)
            ccEditText.setText(Integer.toString(ccForMixerSwitch));

        // Position 0 is increase by CC and 1 is increase by channel, as BusSpinnerListener maps it
        // back.
        portSpinner.setSelection(remote.getChannelIncreaseMethod() == com.talridex.aenative.ChannelIncreaseMethod.CHANNEL_INCREASE_METHOD_CC ? 0 : 1);

        // The track bank size is shown first; ModeSpinnerListener reloads it for busses.
        countText.setText(Integer.toString(remote.getBankSize(false)));
        enabledCheck.setChecked(remote.getSendParmFeedback());
        
        populateDeviceSpinner(deviceSpinner);
        populatePatchSpinner(patchSpinner);

        trigOnlyCheck.setChecked(remote.getPlayTriggersOn127Only());

        state = 0;

        // add spinner listener
        typeSpinner.setOnItemSelectedListener(new ModeSpinnerListener(this));

        // These listeners come after the preselections above. ModeSpinnerListener also sets the
        // visibilities and repopulates the list for the selected section.
        channelSpinner.setOnItemSelectedListener(new SwitchSpinnerListener(this));

        portSpinner.setOnItemSelectedListener(new BusSpinnerListener(this));

        // Add MIDI learn feature to the GlobalSession object
        GlobalSession.getInstance().addMIDILearnHandler(new MidiLearnCallback(this));

        // The watchers are added after the fields are filled, so setting the initial text stores
        // nothing.
        countText.addTextChangedListener(new ChannelTextWatcher(this));

        ccEditText.addTextChangedListener(new BusTextWatcher(this));

        Button okButton = (Button) view.findViewById(com.talridex.aeshared.ViewIds.ok_button);
        // The OK handler receives the trigger check box directly, because it is not kept in a
        // field.
        okButton.setOnClickListener(new ConfirmClickListener(this, trigOnlyCheck));

        helpButton.setOnClickListener(new RemoteSetupHelpClickListener(this));

        // Make sure that we don't dismiss the dialog when clicking outside
        dialog.setCancelable(false);
        // Neither back nor an outside touch closes the dialog; the OK handler dismisses it after
        // saving.
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Attributes are copied first, so only the height and width change.
        if (dialog.getWindow() != null) {
            lp.copyFrom(dialog.getWindow().getAttributes());
            // The window is made as tall as the screen and, on phones, 90% as wide, which is 972
            // pixels on a 1080-pixel-wide display.
            lp.height =  metrics.heightPixels;
            if (MiscGui.isPhone())
                lp.width = (int) (metrics.widthPixels * 0.9);
            dialog.getWindow().setAttributes(lp);
        }
        return dialog;

    }

    /**
     * Each call installs a new CommandAdapter, so the MIDI-learn target resets to no row.
     */
    final void populateList(int selPos, ListView list)
    {
            RTActionVector commands = getCommands(selPos);
            // Positions outside 0..3 have no actions and show an empty list.
            if (commands == null)
                commands = new RTActionVector();
            CommandAdapter adapter = new CommandAdapter(this, selPos, commands, AE5MobileActivity.m_activity);
            list.setAdapter(adapter);

    }

    /**
     * Maps a type spinner position to the setup's action vector; position 3 gives the instrument
     * actions.
     */
    private RTActionVector getCommands(int selPos) {
        if (selPos == 0) // 0 = Commands, 1 = Tracks, 2 = Busses
            return remote.getCommandActions();
        else if (selPos == 1)
            return remote.getTrackActions();
        else if (selPos == 2)
            return remote.getBusActions();
        else if (selPos == 3)
            return remote.getInstrumentActions();

        return null;

    }

    /**
     * Fills the input spinner with a no-device entry followed by each MIDI input device name. It
     * preselects the entry whose name matches the setup's preferred input device.
     */
    private void populateDeviceSpinner(Spinner spinner)  {
        int toSelect = 0;
        com.talridex.aenative.MIDIDeviceVector deviceList = com.talridex.aenative.AudioEngineApi.getMidiInputDeviceList();

        List<String> deviceNames = new ArrayList<>();
        deviceNames.add(activity.getString(com.talridex.aeshared.StringIds.no_device));
        String preferredDeviceName = remote.getPreferredInputDeviceName();
        if (deviceList.size() > 0) {
            for(int n=0; n<deviceList.size(); n++) {
                // Entry n+1 holds device n because of the leading no-device entry, so a match on
                // device 1 selects entry 2. With repeated names the last match wins, and with no
                // match entry 0 stays selected.
                if (preferredDeviceName.contentEquals(deviceList.get(n).getName()))
                    toSelect = n+1;
                deviceNames.add(deviceList.get(n).getName());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item, deviceNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (Build.VERSION.SDK_INT >= 23) {
            adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        }
        spinner.setAdapter(adapter);
        spinner.setSelection(toSelect);
    }


    /**
     * Works like populateDeviceSpinner, but for MIDI output devices and the preferred output
     * device name.
     */
    private void populatePatchSpinner(Spinner spinner) {
        int toSelect = 0;
        MIDIDeviceVector deviceList = AudioEngineApi.getMidiOutputDeviceList();

        List<String> deviceNames = new ArrayList<>();
        deviceNames.add(activity.getString(com.talridex.aeshared.StringIds.no_device));
        String preferredDeviceName = remote.getPreferredOutputDeviceName();
        if (deviceList.size() > 0) {
            for(int n=0; n<deviceList.size(); n++) {
                if (preferredDeviceName.contentEquals(deviceList.get(n).getName()))
                    toSelect = n+1;
                deviceNames.add(deviceList.get(n).getName());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item, deviceNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (Build.VERSION.SDK_INT >= 23) {
            adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        }
        spinner.setAdapter(adapter);
        spinner.setSelection(toSelect);
    }

}

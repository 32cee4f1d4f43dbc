package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiDevice;

/**
 * Preference type for keeping the MIDI thru routing from input to output
 * devices.
 */
public class MIDIThruPreference extends DialogPreference {

	ArrayAdapter<CharSequence> inputAdapter;
	ArrayAdapter<CharSequence> outputAdapter;
	HashMap<String, String> thruMap;
	private Context context;
	/**
	 * This is always output entry 0, so output device positions in the spinner are one higher than
	 * in getMidiOutputDevices.
	 */
	final String noThruLabel = "No MIDI thru";

	/**
	 * Constructor
	 * 
	 * @param context
	 *          application context
	 * @param attrs
	 *          attributes
	 */
	public MIDIThruPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		thruMap = new HashMap<String, String>();

		// Set the dialog layout
		setDialogLayoutResource( LayoutIds.midiThruDialog);

		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);

		setDialogIcon(null);

	}

	/**
	 * Called to initialize the preference screen.
	 * 
	 * @param view
	 *          root view of the preference screen
	 */
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		if (context == null)
			return;

		// Fill the input spinner
		Spinner inputSpinner = (Spinner) view.findViewById(ViewIds.midiThruInputSpinner);
		inputAdapter = new ArrayAdapter<CharSequence>(context,
				android.R.layout.simple_spinner_item);

		for (int count = 0; count < AudioEngineApi.getMidiInputDeviceList().size(); ++count) {
			MidiDevice midiPort = AudioEngineApi.getMidiInputDeviceList().get(count);
			inputAdapter.add(midiPort.getName());
		}

		inputAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		inputSpinner.setAdapter(inputAdapter);

		Spinner outputSpinner = (Spinner) view.findViewById(ViewIds.midiThruOutputSpinner);
		outputAdapter = new ArrayAdapter<CharSequence>(context,
				android.R.layout.simple_spinner_item);

		outputAdapter.add(noThruLabel);

		for (int count = 0; count < AudioEngineApi.getMidiOutputDeviceList().size(); ++count) {
			MidiDevice midiPort = AudioEngineApi.getMidiOutputDeviceList().get(count);
			outputAdapter.add(midiPort.getName());
		}

		outputAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		outputSpinner.setAdapter(outputAdapter);

		// Set the selections
		if (inputAdapter.getCount() > 0) {
			// Only the first input's stored output is preselected, because the input spinner
			// starts on item 0.
			CharSequence key = inputAdapter.getItem(0);

			if (thruMap.containsKey(key)) {
				String selectedItem = thruMap.get(key);

				for (int i = 0; i < outputAdapter.getCount(); ++i) {
					// If the stored output name is not among the current devices, the spinner
					// keeps its default selection.
					if (outputAdapter.getItem(i).toString().contentEquals(selectedItem)) {
						outputSpinner.setSelection(i);
						break;
					}
				}
			}
		} else {
			// With no input devices, "No MIDI thru" is shown.
			outputSpinner.setSelection(0);
		}

		// Now that the adapter is set, set the listener
		inputSpinner.setOnItemSelectedListener(new MidiThruInputSelectListener(this,
				inputSpinner, outputSpinner));
		outputSpinner
				.setOnItemSelectedListener(new MidiThruOutputSelectListener(this, inputSpinner));
	}

	/**
	 * Called when this preference is attached to the activity.
	 * 
	 * @param restoreValue
	 *          if true the value is retrieved from the shared preferences
	 * @param defaultValue
	 *          default value may be null
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoreValue is false, defaultValue is ignored and the map stays empty.
		if (restoreValue) {
			String dataString = getPersistedString("");
			thruMap = parseThruMap(dataString);
		}
	}

	/**
	 * Decode the midi configuration string into the thru map.
	 * 
	 * @param configString
	 *          a string containing the midi configurations. Format: name|name#...
	 * @return a HashMap with the active midi configurations
	 */
	private static HashMap<String, String> parseThruMap(String configString) {
		HashMap<String, String> map = new HashMap<String, String>();

		// The format is "in|out#in|out#". For example, "A|B#C|D#" gives {A=B, C=D}; the trailing
		// '#' yields no extra entry, and an empty string gives an empty map.
		String[] midiEntries = configString.split("#");

		for (int pos = 0; pos < midiEntries.length; ++pos) {
			// each entry consists of "input name"|"output name"
			String[] entry = midiEntries[pos].split("\\|");
			// Entries without exactly one '|' are dropped, so names containing '|' or '#' cannot
			// round-trip. A repeated input name keeps its last output.
			if (entry.length == 2) {
				map.put(entry[0], entry[1]);
			}
		}

		return map;
	}

	/**
	 * Called when the dialog is closed.
	 * 
	 * @param positiveResult
	 *          true if the user clicked the positive button (Ok, Yes, ...)
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// On cancel nothing is persisted.
		if (!positiveResult)
			return;

		// Store the map in a settings string
		String text = new String();

		// Entries are written in HashMap order, not selection order. An empty map is stored as "".
		for (Map.Entry<String, String> entry : thruMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();

			text += key + "|";
			text += value + "#";
		}
		persistString(text);
	}

	/**
	 * Apply the stored midi thru settings.
	 * 
	 * @param preferences
	 *          the preferences that contains the midi thru settings
	 */
	static public void applyThruSettings(SharedPreferences preferences) {
		// Get the string value from the prefs
		if (!preferences.contains("MIDIthru")) {
			// Without a stored value, existing thru routings are left untouched.
			return;
		}

		// Parse into map
		HashMap<String, String> thruMap = parseThruMap(preferences.getString(
				"MIDIthru", ""));

		// Get configuration for each item
		Set<Map.Entry<String, String>> entrySet = thruMap.entrySet();
		Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();

		// Iterate over the set using an iterator.
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
					.next();

			String midiInName = entry.getKey();
			String midiOutName = entry.getValue();

			if (midiInName != null && midiOutName != null && midiInName.length() > 0
					&& midiOutName.length() > 0) {
				// Get source and destination
				MidiDevice source = AudioEngineApi.getMidiDeviceFromName(midiInName, true);
				// Inputs that are not currently present are skipped.
				if (source == null)
					continue;

				// An output name that findMidiDevice cannot resolve clears the thru on this input
				// instead of keeping its old routing.
				MidiDevice destination = AudioEngineApi
						.getMidiDeviceFromName(midiOutName, false);

				// Apply thru setting
				if (destination != null) {
					Log.v("eXtream", "Setting thru!");
					source.setThruDevice(destination);
				}

				// No thru
				else
					source.setThruDevice(null);
			}
		}
	}
}

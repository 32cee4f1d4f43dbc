/*
 * Draws the single output row of a mixer channel strip, showing where the selected bus is routed,
 * and turns a press on that row into a routing dialog. onTouchDown picks the dialog by mode and
 * bus type: the output device dialog for the master in group mode, a list of groups and output
 * channels for audio buses, or a MIDI device and channel dialog for MIDI buses. buildOptionList
 * produces the entries both when the list is shown and when connectSelectedBus applies a choice,
 * so both calls must give the same order. setPage supplies the vertical position; the constructor
 * fixes the rest of the geometry.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioChannelVector;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.Bus;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.MidiDevice;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;

import java.util.ArrayList;

/**
	 * This class represents track group band for groups and/or main output channel
	 * 
	 */
public final class OutputBusItem extends MixerChannelBase {

	/**
	 * Any mode other than TRACK_MODE adds the not-connected entry, hides the bus itself and offers
	 * output channels in buildOptionList. TRACK_MODE lists every master bus. GROUP_MODE with the
	 * master selected opens the device dialog instead.
	 */
	private MixerMode mode;

	// Number of rows
	private final int slotCount = 1;

	// Row which was clicked on, -1 if none
	private int selectedIndex = -1;

	private int top; // top edge of the item
	private int left;// left position of band
	private int width; // width of total band
	private int itemHeight; // height of the whole item
	/**
	 * This is the bitmap height plus a 9-pixel gap; onTouchDown ignores touches that land in the
	 * gap.
	 */
	private int rowHeight;
	/**
	 * This is the ratio of innerWidth to the source bitmap width. It is also applied to the
	 * height, so the row keeps the bitmap's proportions.
	 */
	private double scale = 1;
	private int bitmapHeight;
	private int imageX; // x position of the bus image

	/**
	 * This is the band width less 6 pixels. The bitmap is drawn this wide, centred in the band.
	 */
	private int innerWidth;

	/**
	 * Fixes the horizontal geometry and the heights. Example: width 100 and a 188x60 bitmap give
	 * innerWidth 94, scale 0.5, bitmapHeight 30, rowHeight 39, itemHeight 39 and imageX left + 3.
	 * Top and bottom stay unset until setPage.
	 */
	OutputBusItem(int _width, int _left, MixerMode _mode) {
		width = _width;
		left = _left;
		mode = _mode;
		innerWidth = width - 6;

		// Calculate scale
		scale = (double) innerWidth / (double) Session.getInstance().getOutputRowBitmap().getWidth();
		// The cast truncates, so a scaled height of 29.9 becomes 29.
		bitmapHeight = (int) (Session.getInstance().getOutputRowBitmap().getHeight() * scale);

		rowHeight = bitmapHeight + 9;

		itemHeight = slotCount * rowHeight;

		// Calculate placement on screen
		imageX = left + (width - innerWidth) / 2;

		// The right edge is inclusive, hence the -1.
		bounds.left = left;
		bounds.right = left + width - 1;
	}

	/**
	 * Java runs field initialisers before the constructor body, so the constructor can already
	 * write into this Rect even though it is declared below.
	 */
	private Rect bounds = new Rect(0, 0, 0, 0);

	/**
	 * Reports the item's height in pixels.
	 */
	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	public int getPageCount() {
		return itemHeight;
	}

	/**
	 * Reports the top edge last set by setPage.
	 */
	@Override
	public int getPageSize() {
		return top;
	}

	@Override
	public void paintChannel(Canvas canvas, Paint paint) {
		// Nothing is drawn while no track is selected.
		Bus curSelectedBus = getSelectedTrack();
		if (curSelectedBus == null)
			return;

		// The source rectangle covers the whole bitmap. It is scaled into rectDest, innerWidth
		// wide and bitmapHeight high.
		Rect rectSrc = new Rect(0, 0, Session.getInstance().getOutputRowBitmap().getWidth(), Session.getInstance().getOutputRowBitmap().getHeight());
		Typeface tf = GfxView.boldTypeface;
		paint.setColor(MiscGui.penColors[2]);
		paint.setTextSize(GfxView.DipToPix(10));
		// The caller's typeface is saved and put back after drawing, so the shared Paint returns
		// unchanged in that respect.
		Typeface tfOld = paint.getTypeface();
		paint.setTypeface(tf);

		// This loop runs once, for row 0, matching slotCount of 1.
		for (int k = 0; k <= 0; k++) {
			int bottom = top + k * rowHeight + bitmapHeight;
			Rect rectDest = new Rect(imageX, top + k * rowHeight, imageX + innerWidth, bottom);
			// outputRowPressed is drawn only while row 0 is being pressed.
			canvas.drawBitmap(selectedIndex == 0 ? Session.getInstance().getOutputRowPressedBitmap() : Session.getInstance().getOutputRowBitmap(), rectSrc, rectDest, paint);
			paint.setAntiAlias(true);

			float[] width = new float[1];
			String s2draw = curSelectedBus.getConnectedToName();

			// breakText counts how many characters fit in 61 dip and stores their measured width
			// in width[0]. The routing name is cut to that count.
			s2draw = s2draw.substring(0, paint.breakText(s2draw, true, GfxView.DipToPix(61), width));
			paint.setStyle(Paint.Style.FILL);

			// Centres the text in a 60-dip slot that starts 47 dip right of imageX, with the
			// baseline at 65% of the bitmap height. For example, if those values come out as 47
			// and 60 pixels and the text is 40 pixels wide, x = imageX + 47 + 10.
			canvas.drawText(s2draw, imageX + GfxView.DipToPix(47) + (GfxView.DipToPix(60) - width[0]) / 2, top + k * rowHeight + (int) (bitmapHeight * 0.65), paint);
			paint.setStyle(Paint.Style.STROKE);
			// Antialiasing is on only for the text, and the paint is left in STROKE style.
			paint.setAntiAlias(false);

		}
		paint.setTypeface(tfOld);
	}

	/**
	 * Handles a press. It rejects presses in the gap below a row, records and redraws the pressed
	 * row, and for row 0 opens a routing dialog unless AudioPlayer reports recording only. It
	 * returns true for every press that hits a row, even when no dialog opens.
	 */
	@Override
	public boolean onTouchDown(int x, int y) {
		// Check on in y-dimension
		if (((y - top) % rowHeight) > bitmapHeight) {
			// Example: with bitmapHeight 30 and rowHeight 39, y - top = 35 gives 35 % 39 = 35 >
			// 30. The touch is in the gap, so the press is not consumed.
			return false;
		}

		// Integer division gives the row. For example, y - top = 45 gives 45 % 39 = 6, which
		// passes the gap check, and then row 1, which is redrawn but opens nothing.
		selectedIndex = (y - top) / rowHeight;
		// The item is redrawn before any dialog opens, so the pressed bitmap shows; onTouchUp
		// clears it again.
		Rect rect = new Rect(left, top, left + width, top + itemHeight);
		AE5MobileActivity.m_activity.gfxView.invalidate(rect);

		// now open selection
		if ((selectedIndex < 0) || (selectedIndex > 0))
			return true;

		// Without a selected track the press is still consumed, but nothing opens.
		Bus curSelectedBus = getSelectedTrack();
		if (curSelectedBus == null)
			return true;

		// we can only alter things if we're not recording
		if ((selectedIndex == 0) && !AudioPlayer.isRecordingOnly()) {
			AudioEngineApi.getCurrentProject().setExtraSnapToGridValues(new com.talridex.aenative.LongVector());

			// Group mode and master selected:
			if ((mode == MixerMode.GROUP_MODE) && isMasterSelected())
				OutputBusItem.this.showOutputDeviceSelection();
			else {
				// Regular track or group selected
				if (AudioEngineApi.castToAudioBus(curSelectedBus) != null)
					showGroupSelection();
				else {
					// A bus that is neither an audio bus nor a MIDI bus opens nothing.
					if (AudioEngineApi.castToMidiBus(curSelectedBus) != null) {
						// select MIDI device and channel for track 
						showMidiInputSelection(getAudioClip());
					}
				}
			}
		}
			
		return true;
	}

	/**
	 * This item never consumes drags.
	 */
	@Override
	public boolean onTouchDrag(int x, int y) {
		return false;
	}

	/**
	 * Clears the pressed row on any release and redraws the whole view, not only this item. The
	 * release is never consumed.
	 */
	@Override
	public boolean onTouchUp(int x, int y) {
		// Deselect
		selectedIndex = -1;
		AE5MobileActivity.m_activity.gfxView.invalidate();
		return false;
	}

	/**
	 * Takes pageNr as the top pixel and sets the inclusive bounds. For example, pageNr 200 with
	 * itemHeight 39 gives bounds 200 to 238.
	 */
	@Override
	public void setPage(int pageNr) {
		top = pageNr;
		bounds.top = top;
		bounds.bottom = bounds.top + itemHeight - 1;
	}

	@Override
	public void setPageOffset(int page) {
		// Don't have to do anything
	}

	/**
	 * Lists the MIDI output devices with the track's current device checked, and channels 1 to 16
	 * after a default entry. MidiInputOkListener writes the choice back to the track. With no
	 * devices, an error dialog is shown instead.
	 */
	private void showMidiInputSelection(MidiTrack audioTrack) {
		MIDIDeviceVector midiDevices = AudioEngineApi.getMidiOutputDeviceList();
		ArrayList<String> inputList = new ArrayList<String>();

		MidiDevice selectedMidiDevice = audioTrack.getOutputDevice();
		// This stays -1 when the track's device is not in the list.
		int selectedIndex = -1;

		for (int i = 0; i < midiDevices.size(); i++) {
			inputList.add(midiDevices.get(i).getName());
			// Devices are compared by getCPtr, the native pointer behind each wrapper, not by Java
			// object identity.
			if (MidiDevice.getCPtr(midiDevices.get(i)) == MidiDevice.getCPtr(selectedMidiDevice)) {
				selectedIndex = i;
			}
		}

		if (inputList.size() > 0) {
			// There are MIDI devices
			LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
			View layout;
			layout = inflater.inflate(LayoutIds.midiDeviceSelection, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(AE5MobileActivity.m_activity.getString(StringIds.midiDeviceSelectionTitle));

			builder.setView(layout);

			final AlertDialog dialog = builder.create();

			final Window window = dialog.getWindow();
			window.setWindowAnimations(AnimationIds.windowAnimationStyle);

			TextView tvHeaderCh = (TextView) layout.findViewById(ViewIds.midiChannelHeader);
			tvHeaderCh.setText(AE5MobileActivity.m_activity.getString(StringIds.midiChannelHeader));

			final ListView listViewInput = (ListView) layout.findViewById(ViewIds.midiDeviceList);
			ArrayAdapter<String> adapterInput = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_list_item_single_choice, inputList);
			listViewInput.setAdapter(adapterInput);
			listViewInput.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listViewInput.setItemChecked(selectedIndex, true);

			final ListView listViewChannels = (ListView) layout.findViewById(ViewIds.midiChannelList);

			ArrayList<String> channelsList = new ArrayList<String>();
			// Row 0 is the default entry and row n is channel n, so rows map to channel modifiers
			// -1 to 15.
			channelsList.add(AE5MobileActivity.m_activity.getString(StringIds.defaultChannelEntry));
			for (int i = 0; i < 16; i++)
				channelsList.add("" + (i + 1));

			ArrayAdapter<String> adapterChannels = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_list_item_single_choice, channelsList);
			listViewChannels.setAdapter(adapterChannels);
			listViewChannels.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Modifier -1 checks the default row; modifier 4 checks row 5, labelled 5.
			listViewChannels.setItemChecked(audioTrack.getMidiOutputChannelModifier()+1, true);

			Button ok, cancel;

			ok = (Button) layout.findViewById(ViewIds.midiOkButton);
			cancel = (Button) layout.findViewById(ViewIds.midiCancelButton);
			
			// Both listeners get the already created dialog so they can dismiss it.
			ok.setOnClickListener(new MidiInputOkListener(this, listViewInput, listViewChannels, midiDevices, audioTrack, dialog));
			cancel.setOnClickListener(new MidiInputCancelListener(this, dialog));

			dialog.show();
		} else {
			MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.noMidiDevices));
		}

	}

	/**
	 * Shows buildOptionList's entries as a single-choice dialog with the current routing checked;
	 * a tap goes to BusSelectionListener. An empty list, for example when getTrackState returns
	 * null, shows an error instead.
	 */
	private void showGroupSelection() {
		// This one-element array is an out parameter. buildOptionList writes the index to check
		// into it, and it stays 0 if nothing matches.
		int[] selectedBus = new int[1];
		selectedBus[0] = 0;

		ArrayList<String> trackGroups = buildOptionList(selectedBus);

		if (trackGroups.size() > 0) {
			CharSequence[] items = new CharSequence[trackGroups.size()];
			for (int i = 0; i < trackGroups.size(); i++) {
				items[i] = trackGroups.get(i);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.busSelectionTitle));
			builder.setSingleChoiceItems(items, selectedBus[0], new BusSelectionListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "No groups found!");
		}
	}

	/**
	 * Opens the instrument selection window for the track number, with monitorState, when the MIDI
	 * track casts to an SFTrack. Otherwise it shows a message.
	 */
	public static void toggleMonitor(MidiTrack midiTrack, boolean monitorState) {
		SFTrack sfTrack = AudioEngineApi.castToSfTrack(midiTrack, true);
		if (sfTrack != null) {
			(new InstrumentSelection(sfTrack.getTrackNr(), monitorState)).showWindow();
		} else {
			MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noSfTrack));
		}
	}
	
	static void refreshDevices() {
		for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
			AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(i));
		}
	}

	static ArrayList<String> groupNames = new ArrayList<String>();

	/**
	 * Builds the entries in a fixed order: the not-connected entry, then master buses, then, when
	 * the current mode has more than two channels, that mode's channels. The first and last groups
	 * appear only outside TRACK_MODE. selectedBus[0] ends at the last entry that matches the
	 * current routing. connectSelectedBus rebuilds this list and indexes it by dialog position, so
	 * both builds must see the same buses.
	 */
	private ArrayList<String> buildOptionList(int[] selectedBus) {
		AudioBus curBus = null;
		ArrayList<String> trackGroups = new ArrayList<String>();
		curBus = getTrackState();

		if (curBus == null)
			return trackGroups;
		else {
			if (mode != MixerMode.TRACK_MODE) {
				trackGroups.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.notConnected));

				// If not connected, mark
				if (curBus.getConnectedBus() == null)
					selectedBus[0] = trackGroups.size() - 1;
			}

			// Add all buses
			com.talridex.aenative.AudioBusVector busList = AudioEngineApi.getCurrentProject().getMasterBusList();
			for (int counter = 0; counter < busList.size(); counter++) {
				AudioBus audioBus = AudioEngineApi.castToAudioBus(busList.get(counter));

				// Don't add self
				if ((mode != MixerMode.TRACK_MODE) && (AudioBus.getCPtr(audioBus) != AudioBus.getCPtr(curBus))) {
					// Don't add ones which will lead to problems
					if (!AudioEngineApi.checkForRecursion(AudioEngineApi.castToAudioBus(curBus), audioBus)) {
						trackGroups.add(audioBus.getName());

						// Check if we have to pre-select this one
						if (curBus.getConnectedToName().equals(audioBus.getName())) {
							selectedBus[0] = trackGroups.size() - 1;
						}
					}
				}
				else if (mode == MixerMode.TRACK_MODE) {
					trackGroups.add(audioBus.getName());

					// Check if we have to pre-select this one
					if (curBus.getConnectedToName().equals(audioBus.getName())) {
						selectedBus[0] = trackGroups.size() - 1;
					}
				}
			}

			// Add all outputs of current device directly
			if (mode != MixerMode.TRACK_MODE) {
				AudioMode outputMode = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getCurrentOutputMode();
				if ((outputMode != null) && (outputMode.getNumberOfChannels() > 2)) {
					// More than two channels
					AudioChannelVector channels = outputMode.getChannels(2);
					for (int cc = 0; cc < channels.size(); cc++) {
						trackGroups.add(channels.get(cc).getName());
						
						// Channels are matched by native pointer against the bus's device channel.
						// Because they come last, a channel match overrides any bus match above.
						if (AudioChannel.getCPtr(curBus.getOutputDeviceAudioChannel()) == AudioChannel.getCPtr(channels.get(cc)))
							selectedBus[0] = trackGroups.size() - 1;
					}
				}
			}

		}
		return trackGroups;
	}

	/**
	 * Builds the output device dialog and chains its spinners. Each listener refills the next
	 * spinner: device to sample rate, sample rate to bit depth, bit depth to output mode, output
	 * mode to buffer size. Any exception while building is reported through MiscGui.ShowException.
	 */
	private void showOutputDeviceSelection() {
		try {
			LayoutInflater layoutInflater = LayoutInflater.from(AE5MobileActivity.m_activity);
			final View promptView = layoutInflater.inflate(LayoutIds.outputDeviceSelection, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.outputDeviceSelectionTitle));

			builder.setView(promptView);

			final AlertDialog dialog = builder.create();
			final Window window = dialog.getWindow();

			// This is a copy of the window's current attributes, with full width and wrapped
			// height; it is applied only after show().
			WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
			wlp.copyFrom(window.getAttributes());
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			Button ok, cancel;

			ok = (Button) promptView.findViewById(ViewIds.outputDeviceOkButton);
			cancel = (Button) promptView.findViewById(ViewIds.outputDeviceCancelButton);

			final Spinner outputDevice = (Spinner) promptView.findViewById(ViewIds.outputDeviceSpinner);
			final Spinner sampleRate = (Spinner) promptView.findViewById(ViewIds.sampleRateSpinner);
			final Spinner bitDepth = (Spinner) promptView.findViewById(ViewIds.bitDepthSpinner);
			final Spinner outputMode = (Spinner) promptView.findViewById(ViewIds.outputModeSpinner);
			final Spinner mainBufferSize = (Spinner) promptView.findViewById(ViewIds.mainBufferSizeSpinner);

			ArrayAdapter<String> outputDeviceAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

			AudioDeviceManager deviceList = GlobalSession.getInstance().getAudioDeviceManager();

			int currentIndex = 0;
			for (int cc = 0; cc < deviceList.getNumberOfDevices(); cc++) {
				AudioDevice ad = deviceList.getAudioDevice(cc);
				outputDeviceAdapter.add(ad.getName());
				// The current device is found by native pointer; if nothing matches, entry 0 is
				// selected.
				if (AudioDevice.getCPtr(deviceList.getCurrentOutputDevice()) == AudioDevice.getCPtr(deviceList.getAudioDevice(cc))) {
					currentIndex = cc;
				}
			}
			outputDeviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				outputDeviceAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
			outputDevice.setAdapter(outputDeviceAdapter);
			outputDevice.setSelection(currentIndex);
			outputDevice.setOnItemSelectedListener(new OutputDeviceSelectListener(this, deviceList, sampleRate));
			sampleRate.setOnItemSelectedListener(new OutputSampleRateSelectListener(this, deviceList, outputDevice, bitDepth));
			bitDepth.setOnItemSelectedListener(new FormatSelectListener(this, deviceList, outputDevice, outputMode));
			outputMode.setOnItemSelectedListener(new OutputModeListener(this, deviceList, outputDevice, mainBufferSize));

			// OutputDeviceOkListener gets the device and buffer size spinners and the dialog.
			ok.setOnClickListener(new OutputDeviceOkListener(this, outputDevice, mainBufferSize, deviceList, dialog));

			cancel.setOnClickListener(new DismissClickListener7(this, dialog));

			// show it
			dialog.show();

			window.setAttributes(wlp);
		} catch (Exception e) {
			MiscGui.ShowException("in showOutputDeviceSelectionWindow", e, true);
		}
	}

	/**
	 * Redraws only this item's rectangle. MidiInputOkListener calls it after changing the track's
	 * device or channel.
	 */
	public void invalidateBounds() {
		Rect rect = new Rect(left, top, left + width, top + itemHeight);
		AE5MobileActivity.m_activity.gfxView.invalidate(rect);
	}

	@Override
	public String getName() {
		return "Output Bus";
	}

	/**
	 * Applies the entry at position which in a freshly built option list, matching it by name in
	 * three stages. The not-connected text disconnects the bus. A master bus name connects to that
	 * bus. An output channel name runs Misc.disconnectBusesOfType on the channel, then connects to
	 * it as a sink on the current device. On duplicate names the earlier stage wins, and a name
	 * found nowhere is only logged.
	 */
	static void connectSelectedBus(OutputBusItem outputBusItem, int which) {
		int[] selectedBus = new int[1];
		selectedBus[0] = 0;

		ArrayList<String> trackGroups = outputBusItem.buildOptionList(selectedBus);
		String selectedBusName = trackGroups.get(which);

		if (selectedBusName.equals(AE5MobileActivity.m_activity.getResources().getString(StringIds.notConnected))) {
			// Disconnect
			AudioBus curBus = outputBusItem.getTrackState();
			// A null track state leaves the routing unchanged, but the method still stops here.
			if (curBus != null)
				curBus.disconnect();

			return;
		}

		// Else connect to one of the other buses now
		MixerMode mode = MixerMode.TRACK_MODE;
		com.talridex.aenative.AudioBusVector busList = AudioEngineApi.getCurrentProject().getMasterBusList();
		for (int counter = 0; counter < busList.size(); counter++) {
			if (busList.get(counter).getName().equals(selectedBusName)) {
				AudioBus curBus = outputBusItem.getTrackState();
				if (curBus != null)
					curBus.connectTo(busList.get(counter));

				return;
			}
		}

		// Else output channel
		AudioMode outputMode = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getCurrentOutputMode();
		if ((outputMode != null) && (outputMode.getNumberOfChannels() > 2)) {
			// More than two channels
			AudioChannelVector channels = outputMode.getChannels(2);
			for (int cc = 0; cc < channels.size(); cc++) {
				if (channels.get(cc).getName().equals(selectedBusName)) {
					AudioBus curBus = outputBusItem.getTrackState();
					if (curBus != null) {
						Misc.disconnectBusesOfType(channels.get(cc));
						
						curBus.connectToSink(GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice(), channels.get(cc));
					}

					return;
				}
			}
		}
		
		// Reached only when the name matches no entry, for example if the buses changed after the
		// dialog was built.
		Log.e("ERROR", "Could not connect to bus!");
	}

}

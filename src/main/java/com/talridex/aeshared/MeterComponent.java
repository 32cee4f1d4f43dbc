package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.InputMethod;
import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.MidiDevice;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Track;

import java.util.ArrayList;

/**
 * Mixer channel component that shows the input of a track and lets the user select it
 */
public final class MeterComponent extends MixerChannelBase
{
	/**
	 * Factor from the source bitmap's width to itemWidth. Set in the constructor and used for the
	 * drawn bitmap height.
	 */
	private double scale = 1.0;
	private Rect bounds = new Rect(0, 0, 0, 0);

	private int width;
	private int left;
	private int itemWidth;
	private int bitmapHeight;
	private int rowHeight;
	private int top;
	private int bitmapLeft;
	private final int rowCount = 1;
	private int totalHeight;
	/**
	 * Row under the finger, or -1 when none is pressed. Only row 0 exists.
	 */
	private int selectedRow = -1;

	/**
	 * Constructor
	 * @param width Width of the control
	 * @param left Left position in pixels
	 */
	MeterComponent(int width, int left)
	{
		this.width = width;
		this.left = left;
		// Leaves a 3-pixel margin on each side. For example, width 66 gives itemWidth 60.
		this.itemWidth = this.width-6;

		// The bitmap is scaled to fill itemWidth. For example, itemWidth 60 over a 120-pixel
		// bitmap gives scale 0.5, so an 80-pixel bitmap height becomes 40.
		this.scale = itemWidth / (double)Session.getInstance().getInputRowBitmap().getWidth();
		this.bitmapHeight = (int) (Session.getInstance().getInputRowBitmap().getHeight() * scale);

		// Each row is the scaled bitmap plus a 6-pixel gap. For example, 40 + 6 = 46.
		this.rowHeight = bitmapHeight + 6;
		this.totalHeight = rowCount * rowHeight;

		this.bitmapLeft = this.left + (this.width - itemWidth) / 2;

		bounds.left = this.left;
		// Right edge is inclusive, hence the -1.
		bounds.right = this.left + width - 1;
	}

	/**
	 * Returns the bounds of the component
	 * @return bounds of the component
	 */
	@Override
	public Rect getBounds()
	{
		return bounds;
	}

	/**
	 * Returns the total height of the component
	 * @return Total height in pixels
	 */
	@Override
	public int getPageCount()
	{
		return totalHeight;
	}

	/**
	 * gets the current Top position in pixels
	 * @return Current Top position of the component in pixels
	 */
	@Override
	public int getPageSize()
	{
		return top;
	}

	/**
	 * Paint the MeterComponent
	 * @param canvas The canvas for painting
	 * @param paint The paint to be used in drawing
	 */
	@Override
	public void paintChannel(Canvas canvas, android.graphics.Paint paint)
	{
		// Nothing is painted without the activity, because the row text comes from its string
		// resources.
		if (AE5MobileActivity.m_activity == null)
			return;

		// Paint the bitmap for each row
		final Rect src = new Rect(0, 0, Session.getInstance().getInputRowBitmap().getWidth(), Session.getInstance().getInputRowBitmap().getHeight());
		// The bold typeface is applied only while painting. The paint's own typeface is restored
		// after the loop.
		final Typeface original = GfxView.boldTypeface;
		paint.setColor(MiscGui.penColors[2]);
		paint.setTextSize(GfxView.DipToPix(9.0f));
		Typeface originalTypeFace = paint.getTypeface();
		paint.setTypeface(original);

		// rowCount is 1, so only row 0 is drawn.
		for (int y = 0; y <= 0; y++)
		{
			final Rect dest1 = new Rect(bitmapLeft, top + rowHeight * y,
					bitmapLeft + itemWidth,
					top + rowHeight * y + bitmapHeight);

			// The alternate bitmap shows the row while it is being pressed.
			canvas.drawBitmap(selectedRow == y ? Session.getInstance().getInputRowPressedBitmap() : Session.getInstance().getInputRowBitmap(), src, dest1, paint);

			paint.setAntiAlias(true);
			String name = "---";

			final float out[];
			out = new float[]{0};
			// Without a track the text stays "---" and out[0] stays 0.
			if (getAudioTrack() != null)
			{
				// Each cast yields null when the track is not of that kind.
				AudioTrack at = AudioEngineApi.castToAudioTrack(getAudioTrack());
				MidiTrack mt = AudioEngineApi.castToMidiTrack(getAudioTrack());
				if (at != null)
				{
					name = at.getInputDeviceChannelName();
				} else if (mt != null && mt.getInputDevice() != null)
				{
					final MidiDevice midiDevice = mt.getInputDevice();
					name = midiDevice.getName();
				} else
				{
					// Neither an audio nor a MIDI track: no text is drawn
					if (mt == null || mt.getInputDevice() != null)
						continue;

					if (mt.getInputMethod() == InputMethod.VIRTUAL_KEYBOARD)
						name = AE5MobileActivity.m_activity.getString(StringIds.virtualKeyboard);
					else
						name = AE5MobileActivity.m_activity.getString(StringIds.drumPads);
				}
				// Cuts the name to what fits in 60 dp. breakText stores the kept text's width in
				// out[0], which centres it below.
				name = name.substring(0, paint.breakText(name, true, GfxView.DipToPix(60.0f), out));
			}

			paint.setStyle(Paint.Style.FILL);
			// The text is centred in a 60 dp box starting 47 dp right of the bitmap. For example,
			// 40 dp of text starts 47 + 10 dp in.
			canvas.drawText(name,
					(float) bitmapLeft + GfxView.DipToPix(47.0f) + (GfxView.DipToPix(60.0f) - out[0]) / 2,
					top + rowHeight * y + (int) (0.65 * bitmapHeight), paint);
			// Style and anti-aliasing are reset to STROKE and off after each text draw.
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(false);
		}
		paint.setTypeface(originalTypeFace);
	}

	/**
	 * Handle touch down event to select the input of the track
	 * @param x x coordinate of touch event
	 * @param y y coordinate of touch event
	 */
	@Override
	public boolean onTouchDown(int x, int y)
	{
		// Touches in the 6-pixel gap under the bitmap are ignored. For example, with rowHeight 46
		// and bitmapHeight 40, an offset of 43 gives 43 > 40.
		if ((y - top) % rowHeight > bitmapHeight)
		{
			return false;
		}

		selectedRow = (y - top) / rowHeight;
		// Redraws the row in its pressed state before any dialog opens.
		invalidateRegion();

		if (selectedRow < 0 || selectedRow > 0)
			return true;

		final Bus bus = getSelectedTrack();

		if (bus == null)
			return true;

		// The input can only be changed when isRecordingOnly() is false.
		if (selectedRow == 0 && !AudioPlayer.isRecordingOnly())
		{
			// Playback is stopped and tracks unarmed before the input is changed.
			PlaybackStopper.tryStopAndUnarm();

			final SFTrack drumTrack = AudioEngineApi.castToSfTrack(getAudioTrack());

			// MIDI buses and SF tracks get the MIDI input list. Audio buses get the audio input
			// dialog.
			if ((AudioEngineApi.castToMidiBus(bus) != null) || (drumTrack != null))
			{
				showMidiInputSelectionWindow(getAudioTrack(), new InvalidateRegionTask(this));
			} else
			{
				if (AudioEngineApi.castToAudioBus(bus) != null)
				{
					showInputSelectionWindow(AudioEngineApi.castToAudioTrack(getAudioTrack()), new InvalidateRegionTask(this));
				}
			}
		}

		return true;
	}

	@Override
	public boolean onTouchDrag(int x, int y)
	{
		return false;
	}

	@Override
	public void setPageOffset(int hitCounter)
	{

	}

	/**
	 * Handle touch up event to clear the selected row
	 * @param x x coordinate of the touch
	 * @param y y coordinate of the touch
	 * @return True or false
	 */
	@Override
	public boolean onTouchUp(int x, int y)
	{
		selectedRow = -1;
		// Invalidates the whole view, not just this component's region.
		AE5MobileActivity.m_activity.gfxView.invalidate();
		return false;
	}

	/**
	 * Set the Top of the control in pixels
	 * @param position Top of the control in pixels
	 */
	@Override
	public void setPage(int position)
	{
		// Bounds bottom is inclusive. For example, top 100 with totalHeight 46 gives a bottom of
		// 145.
		top = position;
		bounds.top = top;
		bounds.bottom = bounds.top + totalHeight - 1;
	}

	@Override
	public String getName()
	{
		return "Input";
	}

	/**
	 * Repaints only this component's rectangle.
	 */
	void invalidateRegion()
	{
		Rect r = new Rect(left, top, left + width, top + totalHeight);
		AE5MobileActivity.m_activity.gfxView.invalidate(r);
	}

	/**
	 * Show the MIDI input selection window (device and channel) for a MIDI, instrument or drum track
	 * @param t Track for which to display the MIDI input selection window
	 * @param task A task to perform after values have been set
	 */
	public static void showMidiInputSelectionWindow(final Track t, final Task task)
	{
			final MIDIDeviceVector devices = AudioEngineApi.getMidiInputDeviceList();
			final SFTrack drumTrack2 = AudioEngineApi.castToSfTrack(t);

			ArrayList<String> items = new ArrayList();
			int selectedIndex = -1;

			MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(t);
			final MidiDevice selectedDevice = midiTrack.getInputDevice();

			for (int i = 0; i < devices.size(); i++)
			{
				items.add(devices.get(i).getName());
				// Native pointers are compared because separate wrapper objects can refer to
				// the same native device.
				if (MidiDevice.getCPtr(devices.get(i)) == MidiDevice.getCPtr(selectedDevice))
					selectedIndex = i;
			}

			// List order is devices 0..n-1, then the virtual keyboard at n, then drum pads at
			// n+1 for SF tracks only. MidiInputClickListener decodes the same indices.
			items.add(AE5MobileActivity.m_activity.getString(StringIds.virtualKeyboard));
			if (drumTrack2 != null)
				items.add(AE5MobileActivity.m_activity.getString(StringIds.drumPads));

			// With no matching device, the input method picks the row. For example, 3 devices
			// put the keyboard at 3 and the drum pads at 4. Otherwise selectedIndex stays -1.
			if (selectedIndex == -1)
			{
				if (midiTrack.getInputMethod() == InputMethod.VIRTUAL_KEYBOARD)
				{
					selectedIndex = (int) devices.size();
				} else if (drumTrack2 != null)
				{
					selectedIndex = (int) devices.size() + 1;
				}
			}

			if (items.size() > 0)
			{
				final View vv = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.midiInputSelection, null);

				AlertDialog.Builder builder1 = new AlertDialog.Builder(AE5MobileActivity.m_activity);
				builder1.setTitle(AE5MobileActivity.m_activity.getString(StringIds.midiInputTitle));
				builder1.setView(vv);

				final AlertDialog alert = builder1.create();
				alert.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);

				final ListView listView = (ListView) vv.findViewById(ViewIds.midiDeviceList);
				listView.setAdapter(new ArrayAdapter<>(AE5MobileActivity.m_activity, android.R.layout.simple_list_item_single_choice, items));
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setItemChecked(selectedIndex, true);

				final ListView listView2 = (ListView) vv.findViewById(ViewIds.midiChannelList);

				items = new ArrayList();
				items.add(AE5MobileActivity.m_activity.getString(StringIds.allChannels));
				for (int i = 0; i < 16; i++)
				{
					items.add(""+(i+1));
				}

				listView2.setAdapter(new ArrayAdapter<>(AE5MobileActivity.m_activity, android.R.layout.simple_list_item_single_choice, items));
				listView2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// Channel filter -1 maps to row 0 ("all channels"). Filters 0..15 map to rows
				// 1..16, so a filter of 9 checks the row labelled "10".
				listView2.setItemChecked(midiTrack.getMidiChannelFilter()+1, true);


				Button ok = (Button) vv.findViewById(ViewIds.midiOkButton);
				Button cancel = (Button) vv.findViewById(ViewIds.midiCancelButton);

				// The OK listener decodes the same device and channel indices built here.
				ok.setOnClickListener(new MidiInputClickListener(task, listView, listView2, devices, midiTrack, drumTrack2, alert));

				cancel.setOnClickListener(new DismissClickListener3(alert));

				alert.show();
			} else
			{
				MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.noMidiInputDevices));
			}
	}

	/**
	 * Show the input selection window for a track
	 * @param t Track for which to display the input selection window
	 * @param task A task to perform after values have been set
	 */
	public static void showInputSelectionWindow(final AudioTrack t, final Task task)
	{
		// Any exception while building the dialog is reported through ShowException instead of
		// propagating.
		try
		{
			if (AE5MobileActivity.m_activity == null || AE5MobileActivity.m_activity.getResources() == null)
				return;

			final View vv =  LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.inputSelection, null);

			final AlertDialog.Builder builder1 = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			// Track numbers are shown 1-based.
			builder1.setTitle(String.format(AE5MobileActivity.m_activity.getString(StringIds.inputSelectionTitle), Integer.toString(t.getTrackNr() + 1)));
			builder1.setView(vv);

			final AlertDialog alert = builder1.create();

			// Copied from the dialog's window so that only width and height change. The copy is
			// applied once the dialog is shown.
			final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(alert.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			final Button ok = (Button) vv.findViewById(ViewIds.inputOkButton);
			final Button cancel = (Button) vv.findViewById(ViewIds.inputCancelButton);

			final Spinner deviceSpinner = (Spinner) vv.findViewById(ViewIds.deviceSpinner);
			final Spinner sampleRateSpinner = (Spinner) vv.findViewById(ViewIds.sampleRateSpinner);
			final Spinner bitDepthSpinner = (Spinner) vv.findViewById(ViewIds.bitDepthSpinner);
			final Spinner audioModeSpinner = (Spinner) vv.findViewById(ViewIds.audioModeSpinner);
			final Spinner channelSpinner = (Spinner) vv.findViewById(ViewIds.channelSpinner);

			// Populate deviceSpinner
			final ArrayAdapter<String> dataAdapter1 = new ArrayAdapter(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
			final AudioDeviceManager audioDeviceManager = GlobalSession.getInstance().getAudioDeviceManager();

			// Stays 0 when the current input device is not in the list.
			int selectedIndex = 0;

			for (int addDev = 0; addDev < audioDeviceManager.getNumberOfDevices(); addDev++)
			{
				dataAdapter1.add(audioDeviceManager.getAudioDevice(addDev).getName());
				// Native pointers are compared to find the current input device.
				if (AudioDevice.getCPtr(audioDeviceManager.getCurrentInputDevice()) == AudioDevice.getCPtr(audioDeviceManager.getAudioDevice(addDev)))
					selectedIndex = addDev;
			}

			dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			if (Build.VERSION.SDK_INT >= 23)
				dataAdapter1.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
			deviceSpinner.setAdapter(dataAdapter1);
			// This selection fires DeviceSelectListener. The chain then refills the sample rate,
			// bit depth, audio mode and channel spinners in turn.
			deviceSpinner.setSelection(selectedIndex);
			deviceSpinner.setOnItemSelectedListener(new DeviceSelectListener(audioDeviceManager, sampleRateSpinner));

			sampleRateSpinner.setOnItemSelectedListener(new SampleRateSelectListener(audioDeviceManager, deviceSpinner, bitDepthSpinner));

			// Track bit depth changes and react with re population of audio mode spinner
			bitDepthSpinner.setOnItemSelectedListener(new BitDepthSelectListener(audioDeviceManager, deviceSpinner, t, audioModeSpinner));

			// Track audio mode changes and react with re population of channel spinner
			audioModeSpinner.setOnItemSelectedListener(new AudioModeSelectListener(audioDeviceManager, deviceSpinner, t, channelSpinner));

			ok.setOnClickListener(new ConfirmInputClickListener(deviceSpinner, audioModeSpinner, channelSpinner, audioDeviceManager, alert, t, task));

			cancel.setOnClickListener(new DeviceDialogCancelListener(alert));

			alert.show();
			// Applied after show(), using the attributes copied earlier.
			alert.getWindow().setAttributes(lp);
		} catch (Exception ex)
		{
			MiscGui.ShowException("in showInputSelectionWindow", ex, true);
		}
	}
}

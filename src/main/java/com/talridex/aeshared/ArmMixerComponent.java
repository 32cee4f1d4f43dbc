/*
 * Draws a mixer channel's record-arm button and holds the static logic that arms or disarms a
 * project track. A touch inside the button's vertical span toggles the selected bus through
 * armBus. armBus checks the index and transport state, then validates input and arms via
 * armTrackWithDisplay or activateTrack, or clears the arm value and resets levels. setPage must
 * run before touches or painting, since it sets top.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.BusVector;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.InputMethod;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Track;

/**
 * Mixer component to handle the arm button
 */
public class ArmMixerComponent extends MixerChannelBase {

	/**
	 * Shared by all instances; once true, armTrackWithDisplay skips the audio-diagnostics prompt.
	 */
	static public boolean armScheduled = false;

	private Rect sourceRect = new Rect();
	private Rect destRect = new Rect();

	private Rect bounds = new Rect(0, 0, 0, 0);
	private int top, height;
	private int width, left;
	private int drawX, drawHeight;
	private double scale = 1.0;
	private MixerMode track;
	private int drawWidth;
	private boolean enabled = true;

	ArmMixerComponent(int w, int l, MixerMode trackIn) {
		width = w;
		left = l;
		track = trackIn;

		// The button is inset 3 pixels per side: width 60 and left 10 give drawWidth 54 and drawX
		// 13.
		drawWidth = width - 6;

		drawX = left
				+ (width - drawWidth) / 2;
		// Keeps the off bitmap's aspect ratio: a 108x40 bitmap with drawWidth 54 gives scale 0.5
		// and drawHeight 20, and height adds 3 pixels, giving 23.
		scale = (double) drawWidth / Session.getInstance().getArmOffBitmap().getWidth();
		drawHeight = (int) (scale * Session.getInstance().getArmOffBitmap().getHeight());
		height = drawHeight + 3;

		bounds.left = left;
		// Bounds are inclusive, so right is left + width - 1; setPage fills in top and bottom.
		bounds.right = bounds.left + width - 1;
	}

	@Override
	public final Rect getBounds() {
		return bounds;
	}

	@Override
	public final void setPage(int pt) {
		top = pt;
		bounds.top = top;
		bounds.bottom = bounds.top + height - 1;
	}

	@Override
	public final int getPageCount() {
		return height;
	}

	@Override
	public final int getPageSize() {
		return top;
	}

	@Override
	public final void setPageOffset(int o) {
	}

	@Override
	public final String getName() {
		return "Arm";
	}

	@Override
	public final boolean onTouchDown(int x, int y) {
		// x is not checked, and any hit returns true and consumes the touch even when nothing is
		// armed.
		if ((y >= top) && (y < (top + height)) && enabled) {
			Bus trk = getSelectedTrack();

			if ((track == MixerMode.TRACK_MODE) && (trk != null)) {
				// A raw arm value above zero disarms; otherwise the track is armed. Only the
				// button's area is redrawn.
				armBus((trk.getArmParm().getRawValue() > 0.0) ? false
						: true, trackIndex);
				Rect r = new Rect(left, top, width + left, drawHeight + top);
				AE5MobileActivity.m_activity.gfxView.invalidate(r);
			}
			return true;
		} else
			return false;
	}

	@Override
	public final boolean onTouchDrag(int x, int y) {
		return false;
	}

	/**
	 * Lets other threads request an arm change by posting an ArmTask with the same flag and index
	 * to the UI thread.
	 */
	public static void handleArmFromThread(boolean b, int tr) {
		AE5MobileActivity.m_activity.runOnUiThread(new ArmTask(b, tr));
	}

	public static void armBus(boolean arm, int tr) {
		// Out-of-range indices, negatives included, only log an error.
		if ((tr >= 0) && (tr < AudioEngineApi.getCurrentProject().getTracks().size())) {
			Track track = AudioEngineApi.getCurrentProject().getTracks().get(tr);
			Bus bus = track.getBus();
			if (bus != null) {
				// Changes happen only while the transport is stopped or only monitoring; during
				// playback nothing happens.
				if(!AudioEngineApi.getCurrentProject().getTransport().isPlaying() || AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly() )
				{
					System.gc();
					SFTrack sfTrack = AudioEngineApi.castToSfTrack(track);
					if (arm) {
						AudioTrack audioTrack = AudioEngineApi
								.castToAudioTrack(track);
						MidiTrack midiTrack = AudioEngineApi
								.castToMidiTrack(track);

						// An audio track with a first sample must match its input device's channel
						// count. A missing input channel counts as 0, so it gets the generic
						// mismatch message.
						if ((audioTrack != null)
								&& (audioTrack.getFirstSample() != null)) {
							int numAudioChannels = audioTrack.getChannels();
							int numDeviceChannels = 0;
							if (audioTrack.getInputDeviceAudioChannel() != null)
								numDeviceChannels = audioTrack
										.getInputDeviceAudioChannel().getTracks();

							if (numAudioChannels == numDeviceChannels) {
								// Ok!
							} else if ((numAudioChannels == 1)
									&& (numDeviceChannels == 2)) {
								MiscGui.DoMessage(AE5MobileActivity.m_activity
										.getString(StringIds.monoTrackStereoDevice));
								return;
							} else if ((numAudioChannels == 2)
									&& (numDeviceChannels == 1)) {
								MiscGui.DoMessage(AE5MobileActivity.m_activity
										.getString(StringIds.stereoTrackMonoDevice));
								return;
							} else {
								MiscGui.DoMessage(AE5MobileActivity.m_activity
										.getString(StringIds.channelCountMismatch));
								return;
							}

						} else if (sfTrack != null) {
							// An SFTrack with no input device gets an on-screen keyboard or drum
							// pads. This branch returns because armTrackWithDisplay arms the track
							// itself.
							boolean showDisplay = (sfTrack.getInputDevice() == null) ? true
									: false;

							armTrackWithDisplay(bus, sfTrack, audioTrack, tr,
									showDisplay);
							return;
						} else if (midiTrack != null) {
							// A MIDI track without an input device shows its on-screen input, then
							// still falls through to activateTrack.
							if (midiTrack.getInputDevice() == null) {
								if (midiTrack.getInputMethod() == InputMethod.DRUM_PADS)
									AE5MobileActivity.m_activity.gfxView
											.setDrumPadsDisplay(tr, false);
								else
									AE5MobileActivity.m_activity.gfxView
											.setVirtualKeyboardDisplay(tr,
													false);
							}
						}
						activateTrack(bus, sfTrack, audioTrack);
					} else {
						bus.getArmParm().setValue(0.0, false);
						// Playback stays on only when some track is still armed or monitoring and
						// the transport is monitoring-only. Otherwise a playing transport is
						// stopped and reset.
						boolean playbackActive = (!AudioEngineApi
								.isAtLeastOneTrackArmedOrMonitoring()
								|| !AudioEngineApi.getCurrentProject().getTransport()
										.isMonitoringOnly()) ? false : true;
						track.initRecLevels();
						bus.resetPeakValues();
						if (!playbackActive
								&& AudioEngineApi.getCurrentProject().getTransport()
										.isPlaying()) {
							AE5MobileActivity.m_activity.m_audioPlayer
									.stopAndReset(false);
						}

						if ((sfTrack != null) && (sfTrack.getInputDevice() == null)) {
							AE5MobileActivity.m_activity.gfxView.nextMode();
						}
					}
				}
			}
		} else
			AE5MobileActivity.logError("handleArm has wrong bus number " + tr
					+ ", # tracks = "
					+ AudioEngineApi.getCurrentProject().getTracks().size());
	}

	static void armTrackWithDisplay(Bus bus, SFTrack sfTrack,
			AudioTrack audioTrack, int tr, boolean showDisplay) {
		boolean continueArm = true;
		boolean usbReady = (!GlobalSession.getInstance().getAudioDeviceManager().isOutputDeviceAndroid() && UsbAudioController
				.isUsbReady()) ? true : false;

		// Without ready USB output, the first arm opens audio diagnostics with an ArmMixerTask for
		// this track and skips activation. The on-screen display is still shown.
		if (!usbReady && !armScheduled
				&& !NativeAudioConfig.isNativeConfigActive()) {
			NativeAudioConfig.showAudioDiagnostics(new ArmMixerTask(bus,
					sfTrack, audioTrack));
			armScheduled = true;
			continueArm = false;
		}

		if (showDisplay) {
			if (sfTrack != null
					&& sfTrack.getInputMethod() == InputMethod.DRUM_PADS)
				AE5MobileActivity.m_activity.gfxView.setDrumPadsDisplay(tr,
						false);
			else
				AE5MobileActivity.m_activity.gfxView.setVirtualKeyboardDisplay(
						tr, false);
		}

		if (continueArm)
			activateTrack(bus, sfTrack, audioTrack);
	}

	static void activateTrack(Bus bus, SFTrack sfTrack, AudioTrack audioTrack) {
		if (bus == null)
			return;

		// A track with an input device gets a one-time warning when USB output is not ready.
		if (sfTrack != null
				&& sfTrack.getInputDevice() != null) {
			boolean usbReady = (!GlobalSession.getInstance().getAudioDeviceManager().isOutputDeviceAndroid() && UsbAudioController
					.isUsbReady()) ? true : false;
			if (!usbReady)
				MiscGui.showFirstTimeText("RealTimeVIWarning",
						StringIds.realTimeVIWarningText
								);
		}

		bus.getArmParm().setValue(1.0, false);

		// Unless the player reports itself armed, every other track bus is disarmed. Buses are
		// compared by native pointer, not by wrapper identity.
		if (!AE5MobileActivity.m_activity.m_audioPlayer.isArmed()) {
			BusVector busses = AudioEngineApi.getCurrentProject().getTrackBusList();
			// disarm all other busses
			for (int q = 0; q < busses.size(); q++) {
				Bus b = busses.get(q);
				if (Bus.getCPtr(bus) != Bus.getCPtr(b))
					b.getArmParm().setValue(0.0, false);
			}
		}

		if (audioTrack != null) {
			AudioMode inputMode = audioTrack.getInputMode();
			AudioPlayer.unarmOtherDevices(inputMode);
		}
		AE5MobileActivity.m_activity.gfxView.invalidate();
		AE5MobileActivity.m_activity.m_audioPlayer.playSimple();
		AE5MobileActivity.m_activity.getStatusBarView().invalidateTransportPart();
	}

	@Override
	public final boolean onTouchUp(int x, int y) {
		return true;
	}

	@Override
	public final void paintChannel(Canvas canvas, Paint paint) {
		if ((canvas == null) || (paint == null))
			return;

		// Nothing is drawn when no track is selected. The source rectangle from the off bitmap is
		// reused for the on bitmap.
		Bus trk = getSelectedTrack();
		if (trk != null) {
			sourceRect.set(0, 0, Session.getInstance().getArmOffBitmap().getWidth(), Session
					.getInstance().getArmOffBitmap().getHeight());
			destRect.set(drawX, top, drawX + drawWidth, top + drawHeight);
			Bitmap bi = Session.getInstance().getArmOffBitmap();
			if (trk.getArmParm().getValue() > 0)
				bi = Session.getInstance().getArmOnBitmap();
			canvas.drawBitmap(bi, sourceRect, destRect, paint);
		}
	}
}

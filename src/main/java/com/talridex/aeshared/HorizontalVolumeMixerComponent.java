/*
 * A mixer channel strip that draws a horizontal volume slider above a two-channel LED meter for
 * the selected track. Audio strips use a -96 to about +6 range with label "-inf"; MIDI strips use
 * -1 ("Off") to 127. The base class drives layout: setPageOffset rescales the slider and setPage
 * places slider, meter and bounds from a top Y. A press on the slider starts a drag, and a second
 * press within 500 ms opens a reset/enter-value menu. A press elsewhere within the strip's height
 * clears peak holds.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Bus;

public final class HorizontalVolumeMixerComponent extends MixerChannelBase {
	private LabeledSlider slider;
	private HorizontalLeds meter;
	private int left;
    private int topY;
	private int totalHeight;
    private int sliderHeight;
	private long lastTapTime;
	private boolean dragging = false;
	/**
	 * Replaced in the constructor by 8 dip converted to pixels.
	 */
	private int margin = 8;
	private Rect bounds = new Rect(0, 0, 0, 0);
    int scrollX = 0;
    int scrollY = 0;
    boolean isMidi = false;

	HorizontalVolumeMixerComponent(int width, int leftOffset, boolean m_isMidi) {
		left = leftOffset;
        isMidi = m_isMidi;

		margin = GfxView.DipToPix(8);

        // Width minus 6 and left plus 3 inset the slider 3 pixels on each side of the strip; the
        // third number is the starting value, 0.0 for audio and -1.0 (Off) for MIDI.
        if (!m_isMidi)
    		slider = new LabeledSlider(width - 6, leftOffset + 3, 
    				-96.0,
   					6.107632991023638,
                    0.0, 
   					"VOLUME", "-inf", "+6", .3333, GfxView.DipToPix(14));
        else {
            slider = new LabeledSlider(width - 6, leftOffset + 3, 
                    -1.0,
                    127.0,
                    -1.0, 
                    "VOLUME", "Off", "127", 1.0, GfxView.DipToPix(14));
            slider.enableIntegerFormat();
        }

        slider.hideIcon();
        slider.setLogarithmic(false);
		
        // Cached height; it must be recomputed after any zoom change, as setPageOffset does.
        sliderHeight = slider.computeHeight();
		
		// The meter starts at y 0; its real top is only set in setPage.
		meter = new HorizontalLeds(leftOffset + 3, 0, width - 6, 2, 0);

        // Must run after both slider height and meter exist, since updateHeight reads both.
        updateHeight();

		bounds.left = left;
		// Right edge is inclusive (width - 1). Top and bottom stay 0 until setPage runs, so bounds
		// have no height before that.
		bounds.right = bounds.left + width - 1;
		
		// Starting from construction time, a first press within 500 ms of creation is treated as a
		// second tap.
		lastTapTime = System.currentTimeMillis();
	}
	
	private void updateHeight() {
	    // Margin, slider, meter and 6 extra pixels; e.g. margin 16, slider 40, meter 10 gives 72.
	    totalHeight = margin + sliderHeight + meter.getHeight() + 6;
	}
	
	@Override
	public void setPageOffset(int yOffset) {
	    // Uses the current totalHeight, which this method then changes; e.g. yOffset 144 with
	    // totalHeight 72 gives zoom 2.0.
	    float zoom = (float)yOffset / (float)totalHeight;
	    slider.setZoom(zoom);
	    
	    sliderHeight = slider.computeHeight();
	    
	    updateHeight();
	}
	
    @Override
    public int getPageCount() {
        // Returns the full strip height computed by updateHeight.
        return totalHeight;
    }

    @Override
    public int getPageSize() {
        // Returns the top Y last passed to setPage, 0 before the first call.
        return topY;
    }
    
	@Override
	public void setPage(int pageTopY) {
	    topY = pageTopY;
	    
        // The slider sits one margin below the top, and the meter sits 3 pixels below the slider's
        // total height.
        slider.setTop(topY + margin);
	    meter.setTop(topY + margin + slider.getTotalHeight() + 3);
	    
	    bounds.top = topY;
        bounds.bottom = bounds.top + totalHeight - 1;
	}

	@Override
	public void setTarget(boolean selectedMaster, int selectedTrackIndex) {
		super.setTarget(selectedMaster, selectedTrackIndex);
		// Audio strips bind to the track state's volume and MIDI strips to the input's volume
		// parameter; otherwise the listener is set to null.
		if (!isMidi && getTrackState() != null) {
			slider.setListener(getTrackState().getVolume());
		}
        else 
        if (isMidi && getTrackInput() != null) {
            slider.setListener(getTrackInput().getVolumeParm());
        }
		else {
			slider.setListener(null);
		}
	}

	@Override
	public void paintChannel(Canvas canvas, Paint paint) {
        Bus bus = getSelectedTrack();
        
        // Neither slider nor meter is drawn when no track is selected.
        if (bus == null) return;
		
		slider.draw(canvas, paint);
		float level = 0.0f;
		float peak = 0.0f;
		
        for (int x = 0; x < 2; x++) {
			int channel = x;
			if (bus != null) {
				// While the bus is armed and the transport records, channels 0 and 1 show the
				// audio track's record level and peak hold. Otherwise they show the bus's own peak
				// and peak hold.
				if (bus.getArmParm().getValue() > 0.0 && 
				    AudioEngineApi.getCurrentProject().getTransport().isRecording()) {
			    	level = getAudioTrack().getRecLevel()[channel];
			    	peak =  getAudioTrack().getRecPeakHoldValues()[channel];
				} else {
					level = bus.getPeak()[channel];
					peak = bus.getPeakHold()[channel];
				}
			}
			meter.setLevel(channel, level, peak);
		}
		meter.draw(canvas, paint);
    		
	}

	@Override
	public boolean onTouchDown(int x, int y) {
		dragging = false;
		
		if (slider.isWithinY(y)) {
			// a second tap within 500 ms opens the volume menu
			if (System.currentTimeMillis() - lastTapTime < 500) {
				boolean onSlider = slider.isWithinY(y);
				if (onSlider) { 
					// Item 0 resets (to 127 for MIDI, 0 dB for audio) and item 1 asks for a value;
					// VolumePopupClickListener acts on these two indexes.
					CharSequence[] lTest = new CharSequence[2];
		        	lTest[0] = isMidi ? AE5MobileActivity.m_activity.getString(StringIds.resetTo127) : AE5MobileActivity.m_activity.getString(StringIds.resetTo0dB);
		        	lTest[1] = AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue); 
					
					AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity); 
					builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.volumeTitle)); 
					builder.setItems(lTest, new VolumePopupClickListener(this)); 
					AlertDialog alert = builder.create();
					alert.show();
				}
				
				// The second tap is consumed without updating lastTapTime, so a further press
				// still within 500 ms of the first also opens the menu.
				return true;
			}
			
			// On a first tap, only a press that onPress accepts starts a drag; a rejected one
			// falls through, records the time and returns false.
			if (slider.onPress(x, y)) {
				dragging = true;
				lastTapTime = System.currentTimeMillis();
				return true;
			}
		} else if (y < topY + totalHeight) {
            // Only an audio bus has its peaks cleared. When armed, the audio track's record peaks
            // for channels 0 and 1 are zeroed; otherwise the bus's playback peaks are reset.
            AudioBus audioBus = AudioEngineApi.castToAudioBus(getSelectedTrack());
            
            if (audioBus != null) {
                if (audioBus.getArmParm().getValue() > 0.0) {
                  getAudioTrack().setRecPeakValue(0, 0.0f);
                  getAudioTrack().setRecPeakValue(1, 0.0f);
                } else
                    audioBus.resetPeakValues();
            }
		}
		// Every press not consumed above records its time, so the next press may count as a second
		// tap.
		lastTapTime = System.currentTimeMillis();
		return false;
	}

	@Override
	public boolean onTouchDrag(int x, int y) {
		if (dragging) {
			slider.onDrag(x);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		if (dragging) {
			// The slider is released only if this gesture started a drag, but the view is redrawn
			// and the event consumed on every touch-up.
			slider.onRelease();
		}
		AE5MobileActivity.m_activity.gfxView.invalidate();
		return true;
	}
	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	public String getName() {
		return "Volume";
	}
}

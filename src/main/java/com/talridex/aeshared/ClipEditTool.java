package com.talridex.aeshared;

import android.graphics.Point;
import android.util.Log;

import com.talridex.aenative.AddMIDIRegionCommand;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Clip;
import com.talridex.aenative.ClipVector;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.LongVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.MoveMIDIRegionCommand;
import com.talridex.aenative.MultiCutCommand;
import com.talridex.aenative.RelocateClipsCommand;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.SnapMode;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.TrimMIDIRegionCommand;
import com.talridex.aenative.TrimPieceCommand;

import java.util.Vector;

/** The clip edit tool is used in the timeline to draw and edit clips */
public class ClipEditTool implements TouchEventHandler {
    /// Whether the edit-left-pane is active or not
	private static boolean editLeftPaneActive = false;

    /// A copy of the clips in the track at the time of start dragging
    private Vector<SamplePiece> originalClips = new Vector<SamplePiece>();

    /// Index of the selected clip in the original track at the time of start dragging
    private int originalIndex = -1;

    /// Flag whether a MidiRegion was created (using a single-tap on a region-free area)
    private boolean createdMidiRegion = false;

    /// The selected MidiRegion (or recently created)
    MidiRegion selectedMidiRegion = null;

    /// The selected SamplePiece
    private SamplePiece selectedClip = null;

    /// The number of the selected clip (newly created or old) in the list of selected clips
    private int selectedClipIndex = -1;
	
    /// The track on which was pressed
    private int clickedTrack = -1;

    /// The original start beats of the selected MidiRegion (used to determine changes later on)
    private double midiRegionStart = -1;

    /// The original length in beats of the selected MidiRegion
    private double midiRegionEndAtStart = -1;
	
    /// Flag indicating we are moving a MidiRegion
    private boolean resizingMidiStart = false;
	
    /// Flag indicating we are resizing an edge of a MidiRegion
    private boolean resizingMidiEnd = false;
    
    /// Position in frames at which was pressed
    private int clickOffsetFrames = 0;
    
    /// Flag whether we are dragging or just evaluating the down event
    private boolean dragging = false;

    /// Flag whether left edge of clip is hit or not
    private boolean leftEdgeHit = false;
    
    /// Flag whether right edge of clip is hit or not
    private boolean rightEdgeHit = false;
    
    /// A Vector of all selected clips at time of pressing
    Vector<Clip> selectedItems = new Vector<Clip>();

    /// A Vector of all selected clips their initial offset in samples (important for scheduled updates)
    Vector<Integer> initialOffsets = new Vector<Integer>();

    /// A Vector of all selected clips their initial channel indices (important for scheduled updates)
    Vector<Integer> originalTracks = new Vector<Integer>();

    /// A Vector of all selected clips their current channel indices (important for scheduled updates)
    private Vector<Integer> currentTracks = new Vector<Integer>();

    /// Indicate whether we are dragging (adjusting) the volume of a selected clip
    private boolean volumeDragging = false;

    /// Indicate whether we are dragging (adjusting) the fade-in point of a clip
    private boolean fadeInDragging = false;

    /// Indicate whether we are dragging (adjusting) the fade-out point of a clip
    private boolean fadeOutDragging = false;

    /// Handler used while the edit-left-pane is active
	private TimeLineSelectionHandler leftPaneHandler;

    /** Construct a ClipEditTool, also an instance of TimeLineSelectionHandler
     * 
     * @param timeLineDisplay The TimeLineDisplay class on which this clip edit tool is working
     */
	ClipEditTool(TimeLineDisplay timeLineDisplay) {									
		// The selection handler receives this tool and takes over gestures while the edit left
		// pane is editing.
		leftPaneHandler = new TimeLineSelectionHandler(timeLineDisplay, this);
	}
	
	@Override
	public final boolean isEnabled() {
		// This tool never disables itself.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.talridex.aeshared.TouchEventHandler#onTouchDown(int, int, int, int, long, int)
	 */
	@Override
	public final boolean onTouchDown(int xPos, int yPos, int trackNr, int pointerId,
			long timeInMilliSeconds, int shiftOrCtrlFlag) {
		
		// check validity of trackNr
		if (trackNr >= AudioEngineApi.getTracks().size())
		{
			clearSelection();
			return false;			
		}
		
		// if this is an audio track, then see if we need to grab the volume or fade handle of a clip
		if (AudioEngineApi.getTracks().get(trackNr).getType() == TrackType.AUDIO)
		{						
			// Clip handles are offered only when the track is taller than 100 dp; on lower tracks
			// the press falls through to normal selection.
			if (AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackTopY(trackNr+1) - (AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackTopY(trackNr) + 2) > GfxView.DipToPix(100))
			{
				boolean[] leftEdge = new boolean[]{false};
				boolean[] rightEdge = new boolean[]{false};
				
				boolean[] rightHalf = new boolean[]{true};
				selectedClip = AE5MobileActivity.m_activity.getTimeLineDisplay().FindSampleByMousePosition(xPos, trackNr, leftEdge, rightEdge, true, rightHalf);			
				if (selectedClip != null)
				{
					// check if the mouse position is close to the clip volume handle
					TimeLineDisplay tld = AE5MobileActivity.m_activity.getTimeLineDisplay(); 					
					SamplePiece sp = selectedClip;
					// Clip span in timeline pixels, with zoomLevel in pixels per second. x2 is the
					// last pixel of the clip and x1 is moved one pixel inward.
					int x1 = (int)(tld.zoomLevel * AudioEngineApi.framesToSeconds(sp.getOffsetFrames()));
				    int x2 = (int)(((AudioEngineApi.framesToSeconds(sp.getLengthFrames()) * tld.zoomLevel)-1)+x1);
				    x1++;
				    				    
					Point startPoint = new Point(-1,-1);
					if (tld.rangeVisible(x1, x2))
					{						
						// Both ends are converted to view coordinates and cut to the visible part,
						// so the handle centres on the visible portion of the clip.
						if (x1 < tld.tlwxOffset)
							x1 = 0;
						else
							x1 -= tld.tlwxOffset;
						
						if (x2 < tld.getVisiblePartX() + tld.tlwxOffset)
							x2 -= tld.tlwxOffset;
						else
							x2 = tld.getVisiblePartX()-1;
	
						int kx_start = (int)x1;
						int kx_end = (int)x2;
											
						int ky_start = (int)AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackTopY(trackNr+1)-2;
						int ky_end = (int)AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackTopY(trackNr)+4;
						
						// The bar runs from 4 px below the track top to 2 px above the next track,
						// minus another 11 dp. onTouchMove uses the same bounds to map a finger
						// position back to a volume.
						int barLengthPix  = ky_start - ky_end - GfxView.DipToPix(11);
						// The volume handle exists only while automation lanes are hidden and draw
						// mode is pending. It also needs more than 40 dp of visible clip width;
						// otherwise startPoint stays at -1 and fails the test below.
						if (kx_end > kx_start && !tld.showAutomationLanes && tld.pendingEditMode == EditMode.DRAW_MODE)
						{
							if (kx_end - kx_start > GfxView.DipToPix(40))
							{
								startPoint.x = (int)(kx_start + (kx_end - kx_start)/2f);
								// Volume 1 puts the handle at the top of the bar and 0 at its
								// bottom. With a 100 px bar and volume 0.25, the handle sits 75 px
								// below ky_end.
								startPoint.y = (int)(ky_end + (1f - sp.getClipVolume()) * barLengthPix);							
							}
						}
					}									

					if (startPoint.x > 0 && startPoint.y >= 0)
					{
						// A press counts as a grab when it lies within 30 dp of the handle on both
						// axes.
						if (Math.abs( xPos - startPoint.x) < GfxView.DipToPix(30))
						{
							if (Math.abs(yPos - startPoint.y) < GfxView.DipToPix(30))
							{
								volumeDragging = true;
								clickedTrack = trackNr;							

								AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Clip Volume", String.format("%.1f dB", AudioEngineApi.linearToDb(selectedClip.getClipVolume())), "");
								return true;
							}
						}
					}
					
					// The fade-in handle is tried after the volume handle and the fade-out handle
					// last; the first hit wins.
					startPoint = AE5MobileActivity.m_activity.getTimeLineDisplay().getFadeHandlePosition(selectedClip, trackNr, true);

					if (startPoint.x > 0 && startPoint.y >= 0)
					{
						if (Math.abs( xPos - startPoint.x) < GfxView.DipToPix(30))
						{
							if (Math.abs(yPos - startPoint.y) < GfxView.DipToPix(30))
							{
								fadeInDragging = true;
								clickedTrack = trackNr;							

								AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade in", String.format("%.1f dB", AudioEngineApi.linearToDb(selectedClip.getClipVolume())), "");
								return true;
							}
						}
					}

					startPoint = AE5MobileActivity.m_activity.getTimeLineDisplay().getFadeHandlePosition(selectedClip, trackNr, false);
					
					if (startPoint.x > 0 && startPoint.y >= 0)
					{
						if (Math.abs( xPos - startPoint.x) < GfxView.DipToPix(30))
						{
							if (Math.abs(yPos - startPoint.y) < GfxView.DipToPix(30))
							{
								fadeOutDragging = true;
								clickedTrack = trackNr;							

								AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade out", String.format("%.1f dB", AudioEngineApi.linearToDb(selectedClip.getClipVolume())), "");
								return true;
							}
						}
					}
				}

				// No handle was hit, so the clip found here must not carry over into the normal
				// press handling below.
				selectedClip = null;
			}
		}
		
		// The handle grabs above return before this check. All other editing is refused while
		// AudioPlayer.canStartPlayback() is false.
		if (AudioPlayer.canStartPlayback() == false)
			return false;
		
		// Per-gesture state is reset so nothing from the previous gesture survives into this one.
		createdMidiRegion = false;
		resizingMidiStart = false;
		resizingMidiEnd = false;
		selectedMidiRegion = null;		
		selectedClip = null;

		clickedTrack = trackNr;				
		
		editLeftPaneActive = false;
		dragging = false;
		leftEdgeHit = false;
		rightEdgeHit = false;

		volumeDragging = false;
		fadeInDragging = false;
		fadeOutDragging = false;
			
		if (AE5MobileActivity.m_activity.gfxView.getEditLeftPane() != null)
		{
			editLeftPaneActive = AE5MobileActivity.m_activity.gfxView.getEditLeftPane().getMultiSelection().isSelectionActive();

			if (editLeftPaneActive)
			{
				// While the edit left pane is editing, the whole gesture goes to leftPaneHandler.
				// onTouchMove and onTouchUp check editLeftPaneActive to do the same.
				return leftPaneHandler.onTouchDown(xPos, yPos, trackNr, pointerId, timeInMilliSeconds, shiftOrCtrlFlag);
			}	
		}
		
		// left edit pane inactive
		if (AudioPlayer.canStartPlayback())
		{
			// Collected before the hit test because an edge only counts when at most one item is
			// selected.
			selectedItems = collectSelectedItems();
						
			boolean[] leftEdge = new boolean[] {false};
			boolean[] rightEdge = new boolean[] {false};
			
			boolean[] rightHalf = new boolean[] {true};
			if (AudioEngineApi.getTracks().get(trackNr).getType() == TrackType.AUDIO)
			{			
				originalClips.clear();

					selectedClip = AE5MobileActivity.m_activity.getTimeLineDisplay().FindSampleByMousePosition(xPos, trackNr, leftEdge, rightEdge, true, rightHalf);
					// With a multi-selection, a press anywhere on a clip moves the selection
					// instead of trimming.
					if (selectedClip != null && selectedItems.size() <= 1)
					{
						leftEdgeHit = leftEdge[0];
						rightEdgeHit = rightEdge[0];
					}
					else
					{
						leftEdgeHit = false;
						rightEdgeHit = false;							
					}
					
					if (selectedItems.size() == 1 && leftEdgeHit && rightEdgeHit)
					{
						// When both edges report a hit, exactly one is kept, chosen by rightHalf.
						leftEdgeHit = rightHalf[0];
						rightEdgeHit = !rightHalf[0];
					}
										
					if (selectedClip != null)
					{
						dragging = true;
                        // The frame under the press. Drag and release subtract it to get the move
                        // delta.
                        clickOffsetFrames = (int)AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos));
						// deselect all clips if this one is not selected
						if (selectedClip.isSelected() == false)
							clearSelection();
						selectedClip.setSelected(true);
						
						// Collected again because the selection may just have been cleared and
						// this clip selected.
						selectedItems = collectSelectedItems();
						
						// Position of the grabbed clip in selectedItems. getClampedOffset snaps
						// this item and moves the others by the same delta.
						selectedClipIndex = indexOf(selectedClip);
						// check if we should draw a vertical line or not
						if (selectedItems.size() == 1 && (leftEdgeHit || rightEdgeHit))
						{
                            drawVertLine(xPos);
                            // Snapshot of the whole track before live trimming. onTouchUp rebuilds
                            // the track from it.
                            saveOriginalClips(trackNr, selectedClip);
                            TimeLineDisplay timeLineDisplay = AE5MobileActivity.m_activity.getTimeLineDisplay();
                            timeLineDisplay.redrawTimeLine(true);
						}
						else
						{
                            // Fills selectedItems, initialOffsets, originalTracks and
                            // currentTracks in one pass, so index i refers to the same item in all
                            // four.
                            selectClipsAt(trackNr);
                                 				
            	            // The project's selected range becomes the clip's start and end
            	            // frames; onTouchUp sets it back to an empty vector.
            	            LongVector lv = new LongVector();
            	            lv.add(selectedClip.getStartTimeFrames());
            	            lv.add(selectedClip.getEndTimeFrames());           		
        					AudioEngineApi.getCurrentProject().setExtraSnapToGridValues(lv);
						}
					
						return true;
					}
					else
					{
						clearSelection();
					}
			}
			else if (AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackNr)) != null)
			{
				MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackNr));
				// The edge margin, twice edgeMarginPixels, is divided by zoomLevel to turn pixels
				// into time.
				selectedMidiRegion = AE5MobileActivity.m_activity.getTimeLineDisplay().FindMidiRegionByMousePosition(xPos, trackNr, leftEdge, rightEdge, (TimeLineDisplay.edgeMarginPixels*2) / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, rightHalf);
				if (selectedMidiRegion != null && (selectedItems.size() <= 1))
				{												
					leftEdgeHit = leftEdge[0];
					rightEdgeHit = rightEdge[0];
				}
				else
				{
					leftEdgeHit = false;
					rightEdgeHit = false;
				}
				
				if (selectedItems.size() == 1 && leftEdgeHit && rightEdgeHit)
				{
					leftEdgeHit = rightHalf[0];
					rightEdgeHit = !rightHalf[0];
				}
								
				if (selectedMidiRegion != null)
				{
					dragging = true;
                    clickOffsetFrames = (int)AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos));

					// let's explicitly note that this MIDI track got selected
					AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(trackNr, false);
					
					// save original start and length to know how much we should move
					midiRegionStart = selectedMidiRegion.getStartTimeBeats();
					// Despite the field name, this holds the length in beats.
					// TrimMIDIRegionCommand receives it as the original length.
					midiRegionEndAtStart = selectedMidiRegion.getLengthBeats();
					
					// deselect all clips if this one is not selected already
					if (selectedMidiRegion.isSelected() == false)
						clearSelection();
					selectedMidiRegion.setSelected(true);
					
					selectedItems = collectSelectedItems();
					
					selectedClipIndex = indexOf(selectedMidiRegion);
					// check if we should draw a vertical line or not
					if (selectedItems.size() == 1 && (leftEdgeHit || rightEdgeHit))
					{
						// resizingMidiEnd covers both edges; onTouchMove uses leftEdgeHit to choose
						// which edge moves.
						resizingMidiEnd = true;												

                        drawVertLine(xPos);
						TimeLineDisplay timeLineDisplay = AE5MobileActivity.m_activity.getTimeLineDisplay();						
						timeLineDisplay.redrawTimeLine(true);
					}
					else
					{
                        selectClipsAt(trackNr);
                             				
        	            LongVector lv = new LongVector();
        	            lv.add(selectedMidiRegion.getStartTimeFrames());
        	            lv.add(selectedMidiRegion.getEndTimeFrames());           		
    					AudioEngineApi.getCurrentProject().setExtraSnapToGridValues(lv);
					}
				}
				else
				{							
					// A tap on empty space creates a region only when nothing is selected;
					// otherwise it only clears the selection.
					if (selectedItems.size() == 0)
					{
						clearSelection();

						double quantizeTimeSeconds = CoreJNI.MidiTrack_quantizeOptionToSeconds(21);
						
			        	// we create new MidiRegion in a grid size sized box
						double startTime = CoreJNI.MidiTrack_quantizeDown(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos), quantizeTimeSeconds);
						// The start is quantized down, and onTouchMove quantizes the end up with the
						// same grid value, so the new region begins and ends on grid lines.
						double startTimeBeats = AudioEngineApi.secondsToBeats(startTime);
						// The initial length in beats is twice getSignatureHigh(), e.g. 8 beats
						// when it returns 4. Dragging then replaces the end.
						double lengthBeats = AudioEngineApi.getSignatureHigh() * 2.0;
						// The uid reserved here is passed to AddMIDIRegionCommand when the region
						// is committed on release.
						long newUid = AudioEngineApi.reserveMidiRegionUid();
						selectedMidiRegion = midiTrack.addRegion(startTimeBeats, lengthBeats, newUid);
						
						// show the new MidiRegion
						AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(trackNr, true);
						
						dragging = true;						
			            rightEdgeHit = true;
                        clickOffsetFrames = (int)AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos));
						// The region is not in history yet. onTouchUp either commits it or asks
						// about an overlap.
						createdMidiRegion = true;
					}
					else
						clearSelection();			
				}

                selectedItems = collectSelectedItems();

				AE5MobileActivity.m_activity.gfxView.blockPopup();
						
				return true;
			}
		}		
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.talridex.aeshared.TouchEventHandler#onCancel()
	 */
	@Override
	public final void onCancel() {
		
	}		

	/* (non-Javadoc)
	 * @see com.talridex.aeshared.TouchEventHandler#onTouchMove(int, int, int, long)
	 */
	@Override
	public final boolean onTouchMove(int xPos, int yPos, int channel,
			long timeInMilliSeconds) {
		
		// Once grabbed in onTouchDown, volume and fade drags take precedence over every other drag
		// mode.
		if (volumeDragging || fadeInDragging || fadeOutDragging)
		{
			int y1 = (int)AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackTopY(clickedTrack+1)-2;
			int y2 = (int)AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackTopY(clickedTrack)+4;
			int barLengthPix  = y1 - y2 - GfxView.DipToPix(11);
			// This is the inverse of the handle placement in onTouchDown: y2 maps to 1 and y2 +
			// barLengthPix maps to 0. With a 100 px bar, a finger 25 px below y2 gives 0.75. The
			// result is clamped to 0..1.
			float fraction = 1f - (yPos - y2) / (float)barLengthPix;
			
			if (fraction <  0)
				fraction = 0f;
			else if (fraction > 1)
				fraction = 1f;
			
			SamplePiece sp = selectedClip;
			sp.setClipVolume(fraction);

			if (volumeDragging)
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Clip Volume", String.format("%.1f dB", AudioEngineApi.linearToDb(selectedClip.getClipVolume())), "");
			else if (fadeInDragging)
			{
				// The fade-in point is stored relative to the clip start. A clip starting at frame
				// 100000 with the finger at 148000 gives 48000.
				sp.setFadeInPointFrames((int)AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos)) - sp.getOffsetFrames());
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade in", String.format("%.1f dB", AudioEngineApi.linearToDb(selectedClip.getClipVolume())), "");				
			}
			else if (fadeOutDragging)
			{
				// The fade-out point counts back from the clip end. An end at 200000 with the
				// finger at 176000 gives 24000.
				sp.setFadeOutPointFramesFromEnd(sp.getEndTimeFrames() - (int)AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos)));
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade out", String.format("%.1f dB", AudioEngineApi.linearToDb(selectedClip.getClipVolume())), "");				
			}
			
			AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(clickedTrack, true);			
			return true;
		}
		else if (editLeftPaneActive)
		{
			return leftPaneHandler.onTouchMove(xPos, yPos, channel, timeInMilliSeconds);
		}
		else if (createdMidiRegion && selectedMidiRegion != null)
		{                
            // The end follows the finger only while it is inside the visible area; other positions
            // are ignored.
            if ((xPos >= 0) && (xPos < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX())) {
                double quantizeTimeSeconds = CoreJNI.MidiTrack_quantizeOptionToSeconds(21);
                double endTimeBeats = AudioEngineApi.secondsToBeats(CoreJNI.MidiTrack_quantizeUp(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos), quantizeTimeSeconds));
                // The end may not reach or pass the start, so a drag to the left never leaves an
                // empty or reversed region.
                if (endTimeBeats > selectedMidiRegion.getStartTimeBeats())
                {
                    selectedMidiRegion.setEndTimeBeats(endTimeBeats);
                    AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(clickedTrack, true);                        
                }
            }          
            return true;
		}
		else if (resizingMidiEnd && selectedMidiRegion != null)
		{                
            if ((xPos >= 0) && (xPos < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX())) {
                if (selectedItems.size() == 1)
                {
                    // Edges snap to project snap points within the region magnet margin before the
                    // time is converted to beats.
                    double posTime = AudioEngineApi.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos), MiscGui.getRegionMagnetMarginFrames());
                    double posBeats = AudioEngineApi.secondsToBeats(posTime);

                    if (leftEdgeHit)
                    {
                        // Keeps at least half a beat between start and end; moves that would go
                        // below that are ignored.
                        if (posBeats <= (selectedMidiRegion.getEndTimeBeats()-0.5))
                            selectedMidiRegion.setStartTimeBeats(posBeats);
                    }
                    else
                    {
                        if (posBeats >= (selectedMidiRegion.getStartTimeBeats()+0.5))
                            selectedMidiRegion.setEndTimeBeats(posBeats);
                    }
                    
                    drawVertLineIfMoved(xPos);

                    AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(clickedTrack, true);                        
                }
            }          
            return true;
		}
		else if (dragging)
		{
			// check whether any clip is selected
			boolean selected = false;
			// Moving continues only while at least one item on any track is still selected.
			for (int i=0; i < AudioEngineApi.getTracks().size(); i++)
			{
				AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i), false);
				MidiTrack mti = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i));

				if (at != null)
				{
					SamplePiece sp = at.getFirstSample();
					while (sp != null)
					{
						if (sp.isSelected())
						{
							selected = true;
							break;
						}
						sp = sp.getNext();				
					}
				}
				else if (mti != null)
				{
					for (int j=0; j < mti.getNrOfMidiRegions(); j++)
					{
						if (mti.getMidiRegion(j).isSelected())
						{
							selected = true;
							break;							
						}
					}					
				}				
			}
					
			if (selected && !leftEdgeHit && !rightEdgeHit)
			{
				// move complete clip				
				long position = AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos));
	            // Subtracting the frame under the press turns the absolute finger position into a
	            // move delta. A press at frame 48000 with the finger now at frame 60000 gives
	            // +12000 before clamping.
	            position -= clickOffsetFrames;

                // The delta is applied to initialOffsets rather than to the current starts. Each
                // drag event therefore recomputes from the state at press time, and snapping or
                // rounding never accumulates across events.
                int offsetChange = getClampedOffset((int)position);
				// Clamped so that every selected item, not only the grabbed one, lands on an
				// existing track.
				int channelChange = clampTrackOffset(channel-clickedTrack);

				for (int i=0; i < selectedItems.size(); i++)
				{
					// These moves are only a preview. onTouchUp puts every item back at its
					// initial offset and track, then lets an undoable command perform the final
					// move.
					selectedItems.get(i).moveToFrames(initialOffsets.get(i)+offsetChange);
				}
				
				// check if we are outside of the current channel list
				// in other words: we are still below the last visible channel
				if (channel < (int)AudioEngineApi.getTracks().size())
				{                        
					// see if we can move the clips to a different track
					boolean[] samePlace = new boolean[1];
					samePlace[0] = false;
					// samePlace comes back true when at least one item would end up on a track
					// other than the one it is on now. Only then are items re-parented.
					boolean ok = checkTrackMove(channelChange, samePlace, false);
					if (ok && samePlace[0])
					{
						// now really move the clips
						for (int i=0; i < selectedItems.size(); i++)
						{
							SamplePiece sp = selectedItems.get(i) instanceof SamplePiece ? (SamplePiece)selectedItems.get(i) : null;
							MidiRegion mr = selectedItems.get(i) instanceof MidiRegion ? (MidiRegion)selectedItems.get(i) : null;
							if (sp != null)
							{								
								AudioTrack newTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(sp.getChannel()), false);
								// origTrack is the target, the item's original track plus the
								// clamped change; newTrack is where the clip sits at the moment.
								AudioTrack origTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(originalTracks.get(i)+channelChange), false);
								if (origTrack != null) // we could be still in same track
								{
									newTrack.removeSamplePiece(false, sp);
									origTrack.addSampleToTrack(sp);						    			
									sp.setChannel(originalTracks.get(i)+channelChange);
								}
							}
							else if (mr != null)
							{
                                // For MIDI regions, the track they currently live in is taken from
                                // currentTracks rather than from the region.
                                MidiTrack newTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(currentTracks.get(i)), false);
								MidiTrack origTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(originalTracks.get(i)+channelChange), false);

								if (newTrack != null && origTrack != null)
								{
									newTrack.removeRegionFromList(mr);
									origTrack.addExistingRegion(mr);						    			
								} else
								{
									Log.e("eXtream", "Error casting to MIDI track!");									
								}
							}
							else
							{
								Log.e("eXtream", "Error casting Clip2!");
							}
			    			
			    			// currentTracks has to follow every preview move. The next drag event
			    			// and onTouchUp use it to find the track each MIDI region must be
			    			// removed from.
			    			currentTracks.set(i, originalTracks.get(i)+channelChange);	
						}
					}
				}

                AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            						
				return true;
			}
			else
			{
                // Edge trimming applies only to a single selected audio clip grabbed at an edge.
                if (dragging && 
				(clickedTrack < (int)AudioEngineApi.getTracks().size())
				&& (selectedClip != null) && (selectedItems.size() == 1)
				&& (AudioEngineApi.getTracks().get(clickedTrack).getType() == TrackType.AUDIO)
				&& (leftEdgeHit || rightEdgeHit))
					// See if we are resizing a region
                {                        
                    // should be within current visible area
                    if ((xPos >= 0) && (xPos < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX()))
                    {
                        if (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != xPos)
                        {
                            long mouseTime = AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos));

                    
                    // calculate automatic positions where we should snap
                    mouseTime = AudioEngineApi.getCurrentProject().snapToGrid( (int)mouseTime, MiscGui.getRegionMagnetMarginFrames(), selectedClip);
                    // xPos is replaced by the snapped time, so the guide line shows the snapped
                    // position rather than the finger.
                    xPos = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRelative(AudioEngineApi.framesToSeconds(mouseTime));
                    
                    drawVertLineIfMoved(xPos);

                    // The trim is applied directly for live feedback. onTouchUp restores the track
                    // from originalClips and redoes the trim as an undoable command.
                    TrimPieceCommand.doTrim(selectedClip, selectedClip.getChannel(), (int)mouseTime, leftEdgeHit);
                    AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(selectedClip.getChannel(), true);
    						
                    return true;
                        }
                    }
                }
			}
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.talridex.aeshared.TouchEventHandler#onTouchUp(int, int, int, long, int)
	 */
	@Override
	public final boolean onTouchUp(int xPos, int yPos, int trackNr, long timeInMilliSeconds,
			int upout) {
		
		AE5MobileActivity.m_activity.getTimeLineDisplay().indicatorPixelX = -1;
		
		if (editLeftPaneActive)
		{
			if (AE5MobileActivity.m_activity.gfxView.getEditLeftPane() != null)
			{
				// Editing in the pane stops before the handler sees the release.
				AE5MobileActivity.m_activity.gfxView.getEditLeftPane().getMultiSelection().clearSelection();
				AE5MobileActivity.m_activity.gfxView.getEditLeftPane().invalidate();
			}

			dragging = false;
			return leftPaneHandler.onTouchUp(xPos, yPos, trackNr, timeInMilliSeconds, 0);
		}
		else
		{						
			boolean is_done = false;
			boolean releaseMidiRegion = true;
			if (dragging)
			{
				if (createdMidiRegion)
				{
					MidiTrack track = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(clickedTrack));
					if (track != null)
					{
						// An overlapping new region is not committed here. releaseMidiRegion set
						// to false keeps selectedMidiRegion after this release while the question
						// is open.
						if (track.checkRegionOverlaps(selectedMidiRegion) != null)
						{
							AE5MobileActivity m_activity = AE5MobileActivity.m_activity;
							MiscGui.askQuestion(m_activity, m_activity.getString(StringIds.regionOverlapsQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes), AE5MobileActivity.m_activity.getString(android.R.string.no), new ClipRemovalCallback(this, track));						
							releaseMidiRegion = false;
						}
						else
							commitMidiRegionEdit();
					}
				}
				else if (resizingMidiStart && selectedMidiRegion != null)
				{
					MoveMIDIRegionCommand lc = new MoveMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, clickedTrack, trackNr, midiRegionStart, selectedMidiRegion.getStartTimeBeats());
					// swigReleaseOwnership leaves the native command to the native side, so the
					// Java wrapper does not delete a command held in history.
					lc.swigReleaseOwnership();
					lc.AddToHistory();
					
					// Make sure to reset the selection flag
					releaseSingleClip();
					if (AudioEngineApi.checkLargestTrackLength(false))
						AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(false);
				}
				else if (resizingMidiEnd && selectedMidiRegion != null)
				{
					// Receives both the start and length saved at press time and the current ones.
					TrimMIDIRegionCommand lc = new TrimMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, clickedTrack, midiRegionStart, midiRegionEndAtStart,
																		 selectedMidiRegion.getStartTimeBeats(), selectedMidiRegion.getLengthBeats());
					
					lc.swigReleaseOwnership();
					lc.AddToHistory();					
					
					if (AudioEngineApi.checkLargestTrackLength(false))
						AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(false);
                    
                    AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
				}
				else if (selectedItems.size() > 0 && !leftEdgeHit && !rightEdgeHit)
				{
					long position = AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos));					
                    // The same clamped delta as the drag preview, computed from the release
                    // position.
                    int offsetChange = getClampedOffset((int)(position - clickOffsetFrames));

					// move all clips back to their original position and track, the command does the real move
					for (int i=0; i < selectedItems.size(); i++)
					{
						// Every item is first returned to its press-time offset and track, so
						// RelocateClipsCommand starts from that state.
						Clip baseMI = selectedItems.get(i);
						SamplePiece si = null;
						MidiRegion midiRegion = null;
						if (baseMI instanceof SamplePiece)
						{
							si = (SamplePiece)baseMI;
						}
						if (baseMI instanceof MidiRegion)
						{
							midiRegion = (MidiRegion)baseMI;
						}
						baseMI.moveToFrames(initialOffsets.get(i));

						if ((si != null))
						{
							if (si.getChannel() != originalTracks.get(i))
							{							
								AudioTrack newTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(si.getChannel()), false);
								AudioTrack oldTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(originalTracks.get(i)), false);
					    			
								if (newTrack != null && oldTrack != null)
								{
									newTrack.removeSamplePiece(false, si);
									oldTrack.addSampleToTrack(si);
									si.setChannel(originalTracks.get(i));
								}
							}
						} else if (midiRegion != null)
                        {
                        	// Both sides are Integer objects, so equals compares their values,
                        	// where != would compare references.
                        	if (!currentTracks.get(i).equals(originalTracks.get(i)))
                        	{
								MidiTrack newTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(currentTracks.get(i)), false);
								MidiTrack oldTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(originalTracks.get(i)), false);

								if (newTrack != null && oldTrack != null)
								{
									newTrack.removeRegionFromList(midiRegion);
									oldTrack.addExistingRegion(midiRegion);						    			
								} else
								{
									Log.e("eXtream", "Error casting to MIDI track!");									
								}
                        	}
                        }
					}
					
					// if we should do a move, then do an undoable move to the new channel
					int channelChange = clampTrackOffset(trackNr-clickedTrack);

					// see if all clips can be moved
					boolean[] samePlace = new boolean[1];
					samePlace[0] = false;
					boolean ok = checkTrackMove(channelChange, samePlace, true);
					// If the requested track change is refused, the change the first item already
					// reached during the preview is used instead. That is 0 when nothing changed
					// track.
					if (ok == false)
						channelChange = currentTracks.get(0)-originalTracks.get(0);
					
					// now check if an overlap would happen
					boolean overlap = false;
					for (int i=0; i < selectedItems.size(); i++)
					{
						SamplePiece sp = selectedItems.get(i) instanceof SamplePiece ? (SamplePiece)selectedItems.get(i) : null;			
						if ((sp != null))
						{
							// Each item is checked at its own floored, snapped start on the track
							// it would end up on. Items keeping both start and track are not
							// checked.
							int newOffset = Math.max(0, initialOffsets.get(i).intValue()+offsetChange);
							int magNetOffset = getMagnetAdjustedPosition(newOffset, selectedItems.get(i));																
							
							if ((initialOffsets.get(i) != magNetOffset) || (channelChange != 0))
							{
								int clipChannel = sp.getChannel()+channelChange;
								AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(clipChannel), false);
								if (at.wouldOverlap(sp, magNetOffset))
								{
									overlap = true;
									break;
								}
							}
						}
					}
					
					boolean redraw;
					if (!overlap)
					{
						boolean allOk = true;				
						for (int i=0; i < selectedItems.size(); i++)
						{
							Clip baseClip = selectedItems.get(i);
							if ((baseClip.getEndTimeFrames() <= 0))
							{
								allOk = false;
								break;
							}
						}
						
						if (allOk)
						{
							// The same delta is passed in frames and converted to beats, so audio
							// clips and MIDI regions in one selection move by the same amount.
							RelocateClipsCommand lc = new RelocateClipsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, buildClipSelection(selectedItems), buildTrackList(originalTracks), offsetChange, CoreJNI.MidiRegion_FramesToBeats(offsetChange), channelChange);
		                    lc.swigReleaseOwnership();
		                    
		                    // remove selection etc. before commands are executed
							clearSelection();
							
		                    if (!lc.Execute(false))
		                    {
		                    	Log.e("eXtream", "Error executing RelocateClipsCommand!");		                    	
		                    }
						}
						else
						{
							AE5MobileActivity m_activity = AE5MobileActivity.m_activity;
							MiscGui.ShowErrorDialog(m_activity, m_activity.getString(StringIds.clipMovedBeforeStart));
						}
						redraw = true;
					}
					else
					{
						// The overlap question needs the same track change as the path without
						// overlap, so it is derived the same way before going to
						// OverlapMoveHandler.
						int overlapChannelChange = clampTrackOffset(trackNr-clickedTrack);

						// see if all clips can be moved
						boolean[] samePlace2 = new boolean[1];
						samePlace2[0] = false;
						boolean ok2 = checkTrackMove(overlapChannelChange, samePlace2, true);
						if (ok2 == false)
							overlapChannelChange = currentTracks.get(0)-originalTracks.get(0);
						
                        // yes, we detected an overlap, let's ask the user what to do
						AE5MobileActivity m_activity = AE5MobileActivity.m_activity;
						MiscGui.askThreeButtonQuestion(m_activity, m_activity.getResources().getString(StringIds.clipOverlapQuestion), AE5MobileActivity.m_activity.getResources().getString(StringIds.overlapPositiveButton), AE5MobileActivity.m_activity.getResources().getString(StringIds.overlapNeutralButton), AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new OverlapMoveHandler(this, offsetChange, overlapChannelChange));
						redraw = false;
					}

					// Only a lone selected item is deselected; a multi-selection stays selected.
					releaseSingleClip();
					if (redraw)
						AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
				}
				else
				{
                    // Edge trims were applied live during the drag. Here the track is rebuilt from
                    // the copies taken at press time and the trim is redone through
                    // TrimPieceCommand.
                    if (selectedClip != null && (selectedItems.size() == 1))
					if (leftEdgeHit || rightEdgeHit)
                    {
                    	SamplePiece selectedPiece = selectedClip;
                    	
                    	boolean leftEdge = leftEdgeHit;
                    	int channel = selectedPiece.getChannel();

                        SamplePiece newParent = null;

                        AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(channel));
                        if (at != null)
                        {
                        	at.clear();

                            // re-apply the original clip state
                            for (int i = 0; i < originalClips.size(); i++)
                            {
                                SamplePiece sp = AudioEngineApi.createSamplePiece(originalClips.get(i).getRef(), channel, originalClips.get(i).getOffsetFrames());
                                AudioEngineApi.copySamplePiece(originalClips.get(i), sp);                                
                                at.addSampleToTrack(sp);
                                
                                // originalIndex, saved along with the copies, picks the rebuilt
                                // piece that was grabbed.
                                if (i == originalIndex)
                                {
                                    newParent = sp;
                                }
                            }
                        }

                        // now trim / cut again on the new clip
                        if (newParent != null)
                        {
                        	long mouseTime = AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos));
                            mouseTime = AudioEngineApi.getCurrentProject().snapToGrid( (int)mouseTime, MiscGui.getRegionMagnetMarginFrames(), newParent);

                            // create a TrimPieceCommand to do the trimming
                            TrimPieceCommand dv = new TrimPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, newParent, (int)mouseTime, leftEdge);
                            dv.swigReleaseOwnership();

                            dv.Execute(false);
                        }
                        else
                        {
                            Log.e("eXtream", "Error in HandleMoveEdge");
                        }

                        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                    }    					    					
				}
				is_done = true;
			}		                                   		
			
			// This reset runs for every release except the edit-left-pane path, which returned
			// earlier.
			leftEdgeHit = false;
			rightEdgeHit = false;
			dragging = false;
			
			if (createdMidiRegion)
			{
				createdMidiRegion = false;
			}

			volumeDragging = false;
			fadeInDragging = false;
			fadeOutDragging = false;
			
			selectedClip = null;
			AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
			
			if (releaseMidiRegion)
			{
				selectedMidiRegion = null;
			}
			
			resizingMidiStart = false;
			resizingMidiEnd = false;
			
            // An empty vector clears the selected range that the press set.
            LongVector lv = new LongVector();            	            
			AudioEngineApi.getCurrentProject().setExtraSnapToGridValues(lv);
			return is_done;
		}
	}	
	
	/** Snap a clip position to the magnet positions, also trying to snap the end of the clip */
    static int getMagnetAdjustedPosition(long offsetChangeFrames, Clip clip)
    {
		// The end is tried only when the start did not snap and the project snaps both edges.
		// Example: a clip of length 1000 starting at 5000 does not snap, its end at 6000 snaps to
		// 6050, so 5050 is returned and the end lands on the snap point.
		int position = AudioEngineApi.getCurrentProject().snapToGrid((int)offsetChangeFrames, MiscGui.getRegionMagnetMarginFrames(), clip);
		if (offsetChangeFrames == position && AudioEngineApi.getCurrentProject().getGridOption() == com.talridex.aenative.GridOption.REGION_MAGNET)
		{
			int endPosition = AudioEngineApi.getCurrentProject().snapToGrid(clip.getLengthFrames() + position, MiscGui.getRegionMagnetMarginFrames(), clip);
			if (clip.getLengthFrames() + position != endPosition)
				return endPosition - clip.getLengthFrames();
		}
		return position;
    }

	/**
	 * Items are matched by native pointer because two Java wrappers can refer to the same native
	 * clip. If the clip is not in selectedItems, an error is logged and 0 is returned, so callers
	 * fall back to the first item.
	 */
	private int indexOf(Clip theClip) {
		for (int i=0; i < selectedItems.size(); i++)
		{
			if (Clip.getCPointer(theClip) == Clip.getCPointer(selectedItems.get(i)))
			{
				return i;
			}
		}
		
		Log.e("eXtream", "CLIP NOT FOUND!");
		return 0;
	}

	/** Clear the current selection of clips and MIDI regions */
	public final void clearSelection()
	{		
		// Deselects every clip and region on every track and empties the four parallel vectors
		// together, so they never differ in size.
		for (int i=0; i< AudioEngineApi.getTracks().size(); i++)
		{				
			AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i), false);
			MidiTrack mti = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i), false);

			if (at != null)
			{
				SamplePiece sp = at.getFirstSample();
				while (sp != null)
				{
					sp.setSelected(false);
					sp = sp.getNext();				
				}
			}
			else if (mti != null)
			{
				for (int j=0; j < mti.getNrOfMidiRegions(); j++)
				{					
					mti.getMidiRegion(j).setSelected(false);					
				}
				
			}
		}

		initialOffsets.clear();
		originalTracks.clear();
		currentTracks.clear();		//track indeces that can be adjusted by drawing	
		selectedItems.clear();

		System.gc();

		if (AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay() != null)
		{
			AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay().updateCCPButtons();		//There are no more clips selected	
		}
		AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
	}

	/** Collect all selected items/clips in all tracks */ 	
	private static Vector<Clip> collectSelectedItems()
	{
        // Same traversal order as selectClipsAt, so both produce the items in the same order.
        Vector<Clip> selectedClips = new Vector<Clip>();

		for (int i=0; i < AudioEngineApi.getTracks().size(); i++)
		{						
			AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i), false);
			MidiTrack mti = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i), false);
			if (at != null)
			{
				SamplePiece sp = at.getFirstSample();
				while (sp != null)
				{				
					if (sp.isSelected())							
						selectedClips.add(sp);					
					sp = sp.getNext();				
				}			
			} else if (mti != null)
			{
				for (int j=0; j < mti.getNrOfMidiRegions(); j++)
				{
					if (mti.getMidiRegion(j).isSelected())							
						selectedClips.add(mti.getMidiRegion(j));							
				}					
			}
		}
		
		return selectedClips;
	}

	/** Deselect the clip when it is the only selected one */
	private void releaseSingleClip()
	{
		// Only a single selected item is deselected, and never while the edit left pane owns the
		// gesture.
		if (!editLeftPaneActive && selectedItems.size() == 1)
		{				
			// Make sure to reset the selection flag				
			selectedItems.get(0).setSelected(false);										
		}
	}	
	
	/**
	 * Limits a track change so the lowest original track stays at or above 0 and the highest stays
	 * at or below the last track. Example with items on tracks 2 and 5 of 8 tracks: -4 becomes -2
	 * and +4 becomes +2.
	 */
	private int clampTrackOffset(int channelChange)
    {
        int minTrack = Integer.MAX_VALUE;
        
        // check if minus-part of move is not too far
        if (channelChange < 0)
        {
            for (int j = 0; j < originalTracks.size(); j++)
                if (originalTracks.get(j) < minTrack)
                    minTrack = originalTracks.get(j);

            if (channelChange < -minTrack)
                channelChange = -minTrack;
        }
        else
        {
            // check if plus-part of move is not too far
            int nrTracks = (int)AudioEngineApi.getTracks().size();

            int maxTrack = -1;
            for (int j = 0; j < originalTracks.size(); j++)
            {
                if (originalTracks.get(j) > maxTrack)
                {
                    maxTrack = originalTracks.get(j);
                }
            }

            int originalChannelNr = maxTrack;
            int maxTrackNumber = nrTracks - 1;
            if ((originalChannelNr + channelChange) > maxTrackNumber)
                channelChange = maxTrackNumber - originalChannelNr;
        }
        return channelChange;
    }
	
    /** Check if a clip can be moved to a given track */
    private static boolean canMoveClipToTrack(SamplePiece sp, int newTrackIndex, boolean showError)
    {
        // A clip may join a track only if its channel count matches that of the track's first
        // clip; an empty target track accepts any clip. A source or target that is not an audio
        // track refuses.
        int newSampleVariant = sp.getRef().getTracks();
        AudioTrack oldTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(sp.getChannel()), false);
        AudioTrack newTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(newTrackIndex), false);
        
        if (oldTrack == null || newTrack == null)
        	return false;        	

        if (newTrack.getFirstSample() != null)
        {
            int oldSampleVariant = newTrack.getFirstSample().getRef().getTracks();

            if (newSampleVariant != oldSampleVariant)
            {
            	if (showError)
            	{
	                // The message names the type of the clip being moved.
	                if (sp.getRef().getTracks() == 1)
	                {
	                	MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.clipTypeMismatchMono));
	                }
	                else
	                {
	                	MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.clipTypeMismatchStereo));
	                }
            	}
                return false;
            }
        }
        return true;
    }

    /** Add the newly created MIDI region as an undoable command and open it in the MIDI editor */
	final void commitMidiRegionEdit() {
		// Puts the region created on press into history under its reserved uid and opens it in the
		// MIDI editor at its start time.
		if (AE5MobileActivity.m_activity != null)
		{
			AddMIDIRegionCommand ae = new AddMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, clickedTrack, selectedMidiRegion, selectedMidiRegion.getUid());
			ae.swigReleaseOwnership();
			ae.AddToHistory();
			if (AudioEngineApi.checkLargestTrackLength(false))
				AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(false);
			AE5MobileActivity.m_activity.gfxView.setMIDIEditDisplay(clickedTrack, selectedMidiRegion, AudioEngineApi.framesToSeconds(selectedMidiRegion.getStartTimeFrames()));
		}
	}	
	
	private static void drawVertLine(int xPos)
	{
        AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(xPos);
	}	

    private static void drawVertLineIfMoved(int xPos)
    {
        if (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != xPos)
        	AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(xPos);
    }

    /**
     * Copies every clip on the track and records in originalIndex where sp lies among them. If it
     * is still -1 after the loop, sp was not found and this is logged.
     */
    private void saveOriginalClips(int trackNr, SamplePiece sp)
	{
		originalClips.clear();
		originalIndex = -1;
		
		AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(trackNr));
		if (at != null && at.getFirstSample() != null)
		{
			SamplePiece sampleItem = at.getFirstSample();		
			while (sampleItem != null)
			{	
				// Matched by native pointer, as in indexOf.
				if (SamplePiece.getCPtr(sampleItem) == SamplePiece.getCPtr(sp))
	                originalIndex = originalClips.size();
				SamplePiece sp2 = AudioEngineApi.createSamplePiece(sampleItem.getRef(), trackNr, sampleItem.getOffsetFrames());
				AudioEngineApi.copySamplePiece(sampleItem, sp2);
				originalClips.add(sp2);
				
				sampleItem = sampleItem.getNext();
			}
		}

		if (originalIndex == -1)
			Log.e("eXtream", "m_originalIndex == -1!");
	}	
	
	/**
	 * Open the MIDI editor
	 * 
	 * @param xPos Effective position in divices pixels in current timeline view
	 * @param trackNr Track number
	 * @return Whether MIDI editor was opened or not
	 */
	@Override
	public final boolean onLongPress(int xPos, int trackNr)
	{
		// Opens the editor at the pressed time, not at the region start as commitMidiRegionEdit
		// does.
		if (AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackNr)) != null)
		{
			boolean[] leftEdge = new boolean[]{false};
			boolean[] rightEdge = new boolean[]{false};
			
			boolean[] rightHalf = new boolean[]{true};
			final MidiRegion sp = AE5MobileActivity.m_activity.getTimeLineDisplay().FindMidiRegionByMousePosition(xPos, trackNr, leftEdge, rightEdge, (TimeLineDisplay.edgeMarginPixels*2) / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, rightHalf);
			if (sp != null)
			{
				// show MIDI editor at that position
				AE5MobileActivity.m_activity.gfxView.setMIDIEditDisplay(trackNr, sp, AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(xPos));
				return true;
			}
		}
		
		return false;
	}

    private void selectClipsAt(int trackNr)
    {
        // The four vectors are cleared and refilled from the selection flags; trackNr only decides
        // which track becomes the selected one.
        initialOffsets.clear();
        originalTracks.clear();
        selectedItems.clear();
        currentTracks.clear();
        
        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++)
        {
            AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i), false);
            MidiTrack mti = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i));
            if (at != null)
            {
	            SamplePiece sp = at.getFirstSample();
	            while (sp != null)
	            {
	                if (sp.isSelected())
	                {
	                    selectedItems.add(sp);
	                    // remember original start offset and original track
	                    initialOffsets.add(sp.getStartTimeFrames());
	                    originalTracks.add(i);
	                    currentTracks.add(i);
	                }
	                sp = sp.getNext();
	            }
            }
            else if (mti != null)
            {
	            for (int j=0; j < mti.getNrOfMidiRegions(); j++) 
	            {
	            	MidiRegion mr = mti.getMidiRegion(j);
	                if (mr.isSelected())
	                {
	                    selectedItems.add(mr);
	                    // remember original start offset and original track
	                    initialOffsets.add(mr.getStartTimeFrames());
	                    originalTracks.add(i);
	                    currentTracks.add(i);
	                }	            	
	            }	            
            }
        }

        AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(trackNr, false);
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }  
    
    /**
     * Returns false when any item would land outside the track list. It also returns false when an
     * audio clip would join a track with a different channel count, or when a MIDI region would
     * join a non-MIDI track or a drum pattern track it did not come from.
     */
    private boolean checkTrackMove(int channelChange, boolean[] samePlace, boolean showError)
    {
        samePlace[0] = false;
                
        for (int i=0; i < selectedItems.size(); i++)
        {
        	Clip baseC = selectedItems.get(i);
    		SamplePiece sp = baseC instanceof SamplePiece ? (SamplePiece)baseC : null;
    		MidiRegion mr = baseC instanceof MidiRegion ? (MidiRegion)baseC : null;

    		int newChannelNr = originalTracks.get(i)+channelChange;
    		if (newChannelNr >= 0 && newChannelNr < (int)AudioEngineApi.getTracks().size())
    		{
    			if (sp != null)
    			{    				
    				// Audio clips are compared against their channel, MIDI regions against
    				// currentTracks.
    				if (sp.getChannel() != newChannelNr)
					{
                        samePlace[0] = true;
						if (canMoveClipToTrack(sp, newChannelNr, showError) == false)
						{
							return false;
						}
					}
				}
				else if (mr != null)
				{
					// The right side is an int, so the Integer is unboxed and the values are
					// compared.
					if (currentTracks.get(i) != newChannelNr)
					{
                        samePlace[0] = true;
						boolean fromDrumTrack = AudioEngineApi.getTracks().get(originalTracks.get(i)).getType() == TrackType.SF_DRUM_PATTERN;
						
						if (AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(newChannelNr)) == null ||
							(AudioEngineApi.getTracks().get(newChannelNr).getType() == TrackType.SF_DRUM_PATTERN && !fromDrumTrack))
							return false;					
					}
				}
				else
					Log.e("eXtream", "Cannot cast clip!");
    		}
    		else
    			return false;
        }
        
        return true;    	
    }        
    
    /**
     * Turns a raw move delta into the delta actually applied. The grabbed item, at
     * selectedClipIndex, is floored at 0 and snapped, and its snapped start defines the delta for
     * all items. If that delta would put any item before 0, there is no horizontal move at all.
     * Example: offsets 1000 (grabbed) and 300 with a raw delta of -500 would put the second item
     * at -200, so 0 is returned.
     */
    private int getClampedOffset(int offsetChange)
    {                        
    	// An out-of-range index is written to the error log, together with the vector sizes,
    	// before the lookups below use it.
    	if (selectedClipIndex < -1 || selectedClipIndex >= initialOffsets.size())
    	{
    		Progress.addToACRAErrorLog("m_selectedClipNr = "+selectedClipIndex);
    		Progress.addToACRAErrorLog("OffsetChange = "+offsetChange);
    		Progress.addToACRAErrorLog("m_selectedClips.size() = "+selectedItems.size());
    		Progress.addToACRAErrorLog("m_initialOffsets.size() = "+initialOffsets.size());
    	}
    	
		int newStart = initialOffsets.get(selectedClipIndex) + offsetChange;
		int absoluteStart = Math.max(0, newStart);
                    
        int newPosition = getMagnetAdjustedPosition(absoluteStart, selectedItems.get(selectedClipIndex)); 
        offsetChange = newPosition - initialOffsets.get(selectedClipIndex);
        
        // check if start of one of the clips goes below zero
        
        if (offsetChange < 0)
        {
            for (int i = 0; i < selectedItems.size(); i++)
            {
            	int startoffset = initialOffsets.get(i) + offsetChange;
                if (startoffset < 0)
                {
                    offsetChange = 0;

                    return offsetChange;
                }
            }
        }            
        
        return offsetChange;
    }    

    /**
     * Select all clips within a given time range and track range
     * 
	 * @param startTimeSeconds Start time in seconds
	 * @param endTimeSeconds End time in seconds
	 * @param firstTrack First track to consider
	 * @param lastTrack Last track to consider
	 */
	public static void selectClipsInRange(double startTimeSeconds,
			double endTimeSeconds, int firstTrack, int lastTrack) {
        long leftFrames = AudioEngineApi.secondsToFrames(startTimeSeconds);        
        long rightFrames = AudioEngineApi.secondsToFrames(endTimeSeconds);

        // Track indices outside the list are skipped. Already selected items stay selected, so
        // this only adds to the selection.
        for (int i = firstTrack; i <= lastTrack; i++)
        {
        	
        	if (i >= 0 && i < AudioEngineApi.getTracks().size())
        	{
        		Track track = AudioEngineApi.getTracks().get(i);
        		AudioTrack at = AudioEngineApi.castToAudioTrack(track, false);
        		MidiTrack mti = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i));
        		if (at != null)
        		{
	        		SamplePiece sample = at.getFirstSample();
	        		while (sample != null)
	        		{
	        			if (AudioEngineApi.inRange(leftFrames, rightFrames, new boolean[]{false}, new boolean[]{false}, sample))
	        				sample.setSelected(true);
	        			
	        			sample = sample.getNext();
	        		}
        		}
        		else if (mti != null)
        		{
	                for (int j=0; j < mti.getNrOfMidiRegions(); j++)
	                {
	                    // Frame bounds are narrowed to int for the MIDI range test.
	                    if (mti.isMidiRegionInRange(mti.getMidiRegion(j), (int)leftFrames, (int)rightFrames))
	                    {
	    					mti.getMidiRegion(j).setSelected(true);	                    	
	                    }
	                }            			
        		}
        	}
        }
        
        if (AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay() != null)
        {
			AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay().updateCCPButtons();
        }  		
		AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
	}

    /**
     * Cut the selected clips.
     * 
	 * @param leftCut Whether we should cut the left edges of the selected clips
	 * @param rightCut Whether we should cut the right edges of the selected clips
	 */
	public final void applyClipChange(boolean leftCut, boolean rightCut)
	{
        selectClipsAt(AE5MobileActivity.m_activity.getTimeLineDisplay().selectedTrack);
		// The cut runs only when the selection collected again matches the vectors filled by
		// selectClipsAt, so clips and tracks line up by index.
		if (collectSelectedItems().size() > 0 && collectSelectedItems().size() == originalTracks.size())
		{
			MultiCutCommand lc = new MultiCutCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, buildClipSelection(collectSelectedItems()), buildTrackList(originalTracks), leftCut, rightCut);
            lc.swigReleaseOwnership();
            // this can fail if the range does not contain anything
            if (!lc.Execute(false))
            	MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.cutFailed));
		}
		
		// clear selection in any case for less confusion
		clearSelection();
	}		    
	
	/**
	 * Build a ClipVector to pass to a command
	 * @param selectedClips Input vector
	 * @return The transformed output vector for commands
	 */
    public static ClipVector buildClipSelection(Vector<Clip> selectedClips)
	{
    	// Order is kept, so item i pairs with entry i of buildTrackList(originalTracks).
    	ClipVector selectedClipsNative = new ClipVector();
    	for (int i=0; i < selectedClips.size(); i++)
    		selectedClipsNative.add(selectedClips.get(i));
    	return selectedClipsNative;
	}
    
	/**
	 * Build an IntVector to pass to a command
	 * @param originalTracks Input vector
	 * @return The transformed output vector for commands
	 */
    public static IntVector buildTrackList(Vector<Integer> originalTracks)
	{
    	IntVector nativeVector = new IntVector();
    	for (int i=0; i < originalTracks.size(); i++)
    		nativeVector.add(originalTracks.get(i));
    	return nativeVector;
	}
}

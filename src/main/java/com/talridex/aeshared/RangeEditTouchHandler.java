/*
 * Turns timeline touches into a selected time range spanning one or more tracks. onTouchDown
 * starts a new range, grabs the begin or end edge within the pick distance, or, for a touch inside
 * the range, opens a ten-entry edit menu handled by TimeLineRangeMenuListener. onTouchMove drags
 * the grabbed edge to the grid-snapped time under the finger; onTouchUp sets it from releaseX,
 * orders the bounds, and clears the range after a quick tap or when it is empty. dragging,
 * rangeEdge and downTime carry state from down to up, while the range itself lives in the shared
 * TimeLineDisplay.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Track;

import java.util.ArrayList;

public class RangeEditTouchHandler implements TouchEventHandler {
  /**
   * True while an edge follows the finger; onTouchDown sets it when it starts a range or grabs an
   * edge and clears it for the menu, and onTouchUp clears it after committing.
   */
  private boolean dragging = false;
  // 0 - none
  // 1 - left edge
  // 2 - right edge
  private int rangeEdge = 0;

  private long downTime;

  @Override
  public boolean onLongPress(final int x, final int y) {
    return false;
  }

  @Override
  public boolean onTouchDown(final int x, final int yInTrack, final int track, final int pressure, final long downTime, final int pointerId) {
      dragging = false;

      // Stored so that onTouchUp can tell a short tap from a drag by comparing it with upTime.
      this.downTime = downTime;
      try {
        final TimeLineDisplay tl = AE5MobileActivity.m_activity.getTimeLineDisplay();

        // When AudioPlayer.canStartPlayback() is false, the range is left alone and the touch is
        // not consumed.
        if (AudioPlayer.canStartPlayback())
        {
          tl.setPrevMoveX(x);
          rangeEdge = 0;
          final int pixelBeginTimeLine = tl.timeToPixelRelative(tl.getBeginTime());
          final int pixelEndTimeLine = tl.timeToPixelRelative(tl.getEndTime());
          
          // An end equal to the begin counts as no range; e.g. begin 2.0 and end 2.0 starts a new
          // range here.
          final boolean rangeActive = (tl.getBeginTime() >= 0 && tl.getEndTime()>tl.getBeginTime());
          if (!rangeActive)
          {
            // Start a new range
          	startRangeAt(x, track);
          }
          else
          {
            // We know there's an active range
            	
            if (isNearEdge(pixelBeginTimeLine, x))
            {
              // The begin edge is tested first, so when both edges are within the pick distance,
              // as on a very narrow range, the begin edge is grabbed.
              rangeEdge = 1;
              dragging = true;
            }
            else if (isNearEdge(pixelEndTimeLine, x))
            {
              rangeEdge = 2;
              dragging = true;
            }
            else if (x>pixelBeginTimeLine && x<pixelEndTimeLine &&
          	    track >= tl.getBeginRangeTrack() &&
          	    track <= tl.getEndRangeTrack())
            {
              // assume that the user wants to get a popup with edit functions
              dragging = false;
              AE5MobileActivity.m_activity.gfxView.blockPopup(); // prevent a popup when user releases 

              // The order of these entries is the contract with TimeLineRangeMenuListener. Its "which"
              // index 0..9 maps to cut, clear, copy, crossfade, loop to range, set loop, set
              // punch, broadcast wave, info and latency correction.
              final CharSequence[] items = {
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuCut),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuClear),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuCopy),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuCrossfade),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuLoopToRange),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuSetLoop),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuSetPunch),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuBroadcastWave),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuInfo),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuLatencyCorrection)
              };
              
              final AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
              builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.editMenuTitle));
              builder.setItems(items, new TimeLineRangeMenuListener(this));
              final AlertDialog alert = builder.create();
              alert.getListView().setScrollbarFadingEnabled(false);
              alert.show();
            }
            else
            {
          	  // A touch outside the range, or inside its time span but on a track outside it,
          	  // drops the old range and starts a new one.
          	  startRangeAt(x, track);
            }
          }
          // startRangeAt also sets rangeEdge to 2, so the vertical line is drawn for every drag
          // start and never for the menu.
          if (rangeEdge>0)
              tl.DrawAndInvalidateVertLine(x);
          return true;
        }
      }
      catch (Exception exc)
      {
        MiscGui.ShowException("in EditRange.OnActionDown", exc, true);
      }

      return false;
	}

  /**
   * Starts a one-track range at the grid-snapped time under x and arms an end-edge drag, so
   * following moves set the end; the old end time stays until they or onTouchUp replace it.
   */
  private void startRangeAt(final int x, final int track) {
    rangeEdge = 2;
    dragging = true;
   	AE5MobileActivity.m_activity.getTimeLineDisplay().setBeginTime(AudioEngineApi.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x), MiscGui.getRegionMagnetMarginFrames()));
   	AE5MobileActivity.m_activity.getTimeLineDisplay().setBeginRangeTrack(track);
   	AE5MobileActivity.m_activity.getTimeLineDisplay().setEndRangeTrack(track);

   	AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
  }

  @Override
	public boolean onTouchMove(final int x, final int yInTrack, final int track, final long eventTime) {
    try {
      final TimeLineDisplay timeLine = AE5MobileActivity.m_activity.getTimeLineDisplay();
      if (timeLine==null)
          return false;
      
      // Clamps the track to the last existing one; e.g. with 4 tracks a move over track 6 becomes
      // track 3.
      final int trackNum = (int)Math.min(track, AudioEngineApi.getTracks().size()-1);

      if (dragging)
      {
          if (timeLine.getPrevMoveX()!=x)
          {
              timeLine.setPrevMoveX(x);
              
              double xTime = timeLine.pixelToTime(x);
              xTime = AudioEngineApi.getCurrentProject().snapToGridSeconds(xTime, MiscGui.getRegionMagnetMarginFrames());
              
              if (rangeEdge==1)
              {
                  timeLine.setBeginTime(xTime);
                  timeLine.setBeginRangeTrack(trackNum);
                  AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
              }
              else if (rangeEdge==2)
              {
                  timeLine.setEndTime(xTime);
                  timeLine.setEndRangeTrack(trackNum);
                  AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
              }
              // The line is drawn at the snapped time, not the raw x, so it shows where the edge
              // lands.
              timeLine.redrawTimeLine(true);
              timeLine.DrawAndInvalidateVertLine(timeLine.timeToPixelRelative(xTime));

          }
          return true;
      }
    }
    catch (Exception exc)
    {
      MiscGui.ShowException("in EditRange.OnActionMoveDown", exc,true);
    }
    return false;
	}
  
  @Override
  public boolean onTouchUp(final int x, final int yInTrack, final int track, final long upTime, final int releaseX) {
    final TimeLineDisplay timeLine = AE5MobileActivity.m_activity.getTimeLineDisplay();

    if (timeLine==null)
        return false;

    timeLine.indicatorPixelX = -1;

    try
    {    	
      if (dragging)
      {
    	// A drag released less than 200 after the down, in the units of the event times, counts as
    	// a tap and clears the range; e.g. down 1000, up 1150.
    	if (upTime - downTime < 200) 
    	{
    		timeLine.resetRange();
    	}
    	else if (track < AudioEngineApi.getTracks().size())
        {
          // The edge is set from releaseX, and the track is used unclamped since the condition
          // above already kept it below the track count.
          if (rangeEdge==1)
          {
            timeLine.setBeginTime(AudioEngineApi.getCurrentProject().snapToGridSeconds(timeLine.pixelToTime(releaseX), MiscGui.getRegionMagnetMarginFrames()));
            timeLine.setBeginRangeTrack(track);
            if (timeLine.getEndTime()<0)
            {
              timeLine.setEndRangeTrack(track);
            }
            normalizeRange(timeLine);
          }
          else if (rangeEdge == 2)
          {
            timeLine.setEndTime(AudioEngineApi.getCurrentProject().snapToGridSeconds(timeLine.pixelToTime(releaseX), MiscGui.getRegionMagnetMarginFrames()));
            timeLine.setEndRangeTrack(track);

            normalizeRange(timeLine);
          }

          // Check minimum range 
          if (AudioEngineApi.secondsToFrames(timeLine.getEndTime())<=AudioEngineApi.secondsToFrames(timeLine.getBeginTime()))
          {             
            // Bounds that convert to the same frame leave an empty range, which is cleared.
            timeLine.resetRange();
          }
        }
        else
        {
          // A release below the last track keeps the bounds from the moves and only orders them.
          normalizeRange(timeLine);
        }
        dragging = false;
        timeLine.redrawTimeLine(true);
    	  AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();

      }
    }
    catch (final Exception exc)
    {
      MiscGui.ShowException("in EditRange.OnActionMoveUp", exc,true);
    }

    return false;
  }

  /**
   * Swaps begin and end times and, separately, begin and end tracks so each pair is ascending;
   * e.g. dragging the end left past the begin gives begin 5.0, end 3.0, which becomes begin 3.0,
   * end 5.0.
   */
  private static void normalizeRange(final TimeLineDisplay timeLine) {
    if (timeLine.getEndTime()<timeLine.getBeginTime())
    {
      final double temp = timeLine.getBeginTime();
      timeLine.setBeginTime(timeLine.getEndTime());
      timeLine.setEndTime(temp);
    }

    if (timeLine.getEndRangeTrack()<timeLine.getBeginRangeTrack())
    {
      final int temp = timeLine.getBeginRangeTrack();
      timeLine.setBeginRangeTrack(timeLine.getEndRangeTrack());
      timeLine.setEndRangeTrack(temp);
    }
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public void onCancel() {
  }

  private static boolean isNearEdge(final int pixelBeginTimeLine, final int x) {
    return Math.abs(pixelBeginTimeLine - x) < TimeLineDisplay.halfPickRangePixels;
  }

	/**
	 * Does nothing with an empty clipboard. RangePasteListener matches the labels by text, so
	 * entries left out here do not shift the meaning of later ones.
	 */
	public static void showPastePopup(final long frame, final int track, final boolean isSource) {
	    
		if (AudioEngineApi.getCurrentProject().getClipboardTracks().size() > 0)
	    {
	        final ArrayList<String> labels = new ArrayList<String>();
	        
	        // Check if overwrite is possible
	        boolean canOverwrite = true;
	        final Track t = AudioEngineApi.getTracks().get(track);
	        // Overwrite is left out only when one clipboard track is pasted onto an existing track
	        // with no clip at or after frame.
	        if (t!=null && !t.isClipPresentAtOrAfter((int)frame) && AudioEngineApi.getCurrentProject().getClipboardTracks().size()==1)
	        	canOverwrite = false;	        	
	        
	        labels.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteInsert));
	        if (canOverwrite)
	        	labels.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteOverwrite));
	        
	        if (isSource)
	        {
	        	labels.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteInsertAtPosition));
	        	if (canOverwrite)
	        		labels.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteOverwriteAtPosition));
	        }
	        
	    	// With insert as the only choice, the paste happens at frame at once and no dialog is
	    	// shown.
	    	if (!canOverwrite && !isSource)
	    	{
            AE5MobileActivity.m_activity.getTimeLineDisplay().OnPaste(false, false, frame, track, false);
	    		return;
	    	}
	      	final CharSequence[] items = labels.toArray(new CharSequence[labels.size()]);    	
	     	
	    	final AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
	    	builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.editMenuTitle));
	    	builder.setItems(items, new RangePasteListener(items, labels, frame, track));
	    	final AlertDialog alert = builder.create();
	    	alert.show();
	    }
	}
}

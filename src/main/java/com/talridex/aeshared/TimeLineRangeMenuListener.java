/*
 * Carries out the picked range edit menu entry on the range held by the shared TimeLineDisplay.
 * Entries edit clips (cut, clear, copy, crossfade), copy the loop markers into the range, set loop
 * or punch markers from it, call the broadcast-wave host, show range info, or begin the latency
 * correction questions through RangeMenuConfirm. Any exception thrown by an action is caught and
 * shown.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CrossFadeCommand;

import java.text.DecimalFormat;

/**
 * Handles the range edit menu. "which" follows the order of the items array built in
 * RangeEditTouchHandler.onTouchDown.
 */
final class TimeLineRangeMenuListener implements DialogInterface.OnClickListener {
  final RangeEditTouchHandler editRange;

TimeLineRangeMenuListener(final RangeEditTouchHandler editRange) {
  this.editRange = editRange;
}

@Override
public void onClick(final DialogInterface dialog, final int which) {
  try {
    // Cut and clear both call OnCut and differ only in its second argument, true for clear.
    if (which==0 || which==1)
    {
      // cut or clear
      AE5MobileActivity.m_activity.getTimeLineDisplay().OnCut(false, which==1);
    }
    else if (which==2)
    {
      // copy
      AE5MobileActivity.m_activity.getTimeLineDisplay().OnCopy();
    }
    else if (which==3)
    {
      // crossfade
      boolean aOK=true;
      // Crossfade needs at least one track with exactly two sample pieces in the range's frames;
      // any track with more than two shows an error and aborts before anything changes.
      boolean foundCrossing = false;
      
      // Track bounds are inclusive; tracks for which castToAudioTrack returns null are skipped.
      for (int t=AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginRangeTrack(); t<=AE5MobileActivity.m_activity.getTimeLineDisplay().getEndRangeTrack(); t++)
      {
        final AudioTrack track = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(t), false);
        if (track!=null)
        {
          int numCrossing = track.countSamplePiecesInRange(
            AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), 
            AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()),
            null,true);
          
          // E.g. counts 2, 1 and 3 on three tracks: the third still stops everything even though
          // the first had a crossing.
          if (numCrossing>2)
          {
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.crossfadeTooManyPieces));
            aOK = false;
            break;
          }
          else if (numCrossing==2)
          {
            foundCrossing = true;
          }
        }
      }
      if (aOK)
      {
        // Nothing runs after an error; a range with no two-piece track only gets a message.
        if (foundCrossing){              
          final CrossFadeCommand crossFadeCommand = new CrossFadeCommand(
              AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
              AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginRangeTrack(),
              AE5MobileActivity.m_activity.getTimeLineDisplay().getEndRangeTrack(),(int) AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()),
                (int) AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()),
              null);
            // Hands ownership of the native command to the native side before it runs, so the Java
            // wrapper will not delete it.
            crossFadeCommand.swigReleaseOwnership();
            crossFadeCommand.Execute(false);
        }
        else
          MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.crossfadeNoCrossing));
      }
    }
    else if (which==4)
    {
     	// Loop markers are stored in beats and converted to seconds; the range is replaced only
     	// when begin is non-negative and end lies after it, and the range tracks stay unchanged.
     	final double beg = AudioEngineApi.beatsToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getLoopStartTimeBeats());
    	final double end = AudioEngineApi.beatsToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getLoopStopTimeBeats());

      if (beg>=0 && end>0 && end>beg)
      {
    	  AE5MobileActivity.m_activity.getTimeLineDisplay().setBeginTime(beg);
    	  AE5MobileActivity.m_activity.getTimeLineDisplay().setEndTime(end);

        // Only the display is redrawn; the loop markers themselves are not changed.
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
      }
      else
        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noValidLoop));

    }
    else if (which==5)
    {
      // set loops
      AudioEngineApi.getCurrentProject().getMarkers().setLoopMarkersTimeFramesAndEnable(
        (int) AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()),(int) AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()),
        AudioEngineApi.secondsToBeats(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()),
        AudioEngineApi.secondsToBeats(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()));      
      // loopActive is cleared before DoLoop is called with the markers just set.
      AE5MobileActivity.m_activity.getTimeLineDisplay().loopActive = false;
      AE5MobileActivity.m_activity.getTimeLineDisplay().DoLoop();
    }
    else if (which==6)
    {
      // set punches
      AudioEngineApi.getCurrentProject().getMarkers().setPunchInTime((int) AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()),
            AudioEngineApi.secondsToBeats(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()));
      // Both punch points get frames and beats from the same range seconds, and the punch flag is
      // then switched on.
      AudioEngineApi.getCurrentProject().getMarkers().setPunchOutTime((int) AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()),
            AudioEngineApi.secondsToBeats(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()));
      AudioEngineApi.getCurrentProject().getMarkers().setPunchInOutFlag(true);
      AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }
    else if (which==7){
      // broadcast wave chunk
      if (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginRangeTrack()>=0 && 
        AE5MobileActivity.m_activity.getTimeLineDisplay().getEndRangeTrack()>=0 && 
        AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()>=0 &&
        AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()>0.01)
      {          
        // Runs only with both range tracks set, a non-negative begin and an end above 0.01
        // seconds; otherwise a short toast reports the invalid range.
        AppHolder.host.setHost(Misc.isBroadcastWaveEnabled());
      }
      else
        Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.invalidRangeSelection), Toast.LENGTH_SHORT).show();
    }
    else if (which==8)
    {
      // show info about range
      if (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()>=0 && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()>0.01)
      {
        // #.000 always prints three decimals and no leading zero, so 0.5 shows as .500.
        final DecimalFormat df = new DecimalFormat("#.000");

        // The frame duration is converted from the seconds difference, so it need not equal End
        // frames minus Start frames.
        MiscGui.showTextBlock(AE5MobileActivity.m_activity,"Range info", " Start: " + df.format(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()) + " (seconds)\n" +
          " End: " + df.format(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()) + " (seconds)\n" +
          " Duration: " + df.format(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()) + " (seconds)\n\n" +
          " Start: " + Long.toString( AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()))+ " (frames)\n" +
          " End: " +  Long.toString( AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()))+ " (frames)\n" +
          " Duration: " + Long.toString( AudioEngineApi.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime())) + " (frames)");
      }
      else
        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noValidRange));

    }
    else if (which==9)
    {
      // latency correction from the range length
      final DecimalFormat df = new DecimalFormat("#.000");
      // Ranges over 1.0 seconds are refused; e.g. 1.2 shows the too-large text, while 0.3 leads to
      // the yes/no question whose handler RangeMenuConfirm asks the follow-up.
      double rangeLength = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();

      if (rangeLength>1.0){
        MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.rangeTooLargeTitle),"The range is " + df.format(rangeLength) + " seconds which is too large.");
      }
      else
        MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyCorrectionQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes), AE5MobileActivity.m_activity.getString(android.R.string.no), new RangeMenuConfirm(this));
    }
  }
  catch (final Exception exc)
  {
    MiscGui.ShowException("in showRangePopupMenu", exc,true);
  }
}
}

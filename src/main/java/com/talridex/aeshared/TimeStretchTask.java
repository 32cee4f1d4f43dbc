/*
 * Background job that stretches a sample piece on the timeline by running one StretchPieceCommand.
 * The frame position passed to the command is the piece's length times the factor, plus its
 * offset. The command also receives the display's stretchPercent plus 20 and its keepPitch flag.
 * onPostExecute shows a done or failed toast.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.StretchPieceCommand;

final class TimeStretchTask extends AsyncTask {
    final TimeStretchClickListener owner;
    final double stretchFactor;
    TimeStretchTask(TimeStretchClickListener timeStretchClickListener, double stretchFactor) {
        this.owner = timeStretchClickListener;
        this.stretchFactor = stretchFactor;
    }
   
    @Override
    protected final void onPreExecute() {
    }
   
    @Override
    protected final Object doInBackground (Object[] values) {
        return runTimeStretch();
    }
    
    private Boolean runTimeStretch () {
        boolean bResult = false;;
        
        try {
            double length = (long)this.owner.sample.getLengthFrames();
            // Example: a piece at offset 1000 frames with length 44100 and factor 1.5 gives 66150,
            // then 67150 after the offset is added. The product is truncated toward zero by the
            // long cast.
            long offset = (long)(length * this.stretchFactor);
            offset += this.owner.sample.getOffsetFrames();                        
            
            // The long position is narrowed to int when passed to the command.
            StretchPieceCommand stretchPieceCommand = new StretchPieceCommand(
               AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.owner.sample, 
               (int)(offset), this.owner.display.stretchPercent + 20, this.owner.display.keepPitch);
            // Releasing SWIG ownership stops the Java wrapper from deleting the native command
            // object when the wrapper is collected.
            stretchPieceCommand.swigReleaseOwnership();
            
            bResult = stretchPieceCommand.Execute(false);
            
        } catch (Exception e) {
            // The exception is reported and the result stays false, so the failure toast also
            // appears.
            MiscGui.ShowException(" in time stretching sample", e, true);
        }
        
        return bResult;
    }
   
    @Override
    protected final void onPostExecute(Object result) {
        // If the activity reference is gone, no toast is shown.
        if (this.owner.display.activityRef.get() == null)
            return;
        if (((Boolean)result).booleanValue())
        {
           Toast.makeText(this.owner.display.activityRef.get(), this.owner.display.activityRef.get().getResources().getString(StringIds.effectDone), Toast.LENGTH_SHORT).show();           
        }
        else
        {
            Toast.makeText(this.owner.display.activityRef.get(), this.owner.display.activityRef.get().getResources().getString(StringIds.effectFailed), Toast.LENGTH_SHORT).show();
        }
    }
   
   @Override
   protected final void onProgressUpdate(Object[] values) {
   }
}

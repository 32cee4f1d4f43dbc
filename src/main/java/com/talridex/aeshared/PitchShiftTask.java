/*
 * Background job that pitch-shifts a sample piece and sends the result back for placement.
 * doInBackground copies the piece's frame range on its channel to the temporary WAV and loads it
 * as the project's last sample. It then shifts it by semitones plus cents/100 into outputPath and
 * removes the temporary sample and file; failures to write or load the range are shown as
 * messages. onPostExecute shows a done or failed toast and, on success, posts
 * LoadPitchShiftedSampleRunnable to the UI thread.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;

import java.io.File;

final class PitchShiftTask extends AsyncTask {
    final PitchShiftClickListener owner;
    final String outputPath;
    PitchShiftTask(PitchShiftClickListener pitchShiftClickListener, String outputPath) {
        this.owner = pitchShiftClickListener;
        this.outputPath = outputPath;
    }
   
    @Override
    protected final void onPreExecute() {
    }
   
    @Override
    protected final Object doInBackground(Object[] values) {
        return this.runPitchShift();
    }
    
    private Boolean runPitchShift() {
       boolean bResult = false;
        
       try {
           // The fade and normalize tasks use this same fixed temporary path.
           String tempFile = GlobalSession.getInstance().getProjectDirectory() + "/Samples/" + "TEMP_RANGE.wav";

           MiscGui.DeleteFile(tempFile);
           File rangeFile = new File(tempFile);
           // A file still present after the delete is only logged; writing the range goes ahead
           // anyway.
           if (rangeFile.exists())
           {
              AE5MobileActivity.appendLog("Could not delete TEMP_RANGE.wav!\n\r");
           }
           // The range runs from the piece's offset to offset plus length, in frames, on its
           // channel. If writing fails, bResult stays false and the failure toast follows the
           // message.
           if (!AudioEngineApi.rangeToDisk(tempFile, this.owner.sample.getChannel(), this.owner.sample.getOffsetFrames(), this.owner.sample.getOffsetFrames()+this.owner.sample.getLengthFrames(), false))
           {
              MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.writingRangeFailed));
           }
           else
           {
               if (AudioEngineApi.tryToLoadSample(tempFile, 0))
               {                  
                  // apply dsp
                  float pitchSemitones = this.owner.display.pitchSemitones + this.owner.display.detuneCents / 100.0f;
                  // Cents are folded into fractional semitones, so 3 semitones and -25 cents give
                  // 2.75.
                  bResult = AudioEngineApi.dspPitchShiftAndStretch(AudioEngineApi.getCurrentProject().getLastSample(), pitchSemitones, 0, 0, 20, 
                        outputPath, false);                     
                  // The temporary sample leaves the project list whatever the shift result.
                  AudioEngineApi.getCurrentProject().removeSampleFromList(AudioEngineApi.getCurrentProject().getLastSample());

                  try {
                	  File f = new File(tempFile);
                	  if (f.exists() && f.isFile()) {
                		  f.delete();
                	  }
                  } catch (Exception e) { Log.e("AudioEditor", "Error deleting temp file!"); }
               } // if (AudioEngineApi.tryToLoadSample(tempFile, 0))
               else
               {
                  MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.loadingRangeFailed));
               }               
           }
       }
       catch (final Exception e) {
    	   // The error is posted only while the activity is still referenced.
    	   if (this.owner.display.activityRef.get() != null)
    		   this.owner.display.activityRef.get().runOnUiThread(new PitchShiftErrorReporter(this, e));
       }
       
       return bResult;      
    }    
   
    @Override
    protected final void onPostExecute(Object result) {
        // The activity is read once and reused. If it is gone, neither toast is shown and nothing
        // is loaded.
        AE5MobileActivity activity = this.owner.display.activityRef.get();
        if (activity == null)
            return;
        if (((Boolean)result).booleanValue())
        {
           Toast.makeText(activity, activity.getResources().getString(StringIds.effectDone), Toast.LENGTH_SHORT).show();
           try {
              // This callback already runs on the UI thread, so runOnUiThread executes the
              // insertion immediately. The fade and normalize tasks instead start a new thread for
              // this step.
              activity.runOnUiThread(new LoadPitchShiftedSampleRunnable(this));
           } catch (final Exception e) {
           }
        }
        else
        {
            Toast.makeText(activity, activity.getResources().getString(StringIds.effectFailed), Toast.LENGTH_SHORT).show();
        }
    }
   
   @Override
   protected final void onProgressUpdate(Object[] values) {
   }
}

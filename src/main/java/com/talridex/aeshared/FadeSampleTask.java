/*
 * Background job that fades a timeline sample piece and sends the result back for placement.
 * doInBackground copies the piece's frame range on its channel to a temporary WAV in the project's
 * Samples folder and loads it as the project's last sample. It then runs the fade into outputPath
 * using fadeLength, fadeIn and fadeOut from the owner's timeline, and removes the temporary sample
 * and file. onPostExecute shows a done or failed toast; on success it starts
 * LoadFadedSampleRunnable on a new thread to insert the faded file.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;

import java.io.File;

final class FadeSampleTask extends AsyncTask {
    final FadeDialogListener owner;
    final String outputPath;
    FadeSampleTask(FadeDialogListener dialogListener, String outputPath) {
        this.owner = dialogListener;
        this.outputPath = outputPath;
    }
   
    @Override
    protected final void onPreExecute() {
    }
   
    @Override
    protected final Object doInBackground(Object[] values) {
        return this.runFade();
    }
   
    private Boolean runFade() {
       boolean bResult = false;
       try 
       {
           // The normalize and pitch shift tasks use this same fixed temporary path, so any
           // earlier copy is deleted before the range is written.
           String tempFile = GlobalSession.getInstance().getProjectDirectory() + "/Samples/" + "TEMP_RANGE.wav";
           MiscGui.DeleteFile(tempFile);
           // The range runs from the piece's offset to offset plus length, in frames. If writing
           // fails, bResult stays false and the failure toast follows.
           if (AudioEngineApi.rangeToDisk(tempFile,
        		   this.owner.sample.getChannel(), 
        		   this.owner.sample.getOffsetFrames(), this.owner.sample.getOffsetFrames()+this.owner.sample.getLengthFrames(), false))
           {
               // The load has to succeed before getLastSample can refer to the range just written.
               // If it fails, nothing is faded and the result stays false.
               if (AudioEngineApi.tryToLoadSample(tempFile, 0))
               {
                  bResult = AudioEngineApi.dspFade(AudioEngineApi.getCurrentProject().getLastSample(), 
                		  this.owner.timeLine.fadeLength,
                		  this.owner.timeLine.fadeIn,
                		  this.owner.timeLine.fadeOut,
                		  this.outputPath);
                  // The temporary sample is taken out of the project list whether or not the fade
                  // succeeded, so only the output file remains for loading.
                  AudioEngineApi.getCurrentProject().removeSampleFromList(AudioEngineApi.getCurrentProject().getLastSample());

                  try {
                	  File f = new File(tempFile);
                	  if (f.exists() && f.isFile()) {
                		  f.delete();
                	  }
                  } catch (Exception e) { Log.e("AudioEditor", "Error deleting temp file!"); }
               }
           }
       }
       catch (Exception e) {
           // The exception is reported on the UI thread. The method then returns false, so
           // onPostExecute also shows the failure toast.
           this.owner.timeLine.activityRef.get().runOnUiThread(new FadeErrorReporter(this, e));
       }

       return bResult;      
    } 
   
    @Override
    protected final void onPostExecute(Object result) {
        // The success toast needs the activity still referenced. Otherwise the failure toast is
        // shown while the activity is still referenced.
        if (((Boolean)result).booleanValue() && this.owner.timeLine.activityRef.get() != null)
        {
           Toast.makeText(this.owner.timeLine.activityRef.get(), this.owner.timeLine.activityRef.get().getResources().getString(StringIds.effectDone), Toast.LENGTH_SHORT).show();
           
           // load fade
           try 
           {              
              // Inserting the faded file runs on its own thread rather than inside this UI-thread
              // callback.
              new Thread(new LoadFadedSampleRunnable(this)).start();
           } catch (final Exception e) {
           }
        }
        else if (this.owner.timeLine.activityRef.get() != null)
        {
            Toast.makeText(this.owner.timeLine.activityRef.get(), this.owner.timeLine.activityRef.get().getResources().getString(StringIds.effectFailed), Toast.LENGTH_SHORT).show();
        }
    }
   
   @Override
   protected final void onProgressUpdate(Object[] values) {
   }
}

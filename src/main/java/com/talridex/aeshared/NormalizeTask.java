/*
 * Background job that amplifies a sample piece by the display's gain and sends the result back for
 * placement. doInBackground copies the piece's frame range on its channel to a temporary WAV and
 * loads it as the project's last sample. It then amplifies it into outputPath by display.gainDb
 * converted to a linear factor, and removes the temporary sample and file. onPostExecute shows a
 * done or failed toast; on success it starts LoadNormalizedSampleRunnable on a new thread.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;

import java.io.File;

final class NormalizeTask extends AsyncTask {
    final NormalizeClickListener owner;
    final String outputPath;
    NormalizeTask(NormalizeClickListener normalizeClasses, String outputPath) {
        this.owner = normalizeClasses;
        this.outputPath = outputPath;
    }
   
    @Override
    protected final void onPreExecute() {
    }
   
    @Override
    protected final Object doInBackground(Object[] values) {
       return runNormalize();
    }
    
    private Boolean runNormalize() {
           boolean bResult = false;;
              
           try {

              // The fade and pitch shift tasks share this fixed temporary path, so any earlier
              // copy is deleted first.
              String tempFile = GlobalSession.getInstance().getProjectDirectory() + "/Samples/" + "TEMP_RANGE.wav";
              MiscGui.DeleteFile(tempFile);
              if (AudioEngineApi.rangeToDisk(tempFile, this.owner.sample.getChannel(), this.owner.sample.getOffsetFrames(), 
                 this.owner.sample.getOffsetFrames()+this.owner.sample.getLengthFrames(), false))
              {
                 // The load must succeed before getLastSample can refer to the range just written.
                 // dspAmplify takes a linear factor, so the stored decibel value is converted
                 // first.
                 if (AudioEngineApi.tryToLoadSample(tempFile, 0))
                 {
                  // apply dsp
                  bResult = AudioEngineApi.dspAmplify(AudioEngineApi.getCurrentProject().getLastSample(), this.outputPath, (float) AudioEngineApi.dbToLinear(this.owner.display.gainDb));
                  // The temporary sample leaves the project list whatever the amplify result.
                  AudioEngineApi.getCurrentProject().removeSampleFromList(AudioEngineApi.getCurrentProject().getLastSample());

                  try {
               	   File f = new File(tempFile);
               	   if (f.exists() && f.isFile()) {
               		   f.delete();
               	   }
                  } catch (Exception e) { Log.e("AudioEditor", "Error deleting temp file!"); }
                 }               
              }

           } catch (Exception e) {
          }
           // Any exception above is caught without a report and leaves the result false, so the
           // user sees only the failure toast.
           return bResult;      
        }
   
    @Override
    protected final void onPostExecute(Object result) {
        // If the activity reference is gone, neither toast is shown and nothing is loaded.
        if (this.owner.display.activityRef.get() == null)
            return;
        if (((Boolean)result).booleanValue())
        {
           Toast.makeText(this.owner.display.activityRef.get(), this.owner.display.activityRef.get().getResources().getString(StringIds.normalizeDone), Toast.LENGTH_SHORT).show();
           try {
              new Thread(new LoadNormalizedSampleRunnable(this)).start();
           } catch (Exception e) {
           }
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

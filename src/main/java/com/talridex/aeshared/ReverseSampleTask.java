package com.talridex.aeshared;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.SamplePiece;

import java.io.File;

/**
 * Copies the source piece's range to a temp file, loads it and reverses it into outputName. On
 * success the result is placed by ReverseSampleRunnable.
 */
final class ReverseSampleTask extends AsyncTask<Object, Object, Object> {
    // piece whose range is reversed
    final SamplePiece source;

    // New output name
    final String outputName;

    ReverseSampleTask(final TimeLineDisplay l, final SamplePiece aSource, final String aOutputName) {
        display = l;
        this.source = aSource;
        this.outputName = aOutputName;
    }

    final TimeLineDisplay display;

    /*
    * The method for our background thread
    */
    @Override
    protected final Object doInBackground(Object... params) {
        return reverseSample();
    }

    /**
     * 
     * @param postResult - what is RETURNED by the doInBackground() method gets passed in here.
     * 
     *        This method is executed on the UI thread.
     */
    @Override
    protected final void onPostExecute(Object postResult) {
        if (display.activityRef.get() == null)
            return;
        Boolean res = (Boolean) postResult;
        if ((res)) {
            Toast.makeText(display.activityRef.get(), display.activityRef.get().getResources().getString(StringIds.reverseDone), Toast.LENGTH_SHORT)
                .show();

            // create piece with reversed sample using the new sample and the source piece
            try {
                // Placement runs on a plain thread, not the UI thread; a failure to start it is
                // ignored.
                Thread t = new Thread(new ReverseSampleRunnable(this));
                t.start();
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(display.activityRef.get(), display.activityRef.get().getResources().getString(StringIds.operationFailed), Toast.LENGTH_SHORT)
                .show();
        }
    }

    /**
     * Reverse the region that the set TrackPiece as source
     */
    private Boolean reverseSample() {
        Boolean result = false;

        try {
            String projDir = GlobalSession.getInstance().getProjectDirectory();
            // The temp name is fixed, so any leftover file is deleted first and concurrent
            // reverses share this path.
            String tempFileName = projDir + "/Samples/TEMP_RANGE.wav";

            // delete the temp sample files
            MiscGui.DeleteFile(tempFileName);

            // Now *range* copy the selected piece part to the above filename, then load it
            if (com.talridex.aenative.AudioEngineApi.rangeToDisk(tempFileName, source.getChannel(),
                source.getOffsetFrames(),
                source.getOffsetFrames()
                    + source.getLengthFrames(), false)
                && com.talridex.aenative.AudioEngineApi.tryToLoadSample(tempFileName, 0L)) {
                // result is set only when both rangeToDisk and tryToLoadSample succeed, and the
                // loaded sample is released right after reversing.
                result = com.talridex.aenative.AudioEngineApi.dspReverse(com.talridex.aenative.AudioEngineApi.getCurrentProject().getLastSample(), outputName);
                com.talridex.aenative.AudioEngineApi.getCurrentProject().removeSampleFromList(com.talridex.aenative.AudioEngineApi
                    .getCurrentProject().getLastSample());
                try {
                    File fileTemp = new File(tempFileName);
                    if (fileTemp.exists() && fileTemp.isFile()) {
                        // A failure to delete the temp file is only logged.
                        fileTemp.delete();
                    }
                } catch (Exception e) {
                    Log.e("eXtream", "Error deleting temp file!");
                }
            }
        } catch (Exception e) {
            // After an exception result stays false, so onPostExecute also shows the failure
            // toast.
            display.activityRef.get().runOnUiThread(new ReverseSampleErrorRunnable(this, e));
        }
        return result;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onProgressUpdate(Object... paramVarArgs) {
    }
}

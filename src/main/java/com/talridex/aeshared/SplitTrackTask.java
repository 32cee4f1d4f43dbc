package com.talridex.aeshared;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.SplitTrackCommand;

/**
 * Splits a track off the UI thread, with a spinner shown from onPreExecute until onPostExecute.
 */
final class SplitTrackTask extends AsyncTask<Object, Object, Object> {
    /**
     * this is the ProgressDialog that's going to pop up
     */
    ProgressDialog progressDialog;
    final TimeLineDisplay display;

    SplitTrackTask(final TimeLineDisplay l, final int trackIndex) {
        display = l;
        this.trackIndex = trackIndex;
        // activityRef must still hold an activity when the task is constructed.
        progressDialog = new ProgressDialog(display.activityRef.get());
    }

    // index of the track to split
    final int trackIndex;

    /*
     * The method for our background thread
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return executeSplit();
    }

    /**
     * 
     * @param postResult - what is RETURNED by the doInBackground() method gets passed in here.
     * 
     *        This method is executed on the UI thread.
     */
    @Override
    protected final void onPostExecute(Object postResult) {
        // dismiss the progressdialog
        progressDialog.dismiss();

        // An exception in executeSplit is reported there and returns false, so it also triggers
        // the failure toast here.
        Boolean res = (Boolean) postResult;
        if ((res == false) && display.activityRef.get() != null) {
            Toast.makeText(display.activityRef.get(), display.activityRef.get().getResources().getString(StringIds.operationFailed), Toast.LENGTH_SHORT)
                .show();
        }
    }

    /**
     * This method returns true when the split is ok 
     */
    private Boolean executeSplit() {
        Boolean result = false;
        try {
            SplitTrackCommand splitCmd = new SplitTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay()
                .timeLineWrapper, trackIndex);

            // the Java proxy no longer owns the native command
            splitCmd.swigReleaseOwnership();

            result = splitCmd.Execute(false);
        } catch (Exception e) {
            // doInBackground runs on a worker thread, so the error display is posted to the UI
            // thread.
            display.activityRef.get().runOnUiThread(new SplitTrackErrorRunnable(this, e));
        }
        return result;
    }

    /**
     * Called once before the doInBackground is ever called. Shows the progress dialog.
     */
    @Override
    protected final void onPreExecute() {
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Processing...");
        progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object... paramVarArgs) {

    }
}

/*
 * Runs on a thread started by CopyFileTask after a successful copy and imports the copied
 * destination with a rate check, reading the task's fields. It does nothing when there is no
 * activity or no open project.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

/**
 * Imports the already copied file
 */
final class ImportAfterCopyRunnable implements Runnable {
    private final CopyFileTask task;

    ImportAfterCopyRunnable(CopyFileTask task) {

        this.task = task;
    }

    @Override
    public void run() {
        if (AE5MobileActivity.m_activity != null && AudioEngineApi.getCurrentProject() != null)
            SampleImporter.importWithRateCheck(task.move, task.destination, task.overwrite,
                    task.fileList, task.index);
    }
}

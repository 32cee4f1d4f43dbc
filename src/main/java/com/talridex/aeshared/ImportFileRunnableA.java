/*
 * Runs on its own thread for FinallyImportChoice.onShow and imports the owner's file with the
 * fourth importAudioFile flag set to false. It does nothing without an activity or an open
 * project.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

/**
 * Imports a file for the first choice
 */
final class ImportFileRunnableA implements Runnable {

    private final FinallyImportChoice owner;

    ImportFileRunnableA(
            FinallyImportChoice finallyImportChoice) {
        this.owner = finallyImportChoice;
    }

    @Override
    public void run() {
        if (AE5MobileActivity.m_activity != null && AudioEngineApi.getCurrentProject() != null)
            SampleImporter.importAudioFile(owner.overwrite, owner.file,
                    owner.checkBroadcastInfo, false, owner.fileList,
                    owner.index);
    }
}

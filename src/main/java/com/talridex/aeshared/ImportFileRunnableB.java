/*
 * Runs on its own thread for FinallyImportChoice.onHide and imports the owner's file with the
 * fourth importAudioFile flag set to true. Otherwise it matches ImportFileRunnableA, including the
 * skip when there is no activity or project.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

/**
 * Imports a file for the second choice
 */
final class ImportFileRunnableB implements Runnable {

    private final FinallyImportChoice owner;

    ImportFileRunnableB(FinallyImportChoice finallyImportChoice) {
        this.owner = finallyImportChoice;
    }

    @Override
    public void run() {
        if (AE5MobileActivity.m_activity != null && AudioEngineApi.getCurrentProject() != null)
            SampleImporter.importAudioFile(owner.overwrite, owner.file,
                    owner.checkBroadcastInfo, true, owner.fileList,
                    owner.index);
    }
}

/*
 * Turns the user's two-way choice into a threaded import. onShow starts ImportFileRunnableA and
 * onHide starts ImportFileRunnableB. Both read this object's fields and differ only in the fourth
 * flag they pass to importAudioFile.
 */
package com.talridex.aeshared;

import java.io.File;
import java.util.ArrayList;

/**
 * Imports a file on a separate thread after the user made a choice
 */
final class FinallyImportChoice implements StateHandler {

    final boolean overwrite;
    final File file;
    final boolean checkBroadcastInfo;
    final ArrayList fileList;
    final int index;

    FinallyImportChoice(boolean overwrite, File file, boolean checkBroadcastInfo, ArrayList fileList, int index) {
        this.overwrite = overwrite;
        this.file = file;
        this.checkBroadcastInfo = checkBroadcastInfo;
        this.fileList = fileList;
        this.index = index;
    }

    @Override
    public void onShow() {
        try {
            // Only failures to create or start the thread reach this handler; exceptions inside
            // the import thread are not caught here.
            new Thread(new ImportFileRunnableA(this)).start();

        } catch (Exception e) {
            MiscGui.ShowException("in finallyImportFile A", e, true);
        }
    }

    @Override
    public void onHide() {
        try {
            new Thread(new ImportFileRunnableB(this)).start();
        } catch (Exception e2) {
            MiscGui.ShowException("in finallyImportFile B", e2, true);
        }
    }
}

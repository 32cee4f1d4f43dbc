/*
 * Runnable that loads the named file through AE5MobileActivity.loadFile with false as the second
 * argument; any exception is handed to MiscGui.ShowException instead of propagating.
 */
package com.talridex.aeshared;

final class FileImportTask implements Runnable{
    final AE5MobileActivity parent;
    final String fileName;
    FileImportTask(AE5MobileActivity parent, final String fileName)
    {
        super();
        this.parent = parent;
        this.fileName = fileName;
    }


    @Override
    public final void run() {
        try {
            AE5MobileActivity.loadFile(fileName, false);
        } catch (Exception e) {
            MiscGui.ShowException("in performFileImport", e, true);
        }
    }
}

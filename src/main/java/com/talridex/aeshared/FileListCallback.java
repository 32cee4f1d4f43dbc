/*
 * Callback that receives two lists at once: local java.io files and Google Drive API file entries.
 */
package com.talridex.aeshared;

import java.io.File;
import java.util.List;

public interface FileListCallback {
    void onFilesListed(List<File> localFiles, List<com.google.api.services.drive.model.File> driveFiles);
}

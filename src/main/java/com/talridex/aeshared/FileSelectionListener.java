/*
 * Receives the chosen file paths, their parent folder and the state of the last-used-folder
 * checkbox.
 */
package com.talridex.aeshared;

import java.util.ArrayList;

public interface FileSelectionListener
{
    void onFilesSelected(ArrayList<String> fileNames, String dir, boolean lastUsedDirectory);
}

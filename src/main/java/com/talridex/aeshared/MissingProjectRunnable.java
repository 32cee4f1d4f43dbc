/*
 * Tells the user a requested project file is missing: when the activity and its status bar view
 * both exist, an error dialog on the status bar's context names the loader's projectPath.
 */
package com.talridex.aeshared;

/**
 * Runnable for handle situation where requested project does not exist
 */
final class MissingProjectRunnable implements Runnable {
	final LoadProjectTask loader;
	
	/**
	 * Constructor
	 * @param loader LoadProjectTask parent
	 */
	MissingProjectRunnable(LoadProjectTask loader) {
		this.loader = loader;
	}

    @Override
    public final void run() {
        try {
            if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getStatusBarView() != null) {
                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getStatusBarView().getContext(), "Load project: filename " + loader.projectPath + " does not exist!");
            }
        } catch (Exception ex) {
            // Any exception while building or showing the dialog is caught here and logged with
            // the path, instead of leaving run.
            AE5MobileActivity.appendLog("Load project: tmpFile does not exist " + loader.projectPath);
        }
    }
    
}

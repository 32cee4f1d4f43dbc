package com.talridex.aeshared;

/**
 * Runnable for handling the occurrence of a project load error
 */
final class LoadErrorRunnable implements Runnable {
	final LoadProjectTask loader;
	
	/**
	 * Constructor
	 * @param loader LoadProjectTask parent
	 */
	LoadErrorRunnable(LoadProjectTask loader) {
		this.loader = loader;
	}

     @Override
     public final void run() {
         // Without an activity nothing is logged either.
         if (AE5MobileActivity.m_activity != null) {
             AE5MobileActivity.logError("Error loading project: contents are not present!");

             // The error is logged either way, but the dialog is shown only when no progress
             // display is in use.
             if (!loader.showProgress) {
                 MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.projectLoadError));
             }
         }
     }
}

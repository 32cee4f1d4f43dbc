/*
 * Validates a project name the user typed and saves the current project under it. Empty names and
 * names with a slash get a short toast; reserved temp and Autosave names get a long message; in
 * each case nothing is saved. The internal flag chooses the templates directory over the session's
 * project directory. When the target file already exists, the save is handed to an overwrite
 * question whose OverwriteCallback does it; otherwise AE5ProjectIO saves at once.
 */
package com.talridex.aeshared;

import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;

import java.io.File;

final class SaveAsCallback implements MessageListener{
	final boolean internal;

	SaveAsCallback(boolean bInternal) {
		internal = bInternal;
	}
	
    @Override
    public final void onText(String sProjectFileName) {
		try {
			if (sProjectFileName.length() <= 0 || sProjectFileName.contains("/") ) {
            	Toast toast = android.widget.Toast.makeText(AE5MobileActivity.m_activity,
            			AE5MobileActivity.m_activity.getResources().getString(StringIds.invalidProjectName), 
            										android.widget.Toast.LENGTH_SHORT);
            	toast.show();
				return;
			}
			// Reserved names are checked before .prj is appended, so both forms of the temp name
			// are listed explicitly.
			if (sProjectFileName.endsWith("TempProject")||sProjectFileName.endsWith("TempProject.prj")
				||sProjectFileName.startsWith("Autosave")) {
				MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.reservedProjectName));
			    return;
			}
    		// Adds the extension only when it is absent, so "mix" becomes "mix.prj" and "mix.prj"
    		// stays as it is.
    		if ( !sProjectFileName.endsWith( ".prj" ) )
    			sProjectFileName = sProjectFileName + ".prj";
    		
			//check if user wants to save under a name that is different than the one we had
    		if(!internal && AudioEngineApi.getCurrentProject().getProjectName().startsWith("Untitled_") && !AudioEngineApi.getCurrentProject().getProjectName().equalsIgnoreCase(sProjectFileName))
    		{
    			String oldName = AudioEngineApi.getCurrentProject().getProjectName();
    			// Reached only for an external save of an Untitled_ project under a different
    			// name; a false result from renameProject abandons the save.
    			if(!Misc.renameProject(sProjectFileName))
    				return;
    		}
    		
    		File prjFile;

    		if (internal)    		
    		  prjFile = new File(AE5MobileActivity.getTemplatesDirectory(false), sProjectFileName);
    		else
    		    prjFile = new File(GlobalSession.getInstance().getProjectDirectory(), sProjectFileName);
    		// An existing file is not written here; the save goes to the OverwriteCallback passed
    		// to the question.
    		if(prjFile.exists())
    		{
              MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.overwriteProjectQuestion), 
              		AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), 
              		AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), 
              		new OverwriteCallback(this, sProjectFileName, prjFile));
    		}
    		else
    		  AE5ProjectIO.saveProjectAs(sProjectFileName, prjFile, internal);
            
              
		} catch (Exception e) {
			// Exceptions from validation or saving are shown to the user instead of leaving
			// onText.
			MiscGui.ShowException("in SaveAs", e, true);
		}
	}

	@Override
	public final void onCancel() {
	}
}

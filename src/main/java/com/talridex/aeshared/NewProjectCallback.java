/*
 * Names are normalised to end in .prj and checked against an existing project folder; then the
 * directories, the engine project, the GUI and the saved file are set up in that order.
 */
package com.talridex.aeshared;

import android.content.Context;

import java.io.File;

/**
 * Receives a new project name through onText, creates and saves the project, then runs the
 * optional task.
 */
final class NewProjectCallback implements MessageListener {
    final Context context;
    final Task task;

    NewProjectCallback(Context context, Task task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onText(String filename) {
        // An empty name, or one containing a slash, returns silently with no message.
        if (filename.length() <= 0 || filename.contains("/")) return;

        // The temporary project name is reserved
        if (!filename.endsWith("TempProject") && !filename.endsWith("TempProject.prj")) {
            // "song" becomes "song.prj"; names already ending in .prj are kept.
            if (!filename.endsWith(".prj")) {
                filename = filename + ".prj";
            }

            File projectsDir = AE5MobileActivity.getProjectsDirectory(true);
            // When the projects directory is null, the existence check is skipped and setup still
            // goes ahead.
            if (projectsDir != null) {
                String projectName = filename;
                if (filename.endsWith(".prj")) {
                    // The folder name drops the four-character ".prj" and is trimmed: "song .prj"
                    // gives folder "song" and file "song .prj".
                    projectName = filename.substring(0, filename.length() - 4).trim();
                }

                File projectDir = new File(projectsDir, projectName);
                File projectFile = new File(projectDir, filename);
                if (projectFile.exists()) {
                    MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.projectAlreadyExists));
                    return;
                }
            }

            // createProject, the title update, the default options and the GUI reset run only
            // after setUpDirsForProject succeeds.
            boolean success = MiscGui.setUpDirsForProject(context, filename, true);
            if (success) {
                AE5MobileActivity.m_activity.createProject(filename);
                AE5MobileActivity.m_activity.setTitleBar(com.talridex.aenative.AudioEngineApi.getTitleString(false));
                com.talridex.aenative.AudioEngineApi.fillProjectOptionsWithDefaults();
                AE5MobileActivity.m_activity.clearProjectGUI();

                // The save path uses the session's project directory as read after createProject.
                String projectPath = new File(com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory(), filename).getAbsolutePath();
                AE5ProjectIO.saveProject(projectPath, false, false);

                // The task runs last, after the save.
                if (task != null) {
                    task.execute();
                }
            }
        } else {
            // Any name ending in TempProject or TempProject.prj, such as "MyTempProject", gets the
            // reserved-name message.
            MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.reservedProjectName));
        }
    }
}

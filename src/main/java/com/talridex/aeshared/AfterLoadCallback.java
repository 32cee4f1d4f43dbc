/*
 * Task that reapplies the saved original project name to the engine's current project and
 * refreshes the activity title bar from the engine's title string; a null or empty saved name
 * leaves both unchanged, and exceptions are only logged.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class AfterLoadCallback implements Task {
    final GfxView view;

    AfterLoadCallback(GfxView gfxView) {
        this.view = gfxView;
    }

    @Override
    public final void execute() {
        try {
            if (AE5MobileActivity.originalProjectName != null &&
                    AE5MobileActivity.originalProjectName.length() > 0) {
                AudioEngineApi.getCurrentProject().setProjectName(AE5MobileActivity.originalProjectName);
                AE5MobileActivity.m_activity.setTitleBar(AudioEngineApi.getTitleString(false));
            }
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in AfterCallback Load " + e);
        }
    }
}

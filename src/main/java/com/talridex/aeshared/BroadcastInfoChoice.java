/*
 * Handles the user's answer on whether to use a sample's broadcast information, placing the sample
 * on the timeline through a native load-and-place command. Accepting places it at the stored
 * position. Declining places it at 0 and then continues any batch import. Only the decline path
 * moves on to the next file in the list.
 */
package com.talridex.aeshared;

import com.talridex.aenative.LoadSampleAndPlacePieceCommand;

import java.util.ArrayList;

/**
 * State handler which handles the choice from a user whether to use the broadcast info
 */
final class BroadcastInfoChoice implements StateHandler {

    private final String path;
    /**
     * Used only by onShow, where it is cast to int for the native command.
     */
    private final long position;
    private final ArrayList fileList;
    private final int index;
    private final boolean useBroadcast;

    BroadcastInfoChoice(String path, long position, ArrayList fileList, int index, boolean useBroadcast) {
        this.path = path;
        this.position = position;
        this.fileList = fileList;
        this.index = index;
        this.useBroadcast = useBroadcast;
    }

    @Override
    public void onShow() {
        try {
            LoadSampleAndPlacePieceCommand loadAsync = new LoadSampleAndPlacePieceCommand(
                    AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, path,
                    (int) position, -1, true);
            // Releasing SWIG ownership stops the Java proxy from deleting the native command, so
            // the native side keeps it while Execute runs.
            loadAsync.swigReleaseOwnership();
            loadAsync.Execute(false);
            SampleImporter.refreshMainView();
        } catch (Exception ex) {
            MiscGui.ShowException("in use broadcast information", ex, true);
        }
    }

    @Override
    public void onHide() {
        try {
            LoadSampleAndPlacePieceCommand loadAsync = new LoadSampleAndPlacePieceCommand(
                    AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, path, 0,
                    -1, true);
            loadAsync.swigReleaseOwnership();
            loadAsync.Execute(false);
            SampleImporter.refreshMainView();

            // The batch continues only when a list exists and the index is not negative, and
            // useBroadcast is passed on unchanged.
            if (fileList != null && index >= 0)
                SampleImporter.queueNextImport(useBroadcast, fileList, index);

        } catch (Exception ex) {
            MiscGui.ShowException("in do not use broadcast information", ex,
                    true);
        }
    }
}

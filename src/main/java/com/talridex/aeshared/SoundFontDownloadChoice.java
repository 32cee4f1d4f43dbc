package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.TrackType;

/**
 * Called when user presses Accept to download a soundfont
 */
final class SoundFontDownloadChoice implements StateHandler {

    private final boolean overwrite;
    private final TrackType target;

    SoundFontDownloadChoice(boolean overwrite, TrackType target) {
        this.overwrite = overwrite;
        this.target = target;
    }

    @Override
    public void onShow() {
        // Check if there is enough space left
        try {
            // The download starts only with more than 40 MB free in the data directory. Otherwise
            // the free space is logged and the user is told that space is insufficient.
            if (Misc.getAvailableSpaceMb(AE5MobileActivity.m_activity
                    .getDataDirPath()) > 40) {
                SoundFontDownloader downloader = new SoundFontDownloader(
                        overwrite, target);
                downloader
                        .execute(new String[]{Servers.url("http://downloads.example/GeneralUser.sf2")});
            } else {
                Log.v("AudioApp", "Space left = "
                        + Misc.getAvailableSpaceMb(AE5MobileActivity.m_activity
                        .getDataDirPath()));
                MiscGui.DoMessageLong(AE5MobileActivity.m_activity
                        .getString(StringIds.insufficientSpace));
            }
        } catch (Exception ex) {
            // Failures while checking space or starting the download are shown to the user, not
            // rethrown.
            MiscGui.ShowException("in download soundfont", ex, true);
        }
    }

    @Override
    public void onHide() {
    }
}

/*
 * When a download completes, refreshes the shop by calling refresh(false).
 */
package com.talridex.aeshared;

final class RefreshCallback implements DownloadCompleteListener {
    final SoundFontShop owner;

    RefreshCallback(SoundFontShop owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        this.owner.refresh(false);
    }
}

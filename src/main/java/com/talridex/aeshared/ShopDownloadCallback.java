/*
 * Callback given to the sound font shop: it reloads the current folder's entries and rebuilds the
 * folder table of the open dialog, together with any selection matching the track's file, so new
 * sound fonts appear.
 */
package com.talridex.aeshared;

final class ShopDownloadCallback implements Task {
  final ShopClickListener listener;

  ShopDownloadCallback(ShopClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void execute() {
    try {
      listener.owner.loadFolderEntries();
      listener.owner.fillFolders(
          listener.owner.fileEntries,
          listener.view);
    } catch (Exception e) {
      MiscGui
          .ShowException(
              "in go() downloadButton InstrumentSelection",
              e, true);
    }
  }
}

package com.talridex.aeshared;

/**
 * One row in the folder table or in the FileBrowser list. path is an absolute path or the
 * "Folder up" sentinel.
 */
final class FileEntry {
  final InstrumentSelection owner;

  public FileEntry(InstrumentSelection owner, String path,
      boolean isFolder) {
    this.owner = owner;

    this.path = path;
    final String fileName = Misc.getFileName(path);
    this.displayName = fileName;
    // Folders are shown in angle brackets to distinguish them from sound font files.
    if (isFolder)
      this.displayName = "<" + fileName + ">";
    this.isFolder = isFolder;
  }

  /**
   * A FileBrowser row: size and date are shown as given, selected holds its checkbox state.
   */
  public FileEntry(String displayName, String size, String date, boolean isFolder, String path) {
    this.owner = null;
    this.displayName = displayName;
    this.size = size;
    this.date = date;
    this.isFolder = isFolder;
    this.path = path;
  }

  String path;
  String displayName;
  boolean isFolder;
  String size;
  String date;
  boolean selected;
}

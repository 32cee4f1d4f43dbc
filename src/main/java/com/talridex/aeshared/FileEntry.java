package com.talridex.aeshared;

/**
 * One row in the folder table. path is an absolute path or the "Folder up" sentinel.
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

  String path;
  String displayName;
  boolean isFolder;
}

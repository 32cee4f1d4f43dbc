package com.talridex.aeshared;

import java.io.File;

/**
 * Receives the name entered for the copy in onText. Empty names and names containing "/" are
 * dropped without a message.
 */
final class DuplicateNameCallback implements MessageListener {
	final DuplicateSetupClickListener duplicateListener;
	final String path;

	DuplicateNameCallback(DuplicateSetupClickListener duplicateListener, String path) {
		this.duplicateListener = duplicateListener;
		this.path = path;
	}

	@Override
	public final void onText(String s) {
		try {
			if (s.length() > 0 && duplicateListener.dialog.activity != null) {
				// check for invalid names
				if (!s.contains("/")) {
					// check if a file already exists with that
					// name
					boolean found = false;
					// A name clashes if it equals an existing file name with or without its
					// extension. For example, both "Foo" and "Foo.xml" clash with Foo.xml. The
					// comparison is case-sensitive.
					for (String toCompare : duplicateListener.dialog.listSetupFiles()) {
						String fileName = Misc.getFileName(toCompare);

						if (fileName.contentEquals(s)
								|| Misc
										.stripExtension(fileName)
										.contentEquals(s)) {
							found = true;
							break;
						}
					}

					if (found)
						MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.fileAlreadyExists));
					else {
						// ".xml" is appended when missing, so SetupXmlFileFilter lists the copy.
						if (!s.endsWith(".xml"))
							s += ".xml";

						File toDuplicate = new File(
								path);
						Misc.copyFile(toDuplicate, new File(MidiRemoteSetupDialog.getSetupsDirectory()
								+ "/" + s));

						duplicateListener.dialog.refreshList();

						duplicateListener.adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			MiscGui.ShowException("in duplicateButton", e, true);
		}
	}

	@Override
	public final void onCancel() {

	}
}

/*
 * Receives the result of a cloud folder creation started by createCloudFolders and runs
 * createCloudFolders again with the same final callback, logging any exception instead of passing
 * it on.
 */
package com.talridex.aeshared;

final class FolderCreatedListener implements StringCallback {
	final BooleanCallback callback;
	final CloudSyncManager owner;
	
	FolderCreatedListener(CloudSyncManager owner, BooleanCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public final void onValue(String folderId) {
		try {
			CloudSyncManager.continueCreatingCloudFolders(owner, callback);
		} catch (Exception e) {
			AE5MobileActivity.logError("Exception in createCloudFolders " + e);
		}
	}	

}

package com.talridex.aeshared;

final class SyncCompleteListener implements BooleanCallback {
	final CloudSyncManager owner;
	
	SyncCompleteListener(CloudSyncManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean success) {
		// after files got uploaded, sync the cloud files to the local folder
		if (success) {
			try {
				CloudSyncManager.syncAllToLocal(owner);
			} catch (Exception e) {
				AE5MobileActivity.logError("Exception in sync/syncToCloud " + e);
			}
		}
	}
	
}

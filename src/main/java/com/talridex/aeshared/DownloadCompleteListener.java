/*
 * Callback that DownloadTask runs on the UI thread after a successful download.
 */
package com.talridex.aeshared;

public interface DownloadCompleteListener 
{
	void onComplete();
}

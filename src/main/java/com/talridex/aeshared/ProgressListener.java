/*
 * Callback interface that receives an integer progress value through onProgress.
 */
package com.talridex.aeshared;

public interface ProgressListener
{
	public void onProgress( int progress );
}

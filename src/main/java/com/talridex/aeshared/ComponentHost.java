/*
 * Declares what the app expects from a pluggable host object. It covers wiring to an activity,
 * context and handler, and calls named attach, detach, prepare, start and release. It also covers
 * refresh and update, opening files, paths and a file browser, and showing a sample piece.
 * Purchase and SKU queries report through StringListCallback and PriceMapCallback. The interface
 * itself fixes no call order or threading.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talridex.aenative.SamplePiece;

import java.util.List;

public interface ComponentHost {
	void setActivity(android.app.Activity m_activity);
	
	void setEnabled(boolean enabled);
	
	void attach(Context con);
	
	void detach();
	
	void refresh();
	
	void update();
	
	boolean isReady();

	void setHandler(Handler m_handler);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void openPath(Activity activity, String path);
	void setTitle(String title);
	void setStringListCallback(StringListCallback callback);
	void loadPrices(List<String> listOfNamesInPartialPath, PriceMapCallback m_priceMapCallback);
	void showSample(SamplePiece samplePiece, boolean lProcessEvents);
	double getScrollPosition();
	void prepare();
	void start();
	void release();
	void openFile(String path);
	void openFileBrowser(AE5MobileActivity activity, String path);
	void setHost(boolean enabled);
	void startPurchase(AE5MobileActivity activity, String sku);
	void launchPurchase(AE5MobileActivity activity, String sku);
	void queryOwnedSkus(StringListCallback callback);
	boolean isExporting();
	boolean isLimited();
}

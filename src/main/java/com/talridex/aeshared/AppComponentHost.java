package com.talridex.aeshared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.SamplePiece;
import com.talridex.aeutil.LicenseChecker;
import com.talridex.aeutil.LicenseListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The program's host, created by AE5MobileApplication. It opens files handed over by other apps
 * and runs the licence check; playback stays limited until a licence grant arrives. Billing is
 * not part of this build: it answers unpaid (nothing owned, no prices) and buys nothing. The USB
 * companion app's parts do nothing here.
 */
public class AppComponentHost implements ComponentHost {
	private Handler m_handler;
	private LicenseChecker m_checker;
	private volatile boolean m_licensed = false;

	@Override
	public void setActivity(Activity m_activity) {
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void attach(Context con) {
	}

	@Override
	public void detach() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void update() {
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void setHandler(Handler m_handler) {
		this.m_handler = m_handler;
	}

	/**
	 * Request 1003 is a purchase result; no purchase is ever started, so there is nothing to do.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void openPath(Activity activity, String path) {
		openFile(path);
	}

	@Override
	public void setTitle(String title) {
	}

	@Override
	public void setStringListCallback(StringListCallback callback) {
	}

	@Override
	public void loadPrices(List<String> listOfNamesInPartialPath, PriceMapCallback m_priceMapCallback) {
		m_priceMapCallback.onPricesLoaded(new HashMap<String, String>());
	}

	@Override
	public void showSample(SamplePiece samplePiece, boolean lProcessEvents) {
	}

	@Override
	public double getScrollPosition() {
		return AudioEngineApi.getSeconds();
	}

	@Override
	public void prepare() {
	}

	@Override
	public void start() {
	}

	@Override
	public void release() {
		if (m_checker != null)
			m_checker.destroy();
		m_checker = null;
	}

	/**
	 * Opens a file handed over by another app once the screen is up: a project is loaded, any
	 * other file is imported as audio or MIDI.
	 */
	@Override
	public void openFile(final String path) {
		if (path.toLowerCase().endsWith(".prj"))
			m_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new AE5ProjectIO().loadProject(path, false, false, null);
				}
			}, 100);
		else
			m_handler.postDelayed(new FileImportTask(AE5MobileActivity.m_activity, path), 100);
	}

	/**
	 * Starts the licence check; path is the key it checks against.
	 */
	@Override
	public void openFileBrowser(AE5MobileActivity activity, String path) {
		m_checker = new LicenseChecker(activity, activity.getPackageName(), path, new LicenseListener() {
			@Override
			public void onGranted(int code, long value) {
				m_licensed = true;
			}

			@Override
			public void onDenied(int code, long value) {
			}

			@Override
			public void onError(int code) {
			}
		}, new byte[] {}, new SecureRandom().nextLong());
	}

	@Override
	public void setHost(boolean enabled) {
	}

	@Override
	public void startPurchase(AE5MobileActivity activity, String sku) {
		MiscGui.DoMessage(activity.getString(StringIds.noConnectionForPurchase));
	}

	@Override
	public void launchPurchase(AE5MobileActivity activity, String sku) {
		MiscGui.DoMessage(activity.getString(StringIds.noConnectionForPurchase));
	}

	@Override
	public void queryOwnedSkus(StringListCallback callback) {
		callback.onNamesReady(new ArrayList<String>());
	}

	@Override
	public boolean isExporting() {
		return false;
	}

	@Override
	public boolean isLimited() {
		return !m_licensed;
	}
}

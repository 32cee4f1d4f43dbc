/*
 * Keeps the view's popup menu delay in step with preferences: a change to the PopUpMenuTime key is
 * re-read via GfxView.readPopUpMenuTime, and other keys are ignored.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;

final class PopupTimePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final GfxView view;
    final Context context;

    PopupTimePrefListener(GfxView gfxView, Context ctx) {
        this.view = gfxView;
        this.context = ctx;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.contentEquals("PopUpMenuTime")) {
            view.popUpMenuTime = GfxView.readPopUpMenuTime(context);
        }
    }
}

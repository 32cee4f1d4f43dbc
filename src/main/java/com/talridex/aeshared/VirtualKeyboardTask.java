/*
 * Builds a virtual keyboard panel off the UI thread and installs it as the view's viewer.
 * doInBackground sizes the panel to the view width minus the left pane and stores it only once it
 * and its top buttons exist. onPostExecute dismisses any loading dialog, then either switches to
 * the keyboard display mode and updates the left pane for the track at index mode, or on failure
 * restores the top buttons and the previous display mode.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.os.AsyncTask;

final class VirtualKeyboardTask extends AsyncTask<Object, Object, Object> {
    final GfxView view;
    final int mode;
    private VirtualKeyboardPanel panel;

    VirtualKeyboardTask(GfxView gfxView, int mode) {
        this.view = gfxView;
        this.mode = mode;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return loadVirtualKeyboard();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
            view.loadingDialog = null;
        }
        if (success) {
            view.viewer = panel;
            // virtual keyboard display mode
            view.displayMode = 6;
            view.updateTimeLineLeftPaneMode(mode, com.talridex.aenative.AudioEngineApi.getTracks().get(mode).getBus(), false);
            view.invalidate();
            return;
        }
        view.unhideTopButtons();
        GfxView gfxView = view;
        gfxView.displayMode = gfxView.previousDisplayMode;
        view.doDisplayMode();
    }

    @Override
    protected final void onPreExecute() {
    }

    /**
     * Out-of-memory is caught separately to show a message; both failures return FALSE and leave
     * panel unset.
     */
    private Boolean loadVirtualKeyboard() {
        try {
            int panelWidth = view.getWidth() - view.leftPaneWidth;
            VirtualKeyboardPanel newPanel = new VirtualKeyboardPanel(panelWidth,
                    view.viewHeight, view.leftPaneWidth, mode);

            newPanel.createTopButtons();
            panel = newPanel;

            return Boolean.TRUE;
        } catch (OutOfMemoryError e) {
            MiscGui.showTextBlock((Context) view.activityRef.get(), view.getContext().getString(StringIds.outOfMemoryTitle), view.getContext().getString(StringIds.outOfMemoryMessage));
        } catch (Exception e) {
            MiscGui.ShowException("in setVirtualKeyboardDisplay thread", e, true);
        }
        return Boolean.FALSE;
    }
}

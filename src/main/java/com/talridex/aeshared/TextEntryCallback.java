/*
 * Saves a preset under a name typed by the user; a null or empty name saves nothing, and
 * cancelling does nothing.
 */
package com.talridex.aeshared;

final class TextEntryCallback implements MessageListener {
    final PluginSelectionListener listener;

    TextEntryCallback(PluginSelectionListener listener) {
        this.listener = listener;
    }

    public final void onText(String text) {
        if (text != null && text.length() > 0) {
            MiscGui.savePreset(this.listener.parameters, text);
        }

    }

    public final void onCancel() {
    }
}

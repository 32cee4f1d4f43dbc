package com.talridex.aeshared;

/**
 * Result of a text prompt: onText receives the text typed when OK is pressed, onCancel is called
 * when the prompt is cancelled.
 */
public interface MessageListener {
    void onCancel();

    void onText(final String text);
}

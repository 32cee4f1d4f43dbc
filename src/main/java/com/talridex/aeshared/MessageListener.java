package com.talridex.aeshared;

/**
 * Reports completion through onDone, or failure text through onError.
 */
public interface MessageListener {
    void onDone();

    void onError(final String msg);
}

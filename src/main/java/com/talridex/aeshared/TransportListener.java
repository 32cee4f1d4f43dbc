/*
 * Callbacks for transport start, stop and reset, one method each.
 */
package com.talridex.aeshared;

public interface TransportListener {
    void onStart();

    void onStop();

    void onReset();
}

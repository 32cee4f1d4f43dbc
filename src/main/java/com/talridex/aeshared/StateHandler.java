/*
 * Pair of callbacks an implementer receives on being shown and hidden.
 */
package com.talridex.aeshared;

public interface StateHandler {
    void onShow();

    void onHide();
}

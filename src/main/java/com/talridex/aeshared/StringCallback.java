/*
 * Single-method callback that passes one string value back to the caller.
 */
package com.talridex.aeshared;

public interface StringCallback {
    void onValue(String value);
}

/*
 * Single-method callback that hands a true or false result back to the caller.
 */
package com.talridex.aeshared;

public interface BooleanCallback {
    void onResult(boolean result);
}

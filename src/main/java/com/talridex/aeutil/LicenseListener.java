/*
 * Receives a check outcome: granted or denied with a code and value, or an error code.
 */
package com.talridex.aeutil;

public interface LicenseListener {
    void onGranted(int code, long value);

    void onDenied(int code, long value);

    void onError(int code);
}

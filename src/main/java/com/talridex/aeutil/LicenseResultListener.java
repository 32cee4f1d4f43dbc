/*
 * Binder interface that delivers one response code with a signed data string and its signature.
 */
package com.talridex.aeutil;

import android.os.IInterface;

public interface LicenseResultListener extends IInterface {
    void onLicenseResult(int responseCode, String signedData, String signature);
}

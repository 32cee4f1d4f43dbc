/*
 * Binder interface for requesting a license check with a nonce, package name and result listener.
 */
package com.talridex.aeutil;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicensingService extends IInterface {
    void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException;
}

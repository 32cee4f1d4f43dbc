/*
 * Client-side wrapper that marshals checkLicense into a Parcel and sends it across the remote
 * binder.
 */
package com.talridex.aeutil;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LicensingServiceProxy implements LicensingService {
    private IBinder remote;

    LicensingServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();

        try {
            // Writes the token, nonce, package name and then the listener binder, the same order
            // LicensingServiceStub.onTransact reads them.
            data.writeInterfaceToken("com.android.vending.licensing.ILicensingService");
            data.writeLong(nonce);
            data.writeString(packageName);
            IBinder listenerBinder;
            if (listener != null) {
                listenerBinder = listener.asBinder();
            } else {
                listenerBinder = null;
            }

            data.writeStrongBinder(listenerBinder);
            // Flag 1 is IBinder.FLAG_ONEWAY, so there is no reply parcel and the call returns
            // without waiting for the service.
            this.remote.transact(1, data, null, 1);
        } finally {
            data.recycle();
        }

    }
}

package com.talridex.aeutil;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LicenseResultProxy implements LicenseResultListener {
    private IBinder remote;

    LicenseResultProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Write order must match LicenseResultStub's reads. The call uses flag 1 (one-way) with a null
     * reply, so it returns without waiting.
     */
    @Override
    public final void onLicenseResult(int responseCode, String signedData, String signature) {
        Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
            data.writeInt(responseCode);
            data.writeString(signedData);
            data.writeString(signature);
            this.remote.transact(1, data, null, 1);
        } catch (RemoteException e) {
            ;
        } finally {
            // Recycled even if transact throws.
            data.recycle();
        }

    }
}

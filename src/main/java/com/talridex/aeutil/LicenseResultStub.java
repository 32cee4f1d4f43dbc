/*
 * Binder base for receiving license results. asInterface gives the local object or a
 * LicenseResultProxy over a remote binder, and onTransact unpacks incoming calls into
 * onLicenseResult.
 */
package com.talridex.aeutil;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseResultStub extends Binder implements LicenseResultListener {
    public LicenseResultStub() {
        // Registering itself under the descriptor lets queryLocalInterface return this object
        // directly to callers in the same process.
        attachInterface(this, "com.android.vending.licensing.ILicenseResultListener");
    }

    public static LicenseResultListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.android.vending.licensing.ILicenseResultListener");
            return (LicenseResultListener) (local != null && local instanceof LicenseResultListener ? (LicenseResultListener) local : new LicenseResultProxy(binder));
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
                // Reads an int, a string and a string in that order, which must match the order
                // the sender wrote them.
                this.onLicenseResult(data.readInt(), data.readString(), data.readString());
                return true;
            case 1598968902:
                // Transaction 1598968902 is answered by writing the descriptor string into the
                // reply.
                reply.writeString("com.android.vending.licensing.ILicenseResultListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

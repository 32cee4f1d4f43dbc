/*
 * Service-side Binder base. asInterface returns null for a null binder, the local object when
 * queryLocalInterface finds one, and otherwise a LicensingServiceProxy. onTransact turns
 * transaction 1 into a checkLicense call.
 */
package com.talridex.aeutil;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicensingServiceStub extends Binder implements LicensingService {
    public static LicensingService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.android.vending.licensing.ILicensingService");
            return (LicensingService) (local != null && local instanceof LicensingService ? (LicensingService) local : new LicensingServiceProxy(binder));
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.android.vending.licensing.ILicensingService");
                // The listener binder is wrapped through LicenseResultStub.asInterface, so a null
                // binder arrives as a null listener.
                this.checkLicense(data.readLong(), data.readString(), LicenseResultStub.asInterface(data.readStrongBinder()));
                return true;
            case 1598968902:
                // Answers transaction 1598968902 with the descriptor string.
                reply.writeString("com.android.vending.licensing.ILicensingService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}

package vendor.play.services.core.remote.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Transaction codes 1, 2 and 6 must match the numbering of the service named by the descriptor, or
 * a different remote method is called.
 */
public final class IdentifierServiceProxy extends RemoteProxy implements IdentifierService {
    /**
     * Package-private, so instances can be created only from within this package.
     */
    IdentifierServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean setOptOutEnabled(boolean z) throws RemoteException {
        Parcel obtainWriteParcel = obtainWriteParcel();
        com.google.android.gms.internal.ads_identifier.zzc.zza(obtainWriteParcel, z);
        // The reply is read and recycled here, so no parcel is left for the caller to release.
        Parcel transact = transact(2, obtainWriteParcel);
        z = com.google.android.gms.internal.ads_identifier.zzc.zza(transact);
        transact.recycle();
        return z;
    }

    @Override
    public final boolean isOptOutEnabled() throws RemoteException {
        Parcel transact = transact(6, obtainWriteParcel());
        boolean a = com.google.android.gms.internal.ads_identifier.zzc.zza(transact);
        transact.recycle();
        return a;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transact = transact(1, obtainWriteParcel());
        String readString = transact.readString();
        transact.recycle();
        return readString;
    }
}

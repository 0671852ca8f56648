/*
 * Client-side proxy that turns each IdentifierService call into one binder transaction through
 * RemoteProxy. Each method builds a request parcel headed by the interface token and sends it
 * under its own transaction code. It then reads the answer from the reply and recycles the reply,
 * while transact recycles the request.
 */
package vendor.play.services.core.remote.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IdentifierServiceProxy extends RemoteProxy implements IdentifierService {
    IdentifierServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean setOptOutEnabled(boolean optOutEnabled) throws RemoteException {
        Parcel data = obtainWriteParcel();
        com.google.android.gms.internal.ads_identifier.zzc.zza(data, optOutEnabled);
        Parcel reply = transact(2, data);
        // The parameter is reused to hold the boolean read back from the reply, so the method
        // returns the service's answer, not the value it sent.
        optOutEnabled = com.google.android.gms.internal.ads_identifier.zzc.zza(reply);
        reply.recycle();
        return optOutEnabled;
    }

    @Override
    public final boolean isOptOutEnabled() throws RemoteException {
        Parcel reply = transact(6, obtainWriteParcel());
        boolean enabled = com.google.android.gms.internal.ads_identifier.zzc.zza(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = transact(1, obtainWriteParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}

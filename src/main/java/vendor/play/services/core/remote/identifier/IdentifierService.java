/*
 * Binder interface for fetching an identifier string and for reading or changing an opt-out flag;
 * any call can fail with RemoteException.
 */
package vendor.play.services.core.remote.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {
    boolean isOptOutEnabled() throws RemoteException;

    boolean setOptOutEnabled(boolean optOutEnabled) throws RemoteException;

    String getId() throws RemoteException;
}

/*
 * Binder callback interface with one method, which SignInCallbacksStub calls for transaction 8.
 */
package app.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignInCallbacks extends IInterface {

    void onResolveAccount(SignInConnectionResponse response) throws RemoteException;
}

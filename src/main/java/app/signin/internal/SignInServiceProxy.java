/*
 * Sending side of the ISignInService binder. Each method fills the parcel from g() with its
 * arguments in a fixed order and passes it to m() with its own code: 7, 9 or 12. The write order
 * must match the order the remote side reads.
 */
package app.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends s5.a_2 {
    SignInServiceProxy(IBinder b) {
        super(b, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void setSignInMode(int mode) throws RemoteException {
        Parcel p = this.g();
        p.writeInt(mode);
        this.m(7, p);
    }

    public final void requestAccountAccess(com.google.android.gms.common.internal.k_2 accessor, int value, boolean enabled) throws RemoteException {
        Parcel p = this.g();
        s5.c_2.e(p, accessor);
        p.writeInt(value);
        s5.c_2.c(p, enabled);
        this.m(9, p);
    }

    /**
     * Writes the request before the callbacks object. SignInCallbacksStub is the class that
     * implements SignInCallbacks for the receiving end.
     */
    public final void resolveAccount(ResolveAccountResult r, SignInCallbacks s) throws RemoteException {
        Parcel p = this.g();
        s5.c_2.d(p, r);
        s5.c_2.e(p, s);
        this.m(12, p);
    }

}

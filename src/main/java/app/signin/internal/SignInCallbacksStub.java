/*
 * Receiving side of the sign-in callback binder. The handler switches on the transaction code,
 * reads each known code's arguments and forwards only the SignInConnectionResponse to the
 * subclass's onResolveAccount.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends s5.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean E3(int par, Parcel data, Parcel reply, int par4) throws RemoteException {
        // Every known transaction reads its arguments; only code 8 is passed on
        switch (par) {
            case 3:
                ConnectionResult con = (ConnectionResult) s5.c_2.a(data, ConnectionResult.CREATOR);
                SignInResult signInResult = (SignInResult) s5.c_2.a(data, SignInResult.CREATOR);
                s5.c_2.b(data);
                break;
            case 4:
                Status status = (Status) s5.c_2.a(data, Status.CREATOR);
                s5.c_2.b(data);
                break;
            case 6:
                Status resultStatus = (Status) s5.c_2.a(data, Status.CREATOR);
                s5.c_2.b(data);
                break;
            case 7:
                Status accountStatus = (Status) s5.c_2.a(data, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount) s5.c_2.a(data, GoogleSignInAccount.CREATOR);
                s5.c_2.b(data);
                break;
            case 8:
                SignInConnectionResponse response = (SignInConnectionResponse) s5.c_2.a(data, SignInConnectionResponse.CREATOR);
                s5.c_2.b(data);
                this.onResolveAccount(response);
                break;
            case 9:
                NamedListResult namedListResult = (NamedListResult) s5.c_2.a(data, NamedListResult.CREATOR);
                s5.c_2.b(data);
                break;
            default:
                return false;
        }
        // Marks the reply as carrying no exception, so the caller reads success.
        reply.writeNoException();
        return true;
    }

}

/*
 * Parcelable response holding a version, a ConnectionResult and a z0_2 value as fields 1 to 3.
 * SignInConnectionResponseCreator rebuilds it, and SignInCallbacksStub hands it to
 * onResolveAccount for transaction 8. The getters return the two objects unchanged.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.z0_2;

public final class SignInConnectionResponse extends i5.a_2 {
    public static final Parcelable.Creator<SignInConnectionResponse> CREATOR = new SignInConnectionResponseCreator();
    final int version;
    private final ConnectionResult connectionResult;
    private final z0_2 resolveAccount;

    /**
     * No checks here: when the creator finds no id 2 or id 3 in the parcel, the matching field
     * stays null and its getter returns null.
     */
    SignInConnectionResponse(int version, ConnectionResult connectionResult, z0_2 resolveAccount) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.resolveAccount = resolveAccount;
    }

    @Override
    public final void writeToParcel(Parcel par, int flags) {
        int start = i5.c_2.a(par);
        i5.c_2.m(par, 1, this.version);
        // Ids 2 and 3 must stay in step with cases 2 and 3 of SignInConnectionResponseCreator.
        i5.c_2.s(par, 2, this.connectionResult, flags, false);
        i5.c_2.s(par, 3, this.resolveAccount, flags, false);
        i5.c_2.b(par, start);
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final z0_2 getResolveAccount() {
        return this.resolveAccount;
    }
}

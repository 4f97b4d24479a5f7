/*
 * Parcelable pairing a version number with an x0_2 value as fields 1 and 2. It is the request
 * object that SignInServiceProxy.resolveAccount writes, and ResolveAccountResultCreator reads it
 * back.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.x0_2;

public final class ResolveAccountResult extends i5.a_2 {
    public static final Parcelable.Creator<ResolveAccountResult> CREATOR = new ResolveAccountResultCreator();
    final int version;
    final x0_2 resolveResult;

    /**
     * Package-private, so instances come from this package, such as the creator.
     */
    ResolveAccountResult(int version, x0_2 resolve) {
        this.version = version;
        this.resolveResult = resolve;
    }

    @Override
    public final void writeToParcel(Parcel par, int flags) {
        int start = i5.c_2.a(par);
        i5.c_2.m(par, 1, this.version);
        i5.c_2.s(par, 2, this.resolveResult, flags, false);
        i5.c_2.b(par, start);
    }

}

/*
 * Parcelable sign-in result carrying a version, a status code and an optional Intent as fields 1
 * to 3. getStatus depends only on the status code.
 */
package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class SignInResult extends i5.a_2 implements com.google.android.gms.common.api.Result {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int version;
    private int statusCode;
    private Intent intent;

    /**
     * Yields version 2, status code 0 and no intent, so getStatus on a default instance returns
     * Status.u.
     */
    public SignInResult() {
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // Only code 0 maps to Status.u; any other value, such as 4 or -1, maps to Status.y.
        return statusCode == 0 ? Status.u : Status.y;
    }

    @Override
    public final void writeToParcel(Parcel par, int flags) {
        int start = i5.c_2.a(par);
        i5.c_2.m(par, 1, version);
        i5.c_2.m(par, 2, statusCode);
        i5.c_2.s(par, 3, intent, flags, false);
        i5.c_2.b(par, start);
    }

    SignInResult(int version, int statusCode, Intent intent) {
        this.version = version;
        this.statusCode = statusCode;
        this.intent = intent;
    }
}

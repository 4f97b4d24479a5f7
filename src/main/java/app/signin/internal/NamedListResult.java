/*
 * Parcelable result carrying a list of names and an account name, written as field 1 and field 2
 * and rebuilt by NamedListResultCreator. getStatus depends only on whether accountName was set.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class NamedListResult extends i5.a_2 implements com.google.android.gms.common.api.Result {
    public static final Parcelable.Creator<NamedListResult> CREATOR = new NamedListResultCreator();
    private final List names;
    private final String accountName;

    public NamedListResult(List names, String accountName) {
        this.names = names;
        this.accountName = accountName;
    }

    @Override
    public final Status getStatus() {
        return accountName != null ? Status.u : Status.y;
    }

    @Override
    public final void writeToParcel(Parcel par, int flags) {
        int start = i5.c_2.a(par);
        // Field ids 1 and 2 must match the cases NamedListResultCreator reads; changing one side
        // alone drops that value on the other end.
        i5.c_2.w(par, 1, this.names, false);
        i5.c_2.u(par, 2, this.accountName, false);
        i5.c_2.b(par, start);
    }

}

/*
 * Reads fields with ids 1 to 3 in any order until end and builds a SignInConnectionResponse from
 * whatever was found.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.z0_2;

public final class SignInConnectionResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = i5.b_2.C(parcel);
        ConnectionResult con = null;
        z0_2 resolveAccount = null;
        // Missing fields keep these defaults. For example, a parcel holding only id 2 gives
        // version 0, a parsed ConnectionResult and a null resolveAccount.
        int version = 0;
        while (parcel.dataPosition() < end) {
            int s = i5.b_2.s(parcel);
            switch (i5.b_2.k(s)) {
                case 1:
                    version = i5.b_2.u(parcel, s);
                    break;
                case 2:
                    con = i5.b_2.d(parcel, s, ConnectionResult.CREATOR);
                    break;
                case 3:
                    // Uses z0_2's own CREATOR, so the nested value's format is decided by that
                    // class.
                    resolveAccount = i5.b_2.d(parcel, s, z0_2.CREATOR);
                    break;
                default:
                    // Unknown ids go to i5.b_2.B instead of being stored.
                    i5.b_2.B(parcel, s);
            }
        }
        i5.b_2.j(parcel, end);
        return new SignInConnectionResponse(version, con, resolveAccount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInConnectionResponse[size];
    }
}

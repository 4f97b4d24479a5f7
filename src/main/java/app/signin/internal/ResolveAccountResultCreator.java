/*
 * Reads a ResolveAccountResult field by field until end, matching ids 1 and 2 to what
 * ResolveAccountResult.writeToParcel writes.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.x0_2;

public final class ResolveAccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = i5.b_2.C(parcel);
        x0_2 resolveResult = null;
        // Defaults hold when a field is absent: a parcel with only id 2 yields version 0 and the
        // parsed x0_2.
        int version = 0;
        while (parcel.dataPosition() < end) {
            int s = i5.b_2.s(parcel);
            switch (i5.b_2.k(s)) {
                case 1:
                    version = i5.b_2.u(parcel, s);
                    break;
                case 2:
                    // The nested value is read with x0_2's own CREATOR and stays null if id 2
                    // never appears.
                    resolveResult = i5.b_2.d(parcel, s, x0_2.CREATOR);
                    break;
                default:
                    // Ids other than 1 and 2 are passed to i5.b_2.B rather than stored.
                    i5.b_2.B(parcel, s);
            }
        }
        i5.b_2.j(parcel, end);
        return new ResolveAccountResult(version, resolveResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveAccountResult[size];
    }
}

/*
 * Rebuilds a NamedListResult by reading tagged fields in whatever order they appear until the
 * parcel position reaches end.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class NamedListResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = i5.b_2.C(parcel);
        String accountName = null;
        ArrayList<String> names = null;
        while (parcel.dataPosition() < end) {
            int s = i5.b_2.s(parcel);
            // Id 1 fills names and id 2 fills accountName; other ids are handed to i5.b_2.B
            // instead of being stored.
            switch (i5.b_2.k(s)) {
                case 1:
                    names = i5.b_2.g(parcel, s);
                    break;
                case 2:
                    accountName = i5.b_2.e(parcel, s);
                    break;
                default:
                    i5.b_2.B(parcel, s);
            }
        }
        i5.b_2.j(parcel, end);
        // A missing field stays null. For example, a parcel with only id 1 gives accountName null,
        // so getStatus returns Status.y.
        return new NamedListResult(names, accountName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NamedListResult[size];
    }
}

/*
 * Rebuilds a SignInResult from a parcel by reading ids 1 to 3 until end. Ids it does not know are
 * passed to i5.b_2.B.
 */
package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel par) {
        int end = i5.b_2.C(par);
        // Absent fields keep these defaults. A parcel lacking id 2 gives statusCode 0, so the
        // result reports Status.u.
        int statusCode = 0;
        Intent intent = null;
        int version = 0;
        while (par.dataPosition() < end) {
            int s = i5.b_2.s(par);
            switch (i5.b_2.k(s)) {
                case 1:
                    version = i5.b_2.u(par, s);
                    break;
                case 2:
                    statusCode = i5.b_2.u(par, s);
                    break;
                case 3:
                    // The Intent is read with Intent.CREATOR and stays null if id 3 is missing.
                    intent = i5.b_2.d(par, s, Intent.CREATOR);
                    break;
                default:
                    i5.b_2.B(par, s);
            }
        }
        i5.b_2.j(par, end);
        return new SignInResult(version, statusCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}

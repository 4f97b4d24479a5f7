/*
 * Rebuilds StreetViewPanoramaOptions from a Parcel. b_2.C gives the bound for the loop, each pass
 * reads one field header, and the id that b_2.k takes from that header selects which local
 * receives the value. Once the loop ends, the collected values go to the constructor in a fixed
 * order. Fields that were never written keep their defaults: null for the objects and 0 for the
 * five byte fields.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

import i5.b_2;

import w5.z_2;

public final class zzap implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Bound for the loop below; reading stops at this position, not at the end of the whole
        // parcel.
        int end = b_2.C(parcel);
        StreetViewPanoramaCamera camera = null;
        String field3 = null;
        LatLng position = null;
        Integer field5 = null;
        z_2 field11 = null;
        // An absent byte field stays 0 and is passed to the constructor as-is.
        byte field6 = 0;
        byte field7 = 0;
        byte field8 = 0;
        byte field9 = 0;
        byte field10 = 0;

        // Read each field by its id until the end of the parcelled object
        while (parcel.dataPosition() < end) {
            int header = b_2.s(parcel);
            switch (b_2.k(header)) {
            case 2:
                camera = b_2.d(parcel, header, StreetViewPanoramaCamera.CREATOR);
                break;
            case 3:
                field3 = b_2.e(parcel, header);
                break;
            case 4:
                position = b_2.d(parcel, header, LatLng.CREATOR);
                break;
            case 5:
                field5 = b_2.v(parcel, header);
                break;
            case 6:
                field6 = b_2.n(parcel, header);
                break;
            case 7:
                field7 = b_2.n(parcel, header);
                break;
            case 8:
                field8 = b_2.n(parcel, header);
                break;
            case 9:
                field9 = b_2.n(parcel, header);
                break;
            case 10:
                field10 = b_2.n(parcel, header);
                break;
            case 11:
                field11 = b_2.d(parcel, header, z_2.CREATOR);
                break;
            default:
                // Ids without a case go to b_2.B, which has to move the position past that field,
                // or the loop would never advance.
                b_2.B(parcel, header);
            }
        }

        b_2.j(parcel, end);
        // Argument order follows the field ids: 2 camera, 3 field3, 4 position, 5 field5, 6 to 10
        // the five bytes, 11 field11.
        return new StreetViewPanoramaOptions(camera, field3, position, field5, field6, field7, field8, field9, field10, field11);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array so that readers asking for an array get StreetViewPanoramaOptions[] rather
        // than Object[].
        return new StreetViewPanoramaOptions[size];
    }
}

/*
 * Rebuilds GoogleMapOptions from a parcel written as tagged fields. b_2.C gives the end offset of
 * this object's data. Each loop pass reads a field header and branches on its field id, storing
 * the value in a local. Unknown ids are skipped. Once the end is reached, b_2.j is called with
 * that offset, and the collected values go to the constructor.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import i5.b_2;

public final class zzab
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    int i = b_2.C(paramParcel);
    String str = null;
    LatLngBounds localLatLngBounds = null;
    Float localFloat1 = null;
    Float localFloat2 = null;
    CameraPosition localCameraPosition = null;
    Integer localInteger = null;
    int j = 0;
    // Flags stay -1 when their field is absent from the parcel.
    byte b13 = -1;
    byte b12 = -1;
    byte b11 = -1;
    byte b10 = -1;
    byte b9 = -1;
    byte b8 = -1;
    byte b7 = -1;
    byte b6 = -1;
    byte b5 = -1;
    byte b4 = -1;
    byte b3 = -1;
    byte b2 = -1;
    int k;
    while (paramParcel.dataPosition() < i)
    {
      k = b_2.s(paramParcel);
      // b_2.k takes the field id from header k. Id 13 has no case, so it falls to default like any
      // unknown id.
      switch (b_2.k(k))
      {
      default: 
        // Skipping the field's payload keeps the cursor on the next header, so unknown fields do
        // not break the read.
        b_2.B(paramParcel, k);
        break;
      case 21: 
        str = b_2.e(paramParcel, k);
        break;
      case 20: 
        localInteger = b_2.v(paramParcel, k);
        break;
      case 19: 
        b2 = b_2.n(paramParcel, k);
        break;
      case 18: 
        localLatLngBounds = (LatLngBounds)b_2.d(paramParcel, k, LatLngBounds.CREATOR);
        break;
      case 17: 
        localFloat1 = b_2.r(paramParcel, k);
        break;
      case 16: 
        localFloat2 = b_2.r(paramParcel, k);
        break;
      case 15: 
        b3 = b_2.n(paramParcel, k);
        break;
      case 14: 
        b4 = b_2.n(paramParcel, k);
        break;
      case 12: 
        b5 = b_2.n(paramParcel, k);
        break;
      case 11: 
        b6 = b_2.n(paramParcel, k);
        break;
      case 10: 
        b7 = b_2.n(paramParcel, k);
        break;
      case 9: 
        b8 = b_2.n(paramParcel, k);
        break;
      case 8: 
        b9 = b_2.n(paramParcel, k);
        break;
      case 7: 
        b10 = b_2.n(paramParcel, k);
        break;
      case 6: 
        b11 = b_2.n(paramParcel, k);
        break;
      case 5: 
        localCameraPosition = (CameraPosition)b_2.d(paramParcel, k, CameraPosition.CREATOR);
        break;
      case 4: 
        j = b_2.u(paramParcel, k);
        break;
      case 3: 
        b12 = b_2.n(paramParcel, k);
        break;
      case 2: 
        b13 = b_2.n(paramParcel, k);
      }
    }
    b_2.j(paramParcel, i);
    // Arguments are positional and follow field-id order: b13 is id 2, b12 is id 3, j is id 4,
    // localCameraPosition is id 5, b11 through b5 are ids 6 to 12, and b4 and b3 are ids 14 and
    // 15. localFloat2 and localFloat1 are ids 16 and 17, localLatLngBounds is id 18, b2 is id 19,
    // localInteger is id 20 and str is id 21. Renaming or reordering a case without matching the
    // constructor silently swaps options.
    return new GoogleMapOptions(b13, b12, j, localCameraPosition, b11, b10, b9, b8, b7, b6, b5, b4, b3, localFloat2, localFloat1, localLatLngBounds, b2, localInteger, str);
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new GoogleMapOptions[paramInt];
  }
}

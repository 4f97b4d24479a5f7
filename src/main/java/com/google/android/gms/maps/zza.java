/*
 * Adapts the map's internal marker-click callback to a public OnMarkerClickListener. Each b_2
 * marker is wrapped in l_2, and the listener's boolean result is returned.
 */
package com.google.android.gms.maps;

import com.google.android.gms.internal.maps.b_2;
import com.google.android.gms.maps.internal.d0_2;

import w5.l_2;

final class zza
  extends d0_2
{
  final GoogleMap.OnMarkerClickListener zza;
  
  zza(GoogleMap paramGoogleMap, GoogleMap.OnMarkerClickListener paramOnMarkerClickListener)
  {
    this.zza = paramOnMarkerClickListener;
  }
  
  @Override
  public final boolean zzb(b_2 paramMarker)
  {
    return this.zza.onMarkerClick(new l_2(paramMarker));
  }
}

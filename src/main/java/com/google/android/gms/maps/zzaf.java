/*
 * Callback that zzag hands to the map delegate. When the internal map b_2 is ready, it wraps the
 * map in a GoogleMap and passes that to the user's OnMapReadyCallback.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.b0_2;
import com.google.android.gms.maps.internal.b_2;

final class zzaf
  extends b0_2
{
  final OnMapReadyCallback zza;
  
  zzaf(zzag paramOwner, OnMapReadyCallback paramOnMapReadyCallback)
  {
    this.zza = paramOnMapReadyCallback;
  }
  
  @Override
  public final void zzb(b_2 paramMap)
    throws RemoteException
  {
    this.zza.onMapReady(new GoogleMap(paramMap));
  }
}

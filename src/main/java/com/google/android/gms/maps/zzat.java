/*
 * Bridges the map ready notification for zzau: when zzb receives the map delegate b_2, it wraps it
 * in a new GoogleMap and hands that to the app's callback.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.b0_2;
import com.google.android.gms.maps.internal.b_2;

final class zzat extends b0_2 {
    final OnMapReadyCallback zza;

    zzat(zzau delegate, OnMapReadyCallback callback) {
        this.zza = callback;
    }

    @Override
    public final void zzb(b_2 mapDelegate) throws RemoteException {
        this.zza.onMapReady(new GoogleMap(mapDelegate));
    }
}

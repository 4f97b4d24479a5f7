/*
 * Bridges the ready notification for zzan: when zzb receives the panorama delegate g_2, it wraps
 * it in a StreetViewPanorama and hands that to the app's callback.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.c1_2;
import com.google.android.gms.maps.internal.g_2;

final class zzam extends c1_2 {
    final OnStreetViewPanoramaReadyCallback zza;

    zzam(zzan delegate, OnStreetViewPanoramaReadyCallback callback) {
        this.zza = callback;
    }

    @Override
    public final void zzb(g_2 panoramaDelegate) throws RemoteException {
        // A new StreetViewPanorama is built on every call, so two notifications give the callback
        // two distinct wrapper objects.
        this.zza.onStreetViewPanoramaReady(new StreetViewPanorama(panoramaDelegate));
    }
}

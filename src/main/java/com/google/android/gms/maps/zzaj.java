/*
 * Adapts the internal u0_2 camera callback to the app's OnStreetViewPanoramaCameraChangeListener:
 * each StreetViewPanoramaCamera passed to zzb goes straight to the listener, with no filtering or
 * copying here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.u0_2;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

final class zzaj extends u0_2 {
    final StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener zza;

    zzaj(StreetViewPanorama panorama, StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener listener) {
        this.zza = listener;
    }

    @Override
    public final void zzb(StreetViewPanoramaCamera camera) {
        this.zza.onStreetViewPanoramaCameraChange(camera);
    }
}

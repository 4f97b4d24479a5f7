/*
 * Adapts the internal w0_2 panorama change callback to the app's
 * OnStreetViewPanoramaChangeListener, passing each location that zzb receives on unchanged.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.w0_2;

import w5.y_2;

final class zzai extends w0_2 {
    final StreetViewPanorama.OnStreetViewPanoramaChangeListener zza;

    zzai(StreetViewPanorama panorama, StreetViewPanorama.OnStreetViewPanoramaChangeListener listener) {
        this.zza = listener;
    }

    @Override
    public final void zzb(y_2 location) {
        this.zza.onStreetViewPanoramaChange(location);
    }
}

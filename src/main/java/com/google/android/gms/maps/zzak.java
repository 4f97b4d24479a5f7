/*
 * Adapts the internal y0_2 click callback to the app's OnStreetViewPanoramaClickListener, handing
 * each a_2 event from zzb on as it arrives.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.y0_2;
import com.google.android.gms.maps.model.a_2;

final class zzak extends y0_2 {
    final StreetViewPanorama.OnStreetViewPanoramaClickListener zza;

    zzak(StreetViewPanorama panorama, StreetViewPanorama.OnStreetViewPanoramaClickListener listener) {
        this.zza = listener;
    }

    @Override
    public final void zzb(a_2 event) {
        this.zza.onStreetViewPanoramaClick(event);
    }
}

/*
 * Adapts the internal a1_2 long-click callback to the app's OnStreetViewPanoramaLongClickListener,
 * handing each a_2 event from zzb on as it arrives.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.a1_2;
import com.google.android.gms.maps.model.a_2;

final class zzal extends a1_2 {
    final StreetViewPanorama.OnStreetViewPanoramaLongClickListener zza;

    zzal(StreetViewPanorama panorama, StreetViewPanorama.OnStreetViewPanoramaLongClickListener listener) {
        this.zza = listener;
    }

    @Override
    public final void zzb(a_2 event) {
        this.zza.onStreetViewPanoramaLongClick(event);
    }
}

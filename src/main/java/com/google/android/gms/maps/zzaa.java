/*
 * Forwards internal camera-animation callbacks to a public CancelableCallback: zzb calls onCancel
 * and zzc calls onFinish.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.l1_2;

final class zzaa
  extends l1_2
{
  private final GoogleMap.CancelableCallback zza;
  
  zzaa(GoogleMap.CancelableCallback paramCancelableCallback)
  {
    this.zza = paramCancelableCallback;
  }
  
  @Override
  public final void zzb()
  {
    this.zza.onCancel();
  }
  
  @Override
  public final void zzc()
  {
    this.zza.onFinish();
  }
}

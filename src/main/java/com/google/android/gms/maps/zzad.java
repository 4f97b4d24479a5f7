/*
 * Connects a platform Fragment's lifecycle to a remote map delegate d_2. Each lifecycle method
 * forwards to the delegate and rethrows RemoteException as the unchecked u_2. Methods that take a
 * Bundle copy it into a fresh bundle with m1_2.b, pass the copy across, then copy it back, so
 * values the delegate writes reach the caller's bundle. onCreate adds "MapOptions" from the
 * fragment arguments, and onInflate reads those options from its first bundle. getMapAsync
 * registers a zzac wrapper around the user callback.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.s_2;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.d_2;
import com.google.android.gms.maps.internal.m1_2;

import w5.u_2;

final class zzad
  implements LifecycleDelegate
{
  private final d_2 zzb;
  private final Fragment zza;
  
  public zzad(Fragment paramFragment, d_2 paramModuleToolkitMapDelegate)
  {
    this.zzb = ((d_2)s_2.k(paramModuleToolkitMapDelegate));
    this.zza = ((Fragment)s_2.k(paramFragment));
  }
  
  public final void getMapAsync(OnMapReadyCallback paramOnMapReadyCallback)
  {
    try
    {
      // The callback is not run here; the delegate later calls zzac when its map is available.
      this.zzb.h(new zzac(this, paramOnMapReadyCallback));
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    try
    {
      Bundle localBundle1 = new Bundle();
      // The caller's bundle is not passed across directly; a fresh copy is filled and sent.
      m1_2.b(paramBundle, localBundle1);
      // Map options given as fragment arguments are handed on with the state bundle.
      Bundle localBundle2 = this.zza.getArguments();
      if ((localBundle2 != null) && (localBundle2.containsKey("MapOptions"))) {
        m1_2.c(localBundle1, "MapOptions", localBundle2.getParcelable("MapOptions"));
      }
      this.zzb.onCreate(localBundle1);
      // Copying back after the call carries any state the delegate wrote into the caller's bundle.
      m1_2.b(localBundle1, paramBundle);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    IObjectWrapper localWrapper;
    try
    {
      Bundle localBundle = new Bundle();
      m1_2.b(paramBundle, localBundle);
      localWrapper = this.zzb.d(ObjectWrapper.wrap(paramLayoutInflater), ObjectWrapper.wrap(paramViewGroup), localBundle);
      m1_2.b(localBundle, paramBundle);
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
    // The delegate returns the view inside an IObjectWrapper, and unwrapping it yields the
    // platform View shown by the fragment.
    return (View)ObjectWrapper.unwrap(localWrapper);
  }
  
  @Override
  public final void onDestroy()
  {
    try
    {
      this.zzb.onDestroy();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final void onDestroyView()
  {
    try
    {
      this.zzb.onDestroyView();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final void onInflate(Activity paramActivity, Bundle paramBundle1, Bundle paramBundle2)
  {
    // This read happens before the try, so a null paramBundle1 throws NullPointerException rather
    // than being turned into u_2.
    GoogleMapOptions localGoogleMapOptions = (GoogleMapOptions)paramBundle1.getParcelable("MapOptions");
    try
    {
      Bundle localBundle = new Bundle();
      m1_2.b(paramBundle2, localBundle);
      // Receives the activity wrapped, the options from the inflation bundle, and a copy of the
      // saved state.
      this.zzb.U0(ObjectWrapper.wrap(paramActivity), localGoogleMapOptions, localBundle);
      m1_2.b(localBundle, paramBundle2);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final void onLowMemory()
  {
    try
    {
      this.zzb.onLowMemory();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final void onPause()
  {
    try
    {
      this.zzb.onPause();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final void onResume()
  {
    try
    {
      this.zzb.onResume();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    try
    {
      Bundle localBundle = new Bundle();
      m1_2.b(paramBundle, localBundle);
      // The delegate writes its state into the copy, and the next line moves it into the
      // fragment's outgoing bundle.
      this.zzb.onSaveInstanceState(localBundle);
      m1_2.b(localBundle, paramBundle);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final void onStart()
  {
    try
    {
      this.zzb.onStart();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  @Override
  public final void onStop()
  {
    try
    {
      this.zzb.onStop();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  public final void zza(Bundle paramBundle)
  {
    try
    {
      Bundle localBundle = new Bundle();
      m1_2.b(paramBundle, localBundle);
      // Uses the same copy-in, copy-out bundle handling as the lifecycle methods, forwarding to
      // the delegate's c method.
      this.zzb.c(localBundle);
      m1_2.b(localBundle, paramBundle);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
  
  public final void zzb()
  {
    try
    {
      // Forwards to the delegate's a method and, like the others, wraps a RemoteException in u_2.
      this.zzb.a();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new u_2(localRemoteException);
    }
  }
}

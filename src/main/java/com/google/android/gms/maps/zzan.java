/*
 * Drives a Street View panorama delegate h_2 through the life of a platform Fragment: each
 * lifecycle callback calls the matching h_2 method, and any RemoteException is rethrown wrapped in
 * u_2. Bundles never go to h_2 directly; the caller's bundle passes through m1_2.b into a fresh
 * scratch Bundle, h_2 works on that, and m1_2.b is then called in the reverse direction. onCreate
 * also puts the fragment's StreetViewPanoramaOptions argument into the scratch bundle.
 * getStreetViewPanoramaAsync registers the app's callback through a zzam wrapper.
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
import com.google.android.gms.maps.internal.h_2;
import com.google.android.gms.maps.internal.m1_2;

import w5.u_2;

final class zzan implements LifecycleDelegate {
    /**
     * Delegate that does the real work; every method below forwards to it.
     */
    private final h_2 zzb;
    /**
     * Fragment whose arguments supply the panorama options read in onCreate.
     */
    private final Fragment zza;

    public zzan(Fragment fragment, h_2 delegate) {
        this.zzb = s_2.k(delegate);
        this.zza = s_2.k(fragment);
    }

    /**
     * The callback is wrapped in zzam and handed to h_2.f; it later receives a StreetViewPanorama
     * built around the delegate h_2 supplies.
     */
    public final void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        try {
            this.zzb.f(new zzam(this, callback));
        } catch (RemoteException e) {
            // u_2 must be unchecked, since this method declares no exceptions; wrapping lets a
            // checked RemoteException escape through the LifecycleDelegate signatures.
            throw new u_2(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // A fresh scratch bundle each call, so h_2 receives this object rather than the
            // caller's savedInstanceState.
            Bundle state = new Bundle();
            m1_2.b(savedInstanceState, state);
            Bundle arguments = this.zza.getArguments();
            // Options are added only when arguments exist and contain the key; otherwise h_2 sees
            // just what m1_2.b put in from the saved state.
            if (arguments != null && arguments.containsKey("StreetViewPanoramaOptions")) {
                m1_2.c(state, "StreetViewPanoramaOptions", arguments.getParcelable("StreetViewPanoramaOptions"));
            }

            this.zzb.onCreate(state);
            // Reverse of the earlier m1_2.b call, run only after h_2.onCreate returns without
            // throwing.
            m1_2.b(state, savedInstanceState);
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            Bundle state = new Bundle();
            m1_2.b(savedInstanceState, state);
            IObjectWrapper wrapper = this.zzb.d(ObjectWrapper.wrap(inflater), ObjectWrapper.wrap(container), state);
            m1_2.b(state, savedInstanceState);
            // The view crosses back wrapped in IObjectWrapper and is unwrapped and cast to View
            // here.
            return (View)ObjectWrapper.unwrap(wrapper);
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            this.zzb.onDestroy();
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onDestroyView() {
        try {
            this.zzb.onDestroyView();
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onInflate(Activity activity, Bundle attributes, Bundle savedInstanceState) {
        try {
            Bundle state = new Bundle();
            m1_2.b(savedInstanceState, state);
            // The activity crosses wrapped in ObjectWrapper; the second argument is passed as null
            // rather than any options.
            this.zzb.u1(ObjectWrapper.wrap(activity), null, state);
            m1_2.b(state, savedInstanceState);
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onLowMemory() {
        try {
            this.zzb.onLowMemory();
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onPause() {
        try {
            this.zzb.onPause();
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onResume() {
        try {
            this.zzb.onResume();
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            Bundle state = new Bundle();
            // Same scratch round trip as onCreate, so anything h_2 writes reaches outState only
            // through the second m1_2.b call.
            m1_2.b(outState, state);
            this.zzb.onSaveInstanceState(state);
            m1_2.b(state, outState);
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onStart() {
        try {
            this.zzb.onStart();
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onStop() {
        try {
            this.zzb.onStop();
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }
}

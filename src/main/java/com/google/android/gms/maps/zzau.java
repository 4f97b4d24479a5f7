/*
 * Drives a map delegate d_2 through the life of an AndroidX Fragment, forwarding each lifecycle
 * callback to the matching d_2 method and rethrowing any RemoteException wrapped in u_2. Bundles
 * reach d_2 only through a fresh scratch Bundle, filled by m1_2.b and passed back by m1_2.b
 * afterwards. onCreate adds the fragment's MapOptions argument to that bundle, while onInflate
 * reads GoogleMapOptions from the attributes bundle instead. onCreateView relaxes StrictMode only
 * for the view creation call. getMapAsync registers the app's callback through zzat, and zza and
 * zzb forward two more calls.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.s_2;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.d_2;
import com.google.android.gms.maps.internal.m1_2;

import w5.u_2;

final class zzau implements LifecycleDelegate {
    /**
     * Delegate that does the real work; every method below forwards to it.
     */
    private final d_2 zzb;
    /**
     * Fragment whose arguments supply the MapOptions read in onCreate.
     */
    private final Fragment zza;

    public zzau(Fragment fragment, d_2 delegate) {
        this.zzb = s_2.k(delegate);
        this.zza = s_2.k(fragment);
    }

    /**
     * Wrapped in zzat so that the map delegate d_2.h later delivers reaches the app as a
     * GoogleMap.
     */
    public final void getMapAsync(OnMapReadyCallback callback) {
        try {
            this.zzb.h(new zzat(this, callback));
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            Bundle state = new Bundle();
            m1_2.b(savedInstanceState, state);
            Bundle arguments = this.zza.getArguments();
            // Options are added only when arguments exist and contain MapOptions; otherwise d_2
            // sees just the saved state.
            if (arguments != null && arguments.containsKey("MapOptions")) {
                m1_2.c(state, "MapOptions", arguments.getParcelable("MapOptions"));
            }

            this.zzb.onCreate(state);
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
            // Permit everything while the view is created, then restore the previous thread policy
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder(oldPolicy)).permitAll().build());

            IObjectWrapper wrapper;
            try {
                wrapper = this.zzb.d(ObjectWrapper.wrap(inflater), ObjectWrapper.wrap(container), state);
            } finally {
                // The finally block restores the old policy even when d_2.d throws, so the relaxed
                // policy never outlives this call on the current thread.
                StrictMode.setThreadPolicy(oldPolicy);
            }

            // Reached only if d_2.d succeeds; on RemoteException nothing is passed back into
            // savedInstanceState.
            m1_2.b(state, savedInstanceState);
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
        // Read outside the try: a null attributes bundle throws NullPointerException here, a
        // missing key gives null options, and a Parcelable of another type throws
        // ClassCastException.
        GoogleMapOptions options = (GoogleMapOptions)attributes.getParcelable("MapOptions");

        try {
            Bundle state = new Bundle();
            m1_2.b(savedInstanceState, state);
            // Unlike onCreate, the options here come from the attributes bundle, not from the
            // fragment's arguments.
            this.zzb.U0(ObjectWrapper.wrap(activity), options, state);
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
            // Same scratch round trip as onCreate, so anything d_2 writes reaches outState only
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

    /**
     * Runs the bundle through the same scratch round trip around d_2.c, so d_2.c never receives
     * the caller's bundle object itself.
     */
    public final void zza(Bundle bundle) {
        try {
            Bundle state = new Bundle();
            m1_2.b(bundle, state);
            this.zzb.c(state);
            m1_2.b(state, bundle);
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }

    /**
     * A method named zzb alongside the field zzb is legal Java, since fields and methods have
     * separate namespaces; this simply forwards to d_2.a.
     */
    public final void zzb() {
        try {
            this.zzb.a();
        } catch (RemoteException e) {
            throw new u_2(e);
        }
    }
}

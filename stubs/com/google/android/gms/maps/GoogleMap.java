// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): keeps the camera and reports its moves.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final View view;
    private final View myLocationButton;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;

    GoogleMap(View view, View myLocationButton) {
        this.view = view;
        this.myLocationButton = myLocationButton;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.position, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, true);
    }

    /**
     * The camera jumps at once and reports started, then idle, on the next message loop pass;
     * Google Maps animates over time and reports idle when the animation ends.
     */
    public void animateCamera(CameraUpdate update) {
        moveTo(update.position, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, true);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs a location permission");
        }
        // This only shows or hides the button and draws no location dot, unlike Google Maps'
        // my-location layer.
        myLocationEnabled = enabled;
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    /** Moves the camera; a whole move (not a gesture step) is reported as started, then idle. */
    void moveTo(final CameraPosition position, final int reason, boolean whole) {
        camera = position;
        view.invalidate();
        if (whole) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
                    if (idleListener != null) idleListener.onCameraIdle();
                }
            });
        }
    }

    void gestureStarted() {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    void gestureEnded() {
        if (idleListener != null) idleListener.onCameraIdle();
    }
}

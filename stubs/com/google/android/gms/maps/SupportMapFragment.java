// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps): a plain map view (grid and camera coordinates, drag to pan) without Play services.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a plain grid and the camera's coordinates in place of map tiles, and pans by a one-finger
 * drag only; Google Maps also zooms, rotates and tilts by gesture and needs Play services.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext());
        map = surface.map;
        for (OnMapReadyCallback callback : pending) getMapAsync(callback);
        pending.clear();
        return surface;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            pending.add(callback);
            return;
        }
        final GoogleMap ready = map;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(ready);
            }
        });
    }

    private static class MapSurface extends RelativeLayout {
        final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;
        private boolean dragging;

        MapSurface(Context context) {
            super(context);
            setWillNotDraw(false);
            ImageButton myLocation = new ImageButton(context);
            myLocation.setImageResource(android.R.drawable.ic_menu_mylocation);
            myLocation.setTag("GoogleMapMyLocationButton");
            myLocation.setVisibility(GONE);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_TOP);
            lp.addRule(ALIGN_PARENT_END);
            addView(myLocation, lp);
            map = new GoogleMap(this, myLocation);
            myLocation.setOnClickListener(new OnClickListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onClick(View v) {
                    // Moves to the first enabled provider's last known fix, or does nothing if no
                    // provider has one; Google Maps centers on its live my-location layer.
                    LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    for (String provider : lm.getProviders(true)) {
                        Location l = lm.getLastKnownLocation(provider);
                        if (l != null) {
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(l.getLatitude(), l.getLongitude()),
                                    map.getCameraPosition().zoom));
                            return;
                        }
                    }
                }
            });
        }

        /** Degrees of longitude per pixel at the camera's zoom (256-pixel world tiles). */
        private double degreesPerPixel() {
            return 360 / (256 * Math.pow(2, map.getCameraPosition().zoom) * getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (!map.getUiSettings().isScrollGesturesEnabled()) return false;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) map.gestureStarted();
                    dragging = true;
                    CameraPosition c = map.getCameraPosition();
                    double d = degreesPerPixel();
                    LatLng t = new LatLng(c.target.latitude + (e.getY() - lastY) * d * Math.cos(Math.toRadians(c.target.latitude)),
                            c.target.longitude - (e.getX() - lastX) * d);
                    map.moveTo(new CameraPosition(t, c.zoom), GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE, false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) map.gestureEnded();
                    break;
            }
            lastX = e.getX();
            lastY = e.getY();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(232, 236, 228));
            CameraPosition c = map.getCameraPosition();
            double d = degreesPerPixel();
            float step = 64 * getResources().getDisplayMetrics().density;
            float ox = (float) (-(c.target.longitude / d) % step), oy = (float) ((c.target.latitude / d) % step);
            paint.setColor(Color.rgb(200, 204, 196));
            for (float x = ox - step; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
            for (float y = oy - step; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(12 * getResources().getDisplayMetrics().density);
            canvas.drawText(String.format(java.util.Locale.US, "%.5f, %.5f  z%.0f", c.target.latitude, c.target.longitude, c.zoom),
                    8, getHeight() - 8, paint);
        }
    }
}

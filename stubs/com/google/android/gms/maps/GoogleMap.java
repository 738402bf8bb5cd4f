// Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services maps): a map that keeps
// its markers, circles, lines, camera and padding in memory and has its MapView draw them.
// getMarkers/getCircles/getPolylines, clickMarker and clickMap are stand-in members, so tests can
// read the map back and tap it.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapShapes;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** True when the listener handled the click; false lets the map center on the marker. */
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    private final MapView view;
    private final MapShapes shapes;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int padLeft, padTop, padRight, padBottom;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(final MapView view) {
        this.view = view;
        this.shapes = new MapShapes(new Runnable() {
            public void run() {
                view.postInvalidate();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        return shapes.addMarker(options);
    }

    public Circle addCircle(CircleOptions options) {
        return shapes.addCircle(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return shapes.addPolyline(options);
    }

    /** Removes all markers, circles and lines; the camera stays. */
    public void clear() {
        shapes.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.change.apply(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = CameraPosition.fromLatLngZoom(next.target, zoom);
        view.postInvalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, where the library animates over a default duration.
        moveCamera(update);
    }

    /** The stand-in jumps to the end at once; the callback hears onFinish when the time is up. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            // onCancel is never called, even when a later camera move starts before the delay
            // ends, where the library cancels the running animation.
            mainHandler.postDelayed(new Runnable() {
                public void run() {
                    callback.onFinish();
                }
            }, Math.max(0, durationMs));
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        view.postInvalidate();
    }

    public Projection getProjection() {
        return new Projection(camera.target, camera.zoom, view.getWidth(), view.getHeight(),
                padLeft, padTop, padRight, padBottom, view.getResources().getDisplayMetrics().density);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Stand-in member: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return shapes.getMarkers();
    }

    /** Stand-in member: the circles on the map. */
    public List<Circle> getCircles() {
        return shapes.getCircles();
    }

    /** Stand-in member: the lines on the map. */
    public List<Polyline> getPolylines() {
        return shapes.getPolylines();
    }

    /**
     * Stand-in member: a tap on a marker of this map. The listener hears it; when there is none,
     * or it returns false, the camera moves to the marker as the library does.
     */
    public void clickMarker(Marker marker) {
        if (!shapes.getMarkers().contains(marker)) {
            throw new IllegalArgumentException("marker is not on this map");
        }
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            // Only the camera moves; the library also opens the marker's info window, which this
            // map never shows.
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /** Stand-in member: a tap on the map where no marker is. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    MapShapes shapes() {
        return shapes;
    }
}

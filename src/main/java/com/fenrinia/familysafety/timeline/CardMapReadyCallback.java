/*
 * Draws one place-monitor card's map once it is ready: a device marker and a grey 100 m circle at
 * a fixed position, centred at zoom 15. PlaceMonitorCard.bindCursor creates one instance per bind
 * with the chosen coordinates and hands it to the card's map fragment. The marker bitmap is built
 * from the device record found by the card entry's device id, and map taps go to a listener that
 * does nothing with them.
 */
package com.fenrinia.familysafety.timeline;

import android.graphics.Bitmap;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.MarkerSizes;
import com.fenrinia.gpstracker.R;

public final class CardMapReadyCallback implements OnMapReadyCallback {
    final PlaceMonitorCard owner;
    Double latitude;
    Double longitude;


    public CardMapReadyCallback(PlaceMonitorCard owner, Double lat, Double lng) {
        this.owner = owner;
        this.latitude = lat;
        this.longitude = lng;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        map.getUiSettings().setMapToolbarEnabled(false);

        // Clearing first matters because bindCursor reuses the same map fragment on every bind, so
        // markers and circles from earlier binds would otherwise pile up.
        map.clear();

        LatLng position = new LatLng(this.latitude, this.longitude);
        Device dbDevice = DeviceRegistry.getInstance(owner.appContext).getDevice(Integer.toString(owner.entry.getDeviceId()));

        MarkerSizes markerSizes = new MarkerSizes();
        markerSizes.markerWidth = 87;
        markerSizes.markerHeight = 80;
        markerSizes.photoWidth = 34;
        markerSizes.photoHeight = 34;
        markerSizes.photoLeft = 21;
        markerSizes.photoTop = 21;

        Bitmap markerBitmap = GeneralHelper.buildSizedMarker(owner.appContext, dbDevice, markerSizes);

        MarkerOptions marker = new MarkerOptions();
        marker.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
        // The anchor is 44% across the bitmap and at its bottom edge, so the marker's lower point,
        // not its centre, sits on the position.
        marker.anchor(0.44f, 1);
        marker.flat(true);
        marker.position(position);

        CircleOptions circle = new CircleOptions();
        circle.center(position);
        circle.radius(100);
        circle.strokeWidth(4);
        circle.strokeColor(owner.appContext.getResources().getColor(R.color.grey));
        circle.fillColor(owner.appContext.getResources().getColor(R.color.grey_bright));

        map.addMarker(marker);
        map.addCircle(circle);

        // The camera jumps to the point first and only the zoom is animated, so the zoom happens
        // around the marker.
        map.moveCamera(CameraUpdateFactory.newLatLng(position));
        map.animateCamera(CameraUpdateFactory.zoomTo(15));

        map.setOnMapClickListener(new MapClickListener(this));
    }
}

// Stand-in for com.google.android.gms.maps.Projection (Google Play services maps): turns map
// coordinates into screen pixels of the stand-in map view and back, with the Web Mercator
// projection the real maps use (a world 256 dp wide at zoom 0, doubling with each level).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    /** A snapshot: the camera, the view size and the padding when the map was asked for it. */
    Projection(LatLng target, float zoom, int width, int height, int padLeft, int padTop, int padRight, int padBottom, float density) {
        this.worldSize = 256.0 * density * Math.pow(2.0, zoom);
        this.targetX = worldX(target.longitude);
        this.targetY = worldY(target.latitude);
        // the camera target sits in the middle of the area left inside the padding
        this.centerX = padLeft + (width - padLeft - padRight) / 2.0;
        this.centerY = padTop + (height - padTop - padBottom) / 2.0;
        this.width = width;
        this.height = height;
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) - targetX;
        // take the shorter way around the globe
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = worldY(location.latitude) - targetY;
        return new Point((int) Math.round(centerX + dx), (int) Math.round(centerY + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = targetX + (point.x - centerX);
        double y = targetY + (point.y - centerY);
        double longitude = x / worldSize * 360.0 - 180.0;
        double n = Math.PI * (1 - 2 * y / worldSize);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng topLeft = fromScreenLocation(new Point(0, 0));
        LatLng bottomRight = fromScreenLocation(new Point(width, height));
        double west = topLeft.longitude;
        double east = bottomRight.longitude;
        if (width >= worldSize) {
            // the whole width of the world is in view
            west = -180.0;
            east = 179.999999;
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(bottomRight.latitude, west), new LatLng(topLeft.latitude, east)));
    }
}

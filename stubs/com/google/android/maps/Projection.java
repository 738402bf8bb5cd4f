// Stand-in for com.google.android.maps.Projection (Google Maps add-on, the old Maps v1 API): places
// GeoPoints on the pixels of a MapView (Mercator, a 256 px world at level 1 doubling per level).
package com.google.android.maps;

import android.graphics.Point;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(GeoPoint center, int zoomLevel, int width, int height) {
        this.worldSize = 256.0 * Math.pow(2.0, zoomLevel - 1);
        this.centerX = worldX(center.getLongitudeE6() / 1E6);
        this.centerY = worldY(center.getLatitudeE6() / 1E6);
        this.width = width;
        this.height = height;
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    /** Writes into out when it is given, else into a new Point. */
    public Point toPixels(GeoPoint in, Point out) {
        Point p = out != null ? out : new Point();
        p.x = (int) Math.round(width / 2.0 + worldX(in.getLongitudeE6() / 1E6) - centerX);
        p.y = (int) Math.round(height / 2.0 + worldY(in.getLatitudeE6() / 1E6) - centerY);
        return p;
    }
}

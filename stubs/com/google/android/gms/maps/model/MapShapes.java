// Part of the stand-in for Google Play services maps (no such class in the library): the in-memory
// store of the markers, circles and lines of one stand-in GoogleMap, and their drawing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class MapShapes {
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final Runnable onChange;

    /** onChange runs after every change, so the map view can redraw. */
    public MapShapes(Runnable onChange) {
        this.onChange = onChange;
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public synchronized Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        changed();
        return circle;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        polylines.add(line);
        changed();
        return line;
    }

    public synchronized void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        changed();
    }

    synchronized void remove(Object shape) {
        if (markers.remove(shape) | circles.remove(shape) | polylines.remove(shape)) {
            changed();
        }
    }

    public synchronized List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public synchronized List<Circle> getCircles() {
        return new ArrayList<Circle>(circles);
    }

    public synchronized List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    /** Draws lines, then circles, then visible markers, in the order they were added. */
    public void draw(Canvas canvas, Projection projection) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Polyline line : getPolylines()) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.width);
            paint.setColor(line.color);
            canvas.drawPath(path, paint);
        }
        for (Circle circle : getCircles()) {
            Point c = projection.toScreenLocation(circle.getCenter());
            // one degree of latitude is about 111,320 m anywhere on the globe
            LatLng edge = new LatLng(circle.getCenter().latitude + circle.getRadius() / 111320.0, circle.getCenter().longitude);
            Point e = projection.toScreenLocation(edge);
            float r = (float) Math.hypot(e.x - c.x, e.y - c.y);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(c.x, c.y, r, paint);
        }
        for (Marker marker : getMarkers()) {
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null && icon.bitmap != null) {
                Bitmap b = icon.bitmap;
                canvas.drawBitmap(b, p.x - marker.anchorU * b.getWidth(), p.y - marker.anchorV * b.getHeight(), paint);
            } else {
                // the default pin: a red dot above the point
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffe53935);
                // This dot ignores the marker's anchor and the screen density; the library's
                // default pin is placed by the anchor like any icon.
                canvas.drawCircle(p.x, p.y - 12, 10, paint);
            }
        }
    }
}

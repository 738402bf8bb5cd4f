// Stand-in for com.google.android.gms.maps.MapView (Google Play services maps): the view of a
// stand-in GoogleMap. It draws a plain background with the map's lines, circles and markers at
// their projected places (no map tiles: those come from Google Play services on a device).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The stand-in draws lite and full maps alike, so the options change nothing here. */
    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        // The map exists and takes shapes at once here; the library's MapView needs onCreate and
        // its other lifecycle calls forwarded first.
        this.map = new GoogleMap(this);
        setWillNotDraw(false);
        // land colour, so the view shows where the map is
        setBackgroundColor(0xffe8e4d8);
    }

    /** The callback hears onMapReady on the main thread, after this call returns. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.shapes().draw(canvas, map.getProjection());
    }
}

// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services maps): the
// image of a marker; here it holds the bitmap it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

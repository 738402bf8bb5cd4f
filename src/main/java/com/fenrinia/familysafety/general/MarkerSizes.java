/*
 * Mutable holder for six int sizes the caller sets before building a marker.
 */
package com.fenrinia.familysafety.general;

/**
 * Sizes in dp for GeneralHelper.buildSizedMarker: the marker, and the photo inside it; all start
 * at zero.
 */
public final class MarkerSizes {
    public int markerWidth, markerHeight, photoWidth;
    public int photoHeight, photoLeft, photoTop;
}

// Stand-in for com.google.android.gms.maps.model.Marker (Google Play services maps): a marker on
// the stand-in map; its state lives here and the map draws it.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MapShapes owner;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    final float anchorU;
    final float anchorV;
    private boolean visible = true;

    Marker(MapShapes owner, MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position is set");
        }
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        if (latlng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latlng;
        owner.changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        owner.changed();
    }

    /** The icon set by the options or setIcon, null for the default pin. */
    BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        owner.changed();
    }

    /** Takes the marker off its map; removing it twice does nothing. */
    public void remove() {
        owner.remove(this);
    }
}

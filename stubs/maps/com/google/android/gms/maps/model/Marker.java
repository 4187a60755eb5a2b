// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps): a marker on a
// GoogleMap; remove() takes it off that map.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final MarkerOptions options;
    private final Consumer<Marker> remover;

    public Marker(MarkerOptions options, Consumer<Marker> remover) {
        this.options = options;
        this.remover = remover;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void remove() {
        remover.accept(this);
    }
}

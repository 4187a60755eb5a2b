// Stand-in for com.google.android.gms.maps.model.TileOverlayOptions (play-services-maps); the
// stand-in map fetches no tiles, so it keeps nothing.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    /**
     * Both setters ignore their argument, unlike the library.
     */
    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        return this;
    }

    public TileOverlayOptions transparency(float transparency) {
        return this;
    }
}

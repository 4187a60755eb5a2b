// Stand-in for com.google.android.gms.maps.model.UrlTileProvider (play-services-maps): names the URL
// of each tile; the stand-in map fetches none.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    private final int width;
    private final int height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}

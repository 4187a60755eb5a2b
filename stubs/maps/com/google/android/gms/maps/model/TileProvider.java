// Stand-in for com.google.android.gms.maps.model.TileProvider (play-services-maps): the stand-in map
// fetches no tiles, so nothing is asked of a provider.
package com.google.android.gms.maps.model;

/**
 * The library's interface declares getTile(x, y, zoom).
 */
public interface TileProvider {
}

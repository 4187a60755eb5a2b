// Stand-in for com.google.maps.android.data.geojson.GeoJsonLayer (android-maps-utils): keeps its
// polygon style; the stand-in map draws no features.
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.GoogleMap;

import org.json.JSONObject;

public final class GeoJsonLayer {
    private final GeoJsonPolygonStyle defaultPolygonStyle = new GeoJsonPolygonStyle();

    public GeoJsonLayer(GoogleMap map, JSONObject geoJson) {
    }

    public GeoJsonPolygonStyle getDefaultPolygonStyle() {
        return defaultPolygonStyle;
    }

    /**
     * Draws nothing, unlike the library.
     */
    public void addLayerToMap() {
    }
}

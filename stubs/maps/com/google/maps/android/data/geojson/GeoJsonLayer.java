// Stand-in for com.google.maps.android.data.geojson.GeoJsonLayer (android-maps-utils): keeps the
// GeoJSON document, its polygon style and whether it was added to the map; the stand-in map draws
// no features.
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.GoogleMap;

import org.json.JSONObject;

public final class GeoJsonLayer {
    private final GoogleMap map;
    private final JSONObject geoJson;
    private final GeoJsonPolygonStyle defaultPolygonStyle = new GeoJsonPolygonStyle();
    private boolean layerOnMap;

    public GeoJsonLayer(GoogleMap map, JSONObject geoJson) {
        this.map = map;
        this.geoJson = geoJson;
    }

    public GeoJsonPolygonStyle getDefaultPolygonStyle() {
        return defaultPolygonStyle;
    }

    public void addLayerToMap() {
        layerOnMap = true;
    }

    public boolean isLayerOnMap() {
        return layerOnMap;
    }
}

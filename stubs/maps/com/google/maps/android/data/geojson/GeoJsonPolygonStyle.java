// Stand-in for com.google.maps.android.data.geojson.GeoJsonPolygonStyle (android-maps-utils).
package com.google.maps.android.data.geojson;

/**
 * Keeps only stroke colour and width; the library also styles the fill.
 */
public final class GeoJsonPolygonStyle {
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 10;

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}

package com.fendefen.formation.helpers;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the GeoJSON the map dialog draws over the map (assets/geojson.json) off the main thread
 * and keeps it in MyApplication. Without the file the map simply shows no layer.
 */
public class RetrieveGeoJson extends AsyncTask<Void, Void, String> {

    private static final String TAG = "RetrieveGeoJson";
    private static final String GEOJSON_ASSET = "geojson.json";

    @Override
    protected String doInBackground(Void... voids) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (InputStream inputStream = MyApplication.getContext().getAssets().open(GEOJSON_ASSET)) {
            // The asset's size isn't known ahead, so it is read in chunks.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A missing asset is expected. It is logged at info level, and returning null leaves
            // MyApplication untouched.
            Log.i(TAG, "No GeoJSON to load: " + e);
            return null;
        }
        // Decoded only once all bytes are in, so a UTF-8 character split across two chunks stays
        // whole.
        return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    protected void onPostExecute(String geoJson) {
        // A failed read keeps any GeoJSON already stored.
        if (geoJson != null) {
            MyApplication.setGeoJsonString(geoJson);
        }
    }
}

// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps): keeps the markers, circles
// and camera position it is given, draws markers and circles on a plain view (Web
// Mercator around the camera target, no tiles fetched) and reports a tap on that view to its
// map-click listener with the position under the finger.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnMapClickListener onMapClickListener;
    private MapView view;

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        changed();
    }

    /**
     * Jumps straight to the new position, where the library animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, m -> {
            markers.remove(m);
            changed();
        });
        markers.add(marker);
        changed();
        return marker;
    }

    /**
     * Returns nothing, where the library returns the added Circle.
     */
    public void addCircle(CircleOptions options) {
        circles.add(options);
        changed();
    }

    /**
     * Ignores the overlay, where the library adds it and returns a TileOverlay.
     */
    public void addTileOverlay(TileOverlayOptions options) {
    }

    /**
     * The library's GoogleMap has no such method; this hands out the live marker list.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    View createView(Context context) {
        view = new MapView(context);
        return view;
    }

    private void changed() {
        if (view != null) view.invalidate();
    }

    private final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density = getResources().getDisplayMetrics().density;

        MapView(Context context) {
            super(context);
        }

        /**
         * The drawing ignores the camera's tilt and bearing, which the library applies.
         */
        private double worldSize() {
            return 256 * density * Math.pow(2, cameraPosition.zoom);
        }

        private double[] world(LatLng p) {
            double s = Math.sin(Math.toRadians(p.latitude)), w = worldSize();
            return new double[]{(p.longitude + 180) / 360 * w, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * w};
        }

        private PointF toScreen(LatLng p) {
            double[] a = world(p), c = world(cameraPosition.target);
            return new PointF((float) (a[0] - c[0] + getWidth() / 2.0), (float) (a[1] - c[1] + getHeight() / 2.0));
        }

        private LatLng fromScreen(float x, float y) {
            double[] c = world(cameraPosition.target);
            double w = worldSize(), wx = c[0] + x - getWidth() / 2.0, wy = c[1] + y - getHeight() / 2.0;
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / w)))), wx / w * 360 - 180);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFE5E3DF);
            for (CircleOptions c : circles) {
                PointF p = toScreen(c.getCenter());
                float r = (float) (c.getRadius() * worldSize() / (40075016.686 * Math.cos(Math.toRadians(c.getCenter().latitude))));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.getFillColor());
                canvas.drawCircle(p.x, p.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(c.getStrokeColor());
                canvas.drawCircle(p.x, p.y, r, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            for (Marker m : markers) {
                PointF p = toScreen(m.getPosition());
                // Each marker is drawn as a plain dot in its icon's hue, not as the library's pin.
                paint.setColor(Color.HSVToColor(new float[]{m.getIcon() == null ? 0 : m.getIcon().hue, 1, 1}));
                canvas.drawCircle(p.x, p.y, 8 * density, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && onMapClickListener != null) {
                onMapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
            }
            return true;
        }
    }
}

/*
 * Shows a map in a dialog so the user can pick a location, which is sent to an
 * ILocationSelectedListener as a LatLng. onCreateView requests the map asynchronously, and
 * onMapReady stores it, adds a half-transparent tile overlay, draws any GeoJSON string held by
 * MyApplication, then applies locationSet when it parses to a nonzero latitude. findShowLocation
 * asks LocationFinder for the device position and draws it on the UI thread. The moveToLocation
 * flag is cleared once a preset location is shown. It decides whether the device fix moves the
 * camera and reaches the listener, and whether onMapClick accepts taps.
 */
package com.fendefen.formation.fragments.projectsearch

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.fendefen.formation.R
import com.fendefen.formation.helpers.LocationFinder
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.interfaces.ILocationSelectedListener

import java.io.IOException
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own map-ready and click callback, so getMapAsync(this) and
 * setOnMapClickListener(this) route both events here.
 */
class MapsDialogFragment() : DialogFragment(), OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private var currentLocation:Location? = null
    /**
     * Stays null until onMapReady, so a device fix that arrives earlier is only stored in
     * currentLocation and nothing is drawn.
     */
    private var map: GoogleMap? = null
    private var listener: ILocationSelectedListener? = null
    /**
     * Holds the one preset or tapped marker, which is removed before a new one is added. The cyan
     * current-position marker is never stored here, so taps do not remove it.
     */
    private var marker: Marker? = null

    private val TILE_URL =
        "https://tiles-proxy.example/DotNet/proxy.ashx?https://mapgenie.osi.ie/arcgis/rest/services/WM/basemap_premium/MapServer/tile/{z}/{x}/{y}"
    /**
     * getTileUrl returns null outside this zoom range, so no tile is drawn there.
     */
    private val MIN_ZOOM = 1
    private val MAX_ZOOM = 20
    /**
     * Setting this to false skips only the request made in onCreate; every branch of onMapReady
     * still calls findShowLocation.
     */
    var showLocation = true
    /**
     * Read in onMapReady as "latitude,longitude", for example "53.35,-6.26", so it must be set
     * before the map is ready.
     */
    var locationSet : String = ""
    private var moveToLocation = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!showLocation)
        {
            return
        }
        // This request runs before the map exists, which is why onMapReady asks again once map is
        // set.
        findShowLocation()
    }

    private fun findShowLocation() {
        // With no attached activity there is no LocationFinder and no request is made.
        val locationFinder = activity?.let { LocationFinder(it) }
        if (locationFinder != null) {
            locationFinder?.getLocation(object : LocationFinder.LocationResult()
            {
                override fun gotLocation(location: Location?) {
                    currentLocation = location
                    val map = this@MapsDialogFragment.map

                    if (map == null || location == null)
                        return

                    val position = LatLng(location.latitude, location.longitude)
                    // Map calls belong on the main thread, so all drawing is posted through
                    // runOnUiThread.
                    activity?.runOnUiThread {

                        try {
                            if (moveToLocation)
                                // A failing camera move is only logged, and the circle, marker and
                                // listener steps below still run.
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f))

                        } catch (e:Exception) {
                            Log.d("Map crash: ", e.message.toString())
                        }

                        // The circle has a radius of 10 metres, with the same colour for stroke
                        // and fill.
                        this@MapsDialogFragment.map!!.addCircle(
                            CircleOptions()
                                .center(LatLng(position.latitude, position.longitude))
                                .radius(10.0)
                                .strokeColor(Color.rgb(129, 218, 252))
                                .fillColor(Color.rgb(129, 218, 252))
                        )

                        val currentPosition = LatLng(location.latitude, location.longitude)
                        val markerOptions = MarkerOptions().position(currentPosition).title("Current Position")
                        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN))
                        this@MapsDialogFragment.map?.addMarker(markerOptions)

                        var uiSettings = map?.uiSettings
                        uiSettings?.isZoomControlsEnabled = true

                        // This animates to the same target at zoom 15 with bearing 0, after the
                        // instant move above.
                        if (moveToLocation)
                        {
                            val cameraPosition = CameraPosition.builder()
                                .target(LatLng(position.latitude, position.longitude))
                                .zoom(15f)
                                .bearing(0f).build()

                            map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                        }

                        // The listener receives the device position only when no preset location
                        // was applied. A later tap in onMapClick sends a new position.
                        if (moveToLocation)
                            listener?.updateLocation(position)
                    }
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.map_view_dialog, container, false)
        // The map is a child fragment looked up through childFragmentManager. The cast fails if no
        // fragment with id map is found there.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called later, once the map has loaded.
        mapFragment.getMapAsync(this)

        return view
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Removes the child map fragment when the view goes away. commitAllowingStateLoss lets the
        // commit run even after state has been saved.
        val f = childFragmentManager.findFragmentById(R.id.map)
        val ft = childFragmentManager.beginTransaction()
        ft?.remove(f!!)
        ft?.commitAllowingStateLoss()
    }

    override fun onMapReady(googleMap: GoogleMap?)
    {
        map = googleMap
        googleMap?.setOnMapClickListener(this)
        // Tiles are requested at 256 by 256 pixels.
        val tileProvider: TileProvider = object : UrlTileProvider(256, 256)
        {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL?
            {
                /**
                 * Build the tile URL; {x} takes the y value and {y} the x value
                 */
                var s  = TILE_URL.replace("{z}", "" + zoom).replace("{x}", "" + y).replace("{y}", "" + x)

                // The URL string is built before the range check. For example, zoom 15 with x=100
                // and y=200 gives ".../tile/15/200/100", while zoom 21 gives null. A malformed URL
                // is rethrown as an AssertionError.
                return if (zoom < MIN_ZOOM || zoom > MAX_ZOOM) null else try
                {
                    URL(s)
                }
                catch (e: Exception)
                {
                    throw AssertionError(e)
                }
            }

        }
        // A transparency of 0.5 lets the base map show through the overlay.
        map!!.addTileOverlay(
            TileOverlayOptions()
                .tileProvider(tileProvider).transparency(0.5f)
        )

        // Check if data exists for geojson
        if (MyApplication.getGeoJsonString() != null)
        {
            val geoJsonDataString = MyApplication.getGeoJsonString()
            // An empty string skips the GeoJSON step entirely.
            if (geoJsonDataString.length > 0)
            {
                try
                {
                    val json = JSONObject(MyApplication.getGeoJsonString())

                    // Polygons are styled with a 4-pixel magenta stroke before the layer is added.
                    // A JSONException leaves the map without the layer.
                    val geoJsonLayer = GeoJsonLayer(this@MapsDialogFragment.map, json)
                    val style = geoJsonLayer.defaultPolygonStyle
                    style.strokeColor = Color.MAGENTA
                    style.strokeWidth = 4.0F
                    geoJsonLayer.addLayerToMap()
                } catch (ex: IOException) {
                } catch (ex1: JSONException) {
                }
            }
        }

        // Check for a preset location given as "latitude,longitude"
        if (locationSet.length > 0) {
            var locationStr = locationSet.split(",")
            var geoCoordinate = Location("")
            try {

                // If the latitude does not parse, the exception skips the longitude and both stay
                // 0.0. A missing or bad longitude stays 0.0.
                if (locationStr.size > 0) {
                    geoCoordinate.latitude = locationStr[0].toDouble()
                }

                if (locationStr.size > 1) {
                    geoCoordinate.longitude = locationStr[1].toDouble()
                }
            } catch (e: NumberFormatException) {
            }

            // A latitude of 0.0 counts as no preset. For example, "abc,5" or "0,10" both fall back
            // to the device location.
            if (geoCoordinate.latitude == 0.0) {
                findShowLocation()
            } else {
                var coordinate = LatLng(
                    geoCoordinate.latitude,
                    geoCoordinate.longitude
                )

                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15f))
                // Any earlier preset or tapped marker is dropped so that only one is tracked.
                marker?.remove()

                marker = map?.addMarker(
                    MarkerOptions().position(coordinate)
                )

                var uiSettings = map?.uiSettings
                uiSettings?.isZoomControlsEnabled = true

                val cameraPosition = CameraPosition.builder()
                    .target(LatLng(coordinate.latitude, coordinate.longitude))
                    .zoom(15f)
                    .bearing(0f).build()

                map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                // After this, a device fix only draws the circle and cyan marker. It does not move
                // the camera or call the listener, and onMapClick ignores taps, so the preset
                // location stays fixed.
                moveToLocation = false
                findShowLocation()
            }
        }
        else {
            findShowLocation()
        }
    }

    override fun onMapClick(location: LatLng?)
    {
        // Taps are accepted only while no preset location has been applied.
        if (moveToLocation)
        {
            if (location != null) {
                map?.let {
                    marker?.remove()
                    // The list holds exactly one position, so the loop adds one marker and stores
                    // it in marker.
                    val locations = arrayListOf(location)

                    locations.forEach { position ->
                        marker = it.addMarker(
                            MarkerOptions().position(position).title("Property Location")
                        )
                    }
                    // Each accepted tap sends its position, replacing the device position the
                    // listener may have received earlier.
                    listener?.updateLocation(location)
                }
            }
        }
    }

    /**
     * Updates sent before this is called are dropped, because every call goes through listener?.
     */
    fun setListener(listener: ILocationSelectedListener) {
        this.listener = listener
    }
}

package com.fendefen.formation.helpers

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import java.util.Timer
import java.util.TimerTask

/**
 * This class is used to come up with the users location
 */
class LocationFinder(val context: Context) {

    private var timer : Timer? = null
    private var locationManager : LocationManager? = null
    private var locationResult : LocationResult? = null

    private var gpsEnabled : Boolean = false
    private var networkEnabled : Boolean = false

    abstract class LocationResult{
        /**
         * Called once the location is found, or if the user got bored of waiting :)
         *
         * @param location The user's location
         */
        abstract fun gotLocation(location: Location?)
    }

    /**
     * The safe cast leaves the manager null if the service is missing, and every later call then
     * does nothing.
     */
    init {
        // Get a reference to the service
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }

    /**
     * Here we want to fetch the location of the user with the specified LocationResult Callback
     */
    fun getLocation(locationResult: LocationResult) {
        // Set the callback so we can pass it to our various methods
        this.locationResult = locationResult

        // Get the status of the GPS and Network providers
        try {
            // If this check throws, both flags keep their values from the previous call.
            this.gpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
            this.networkEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
        } catch(e : Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }

        // Check to see if the provider is enabled - if not, then the location is useless!
        if(!gpsEnabled && !networkEnabled) { locationResult.gotLocation(null); return }

        // Fetch our location!
        try {
            // Zero time and distance ask for every update; only the first is used before both
            // listeners are removed.
            if(gpsEnabled) { locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0F, gpsLocationListener) }
            if(networkEnabled) { locationManager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0F, networkLocationListener) }

        } catch(e : SecurityException) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }

        // Fall back to the last known location in 20 seconds - 20000 is in milliseconds
        timer = Timer()
        // The fallback fires only if no listener cancels it first; each listener cancels it as
        // soon as a fix arrives.
        timer!!.schedule(GetLastKnownLocation(), 20000)
    }

    /**
     * Here we want to listen to the changes for the GPS location
     */
    var gpsLocationListener : LocationListener = object : LocationListener {
        override fun onLocationChanged(location : Location) {
            // Stop the timer
            timer?.cancel()

            // Pass the location back
            locationResult?.gotLocation(location)

            // Don't want it to keep going after the location has been returned
            locationManager?.removeUpdates(this)
            // Both listeners are removed so the second provider cannot deliver a second result.
            locationManager?.removeUpdates(networkLocationListener)
        }

        override fun onProviderDisabled(provider : String) { }
        override fun onProviderEnabled(provider : String) { }

        override fun onStatusChanged(provider : String?, status : Int, extras : Bundle?) { }
    }

    /**
     * Here we want to listen for changes in our network location
     */
    var networkLocationListener : LocationListener = object : LocationListener {
        override fun onLocationChanged(location : Location) {
            // Stop the timer
            timer?.cancel()

            // Pass the location back
            locationResult?.gotLocation(location)

            // Don't want it to keep going after the location has been returned
            locationManager?.removeUpdates(this)
            locationManager?.removeUpdates(gpsLocationListener)
        }

        override fun onProviderDisabled(provider : String) { }
        override fun onProviderEnabled(provider : String) { }

        override fun onStatusChanged(provider : String?, status : Int, extras : Bundle?) { }
    }

    /**
     * Gets the last known location of the user, based on their GPS location and their Network location
     */
    inner class GetLastKnownLocation : TimerTask() {
        override fun run() {
            // Live updates stop before the cached fixes are read, so a late fix cannot follow the
            // fallback result.
            locationManager?.removeUpdates(gpsLocationListener)
            locationManager?.removeUpdates(networkLocationListener)

            var gpsLocation : Location? = null
            var networkLocation : Location? = null

            try {
                // The nested try means a permission failure on the network read still keeps a GPS
                // fix already read.
                gpsLocation = if(gpsEnabled) { locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER) } else { null }
                try {
                    networkLocation = if(networkEnabled) { locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) } else { null }
                } catch(e : SecurityException) {
                    e.printStackTrace()
                    Log.e(TAG, e.message.toString())
                }

            } catch(e : SecurityException) {
                e.printStackTrace()
                Log.e(TAG, e.message.toString())
            }

            // If both exist then use the most recent
            if(gpsLocation != null && networkLocation != null) {
                // Use the one that was made most recently
                if(gpsLocation.time > networkLocation.time) { locationResult?.gotLocation(gpsLocation) }
                else { locationResult?.gotLocation(networkLocation) }

                return
            }

            // If we've got a good reading
            gpsLocation ?.let { locationResult?.gotLocation(gpsLocation); return }
            networkLocation ?.let { locationResult?.gotLocation(networkLocation); return }

            // If for whatever reason the location could not be found
            locationResult?.gotLocation(null)
        }
    }

    // Set the TAG, so single lines such as the following could be shortened - Log.e(TAG, "foo")
    companion object { private val TAG = LocationFinder::class.java.simpleName }
}

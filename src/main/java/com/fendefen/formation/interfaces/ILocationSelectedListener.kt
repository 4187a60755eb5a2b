package com.fendefen.formation.interfaces

import com.google.android.gms.maps.model.LatLng

/**
 * When a location is selected on the map, this interface defines the callback to a calling activity.
 */
interface ILocationSelectedListener {

    /**
     * Receives the map position chosen by the user as a LatLng.
     */
    fun updateLocation(position: LatLng?)

}

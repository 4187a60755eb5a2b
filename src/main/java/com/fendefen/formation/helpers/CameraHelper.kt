package com.fendefen.formation.helpers

import android.hardware.Camera

/**
 * android.hardware.Camera is deprecated, and this object is built on it.
 */
@Suppress("DEPRECATION")
object CameraHelper {

    /**
     * Opens the first back-facing camera; null when the device has none. Throws when the camera
     * is in use or can't be opened (callers catch it).
     */
    fun getDefaultCameraInstance(): Camera? {
        return Camera.open()
    }
}

/*
 * Holds an image source and calls its ImageRowListener with the new value whenever setSrc changes
 * it. Setting the same string again does nothing.
 */
package com.fendefen.formation.controls.ui.media

import com.fendefen.formation.interfaces.ImageRowListener

class ImageTrigger(src: String, imageRowListener: ImageRowListener) {
    internal var src = ""
    private var imageRowListener: ImageRowListener
    fun getSrc(): String {
        return src
    }

    fun setSrc(src: String) {
        if (this.src != src) {
            this.src = src
            srcChanged()
        }
    }

    fun srcChanged() {
        imageRowListener.callback(src)
    }

    init {
        this.src = ""
        this.imageRowListener = imageRowListener
        // Assigned directly rather than through setSrc, so construction never fires the listener.
        this.src = src
    }
}

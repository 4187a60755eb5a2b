package com.fendefen.formation.classes

/**
 * Base result type; success starts false, and message throws if read before it is set.
 */
open class SbcResults {
    private var success: Boolean = false
    lateinit var message: String

    fun getSuccess(): Boolean {
        return success
    }

    fun setSuccess(success: Boolean) {
        this.success = success
    }
}

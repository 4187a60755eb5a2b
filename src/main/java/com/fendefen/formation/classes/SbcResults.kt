/*
 * Base result shape: a success flag plus a lateinit message string.
 */
package com.fendefen.formation.classes

open class SbcResults {
    var success: Boolean = false
    lateinit var message: String
}

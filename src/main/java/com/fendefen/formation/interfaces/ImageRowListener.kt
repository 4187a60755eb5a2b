/*
 * Declares one callback that hands a String result back to its implementer.
 */
package com.fendefen.formation.interfaces

interface ImageRowListener {

    fun callback(result: String)

}

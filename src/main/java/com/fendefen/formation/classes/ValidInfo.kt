/*
 * Records whether one row tag is valid; defaults to null and false.
 */
package com.fendefen.formation.classes

class ValidInfo {
    var rowTag: String? = null
    var isValid: Boolean = false
}

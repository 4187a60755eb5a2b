package com.fendefen.formation.classes

/**
 * Sign-in details of a UserFunction request. Gson uses the property names as keys.
 */
class AccessDetails {
    /**
     * Renaming a property changes the JSON key that is sent.
     */
    var userName: String? = null
    var password: String? = null
}

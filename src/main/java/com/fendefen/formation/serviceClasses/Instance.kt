package com.fendefen.formation.serviceClasses

/**
 * A form set (instance) as the form manager service names it. Gson uses the property names as
 * keys. Zero means no value has been set.
 */
class Instance {
    /**
     * A value of 0 is sent for a set the back-end doesn't have yet.
     */
    var instanceID: Int = 0
    var companyID: Int = 0
    var userID: Int = 0
}

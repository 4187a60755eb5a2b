package com.fendefen.formation.serviceClasses

/**
 * The "Forms" parameter of the form manager requests. Gson uses the property names as keys and
 * leaves out the ones still null.
 */
class FormManagerClass {
    var userID: Int = 0
    /**
     * Spelled companyId, unlike Instance's companyID. The JSON key follows the spelling.
     */
    var companyId: Int = 0
    var instanceDetails: Instance? = null
    var formDetails: ArrayList<FormClass>? = null
}

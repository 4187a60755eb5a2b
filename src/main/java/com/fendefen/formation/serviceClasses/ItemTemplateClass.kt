package com.fendefen.formation.serviceClasses

/**
 * The "template" parameter of the metadata template request. Gson uses the property names as keys.
 */
class ItemTemplateClass {
    /**
     * Renaming either property changes the JSON key the service reads.
     */
    var companyID: Int = 0
    var active: Boolean = false
}

package com.fendefen.formation.serviceClasses

/**
 * One filled form of a FormManagerClass request. Gson uses the property names as keys.
 */
class FormClass {
    /**
     * Renaming a property changes the JSON key the service receives.
     */
    var filledFormName: String? = null
    var filledFormID: Int = 0
    var formID: Int = 0
}

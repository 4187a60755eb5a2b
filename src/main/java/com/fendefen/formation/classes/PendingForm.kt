/*
 * Mutable record of one pending form: its identifiers, name, row tags and form JSON.
 */
package com.fendefen.formation.classes

class PendingForm {
    var userId: Int = 0

    var id: Int = 0
    var formID: Int = 0
    var filledFormID: Int = 0
    var formsetID: Int = 0
    var rowTags: String? = null
    var formJson: String? = null
    var formName: String? = null
}

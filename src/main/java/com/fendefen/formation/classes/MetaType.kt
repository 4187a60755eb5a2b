/*
 * Serializable record of a metadata type tied to a template and user.
 */
package com.fendefen.formation.classes

import java.io.Serializable

class MetaType : Serializable {
    var metaTypeId: Int = 0
    var name: String? = null
    var templateID: Int = 0
    var userId: Int = 0
}

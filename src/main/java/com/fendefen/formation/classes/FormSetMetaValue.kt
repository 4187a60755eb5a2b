/*
 * Serializable link of one metadata value to a form set; the three-argument constructor sets id to
 * 0, and the empty constructor leaves value null.
 */
package com.fendefen.formation.classes

import java.io.Serializable

class FormSetMetaValue : Serializable {
    var id: Int = 0
    var metaDataId: Int = 0
    var formSetId: Int = 0
    var value: String? = null

    constructor() {

    }

    constructor(id: Int, metaDataId: Int, formSetId: Int, value: String) {
        this.id = id
        this.metaDataId = metaDataId
        this.formSetId = formSetId
        this.value = value
    }

    constructor(metaDataId: Int, formSetId: Int, value: String) {
        this.id = 0
        this.metaDataId = metaDataId
        this.formSetId = formSetId
        this.value = value
    }

}

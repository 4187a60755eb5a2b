/*
 * Serializable metadata field definition; formSetId and isActive are set after construction,
 * defaulting to 0 and false.
 */
package com.fendefen.formation.classes

import java.io.Serializable

class Metadata
    (var id: Int, var metaTypeId: Int, var description: String?, var type: Int, var mDataSelectOptions: String?, var itemId: Int) : Serializable {
    var formSetId: Int = 0
    var isActive: Boolean = false

    fun setmDataSelectOptions(mDataSelectOptions: String) {
        this.mDataSelectOptions = mDataSelectOptions
    }
}

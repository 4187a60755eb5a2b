/*
 * Search criteria on top of SbcResults, marked Serializable for Java serialization.
 */
package com.fendefen.formation.classes

import java.io.Serializable

open class SbcSearch : SbcResults(), Serializable {
    lateinit var search: String
    var projectStatusId: Int = 0
    var projectId: Int = 0

    lateinit var sbzRefNo: String
    lateinit var postcode: String
}

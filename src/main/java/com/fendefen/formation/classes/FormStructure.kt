/*
 * Serializable holder for a form's structure JSON, label, checksum and parent links, built either
 * from all its fields or as a copy of another instance.
 */
package com.fendefen.formation.classes

import java.io.Serializable

class FormStructure : Serializable {
    var id: Int = 0
    var formJSONId: Int = 0
    var count: Int = 0
    var userId: Int = 0
    var label: String? = null
    var structureJSON: String? = null
    var groupLinkId: Int = 0
    var checksum: String? = null
    var parentID: Int = 0
    var rowTag: String? = null

    constructor(id: Int, formJSONId: Int, userId: Int, structureJSON: String, label: String, groupLinkId: Int, checksum: String, parentID: Int, rowTag: String) {
        this.id = id
        this.formJSONId = formJSONId
        // A newly built structure starts with count 1 instead of taking it from the caller.
        this.count = 1
        this.userId = userId
        this.label = label
        this.structureJSON = structureJSON
        this.groupLinkId = groupLinkId
        this.checksum = checksum
        this.parentID = parentID
        this.rowTag = rowTag
    }

    /**
     * Copies the other instance's fields except checksum, parentID and rowTag, which stay null or
     * 0.
     */
    constructor(copy: FormStructure) {
        this.id = copy.id
        this.formJSONId = copy.formJSONId
        this.userId = copy.userId
        this.label = copy.label
        this.structureJSON = copy.structureJSON
        this.groupLinkId = copy.groupLinkId
        this.count = copy.count
    }
}

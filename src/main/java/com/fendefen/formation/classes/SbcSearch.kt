package com.fendefen.formation.classes

import java.io.Serializable

/**
 * Serializable so a search can be passed whole; subclasses inherit this, and every field must stay
 * serializable.
 */
open class SbcSearch : SbcResults(), Serializable {
    lateinit var search: String
    /**
     * Ids default to 0 when not set.
     */
    private var projectStatusId: Int = 0
    private var projectId: Int = 0

    lateinit var sbzRefNo: String
    lateinit var postcode: String

    fun getProjectId(): Int {
        return projectId
    }

    fun setProjectId(projectId: Int) {
        this.projectId = projectId
    }

    fun getProjectStatusId(): Int {
        return projectStatusId
    }

    fun setProjectStatusId(projectStatusId: Int) {
        this.projectStatusId = projectStatusId
    }
}

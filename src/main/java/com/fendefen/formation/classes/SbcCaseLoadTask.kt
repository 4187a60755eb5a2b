package com.fendefen.formation.classes

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SbcCaseLoadTask : SbcResults() {
    private var taskId: Int = 0
    private var typeId: Int = 0
    private var userId: Int = 0
    private var projectId: Int = 0
    private var instanceId: Int = 0
    /**
     * Reading any of these lateinit Strings before assignment throws; only createdBy and
     * createdDate are filled on construction.
     */
    lateinit var dueDate: String
    lateinit var completedBy: String
    /**
     * Has no initializer; the init block below is what assigns it, so that block must stay in
     * place.
     */
    private var createdDate: String
    private var complete: Boolean = false
    private var active: Boolean = false
    private var createdBy: String = ""
    lateinit var modifiedBy: String
    lateinit var modifiedDate: String
    lateinit var completedComment: String
    lateinit var comletedDate: String
    lateinit var comment: String

    fun getTaskId(): Int {
        return taskId
    }

    fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    fun getTypeId(): Int {
        return typeId
    }

    fun setTypeId(typeId: Int) {
        this.typeId = typeId
    }

    fun getUserId(): Int {
        return userId
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    fun getProjectId(): Int {
        return projectId
    }

    fun setProjectId(projectId: Int) {
        this.projectId = projectId
    }

    fun getInstanceId(): Int {
        return instanceId
    }

    fun setInstanceId(instanceId: Int) {
        this.instanceId = instanceId
    }

    fun getComplete(): Boolean {
        return complete
    }

    fun setComplete(complete: Boolean) {
        this.complete = complete
    }

    fun getActive(): Boolean {
        return active
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun getCreatedDate(): String {
        return createdDate
    }

    fun setCreatedDate(createdDate: String) {
        this.createdDate = createdDate
    }

    fun getCreatedBy(): String {
        return createdBy
    }

    fun setCreatedBy(createdBy: String) {
        this.createdBy = createdBy
    }

    /**
     * Stamps creation metadata at construction time, using the device clock and default time zone.
     */
    init {
        // Pattern gives an ISO-style day only, e.g. 5 March 2024 becomes "2024-03-05"; Locale.UK
        // keeps the digits Western regardless of device locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
        val c = Calendar.getInstance()
        val currentDate = sdf.format(c.time)

        // Overwrites the empty default, so any new task reports this fixed creator unless
        // setCreatedBy is called afterwards.
        this.createdBy = "Formation Android"
        this.createdDate = currentDate
    }
}

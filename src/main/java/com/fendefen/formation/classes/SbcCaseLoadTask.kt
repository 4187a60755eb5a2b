/*
 * Case-load task record built on SbcResults; construction stamps the creator and creation date,
 * while most String fields are lateinit and throw if read unset.
 */
package com.fendefen.formation.classes

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SbcCaseLoadTask : SbcResults() {
    var taskId: Int = 0
    var typeId: Int = 0
    var userId: Int = 0
    var projectId: Int = 0
    var instanceId: Int = 0
    lateinit var dueDate: String
    lateinit var completedBy: String
    var createdDate: String
    var complete: Boolean = false
    var active: Boolean = false
    var createdBy: String = ""
    lateinit var modifiedBy: String
    lateinit var modifiedDate: String
    lateinit var completedComment: String
    lateinit var comletedDate: String
    lateinit var comment: String

    init {
        // Formats today's date from the default Calendar as four-digit year, month and day,
        // zero-padded and joined by hyphens.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
        val c = Calendar.getInstance()
        val currentDate = sdf.format(c.time)

        this.createdBy = "Formation Android"
        this.createdDate = currentDate
    }
}

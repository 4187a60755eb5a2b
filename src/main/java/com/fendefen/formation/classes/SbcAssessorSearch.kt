/*
 * Extends SbcSearch with project, surveyor, visit and site-status fields; the String fields are
 * lateinit, so each must be assigned before it is read or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.fendefen.formation.classes

open class SbcAssessorSearch : SbcSearch() {
    lateinit var project: String
    lateinit var projectIdentifier: String
    lateinit var surveyorType: String
    lateinit var projectFee: String
    lateinit var surveyor: String
    lateinit var siteStartedDate: String
    lateinit var inSentDate: String
    lateinit var office: String
    lateinit var lastVisit: String
    var plannedVisits: Int = 0
    var actualVisits: Int = 0
    var siteStarted: Boolean = false
    var siteStartDate: Boolean = false
    var planCheckRequired: Boolean = false
    var siteCompleted: Boolean = false
}

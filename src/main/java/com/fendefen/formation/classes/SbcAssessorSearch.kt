package com.fendefen.formation.classes

/**
 * Every lateinit String here throws UninitializedPropertyAccessException if read before it is
 * assigned.
 */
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
    /**
     * Counts and flags default to 0 and false, so an unset value cannot be told apart from a real
     * zero or false.
     */
    private var plannedVisits: Int = 0
    private var actualVisits: Int = 0
    private var siteStarted: Boolean = false
    /**
     * Despite the name this is a Boolean flag, while siteStartedDate above holds the date text.
     */
    private var siteStartDate: Boolean = false
    private var planCheckRequired: Boolean = false
    private var siteCompleted: Boolean = false

    /**
     * Explicit getters and setters keep the get/set method names for callers that use them; Kotlin
     * properties would generate the same names only for public vars.
     */
    fun getPlannedVisits(): Int {
        return plannedVisits
    }

    fun setPlannedVisits(plannedVisits: Int) {
        this.plannedVisits = plannedVisits
    }

    fun getActualVisits(): Int {
        return actualVisits
    }

    fun setActualVisits(actualVisits: Int) {
        this.actualVisits = actualVisits
    }

    fun getSiteStarted(): Boolean {
        return siteStarted
    }

    fun setSiteStarted(siteStarted: Boolean) {
        this.siteStarted = siteStarted
    }

    fun getSiteStartDate(): Boolean {
        return siteStartDate
    }

    fun setSiteStartDate(siteStartDate: Boolean) {
        this.siteStartDate = siteStartDate
    }

    fun getPlanCheckRequired(): Boolean {
        return planCheckRequired
    }

    fun setPlanCheckRequired(planCheckRequired: Boolean) {
        this.planCheckRequired = planCheckRequired
    }

    fun getSiteCompleted(): Boolean {
        return siteCompleted
    }

    fun setSiteCompleted(siteCompleted: Boolean) {
        this.siteCompleted = siteCompleted
    }
}

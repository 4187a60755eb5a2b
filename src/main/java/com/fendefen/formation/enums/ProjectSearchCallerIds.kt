/*
 * Five fixed enum constants that identify which caller started a project search.
 */
package com.fendefen.formation.enums

enum class ProjectSearchCallerIds {
    SearchForProject,
    GetProjectCoordinates,
    SearchForProjectDistance,
    SearchForProjectByUser,
    CaseLoadTaskFormation
}

package com.fendefen.formation.classes

/**
 * A project search result with its position, and the search radius around it in the units the
 * distance search uses. Coordinates of 0.0 mean no position is set.
 */
class SbcSearchRadius : SbcAssessorSearch() {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var distance: Double = 0.0
}

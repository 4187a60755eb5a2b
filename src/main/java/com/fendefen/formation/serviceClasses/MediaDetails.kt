package com.fendefen.formation.serviceClasses

import com.fendefen.formation.enums.Media

/**
 * The "Details" parameter of the media requests. Gson uses the property names as keys, the
 * media type by its enum name, and leaves out the ones still null.
 */
class MediaDetails {
    /**
     * Null properties are left out of the JSON. The Int and Boolean ones are always sent, zero and
     * false included.
     */
    var mediaType: Media? = null
    var locationID: Int = 0
    var userID: Int = 0
    var companyID: Int = 0
    var data: String? = null
    var fileExtension: String? = null
    var filledFormID: Int = 0
    var active: Boolean = false
    var deleted: Boolean = false
}

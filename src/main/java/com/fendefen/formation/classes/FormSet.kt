/*
 * Serializable form set whose metadata descriptions and values sit in two parallel lists matched
 * by index; the display helpers turn them into labelled lines or one comma-separated summary.
 */
package com.fendefen.formation.classes

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class FormSet: Serializable {
    var onlineID: Int = 0
    var formSetCreation: String? = null
    var expiryDate: String? = null
    var dateCreated: String? = null
    var id: Int = 0
    /**
     * Returns the stored name whether or not it parses as a date; a null name throws inside the
     * try and still comes back as null.
     */
    var name: String? = null
        get() {
            try {
                val dateFormat = SimpleDateFormat("dd/mm/yyyy", Locale.getDefault())
                dateFormat.parse(field!!)
            } catch (ex: Exception) {
                if (ex.message?.contains("Unparseable date: ") == true) {
                    return field
                }
            }

            return field
        }
    var metaDatas: ArrayList<Metadata> = ArrayList()
    var userId: Int = 0
    var isHidden: Boolean = false
    var skipped: Boolean = false
    var formsList: ArrayList<UserForm> = ArrayList()
    var metaDataValues: ArrayList<FormSetMetaValue> = ArrayList()
    var metatype: MetaType? = null

    val displayInfoList:ArrayList<String>
        get() {
            val displayList: ArrayList<String> = ArrayList()
            // Entry i of metaDatas pairs with entry i of metaDataValues, so metaDataValues needs
            // at least as many entries; extra values are ignored.
            for(i in 1..this.metaDatas.size)
            {
                displayList.add(metaDatas[i-1].description +": "+metaDataValues[i-1].value)
            }
            return displayList
        }

    /**
     * Skips empty values and joins the rest with ", ", e.g. ["A", "", "B"] gives "A, B"; an empty
     * list or all-empty values give the placeholder text.
     */
    fun getDisplayInfo(): String {
        var allEmpty = true
        var display = ""
        for (i in metaDataValues.indices) {
            if (metaDataValues[i] != null) {
                if ((i + 1) == metaDataValues.size) {
                    if(metaDataValues[i].value != "") {
                        display += metaDataValues[i].value
                        allEmpty = false
                    }
                } else {
                    if(metaDataValues[i].value != "") {
                        display += metaDataValues[i].value + ", "
                        allEmpty = false
                    }
                }
            }
        }
        if (allEmpty) {
            display = "No Meta Data Available"
        }else
        {
            // Removes the separator left when the last value is empty, e.g. ["A", ""] builds "A, "
            // and ends as "A".
            display = display.trimEnd( ' ')
            display = display.trimEnd( ',')
        }
        return display
    }
}

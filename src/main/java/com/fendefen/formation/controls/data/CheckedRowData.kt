/*
 * Treats the row as empty only when its value is the text "false".
 */
package com.fendefen.formation.controls.data

import com.fendefen.formation.controls.data.dataInfos.RowDataInfo

class CheckedRowData(rowDataInfo: RowDataInfo): ConditionalRowData(rowDataInfo) {

    override fun emptyRow(): Boolean {
        return this.value == "false"
    }

    init {
        // Five characters fits "false" and "true". Any longer initial value is cleared.
        if (value.length > 5) {
            value = ""
        }

    }
}

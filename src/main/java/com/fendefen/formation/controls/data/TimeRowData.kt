/*
 * Sets a time row's starting value from its row info. A non-empty configured default is used
 * first.
 */
package com.fendefen.formation.controls.data

import com.fendefen.formation.controls.data.dataInfos.RowDataInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeRowData(rowDataInfo: RowDataInfo): RowData(rowDataInfo) {

    private fun formatForString(number:Int):String{
        return if (number < 10) "0$number" else number.toString()
    }

    init {
        if (rowDataInfo.defaultValue != "") {
            value = rowDataInfo.defaultValue
        }

        // Checked after the default, so the current local time (for example 09:05:03) replaces any
        // default when the flag is set.
        if (rowDataInfo.isDefaultDateTime) {
            val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            value = formatter.format(Date())
        }
    }
}

/*
 * Stores a row's values as CalcValue objects and converts them to and from JSON text. The list is
 * wrapped in an object under "values". setValue rebuilds the list from that same shape.
 */
package com.fendefen.formation.controls.data

import com.fendefen.formation.controls.data.dataInfos.RowDataInfo
import com.fendefen.formation.controls.data.misc.CalcValue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ArrayRowData(rowDataInfo: RowDataInfo): RowData(rowDataInfo) {
    var values: ArrayList<CalcValue> = arrayListOf()

    /**
     * Each CalcValue's getValue() result becomes one array element, so two values give
     * {"values":[first,second]}, and an empty list gives {"values":[]}.
     */
    override fun getValue(): String {
            val json = JSONObject()
            val array = JSONArray()
            for (value in values) {
                array.put(value.getValue())
            }
            try {
                json.put("values", array)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json.toString()
        }

    override fun setValue(value: String) {
            // Text without a '{' is ignored and leaves values as they were. Malformed JSON is
            // printed and swallowed.
            if (value.contains("{")) {
                try {
                    val jsonObject = JSONObject(value)
                    val jsonArray = jsonObject.getJSONArray("values")
                    // Parsed entries replace the existing ones. A missing "values" key throws
                    // before they are cleared, so the row keeps its values.
                    values.clear()
                    for (i in 0 until jsonArray.length()) {
                        // Each element is turned into text with toString(), so numbers or nested
                        // objects reach CalcValue as their JSON text.
                        values.add(CalcValue(this, jsonArray[i].toString()))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }




}

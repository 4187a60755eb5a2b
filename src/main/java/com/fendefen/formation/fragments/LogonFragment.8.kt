package com.fendefen.formation.fragments

import android.os.AsyncTask
import android.os.PowerManager
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormSetMetaValue
import com.fendefen.formation.classes.Metadata
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class LogonFragment : Fragment(),
    TextView.OnEditorActionListener{

    private var dbHelper: DatabaseHelper? = null

    private var instanceCount = 0

    private var wakeLock: PowerManager.WakeLock? = null

    // Stores the downloaded meta data of a form set and its values in the database
    private inner class ServiceGetMetaData : AsyncTask<String?, String?, JSONObject?>() {
        private lateinit var formSet: FormSet
        override fun onPostExecute(jsonObject: JSONObject?) {
            // The counter is decremented before any parsing, so it drops even when the response is
            // missing or handling throws.
            --instanceCount
            var success = false
            var tempException: Exception? = null
            try {
                if (jsonObject != null) {
                    if (jsonObject.has("result")) {
                        val result = jsonObject.getJSONObject("result")
                        val metaData = result.getJSONObject("filledForms")
                        val metaDataType = metaData.optString("metaDataType")

                        // Only one of these two is filled, depending on the type. The other stays
                        // empty, so optString on an empty object yields "".
                        var metaDataArray = JSONArray()
                        var metaDataObject = JSONObject()

                        // Any type other than "Item" is read as one object under the lowercased
                        // type name, e.g. "Person" reads "person". "Item" reads an array under
                        // "item". Lowercasing uses Locale.ENGLISH so the key does not change with
                        // the device locale.
                        if (metaDataType != "Item")
                            metaDataObject = metaData.getJSONObject(metaDataType.lowercase(Locale.ENGLISH))
                        else
                            metaDataArray =
                                metaData.getJSONArray(metaDataType.lowercase(Locale.ENGLISH))

                        val formSetMetaValues = ArrayList<FormSetMetaValue>()

                        // Each branch looks up the local metadata row by type number and
                        // description and fails on !! if the row is absent. Person uses type 3,
                        // Building type 2 and Company type 1. Values are only collected here and
                        // written in the last open/close block.
                        if (dbHelper!!.open()) {
                            // Save the meta data values and add the form set id to them
                            if (metaDataType == "Person") {
                                val firstName =
                                    dbHelper!!.getMetaDataByTypeAndDesc(3, "First Name")
                                val lastName = dbHelper!!.getMetaDataByTypeAndDesc(3, "Last Name")
                                val employeeNumber =
                                    dbHelper!!.getMetaDataByTypeAndDesc(3, "Employee Number")
                                val email = dbHelper!!.getMetaDataByTypeAndDesc(3, "Email")
                                val telephone = dbHelper!!.getMetaDataByTypeAndDesc(3, "Telephone")
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        firstName!!.id,
                                        formSet.id,
                                        metaDataObject.optString("firstName")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        lastName!!.id,
                                        formSet.id,
                                        metaDataObject.optString("lastName")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        employeeNumber!!.id, formSet.id,
                                        metaDataObject.optString("employeeNo")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        email!!.id, formSet.id,
                                        metaDataObject.optString("email")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        telephone!!.id, formSet.id,
                                        metaDataObject.optString("telephone")
                                    )
                                )
                            }
                            if (metaDataType == "Building") {
                                val name = dbHelper!!.getMetaDataByTypeAndDesc(2, "Name")
                                val address1 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(2, "Address Line 1")
                                val address2 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(2, "Address Line 2")
                                val address3 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(2, "Address Line 3")
                                val city = dbHelper!!.getMetaDataByTypeAndDesc(2, "City")
                                val postcode = dbHelper!!.getMetaDataByTypeAndDesc(2, "Postcode")
                                val email = dbHelper!!.getMetaDataByTypeAndDesc(2, "Email")
                                val telephone = dbHelper!!.getMetaDataByTypeAndDesc(2, "Telephone")
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        name!!.id,
                                        formSet.id,
                                        metaDataObject.optString("name")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address1!!.id, formSet.id,
                                        metaDataObject.optString("addressLine1")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address2!!.id, formSet.id,
                                        metaDataObject.optString("addressLine2")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address3!!.id, formSet.id,
                                        metaDataObject.optString("addressLine3")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        city!!.id, formSet.id,
                                        metaDataObject.optString("city")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        postcode!!.id, formSet.id,
                                        metaDataObject.optString("postcode")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        email!!.id, formSet.id,
                                        metaDataObject.optString("email")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        telephone!!.id, formSet.id,
                                        metaDataObject.optString("telephone")
                                    )
                                )
                            }
                            if (metaDataType == "Company") {
                                val name = dbHelper!!.getMetaDataByTypeAndDesc(1, "Name")
                                val address1 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(1, "Address Line 1")
                                val address2 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(1, "Address Line 2")
                                val address3 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(1, "Address Line 3")
                                val city = dbHelper!!.getMetaDataByTypeAndDesc(1, "City")
                                val postcode = dbHelper!!.getMetaDataByTypeAndDesc(1, "Postcode")
                                val email = dbHelper!!.getMetaDataByTypeAndDesc(1, "Email")
                                val telephone = dbHelper!!.getMetaDataByTypeAndDesc(1, "Telephone")
                                val regNo = dbHelper!!.getMetaDataByTypeAndDesc(1, "Registration No.")
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        name!!.id,
                                        formSet.id,
                                        metaDataObject.optString("name")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address1!!.id, formSet.id,
                                        metaDataObject.optString("addressLine1")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address2!!.id, formSet.id,
                                        metaDataObject.optString("addressLine2")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address3!!.id, formSet.id,
                                        metaDataObject.optString("addressLine3")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        city!!.id, formSet.id,
                                        metaDataObject.optString("city")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        postcode!!.id, formSet.id,
                                        metaDataObject.optString("postcode")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        email!!.id, formSet.id,
                                        metaDataObject.optString("email")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        telephone!!.id, formSet.id,
                                        metaDataObject.optString("telephone")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        regNo!!.id, formSet.id,
                                        metaDataObject.optString("regNo")
                                    )
                                )
                            }

                            dbHelper!!.close()
                        }

                        // Only "Item" fills metaDataArray; every other type reads a single object.
                        // Items are inserted here in a separate open/close from the Person,
                        // Building and Company branches, which never match "Item".
                        if (metaDataType == "Item") {
                            // add it to the database
                            if (dbHelper!!.open()) {
                                val length = metaDataArray.length()
                                for (i in 0 until length) {
                                    val obj = metaDataArray.getJSONObject(i)

                                    val itemID = obj.optInt("itemID")
                                    // Server type names map to local type numbers. Any unlisted
                                    // name, including a missing one, becomes 4.
                                    val type: Int = when (obj.optString("type")) {
                                        "_Text" -> 1
                                        "_Numeric" -> 2
                                        "_Date" -> 3
                                        "_DropDown" -> 5
                                        "_Gps" -> 6
                                        else -> 4
                                    }
                                    // The option list is joined with commas and no trailing comma,
                                    // e.g. ["Red","Blue","Green"] gives "Red,Blue,Green". A
                                    // missing "values" array leaves an empty string.
                                    var values = ""
                                    val array = obj.optJSONArray("values")
                                    if (array != null) {
                                        var j = 0
                                        val n = array.length()
                                        while (j < n) {
                                            val value = j + 1
                                            // A comma is appended to every element except the
                                            // last, so an element that contains a comma is not
                                            // told apart from a separator.
                                            values += if (value == array.length())
                                                array.optString(j)
                                            else
                                                array.optString(j) + ","
                                            j = value
                                        }
                                    }
                                    val description = obj.optString("description")

                                    // The two leading zeros are passed to the constructor as they
                                    // stand. The id used below is taken from the row
                                    // insertMetaData returns.
                                    val meta = Metadata(
                                        0, 0, description,
                                        type, values, itemID
                                    )

                                    // now the meta data value
                                    val returnedMeta = dbHelper!!.insertMetaData(meta)
                                    val formSetValue = obj.optString("value")
                                    var formSetMetaValue: FormSetMetaValue? = null
                                    // Type 5 (drop-down) stores the raw value unchanged.
                                    if (type == 5)
                                        formSetMetaValue =
                                            FormSetMetaValue(
                                                returnedMeta!!.id,
                                                formSet.id,
                                                formSetValue
                                            )
                                    else {
                                        // For type 3 (date), only the text before the first space
                                        // is kept, e.g. "2020-01-31 00:00:00" stores "2020-01-31".
                                        // Values with no space are stored unchanged.
                                        if (type == 3 && formSetValue.contains(" "))
                                            formSetMetaValue = FormSetMetaValue(
                                                returnedMeta!!.id,
                                                formSet.id,
                                                formSetValue.split(" ".toRegex())
                                                    .dropLastWhile { it.isEmpty() }
                                                    .toTypedArray()[0]
                                            )
                                        else
                                            formSetMetaValue = FormSetMetaValue(
                                                returnedMeta!!.id,
                                                formSet.id,
                                                formSetValue
                                            )
                                    }
                                    formSetMetaValues.add(formSetMetaValue)
                                }
                                dbHelper?.close()
                            }
                        }

                        // All collected values, from the fixed-field branches or from items, are
                        // written in one pass. The list is empty if the type matched no branch.
                        if (dbHelper!!.open()) {
                            // now add the values to the database
                            for (value in formSetMetaValues) {
                                dbHelper?.insertFormSetMetaValue(value)
                            }
                            dbHelper?.close()
                        }
                        // Success is set only after the whole "result" block ran without throwing.
                        // A null object or one without "result" leaves it false.
                        success = true
                    }
                }
            } catch (e: Exception) {
                tempException = e
            }
            // No exception but no success means the JSON was null or had no "result" key. The user
            // is told, the wake lock released and success set, so the fallback below runs only if
            // this reporting itself throws.
            if (!success && tempException == null) {
                try {
                    MyApplication.updateUser(
                        "An error occurred while retrieving " +
                                "Instance Meta Data", 0
                    )
                    releaseWakeLock()
                    Log.e("Meta Data error", "Error retrieving user Meta Data: $jsonObject")
                    success = true
                } catch (e: Exception) {
                    tempException = e
                }
            }
            // Reached when parsing or a database call threw, including a missing metadata row
            // hitting a !! above. The message is the same as the branch above, but here the wake
            // lock is released directly and only if still held.
            if (!success && tempException != null) {
                tempException.printStackTrace()
                MyApplication.updateUser(
                    "An error occurred while retrieving " +
                            "Instance Meta Data", 0
                )
                if (wakeLock!!.isHeld)
                    wakeLock!!.release()
            }
            // get the filled forms and their meta data
            getFilledFormDataAndMetaData()
        }
    }

}

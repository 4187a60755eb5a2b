package com.fendefen.formation.fragments

import android.os.AsyncTask
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormSetMetaValue
import com.fendefen.formation.classes.MetaType
import com.fendefen.formation.classes.Metadata
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class FormsListFragment : Fragment(),
    AdapterView.OnItemSelectedListener,
    TextWatcher,
    AdapterView.OnItemClickListener,
    View.OnTouchListener {
    private var binding: FragmentFormsListBinding? = null
    private var filledFormCount = 0
    private var instanceCount = 0

    /**
     * Completion callback for one metadata fetch; it runs on the main thread, so it may touch
     * binding and the counters. The list is rebuilt only after the last outstanding fetch
     * finishes.
     */
    private inner class ServiceGetMetaData : AsyncTask<String?, String?, JSONObject?>() {
        private var formSet: FormSet? = null
        override fun onPostExecute(jsonObject: JSONObject?) {
            // Decremented before any parsing, so a failed or malformed response still counts as
            // finished and the final refresh below can still run.
            instanceCount--
            try {
                var collection: JSONObject
                var result = JSONArray()
                // A null response or one without "result" skips all database work and only reports
                // the error to the user.
                if (jsonObject != null && jsonObject.has("result")) {
                    collection = jsonObject.getJSONObject("result")
                        .getJSONObject("filledForms")

                    //get the meta type of the form set
                    val metaDataType = collection.optString("metaDataType")

                    //get the meta data of the form set, keyed by its meta type
                    if (metaDataType != "Item") {
                        // For Person, Building and Company the payload is an object keyed by the
                        // lowercased type name, for example "Person" reads the "person" object.
                        collection = collection.getJSONObject(metaDataType
                            .lowercase(Locale.ENGLISH)) //get JSONObject by metaDataType
                    } else {
                        // Only Item carries an array, read from the "item" key, and each element
                        // becomes its own metadata row.
                        result = collection.getJSONArray(metaDataType.lowercase(Locale.ENGLISH))
                    }

                    //save the individual fetched meta data values to a temp list
                    var formSetMetaDataValues = ArrayList<FormSetMetaValue>()
                    // The helper is opened and closed separately for each phase, so the same
                    // instance is reused across the three open() calls below.
                    val dbHelper = DatabaseHelper(context)
                    if (dbHelper.open()) {
                        //if the type is person
                        if (metaDataType == "Person") {
                            // The number 3 selects the Person meta type. Each description must
                            // already exist locally, because its id is read without a null check.
                            val firstName = dbHelper.getMetaDataByTypeAndDesc(3, "First Name")
                            val lastName = dbHelper.getMetaDataByTypeAndDesc(3, "Last Name")
                            val employeeNo = dbHelper.getMetaDataByTypeAndDesc(3, "Employee Number")
                            val email = dbHelper.getMetaDataByTypeAndDesc(3, "Email")
                            val telephone = dbHelper.getMetaDataByTypeAndDesc(3, "Telephone")
                            // Missing JSON fields become empty strings through optString, so every
                            // field row is still stored.
                            val ffsmv_firstName = FormSetMetaValue(
                                firstName.id, formSet!!.id,
                                collection.optString("firstName")
                            )
                            val ffsmv_lastName = FormSetMetaValue(
                                lastName.id, formSet!!.id,
                                collection.optString("lastName")
                            )
                            val ffsmv_employeeNo = FormSetMetaValue(
                                employeeNo.id, formSet!!.id,
                                collection.optString("employeeNo")
                            )
                            val ffsmv_email = FormSetMetaValue(
                                email.id, formSet!!.id,
                                collection.optString("email")
                            )
                            val ffsmv_telephone = FormSetMetaValue(
                                telephone.id, formSet!!.id,
                                collection.optString("telephone")
                            )
                            formSetMetaDataValues.add(ffsmv_firstName)
                            formSetMetaDataValues.add(ffsmv_lastName)
                            formSetMetaDataValues.add(ffsmv_employeeNo)
                            formSetMetaDataValues.add(ffsmv_email)
                            formSetMetaDataValues.add(ffsmv_telephone)
                        }

                        //if the type is building
                        if (metaDataType == "Building") {
                            // The number 2 selects the Building meta type, and the descriptions
                            // are matched against locally stored metadata.
                            val name = dbHelper.getMetaDataByTypeAndDesc(2, "Name")
                            val addressLine1 = dbHelper.getMetaDataByTypeAndDesc(2, "Address Line 1")
                            val addressLine2 = dbHelper.getMetaDataByTypeAndDesc(2, "Address Line 2")
                            val addressLine3 = dbHelper.getMetaDataByTypeAndDesc(2, "Address Line 3")
                            val city = dbHelper.getMetaDataByTypeAndDesc(2, "City")
                            val postcode = dbHelper.getMetaDataByTypeAndDesc(2, "Postcode")
                            val email = dbHelper.getMetaDataByTypeAndDesc(2, "Email")
                            val telephone = dbHelper.getMetaDataByTypeAndDesc(2, "Telephone")
                            val ffsmv_name = FormSetMetaValue(
                                name.id, formSet!!.id,
                                collection.optString("name")
                            )
                            val ffsmv_addressLine1 = FormSetMetaValue(
                                addressLine1.id, formSet!!.id,
                                collection.optString("addressLine1")
                            )
                            val ffsmv_addressLine2 = FormSetMetaValue(
                                addressLine2.id, formSet!!.id,
                                collection.optString("addressLine2")
                            )
                            val ffsmv_addressLine3 = FormSetMetaValue(
                                addressLine3.id, formSet!!.id,
                                collection.optString("addressLine3")
                            )
                            val ffsmv_city = FormSetMetaValue(
                                city.id, formSet!!.id,
                                collection.optString("city")
                            )
                            val ffsmv_postcode = FormSetMetaValue(
                                postcode.id, formSet!!.id,
                                collection.optString("postcode")
                            )
                            val ffsmv_email = FormSetMetaValue(
                                email.id, formSet!!.id,
                                collection.optString("email")
                            )
                            val ffsmv_telephone = FormSetMetaValue(
                                telephone.id, formSet!!.id,
                                collection.optString("telephone")
                            )
                            formSetMetaDataValues.add(ffsmv_name)
                            formSetMetaDataValues.add(ffsmv_addressLine1)
                            formSetMetaDataValues.add(ffsmv_addressLine2)
                            formSetMetaDataValues.add(ffsmv_addressLine3)
                            formSetMetaDataValues.add(ffsmv_city)
                            formSetMetaDataValues.add(ffsmv_postcode)
                            formSetMetaDataValues.add(ffsmv_email)
                            formSetMetaDataValues.add(ffsmv_telephone)
                        }

                        //if the type is company
                        if (metaDataType == "Company") {
                            // The number 1 selects the Company meta type. "Registration No." is
                            // extra here compared with Building.
                            val name = dbHelper.getMetaDataByTypeAndDesc(1, "Name")
                            val addressLine1 = dbHelper.getMetaDataByTypeAndDesc(1, "Address Line 1")
                            val addressLine2 = dbHelper.getMetaDataByTypeAndDesc(1, "Address Line 2")
                            val addressLine3 = dbHelper.getMetaDataByTypeAndDesc(1, "Address Line 3")
                            val city = dbHelper.getMetaDataByTypeAndDesc(1, "City")
                            val postcode = dbHelper.getMetaDataByTypeAndDesc(1, "Postcode")
                            val email = dbHelper.getMetaDataByTypeAndDesc(1, "Email")
                            val telephone = dbHelper.getMetaDataByTypeAndDesc(1, "Telephone")
                            val regNo = dbHelper.getMetaDataByTypeAndDesc(1, "Registration No.")
                            val ffsmv_name = FormSetMetaValue(
                                name.id, formSet!!.id,
                                collection.optString("name")
                            )
                            val ffsmv_addressLine1 = FormSetMetaValue(
                                addressLine1.id, formSet!!.id,
                                collection.optString("addressLine1")
                            )
                            val ffsmv_addressLine2 = FormSetMetaValue(
                                addressLine2.id, formSet!!.id,
                                collection.optString("addressLine2")
                            )
                            val ffsmv_addressLine3 = FormSetMetaValue(
                                addressLine3.id, formSet!!.id,
                                collection.optString("addressLine3")
                            )
                            val ffsmv_city = FormSetMetaValue(
                                city.id, formSet!!.id,
                                collection.optString("city")
                            )
                            val ffsmv_postcode = FormSetMetaValue(
                                postcode.id, formSet!!.id,
                                collection.optString("postcode")
                            )
                            val ffsmv_email = FormSetMetaValue(
                                email.id, formSet!!.id,
                                collection.optString("email")
                            )
                            val ffsmv_telephone = FormSetMetaValue(
                                telephone.id, formSet!!.id,
                                collection.optString("telephone")
                            )
                            val ffsmv_regNo = FormSetMetaValue(
                                regNo.id, formSet!!.id,
                                collection.optString("regNo")
                            )
                            formSetMetaDataValues.add(ffsmv_name)
                            formSetMetaDataValues.add(ffsmv_addressLine1)
                            formSetMetaDataValues.add(ffsmv_addressLine2)
                            formSetMetaDataValues.add(ffsmv_addressLine3)
                            formSetMetaDataValues.add(ffsmv_city)
                            formSetMetaDataValues.add(ffsmv_postcode)
                            formSetMetaDataValues.add(ffsmv_email)
                            formSetMetaDataValues.add(ffsmv_telephone)
                            formSetMetaDataValues.add(ffsmv_regNo)
                        }
                        // This closes only the helper opened for the typed lookups; the Item
                        // branch and the final insert reopen it.
                        dbHelper.close()
                    }
                    // Item metadata is not predefined. A new meta type is created for this form
                    // set, and its fields come from the response.
                    if (metaDataType == "Item") {

                        //insert the new meta type
                        val mt = MetaType()
                        mt.userId = MyApplication.getCurrentUser().userID
                        // The new meta type has an empty name and is tied to the current user.
                        mt.name = ""
                        if (dbHelper.open()) {
                            val metaType = dbHelper.insertMetaType(mt)
                            for (i in 0 until result.length()) {
                                var values = ""
                                val item = result.getJSONObject(i)
                                val fieldId = item.optInt("itemID")
                                // Any type not listed below keeps the default local type 4.
                                var type = 4

                                //convert the item field type to the local field type
                                if (item.optString("type") == "_Text") {
                                    type = 1
                                } else if (item.optString("type") == "_Numeric") {
                                    type = 2
                                } else if (item.optString("type") == "_Date") {
                                    type = 3
                                } else if (item.optString("type") == "_DropDown") {
                                    type = 5
                                }

                                //get values
                                val jsonValues = item.optJSONArray("values")
                                if (jsonValues != null) {
                                    for (j in 0 until jsonValues.length()) {
                                        // This joins the values with commas and leaves no trailing
                                        // comma, for example ["A","B","C"] becomes "A,B,C". An
                                        // absent array leaves the string empty.
                                        values += if (j + 1 == jsonValues.length()) {
                                            jsonValues.optString(j)
                                        } else {
                                            jsonValues.optString(j) + ","
                                        }
                                    }
                                }

                                //insert the new meta data value
                                val metaData = Metadata(
                                    0,
                                    metaType.metaTypeId,
                                    item.optString("description"),
                                    type,
                                    values,
                                    fieldId
                                )
                                // The inserted row's id, not the incoming itemID, links the value
                                // to its metadata. The itemID is kept inside the Metadata as
                                // fieldId.
                                val md = dbHelper.insertMetaData(metaData)
                                // For dropdown (5) and plain types the value is stored unchanged.
                                // Only dates are trimmed.
                                val ffsmv = if (type == 5) {
                                    FormSetMetaValue(
                                        md.id, formSet!!.id,
                                        item.optString("value")
                                    )
                                } else if (type == 3 && item.optString("value").contains(" ")) {
                                    // keep only the date part of a date-time value
                                    FormSetMetaValue(
                                        md.id, formSet!!.id,
                                        item.optString("value").split(" ".toRegex())
                                            .dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                                    )
                                } else {
                                    // Date values that contain no space fall through to here and
                                    // are stored unchanged.
                                    FormSetMetaValue(
                                        md.id, formSet!!.id,
                                        item.optString("value")
                                    )
                                }
                                formSetMetaDataValues.add(ffsmv)
                            }
                            dbHelper.close()
                        }
                    }
                    // All collected values are written in one final pass. If this open fails, the
                    // fetched values are dropped without any error.
                    if (dbHelper.open()) {
                        for (value in formSetMetaDataValues) {
                            dbHelper.insertFormSetMetaValue(value)
                        }
                        dbHelper.close()
                    }
                } else {
                    // The user is notified with the code 0 and the raw response is logged to help
                    // diagnose the failure.
                    MyApplication.updateUser("An error occurred while retrieving Instance Meta Data", 0)
                    Log.e("Meta Data error", "ServiceGetMetaData:- Error retrieving user Meta Data: $jsonObject")
                }
                // The spinner is stopped here whether the data was parsed or not. The later
                // counter check may stop it again, which does no harm.
                try {
                    // binding is null once the view is gone, and this callback can arrive after
                    // that.
                    if (binding != null && binding!!.swipeLayout != null) {
                        binding!!.swipeLayout!!.isRefreshing = false
                    }
                } catch (exc: java.lang.Exception) {
                    exc.printStackTrace()
                    MyApplication.updateUser("An error occurred while retrieving Instance Meta Data", 0)
                    if (binding != null && binding!!.swipeLayout != null) {
                        binding!!.swipeLayout!!.isRefreshing = false
                    }
                }
            } catch (exc: java.lang.Exception) {
                // Any JSON or database exception ends processing for this response, and nothing
                // after the failing step is saved. The counter has already been decremented.
                exc.printStackTrace()
                MyApplication.updateUser("An error occurred while retrieving Instance Meta Data", 0)
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            }

            //once the form meta data has been obtained then populate the form set list with data, updating views
            if (filledFormCount == 0 && instanceCount == 0) {
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
                populateFormSetList()
                populateFilterOptions()
            }
        }
    }
}

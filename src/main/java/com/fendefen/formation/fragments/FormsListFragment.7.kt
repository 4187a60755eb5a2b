package com.fendefen.formation.fragments

import android.content.Context
import android.os.AsyncTask
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject

class FormsListFragment : Fragment(), AdapterView.OnItemSelectedListener, TextWatcher,
    AdapterView.OnItemClickListener, View.OnTouchListener {

    var binding: FragmentFormsListBinding? = null
    private var instanceCount = 0
    private var filledForms = ArrayList<UserForm>()
    private var onlineFormSets = ArrayList<FormSet>()

    /**
     * Fetches the user's form permissions, creates any missing local form sets and user forms from
     * them, then starts the instance-list fetch.
     */
    private inner class ServiceGetFormPermissions internal constructor(var reqHashMap: Map<String, Any>) :
        AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg args: String): JSONObject? {
            val networkClient = NetworkClient()

            return networkClient.callWebService(reqHashMap, 3)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {

                    val formData =
                        result.getJSONObject("result")
                            .optJSONArray("formData")
                    // Both lists are replaced rather than cleared on each successful response, so
                    // the previous run's results are dropped.
                    onlineFormSets = ArrayList()
                    filledForms = ArrayList()
                    if (formData != null) {
                        for (i in 0 until formData.length()) {
                            val jsonObject = formData.getJSONObject(i)

                            val db =
                                DatabaseHelper(
                                    activity as Context?
                                )
                            // If the database fails to open, this entry is skipped silently and
                            // nothing is added for it.
                            if (db.open()) {
                                var formSet =
                                    db.getFormSetsByOnlineID(
                                        jsonObject.optInt("instanceID"),
                                        MyApplication.getCurrentUser().userID
                                    )

                                if (formSet == null) {
                                    val sdf: SimpleDateFormat = SimpleDateFormat(
                                        "dd/MM/yyyy'T'HH:mm:ss",
                                        Locale.ENGLISH
                                    )

                                    val c = GregorianCalendar()
                                    // Adding 999999 days (roughly 2700 years) gives an expiry date
                                    // far enough ahead that it never lapses in practice.
                                    c.add(Calendar.DATE, 999999)
                                    //Get A Date to return as expiry date
                                    val expiryDate: String = sdf.format(c.time)
                                    formSet = FormSet()
                                    formSet.onlineID = jsonObject.optInt("instanceID")
                                    formSet.expiryDate = expiryDate
                                    val createDate: String = sdf.format(Date())
                                    formSet.dateCreated = createDate
                                    formSet.userId =
                                        MyApplication.getCurrentUser().userID
                                    formSet.formSetCreation = "formPermission"
                                    // The inserted copy returned by insertFormSet is kept, so its
                                    // id is available for the user form below; userId is then set
                                    // to the server's userID only on the copy placed in
                                    // onlineFormSets.
                                    formSet = db.insertFormSet(formSet)
                                    formSet.userId = jsonObject.optInt("userID")
                                    onlineFormSets.add(formSet)
                                }

                                var userForm =
                                    db.getUserFormByOnlineIDandUserID(
                                        jsonObject.optInt("filledFormID"),
                                        MyApplication.getCurrentUser().userID
                                    )

                                if (userForm == null) {
                                    userForm = UserForm()
                                    userForm.userId =
                                        MyApplication.getCurrentUser().userID
                                    userForm.formSetId =
                                        formSet.id
                                    userForm.formStructureId =
                                        jsonObject.optInt("formStrucId")
                                    userForm.name = jsonObject.optString("filledFormName")
                                    userForm.filledFormID =
                                        jsonObject.optInt("filledFormID")
                                    userForm.onlineFormSetID =
                                        jsonObject.optInt("instanceID")
                                    userForm.status = 4
                                    filledForms.add(userForm)
                                } else if (userForm.lastDownloadedCS != jsonObject.optString("checkSum")
                                ) {
                                    filledForms.add(userForm)
                                }
                                db.close()
                            }
                        }
                    }
                } else {
                    MyApplication.updateUser(
                        "An error occurred while retrieving User Instances",
                        Toast.LENGTH_SHORT
                    )
                    Log.e(
                        "Theme error",
                        "Error retrieving user theme: $result"
                    )
                }
                // The refresh spinner is stopped on both the success and error paths; binding may
                // be null once the view is destroyed, so it is checked first.
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser(
                    "An error occurred while retrieving User Instances",
                    Toast.LENGTH_SHORT
                )
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            }
            // Runs after both success and failure, so the instance list is always fetched next,
            // making these tasks a fixed chain: permissions, then instances, then filled-form
            // data.
            getInstanceLstByUserID()
        }
    }

    /**
     * Reconciles local form sets and filled forms with the server's instance list: it creates
     * missing sets, deletes inactive or vanished ones, and collects forms whose checksums changed.
     */
    private inner class ServiceGetInstanceLstByUserID internal constructor(var reqHashMap: Map<String, Any>) :
        AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg args: String): JSONObject? {
            val networkClient = NetworkClient()

            return networkClient.callWebService(reqHashMap, 3)
        }

        override fun onPostExecute(result: JSONObject?) {
            val filledFormAPIList = arrayListOf<UserForm>()
            try {
                if (result != null && result.has("result")) {
                    val jArray =
                        result.getJSONArray("result")
                    // Reset before the rebuild; nothing in this task increments it afterwards.
                    instanceCount = 0
                    // Starts empty so that if the database read fails, no local sets are treated
                    // as missing from the server and none are deleted.
                    var formSets: HashMap<Int, FormSet> = HashMap()
                    try {
                        val db =
                            DatabaseHelper(
                                activity as Context?
                            )
                        if (db.open()) {
                            formSets = db.getOnlineFormSetsForUser(
                                MyApplication.getCurrentUser().userID
                            )
                            db.close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Each entry wraps its data under the key "instnace", spelled exactly as the
                    // response uses it; getJSONObject throws if that key is absent, aborting the
                    // whole loop.
                    for (i in 0 until jArray.length()) {
                        val jsonObject =
                            jArray.getJSONObject(i).getJSONObject("instnace")
                        val formSet =
                            formSets[jsonObject.getInt("instanceID")]
                        if (formSet != null) {
                            // Every instance seen in the response is removed from formSets, so
                            // whatever remains after the loop exists locally but not on the server
                            // and is deleted by deleteFormSets.
                            formSets.remove(jsonObject.getInt("instanceID"))
                        }
                        if (jsonObject.optBoolean("active")) {
                            // Only instances owned by the current user are synced; active
                            // instances of other users are left untouched locally.
                            if (jsonObject.optInt("userID") == MyApplication.getCurrentUser().userID
                            ) {
                                val db =
                                    DatabaseHelper(
                                        activity as Context?
                                    )
                                if (db.open()) {
                                    var formSet = db.getFormSetsByOnlineID(
                                        jsonObject.optInt("instanceID"),
                                        MyApplication.getCurrentUser().userID
                                    )
                                    if (formSet != null) {
                                        val metas = db.getMetaValuesByFormSetId(formSet.id)
                                        // A local form set with no meta values is discarded and
                                        // recreated from the server data below.
                                        if (metas.size < 1) {
                                            deleteLocalFormSet(
                                                jsonObject.optInt(
                                                    "instanceID"
                                                )
                                            )
                                            formSet = null
                                        }
                                    }

                                    if (formSet == null) {
                                        val sdf: SimpleDateFormat = SimpleDateFormat(
                                            "dd/MM/yyyy'T'HH:mm:ss",
                                            Locale.ENGLISH
                                        )
                                        val c = GregorianCalendar()
                                        c.add(
                                            Calendar.DATE,
                                            999999
                                        )
                                        //Get A Date to return as expiry date
                                        val expiryDate: String = sdf.format(c.time)
                                        var dateCreated: String =
                                            jsonObject.optString("createdOn")
                                        // Keeps only the text before the first '.', dropping
                                        // fractional seconds so the "yyyy-MM-dd'T'HH:mm:ss" parse
                                        // below accepts it; if createdOn is empty or starts with
                                        // '.', the array is empty and indexing [0] throws, which
                                        // the outer catch reports as a retrieval error.
                                        dateCreated = dateCreated.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()[0]

                                        val sdf2 = SimpleDateFormat(
                                            "yyyy-MM-dd'T'HH:mm:ss",
                                            Locale.ENGLISH
                                        )
                                        // Re-formats the server timestamp into the same
                                        // "dd/MM/yyyy'T'HH:mm:ss" shape used for locally stored
                                        // dates, e.g. "2020-01-05T09:30:00" becomes
                                        // "05/01/2020T09:30:00".
                                        val createDate: String =
                                            sdf.format(sdf2.parse(dateCreated)!!)
                                        formSet = FormSet()
                                        formSet.onlineID = jsonObject.optInt("instanceID")
                                        formSet.expiryDate = expiryDate
                                        formSet.dateCreated = createDate
                                        formSet.userId =
                                            MyApplication.getCurrentUser().userID
                                        formSet.formSetCreation = "online"
                                        formSet.name = jsonObject.optString("name")
                                        formSet = db.insertFormSet(formSet)
                                        onlineFormSets.add(formSet)
                                    }

                                    // Shadows the fragment property filledForms; inside this block
                                    // the name refers to the JSON array.
                                    val filledForms = jsonObject.optJSONArray("filledList")

                                    if (filledForms != null) {
                                        for (j in 0 until filledForms.length()) {
                                            val filledForm = filledForms.getJSONObject(j)

                                            var existingFilledForm =
                                                db.getUserFormByOnlineID(filledForm.getInt("filledFormID"))

                                            // The key "aCTIVE" is matched with this exact casing;
                                            // optBoolean returns false when the key is missing, so
                                            // such a filled form is deleted locally.
                                            if (!filledForm.optBoolean("aCTIVE")) {
                                                db.deleteRecord(
                                                    "form",
                                                    "filledFormID",
                                                    filledForm.optInt("filledFormID")
                                                )
                                            } else if (existingFilledForm == null) {
                                                val form = UserForm()
                                                form.userId =
                                                    MyApplication.getCurrentUser().userID
                                                // formSet is non-null here because the block above
                                                // either found an existing set or inserted a new
                                                // one.
                                                form.formSetId = formSet!!.id
                                                form.formStructureId = filledForm.optInt("formID")
                                                form.filledFormID =
                                                    filledForm.optInt("filledFormID")
                                                form.onlineFormSetID = jsonObject.optInt("instanceID")
                                                form.lastDownloadedCS = filledForm.optString("checkSum")

                                                var date = filledForm.optString("dateCreated")

                                                // Turns "yyyy-MM-ddTHH:mm:ss.fff" into "yyyy-MM-dd
                                                // HH:mm:ss", e.g. "2020-01-05T09:30:00.123" becomes
                                                // "2020-01-05 09:30:00".
                                                date = date.replace("T", " ")
                                                date = date.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                                    .toTypedArray()[0]
                                                form.lastDownloadedDate = date

                                                form.status = 4
                                                form.isSubmit = false
                                                // Qualified to reach the fragment's list, because
                                                // the local filledForms JSONArray shadows the
                                                // property name inside this block.
                                                this@FormsListFragment.filledForms.add(form)
                                            } else {
                                                val checksum: String = filledForm.optString("checkSum")
                                                // A form is queued for re-download only when the
                                                // server checksum matches neither the last
                                                // downloaded copy nor the current local copy, so
                                                // unchanged forms and forms whose local edits
                                                // already match the server are skipped.
                                                if (existingFilledForm.lastDownloadedCS != checksum && existingFilledForm.currentCS != checksum) {
                                                    existingFilledForm.onlineFormSetID = jsonObject.optInt("instanceID")
                                                    existingFilledForm.lastDownloadedCS = filledForm.optString(
                                                        "checkSum"
                                                    )

                                                    var date = filledForm.optString("dateCreated")

                                                    date = date.replace("T", " ")
                                                    date = date.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                                        .toTypedArray()[0]
                                                    existingFilledForm.lastDownloadedDate = date
                                                    filledFormAPIList.add(existingFilledForm)
                                                }
                                            }
                                        }
                                    }
                                    db.close()
                                }
                            }
                        } else {
                            // Inactive instances are removed from local storage whatever their
                            // owner.
                            deleteLocalFormSet(
                                jsonObject.optInt(
                                    "instanceID"
                                )
                            )
                        }
                    }
                    if (formSets.size > 0) {
                        deleteFormSets(formSets)
                    }
                } else {
                    MyApplication.updateUser(
                        "An error occurred while retrieving User Instances",
                        Toast.LENGTH_SHORT
                    )
                    Log.e(
                        "Theme error",
                        "Error retrieving user theme: $result"
                    )
                }
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser(
                    "An error occurred while retrieving User Instances",
                    Toast.LENGTH_SHORT
                )
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            }
            // Called outside the try block, so the next step runs even when this response failed
            // or could not be parsed.
            getFilledFormDataAndMetaData()
        }
    }

    /**
     * Holds the form set that the meta-data request is made for; only the network call is defined
     * here.
     */
    private inner class ServiceGetMetaData internal constructor(
        var reqHashMap: Map<String, Any>,
        var formSet: FormSet
    ) : AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg args: String): JSONObject? {
            val networkClient = NetworkClient()

            return networkClient.callWebService(reqHashMap, 3)
        }
    }
}

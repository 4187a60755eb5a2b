package com.fendefen.formation.fragments

import android.app.ProgressDialog
import android.os.AsyncTask
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import org.json.JSONObject

/**
 * Logs the user on and synchronises form sets and filled forms. The fields below collect results
 * across the async steps.
 */
class LogonFragment : Fragment(), TextView.OnEditorActionListener {
    private var instanceCount: Int = 0
    private var filledForms = ArrayList<UserForm>()
    private var onlineFormSets = ArrayList<FormSet>()
    private var filledFormCount = 0

    /** Gets instances to synchronize for a given user  */
    private inner class ServiceGetInstanceLstByUserID(var reqHashMap: Map<String, Any>) :
        AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg sUrl: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 3)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // The dialog is only touched while the fragment is attached to an activity.
            if (getActivity() != null) progress!!.setMessage("Receiving Instances...")
        }

        override fun onPostExecute(result: JSONObject?) {
            val downFilledForms = ArrayList<UserForm>()
            var onlineFormSetHashMap: HashMap<Int, FormSet>
            try {
                if (result != null && result.has("result")) {
                    val instances = result.getJSONArray("result")
                    // The count is reset for this response. Its final value is taken from
                    // onlineFormSets at line 146.
                    instanceCount = 0
                    onlineFormSetHashMap = HashMap()
                    val myHelper = DatabaseHelper(activity)
                    if (myHelper.open()) {
                        onlineFormSetHashMap = myHelper.getOnlineFormSetsForUser(MyApplication.getCurrentUser().userID)
                        myHelper.close()
                    }
                    val length = instances.length()
                    for (i in 0 until length) {
                        val instance = instances.getJSONObject(i).getJSONObject("instnace")
                        // Every instance the server returns is taken out of this map, so whatever
                        // is left after the loop is a local online form set the server no longer
                        // lists. Line 134 deletes those.
                        if (onlineFormSetHashMap[instance.getInt("instanceID")] != null) onlineFormSetHashMap.remove(
                            instance.getInt(
                                "instanceID"
                            )
                        )
                        if (instance.optBoolean("active")) {
                            if (instance.optInt("userID") == MyApplication.getCurrentUser().userID) {
                                val myHelper1 = DatabaseHelper(activity)
                                if (myHelper1.open()) {
                                    var formSet: FormSet? =
                                        myHelper1.getFormSetsByOnlineID(instance.optInt("instanceID"), MyApplication.getCurrentUser().userID)
                                    if (formSet != null)
                                        // A local form set with no meta values is treated as
                                        // incomplete. It is deleted and rebuilt below from the
                                        // server data.
                                        if (myHelper1.getMetaValuesByFormSetId(formSet.id).size < 1) {
                                            deleteLocalFormSet(instance.optInt("instanceID"))
                                            formSet = null
                                        }
                                    if (formSet == null) {
                                        val sdf = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.ENGLISH)
                                        val calendar = GregorianCalendar()
                                        // The expiry is pushed 999999 days ahead, so online form
                                        // sets effectively never expire.
                                        calendar.add(Calendar.DATE, 999999)
                                        val dateCreatedOnline = instance.optString("createdOn")
                                        // The server timestamp carries fractional seconds, which
                                        // geoSdf cannot parse. Everything from the first "." on is
                                        // dropped, so "2020-01-05T10:20:30.123" becomes
                                        // "2020-01-05T10:20:30".
                                        val dateCreatedString = dateCreatedOnline.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()[0]
                                        val geoSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                                        val formSetTemp = FormSet()
                                        formSetTemp.onlineID = instance.optInt("instanceID")
                                        formSetTemp.expiryDate = sdf.format(calendar.time)
                                        val dateCreated = geoSdf.parse(dateCreatedString)
                                        // Re-formats to the local pattern, so
                                        // "2020-01-05T10:20:30" is stored as
                                        // "05/01/2020T10:20:30".
                                        formSetTemp.dateCreated = sdf.format(dateCreated!!)
                                        formSetTemp.userId = MyApplication.getCurrentUser().userID
                                        formSetTemp.formSetCreation = "online"
                                        formSetTemp.name = instance.optString("name")
                                        formSet = myHelper1.insertFormSet(formSetTemp)
                                        onlineFormSets.add(formSet)
                                    }
                                    val filledList = instance.optJSONArray("filledList")
                                    if (filledList != null) {
                                        val fillLength = filledList.length()
                                        for (j in 0 until fillLength) {
                                            val form = filledList.getJSONObject(j)
                                            val userForm = myHelper1.getUserFormByOnlineID(form.getInt("filledFormID"))
                                            // A filled form the server marks inactive is removed
                                            // locally. Only active forms are downloaded or
                                            // updated.
                                            if (!form.optBoolean("aCTIVE")) myHelper1.deleteRecord(
                                                "form",
                                                "filledFormID",
                                                form.optInt("filledFormID")
                                            )
                                            else if (userForm == null) {
                                                val userFormToBeDownloaded = UserForm()
                                                userFormToBeDownloaded.userId = MyApplication.getCurrentUser().userID
                                                // formSet is never null here, because line 86
                                                // inserts one whenever none exists.
                                                userFormToBeDownloaded.formSetId = formSet!!.id
                                                userFormToBeDownloaded.formStructureId =
                                                    form.optInt("formID")
                                                userFormToBeDownloaded.filledFormID = form.optInt("filledFormID")
                                                userFormToBeDownloaded.onlineFormSetID = instance.optInt("instanceID")
                                                userFormToBeDownloaded.lastDownloadedCS = form.optString("checkSum")
                                                // Produces a "yyyy-MM-dd HH:mm:ss" style string by
                                                // replacing "T" with a space and dropping the
                                                // fractional seconds.
                                                userFormToBeDownloaded.lastDownloadedDate =
                                                    form.optString("dateCreated").replace("T", " ")
                                                        .split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                                        .toTypedArray()[0]
                                                userFormToBeDownloaded.onlineFormat = true
                                                userFormToBeDownloaded.status = 4
                                                userFormToBeDownloaded.submit = false
                                                // New forms are queued in filledForms, and existing
                                                // forms with changed checksums go to
                                                // downFilledForms.
                                                filledForms.add(userFormToBeDownloaded)
                                            } else {
                                                val updatedCS = form.optString("checkSum")
                                                // Only re-download when the server checksum differs
                                                // from both the last downloaded copy and the current
                                                // local copy. A match with either means the local
                                                // data is already up to date.
                                                if (userForm.lastDownloadedCS != updatedCS && userForm.currentCS != updatedCS) {
                                                    userForm.onlineFormSetID = instance.optInt("instanceID")
                                                    userForm.lastDownloadedCS = form.optString("checkSum")
                                                    userForm.lastDownloadedDate = form.optString("dateCreated").replace("T", " ")
                                                        .split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                                                    downFilledForms.add(userForm)
                                                }
                                            }
                                        }
                                    }
                                    myHelper1.close()
                                }
                            }
                        } else deleteLocalFormSet(instance.optInt("instanceID", 0))
                    }
                    // Holds only local online form sets that were absent from this response.
                    if (onlineFormSetHashMap.size > 0) deleteFormSets(onlineFormSetHashMap)
                } else {
                    // A null result, or one without "result", is reported to the user and the wake
                    // lock is released.
                    MyApplication.updateUser("An error occurred while retrieving User Instances", 0)
                    releaseWakeLock()
                    Log.e("Theme error", "Error retrieving user theme: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("An error occurred while retrieving User Instances", 0)
                releaseWakeLock()
            }

            // These counts are set and the next step runs even after an error or a null result. In
            // that case only items queued before the failure are processed.
            instanceCount = onlineFormSets.size
            filledFormCount = filledForms.size
            getFilledFormDataAndMetaData()
        }
    }

    /** Gets meta data for a given form set  */
    private inner class ServiceGetMetaData(var reqHashMap: Map<String, Any>, var formSet: FormSet) : AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg sUrl: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 3)
        }


    }

    companion object {
        /**
         * Held in the companion object, so one dialog is shared by all instances of this fragment.
         */
        private var progress: ProgressDialog? = null
    }

}

package com.fendefen.formation.fragments

import android.app.ProgressDialog
import android.os.AsyncTask
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.Group
import com.fendefen.formation.classes.UserForm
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

// Background service calls that fetch form groups, form structure IDs, form structures and
// form permissions, and store their results.
class LogonFragment : Fragment(), TextView.OnEditorActionListener {
    private var formsCount = 0
    private var userID = 0
    private val groupFormIds = ArrayList<Int>()
    private val groups = ArrayList<Group>()
    private val groupIds = ArrayList<Int>()
    private var filledForms = ArrayList<UserForm>()
    private var onlineFormSets = ArrayList<FormSet>()

    companion object {
        private var progress: ProgressDialog? = null
    }

    private inner class ServiceGetGroups(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        override fun onPreExecute() {
            super.onPreExecute()
            // The message is set only while the fragment is still attached to an activity;
            // progress itself is assumed to be non-null.
            if (activity != null) {
                progress!!.setMessage("Receiving Groupings...")
            }
        }

        override fun doInBackground(vararg arg0: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 2)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    val internalResult = result.getJSONObject("result")
                    val jsa = internalResult.optJSONArray("comapnyFormGroups")
                    if (jsa != null) {
                        val len = jsa.length()
                        for (i in 0 until len) {
                            val jsonObject = jsa.get(i) as JSONObject
                            // A new helper is opened and closed for every array element; the loop
                            // body does not write to the database, so this open only decides
                            // whether the group is kept.
                            val db = DatabaseHelper(activity)
                            if (db.open()) {
                                val group = Group()
                                group.groupParentID = jsonObject.optInt("groupParentID")
                                group.name = jsonObject.optString("groupName")
                                group.onlineGroupID = jsonObject.optInt("fromGrpId")

                                groups.add(group)
                                groupIds.add(group.groupParentID)
                                db.close()
                            }
                        }
                    }
                    // Structure IDs are requested even when the groups array is absent, so a user
                    // with no groups still gets their forms.
                    getFormStructureIDs()

                } else {
                    MyApplication.updateUser("An error occurred retrieving Form Groups", 0)
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                releaseWakeLock()
                MyApplication.updateUser("An error occurred retrieving Form Groups", 0)
            }


        }
    }

    private inner class ServiceGetFormStructureIDs(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress!!.setMessage("Receiving Form Structure IDs...")
            }

        }

        override fun doInBackground(vararg arg0: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 2)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result!!.has("result")) {
                    val jsa = result!!.getJSONArray("result")
                    val currentFormStructuresMap = HashMap<Int, FormStructure>()

                    var currentFormStructuresList = ArrayList<FormStructure>()
                    val newFormsList = ArrayList<FormStructure>()
                    val db = DatabaseHelper(activity)
                    if (db.open()) {
                        currentFormStructuresList = db.getFormStructuresByUserId(MyApplication.currentUser!!.userID)
                        //populate map with current forms
                        for (fs in currentFormStructuresList) {
                            val formId = fs.formJSONId
                            currentFormStructuresMap[formId] = fs
                        }
                        // Existing form links for this user are deleted before the loop below
                        // re-inserts one per returned form, so links to forms the server no longer
                        // lists do not survive.
                        db.deleteRecord("formLink", "userId", MyApplication.currentUser!!.userID)
                        db.close()
                    }

                    val len = jsa.length()
                    for (i in 0 until len) {
                        val jsonObject = jsa.get(i) as JSONObject
                        // formsCount starts as one pending structure download per returned form;
                        // it is decremented here for unchanged forms and in ServiceGetStructures
                        // when a download completes, so reaching zero means every fetch has
                        // finished.
                        formsCount += 1
                        val db2 = DatabaseHelper(activity)
                        if (db2.open()) {
                            val onlineGroupID = jsonObject.optInt("fromGrpId")
                            val formId = jsonObject.optInt("formID")
                            val userId = MyApplication.currentUser!!.userID

                            val checkSum = jsonObject.optString("cHECKSUM")

                            groupFormIds.add(onlineGroupID)
                            //create a reference to relevant tables
                            db2.insertFormLink(onlineGroupID, formId, userId)

                            db2.close()

                            if (null != currentFormStructuresMap[formId]) {
                                // Forms the server still lists are collected here; any stored
                                // structure left out of this list is treated as removed and pruned
                                // below.
                                generateFormsToKeepList(newFormsList, currentFormStructuresList, formId)
                                //this means we already have a copy of this form
                                //check the checksums
                                if (currentFormStructuresMap[formId]!!.checksum != checkSum || currentFormStructuresMap[formId]!!.structureJSON.isNullOrEmpty()) {
                                    //get the form
                                    getFormStructures(formId, checkSum)
                                } else {
                                    //form hasn't changed
                                    formsCount -= 1
                                }
                            } else {
                                //its a new form
                                getFormStructures(formId, checkSum)
                            }


                        }
                    }

                    // now we need to prune out forms and groups we don't want
                    val db3 = DatabaseHelper(activity)
                    if (db3.open()) {
                        //get forms and compare with new form list here

                        for (oldForm in currentFormStructuresList) {
                            // The removed-form check uses contains, which relies on FormStructure
                            // equality matching the objects read from the database earlier.
                            if (!newFormsList.contains(oldForm)) {
                                //this form didn't exist in our most recent dump
                                val link = db3.getFormLinkByFormID(oldForm.formJSONId, MyApplication.currentUser!!.userID)

                                // A stored structure is deleted only when a form link for it still
                                // exists for this user.
                                if (link != null) {
                                    db3.deleteRecord("formsStructure", "id", oldForm.id)
                                }
                            }
                        }

                        // Group links are cleared for this user and rebuilt below only for groups
                        // referenced by a parent ID or by a form's group ID.
                        db3.deleteRecord("groupLink", "userId", MyApplication.currentUser!!.userID)
                        db3.close()
                    }

                    for (g in groups) {
                        // Groups that nothing references are skipped and keep no link for this
                        // user.
                        if (groupIds.contains(g.onlineGroupID) || groupFormIds.contains(g.onlineGroupID)) {

                            val db2 = DatabaseHelper(activity)
                            if (db2.open()) {
                                val formGroup = db2.getFormGroupByOnlineGroupID(g.onlineGroupID)
                                val groupName = db2.getGroupLinkByOnlineGroupID(g.onlineGroupID, g.groupParentID, MyApplication.currentUser!!.userID)
                                // The group row is inserted or updated by its online ID, while the
                                // per-user link is added only when it is missing, so repeated
                                // syncs create no duplicate links.
                                if (formGroup == null) {
                                    //save to db
                                    db2.insertFormGroup(g)
                                } else {
                                    db2.updateFormGroup(g)

                                }
                                if (groupName == null) {
                                    db2.insertGroupLink(g)
                                }
                                db2.close()
                            }
                        }
                    }

                    // An empty list starts no structure downloads, so permissions must be
                    // requested here or the chain would stop; likewise when every form was
                    // unchanged and formsCount has already dropped to zero.
                    if (jsa.length() == 0) {
                        getFormsWithPermissions()
                    } else if (formsCount == 0) {
                        getFormsWithPermissions()
                    }
                } else {
                    MyApplication.updateUser("An error occurred retrieving User Forms", 0)
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("An error occurred retrieving User Forms", 0)
                releaseWakeLock()
            }

        }
    }

    private inner class ServiceGetStructures(var reqHashMap: Map<String, Any>, checksum: String) : AsyncTask<String, String, JSONObject>() {
        var checkSum = ""

        init {
            // The checksum passed at construction is stored on every structure saved from this
            // response, so the next sync can compare it against the server's value and skip
            // unchanged forms.
            this.checkSum = checksum
        }

        override fun doInBackground(vararg arg0: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 2)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress!!.setMessage("Receiving Form Structures...")
            }
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    val jsa = result.getJSONArray("result")
                    // Decremented once per response, not per form in the array, matching the one
                    // increment made for each requested formId.
                    formsCount -= 1
                    if (jsa.length() > 0) {
                        val len = jsa.length()
                        for (i in 0 until len) {
                            val jsonObject = jsa.getJSONObject(i)
                            val form = jsonObject.getJSONObject("forms")
                            // A failed entry reports an error and releases the wake lock but keeps
                            // processing the remaining entries, and formsCount is still
                            // decremented for the response.
                            if (jsonObject.optString("success") == "true") {
                                val formId = form.optInt("formID")
                                val structure = form.optString("formData")
                                val name = form.optString("formName")
                                var tag = ""
                                var parentId = 0
                                // The extra fields are read only when formData is non-empty, since
                                // parsing an empty string as a JSON object would throw; otherwise
                                // tag stays empty and parentId stays 0.
                                if (structure != "") {
                                    //lets fetch some extras
                                    val tempRefStruct = JSONObject(structure)
                                    tag = tempRefStruct.optString("tag")
                                    parentId = tempRefStruct.optInt("form_parent_id")
                                }
                                val fs = FormStructure(0, formId, MyApplication.currentUser!!.userID, structure, name, 0, checkSum, parentId, tag)

                                val db2 = DatabaseHelper(activity)
                                if (db2.open()) {
                                    //now check if this is an update
                                    val checkForUpdate = db2.getFormStructureByUserId(formId, MyApplication.currentUser!!.userID)
                                    // A form already stored for this user is updated in place
                                    // rather than inserted a second time.
                                    if (checkForUpdate == null) {
                                        //insert new one
                                        db2.insertFormsStructure(fs)
                                    } else {
                                        //update existing
                                        db2.updateFormStructure(fs)
                                    }
                                    db2.close()

                                }

                            } else {

                                releaseWakeLock()
                                MyApplication.updateUser("Unsuccessful response from Form Service", 0)

                            }
                        }
                    }
                    // Only the last finishing structure download moves on to permissions; earlier
                    // ones leave formsCount above zero and return without continuing.
                    if (formsCount == 0) {
                        getFormsWithPermissions()
                    }
                } else {
                    MyApplication.updateUser("An error occurred retrieving Form Structures", 0)
                    releaseWakeLock()
                    Log.e("Log in error", "Error retrieving form structures: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                releaseWakeLock()
                MyApplication.updateUser("An error occurred retrieving Form Structures", 0)
            }

        }
    }

    private inner class ServiceGetFormPermissions(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg arg0: String): JSONObject? {
            // This call passes 3 rather than 2 as the second argument to callWebService, unlike
            // the other requests in this chain.
            return NetworkClient().callWebService(reqHashMap, 3)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress!!.setMessage("Receiving Form Permissions...")
            }
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    val internalResult = result.getJSONObject("result")
                    val jsa = internalResult.optJSONArray("formData")

                    // Both lists are replaced on every response, so results from an earlier sync
                    // are not carried over.
                    onlineFormSets = ArrayList()
                    filledForms = ArrayList()

                    if (jsa != null) {
                        val len = jsa.length()
                        for (i in 0 until len) {
                            val jsonObject = jsa.getJSONObject(i)
                            val db2 = DatabaseHelper(activity)
                            if (db2.open()) {
                                var formSet = db2.getFormSetsByOnlineID(jsonObject.optInt("instanceID"), MyApplication.currentUser!!.userID)
                                if (formSet == null) {
                                    // Dates are formatted with Locale.ENGLISH so the digits and
                                    // pattern stay the same whatever the device locale is.
                                    val sdf = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.ENGLISH)

                                    val calendar = GregorianCalendar()
                                    // Adding 999999 days pushes expiry roughly 2700 years ahead,
                                    // so sets created from permissions never expire in practice.
                                    calendar.add(Calendar.DAY_OF_MONTH, 999999)

                                    val newFormSet = FormSet()
                                    newFormSet.onlineID = jsonObject.optInt("instanceID")
                                    newFormSet.expiryDate = sdf.format(calendar.time)
                                    newFormSet.dateCreated = sdf.format(Date())
                                    newFormSet.userId = MyApplication.currentUser!!.userID
                                    newFormSet.formSetCreation = "formPermission"
                                    formSet = db2.insertFormSet(newFormSet)
                                    // This runs after insertFormSet has already been called, so
                                    // the value set here is not part of the stored row.
                                    newFormSet.userId = jsonObject.optInt("userID")
                                    onlineFormSets.add(formSet)
                                }

                                val userForm = db2.getUserFormByOnlineIDandUserID(jsonObject.optInt("filledFormID"), MyApplication.currentUser!!.userID)
                                if (userForm == null) {
                                    val userForm = UserForm()
                                    userForm.userId = MyApplication.currentUser!!.userID
                                    userForm.formSetId = formSet.id
                                    userForm.formStructureId = jsonObject.optInt("formStrucId")
                                    userForm.name = jsonObject.optString("filledFormName")
                                    userForm.filledFormID = jsonObject.optInt("filledFormID")
                                    userForm.onlineFormSetID = jsonObject.optInt("instanceID")
                                    // Filled forms not yet stored locally are queued with status 4
                                    // and the set's local id, so later steps can link them to
                                    // their form set.
                                    userForm.status = 4
                                    filledForms.add(userForm)

                                } else {
                                    ///test local against remote and update if required
                                    if (userForm.lastDownloadedCS != jsonObject.optString("checkSum")) {
                                        filledForms.add(userForm)
                                    }
                                }
                                db2.close()
                            }
                        }
                    }

                } else {
                    MyApplication.updateUser("An error occurred while retrieving forms", 0)
                    releaseWakeLock()
                    Log.e("Forms error", "Error retrieving forms: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("An error occurred while retrieving forms", 0)
                releaseWakeLock()
            }
            // Placed outside the try, this runs after success, error and exception alike, so the
            // sync moves on even when permissions fail.
            getInstanceLstByUserID()
        }
    }
}

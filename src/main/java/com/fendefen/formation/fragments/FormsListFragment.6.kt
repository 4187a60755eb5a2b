package com.fendefen.formation.fragments

import android.os.AsyncTask
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.Group
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import org.json.JSONObject

class FormsListFragment : Fragment(), AdapterView.OnItemSelectedListener, TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener {

    internal var binding: FragmentFormsListBinding? = null
    private var formsCount = 0
    private var formStructures = ArrayList<FormStructure>()

    private val groupFormIds = ArrayList<Int>()

    private val groupIds = ArrayList<Int>()

    private val groups = ArrayList<Group>()

    /**
     * Fetches the form IDs and checksums available to the current user, rebuilds the form and
     * group links, and starts a structure download for each form that is new or changed.
     */
    private inner class ServiceGetFormStructureIDs(reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        var reqHashMap: Map<String, Any> = HashMap()

        init {
            this.reqHashMap = reqHashMap
        }

        override fun doInBackground(vararg args: String): JSONObject? {

            val client = NetworkClient()

            return client.callWebService(this.reqHashMap, 2)

        }

        override fun onPostExecute(jsonObject: JSONObject?) {
            try {

                if (jsonObject != null && jsonObject.has("result")) {

                    val jsonArray = jsonObject.getJSONArray("result")

                    val formStructuresMap = HashMap<Int, FormStructure>()

                    var oldForms = ArrayList<FormStructure>()

                    val formsToKeep = ArrayList<FormStructure>()

                    if (jsonArray.length() > 0) {
                        // Each step opens and closes its own database helper, so a failure in one
                        // step is caught on its own and the later steps still run.
                        val db = DatabaseHelper(activity)
                        try {
                            if (db.open()) {
                                oldForms = db.getFormStructuresByUserId(MyApplication.getCurrentUser().userID)
                                try {
                                    for (structure in oldForms) {
                                        // Indexed by the server form ID so each returned form can
                                        // be matched to its stored row and checksum.
                                        formStructuresMap[structure.formJSONId] = structure
                                    }

                                    // All form links for the user are dropped before the loop
                                    // re-inserts one per returned form, so links for forms no
                                    // longer returned do not survive.
                                    db.deleteRecord("formLink", "userId", MyApplication.getCurrentUser().userID)
                                    db.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        (0 until jsonArray.length())
                                .forEach {
                                    val jsonObject1 = jsonArray[it] as JSONObject
                                    // Each form counted here is one outstanding structure request;
                                    // it is decremented when the checksum matches or when a
                                    // ServiceGetStructures response arrives, and
                                    // getFormsWithPermissions runs only once the count returns to
                                    // zero.
                                    formsCount++

                                    try {
                                        val db = DatabaseHelper(activity)
                                        if (db.open()) {

                                            // optInt and optString return 0 and an empty string
                                            // when a key is absent, so missing fields are stored
                                            // as those values rather than raising.
                                            val groupId = jsonObject1.optInt("fromGrpId")
                                            val formJsonId = jsonObject1.optInt("formID")
                                            val userId = MyApplication.getCurrentUser().userID
                                            val checksum = jsonObject1.optString("cHECKSUM")

                                            this@FormsListFragment.groupFormIds.add(groupId)

                                            db.insertFormLink(groupId, formJsonId, userId)

                                            db.close()

                                            if (formStructuresMap[formJsonId] != null) {
                                                try {
                                                    // Marks this stored form as still returned, so the
                                                    // cleanup after the loop does not delete its
                                                    // structure.
                                                    generateFormsToKeepList(formsToKeep, oldForms, formJsonId)

                                                    if (formStructuresMap[formJsonId]!!.checksum != checksum) {
                                                        getFormStructures(formJsonId, checksum)
                                                    } else {
                                                        // The stored checksum equals the server's, so no
                                                        // request is made and the count is released at once;
                                                        // with three forms all unchanged the count goes
                                                        // 1,0,1,0,1,0 and the final check below fires.
                                                        this@FormsListFragment.formsCount--
                                                    }

                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }

                                            } else {
                                                getFormStructures(formJsonId, checksum)
                                            }
                                        }
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }

                                }

                        try {
                            val db = DatabaseHelper(activity)
                            if (db.open()) {

                                // Stored forms not returned this time are deleted only if a form
                                // link still exists for them under this user.
                                oldForms.filterNot { formsToKeep.contains(it) }
                                        .filter {
                                            db.getFormLinkByFormID(it.formJSONId,
                                                    MyApplication.getCurrentUser().userID) != null
                                        }
                                        .forEach { db.deleteRecord("formsStructure", "id", it.id) }


                                // Group links are cleared here and rebuilt in the loop below from
                                // the groups fetched by ServiceGetGroups.
                                db.deleteRecord("groupLink", "userId",
                                        MyApplication.getCurrentUser().userID)

                                db.close()
                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        for (group in groups) {

                            // A group is kept if its online ID appears either as the parent ID of
                            // some fetched group or as the group ID of a returned form; all others
                            // are skipped.
                            if (!groupIds.contains(group.onlineGroupID)
                                    && !groupFormIds.contains(group.onlineGroupID)) {
                                continue
                            }

                            try {
                                val db = DatabaseHelper(activity)
                                if (db.open()) {
                                    val formGroup = db.getFormGroupByOnlineGroupID(group.onlineGroupID)

                                    val groupLink = db.getGroupLinkByOnlineGroupID(group.onlineGroupID, group.groupParentID,
                                            MyApplication.getCurrentUser().userID)

                                    // Form groups are upserted by online ID, but a group link is
                                    // only inserted when missing, never updated.
                                    if (formGroup == null) {
                                        db.insertFormGroup(group)
                                    } else {
                                        db.updateFormGroup(group)
                                    }

                                    if (groupLink == null) {
                                        db.insertGroupLink(group)
                                    }
                                    db.close()
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                        }
                    } else {
                        getFormsWithPermissions()
                    }

                    // This repeats the else branch above, so an empty result calls
                    // getFormsWithPermissions twice.
                    if (jsonArray.length() == 0) {
                        getFormsWithPermissions()
                    }
                    else {
                        // Checked after the loop because every form may have been unchanged; if
                        // any request is still in flight, ServiceGetStructures makes the call when
                        // its own decrement reaches zero.
                        if (formsCount == 0) {
                            getFormsWithPermissions()
                        }
                    }

                } else {

                    MyApplication.updateUser("An error occurred retrieving User Forms", 0)
                    Log.e("Log in error", "Error logging in: " + jsonObject)
                }

                // The refresh indicator is stopped on every path, including the error paths.
                binding?.swipeLayout?.isRefreshing = false

            } catch (ex: Exception) {

                ex.printStackTrace()

                MyApplication.updateUser("An error occurred retrieving User Forms", 0)
                binding?.swipeLayout?.isRefreshing = false
            }

        }
    }

    /**
     * Loads the company form groups into groups and groupIds, then chains to getFormStructureIDs;
     * that call is made only when the response has a result, so groups are always filled before
     * form IDs are handled.
     */
    private inner class ServiceGetGroups(reqHashMap: Map<String,
            Any>) : AsyncTask<String, String, JSONObject>() {
        var reqHashMap: Map<String, Any> = HashMap()

        init {
            this.reqHashMap = reqHashMap
        }

        override fun doInBackground(vararg args: String): JSONObject? {

            val client = NetworkClient()

            return client.callWebService(this.reqHashMap, 2)
        }

        override fun onPostExecute(jsonObject: JSONObject?) {

            try {

                if (jsonObject != null && jsonObject.has("result")) {

                    val jsonArray = jsonObject.getJSONObject("result").optJSONArray("comapnyFormGroups")

                    // A missing group array is tolerated, and the form IDs are still requested
                    // with an empty group list.
                    if (jsonArray != null) {
                        val length = jsonArray.length()

                        (0 until length)
                                .forEach {
                                    val jsonObject1 = jsonArray.get(it) as JSONObject

                                    try {
                                        val db = DatabaseHelper(activity)
                                        if (db.open()) {
                                            val group = Group()
                                            group.groupParentID = jsonObject1.optInt("groupParentID")
                                            group.name = jsonObject1.optString("groupName")
                                            group.onlineGroupID = jsonObject1.optInt("fromGrpId")

                                            this@FormsListFragment.groups.add(group)
                                            // The parent ID is recorded, not the group's own ID;
                                            // the group filter in ServiceGetFormStructureIDs
                                            // compares online IDs against this list.
                                            this@FormsListFragment.groupIds.add(group.groupParentID)

                                            db.close()
                                        }
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }

                                }
                    }

                    this@FormsListFragment.getFormStructureIDs()

                } else {

                    MyApplication.updateUser("An error occurred retrieving Form Groups", 0)
                    Log.e("Log in error", "Error logging in: " + jsonObject)
                }

                binding?.swipeLayout?.isRefreshing = false
            } catch (ex: Exception) {

                ex.printStackTrace()

                binding?.swipeLayout?.isRefreshing = false

                MyApplication.updateUser("An error occurred retrieving Form Groups", 0)
            }

        }

    }

    /**
     * Downloads one form structure and stores it with the checksum passed in at creation, since
     * the checksum comes from the form ID listing and not from this response.
     */
    private inner class ServiceGetStructures(reqHashMap: Map<String, Any>, checksum: String) : AsyncTask<String, String, JSONObject>() {

        var reqHashMap: Map<String, Any> = HashMap()

        var checkSum: String = ""

        init {
            this.reqHashMap = reqHashMap
            this.checkSum = checksum
        }

        override fun doInBackground(vararg args: String): JSONObject? {

            val client = NetworkClient()

            return client.callWebService(this.reqHashMap, 2)

        }

        override fun onPostExecute(jsonObject: JSONObject?) {
            try {
                if (jsonObject != null && jsonObject.has("result")) {
                    val jsonArray = jsonObject.getJSONArray("result")

                    // Decremented once per response, whatever the array holds, which balances the
                    // increment made for this form when the request was started.
                    formsCount--

                    if (jsonArray.length() > 0) {

                        (0 until jsonArray.length())
                                .forEach {
                                    val jsonObject1 = jsonArray.getJSONObject(it)
                                    val forms = jsonObject1.getJSONObject("forms")
                                    // The success flag is compared as the string "true"; any other
                                    // value, including a missing one, counts as failure.
                                    if (jsonObject1.optString("success") == "true") {

                                        val formJsonId = forms.optInt("formID")
                                        val formData = forms.optString("formData")
                                        val formName = forms.optString("formName")
                                        var tag = ""
                                        var formParentId = 0

                                        // formData is itself a JSON string; tag and parent ID stay
                                        // "" and 0 when it is empty.
                                        if (formData != "") {
                                            val formDataJson = JSONObject(formData)
                                            tag = formDataJson.optString("tag")
                                            formParentId = formDataJson.optInt("form_parent_id")
                                        }

                                        val userId = MyApplication.getCurrentUser().userID
                                        val checksum: String = this.checkSum

                                        val formStructure = FormStructure(0, formJsonId, userId,
                                                formData, formName, 0, checksum, formParentId, tag)
                                        this@FormsListFragment.formStructures.add(formStructure)

                                        try {
                                            val db = DatabaseHelper(activity)
                                            if (db.open()) {

                                                // Insert or update is chosen by looking the form up
                                                // by form ID and user, so a repeat download replaces
                                                // the stored row instead of adding another.
                                                if (db.getFormStructureByUserId(formJsonId,
                                                                MyApplication.getCurrentUser().userID) == null) {
                                                    db.insertFormsStructure(formStructure)
                                                } else {
                                                    db.updateFormStructure(formStructure)
                                                }

                                                db.close()
                                            }
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()

                                            MyApplication.updateUser(ex.toString(), 0)
                                            binding?.swipeLayout?.isRefreshing = false

                                        }
                                    } else {

                                        binding?.swipeLayout?.isRefreshing = false
                                        MyApplication.updateUser("Unsuccessful response from Form Service", 0)
                                    }

                                }
                    }

                    // Only the response that brings the count to zero triggers
                    // getFormsWithPermissions; an error response skips the decrement, so the count
                    // stays above zero and the call does not happen.
                    if (formsCount == 0) {
                        getFormsWithPermissions()
                    }
                } else {
                    MyApplication.updateUser("An error occurred retrieving Form Structures", 0)
                    Log.e("Log in error", "Error retrieving form structures: " + jsonObject)
                }

                binding?.swipeLayout?.isRefreshing = false
            } catch (ex: Exception) {
                ex.printStackTrace()

                binding?.swipeLayout?.isRefreshing = false

                MyApplication.updateUser("An error occurred retrieving Form Structures", 0)

            }

        }
    }

}

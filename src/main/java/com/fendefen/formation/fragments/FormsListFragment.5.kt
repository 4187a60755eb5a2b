package com.fendefen.formation.fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.activities.FormsActivity
import com.fendefen.formation.adapters.FormSetListAdapter
import com.fendefen.formation.adapters.FormsWithDiffsListAdapter
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.MetaType
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.enums.Media
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.helpers.toast
import com.fendefen.formation.serviceClasses.FormClass
import com.fendefen.formation.serviceClasses.FormManagerClass
import com.fendefen.formation.serviceClasses.Instance
import com.fendefen.formation.serviceClasses.MediaDetails
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class FormsListFragment : Fragment(), AdapterView.OnItemSelectedListener, TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener {
    private var onlineFormSets = ArrayList<FormSet>()
    private var filledForms = ArrayList<UserForm>()
    private var filledFormCount = 0
    private var instanceCount = 0

    private val gson = Gson()

    private var adapter: FormSetListAdapter? = null
    private var binding: FragmentFormsListBinding? = null
    lateinit var dialog: ProgressDialog
    var dialogOpening: ProgressDialog? = null
    private var formsetPosition = 0
    private var lstFormSet: ArrayList<FormSet>? = null
    private var downloadableImagesList = ArrayList<String>()

    private fun showAttentionDialog(lstF: ArrayList<UserForm>) {
        val view = View.inflate(activity, R.layout.form_diff_list, null)
        val listView = view.findViewById(R.id.formsListView) as ListView
        val adapter = FormsWithDiffsListAdapter(activity!!, lstF)
        listView.adapter = adapter

        val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
        builder.setTitle("User Attention Required")
        builder.setView(view)
        // The dialog cannot be dismissed without a choice, so Continue is the only way to go on.
        builder.setCancelable(false)
        // Forms marked downloadUpdate are queued for a server re-fetch with submit cleared; every
        // other form is stored with status 2 instead.
        builder.setPositiveButton("Continue") { dialog, which ->
            for (form in adapter.forms) {
                if (form.checkedID == R.id.downloadUpdate) {
                    form.submit = false
                    filledForms.add(form)
                }
                else {
                    // A new helper is opened and closed for each form; if open() fails, that
                    // form's status change is skipped without notice.
                    val db = DatabaseHelper(activity)
                    if (db.open()) {
                        form.status = 2
                        db.updateUserForm(form)
                        db.close()
                    }
                }
            }
            // This runs only after every form in the dialog has been sorted, so filledForms is
            // complete before the counts are taken.
            getFilledFormDataAndMetaData()
        }

        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
    }

    private fun getFilledFormDataAndMetaData() {
        // The two counts are snapshots of the list sizes at this moment; when both are zero the
        // list and filters are rebuilt straight away instead of through network calls.
        instanceCount = onlineFormSets.size
        filledFormCount = filledForms.size
        if (filledFormCount == 0 && instanceCount == 0) {
            binding?.swipeLayout?.isRefreshing = false
            populateFormSetList()
            populateFilterOptions()
        }
        else {
            if (instanceCount > 0) {
                for (f in onlineFormSets) {
                    // One ServiceGetMetaData task per online form set; the tasks run on their own
                    // and nothing here waits for them to finish.
                    getMetaData(f)
                }
            }
            if (filledFormCount > 0) {
                for (u in filledForms) {
                    // One ServiceGetFilledFormData task per form queued from the attention dialog;
                    // this loop does not wait for any of them.
                    getFilledFormdata(u)
                }
            }
        }
        // Media downloads only start while the progress dialog is showing, and isInitialized
        // guards against the lateinit dialog never having been assigned.
        if (this::dialog.isInitialized && dialog.isShowing) {
            checkMediaToDownload()
        }
    }

    private fun checkMediaToDownload() {
        if (downloadableImagesList.size > 0) {
            downloadFormImages()
        }
        else {
            dialog.dismiss()
        }
    }

    /**
     * Each form set's rows are removed from formset, formsetMetavalues and form, keyed by its
     * local id. The entry is removed from the map even if the database call throws, so the map is
     * always empty afterwards.
     */
    private fun deleteFormSets(formSetsWithDiffs:  HashMap<Int, FormSet>) {
        val iterator = formSetsWithDiffs.entries.iterator()
        while (iterator.hasNext()) {
            val formSet = iterator.next().value
            try {
                val db = DatabaseHelper(activity)
                if (db.open()) {
                    db.deleteRecord("formset", "id", formSet.id)
                    db.deleteRecord("formsetMetavalues", "formsetID", formSet.id)
                    db.deleteRecord("form", "formsetID", formSet.id)
                    db.close()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the map.
            iterator.remove()
        }
    }

    private fun getMetaData(formSet: FormSet) {
        val reqHashMap = HashMap<String, Any>()
        reqHashMap["method"] = "ViewMetaData"

        val userParams = NetworkClient().serviceParams
        val formClass = FormManagerClass()
        val instance = Instance()
        instance.instanceID = formSet.onlineID
        formClass.instanceDetails = instance
        formClass.userID = formSet.userId
        formClass.companyId = MyApplication.currentUser.companyID
        userParams.put("Forms", gson.toJson(formClass))
        reqHashMap["params"] = userParams
        reqHashMap["id"] = "kServiceLogon"

        ServiceGetMetaData(reqHashMap, formSet).execute()
    }

    private fun getFilledFormdata(form: UserForm) {
        val reqHashMap = HashMap<String, Any>()
        reqHashMap["method"] = "ViewFormDataForms"

        val userParams = NetworkClient().serviceParams
        val formClass = FormManagerClass()
        formClass.companyId = MyApplication.currentUser.companyID

        val instance = Instance()
        instance.instanceID = form.onlineFormSetID
        formClass.instanceDetails = instance

        val userForm = FormClass()
        userForm.filledFormName = form.name
        userForm.filledFormID = form.filledFormID
        userForm.formID = form.formStructureId

        val formDetails = ArrayList<FormClass>()
        formDetails.add(userForm)
        formClass.formDetails = formDetails

        userParams.put("Forms", gson.toJson(formClass))
        reqHashMap["params"] = userParams
        reqHashMap["id"] = "kServiceLogon"

        ServiceGetFilledFormData(reqHashMap, form).execute()
    }

    /*
    * To delete the local form set that matches the given
    * online instance ID
    * */
    private fun deleteLocalFormSet(instanceID: Int) {
        try {
            val db = DatabaseHelper(activity)

            if (db.open()) {
                // Only a form set that matches both the online instance ID and the current user is
                // deleted; if none matches, nothing is removed.
                val matchingForm = db.getFormSetsByOnlineID(instanceID, MyApplication.currentUser.userID)
                if (matchingForm != null) {
                    db.deleteRecord("formset", "id", matchingForm.id)
                    db.deleteRecord("formsetMetavalues", "formsetID", matchingForm.id)
                    db.deleteRecord("form", "formsetID", matchingForm.id)
                }
                db.close()
            }
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /*
    * To check if location id is already added in downloadableImagesList
    * */
    private fun isLocationIdAdded(locationID: String): Boolean {
        for (item in downloadableImagesList) {
            // A prefix match, so locationID "12" also matches an entry that starts with "123|...".
            if (item.startsWith(locationID)) {
                return true
            }
        }
        return false
    }

    // region Images download from server
    private fun downloadFormImages() {
        // Each entry has the form "locationID|formStructureID|imageName", for example
        // "45|7|Tag-Label". Fewer than three parts throws an IndexOutOfBoundsException.
        val mediaDetails = downloadableImagesList[0].split("|")
        // The head of the queue is removed before the request is sent, so each call handles the
        // next image in order.
        downloadableImagesList.removeAt(0)
        setImageDownloadRequest(mediaDetails[0], mediaDetails[1], mediaDetails[2])
    }
    
    private fun getImageName(tag: String, label: String): String {
        // These characters are stripped from the name, for example tag "A/B" and label "x?y"
        // become "AB-xy".
        val invalidCharactersArray = arrayOf("|", "\\", "?", "*", "<", "\"", ":", ">", "+", "[", "]", "/", "'")
        var name = "$tag-$label"
        for (element in invalidCharactersArray) {
            if (name.contains(element)) {
                name = name.replace(element, "")
            }
        }
        return name
    }

    private fun getMediaFile(fileName: String, formStructureId: String): File {

        val dir = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES + File.separator + formStructureId)

        var imageName = fileName
        var imgFile = File(dir, "$imageName.photo")
        var ctr = 0
        // The suffix grows until no "name.photo" file exists: "img.photo", then "img1.photo",
        // "img2.photo", and so on.
        while (imgFile.exists()) {
            ctr++
            imageName = fileName + ctr
            imgFile = File(dir, "$imageName.photo")
        }

        // createTempFile adds its own random digits to the prefix, so the final name is not
        // exactly imageName; the prefix also needs at least 3 characters.
        return File.createTempFile(imageName, // File Name
                                   ".photo", // Extension
                                         dir // Directory
        )
    }

    private fun setImageDownloadRequest(defaultValue: String, formStructureID: String, imageName: String) {
        val imageFile = getMediaFile(imageName, formStructureID)

        val reqHashMap = HashMap<String, Any>()
        val userParams = NetworkClient().serviceParams

        val gson = Gson()
        val mediaDetails = MediaDetails()
        mediaDetails.mediaType = Media.Photo
        // defaultValue must be a decimal integer; anything else throws a NumberFormatException
        // here, before any request is made.
        mediaDetails.locationID = defaultValue.toInt()
        mediaDetails.userID = MyApplication.currentUser.userID
        mediaDetails.companyID = MyApplication.currentUser.companyID
        userParams.put("Details", gson.toJson(mediaDetails))
        reqHashMap["params"] = userParams
        reqHashMap["method"] = "DownloadMedia"
        reqHashMap["id"] = "kServiceGetMediaForForm"

        ImageDownloader(reqHashMap, imageFile, defaultValue.toInt()).execute()
    }

    // endregion
    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {
    }

    private inner class RefreshFormsList : AsyncTask<String, Void, Void>() {

        override fun doInBackground(vararg params: String): Void? {
            populateFormSetList()
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            dialog.dismiss()

            // If the list is empty there is nothing to open. The isNoShowForm flag suppresses a
            // single automatic open and is then cleared.
            if (lstFormSet != null && lstFormSet!!.size == 0) {
                return
            }
            if (MyApplication.isNoShowForm) {
                MyApplication.isNoShowForm = false
                return
            }

            // The last form set in the list is the one opened automatically.
            val selectedForm = if (lstFormSet != null) lstFormSet!![lstFormSet!!.size - 1] else null
            if (selectedForm != null) {
                MyApplication.currentMetaData = selectedForm.metaDatas
                MyApplication.currentMetaValues = selectedForm.metaDataValues
                // The position is reset so the new activity starts at the first form set.
                formsetPosition = 0
                startNewActivityForSelectedForm(selectedForm)
            }
        }
    }

    private inner class SetupFormAsync(val formsList: ArrayList<UserForm>, val id: Int, val onlineID: Int) : AsyncTask<String, Void, Void>() {

        override fun doInBackground(vararg p0: String?): Void? {
            val intent = Intent(activity, FormsActivity::class.java)
                    .putExtra("lstForm", formsList)
                    .putExtra("formSetId", id)
                    .putExtra("formSetOnlineId", onlineID)
            // The activity is started from a background thread; its result returns to this
            // fragment with request code 2.
            startActivityForResult(intent, 2)
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            val d = dialogOpening
            d?.dismiss()
        }
    }

    private inner class ServiceItemTemplates(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        override fun doInBackground(vararg p0: String?): JSONObject? {
            // The 3 is passed to callWebService unchanged.
            return NetworkClient().callWebService(reqHashMap, 3)
        }

        override fun onPostExecute(response: JSONObject?) {
            try {
                if (response != null && response.has("result")) {

                    val result = response.getJSONObject("result")
                    // Only the first error is shown to the user, and only when both its text and
                    // its code are non-empty.
                    if (result.getJSONArray("errors").length() > 0) {
                        val error = result.getJSONArray("errors").get(0) as JSONObject
                        val errorText = error.getString("errorText")
                        val errorCode = error.getString("errorCode")
                        if (errorText.isNotEmpty() && errorCode.isNotEmpty()) {
                            MyApplication.updateUser("Error: " + errorText + " ErrorCode: " + errorCode, 1)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // A second pass over the same response, so a JSON failure while reading errors does
            // not stop template processing.
            try {
                if (response != null && response.has("result")) {
                    val result = response.getJSONObject("result")

                    val lstItemTemplates = result.optJSONArray("templates")

                    if (lstItemTemplates != null) {
                        val templatesLength = lstItemTemplates.length()
                        for (i in 0 until templatesLength) {
                            val template = lstItemTemplates.optJSONObject(i)
                            val templateDetails = template.optJSONArray("detail")

                            val id = template.optInt("templateId")
                            val templateName = template.optString("name")
                            try {
                                val db = DatabaseHelper(activity)
                                if (db.open()) {
                                    val matchingTemplate = db.getMetaTypeByTemplateIdAndUserID(id, MyApplication.currentUser.userID)
                                    // A template is inserted only if it is not already stored for
                                    // the current user, so re-running the refresh adds no
                                    // duplicate meta types.
                                    if (matchingTemplate == null) {
                                        val type = MetaType()
                                        type.name = templateName
                                        type.templateID = id
                                        type.userId = MyApplication.currentUser.userID
                                        db.insertMetaType(type)

                                        var categories = ""
                                        // A new template must have a "detail" array; without one,
                                        // the !! throws and the catch below skips that template.
                                        val length = templateDetails!!.length()
                                        for (j in 0 until length) {
                                            val detail = templateDetails.getJSONObject(j)
                                            val values = detail.optJSONArray("values")
                                            if (values != null) {
                                                for (k in 0 until values.length()) {
                                                    // The values are joined with commas and no comma
                                                    // after the last, for example ["a","b","c"] gives
                                                    // "a,b,c". The separator is reset per array, so two
                                                    // detail arrays join as "a,bc,d".
                                                    categories += if ((k + 1) == values.length()) values.optString(k) else (values.optString(k) + ",")
                                                }
                                            }
                                        }
                                    }
                                    db.close()
                                }
                            }
                            catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                    // The refresh spinner stops only when the response has a result; the catch
                    // below also stops it when an error is thrown.
                    binding?.swipeLayout?.isRefreshing = false
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                binding?.swipeLayout?.isRefreshing = false
                activity?.toast("An error occurred retrieving Item Meta Data Template")
            }

            // getGroups always runs, whether the response was null, lacked a result or failed to
            // parse.
            getGroups()
        }
    }
}

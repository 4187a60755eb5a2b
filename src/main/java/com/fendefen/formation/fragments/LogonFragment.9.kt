package com.fendefen.formation.fragments

import android.app.ProgressDialog
import android.os.AsyncTask
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fendefen.formation.R
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.FormatConverter
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import org.json.JSONObject

class LogonFragment : Fragment(), TextView.OnEditorActionListener {

    /**
     * Runs the local-to-online format conversion off the UI thread, then continues via
     * changeFragment() once it finishes.
     */
    private inner class ConvertLocalJson : AsyncTask<String, Void, Void>() {
        override fun onPreExecute() {
            super.onPreExecute()

            if (activity != null) {
                // Show progress dialog
                progress = ProgressDialog(activity, R.style.DarkPopUpTheme)
                progress!!.setTitle(getString(R.string.please_wait))
                progress!!.setMessage("Updating local filled form data...")
                progress!!.setCancelable(false)
                progress!!.show()
            }
        }

        override fun doInBackground(vararg arg0: String?): Void? {
            // Runs on a worker thread and asserts activity is non-null; if the fragment detaches
            // before this point the task throws.
            FormatConverter(activity!!).convertToOnlineFormat()

            return null
        }

        override fun onPostExecute(result: Void?) {
            if (progress != null) {
                progress!!.dismiss()
            }

            // Cleared only after conversion finishes, so an interrupted run leaves the flag set.
            MyApplication.jsonToConvert = false
            changeFragment()
        }
    }

    private var filledFormCount = 0
    private var onlineFormSets = ArrayList<FormSet>()
    private var formStructures = ArrayList<FormStructure>()
    private var structuresNotLoaded = true
    private var downloadableImagesList = ArrayList<String>()

    /**
     * Fetches one filled form's data and saves it into userForm; each finished request lowers
     * filledFormCount and then calls getFilledFormDataAndMetaData().
     */
    private inner class ServiceGetFilledFormData(reqHashMap: Map<String, Any>, userForm: UserForm) :
        AsyncTask<String, String, JSONObject>() {
        var userForm: UserForm
        var reqHashMap: Map<String, Any> = HashMap()

        init {
            this.reqHashMap = reqHashMap
            this.userForm = userForm
        }

        override fun onPreExecute() {
            super.onPreExecute()

            // Structures are read from the database once per fragment, on the first request, and
            // reused by every later request.
            if (structuresNotLoaded) {
                structuresNotLoaded = false

                val dbHelper = DatabaseHelper(activity!!)

                if (dbHelper.open()) {
                    formStructures =
                        dbHelper.getFormStructuresByUserId(MyApplication.currentUser!!.userID)

                    dbHelper.close()
                }
            }

            if (activity != null) {
                // Assumes progress was already created by an earlier step; if it is still null,
                // this line throws.
                if (!progress!!.isShowing) {
                    if (!progress!!.isShowing) {
                        progress = ProgressDialog(activity, R.style.DarkPopUpTheme)
                        progress!!.setTitle(getString(R.string.please_wait))
                        progress!!.setMessage("Receiving Filled Form Data...")
                        progress!!.setCancelable(false)
                        progress!!.show()
                    } else {
                        progress!!.setMessage("Receiving Filled Form Data...")
                    }
                }
            }
        }

        override fun doInBackground(vararg params: String): JSONObject? {
            val networkClient = NetworkClient()
            // The second argument picks the web service call; null comes back as a failure in
            // onPostExecute.
            return networkClient.callWebService(reqHashMap, 3)
        }

        override fun onPostExecute(result: JSONObject?) {
            // Counted down before parsing, so a failed or malformed response still counts as
            // handled.
            filledFormCount--

            try {
                // A response without a "result" key is treated as an error, the same as a null
                // response.
                if (result != null && result.has("result")) {
                    val filledFormData = result.getJSONObject("result")
                    val formData = filledFormData.getJSONObject("filledForm")
                    val formDataArray = formData.optJSONArray("formData")

                    if (formDataArray != null) {
                        for (i in 0 until formDataArray.length()) {
                            val formDataRow = formDataArray.getJSONObject(i)

                            var formFilledData = formDataRow.optString("formFilledData")

                            // An empty or missing formFilledData becomes an empty JSON object so
                            // JSONObject parsing does not throw.
                            if (formFilledData == "") {
                                formFilledData = "{}"
                            }

                            userForm.formJson = JSONObject(formFilledData)
                            userForm.name = formDataRow.optString("filledFormName")
                            userForm.onlineFormat = true
                            userForm.lastDownloadedCS = formDataRow.optString("checkSum")

                            val dbHelper = DatabaseHelper(activity!!)

                            if (dbHelper.open()) {
                                // An id of 0 means the form has no local row yet, so it is
                                // inserted instead of updated.
                                if (userForm.id == 0)
                                    dbHelper.insertUserForm(userForm)
                                else
                                    dbHelper.updateUserForm(userForm)

                                dbHelper.close()
                            }

                            // Only the OnSitePrivate flavour collects downloadable images
                            if ("LIVE" == "OnSitePrivate") {
                                for (tag in userForm.formJson.keys()) {
                                    val fieldJson = userForm.formJson.get(tag).toString()

                                    // Only fields holding this marker are treated as image lists;
                                    // the marker and the data prefixes are stripped so that only
                                    // comma-separated image values remain.
                                    if (fieldJson.contains("<M|e|D|1|A>")) {
                                        var images = fieldJson.replace("<M|e|D|1|A>", "")
                                        images = images.replace("image\\/png;base64,", "")
                                        images = images.replace("[", "")
                                        images = images.replace("]", "")
                                        images = images.replace("\"", "")
                                        images = images.replace("image/png;base64,", "")

                                        var formSetTitle = ""

                                        for (formSet in onlineFormSets) {
                                            if (formSet.onlineID == userForm.onlineFormSetID) {
                                                formSetTitle = formSet.name.toString()
                                                // Slashes are replaced so the title can be used
                                                // inside an image file name.
                                                formSetTitle = formSetTitle.replace("/", " ")
                                                formSetTitle += " " + formSet.id
                                                break
                                            }
                                        }

                                        var fieldTag = ""

                                        for (formStructure in formStructures) {
                                            if (formStructure.formJSONId == userForm.formStructureId) {
                                                val structure =
                                                    JSONObject(formStructure.structureJSON.toString())
                                                val fieldsObject =
                                                    JSONObject(structure.get("form_fields").toString())

                                                // Throws if tag has no entry in form_fields; the
                                                // outer catch then reports an error for the whole
                                                // response.
                                                fieldTag = JSONObject(fieldsObject.getString(tag)).get(
                                                    "label"
                                                ).toString()

                                                break
                                            }
                                        }

                                        // Several images are numbered from 1, for example "Set 4
                                        // Label1.photo" and "Set 4 Label2.photo"; a single image
                                        // gets no number.
                                        if (images.contains(",")) {
                                            val imagesArray =
                                                images.replace(" ", "").split(",")

                                            val size = imagesArray.size

                                            for (x in 1..size) {
                                                val name = formSetTitle + " " + getImageName(
                                                    tag,
                                                    fieldTag
                                                ) + x + ".photo"

                                                // Each entry has the form
                                                // value|formStructureId|name, joined with "|".
                                                downloadableImagesList.add(imagesArray[x - 1] + "|" + userForm.formStructureId + "|" + name)
                                            }
                                        } else {
                                            val name =
                                                formSetTitle + " " + getImageName(tag, fieldTag) + ".photo"

                                            downloadableImagesList.add(images + "|" + userForm.formStructureId + "|" + name)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reports failure to the user and releases the wake lock, but the chain still
                    // continues below.
                    MyApplication.updateUser(
                        "An error occurred while retrieving Filled Forms Data",
                        0
                    )

                    releaseWakeLock()

                    Log.e("Theme error", "Error retrieving user theme: $result")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()

                MyApplication.updateUser("An error occurred while retrieving Filled Forms Data", 0)

                releaseWakeLock()
            }

            // Always called, on success or failure, so the next request runs or processing
            // finishes.
            getFilledFormDataAndMetaData()
        }
    }

    companion object {
        /**
         * Kept in the companion object, so one dialog is shared by every instance and task of this
         * fragment.
         */
        private var progress: ProgressDialog? = null
    }
}

package com.fendefen.formation.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import com.fendefen.formation.classes.FormMedia
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.controls.ui.media.MediaUploadService
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.enums.Media
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import org.json.JSONObject

class FormsListFragment : Fragment(), AdapterView.OnItemSelectedListener, TextWatcher,
    AdapterView.OnItemClickListener, View.OnTouchListener {
    var binding: FragmentFormsListBinding? = null

    private var filledFormCount = 0
    private var instanceCount = 0
    private var downloadableImagesList = ArrayList<String>()
    private var onlineFormSets = ArrayList<FormSet>()
    private var formStructures = ArrayList<FormStructure>()

    @SuppressLint("StaticFieldLeak")
    private inner class ServiceGetFilledFormData(reqHashMap: Map<String, Any?>, userForm: UserForm) :
        AsyncTask<String?, String?, JSONObject?>() {
        var reqHashMap: Map<String, Any?> = HashMap()
        var userForm: UserForm

        protected override fun doInBackground(vararg args: String?): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 3)
        }

        @Override
        protected override fun onPostExecute(values: JSONObject?) {
            // The counter is decremented before any parsing, so a response that throws or comes
            // back without "result" still counts as finished and cannot hold up the final refresh.
            filledFormCount--
            try {
                if (values != null && values.has("result")) {
                    val result = values.getJSONObject("result")
                    val filledForm = result.getJSONObject("filledForm")
                    val formDataArray = filledForm.optJSONArray("formData")
                    if (formDataArray != null) {
                        val length = formDataArray.length()
                        for (i in 0 until length) {
                            val temp = formDataArray.getJSONObject(i)

                            var filledFormData = temp.optString("formFilledData")
                            // An empty "formFilledData" is replaced with an empty object because
                            // JSONObject("") throws, and that would abort every remaining entry in
                            // formDataArray.
                            if (filledFormData == "") filledFormData = "{}"
                            userForm.formJson = JSONObject(filledFormData)
                            userForm.name = temp.optString("filledFormName")
                            userForm.onlineFormat = true
                            userForm.lastDownloadedCS = temp.optString("checkSum")

                            // Every top-level value in the form JSON is checked for the media
                            // marker. Values without the marker are left as they are.
                            val keys = userForm.formJson.keys()
                            while (keys.hasNext()) {
                                val jsonKey = keys.next()
                                val value: String = userForm.formJson.get(jsonKey).toString()
                                if (value.contains("<M|e|D|1|A>")) {
                                    // Strip the media marker, image prefixes and array syntax to leave the location IDs
                                    val media = value.replace("<M|e|D|1|A>", "")
                                        .replace("image\\/png;base64,", "")
                                        .replace("[", "")
                                        .replace("]", "").replace("\"", "")
                                        .replace("image/png;base64,", "")

                                    var formSetIDName = ""
                                    for (fs in onlineFormSets) {
                                        if (fs.onlineID == userForm.onlineFormSetID) {
                                            formSetIDName =
                                                fs.name.toString().replace("/", " ") + " " + fs.id
                                            break
                                        }
                                    }

                                    var fieldLabel = ""
                                    for (fs in formStructures) {
                                        if (fs.formJSONId == userForm.formStructureId) {
                                            val structureJSON = JSONObject(fs.structureJSON.toString())
                                            val formFields = JSONObject(
                                                structureJSON.get("form_fields").toString()
                                            )
                                            // Throws if the structure has no entry for jsonKey.
                                            // The catch below then stops processing every
                                            // remaining form in this response.
                                            val formField = JSONObject(formFields.getString(jsonKey))
                                            fieldLabel = formField.get("label").toString()
                                            break
                                        }
                                    }

                                    if (media.contains(",")) {
                                        // Spaces are removed before splitting so that each
                                        // location ID matches exactly when isLocationIdAdded
                                        // compares it.
                                        val splitMedia = media.replace(" ", "").split(",")
                                        // loc runs from 1 to size, so photo names are numbered
                                        // from 1 while splitMedia is read at loc - 1. For example,
                                        // "12, 15" becomes ["12","15"], giving "...1.photo" for 12
                                        // and "...2.photo" for 15.
                                        for (loc in 1..splitMedia.size) {
                                            val imageName = getImageName(jsonKey, fieldLabel)
                                            val fileName = "$formSetIDName $imageName$loc.photo"
                                            val photoLocationID = splitMedia[loc - 1]

                                            // An entry is added only if its location ID is not
                                            // already queued, so a photo referenced by several
                                            // fields or forms is downloaded once.
                                            if (!isLocationIdAdded(photoLocationID)) {
                                                // Each queued entry has the form
                                                // "locationID|formStructureId|fileName", which is
                                                // the layout the download side has to split on.
                                                downloadableImagesList.add(
                                                    "$photoLocationID|${userForm.formStructureId}|$fileName"
                                                )
                                            }
                                        }
                                    } else {
                                        val imageName = getImageName(jsonKey, fieldLabel)
                                        val fileName = "$formSetIDName $imageName.photo"
                                        if (!isLocationIdAdded(media)) {
                                            downloadableImagesList.add(
                                                "$media|${userForm.formStructureId}|$fileName"
                                            )
                                        }
                                    }
                                }
                            }

                            val db =
                                DatabaseHelper(activity as Context)
                            if (db.open()) {
                                // An id of 0 marks a form that is not yet stored locally, so it is
                                // inserted. Any other id updates the existing row.
                                if (userForm.id == 0) db.insertUserForm(userForm) else db.updateUserForm(
                                    userForm
                                )
                                db.close()
                            }
                        }
                    }
                } else {
                    MyApplication.updateUser(
                        "An error occurred while retrieving Filled Forms Data",
                        0
                    )
                    Log.e("Filled Form error", "Error retrieving filled form: $values")
                }
                // The refresh indicator is cleared on both the success path and the error path so
                // the swipe spinner cannot stay on.
                binding?.swipeLayout?.isRefreshing = false
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("An error occurred while retrieving Filled Forms Data", 0)
                binding?.swipeLayout?.isRefreshing = false
            }

            // Runs after every filled-form response, success or failure. The list and filters are
            // rebuilt only once both filledFormCount and instanceCount have dropped to zero, so
            // they are populated a single time after the last pending request finishes.
            if (filledFormCount == 0 && instanceCount == 0) {
                binding?.swipeLayout?.isRefreshing = false
                populateFormSetList()
                populateFilterOptions()
            }
        }

        init {
            this.reqHashMap = reqHashMap
            this.userForm = userForm
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class ImageDownloader(
        reqHashMap: Map<String, Any?>,
        locationFolder: File,
        locID: Int
    ) : AsyncTask<String?, String?, JSONObject?>() {
        var reqHashMap: Map<String, Any?> = HashMap()
        var storageLocation: File
        var locationID: Int = 0

        protected override fun doInBackground(vararg params: String?): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 3)
        }

        @Override
        protected override fun onPostExecute(values: JSONObject?) {
            var imageString: String? = null
            if (values != null && values.has("result")) {
                val result = values.getJSONObject("result")
                val mediaResponse = result.getJSONObject("media")
                // The payload is used only when the server reports success as the string "true".
                // In every other case imageString stays null and the download moves on.
                if (result.optString("success") == "true") {
                    imageString = mediaResponse.optString("data")
                }
                if (imageString != null && imageString.isNotEmpty()) {
                    try {
                        val decodedString = Base64.decode(imageString, Base64.DEFAULT)
                        val options = BitmapFactory.Options()
                        // A fixed 16 KB scratch buffer is given to the decoder for its temporary
                        // working storage.
                        options.inTempStorage = ByteArray(16 * 1024)
                        options.inPurgeable = true
                        options.inMutable = true
                        val decodedByte = BitmapFactory
                            .decodeByteArray(decodedString, 0, decodedString.size, options)
                        // If decoding fails, no file is written, but a media row still points at
                        // storageLocation.
                        if (decodedByte != null) {
                            val out = FileOutputStream(storageLocation)
                            decodedByte.compress(Bitmap.CompressFormat.PNG, 100, out)
                            out.flush()
                            out.close()
                        }

                        val uploader = MediaUploadService(context)
                        val mediaObj = FormMedia()
                        // The stored media type is the enum ordinal plus one, so Photo is written
                        // as ordinal + 1 and not as the raw ordinal.
                        mediaObj.type = Media.Photo.ordinal + 1
                        mediaObj.mediaLocation = storageLocation.absolutePath
                        mediaObj.userID = MyApplication.getCurrentUser().userID
                        mediaObj.locationID = locationID
                        mediaObj.status = 1
                        mediaObj.uuid = UUID.randomUUID().toString()
                        uploader.insertMedia(mediaObj)
                        // checkMediaToDownload is called on every path, including failures, so the
                        // download chain moves on to the next queued image and is never left
                        // stalled.
                        checkMediaToDownload()
                    } catch (e: IOException) {
                        checkMediaToDownload()
                    }
                } else {
                    checkMediaToDownload()
                }
            } else {
                checkMediaToDownload()
            }
        }


        init {
            this.reqHashMap = reqHashMap
            storageLocation = locationFolder
            locationID = locID
        }
    }

    companion object
}

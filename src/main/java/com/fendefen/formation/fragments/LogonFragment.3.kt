package com.fendefen.formation.fragments

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.PowerManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.MetaType
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.enums.Media
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.serviceClasses.FormClass
import com.fendefen.formation.serviceClasses.FormManagerClass
import com.fendefen.formation.serviceClasses.Instance
import com.fendefen.formation.serviceClasses.MediaDetails
import java.io.File
import org.json.JSONObject

/**
 * Drives a sequence of service calls one at a time: each step handles the next queued image,
 * meta-data instance or filled form, and each network task ends by calling back into
 * getFilledFormDataAndMetaData, which starts the next one.
 */
class LogonFragment : Fragment(), TextView.OnEditorActionListener {

    private val filledForms=ArrayList<UserForm>()
    private val onlineFormSets=ArrayList<FormSet>()
    private var instanceCount = 0               //For get meta value through service.
    private val formStructures=ArrayList<FormStructure>()
    private var filledFormCount=0               //For get filledForms through service.

    private val downloadableImagesList=ArrayList<String>()
    private var isStandardImage=false
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Order of precedence is queued images first, then meta-data instances, then filled forms;
     * only when both counters reach zero does the wake lock drop and the flow move on to
     * pre-download or the form list.
     */
    private fun getFilledFormDataAndMetaData()
    {
        // Cleared on each pass so the flag only marks the pass in which downloadFormImages
        // actually queued a standard image.
        isStandardImage=false
        //Image Downloader

        if (downloadableImagesList.size > 0) {
            downloadFormImages()
        }

        else if(filledFormCount==0&&instanceCount==0){

            releaseWakeLock()

            if(onlineFormSets.size>0) {//It means that we have to apply pre download

                val dm = DatabaseHelper(activity)
                if (dm.open() == true) {
                    dm.close()

                    if(formStructures.size>0){
                        if(activity!=null){
                            progress= ProgressDialog(activity, R.style.DarkPopUpTheme)
                            progress!!.setTitle(getString(R.string.please_wait))
                            progress!!.setMessage("Updating data...")
                            progress!!.setCancelable(false)
                            progress!!.show()
                        }

                        getPreDownloadingImageId()
                    }
                    else{
                        changeFragment()
                    }

                }
            }
            else{
                changeFragment()
            }

        }
        else{

            if(instanceCount>0){
                val count=onlineFormSets.size
                // Counters count down, so index runs upward: with 5 form sets and instanceCount 5
                // this fetches set 1 of 5, and with instanceCount 1 it fetches set 5 of 5.
                val index=count-instanceCount+1

                // A counter larger than the list size makes index zero or negative; then nothing
                // is requested and the chain stops here.
                if(index>0){
                    // progress must already be showing here, or the non-null assertion throws.
                    progress!!.setMessage("Receiving online instance details for those assigned $index of $count" )
                    val formSet=onlineFormSets[index-1]
                    getMetaData(formSet)
                }
            }
            else if(filledFormCount>0){
                val count=filledForms.size
                // Same countdown as for instances: 3 forms with filledFormCount 3 gives form 1 of
                // 3.
                val index=count - filledFormCount+1
                if(index>0){
                    progress!!.setMessage("Receiving online form details for those assigned $index of $count" )
                    val userForm=filledForms[index -1]
                    getFilledFormData(userForm)
                }
            }
        }
    }

    private fun downloadFormImages()
    {
        // Entries are "imageID|formStructureID|fileName"; fewer than three parts makes tag[1] or
        // tag[2] throw.
        val image = downloadableImagesList[0]
        val tag = image.split("|")
        // Removed before the request starts so the next pass moves to the next entry even if this
        // download fails.
        downloadableImagesList.removeAt(0)
        val imageID = tag[0]
        val formStructureID = tag[1]
        val imageFileName = tag[2]

        isStandardImage=true
        setImageDownloadRequest(imageID,formStructureID,imageFileName)

    }

    private fun getMediaFile(imageName:String,formStructure:String):File{

        // Null when the fragment is detached or external storage is unavailable; File then
        // resolves the name against the working directory.
        val storageDirectory = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES + File.separator + formStructure)
        var fileName=imageName
        var mediaFile = File(storageDirectory, fileName + ".photo")

        // Append an increasing number until the name is free
        var i = 0
        // Finds the first unused name: "pic.photo", then "pic1.photo", "pic2.photo" and so on.
        while (mediaFile.exists()){
            i++
            fileName=imageName+i
            mediaFile = File(storageDirectory, fileName + ".photo")
        }

        // createTempFile adds its own random part to the name, so the returned file differs from
        // the free name just probed and is created empty on disk.
        mediaFile = File.createTempFile(fileName, ".photo", storageDirectory)

        return mediaFile

    }
    private fun setImageDownloadRequest(imageID: String,formStructure:String,imageFileName:String){

        val mediaFile=getMediaFile(imageFileName,formStructure)

        val params = HashMap<String, Any>()
        val service = NetworkClient()
        val serviceParams = service.serviceParams
        val gson = Gson()
        val details = MediaDetails()
        details.mediaType = Media.Photo
        // imageID must be a decimal integer or parseInt throws NumberFormatException.
        details.locationID = Integer.parseInt(imageID)
        details.userID = MyApplication.getCurrentUser().userID
        details.companyID = MyApplication.getCurrentUser().companyID

        val json = gson.toJson(details)

        serviceParams["Details"] = json
        params["params"] = serviceParams
        params["method"] = "DownloadMedia"
        params["id"] = "kServiceGetMediaForForm"

        ImageDownloader(params,mediaFile,Integer.parseInt(imageID)).execute()

    }

    private var dialogOpening: ProgressDialog? = null

    /**
     * Deletes each form set's row, its meta values and its forms, then removes the entry from the
     * map, so the map is empty afterwards even when a delete failed.
     */
    private fun deleteFormSets(formSetHashMap:HashMap<Int, FormSet>) {
        val formSetsHashSet = formSetHashMap.entries
        val iterator = formSetsHashSet.iterator()
        while (iterator.hasNext()) {
            val map = iterator.next()
            val formSet = map.value

            try {
                val deleteLocalData = DatabaseHelper(activity)
                deleteLocalData.deleteRecord("formset", "id", formSet.id)
                deleteLocalData.deleteRecord("formsetMetavalues", "formsetID", formSet.id)
                deleteLocalData.deleteRecord("form", "formsetID", formSet.id)
                deleteLocalData.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Removal through the iterator avoids ConcurrentModificationException while walking
            // the entry set.
            iterator.remove()
        }

    }

    private fun getMetaData(formSet: FormSet){
        val params= HashMap<String,Any>()
        params["method"]="ViewMetaData"
        val service= NetworkClient()
        val serviceParams= service.serviceParams

        val fmc= FormManagerClass()
        val instance= Instance()
        instance.instanceID =formSet.onlineID
        fmc.instanceDetails = instance
        fmc.companyId = MyApplication.getCurrentUser().companyID

        val jsonString= gson.toJson(fmc)
        serviceParams["Forms"]=jsonString
        params["params"]=serviceParams
        params["id"]="kServiceLogon"

        ServiceGetMetaData(params,formSet).execute()
    }

    private fun getFilledFormData(userForm: UserForm){
        val params= HashMap<String,Any>()
        params["method"]="ViewFormDataForms"

        val service= NetworkClient()
        val serviceParams= service.serviceParams

        val fmc= FormManagerClass()
        fmc.companyId = MyApplication.getCurrentUser().companyID
        val instance=Instance()
        instance.instanceID =userForm.onlineFormSetID
        fmc.instanceDetails = instance

        val fc=FormClass()
        fc.filledFormName=userForm.name
        fc.filledFormID = userForm.filledFormID
        fc.formID = userForm.formStructureId

        val listFC= ArrayList<FormClass>()
        listFC.add(fc)
        fmc.formDetails = listFC


        val json= gson.toJson(fmc)

        serviceParams["Forms"]=json
        params["params"]=serviceParams
        params["id"]="kServiceLogon"

        ServiceGetFilledFormData(params,userForm).execute()

    }

    /**
     * Takes one form structure per call and recurses until the list is empty, then moves to the
     * form list; a structure with a valid default image hands control to the download task instead
     * of recursing.
     */
    private fun getPreDownloadingImageId()
    {

        if(formStructures.size>0){
            val formStructure=formStructures[0]
            formStructures.removeAt(0)

            var isPredefineImagePresent=false

            val formStructureJson=formStructure.structureJSON
            // A null structureJSON throws here, before the emptiness check.
            if(formStructureJson!!.isNotEmpty()){

                val structureJson= JSONObject(formStructureJson)

                val formStructureIds=structureJson.get("form_id").toString()
                val formFields=JSONObject(structureJson.get("form_fields").toString())
                val iterator=formFields.keys()

                while (iterator.hasNext()){
                    val fieldName=iterator.next()
                    val field=JSONObject(formFields.get(fieldName).toString())
                    val fieldType=field.get("type").toString()

                    if(field.has("default_value")){
                        val fieldTypeDefaultValue=field.get("default_value").toString()

                        if (fieldType == "editableImage") {
                            // JSON null comes back from toString as the text "null", so such
                            // fields are skipped.
                            if(fieldTypeDefaultValue!="null"){
                                try {

                                    val defaultIntValue=Integer.parseInt(fieldTypeDefaultValue)
                                    isPredefineImagePresent=true
                                    // Each editableImage field with a numeric default starts its
                                    // own download, so one structure can start several downloads
                                    // at once.
                                    setPreDownloadingImageRequest(defaultIntValue.toString(),formStructureIds)
                                    isPredefineImagePresent=true

                                }
                                catch (e: Exception) {
                                    // A non-numeric default restarts the scan on the next
                                    // structure while this loop keeps walking the current fields,
                                    // so the chain can branch.
                                    getPreDownloadingImageId()
                                }
                            }
                        }
                    }
                }
            // No image request was started for this structure, so nothing will call back; continue
            // with the next one directly.
            if(!isPredefineImagePresent){
                getPreDownloadingImageId()
            }
            }
            else{
                getPreDownloadingImageId()
            }
        }

        else{
            changeFragment()
        }

    }

    private fun setPreDownloadingImageRequest(imageID: String,formStructure:String)
    {
        val mediaStorageDir = File(MyApplication.getMediaStorageDirectory().toString()+ File.separator + formStructure)
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }

        // Named by image ID alone, so a repeated ID overwrites the earlier file instead of making
        // a new name.
        val mediaFile=File(mediaStorageDir, imageID + ".photo")

        val params = HashMap<String, Any>()
        val service = NetworkClient()
        val serviceParams = service.serviceParams
        val gson = Gson()
        val details = MediaDetails()
        details.mediaType = Media.Predefine
        details.locationID = Integer.parseInt(imageID)
        details.userID = MyApplication.getCurrentUser().userID
        details.companyID = MyApplication.getCurrentUser().companyID

        val json = gson.toJson(details)

        serviceParams["Details"] = json
        params["params"] = serviceParams
        params["method"] = "DownloadMedia"
        params["id"] = "kServiceGetMediaForForm"

        ImageDownloader(params,mediaFile,Integer.parseInt(imageID)).execute()

    }

    private fun releaseWakeLock() {
        try {
            if(progress!=null){
                progress!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Throws NullPointerException when wakeLock was never set, because isHeld is then null.
        if (wakeLock?.isHeld!!) {
            wakeLock!!.release()
        }
    }

    /**
     * Removes the local copy of the form set with this online ID for the current user, with its
     * meta values and forms; errors are only logged.
     */
    private fun deleteLocalFormSet(instanceID: Int) {
        try {
            val dm = DatabaseHelper(activity)
            if (dm.open() == true) {
                val formSet = dm.getFormSetsByOnlineID(instanceID, MyApplication.getCurrentUser().userID)
                if (formSet != null) {
                    dm.deleteRecord("formset", "id", formSet.id)
                    dm.deleteRecord("formsetMetavalues", "formsetID", formSet.id)
                    dm.deleteRecord("form", "formsetID", formSet.id)
                }
            }
            dm.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun changeFragment(){

        MyApplication.startBackgroundUploader()

        // When local JSON needs converting but no user forms exist, no task starts and the
        // progress dialog stays up.
        if(MyApplication.jsonToConvert){
            val dm = DatabaseHelper(activity)
            if (dm.open() == true) {
                val userForms = dm.localFormatUserForms
                dm.close()
                if(userForms.size>0){
                    ConvertLocalJson().execute()
                }
            }
        }
        else{

            progress?.cancel()
            // Shown with the context, so calling this while detached passes a null context.
            dialogOpening = ProgressDialog.show(context, "Loading", "Please wait...", true)
            SetupFormListAsync().execute()
        }




    }

    private fun checkPermissions() {

        // Falls back to the application context when the fragment is not attached, since the check
        // only needs a context.
        val context: Context = activity ?: MyApplication.getContext()
        var result = true

        // Any single missing permission requests all five again; already granted ones are not
        // asked for a second time by the system.
        val addWriteFilesPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

        if (addWriteFilesPermission) {
            result = false
        }

        val addCameraPermission= ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED
        if(addCameraPermission){
            result=false
        }

        val addLocationPermission=ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED
        if(addLocationPermission){
            result=false
        }

        val addAudioPermission=ContextCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO)!=PackageManager.PERMISSION_GRANTED
        if(addAudioPermission){
            result=false
        }

        val addPhoneStatePermission=ContextCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED
        if(addPhoneStatePermission){
            result=false
        }

        if (!result) {
            val newPermissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE
            )
            // Results arrive in onRequestPermissionsResult with this request code.
            requestPermissions(newPermissions, 1010)
        }
    }

    /**
     * Builds the comma-joined text from the "values" array, for example ["a","b","c"] gives
     * "a,b,c", but the returned MetaType carries only userId and an empty name.
     */
    private fun addNewMetaType(itemJSONObject: JSONObject): MetaType {
        val type = MetaType()
        type.userId = MyApplication.getCurrentUser().userID
        type.name = ""
        var metaValues = ""
        val options = itemJSONObject.optJSONArray("values")
        if (options != null) {

            var i = 0
            val len = options.length()
            while (i < len) {
                metaValues += if (i + 1 == options.length()) {
                    options.optString(i)
                } else {
                    options.optString(i) + ","
                }
                i++

            }
        }
        return type
    }

    /**
     * Strips characters that are not allowed in file names, so "a/b:c" with date "d" becomes
     * "ab-cd" minus the removed characters, i.e. "abc-d".
     */
    private fun getImageName(objectId : String,formattedDate: String):String{
        var imageName=objectId+"-"+formattedDate

        val replacesChars= arrayOf("|","\\","?","*","<","\"",":",">","+","[","]","/","'")
        for (i in 0 until replacesChars.size) {
            var c=replacesChars[i]
            if(imageName.contains(c)){
                imageName=imageName.replace(c,"")
            }
        }

        return imageName
    }

    companion object {

        /**
         * Held in the companion so every instance of this fragment shares one dialog; it is not
         * cleared on dismiss, so later checks still see the old dialog.
         */
        private var progress: ProgressDialog? = null
    }

    private val gson = Gson()

}

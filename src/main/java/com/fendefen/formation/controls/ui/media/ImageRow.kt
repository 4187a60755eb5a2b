/*
 * Drives a form row with up to twenty image slots, where the user can add, take, pick, edit, view,
 * remove or download photos or signatures. initialiseRow sets up the row state and the click
 * listeners. A tap on a slot goes through showImagePicker. The chosen action records the tapped
 * view in MyApplication, then hands off to the camera, the gallery, FormsActivity's fullscreen
 * editor or a background download. Downloaded base64 data comes back through getMediaForForm and
 * downloadMedia on the IO dispatcher, and saveAndSetBitmap writes it as PNG into a ".photo" file
 * on the main thread. Before editing, a pre-downloaded default image is copied to a form-specific
 * name inside its formStructureId folder, so the default file itself stays unchanged.
 */
package com.fendefen.formation.controls.ui.media

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding

import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.activities.FormsActivity
import com.fendefen.formation.adapters.ItemAdapter
import com.fendefen.formation.controls.data.ImageRowData
import com.fendefen.formation.controls.ui.CustomTableRow
import com.fendefen.formation.databinding.ImageRowBinding
import com.fendefen.formation.enums.Media
import com.fendefen.formation.enums.MediaActions
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.helpers.NetworkUtil
import com.fendefen.formation.helpers.toast
import com.fendefen.formation.serviceClasses.MediaDetails

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Acts as its own CoroutineScope so that getMediaForForm can launch downloads tied to this row's
 * job.
 */
class ImageRow(binding: ViewDataBinding) : CustomTableRow(binding), CoroutineScope {
    private val mBinding: ImageRowBinding

    override fun getMBinding(): ImageRowBinding = mBinding
    /**
     * Created anew in initialiseRow; launching a coroutine before that call throws, because the
     * property is still uninitialised.
     */
    private lateinit var job: Job
    /**
     * Null until initialiseRow sets it. Both initialiseRow and showImagePicker dereference it with
     * !!, so initialiseRow must run first.
     */
    private var editableImage: Boolean? = null
    /**
     * Sanitised "itemTag-label" stem that is used in the name of every media file this row
     * creates.
     */
    private lateinit var imageName: String
    /**
     * Set only by getPreDownloadedImagePath. It is false when the form-specific copy was found and
     * true when only the default file exists. It stays unchanged when neither file exists.
     */
    private var isDefault: Boolean? = null
    /**
     * When true, Edit Photo and View Photo find files by name under the media storage folder
     * instead of looking them up by the view's uuid.
     */
    private var isPreDownloaded: Boolean = false
    private var isDocusign: Boolean = false

    /**
     * Coroutines launched from this row run on the IO dispatcher under job, which keeps the
     * network call in downloadMedia off the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    init {
        // Throws ClassCastException if the row is built with any other binding type.
        mBinding = binding as ImageRowBinding
        imageName = ""
    }

    override fun initialiseRow() {
        job =  Job()
        hideImages()
        // Computed here rather than in init because it needs rowConstructor.
        imageName = getImageName()
        editableImage =  rowConstructor.type == "editableImage"
        isDocusign =  rowConstructor.type == "docusign"
        mBinding.expandCollapseImage.setImageResource(0)
        mBinding.imageLayout.visibility = View.VISIBLE
        mBinding.imageView1.setOnClickListener(imageOnClickListener())
        // Only an editableImage row with a non-empty default value is treated as pre-downloaded
        // and filled from local files.
        if (rowConstructor.defaultValue != "") {
            if (editableImage!!) {
                isPreDownloaded = true
                preloadImages()
            }
        }
        // Editable and signature rows never get extra slots; only plain image rows can add more
        // images. This overrides the add button state that hideImages left visible.
        if (!editableImage!! && !isDocusign) {
            mBinding.addImageButton.visibility = View.VISIBLE
        } else {
            mBinding.addImageButton.visibility = View.GONE
        }
        addListeners()
        mBinding.addImageButton.setOnClickListener(addImageOnClickListener())
    }

    /**
     * Resets the grid so that imageView1 is the only visible slot and the add button shows.
     */
    private fun hideImages() {
        mBinding.imageView2.visibility = View.GONE
        mBinding.imageView3.visibility = View.GONE
        mBinding.imageView4.visibility = View.GONE
        mBinding.imageView5.visibility = View.GONE
        mBinding.imageView6.visibility = View.GONE
        mBinding.imageView7.visibility = View.GONE
        mBinding.imageView8.visibility = View.GONE
        mBinding.imageView9.visibility = View.GONE
        mBinding.imageView10.visibility = View.GONE
        mBinding.imageView11.visibility = View.GONE
        mBinding.imageView12.visibility = View.GONE
        mBinding.imageView13.visibility = View.GONE
        mBinding.imageView14.visibility = View.GONE
        mBinding.imageView15.visibility = View.GONE
        mBinding.imageView16.visibility = View.GONE
        mBinding.imageView17.visibility = View.GONE
        mBinding.imageView18.visibility = View.GONE
        mBinding.imageView19.visibility = View.GONE
        mBinding.imageView20.visibility = View.GONE
        mBinding.addImageButton.visibility = View.VISIBLE
    }

    /**
     * Picks the option list from the tapped view's state. If nothing is loaded and the image is
     * not online, it offers capture choices, or for isDocusign rows goes straight to signature
     * capture. An online image only offers download. Loaded media offers edit and view, plus new
     * and remove unless it is an editableImage with a default value. The listener below matches
     * the chosen label as a string, so renaming an option means changing both places.
     */
    private fun showImagePicker(view: View) {
        val currentImageView = view as MyImageView
        val options: Array<CharSequence>
        if (!currentImageView.isUserMediaLoaded) {
            if (!currentImageView.isOnlineImage) {
                if (isDocusign) {
                    displaySignature(currentImageView)
                    return
                }
                options = arrayOf("New Image", "Take Photo", "Choose From Gallery", "Cancel")
            } else {
                options = if (isDocusign) {
                    arrayOf("Download Signature", "Cancel")
                } else {
                    arrayOf("Download Photo", "Cancel")
                }
            }
        } else {
            if (editableImage!!) {
                // A default-backed editable image can be edited and viewed but not replaced or
                // removed.
                if (rowConstructor.defaultValue.isNotEmpty()) {
                    options = arrayOf("Edit Photo", "View Photo", "Cancel")
                } else {
                    options = arrayOf("Edit Photo", "View Photo", "New Image", "Remove Photo", "Cancel")
                }
            } else {
                options = arrayOf("Edit Photo", "View Photo", "New Image", "Remove Photo", "Cancel")
            }
        }
        val builder: AlertDialog.Builder = AlertDialog.Builder(this.context, R.style.DarkPopUpTheme)
        builder.setTitle("Photo Options")
        // Tapping outside does not close the dialog, so the user leaves through an item such as
        // Cancel.
        builder.setCancelable(false)
        builder.setItems(options, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                // Stored before any branch runs, so later steps that read the current view, such
                // as saveAndSetBitmap, apply to the tapped slot.
                MyApplication.setCurrentView(currentImageView)
                // A new image gets a freshly prepared media file registered in MyApplication, and
                // the editor opens with no source file.
                if (options[i] == "New Image" || (options[i] == "Take Signature")) {
                    getMediaFile(imageName+".photo", options[i].toString())
                    (context as FormsActivity).fullscreenEdit(null, null, isDocusign)
                } else if (options[i] == "Edit Photo" || (options[i] == "View Signature")) {
                    // Pre-downloaded images are edited through a form-specific copy, so the
                    // default file they came from stays unchanged.
                    if (isPreDownloaded) {
                        val dir: String =  MyApplication.getMediaStorageDirectory().toString() + File.separator + rowConstructor.formStructureId
                        val destinationFolder = File(dir)
                        val defaultPhotoName: String =  rowConstructor.defaultValue + ".photo"
                        // With formName "Site/Visit" and imageName "A1-Front", this gives "Site
                        // Visit A1-Front.photo". Slashes are replaced so the name stays a single
                        // path segment.
                        val newPhotoName = "${FormsActivity.formName.replace("/", " ")} $imageName.photo"
                        val newPhotoPath = "$destinationFolder/$newPhotoName"
                        val newPhotoFile = File(newPhotoPath)
                        if (File("$destinationFolder/$newPhotoName").exists()) {
                            if (newPhotoFile.exists()) {
                                editFile(newPhotoFile, currentImageView)
                            }
                        } else {
                            // First edit: the default file is copied over the form-specific name,
                            // the uuid is cleared and the view points at the copy. Later taps then
                            // take the branch above.
                            val defaultPhotoFile = File("$destinationFolder/$defaultPhotoName")
                            defaultPhotoFile.copyTo(newPhotoFile, true)
                            currentImageView.setUuid("")
                            currentImageView.setSrc(newPhotoFile.absolutePath)
                            editFile(newPhotoFile, currentImageView)
                        }
                    } else {
                        // getUuid must be non-null here. An empty uuid resolves to an empty path,
                        // which does not exist, so nothing opens.
                        val file = File(getImagePathByUuid(currentImageView.getUuid()!!))
                        if (file.exists()) {
                            editFile(file, currentImageView)
                        }
                    }
                } else if (options[i] == "View Photo") {
                    val photoDialog: Dialog
                    photoDialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
                    photoDialog.setContentView(R.layout.photo_dialog)
                    // The fullscreen window flag makes the photo dialog cover the status bar.
                    photoDialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    var imagePath = ""
                    // Uses the same lookup as preloading: the form-specific copy first, then the
                    // default file. If neither is found, the dialog is never shown.
                    if (isPreDownloaded) {
                        val file = File(getPreDownloadedImagePath())
                        if (file.exists()) {
                            imagePath = file.absolutePath
                        }
                    } else {
                        val file = File(getImagePathByUuid(currentImageView.getUuid()!!))
                        if (file.exists()) {
                            imagePath = file.absolutePath
                        }
                    }
                    if (imagePath.isNotEmpty()) {
                        val options = BitmapFactory.Options()
                        val image = photoDialog.findViewById<ImageView>(R.id.imageView)
                        // decodeFile returns null for a file it cannot decode, which leaves the
                        // dialog image empty.
                        image.setImageBitmap(BitmapFactory.decodeFile(imagePath, options))
                        image.requestFocus()
                        photoDialog.show()
                    }
                } else if (options[i] == "Remove Photo") {
                    // The src path is read here, before it is cleared further down. The file is
                    // deleted only if it exists.
                    val imageFile = File(currentImageView.getSrc())
                    if (imageFile.exists() && imageFile.delete()) {
                        System.out.println(imageName + ".photo deleted successfully!")
                    }
                    // The first slot always stays visible and goes back to the tap-to-add state.
                    // Any other slot is hidden and the add button comes back, so the slot can be
                    // revealed again.
                    if (currentImageView == mBinding.imageView1) {
                        currentImageView.isUserMediaLoaded = false
                    } else {
                        currentImageView.visibility = View.GONE
                        mBinding.addImageButton.visibility = View.VISIBLE
                    }
                    // The uuid is taken only when some segment of the path ends in ".photo". For
                    // example, src ".../12/A1-Front.photo" with uuid "abc" yields "abc", and every
                    // srcs entry equal to "abc" is then blanked. This must run before setSrc("")
                    // below, which erases the path it reads.
                    var removedUuid = ""
                    currentImageView.getSrc().split("/".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray().forEach { k ->
                                if (k.endsWith(".photo")) {
                                    removedUuid = "${currentImageView.getUuid()}"
                                }
                            }
                    currentImageView.setImageResource(R.drawable.tap_to_add)
                    currentImageView.setSrc("")
                    (rowData as ImageRowData).srcs.forEach{keyVal->
                        if(keyVal.src == removedUuid){
                            keyVal.src = ""
                        }
                    }
                    // Flags the form as changed even when there was no file to delete.
                    FormsActivity.getInstance().hasChanges = true
                } else if (options[i] == "Take Photo") {
                    val policy = StrictMode.VmPolicy.Builder().build()
                    StrictMode.setVmPolicy(policy)
                    // The camera writes into the file prepared by getMediaFile, which is passed as
                    // a FileProvider content URI through EXTRA_OUTPUT.
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val file: File
                    file = getMediaFile(imageName+".photo", options[i].toString())
                    val applicationId = "com.fendefen.formation"
                    var authority = ""
                    authority = if (applicationId.contains(".live")) {
                        applicationId.replace(".live", "") + ".provider"
                    } else {
                        "$applicationId.provider"
                    }
                    // getUriForFile throws IllegalArgumentException if the file lies outside the
                    // paths configured for that authority.
                    var contentUri : Uri = FileProvider.getUriForFile(context, authority, file)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
                    // Request codes CAPTURE_IMAGE (camera) and IMPORT_IMAGE (gallery) are what the
                    // activity's result handler tells apart.
                    ActivityCompat.startActivityForResult(this@ImageRow.context as Activity, Intent.createChooser(
                            intent, "Take Photo Using:"), MediaActions.CAPTURE_IMAGE, Bundle())
                } else if (options[i] == "Choose From Gallery") {
                    // Limited to image MIME types; the chosen content comes back to the activity
                    // under the IMPORT_IMAGE request code.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    ActivityCompat.startActivityForResult(this@ImageRow.context as Activity, Intent.createChooser(
                            intent, "Select Picture:"), MediaActions.IMPORT_IMAGE, Bundle())
                } else if (options[i] == "Download Photo" || options[i] == "Download Signature") {
                    // Downloads need a network connection. Without one the user only sees a toast
                    // and the view is left unchanged.
                    if (NetworkUtil.networkConnectionFound(this@ImageRow.context)) {
                        getMediaForForm(currentImageView.getLocationID(), currentImageView.getMediaType())
                    } else {
                        Toast.makeText(this@ImageRow.context,
                                "No internet connection available to download image", Toast.LENGTH_SHORT)
                                .show()
                    }
                } else if (options[i] == "Cancel") {
                    di.dismiss()
                }
            }
        })
        builder.show()
    }

    /**
     * Looks up the media record by uuid through MediaUploadService. An empty uuid returns an empty
     * path right away, and a record without a mediaLocation throws on the !!.
     */
    private fun getImagePathByUuid(uuid: String) : String = if (uuid.isNotEmpty()) {
             (MediaUploadService(context).getFormMediaByUUID(uuid)).mediaLocation!!
        } else{ "" }

    /**
     * Creates and registers a new empty file under Pictures/<formStructureId> in app-specific
     * external storage. If "<mediaName>.photo" already exists and item is neither "Remove Photo"
     * nor "Cancel", it tries imageName1, imageName2 and so on until a name is free. For example,
     * with imageName "A1-Front" and mediaName "A1-Front.photo", it checks "A1-Front.photo.photo",
     * then "A1-Front1.photo". createTempFile then puts a random number between the chosen prefix
     * and ".photo".
     */
    private fun getMediaFile(
            mediaName: String,
            item: String
    ): File {
        val storePath = Environment.DIRECTORY_PICTURES + File.separator + rowConstructor.formStructureId
        var image = File(context.getExternalFilesDir(storePath), "$mediaName.photo")
        var name = mediaName
        if(image.exists()){
            if (item != "Remove Photo") {
                if (item != "Cancel") {
                    var i = 0
                    while (image.exists()) {
                        name = "$imageName${++i}"
                        image = File(context.getExternalFilesDir(storePath), "$name.photo")
                    }
                }
            }
        }
        // createTempFile requires a prefix of at least three characters and throws IOException if
        // the file cannot be created.
        image = File.createTempFile(
                name,  /* prefix */
                ".photo",  /* suffix */
                context.getExternalFilesDir(storePath) /* directory */
        )
        // The registered name has no random part, so it differs from the real file name;
        // saveAndSetBitmap overwrites it right after calling this method.
        MyApplication.setCurrentMediaName("$name.photo")
        MyApplication.setCurrentMediaFile(image)
        return image
    }

    /**
     * Registers the existing file, its name and the slot in MyApplication, then opens the
     * fullscreen editor on that file with the slot's tag data.
     */
    private fun editFile(
            file: File,
            currentImageView: MyImageView
    ) {
        MyApplication.setCurrentMediaFile(file)
        MyApplication.setCurrentMediaName(file.name)
        MyApplication.setCurrentView(currentImageView)
        (context as FormsActivity).fullscreenEdit(file, currentImageView.tagListData, isDocusign)
    }

    //The processing of a signature
    private fun displaySignature(currentImageView: MyImageView) {
        // "sig" is neither "Remove Photo" nor "Cancel", so getMediaFile still switches to a free
        // numbered name when the base name is taken.
        MyApplication.setCurrentView(currentImageView) //Set this globaly so we know who to pass the signature back to
        //Prepare a media file for the captured signature
        getMediaFile(imageName+".photo", "sig")
        (context as FormsActivity).fullscreenEdit(null, null, isDocusign) //Now, show the image captuer controller passing no file
    }

    /**
     * Builds "<itemTag>-<label>" and strips all thirteen listed characters; for example, tag "A1"
     * and label "Front/Back?" give "A1-FrontBack". The loop bound 0..12 matches the array size, so
     * adding a character means raising the bound.
     */
    private fun getImageName(): String {
        val forbiddenChars = arrayOf("|", "\\", "?", "*", "<", "\"", ":", ">", "+", "[", "]", "/", "'")
        var imageName = rowConstructor.itemTag + "-" + rowConstructor.label
        for (i in 0..12) {
            if (imageName.contains(forbiddenChars[i])) {
                imageName = imageName.replace(forbiddenChars[i], "")
            }
        }
        return imageName
    }

    // on click listener which will be assigned to each image view.
    private fun imageOnClickListener() : View.OnClickListener =
        object : View.OnClickListener {
            override fun onClick(view : View){
                showImagePicker(view)
            }
        }

    /**
     * Each tap on the add button reveals at most one more slot.
     */
    private fun addImageOnClickListener() : View.OnClickListener =
            object : View.OnClickListener {
                override fun onClick(view : View){
                    addNewImage()
                }
            }

    /**
     * getPreDownloadedImagePath must run first because it sets isDefault. If the form-specific
     * copy exists, ItemAdapter.imageSource is kept, or set to defaultValue when it is empty. If
     * only the default file exists, defaultValue is used. These ItemAdapter values live at class
     * level, so the last row to preload overwrites them. If neither file exists, nothing changes.
     */
    private fun preloadImages() {
        val file = File(getPreDownloadedImagePath())
        if(file.exists()){
            var defVal =  rowConstructor.defaultValue
                if(isDefault == true){
                       defVal =  rowConstructor.defaultValue
                }else{
                    defVal = if(ItemAdapter.imageSource.isEmpty()){
                        rowConstructor.defaultValue
                    }else{
                        ItemAdapter.imageSource
                    }
                }

            ItemAdapter.imageSource = defVal
            ItemAdapter.preloadedImagePath = file.absolutePath
            mBinding.imageView1.setSrc(file.absolutePath)
        }
    }

    /**
     * Prefers "<formStructureId>/<formName> <imageName>.photo", the copy made on first edit, over
     * "<formStructureId>/<defaultValue>.photo", and returns "" when neither exists.
     */
    private fun getPreDownloadedImagePath(): String {
        val baseFilePath = "${MyApplication.getMediaStorageDirectory().toString()}/"
        val newImageFileName = "${rowConstructor.formStructureId}/" +
                "${FormsActivity.formName.replace("/", " ")} $imageName.photo"
        val originalImageFileName = "${rowConstructor.formStructureId}/${rowConstructor.defaultValue}.photo"
        var retrivedFilePath = ""
        if (File(baseFilePath+newImageFileName).exists()) {
            retrivedFilePath = File(baseFilePath+newImageFileName).absolutePath
            isDefault = false
        } else if (File(baseFilePath+originalImageFileName).exists()) {
            retrivedFilePath = baseFilePath+originalImageFileName
            isDefault = true
        }
        return retrivedFilePath
    }

    /**
     * Decodes base64 image data, writes it as PNG into a newly prepared media file and shows it in
     * the current slot, falling back to imageView1 when no slot is recorded. The base name is
     * "<formName> <imageName>", for example "Site Visit A1-Front". The file is then registered
     * through the slot's addMediaToDb and marked as user-loaded, so the next tap offers edit, view
     * and remove.
     */
    fun saveAndSetBitmap(base64ImageData: String) {
        var fos: FileOutputStream?
        try {
            val baseFileName =
                FormsActivity.formName.replace("/", " ") + " " + imageName
            val file = getMediaFile(baseFileName, "")
            // Replaces the ".photo"-suffixed name that getMediaFile just stored with the bare base
            // name.
            MyApplication.setCurrentMediaName(baseFileName)
            if (MyApplication.getCurrentView() == null) {
                MyApplication.setCurrentView(mBinding.imageView1)
            }
            // Undecodable image bytes give a null bitmap and nothing is saved.
            val imageByte = Base64.decode(base64ImageData, Base64.DEFAULT)
            val options = BitmapFactory.Options()
            // Decoding uses a 16 KB scratch buffer, and inMutable yields a bitmap that can be
            // changed after decoding.
            options.inTempStorage = ByteArray(1024 * 16)
            options.inPurgeable = true
            options.inMutable = true
            val bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.size, options)
            if (bitmap != null) {
                fos = FileOutputStream(file)
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                (MyApplication.getCurrentView() as MyImageView).setImageBitmap(bitmap)
                (MyApplication.getCurrentView() as MyImageView).setMediaType(Media.Photo)
                // Uses the row's context when present and otherwise the application context.
                if (this.context != null) {
                    (MyApplication.getCurrentView() as MyImageView).addMediaToDb(
                            this.context,
                            file.absolutePath,
                            1
                    )
                } else {
                    (MyApplication.getCurrentView() as MyImageView).addMediaToDb(
                            MyApplication.getContext(),
                            file.absolutePath,
                            1
                    )
                }
                (MyApplication.getCurrentView() as? MyImageView)?.isUserMediaLoaded = true
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches the picker to all twenty slots, taken as imageLayout children 2 to 21. The cast
     * throws if any of those children is not a MyImageView.
     */
    private fun addListeners() {
        for (x in 0..19) {
            (mBinding.imageLayout.getChildAt(x + 2) as MyImageView).setOnClickListener(
                    imageOnClickListener()
            )
        }
    }

    /**
     * Reveals the first gone or invisible slot among children 2 to 21 and gives it the picker
     * listener. If that slot is the twentieth (x = 19), the add button is hidden because no slot
     * is left. Any exception, such as a missing child, ends the scan.
     */
    private fun addNewImage() {
        for (x in 0..19) {
            try {
                if ((mBinding.imageLayout.getChildAt(x + 2) as MyImageView).visibility == View.GONE || (mBinding.imageLayout.getChildAt(
                                x + 2
                        ) as MyImageView).visibility == View.INVISIBLE
                ) {
                    (mBinding.imageLayout.getChildAt(x + 2) as MyImageView).visibility =
                            View.VISIBLE
                    (mBinding.imageLayout.getChildAt(x + 2) as MyImageView).setOnClickListener(
                            imageOnClickListener()
                    )
                    if (x + 1 == 20) {
                        mBinding.addImageButton.visibility = View.GONE
                    }
                    break
                }
            } catch (e: Exception) {
                break
            }

        }
    }

    /**
     * Builds the DownloadMedia request. A MediaDetails with the slot's location id, its media type
     * and the current user's ids is serialized with Gson under "Details", next to the method name
     * and the service id. The call runs in this row's scope on IO, and the result is handled on
     * the main thread because it updates views.
     */
    private fun getMediaForForm(locationID: Int, mediaType: Media) {
        var imageResultString: String? = null
        val methodName = "DownloadMedia"
        val dataModel = HashMap<String, Any>()
        val serviceParams = NetworkClient().serviceParams
        val gson = Gson()
        var mediaDetail: MediaDetails? = MediaDetails()
        mediaDetail?.mediaType = mediaType
        mediaDetail?.locationID = locationID
        mediaDetail?.userID = MyApplication.getCurrentUser().userID
        mediaDetail?.companyID = MyApplication.getCurrentUser().companyID
        serviceParams["Details"] = gson.toJson(mediaDetail)
        dataModel["params"] = serviceParams
        dataModel["method"] = methodName
        dataModel["id"] = NetworkClient.SERVICE_GET_MEDIA_FOR_FORM
        launch {
            imageResultString = downloadMedia(dataModel)
            withContext(Dispatchers.Main) {
                // The not-found string is the failure signal from downloadMedia. On failure,
                // imageView1 is reset to a downloadable placeholder so the user can retry,
                // whichever slot was tapped.
                if (imageResultString != context.getString(R.string.msg_image_not_found)) {
                    // Any other result is treated as base64 image data. An empty string decodes to
                    // no bitmap and leaves the slot unchanged.
                    imageResultString?.let {
                        saveAndSetBitmap(it)
                    }
                } else {
                    context.toast(imageResultString.toString())
                    mBinding.imageView1.setMediaType(Media.Predefine)
                    mBinding.imageView1.isOnlineImage = true //This image needs to be downloaded
                    mBinding.imageView1.setSrc(rowConstructor.defaultValue)
                    mBinding.imageView1.setImageResource(R.drawable.drw_download) //Use the cloud icon to signify that something is ready to download
                }
            }
        }
    }

    /**
     * Suspends until resumed; a null response, one lacking "result", or a failure resumes with
     * the not-found message.
     */
    suspend fun downloadMedia(requestHashMap: Map<String, Any>): String = suspendCoroutine { it ->
        try {
            // callWebService returns its response directly, so the request runs on whatever thread
            // calls downloadMedia; in getMediaForForm that is the IO dispatcher.
            val response: JSONObject? = NetworkClient().callWebService(requestHashMap, NetworkClient.FORM_MANAGER_SERVICE)
            // The check matches "result" anywhere in the text. If the key or its "media" object
            // turns out to be missing, getJSONObject throws and the catch resumes with the
            // not-found message.
            if (response != null && response.toString().contains("result")) {
                val result = response.getJSONObject("result")
                val mediaObj = result.getJSONObject("media")
                // success must read as the string "true", which a JSON boolean true also does
                // through optString. A missing data field resumes with an empty string.
                if (result.optString("success") == "true") {
                    it.resume(mediaObj.optString("data"))
                } else {
                    it.resume(context.getString(R.string.msg_image_not_found))
                }
            } else {
                it.resume(context.getString(R.string.msg_image_not_found))
            }
        }catch (e : Exception){
            e.printStackTrace()
            it.resume(context.getString(R.string.msg_image_not_found))
        }
    }

}

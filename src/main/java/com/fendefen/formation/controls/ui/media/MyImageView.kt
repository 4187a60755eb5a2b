/*
 * Extends the AppCompat image view with media details and a source path for recording captured
 * media. The XML constructor reads an integer attribute to choose photo, video or audio.
 * addMediaToDb builds a FormMedia record from that type and the current user. It also adds the
 * location ID, the current form's ID, the given status and the file extension. It inserts the
 * record the first time and updates it afterwards by reusing the UUID it stored. setSrc stores the
 * path and notifies an optional listener.
 */
package com.fendefen.formation.controls.ui.media

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fendefen.formation.R
import com.fendefen.formation.activities.FormsActivity
import com.fendefen.formation.classes.FormMedia
import com.fendefen.formation.enums.Media
import com.fendefen.formation.helpers.MyApplication
import java.util.UUID
import org.json.JSONArray

open class MyImageView : AppCompatImageView {
    private var mediaType = Media.Photo
    private var onSrcChangeListener: OnSrcChangeListener? = null
    var isUserMediaLoaded = false
    private var uuid: String? = ""
    var tagListData: JSONArray? = null
    var isOnlineImage = false
    private var locationID = 0
    private var fileExtension: String? = null
    private var src: String = ""

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.MyImageView,
                0, 0)
        try {
            // Reads the first attribute of the MyImageView styleable. Values other than 0 to 2
            // leave the Photo default.
            val type = typedArray.getInteger(0, 0)
            when (type) {
                0 -> mediaType = Media.Photo
                1 -> mediaType = Media.Video
                2 -> mediaType = Media.Audio
            }
        } finally {
            // Runs in finally so the TypedArray is returned even if reading throws.
            typedArray.recycle()
        }
    }

    fun getMediaType(): Media {
        return mediaType
    }

    fun setMediaType(media: Media) {
        this.mediaType = media
    }

    fun getFileExtension(): String? {
        return fileExtension
    }

    fun setFileExtension(fileExtension: String?) {
        this.fileExtension = fileExtension
    }

    fun setOnSrcChangeListener(listener: OnSrcChangeListener?) {
        this.onSrcChangeListener = listener
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Set for every bitmap passed in, null included.
        isUserMediaLoaded = true
    }

    fun addMediaToDb(context: Context, src: String?, submittedStatus: Int) {
        val mediaUploadService = MediaUploadService(context)
            // An empty src skips the database record, but the src is still applied through setSrc
            // below.
            if (src != "") {
                val formMedia = FormMedia()
                // Stored as ordinal plus one, so the first Media constant becomes 1.
                formMedia.type = mediaType.ordinal + 1
                formMedia.mediaLocation = src
                formMedia.userID = MyApplication.getCurrentUser().userID
                formMedia.locationID = locationID
                val currentForm = FormsActivity.currentForm
                formMedia.localFormID = currentForm.id
                formMedia.status = submittedStatus
                formMedia.fileExtension = fileExtension
                // An empty uuid means no record exists yet. The new UUID is kept on the view so
                // that later calls take the update branch for the same record.
                if (uuid == "") {
                    formMedia.uuid = UUID.randomUUID().toString()
                    uuid = formMedia.uuid
                    mediaUploadService.insertMedia(formMedia)
                } else {
                    formMedia.uuid = uuid
                    mediaUploadService.updateMedia(formMedia)
                }
            }
            // Also runs for an empty string, so listeners hear about cleared sources.
            if (src != null) {
                setSrc(src)
            }
    }

    fun setSrc(src:String){
        this.src = src
        if (onSrcChangeListener != null) {
            onSrcChangeListener?.onSrcChanged(this@MyImageView, src)
        }
    }

    fun getSrc():String{
        return src
    }

    /**
     * Called on every setSrc, even when the path is unchanged.
     */
    interface OnSrcChangeListener {
        fun onSrcChanged(imageView: MyImageView?, newSrc: String?)
    }

    fun getLocationID(): Int {
        return locationID
    }

    fun setLocationID(locationID: Int) {
        this.locationID = locationID
    }

    fun getUuid(): String? {
        return uuid
    }

    fun setUuid(uuid: String?) {
        this.uuid = uuid
    }
}

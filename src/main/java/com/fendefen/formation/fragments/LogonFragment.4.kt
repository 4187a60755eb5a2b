package com.fendefen.formation.fragments

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.transition.Slide
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fendefen.formation.R
import com.fendefen.formation.classes.FormMedia
import com.fendefen.formation.classes.User
import com.fendefen.formation.controls.ui.media.MediaUploadService
import com.fendefen.formation.databinding.FragmentLogonBinding
import com.fendefen.formation.enums.Media
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.helpers.NetworkUtil
import com.fendefen.formation.helpers.TokenEncryption
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import org.json.JSONObject

class LogonFragment : Fragment(), TextView.OnEditorActionListener {

    var binding: FragmentLogonBinding? = null

    private var encrypt: String? = null
    private var prefUserName: String = ""
    private var isStandardImage: Boolean = false
    private var companyID: Int = 0
    private var userID: Int = 0
    private var token: String? = null
    private var dialogOpening: ProgressDialog? = null
    private var resultJsonObject: JSONObject? = null

    companion object {
        private var progress: ProgressDialog? = null
    }


    @SuppressLint("StaticFieldLeak")
    private inner class ServiceLogon(var reqHashMap: Map<String, Any>) :
        AsyncTask<String, String, JSONObject>() {

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress = ProgressDialog(activity, R.style.DarkPopUpTheme)
                progress?.setTitle(getString(R.string.please_wait))
                progress?.setMessage("Logging in...")
                progress?.setCancelable(false)
                progress?.show()
            }
        }

        override fun doInBackground(vararg args: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 1)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result == null || !result.has("result")) {
                    // No usable server response: fall back to the stored credentials
                    MyApplication.updateUser("A login error occurred, an attempt will be made to login offline.", 0)
                    getEncrypt()?.let { checkLoginCredentialsOffline(prefUserName, it) }
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: " + result)
                    return
                }

                resultJsonObject = result.getJSONObject("result")
                if (resultJsonObject?.optString("success") == "true") {
                    userID = resultJsonObject?.optInt("userID")!!
                    companyID = resultJsonObject?.optInt("companyID")!!
                    MyApplication.setSessionID(resultJsonObject?.optString("sessionID"))

                    val permission = resultJsonObject?.optJSONObject("permission")
                    val canCreateFormset = permission?.optBoolean("canCreateFormset", true)
                    val canSkipMetaData = permission?.optBoolean("canSkipMetaData", false)

                    context?.getSharedPreferences("dms", Context.MODE_PRIVATE)?.edit()?.apply {
                        putString("enc", permission?.optString("encDms"))
                        putString("trans", permission?.optString("trnsDms"))
                        permission?.optBoolean("dmsUser")?.let {
                            putBoolean("dmsUser", it)
                        }
                        apply()
                    }

                    MyApplication.setCurrentUser(User())

                    if (canCreateFormset != null && canSkipMetaData != null) {
                        getUserDetails(userID, companyID, canCreateFormset, canSkipMetaData)
                    }
                } else {
                    val errors = resultJsonObject?.optJSONArray("errors")
                    val msg = (errors?.get(0) as JSONObject).optString("errorText")
                    MyApplication.updateUser(msg, 0)
                    releaseWakeLock()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!NetworkUtil.networkConnectionFound(activity)) {
                    Log.d("Internet", "onPostExecute: No Internet Connection Found.")
                }
                MyApplication.updateUser(getString(R.string.logon_error), 0)
                releaseWakeLock()
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    private inner class RequestToken(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        override fun doInBackground(vararg args: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 1)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result == null || !result.has("result")) {
                    MyApplication.updateUser("A login error occurred", 0)
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: " + result)
                    return
                }

                resultJsonObject = result.getJSONObject("result")
                if (resultJsonObject?.optString("success") == "true") {
                    token = resultJsonObject?.optString("token")
                    TokenEncryption().encrypt(token)

                    val userName = binding?.usernameEditText?.text.toString()
                    getEncrypt()?.let { checkLoginCredentials(it, userName) }
                } else {
                    val errors = resultJsonObject?.optJSONArray("errors")
                    val errorObject = errors?.get(0) as JSONObject?
                    val msg = errorObject?.optString("errorText") ?: "An error occurred logging-in"
                    MyApplication.updateUser(msg, 0)
                    releaseWakeLock()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser(getString(R.string.logon_error), 0)
                releaseWakeLock()
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    private inner class ImageDownloader(
        var reqHashMap: Map<String, Any>,
        var storageLocation: File,
        var locationID: Int
    ) : AsyncTask<String, String, JSONObject>() {

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null && !isStandardImage) {
                progress!!.setMessage("Downloading image from location: $locationID")
            }
        }

        override fun doInBackground(vararg params: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 3)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result == null || !result.has("result")) {
                    if (isStandardImage) getFilledFormDataAndMetaData() else getPreDownloadingImageId()
                    return
                }

                val resultJsonObject = result.getJSONObject("result")
                val mediaJsonObject = resultJsonObject.getJSONObject("media")
                var logonData: String? = null

                if (resultJsonObject.optString("success") == "true") {
                    logonData = mediaJsonObject.optString("data")
                }

                if (logonData.isNullOrEmpty()) {
                    if (isStandardImage) getFilledFormDataAndMetaData() else getPreDownloadingImageId()
                    return
                }

                val sigAsByte = Base64.decode(logonData, Base64.DEFAULT)
                val options = BitmapFactory.Options().apply {
                    inTempStorage = ByteArray(16384)
                    inPurgeable = true
                    inMutable = true
                }

                val bitmap = BitmapFactory.decodeByteArray(sigAsByte, 0, sigAsByte.size, options)
                if (bitmap == null) {
                    if (isStandardImage) getFilledFormDataAndMetaData() else getPreDownloadingImageId()
                    return
                }

                val fOut = FileOutputStream(storageLocation)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                fOut.flush()
                fOut.close()

                val mediaUpload = MediaUploadService(context)
                val media = FormMedia().apply {
                    type = (Media.Photo.ordinal + 1)
                    mediaLocation = storageLocation.absolutePath
                    userID = MyApplication.getCurrentUser().userID
                    locationID = this@ImageDownloader.locationID
                    status = 1
                    uuid = UUID.randomUUID().toString()
                }

                mediaUpload.insertMedia(media)

                if (isStandardImage) getFilledFormDataAndMetaData() else getPreDownloadingImageId()
            } catch (e: IOException) {
                if (isStandardImage) getFilledFormDataAndMetaData() else getPreDownloadingImageId()
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    private inner class SetupFormListAsync : AsyncTask<String, Void, Void>() {

        override fun doInBackground(vararg args: String): Void? {
            Thread.sleep(500L)
            val formsListFragment = FormsListFragment()
            formsListFragment.enterTransition = Slide(Gravity.TOP).apply { duration = 400L }
            formsListFragment.exitTransition = Slide(Gravity.TOP).apply { duration = 400L }
            formsListFragment.allowEnterTransitionOverlap = false
            formsListFragment.allowReturnTransitionOverlap = false

            try {
                getDialogOpening()?.dismiss()
                fragmentManager?.let {
                    val transaction = it.beginTransaction()
                    transaction.replace(R.id.fragmentContainer, formsListFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            getDialogOpening()?.dismiss()
        }
    }

}

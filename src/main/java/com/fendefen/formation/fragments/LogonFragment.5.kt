package com.fendefen.formation.fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.database.sqlite.SQLiteException
import android.os.AsyncTask
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fendefen.formation.R
import com.fendefen.formation.classes.FormSetMetaValue
import com.fendefen.formation.classes.MetaType
import com.fendefen.formation.classes.Metadata
import com.fendefen.formation.classes.User
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.LoginEncryption
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import java.util.Locale
import org.json.JSONObject

class LogonFragment : Fragment(), TextView.OnEditorActionListener {
    internal var encrypt: String? = null

    private var resultJsonObject: JSONObject? = null

    private var userID = 0
    private var companyID = 0

    private var dbHelper: DatabaseHelper? = null

    private var settingsDialog: AlertDialog? = null

    //--------------------------------------------------Async Tasks----
    private inner class ServiceUserDetails(var reqHashMap: Map<String, Any>, var canCreateFormsets: Boolean, var canSkipMetaData: Boolean) : AsyncTask<String, String, JSONObject?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                // This relies on the progress dialog already being created and shown by an earlier
                // step, because the non-null assertion throws if it is still null.
                progress!!.setMessage("Getting User Details...")
            }
        }

        override fun doInBackground(vararg params: String): JSONObject? {
            // Runs off the main thread; a null result is handled in onPostExecute as a details
            // error.
            return NetworkClient().callWebService(reqHashMap, 1)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    resultJsonObject = result.getJSONObject("result")
                    // The flag is compared as the string "true", and org.json's optString renders
                    // a JSON boolean true the same way, so both forms are accepted.
                    if (resultJsonObject?.optString("success") == "true") {
                        val currentUser = User()

                        currentUser.companyID = companyID
                        currentUser.userID = userID

                        /** Access Details  */
                        val users = resultJsonObject?.optJSONObject("users")
                        val accessDetails = users?.optJSONObject("accessDetails")
                        currentUser.accountType = accessDetails?.optString("accountType")
                        // Missing users or accessDetails objects throw here, and the outer catch
                        // block reports a user-details error.
                        currentUser.isAdminAccount = accessDetails!!.optBoolean("adminAccount")
                        currentUser.isMobile = accessDetails.optBoolean("mobile")
                        currentUser.isStudioManager = accessDetails.optBoolean("studioManager")
                        val userName = accessDetails.optString("userName")
                        // The name is lowercased with Locale.ENGLISH so that the stored name and
                        // later lookups by name do not change with the device language, for
                        // example the Turkish dotless i.
                        currentUser.userName = userName.toLowerCase(Locale.ENGLISH)

                        /** User Details  */
                        currentUser.parentUserID = users!!.optInt("parentUserID")
                        val userDetail = users.optJSONObject("userDetail")
                        currentUser.email = userDetail?.optString("email")
                        currentUser.firstName = userDetail?.optString("firstName")
                        currentUser.lastName = userDetail?.optString("lastName")
                        currentUser.location = userDetail?.optString("location")
                        currentUser.mobileNo = userDetail?.optString("mobile")
                        currentUser.postcode = userDetail?.optString("postcodeCov")
                        currentUser.title = userDetail?.optString("title")

                        /** User Department Details  */
                        val departments = resultJsonObject?.optJSONArray("departments")
                        if (departments != null) {
                            for (i in 0 until departments.length()) {
                                val department = departments.getJSONObject(i)
                                // A department without an ID is added to the group list as 0
                                // rather than being skipped.
                                currentUser.userGroupIDs.add(department.optInt("departmentID", 0))
                            }
                        }
                        val dbHelper = DatabaseHelper(activity)
                        //Set Extra User Info
                        if (dbHelper.open()) {
                            try {
                                val databaseUser = dbHelper.getUserByName(currentUser.userName)
                                if (databaseUser != null) {
                                    currentUser.setSubmitOnWiFi(databaseUser.submitOnWiFi)
                                    currentUser.expiryDays = databaseUser.expiryDays
                                    currentUser.autosaveDelay = databaseUser.autosaveDelay
                                    currentUser.dashIcons = databaseUser.dashIcons
                                    currentUser.dno = databaseUser.dno
                                }
                            } catch (e: SQLiteException) {
                                e.printStackTrace()
                                // A database error here shows a message and releases the wake
                                // lock, but it does not stop the rest of the logon below.
                                MyApplication.updateUser(resources.getString(R.string.pin_save_error), 0)
                                releaseWakeLock()
                            }
                        }
                        dbHelper.close()

                        /** Encrypted Password */
                        currentUser.encryptedPassword = encrypt

                        /** Keeps track of whether user can generate a formset through the Dashboard or not  */
                        currentUser.canCreateFormset = canCreateFormsets

                        /** Keeps track of whether user can skip metadata screen when generating a formset through the Dashboard or not  */
                        currentUser.canSkipMetaData = canSkipMetaData

                        /** Save Current User  */
                        MyApplication.setCurrentUser(currentUser)

                        /** Add User DNO if present in database */
                        MyApplication.setDno(currentUser.dno)

                        //Save User to database, then to SharedPreferences
                        if (!isUserInDB(currentUser.userID)) {
                            saveUserToDb()
                        }
                        val encryption = LoginEncryption()
                        // Name, user ID and company ID are read back from the saved current user
                        // and encrypted before being written to preferences, so plain values are
                        // not stored there.
                        val cUName = encryption.encrypt(MyApplication.getCurrentUser().userName)
                        val cUID = encryption.encrypt(MyApplication.getCurrentUser().userID.toString())
                        val cUCID = encryption.encrypt(MyApplication.getCurrentUser().companyID.toString())
                        if (activity != null) {
                            // apply() writes the preferences in the background. The write is
                            // skipped when the fragment is detached, but success(true) is still
                            // called.
                            activity!!.getSharedPreferences("PrefsFile", 0)?.edit()?.putString("username", cUName)?.putString("companyID", cUCID)?.putString("userID", cUID)?.apply()
                        }
                        /** Success!! */
                        success(true)
                    } else {
                        var errorMessage: String? = null
                        if (resultJsonObject != null) {
                            errorMessage = resultJsonObject!!.optString("errorMessage")
                        }
                        if (errorMessage != null) {
                            MyApplication.updateUser(errorMessage, 0)
                        }
                        // On an unsuccessful reply the wake lock is released so that the logon can
                        // be retried. The server's errorMessage is shown when the result object is
                        // present.
                        releaseWakeLock()
                    }
                } else {
                    MyApplication.updateUser("A user details error occurred", 0)
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("A user details error occurred", 0)
                releaseWakeLock()
            }
        }
    }

    private inner class ServiceForgotPassword(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress = ProgressDialog(activity, R.style.DarkPopUpTheme)
                progress?.setTitle(getString(R.string.please_wait))
                progress?.setMessage("Sending Email...")
                progress?.setCancelable(false)
                progress?.show()
            }
        }

        override fun doInBackground(vararg params: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 1)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    resultJsonObject = result.getJSONObject("result")
                    // Any reply that contains "result" is reported as a sent email; the success
                    // field is not checked for this request.
                    MyApplication.updateUser("An email with your temporary Password has been sent to your email address.", 0)
                    progress?.dismiss()
                } else {
                    MyApplication.updateUser("An error occurred while sending forgotten password request", 0)
                    progress?.dismiss()
                    Log.e("Log in error", "Error logging in: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser(getString(R.string.logon_error), 0)
                progress?.dismiss()
            }
        }
    }

    private inner class ServiceResetPassword(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress = ProgressDialog(activity, R.style.DarkPopUpTheme)
                progress?.setTitle(getString(R.string.please_wait))
                progress?.setMessage("Updating Password...")
                progress?.setCancelable(false)
                progress?.show()
            }
        }

        override fun doInBackground(vararg params: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 1)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    resultJsonObject = result.getJSONObject("result")
                    if (resultJsonObject?.optString("success") == "true") {
                        // The settings dialog is closed only when the password update succeeds, so
                        // the user can retry after a failure.
                        settingsDialog?.dismiss()
                        MyApplication.updateUser("Password successfully updated", 0)
                        releaseWakeLock()
                    } else {
                        MyApplication.updateUser("An error occurred updating User Password", 0)
                        releaseWakeLock()
                    }
                } else {
                    MyApplication.updateUser("An error occurred while sending reset password request", 0)
                    releaseWakeLock()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                releaseWakeLock()
                MyApplication.updateUser("An error occurred while sending reset password request", 0)
            }
        }
    }

    private inner class ServiceItemTemplates(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject?>() {
        override fun doInBackground(vararg params: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, 3)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                // As with the user-details task, this only updates the text of an existing dialog
                // and needs progress to be non-null whenever the activity is attached.
                progress!!.setMessage("Receiving Item Templates...")
            }
        }

        override fun onPostExecute(result: JSONObject?) {

            try {
                if (result != null && result.has("result")) {
                    val jsonObject = result.getJSONObject("result")
                    val templates = jsonObject.optJSONArray("templates")

                    // Update stored templates that are no longer returned
                    if (dbHelper!!.open()) {
                        val metaTypes = dbHelper?.getMetaTypesByUserId(MyApplication.getCurrentUser().userID)

                        if (metaTypes != null) {
                            for (metaType in metaTypes) {
                                var found = false
                                // Every returned template is compared against each stored meta
                                // type, so the cost grows with stored times returned. A missing
                                // templates array throws here and falls through to the catch
                                // block.
                                for (i in 0 until templates!!.length()) {
                                    val templateObject = templates.optJSONObject(i)
                                    val tempTemplateId = templateObject.optInt("templateId")
                                    if (tempTemplateId == metaType.templateID) {
                                        found = true
                                    }
                                }
                                if (!found) {
                                    Log.d("Not found", String.format("%d", metaType.metaTypeId))
                                    dbHelper!!.updateMetaTemplateByUserId(metaType.metaTypeId)
                                }
                            }
                        }
                    }
                    if (templates != null) {
                        for (i in 0 until templates.length()) {
                            val templateObject = templates.optJSONObject(i)
                            val details = templateObject.optJSONArray("detail")
                            val templateId = templateObject.optInt("templateId")
                            val templateName = templateObject.optString("name")
                            val dbHelper = DatabaseHelper(activity)
                            var savedMetaType: MetaType? = null
                            val metadataList: MutableList<FormSetMetaValue> = ArrayList()
                            // A template is inserted only when this user has no meta type for it
                            // yet. Templates that are already stored are left unchanged, so their
                            // details are not re-read on later logons.
                            if (dbHelper.open()
                                    && dbHelper.getMetaTypeByTemplateIdAndUserID(templateId, MyApplication.getCurrentUser().userID) == null) {
                                val metaType = MetaType()
                                metaType.name = templateName
                                metaType.templateID = templateId
                                metaType.userId = MyApplication.getCurrentUser().userID
                                savedMetaType = dbHelper.insertMetaType(metaType)
                                for (j in 0 until details!!.length()) {
                                    val type: Int
                                    var valueData = ""
                                    val metadata: Metadata?
                                    val itemObject = details.getJSONObject(j)
                                    val itemId = itemObject.optInt("itemID")
                                    val data = itemObject.optString("type")
                                    // Maps the server type name to the stored integer: _Text is 1,
                                    // _Numeric 2, _Date 3, _DropDown 5 and _Gps 6. Any other name,
                                    // including a missing one, becomes 4.
                                    type = if (data == "_Text") {
                                        1
                                    } else if (data == "_Numeric") {
                                        2
                                    } else if (data == "_Date") {
                                        3
                                    } else if (data == "_DropDown") {
                                        5
                                    } else if (data == "_Gps") {
                                        6
                                    } else {
                                        4
                                    }
                                    val values = itemObject.optJSONArray("values")
                                    if (values != null) {
                                        // Joins the values with commas and no trailing separator.
                                        // For example, ["Red", "Amber", "Green"] becomes
                                        // "Red,Amber,Green", while an empty or absent array leaves
                                        // "".
                                        for (k in 0 until values.length()) {
                                            valueData += if (k + 1 == values.length()) {
                                                values.optString(k)
                                            } else {
                                                values.optString(k) + ","
                                            }
                                        }
                                    }
                                    metadata = if (savedMetaType != null) {
                                        Metadata(0, savedMetaType.metaTypeId, itemObject.optString("textName"), type, valueData, itemId)
                                    } else {
                                        null
                                    }
                                    dbHelper.insertMetaData(metadata)
                                    // The default value is only stored for a real template ID
                                    // above zero and only once the inserted metadata has an id.
                                    if (savedMetaType!!.templateID > 0) {
                                        val metadataValue = metadata?.id?.let { FormSetMetaValue(it, 0, itemObject.optString("value")) }
                                        if (metadataValue != null) {
                                            dbHelper.insertFormSetMetaValue(metadataValue)
                                        }
                                    }
                                }
                                dbHelper.close()
                            }
                            if (dbHelper.open()) {
                                for (metadataValue in metadataList) {
                                    dbHelper.insertFormSetMetaValue(metadataValue)
                                }
                                dbHelper.close()
                            }
                        }
                    }
                    // Closes the helper that was opened for the stale-template check, while each
                    // template uses its own helper.
                    this.dbHelper?.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                releaseWakeLock()

                MyApplication.updateUser("An error occurred retrieving Item Meta Data Template", 0)
            }
            // Always fetch groups, even if the templates failed
            getGroups()
        }

    }
//--------------------------------------------------End Async Tasks----

    companion object{
        /**
         * Shared by every instance of this fragment, so a dialog opened by one task stays
         * reachable from the tasks that run after it. The forgot-password and reset-password tasks
         * create it; the user-details and item-templates tasks only change its message.
         */
        private var progress: ProgressDialog? = null

    }
}

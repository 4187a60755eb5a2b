package com.fendefen.formation.fragments

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.palette.graphics.Palette
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.activities.MainActivity
import com.fendefen.formation.classes.AccessDetails
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.Group
import com.fendefen.formation.classes.User
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.classes.themes.AppTheme
import com.fendefen.formation.classes.themes.Theme
import com.fendefen.formation.databinding.FragmentLogonBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.EncryptionClass
import com.fendefen.formation.helpers.LoginEncryption
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.helpers.NetworkUtil
import com.fendefen.formation.helpers.PaletteHelper
import com.fendefen.formation.serviceClasses.UserFunction
import java.io.FileInputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject

class LogonFragment : Fragment(), TextView.OnEditorActionListener {

    companion object {
        /**
         * Held in the companion, so one dialog reference is shared by every instance of this
         * fragment.
         */
        private var progress: ProgressDialog? = null
    }

    private var binding: FragmentLogonBinding? = null
    private var companyID: Int = 0
    private var dbHelper: DatabaseHelper? = null
    var dialogOpening: ProgressDialog? = null
    internal var encrypt: String? = null
    private var filledFormCount: Int = 0
    private var formsCount: Int = 0
    private var instanceCount: Int = 0
    private var isStandardImage: Boolean = false
    private var resultJsonObject: JSONObject? = null
    private var settingsDialog: AlertDialog? = null
    private var token: String? = null
    private var userID: Int = 0
    private var username: EditText? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var prefUserName: String? = ""
    private val groupFormIds = ArrayList<Int>()
    private val groups = ArrayList<Group>()
    private val groupIds = ArrayList<Int>()
    private var filledForms = ArrayList<UserForm>()
    private var onlineFormSets = ArrayList<FormSet>()
    private var formStructures = ArrayList<FormStructure>()
    private var downloadableImagesList = ArrayList<String>()
    private var structuresNotLoaded = true
    private val gson = Gson()
    private val appTheme: AppTheme = AppTheme.instance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pm = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager?

        wakeLock = pm?.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My wakelock")

        val bundle = arguments

        if (bundle != null) {
            prefUserName = bundle.get("username") as String?
            companyID = bundle.getInt("companyID")

            dbHelper = DatabaseHelper(context)

            // Resets to the default theme first so a theme from an earlier company does not stay
            // active when this company has none.
            AppTheme.instance.currentTheme = Theme()

            // A companyID of 0 keeps the default theme and skips the database.
            if (companyID != 0) {
                dbHelper?.open()

                val theme = dbHelper?.getTheme(companyID)

                if (theme != null) {
                    AppTheme.instance.currentTheme = theme
                }

                dbHelper?.close()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        checkPermissions()

        // With no container no layout is inflated and null is returned.
        if (container != null) {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_logon, container, false
            )
            // Get screen theme //
            val currentTheme = appTheme.currentTheme
            if (currentTheme != null) {
                activity?.window?.navigationBarColor = currentTheme.mainColour
            }
            binding?.let { b ->
                b.usernameEditText.setText(prefUserName)
                b.passwordEditText.setOnEditorActionListener(this)
                b.passwordEditText.setImeActionLabel("Login", EditorInfo.IME_ACTION_DONE)
                b.textViewPass.setOnClickListener(forgotOnClickListener())
                b.loginButton.setOnClickListener(loginOnClickListener())

                val appNameVersion = (getString(R.string.app_name) + " Build " +
                        MyApplication.VersionNumber(context))

                b.softwareTextView.text = appNameVersion

                // Theme paths hold the literal text "null" when no custom image is set, so this
                // compares against that string rather than checking for a null reference.
                if (appTheme.currentTheme?.backdropImagePath != "null") {
                    val login =
                        getBitmap(appTheme.currentTheme?.backdropImagePath)
                    b.root.background = BitmapDrawable(resources, login)

                    // Palette needs a decoded bitmap; when the file cannot be read the text colour
                    // stays as the layout sets it.
                    if (login != null && !login.isRecycled) {
                        val palette = Palette.from(login).generate()
                        b.softwareTextView.setTextColor(PaletteHelper.getTextColorFromPalette(palette))
                    }
                } else {
                    b.root.background =
                        ContextCompat.getDrawable(context!!, R.drawable.formation_backdrop)
                }
                if (appTheme.currentTheme?.loginScreenImagePath != "null") {
                    b.logo.setImageBitmap(
                        getBitmap(appTheme.currentTheme?.loginScreenImagePath)
                    )
                } else {
                    b.logo.setImageDrawable(
                        ContextCompat.getDrawable(
                            context!!,
                            R.drawable.formation_logo
                        )
                    )
                }
            }
            (activity as MainActivity).supportActionBar?.hide()
        }
        // Return logon fragment layout //
        return binding?.root
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        // Only the Done action logs in; returning true consumes it, other actions fall through to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val imm = activity
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

            imm?.hideSoftInputFromWindow(v?.windowToken, 0)

            login()

            handled = true
        }
        return handled
    }

    /**
     * Returns null when the file is missing or cannot be decoded; errors are only logged.
     */
    private fun getBitmap(path: String?): Bitmap? {
        var image: Bitmap? = null
        try {
            image = BitmapFactory.decodeStream(FileInputStream(activity!!.getFileStreamPath(path)))
        } catch (ex: Exception) {
            Log.e("", ex.message.toString())
        }

        return image
    }

    /**
     * Synchronized so concurrent saves do not interleave inserts on this fragment.
     */
    @Synchronized
    private fun saveUserToDb() {
        val currentUser = MyApplication.currentUser
        val user = User()
        user.userID = currentUser.userID
        user.userName = currentUser.userName
        user.firstName = currentUser.firstName
        user.lastName = currentUser.lastName
        // Hashes the already encrypted password again before storing it;
        // checkLoginCredentialsOffline relies on this exact chain to match.
        user.encryptedPassword = EncryptionClass.encryptSHA256String(
            currentUser.encryptedPassword
        )
        user.companyID = currentUser.companyID
        user.dashIcons = true
        user.isCanCreateFormset = currentUser.isCanCreateFormset
        user.isCanSkipMetaData = currentUser.isCanSkipMetaData

        val db = DatabaseHelper(activity)

        // Inserts happen only if the database opened; close is called either way.
        if (db.open()) {
            db.insertUser(user)
            for (groupId in user.userGroupIDs) {
                db.insertUserGroups(user.userID, groupId.toInt())
            }
        }
        db.close()
    }

    private fun isUserInDB(userID: Int): Boolean {
        val db = DatabaseHelper(activity)
        // Reports false when the database cannot be opened, the same as when the user is absent.
        val inDb = if (db.open()) db.userInDb(userID) else false
        db.close()
        return inDb
    }

    private fun loginOnClickListener(): View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            login()
        }
    }

    private fun forgotOnClickListener(): View.OnClickListener {
        return View.OnClickListener {
            tempPasswordDialog()
        }
    }

    internal fun login() {
        val username = binding?.usernameEditText?.text.toString()
        val password = binding?.passwordEditText?.text.toString()

        try {
            encrypt = LoginEncryption().encrypt(password)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("encryption error", e.message.toString())

        }

        // Both fields must be non-empty; otherwise a message is shown and the button is enabled
        // again so the user can retry.
        if (username.isNotEmpty() && password.isNotEmpty()) {
            // Start async task to login //
            if (NetworkUtil.networkConnectionFound(activity)) {
                // Clears the current user before the online attempt so fields from an earlier
                // session do not carry into this one.
                MyApplication.currentUser = User()

                wakeLock?.acquire()

                // When encrypt is null no credential check runs and the button state is left as it
                // is.
                encrypt?.apply {
                    checkLoginCredentials(this, username)
                }

            } else
                encrypt?.apply { checkLoginCredentialsOffline(username, this) }
        } else {
            MyApplication.updateUser(getString(R.string.no_username_password), 0)

            binding?.loginButton?.isEnabled = true
        }
    }

    // Used to check password hash and username against local DB //
    private fun checkLoginCredentialsOffline(username: String, encrypt: String) {
        val db = DatabaseHelper(activity)

        try {
            if (db.open()) {
                // The lookup uses the name lowercased with a fixed English locale, so the result
                // does not depend on the device language.
                val checkUser = db.getUserByName(username.lowercase(Locale.ENGLISH))

                // Check password hash of user credentials and DB matches //
                if (checkUser != null) {
                    // The stored password is the SHA-256 of the LoginEncryption output (see
                    // saveUserToDb), so the entered password is run through the same two steps
                    // before comparing; changing either step breaks offline login for users
                    // already saved.
                    if (checkUser.encryptedPassword == EncryptionClass.encryptSHA256String(encrypt)) {
                        MyApplication.currentUser = checkUser
                        // false marks a login done against the local database rather than the
                        // service.
                        success(false)
                    }
                } else {
                    // Offline login needs a user row saved by an earlier online login.
                    MyApplication.updateUser(
                        "Unable to retrieve user details, you must have logged in online at least once",
                        0
                    )

                    binding?.loginButton?.isEnabled = true
                }

                db.close()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Used to sign into software and API with credentials
    private fun checkLoginCredentials(hash: String, username: String) {
        val jsonRequest = HashMap<String, Any>()
        jsonRequest["method"] = "UserFunction"
        val params = NetworkClient().serviceParams

        var accessDetails = AccessDetails()
        accessDetails.userName = username
        accessDetails.password = hash

        val userFunction = UserFunction()
        userFunction.accessDetails = accessDetails
        userFunction.method = UserFunction.Procedure.Login
        // The device identifier may be an IMEI, the build serial, "not_found" or exception text,
        // depending on the path taken in getUniqueIMEIId.
        userFunction.softwareType = "Android~" + (context?.let { getUniqueIMEIId(it) })
        userFunction.softwareVersion = String.format(
            Locale.getDefault(), "%s build %d",
            "5.1.0.9", 5010009
        )
        val user = gson.toJson(userFunction)
        params["User"] = user
        jsonRequest["params"] = params
        jsonRequest["id"] = "kServiceLogon"

        ServiceLogon(jsonRequest).execute()
    }

    private fun getUniqueIMEIId(context: Context): String {
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // TelephonyManager.imei exists only from API 26; older devices use the deprecated
                // deviceId.
                var imei = if (Build.VERSION.SDK_INT >= 26) {
                    telephonyManager.imei
                } else {
                    @Suppress("DEPRECATION")
                    telephonyManager.deviceId
                }
                // Falls back to Build.SERIAL when no IMEI is available, for example on devices
                // without telephony.
                imei = if (imei != null && !imei.isEmpty()) {
                    imei
                } else {
                    Build.SERIAL
                }
                return imei
            } else return "not_found"
        } catch (ex: java.lang.Exception) {
            // On failure the stack trace text itself is returned as the identifier.
            val writer = StringWriter()
            ex.printStackTrace(PrintWriter(writer))
            return writer.toString()
        }
    }

    private fun getUserDetails(
        userID: Int,
        companyID: Int,
        canCreateFormset: Boolean,
        canSkipMetaData: Boolean
    ) {
        val jsonRequest = HashMap<String, Any>()
        jsonRequest["method"] = "UserDetail"

        val params = NetworkClient().serviceParams
        val user: String?

        val username = binding?.usernameEditText?.text.toString()
        // Local copy of the property, taken once so the request uses a single value.
        val encrypt = encrypt

        var accessDetails = AccessDetails()
        accessDetails.userName = username
        accessDetails.password = encrypt
        var userFunction = UserFunction()
        userFunction.accessDetails = accessDetails
        userFunction.companyID = companyID
        userFunction.userID = userID
        userFunction.softwareType = "Android"
        userFunction.softwareVersion = MyApplication.VersionNumber(activity!!)
        user = gson.toJson(userFunction)
        params["User"] = user

        jsonRequest["params"] = params
        jsonRequest["id"] = "kServiceLogon"

        ServiceUserDetails(jsonRequest, canCreateFormset, canSkipMetaData).execute()
    }
}

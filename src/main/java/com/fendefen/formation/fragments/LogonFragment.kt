/*
 * Runs the login screen and the data synchronisation that follows a login. An online login sends
 * the name and the LoginEncryption form of the password, then moves through a chain of AsyncTasks:
 * user details, item templates, groups, form structures, form permissions, instances, per-set meta
 * data, filled form data and their images, predefined images, an optional local JSON conversion,
 * and the forms list. Counters and queues held in fields carry progress from one callback to the
 * next. An offline login checks a hash against the stored user and opens the forms list directly,
 * and a dialog requests or sets a temporary password.
 */
package com.fendefen.formation.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.transition.Slide
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.palette.graphics.Palette
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.activities.MainActivity
import com.fendefen.formation.adapters.FormsWithDiffsListAdapter
import com.fendefen.formation.classes.AccessDetails
import com.fendefen.formation.classes.CurrencyExchange
import com.fendefen.formation.classes.CurrencyExchangeService
import com.fendefen.formation.classes.FormMedia
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormSetMetaValue
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.Forms
import com.fendefen.formation.classes.Group
import com.fendefen.formation.classes.MetaType
import com.fendefen.formation.classes.Metadata
import com.fendefen.formation.classes.User
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.classes.datatables.DatatableService
import com.fendefen.formation.classes.themes.AppTheme
import com.fendefen.formation.classes.themes.Theme
import com.fendefen.formation.classes.themes.ThemeService
import com.fendefen.formation.controls.ui.media.MediaUploadService
import com.fendefen.formation.databinding.FragmentLogonBinding
import com.fendefen.formation.enums.Media
import com.fendefen.formation.enums.MetaDataType
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.DimensionsHelper
import com.fendefen.formation.helpers.EncryptionClass
import com.fendefen.formation.helpers.FormatConverter
import com.fendefen.formation.helpers.LoginEncryption
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.helpers.NetworkUtil
import com.fendefen.formation.helpers.PaletteHelper
import com.fendefen.formation.helpers.TokenEncryption
import com.fendefen.formation.serviceClasses.FormClass
import com.fendefen.formation.serviceClasses.FormManagerClass
import com.fendefen.formation.serviceClasses.Instance
import com.fendefen.formation.serviceClasses.ItemTemplateClass
import com.fendefen.formation.serviceClasses.MediaDetails
import com.fendefen.formation.serviceClasses.UserFunction
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Logs the user on and synchronises form sets and filled forms. The fields below collect results
 * across the async steps.
 *
 * Drives a sequence of service calls one at a time: each step handles the next queued image,
 * meta-data instance or filled form, and each network task ends by calling back into
 * getFilledFormDataAndMetaData, which starts the next one.
 */
@Suppress("NAME_SHADOWING")
class LogonFragment : Fragment(), TextView.OnEditorActionListener {

    companion object {
        /**
         * Held in the companion, so one dialog reference is shared by every instance of this
         * fragment. It is not cleared on dismiss, so later checks still see the old dialog.
         */
        private var progress: ProgressDialog? = null
    }

    /**
     * Null until onCreateView inflates the layout into a non-null container; all reads go through
     * ?. so code that runs before that sees null views.
     */
    var binding: FragmentLogonBinding? = null
    /**
     * Starts as the companyID argument, used only to pick the stored theme, and is overwritten by
     * the ID the login response returns before ServiceUserDetails copies it into the user.
     */
    private var companyID: Int = 0
    /**
     * Created only in onCreate when arguments are present; ServiceItemTemplates and
     * ServiceGetMetaData open and close this one instance around each database phase, while most
     * other methods make their own DatabaseHelper.
     */
    private var dbHelper: DatabaseHelper? = null
    /**
     * The Loading dialog that changeFragment shows just before the forms list is opened;
     * SetupFormListAsync dismisses it.
     */
    var dialogOpening: ProgressDialog? = null
    /**
     * The LoginEncryption result for the typed password. The online request, the offline fallback,
     * getUserDetails and the saved user all read it from here instead of encrypting again.
     */
    internal var encrypt: String? = null
    /**
     * How many entries of filledForms are still to be fetched. ServiceGetFilledFormData decrements
     * it on each response, and getFilledFormDataAndMetaData derives the next index from it.
     */
    private var filledFormCount: Int = 0
    /**
     * Structure fetches still outstanding. ServiceGetFormStructureIDs adds one per returned form
     * and takes one back for each unchanged form; each ServiceGetStructures response subtracts
     * one, and reaching 0 starts the permissions step.
     */
    private var formsCount: Int = 0
    /**
     * Form sets in onlineFormSets whose meta data has not yet been fetched; set from
     * onlineFormSets.size and decremented by ServiceGetMetaData.
     */
    private var instanceCount: Int = 0
    /**
     * Tells ImageDownloader which step to resume: true for an image queued from filled form data,
     * false for a predefined structure image. getFilledFormDataAndMetaData clears it and
     * downloadFormImages sets it.
     */
    private var isStandardImage: Boolean = false
    /**
     * The result object of the latest service response; each task overwrites it, so it is only
     * meaningful inside the onPostExecute that set it.
     */
    private var resultJsonObject: JSONObject? = null
    /**
     * The temporary password dialog, kept so ServiceResetPassword can close it after a successful
     * reset.
     */
    private var settingsDialog: AlertDialog? = null
    private var token: String? = null
    /**
     * Set from the login response and copied into the user by ServiceUserDetails.
     */
    private var userID: Int = 0
    /**
     * Points to the username field inside the temporary password dialog, not the login screen's
     * field; recoverFormsetsListener reads the name to mail from it.
     */
    private var username: EditText? = null
    /**
     * A screen-dim wake lock held from an online login until releaseWakeLock runs at the end of
     * the chain or on an error.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * The name passed in the arguments, written into the username field when the view is built.
     */
    private var prefUserName: String? = ""
    /**
     * Group IDs of the forms returned by the structure ID step; a group is stored if its online ID
     * appears here or in groupIds.
     */
    private val groupFormIds = ArrayList<Int>()
    /**
     * Every group returned by ServiceGetGroups, kept in memory until ServiceGetFormStructureIDs
     * decides which ones to store.
     */
    private val groups = ArrayList<Group>()
    /**
     * Parent group IDs of the returned groups, so a group that is the parent of another returned
     * group is stored too.
     */
    private val groupIds = ArrayList<Int>()
    /**
     * Filled forms to download, in order. getFilledFormDataAndMetaData fetches entry size -
     * filledFormCount, so with 3 entries and filledFormCount 3 the first fetch takes index 0, and
     * index 2 is the last.
     */
    private var filledForms = ArrayList<UserForm>()
    /**
     * Local form sets created during this sync, each needing its meta data fetched.
     * ServiceGetFormPermissions starts it afresh and ServiceGetInstanceLstByUserID appends to it.
     */
    private var onlineFormSets = ArrayList<FormSet>()
    /**
     * The user's stored structures, loaded once by ServiceGetFilledFormData and then consumed from
     * the front by getPreDownloadingImageId.
     */
    private var formStructures = ArrayList<FormStructure>()
    /**
     * Predefined image downloads started for the current structure that have not yet called back;
     * getPreDownloadingImageId waits for it to reach zero before taking the next structure.
     */
    private var preDownloadsPending = 0
    /**
     * Images found in downloaded filled forms, each held as imageID|formStructureId|file name;
     * downloadFormImages takes them from the front one at a time.
     */
    private var downloadableImagesList = ArrayList<String>()
    /**
     * Makes ServiceGetFilledFormData load formStructures only on its first run.
     */
    private var structuresNotLoaded = true
    private val gson = Gson()
    private val appTheme: AppTheme = AppTheme.getInstance()
    private var formToCall: UserForm? = null
    private var formsToCall = ArrayList<UserForm>()

    /**
     * Prepares the wake lock and the screen theme before the view exists, so onCreateView can read
     * appTheme.currentTheme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The wake lock is created here but acquired only by an online login.
        val pm = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager?

        wakeLock = pm?.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My wakelock")

        val bundle = arguments

        // Without arguments nothing below runs, so dbHelper stays null and the theme is left as
        // AppTheme last held it.
        if (bundle != null) {
            // The username is read with get and a cast, so a missing key gives null, which setText
            // later shows as an empty field.
            prefUserName = bundle.get("username") as String?
            companyID = bundle.getInt("companyID")

            dbHelper = DatabaseHelper(context)

            // A default Theme is set first, so companyID 0 or a company without a stored theme
            // still leaves a non-null current theme and replaces any theme from an earlier
            // company.
            AppTheme.getInstance().currentTheme = Theme()

            if (companyID != 0) {
                dbHelper?.open()

                // getTheme may give null; then the default set above stays.
                val theme = dbHelper?.getTheme(companyID)

                if (theme != null) {
                    AppTheme.getInstance().currentTheme = theme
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
        // Runs on every view creation, before inflation; if any of the five permissions is
        // missing, all five are requested together.
        checkPermissions()

        // With no container nothing is inflated, and the method returns the root of any earlier
        // binding, or null the first time.
        if (container != null) {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_logon, container, false
            )
            // Get screen theme //
            val currentTheme = appTheme.currentTheme
            if (currentTheme != null) {
                // The navigation bar takes the theme's main colour so it matches the login screen.
                activity?.window?.navigationBarColor = currentTheme.mainColour
            }
            binding?.let { b ->
                b.usernameEditText.setText(prefUserName)
                // The Done key of the password field is routed to onEditorAction, so it logs in
                // the same way as the button, and the label shown on that key is Login.
                b.passwordEditText.setOnEditorActionListener(this)
                b.passwordEditText.setImeActionLabel("Login", EditorInfo.IME_ACTION_DONE)
                b.textViewPass.setOnClickListener(forgotOnClickListener())
                b.loginButton.setOnClickListener(loginOnClickListener())

                // The footer text joins the app name and the version MyApplication reports with "
                // Build ".
                val appNameVersion = (getString(R.string.app_name) + " Build " +
                        MyApplication.VersionNumber(context))

                b.softwareTextView.text = appNameVersion

                // A stored theme marks an absent image with the text "null"; any other value,
                // including a real null, is treated as a file name in the app's files directory
                // and goes through getBitmap.
                if (appTheme.currentTheme?.backdropImagePath != "null") {
                    val backdrop =
                        getBitmap(appTheme.currentTheme?.backdropImagePath)
                    b.root.background = BitmapDrawable(resources, backdrop)

                    // Palette can only read a live bitmap, so when loading failed or the bitmap
                    // was recycled the footer keeps its default text colour.
                    if (backdrop != null && !backdrop.isRecycled) {
                        val palette = Palette.from(backdrop).generate()
                        b.softwareTextView.setTextColor(PaletteHelper.getTextColorFromPalette(palette))
                    }
                } else {
                    b.root.background =
                        ContextCompat.getDrawable(context!!, R.drawable.formation_backdrop)
                }
                // Same rule as the backdrop: the text "null" selects the built-in logo, anything
                // else is loaded with getBitmap.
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

    /**
     * Consumes only the Done action: the keyboard is hidden and login runs. Other actions return
     * false and get the default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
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
     * Loads a bitmap from the app's private files directory; getFileStreamPath takes a bare name,
     * not a path with separators. Any failure, such as a missing file, is logged and gives null.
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

    @Synchronized
    private fun saveUserToDb() {
        val currentUser = MyApplication.getCurrentUser()
        val user = User()
        user.userID = currentUser.userID
        user.userName = currentUser.userName
        user.firstName = currentUser.firstName
        user.lastName = currentUser.lastName
        user.encryptedPassword = EncryptionClass.encryptSHA256String(
            currentUser.encryptedPassword
        )
        user.companyID = currentUser.companyID
        user.dashIcons = true
        user.isCanCreateFormset = currentUser.isCanCreateFormset
        user.isCanSkipMetaData = currentUser.isCanSkipMetaData

        val db = DatabaseHelper(activity)

        if (db.open()) {
            db.insertUser(user)
            // One user-group row per department ID collected by ServiceUserDetails; a department
            // without a departmentID arrives here as 0.
            for (groupId in currentUser.userGroupIDs) {
                db.insertUserGroups(user.userID, groupId.toInt())
            }
        }
        db.close()
    }

    /**
     * Gives false when the database cannot be opened, so ServiceUserDetails then calls
     * saveUserToDb.
     */
    private fun isUserInDB(userID: Int): Boolean {
        val db = DatabaseHelper(activity)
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

    /**
     * Starts an online or an offline login from the typed name and password. The password is
     * encrypted first, and the result is kept in encrypt for the whole sync chain.
     */
    internal fun login() {
        val username = binding?.usernameEditText?.text.toString()
        val password = binding?.passwordEditText?.text.toString()

        try {
            // encrypt is a field, so if encryption throws it keeps any earlier value; while it is
            // null, the apply blocks below send nothing.
            encrypt = LoginEncryption().encrypt(password)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("encryption error", e.message.toString())

        }

        // Both fields must be non-empty; otherwise only a message is shown and the button is
        // re-enabled, with no network or database access.
        if (username.isNotEmpty() && password.isNotEmpty()) {
            // Start async task to login //
            if (NetworkUtil.networkConnectionFound(activity)) {
                // The current user is reset to an empty User before the online request;
                // ServiceUserDetails later sets the real one.
                MyApplication.setCurrentUser(User())

                // Held only for online logins; the end of the chain and its error paths release it
                // through releaseWakeLock.
                wakeLock?.acquire()

                encrypt?.apply {
                    checkLoginCredentials(this, username)
                }

            } else
                encrypt?.apply { checkLoginCredentialsOffline(username, this) }
        } else {
            MyApplication.updateUser(getString(R.string.no_username_password), Toast.LENGTH_SHORT)

            binding?.loginButton?.isEnabled = true
        }
    }

    // Used to check password hash and username against local DB //
    private fun checkLoginCredentialsOffline(username: String, encrypt: String) {
        // Checks the stored user without the network. The name is lowercased with the English
        // locale, as ServiceUserDetails stores it, so "User1" looks up "user1"; the
        // LoginEncryption hash is put through SHA-256 and compared with the value saveUserToDb
        // wrote.
        val db = DatabaseHelper(activity)

        try {
            if (db.open()) {
                val checkUser = db.getUserByName(username.lowercase(Locale.ENGLISH))

                // Check password hash of user credentials and DB matches //
                if (checkUser != null) {
                    if (checkUser.encryptedPassword == EncryptionClass.encryptSHA256String(encrypt)) {
                        MyApplication.setCurrentUser(checkUser)
                        // false selects the offline branch of success, which loads stored exchange
                        // rates and opens the forms list.
                        success(false)
                    } else {
                        MyApplication.updateUser(getString(R.string.logon_error), Toast.LENGTH_SHORT)
                    }
                } else {
                    MyApplication.updateUser(
                        "Unable to retrieve user details, you must have logged in online at least once",
                        Toast.LENGTH_SHORT
                    )

                    // Only this branch re-enables the login button; a wrong password shows its
                    // message and leaves the button as it was.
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
        // Every request builder in this class uses the same shape: a method name, a params map
        // from NetworkClient().serviceParams holding one Gson-serialised object, and an id. Here
        // the object is a UserFunction with the Login procedure, and ServiceLogon posts it to the
        // user service.
        val jsonRequest = HashMap<String, Any>()
        jsonRequest["method"] = "UserFunction"
        val params = NetworkClient().serviceParams

        var accessDetails = AccessDetails()
        accessDetails.userName = username
        accessDetails.password = hash

        val userFunction = UserFunction()
        userFunction.accessDetails = accessDetails
        userFunction.method = UserFunction.Procedure.Login
        // The software type carries the device identifier after "Android~"; with no context,
        // Kotlin's string concatenation appends "null" instead.
        userFunction.softwareType = "Android~" + (context?.let { getUniqueIMEIId(it) })
        // Formats the two literals with the "%s build %d" pattern into one version string.
        userFunction.softwareVersion = String.format(
            Locale.getDefault(), "%s build %d",
            "5.1.0.9", 5010009
        )
        val user = gson.toJson(userFunction)
        params["User"] = user
        jsonRequest["params"] = params
        jsonRequest["id"] = NetworkClient.SERVICE_LOGON

        ServiceLogon(jsonRequest).execute()
    }

    /**
     * Gives a device identifier for the login request. Without READ_PHONE_STATE it returns
     * "not_found"; with it, API 26 and later read imei and older versions deviceId, and a null or
     * empty value falls back to Build.SERIAL. Any exception returns the printed stack trace text,
     * so the caller always gets a string.
     */
    private fun getUniqueIMEIId(context: Context): String {
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                var imei = if (Build.VERSION.SDK_INT >= 26) {
                    telephonyManager.imei
                } else {
                    @Suppress("DEPRECATION")
                    telephonyManager.deviceId
                }
                imei = if (imei != null && !imei.isEmpty()) {
                    imei
                } else {
                    Build.SERIAL
                }
                return imei
            } else return "not_found"
        } catch (ex: java.lang.Exception) {
            val writer = StringWriter()
            ex.printStackTrace(PrintWriter(writer))
            return writer.toString()
        }
    }

    /**
     * Second step of the online login: asks the user service for the user's details, sending the
     * same name and encrypt hash as the login together with the IDs the login returned. The two
     * permission flags travel on to ServiceUserDetails, which stores them on the user.
     */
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
        // Reads the field once into a local for this request.
        val encrypt = encrypt

        var accessDetails = AccessDetails()
        accessDetails.userName = username
        accessDetails.password = encrypt
        var userFunction = UserFunction()
        userFunction.accessDetails = accessDetails
        userFunction.companyID = companyID
        userFunction.userID = userID
        // Unlike the login request, the type here is plain "Android" and the version comes from
        // MyApplication.
        userFunction.softwareType = "Android"
        userFunction.softwareVersion = MyApplication.VersionNumber(activity!!)
        user = gson.toJson(userFunction)
        params["User"] = user

        jsonRequest["params"] = params
        jsonRequest["id"] = NetworkClient.SERVICE_LOGON

        ServiceUserDetails(jsonRequest, canCreateFormset, canSkipMetaData).execute()
    }

    /**
     * Builds the password recovery dialog. Tapping the request row mails a temporary password for
     * the name in the dialog; the positive button sends that temporary password with a new one
     * through resetPassword.
     */
    private fun tempPasswordDialog() {
        val dialogView: View = View.inflate(activity, R.layout.forgot_password_dialog, null)
        // Setting up the Dialog view
        username = dialogView.findViewById<EditText>(R.id.usernameEditText)
        // From here username refers to the dialog's field, prefilled with the login screen's name;
        // recoverFormsetsListener reads it.
        if (username != null) {
            username!!.setText(binding?.usernameEditText?.text.toString())
        }
        val tempPassword = dialogView.findViewById<EditText>(R.id.passwordEditText)
        val newPassword = dialogView.findViewById<EditText>(R.id.newPasswordEditText)
        val confirmNewPassword = dialogView.findViewById<EditText>(R.id.newPassword1EditText)
        val requestRow = dialogView.findViewById<TableRow>(R.id.requestRow)
        requestRow.setOnTouchListener(recoverFormsetsListener())

        val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
        builder.setTitle("New Password")
        builder.setView(dialogView)
        builder.setPositiveButton("Change Password") { _, _ ->
            // overridden below so the dialog stays open on invalid input
        }
        builder.setNegativeButton("Cancel") { _, _ -> }
        settingsDialog = builder.create()
        settingsDialog?.show()
        // The positive button's listener is replaced after show(), because the dialog's buttons
        // exist only once it is shown and the builder's own listener closes the dialog on any
        // press. This one keeps it open on invalid input; only ServiceResetPassword closes it,
        // after a successful reset.
        settingsDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (NetworkUtil.networkConnectionFound(activity)) {
                    // All four checks must pass: the two new entries equal and non-empty, and the
                    // username and temporary password non-empty; only then are the strength rules
                    // applied.
                    if (confirmNewPassword.text.toString() == newPassword.text.toString()
                        && confirmNewPassword.text.toString() != ""
                        && username?.text.toString() != ""
                        && tempPassword.text.toString() != ""
                    ) {
                        if (checkPasswordRules(confirmNewPassword.text.toString(), dialogView)){
                            resetPassword(
                                tempPassword.text.toString(),
                                confirmNewPassword.text.toString(),
                                username?.text.toString()
                            )
                        }
                    } else {
                        val inputManager =
                            activity?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
                        inputManager?.hideSoftInputFromWindow(dialogView.windowToken, 0)
                        // Messages are tried in this order and only the first match shows. With
                        // all three password fields empty, the two new entries are equal, so the
                        // message asks for a new password.
                        if (username?.text.toString() == "") {
                            MyApplication.updateUser(
                                "Please enter your Username to continue",
                                Toast.LENGTH_SHORT
                            )
                        } else if (confirmNewPassword.text.toString() != newPassword.text.toString()) {
                            MyApplication.updateUser(
                                "Check that the New Password and Confirm Password match",
                                Toast.LENGTH_SHORT
                            )
                        } else if (confirmNewPassword.text.toString() == "") {
                            MyApplication.updateUser(
                                "Please enter a new Password to continue",
                                Toast.LENGTH_SHORT
                            )
                        } else if (tempPassword.text.toString() == "") {
                            MyApplication.updateUser(
                                "Please enter a new Temporary Password to continue",
                                Toast.LENGTH_SHORT
                            )
                        }
                    }
                } else {
                    MyApplication.updateUser(
                        "No internet connection detected," +
                                " please connect to the internet to update User Password",
                        Toast.LENGTH_SHORT
                    )
                }
            }
        })

        // Tablets get an 800-pixel wide dialog; other devices get the whole screen.
        if (DimensionsHelper.isTablet(activity!!)) {
            settingsDialog?.window?.setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT)
        } else
            settingsDialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
    }

    /**
     * Checks the new password against five rules and shows every failure at once in a long toast,
     * one per line. For "abc" the length, uppercase, digit and non-alphanumeric rules fail, giving
     * four lines; for "Abcdef1!" none fail and the result is true.
     */
    private fun checkPasswordRules(password: String, view:View):Boolean {
        val errorList = ArrayList<String>()
        if (password.length<8){
            errorList.add("* Password length should be min of 8 characters")
        }
        val upperCaseCount = "[A-Z]".toRegex().findAll(password).count()
        if (upperCaseCount<1){
            errorList.add("* Password should contain one uppercase character")
        }
        val lowerCaseCount = "[a-z]".toRegex().findAll(password).count()
        if (lowerCaseCount<1){
            errorList.add("* Password should contain one lowercase character")
        }
        val numberCount = "[0-9]".toRegex().findAll(password).count()
        if (numberCount<1){
            errorList.add("* Password should contain one numeric value")
        }
        // Anything that is not an ASCII letter or digit counts, so a space or an accented letter
        // meets this rule.
        val specialCharCount = "[^a-zA-Z0-9]".toRegex().findAll(password).count()
        if (specialCharCount<1){
            errorList.add("* Password should contain one non-alphanumeric character")
        }
        if (errorList.size>0){
            val inputManager =
                activity?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
            MyApplication.updateUser(errorList.joinToString("\n"), Toast.LENGTH_LONG)
            return false
        }else{
            return true
        }
    }

    /**
     * Handles the request row by hand: it turns grey on press and clear on release, and only the
     * release starts the email request.
     */
    private fun recoverFormsetsListener(): View.OnTouchListener {
        return object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        v.setBackgroundColor(resources.getColor(R.color.light_grey_background))
                    }
                    MotionEvent.ACTION_UP -> {
                        v.setBackgroundColor(Color.TRANSPARENT)
                        // The name comes from the dialog's username field; an empty name shows a
                        // message instead of sending.
                        val length = username?.text?.length!!
                        if (length > 0) {
                            if (NetworkUtil.networkConnectionFound(activity)) {
                                forgotPassword(username?.text.toString())
                            } else {
                                MyApplication.updateUser(
                                    "No internet connection detected," +
                                            " please connect to the internet to request Temporary password",
                                    Toast.LENGTH_SHORT
                                )
                            }
                        } else {
                            MyApplication.updateUser(
                                "Please enter a valid username to continue",
                                Toast.LENGTH_SHORT
                            )
                            releaseWakeLock()
                        }
                    }
                }
                // Returning true consumes the press, which is needed for the row to receive the
                // matching release.
                return true
            }
        }
    }

    /**
     * Asks the user service to email a temporary password to the account with this name; only the
     * name is sent, and ServiceForgotPassword reports the outcome.
     */
    private fun forgotPassword(username: String) {
        val payLoad = HashMap<String, Any>()
        payLoad["method"] = "ForgotPassword"
        val serviceParamsMap = NetworkClient().serviceParams
        val model = AccessDetails().apply {
            userName = username
        }
        val forgotPassword = UserFunction().apply {
            accessDetails = model
            method = UserFunction.Procedure.ForgotPassword_Email
        }
        serviceParamsMap["User"] = gson.toJson(forgotPassword)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = NetworkClient.SERVICE_LOGON
        ServiceForgotPassword(payLoad).execute()
    }

    /**
     * Sends the reset: the new password goes in accessDetails.password and the temporary one in
     * forgotPasswordStr, both as LoginEncryption output like a login hash.
     */
    private fun resetPassword(tempPassword: String, newPassword: String, userName: String) {
        var newPasswordStr = ""
        var tempPasswordStr = ""
        try {
            val encryption = LoginEncryption()
            newPasswordStr = encryption.encrypt(newPassword)!!
            tempPasswordStr = encryption.encrypt(tempPassword)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val payLoad = HashMap<String, Any>()
        payLoad["method"] = "ResetPassword"
        val serviceParamsMap = NetworkClient().serviceParams
        val model = AccessDetails().apply {
            this.userName = userName
            password = newPasswordStr
        }
        val forgotPassword = UserFunction().apply {
            accessDetails = model
            forgotPasswordStr = tempPasswordStr
            method = UserFunction.Procedure.ForgotPassword_Reset
        }
        serviceParamsMap["User"] = gson.toJson(forgotPassword)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = NetworkClient.SERVICE_LOGON
        ServiceResetPassword(payLoad).execute()
    }
    /**
     * Last step of a login. Online, it starts currency, datatable and theme refreshes and the item
     * template request, which begins the sync chain that ends in changeFragment. Offline, it loads
     * stored exchange rates and opens the forms list directly.
     */
    private fun success(getOnline: Boolean) {
        val currency = CurrencyExchangeService(context)
        val themeService = ThemeService(context!!)
        val datatableService = DatatableService(context)
        if (getOnline) {
            currency.getCurrencyDataOnline()
            datatableService.getDatatableIDsByUserID()
            getItemTemplates()
            themeService.getThemes()
        } else {
            val exchangeRates = currency.currencyDataOffline
            CurrencyExchange.setExchangeRatesData(exchangeRates)
            changeFragment()
        }
    }

    /**
     * Requests the company's active meta data templates; ServiceItemTemplates stores them and then
     * continues with getGroups whatever the outcome.
     */
    private fun getItemTemplates() {
        //ItemTemplateClass
        val payLoad = HashMap<String, Any>()
        payLoad["method"] = "MetadataTemplateRecall"
        val serviceParamsMap = NetworkClient().serviceParams
        val itc = ItemTemplateClass()
        itc.companyID = MyApplication.getCurrentUser().companyID
        itc.active = true
        serviceParamsMap["template"] = gson.toJson(itc)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = NetworkClient.SERVICE_LOGON
        ServiceItemTemplates(payLoad).execute()
    }

    /**
     * Requests the user's form groups; ServiceGetGroups keeps them in memory and continues with
     * getFormStructureIDs.
     */
    private fun getGroups() {
        val payLoad = HashMap<String, Any>()
        payLoad["method"] = "ListGroupsAndAssignedForms"
        val serviceParamsMap = NetworkClient().serviceParams
        val forms = Forms()
        forms.isActive = true
        forms.companyID = MyApplication.getCurrentUser().companyID
        forms.userID = MyApplication.getCurrentUser().userID
        serviceParamsMap["FormsClass"] = gson.toJson(forms)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = NetworkClient.SERVICE_LOGON
        ServiceGetGroups(payLoad).execute()
    }

    /**
     * Requests the IDs, groups and checksums of the forms assigned to the user;
     * ServiceGetFormStructureIDs compares them with the stored structures.
     */
    private fun getFormStructureIDs() {
        val payLoad = HashMap<String, Any>()
        payLoad["method"] = "ListUserAssignedForms"
        val serviceParamsMap = NetworkClient().serviceParams
        val forms = Forms()
        forms.isActive = true
        forms.companyID = MyApplication.getCurrentUser().companyID
        forms.userID = MyApplication.getCurrentUser().userID
        serviceParamsMap["FormsClass"] = gson.toJson(forms)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = NetworkClient.SERVICE_LOGON
        ServiceGetFormStructureIDs(payLoad).execute()

    }

    /**
     * Adds to formsToKeep the form with ID formID and every form below it in the parentID tree,
     * scanning formsList from last to first. Each child is added once for its parent and once more
     * by the recursive call's own ID match: for A (id 1, parent 0) and B (id 2, parent 1) with
     * formID 1, the result is B, B, A. The caller only tests membership with contains, so repeats
     * do not change its outcome; the list passed in is returned as it was.
     */
    private fun generateFormsToKeepList(
        formsToKeep: ArrayList<FormStructure>,
        formsList: ArrayList<FormStructure>,
        formID: Int
    ): ArrayList<FormStructure> {
        var formsList = formsList
        var z = formsList.size - 1
        while (z >= 0) {
            if (formsList[z].parentID == formID) {
                formsToKeep.add(formsList[z])
                formsList = generateFormsToKeepList(
                    formsToKeep,
                    formsList,
                    formsList[z].formJSONId
                )
            } else if (formsList[z].formJSONId == formID) {
                formsToKeep.add(formsList[z])
            }
            z--
        }
        return formsList
    }

    /**
     * Requests one form structure by ID; the checksum from the ID list travels with the task and
     * is stored with the structure, so the next sync can tell whether it changed.
     */
    private fun getFormStructures(formId: Int, checksum: String) {
        val payLoad = HashMap<String, Any>()
        payLoad["method"] = "FrmStrucDataSelectMobile"
        val serviceParamsMap = NetworkClient().serviceParams
        val forms = Forms()
        forms.isActive = true
        forms.companyID = MyApplication.getCurrentUser().companyID
        forms.userID = MyApplication.getCurrentUser().userID
        forms.formID = formId
        forms.parentFormID = 0
        forms.method = "ViewData"
        serviceParamsMap["Forms"] = gson.toJson(forms)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = NetworkClient.SERVICE_LOGON
        ServiceGetStructures(payLoad, checksum).execute()

    }

    /**
     * Requests the filled forms the user has permission for; ServiceGetFormPermissions turns them
     * into local form sets and queued forms.
     */
    private fun getFormsWithPermissions() {
        val payLoad = HashMap<String, Any>()
        payLoad["method"] = "UserMultipleFormsPermission"
        val serviceParamsMap = NetworkClient().serviceParams
        val instanceDetails = Instance()
        instanceDetails.companyID = MyApplication.getCurrentUser().companyID
        instanceDetails.userID = MyApplication.getCurrentUser().userID
        val forms = FormManagerClass()
        forms.userID = MyApplication.getCurrentUser().userID
        forms.companyId = MyApplication.getCurrentUser().companyID
        forms.instanceDetails = instanceDetails
        serviceParamsMap["Forms"] = gson.toJson(forms)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = NetworkClient.SERVICE_LOGON
        ServiceGetFormPermissions(payLoad).execute()

    }

    /**
     * Requests the instances listed for the user; ServiceGetInstanceLstByUserID reconciles them
     * with the local form sets and queues downloads.
     */
    private fun getInstanceLstByUserID() {
        val payLoad = HashMap<String, Any>()
        payLoad["method"] = "ListInstanceByUserID"
        val serviceParamsMap = NetworkClient().serviceParams
        val formList = Forms()
        val instance = Instance()
        instance.companyID = MyApplication.getCurrentUser().companyID
        instance.userID = MyApplication.getCurrentUser().userID
        formList.userID = MyApplication.getCurrentUser().userID
        serviceParamsMap["Details"] = gson.toJson(instance)
        serviceParamsMap["Forms"] = gson.toJson(formList)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = NetworkClient.SERVICE_LOGON
        ServiceGetInstanceLstByUserID(payLoad).execute()

    }

    /**
     * Lists filled forms changed on the server that also exist locally and lets the user choose
     * what to do with each. The dialog cannot be cancelled, so Continue is the only way on, and
     * its handler resumes the download sequence with the chosen forms queued.
     */
    private fun showAttentionDialog(formsWithDiffs: ArrayList<UserForm>) {
        val dialogView = View.inflate(activity, R.layout.form_diff_list, null)
        val formsListView = dialogView.findViewById<ListView>(R.id.formsListView)
        val formsAdapter = FormsWithDiffsListAdapter(activity!!, formsWithDiffs)
        formsListView.adapter = formsAdapter

        val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
        builder.setTitle("User Attention Required")
        builder.setView(dialogView)
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Continue",
            DialogInterface.OnClickListener { di, i ->
                val formsWithDiffs = formsAdapter.forms
                for (form in formsWithDiffs) {
                    // Forms marked downloadUpdate join the download queue with submit cleared; the
                    // others are given status 2 and saved as they are.
                    if (form.checkedID == R.id.downloadUpdate){
                        filledForms.add(form)
                        form.submit = false
                    }else{
                        val db = DatabaseHelper(activity)
                        if (db.open()) {
                            form.status = 2
                        }
                        db.updateUserForm(form)
                        val close = view!!.findViewById<Button>(R.id.close)
                    }
                }
                // This runs once, after every listed form has been handled, with the queued forms
                // counted.
                filledFormCount = filledForms.size
                getFilledFormDataAndMetaData()
            })
        val dialog = builder.create()
        dialog.show()
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Picks the next step of the download sequence; each task of that sequence calls back here
     * when done. Queued images come first, then form set meta data while instanceCount is
     * positive, then filled forms while filledFormCount is positive. With both counts at zero it
     * either starts predefined image downloads or opens the forms list.
     */
    private fun getFilledFormDataAndMetaData()
    {
        // Cleared on every pass and set again only by downloadFormImages, so a predefined image
        // download started after this point resumes getPreDownloadingImageId.
        isStandardImage=false
        //Image Downloader

        if (downloadableImagesList.size > 0) {
            // Queued images are handled one per pass before any further meta data or form fetch.
            downloadFormImages()
        }

        else if(filledFormCount==0&&instanceCount==0){

            // The wake lock and the progress dialog are released before the final steps, which
            // show their own dialogs.
            releaseWakeLock()

            if(onlineFormSets.size>0) {//It means that we have to apply pre download

                val dm = DatabaseHelper(activity)
                // The database is opened only as a check and closed at once; when it cannot be
                // opened, neither branch below runs.
                if (dm.open() == true) {
                    dm.close()

                    // formStructures holds data only if ServiceGetFilledFormData ran at least
                    // once; with no filled form fetched it is empty and the forms list opens
                    // directly.
                    if(formStructures.size>0){
                        if(activity!=null){
                            // A new shared dialog is shown here because releaseWakeLock has just
                            // dismissed the old one.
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

            // Meta data comes before filled forms, and the index counts up as instanceCount falls:
            // with 3 sets and instanceCount 3 the index is 1 and onlineFormSets[0] is fetched;
            // ServiceGetMetaData lowers the count to 2, so the next pass fetches
            // onlineFormSets[1].
            if(instanceCount>0){
                val count=onlineFormSets.size
                val index=count-instanceCount+1

                if(index>0){
                    progress!!.setMessage("Receiving online instance details for those assigned $index of $count" )
                    val formSet=onlineFormSets[index-1]
                    getMetaData(formSet)
                }
            }
            else if(filledFormCount>0){
                // Same scheme for filled forms: with 4 queued and filledFormCount 1, the index is
                // 4 and filledForms[3] is the last fetch.
                val count=filledForms.size
                val index=count - filledFormCount+1
                if(index>0){
                    progress!!.setMessage("Receiving online form details for those assigned $index of $count" )
                    val userForm=filledForms[index -1]
                    getFilledFormData(userForm)
                }
            }
        }
    }

    /**
     * Takes the first queued image and splits it on "|" into image ID, structure ID and file name,
     * in the order ServiceGetFilledFormData joined them. The entry is removed before the download,
     * so ImageDownloader's callback moves on to the next one even after a failure.
     */
    private fun downloadFormImages()
    {
        val image = downloadableImagesList[0]
        val tag = image.split("|")
        downloadableImagesList.removeAt(0)
        val imageID = tag[0]
        val formStructureID = tag[1]
        val imageFileName = tag[2]

        isStandardImage=true
        setImageDownloadRequest(imageID,formStructureID,imageFileName)

    }

    /**
     * Chooses where a filled form image is saved: a subfolder named after the structure under the
     * app's external pictures directory. While imageName.photo exists a number is appended, so
     * with "pic.photo" and "pic1.photo" present the loop settles on "pic2".
     */
    private fun getMediaFile(imageName:String,formStructure:String):File{

        val storageDirectory = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES + File.separator + formStructure)
        var fileName=imageName
        var mediaFile = File(storageDirectory, fileName + ".photo")

        // Append an increasing number until the name is free
        var i = 0
        while (mediaFile.exists()){
            i++
            fileName=imageName+i
            mediaFile = File(storageDirectory, fileName + ".photo")
        }

        // createTempFile adds its own generated part between the chosen name and ".photo", so the
        // file it creates is new; it needs a prefix of at least three characters, and a null
        // directory, which getExternalFilesDir can return, puts the file in the default temporary
        // directory.
        mediaFile = File.createTempFile(fileName, ".photo", storageDirectory)

        return mediaFile

    }
    /**
     * Builds a DownloadMedia request for a photo by its numeric ID and hands the target file to
     * ImageDownloader; the ID text must parse as an integer.
     */
    private fun setImageDownloadRequest(imageID: String,formStructure:String,imageFileName:String){

        val mediaFile=getMediaFile(imageFileName,formStructure)

        val params = HashMap<String, Any>()
        val service = NetworkClient()
        val serviceParams = service.serviceParams
        val gson = Gson()
        val details = MediaDetails()
        details.mediaType = Media.Photo
        details.locationID = Integer.parseInt(imageID)
        details.userID = MyApplication.getCurrentUser().userID
        details.companyID = MyApplication.getCurrentUser().companyID

        val json = gson.toJson(details)

        serviceParams["Details"] = json
        params["params"] = serviceParams
        params["method"] = "DownloadMedia"
        params["id"] = NetworkClient.SERVICE_GET_MEDIA_FOR_FORM

        ImageDownloader(params,mediaFile,Integer.parseInt(imageID)).execute()

    }

    /**
     * Deletes each given form set with its meta values and forms. Entries are removed through the
     * iterator, which lets the map change while it is walked, so the map is empty afterwards; a
     * failure for one set is printed and the loop goes on.
     */
    private fun deleteFormSets(formSetHashMap:HashMap<Int, FormSet>) {
        val formSetsHashSet = formSetHashMap.entries
        val iterator = formSetsHashSet.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val formSet = entry.value

            try {
                val deleteLocalData = DatabaseHelper(activity)
                deleteLocalData.deleteRecord("formset", "id", formSet.id)
                deleteLocalData.deleteRecord("formsetMetavalues", "formsetID", formSet.id)
                deleteLocalData.deleteRecord("form", "formsetID", formSet.id)
                deleteLocalData.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            iterator.remove()
        }

    }

    /**
     * Requests the meta data of one form set by its online instance ID; ServiceGetMetaData stores
     * the values against the set's local id.
     */
    private fun getMetaData(formSet: FormSet){
        val params= HashMap<String,Any>()
        params["method"]="ViewMetaData"
        val service= NetworkClient()
        val serviceParams= service.serviceParams

        val formManager= FormManagerClass()
        val instance= Instance()
        instance.instanceID =formSet.onlineID
        formManager.instanceDetails = instance
        formManager.companyId = MyApplication.getCurrentUser().companyID

        val jsonString= gson.toJson(formManager)
        serviceParams["Forms"]=jsonString
        params["params"]=serviceParams
        params["id"]=NetworkClient.SERVICE_LOGON

        ServiceGetMetaData(params,formSet).execute()
    }

    /**
     * Requests the data of one filled form, identified by instance, filled form ID, name and
     * structure; ServiceGetFilledFormData writes the result into this same UserForm.
     */
    private fun getFilledFormData(userForm: UserForm){
        val params= HashMap<String,Any>()
        params["method"]="ViewFormDataForms"

        val service= NetworkClient()
        val serviceParams= service.serviceParams

        val formManager= FormManagerClass()
        formManager.companyId = MyApplication.getCurrentUser().companyID
        val instance=Instance()
        instance.instanceID =userForm.onlineFormSetID
        formManager.instanceDetails = instance

        val formDetail=FormClass()
        formDetail.filledFormName=userForm.name
        formDetail.filledFormID = userForm.filledFormID
        formDetail.formID = userForm.formStructureId

        val formDetails= ArrayList<FormClass>()
        formDetails.add(formDetail)
        formManager.formDetails = formDetails


        val json= gson.toJson(formManager)

        serviceParams["Forms"]=json
        params["params"]=serviceParams
        params["id"]=NetworkClient.SERVICE_LOGON

        ServiceGetFilledFormData(params,userForm).execute()

    }

    /**
     * Takes one form structure per call and recurses until the list is empty, then moves to the
     * form list; a structure with valid default images hands control to the download tasks instead
     * of recursing, and the last of them to finish calls back here.
     */
    private fun getPreDownloadingImageId()
    {
        // Counts down callbacks from the previous structure's downloads. If a structure started 2
        // downloads, the first callback lowers the count to 1 and returns; the second lowers it to
        // 0 and carries on. With the count already 0, as on the first call or after a structure
        // without images, nothing is waited for.
        if (preDownloadsPending > 0 && --preDownloadsPending > 0) return

        if(formStructures.size>0){
            val formStructure=formStructures[0]
            formStructures.removeAt(0)

            var isPredefineImagePresent=false

            val formStructureJson=formStructure.structureJSON
            // An empty structure has no fields to scan, so the next one is taken at once.
            if(formStructureJson!!.isNotEmpty()){

                val structureJson= JSONObject(formStructureJson)

                // form_id names the folder the structure's images are saved in.
                val formStructureId=structureJson.get("form_id").toString()
                val formFields=JSONObject(structureJson.get("form_fields").toString())
                val iterator=formFields.keys()

                while (iterator.hasNext()){
                    val fieldName=iterator.next()
                    val field=JSONObject(formFields.get(fieldName).toString())
                    val fieldType=field.get("type").toString()

                    // Only editableImage fields whose default_value is not the text "null" lead to
                    // a download.
                    if(field.has("default_value")){
                        val fieldTypeDefaultValue=field.get("default_value").toString()

                        if (fieldType == "editableImage") {
                            if(fieldTypeDefaultValue!="null"){
                                try {

                                    val defaultIntValue=Integer.parseInt(fieldTypeDefaultValue)
                                    isPredefineImagePresent=true
                                    // Each editableImage field with a numeric default starts its
                                    // own download, so one structure can start several downloads
                                    // at once; each is counted until it calls back.
                                    setPreDownloadingImageRequest(defaultIntValue.toString(),formStructureId)
                                    // The increment comes after the request but still before that
                                    // request's callback, since onPostExecute runs on the main
                                    // thread only after this method has returned.
                                    preDownloadsPending++
                                    isPredefineImagePresent=true

                                }
                                catch (e: Exception) {
                                    // A non-numeric default is passed over; the fields after it
                                    // are still scanned.
                                }
                            }
                        }
                    }
                }
            // No download was started, so no callback will come; the next structure is taken at
            // once by recursion.
            if(!isPredefineImagePresent){
                getPreDownloadingImageId()
            }
            }
            else{
                getPreDownloadingImageId()
            }
        }

        else{
            // Every structure has been handled; continue to the forms list.
            changeFragment()
        }

    }

    /**
     * Targets a fixed file, imageID.photo, in the structure's folder under the media storage
     * directory, creating the folder if needed, so a repeat download of the same ID writes over
     * the earlier file. The request matches the photo request except for the Predefine media type.
     */
    private fun setPreDownloadingImageRequest(imageID: String,formStructure:String)
    {
        val mediaStorageDir = File(MyApplication.getMediaStorageDirectory().toString()+ File.separator + formStructure)
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }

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
        params["id"] = NetworkClient.SERVICE_GET_MEDIA_FOR_FORM

        ImageDownloader(params,mediaFile,Integer.parseInt(imageID)).execute()

    }

    /**
     * Closes the shared progress dialog and frees the wake lock; the end of the chain and its
     * error paths call this. A failure to dismiss is printed and the wake lock is still released.
     */
    private fun releaseWakeLock() {
        try {
            if(progress!=null){
                progress!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (wakeLock?.isHeld!!) {
            wakeLock!!.release()
        }
    }

    /**
     * Removes the local form set with this online ID for the current user, with its meta values
     * and forms; nothing is deleted if none exists.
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

    /**
     * Final step after login: starts the background uploader, converts local form JSON first when
     * MyApplication asks for it, then opens the forms list. ConvertLocalJson calls back here after
     * clearing the flag, so the second call takes the else branch.
     */
    private fun changeFragment(){

        MyApplication.startBackgroundUploader()

        // When local JSON needs converting but there is nothing to convert, or the database
        // cannot be read, the flag is cleared and the form list opens as after a conversion.
        if(MyApplication.jsonToConvert){
            val dm = DatabaseHelper(activity)
            if (dm.open() == true) {
                val userForms = dm.localFormatUserForms
                dm.close()
                // Conversion runs only if some forms are still in the local format; return ends
                // this call and ConvertLocalJson's callback continues.
                if(userForms.size>0){
                    ConvertLocalJson().execute()
                    return
                }
            }
            MyApplication.jsonToConvert = false
            changeFragment()
        }
        else{

            // The sync dialog is cancelled and a separate Loading dialog stays up until
            // SetupFormListAsync dismisses it.
            progress?.cancel()
            dialogOpening = ProgressDialog.show(context, "Loading", "Please wait...", true)
            SetupFormListAsync().execute()
        }




    }

    /**
     * Checks five runtime permissions and, if any is missing, requests all five in one call with
     * request code 1010.
     */
    private fun checkPermissions() {

        // Falls back to the application context when the fragment has no activity yet.
        val context: Context = activity ?: MyApplication.getContext()
        var result = true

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
            requestPermissions(newPermissions, 1010)
        }
    }

    /**
     * Creates the unnamed meta type owned by the current user that ServiceGetMetaData stores for
     * an Item set.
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
     * Builds an image name from a field key and label joined by "-", with every character listed
     * in MyApplication.reservedChars removed. For key "field_3" and label "Front door", the result
     * is "field_3-Front door" unless one of those characters is reserved.
     */
    private fun getImageName(objectId : String,formattedDate: String):String{
        var imageName=objectId+"-"+formattedDate

        val replacesChars= MyApplication.reservedChars
        for (i in 0 until replacesChars.size) {
            var c=replacesChars[i]
            if(imageName.contains(c)){
                imageName=imageName.replace(c,"")
            }
        }

        return imageName
    }

    //--------------------------------------------------Async Tasks----
    @SuppressLint("StaticFieldLeak")
    private inner class ServiceLogon(var reqHashMap: Map<String, Any>) :
        AsyncTask<String, String, JSONObject>() {

        /**
         * Logs in online. A fresh shared progress dialog is shown first; later tasks in the chain
         * only change its message.
         */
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
            return NetworkClient().callWebService(reqHashMap, NetworkClient.USER_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result == null || !result.has("result")) {
                    // No usable server response: fall back to the stored credentials
                    MyApplication.updateUser("A login error occurred, an attempt will be made to login offline.", Toast.LENGTH_SHORT)
                    // Falls back to the offline check with the hash already computed; the wake
                    // lock is released because no further network step follows.
                    encrypt?.let { checkLoginCredentialsOffline(binding?.usernameEditText?.text.toString(), it) }
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: " + result)
                    return
                }

                resultJsonObject = result.getJSONObject("result")
                // optString renders a boolean true as "true", so this matches whether the server
                // sends the flag as a boolean or as text.
                if (resultJsonObject?.optString("success") == "true") {
                    // userID and companyID go into fields because ServiceUserDetails copies them
                    // into the user it builds.
                    userID = resultJsonObject?.optInt("userID")!!
                    companyID = resultJsonObject?.optInt("companyID")!!
                    MyApplication.setSessionID(resultJsonObject?.optString("sessionID"))

                    val permission = resultJsonObject?.optJSONObject("permission")
                    // Missing keys default to true for creating form sets and false for skipping
                    // meta data; with no permission object both are null and getUserDetails is not
                    // called.
                    val canCreateFormset = permission?.optBoolean("canCreateFormset", true)
                    val canSkipMetaData = permission?.optBoolean("canSkipMetaData", false)

                    // Three values from the permission object are saved to the "dms" preferences
                    // before the chain continues.
                    context?.getSharedPreferences("dms", Context.MODE_PRIVATE)?.edit()?.apply {
                        putString("enc", permission?.optString("encDms"))
                        putString("trans", permission?.optString("trnsDms"))
                        permission?.optBoolean("dmsUser")?.let {
                            putBoolean("dmsUser", it)
                        }
                        apply()
                    }

                    // The user is reset again here; the real one is built by ServiceUserDetails.
                    MyApplication.setCurrentUser(User())

                    if (canCreateFormset != null && canSkipMetaData != null) {
                        getUserDetails(userID, companyID, canCreateFormset, canSkipMetaData)
                    }
                } else {
                    val errors = resultJsonObject?.optJSONArray("errors")
                    // The first entry of errors supplies the message shown.
                    val msg = (errors?.get(0) as JSONObject).optString("errorText")
                    MyApplication.updateUser(msg, Toast.LENGTH_SHORT)
                    releaseWakeLock()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!NetworkUtil.networkConnectionFound(activity)) {
                    Log.d("Internet", "onPostExecute: No Internet Connection Found.")
                }
                // Any exception while handling the response ends the login with a generic message
                // and releases the wake lock.
                MyApplication.updateUser(getString(R.string.logon_error), Toast.LENGTH_SHORT)
                releaseWakeLock()
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    private inner class RequestToken(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        override fun doInBackground(vararg args: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.USER_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result == null || !result.has("result")) {
                    MyApplication.updateUser("A login error occurred", Toast.LENGTH_SHORT)
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: " + result)
                    return
                }

                resultJsonObject = result.getJSONObject("result")
                if (resultJsonObject?.optString("success") == "true") {
                    token = resultJsonObject?.optString("token")
                    TokenEncryption().encrypt(token)

                    val userName = binding?.usernameEditText?.text.toString()
                    encrypt?.let { checkLoginCredentials(it, userName) }
                } else {
                    val errors = resultJsonObject?.optJSONArray("errors")
                    val errorObject = errors?.get(0) as JSONObject?
                    val msg = errorObject?.optString("errorText") ?: "An error occurred logging-in"
                    MyApplication.updateUser(msg, Toast.LENGTH_SHORT)
                    releaseWakeLock()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser(getString(R.string.logon_error), Toast.LENGTH_SHORT)
                releaseWakeLock()
            }
        }
    }

    /**
     * Builds the logged-in User from the details response, merges settings kept in the local
     * database, saves the user, stores encrypted identifiers in preferences and then calls
     * success(true), which continues the chain.
     */
    private inner class ServiceUserDetails(var reqHashMap: Map<String, Any>, var canCreateFormsets: Boolean, var canSkipMetaData: Boolean) : AsyncTask<String, String, JSONObject?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                // Reuses the dialog created by ServiceLogon and only changes its message.
                progress!!.setMessage("Getting User Details...")
            }
        }

        override fun doInBackground(vararg params: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.USER_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    resultJsonObject = result.getJSONObject("result")
                    if (resultJsonObject?.optString("success") == "true") {
                        val currentUser = User()

                        currentUser.companyID = companyID
                        currentUser.userID = userID

                        /** Access Details  */
                        val users = resultJsonObject?.optJSONObject("users")
                        val accessDetails = users?.optJSONObject("accessDetails")
                        currentUser.accountType = accessDetails?.optString("accountType")
                        currentUser.isAdminAccount = accessDetails!!.optBoolean("adminAccount")
                        currentUser.isMobile = accessDetails.optBoolean("mobile")
                        currentUser.isStudioManager = accessDetails.optBoolean("studioManager")
                        val userName = accessDetails.optString("userName")
                        // The name is stored lowercased with the English locale, which is how
                        // checkLoginCredentialsOffline looks it up.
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
                                // Each department's ID becomes a user group ID; a missing
                                // departmentID gives 0.
                                currentUser.userGroupIDs.add(department.optInt("departmentID", 0))
                            }
                        }
                        // Device settings such as submit-on-WiFi, expiry days and autosave delay
                        // are copied from the stored user with the same name, so a fresh login
                        // keeps them.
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
                                MyApplication.updateUser(resources.getString(R.string.pin_save_error), Toast.LENGTH_SHORT)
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
                            // A user already in the database is not saved again.
                            saveUserToDb()
                        }
                        // Name, user ID and company ID are written to the shared preferences only
                        // in their LoginEncryption form.
                        val encryption = LoginEncryption()
                        val encryptedUserName = encryption.encrypt(MyApplication.getCurrentUser().userName)
                        val encryptedUserId = encryption.encrypt(MyApplication.getCurrentUser().userID.toString())
                        val encryptedCompanyId = encryption.encrypt(MyApplication.getCurrentUser().companyID.toString())
                        if (activity != null) {
                            activity!!.getSharedPreferences(MyApplication.PREFS_NAME, Context.MODE_PRIVATE)?.edit()?.putString(MyApplication.PREF_USERNAME, encryptedUserName)?.putString("companyID", encryptedCompanyId)?.putString(MyApplication.PREF_USER_ID, encryptedUserId)?.apply()
                        }
                        /** Success!! */
                        success(true)
                    } else {
                        var errorMessage: String? = null
                        if (resultJsonObject != null) {
                            // optString gives an empty string, never null, for a missing key, so a
                            // message is shown whenever the result object exists.
                            errorMessage = resultJsonObject!!.optString("errorMessage")
                        }
                        if (errorMessage != null) {
                            MyApplication.updateUser(errorMessage, Toast.LENGTH_SHORT)
                        }
                        releaseWakeLock()
                    }
                } else {
                    MyApplication.updateUser("A user details error occurred", Toast.LENGTH_SHORT)
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("A user details error occurred", Toast.LENGTH_SHORT)
                releaseWakeLock()
            }
        }
    }

    /**
     * Sends the forgotten-password request under its own new progress dialog and reports the
     * outcome as a toast.
     */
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
            return NetworkClient().callWebService(reqHashMap, NetworkClient.USER_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                // The message depends only on whether the response has a result.
                if (result != null && result.has("result")) {
                    resultJsonObject = result.getJSONObject("result")
                    MyApplication.updateUser("An email with your temporary Password has been sent to your email address.", Toast.LENGTH_SHORT)
                    progress?.dismiss()
                } else {
                    MyApplication.updateUser("An error occurred while sending forgotten password request", Toast.LENGTH_SHORT)
                    progress?.dismiss()
                    Log.e("Log in error", "Error logging in: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser(getString(R.string.logon_error), Toast.LENGTH_SHORT)
                progress?.dismiss()
            }
        }
    }

    /**
     * Sends the password reset and reports the result; on success it also closes the password
     * dialog, otherwise the dialog stays open for another try.
     */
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
            return NetworkClient().callWebService(reqHashMap, NetworkClient.USER_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    resultJsonObject = result.getJSONObject("result")
                    if (resultJsonObject?.optString("success") == "true") {
                        settingsDialog?.dismiss()
                        MyApplication.updateUser("Password successfully updated", Toast.LENGTH_SHORT)
                        releaseWakeLock()
                    } else {
                        MyApplication.updateUser("An error occurred updating User Password", Toast.LENGTH_SHORT)
                        releaseWakeLock()
                    }
                } else {
                    MyApplication.updateUser("An error occurred while sending reset password request", Toast.LENGTH_SHORT)
                    releaseWakeLock()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                releaseWakeLock()
                MyApplication.updateUser("An error occurred while sending reset password request", Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Stores meta data templates. It first marks stored meta types whose template is no longer
     * returned, then adds, with their items, any template this user has no meta type for. Whatever
     * the outcome, it continues with getGroups.
     */
    private inner class ServiceItemTemplates(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject?>() {
        override fun doInBackground(vararg params: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                // Changes the message of the dialog created at login.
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
                                // A stored meta type counts as found if any returned template has
                                // its templateID; unmatched ones are passed to
                                // updateMetaTemplateByUserId.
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
                            // A template is added only when no meta type exists yet for it and
                            // this user, so a template already stored is neither duplicated nor
                            // refreshed.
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
                                    // Item types map to codes: _Text 1, _Numeric 2, _Date 3,
                                    // _DropDown 5, _Gps 6, and anything else 4. ServiceGetMetaData
                                    // uses the same mapping.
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
                                        for (k in 0 until values.length()) {
                                            // Options are joined with commas and no trailing
                                            // comma: ["Red", "Green", "Blue"] becomes
                                            // "Red,Green,Blue".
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
                                    // For a template-backed type, each item's default value is
                                    // saved as a meta value with form set id 0.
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
                    // Closes the fragment-level helper opened for the first pass.
                    this@LogonFragment.dbHelper?.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                releaseWakeLock()

                MyApplication.updateUser("An error occurred retrieving Item Meta Data Template", Toast.LENGTH_SHORT)
            }
            // Always fetch groups, even if the templates failed
            getGroups()
        }

    }

    // Background service calls that fetch form groups, form structure IDs, form structures and
    // form permissions, and store their results.
    private inner class ServiceGetGroups(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        /**
         * Changes the shared dialog's message for the groups request.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress!!.setMessage("Receiving Groupings...")
            }
        }

        override fun doInBackground(vararg arg0: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    val internalResult = result.getJSONObject("result")
                    // The key is read with the exact spelling the response uses.
                    val jsa = internalResult.optJSONArray("comapnyFormGroups")
                    if (jsa != null) {
                        val len = jsa.length()
                        for (i in 0 until len) {
                            val jsonObject = jsa.get(i) as JSONObject
                            val db = DatabaseHelper(activity)
                            // Opening the database only gates this step; the groups are kept in
                            // memory and stored later by ServiceGetFormStructureIDs.
                            if (db.open()) {
                                val group = Group()
                                group.groupParentID = jsonObject.optInt("groupParentID")
                                group.name = jsonObject.optString("groupName")
                                group.onlineGroupID = jsonObject.optInt("fromGrpId")

                                groups.add(group)
                                groupIds.add(group.groupParentID)
                                db.close()
                            }
                        }
                    }
                    // Runs only after a response with a result; a failed request ends the chain
                    // here with the wake lock released.
                    getFormStructureIDs()

                } else {
                    MyApplication.updateUser("An error occurred retrieving Form Groups", Toast.LENGTH_SHORT)
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                releaseWakeLock()
                MyApplication.updateUser("An error occurred retrieving Form Groups", Toast.LENGTH_SHORT)
            }


        }
    }

    /**
     * Reconciles the assigned form list with the stored structures. Form links are rebuilt, a
     * structure is fetched when new, changed by checksum or empty, stale structures and group
     * links are pruned, and groups are stored. The permissions step starts at once when nothing
     * needs fetching, otherwise after the last ServiceGetStructures response.
     */
    private inner class ServiceGetFormStructureIDs(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress!!.setMessage("Receiving Form Structure IDs...")
            }

        }

        override fun doInBackground(vararg arg0: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result!!.has("result")) {
                    val jsa = result!!.getJSONArray("result")
                    val currentFormStructuresMap = HashMap<Int, FormStructure>()

                    var currentFormStructuresList = ArrayList<FormStructure>()
                    val newFormsList = ArrayList<FormStructure>()
                    val db = DatabaseHelper(activity)
                    if (db.open()) {
                        // The stored structures are indexed by form ID for the checksum test
                        // below.
                        currentFormStructuresList = db.getFormStructuresByUserId(MyApplication.getCurrentUser()!!.userID)
                        //populate map with current forms
                        for (fs in currentFormStructuresList) {
                            val formId = fs.formJSONId
                            currentFormStructuresMap[formId] = fs
                        }
                        // All of the user's form links are deleted here and rebuilt from this
                        // response in the loop below.
                        db.deleteRecord("formLink", "userId", MyApplication.getCurrentUser()!!.userID)
                        db.close()
                    }

                    val len = jsa.length()
                    for (i in 0 until len) {
                        val jsonObject = jsa.get(i) as JSONObject
                        // Counted up for each returned form and down again for an unchanged one,
                        // so with 5 forms of which 3 are unchanged, formsCount ends at 2 and two
                        // fetches are awaited.
                        formsCount += 1
                        val db2 = DatabaseHelper(activity)
                        if (db2.open()) {
                            val onlineGroupID = jsonObject.optInt("fromGrpId")
                            val formId = jsonObject.optInt("formID")
                            val userId = MyApplication.getCurrentUser()!!.userID

                            val checkSum = jsonObject.optString("cHECKSUM")

                            groupFormIds.add(onlineGroupID)
                            //create a reference to relevant tables
                            db2.insertFormLink(onlineGroupID, formId, userId)

                            db2.close()

                            // A form already stored is kept in newFormsList together with its
                            // child forms; it is fetched again only if its checksum differs or its
                            // structure JSON is null or empty.
                            if (null != currentFormStructuresMap[formId]) {
                                generateFormsToKeepList(newFormsList, currentFormStructuresList, formId)
                                //this means we already have a copy of this form
                                //check the checksums
                                if (currentFormStructuresMap[formId]!!.checksum != checkSum || currentFormStructuresMap[formId]!!.structureJSON.isNullOrEmpty()) {
                                    //get the form
                                    getFormStructures(formId, checkSum)
                                } else {
                                    //form hasn't changed
                                    formsCount -= 1
                                }
                            } else {
                                //its a new form
                                getFormStructures(formId, checkSum)
                            }


                        }
                    }

                    // now we need to prune out forms and groups we don't want
                    val db3 = DatabaseHelper(activity)
                    if (db3.open()) {
                        //get forms and compare with new form list here

                        for (oldForm in currentFormStructuresList) {
                            // A stored structure outside newFormsList is deleted only when a form
                            // link for its form ID exists after the rebuild above.
                            if (!newFormsList.contains(oldForm)) {
                                //this form didn't exist in our most recent dump
                                val link = db3.getFormLinkByFormID(oldForm.formJSONId, MyApplication.getCurrentUser()!!.userID)

                                if (link != null) {
                                    db3.deleteRecord("formsStructure", "id", oldForm.id)
                                }
                            }
                        }

                        // Group links are rebuilt too: all are deleted here and re-added in the
                        // loop below for groups still in use.
                        db3.deleteRecord("groupLink", "userId", MyApplication.getCurrentUser()!!.userID)
                        db3.close()
                    }

                    for (g in groups) {
                        // A group is stored if its online ID is the parent of a returned group or
                        // the group of a returned form; it is inserted or updated, and its link is
                        // added if missing.
                        if (groupIds.contains(g.onlineGroupID) || groupFormIds.contains(g.onlineGroupID)) {

                            val db2 = DatabaseHelper(activity)
                            if (db2.open()) {
                                val formGroup = db2.getFormGroupByOnlineGroupID(g.onlineGroupID)
                                val groupLink = db2.getGroupLinkByOnlineGroupID(g.onlineGroupID, g.groupParentID, MyApplication.getCurrentUser()!!.userID)
                                if (formGroup == null) {
                                    //save to db
                                    db2.insertFormGroup(g)
                                } else {
                                    db2.updateFormGroup(g)

                                }
                                if (groupLink == null) {
                                    db2.insertGroupLink(g)
                                }
                                db2.close()
                            }
                        }
                    }

                    // With no forms returned or none needing a fetch, no ServiceGetStructures will
                    // call back, so the permissions step starts here.
                    if (jsa.length() == 0) {
                        getFormsWithPermissions()
                    } else if (formsCount == 0) {
                        getFormsWithPermissions()
                    }
                } else {
                    MyApplication.updateUser("An error occurred retrieving User Forms", Toast.LENGTH_SHORT)
                    releaseWakeLock()
                    Log.e("Log in error", "Error logging in: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("An error occurred retrieving User Forms", Toast.LENGTH_SHORT)
                releaseWakeLock()
            }

        }
    }

    /**
     * Stores one downloaded structure with the checksum from the ID list, and starts the
     * permissions step when the last outstanding fetch is done.
     */
    private inner class ServiceGetStructures(var reqHashMap: Map<String, Any>, checksum: String) : AsyncTask<String, String, JSONObject>() {
        var checkSum = ""

        init {
            this.checkSum = checksum
        }

        override fun doInBackground(vararg arg0: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_SERVICE)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress!!.setMessage("Receiving Form Structures...")
            }
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    val jsa = result.getJSONArray("result")
                    // One count per response, whatever the number of entries; only a response with
                    // a result counts, so the permissions step waits until every started fetch has
                    // answered with one.
                    formsCount -= 1
                    if (jsa.length() > 0) {
                        val len = jsa.length()
                        for (i in 0 until len) {
                            val jsonObject = jsa.getJSONObject(i)
                            val form = jsonObject.getJSONObject("forms")
                            if (jsonObject.optString("success") == "true") {
                                val formId = form.optInt("formID")
                                val structure = form.optString("formData")
                                val name = form.optString("formName")
                                var tag = ""
                                var parentId = 0
                                // tag and form_parent_id are read from the structure JSON; an
                                // empty structure keeps "" and 0. The stored parent ID is what
                                // generateFormsToKeepList follows on later syncs.
                                if (structure != "") {
                                    //lets fetch some extras
                                    val tempRefStruct = JSONObject(structure)
                                    tag = tempRefStruct.optString("tag")
                                    parentId = tempRefStruct.optInt("form_parent_id")
                                }
                                val fs = FormStructure(0, formId, MyApplication.getCurrentUser()!!.userID, structure, name, 0, checkSum, parentId, tag)

                                val db2 = DatabaseHelper(activity)
                                if (db2.open()) {
                                    //now check if this is an update
                                    val existingStructure = db2.getFormStructureByUserId(formId, MyApplication.getCurrentUser()!!.userID)
                                    // Insert or update by form ID and user, so a changed form
                                    // keeps a single stored row.
                                    if (existingStructure == null) {
                                        //insert new one
                                        db2.insertFormsStructure(fs)
                                    } else {
                                        //update existing
                                        db2.updateFormStructure(fs)
                                    }
                                    db2.close()

                                }

                            } else {

                                // An unsuccessful entry releases the wake lock and shows a
                                // message, but later entries in the array are still stored.
                                releaseWakeLock()
                                MyApplication.updateUser("Unsuccessful response from Form Service", Toast.LENGTH_SHORT)

                            }
                        }
                    }
                    if (formsCount == 0) {
                        getFormsWithPermissions()
                    }
                } else {
                    MyApplication.updateUser("An error occurred retrieving Form Structures", Toast.LENGTH_SHORT)
                    releaseWakeLock()
                    Log.e("Log in error", "Error retrieving form structures: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                releaseWakeLock()
                MyApplication.updateUser("An error occurred retrieving Form Structures", Toast.LENGTH_SHORT)
            }

        }
    }

    /**
     * Builds local records from the user's form permissions: creates missing form sets for
     * permitted instances and queues filled forms that are new or whose checksum changed. It
     * continues to the instance list in every case.
     */
    private inner class ServiceGetFormPermissions(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg arg0: String): JSONObject? {
            // This call goes to FORM_MANAGER_SERVICE rather than FORM_SERVICE, unlike the other
            // requests in this chain.
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (activity != null) {
                progress!!.setMessage("Receiving Form Permissions...")
            }
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {
                    val internalResult = result.getJSONObject("result")
                    val jsa = internalResult.optJSONArray("formData")

                    // Both queues start afresh here; the instance step appends to them.
                    onlineFormSets = ArrayList()
                    filledForms = ArrayList()

                    if (jsa != null) {
                        val len = jsa.length()
                        for (i in 0 until len) {
                            val jsonObject = jsa.getJSONObject(i)
                            val db2 = DatabaseHelper(activity)
                            if (db2.open()) {
                                // A set is looked up by instance ID and user; only a missing one
                                // is created.
                                var formSet = db2.getFormSetsByOnlineID(jsonObject.optInt("instanceID"), MyApplication.getCurrentUser()!!.userID)
                                if (formSet == null) {
                                    val sdf = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.ENGLISH)

                                    val calendar = GregorianCalendar()
                                    // A new set expires 999999 days ahead, and its dates use sdf's
                                    // day/month/year form with a literal T, the same form
                                    // ServiceGetInstanceLstByUserID writes.
                                    calendar.add(Calendar.DAY_OF_MONTH, 999999)

                                    val newFormSet = FormSet()
                                    newFormSet.onlineID = jsonObject.optInt("instanceID")
                                    newFormSet.expiryDate = sdf.format(calendar.time)
                                    newFormSet.dateCreated = sdf.format(Date())
                                    newFormSet.userId = MyApplication.getCurrentUser()!!.userID
                                    newFormSet.formSetCreation = "formPermission"
                                    formSet = db2.insertFormSet(newFormSet)
                                    newFormSet.userId = jsonObject.optInt("userID")
                                    // Only sets created here are added, so only those have their
                                    // meta data fetched.
                                    onlineFormSets.add(formSet)
                                }

                                val userForm = db2.getUserFormByOnlineIDandUserID(jsonObject.optInt("filledFormID"), MyApplication.getCurrentUser()!!.userID)
                                if (userForm == null) {
                                    val userForm = UserForm()
                                    userForm.userId = MyApplication.getCurrentUser()!!.userID
                                    userForm.formSetId = formSet.id
                                    userForm.formStructureId = jsonObject.optInt("formStrucId")
                                    userForm.name = jsonObject.optString("filledFormName")
                                    userForm.filledFormID = jsonObject.optInt("filledFormID")
                                    userForm.onlineFormSetID = jsonObject.optInt("instanceID")
                                    // A new filled form starts with status 4, the status the
                                    // instance step also gives its queued forms; a stored one is
                                    // queued again only if its last downloaded checksum differs
                                    // from the server's.
                                    userForm.status = 4
                                    filledForms.add(userForm)

                                } else {
                                    ///test local against remote and update if required
                                    if (userForm.lastDownloadedCS != jsonObject.optString("checkSum")) {
                                        userForm.onlineFormSetID = jsonObject.optInt("instanceID")
                                        filledForms.add(userForm)
                                    }
                                }
                                db2.close()
                            }
                        }
                    }

                } else {
                    MyApplication.updateUser("An error occurred while retrieving forms", Toast.LENGTH_SHORT)
                    releaseWakeLock()
                    Log.e("Forms error", "Error retrieving forms: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("An error occurred while retrieving forms", Toast.LENGTH_SHORT)
                releaseWakeLock()
            }
            // Runs after both success and failure, so the chain continues to the instance list
            // either way.
            getInstanceLstByUserID()
        }
    }

    /** Gets instances to synchronize for a given user  */
    private inner class ServiceGetInstanceLstByUserID(var reqHashMap: Map<String, Any>) :
        AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg sUrl: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (getActivity() != null) progress!!.setMessage("Receiving Instances...")
        }

        /**
         * Reconciles the server's instance list with the local online form sets and queues the
         * filled forms to fetch. Active instances of this user get a local set if they have none
         * or theirs lacks meta values, inactive ones are deleted, and local sets the server no
         * longer lists are deleted after the loop.
         */
        override fun onPostExecute(result: JSONObject?) {
            val downFilledForms = ArrayList<UserForm>()
            var onlineFormSetHashMap: HashMap<Int, FormSet>
            try {
                if (result != null && result.has("result")) {
                    val instances = result.getJSONArray("result")
                    // The count is reset for this response. Its final value is taken from
                    // onlineFormSets at the end of onPostExecute.
                    instanceCount = 0
                    onlineFormSetHashMap = HashMap()
                    val myHelper = DatabaseHelper(activity)
                    if (myHelper.open()) {
                        onlineFormSetHashMap = myHelper.getOnlineFormSetsForUser(MyApplication.getCurrentUser().userID)
                        myHelper.close()
                    }
                    val length = instances.length()
                    for (i in 0 until length) {
                        val instance = instances.getJSONObject(i).getJSONObject("instnace")
                        // Every instance the server returns is taken out of this map, so whatever
                        // is left after the loop is a local online form set the server no longer
                        // lists. deleteFormSets after the loop deletes those.
                        if (onlineFormSetHashMap[instance.getInt("instanceID")] != null) onlineFormSetHashMap.remove(
                            instance.getInt(
                                "instanceID"
                            )
                        )
                        if (instance.optBoolean("active")) {
                            // Active instances owned by another user are only removed from the map
                            // and otherwise left alone.
                            if (instance.optInt("userID") == MyApplication.getCurrentUser().userID) {
                                val myHelper1 = DatabaseHelper(activity)
                                if (myHelper1.open()) {
                                    var formSet: FormSet? =
                                        myHelper1.getFormSetsByOnlineID(instance.optInt("instanceID"), MyApplication.getCurrentUser().userID)
                                    if (formSet != null)
                                        // A stored set without meta values is deleted and created
                                        // again, so it joins onlineFormSets and has its meta data
                                        // fetched.
                                        if (myHelper1.getMetaValuesByFormSetId(formSet.id).size < 1) {
                                            deleteLocalFormSet(instance.optInt("instanceID"))
                                            formSet = null
                                        }
                                    if (formSet == null) {
                                        val sdf = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.ENGLISH)
                                        val calendar = GregorianCalendar()
                                        calendar.add(Calendar.DATE, 999999)
                                        val dateCreatedOnline = instance.optString("createdOn")
                                        // The server timestamp carries fractional seconds, which
                                        // serverDateFormat cannot parse. Everything from the first "." on is
                                        // dropped, so "2020-01-05T10:20:30.123" becomes
                                        // "2020-01-05T10:20:30".
                                        val dateCreatedString = dateCreatedOnline.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()[0]
                                        val serverDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                                        val formSetTemp = FormSet()
                                        formSetTemp.onlineID = instance.optInt("instanceID")
                                        formSetTemp.expiryDate = sdf.format(calendar.time)
                                        val dateCreated = serverDateFormat.parse(dateCreatedString)
                                        formSetTemp.dateCreated = sdf.format(dateCreated!!)
                                        formSetTemp.userId = MyApplication.getCurrentUser().userID
                                        formSetTemp.formSetCreation = "online"
                                        formSetTemp.name = instance.optString("name")
                                        formSet = myHelper1.insertFormSet(formSetTemp)
                                        onlineFormSets.add(formSet)
                                    }
                                    val filledList = instance.optJSONArray("filledList")
                                    if (filledList != null) {
                                        val fillLength = filledList.length()
                                        for (j in 0 until fillLength) {
                                            val form = filledList.getJSONObject(j)
                                            val userForm = myHelper1.getUserFormByOnlineID(form.getInt("filledFormID"))
                                            // An inactive filled form is deleted by its
                                            // filledFormID; an active one not stored locally is
                                            // queued as a new download.
                                            if (!form.optBoolean("aCTIVE")) myHelper1.deleteRecord(
                                                "form",
                                                "filledFormID",
                                                form.optInt("filledFormID")
                                            )
                                            else if (userForm == null) {
                                                val userFormToBeDownloaded = UserForm()
                                                userFormToBeDownloaded.userId = MyApplication.getCurrentUser().userID
                                                // formSet is never null here, because the
                                                // insertFormSet call above inserts one whenever
                                                // none exists.
                                                userFormToBeDownloaded.formSetId = formSet!!.id
                                                userFormToBeDownloaded.formStructureId =
                                                    form.optInt("formID")
                                                userFormToBeDownloaded.filledFormID = form.optInt("filledFormID")
                                                userFormToBeDownloaded.onlineFormSetID = instance.optInt("instanceID")
                                                userFormToBeDownloaded.lastDownloadedCS = form.optString("checkSum")
                                                // The date is stored with the T replaced by a space
                                                // and the fraction dropped, so text of the form
                                                // yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd
                                                // HH:mm:ss.
                                                userFormToBeDownloaded.lastDownloadedDate =
                                                    form.optString("dateCreated").replace("T", " ")
                                                        .split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                                        .toTypedArray()[0]
                                                userFormToBeDownloaded.onlineFormat = true
                                                userFormToBeDownloaded.status = 4
                                                userFormToBeDownloaded.submit = false
                                                filledForms.add(userFormToBeDownloaded)
                                            } else {
                                                val updatedCS = form.optString("checkSum")
                                                // A stored form is offered for update only when the
                                                // server checksum matches neither its last
                                                // downloaded checksum nor its current one.
                                                if (userForm.lastDownloadedCS != updatedCS && userForm.currentCS != updatedCS) {
                                                    userForm.onlineFormSetID = instance.optInt("instanceID")
                                                    userForm.lastDownloadedCS = form.optString("checkSum")
                                                    userForm.lastDownloadedDate = form.optString("dateCreated").replace("T", " ")
                                                        .split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                                                    downFilledForms.add(userForm)
                                                }
                                            }
                                        }
                                    }
                                    myHelper1.close()
                                }
                            }
                        } else deleteLocalFormSet(instance.optInt("instanceID", 0))
                    }
                    if (onlineFormSetHashMap.size > 0) deleteFormSets(onlineFormSetHashMap)
                } else {
                    MyApplication.updateUser("An error occurred while retrieving User Instances", Toast.LENGTH_SHORT)
                    releaseWakeLock()
                    Log.e("Theme error", "Error retrieving user theme: $result")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("An error occurred while retrieving User Instances", Toast.LENGTH_SHORT)
                releaseWakeLock()
            }

            // The counts are taken from the queues even after an error, so the sequence still
            // fetches whatever was queued.
            instanceCount = onlineFormSets.size
            filledFormCount = filledForms.size
            // Forms changed on the server are first put to the user.
            if (downFilledForms.isEmpty()) getFilledFormDataAndMetaData() else showAttentionDialog(downFilledForms)
        }
    }

    /** Gets meta data for a given form set  */
    private inner class ServiceGetMetaData(var reqHashMap: Map<String, Any>, var formSet: FormSet) : AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg sUrl: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        // Stores the downloaded meta data of a form set and its values in the database
        override fun onPostExecute(jsonObject: JSONObject?) {
            // Decremented first so the sequence moves to the next set even when this response
            // fails.
            --instanceCount
            var success = false
            var tempException: Exception? = null
            try {
                if (jsonObject != null) {
                    if (jsonObject.has("result")) {
                        val result = jsonObject.getJSONObject("result")
                        val metaData = result.getJSONObject("filledForms")
                        val metaDataType = metaData.optString("metaDataType")

                        var metaDataArray = JSONArray()
                        var metaDataObject = JSONObject()

                        // Person, Building and Company data arrive as an object under the
                        // lowercased type name, and Item data as an array under "item". Any other
                        // type whose key is missing throws and is handled as an error below.
                        if (metaDataType != "Item")
                            metaDataObject = metaData.getJSONObject(metaDataType.lowercase(Locale.ENGLISH))
                        else
                            metaDataArray =
                                metaData.getJSONArray(metaDataType.lowercase(Locale.ENGLISH))

                        val formSetMetaValues = ArrayList<FormSetMetaValue>()

                        if (dbHelper!!.open()) {
                            // Save the meta data values and add the form set id to them
                            if (metaDataType == "Person") {
                                // Each Person value is tied to the stored PERSON meta data row
                                // with the matching description; a missing row throws on !! and
                                // ends in the error branch below.
                                val firstName =
                                    dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "First Name")
                                val lastName = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "Last Name")
                                val employeeNumber =
                                    dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "Employee Number")
                                val email = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "Email")
                                val telephone = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "Telephone")
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        firstName!!.id,
                                        formSet.id,
                                        metaDataObject.optString("firstName")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        lastName!!.id,
                                        formSet.id,
                                        metaDataObject.optString("lastName")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        employeeNumber!!.id, formSet.id,
                                        metaDataObject.optString("employeeNo")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        email!!.id, formSet.id,
                                        metaDataObject.optString("email")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        telephone!!.id, formSet.id,
                                        metaDataObject.optString("telephone")
                                    )
                                )
                            }
                            // Building values use the PROPERTY meta data rows.
                            if (metaDataType == "Building") {
                                val name = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Name")
                                val address1 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Address Line 1")
                                val address2 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Address Line 2")
                                val address3 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Address Line 3")
                                val city = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "City")
                                val postcode = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Postcode")
                                val email = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Email")
                                val telephone = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Telephone")
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        name!!.id,
                                        formSet.id,
                                        metaDataObject.optString("name")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address1!!.id, formSet.id,
                                        metaDataObject.optString("addressLine1")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address2!!.id, formSet.id,
                                        metaDataObject.optString("addressLine2")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address3!!.id, formSet.id,
                                        metaDataObject.optString("addressLine3")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        city!!.id, formSet.id,
                                        metaDataObject.optString("city")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        postcode!!.id, formSet.id,
                                        metaDataObject.optString("postcode")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        email!!.id, formSet.id,
                                        metaDataObject.optString("email")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        telephone!!.id, formSet.id,
                                        metaDataObject.optString("telephone")
                                    )
                                )
                            }
                            if (metaDataType == "Company") {
                                val name = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Name")
                                val address1 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Address Line 1")
                                val address2 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Address Line 2")
                                val address3 =
                                    dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Address Line 3")
                                val city = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "City")
                                val postcode = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Postcode")
                                val email = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Email")
                                val telephone = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Telephone")
                                val regNo = dbHelper!!.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Registration No.")
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        name!!.id,
                                        formSet.id,
                                        metaDataObject.optString("name")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address1!!.id, formSet.id,
                                        metaDataObject.optString("addressLine1")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address2!!.id, formSet.id,
                                        metaDataObject.optString("addressLine2")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        address3!!.id, formSet.id,
                                        metaDataObject.optString("addressLine3")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        city!!.id, formSet.id,
                                        metaDataObject.optString("city")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        postcode!!.id, formSet.id,
                                        metaDataObject.optString("postcode")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        email!!.id, formSet.id,
                                        metaDataObject.optString("email")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        telephone!!.id, formSet.id,
                                        metaDataObject.optString("telephone")
                                    )
                                )
                                formSetMetaValues.add(
                                    FormSetMetaValue(
                                        regNo!!.id, formSet.id,
                                        metaDataObject.optString("regNo")
                                    )
                                )
                            }

                            dbHelper!!.close()
                        }

                        if (metaDataType == "Item") {
                            // add it to the database
                            if (dbHelper!!.open()) {
                                // The set's items get one new, unnamed meta type of this user.
                                val metaType = dbHelper!!.insertMetaType(addNewMetaType(metaData))
                                val length = metaDataArray.length()
                                for (i in 0 until length) {
                                    val obj = metaDataArray.getJSONObject(i)

                                    val itemID = obj.optInt("itemID")
                                    // Same type codes as in ServiceItemTemplates.
                                    val type: Int = when (obj.optString("type")) {
                                        "_Text" -> 1
                                        "_Numeric" -> 2
                                        "_Date" -> 3
                                        "_DropDown" -> 5
                                        "_Gps" -> 6
                                        else -> 4
                                    }
                                    var values = ""
                                    val array = obj.optJSONArray("values")
                                    if (array != null) {
                                        var j = 0
                                        val n = array.length()
                                        while (j < n) {
                                            val nextIndex = j + 1
                                            values += if (nextIndex == array.length())
                                                array.optString(j)
                                            else
                                                array.optString(j) + ","
                                            j = nextIndex
                                        }
                                    }
                                    val description = obj.optString("description")

                                    // The leading zero is the row id; the id used below is
                                    // taken from the row insertMetaData returns.
                                    val meta = Metadata(
                                        0, metaType.metaTypeId, description,
                                        type, values, itemID
                                    )

                                    // now the meta data value
                                    val returnedMeta = dbHelper!!.insertMetaData(meta)
                                    val formSetValue = obj.optString("value")
                                    var formSetMetaValue: FormSetMetaValue? = null
                                    // Drop-down values are stored whole; for a date value
                                    // containing a space, only the part before the first space is
                                    // kept, which drops a time part.
                                    if (type == 5)
                                        formSetMetaValue =
                                            FormSetMetaValue(
                                                returnedMeta!!.id,
                                                formSet.id,
                                                formSetValue
                                            )
                                    else {
                                        if (type == 3 && formSetValue.contains(" "))
                                            formSetMetaValue = FormSetMetaValue(
                                                returnedMeta!!.id,
                                                formSet.id,
                                                formSetValue.split(" ".toRegex())
                                                    .dropLastWhile { it.isEmpty() }
                                                    .toTypedArray()[0]
                                            )
                                        else
                                            formSetMetaValue = FormSetMetaValue(
                                                returnedMeta!!.id,
                                                formSet.id,
                                                formSetValue
                                            )
                                    }
                                    formSetMetaValues.add(formSetMetaValue)
                                }
                                dbHelper?.close()
                            }
                        }

                        // All collected values are written in one pass, whichever type produced
                        // them.
                        if (dbHelper!!.open()) {
                            // now add the values to the database
                            for (value in formSetMetaValues) {
                                dbHelper?.insertFormSetMetaValue(value)
                            }
                            dbHelper?.close()
                        }
                        success = true
                    }
                }
            } catch (e: Exception) {
                tempException = e
            }
            // No exception but no success means the response was null or had no result; a message
            // is shown and the wake lock released. success is then set so the branch below does
            // not repeat this, unless showing the message itself throws.
            if (!success && tempException == null) {
                try {
                    MyApplication.updateUser(
                        "An error occurred while retrieving " +
                                "Instance Meta Data", Toast.LENGTH_SHORT
                    )
                    releaseWakeLock()
                    Log.e("Meta Data error", "Error retrieving user Meta Data: $jsonObject")
                    success = true
                } catch (e: Exception) {
                    tempException = e
                }
            }
            // An exception while storing is printed and reported, and the wake lock is released
            // directly.
            if (!success && tempException != null) {
                tempException.printStackTrace()
                MyApplication.updateUser(
                    "An error occurred while retrieving " +
                            "Instance Meta Data", Toast.LENGTH_SHORT
                )
                if (wakeLock!!.isHeld)
                    wakeLock!!.release()
            }
            // get the filled forms and their meta data
            getFilledFormDataAndMetaData()
        }
    }

    /**
     * Converts stored filled forms to the online format off the main thread behind its own
     * progress dialog, then clears MyApplication.jsonToConvert and calls changeFragment again,
     * which now opens the forms list.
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
            FormatConverter(activity!!).convertToOnlineFormat()

            return null
        }

        override fun onPostExecute(result: Void?) {
            if (progress != null) {
                progress!!.dismiss()
            }

            MyApplication.jsonToConvert = false
            changeFragment()
        }
    }

    /**
     * Downloads one filled form's data into its UserForm and stores it. When MyApplication.VERSION
     * is "OnSitePrivate" it also scans the form's fields for embedded image IDs and queues each
     * one as a download.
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

            // formStructures is filled here on the first run only; getPreDownloadingImageId and
            // the image naming below read it.
            if (structuresNotLoaded) {
                structuresNotLoaded = false

                val dbHelper = DatabaseHelper(activity!!)

                if (dbHelper.open()) {
                    formStructures =
                        dbHelper.getFormStructuresByUserId(MyApplication.getCurrentUser()!!.userID)

                    dbHelper.close()
                }
            }

            if (activity != null) {
                // A new dialog is made only when the shared one is not showing, for example after
                // releaseWakeLock dismissed it.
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
            // Null comes back as a failure in onPostExecute.
            return networkClient.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            // Decremented first so the sequence moves on even when this response fails.
            filledFormCount--

            try {
                if (result != null && result.has("result")) {
                    val filledFormData = result.getJSONObject("result")
                    val formData = filledFormData.getJSONObject("filledForm")
                    val formDataArray = formData.optJSONArray("formData")

                    if (formDataArray != null) {
                        for (i in 0 until formDataArray.length()) {
                            val formDataRow = formDataArray.getJSONObject(i)

                            var formFilledData = formDataRow.optString("formFilledData")

                            // An empty formFilledData is stored as an empty JSON object, so
                            // formJson always holds parsed JSON.
                            if (formFilledData == "") {
                                formFilledData = "{}"
                            }

                            userForm.formJson = JSONObject(formFilledData)
                            userForm.name = formDataRow.optString("filledFormName")
                            userForm.onlineFormat = true
                            userForm.lastDownloadedCS = formDataRow.optString("checkSum")

                            val dbHelper = DatabaseHelper(activity!!)

                            if (dbHelper.open()) {
                                // id 0 marks a form not yet stored locally, such as one queued by
                                // the permission or instance step.
                                if (userForm.id == 0)
                                    dbHelper.insertUserForm(userForm)
                                else
                                    dbHelper.updateUserForm(userForm)

                                dbHelper.close()
                            }

                            // Only the OnSitePrivate flavour collects downloadable images
                            if (MyApplication.VERSION == "OnSitePrivate") {
                                for (tag in userForm.formJson.keys()) {
                                    val fieldJson = userForm.formJson.get(tag).toString()

                                    if (fieldJson.contains(MyApplication.MEDIA_TAG)) {
                                        // The field text is stripped of the media tag, base64
                                        // image prefixes, brackets and quotes, leaving bare IDs: a
                                        // field holding ["12","15"] after the tag is removed
                                        // yields 12,15.
                                        var images = fieldJson.replace(MyApplication.MEDIA_TAG, "")
                                        images = images.replace("image\\/png;base64,", "")
                                        images = images.replace("[", "")
                                        images = images.replace("]", "")
                                        images = images.replace("\"", "")
                                        images = images.replace("image/png;base64,", "")

                                        var formSetTitle = ""

                                        // The title is the set's name with "/" changed to a space,
                                        // then its local id, so a set named "A/B" with id 7 gives
                                        // "A B 7"; with no matching set it stays empty.
                                        for (formSet in onlineFormSets) {
                                            if (formSet.onlineID == userForm.onlineFormSetID) {
                                                formSetTitle = formSet.name.toString()
                                                formSetTitle = formSetTitle.replace("/", " ")
                                                formSetTitle += " " + formSet.id
                                                break
                                            }
                                        }

                                        var fieldTag = ""

                                        // The field's label from its structure goes into the image
                                        // name; the structure is matched by form structure ID.
                                        for (formStructure in formStructures) {
                                            if (formStructure.formJSONId == userForm.formStructureId) {
                                                val structure =
                                                    JSONObject(formStructure.structureJSON.toString())
                                                val fieldsObject =
                                                    JSONObject(structure.get("form_fields").toString())

                                                fieldTag = JSONObject(fieldsObject.getString(tag)).get(
                                                    "label"
                                                ).toString()

                                                break
                                            }
                                        }

                                        // Several IDs are split at commas after spaces are
                                        // removed, and each gets a number starting at 1 after its
                                        // name: IDs 12 and 15 give names ending in 1.photo and
                                        // 2.photo.
                                        if (images.contains(",")) {
                                            val imagesArray =
                                                images.replace(" ", "").split(",")

                                            val size = imagesArray.size

                                            for (x in 1..size) {
                                                val name = formSetTitle + " " + getImageName(
                                                    tag,
                                                    fieldTag
                                                ) + x + ".photo"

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
                    MyApplication.updateUser(
                        "An error occurred while retrieving Filled Forms Data",
                        Toast.LENGTH_SHORT
                    )

                    releaseWakeLock()

                    Log.e("Theme error", "Error retrieving user theme: $result")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()

                MyApplication.updateUser("An error occurred while retrieving Filled Forms Data", Toast.LENGTH_SHORT)

                releaseWakeLock()
            }

            getFilledFormDataAndMetaData()
        }
    }

    /**
     * Downloads one image by ID, decodes the base64 data, writes it as PNG to the given file and
     * records it with MediaUploadService. A missing result, empty data, an undecodable image and
     * an IOException all resume the step isStandardImage names, so one failed image does not stop
     * the sequence.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class ImageDownloader(
        var reqHashMap: Map<String, Any>,
        var storageLocation: File,
        var locationID: Int
    ) : AsyncTask<String, String, JSONObject>() {

        override fun onPreExecute() {
            super.onPreExecute()
            // Predefined downloads show the image ID in the shared dialog; queued form images
            // leave the message as it is.
            if (activity != null && !isStandardImage) {
                progress!!.setMessage("Downloading image from location: $locationID")
            }
        }

        override fun doInBackground(vararg params: String): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result == null || !result.has("result")) {
                    if (isStandardImage) getFilledFormDataAndMetaData() else getPreDownloadingImageId()
                    return
                }

                val resultJsonObject = result.getJSONObject("result")
                val mediaJsonObject = resultJsonObject.optJSONObject("media")
                var imageData: String? = null

                // Data is taken only when success is "true"; otherwise it stays null and is
                // treated as empty.
                if (resultJsonObject.optString("success") == "true") {
                    imageData = mediaJsonObject?.optString("data")
                }

                if (imageData.isNullOrEmpty()) {
                    if (isStandardImage) getFilledFormDataAndMetaData() else getPreDownloadingImageId()
                    return
                }

                val imageBytes = Base64.decode(imageData, Base64.DEFAULT)
                val options = BitmapFactory.Options().apply {
                    // The decoder gets a 16 KB scratch buffer and produces a mutable bitmap.
                    inTempStorage = ByteArray(16384)
                    inPurgeable = true
                    inMutable = true
                }

                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, options)
                if (bitmap == null) {
                    if (isStandardImage) getFilledFormDataAndMetaData() else getPreDownloadingImageId()
                    return
                }

                val fOut = FileOutputStream(storageLocation)
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                fOut.flush()
                fOut.close()

                val mediaUpload = MediaUploadService(context)
                val media = FormMedia().apply {
                    // The media row records the type as Photo's ordinal plus one, status 1, the
                    // file's absolute path and a random UUID.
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


    /**
     * Opens the forms list after a 500 ms pause: the new fragment gets 400 ms slide transitions
     * from the top and replaces the container, and the change is added to the back stack so Back
     * returns here.
     */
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
                dialogOpening?.dismiss()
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
            dialogOpening?.dismiss()
        }
    }
//--------------------------------------------------End Async Tasks----
}

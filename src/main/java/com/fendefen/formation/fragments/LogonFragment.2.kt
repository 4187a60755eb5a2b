package com.fendefen.formation.fragments

import android.app.AlertDialog
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.DialogInterface
import android.graphics.Color
import android.os.AsyncTask
import android.os.PowerManager
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.adapters.FormsWithDiffsListAdapter
import com.fendefen.formation.classes.AccessDetails
import com.fendefen.formation.classes.CurrencyExchange
import com.fendefen.formation.classes.CurrencyExchangeService
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.Forms
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.classes.datatables.DatatableService
import com.fendefen.formation.classes.themes.ThemeService
import com.fendefen.formation.databinding.FragmentLogonBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.DimensionsHelper
import com.fendefen.formation.helpers.LoginEncryption
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.helpers.NetworkUtil
import com.fendefen.formation.serviceClasses.FormManagerClass
import com.fendefen.formation.serviceClasses.Instance
import com.fendefen.formation.serviceClasses.ItemTemplateClass
import com.fendefen.formation.serviceClasses.UserFunction
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("NAME_SHADOWING")
class LogonFragment : Fragment(), TextView.OnEditorActionListener {
    var binding: FragmentLogonBinding? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var settingsDialog: AlertDialog? = null
    private var username: EditText? = null
    private var formToCall: UserForm? = null
    private var filledForms = ArrayList<UserForm>()
    private var formsToCall = ArrayList<UserForm>()
    private var formStructures = ArrayList<FormStructure>()
    private val gson = Gson()

    private fun tempPasswordDialog() {
        val inflater: View = View.inflate(activity, R.layout.forgot_password_dialog, null)
        // Setting up the Dialog view
        username = inflater.findViewById<View>(R.id.usernameEditText) as EditText
        if (username != null) {
            username!!.setText(binding?.usernameEditText?.text.toString())
        }
        val password = inflater.findViewById<View>(R.id.passwordEditText) as EditText
        val newPassword = inflater.findViewById<View>(R.id.newPasswordEditText) as EditText
        val newPassword1 = inflater.findViewById<View>(R.id.newPassword1EditText) as EditText
        val requestRow = inflater.findViewById<View>(R.id.requestRow) as TableRow
        requestRow.setOnTouchListener(recoverFormsetsListener())

        val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
        builder.setTitle("New Password")
        builder.setView(inflater)
        // This empty handler only makes the builder create the button. The real handler is
        // attached after show().
        builder.setPositiveButton("Change Password") { _, _ ->
            // overridden below so the dialog stays open on invalid input
        }
        builder.setNegativeButton("Cancel") { _, _ -> }
        settingsDialog = builder.create()
        settingsDialog?.show()
        // The positive button's handler is replaced only after show(), because getButton returns
        // null before then and the builder's own handler would always dismiss the dialog. With
        // this handler the dialog stays open until a request is sent or the user cancels.
        settingsDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (NetworkUtil.networkConnectionFound(activity)) {
                    // A request needs all four fields filled and both new-password entries equal.
                    // Only then are the password rules checked.
                    if (newPassword1.text.toString() == newPassword.text.toString()
                        && newPassword1.text.toString() != ""
                        && username?.text.toString() != ""
                        && password.text.toString() != ""
                    ) {
                        // If a rule fails, checkPasswordRules reports it and the dialog stays open
                        // for correction.
                        if (checkPasswordRules(newPassword1.text.toString(), inflater)){
                            resetPassword(
                                password.text.toString(),
                                newPassword1.text.toString(),
                                username?.text.toString()
                            )
                        }
                    } else {
                        val inputManager =
                            activity?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
                        inputManager?.hideSoftInputFromWindow(inflater.windowToken, 0)
                        // Only the first failing check in this order is reported, so the user sees
                        // one message at a time.
                        if (username?.text.toString() == "") {
                            MyApplication.updateUser(
                                "Please enter your Username to continue",
                                0
                            )
                        } else if (newPassword1.text.toString() != newPassword.text.toString()) {
                            MyApplication.updateUser(
                                "Check that the New Password and Confirm Password match",
                                0
                            )
                        } else if (newPassword1.text.toString() == "") {
                            MyApplication.updateUser(
                                "Please enter a new Password to continue",
                                0
                            )
                        } else if (password.text.toString() == "") {
                            MyApplication.updateUser(
                                "Please enter a new Temporary Password to continue",
                                0
                            )
                        }
                    }
                } else {
                    MyApplication.updateUser(
                        "No internet connection detected," +
                                " please connect to the internet to update User Password",
                        0
                    )
                }
            }
        })

        // On tablets the width is a fixed 800 pixels. On phones the dialog fills the screen.
        if (DimensionsHelper.isTablet(activity!!)) {
            settingsDialog?.window?.setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT)
        } else
            settingsDialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
    }

    /**
     * Returns true only when all five rules pass. Every failing rule is collected and shown at
     * once, one per line. For example, "abc" fails the length, uppercase, numeric and
     * non-alphanumeric rules, giving four lines.
     */
    private fun checkPasswordRules(password: String, view:View):Boolean {
        val errorList = ArrayList<String>()
        if (password.length<8){
            errorList.add("* Password length should be min of 8 characters")
        }
        // These character classes are ASCII only, so accented capitals do not count as uppercase.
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
        // Any character outside ASCII letters and digits counts here, including a space or an
        // accented letter.
        val specialCharCount = "[^a-zA-Z0-9]".toRegex().findAll(password).count()
        if (specialCharCount<1){
            errorList.add("* Password should contain one non-alphanumeric character")
        }
        // The keyboard is hidden first so the message is not covered by it.
        if (errorList.size>0){
            val inputManager =
                activity?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
            MyApplication.updateUser(errorList.joinToString("\n"), 1)
            return false
        }else{
            return true
        }
    }

    /**
     * The row highlights on press and clears on release. The request is made on release only.
     * Returning true consumes the touch, so the row keeps receiving the events that follow it.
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
                        // username is set in tempPasswordDialog before this listener is attached.
                        // If it were null here, the !! would throw.
                        val length = username?.text?.length!!
                        if (length > 0) {
                            if (NetworkUtil.networkConnectionFound(activity)) {
                                forgotPassword(username?.text.toString())
                            } else {
                                MyApplication.updateUser(
                                    "No internet connection detected," +
                                            " please connect to the internet to request Temporary password",
                                    0
                                )
                            }
                        } else {
                            MyApplication.updateUser(
                                "Please enter a valid username to continue",
                                0
                            )
                            releaseWakeLock()
                        }
                    }
                }
                return true
            }
        }
    }

    /**
     * Only the user name is sent. The service is asked to email a temporary password.
     */
    private fun forgotPassword(username: String) {
        val payLoad = HashMap<Any, Any>()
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
        payLoad["id"] = "kServiceLogon"
        ServiceForgotPassword(payLoad).execute()
    }

    private fun resetPassword(tempPassword: String, newPassword: String, userName: String) {
        var newPasswordStr = ""
        var tempPasswordStr = ""
        // If encryption throws, both strings stay empty and the reset request is still sent with
        // those empty values.
        try {
            val encryption = LoginEncryption()
            newPasswordStr = encryption.encrypt(newPassword)!!
            tempPasswordStr = encryption.encrypt(tempPassword)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val payLoad = HashMap<Any, Any>()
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
        payLoad["id"] = "kServiceLogon"
        ServiceResetPassword(payLoad).execute()
    }
    /**
     * Online, this starts the currency, datatable, template and theme requests. The template
     * request begins a chain that ends in changing fragments elsewhere. Offline, it loads stored
     * exchange rates and changes fragment at once.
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
     * This is the first link in the chain: item templates, then groups, then form structure IDs,
     * then form permissions.
     */
    private fun getItemTemplates() {
        //ItemTemplateClass
        val payLoad = HashMap<Any, Any>()
        payLoad["method"] = "MetadataTemplateRecall"
        val serviceParamsMap = NetworkClient().serviceParams
        val itc = ItemTemplateClass()
        itc.companyID = MyApplication.getCurrentUser().companyID
        itc.active = true
        serviceParamsMap["template"] = gson.toJson(itc)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = "kServiceLogon"
        ServiceItemTemplates(payLoad).execute()
    }

    private fun getGroups() {
        val payLoad = HashMap<Any, Any>()
        payLoad["method"] = "ListGroupsAndAssignedForms"
        val serviceParamsMap = NetworkClient().serviceParams
        val forms = Forms()
        forms.active = true
        forms.comapnyID = MyApplication.getCurrentUser().companyID
        forms.userID = MyApplication.getCurrentUser().userID
        serviceParamsMap["FormsClass"] = gson.toJson(forms)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = "kServiceLogon"
        ServiceGetGroups(payLoad).execute()
    }

    private fun getFormStructureIDs() {
        val payLoad = HashMap<Any, Any>()
        payLoad["method"] = "ListUserAssignedForms"
        val serviceParamsMap = NetworkClient().serviceParams
        val forms = Forms()
        forms.active = true
        forms.comapnyID = MyApplication.getCurrentUser().companyID
        forms.userID = MyApplication.getCurrentUser().userID
        serviceParamsMap["FormsClass"] = gson.toJson(forms)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = "kServiceLogon"
        ServiceGetFormStructureIDs(payLoad).execute()

    }

    /**
     * Walks the list from the end and adds the form whose formJSONId equals formID. It also adds
     * every descendant reached through parentID, by recursing on each child's own id. For example,
     * with A(id 1, parent 0), B(id 2, parent 1) and C(id 3, parent 2), calling with 1 adds B, then
     * C, then A. The list itself is returned unchanged. A parentID cycle would recurse without
     * end.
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

    private fun getFormStructures(formId: Int, checksum: String) {
        val payLoad = HashMap<Any, Any>()
        payLoad["method"] = "FrmStrucDataSelectMobile"
        val serviceParamsMap = NetworkClient().serviceParams
        val forms = Forms()
        forms.active = true
        forms.comapnyID = MyApplication.getCurrentUser().companyID
        forms.userID = MyApplication.getCurrentUser().userID
        forms.formID = formId
        // A parent id of 0 asks for the form from the top level.
        forms.parentFormID = 0
        forms.method = "ViewData"
        serviceParamsMap["Forms"] = gson.toJson(forms)
        payLoad["params"] = serviceParamsMap
        payLoad["id"] = "kServiceLogon"
        ServiceGetStructures(payLoad, checksum).execute()

    }

    private fun getFormsWithPermissions() {
        val payLoad = HashMap<Any, Any>()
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
        payLoad["id"] = "kServiceLogon"
        ServiceGetFormPermissions(payLoad).execute()

    }

    private fun getInstanceLstByUserID() {
        val payLoad = HashMap<Any, Any>()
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
        payLoad["id"] = "kServiceLogon"
        ServiceGetInstanceLstByUserID(payLoad).execute()

    }

    private fun showAttentionDialog(formsWithDiffs: ArrayList<UserForm>) {
        val inflater = View.inflate(activity, R.layout.form_diff_list, null)
        val formsListView = inflater.findViewById<View>(R.id.formsListView) as ListView
        val formsAdapter = FormsWithDiffsListAdapter(activity!!, formsWithDiffs)
        formsListView.adapter = formsAdapter

        val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
        builder.setTitle("User Attention Required")
        builder.setView(inflater)
        builder.setCancelable(false)
        // The dialog cannot be cancelled, so the chain only continues through Continue.
        builder.setPositiveButton(
            "Continue",
            DialogInterface.OnClickListener { di, i ->
                val formsWithDiffs = formsAdapter.forms
                for (form in formsWithDiffs) {
                    // Forms marked for update download are queued in filledForms with submit
                    // cleared. All other forms get status 2 when the database opens, and
                    // updateUserForm is called for them either way.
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
                // This runs once, after every listed form has been handled.
                getFilledFormDataAndMetaData()
            })
        val dialog = builder.create()
        dialog.show()
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    private inner class ServiceForgotPassword constructor(private var restRequest: HashMap<Any, Any>) :
        AsyncTask<String?, String?, JSONObject?>() {
        override fun onPreExecute() {
            Login.initiateSpinner(0)
        }

        override fun doInBackground(vararg strings: String?): JSONObject {
            return NetworkClient().sendToServiceForgot(restRequest)
        }

        override fun onPostExecute(responseObject: JSONObject?) { //dismiss spinner.
            Login.dismissSpinner()
            var message = "Unknown response..."
            var title = "Response"
            var responseCode: Int
            // When responseCode is missing, the default "Unknown response..." message is shown.
            if (responseObject!!.has("responseCode")) {
                try {
                    // An unreadable responseCode is treated as 1, so it never counts as success.
                    responseCode = responseObject.getInt("responseCode")
                } catch (e: JSONException) {
                    responseCode = 1
                    e.printStackTrace()
                }
                // Code 0 means the server sent an action message, for example that a temporary
                // password was emailed.
                if (responseCode == 0 && responseObject.has("data")) {
                    try {
                        val data = responseObject.getJSONObject("data")
                        val metadata = data.getJSONObject("metadata")
                        message = metadata.getString("message")
                        title = "Action Required"
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else if (responseObject.has("data")) {
                    try {
                        val data = responseObject.getJSONObject("data")
                        val user = data.getJSONObject("user")
                        message = "message"
                        if (user.has("faultstring")) {
                            message = user.getString("faultstring")
                        }
                        title = "Response"
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            MyApplication.updateUser(message, title)
        }
    }

    private inner class ServiceResetPassword constructor(private var restRequest: HashMap<Any, Any>) :
        AsyncTask<String?, String?, JSONObject?>() {
        override fun onPreExecute() {
            Login.initiateSpinner(0)
        }

        override fun doInBackground(vararg strings: String?): JSONObject {
            return NetworkClient().sendToServiceReset(restRequest)
        }

        override fun onPostExecute(responseObject: JSONObject?) { //dismiss spinner.
            Login.dismissSpinner()
            var responseMessage = "Unknown response..."
            var title = "Response"
            var responseCode: Int
            if (responseObject!!.has("responseCode")) {
                try {
                    responseCode = responseObject.getInt("responseCode")
                } catch (e: JSONException) {
                    responseCode = 1
                    e.printStackTrace()
                }
                // The layout changes only when the outer code, the data code and the
                // access-details status are all OK. The description is shown in every case.
                if (responseCode == RESPONSE_OK && responseObject.has("data")) {
                    try {
                        val data = responseObject.getJSONObject("data")
                        val userFunction = gson.fromJson(
                            data.toString(),
                            UserFunction::class.java
                        )
                        val responseCode2: Int
                        responseCode2 = userFunction.responseCode
                        if (responseCode2 == RESPONSE_OK && userFunction.accessDetails.status.responseCode == RESPONSE_OK) {
                            showLayout()
                        }
                        responseMessage = userFunction.getAccessDetails().getStatus().responseDescription
                        setTitleColor(Color.GREEN)
                        Login.dismissSpinner()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else if (responseObject.has("data")) {
                    try {
                        val data = responseObject.getJSONObject("data")
                        responseMessage = "message"
                        title = "Response"
                        // getString returns the text "null" for a JSON null, so the comparison is
                        // made against that string.
                        if (data.getString("user") == "null" && data.has("error")) {
                            responseMessage = data.getString("error")
                            title = "Error"
                        } else if (data.getString("user") != "null") {
                            val userFunction = gson.fromJson(
                                data.getString("user"),
                                UserFunction::class.java
                            )
                            val responseCode2: Int
                            responseCode2 = userFunction.responseCode
                            if (responseCode2 == RESPONSE_OK) {
                                responseMessage = userFunction.getAccessDetails().getStatus().responseDescription
                                title = "Response"
                            }
                        }
                        setTitleColor(Color.RED)
                        Login.dismissSpinner()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else {
                // With no responseCode, a server fault string is shown if there is one.
                if (responseObject.has("faultCode")) {
                    try {
                        responseMessage = responseObject.getString("faultString")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            MyApplication.updateUser(responseMessage, title)
        }
    }

    private inner class ServiceItemTemplates constructor(private var restRequest: HashMap<Any, Any>) :
        AsyncTask<String?, String?, JSONObject?>() {
        override fun doInBackground(vararg strings: String?): JSONObject {
            return NetworkClient().sendToService(restRequest)
        }

        override fun onPostExecute(responseObject: JSONObject?) {
            // Without data, the chain still moves on to groups. A JSON error while parsing stops
            // the chain, because getGroups is not called from the catch.
            if (responseObject!!.has("data")) {
                try {
                    val data = responseObject.getJSONObject("data")
                    val userFunction = gson.fromJson(
                        data.toString(),
                        UserFunction::class.java
                    )
                    MyApplication.setItemTemplate(userFunction.itemTemplate)
                    getGroups()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                getGroups()
            }
        }
    }

    private inner class ServiceGetGroups constructor(private var restRequest: HashMap<Any, Any>) :
        AsyncTask<String?, String?, JSONObject?>() {
        override fun doInBackground(vararg strings: String?): JSONObject {
            return NetworkClient().sendToService(restRequest)
        }

        override fun onPostExecute(jsonObject: JSONObject?) {
            var jsonObject = jsonObject
            var `object`: JSONObject? = null
            try {
                // A missing data object means no groups. An empty tag set is still stored and the
                // chain continues.
                `object` = jsonObject!!.getJSONObject("data")
            } catch (e: JSONException) {
                // no groups found
            }
            val tags = HashSet<String>()
            if (`object` != null) {
                try {
                    jsonObject = `object`.getJSONObject("Forms")
                    val tagJsonArray = jsonObject.getJSONArray("tag")
                    for (z in 0 until tagJsonArray.length()) {
                        // Each tag is stored as the JSON text of its object.
                        tags.add(tagJsonArray.getJSONObject(z).toString())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            MyApplication.setTagsSet(tags)
            getFormStructureIDs()
        }
    }

    private inner class ServiceGetFormStructureIDs constructor(private var restRequest: HashMap<Any, Any>) :
        AsyncTask<String?, String?, JSONObject?>() {
        override fun doInBackground(vararg strings: String?): JSONObject {
            return NetworkClient().sendToService(restRequest)
        }

        override fun onPostExecute(jsonObject: JSONObject?) {
            try {
                val `object` = jsonObject!!.getJSONObject("data")
                val forms = `object`.getJSONObject("Forms")
                if (forms.has("tag")) {
                    // Only the title of each record is read. The chain always moves on to
                    // permissions, even after a parse error.
                    val formsObject = forms.get("tag")
                    for (formRecord in convert(formsObject)) {
                        formRecord["title"]!!.toString()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            getFormsWithPermissions()
        }
    }

    private inner class ServiceGetStructures constructor(
        private var restRequest: HashMap<Any, Any>, checksum: String
    ) : AsyncTask<String?, String?, JSONObject?>() {
        private var newCheckSum: String = checksum

        override fun doInBackground(vararg strings: String?): JSONObject {
            return NetworkClient().sendToService(restRequest)
        }

        override fun onPreExecute() {
        }

        override fun onPostExecute(jsonObject: JSONObject?) {
            var `object`: JSONObject? = null
            try {
                `object` = jsonObject!!.getJSONObject("data")
                val formStructure = `object`.getJSONArray("FormStructure")
                val allForms = ArrayList<FormStructure>()
                for (x in 0 until formStructure.length()) {
                    val structureObject = formStructure.getJSONObject(x)
                    val temp = gson.fromJson(
                        structureObject.toString(),
                        FormStructure::class.java
                    )
                    allForms.add(temp)
                }
                // keep only the structures that belong to the first form's tree
                val formsToRemove = ArrayList<FormStructure>()
                val formsToKeep = ArrayList<FormStructure>()

                // The first structure in the response is taken as the tree root. An empty array
                // throws an index error here, which the JSONException catch does not handle.
                generateFormsToKeepList(formsToKeep, allForms, allForms[0].formJSONId)
                for (z in allForms.indices) {
                    if (!formsToKeep.contains(allForms[z])) {
                        formsToRemove.add(allForms[z])
                    }
                }
                allForms.removeAll(formsToRemove)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val db = DatabaseHelper(activity)
            if (db.open()) {
                val userID = MyApplication.getCurrentUser().userID
                val userForms =
                    db.getUserForms(userID)
                // This loop reads formStructures, not the filtered allForms built above.
                for (structure in formStructures!!) {
                    val buttonTag = structure.tag
                    for (userForm in userForms) {
                        if (userForm.buttonTag.matches(buttonTag)) {
                            if (userForm.tableID == DatabaseHelper.FORMSTRUCTURE_TABLE) {
                                userForm.formData = gson.toJson(structure)
                                db.updateUserFormTopLevel(userForm)
                            }
                        } else
                        //Check if old forms are still published.
                            if (userForm.status != Instance.STATUS_COMPLETED) {
                            } else if (userForm.status == Instance.STATUS_FILLING ||
                                userForm.status == Instance.STATUS_SAVED ||
                                userForm.status == Instance.STATUS_QUEUED ||
                                userForm.status == Instance.STATUS_SUBMISSION_FAILED ||
                                userForm.status == Instance.STATUS_IN_REVIEW
                            ) {
                                formsWithDiffs.add(userForm)
                            } else {
                                deletedForms++
                                //delete filled form
                                db.deleteUserForm(userForm.buttonTag)
                            }
                    }
                }
            }
            db.close()
            formsCalls--
            calls[2] = false
        }
    }

    private inner class ServiceGetInstanceLstByUserID constructor(private val restRequest: HashMap<Any, Any>) :
        AsyncTask<String?, String?, JSONObject?>() {
        override fun doInBackground(vararg strings: String?): JSONObject {
            return NetworkClient().sendToService(restRequest)
        }

        override fun onPostExecute(jsonObject: JSONObject?) {
            var instanceDataArray: JSONArray? = null
            try {
                val `object` = jsonObject!!.getJSONObject("data")
                if (`object`.has("lstins")) {
                    instanceDataArray = `object`.getJSONArray("lstins")
                    for (x in 0 until instanceDataArray.length()) {
                        val instance =
                            gson.fromJson(instanceDataArray[x].toString(), Instance::class.java)
                        // Completed instances are skipped. For any other instance, the first local
                        // form with the same formID is flagged, and the search stops there.
                        if (instance.status != Instance.STATUS_COMPLETED) {
                            for (form in formsToCall) {
                                var formIDFromInstance = 0
                                //we already know we are out of sync if the id is not set.
                                val formStructure: FormStructure =
                                    gson.fromJson(form.formData, FormStructure::class.java)
                                // A formID of 0 or less means the id was never set, so it cannot
                                // match.
                                if (formStructure.formID > 0) {
                                    formIDFromInstance = instance.formID.toInt()
                                    if (formStructure.formID == formIDFromInstance) {
                                        formsWithDiffs.add(form) //this form has an instance on the server, add it to avoid mismatches
                                        break
                                    }
                                }
                            }
                        }
                    }
                } else{
                    //no instances found, we are good to go.
                    formsWithDiffs.clear()   //but we still need to delete the forms that are broken
                    for (x in formsToCall) {
                        val formStructure: FormStructure =
                            gson.fromJson(x.formData, FormStructure::class.java)
                        // With no instances on the server, forms whose structure has no id are
                        // deleted locally.
                        if (formStructure.formID == 0) {
                            deletedForms++
                            val db = DatabaseHelper(activity)
                            if (db.open()) { //delete filled form
                                db.deleteUserForm(x.buttonTag)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Any flagged form needs the user's choice first. Otherwise, filled-form data is
            // fetched only if a local form is stored in the form structure table.
            if (formsWithDiffs.size > 0) {
                showAttentionDialog(formsWithDiffs)
            } else {
                var hasFilledForms = false
                for (form in formsToCall) {
                    val db = DatabaseHelper(
                        activity
                    )
                    var filledForm: UserForm? = null
                    if (db.open()) {
                        filledForm = db.getUserForm(form.buttonTag)
                    }
                    if (filledForm != null) {
                        // Only entries from the form structure table count as filled forms.
                        if (DatabaseHelper.FORMSTRUCTURE_TABLE == filledForm.tableID) {
                            hasFilledForms = true
                            break
                        }
                    }
                }
                if (hasFilledForms) {
                    getFilledFormDataAndMetaData()
                } else {
                    success(true)
                }
            }
        }
    }
}

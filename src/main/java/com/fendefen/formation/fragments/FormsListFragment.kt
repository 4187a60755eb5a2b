/*
 * Lists the current user's locally stored form sets in a list that can be searched and filtered,
 * and opens a tapped set in FormsActivity. It also hosts the notification badge, the settings,
 * currency, datatable and form-count dialogs, and the logout path. populateFormSetList loads sets
 * from DatabaseHelper into lstFormSet, filterList narrows them by the spinner and the search text
 * into filteredListFormSet, and setUpFormsList orders them and binds a new FormSetListAdapter.
 * getItemTemplates starts a chain of web calls in which each AsyncTask callback starts the next
 * step: templates, groups, assigned form IDs, changed structures, permissions, the instance list,
 * then per-set metadata and per-form filled data. The counters formsCount, instanceCount and
 * filledFormCount track outstanding requests; only the response that brings them to zero moves on,
 * draining downloadableImagesList one image at a time before the list is rebuilt.
 */
package com.fendefen.formation.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Debug
import android.os.Environment
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.util.Base64
import android.util.Log
import android.util.TimingLogger
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.activities.FormsActivity
import com.fendefen.formation.activities.InstanceInfoActivity
import com.fendefen.formation.activities.MainActivity
import com.fendefen.formation.activities.NewFormSetActivity
import com.fendefen.formation.activities.NotificaitonsActivity
import com.fendefen.formation.activities.ProjectSearch
import com.fendefen.formation.adapters.DatatableListAdapter
import com.fendefen.formation.adapters.ExchangeListAdapter
import com.fendefen.formation.adapters.FormListAdapter
import com.fendefen.formation.adapters.FormSetListAdapter
import com.fendefen.formation.adapters.FormsWithDiffsListAdapter
import com.fendefen.formation.classes.CurrencyExchange
import com.fendefen.formation.classes.FormCountClass
import com.fendefen.formation.classes.FormMedia
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormSetMetaValue
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.Forms
import com.fendefen.formation.classes.Group
import com.fendefen.formation.classes.MetaType
import com.fendefen.formation.classes.Metadata
import com.fendefen.formation.classes.Notification.NotificationService
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.classes.datatables.Datatable
import com.fendefen.formation.classes.datatables.DatatableHelper
import com.fendefen.formation.classes.themes.AppTheme
import com.fendefen.formation.controls.ui.media.MediaUploadService
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.databinding.SettingsDialogBinding
import com.fendefen.formation.enums.Media
import com.fendefen.formation.enums.MetaDataType
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.DimensionsHelper
import com.fendefen.formation.helpers.FormatConverter
import com.fendefen.formation.helpers.LoginEncryption
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.helpers.NetworkUtil
import com.fendefen.formation.helpers.toast
import com.fendefen.formation.serviceClasses.FormClass
import com.fendefen.formation.serviceClasses.FormManagerClass
import com.fendefen.formation.serviceClasses.Instance
import com.fendefen.formation.serviceClasses.ItemTemplateClass
import com.fendefen.formation.serviceClasses.MediaDetails
import com.fendefen.formation.serviceClasses.Notification
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own listener for several inputs. Spinner selections and search text both
 * lead to filterList, list taps open a set through onItemClick, and touches on the settings dialog
 * rows reach onTouch, which picks a dialog by the row's tag.
 */
class FormsListFragment : Fragment(),
    AdapterView.OnItemSelectedListener, TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener{

    companion object {
        private const val META_DATA_DIALOG = 1
        private const val FORMS_FRAGMENT = 2
        /**
         * The request codes passed to startActivityForResult in this class are 1 (new form set), 2
         * (FormsActivity), 12 (project search) and INSTANCE_INFO. Any code other than 1 and 2
         * reaches the else branch of onActivityResult and reloads the list, so INSTANCE_INFO = 5
         * does too.
         */
        private const val INSTANCE_INFO = 5
        private const val REQUESTING_TEMPLATES = "requestTemplates"
        private const val REQUESTING_GROUPS = "requestGroups"
        private const val REQUESTING_FORM_IDS = "requestingFormIDS"
        private const val REQUESTING_FORM_STRUCT = "requestFormStruct"
        private const val REQUESTING_FORM_PERMISSIONS = "requestFormPermissions"
        private const val SERVICE_INSTANCE_LST_BY_USERID = "getInstanceLstByUserID"
        const val FAIL = "Fail"
        const val PASS = "Pass"
    }

    private var currView: View? = null
    /**
     * The form set last opened. onItemClick or processNotification sets it just before calling
     * startNewActivityForSelectedForm.
     */
    private var selectedSet: FormSet? = null
    /**
     * Every form set of the current user as loaded by populateFormSetList, with expired sets
     * already removed. It feeds filterList, filterOptions and the unfiltered list view, and it is
     * replaced with a new list on each load.
     */
    private var lstFormSet: ArrayList<FormSet>? = null
    /**
     * Rebuilt from lstFormSet on every filterList call, and shown when setUpFormsList is called
     * with true.
     */
    private var filteredListFormSet: ArrayList<FormSet>? = null
    /**
     * Form sets inserted locally during a refresh because the server listed an instance with no
     * local copy. Each one gets a ServiceGetMetaData request, and ServiceGetFilledFormData uses
     * their names and local IDs to build image file names.
     */
    private var onlineFormSets: java.util.ArrayList<FormSet> = ArrayList()
    /**
     * Set on the first tap and cleared only in onActivityResult, so list taps are ignored until
     * the opened activity returns.
     */
    private var tapped:Boolean = false
    internal var adapter: FormSetListAdapter? = null
    internal var binding: FragmentFormsListBinding? = null
    private var menuItem: MenuItem? = null
    /**
     * Row of the set last opened. setUpFormsList scrolls back to it when the value is above 0 and
     * still inside the new adapter.
     */
    private var formsetPosition: Int = 0
    /**
     * Read from the "dms" preferences. onCreateOptionsMenu reads the same key again instead of
     * using this field.
     */
    private var isDmsUser:Boolean = false
    // Variables for the notification button
    private var textNotificationIcon: TextView? = null
    /**
     * Overlay shown by clickedNotifications. A new instance is created each time the panel is
     * opened, and onTop records whether the panel is hidden.
     */
    private var notificationsFragment: NotificaitonsActivity = NotificaitonsActivity()
    /**
     * One-shot guard for populateFilterOptions. The field is private and only ever set to true, so
     * the spinner adapter is built at most once per fragment instance, from the filter options
     * known at that time.
     */
    private var setup = false
    var onTop = true
    /**
     * Shared progress dialog for the refresh chain, the new-set reload and deletions. Because it
     * is lateinit, the counters' finish checks test this::dialog.isInitialized first;
     * pleaseWaitDialog with true throws if the dialog was never assigned.
     */
    lateinit var dialog: ProgressDialog
    /**
     * Shown while a form set is opening. SetupFormAsync, onResume and onActivityResult for request
     * code 2 each dismiss it.
     */
    var dialogOpening: ProgressDialog? = null

    /**
     * User forms whose data must be fetched. ServiceGetFormPermissions replaces it with a new
     * list, and the instance list and the attention dialog add to it. getFilledFormDataAndMetaData
     * then makes one request per entry.
     */
    private var filledForms = java.util.ArrayList<UserForm>()
    /**
     * Structures downloaded by ServiceGetStructures. ServiceGetFilledFormData reads their
     * form_fields to find the field label used in image file names.
     */
    private var formStructures: java.util.ArrayList<FormStructure> = ArrayList()
    /**
     * Queue of pending image downloads, each entry written as
     * "locationID|formStructureId|fileName". ServiceGetFilledFormData adds entries, skipping
     * location IDs already queued, and downloadFormImages takes them from the front.
     */
    private var downloadableImagesList: java.util.ArrayList<String> = ArrayList()
    /**
     * Groups from the groups response. groupIds holds their parent IDs and groupFormIds holds the
     * group IDs of assigned forms; ServiceGetFormStructureIDs saves only groups whose online ID
     * appears in one of the two lists.
     */
    private val groups: java.util.ArrayList<Group> = ArrayList()
    private val groupIds = ArrayList<Int>()
    private val groupFormIds = ArrayList<Int>()
    /**
     * Outstanding ServiceGetFilledFormData requests. Together with instanceCount it decides when
     * the refresh chain finishes.
     */
    private var filledFormCount = 0
    /**
     * Outstanding ServiceGetStructures requests. It is raised once per assigned form and lowered
     * when a form needs no request or when its response arrives; reaching zero triggers
     * getFormsWithPermissions.
     */
    private var formsCount = 0
    /**
     * Outstanding ServiceGetMetaData requests, set from onlineFormSets.size before the requests
     * start.
     */
    private var instanceCount = 0
    private val appTheme = AppTheme.getInstance()
    private val gson: Gson = Gson()

    /**
     * Built anew on each read: first the fixed entries of R.array.filter, then each non-empty meta
     * type name in lstFormSet once, in list order. For example, sets typed Person, Building,
     * Person add Person and Building after the fixed entries. filterList treats any selection that
     * is not one of its status names as a meta type name.
     */
    private val filterOptions:ArrayList<String>
        get(){
            val options = ArrayList<String>()
            options.addAll(resources.getStringArray(R.array.filter).toList())
            lstFormSet?.forEach {
                if(it.metatype?.name != null && it.metatype?.name != ""
                    && !options.contains(it.metatype?.name)){
                    options.add(it.metatype?.name!!)
                }
            }


            return options
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        MyApplication.getGeoJson()
        val sharedPreferences = activity?.getSharedPreferences("dms", Context.MODE_PRIVATE)
        // If the fragment has no activity, the safe call yields null and the !! throws.
        isDmsUser = sharedPreferences?.getBoolean("dmsUser", false)!!

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val cal = Calendar.getInstance()
        val lastAction = cal.time
        // Recording the time here starts the 30-minute inactivity window that
        // checkForNotifications tests.
        MyApplication.setLastAction(lastAction)

        // With no container nothing is inflated, binding stays null and null is returned as the
        // view.
        if (container != null) {

            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_forms_list, container, false)
            // Toggling the metadata switch rebuilds the adapter so it picks up the new
            // showMetaData value. With search text present the filter runs again; otherwise the
            // list is reloaded from the database.
            binding?.showMetaData?.setOnCheckedChangeListener { _, _ ->
                val searchLength = binding?.searchFormsEditText?.text?.length
                if(searchLength!! > 0){
                    filterList()
                }else{
                    populateFormSetList()
                }
            }

            // The same list instance is handed to the swipe-refresh listener and to the
            // multi-choice listener, so both work on one shared collection of sets.
            val toRemove = ArrayList<FormSet>()

            // The action bar title is the current user's first and last name, or empty when no
            // user is set.
            var title = ""
            if(MyApplication.getCurrentUser() !=null){
                title = MyApplication.getCurrentUser().firstName + " " + MyApplication.getCurrentUser().lastName}
            (activity as MainActivity).changeBackground(Color.WHITE)

            binding?.let { currentBinding ->
                currentBinding.swipeLayout?.setOnRefreshListener(FormsListRefreshListener(currentBinding, this, toRemove))
                currentBinding.searchFormsEditText.addTextChangedListener(this)
                currentBinding.formsListView?.onItemClickListener = this
                // Multi-choice modal mode lets a long press start a selection handled by
                // FormsListMultiChoiceListener. onItemClick unchecks the row on ordinary taps.
                currentBinding.formsListView?.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE_MODAL
                currentBinding.formsListView?.setMultiChoiceModeListener(FormsListMultiChoiceListener(this, toRemove))
            }

            // The list is loaded before the filter options because filterOptions reads meta type
            // names from lstFormSet.
            populateFormSetList()
            populateFilterOptions()
            // Both casts to MainActivity throw ClassCastException if the fragment is hosted by any
            // other activity.
            val actionBar = (activity as MainActivity).supportActionBar

            if (actionBar != null) {
                // Without a current theme the standard blue colour resource is used; otherwise the
                // theme's main colour is used.
                if(appTheme.currentTheme == null){
                    actionBar.setBackgroundDrawable(
                        ColorDrawable(
                            ContextCompat.getColor(
                                context!!,
                                R.color.formationBlue
                            )
                        )
                    )
                }else{
                    actionBar.setBackgroundDrawable(ColorDrawable(appTheme.currentTheme!!.mainColour))
                }
                actionBar.title = title
                // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
                // fragment.
                setHasOptionsMenu(true)
                actionBar.show()
            }

            // Exchange rates are reset each time the view is created, and again after each
            // activity result.
            activity?.let { CurrencyExchange.resetItems(it) }

        }
        
        return binding?.root
    }

    override fun onStart() {
        // The click listener is attached in onStart and removed in onStop, so taps on a stopped
        // fragment do nothing. Both methods use binding!!, so they need a view that onCreateView
        // inflated.
        if (binding!!.formsListView != null) {
            binding!!.formsListView!!.onItemClickListener = this
        }
        super.onStart()
    }

    override fun onStop() {
        if (binding!!.formsListView != null) {
            binding!!.formsListView!!.onItemClickListener = null
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // filterList with empty search text keeps every set the spinner allows, because any string
        // contains the empty string. Returning to the fragment therefore reapplies the spinner
        // filter to the data already in lstFormSet.
        adapter?.notifyDataSetChanged()
        dialogOpening?.dismiss()
        filterList()
    }

    /**
     * Runs whenever the options menu is built. Each run calls checkForNotifications, which
     * schedules another check five seconds later.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Users without the create permission lose the new-form-set action.
        if (!MyApplication.getCurrentUser().isCanCreateFormset) {
            menu.removeItem(R.id.action_new_form_set)
        }
        menuItem = menu.findItem(R.id.notifications)
        
        // The notifications item gets a custom view so that a count badge can be shown. The view's
        // own click listener opens the panel instead of onOptionsItemSelected.
        val item = View.inflate(
            activity, R.layout.notification_icon, null
        )
        
        menuItem!!.actionView = item
        textNotificationIcon = item.findViewById<TextView>(R.id.cart_badge)
        item.setOnClickListener {
            clickedNotifications()
        }
        checkForNotifications()

        val sharedPreferences = activity?.getSharedPreferences("dms", Context.MODE_PRIVATE)
        // The project search action is kept only for users stored with the dms flag.
        if(!sharedPreferences?.getBoolean("dmsUser", false)!!){
            menu.removeItem(R.id.action_project_search)}
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //check the id of the item selected
        when (item.itemId) {
            //new form set button
            R.id.action_new_form_set -> {
                // Request code 1 makes onActivityResult reload through RefreshFormsList, which
                // then opens the last set in the reloaded list.
                showNewFormSetDialog(1)
                return true
            }

            R.id.action_settings -> {
                showSettingsDialog()
                return true
            }

            //open the project search
            R.id.action_project_search -> {
                val intent = Intent(activity, ProjectSearch::class.java)
                // Request code 12 makes onActivityResult reload the list and, when a network is
                // found, start the server refresh through getItemTemplates.
                startActivityForResult(intent, 12)
                return true
            }

            // Logout
            R.id.logout -> {
                promptToLogout()
                return true
            }
        }

        //generic false return
        return false
    }

    /**
     * Every spinner change reapplies the filter together with the current search text.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, `in`: Int, l: Long) {
        filterList()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Input is ignored until an adapter exists. Empty search text shows lstFormSet without the
        // spinner filter; any other text runs filterList, which applies both the spinner and the
        // text.
        if (adapter != null) {
            val filterInput = binding?.searchFormsEditText?.text?.toString()
            if (filterInput == "") {
                setUpFormsList(false)
            } else {
                filterList()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, rowID: Long) {
        //do not allow repetitive tapping
        if (tapped) {
            return
        }
        // tapped stays true until onActivityResult, so a second tap while the form set opens is
        // dropped.
        tapped = true

        if (view != null) {
            currView = view
        }

        // Unchecking the row keeps a plain tap from leaving the row marked in multi-choice modal
        // mode.
        binding?.formsListView?.setItemChecked(position, false)

        // The cast throws if the adapter item is not a FormSet.
        selectedSet = adapterView?.getItemAtPosition(position) as FormSet
        formsetPosition = position

        // The set's metadata and values are stored in MyApplication before opening, in the same
        // way as processNotification and RefreshFormsList.
        MyApplication.setCurrentMetaData(selectedSet?.metaDatas)
        MyApplication.setCurrentMetaValues(selectedSet?.metaDataValues)

        // Set app's last action as null so that any call to check for double-tapping while offline will approve.
        // Otherwise, app will refuse to open form until timer ends, even if tapping is not happening
        MyApplication.setLastAction(null)

        startNewActivityForSelectedForm(selectedSet!!)

    }

    /**
     * Handles touches on the settings dialog rows. A press greys the row; the release clears the
     * colour and opens the dialog matching the row's tag ("currency", "data" or "formCount").
     * Other actions return false without consuming the event, while press and release return true
     * after performClick.
     */
    override fun onTouch(card: View?, p1: MotionEvent?): Boolean
    {
        when (p1?.action) {
            MotionEvent.ACTION_DOWN -> {
                //highlight the card while it is pressed
                if (card != null)
                    card.setBackgroundColor(resources.getColor(R.color.light_grey_background))
            }

            MotionEvent.ACTION_UP -> {
                card?.setBackgroundColor(Color.TRANSPARENT)
                if(card?.tag == "currency")
                    showCurrencyDialog()
                else if (card?.tag == "data")
                    showDatatablesDialog()
                else if (card?.tag == "formCount")
                    showFormTypesDialog()
            }

            else -> {
                return false
            }
        }

        card?.performClick()
        return true
    }


    //fires after the sub-activity closes itself
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs when any activity started here returns. The result code is not read, so only
        // requestCode picks the branch. Clearing tapped lets list taps open sets again, and the
        // new last action time restarts the inactivity window.
        tapped = false

        var lastAction = Calendar.getInstance()
        MyApplication.setLastAction(lastAction.time)

        when (requestCode) {
            //check the id of the item selected
            1 -> {
                // For request code 1, RefreshFormsList reloads the list on the main thread and
                // then opens the last set. The dialog shown here is dismissed in its
                // onPostExecute.
                dialog = ProgressDialog.show(context, "Loading",
                        "Please wait...", true)
                RefreshFormsList().execute()
            }

            2 -> {
                // Request code 2 comes from FormsActivity. Only the opening dialog is closed here;
                // onResume reapplies the filter.
                dialogOpening?.dismiss()
            }

            else -> {
                // Any other code, including 12 and INSTANCE_INFO, reloads the list from the
                // database.
                populateFormSetList() //update the list
            }
        }

        //indicate possible updated currencies, if necessary
        activity?.let { it1 -> CurrencyExchange.resetItems(it1) }

        // In this second switch, code 12 also starts the server refresh. The dialog shown for it
        // is the one checkMediaToDownload later dismisses when the image queue is empty.
        when (requestCode) {
            1 -> {
                lstFormSet?.size
            }

            //check the id of the item selected
            12 -> {
                //update the templates if this device is connected to the internet
                if (NetworkUtil.networkConnectionFound(activity)) {
                    dialog = ProgressDialog.show(context, "Refresh",
                            "Updating forms...", true)
                    getItemTemplates()
                } else {
                    // Without a network only a message is shown, and the swipe spinner is stopped.
                    MyApplication.updateUser("No network connection detected", Toast.LENGTH_LONG)
                    binding?.swipeLayout?.isRefreshing = false
                }
            }
        }
    }

    /**
     * Handles the current user's notifications, updates the badge and applies the 30-minute
     * inactivity logout. The next run is scheduled first, so the polling continues even when this
     * run returns early.
     */
    internal fun checkForNotifications(){
        val set = "SettingUp"
        // Each call schedules this check again on a new non-daemon timer after 5 seconds, so it
        // keeps repeating while NotificationCheckTask calls back here.
        val timer = Timer(set, false )
        timer.schedule(NotificationCheckTask(this), 5000)
        // A null last action skips the rest of this run, including the logout check. onItemClick
        // sets it to null while a form opens.
        val lastAction = MyApplication.getLastAction() ?: return

        // A failed open skips only the notification handling; the timeout check below does not use
        // the database.
        val db = DatabaseHelper(activity)
        if (db.open()) {
            val allMyNotifications: ArrayList<Notification>
            var notiLength: Int
            var ref = false
            
            textNotificationIcon?.visibility = View.VISIBLE

            // Only notifications of type "MetaData" are acted on. The notification's filledFormId
            // is used as an index into the matched set's meta values, and its message becomes that
            // value.
            for (noti in db.getMyNotifications(MyApplication.getCurrentUser().userID)) {

                // Take action on notifications
                when (noti.type) {
                    "MetaData" -> {
                        // Find form set matching notification instant id
                        val formSet = db.getFormSetsByOnlineID(noti.instanceId, noti.userId)
                        if (formSet != null) {
                            // Update matching field id in meta value
                            val tempMeta = db.getMetaValuesByFormSetId(formSet.id)

                            // Bounds check: with three meta values, index 2 is updated and index 3
                            // is skipped. A skipped notification is not marked as read, so it is
                            // tried again on the next run.
                            if(tempMeta.size - 1 >= noti.filledFormId) {
                                val val1 = tempMeta[noti.filledFormId]

                                // Update meta value with payload in notification
                                val1.value = noti.notificationMessage
                                db.updateFormSetMetaValue(val1)
                                
                                NotificationService(context).updateNotification(noti, null, null)
                                db.markNotificationAsRead(noti)
                                // ref causes one list rebuild after the loop instead of one per
                                // notification.
                                ref = true
                            }
                        }
                    }
                }
            }

            // The list is read again after marking, so the badge counts only notifications that
            // are still unread.
            allMyNotifications = db.getMyNotifications(MyApplication.getCurrentUser().userID)
            notiLength = allMyNotifications.size
            textNotificationIcon?.text = notiLength.toString()
            
            if (allMyNotifications.size == 0) {
                textNotificationIcon?.visibility = View.GONE
            }
            if(ref) {
                populateFormSetList()
                populateFilterOptions()
            }

            db.close()
        }

        // Log out after 30 minutes without user action
        val cal = Calendar.getInstance()
        // Example: with the last action at 10:00 and a check at 10:31, the shifted time is 10:01,
        // which is after 10:00, so the user is logged out.
        cal.add(Calendar.MINUTE, -30)
        if(cal.time.after(lastAction)){
            // Clearing the last action before logging out makes later scheduled runs return at the
            // null check instead of logging out again.
            MyApplication.setLastAction(null)
            MyApplication.stopBackgroundUploader()
            logout()
        }
       
    }

    /**
     * Toggles the notifications overlay. When the panel is hidden, a new NotificaitonsActivity
     * fragment is added to fragmentContainer and given this fragment as its caller; when it is
     * shown, it is told to hide itself. fragmentManager!! throws if the fragment is detached.
     */
    private fun clickedNotifications() {
        if(onTop) {
            notificationsFragment = NotificaitonsActivity()
            val ft = fragmentManager!!.beginTransaction()
                    .add(R.id.fragmentContainer, notificationsFragment)
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
            ft.commit()
            notificationsFragment.setFormsListFragment(this)
            onTop = false
        } else {
            onTop = true
            notificationsFragment.hideMe()
        }
    }

    //mark the notification as read, update the badge and open the form it refers to
    fun processNotification(notification: Notification) {
        var currentJsonObj: JSONObject

        var helper = DatabaseHelper(activity)

        if(helper.open()) {
            textNotificationIcon?.visibility = View.VISIBLE
            // The notification is marked first and the list read again, so the badge shows the
            // remaining unread count and is hidden at zero.
            helper.markNotificationAsRead(notification)
            var notifications = helper.getMyNotifications(MyApplication.getCurrentUser().userID)
            if (textNotificationIcon != null) {
                textNotificationIcon?.text = notifications.size.toString()
                if(notifications.size == 0)
                    textNotificationIcon?.visibility = View.GONE
            }

            //update the form struct data if possible
            if(notification.type == "Form") {
                // Only "Form" notifications change data. The filled form is looked up by its
                // online ID, and nothing opens when no local form matches.
                var form = helper.getUserFormByOnlineID(notification.filledFormId)
                if(form != null) {
                    //check for the current message on the form struct field
                    var currentMessages = ""
                    currentJsonObj = form.getFormJson()
                    if(currentJsonObj.has(notification.formStructField)) {
                        // The field must hold a string; any other JSON type makes this cast throw.
                        currentMessages = currentJsonObj[notification.formStructField] as String

                        //because we are updating the field, we remove it so we can re-add it with the added notification
                        currentJsonObj.remove(notification.formStructField)
                    }

                    //add this message if it does not already contain it
                    if (!currentMessages.contains(notification.notificationMessage)) {
                        // Messages are joined with newlines and skipped when already present. For
                        // example, a field holding "A" with message "B" becomes "A" then a newline
                        // then "B", and a repeated "A" leaves it unchanged.
                        if (currentMessages.length == 0)
                            currentMessages = notification.notificationMessage
                        else
                            currentMessages += "\n${notification.notificationMessage}"
                    }

                    //update the json and set the new object
                    currentJsonObj.put(notification.formStructField, currentMessages)

                    //save the json object to the form
                    helper.updateFilledFormJson(form.id, currentJsonObj.toString())

                    //now find the form and open it
                    var co = helper.getFormSetsByID(form.formSetId)
                    // The set is rebuilt the same way populateFormSetList fills one: its meta
                    // values, their Metadata rows, the meta type of the first row, and its forms
                    // list.
                    var md = helper.getMetaValuesByFormSetId(co.id)
                    co.metaDataValues = md

                    //for these meta data values, get their actuall meta data types
                    var metaList = ArrayList<Metadata>()
                    for (metaVal in md) {
                        metaList.add(helper.getMetaDataById(metaVal.metaDataId))
                    }
                    co.metaDatas = metaList

                    //get the meta type
                    if (metaList.size > 0)
                        co.metatype = helper.getMetaTypeByMetaTypeId(metaList[0].metaTypeId)

                    //get the list of forms attached to this set
                    var lst = helper.populateFormInfoByFormSetId(co.id)
                    co.formsList = lst

                    //Store form objects, set the current form set to my form set
                    selectedSet = co

                    // Position 0 keeps setUpFormsList from scrolling, because this set's row
                    // position is not known here.
                    formsetPosition = 0

                    MyApplication.setCurrentMetaData(selectedSet?.metaDatas)
                    MyApplication.setCurrentMetaValues(selectedSet?.metaDataValues)

                    startNewActivityForSelectedForm(selectedSet!!)
                }
            }
            // The helper is closed after the form set starts opening; SetupFormAsync does not use
            // it.
            helper.close()
        }
    }

    /**
     * Loads the current user's sets from the database into lstFormSet and binds them unfiltered.
     * Pending removals are applied first by hiding each set and marking its removal complete, so
     * setUpFormsList leaves those sets out. Each failing database step is caught and printed,
     * which can leave an empty or partly filled list.
     */
    fun populateFormSetList() {

        try {
            val helperRemove = DatabaseHelper(this.activity)
            if (helperRemove.open()) {
                val removalsList = helperRemove.allFormSetIdsToRemove
                for (removal in removalsList) {
                    helperRemove.markFormSetForHiding(removal.formSetId)
                    helperRemove.markRemovalAsComplete(removal.formSetId)
                }
                helperRemove.close()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        // The list is reset before the load, so a failed open or query leaves an empty list
        // instead of the previous one.
        lstFormSet = ArrayList()

        try {
            val helper = DatabaseHelper(activity)
            if (helper.open()) {
                lstFormSet = helper.getFormSetsForUser(MyApplication.getCurrentUser().userID)
                helper.close()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        // Timing splits are recorded and logged only while a debugger is attached.
        val timerTrial: TimingLogger?
        if (Debug.isDebuggerConnected()) {
            timerTrial = TimingLogger("TimeTaken", "populateFormSetList()")
            timerTrial.addSplit("Start")
        } else {
            timerTrial = null
        }

        if (lstFormSet != null){
            // The loop runs over a copy because expired sets are removed from lstFormSet inside
            // it.
            for (item in ArrayList(lstFormSet!!)) {
                // Delete formset if expired
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                val todayCal = GregorianCalendar()
                val expiryCal = GregorianCalendar()

                try {
                    val expiryDate = item.expiryDate
                    if (expiryDate != null) {
                        expiryCal.time = sdf.parse(expiryDate)!!
                    }
                } catch (e: ParseException) {
                    // After a parse failure, expiryCal keeps the time it was created with. That
                    // time is not earlier than todayCal, which was created first, so the set
                    // counts as not expired.
                    e.printStackTrace()
                }

                // Sets with no expiry date are neither deleted nor given metadata or forms.
                if (item.expiryDate != null){
                    // An expired set loses its row, its meta values and its forms, and is removed
                    // from the in-memory list.
                    if (expiryCal.timeInMillis < todayCal.timeInMillis) {
                        try {
                            val helperExpiry = DatabaseHelper(activity)
                            helperExpiry.open()
                            helperExpiry.deleteRecord("formset", "id", item.id)
                            helperExpiry.deleteRecord("formsetMetavalues", "formsetID", item.id)
                            helperExpiry.deleteRecord("form", "formsetID", item.id)
                            helperExpiry.close()
                            lstFormSet!!.remove(item)
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }else{
                        try{
                            val helperApp = DatabaseHelper(activity)
                            helperApp.open()
                            val lstFormSetMetaValue = helperApp.getMetaValuesByFormSetId(item.id)
                            item.metaDataValues = lstFormSetMetaValue
                            val lstMetaData = ArrayList<Metadata>()
                            for (value in lstFormSetMetaValue) {
                                val metaData = helperApp.getMetaDataById(value.metaDataId)
                                lstMetaData.add(metaData)
                            }
                            item.metaDatas = lstMetaData
                            if (lstMetaData.size > 0) {
                                // The set's meta type is taken from the first metadata row only.
                                val metaType = helperApp.getMetaTypeByMetaTypeId(lstMetaData[0].metaTypeId)
                                item.metatype = metaType
                            }
                            val forms = helperApp.populateFormInfoByFormSetId(item.id)
                            item.formsList = forms
                            helperApp.close()
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        if (timerTrial != null) {
            timerTrial.addSplit("Finish")
            timerTrial.dumpToLog()
        }

        // This always binds the unfiltered list. Callers that want the search applied run
        // filterList afterwards, as onResume does.
        setUpFormsList(false)


    }

    fun populateFilterOptions() {
        // Builds the filter spinner once per fragment instance; later calls return at once because
        // setup stays true. Off the main thread the method posts a list reload to the UI thread
        // and returns, with setup already set.
        if (setup) {
            return
        }
        setup = true

        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            activity?.runOnUiThread {
                populateFormSetList()
            }
            return
        }
        val adapter = ArrayAdapter(
            activity!!,
            android.R.layout.simple_spinner_item, filterOptions
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding?.filterSpinner?.adapter = adapter
        binding?.filterSpinner?.onItemSelectedListener = this
    }

    /**
     * Fills filteredListFormSet from lstFormSet in two passes. The spinner choice first selects
     * sets, then the search text keeps those whose combined text contains it, and the result is
     * bound with setUpFormsList(true).
     */
    private fun filterList() {
        var searchList = ArrayList<FormSet>()
        filteredListFormSet = ArrayList()
        val filter = binding?.filterSpinner?.selectedItem.toString()
        // "No Filter" passes every set on to the text pass. The four status names map to statuses
        // 1 to 4 and keep a set when any of its forms has that status. Any other entry is treated
        // as a meta type name from filterOptions and keeps sets with that meta type.
        if (filter != "No Filter") {
            var searchStatus = 0
            when (filter) {
                "In-progress Forms" -> {
                    searchStatus = 1
                }
                "Submitted Forms" -> {
                    searchStatus = 2
                }
                "Partially Synced Forms" -> {
                    searchStatus = 3
                }
                "Fully Synced Forms" -> {
                    searchStatus = 4
                }
            }
            if (lstFormSet != null) {
                for (formSet in lstFormSet!!) {
                    if (searchStatus != 0) {
                        for (form in formSet.formsList) {
                            if (form.status == searchStatus) {
                                searchList.add(formSet)
                                break
                            }
                        }
                    } else {
                        if (formSet.metatype != null && formSet.metatype?.name == filter) {
                            searchList.add(formSet)
                        }
                    }
                }
            }
        } else {
            // Without a filter, searchList is lstFormSet itself rather than a copy; the loop below
            // only reads it.
            searchList = lstFormSet ?: ArrayList()
        }
        for (item in searchList) {
            // The searchable text is every meta value, every form name and the creation date,
            // lower-cased with commas removed. For example, the value "Unit 4, Block B" and the
            // form "Audit" give " unit 4 block b audit" followed by the date, so a search for
            // "block b" matches. dateCreated!! throws when a set has no creation date.
            var searchText = ""

            for (value in item.metaDataValues) {
                searchText += " " + value.value
            }

            for (form in item.formsList) {
                searchText += " " + form.name
            }

            searchText = "$searchText ${item.dateCreated!!}"

            searchText = searchText.lowercase(Locale.ENGLISH)
            searchText = searchText.replace(",", "")

            // The search input is lower-cased but keeps its commas, while the searched text has
            // none. A search containing a comma therefore matches no set.
            if (searchText.contains(binding?.searchFormsEditText?.text.toString().lowercase(
                    Locale.ENGLISH))) {
                filteredListFormSet?.add(item)
            }
        }
        setUpFormsList(true)
    }

    /**
     * Binds the chosen list to a new FormSetListAdapter after ordering it and dropping hidden
     * sets. filter picks filteredListFormSet instead of lstFormSet, and the !! requires that list
     * to exist already.
     */
    private fun setUpFormsList(filter: Boolean) {
        var formSetListGlobal = if (filter) filteredListFormSet else lstFormSet

        // Order a copy of the list so form sets without an online ID come first
        formSetListGlobal = orderFormSets(ArrayList(formSetListGlobal!!))
        val tempFormsetList = ArrayList(formSetListGlobal)
        for (formset in formSetListGlobal) {
            for (form in formset.formsList) {
                // For a hidden set whose first form's JSON is missing or is not the text
                // "Submitted", updateFilledFormData is called for each of its forms. Hidden sets
                // are left out of the adapter either way.
                if (formset.isHidden) {
                    val structure = formset.formsList[0]
                    if (structure.formJson == null || structure.formJson!!.toString() != "Submitted") {
                        val helper = DatabaseHelper(activity)

                        if (helper.open()) {
                            helper.updateFilledFormData(form.id)
                        }
                        helper.close()
                        tempFormsetList.remove(formset)
                        continue
                    }
                }
                if (formset.isHidden) {
                    tempFormsetList.remove(formset)
                }
            }
        }

        // A new adapter is created on every call, so any selection held by the previous adapter is
        // lost.
        adapter = FormSetListAdapter(context ?: activity!!, tempFormsetList)
        // With no binding, the adapter shows metadata by default.
        adapter?.showMetaData = binding?.showMetaData?.isChecked ?: true
        // Posting to the UI thread keeps the view update on the main thread, whichever thread
        // called this method.
        activity?.runOnUiThread {
            binding?.formsListView?.adapter = adapter

            if (formsetPosition > 0) {
                // Example: with formsetPosition 7 and only five rows after filtering, the list is
                // not scrolled.
                if (formsetPosition < adapter?.count!!)
                    binding?.formsListView?.setSelectionFromTop(
                        formsetPosition,
                        0
                    )
            }
        }
    }

    /**
     * Returns the local sets (onlineID 0) followed by the others, each group sorted with
     * FormSetDateOrder. The local sets are removed from the argument in place, so callers pass a
     * copy.
     */
    private fun orderFormSets(listFormSet: ArrayList<FormSet>): ArrayList<FormSet> {
        var lstFormSet = listFormSet

        val finalArray = ArrayList<FormSet>()
        val localFormSets: ArrayList<FormSet> = ArrayList()

        // Walking backwards keeps removeAt from shifting the indices still to be visited. For
        // [A(0), B(5), C(0)], C and then A move to the local list and B stays.
        for (x in lstFormSet.size downTo 1) {
            val formSet: FormSet = lstFormSet[x - 1]
            if (formSet.onlineID == 0) {
                localFormSets.add(formSet)
                lstFormSet.removeAt(x - 1)
            }
        }

        localFormSets.sortWith(FormSetDateOrder)


        val syncedFormSets = ArrayList(lstFormSet)
        syncedFormSets.sortWith(FormSetDateOrder)

        finalArray.addAll(localFormSets)
        finalArray.addAll(syncedFormSets)

        return finalArray
    }

    /**
     * With adapter null, onTextChanged ignores input and deleteItemsInBackground gets no selected
     * IDs, until setUpFormsList creates a new adapter.
     */
    fun detachAdapter() {
        adapter = null
    }

    /**
     * Shows the opening dialog, then starts FormsActivity through SetupFormAsync with the set's
     * forms, its local ID and its online ID.
     */
    private fun startNewActivityForSelectedForm(currFormSet: FormSet) {
        dialogOpening = ProgressDialog.show(context, "Loading", "Please wait...", true)
        SetupFormAsync(currFormSet.formsList, currFormSet.id, currFormSet.onlineID).execute()
    }

    //open up the new form set activity
    private fun showNewFormSetDialog(requestCode: Int) {
        var intent= Intent(context, NewFormSetActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Offers information or deletion for one set. Information opens InstanceInfoActivity with the
     * set serialized into the extras, and its return reloads the list; Delete asks for
     * confirmation first.
     */
    protected fun formsetOptions(formSet: FormSet) {
        if (activity != null) {
            val builder = AlertDialog.Builder(
                activity as Context,
                R.style.DarkPopUpTheme
            )
            builder.setTitle(
                "Form Record Options"
            )
            builder.setMessage("Would you like to view Form Record information or delete the Form Record?")
            builder.setCancelable(true)
            builder.setPositiveButton(
                "Information"
            ) { _, _ ->
                val b = Bundle()
                b.putSerializable("formSet", formSet)
                val intent = Intent(context, InstanceInfoActivity::class.java)
                intent.putExtras(b)

                startActivityForResult(intent, INSTANCE_INFO)
            }
            builder.setNegativeButton(
                "Delete Form Record"
            ) { dialog, _ ->
                removeFormRecord(formSet)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * Asks for confirmation before calling deleteFormSetFromDb. The dialog cannot be cancelled, so
     * the user must pick yes or cancel.
     */
    private fun removeFormRecord(dep: FormSet) {
        if (activity != null) {
            val builder = AlertDialog.Builder(
                activity as Context,
                R.style.DarkPopUpTheme
            )
            builder.setTitle(
                "Delete Form Record"
            )
                .setMessage(R.string.confirm_delete)
                .setCancelable(false)
                .setPositiveButton(
                    R.string.yes_text
                ) { _, _ ->
                    deleteFormSetFromDb(dep)
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }

            builder.show()
        }
    }

    /**
     * Deletes the set's row, its meta values and its forms, in that order. An SQLiteException
     * stops the remaining deletes and is only printed. The list is rebuilt before the helper is
     * closed.
     */
    internal fun deleteFormSetFromDb(dep: FormSet) {
        val helper = DatabaseHelper(activity)
        helper.open()
        try {
            helper.deleteRecord("formset", "id", dep.id)
            helper.deleteRecord(
                "formsetMetavalues",
                "formsetID",
                dep.id
            )
            helper.deleteRecord("form", "formsetID", dep.id)
        } catch (ex: SQLiteException) {
            ex.printStackTrace()
        }

        populateFormSetList()
        populateFilterOptions()
        helper.close()
    }

    /**
     * status false shows the deleting dialog and stores it in dialog; true dismisses it, and
     * throws if dialog was never assigned.
     */
    internal fun pleaseWaitDialog(context: Context, status: Boolean) {
        if (!status) {
            dialog = ProgressDialog.show(
                context,
                "Deleting",
                "Deleting records please wait...", true
            )
        } else {
            dialog.dismiss()
        }
    }

    //function that deletes the selected form sets inside of a background thread
    internal fun deleteItemsInBackground(selectedList: ArrayList<FormSet>) {
        // Selected IDs come from the current adapter and are null when no adapter is attached. The
        // dialog is shown before the work starts, and nothing runs when the fragment has no
        // activity.
        var idLst =  adapter?.selectedIds

        activity?.let {
            pleaseWaitDialog(it, false)

            //create a background thread, and send it all of the information it needs to be efficient
            AsyncTask.execute(DeleteItemsRunnable(it, this, selectedList, idLst))
        }
    }

    /**
     * Builds the settings dialog from the current user's values and saves the changes when Save is
     * pressed.
     */
    private fun showSettingsDialog() {

        val inflater = LayoutInflater.from(context)
        val sBinding = DataBindingUtil.inflate<SettingsDialogBinding>(inflater, R.layout.settings_dialog, null, false)

        if (activity != null){
            // On phones the icon row and divider are hidden and the version text is filled in;
            // tablets keep the icon row.
            if (!DimensionsHelper.isTablet(activity)){
                sBinding.iconRow.visibility = View.GONE
                sBinding.divider.visibility = View.GONE
                sBinding.versionTextView.text = MyApplication.VersionNumber(activity)
            }
        }

        // The three rows send touches to onTouch, which opens the dialog matching each row's tag.
        sBinding.datatableRow.setOnTouchListener(this)
        sBinding.currencyRow.setOnTouchListener(this)
        sBinding.formsTableRow.setOnTouchListener(this)
        val days = if (activity != null) {
            ArrayAdapter.createFromResource(activity!!, R.array.days,
                    android.R.layout.simple_spinner_item)
        } else{
            null
        }
        days?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sBinding.daySpinner.adapter = days
        val autoSaves = if (activity != null) {
            ArrayAdapter.createFromResource(activity!!, R.array.autosave,
                    android.R.layout.simple_spinner_item)
        }else{
            null
        }
        autoSaves?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sBinding.autosaveSpinner.adapter = autoSaves
        sBinding.mediaSwitch.isChecked = MyApplication.getCurrentUser().submitOnWiFi
        sBinding.iconsSwitch.isChecked = MyApplication.getCurrentUser().dashIcons
        // The stored values are turned into spinner positions here and turned back into values in
        // the Save handler, so both conversions must stay in step with the R.array.days and
        // R.array.autosave entries. numberConvertor gives 30 the autosave position, so the day
        // position is the one dayConvertor maps to the stored days.
        sBinding.daySpinner.setSelection((0..3).firstOrNull { FormatConverter.dayConvertor(it) == MyApplication.getCurrentUser().expiryDays } ?: 4)
        sBinding.autosaveSpinner.setSelection(FormatConverter.numberConvertor(MyApplication.getCurrentUser().autosaveDelay))
        sBinding.mediaSwitch.setOnClickListener(MediaSwitchSyncListener(sBinding, sBinding.mediaSwitch))
        sBinding.iconsSwitch.setOnClickListener(IconsSwitchSyncListener(sBinding, sBinding.iconsSwitch))
        val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
        builder.setTitle("Settings")
        builder.setView(sBinding.root)
        // Spinner positions are turned back into values, written to the database, then copied to
        // the in-memory user. An exception at any step is printed and skips the rest of the save,
        // so a failed database write leaves the in-memory user unchanged.
        builder.setPositiveButton("Save") { _, _ ->
            val days1 = FormatConverter.dayConvertor(sBinding.daySpinner.selectedItemPosition)
            val autoSave = FormatConverter.autoConvertor(sBinding.autosaveSpinner.selectedItemPosition)
            try {
                val helper = DatabaseHelper(this.activity)
                if (helper.open()) {
                    helper.updateSettingsByUserID(MyApplication.getCurrentUser().userID,
                            sBinding.mediaSwitch.isChecked, days1, autoSave,
                            sBinding.iconsSwitch.isChecked)
                    helper.close()
                }
                MyApplication.getCurrentUser().submitOnWiFi = sBinding.mediaSwitch.isChecked
                MyApplication.getCurrentUser().expiryDays = days1
                MyApplication.getCurrentUser().autosaveDelay = autoSave
                MyApplication.getCurrentUser().setDashIcons( sBinding.iconsSwitch.isChecked )
                // Reloading makes the changed settings take effect in the list at once.
                populateFormSetList()
                populateFilterOptions()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        builder.setNegativeButton("Cancel", DismissSettingsClickListener)
        val dialog = builder.create()
        dialog.show()
        if (activity != null) {
            if (DimensionsHelper.isTablet(activity!!)) {
                // setLayout takes pixels, so on tablets the dialog is 800 pixels wide whatever the
                // screen density.
                dialog.window?.setLayout(800, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    /**
     * Shows CurrencyExchange.exchangeRates in a full-screen list dialog. Nothing is shown without
     * an activity.
     */
    private fun showCurrencyDialog() {
        if ( activity != null ) {
            val re = View.inflate(activity, R.layout.exchange_dialog, null)
            val adapter = ExchangeListAdapter(activity!!, CurrencyExchange.exchangeRates)
            val lstList = re.findViewById<ListView>(R.id.exchangeList)
            lstList.adapter = adapter
            val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
            builder.setTitle("Currency Exchange")
            builder.setView(re)
            builder.setNegativeButton("Back", NoOpCurrencyClickListener)
            val dialog = builder.create()
            dialog.show()
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Shows the current user's per-form counts. If the database cannot be opened the list is
     * empty.
     */
    private fun showFormTypesDialog() {
        if (activity != null) {
            val re = View.inflate(activity, R.layout.formcount_list, null)
            val lstList = re.findViewById<ListView>(R.id.formList)
            var itms: ArrayList<FormCountClass> = ArrayList()
            val helper = DatabaseHelper(activity)
            if (helper.open()) {
                itms = helper.getFormCounts(MyApplication.getCurrentUser().userID)
                helper.close()
            }
            val adapter = FormListAdapter(activity!!, itms)
            lstList.adapter = adapter
            val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
            builder.setTitle("Form Name Count")
            builder.setView(re)
            builder.setNegativeButton("Back", NoOpFormTypesClickListener)

            val dialog = builder.create()
            dialog.show()
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Lists the user's datatables; IDs with no stored table are skipped, and id!! throws on a null
     * ID. Tablets size the dialog to its content, phones fill the screen.
     */
    private fun showDatatablesDialog() {
        val re = View.inflate(activity, R.layout.datatable_list_dialog, null)
        val lstList = re.findViewById<ListView>(R.id.datatableList)
        val itms = ArrayList<Datatable>()
        val helper = DatatableHelper(activity)
        if (helper.open()) {
            val dTableIDs = helper.getDTableIDsForUser(MyApplication.getCurrentUser().userID)
            for (id in dTableIDs) {
                // A null table from getDataTableByID skips that ID instead of adding it.
                val aDTable = helper.getDataTableByID(id!!) ?: continue
                itms.add(aDTable)
            }
            helper.close()
        }
        val adapter = DatatableListAdapter(activity!!, itms)
        lstList.adapter = adapter
        val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
        builder.setTitle("Datatables")
        builder.setView(re)
        builder.setNegativeButton("Back", NoOpDatatablesClickListener)

        val dialog = builder.create()
        dialog.show()

        if (activity != null) {
            if (DimensionsHelper.isTablet(activity!!)) {
                dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    /**
     * Lists forms that changed on the server since their last download. For each form, choosing
     * downloadUpdate queues it in filledForms with submit off. Any other choice sets status 2, the
     * value the "Submitted Forms" filter matches, and saves it. Continue then resumes the chain
     * through getFilledFormDataAndMetaData.
     */
    private fun showAttentionDialog(lstF: ArrayList<UserForm>) {
        val view = View.inflate(activity, R.layout.form_diff_list, null)
        val listView = view.findViewById<ListView>(R.id.formsListView)
        val adapter = FormsWithDiffsListAdapter(activity!!, lstF)
        listView.adapter = adapter

        val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
        builder.setTitle("User Attention Required")
        builder.setView(view)
        // The dialog cannot be cancelled, so the only way out is Continue, which keeps the refresh
        // chain going.
        builder.setCancelable(false)
        builder.setPositiveButton("Continue") { dialog, which ->
            for (form in adapter.forms) {
                if (form.checkedID == R.id.downloadUpdate) {
                    form.submit = false
                    filledForms.add(form)
                }
                else {
                    val db = DatabaseHelper(activity)
                    if (db.open()) {
                        form.status = 2
                        db.updateUserForm(form)
                        db.close()
                    }
                }
            }
            getFilledFormDataAndMetaData()
        }

        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
    }

    //helper functions that displays a dialog prompting the user if they really want to logout. Upon agreement, logs user out
    private fun promptToLogout() {
        // Yes stops the background uploader and then logs out; No cancels the dialog through
        // PromptToLogoutCancelListener.
        val alertDialogBuilder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)

        alertDialogBuilder.setTitle("Logout")
        alertDialogBuilder.setMessage("Are you sure you want to logout?")
        alertDialogBuilder.setPositiveButton(R.string.yes_text)
        { _, _ ->
            // Stop background uploader
            MyApplication.stopBackgroundUploader()

            logout()
        }

        alertDialogBuilder.setNegativeButton(R.string.no_text, PromptToLogoutCancelListener())

        alertDialogBuilder.show()

    }

    //We want to go back to the Logon fragment instead of the activity
    private fun logout() {
        // Replaces this fragment with LogonFragment, passing the stored username and company ID as
        // arguments. Stored values are decrypted only when they are non-empty.
        val companyID: Int
        val username: String?

        val prefs = activity?.getSharedPreferences(MyApplication.PREFS_NAME, Context.MODE_PRIVATE)

        //Get stored info if it exists, otherwise leave the field blank

        if (prefs != null) {
            val crypt = LoginEncryption()

            username = prefs.getString(MyApplication.PREF_USERNAME, "")
                    ?.let{ if (it != "") crypt.decrypt(it) else it }

            // An empty stored company ID becomes 0. A decrypted value must be decimal text,
            // otherwise parseInt throws NumberFormatException.
            companyID = prefs.getString("companyID", "")
                    ?.let { if (it != "") crypt.decrypt(it) else "0" }
                    .let{ if (it != null) Integer.parseInt(it) else 0 }

        } else {
            companyID = 0
            username = ""
        }

        val bundle = Bundle()
        bundle.putString("username", username)
        bundle.putInt("companyID", companyID)

        val newFragment = LogonFragment()
        newFragment.arguments = bundle

        //Add transitions for the entering and exiting Logon fragments
        val enterSlide = Slide(Gravity.BOTTOM)
        enterSlide.duration = 400
        val exitSlide = Slide(Gravity.BOTTOM)
        exitSlide.duration = 400

        newFragment.enterTransition = enterSlide
        newFragment.exitTransition = exitSlide
        // Overlap is turned off, so the entering slide waits for the exiting one to finish.
        newFragment.allowEnterTransitionOverlap = false
        newFragment.allowReturnTransitionOverlap = false
        // commitAllowingStateLoss lets the timeout logout in checkForNotifications replace the
        // fragment even after its state has been saved. The transaction is also added to the back
        // stack.
        fragmentManager?.beginTransaction()?.replace(R.id.fragmentContainer, newFragment)?.addToBackStack(null)?.commitAllowingStateLoss()
    }

    /**
     * First step of the server refresh: it asks for the company's active metadata templates.
     * ServiceItemTemplates stores the new ones and always goes on to getGroups.
     */
    internal fun getItemTemplates() {
        // Every service request uses the same layout: "method" names the call, "params" holds the
        // base serviceParams plus the JSON payload, and "id" is NetworkClient.SERVICE_LOGON.
        val data: MutableMap<String, Any> = HashMap()
        data["method"] = "MetadataTemplateRecall"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val template = ItemTemplateClass()
        // getCurrentUser()!! throws when no user is logged in; every request builder here needs a
        // current user.
        template.companyID = MyApplication.getCurrentUser()!!.companyID
        template.active = true

        dataParam["template"] = gson.toJson(template)
        data["params"] = dataParam
        data["id"] = NetworkClient.SERVICE_LOGON

        ServiceItemTemplates(data).execute()
    }

    /**
     * Requests the company's groups together with their assigned forms for the current user.
     * ServiceGetGroups continues with getFormStructureIDs only when the response has a result.
     */
    private fun getGroups() {
        val data: MutableMap<String, Any> = HashMap()
        data["method"] = "ListGroupsAndAssignedForms"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val forms = Forms()
        forms.isActive = true
        forms.companyID = MyApplication.getCurrentUser()!!.companyID
        forms.userID = MyApplication.getCurrentUser()!!.userID

        dataParam["FormsClass"] = gson.toJson(forms)
        data["params"] = dataParam
        data["id"] = NetworkClient.SERVICE_LOGON

        ServiceGetGroups(data).execute()
    }

    /**
     * Requests the forms assigned to the current user, each with its group ID and checksum.
     * ServiceGetFormStructureIDs handles the response.
     */
    private fun getFormStructureIDs() {
        val data: MutableMap<String, Any> = HashMap()
        data["method"] = "ListUserAssignedForms"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val forms = Forms()
        forms.isActive = true
        forms.companyID = MyApplication.getCurrentUser()!!.companyID
        forms.userID = MyApplication.getCurrentUser()!!.userID

        dataParam["FormsClass"] = gson.toJson(forms)
        data["params"] = dataParam
        data["id"] = NetworkClient.SERVICE_LOGON

        ServiceGetFormStructureIDs(data).execute()
    }

    /**
     * Adds to formsToKeep every structure that descends from formId through parentID, plus the
     * structure whose formJSONId is formId, recursing from each child. The list itself is never
     * changed, so the one passed in is returned. For [10 (parent 0), 11 (parent 10), 12 (parent
     * 11)] and formId 10, 11 is added and recursed into, which adds 12 twice and 11 again, then 10
     * is added. The duplicates do no harm because the result is only used with contains.
     */
    private fun generateFormsToKeepList(
        formsToKeep: ArrayList<FormStructure>,
        formStructures: ArrayList<FormStructure>,
        formId: Int
    ): ArrayList<FormStructure> {
        var formStructures = formStructures
        for (x in formStructures.size downTo 1) {
            val structure = formStructures[x - 1]
            if (structure.parentID == formId) {
                formsToKeep.add(structure)
                formStructures = generateFormsToKeepList(
                    formsToKeep, formStructures,
                    structure.formJSONId
                )
            } else if (structure.formJSONId == formId) {
                formsToKeep.add(structure)
            }
        }
        return formStructures
    }

    /**
     * Requests one form's structure (method ViewData, parentFormID 0). The checksum from the
     * assigned-forms response is passed along so it can be stored with the structure.
     */
    private fun getFormStructures(formId: Int, checkSum: String) {
        val data: MutableMap<String, Any> = HashMap()
        data["method"] = "FrmStrucDataSelectMobile"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val forms = Forms()
        forms.isActive = true
        forms.companyID = MyApplication.getCurrentUser()!!.companyID
        forms.userID = MyApplication.getCurrentUser()!!.userID
        forms.formID = formId
        forms.parentFormID = 0
        forms.method = "ViewData"

        dataParam["Forms"] = gson.toJson(forms)
        data["params"] = dataParam
        data["id"] = NetworkClient.SERVICE_LOGON

        ServiceGetStructures(data, checkSum).execute()
    }

    /**
     * Requests the filled forms the user has permissions on. ServiceGetFormPermissions stores new
     * sets and forms, then always calls getInstanceLstByUserID.
     */
    private fun getFormsWithPermissions() {
        val data: MutableMap<String, Any> = HashMap()
        data["method"] = "UserMultipleFormsPermission"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val details = Instance()
        details.companyID = MyApplication.getCurrentUser()!!.companyID
        details.userID = MyApplication.getCurrentUser()!!.userID


        val formManager = FormManagerClass()
        formManager.userID = MyApplication.getCurrentUser()!!.userID
        formManager.companyId = MyApplication.getCurrentUser()!!.companyID
        formManager.instanceDetails = details

        dataParam["Forms"] = gson.toJson(formManager)
        data["params"] = dataParam
        data["id"] = NetworkClient.SERVICE_LOGON

        ServiceGetFormPermissions(data).execute()
    }

    /**
     * Requests the user's instances together with their filled-form lists;
     * ServiceGetInstanceLstByUserID handles the response.
     */
    private fun getInstanceLstByUserID() {
        val data: MutableMap<String, Any> = HashMap()
        data["method"] = "ListInstanceByUserID"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val instance = Instance()
        instance.companyID = MyApplication.getCurrentUser()!!.companyID
        instance.userID = MyApplication.getCurrentUser()!!.userID

        val form = Forms()
        form.userID = MyApplication.getCurrentUser()!!.userID

        dataParam["Details"] = gson.toJson(instance)
        dataParam["Forms"] = gson.toJson(form)
        data["params"] = dataParam
        data["id"] = NetworkClient.SERVICE_LOGON

        ServiceGetInstanceLstByUserID(data).execute()
    }

    /**
     * Starts the last fetch stage. Both counters are set to the full list sizes before any request
     * starts, and AsyncTask callbacks run on the main thread only after this method returns, so no
     * response can bring a counter to zero early. Example: two new sets and three forms give
     * instanceCount 2 and filledFormCount 3, and the fifth response to arrive rebuilds the list.
     * With nothing to fetch, the list is rebuilt here at once.
     */
    private fun getFilledFormDataAndMetaData() {
        instanceCount = onlineFormSets.size
        filledFormCount = filledForms.size
        if (filledFormCount == 0 && instanceCount == 0) {
            binding?.swipeLayout?.isRefreshing = false
            populateFormSetList()
            populateFilterOptions()
        }
        else {
            if (instanceCount > 0) {
                for (f in onlineFormSets) {
                    // AsyncTask.execute runs the background work on the serial executor, so these
                    // requests go out one after another rather than in parallel.
                    getMetaData(f)
                }
            }
            if (filledFormCount > 0) {
                for (u in filledForms) {
                    getFilledFormdata(u)
                }
            }
        }
        // Media downloads only start once no fetches are pending and while the progress dialog is
        // showing, and isInitialized guards against the lateinit dialog never having been assigned.
        if (filledFormCount == 0 && instanceCount == 0 && this::dialog.isInitialized && dialog.isShowing) {
            checkMediaToDownload()
        }
    }

    /**
     * Called at the end of the chain and after each image. It starts the next queued download, or
     * dismisses the progress dialog once the queue is empty.
     */
    private fun checkMediaToDownload() {
        if (downloadableImagesList.size > 0) {
            downloadFormImages()
        }
        else {
            dialog.dismiss()
        }
    }

    /**
     * Deletes each set's row, meta values and forms. Every entry is removed from the map,
     * including those whose deletion failed, so the map is empty afterwards.
     */
    private fun deleteFormSets(formSetsWithDiffs:  HashMap<Int, FormSet>) {
        val iterator = formSetsWithDiffs.entries.iterator()
        while (iterator.hasNext()) {
            val formSet = iterator.next().value
            try {
                val db = DatabaseHelper(activity)
                if (db.open()) {
                    db.deleteRecord("formset", "id", formSet.id)
                    db.deleteRecord("formsetMetavalues", "formsetID", formSet.id)
                    db.deleteRecord("form", "formsetID", formSet.id)
                    db.close()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            iterator.remove()
        }
    }

    /**
     * Requests the metadata of one online instance. The user ID comes from the set itself; for
     * sets created by ServiceGetFormPermissions, that object carries the server's userID after
     * insertion.
     */
    private fun getMetaData(formSet: FormSet) {
        val reqHashMap = HashMap<String, Any>()
        reqHashMap["method"] = "ViewMetaData"

        val userParams = NetworkClient().serviceParams
        val formManager = FormManagerClass()
        val instance = Instance()
        instance.instanceID = formSet.onlineID
        formManager.instanceDetails = instance
        formManager.userID = formSet.userId
        formManager.companyId = MyApplication.getCurrentUser().companyID
        userParams.put("Forms", gson.toJson(formManager))
        reqHashMap["params"] = userParams
        reqHashMap["id"] = NetworkClient.SERVICE_LOGON

        ServiceGetMetaData(reqHashMap, formSet).execute()
    }

    /**
     * Requests the data of one filled form, identified by its online set, its filled-form ID, its
     * name and its structure. The response fills and saves the same UserForm object.
     */
    private fun getFilledFormdata(form: UserForm) {
        val reqHashMap = HashMap<String, Any>()
        reqHashMap["method"] = "ViewFormDataForms"

        val userParams = NetworkClient().serviceParams
        val formManager = FormManagerClass()
        formManager.companyId = MyApplication.getCurrentUser().companyID

        val instance = Instance()
        instance.instanceID = form.onlineFormSetID
        formManager.instanceDetails = instance

        val formDetail = FormClass()
        formDetail.filledFormName = form.name
        formDetail.filledFormID = form.filledFormID
        formDetail.formID = form.formStructureId

        val formDetails = ArrayList<FormClass>()
        formDetails.add(formDetail)
        formManager.formDetails = formDetails

        userParams.put("Forms", gson.toJson(formManager))
        reqHashMap["params"] = userParams
        reqHashMap["id"] = NetworkClient.SERVICE_LOGON

        ServiceGetFilledFormData(reqHashMap, form).execute()
    }

    /*
    * To delete the local form set that matches the given
    * online instance ID
    * */
    private fun deleteLocalFormSet(instanceID: Int) {
        // Does nothing when the current user has no set with this online ID. Errors are printed
        // and otherwise ignored.
        try {
            val db = DatabaseHelper(activity)

            if (db.open()) {
                val matchingForm = db.getFormSetsByOnlineID(instanceID, MyApplication.getCurrentUser().userID)
                if (matchingForm != null) {
                    db.deleteRecord("formset", "id", matchingForm.id)
                    db.deleteRecord("formsetMetavalues", "formsetID", matchingForm.id)
                    db.deleteRecord("form", "formsetID", matchingForm.id)
                }
                db.close()
            }
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /*
    * To check if location id is already added in downloadableImagesList
    * */
    private fun isLocationIdAdded(locationID: String): Boolean {
        for (item in downloadableImagesList) {
            // Matched up to the separator, so locationID "12" does not match an entry that starts
            // with "123|...".
            if (item.startsWith("$locationID|")) {
                return true
            }
        }
        return false
    }

    // region Images download from server
    private fun downloadFormImages() {
        // Requires a non-empty queue whose head entry has three parts separated by "|", as
        // ServiceGetFilledFormData writes them. The entry is removed before the request, so the
        // next call takes the following one.
        val mediaDetails = downloadableImagesList[0].split("|")
        downloadableImagesList.removeAt(0)
        setImageDownloadRequest(mediaDetails[0], mediaDetails[1], mediaDetails[2])
    }
    
    /**
     * Joins tag and label with "-" and removes every string listed in MyApplication.reservedChars.
     * For example, if "/" is listed, tag "f1" and label "Front/Back" give "f1-FrontBack".
     */
    private fun getImageName(tag: String, label: String): String {
        val invalidCharactersArray = MyApplication.reservedChars
        var name = "$tag-$label"
        for (element in invalidCharactersArray) {
            if (name.contains(element)) {
                name = name.replace(element, "")
            }
        }
        return name
    }

    /**
     * Picks a name not yet used in the structure's pictures folder by appending 1, 2, and so on to
     * fileName. File.createTempFile then adds its own generated digits before ".photo".
     * createTempFile needs a prefix of at least three characters, and it falls back to the system
     * temporary directory when dir is null.
     */
    private fun getMediaFile(fileName: String, formStructureId: String): File {

        val dir = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES + File.separator + formStructureId)

        var imageName = fileName
        var imgFile = File(dir, "$imageName.photo")
        var ctr = 0
        while (imgFile.exists()) {
            ctr++
            imageName = fileName + ctr
            imgFile = File(dir, "$imageName.photo")
        }

        return File.createTempFile(imageName, // File Name
                                   ".photo", // Extension
                                         dir // Directory
        )
    }

    /**
     * Creates the destination file first, then asks for the photo by location ID. ImageDownloader
     * writes the decoded image to that file.
     */
    private fun setImageDownloadRequest(locationId: String, formStructureID: String, imageName: String) {
        val imageFile = getMediaFile(imageName, formStructureID)

        val reqHashMap = HashMap<String, Any>()
        val userParams = NetworkClient().serviceParams

        val gson = Gson()
        val mediaDetails = MediaDetails()
        mediaDetails.mediaType = Media.Photo
        // locationId must be a decimal integer; anything else throws a NumberFormatException
        // here, before any request is made.
        mediaDetails.locationID = locationId.toInt()
        mediaDetails.userID = MyApplication.getCurrentUser().userID
        mediaDetails.companyID = MyApplication.getCurrentUser().companyID
        userParams.put("Details", gson.toJson(mediaDetails))
        reqHashMap["params"] = userParams
        reqHashMap["method"] = "DownloadMedia"
        // This request uses SERVICE_GET_MEDIA_FOR_FORM as its id, whereas the other calls here use
        // SERVICE_LOGON.
        reqHashMap["id"] = NetworkClient.SERVICE_GET_MEDIA_FOR_FORM

        ImageDownloader(reqHashMap, imageFile, locationId.toInt()).execute()
    }

    // endregion

    private inner class RefreshFormsList : AsyncTask<String, Void, Void>() {

        /**
         * Returns at once; all the work happens in onPostExecute.
         */
        override fun doInBackground(vararg params: String): Void? {
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // The list is rebuilt on the main thread so it is never changed while it is read there.
            populateFormSetList()
            dialog.dismiss()

            // An empty list leaves nothing to open. The NoShowForm flag suppresses opening once
            // and is then cleared.
            if (lstFormSet != null && lstFormSet!!.size == 0) {
                return
            }
            if (MyApplication.isNoShowForm()) {
                MyApplication.setNoShowForm(false)
                return
            }

            // The last element of lstFormSet, in database order, is opened. Setting
            // formsetPosition to 0 keeps the list from scrolling.
            val selectedForm = if (lstFormSet != null) lstFormSet!![lstFormSet!!.size - 1] else null
            if (selectedForm != null) {
                MyApplication.setCurrentMetaData(selectedForm.metaDatas)
                MyApplication.setCurrentMetaValues(selectedForm.metaDataValues)
                formsetPosition = 0
                startNewActivityForSelectedForm(selectedForm)
            }
        }
    }

    /**
     * Starts FormsActivity with request code 2, passing the forms list, the local set ID and the
     * online set ID as extras. The call is made from doInBackground, and onPostExecute closes the
     * opening dialog.
     */
    private inner class SetupFormAsync(val formsList: ArrayList<UserForm>, val id: Int, val onlineID: Int) : AsyncTask<String, Void, Void>() {

        override fun doInBackground(vararg p0: String?): Void? {
            val intent = Intent(activity, FormsActivity::class.java)
                    .putExtra("lstForm", formsList)
                    .putExtra("formSetId", id)
                    .putExtra("formSetOnlineId", onlineID)
            startActivityForResult(intent, 2)
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            dialogOpening?.dismiss()
        }
    }

    /**
     * Handles the templates response in two passes: the first shows the first reported error, and
     * the second stores templates not yet known for the user. getGroups is called whatever the
     * response held.
     */
    private inner class ServiceItemTemplates(var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        override fun doInBackground(vararg p0: String?): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        override fun onPostExecute(response: JSONObject?) {
            try {
                if (response != null && response.has("result")) {

                    val result = response.getJSONObject("result")
                    if (result.getJSONArray("errors").length() > 0) {
                        // Only the first error is shown, and only when both its text and its code
                        // are non-empty.
                        val error = result.getJSONArray("errors").get(0) as JSONObject
                        val errorText = error.getString("errorText")
                        val errorCode = error.getString("errorCode")
                        if (errorText.isNotEmpty() && errorCode.isNotEmpty()) {
                            MyApplication.updateUser("Error: " + errorText + " ErrorCode: " + errorCode, Toast.LENGTH_LONG)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                if (response != null && response.has("result")) {
                    val result = response.getJSONObject("result")

                    val lstItemTemplates = result.optJSONArray("templates")

                    if (lstItemTemplates != null) {
                        val templatesLength = lstItemTemplates.length()
                        for (i in 0 until templatesLength) {
                            val template = lstItemTemplates.optJSONObject(i)
                            val templateDetails = template.optJSONArray("detail")

                            val id = template.optInt("templateId")
                            val templateName = template.optString("name")
                            try {
                                val db = DatabaseHelper(activity)
                                if (db.open()) {
                                    // A template already stored for this user is left as it is. A
                                    // new one is saved as a MetaType named after the template.
                                    val matchingTemplate = db.getMetaTypeByTemplateIdAndUserID(id, MyApplication.getCurrentUser().userID)
                                    if (matchingTemplate == null) {
                                        val type = MetaType()
                                        type.name = templateName
                                        type.templateID = id
                                        type.userId = MyApplication.getCurrentUser().userID
                                        db.insertMetaType(type)

                                        var categories = ""
                                        val length = templateDetails!!.length()
                                        for (j in 0 until length) {
                                            val detail = templateDetails.getJSONObject(j)
                                            val values = detail.optJSONArray("values")
                                            if (values != null) {
                                                for (k in 0 until values.length()) {
                                                    categories += if ((k + 1) == values.length()) values.optString(k) else (values.optString(k) + ",")
                                                }
                                            }
                                        }
                                    }
                                    db.close()
                                }
                            }
                            catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                    // Stops the refresh spinner and redraws the adapter; the list itself is not
                    // reloaded here.
                    binding?.swipeLayout?.isRefreshing = false
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                binding?.swipeLayout?.isRefreshing = false
                activity?.toast("An error occurred retrieving Item Meta Data Template")
            }

            getGroups()
        }
    }

    /**
     * Collects the groups from the response into groups and groupIds without saving them;
     * ServiceGetFormStructureIDs stores them later. Only a response with a result continues the
     * chain; otherwise the chain stops here with a message.
     */
    private inner class ServiceGetGroups(reqHashMap: Map<String,
            Any>) : AsyncTask<String, String, JSONObject>() {
        var reqHashMap: Map<String, Any> = HashMap()

        init {
            this.reqHashMap = reqHashMap
        }

        override fun doInBackground(vararg args: String): JSONObject? {

            val client = NetworkClient()

            return client.callWebService(this.reqHashMap, NetworkClient.FORM_SERVICE)
        }

        override fun onPostExecute(jsonObject: JSONObject?) {

            try {

                if (jsonObject != null && jsonObject.has("result")) {

                    val jsonArray = jsonObject.getJSONObject("result").optJSONArray("comapnyFormGroups")

                    if (jsonArray != null) {
                        val length = jsonArray.length()

                        (0 until length)
                                .forEach {
                                    val jsonObject1 = jsonArray.get(it) as JSONObject

                                    try {
                                        val db = DatabaseHelper(activity)
                                        if (db.open()) {
                                            val group = Group()
                                            group.groupParentID = jsonObject1.optInt("groupParentID")
                                            group.name = jsonObject1.optString("groupName")
                                            group.onlineGroupID = jsonObject1.optInt("fromGrpId")

                                            this@FormsListFragment.groups.add(group)
                                            this@FormsListFragment.groupIds.add(group.groupParentID)

                                            db.close()
                                        }
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }

                                }
                    }

                    // Called only on the success path, so a failed groups request stops the
                    // refresh before the form structures step.
                    this@FormsListFragment.getFormStructureIDs()

                } else {

                    MyApplication.updateUser("An error occurred retrieving Form Groups", Toast.LENGTH_SHORT)
                    Log.e("Log in error", "Error logging in: " + jsonObject)
                }

                binding?.swipeLayout?.isRefreshing = false
            } catch (ex: Exception) {

                ex.printStackTrace()

                binding?.swipeLayout?.isRefreshing = false

                MyApplication.updateUser("An error occurred retrieving Form Groups", Toast.LENGTH_SHORT)
            }

        }

    }

    /**
     * Syncs the user's assigned forms. It rebuilds the form links, fetches structures that are new
     * or whose checksum changed, deletes stale structures, refreshes group rows and links, and
     * moves on to permissions once no structure request is outstanding.
     */
    private inner class ServiceGetFormStructureIDs(reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        var reqHashMap: Map<String, Any> = HashMap()

        init {
            this.reqHashMap = reqHashMap
        }

        override fun doInBackground(vararg args: String): JSONObject? {

            val client = NetworkClient()

            return client.callWebService(this.reqHashMap, NetworkClient.FORM_SERVICE)

        }

        override fun onPostExecute(jsonObject: JSONObject?) {
            try {

                if (jsonObject != null && jsonObject.has("result")) {

                    val jsonArray = jsonObject.getJSONArray("result")

                    val formStructuresMap = HashMap<Int, FormStructure>()

                    var oldForms = ArrayList<FormStructure>()

                    val formsToKeep = ArrayList<FormStructure>()

                    if (jsonArray.length() > 0) {
                        val db = DatabaseHelper(activity)
                        try {
                            if (db.open()) {
                                // Existing structures are mapped by formJSONId for the checksum
                                // comparison, and the user's form links are deleted so the loop
                                // below re-creates them from the response. If the database cannot
                                // be opened, the map stays empty and every form is fetched.
                                oldForms = db.getFormStructuresByUserId(MyApplication.getCurrentUser().userID)
                                try {
                                    for (structure in oldForms) {
                                        formStructuresMap[structure.formJSONId] = structure
                                    }

                                    db.deleteRecord("formLink", "userId", MyApplication.getCurrentUser().userID)
                                    db.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        (0 until jsonArray.length())
                                .forEach {
                                    val jsonObject1 = jsonArray[it] as JSONObject
                                    // Counted up front for each form; the branches below count it
                                    // down again when no request is made. formsCount therefore
                                    // ends equal to the number of ServiceGetStructures requests
                                    // started.
                                    formsCount++

                                    try {
                                        val db = DatabaseHelper(activity)
                                        if (db.open()) {

                                            val groupId = jsonObject1.optInt("fromGrpId")
                                            val formJsonId = jsonObject1.optInt("formID")
                                            val userId = MyApplication.getCurrentUser().userID
                                            val checksum = jsonObject1.optString("cHECKSUM")

                                            this@FormsListFragment.groupFormIds.add(groupId)

                                            db.insertFormLink(groupId, formJsonId, userId)

                                            db.close()

                                            if (formStructuresMap[formJsonId] != null) {
                                                try {
                                                    // Known forms keep their structure and its
                                                    // descendants in formsToKeep even when the form is
                                                    // unchanged.
                                                    generateFormsToKeepList(formsToKeep, oldForms, formJsonId)

                                                    // Example: a stored checksum "a" and a received "a"
                                                    // mean no request, and formsCount drops by one; a
                                                    // received "b" starts getFormStructures with the new
                                                    // checksum.
                                                    if (formStructuresMap[formJsonId]!!.checksum != checksum) {
                                                        getFormStructures(formJsonId, checksum)
                                                    } else {
                                                        this@FormsListFragment.formsCount--
                                                    }

                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    this@FormsListFragment.formsCount--
                                                }

                                            } else {
                                                getFormStructures(formJsonId, checksum)
                                            }
                                        } else {
                                            this@FormsListFragment.formsCount--
                                        }
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                        this@FormsListFragment.formsCount--
                                    }

                                }

                        try {
                            val db = DatabaseHelper(activity)
                            if (db.open()) {

                                // Old structures outside formsToKeep are deleted only while a form
                                // link for them still exists for the user.
                                oldForms.filterNot { formsToKeep.contains(it) }
                                        .filter {
                                            db.getFormLinkByFormID(it.formJSONId,
                                                    MyApplication.getCurrentUser().userID) != null
                                        }
                                        .forEach { db.deleteRecord("formsStructure", "id", it.id) }


                                // Group links are deleted here, and the loop below re-creates a
                                // link for each kept group that has none.
                                db.deleteRecord("groupLink", "userId",
                                        MyApplication.getCurrentUser().userID)

                                db.close()
                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        for (group in groups) {

                            // A group is kept when its online ID is a parent ID from the groups
                            // response or a group ID of an assigned form; all other groups are
                            // skipped.
                            if (!groupIds.contains(group.onlineGroupID)
                                    && !groupFormIds.contains(group.onlineGroupID)) {
                                continue
                            }

                            try {
                                val db = DatabaseHelper(activity)
                                if (db.open()) {
                                    val formGroup = db.getFormGroupByOnlineGroupID(group.onlineGroupID)

                                    val groupLink = db.getGroupLinkByOnlineGroupID(group.onlineGroupID, group.groupParentID,
                                            MyApplication.getCurrentUser().userID)

                                    // The group row is inserted or updated, and a group link is
                                    // added when none matches its online ID, parent ID and user.
                                    if (formGroup == null) {
                                        db.insertFormGroup(group)
                                    } else {
                                        db.updateFormGroup(group)
                                    }

                                    if (groupLink == null) {
                                        db.insertGroupLink(group)
                                    }
                                    db.close()
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                        }
                    }

                    // An empty result starts no structure requests, so the permissions request is
                    // made here.
                    if (jsonArray.length() == 0) {
                        getFormsWithPermissions()
                    }
                    else {
                        // No ServiceGetStructures callback can run before this method returns,
                        // since both run on the main thread. A zero here therefore means every
                        // form was unchanged and no callback will call getFormsWithPermissions.
                        if (formsCount == 0) {
                            getFormsWithPermissions()
                        }
                    }

                } else {

                    // After an unreadable response the chain stops here.
                    MyApplication.updateUser("An error occurred retrieving User Forms", Toast.LENGTH_SHORT)
                    Log.e("Log in error", "Error logging in: " + jsonObject)
                }

                binding?.swipeLayout?.isRefreshing = false

            } catch (ex: Exception) {

                ex.printStackTrace()

                MyApplication.updateUser("An error occurred retrieving User Forms", Toast.LENGTH_SHORT)
                binding?.swipeLayout?.isRefreshing = false
            }

        }
    }

    /**
     * Stores the structures for one requested form, saving each with the checksum given at
     * creation. The response that brings formsCount to zero starts getFormsWithPermissions.
     */
    private inner class ServiceGetStructures(reqHashMap: Map<String, Any>, checksum: String) : AsyncTask<String, String, JSONObject>() {

        var reqHashMap: Map<String, Any> = HashMap()

        var checkSum: String = ""

        init {
            this.reqHashMap = reqHashMap
            this.checkSum = checksum
        }

        override fun doInBackground(vararg args: String): JSONObject? {

            val client = NetworkClient()

            return client.callWebService(this.reqHashMap, NetworkClient.FORM_SERVICE)

        }

        override fun onPostExecute(jsonObject: JSONObject?) {
            // Decremented once per response, whatever it holds, which balances the
            // increment made for this form when the request was started.
            formsCount--
            try {
                if (jsonObject != null && jsonObject.has("result")) {
                    val jsonArray = jsonObject.getJSONArray("result")

                    if (jsonArray.length() > 0) {

                        (0 until jsonArray.length())
                                .forEach {
                                    val jsonObject1 = jsonArray.getJSONObject(it)
                                    val forms = jsonObject1.getJSONObject("forms")
                                    // Only entries with success "true" are saved; every other
                                    // entry shows a message.
                                    if (jsonObject1.optString("success") == "true") {

                                        val formJsonId = forms.optInt("formID")
                                        val formData = forms.optString("formData")
                                        val formName = forms.optString("formName")
                                        var tag = ""
                                        var formParentId = 0

                                        // The tag and parent form ID come from the structure's own
                                        // JSON. Without formData they stay empty and 0.
                                        if (formData != "") {
                                            val formDataJson = JSONObject(formData)
                                            tag = formDataJson.optString("tag")
                                            formParentId = formDataJson.optInt("form_parent_id")
                                        }

                                        val userId = MyApplication.getCurrentUser().userID
                                        val checksum: String = this.checkSum

                                        // The structure is also kept in formStructures for the
                                        // label lookups in ServiceGetFilledFormData.
                                        val formStructure = FormStructure(0, formJsonId, userId,
                                                formData, formName, 0, checksum, formParentId, tag)
                                        this@FormsListFragment.formStructures.add(formStructure)

                                        try {
                                            val db = DatabaseHelper(activity)
                                            if (db.open()) {

                                                // Inserted when the user has no structure with this
                                                // form ID, otherwise updated.
                                                if (db.getFormStructureByUserId(formJsonId,
                                                                MyApplication.getCurrentUser().userID) == null) {
                                                    db.insertFormsStructure(formStructure)
                                                } else {
                                                    db.updateFormStructure(formStructure)
                                                }

                                                db.close()
                                            }
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()

                                            MyApplication.updateUser(ex.toString(), Toast.LENGTH_SHORT)
                                            binding?.swipeLayout?.isRefreshing = false

                                        }
                                    } else {

                                        binding?.swipeLayout?.isRefreshing = false
                                        MyApplication.updateUser("Unsuccessful response from Form Service", Toast.LENGTH_SHORT)
                                    }

                                }
                    }

                } else {
                    MyApplication.updateUser("An error occurred retrieving Form Structures", Toast.LENGTH_SHORT)
                    Log.e("Log in error", "Error retrieving form structures: " + jsonObject)
                }

                binding?.swipeLayout?.isRefreshing = false
            } catch (ex: Exception) {
                ex.printStackTrace()

                binding?.swipeLayout?.isRefreshing = false

                MyApplication.updateUser("An error occurred retrieving Form Structures", Toast.LENGTH_SHORT)

            }
            // Only the response that brings the count to zero triggers getFormsWithPermissions.
            if (formsCount == 0) {
                getFormsWithPermissions()
            }

        }
    }

    /**
     * Starts a fresh round. For each permission entry, it makes sure a local set exists for the
     * instance and queues the filled form when it is new or changed. getInstanceLstByUserID is
     * called whatever happened.
     */
    private inner class ServiceGetFormPermissions internal constructor(var reqHashMap: Map<String, Any>) :
        AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg args: String): JSONObject? {
            val networkClient = NetworkClient()

            return networkClient.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                if (result != null && result.has("result")) {

                    val formData =
                        result.getJSONObject("result")
                            .optJSONArray("formData")
                    // Replacing both lists drops items from any earlier refresh, so the later
                    // counts cover only this round.
                    onlineFormSets = ArrayList()
                    filledForms = ArrayList()
                    if (formData != null) {
                        for (i in 0 until formData.length()) {
                            val jsonObject = formData.getJSONObject(i)

                            val db =
                                DatabaseHelper(
                                    activity
                                )
                            if (db.open()) {
                                var formSet =
                                    db.getFormSetsByOnlineID(
                                        jsonObject.optInt("instanceID"),
                                        MyApplication.getCurrentUser().userID
                                    )

                                if (formSet == null) {
                                    // New sets get an expiry 999999 days ahead, so
                                    // populateFormSetList does not treat them as expired. It reads
                                    // this dd/MM/yyyy'T'HH:mm:ss text by its date prefix.
                                    val sdf: SimpleDateFormat = SimpleDateFormat(
                                        "dd/MM/yyyy'T'HH:mm:ss",
                                        Locale.ENGLISH
                                    )

                                    val c = GregorianCalendar()
                                    c.add(Calendar.DATE, 999999)
                                    //Get A Date to return as expiry date
                                    val expiryDate: String = sdf.format(c.time)
                                    formSet = FormSet()
                                    formSet.onlineID = jsonObject.optInt("instanceID")
                                    formSet.expiryDate = expiryDate
                                    val createDate: String = sdf.format(Date())
                                    formSet.dateCreated = createDate
                                    formSet.userId =
                                        MyApplication.getCurrentUser().userID
                                    formSet.formSetCreation = "formPermission"
                                    // The row is inserted with the current user's ID. The returned
                                    // object then carries the server's userID, which getMetaData
                                    // sends.
                                    formSet = db.insertFormSet(formSet)
                                    formSet.userId = jsonObject.optInt("userID")
                                    onlineFormSets.add(formSet)
                                }

                                var userForm =
                                    db.getUserFormByOnlineIDandUserID(
                                        jsonObject.optInt("filledFormID"),
                                        MyApplication.getCurrentUser().userID
                                    )

                                // New filled forms are created with status 4, the value the "Fully
                                // Synced Forms" filter matches, and are queued for download.
                                if (userForm == null) {
                                    userForm = UserForm()
                                    userForm.userId =
                                        MyApplication.getCurrentUser().userID
                                    userForm.formSetId =
                                        formSet.id
                                    userForm.formStructureId =
                                        jsonObject.optInt("formStrucId")
                                    userForm.name = jsonObject.optString("filledFormName")
                                    userForm.filledFormID =
                                        jsonObject.optInt("filledFormID")
                                    userForm.onlineFormSetID =
                                        jsonObject.optInt("instanceID")
                                    userForm.status = 4
                                    filledForms.add(userForm)
                                } else if (userForm.lastDownloadedCS != jsonObject.optString("checkSum")
                                ) {
                                    // A stored form is queued again only when its last downloaded
                                    // checksum differs from the server's; its online set ID is
                                    // updated in memory only.
                                    userForm.onlineFormSetID = jsonObject.optInt("instanceID")
                                    filledForms.add(userForm)
                                }
                                db.close()
                            }
                        }
                    }
                } else {
                    MyApplication.updateUser(
                        "An error occurred while retrieving User Instances",
                        Toast.LENGTH_SHORT
                    )
                    Log.e(
                        "Theme error",
                        "Error retrieving user theme: $result"
                    )
                }
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser(
                    "An error occurred while retrieving User Instances",
                    Toast.LENGTH_SHORT
                )
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            }
            // Called outside the try blocks, so the chain continues even after a failed or
            // unreadable response.
            getInstanceLstByUserID()
        }
    }

    /**
     * Reconciles local online sets with the server's instance list. Active instances of the
     * current user get a local set and have their filled forms synced; other listed instances are
     * deleted locally, and local sets the server no longer lists are deleted too. Forms whose
     * server checksum matches neither the last downloaded nor the current local checksum go to the
     * attention dialog; otherwise the chain continues directly.
     */
    private inner class ServiceGetInstanceLstByUserID internal constructor(var reqHashMap: Map<String, Any>) :
        AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg args: String): JSONObject? {
            val networkClient = NetworkClient()

            return networkClient.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        override fun onPostExecute(result: JSONObject?) {
            val filledFormAPIList = arrayListOf<UserForm>()
            try {
                if (result != null && result.has("result")) {
                    val jArray =
                        result.getJSONArray("result")
                    // Reset here; getFilledFormDataAndMetaData sets it again from onlineFormSets
                    // before any metadata request.
                    instanceCount = 0
                    var formSets: HashMap<Int, FormSet> = HashMap()
                    try {
                        val db =
                            DatabaseHelper(
                                activity
                            )
                        if (db.open()) {
                            formSets = db.getOnlineFormSetsForUser(
                                MyApplication.getCurrentUser().userID
                            )
                            db.close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    for (i in 0 until jArray.length()) {
                        val jsonObject =
                            jArray.getJSONObject(i).getJSONObject("instnace")
                        val formSet =
                            formSets[jsonObject.getInt("instanceID")]
                        if (formSet != null) {
                            // Removing each listed instance from the map leaves only local sets
                            // the server no longer lists, which deleteFormSets removes after the
                            // loop.
                            formSets.remove(jsonObject.getInt("instanceID"))
                        }
                        if (jsonObject.optBoolean("active")) {
                            if (jsonObject.optInt("userID") == MyApplication.getCurrentUser().userID
                            ) {
                                val db =
                                    DatabaseHelper(
                                        activity
                                    )
                                if (db.open()) {
                                    var formSet = db.getFormSetsByOnlineID(
                                        jsonObject.optInt("instanceID"),
                                        MyApplication.getCurrentUser().userID
                                    )
                                    if (formSet != null) {
                                        val metas = db.getMetaValuesByFormSetId(formSet.id)
                                        // A local set without meta values is deleted and then
                                        // recreated below, so it joins onlineFormSets and has its
                                        // metadata fetched again.
                                        if (metas.size < 1) {
                                            deleteLocalFormSet(
                                                jsonObject.optInt(
                                                    "instanceID"
                                                )
                                            )
                                            formSet = null
                                        }
                                    }

                                    if (formSet == null) {
                                        val sdf: SimpleDateFormat = SimpleDateFormat(
                                            "dd/MM/yyyy'T'HH:mm:ss",
                                            Locale.ENGLISH
                                        )
                                        // Uses the same far-future expiry as
                                        // ServiceGetFormPermissions.
                                        val c = GregorianCalendar()
                                        c.add(
                                            Calendar.DATE,
                                            999999
                                        )
                                        //Get A Date to return as expiry date
                                        val expiryDate: String = sdf.format(c.time)
                                        var dateCreated: String =
                                            jsonObject.optString("createdOn")
                                        // createdOn is cut at its first dot to drop fractional
                                        // seconds, read with yyyy-MM-dd'T'HH:mm:ss, and rewritten
                                        // in the dd/MM/yyyy'T'HH:mm:ss form used for the expiry.
                                        dateCreated = dateCreated.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()[0]

                                        val sdf2 = SimpleDateFormat(
                                            "yyyy-MM-dd'T'HH:mm:ss",
                                            Locale.ENGLISH
                                        )
                                        val createDate: String =
                                            sdf.format(sdf2.parse(dateCreated)!!)
                                        formSet = FormSet()
                                        formSet.onlineID = jsonObject.optInt("instanceID")
                                        formSet.expiryDate = expiryDate
                                        formSet.dateCreated = createDate
                                        formSet.userId =
                                            MyApplication.getCurrentUser().userID
                                        // Records how the set was created: "online" here, and
                                        // "formPermission" for sets made from the permissions
                                        // response.
                                        formSet.formSetCreation = "online"
                                        formSet.name = jsonObject.optString("name")
                                        formSet = db.insertFormSet(formSet)
                                        onlineFormSets.add(formSet)
                                    }

                                    val filledForms = jsonObject.optJSONArray("filledList")

                                    if (filledForms != null) {
                                        for (j in 0 until filledForms.length()) {
                                            val filledForm = filledForms.getJSONObject(j)

                                            var existingFilledForm =
                                                db.getUserFormByOnlineID(filledForm.getInt("filledFormID"))

                                            // Inactive filled forms are deleted locally by their
                                            // filled-form ID.
                                            if (!filledForm.optBoolean("aCTIVE")) {
                                                db.deleteRecord(
                                                    "form",
                                                    "filledFormID",
                                                    filledForm.optInt("filledFormID")
                                                )
                                            } else if (existingFilledForm == null) {
                                                val form = UserForm()
                                                form.userId =
                                                    MyApplication.getCurrentUser().userID
                                                form.formSetId = formSet!!.id
                                                form.formStructureId = filledForm.optInt("formID")
                                                form.filledFormID =
                                                    filledForm.optInt("filledFormID")
                                                form.onlineFormSetID = jsonObject.optInt("instanceID")
                                                form.lastDownloadedCS = filledForm.optString("checkSum")

                                                var date = filledForm.optString("dateCreated")

                                                // The T is replaced by a space and everything from
                                                // the first dot is dropped, leaving the date and the
                                                // whole seconds.
                                                date = date.replace("T", " ")
                                                date = date.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                                    .toTypedArray()[0]
                                                form.lastDownloadedDate = date

                                                form.status = 4
                                                form.isSubmit = false
                                                this@FormsListFragment.filledForms.add(form)
                                            } else {
                                                val checksum: String = filledForm.optString("checkSum")
                                                // Only a server checksum that matches neither the
                                                // last downloaded nor the current local checksum
                                                // sends the form to the attention dialog.
                                                if (existingFilledForm.lastDownloadedCS != checksum && existingFilledForm.currentCS != checksum) {
                                                    existingFilledForm.onlineFormSetID = jsonObject.optInt("instanceID")
                                                    existingFilledForm.lastDownloadedCS = filledForm.optString(
                                                        "checkSum"
                                                    )

                                                    var date = filledForm.optString("dateCreated")

                                                    date = date.replace("T", " ")
                                                    date = date.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                                        .toTypedArray()[0]
                                                    existingFilledForm.lastDownloadedDate = date
                                                    filledFormAPIList.add(existingFilledForm)
                                                }
                                            }
                                        }
                                    }
                                    db.close()
                                }
                            }
                        } else {
                            // Instances that are inactive or that belong to another user are
                            // removed locally.
                            deleteLocalFormSet(
                                jsonObject.optInt(
                                    "instanceID"
                                )
                            )
                        }
                    }
                    if (formSets.size > 0) {
                        deleteFormSets(formSets)
                    }
                } else {
                    MyApplication.updateUser(
                        "An error occurred while retrieving User Instances",
                        Toast.LENGTH_SHORT
                    )
                    Log.e(
                        "Theme error",
                        "Error retrieving user theme: $result"
                    )
                }
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser(
                    "An error occurred while retrieving User Instances",
                    Toast.LENGTH_SHORT
                )
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            }
            // Called outside the try block, so the next step runs even when this response failed
            // or could not be parsed; forms changed on the server are first put to the user.
            if (filledFormAPIList.isEmpty()) getFilledFormDataAndMetaData() else showAttentionDialog(filledFormAPIList)
        }
    }

    /**
     * Holds the form set that the meta-data request is made for.
     * Completion callback for one metadata fetch; it runs on the main thread, so it may touch
     * binding and the counters. The list is rebuilt only after the last outstanding fetch
     * finishes.
     */
    private inner class ServiceGetMetaData internal constructor(
        var reqHashMap: Map<String, Any>,
        var formSet: FormSet
    ) : AsyncTask<String, String, JSONObject>() {
        override fun doInBackground(vararg args: String): JSONObject? {
            val networkClient = NetworkClient()

            return networkClient.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }
        override fun onPostExecute(jsonObject: JSONObject?) {
            // Counted down first, so the finish check at the end runs even when parsing fails.
            instanceCount--
            try {
                var collection: JSONObject
                var result = JSONArray()
                if (jsonObject != null && jsonObject.has("result")) {
                    // For types other than Item, the values are an object under the lower-cased
                    // type name, for example "person" for Person. Item values are an array under
                    // "item".
                    collection = jsonObject.getJSONObject("result")
                        .getJSONObject("filledForms")

                    //get the meta type of the form set
                    val metaDataType = collection.optString("metaDataType")

                    //get the meta data of the form set, keyed by its meta type
                    if (metaDataType != "Item") {
                        collection = collection.getJSONObject(metaDataType
                            .lowercase(Locale.ENGLISH)) //get JSONObject by metaDataType
                    } else {
                        result = collection.getJSONArray(metaDataType.lowercase(Locale.ENGLISH))
                    }

                    //save the individual fetched meta data values to a temp list
                    var formSetMetaDataValues = ArrayList<FormSetMetaValue>()
                    val dbHelper = DatabaseHelper(context)
                    if (dbHelper.open()) {
                        //if the type is person
                        if (metaDataType == "Person") {
                            // Each description must already exist locally, because its id is read
                            // without a null check.
                            val firstName = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "First Name")
                            val lastName = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "Last Name")
                            val employeeNo = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "Employee Number")
                            val email = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "Email")
                            val telephone = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PERSON, "Telephone")
                            val firstNameValue = FormSetMetaValue(
                                firstName.id, formSet!!.id,
                                collection.optString("firstName")
                            )
                            val lastNameValue = FormSetMetaValue(
                                lastName.id, formSet!!.id,
                                collection.optString("lastName")
                            )
                            val employeeNoValue = FormSetMetaValue(
                                employeeNo.id, formSet!!.id,
                                collection.optString("employeeNo")
                            )
                            val emailValue = FormSetMetaValue(
                                email.id, formSet!!.id,
                                collection.optString("email")
                            )
                            val telephoneValue = FormSetMetaValue(
                                telephone.id, formSet!!.id,
                                collection.optString("telephone")
                            )
                            formSetMetaDataValues.add(firstNameValue)
                            formSetMetaDataValues.add(lastNameValue)
                            formSetMetaDataValues.add(employeeNoValue)
                            formSetMetaDataValues.add(emailValue)
                            formSetMetaDataValues.add(telephoneValue)
                        }

                        //if the type is building
                        if (metaDataType == "Building") {
                            // Building uses the PROPERTY meta type, and the descriptions are
                            // matched against locally stored metadata.
                            val name = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Name")
                            val addressLine1 = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Address Line 1")
                            val addressLine2 = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Address Line 2")
                            val addressLine3 = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Address Line 3")
                            val city = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "City")
                            val postcode = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Postcode")
                            val email = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Email")
                            val telephone = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.PROPERTY, "Telephone")
                            val nameValue = FormSetMetaValue(
                                name.id, formSet!!.id,
                                collection.optString("name")
                            )
                            val addressLine1Value = FormSetMetaValue(
                                addressLine1.id, formSet!!.id,
                                collection.optString("addressLine1")
                            )
                            val addressLine2Value = FormSetMetaValue(
                                addressLine2.id, formSet!!.id,
                                collection.optString("addressLine2")
                            )
                            val addressLine3Value = FormSetMetaValue(
                                addressLine3.id, formSet!!.id,
                                collection.optString("addressLine3")
                            )
                            val cityValue = FormSetMetaValue(
                                city.id, formSet!!.id,
                                collection.optString("city")
                            )
                            val postcodeValue = FormSetMetaValue(
                                postcode.id, formSet!!.id,
                                collection.optString("postcode")
                            )
                            val emailValue = FormSetMetaValue(
                                email.id, formSet!!.id,
                                collection.optString("email")
                            )
                            val telephoneValue = FormSetMetaValue(
                                telephone.id, formSet!!.id,
                                collection.optString("telephone")
                            )
                            formSetMetaDataValues.add(nameValue)
                            formSetMetaDataValues.add(addressLine1Value)
                            formSetMetaDataValues.add(addressLine2Value)
                            formSetMetaDataValues.add(addressLine3Value)
                            formSetMetaDataValues.add(cityValue)
                            formSetMetaDataValues.add(postcodeValue)
                            formSetMetaDataValues.add(emailValue)
                            formSetMetaDataValues.add(telephoneValue)
                        }

                        //if the type is company
                        if (metaDataType == "Company") {
                            // "Registration No." is extra here compared with Building.
                            val name = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Name")
                            val addressLine1 = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Address Line 1")
                            val addressLine2 = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Address Line 2")
                            val addressLine3 = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Address Line 3")
                            val city = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "City")
                            val postcode = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Postcode")
                            val email = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Email")
                            val telephone = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Telephone")
                            val regNo = dbHelper.getMetaDataByTypeAndDesc(MetaDataType.COMPANY, "Registration No.")
                            val nameValue = FormSetMetaValue(
                                name.id, formSet!!.id,
                                collection.optString("name")
                            )
                            val addressLine1Value = FormSetMetaValue(
                                addressLine1.id, formSet!!.id,
                                collection.optString("addressLine1")
                            )
                            val addressLine2Value = FormSetMetaValue(
                                addressLine2.id, formSet!!.id,
                                collection.optString("addressLine2")
                            )
                            val addressLine3Value = FormSetMetaValue(
                                addressLine3.id, formSet!!.id,
                                collection.optString("addressLine3")
                            )
                            val cityValue = FormSetMetaValue(
                                city.id, formSet!!.id,
                                collection.optString("city")
                            )
                            val postcodeValue = FormSetMetaValue(
                                postcode.id, formSet!!.id,
                                collection.optString("postcode")
                            )
                            val emailValue = FormSetMetaValue(
                                email.id, formSet!!.id,
                                collection.optString("email")
                            )
                            val telephoneValue = FormSetMetaValue(
                                telephone.id, formSet!!.id,
                                collection.optString("telephone")
                            )
                            val regNoValue = FormSetMetaValue(
                                regNo.id, formSet!!.id,
                                collection.optString("regNo")
                            )
                            formSetMetaDataValues.add(nameValue)
                            formSetMetaDataValues.add(addressLine1Value)
                            formSetMetaDataValues.add(addressLine2Value)
                            formSetMetaDataValues.add(addressLine3Value)
                            formSetMetaDataValues.add(cityValue)
                            formSetMetaDataValues.add(postcodeValue)
                            formSetMetaDataValues.add(emailValue)
                            formSetMetaDataValues.add(telephoneValue)
                            formSetMetaDataValues.add(regNoValue)
                        }
                        dbHelper.close()
                    }
                    // Item sets get a new unnamed MetaType. Each item becomes a Metadata row with
                    // the mapped field type and its choices joined by commas, plus a value for
                    // this set.
                    if (metaDataType == "Item") {

                        //insert the new meta type
                        val mt = MetaType()
                        mt.userId = MyApplication.getCurrentUser().userID
                        mt.name = ""
                        if (dbHelper.open()) {
                            val metaType = dbHelper.insertMetaType(mt)
                            for (i in 0 until result.length()) {
                                var values = ""
                                val item = result.getJSONObject(i)
                                val fieldId = item.optInt("itemID")
                                // Field type mapping: _Text gives 1, _Numeric 2, _Date 3 and
                                // _DropDown 5; anything else gives 4.
                                var type = 4

                                //convert the item field type to the local field type
                                if (item.optString("type") == "_Text") {
                                    type = 1
                                } else if (item.optString("type") == "_Numeric") {
                                    type = 2
                                } else if (item.optString("type") == "_Date") {
                                    type = 3
                                } else if (item.optString("type") == "_DropDown") {
                                    type = 5
                                }

                                //get values
                                val jsonValues = item.optJSONArray("values")
                                if (jsonValues != null) {
                                    for (j in 0 until jsonValues.length()) {
                                        // Choices a, b and c become "a,b,c".
                                        values += if (j + 1 == jsonValues.length()) {
                                            jsonValues.optString(j)
                                        } else {
                                            jsonValues.optString(j) + ","
                                        }
                                    }
                                }

                                //insert the new meta data value
                                val metaData = Metadata(
                                    0,
                                    metaType.metaTypeId,
                                    item.optString("description"),
                                    type,
                                    values,
                                    fieldId
                                )
                                val md = dbHelper.insertMetaData(metaData)
                                val metaValue = if (type == 5) {
                                    FormSetMetaValue(
                                        md.id, formSet!!.id,
                                        item.optString("value")
                                    )
                                } else if (type == 3 && item.optString("value").contains(" ")) {
                                    // keep only the date part of a date-time value
                                    FormSetMetaValue(
                                        md.id, formSet!!.id,
                                        item.optString("value").split(" ".toRegex())
                                            .dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                                    )
                                } else {
                                    FormSetMetaValue(
                                        md.id, formSet!!.id,
                                        item.optString("value")
                                    )
                                }
                                formSetMetaDataValues.add(metaValue)
                            }
                            dbHelper.close()
                        }
                    }
                    // Values are inserted after the type-specific step. A type other than the four
                    // handled here inserts nothing.
                    if (dbHelper.open()) {
                        for (value in formSetMetaDataValues) {
                            dbHelper.insertFormSetMetaValue(value)
                        }
                        dbHelper.close()
                    }
                } else {
                    MyApplication.updateUser("An error occurred while retrieving Instance Meta Data", Toast.LENGTH_SHORT)
                    Log.e("Meta Data error", "ServiceGetMetaData:- Error retrieving user Meta Data: $jsonObject")
                }
                try {
                    if (binding != null && binding!!.swipeLayout != null) {
                        binding!!.swipeLayout!!.isRefreshing = false
                    }
                } catch (exc: java.lang.Exception) {
                    exc.printStackTrace()
                    MyApplication.updateUser("An error occurred while retrieving Instance Meta Data", Toast.LENGTH_SHORT)
                    if (binding != null && binding!!.swipeLayout != null) {
                        binding!!.swipeLayout!!.isRefreshing = false
                    }
                }
            } catch (exc: java.lang.Exception) {
                exc.printStackTrace()
                MyApplication.updateUser("An error occurred while retrieving Instance Meta Data", Toast.LENGTH_SHORT)
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
            }

            //once the form meta data has been obtained then populate the form set list with data, updating views
            if (filledFormCount == 0 && instanceCount == 0) {
                // Only the response that brings both counters to zero starts the image downloads
                // and rebuilds the list. The dialog check limits downloads to refreshes that
                // showed the progress dialog.
                if (this@FormsListFragment::dialog.isInitialized && dialog.isShowing) checkMediaToDownload()
                if (binding != null && binding!!.swipeLayout != null) {
                    binding!!.swipeLayout!!.isRefreshing = false
                }
                populateFormSetList()
                populateFilterOptions()
            }
        }
    }

    /**
     * Fills one UserForm from the server's filled data, queues its images for download and saves
     * it. The response that brings both counters to zero finishes the chain in the same way as
     * ServiceGetMetaData.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class ServiceGetFilledFormData(reqHashMap: Map<String, Any?>, userForm: UserForm) :
        AsyncTask<String?, String?, JSONObject?>() {
        var reqHashMap: Map<String, Any?> = HashMap()
        var userForm: UserForm

        protected override fun doInBackground(vararg args: String?): JSONObject? {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        @Override
        protected override fun onPostExecute(response: JSONObject?) {
            // Counted down before parsing, so a failed response still lets the chain finish.
            filledFormCount--
            try {
                if (response != null && response.has("result")) {
                    val result = response.getJSONObject("result")
                    val filledForm = result.getJSONObject("filledForm")
                    val formDataArray = filledForm.optJSONArray("formData")
                    if (formDataArray != null) {
                        val length = formDataArray.length()
                        for (i in 0 until length) {
                            val temp = formDataArray.getJSONObject(i)

                            var filledFormData = temp.optString("formFilledData")
                            // Empty filled data is stored as an empty JSON object.
                            if (filledFormData == "") filledFormData = "{}"
                            userForm.formJson = JSONObject(filledFormData)
                            userForm.name = temp.optString("filledFormName")
                            userForm.onlineFormat = true
                            userForm.lastDownloadedCS = temp.optString("checkSum")

                            val keys = userForm.formJson.keys()
                            while (keys.hasNext()) {
                                val jsonKey = keys.next()
                                val value: String = userForm.formJson.get(jsonKey).toString()
                                // Values containing MyApplication.MEDIA_TAG hold photo location
                                // IDs. Once the markers are stripped, what remains is one ID or
                                // several IDs separated by commas.
                                if (value.contains(MyApplication.MEDIA_TAG)) {
                                    // Strip the media marker, image prefixes and array syntax to leave the location IDs
                                    val media = value.replace(MyApplication.MEDIA_TAG, "")
                                        .replace("image\\/png;base64,", "")
                                        .replace("[", "")
                                        .replace("]", "").replace("\"", "")
                                        .replace("image/png;base64,", "")

                                    var formSetIDName = ""
                                    // The file name starts with the set's name, with "/" replaced
                                    // by a space, followed by its local ID. The set is found only
                                    // if it was created during this refresh; otherwise the prefix
                                    // is empty.
                                    for (fs in onlineFormSets) {
                                        if (fs.onlineID == userForm.onlineFormSetID) {
                                            formSetIDName =
                                                fs.name.toString().replace("/", " ") + " " + fs.id
                                            break
                                        }
                                    }

                                    var fieldLabel = ""
                                    // The field label comes from the structure's form_fields entry
                                    // for this key, and only from structures downloaded in this
                                    // refresh. A missing key throws and ends handling of this
                                    // response in the catch below.
                                    for (fs in formStructures) {
                                        if (fs.formJSONId == userForm.formStructureId) {
                                            val structureJSON = JSONObject(fs.structureJSON.toString())
                                            val formFields = JSONObject(
                                                structureJSON.get("form_fields").toString()
                                            )
                                            val formField = JSONObject(formFields.getString(jsonKey))
                                            fieldLabel = formField.get("label").toString()
                                            break
                                        }
                                    }

                                    // Example: "101, 102" loses its spaces and splits into 101 and
                                    // 102, giving file names that end in the field name followed
                                    // by "1.photo" and "2.photo".
                                    if (media.contains(",")) {
                                        val splitMedia = media.replace(" ", "").split(",")
                                        for (loc in 1..splitMedia.size) {
                                            val imageName = getImageName(jsonKey, fieldLabel)
                                            val fileName = "$formSetIDName $imageName$loc.photo"
                                            val photoLocationID = splitMedia[loc - 1]

                                            if (!isLocationIdAdded(photoLocationID)) {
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
                                // An id of 0 means the form is not stored yet, so it is inserted;
                                // otherwise the stored row is updated.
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
                        Toast.LENGTH_SHORT
                    )
                    Log.e("Filled Form error", "Error retrieving filled form: $response")
                }
                binding?.swipeLayout?.isRefreshing = false
            } catch (e: Exception) {
                e.printStackTrace()
                MyApplication.updateUser("An error occurred while retrieving Filled Forms Data", Toast.LENGTH_SHORT)
                binding?.swipeLayout?.isRefreshing = false
            }

            if (filledFormCount == 0 && instanceCount == 0) {
                if (this@FormsListFragment::dialog.isInitialized && dialog.isShowing) checkMediaToDownload()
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

    /**
     * Downloads one photo. The base64 data in the response is decoded, written as a PNG to
     * storageLocation, and registered with MediaUploadService as a photo record. Every path ends
     * in checkMediaToDownload, so the queue is worked through one image at a time until it is
     * empty and the progress dialog closes.
     */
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
            return NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE)
        }

        @Override
        protected override fun onPostExecute(response: JSONObject?) {
            var imageString: String? = null
            if (response != null && response.has("result")) {
                val result = response.getJSONObject("result")
                val mediaResponse = result.optJSONObject("media")
                if (result.optString("success") == "true") {
                    imageString = mediaResponse?.optString("data")
                }
                if (imageString != null && imageString.isNotEmpty()) {
                    try {
                        val imageBytes = Base64.decode(imageString, Base64.DEFAULT)
                        val options = BitmapFactory.Options()
                        // Gives the decoder a 16 KiB temporary buffer.
                        options.inTempStorage = ByteArray(16 * 1024)
                        options.inPurgeable = true
                        options.inMutable = true
                        val bitmap = BitmapFactory
                            .decodeByteArray(imageBytes, 0, imageBytes.size, options)
                        if (bitmap != null) {
                            val out = FileOutputStream(storageLocation)
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                            out.flush()
                            out.close()
                        }

                        val uploader = MediaUploadService(context)
                        val mediaObj = FormMedia()
                        // The media type is stored as the enum's ordinal plus one.
                        mediaObj.type = Media.Photo.ordinal + 1
                        mediaObj.mediaLocation = storageLocation.absolutePath
                        mediaObj.userID = MyApplication.getCurrentUser().userID
                        mediaObj.locationID = locationID
                        mediaObj.status = 1
                        mediaObj.uuid = UUID.randomUUID().toString()
                        uploader.insertMedia(mediaObj)
                        // The next queued image starts only after this one is saved and
                        // registered.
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

    /**
     * Cancels the logout prompt without logging out.
     */
    internal class PromptToLogoutCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            dialog.cancel()
        }
    }

    /**
     * Declares a comparison of two form sets that returns an Int.
     */
    private interface OrderFormSets {
        fun order(form: FormSet, form1: FormSet): Int
    }

    /**
     * Declares a callback that takes a JSONObject to update a form set with.
     */
    private interface UpdateFormSet {
        fun updateFormSet(jsonObject: JSONObject)
    }

    /**
     * Callbacks a host can implement: passing a URI from the forms fragment, starting and stopping
     * an overlay service with a canDrawOverlays check, setting error values and handling error
     * items, and starting and finishing PDF creation for a list of form sets.
     */
    internal interface OnFragmentInteractionListener {
        fun onFormsFragmentInteraction(iri: Uri?)
        fun startOverlayService()
        fun stopOverlayService()
        val canDrawOverlays: Boolean
        fun setErrorValue(index: Int, value: String?)
        fun errorItemsHandler(v: View)
        fun createPdf(activity: Activity?, lst: ArrayList<FormSet>?)
        fun donePdf(activity: Activity?, fileName: String?, formsList: ArrayList<FormSet>?)
    }
}

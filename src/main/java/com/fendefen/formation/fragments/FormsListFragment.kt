package com.fendefen.formation.fragments

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.activities.MainActivity
import com.fendefen.formation.activities.NotificaitonsActivity
import com.fendefen.formation.adapters.FormSetListAdapter
import com.fendefen.formation.classes.CurrencyExchange
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.Group
import com.fendefen.formation.classes.Notification.NotificationService
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.classes.themes.AppTheme
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.serviceClasses.Notification
import java.util.Calendar
import java.util.Timer

class FormsListFragment : Fragment(),
    AdapterView.OnItemSelectedListener, TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener{

    companion object {
        private const val META_DATA_DIALOG = 1
        private const val FORMS_FRAGMENT = 2
        private const val INSTANCE_INFO = 5
    }

    private var currView: View? = null
    private var selectedSet: FormSet? = null
    private var lstFormSet: ArrayList<FormSet>? = null
    private var filteredListFormSet: ArrayList<FormSet>? = null
    private var onlineFormSets: java.util.ArrayList<FormSet> = ArrayList()
    private var tapped:Boolean = false
    internal var adapter: FormSetListAdapter? = null
    internal var binding: FragmentFormsListBinding? = null
    private var menuItem: MenuItem? = null
    private var formsetPosition: Int = 0
    private var isDmsUser:Boolean = false
    private var textNotificationIcon: TextView? = null
    private var newFormSetIntent: NotificaitonsActivity = NotificaitonsActivity()
    private var setup = false
    var onTop = true
    lateinit var dialog: ProgressDialog
    var dialogOpening: ProgressDialog? = null

    private var filledForms = java.util.ArrayList<UserForm>()
    private var formStructures: java.util.ArrayList<FormStructure> = ArrayList()
    private var downloadableImagesList: java.util.ArrayList<String> = ArrayList()
    private val groups: java.util.ArrayList<Group> = ArrayList()
    private val groupIds = ArrayList<Int>()
    private val groupFormIds = ArrayList<Int>()
    private var filledFormCount = 0
    private var formsCount = 0
    private var instanceCount = 0
    private val appTheme = AppTheme.instance
    private val gson: Gson = Gson()

    /**
     * Built on each read: the fixed entries from R.array.filter come first, then each distinct
     * non-empty metatype name from the loaded form sets in list order.
     */
    private val filterOptions:ArrayList<String>
        get(){
            val options = ArrayList<String>()
            options.addAll(resources.getStringArray(R.array.filter).toList())
            lstFormSet?.forEach {
                // Null and empty names are skipped and duplicates are added once, so every option
                // appears a single time.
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
        // A missing "dms" preferences file would leave the value null and throw here, so this
        // requires an attached activity.
        isDmsUser = sharedPreferences?.getBoolean("dmsUser", false)!!

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val cal = Calendar.getInstance()
        val lastAction = cal.time
        MyApplication.setLastAction(lastAction)

        // Without a container nothing is inflated and the binding stays null, so the returned view
        // is null.
        if (container != null) {

            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_forms_list, container, false)
            // Toggling meta data display filters when search text is present and otherwise
            // rebuilds the full list.
            binding?.showMetaData?.setOnCheckedChangeListener { _, _ ->
                val searchLength = binding?.searchFormsEditText?.text?.length
                if(searchLength!! > 0){
                    filterList()
                }else{
                    populateFormSetList()
                }
            }

            // Shared by the refresh and multi-choice listeners so both work on the same list of
            // forms marked for removal.
            val toRemove = mutableListOf<UserForm>()

            // The title stays empty when no user is logged in.
            var title = ""
            if(MyApplication.getCurrentUser() !=null){
                title = MyApplication.getCurrentUser().firstName + " " + MyApplication.getCurrentUser().lastName}
            (activity as MainActivity).changeBackground(Color.WHITE)

            binding?.let { currentBinding ->
                currentBinding.swipeLayout?.setOnRefreshListener(RefreshListener(currentBinding, this, toRemove))
                currentBinding.searchFormsEditText.addTextChangedListener(this)
                currentBinding.formsListView?.onItemClickListener = this
                currentBinding.formsListView?.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE_MODAL
                currentBinding.formsListView?.setMultiChoiceModeListener(MultiChoiceListener(this, toRemove))
            }

            populateFormSetList()
            populateFilterOptions()
            val actionBar = (activity as MainActivity).supportActionBar

            if (actionBar != null) {
                // With no theme chosen the action bar falls back to the formationBlue colour.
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
                setHasOptionsMenu(true)
                actionBar.show()
            }

            activity?.let { CurrencyExchange.resetItems(it) }

        }
        
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
        dialogOpening?.dismiss()
        // Filtering again on resume picks up changes made while another screen was open.
        filterList()
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, `in`: Int, l: Long) {
        filterList()
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        filterList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Users who cannot create form sets lose the new form set action.
        if (!MyApplication.getCurrentUser().isCanCreateFormset) {
            menu.removeItem(R.id.action_new_form_set)
        }
        menuItem = menu.findItem(R.id.notifications) as MenuItem
        
        val item = View.inflate(
            activity, R.layout.notification_icon, null
        )
        
        // The custom view replaces the menu item's own view, so clicks go through the listener set
        // on it.
        menuItem!!.actionView = item
        textNotificationIcon = item.findViewById<View>(R.id.cart_badge) as TextView
        item.setOnClickListener {
            clickedNotifications()
        }
        checkForNotifications()

        val sharedPreferences = activity?.getSharedPreferences("dms", Context.MODE_PRIVATE)
        // The project search action is shown only to DMS users, read again from preferences at
        // menu creation.
        if(!sharedPreferences?.getBoolean("dmsUser", false)!!){
            menu.removeItem(R.id.action_project_search)}
        super.onCreateOptionsMenu(menu, inflater)
    }

    internal fun checkForNotifications(){
        val set = "SettingUp"
        // Each call schedules this check again on a new non-daemon timer after 5 seconds, so it
        // keeps repeating while ScheduleTask calls back here.
        val timer = Timer(set, false )
        timer.schedule(ScheduleTask(this), 5000)
        // Without a recorded last action the notification and logout checks are skipped, though
        // the next run has already been scheduled.
        val lastAction = MyApplication.getLastAction() ?: return

        val db = DatabaseHelper(activity)
        if (db.open()) {
            val allMyNotifications: ArrayList<Notification>
            var notiLength: Int
            var ref = false
            
            textNotificationIcon?.visibility = View.VISIBLE

            for (noti in db.getMyNotifications(MyApplication.getCurrentUser().userID)) {

                // Take action on notifications
                when (noti.type) {
                    "MetaData" -> {
                        // Find form set matching notification instant id
                        val formSet = db.getFormSetsByOnlineID(noti.instantId, noti.userId)
                        if (formSet != null) {
                            // Update matching field id in meta value
                            val tempMeta = db.getMetaValuesByFormSetId(formSet.id)

                            // Guard against an index past the end of the meta values: filledFormId
                            // is used as a position in the list for the form set, so with 3 meta
                            // values only ids 0 to 2 are applied and any higher id leaves the
                            // notification unread and unchanged.
                            if(tempMeta.size - 1 >= noti.filledFormId) {
                                val val1 = tempMeta[noti.filledFormId]

                                // Update meta value with payload in notification
                                val1.value = noti.notificationMessage
                                db.updateFormSetMetaValue(val1)
                                
                                NotificationService(context).updateNotification(noti, null, null)
                                db.markNotificationAsRed(noti)
                                ref = true
                            }
                        }
                    }
                }
            }

            // Notifications are fetched again after the loop so the badge count is taken after the
            // MetaData ones have been marked as read.
            allMyNotifications = db.getMyNotifications(MyApplication.getCurrentUser().userID)
            notiLength = allMyNotifications.size
            textNotificationIcon?.text = notiLength.toString()
            
            // With no notifications left the badge is hidden rather than showing 0.
            if (allMyNotifications.size == 0) {
                textNotificationIcon?.visibility = View.GONE
            }
            // The list and filter options are rebuilt only when a meta value actually changed,
            // which avoids a redraw on every poll.
            if(ref) {
                populateFormSetList()
                populateFilterOptions()
            }

            db.close()
        }

        // Log out after 30 minutes without user action
        val cal = Calendar.getInstance()
        cal.add(Calendar.MINUTE, -30)
        // A last action more than 30 minutes old forces logout; the last action is cleared first
        // and the background uploader stopped before logout runs.
        if(cal.time.after(lastAction)){
            MyApplication.setLastAction(null)
            MyApplication.stopBackgroundUploader()
            logout()
        }
       
    }

}

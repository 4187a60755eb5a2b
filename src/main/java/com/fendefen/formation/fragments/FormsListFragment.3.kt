package com.fendefen.formation.fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Debug
import android.text.TextWatcher
import android.util.TimingLogger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.fendefen.formation.R
import com.fendefen.formation.adapters.DatatableListAdapter
import com.fendefen.formation.adapters.ExchangeListAdapter
import com.fendefen.formation.adapters.FormListAdapter
import com.fendefen.formation.adapters.FormSetListAdapter
import com.fendefen.formation.classes.CurrencyExchange
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.Metadata
import com.fendefen.formation.classes.datatables.Datatable
import com.fendefen.formation.classes.datatables.DatatableHelper
import com.fendefen.formation.databinding.SettingsDialogBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.DimensionsHelper
import com.fendefen.formation.helpers.FormatConverter
import com.fendefen.formation.helpers.MyApplication
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.GregorianCalendar
import java.util.Locale

class FormsListFragment : Fragment(), TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener,
                          AdapterView.OnItemSelectedListener {

    private var lstFormSet: ArrayList<FormSet>? = null

    internal var adapter: FormSetListAdapter? = null
    var dialog: ProgressDialog? = null

    /**
     * Builds and shows the settings dialog and fills it from the current user's stored settings.
     */
    private fun showSettingsDialog() {

        val inflater = LayoutInflater.from(context)
        val sBinding = DataBindingUtil.inflate<SettingsDialogBinding>(inflater, R.layout.settings_dialog, null, false)

        if (activity != null){
            // On phones the icon row and divider are hidden and the version number is shown
            // instead.
            if (!DimensionsHelper.isTablet(activity)){
                sBinding.iconRow.visibility = View.GONE
                sBinding.divider.visibility = View.GONE
                sBinding.versionTextView.text = MyApplication.VersionNumber(activity)
            }
        }

        sBinding.datatableRow.setOnTouchListener(this)
        sBinding.currencyRow.setOnTouchListener(this)
        sBinding.formsTableRow.setOnTouchListener(this)
        // Without an attached activity the spinners get no adapter, so the setSelection calls
        // below have no entries to select.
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
        // R.array.autosave entries.
        sBinding.daySpinner.setSelection(FormatConverter.numberConvertor(MyApplication.getCurrentUser().expiryDays))
        sBinding.autosaveSpinner.setSelection(FormatConverter.numberConvertor(MyApplication.getCurrentUser().autosaveDelay))
        sBinding.mediaSwitch.setOnClickListener(MediaSwitchClickListener(sBinding, sBinding.mediaSwitch))
        sBinding.iconsSwitch.setOnClickListener(IconsSwitchClickListener(sBinding, sBinding.iconsSwitch))
        val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
        builder.setTitle("Settings")
        builder.setView(sBinding.root)
        builder.setPositiveButton("Save") { _, _ ->
            val days1 = FormatConverter.dayConvertor(sBinding.daySpinner.selectedItemPosition)
            val autoSave = FormatConverter.autoConvertor(sBinding.autosaveSpinner.selectedItemPosition)
            try {
                val helper = DatabaseHelper(this.activity)
                // If the database cannot be opened, nothing is written to it, but the in-memory
                // user settings below are still changed, so they last only for this session.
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
                // The lists are reloaded because a change to expiryDays or dashIcons can change
                // which sets appear and how they look.
                populateFormSetList()
                populateFilterOptions()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        builder.setNegativeButton("Cancel", SettingsCancelListener)
        val dialog = builder.create()
        dialog.show()
        if (activity != null) {
            if (DimensionsHelper.isTablet(activity!!)) {
                // Tablets get a fixed width of 800 pixels, not density-independent units, so the
                // visible width depends on screen density.
                dialog.window?.setLayout(800, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    private fun showCurrencyDialog() {
        if ( activity != null ) {
            val re = View.inflate(activity, R.layout.exchange_dialog, null)
            val adapter = ExchangeListAdapter(activity!!, CurrencyExchange.getExchangeRates())
            val lstList = re.findViewById<View>(R.id.exchangeList) as ListView
            lstList.adapter = adapter
            val builder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)
            builder.setTitle("Currency Exchange")
            builder.setView(re)
            builder.setNegativeButton("Back", CurrencyBackListener)
            val dialog = builder.create()
            dialog.show()
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Lists form counts for the current user; if the database cannot be opened, the dialog shows
     * an empty list.
     */
    private fun showFormTypesDialog() {
        if (activity != null) {
            val re = View.inflate(activity, R.layout.formcount_list, null)
            val lstList = re.findViewById<View>(R.id.formList) as ListView
            var itms: ArrayList<Any> = ArrayList()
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
            builder.setNegativeButton("Back", FormTypeBackListener)

            val dialog = builder.create()
            dialog.show()
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Unlike the other dialogs, this one does not check for an attached activity before inflating,
     * so it relies on the fragment being attached.
     */
    private fun showDatatablesDialog() {
        val re = View.inflate(activity, R.layout.datatable_list_dialog, null)
        val lstList = re.findViewById<View>(R.id.datatableList) as ListView
        val itms = ArrayList<Datatable>()
        val helper = DatatableHelper(activity)
        if (helper.open()) {
            val dTableIDs = helper.getDTableIDsForUser(MyApplication.getCurrentUser().userID)
            for (id in dTableIDs) {
                // Tables whose ID does not resolve are skipped rather than failing the whole list;
                // a null ID throws here.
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
        builder.setNegativeButton("Back", DatatableBackListener)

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

    fun populateFormSetList() {

        // Removals are applied before the list is loaded, so sets marked for hiding here are
        // already hidden when getFormSetsForUser runs just below.
        try {
            val helperRemove = DatabaseHelper(this.activity)
            if (helperRemove.open()) {
                val removalsList = helperRemove.allFormSetIdsToRemove
                for (removal in removalsList) {
                    // Each removal is marked complete straight after its set is hidden, so it is
                    // not processed again on the next refresh.
                    helperRemove.markFormSetForHiding(removal.formSetId)
                    helperRemove.markRemovalAsComplete(removal.formSetId)
                }
                helperRemove.close()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        // Reset to an empty list first, so a failed open or a thrown read still leaves
        // setUpFormsList with a list instead of the previous one.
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

        val timerTrial: TimingLogger?
        if (Debug.isDebuggerConnected()) {
            timerTrial = TimingLogger("TimeTaken", "populateFormSetList()")
            timerTrial.addSplit("Start")
        } else {
            timerTrial = null
        }

        // Expired sets are deleted, not shown; a set whose expiry date is null is kept in the list
        // but never gets its metadata or forms loaded below.
        if (lstFormSet != null){
            for (item in lstFormSet!!) {
                // Delete formset if expired
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                val todayCal = GregorianCalendar()
                val expiryCal = GregorianCalendar()

                try {
                    val expiryDate = item.expiryDate
                    if (expiryDate != null) {
                        // A ParseException leaves expiryCal at the current time, which is a moment
                        // earlier than todayCal, so an unparseable date counts as expired and the
                        // set is deleted.
                        expiryCal.time = sdf.parse(expiryDate)!!
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                if (item.expiryDate != null){
                    // The parsed expiry is midnight at the start of that day, so a set dated today
                    // is already earlier than now and is deleted on the day it expires, not after
                    // it.
                    if (expiryCal.timeInMillis < todayCal.timeInMillis) {
                        try {
                            val helperExpiry = DatabaseHelper(activity)
                            helperExpiry.open()
                            // The formset row, its metavalues and its forms are removed in three
                            // separate calls; if one throws, the rest are skipped and orphan rows
                            // remain.
                            helperExpiry.deleteRecord("formset", "id", item.id)
                            helperExpiry.deleteRecord("formsetMetavalues", "formsetID", item.id)
                            helperExpiry.deleteRecord("form", "formsetID", item.id)
                            helperExpiry.close()
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }else{
                        try{
                            val helperApp = DatabaseHelper(activity)
                            helperApp.open()
                            val lstFormSetMetaValue = helperApp.getMetaValuesByFormSetId(item.id)
                            item.setMetaDataValues(lstFormSetMetaValue)
                            val lstMetaData = ArrayList<Metadata>()
                            for (value in lstFormSetMetaValue) {
                                val metaData = helperApp.getMetaDataById(value.metaDataId)
                                lstMetaData.add(metaData)
                            }
                            item.setMetaDatas(lstMetaData)
                            // The meta type is taken from the first metadata entry only; a set
                            // with no metavalues keeps whatever metatype it already had.
                            if (lstMetaData.size > 0) {
                                val metaType = helperApp.getMetaTypeByMetaTypeId(lstMetaData[0].metaTypeId)
                                item.metatype = metaType
                            }
                            val forms = helperApp.populateFormInfoByFormSetId(item.id)
                            item.setFormsList(forms)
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

        // Always runs, even when loading or expiry handling failed, so the list view is rebuilt
        // from whatever lstFormSet holds.
        setUpFormsList(false)


    }

}

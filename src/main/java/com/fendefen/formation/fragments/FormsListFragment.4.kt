package com.fendefen.formation.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.activities.InstanceInfoActivity
import com.fendefen.formation.adapters.FormSetListAdapter
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormStructure
import com.fendefen.formation.classes.Forms
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.serviceClasses.FormManagerClass
import com.fendefen.formation.serviceClasses.Instance
import com.fendefen.formation.serviceClasses.ItemTemplateClass
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

class FormsListFragment : Fragment(), AdapterView.OnItemSelectedListener, TextWatcher,
    AdapterView.OnItemClickListener, View.OnTouchListener {
    private val gson = Gson()
    private var lstFormSet: ArrayList<FormSet>? = null
    private var filteredListFormSet: ArrayList<FormSet>? = null
    var adapter: FormSetListAdapter? = null
    private var setup = false
    var binding: FragmentFormsListBinding? = null
    private var formsetPosition = 0
    lateinit var dialog: ProgressDialog

    private fun setUpFormsList(filter: Boolean) {
        var formSetListGlobal = if (filter) filteredListFormSet else lstFormSet

        // Order a copy of the list so form sets without an online ID come first
        formSetListGlobal = orderFormSets(ArrayList(formSetListGlobal!!))
        // Hidden sets are removed from this separate copy because removing from the list being
        // looped over would throw ConcurrentModificationException.
        val tempFormsetList = ArrayList(formSetListGlobal)
        for (formset in formSetListGlobal) {
            for (form in formset.formsList) {
                // A hidden set is never shown. If its first form has no JSON, or its JSON text is
                // not "Submitted", each of its forms also gets updateFilledFormData before the set
                // is dropped.
                if (formset.isHidden) {
                    val structure = formset.formsList[0]
                    if (structure.formJson == null || structure.formJson!!.toString() != "Submitted") {
                        val helper = DatabaseHelper(activity)

                        if (helper.open()) {
                            helper.updateFilledFormData(form.id)
                        }
                        helper.close()
                        // Removing a set that is already gone does nothing, so running this once
                        // per form in the set does no harm.
                        tempFormsetList.remove(formset)
                        continue
                    }
                }
                if (formset.isHidden) {
                    tempFormsetList.remove(formset)
                }
            }
        }

        // context can be null once the fragment is detached; activity!! then throws instead of
        // building an adapter with no context.
        adapter = FormSetListAdapter(context ?: activity!!, tempFormsetList)
        // Metadata is shown when there is no binding or switch to read.
        adapter?.showMetaData = binding?.showMetaData?.isChecked ?: true
        activity?.runOnUiThread {
            binding?.formsListView?.adapter = adapter

            // Only a saved position inside the new list is restored. Zero needs no scroll, and a
            // position past the end after filtering is ignored.
            if (formsetPosition > 0) {
                if (formsetPosition < adapter?.count!!)
                    binding?.formsListView?.setSelectionFromTop(
                        formsetPosition,
                        0
                    )
            }
        }
    }

    /**
     * Puts sets with onlineID 0 first, then the rest. Each group is sorted newest first by
     * dateCreated. Example: [A(online 5, day 1), B(0, day 2), C(0, day 3)] becomes [C, B, A].
     */
    private fun orderFormSets(listFormSet: ArrayList<FormSet>): ArrayList<FormSet> {
        var lstFormSet = listFormSet

        val finalArray = ArrayList<FormSet>()
        val onlineFirstFormsList: ArrayList<FormSet> = ArrayList()

        // The loop runs from the end so that removeAt does not shift the entries still to be
        // visited.
        for (x in lstFormSet.size downTo 1) {
            val formSet: FormSet = lstFormSet[x - 1]
            if (formSet.onlineID == 0) {
                onlineFirstFormsList.add(formSet)
                lstFormSet.removeAt(x - 1)
            }
        }

        onlineFirstFormsList.sortWith(compareByDescending { it.dateCreated })


        val createdFormsList = ArrayList(lstFormSet)
        createdFormsList.sortWith(compareByDescending { it.dateCreated })

        finalArray.addAll(onlineFirstFormsList)
        finalArray.addAll(createdFormsList)

        return finalArray
    }

    /**
     * A status of false shows the dialog and true dismisses it. Calling with true before any show
     * throws, because dialog is lateinit and not yet set.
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

    /**
     * The form set, its metavalues and its forms are all keyed by the form set id. An
     * SQLiteException is only printed, and the list is reloaded either way.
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
        // setup is already true after the first call, so this returns at once and the spinner
        // keeps its state.
        populateFilterOptions()
        helper.close()
    }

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
     * Information opens InstanceInfoActivity with the set as a Serializable extra and request code
     * 5. Delete asks for a second confirmation before anything is removed.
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

                startActivityForResult(intent, 5)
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
     * The setup flag makes the body run at most once, even if the later steps return early.
     */
    fun populateFilterOptions() {
        if (setup) {
            return
        }
        setup = true

        // Views may only be touched on the main thread. From any other thread the work is posted
        // to the UI thread and this call returns.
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
        // Setting the listener makes a spinner selection, including the first one, rebuild the
        // list through filterList.
        binding?.filterSpinner?.onItemSelectedListener = this
    }

    /**
     * Builds filteredListFormSet in two stages. First the spinner choice limits the sets, then the
     * search text is matched against the rest. The result is always shown through
     * setUpFormsList(true).
     */
    private fun filterList() {
        var searchList = ArrayList<FormSet>()
        filteredListFormSet = ArrayList()
        val filter = binding?.filterSpinner?.selectedItem.toString()
        if (filter != "No Filter") {
            // The four status labels map to form statuses 1 to 4. Any other label stays 0 and is
            // compared with the metatype name instead.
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
                            // A set is kept once any one of its forms has the status. The break
                            // stops it from being added twice.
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
            // With no filter, searchList is lstFormSet itself, not a copy. Nothing is added to or
            // removed from it below.
            searchList = lstFormSet ?: ArrayList()
        }
        for (item in searchList) {
            // The search text is made of the metadata values, the form names and the creation
            // date, each after a space. Example: values "Smith, J" and "Site 4" plus form "Audit"
            // give " smith j site 4 audit <date>".
            var searchText = ""

            for (value in item.metaDataValues) {
                searchText += " " + value.value
            }

            for (structure in item.formsList) {
                searchText += " " + structure.name
            }

            searchText = "$searchText ${item.dateCreated!!}"

            searchText = searchText.lowercase(Locale.ENGLISH)
            // Commas are removed only from the set's text. A query that contains a comma cannot
            // match.
            searchText = searchText.replace(",", "")

            // An empty query is contained in every string, so every set that passed the filter is
            // kept.
            if (searchText.contains(binding?.searchFormsEditText?.text.toString().lowercase(
                    Locale.ENGLISH))) {
                filteredListFormSet?.add(item)
            }
        }
        setUpFormsList(true)
    }


    internal fun getItemTemplates() {
        // Every service request uses the same layout: "method" names the call, "params" holds the
        // base serviceParams plus the JSON payload, and "id" is "kServiceLogon".
        val data: MutableMap<String, Any?> = HashMap()
        data["method"] = "MetadataTemplateRecall"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val template = ItemTemplateClass()
        template.companyID = MyApplication.getCurrentUser()!!.companyID
        template.active = true

        dataParam["template"] = gson.toJson(template)
        data["params"] = dataParam
        data["id"] = "kServiceLogon"

        val service = ServiceItemTemplates(data)
        service.execute()
    }

    private fun getGroups() {
        val data: MutableMap<String, Any?> = HashMap()
        data["method"] = "ListGroupsAndAssignedForms"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val template = Forms()
        template.active = true
        template.comapnyID = MyApplication.getCurrentUser()!!.companyID
        template.userID = MyApplication.getCurrentUser()!!.userID

        dataParam["FormsClass"] = gson.toJson(template)
        data["params"] = dataParam
        data["id"] = "kServiceLogon"

        val service = ServiceGetGroups(data)
        service.execute()
    }

    private fun getFormStructureIDs() {
        val data: MutableMap<String, Any?> = HashMap()
        data["method"] = "ListUserAssignedForms"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val template = Forms()
        template.active = true
        template.comapnyID = MyApplication.getCurrentUser()!!.companyID
        template.userID = MyApplication.getCurrentUser()!!.userID

        dataParam["FormsClass"] = gson.toJson(template)
        data["params"] = dataParam
        data["id"] = "kServiceLogon"

        val service = ServiceGetFormStructureIDs(data)
        service.execute()
    }

    /**
     * Walks the tree from formId and adds each child whose parentID matches, then that child's own
     * children through the recursive call. It also adds any entry whose formJSONId equals formId.
     * The list passed in is returned without changes.
     */
    private fun generateFormsToKeepList(
        formstokeep: ArrayList<FormStructure>,
        formStructureIDs: ArrayList<FormStructure>,
        formId: Int
    ): ArrayList<FormStructure> {
        var formStructureIDs = formStructureIDs
        // The loop runs backwards, matching the index style of orderFormSets. The recursive call
        // hands back the same list, so the indices stay valid.
        for (x in formStructureIDs.size downTo 1) {
            val structure = formStructureIDs[x - 1]
            if (structure.parentID == formId) {
                formstokeep.add(structure)
                formStructureIDs = generateFormsToKeepList(
                    formstokeep, formStructureIDs,
                    structure.formJSONId
                )
            } else if (structure.formJSONId == formId) {
                formstokeep.add(structure)
            }
        }
        return formStructureIDs
    }

    /**
     * parentFormID 0 and method "ViewData" are sent with the form ID. checkSum is passed to the
     * task, not to the request.
     */
    private fun getFormStructures(formId: Int, checkSum: String) {
        val data: MutableMap<String, Any?> = HashMap()
        data["method"] = "FrmStrucDataSelectMobile"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val template = Forms()
        template.active = true
        template.comapnyID = MyApplication.getCurrentUser()!!.companyID
        template.userID = MyApplication.getCurrentUser()!!.userID
        template.formID = formId
        template.parentFormID = 0
        template.method = "ViewData"

        dataParam["Forms"] = gson.toJson(template)
        data["params"] = dataParam
        data["id"] = "kServiceLogon"

        val service = ServiceGetStructures(data, checkSum)
        service.execute()
    }

    private fun getFormsWithPermissions() {
        val data: MutableMap<String, Any?> = HashMap()
        data["method"] = "UserMultipleFormsPermission"

        val networkHelper = NetworkClient()
        val dataParam = networkHelper.serviceParams

        val details = Instance()
        details.companyID = MyApplication.getCurrentUser()!!.companyID
        details.userID = MyApplication.getCurrentUser()!!.userID


        val template = FormManagerClass()
        template.userID = MyApplication.getCurrentUser()!!.userID
        template.companyId = MyApplication.getCurrentUser()!!.companyID
        template.instanceDetails = details

        dataParam["Forms"] = gson.toJson(template)
        data["params"] = dataParam
        data["id"] = "kServiceLogon"

        val service = ServiceGetFormPermissions(data)
        service.execute()
    }

    private fun getInstanceLstByUserID() {
        val data: MutableMap<String, Any?> = HashMap()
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
        data["id"] = "kServiceLogon"

        val service = ServiceGetInstanceLstByUserID(data)
        service.execute()
    }

    internal inner class ServiceItemTemplates(private val data: Map<String, Any?>) :
        AsyncTask<String?, String?, JSONObject?>() {
        override fun doInBackground(vararg p0: String?): JSONObject? {
            val networkHelper = NetworkClient()
            return networkHelper.postToService(data, REQUESTING_TEMPLATES)
        }
    }

    /**
     * Only ACTION_SCROLL is handled, and it clears the error on messageEditText. Returning false
     * lets the touch carry on to the view's own handling.
     */
    override fun onTouch(v: View?, position: MotionEvent): Boolean {
        when (position.action) {
            MotionEvent.ACTION_SCROLL ->
                binding!!.messageEditText.error = null
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentFormsListBinding.inflate(inflater)
        binding?.searchFormsEditText?.addTextChangedListener(this)

        // The list is loaded before the filter options, so the spinner's first selection has data
        // to filter.
        populateFormSetList()
        populateFilterOptions()

        return binding!!.root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        filterList()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    /**
     * The click listener is set only while the fragment is started and cleared in onStop.
     */
    override fun onStart() {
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

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Text changes are ignored until an adapter exists and after detachAdapter. Clearing the
        // search shows the full list again.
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
    override fun onItemClick(parent: AdapterView<*>?, v: View, position: Int, id: Long) {
    }

    /**
     * With adapter null, onTextChanged stops rebuilding the list until setUpFormsList runs again.
     */
    fun detachAdapter() {
        adapter = null
    }

    companion object {
        private const val REQUESTING_TEMPLATES = "requestTemplates"
        private const val REQUESTING_GROUPS = "requestGroups"
        private const val REQUESTING_FORM_IDS = "requestingFormIDS"
        private const val REQUESTING_FORM_STRUCT = "requestFormStruct"
        private const val REQUESTING_FORM_PERMISSIONS = "requestFormPermissions"
        private const val SERVICE_INSTANCE_LST_BY_USERID = "getInstanceLstByUserID"
        const val FAIL = "Fail"
        const val PASS = "Pass"
    }

    private interface OrderFormSets {
        fun order(form: FormSet, form1: FormSet): Int
    }

    private interface UpdateFormSet {
        fun updateFormSet(jsonObject: JSONObject)
    }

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

/*
 * Shows the forms of one form set as a list, with each form's status and pending media count read
 * from the local database. The form set and its two ids come in as arguments. onCreateView builds
 * the list and wires the host activity's add and edit buttons, which start NewFormSetActivity for
 * a result. When that screen returns, onActivityResult reloads the set from the database, rebuilds
 * the list and adapter, and clears inProgress. Tapping a form with pending media swaps in
 * PendingMediaListFragment.
 */
package com.fendefen.formation.fragments

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.databinding.DataBindingUtil

import com.fendefen.formation.R
import com.fendefen.formation.activities.InstanceInfoActivity
import com.fendefen.formation.activities.NewFormSetActivity
import com.fendefen.formation.adapters.InstanceInfoListAdapter
import com.fendefen.formation.classes.FormMedia
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.UserForm
import com.fendefen.formation.databinding.InstanceInfoFragmentBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.interfaces.ISubFormDeleteListener

class InstanceInfoFragment : Fragment() {
    private var iBinding: InstanceInfoFragmentBinding? = null
    /**
     * Replaced by a new list on every prepareListData call; it holds the same UserForm objects as
     * formSet.formsList in the same order, so a list position indexes both.
     */
    private var listDataHeader: MutableList<UserForm>? = null
    /**
     * Set when the add or edit screen is launched, so a second tap cannot start another one; it is
     * cleared when that screen returns.
     */
    private var inProgress: Boolean = false
    /**
     * Used by updateFormSet to load the set when formSet is null, and passed on to
     * NewFormSetActivity together with formSetOnlineId.
     */
    private var formSetId: Int? = null
    private var formSetOnlineId: Int? = null
    private var formSet: FormSet? = null
    /**
     * Only set through setListener; it must be set before onCreateView, or the first list gets no
     * adapter at all.
     */
    private var listener: ISubFormDeleteListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments)?.let {
            // A missing key leaves the matching field null.
            formSet = it.getSerializable("formSet") as com.fendefen.formation.classes.FormSet?
            formSetId = it.getSerializable("formSetId") as Int?
            formSetOnlineId = it.getSerializable("formSetOnlineId") as Int?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                             savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With a null container nothing is inflated, iBinding stays null and the method returns
        // null.
        container?.let {
            iBinding = DataBindingUtil.inflate(inflater, R.layout.instance_info_fragment, it, false)
            // The cast throws ClassCastException if the fragment is hosted by any other activity.
            val activity = this.activity as InstanceInfoActivity
            activity.supportActionBar?.title = "Form Record Details"
            // Must run before the adapter is built so listDataHeader already holds the forms.
            prepareListData()
            listener?.let {
                val adapter = InstanceInfoListAdapter(activity, listDataHeader, it)
                iBinding?.lvExp?.adapter = adapter
            }
            iBinding?.lvExp?.onItemClickListener = onFormClickListener()

            // addImage and editMetaData live on the static InstanceInfoActivity.instance; if it is
            // null, neither button gets a click handler.
            val instance = InstanceInfoActivity.instance
            instance?.addImage?.setOnClickListener {
                if (!inProgress) {
                    inProgress = true
                    showNewFormSetDialog(true, false)
                }
            }
            val editInstance = InstanceInfoActivity.instance
            editInstance?.editMetaData?.setOnClickListener{
                if(!inProgress){
                    inProgress = true
                    showNewFormSetDialog(false, true)
                }
            }
        }
        return iBinding?.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // reload the form set from the database
        updateFormSet()

        // refresh the list
        prepareListData()
        // The rebuilt adapter keeps the delete listener when one was given.
        iBinding?.lvExp?.adapter = listener?.let { InstanceInfoListAdapter(activity, listDataHeader, it) }
                ?: InstanceInfoListAdapter(activity, listDataHeader)

        // Cleared for every result, including a cancelled screen, because resultCode is not
        // checked.
        inProgress = false
    }

    private fun onFormClickListener(): AdapterView.OnItemClickListener {
        return AdapterView.OnItemClickListener { parent, view, position, id ->
            var pendingMediaList = ArrayList<FormMedia>()
            // If the database fails to open, pendingMediaList stays empty and the tap does
            // nothing.
            val localDB = DatabaseHelper(activity)
            if (localDB.open()) {
                // position is used as an index into listDataHeader, which matches the adapter's
                // order.
                pendingMediaList = localDB.getPendingMediaByLocalFormID(MyApplication.getCurrentUser().userID, listDataHeader!![position].id)
                localDB.close()
            }
            // Only forms with at least one pending media item open the detail screen; taps on
            // other forms are ignored.
            if (pendingMediaList.size > 0) {
                val args = Bundle()
                args.putSerializable("startedForm", parent?.getItemAtPosition(position) as UserForm)
                args.putSerializable("formSet", formSet)
                val frag = PendingMediaListFragment()
                frag.arguments = args
                // addToBackStack lets Back return to this list, and the fade animations apply in
                // both directions.
                activity!!.fragmentManager
                        .beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .replace(R.id.activitiesContainer, frag)
                        .addToBackStack(null)
                        .commit()
            }
        }
    }

    private fun prepareListData() {
        listDataHeader = ArrayList()

        // A null set or an empty forms list leaves listDataHeader empty.
        if (formSet == null || formSet!!.formsList?.size == 0) {
            val all = UserForm()
            all.pendingMediaCount = 0
        } else if (formSet!!.formsList != null) {
            val size = formSet!!.formsList!!.size
            (0 until size).forEach {
                val form = formSet!!.formsList!![it]
                listDataHeader?.add(form)

                var pendingMediaList = ArrayList<FormMedia>()
                // A connection is opened and closed for each form. If it fails to open, that form
                // keeps its old status and gets a count of 0.
                val localDB = DatabaseHelper(activity)
                if (localDB.open()) {
                    pendingMediaList = localDB.getPendingMediaByLocalFormID(MyApplication.getCurrentUser().userID, form.id)
                    form.status = localDB.getStatusByLocalFormId(form.id)
                    formSet!!.formsList!![it].status = form.status
                    localDB.close()
                }
                // For example, a form with three pending media rows for the current user gets
                // pendingMediaCount 3.
                listDataHeader!![it].pendingMediaCount = pendingMediaList.size
            }
        }
    }

    private fun showNewFormSetDialog(addForms: Boolean, editMetaData: Boolean) {
        val startNewFormSetActivity = Intent(activity, NewFormSetActivity::class.java)

        val args = Bundle()
        args.putBoolean("addForms", addForms)
        args.putBoolean("editMeta", editMetaData)
        args.putSerializable("formSet", formSet)
        args.putSerializable("formSetId", formSetId)
        args.putSerializable("formSetOnlineId", formSetOnlineId)

        startNewFormSetActivity.putExtras(args)
        // Request code 0; onActivityResult reacts to any returning activity in the same way.
        startActivityForResult(startNewFormSetActivity, 0)
    }

    private fun updateFormSet() {
        val localDB = DatabaseHelper(activity)
        if (localDB.open()) {
            if (formSet != null) {
                // Only the forms list is reloaded. The set's other fields keep the values passed
                // in as arguments.
                formSet!!.formsList = localDB.populateFormInfoByFormSetId(formSet!!.id)
            } else {
                // If formSetId is null, or no set is found, formSet stays null and the refreshed
                // list is empty.
                formSet = formSetId?.let { localDB.getFormSetsByID(it) }
                if (formSet != null) {
                    formSet!!.formsList = localDB.populateFormInfoByFormSetId(formSetId!!)
                }
            }
            localDB.close()
        }

    }

    fun setListener(listener: ISubFormDeleteListener) {
        this.listener = listener
    }
}

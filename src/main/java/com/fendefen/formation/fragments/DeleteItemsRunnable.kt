/*
 * Deletes each given form set through the fragment on whatever thread runs this, and only then
 * posts one block to the UI thread. That block calls pleaseWaitDialog with true, then may clear
 * the selection and show a short record-deleted toast.
 */
package com.fendefen.formation.fragments

import android.util.SparseBooleanArray
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.fendefen.formation.R
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.helpers.MyApplication

// Deletes the given form sets off the UI thread, then reports back on the UI thread
internal class DeleteItemsRunnable(
    private val activity: FragmentActivity,
    private val fragment: FormsListFragment,
    private val formSets: ArrayList<FormSet>,
    private val selected: SparseBooleanArray?
) : Runnable {
    override fun run() {
        for (formSet in formSets) fragment.deleteFormSetFromDb(formSet)
        activity.runOnUiThread {
            fragment.pleaseWaitDialog(activity, true)
            // A null selection still shows the toast, and a non-empty one is cleared first; an
            // empty selection skips both the clear and the toast.
            if (selected == null || selected.size() != 0) {
                selected?.clear()
                MyApplication.updateUser(fragment.getString(R.string.record_deleted), Toast.LENGTH_SHORT)
            }
        }
    }
}

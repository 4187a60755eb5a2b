package com.fendefen.formation.fragments

import android.app.AlertDialog
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.AbsListView

import com.fendefen.formation.R
import com.fendefen.formation.classes.FormSet

class FormsListMultiChoiceListener(
    private val fragment: FormsListFragment,
    private val selectedFormSets: ArrayList<FormSet>
) : AbsListView.MultiChoiceModeListener {
    override fun onDestroyActionMode(mode: ActionMode?) {
        fragment.adapter?.removeSelection()
    }

    /**
     * Returning true starts the contextual action bar with the delete menu. Each selection starts
     * empty, so sets picked in an earlier, cancelled one are not deleted.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        selectedFormSets.clear()
        val inflater: MenuInflater? = mode?.menuInflater
        inflater?.inflate(R.menu.multi_select_delete, menu)
        return true
    }

    /**
     * Nothing changes in the menu after creation, so false.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onActionItemClicked(
        mode: ActionMode?,
        item: MenuItem?
    ): Boolean {
        when (item?.itemId) {
            R.id.delete -> {
                // Deletion waits for the user's confirmation; the action bar stays open until
                // then.
                val builder = AlertDialog.Builder(fragment.activity, R.style.DarkPopUpTheme)
                builder.setTitle("Confirm Delete")
                    .setMessage(R.string.confirm_delete)
                    .setPositiveButton(R.string.yes_text) { dialog, which ->
                        fragment.deleteItemsInBackground(selectedFormSets)
                        // Ends selection mode only after the delete has been started.
                        mode?.finish() // Action picked, so close the CAB

                    }
                    .setNegativeButton(R.string.no_text) { _, _ -> }
                    .show()

                // Consumed even if the user later declines in the dialog.
                return true
            }
            R.id.cancel -> {
                mode?.finish()
                return true
            }

            else -> return false
        }
    }

    override fun onItemCheckedStateChanged(
        mode: ActionMode?,
        position: Int,
        id: Long,
        checked: Boolean
    ) {
        // Here you can do something when items are selected/de-selected,
        // such as update the title in the CAB
        val binding = fragment.binding
        // Uses the list view's own checked count, so the title follows check and uncheck alike.
        mode?.title = "${binding?.formsListView?.checkedItemCount} " + " Selected"
        // Toggle 'selected' state
        fragment.adapter?.toggleSelection(position)
        // A checked set is added and an unchecked one taken out again.
        val formSet = fragment.adapter?.getSelectedFormSetForPosition(position)
        if (formSet != null) {
            if (checked) selectedFormSets.add(formSet) else selectedFormSets.remove(formSet)
        }
        //Add the selected item to a list of formsets to be deleted later

    }
}

/*
 * Handles a swipe-to-refresh. With a network connection it opens an indeterminate progress dialog
 * on the fragment and asks it to fetch item templates again; without one it tells the user.
 */
package com.fendefen.formation.fragments

import android.app.ProgressDialog
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkUtil

internal class FormsListRefreshListener(
    private val binding: FragmentFormsListBinding,
    private val fragment: FormsListFragment,
    private val selectedFormSets: ArrayList<FormSet>
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        if (NetworkUtil.networkConnectionFound(fragment.activity)) {
            fragment.dialog = ProgressDialog.show(fragment.context, "Refresh", "Updating forms...", true)
            fragment.getItemTemplates()
        } else {
            MyApplication.updateUser("No network connection detected", Toast.LENGTH_LONG)
            // Only this offline branch stops the spinner here; the online branch leaves it running
            // after the template fetch starts.
            binding.swipeLayout.isRefreshing = false
        }
    }
}

/*
 * Shows SbcSearch results as rows with a project id and search text, each row carrying an open
 * button and a location button. A click picks a string resource by button id, reads the clicked
 * row's projectId by adapter position and hands both to ViewHolderNetworkCalls: first buildParams,
 * then setupConnectionInfo. The holder shares the adapter's list and keeps the listener only
 * through a weak reference.
 */
package com.fendefen.formation.adapters.projectsearch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fendefen.formation.R
import com.fendefen.formation.classes.SbcSearch
import com.fendefen.formation.helpers.ViewHolderNetworkCalls
import com.fendefen.formation.helpers.inflate
import com.fendefen.formation.interfaces.IClickListener

import java.lang.ref.WeakReference

class GenericSearchAdapter(val items: ArrayList<SbcSearch>, val listener: IClickListener) : RecyclerView.Adapter<GenericSearchAdapter.ViewHolder>()
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        // Each holder gets the whole list rather than one item, because the project is looked up
        // by adapterPosition when the click happens, not when the row is bound.
        return ViewHolder(parent.inflate(R.layout.generic_search_row_layout), items, listener)
    }

    override fun getItemCount(): Int
    {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        holder.bindItems(items[position])
    }

    /**
     * The inflated view is forced non-null here, so the nullable view fields below can only be
     * null when an id is not found in the row layout.
     */
    class ViewHolder(itemView: View?, val items: ArrayList<SbcSearch>, val listener: IClickListener) : RecyclerView.ViewHolder(itemView!!), View.OnClickListener
    {
        private val txtTitle: TextView? = itemView?.findViewById(R.id.txt_job_title)
        private val txtId: TextView? = itemView?.findViewById(R.id.txt_job_id)
        private val btnOpen: ImageButton? = itemView?.findViewById(R.id.btn_open)
        private val btnLocation: ImageButton? = itemView?.findViewById(R.id.btn_location)

        // Held weakly so that a holder does not keep the listener alive; the same reference is
        // passed to every helper it creates.
        private val listenerRef: WeakReference<IClickListener> = WeakReference(listener)

        var context: Context? = itemView?.context

        override fun onClick(v: View?)
        {
            // A click from any view other than the two buttons leaves the url empty, and the
            // helper is still called with it.
            var url = ""

            when (v?.id)
            {
                R.id.btn_open -> url = context?.getString(R.string.srv_task_formation) ?: ""
                R.id.btn_location -> url = context?.getString(R.string.srv_proj_coords) ?: ""
            }

            // The helper is built only when the clicked view has a context; otherwise params stays
            // null and nothing is set up.
            val helper = v?.context?.let { ViewHolderNetworkCalls(it, adapterPosition, listenerRef) }
            val params = helper?.buildParams(url, items[adapterPosition].projectId)
            if (params != null)
            {
                helper?.setupConnectionInfo(url, params)
            }
        }

        // Both buttons share this holder as their click listener, and onClick tells them apart by
        // view id.
        init
        {
            btnLocation?.setOnClickListener(this)
            btnOpen?.setOnClickListener(this)
        }

        fun bindItems(sbcSearch: SbcSearch)
        {
            txtId?.text = sbcSearch.projectId.toString()
            txtTitle?.text = sbcSearch.search
        }
    }
}

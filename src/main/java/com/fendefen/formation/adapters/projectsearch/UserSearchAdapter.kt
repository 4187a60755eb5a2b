/*
 * Shows SbcSearchRadius results as rows with a project id and a project name; the distance is not
 * shown. A location button and an open button share one onClick. It picks the coordinates string
 * or the task-formation string by view id, reads the row's projectId by adapter position, and
 * hands both to ViewHolderNetworkCalls. The listener is held only through a weak reference.
 */
package com.fendefen.formation.adapters.projectsearch

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fendefen.formation.R
import com.fendefen.formation.classes.SbcSearchRadius
import com.fendefen.formation.helpers.ViewHolderNetworkCalls
import com.fendefen.formation.helpers.inflate
import com.fendefen.formation.interfaces.IClickListener

import java.lang.ref.WeakReference

class UserSearchAdapter(val items: ArrayList<SbcSearchRadius>, listener: IClickListener) : RecyclerView.Adapter<UserSearchAdapter.ViewHolder>()
{
    /**
     * The constructor argument is kept as a property so that onCreateViewHolder can pass it to
     * each holder.
     */
    val listener: IClickListener = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        return ViewHolder(parent.inflate(R.layout.user_search_row_layout), listener, items)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bindItems(items[position])

    class ViewHolder(view: View, listener: IClickListener, items: ArrayList<SbcSearchRadius>) : RecyclerView.ViewHolder(view), View.OnClickListener
    {
        // These views have platform types, so an id missing from the layout shows up as an
        // exception when init or bindItems first touches that view.
        private val txtTitle = view.findViewById<TextView>(R.id.txt_job_title)
        private val txtId = view.findViewById<TextView>(R.id.txt_job_id)
        private val btnLocation = view.findViewById<ImageButton>(R.id.btn_location)
        private val btnOpen = view.findViewById<ImageButton>(R.id.btn_open)

        private val listenerRef: WeakReference<IClickListener> = WeakReference(listener)

        // The holder keeps a reference to the adapter's own list, so changes made to that list are
        // seen when a click happens.
        private var items: ArrayList<SbcSearchRadius>? = items

        override fun onClick(v: View?)
        {
            // Any view other than the two buttons yields an empty url, which is still passed on to
            // the helper.
            val url = when (v?.id)
            {
                R.id.btn_location -> v.context.getString(R.string.srv_proj_coords)
                R.id.btn_open -> v.context.getString(R.string.srv_task_formation)
                else -> ""
            }

            // The helper is null when the view or its context is missing, and params is then null
            // too, so setupConnectionInfo is reached only when a helper was built.
            val helper = v?.context?.let { ViewHolderNetworkCalls(it, adapterPosition, listenerRef) }
            val params = helper?.buildParams(url, items?.get(adapterPosition)!!.projectId)
            if (params != null)
            {
                helper.setupConnectionInfo(url, params)
            }
        }

        // This block runs after the field initializers above, so both buttons have already been
        // found when the listeners are attached.
        init
        {
            btnLocation.setOnClickListener(this)
            btnOpen.setOnClickListener(this)
        }

        fun bindItems(item: SbcSearchRadius)
        {
            txtId.text = item.projectId.toString()
            txtTitle.text = item.project
        }
    }
}

/*
 * Lists SbcSearchRadius results as rows that show a project id, a name and a distance in miles.
 * Each row has one open button. Its click reads the task-formation string, looks up the row's
 * projectId by adapter position, and passes both to ViewHolderNetworkCalls through buildParams and
 * then setupConnectionInfo. The listener is an anonymous object attached in the holder's init, and
 * each click wraps the adapter's listener in a new weak reference.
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
import java.util.Locale

class MapSearchAdapter(val items: ArrayList<SbcSearchRadius>, listener: IClickListener) : RecyclerView.Adapter<MapSearchAdapter.MapViewHolder>()
{
    /**
     * The constructor argument is kept as a property so that onCreateViewHolder can hand it to
     * every holder it creates.
     */
    val listener: IClickListener = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapViewHolder
    {
        return MapViewHolder(parent.inflate(R.layout.map_search_row_layout), listener, items)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: MapViewHolder, position: Int) = holder.bindItems(items[position])

    class MapViewHolder(view: View, listener: IClickListener, val items: ArrayList<SbcSearchRadius>) : RecyclerView.ViewHolder(view)
    {
        // These fields are filled in init from the inflated row. Any field whose id is not in the
        // layout stays null, and the safe calls in bindItems then skip it.
        private var txtProjectId: TextView? = null
        private var txtProjectName: TextView? = null
        private var txtDistance: TextView? = null
        private var btnOpen: ImageButton? = null

        init
        {
            txtProjectId = view.findViewById(R.id.txt_project_id)
            txtProjectName = view.findViewById(R.id.txt_project_name)
            txtDistance = view.findViewById(R.id.txt_distance)
            btnOpen = view.findViewById(R.id.btn_open)

            btnOpen?.setOnClickListener(object: View.OnClickListener
            {
                override fun onClick(v: View?)
                {
                    // The string is read from the clicked view's context, and buildParams runs
                    // only when that string was found.
                    val uri = v?.context?.getString(R.string.srv_task_formation)
                    val listenerRef: WeakReference<IClickListener> = WeakReference(listener)

                    val helper = v!!.context?.let { ViewHolderNetworkCalls(it, adapterPosition, listenerRef) }
                    // The project id is looked up at click time, so it follows the row's current
                    // place in the list rather than the item it was bound with.
                    val projectId = items[adapterPosition].projectId
                    val params = uri?.let { helper?.buildParams(it, projectId) }
                    // Both values are checked, so setupConnectionInfo runs only when a helper
                    // exists and buildParams returned non-null params.
                    if (params != null && helper != null)
                    {
                        helper.setupConnectionInfo(uri, params)
                    }
                }
            })
        }

        fun bindItems(item: SbcSearchRadius)
        {
            txtProjectId?.text = item.projectId.toString()
            // The distance is put in by string interpolation before String.format runs. The format
            // has no arguments, so Locale.UK does not change the number: a value whose text is 2.5
            // shows as "2.5 Miles".
            txtDistance?.text = String.format(Locale.UK, "${item.distance} Miles")
            txtProjectName?.text = item.project
        }
    }
}

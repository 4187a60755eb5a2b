package com.fendefen.formation.interfaces

import android.view.MotionEvent
import android.view.View

/**
 * Callbacks for clicks and long clicks on RecyclerView rows.
 */
interface IRecyclerViewClickListener {

    /**
     * The MotionEvent of the touch is passed along with the row position.
     */
    fun onClick(view: View, position: Int, e: MotionEvent)
    /**
     * Unlike onClick, the view may be null for a long click.
     */
    fun onLongClick(view: View?, position: Int, e: MotionEvent)

}

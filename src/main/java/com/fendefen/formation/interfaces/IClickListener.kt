package com.fendefen.formation.interfaces

import com.fendefen.formation.classes.SbcCaseLoadTask
import com.fendefen.formation.classes.SbcSearchRadius

/**
 * Interface for RecyclerView click listeners.
 */
interface IClickListener {

    /**
     * Passes the position and details of the clicked location, per the RecyclerView's position.
     *
     * @param position  The position of the clicked row.
     * @param location  The clicked location will be returned to calling activity as an object.
     */
    fun onLocationClicked(position: Int, location: SbcSearchRadius?)

    /**
     * Passes the clicked open case as an object to calling activity.
     *
     * @param position      The position of the clicked row.
     * @param caseLoadTask  The clicked caseLoadTask (as an object) will be returned to a calling activity.
     */
    fun onOpenClicked(position : Int, caseLoadTask: SbcCaseLoadTask?)

}

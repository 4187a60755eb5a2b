package com.fendefen.formation.interfaces

import com.fendefen.formation.classes.SbcSearchRadius

/**
 * The interface that receives the location selected in the project search fragment.
 */
interface ProjectSearchFragmentComms {

    /**
     * Called with the location picked in the project search fragment.
     */
    fun onLocationSelected(location: SbcSearchRadius?)

}

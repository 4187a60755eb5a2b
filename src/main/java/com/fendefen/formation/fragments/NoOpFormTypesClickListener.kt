/*
 * Stateless listener with an empty click handler, ignoring every button press.
 */
package com.fendefen.formation.fragments

import android.content.DialogInterface

internal object NoOpFormTypesClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}

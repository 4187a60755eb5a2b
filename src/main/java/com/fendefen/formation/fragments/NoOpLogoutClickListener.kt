/*
 * Empty click handler, so pressing this button triggers no logout code.
 */
package com.fendefen.formation.fragments

import android.content.DialogInterface

internal object NoOpLogoutClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}

/*
 * Shared stateless listener that dismisses its dialog, ignoring which button was pressed.
 */
package com.fendefen.formation.fragments

import android.content.DialogInterface

internal object DismissSettingsClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

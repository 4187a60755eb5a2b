/*
 * Dialog click handler that dismisses the dialog, whichever button was pressed.
 */
package com.fendefen.formation.fragments

import android.content.DialogInterface

internal object TempPasswordDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}

/*
 * Dialog click handler whose onClick ignores both the dialog and the button index.
 */
package com.fendefen.formation.fragments

import android.content.DialogInterface

internal object TempPasswordNoOpListener : DialogInterface.OnClickListener {
    
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // do nothing
    }

}

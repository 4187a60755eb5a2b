/*
 * Drawer entry for one form, with a mutable status and optional bound views.
 */
package com.fendefen.formation.classes

import android.widget.ImageView
import android.widget.TextView

class NavigationDrawerItem(val formId: Int, val formName: String, var status: Int) {
    var drawerTextView: TextView? = null
    var drawerImageView: ImageView? = null
}

/*
 * Extension helpers used across the app: inflating a layout into a ViewGroup, showing toasts,
 * resolving colours, showing or hiding the soft keyboard for a view, tinting a progress spinner,
 * checking text against email and digits-only patterns, reading yes/no text as a boolean, and
 * dropping seconds from a date-time string. Each function stands alone, and none keeps state
 * between calls.
 */
package com.fendefen.formation.helpers

import android.content.Context
import android.graphics.PorterDuff
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.fendefen.formation.classes.themes.AppTheme
import java.text.SimpleDateFormat
import java.util.Locale

fun ViewGroup.inflate(layoutRes: Int): View {
    // Passing false for attachToRoot applies the parent's layout params but leaves adding the view
    // to the caller, as a list adapter needs.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * Returns null when the receiver context is null, otherwise the resolved colour int.
 */
fun Context?.getColor(id: Int): Int? {
    this?.let {
      return  ContextCompat.getColor(this, id)
    }

    return null
}

fun View.showKeyboard() {
    val imm: InputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus is requested first so that the input method has a focused view to show the keyboard
    // for.
    this.requestFocus()
    imm.showSoftInput(this, 0)
}

fun View.hideKeyboard(): Boolean {
    try {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // True only when the keyboard was actually hidden; a RuntimeException from the service
        // lookup gives false.
        return inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    } catch (ignored: RuntimeException) { }
    return false
}

/**
 * The default reads the current theme's main colour and throws if no theme is set, so callers
 * without a theme must pass a colour.
 */
fun ProgressBar.themeColour(colour: Int = AppTheme.getInstance().currentTheme?.mainColour!!) {
    this.indeterminateDrawable.setColorFilter(colour, PorterDuff.Mode.SRC_IN)
}

fun String.isEmail(): Boolean {
    val pattern = Regex("^[\\w+-]+(\\.[\\w+-]+)*@[\\w-]+((\\.[\\w-]+)+)\$")
    return (pattern.matches(this))
}

fun String.isNumeric(): Boolean {
    // At least one digit is needed, so an empty string gives false, as does "-1".
    val pattern = Regex("^[0-9]+\$")
    return pattern.matches(this)
}

fun Boolean.convertValueToBoolean(value: String): Boolean {
    // The match ignores case, so "YES" gives true, while "no" and any other text give false.
    if (value.toLowerCase() == "yes") { return true }
    if (value.toLowerCase() == "no") { return false }
    return false
}

fun String.stripSecondsFromStringTime(locale: Locale = Locale.UK): String {
    // The HH field is a 24-hour clock, and parse throws on text that does not fit this pattern.
    var remoteFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)

    val time = remoteFormat.parse(this)

    // Written back in the same pattern, so "2021-03-05 14:30:59" gives "2021-03-05 14:30".
    var newTime = remoteFormat.format(time)

    Log.d("Ext",newTime)

    return newTime
}

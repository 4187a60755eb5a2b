/*
 * On a login tap, it hides the soft keyboard and disables the login button. It then posts
 * LoginButtonEnabler to enable the button again after 5000 ms and calls the fragment's login, so
 * repeat taps are blocked for that time.
 */
package com.fendefen.formation.fragments

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal class LoginClickListener(val fragment: LogonFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
        fragment.binding?.loginButton?.isEnabled = false
        fragment.binding?.loginButton?.postDelayed(LoginButtonEnabler(this), 5000)
        fragment.login()
    }

}

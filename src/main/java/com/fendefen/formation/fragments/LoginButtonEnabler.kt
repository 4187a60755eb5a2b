/*
 * Runnable that enables the login fragment's button again when it is run.
 */
package com.fendefen.formation.fragments

internal class LoginButtonEnabler(private val listener: LoginClickListener) : Runnable {

    override fun run() {
        listener.fragment.binding?.loginButton?.isEnabled = true
    }

}

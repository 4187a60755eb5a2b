/*
 * Wraps the fragment's dialog as a mutable Kotlin property reference. Get and set go straight to
 * fragment.dialog, while name, owner and signature describe it as FormsListFragment's getDialog
 * accessor.
 */
package com.fendefen.formation.fragments

import android.app.ProgressDialog

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class FormsListDialogReference(private val fragment: FormsListFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? = fragment.dialog

    override fun set(value: Any?) {
        // Any value that is not a ProgressDialog fails this cast with ClassCastException.
        fragment.dialog = value as ProgressDialog
    }

    override val name: String get() = "dialog"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(FormsListFragment::class.java)

    override fun getSignature(): String = "getDialog()Landroid/app/ProgressDialog;"
}

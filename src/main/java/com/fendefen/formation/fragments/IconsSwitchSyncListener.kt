/*
 * Keeps the settings dialog's icons switch in step with another switch by copying the source's
 * checked state on each click.
 */
package com.fendefen.formation.fragments

import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.fendefen.formation.databinding.SettingsDialogBinding

internal class IconsSwitchSyncListener(
    private val binding: SettingsDialogBinding,
    private val source: SwitchCompat
) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.iconsSwitch.isChecked = source.isChecked
    }
}

/*
 * Shows a time text field that starts with the current time as HH:mm:ss when the row data reports
 * the default date-time. Every tap on the field opens the platform 24-hour TimePickerDialog. The
 * row itself is that dialog's listener, so onTimeSet writes the chosen time back as hour:minutes.
 */
package com.fendefen.formation.controls.ui.time

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.databinding.ViewDataBinding
import com.fendefen.formation.controls.ui.CustomTableRow
import com.fendefen.formation.databinding.TimeRowBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TimeRow(binding: ViewDataBinding) : CustomTableRow(binding), TimePickerDialog.OnTimeSetListener {

    private val mBinding: TimeRowBinding

    init {
        this.mBinding = binding as TimeRowBinding
    }

    override fun getMBinding(): ViewDataBinding {
        return mBinding
    }

    override fun initialiseRow() {
        // Text set here includes seconds, but a time picked later is written without them.
        if (rowData.isDefaultDateTime()) {
            val timeformat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val cal = Calendar.getInstance()
            val currentTime = timeformat.format(cal.time)
            mBinding.timeTextView.text = currentTime
        }
        mBinding.timeTextView.setOnClickListener {
            val currentText = mBinding.timeTextView.text.toString()
            val hoursarr = currentText.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
            val cal = Calendar.getInstance()
            val hour = cal.get(Calendar.HOUR_OF_DAY)
            val minute = cal.get(Calendar.MINUTE)
            // Both branches pass the current hour and minute, so the dialog opens at the present
            // time whatever the field shows.
            if (hoursarr.size == 1 && hoursarr[0] == "") {
                showTimePickerDialog(hour, minute)
            } else {
                showTimePickerDialog(hour, minute)
            }
        }
    }

    private fun showTimePickerDialog(h: Int, m: Int) {
        // The final true selects the 24-hour view, matching the HH format used for the initial
        // text.
        val tpd = TimePickerDialog(context, this, h, m, true)
        tpd.show()
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // Only the minute is padded, so 7:05 is written as "7:05" and 14:30 as "14:30".
        val strMin = if (minute < 10) "0$minute" else "" + minute
        val strhour = String.format(Locale.getDefault(), "%d" + ":" + "%s", hourOfDay, strMin)
        mBinding.timeTextView.text = strhour
    }
}

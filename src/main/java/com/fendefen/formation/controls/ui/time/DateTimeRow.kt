/*
 * Shows a date-and-time text field that, unless the row is read-only, opens a dialog holding a
 * date picker and a 24-hour time picker, seeded from the field's "day/month/year hour:minute"
 * text. Any part of that text that is missing is filled from the current date and time. The select
 * button writes the picked values back into the field in the same shape. The toggle button swaps
 * between the two pickers by replacing its own click listener on each click. The dialog is kept in
 * a field so the button handlers can dismiss it.
 */
package com.fendefen.formation.controls.ui.time

import android.app.AlertDialog
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.fendefen.formation.R
import com.fendefen.formation.controls.ui.CustomTableRow
import com.fendefen.formation.databinding.DateTimeRowBinding
import com.fendefen.formation.databinding.PickerDialogBinding
import java.text.SimpleDateFormat
import java.util.Calendar

class DateTimeRow(binding: ViewDataBinding) : CustomTableRow(binding) {

    private var mBinding: DateTimeRowBinding? = null
    private var dialog: AlertDialog? = null

    init {
        mBinding = binding as DateTimeRowBinding
    }

    override fun getMBinding(): DateTimeRowBinding? {
        return this.mBinding
    }

    override fun initialiseRow() {
        if (!rowConstructor.isReadOnly) {
            // A read-only row gets no listener, so tapping its text does nothing.
            mBinding?.dateTextView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@DateTimeRow.showPickerDialog()
                }
            })
        }
    }

    private fun showPickerDialog() {
        val currentText = mBinding?.dateTextView?.text.toString()
        // dropLastWhile removes trailing empty pieces, so empty text gives an empty array and
        // takes the else branch that uses the current date and time.
        val dateTime = currentText.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
        var year: Int
        var month: Int
        var dayOfMonth: Int
        var hour: Int
        var minute: Int

        if (dateTime.isNotEmpty()) {
            val date = dateTime[0].split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (date[0] == "") { // Invalid date, set to today
                val calendar = Calendar.getInstance()
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)
                dayOfMonth = calendar.get(Calendar.DATE)
            } else { // Valid date, populate values
                // Parts are read as day, month, year; the month is stored zero-based as Calendar
                // and DatePicker expect, so "12/03/2024" gives day 12, month 2, year 2024.
                dayOfMonth = date[0].toInt()
                month = date[1].toInt() - 1
                year = date[2].toInt()
            }
            // Text with only a date, such as "12/03/2024", keeps that date but takes the current
            // time.
            if (dateTime.size < 2) { // Time not valid
                // Formatting the current time and splitting it back yields the same hour and
                // minute as reading HOUR_OF_DAY and MINUTE from the calendar.
                val currentTime = SimpleDateFormat("HH:mm").format(Calendar.getInstance().time)
                val currentTimeSplit = currentTime.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                hour = currentTimeSplit[0].toInt()
                minute = currentTimeSplit[1].toInt()
            } else { // Time valid, populate fields
                val time = dateTime[1].split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                hour = time[0].toInt()
                minute = time[1].toInt()
            }
        } else { // Invalid date and time, set to today
            val calendar = Calendar.getInstance()
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            dayOfMonth = calendar.get(Calendar.DATE)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
        }

        // No parent is passed, so the dialog window supplies the layout parameters once the view
        // is set.
        val dialogBinding = DataBindingUtil.inflate<PickerDialogBinding>(LayoutInflater.from(context), R.layout.picker_dialog, null, false)

        dialogBinding.timePicker.setIs24HourView(true)
        // The hour and minute setters exist from API 23; older versions only have currentHour and
        // currentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialogBinding.timePicker.hour = hour
            dialogBinding.timePicker.minute = minute
        } else {
            dialogBinding.timePicker.currentHour = hour
            dialogBinding.timePicker.currentMinute = minute
        }
        dialogBinding.datePicker.updateDate(year, month, dayOfMonth)


        val builder = AlertDialog.Builder(mBinding!!.root.context, R.style.DarkPopUpTheme)
        builder.setView(dialogBinding.root)
        dialog = builder.create()
        dialog?.show()
        // The window is sized after show(), once the dialog has created its window.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialogBinding.cancelButton.setOnClickListener { dialog?.dismiss() }
        // The first click on this button switches to the time picker; later clicks alternate
        // through timeListener and dateListener.
        dialogBinding.changeButton.setOnClickListener(timeListener(dialogBinding.datePicker, dialogBinding.timePicker))
        dialogBinding.selectButton.setOnClickListener {
            // The hour is not padded while the minute is, so 9:05 is written as "9:05".
            var currentHour = dialogBinding.timePicker.currentHour.toString()
            var currentMinute = dialogBinding.timePicker.currentMinute.toString()
            currentMinute = if (Integer.parseInt(currentMinute) < 10) "0$currentMinute" else currentMinute
            val currentDay = dialogBinding.datePicker.dayOfMonth
            val currentMonth = dialogBinding.datePicker.month
            val currentYear = dialogBinding.datePicker.year
            val day = if (currentDay < 10) "0$currentDay" else currentDay.toString()
            // The month index is zero-based, so index 8 becomes "09" and index 9 becomes "10".
            val month = if (currentMonth < 9) "0" + (currentMonth + 1).toString() else Integer.toString(currentMonth + 1)
            mBinding?.dateTextView?.text = "$day/$month/$currentYear $currentHour:$currentMinute"
            dialog?.dismiss()
        }
    }

    /**
     * Each click installs the opposite listener, so the button alternates between the two views,
     * and its label names the picker the next click will show.
     */
    private fun timeListener(datePicker: DatePicker?, timePicker: TimePicker?): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                (v as Button).text = "Date"
                // If either picker is null, the button is left with no listener and stops
                // toggling.
                v.setOnClickListener(if (datePicker != null && timePicker != null) dateListener(datePicker, timePicker) else null)
                datePicker?.visibility = View.GONE
                timePicker?.visibility = View.VISIBLE
            }
        }
    }

    private fun dateListener(datePicker: DatePicker?, timePicker: TimePicker?): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                (v as Button).text = "Time"
                v.setOnClickListener(timeListener(datePicker, timePicker))
                datePicker?.visibility = View.VISIBLE
                timePicker?.visibility = View.GONE
            }
        }
    }
}

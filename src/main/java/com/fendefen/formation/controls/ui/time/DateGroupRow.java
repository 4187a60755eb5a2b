/*
 * Shows a date as dd/MM/yyyy text in a table row and lets the user change it in one of two ways: a
 * DatePickerDialog, or a manual day/month/year dialog. Both paths build a date string and pass it
 * to isDateWithinRange. That method checks the row data's optional minimum and maximum and tells
 * the user itself when a date falls outside them. The manual path also runs isDateValid first, and
 * writes the result to the bound data as well as to the text view. The text view's current text
 * seeds the picker, so it must stay in day/month/year form.
 */
package com.fendefen.formation.controls.ui.time;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.databinding.DateGroupRowBinding;
import com.fendefen.formation.helpers.DimensionsHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as its own listener: onDateSet receives the picker's result, and onClick opens the manual
 * entry dialog for btnManual.
 */
public class DateGroupRow extends CustomTableRow implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
  private DateGroupRowBinding mBinding;
  @Override
  public DateGroupRowBinding getMBinding() {
    return mBinding;
  }
  public DateGroupRow(@NonNull ViewDataBinding binding) {
    super(binding);
    mBinding = (DateGroupRowBinding) binding;
  }

  /**
   * A locked row disables the root, the date text view and the manual button, so neither way of
   * editing can be opened by a tap; passing false behaves like the one-argument constructor.
   */
  public DateGroupRow(@NonNull ViewDataBinding binding, boolean isLocked) {
    super(binding);
    mBinding = (DateGroupRowBinding) binding;
    if (isLocked) {mBinding.getRoot().setEnabled(!isLocked);
      mBinding.dateTextView.setEnabled(false);
      mBinding.btnManual.setEnabled(false);
    }
  }

  @Override
  public void initialiseRow() {
    // Rows flagged for a default date start with today's date, formatted in the device's default
    // locale.
    if (rowData.isDefaultDateTime()) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
      mBinding.dateTextView.setText(dateFormat.format(new java.util.Date()));
    }
    // Only editable rows get the tap-to-pick listener; the manual button listener below is
    // attached either way.
    if (!rowConstructor.isReadOnly()) {
      mBinding.dateTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          String[] dateFragments = mBinding.dateTextView.getText().toString().split("/");
          // Today's date is only used when the text view is empty, because showDatePickerDialog
          // otherwise reads the day, month and year from the text.
          Calendar c = Calendar.getInstance();
          int year = c.get(Calendar.YEAR);
          int month = c.get(Calendar.MONTH);
          int day = c.get(Calendar.DAY_OF_MONTH);
          showDatePickerDialog(year, month, day);
        }
      });
    }
    mBinding.btnManual.setOnClickListener(this);
  }

  public void showDatePickerDialog(int year, int month, int day) {
    String date = "";
    // Every branch ends with the view's text as a plain String.
    if (mBinding.dateTextView.getText() instanceof String) {
      date = (String) mBinding.dateTextView.getText();
    }else if (mBinding.dateTextView.getText() instanceof SpannableStringBuilder) {
     date = mBinding.dateTextView.getText().toString();
    } else {
     date = mBinding.dateTextView.getText().toString();
    }

    DatePickerDialog datePickerDialog;
    // An empty view opens the picker at the supplied values; otherwise the text is split on "/"
    // and must have three numeric parts, or parsing throws.
    if (date.isEmpty()) {
      datePickerDialog = new DatePickerDialog(this.context, AlertDialog.THEME_HOLO_DARK, this, year, month, day);
    }else {
      String [] dateArray = date.split("/");
      // The month is reduced by one because DatePickerDialog months are zero-based, so a text
      // month of 3 opens the picker at index 2.
      datePickerDialog = new DatePickerDialog(this.context, AlertDialog.THEME_HOLO_DARK, this, Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[0]));
    }
    datePickerDialog.show();
  }

  /**
   * monthOfYear arrives zero-based, hence the "+ 1" and the padding test "< 9": dayOfMonth 5 and
   * monthOfYear 8 give "05/09/" followed by the year.
   */
  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    String date;
    date = String.valueOf(dayOfMonth);
    if(dayOfMonth < 10){
      date = "0" + String.valueOf(dayOfMonth);
    }
    date += "/";
    if(monthOfYear < 9){

      date += "0" + String.valueOf(monthOfYear + 1);
    } else{
      date += String.valueOf(monthOfYear + 1);
    }
    date += "/" + String.valueOf(year);

    // An out-of-range pick leaves the text unchanged, and isDateWithinRange has already told the
    // user; this path updates only the text view, not the bound data.
    if (isDateWithinRange(date)) {
      mBinding.dateTextView.setText(date);
    }

  }

  @Override
  public void onClick(View v) {

    // A new dialog view is inflated on every click, and its three fields are kept in members so
    // the watchers and the OK handler can read them.
    View dialogView = LayoutInflater.from(context).inflate(R.layout.date_entry, null);
    dateDay = dialogView.findViewById(R.id.dateDay);
    dateMonth = dialogView.findViewById(R.id.dateMonth);
    dateYear = dialogView.findViewById(R.id.dateYear);
    // Length filters allow at most two characters for day and month and four for the year.
    InputFilter[] FilterArray1 = new InputFilter[1];
    FilterArray1[0] = new InputFilter.LengthFilter(2);
    dateDay.setFilters(FilterArray1);
    dateMonth.setFilters(FilterArray1);
    InputFilter[] FilterArray2 = new InputFilter[1];
    FilterArray2[0] = new InputFilter.LengthFilter(4);
    dateYear.setFilters(FilterArray2);
    // Focus moves on to the next field once two characters are in the field, so the day and then
    // the month can be typed straight through.
    dateDay.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 1) {
          dateMonth.requestFocus();
        }
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    dateMonth.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 1) {
          dateYear.requestFocus();
        }
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DarkPopUpTheme);
    builder.setTitle("Enter Date Manually");
    builder.setView(dialogView);
    // The OK listener does nothing here; the real handler is attached after the dialog is shown,
    // so that invalid input does not close the dialog.
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    AlertDialog dateEntryDialog = builder.create();
    // setDialogDefaults shows the dialog, which must happen before getButton below can return the
    // positive button.
    setDialogDefaults(dateEntryDialog, false);
    // allow the soft keyboard to appear for the dialog's text fields
    dateEntryDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    // Replacing the button's own View listener bypasses AlertDialog's automatic dismiss, so the
    // dialog closes only through the explicit dismiss call on a valid, in-range date.
    dateEntryDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        try {
          //there needs to be at least 1 character
          boolean dayFieldFilled = dateDay.getText().toString().length() == 0 ? false : true;
          boolean monthFieldFilled = dateMonth.getText().toString().length() == 0 ? false : true;
          boolean yearFieldFilled = dateYear.getText().toString().length() == 0 ? false : true;
          if (dayFieldFilled && monthFieldFilled && yearFieldFilled) {
            // Fields are zero-padded before validation: day 7, month 3 and year 99 become
            // "07030099" and then "07/03/0099", which isDateValid rejects because the year is
            // below 1900.
            String dateFormatted = String.format("%02d%02d%04d", Integer.parseInt(dateDay.getText().toString()), Integer.parseInt(dateMonth.getText().toString()), Integer.parseInt(dateYear.getText().toString()));
            String finalDate = String.format("%s/%s/%s", dateFormatted.substring(0, 2), dateFormatted.substring(2,4), dateFormatted.substring(4,8));
              if (isDateValid(finalDate)) {
                if (isDateWithinRange(finalDate)) {
                  // Only a date that is both valid and in range reaches the bound data and the
                  // text view; an out-of-range date keeps the dialog open after
                  // isDateWithinRange's message.
                  mBinding.getData().setValue(finalDate);
                  mBinding.dateTextView.setText(finalDate);
                  dateEntryDialog.dismiss();
                }
              } else {
                MyApplication.updateUser(finalDate + " is an invalid date, please try again.", Toast.LENGTH_LONG);
              }
          } else {
            MyApplication.updateUser("Please complete all sections", Toast.LENGTH_LONG);
          }
        } catch (Exception e) {
          // Input that is not a number throws NumberFormatException during parsing and ends here
          // with the same message as an empty field.
          MyApplication.updateUser("Please complete all sections", Toast.LENGTH_LONG);
        }
      }
    });
  }

  /**
   * These three fields hold the inputs of the most recently opened manual dialog and are replaced
   * on each onClick.
   */
  @Nullable
  private EditText dateDay;
  @Nullable
  private EditText dateMonth;
  @Nullable
  private EditText dateYear;

  /**
   * Returns false for text containing Y, M or D, or for text that the non-lenient parse rejects.
   * It then needs at least 8 characters, month 1–12 and year 1900–2100. Last, the day must lie
   * between 1 and the Calendar's getActualMaximum after the month and year are set.
   */
  public boolean isDateValid(String inDate) {

    if (inDate.contains("Y") || inDate.contains("M") || inDate.contains("D")){
      return false;
    }
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/mm/yyyy");
    dateFormat.setLenient(false);
    try {
      dateFormat.parse(inDate);
      if(inDate.length()<8){
        return false;
      } else{
        Calendar c = Calendar.getInstance();
        String[]dateFrags=inDate.split("/");
        int day=Integer.parseInt(dateFrags[0]);
        int month=Integer.parseInt(dateFrags[1]);
        int year=Integer.parseInt(dateFrags[2]);
        if(month <1||month>12){
          return false;
        }
        c.set(Calendar.MONTH,month - 1);
        if(year<1900||year>2100){
          return false;
        }
        c.set(Calendar.YEAR,year);
        if ((day < 1) || (day > c.getActualMaximum(Calendar.DAY_OF_MONTH))) {
          return false;
        }
      }
    } catch (ParseException pe) {
      return false;
    }
    return true;
  }

  /**
   * Returns true at once when the row has no date restriction; otherwise it accepts min through
   * max inclusive, since "compareTo < 1" means at most 0. A parse failure leaves the result false,
   * and every false result shows the range message here, so callers show nothing themselves.
   */
  private boolean isDateWithinRange(String inDate) {

    if (!rowData.isIncludeDateRestriction()) return true;

    boolean isBetweenMinMax = false;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    dateFormat.setLenient(false);

    try {
      Date enteredDate = dateFormat.parse(inDate);
      // compareTo -> less than 0 before, 0 equal, greater than 0 after

      if (enteredDate.compareTo(rowData.getMinDate()) >= 0 && enteredDate.compareTo(rowData.getMaxDate()) < 1) {
        isBetweenMinMax = true;
      }

    } catch (ParseException e) {
      e.printStackTrace();
    }
    if (!isBetweenMinMax) {
      SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
      MyApplication.updateUser(inDate + " is not within the allowed date range (" + dateFormat1.format(rowData.getMinDate()) + " - " + dateFormat1.format(rowData.getMaxDate()) + "), please try again.", Toast.LENGTH_LONG);
    }

    return isBetweenMinMax;
  }

  /**
   * The dialog is shown first so that the window layout, gravity and flags apply to a created
   * window. Result dialogs and tablets wrap their content, while other devices use the width from
   * DimensionsHelper.getWidth.
   */
  private void setDialogDefaults(AlertDialog alertDialog, boolean isResultDialog) {
    alertDialog.show();
    int orientationWidth = isResultDialog || DimensionsHelper.isTablet(context) ? WindowManager.LayoutParams.WRAP_CONTENT : DimensionsHelper.getWidth(context);
    alertDialog.getWindow().setLayout(orientationWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    alertDialog.getWindow().setGravity(Gravity.CENTER);
    alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

}

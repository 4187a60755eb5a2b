/*
 * Drives a numeric form row that swaps between two edit fields: a display field (rowEditText)
 * shown at rest and an entry field (rowEditTextEntry) shown while the user types. A click on the
 * display field scrolls the list to the row and focuses it. Gaining focus hides that field, copies
 * its text into the entry field and opens the soft keyboard. When the entry field loses focus,
 * barcode rows are checked with Verhoeff and the text is copied back to the display field, whose
 * text watcher re-runs the pattern and limit checks. initialiseRow reads the decimal limit and
 * value limits, so rowConstructor and rowData must be set before it runs.
 */
package com.fendefen.formation.controls.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.classes.Verhoeff;
import com.fendefen.formation.controls.data.InputRowData;
import com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor;
import com.fendefen.formation.databinding.NumericRowBinding;
import com.fendefen.formation.helpers.DecimalDigitsInputFilter;
import com.fendefen.formation.helpers.MyApplication;

/**
 * The row is its own text watcher, focus listener and click listener for the display field, so
 * every callback below shares mBinding and the inherited rowData.
 */
public class NumericRow extends CustomTableRow implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener {

    private static final String TAG = "NumericRow";
    private final NumericRowBinding mBinding;

    public NumericRow(ViewDataBinding b) {
        super(b);
        mBinding = (NumericRowBinding) b;
        mBinding.rowEditText.addTextChangedListener(this);
        mBinding.rowEditText.setOnFocusChangeListener(this);
        mBinding.rowEditText.setOnClickListener(this);
        mBinding.limitText.setVisibility(View.GONE);
        // The input type read from the layout is only logged. The test uses exact equality, so a
        // combined value such as TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL matches none of the
        // three constants and goes to the else branch.
        int inputType = mBinding.rowEditText.getInputType();
        if (inputType == InputType.TYPE_CLASS_NUMBER ||
                inputType == InputType.TYPE_NUMBER_FLAG_SIGNED ||
                inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
            Log.d(TAG, "NumericRow: Changed to Numeric InputType");
        } else {
            Log.d(TAG, "NumericRow: Type changed to: " + inputType);
        }
        int newInputType;
        // Number class with the decimal and signed flags lets the keyboard offer digits, a point
        // and a minus sign. Both fields get the same type so the keyboard does not change when the
        // row swaps fields.
        newInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        mBinding.rowEditText.setInputType(newInputType);
        mBinding.rowEditTextEntry.setInputType(newInputType);
        // Losing focus on the entry field is where an edit is committed back to the display field.
        mBinding.rowEditTextEntry.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (mBinding.getData() != null && mBinding.getData().isBarcode()) {
                    // An empty entry skips the checksum, so a barcode can be cleared without a
                    // warning.
                    if (mBinding.rowEditTextEntry.getText().toString().length() > 0) {
                        try {
                            if (!Verhoeff.validateVerhoeff(mBinding.rowEditTextEntry.getText().toString())) {
                                mBinding.rowEditTextEntry.setText("");
                                Toast.makeText(context, "Incorrect barcode entered, please re-enter the barcode", Toast.LENGTH_LONG).show();
                                // Returning here skips the copy and the visibility swap below. The
                                // entry field stays visible and empty while the display field
                                // keeps its old text.
                                return;
                            }
                        } catch (Exception ex) {
                            mBinding.rowEditTextEntry.setText("");
                            Toast.makeText(context, "Incorrect barcode entered, please re-enter the barcode", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                String entryText = mBinding.rowEditTextEntry.getText().toString();
                if (entryText.isEmpty()) {
                    mBinding.rowEditText.setText("");
                } else {
                    mBinding.rowEditText.setText(entryText);
                }
                // Restores the resting state: the display field is shown again and the entry field
                // is hidden.
                mBinding.rowEditText.setVisibility(View.VISIBLE);
                mBinding.rowEditTextEntry.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public NumericRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        // setFilters replaces any earlier filters, so a recycled row does not keep the previous
        // row's decimal limit.
        mBinding.rowEditText.setFilters(
                new InputFilter[]{new DecimalDigitsInputFilter(((NumericRowConstructor) rowConstructor).getDecimalLimit())}
        );
        mBinding.rowEditTextEntry.setFilters(
                new InputFilter[]{new DecimalDigitsInputFilter(((NumericRowConstructor) rowConstructor).getDecimalLimit())}
        );
        // getDecimalLimit returns an object, which is why equals(0) is used. A limit of 0
        // restricts both fields to the ten digits, so neither a point nor a sign can be typed.
        if (((NumericRowConstructor) rowConstructor).getDecimalLimit().equals(0)) {
            mBinding.rowEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            mBinding.rowEditTextEntry.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        } else {
            // Setting the input type again replaces a digits-only key listener that an earlier
            // binding of this recycled row may have left.
            mBinding.rowEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            mBinding.rowEditTextEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        // Runs once on bind so a pre-filled value outside the limits shows its warning before any
        // typing.
        checkLimits();
        mBinding.rowEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The pattern is checked on the row data, and the error is shown on the display field.
        // Passing null removes both the error message and its icon.
        if (!((InputRowData) rowData).checkPattern()) {
            mBinding.rowEditText.setError("Input did not match supplied pattern. Please check your input.");
        } else {
            mBinding.rowEditText.setError(null);
        }
        checkLimits();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // This method is intentionally left empty
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // This method is intentionally left empty
    }

    /**
     * The warning is hidden first, so a value that comes back into range clears it. It is shown
     * again only when the checks below fail.
     */
    private void checkLimits() {
        mBinding.limitText.setVisibility(View.GONE);
        if (!rowData.getHasLimits()) {
            return;
        }

        String message = "Outside of the required limits: Between " + rowData.getMinimumValue() + " and " + rowData.getMaximumValue();
        mBinding.limitText.setText(message);
        if (rowData.getHasLimits()) {
            double inputValue = 0;
            // An empty or non-numeric value is compared as 0. With limits 5 to 10, an empty field
            // shows the warning; with limits 0 to 10 it does not.
            if (isNumeric(rowData.value)) {
                inputValue = Double.parseDouble(rowData.value);
            }
            // Both bounds are inclusive: with limits 5 to 10, the values 5 and 10 pass and 10.5
            // fails. A value of "NaN" fails both comparisons, so it never shows the warning.
            if (inputValue < rowData.getMinimumValue() || inputValue > rowData.getMaximumValue()) {
                mBinding.limitText.setVisibility(View.VISIBLE);
            }
        } else {
            mBinding.limitText.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, including surrounding whitespace, exponents
     * such as "1e3" and "NaN".
     */
    private boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Making the display field non-focusable in touch mode again means the next tap goes
            // through onClick, which re-enables focus after scrolling.
            mBinding.rowEditText.setFocusableInTouchMode(false);
            return;
        }
        try {

            mBinding.rowEditText.setVisibility(View.GONE);
            mBinding.rowEditTextEntry.setVisibility(View.VISIBLE);
            // The display text is copied in before focus moves, so the entry-field filters and key
            // listener apply to further edits, not to this copy.
            mBinding.rowEditTextEntry.setText(mBinding.rowEditText.getText());
            mBinding.rowEditTextEntry.requestFocus();
            // Puts the cursor after the last character so typing appends.
            mBinding.rowEditTextEntry.setSelection(mBinding.rowEditTextEntry.getText().length());
            // The keyboard is requested only when the entry field actually accepted focus.
            if (mBinding.rowEditTextEntry.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mBinding.rowEditTextEntry, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View view) {
        // Reads the recycler view from the static field on FormsActivity and expects a
        // LinearLayoutManager. The row is scrolled into view before it is focused.
        LinearLayoutManager layoutManager = (LinearLayoutManager) FormsActivity.recyclerView.getLayoutManager();
        layoutManager.scrollToPosition(getAdapterPosition());
        // Focus is requested in a posted runnable, after the scroll has been queued. Focus then
        // reaches onFocusChange, which swaps to the entry field.
        mBinding.rowEditText.setFocusableInTouchMode(true);

        mBinding.rowEditText.post(() -> {
            mBinding.rowEditText.requestFocus();
            showKeyboard(mBinding.rowEditText);
        });
    }

    private void showKeyboard(View view) {
        // Uses the application context rather than the row's context. No keyboard is shown when
        // the input method service is unavailable.
        InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

/*
 * Shows a computed numeric value in a text input layout, with an optional currency picker and a
 * range warning. initialiseRow reads rowConstructor, fills the currency dropdown from
 * CurrencyExchange rates and registers the text watchers. On each text change, onTextChanged
 * rebuilds an explanation from the row data's formula and variables and chooses which error to
 * show. After the change, checkLimits updates the limit warning from the row data's value.
 */
package com.fendefen.formation.controls.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.classes.CurrencyExchange;
import com.fendefen.formation.classes.ExchangeItem;
import com.fendefen.formation.controls.data.NumericSummaryRowData;
import com.fendefen.formation.controls.ui.uiConstructors.NumericSummaryRowConstructor;
import com.fendefen.formation.databinding.EditTextRowBinding;

import java.util.ArrayList;
import java.util.Currency;

public class NumericSummaryRow extends CustomTableRow implements TextWatcher {
    private final EditTextRowBinding mBinding;
    /**
     * Set on every bind from the constructor's currency flag; public, so other code can read it.
     */
    public Boolean currencyConversion = false;
    /**
     * Written as a side effect of getErrorString and read right after it in onTextChanged.
     * getErrorString must therefore run before the flag is tested.
     */
    private boolean showHiddenError = false;

    public NumericSummaryRow(ViewDataBinding b) {
        super(b);
        mBinding = (EditTextRowBinding) b;
    }

    @Override
    public ViewDataBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        currencyConversion = ((NumericSummaryRowConstructor) rowConstructor).getShowCurrencyDropdown();
        if (currencyConversion) {
            mBinding.currencyDropdown.setVisibility(View.VISIBLE);
            mBinding.currencyTextView.setVisibility(View.VISIBLE);
            ArrayList<String> currencyOptions = new ArrayList<>();
            // When the rates are null the option list stays empty, but the dropdown is still
            // shown.
            ArrayList<ExchangeItem> currencies = CurrencyExchange.getExchangeRates();
            if (currencies != null) {
                for (ExchangeItem currency : currencies) {
                    currencyOptions.add(currency.getCurrencyCode());
                }
            }
            mBinding.currencyDropdown.setOptions(currencyOptions);
            mBinding.currencyDropdown.addTextChangedListener(currencyTextWatcher());
        } else {
            mBinding.currencyDropdown.setVisibility(View.GONE);
            mBinding.currencyTextView.setVisibility(View.GONE);
        }

        // Set a touch listener for a specific view
        mBinding.currencyDropdown.setOnTouchListener((v, event) -> false);

        mBinding.rowEditText.setTag(rowConstructor.getItemTag());
        mBinding.rowEditText.addTextChangedListener(this);
    }

    /**
     * Maps the text in the currency dropdown to that currency's symbol in the default locale and
     * shows it beside the value.
     */
    private TextWatcher currencyTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Get the selected currency code from the dropdown
                String selectedCurrencyCode = mBinding.currencyDropdown.getText().toString();

                // Get the currency symbol using the selected currency code
                Currency currency;
                try {
                    // Currency.getInstance throws for text that is not an ISO 4217 code, such as a
                    // partial "US". The symbol label then keeps its previous text.
                    currency = Currency.getInstance(selectedCurrencyCode);
                } catch (IllegalArgumentException e) {
                    return;
                }
                String currencySymbol = currency.getSymbol();

                // Update the TextView to display the selected currency symbol
                if (currencySymbol != null) {
                    mBinding.currencyTextView.setText(currencySymbol);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // getErrorString is called first so showHiddenError matches the current variables. The
        // hidden-variable explanation takes precedence over the row's own error; when neither
        // applies, the error is cleared.
        String errorText = getErrorString((NumericSummaryRowData) rowData);

        if (showHiddenError) {

            mBinding.textInputLayout.setErrorEnabled(true);
            mBinding.textInputLayout.setError(errorText);
        } else if (!((NumericSummaryRowData) rowData).getError().equals("")) {
            mBinding.textInputLayout.setErrorEnabled(true);
            mBinding.textInputLayout.setError(((NumericSummaryRowData) rowData).getError());
        } else {
            // The error text is cleared before error display is disabled, which also collapses the
            // space reserved for it.
            mBinding.textInputLayout.setError(null);
            mBinding.textInputLayout.setErrorEnabled(false);
        }
    }

    /**
     * Builds the optional error line, then the formula, then one line per variable as "name
     * (label) = value". For example, formula "a+b" with variable a labelled Price, value 3 and
     * hidden gives "a+b\na (Price) = 3 (Hidden)".
     */
    private String getErrorString(NumericSummaryRowData numRowData) {
        // Reset on each call so a hidden variable from an earlier build does not keep the
        // explanation showing.
        showHiddenError = false;
        StringBuilder result = new StringBuilder();
        if (!numRowData.getError().equals("")) {
            result = new StringBuilder(numRowData.getError() + "\n");
        }
        result.append(numRowData.getFormula());
        for (String variable : numRowData.getVariables()) {
            result.append("\n")
                    .append(variable)
                    .append(" (")
                    .append(numRowData.getLabels().get(variable))
                    .append(") = ")
                    .append(numRowData.getValues().get(variable));
            if (numRowData.getHidden().get(variable)) {
                result.append(" (Hidden)");
                showHiddenError = true;
            }

        }
        return result.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        checkLimits();
    }

    /**
     * The message is set before the limits are checked, so the text is current whenever the
     * warning becomes visible.
     */
    private void checkLimits() {
        String message = "Outside of the required limits: Between " + rowData.getMinimumValue() + " and " + rowData.getMaximumValue();
        mBinding.limitText.setVisibility(View.GONE);
        mBinding.limitText.setText(message);
        if (rowData.getHasLimits()) {
            double inputValue = 0;
            // As in NumericRow, an empty or non-numeric value counts as 0, and both bounds are
            // inclusive.
            if (isNumeric(rowData.value)) {
                inputValue = Double.parseDouble(rowData.value);
            }
            if (inputValue < rowData.getMinimumValue() || inputValue > rowData.getMaximumValue()) {
                mBinding.limitText.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

/*
 * A money-entry row. initialiseRow limits the decimal places using the row constructor, shows the
 * symbol for the row data's currency code and, if asked, fills a currency dropdown from the cached
 * exchange rates. The row registers itself as the dropdown's text watcher, so picking a code calls
 * onTextChanged, which swaps the displayed symbol.
 */
package com.fendefen.formation.controls.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.classes.CurrencyExchange;
import com.fendefen.formation.classes.ExchangeItem;
import com.fendefen.formation.controls.data.CurrencyRowData;
import com.fendefen.formation.controls.ui.uiConstructors.CurrencyRowConstructor;
import com.fendefen.formation.databinding.CurrencyRowBinding;
import com.fendefen.formation.helpers.DecimalDigitsInputFilter;

import java.util.ArrayList;
import java.util.Currency;

public class CurrencyRow extends CustomTableRow implements TextWatcher {

    private CurrencyRowBinding mBinding;

    public CurrencyRow(ViewDataBinding binding) {

        super(binding);
        mBinding = (CurrencyRowBinding)binding;
    }

    @Override
    public CurrencyRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {

        // Passed to DecimalDigitsInputFilter. setFilters replaces any filters already on the
        // amount field.
        int decDigits = ((CurrencyRowConstructor) rowConstructor).getDecimalLimit();

        //Set up the edit text to only allow the correct number of decimal values
        mBinding.rowEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(decDigits)});

        String currencyCode = ((CurrencyRowData) rowData).currencyCode;
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // code and NullPointerException for null, so currencyCode must be valid before
        // initialiseRow runs.
        Currency currency = Currency.getInstance(currencyCode);
        if(currency.getSymbol() != null) {
            mBinding.currencyTextView.setText(currency.getSymbol());
        }

        //Setup currency drop-downs if needed
        if (((CurrencyRowConstructor) rowConstructor).isShowCurrencyDropdown()) {
            populateCurrencyDropdown();
        }
    }

    void populateCurrencyDropdown() {

        final ArrayList<String> currencyCodes = new ArrayList<>();

        ArrayList<ExchangeItem> exchangeRates = CurrencyExchange.getExchangeRates();
        // With no exchange rates the dropdown stays empty and no listeners are attached, so the
        // symbol stays the one taken from the row data.
        if (exchangeRates.size() >0) {
            for (ExchangeItem item : exchangeRates) {

                //Get currency code
                currencyCodes.add(item.getCurrencyCode());
            }
            //Put currency code into spinner
            mBinding.currencyDropdown.setOptions(currencyCodes);

            //Add listener to change text view on row
            mBinding.currencyDropdown.addTextChangedListener(this);

            mBinding.currencyDropdown.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    //Let the touch pass through to the dropdown
                    return false;
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // The dropdown text is used directly as the code. For example, "EUR" shows the euro symbol
        // for the default locale, while text that is not a currency code throws here.
        String currencyCode = mBinding.currencyDropdown.getText().toString();
        //Get currency symbol from currency code
        Currency currency = Currency.getInstance(currencyCode);

        //Set the text in the row
        if(currency.getSymbol() != null) {
            mBinding.currencyTextView.setText(currency.getSymbol());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

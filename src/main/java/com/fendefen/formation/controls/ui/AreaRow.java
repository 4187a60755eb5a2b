/*
 * A multi-line text row that applies an optional character limit and marks the field with an error
 * whenever its text fails the row data's pattern check.
 */
package com.fendefen.formation.controls.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.controls.data.InputRowData;
import com.fendefen.formation.controls.ui.uiConstructors.TextRowConstructor;
import com.fendefen.formation.databinding.TextRowBinding;

public class AreaRow extends CustomTableRow implements TextWatcher {

    private TextRowBinding mBinding;

    @Override
    public TextRowBinding getMBinding() {
        return mBinding;
    }

    public AreaRow(ViewDataBinding binding) {

        super(binding);
        mBinding = (TextRowBinding) binding;
        // The row watches its own field from construction, so rowData must be an InputRowData and
        // must be set before any text change reaches afterTextChanged.
        mBinding.rowEditText.addTextChangedListener(this);
    }

    @Override
    public void initialiseRow() {

        mBinding.rowEditText.setSingleLine(false);
        //Set the tag
        mBinding.rowEditText.setTag(rowConstructor.getItemTag());

        //Setup character limit - or not
        if (((TextRowConstructor) rowConstructor).getCharacterLimit() != 0) {
            // A limit of 0 means no limit. setFilters replaces any filters already on the field.
            mBinding.rowEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(((TextRowConstructor) rowConstructor).getCharacterLimit())});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {


        // Checks again on every edit. A passing check clears the error, so the message disappears
        // as soon as the input becomes valid.
        if( !((InputRowData)rowData).checkPattern()) {
            mBinding.rowEditText.setError("Input did not match supplied pattern. Please check your input.");
        }

        else {
            mBinding.rowEditText.setError(null);

        }
    }
}

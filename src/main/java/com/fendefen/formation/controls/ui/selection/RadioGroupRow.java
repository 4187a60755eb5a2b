/*
 * Shows a selection row as a radio group built from the constructor's child items, and stores the
 * chosen option's index as a string in the row data. initialiseRow resets the binding with
 * placeholder data and removes the previous buttons. It then adds one button per option and checks
 * the button that matches the stored value.
 */
package com.fendefen.formation.controls.ui.selection;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.BR;
import com.fendefen.formation.controls.data.SelectionRowData;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;
import com.fendefen.formation.databinding.RadioGroupRowBinding;

import java.util.ArrayList;

public class RadioGroupRow extends CustomTableRow {
    private final RadioGroupRowBinding mBinding;
    /**
     * One instance is reused for every reset of this row.
     */
    SelectionRowData dummyData = new SelectionRowData();

    public RadioGroupRow(ViewDataBinding binding) {
        super(binding);
        mBinding = (RadioGroupRowBinding) binding;
    }

    @Override
    public RadioGroupRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        // Bind placeholder data first to reset any previous binding state
        mBinding.setVariable(BR.data, dummyData);
        mBinding.executePendingBindings();
        // The buttons are removed so that a row initialised again does not keep its previous
        // options next to the new ones.
        mBinding.radioGroup.clearCheck();
        mBinding.radioGroup.removeAllViews();
        mBinding.setVariable(BR.data, rowData);
        if (getChildItems().size() > 0) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 15, 20, 15);
            params.gravity = Gravity.CENTER_VERTICAL;

            for (int i = 0; i < getChildItems().size(); i++) {
                RadioButton rb = new RadioButton(context);
                rb.setTextColor(Color.BLACK);
                rb.setLayoutParams(params);
                rb.setText(getChildItems().get(i));
                rb.setEnabled(!rowConstructor.isReadOnly());
                // Each button's id is its option index, so a click on the third option stores "2",
                // and a stored "2" checks that button.
                rb.setId(i);
                rb.setOnClickListener(view -> {
                    rowData.setValue(String.valueOf(rb.getId()));
                });
                mBinding.radioGroup.addView(rb);
                String checkedValue = rowData.value;
                if (checkedValue.equals(String.valueOf(i)))
                    rb.setChecked(true);
            }
            // The group and each of its buttons follow the read-only state.
            mBinding.radioGroup.setEnabled(!rowConstructor.isReadOnly());
        }
    }

    private ArrayList<String> getChildItems() {
        return ((SelectRowConstructor) rowConstructor).getChildItems();
    }
}

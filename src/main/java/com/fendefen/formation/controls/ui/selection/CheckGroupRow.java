/*
 * Shows a conditional row as an on/off switch and keeps its state in the row data's value as the
 * string "1" or "0". initialiseRow binds the row data, enables the switch only when the
 * constructor is not read-only, and sets the switch from the stored value.
 */
package com.fendefen.formation.controls.ui.selection;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.BR;
import com.fendefen.formation.controls.data.ConditionalRowData;
import com.fendefen.formation.controls.data.SelectionRowData;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.databinding.CheckGroupRowBinding;

public class CheckGroupRow extends CustomTableRow {
    private final CheckGroupRowBinding mBinding;

    public CheckGroupRow(ViewDataBinding binding) {
        super(binding);
        mBinding = (CheckGroupRowBinding) binding;
    }

    @Override
    public CheckGroupRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        // Bind placeholder data first to reset any previous binding state
        mBinding.setVariable(BR.data, new SelectionRowData());
        mBinding.executePendingBindings();
        mBinding.setVariable(BR.data, rowData);
        mBinding.executePendingBindings();
        mBinding.setData((ConditionalRowData) rowData);
        mBinding.rowSwitch.setEnabled(!rowConstructor.isReadOnly());
        // Each click writes back the switch's new state, so this row only ever stores "1" or "0".
        mBinding.rowSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBinding.rowSwitch.isChecked()) {
                    rowData.setValue("1");
                } else {
                    rowData.setValue("0");
                }
            }
        });
        // Any value other than exactly "1", such as "0" or an empty string, leaves the switch off.
        boolean isChecked = rowData.value.equals("1");
        mBinding.rowSwitch.setChecked(isChecked);
    }
}

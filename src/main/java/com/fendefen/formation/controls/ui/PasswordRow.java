/*
 * Binds a password row: initialiseRow only tags the edit field with the constructor's item tag, so
 * rowConstructor must be set before it runs.
 */
package com.fendefen.formation.controls.ui;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.databinding.PasswordRowBinding;

public class PasswordRow extends CustomTableRow {

    private PasswordRowBinding mBinding;

    public PasswordRow(ViewDataBinding b) {
        super(b);
        mBinding = (PasswordRowBinding) b;
    }

    @Override
    public PasswordRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        mBinding.rowEditText.setTag(rowConstructor.getItemTag());
    }
}

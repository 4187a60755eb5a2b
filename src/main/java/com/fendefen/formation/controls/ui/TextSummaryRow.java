/*
 * Binds a text summary row: initialiseRow only tags the edit field with the constructor's item
 * tag, so rowConstructor must be set before binding.
 */
package com.fendefen.formation.controls.ui;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.databinding.TextSummaryRowBinding;

public class TextSummaryRow extends CustomTableRow {
    private TextSummaryRowBinding mBinding;

    public TextSummaryRow(ViewDataBinding b) {
        super(b);
        mBinding = (TextSummaryRowBinding) b;
    }

    @Override
    public TextSummaryRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        mBinding.rowEditText.setTag(rowConstructor.getItemTag());
    }
}

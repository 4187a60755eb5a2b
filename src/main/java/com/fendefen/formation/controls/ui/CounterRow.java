/*
 * Holds a counter layout binding for the list adapter; it adds no behaviour and keeps the base
 * class's empty initialiseRow.
 */
package com.fendefen.formation.controls.ui;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.databinding.CounterRowBinding;

public class CounterRow extends CustomTableRow {

    private CounterRowBinding mBinding;

    public CounterRow(ViewDataBinding binding) {

        super(binding);
        mBinding = (CounterRowBinding) binding;
    }

    @Override
    public ViewDataBinding getMBinding() {
        return mBinding;
    }

}

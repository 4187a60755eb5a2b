/*
 * Colours the label's background when the row initialises: holo red light when the constructor
 * flags a warning, otherwise the main colour of the current AppTheme.
 */
package com.fendefen.formation.controls.ui;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.classes.themes.AppTheme;
import com.fendefen.formation.controls.ui.uiConstructors.LabelRowConstructor;
import com.fendefen.formation.databinding.LabelRowBinding;

public class LabelRow extends CustomTableRow {

    private LabelRowBinding mBinding;
    /**
     * The current theme is read on each initialiseRow, so a theme change shows at the next
     * initialisation.
     */
    private AppTheme appTheme = AppTheme.getInstance();

    public LabelRow(ViewDataBinding binding) {
        super(binding);
        this.mBinding = (LabelRowBinding) binding;
    }

    @Override
    public LabelRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {

        // Throws ClassCastException if rowConstructor is not a LabelRowConstructor.
        if (((LabelRowConstructor) rowConstructor).getWarning()) {
            mBinding.labelView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_red_light));
        } else {
            mBinding.labelView
                    .setBackgroundColor(appTheme.getCurrentTheme().getMainColour());
        }
    }

}

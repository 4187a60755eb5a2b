/*
 * Shows an HTML text block with an optional acknowledgement checkbox, storing the checkbox state
 * in rowData as "true" or "false". One of two web views is shown, depending on whether the row
 * already has a value.
 */
package com.fendefen.formation.controls.ui;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.controls.ui.uiConstructors.DisplayTextRowConstructor;
import com.fendefen.formation.databinding.TextAreaRowBinding;

public class TextAreaRow extends CustomTableRow {

    private final TextAreaRowBinding mBinding;

    public TextAreaRow(ViewDataBinding b) {
        super(b);
        mBinding = (TextAreaRowBinding) b;
    }

    @Override
    public void initialiseRow() {
        if (((DisplayTextRowConstructor) rowConstructor).getShowAcknowledgeBox()) {
            mBinding.acknowledgeCheckBox.setVisibility(View.VISIBLE);
        } else {
            mBinding.acknowledgeCheckBox.setVisibility(View.GONE);
        }
        // A non-empty value switches to the second web view, whether it holds HTML or a checkbox
        // state.
        if (rowData.getValue().length() > 0) {
            mBinding.webView.setVisibility(View.GONE);
            mBinding.webViewValue.setVisibility(View.VISIBLE);
            // The strings "true" and "false" are checkbox states, not HTML, so they are not
            // loaded. webViewValue is still shown in that case.
            if(!rowData.getValue().equals("true") && !rowData.getValue().equals("false")) {
                mBinding.webViewValue.loadDataWithBaseURL(null, rowData.getValue(), "text/html;", "UTF-8", null);
            }
        } else {
            mBinding.webView.setVisibility(View.VISIBLE);
            mBinding.webViewValue.setVisibility(View.GONE);
        }
        // Any value other than exactly "true", including HTML content, leaves the box unchecked.
        boolean checked = rowData.value.equals("true");
        mBinding.acknowledgeCheckBox.setChecked(checked);
        // The click listener writes the new state straight into rowData and replaces any listener
        // from an earlier binding.
        mBinding.acknowledgeCheckBox.setOnClickListener(v -> {
            if(mBinding.acknowledgeCheckBox.isChecked()) {
                rowData.setValue("true");
            } else {
                rowData.setValue("false");
            }
        });
    }

    @Override
    public TextAreaRowBinding getMBinding() {
        return mBinding;
    }
}

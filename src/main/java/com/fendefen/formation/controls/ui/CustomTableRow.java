/*
 * Base RecyclerView holder for form rows. The caller assigns rowConstructor and rowData, then
 * calls initialiseRow, which subclasses override to set up their binding from those fields.
 * Subclasses also override getMBinding to return their own typed binding.
 */
package com.fendefen.formation.controls.ui;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

import org.json.JSONArray;

public class CustomTableRow extends RecyclerView.ViewHolder {

    private ViewDataBinding mBinding;
    public RowConstructor rowConstructor;
    public RowData rowData;
    public int formId;
    /**
     * Context info
     */
    public Context context;

    public CustomTableRow(ViewDataBinding binding) {
        super(binding.getRoot());
        // Taken from the root view so subclasses can reach resources and system services without a
        // separate argument.
        context = binding.getRoot().getContext();
    }

    public void initialiseRow() {


    }

    public void setRowConstructor(RowConstructor rowConstructor) {
        this.rowConstructor = rowConstructor;
    }

    public RowData getRowData() {

        return rowData;
    }

    public void setRowData(RowData rowData) {
        this.rowData = rowData;
    }

    public ViewDataBinding getMBinding() {
        return mBinding;
    }

    /**
     * The base version returns an empty array whatever the form id.
     */
    public JSONArray getRowDataInArray(int filledFormID) {

        return new JSONArray();
    }
}

/*
 * Fills a data-table search row from two sources. Label, tooltip and table name come from a
 * DatatableRowConstructor, and the rows of the result table come from a DatatableRowData. When the
 * result table reports new rows, they are written back into that data. Each setter records a dirty
 * bit and asks for a rebind. executeBindings takes a snapshot of the bits under the instance lock,
 * clears them and refreshes only the views behind those bits. Change notifications from the
 * structure are followed through local slot 0; the data is reread only when setData is called
 * again or on a full refresh.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.BindingAdapters;
import com.fendefen.formation.controls.data.DatatableRowData;

import java.util.ArrayList;
import java.util.HashMap;

public class DatatableSearchRowBindingSw600dpImpl extends DatatableSearchRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 8 of the nine-entry bindings array hold the views that are found by id and have
     * no expression; slots 0 to 4 are the tagged, bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchButton, 5);
        sViewsWithIds.put(R.id.deleteImageView, 6);
        sViewsWithIds.put(R.id.layoutSimple, 7);
        sViewsWithIds.put(R.id.txtSearchString, 8);
    }
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener resultViewrowsAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.rows
            //         is data.setRows((java.util.ArrayList<java.util.HashMap>) callbackArg_0)
            ArrayList<HashMap<Integer, String>> callbackArg_0 = BindingAdapters.getRows(resultView);
            // localize variables for thread safety
            // data
            DatatableRowData data = mData;
            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {




                data.setRows(((ArrayList<HashMap<Integer, String>>) (callbackArg_0)));
            }
        }
    };
    // Guard Flags
    private long mDirtyFlags = -1L;

    public DatatableSearchRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DatatableSearchRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed here, the structure in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (com.fendefen.formation.classes.customViews.AutoTableLayout) bindings[4]
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // These tags exist only so mapBindings can locate the views, so they are cleared once the
        // views are stored.
        this.mboundView0.setTag(null);
        this.resultView.setTag(null);
        this.tableNameTextView.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Sets only the full-refresh bit, so the first pass binds all text, the rows and the rows
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Each mask in executeBindings (0x5, 0x6 and 0x4) includes 0x4, so this single bit
                // drives every update.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any dirty bit, including the initial refresh bit, is
            // still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 selects setStructure and id 1 selects setData; other ids give false. A value of the
        // wrong class throws ClassCastException in the cast.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.DatatableRowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor Structure) {
        // Slot 0 registration makes the structure's change notifications call onFieldChange.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.DatatableRowData Data) {
        // Data is stored without registration, so edits inside it are shown only after another
        // setData or invalidateAll.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor Structure, int fieldId) {
        // A notification for field id 0 marks the structure dirty; other ids change nothing and
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and reset in one locked step, so bits set by a concurrent setter
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String structureDTableName = null;
        java.lang.String structureTooltip = null;
        java.lang.String structureLabel = null;
        com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor structure = mStructure;
        com.fendefen.formation.controls.data.DatatableRowData data = mData;
        ArrayList<HashMap<Integer, String>> dataRows = null;

        // Passes on a structure change or a full refresh; if the structure is null, all three
        // texts are cleared to null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (structure != null) {
                    // read structure.dTableName
                    structureDTableName = structure.getdTableName();
                    // read structure.tooltip
                    structureTooltip = structure.getTooltip();
                    // read structure.label
                    structureLabel = structure.getLabel();
                }
        }
        // Example: after setStructure alone the flags are 0x1, so the text block runs (0x1 & 0x5
        // != 0) and both rows blocks are skipped (0x1 & 0x6 == 0).
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.rows
                    dataRows = data.getRows();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setRows(this.resultView, dataRows);
        }
        // Attaching the rows listener does not depend on either variable, so it happens only on a
        // full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setRowsListener(this.resultView, resultViewrowsAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tableNameTextView, structureDTableName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
}

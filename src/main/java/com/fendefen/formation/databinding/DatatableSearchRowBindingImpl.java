/*
 * Binds one search row of a data table: three text views take their text from a
 * DatatableRowConstructor, and the result table takes its rows from a DatatableRowData. Rows
 * changed in the result table are copied back into that data. setStructure and setData store their
 * object, set a dirty bit and request a rebind. executeBindings later reads and clears the bits
 * under the instance lock and updates only the views tied to the bits that were set. The structure
 * is observed through local slot 0, so its own change notifications also mark it dirty; the data
 * object is reread only on setData or a full refresh.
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

public class DatatableSearchRowBindingImpl extends DatatableSearchRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound expression sit in slots 5 to 8 of the nine-entry bindings
     * array; slots 0 to 4 hold the tagged views that the expressions update.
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

    public DatatableSearchRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DatatableSearchRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single slot used for the
        // structure.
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
        // The tags only let mapBindings find the bound views, so they are cleared once the views
        // are held in fields.
        this.mboundView0.setTag(null);
        this.resultView.setTag(null);
        this.tableNameTextView.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Leaves the full-refresh bit set, so the first executeBindings fills every bound view and
        // attaches the rows listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, yet each block in executeBindings tests a mask that contains
                // 0x4 (0x5, 0x6 or 0x4), so this one bit refreshes everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set counts as pending, including the initial full refresh.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 7 and 1 go to setStructure and setData; any other id returns false, so the
        // caller learns this binding has no such variable. An object of the wrong type fails in
        // the cast with a ClassCastException.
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
        // Registering the structure in slot 0 sends its change notifications to onFieldChange.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * The data object is not registered, so changes made inside it reach the views only after
     * another setData call or invalidateAll.
     */
    public void setData(@Nullable com.fendefen.formation.controls.data.DatatableRowData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the structure, is observed; notifications for any other slot return false.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor Structure, int fieldId) {
        // Only field id 0 marks the structure dirty; any other id returns false, and no rebind
        // follows.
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
        // The flags are copied and cleared under the lock, so a setter that runs during binding
        // leaves fresh bits for the next pass instead of losing them.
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

        // A structure change or a full refresh passes the 0x5 mask; with a null structure the
        // three strings stay null and the text views are set to null.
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
        // Example: after only setData the flags are 0x2, so the rows blocks run (0x2 & 0x6 != 0)
        // and the text block is skipped (0x2 & 0x5 == 0).
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.rows
                    dataRows = data.getRows();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setRows(this.resultView, dataRows);
        }
        // The rows listener depends on no variable, so it is attached only on a full refresh.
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

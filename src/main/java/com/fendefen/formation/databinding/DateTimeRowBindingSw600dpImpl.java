/*
 * Binds the date_time_row layout to a RowConstructor and a RowData with the same flags, variable
 * ids and view updates as DateTimeRowBindingImpl. The structure drives the title, the tooltip, the
 * required marker and whether dateTextView is enabled; the data drives the date text, and user
 * edits flow back into the data. Setters and structure change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings then snapshots and clears the bits and updates
 * only the affected views. The data object itself is not observed, so its inner changes need
 * another setData call.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class DateTimeRowBindingSw600dpImpl extends DateTimeRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Runs on each text change once the first bind has installed the watcher; writes
     * dateTextView's text into the current RowData, or does nothing when data is null.
     */
    private InverseBindingListener dateTextViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.value

            java.lang.String dataValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(dateTextView);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.RowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {

                data.setValue(((java.lang.String) (dataValue)));
            }
        }
    };
    // flag 0 (0x1L): structure, flag 1 (0x2L): data, flag 2 (0x4L): initial bind
    private long mDirtyFlags = -1L;

    public DateTimeRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 5 views: the root at index 0, then requiredImg, title, tooltip and dateTextView
        // at indexes 1 to 4, in the order passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DateTimeRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 means a single observed field, the structure, registered under local id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.dateTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Placed last so every view is ready before the first pass; it swaps the all-bits start
        // value of mDirtyFlags for the initial-bind bit 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 selects structure and id 1 selects data; unknown ids return false and leave the
        // binding unchanged.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.RowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Registration lets property changes on the structure reach onFieldChange and mark bit 0x1
        // without another setter call.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
        // No registration here, so only a new call to this setter marks bit 0x2.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // Field id 0 is the only one that marks the structure dirty; any other id returns false
        // and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step keeps changes that arrive mid-pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean structureRequired = null;
        java.lang.String dataValue = null;
        boolean structureIsReadOnly = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStructureIsReadOnly = false;
        com.fendefen.formation.controls.data.RowData data = mData;
        java.lang.String structureTooltip = null;
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        java.lang.String structureLabel = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxStructureRequired = false;
        int structureRequiredViewGONEViewVISIBLE = 0;

        // Example: with flags at 0x1 after setStructure, 0x1 & 0x5 is nonzero, so the
        // structure-driven views refresh, while 0x1 & 0x6 is 0, so the date text is left alone. A
        // required value of true shows requiredImg, and false or null hides it with GONE.
        if ((dirtyFlags & 0x5L) != 0) {

            if (structure != null) {
                // read structure.required
                structureRequired = structure.getRequired();
                // read structure.isReadOnly
                structureIsReadOnly = structure.isReadOnly();
                // read structure.tooltip
                structureTooltip = structure.getTooltip();
                // read structure.label
                structureLabel = structure.getLabel();
            }
                // read ViewDataBinding.safeUnbox(structure.required)
                androidxDatabindingViewDataBindingSafeUnboxStructureRequired = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
                // read !structure.isReadOnly
                androidxDatabindingViewDataBindingSafeUnboxStructureIsReadOnly = !structureIsReadOnly;
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStructureRequired) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read ViewDataBinding.safeUnbox(structure.required) ? View.VISIBLE : View.GONE
                structureRequiredViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxStructureRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // A null data object yields a null date string.
        if ((dirtyFlags & 0x6L) != 0) {

                // read data.value
                dataValue = (data != null) ? data.getValue() : null;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Enabled is the negated isReadOnly, so the field stays enabled when the structure is
            // null.
            this.dateTextView.setEnabled(androidxDatabindingViewDataBindingSafeUnboxStructureIsReadOnly);
            this.requiredImg.setVisibility(structureRequiredViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTextView, dataValue);
        }
        // Only the initial-bind pass attaches the watcher, so it is added once per binding.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dateTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, dateTextViewandroidTextAttrChanged);
        }
    }
}

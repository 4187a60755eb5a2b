/*
 * Binds the total-column layout one way: the GridItem name fills columnName and the GridValue
 * value fills columnValue, with no path from view back to data. Bits 0x1 (gridValue), 0x2
 * (gridItem) and 0x4 (everything) in mDirtyFlags track what changed between passes. Setters and
 * the GridValue observer set these bits and request a rebind, and executeBindings clears them
 * under the lock before writing text. Only GridValue is observed, under local field 0, so changes
 * to a GridItem show only after setGridItem is called again.
 */
package com.fendefen.formation.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TotalColumnLayoutBindingSw600dpImpl extends TotalColumnLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;

    public TotalColumnLayoutBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 slots from mapBindings hold the root LinearLayout at 0 and the two text views at 1
        // and 2, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TotalColumnLayoutBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[1]
                , (com.fendefen.formation.classes.customViews.CustomTextView) bindings[2]
        );
        // The held views no longer need their layout tags. The root is tagged with this binding,
        // and the constructor ends by requesting a full bind.
        this.columnName.setTag(null);
        this.columnValue.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The field starts as all ones, but this call from the constructor reduces it to the
            // single full-refresh bit, which both display masks test.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false instead of throwing, while a known id with a mismatched object
        // fails at the cast.
        if (3 == variableId) {
            setGridItem((com.fendefen.formation.classes.GridItem) variable);
        } else if (4 == variableId) {
            setGridValue((com.fendefen.formation.controls.data.misc.GridValue) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGridValue(@Nullable com.fendefen.formation.controls.data.misc.GridValue GridValue) {
        // Observes this GridValue as local field 0 before storing it, so onFieldChange can send
        // its notices to onChangeGridValue.
        updateRegistration(0, GridValue);
        this.mGridValue = GridValue;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setGridItem(@Nullable com.fendefen.formation.classes.GridItem GridItem) {
        // There is no registration here, so the name is re-read only when this setter or
        // invalidateAll sets bit 0x2 or 0x4.
        this.mGridItem = GridItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeGridValue((com.fendefen.formation.controls.data.misc.GridValue) object, fieldId);
        }
        return false;
    }

    private boolean onChangeGridValue(com.fendefen.formation.controls.data.misc.GridValue GridValue, int fieldId) {
        // A notice with any field id other than 0 is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Bits set by another thread after this snapshot survive the reset and drive the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.classes.GridItem gridItem = mGridItem;
        com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;
        java.lang.String gridItemName = null;
        java.lang.String gridValueValue = null;

        if ((dirtyFlags & 0x6L) != 0) {


            if (gridItem != null) {
                // read gridItem.name
                gridItemName = gridItem.name;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {


            // A null GridValue yields null text in columnValue.
            if (gridValue != null) {
                // read gridValue.value
                gridValueValue = gridValue.getValue();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.columnName, gridItemName);
        }
        // Example: a GridValue notice with field id 0 sets 0x1. Since 0x1 & 0x5 is non-zero only
        // columnValue is rewritten, and columnName keeps its text.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.columnValue, gridValueValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gridValue
        flag 1 (0x2L): gridItem
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}

/*
 * Binds the structure variable of the default sub_form_row to its two text views and keeps the
 * data variable without reading it. setStructure registers the structure as observed field 0, sets
 * dirty bit 0x1 and requests a rebind. A whole-object change notice from the structure goes
 * through onFieldChange to onChangeStructure, which sets the same bit. executeBindings takes and
 * clears the flags, then rewrites both texts when bit 0x1 or the invalidate-all bit 0x2 is set.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

/**
 * Binds layout/sub_form_row: structure.label goes to title and structure.tooltip to tooltip. The
 * data variable is only stored.
 */
public class SubFormRowBindingImpl extends SubFormRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This is null because no view is mapped by a plain id. title and tooltip are found by their
     * binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public SubFormRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, title at 1 and tooltip at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SubFormRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the structure, which setStructure registers at index 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 7 is routed to setStructure and id 1 to setData. Any other id returns false, so the
        // caller learns that this layout has no such variable.
        if (7 == variableId) {
            setStructure((RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((RowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable RowConstructor Structure) {
        // Observed at local field 0, so a change of the structure rebinds the texts.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // For example, on a new binding the flags are 0x2 from invalidateAll, so after this
            // line they are 0x3 and the next pass sets both texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable RowData Data) {
        // Only stored: no expression of this layout reads it.
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(RowConstructor Structure, int fieldId) {
        // Id 0 is the notice that all properties changed. A notice for a single property returns
        // false and leaves the texts as they are.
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
        synchronized(this) {
            // Reading and clearing under the lock means that a change arriving while the texts are
            // being set marks a new bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String structureLabel = null;
        java.lang.String structureTooltip = null;
        RowConstructor structure = mStructure;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no structure, both texts are set to null, which empties title and tooltip.
                if (structure != null) {
                    // read structure.label
                    structureLabel = structure.getLabel();
                    // read structure.tooltip
                    structureTooltip = structure.getTooltip();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.title, structureLabel);
            TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
}

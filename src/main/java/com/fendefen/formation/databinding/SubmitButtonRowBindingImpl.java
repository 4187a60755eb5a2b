/*
 * Binds the tablet variant of the submit button row without evaluating any expression. The
 * constructor caches the three views, clears their binding tags and schedules one pass. Setting
 * structure registers it as the only observed field and sets flag 0x1, and so do its later
 * whole-object changes; data is only kept. executeBindings just resets mDirtyFlags to zero, so
 * hasPendingBindings reports whether a pass is still due.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

/**
 * Binds layout/submit_button_row: the button keeps the layout's text. submitMessage has no
 * expression and is found by id. Neither variable sets a view.
 */
public class SubmitButtonRowBindingImpl extends SubmitButtonRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submitMessage, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public SubmitButtonRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of views mapBindings collects: the root, the button and
        // submitMessage.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SubmitButtonRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching slot 0, which setStructure
        // registers.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root and the button lose their binding tags; submitMessage is mapped by id.
        this.mboundView0.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as -1 (all bits set), so a pass is pending from the start;
        // invalidateAll narrows that to 0x2 and asks for a rebind.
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
        // Ids other than these two return false, telling the caller this layout has no such
        // variable.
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
        // Slot 0 must match the case in onFieldChange; without it, changes of the structure object
        // would never reach onChangeStructure.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // For example, after the constructor's 0x2 this gives 0x3, until executeBindings
            // clears it.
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
        // Only field id 0 marks the row dirty; any other property change is ignored and reported
        // as unhandled.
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
        // Nothing is bound; the pending flags are only cleared.
        synchronized(this) {
            // Reset under the instance lock, like every other read and write of mDirtyFlags.
            mDirtyFlags = 0;
        }
    }
}

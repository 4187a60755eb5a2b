/*
 * Connects an inflated default picker dialog to its typed view fields without evaluating any
 * expressions. The public constructor asks mapBindings for a six-slot array, and the private one
 * casts the slots into the base class fields. invalidateAll then sets the single dirty bit, so one
 * executeBindings pass runs, and that pass only clears the bit. hasPendingBindings reads the same
 * lock-guarded mDirtyFlags.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendefen.formation.R;

/**
 * Binding for the default picker_dialog; it holds no variables or expressions, only the pickers
 * and buttons that DateTimeRow wires up.
 */
public class PickerDialogBindingImpl extends PickerDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id gets the slot that its cast reads in the private constructor. For example,
        // cancelButton is slot 5, which becomes the first view argument of super.
        sViewsWithIds.put(R.id.datePicker, 1);
        sViewsWithIds.put(R.id.timePicker, 2);
        sViewsWithIds.put(R.id.changeButton, 3);
        sViewsWithIds.put(R.id.selectButton, 4);
        sViewsWithIds.put(R.id.cancelButton, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PickerDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; slots 1 to 5 are the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PickerDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed, which is why onFieldChange never matches. The
        // arguments follow the base constructor's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.DatePicker) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.TimePicker) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set mDirtyFlags to all ones, so the flags end
        // at 0x1. hasPendingBindings then reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    protected void executeBindings() {
        // no bound expressions, only the dirty state is cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Fills the FragmentLogonBinding view fields from an eight-slot array that mapBindings builds from
 * the root and the id table. The binding keeps one dirty mask with no expressions behind it.
 * Construction ends by tagging the root with this binding and calling invalidateAll, which
 * schedules a pass; executeBindings only zeroes the mask, and hasPendingBindings reports whether
 * it is still nonzero. All access to the mask locks on this binding.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendefen.formation.R;

public class FragmentLogonBindingSw600dpImpl extends FragmentLogonBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.relativeLayout, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.usernameEditText, 3);
        sViewsWithIds.put(R.id.passwordEditText, 4);
        sViewsWithIds.put(R.id.textViewPass, 5);
        sViewsWithIds.put(R.id.loginButton, 6);
        sViewsWithIds.put(R.id.softwareTextView, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentLogonBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentLogonBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass parameter order differs from the slot order: loginButton comes first but
        // sits in slot 6, for example.
        super(bindingComponent, root, 0
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[5]
            , (android.widget.EditText) bindings[3]
            );
        // The root has no superclass field, so it is held here. Its tag is cleared, and then the
        // root is tagged with this binding.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses; requestRebind then schedules
                // executeBindings.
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
        // Every id is reported as set, and no value is kept.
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

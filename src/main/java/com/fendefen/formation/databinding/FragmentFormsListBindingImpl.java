/*
 * Locates the fragment_forms_list views and hands them to FragmentFormsListBinding. With no
 * variables or expressions, a binding pass only clears the dirty flag. Index 0 is the root
 * LinearLayout and indices 1 to 9 come from the id table, so mapBindings is given an array of 10.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendefen.formation.R;

public class FragmentFormsListBindingImpl extends FragmentFormsListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a fixed array slot that the private constructor reads back.
        // submittedRecordTextView and syncedRecordTextView have no slot and are passed as null.
        sViewsWithIds.put(android.R.id.tabcontent, 1);
        sViewsWithIds.put(R.id.tabDevice, 2);
        sViewsWithIds.put(R.id.searchFormsEditText, 3);
        sViewsWithIds.put(R.id.showMetaData, 4);
        sViewsWithIds.put(R.id.filterSpinner, 5);
        sViewsWithIds.put(R.id.formRecordTextView, 6);
        sViewsWithIds.put(R.id.tableRowFormsListFrag, 7);
        sViewsWithIds.put(R.id.swipeLayout, 8);
        sViewsWithIds.put(R.id.formsListView, 9);
    }

    public FragmentFormsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentFormsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are declared, so nothing is registered and onFieldChange has no
        // case to match.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ListView) bindings[9]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Switch) bindings[4]
            , (android.widget.TextView) null
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
            , (android.widget.TextView) null
            , (android.widget.TableLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TableRow) bindings[7]
            );
        // Only the root's tag is cleared, since every other view here is located through the id
        // table.
        this.background.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. It keeps hasPendingBindings true until executeBindings
                // runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on data, so a pass only resets the flag to zero.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

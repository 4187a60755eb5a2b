/*
 * Binds the views of a forms-list layout that has no bound expressions. The public constructor has
 * mapBindings collect twelve views into an array, and the private constructor passes them to the
 * FragmentFormsListBinding superclass. After that, the class only tracks a dirty mask:
 * invalidateAll sets it and schedules a rebind, hasPendingBindings reports whether it is nonzero,
 * and executeBindings clears it without touching any view. The mask is shared by these methods and
 * is guarded by synchronizing on the binding itself.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendefen.formation.R;

public class FragmentFormsListBindingSw600dpImpl extends FragmentFormsListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(android.R.id.tabcontent, 1);
        sViewsWithIds.put(R.id.tabDevice, 2);
        sViewsWithIds.put(R.id.searchFormsEditText, 3);
        sViewsWithIds.put(R.id.showMetaData, 4);
        sViewsWithIds.put(R.id.filterSpinner, 5);
        sViewsWithIds.put(R.id.formRecordTextView, 6);
        sViewsWithIds.put(R.id.submittedRecordTextView, 7);
        sViewsWithIds.put(R.id.syncedRecordTextView, 8);
        sViewsWithIds.put(R.id.tableRowFormsListFrag, 9);
        sViewsWithIds.put(R.id.swipeLayout, 10);
        sViewsWithIds.put(R.id.formsListView, 11);
    }

    public FragmentFormsListBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type in the order of the superclass constructor's parameters,
     * with bindings[0], the root, passed first. Changing an index here without changing
     * sViewsWithIds hands the wrong view to a field, and throws ClassCastException when the types
     * differ.
     */
    private FragmentFormsListBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ListView) bindings[11]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Switch) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TableLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TableRow) bindings[9]
            );
        // Clears the tag on background. setRootTag then stores this binding on the root, and
        // invalidateAll queues the first pass, which has nothing to apply.
        this.background.setTag(null);
        setRootTag(root);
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
        // Reports any variable id as accepted and stores nothing.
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

package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendefen.formation.R;

/**
 * Binding for the default settings_dialog; it holds no variables or expressions, only view
 * references. The views are found by id and keep their tags: FormsListFragment's onTouch tells the
 * currency, datatable and form-count rows apart by the tags "currency", "data" and "formCount".
 */
public class SettingsDialogBindingImpl extends SettingsDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 13 must match the casts in the private constructor. Adding an id means
        // raising the 14 passed to mapBindings.
        sViewsWithIds.put(R.id.autosaveSpinner, 1);
        sViewsWithIds.put(R.id.companyNameRow, 2);
        sViewsWithIds.put(R.id.companyNameRowDivider, 3);
        sViewsWithIds.put(R.id.currencyRow, 4);
        sViewsWithIds.put(R.id.datatableRow, 5);
        sViewsWithIds.put(R.id.daySpinner, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.formsTableRow, 8);
        sViewsWithIds.put(R.id.iconRow, 9);
        sViewsWithIds.put(R.id.iconsSwitch, 10);
        sViewsWithIds.put(R.id.mediaSwitch, 11);
        sViewsWithIds.put(R.id.recoverFormsetRow, 12);
        sViewsWithIds.put(R.id.versionTextView, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public SettingsDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; slots 1 to 13 are the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SettingsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are in slot order 1 to 13. Both divider and companyNameRowDivider are cast
        // to TableRow, so the layout must declare them as TableRows or construction throws.
        super(bindingComponent, root, 0
            , (android.widget.Spinner) bindings[1]
            , (android.widget.TableRow) bindings[2]
            , (android.widget.TableRow) bindings[3]
            , (android.widget.TableRow) bindings[4]
            , (android.widget.TableRow) bindings[5]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.TableRow) bindings[7]
            , (android.widget.TableRow) bindings[8]
            , (android.widget.TableRow) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (android.widget.TableRow) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Only the ScrollView's tag is cleared. The mapped rows are left as found.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag. hasPendingBindings reports it until executeBindings
                // clears it.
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
        // Every id is reported as set, although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field is observed, so changes never mark this binding dirty.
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

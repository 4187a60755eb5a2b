/*
 * Binds an editable grid cell: a GridValue supplies the text of a single EditText, a GridItem
 * decides whether that field is enabled, and typing in the field writes the text back into the
 * GridValue. Each setter stores its object, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object's lock and updates only the
 * views tied to them: 0x1 for the value, 0x2 for the item and 0x4 for a full pass.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

@SuppressWarnings("unchecked")
public class NumericCellBindingSw600dpImpl extends NumericCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings fills a two-slot array: index 0 is the root LinearLayout and index 1 is the
     * EditText handed to the superclass.
     */
    public NumericCellBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NumericCellBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots, matching the single slot 0 that setGridValue
        // registers.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The lookup tags are cleared once the views are found, setRootTag records this binding on
        // the root, and invalidateAll queues the first bind.
        this.mboundView0.setTag(null);
        this.rowEditText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced. Because 0x4
                // falls under every mask executeBindings tests, the next pass refreshes the
                // enabled state and the text and attaches the watcher.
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
        if (3 == variableId) {
            setGridItem((com.fendefen.formation.classes.GridItem) variable);
        }
        else if (4 == variableId) {
            setGridValue((com.fendefen.formation.controls.data.misc.GridValue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 0x2 refreshes only the enabled state. No observer is registered on the GridItem, so a
     * later change to its isReadOnly reaches the view only when this setter is called again.
     */
    public void setGridItem(@Nullable com.fendefen.formation.classes.GridItem GridItem) {
        this.mGridItem = GridItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setGridValue(@Nullable com.fendefen.formation.controls.data.misc.GridValue GridValue) {
        // Registering in slot 0 routes change notifications from this GridValue to onFieldChange,
        // where they set 0x1 again.
        updateRegistration(0, GridValue);
        this.mGridValue = GridValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGridValue((com.fendefen.formation.controls.data.misc.GridValue) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGridValue(com.fendefen.formation.controls.data.misc.GridValue GridValue, int fieldId) {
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
            // Taking and zeroing the flags in one locked step means a setter that runs during
            // binding sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.classes.GridItem gridItem = mGridItem;
        com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;
        java.lang.String gridValueValue = null;
        boolean gridItemIsReadOnly = false;
        boolean notGridItemIsReadOnly = false;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {
                    // read gridItem.isReadOnly
                    gridItemIsReadOnly = (gridItem) != null ? gridItem.isReadOnly : false;
                    // read !gridItem.isReadOnly
                    notGridItemIsReadOnly = !gridItemIsReadOnly;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                    // read gridValue.value
                    gridValueValue = (gridValue) != null ? gridValue.getValue() : null;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.rowEditText.setEnabled(notGridItemIsReadOnly);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: after only setGridValue, dirtyFlags is 0x1. 0x1 & 0x5 is non-zero, so the
            // text is set, while 0x1 & 0x6 is zero, so setEnabled is skipped.
            TextViewBindingAdapter.setText(this.rowEditText, gridValueValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The watcher is attached only on a full pass, not on each value change.
            TextViewBindingAdapter.setTextWatcher(this.rowEditText, (TextViewBindingAdapter.BeforeTextChanged)null
            , (TextViewBindingAdapter.OnTextChanged)null
            , (TextViewBindingAdapter.AfterTextChanged)null
            , rowEditTextandroidTextAttrChanged);
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener rowEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Reads the field's current text and stores it in the bound GridValue; if none is bound,
        // the typed text stays only in the view.
        @Override
        public void onChange() {
            // Inverse of gridValue.value
            java.lang.String GridValueValue = TextViewBindingAdapter.getTextString(rowEditText);
            // gridValue != null
            boolean gridValueJavaLangObjectNull = false;
            // gridValue
            com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;



            gridValueJavaLangObjectNull = (gridValue) != (null);
            if (gridValueJavaLangObjectNull) {


                gridValue.setValue(((java.lang.String) GridValueValue));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

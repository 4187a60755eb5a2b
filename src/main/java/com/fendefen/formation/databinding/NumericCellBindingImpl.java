/*
 * Implements the numeric cell binding with a three-bit dirty mask: 0x1 for the grid value, 0x2 for
 * the grid item, and 0x4 for a full refresh. Each setter sets its bit and requests a rebind.
 * executeBindings copies and clears the mask under the lock, enables the EditText unless the item
 * is read-only, sets its text from the value, and on a full refresh installs the watcher that
 * writes typed text back into the grid value. Only the grid value is observed for change
 * notifications.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendefen.formation.controls.data.misc.GridValue;

public class NumericCellBindingImpl extends NumericCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views, so mapBindings fills just two slots: 0 the root LinearLayout
        // and 1 rowEditText.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener rowEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Stores the edited text in whichever grid value is current; with no grid value set, the
        // edit stays only in the view.
        @Override
        public void onChange() {
            // write the edited text back into gridValue.value
            java.lang.String text = TextViewBindingAdapter.getTextString(rowEditText);
            GridValue gridValue = mGridValue;
            if (gridValue != null) {
                gridValue.setValue(text);
            }
        }
    };

    public NumericCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NumericCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowEditText.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x4, which overlaps both 0x6 and 0x5, so the first pass sets the
        // enabled state, the text and the watcher.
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
        // Id 3 is the id setGridItem reports and 4 the id setGridValue reports; other ids return
        // false.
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

    @Override
    public void setGridValue(@Nullable com.fendefen.formation.controls.data.misc.GridValue GridValue) {
        // Observing slot 0 means a whole-object change notification from the grid value reruns the
        // text update without another setter call.
        updateRegistration(0, GridValue);
        this.mGridValue = GridValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setGridItem(@Nullable com.fendefen.formation.classes.GridItem GridItem) {
        // The grid item is not observed, so a change to its read-only field shows only after
        // setGridItem or invalidateAll runs again.
        this.mGridItem = GridItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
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
        // Property-specific notifications return false and cause no rebind; only the whole-object
        // id sets 0x1.
        if (fieldId == com.fendefen.formation.BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean gridItemReadOnlyGetter = false;
        com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;
        com.fendefen.formation.classes.GridItem gridItem = mGridItem;
        java.lang.String gridValueValue = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With no grid item the flag stays false and the negation gives true, so the field
                // is enabled; an isReadOnly of true gives enabled false.
                if (gridItem != null) {
                    // read gridItem.isReadOnly
                    gridItemReadOnlyGetter = gridItem.isReadOnly;
                }


                // read !gridItem.isReadOnly
                gridItemReadOnlyGetter = !gridItemReadOnlyGetter;
        }
            if ((dirtyFlags & 0x5L) != 0) {



                    if (gridValue != null) {
                        // read gridValue.value
                        gridValueValue = gridValue.getValue();
                    }
            }
        if ((dirtyFlags & 0x6L) != 0) {

            // The enabled state is set first, then the text, then the watcher, so the initial text
            // is in place before the watcher could write it back into the grid value.
            this.rowEditText.setEnabled(gridItemReadOnlyGetter);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.rowEditText, gridValueValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.rowEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gridValue
        flag 1 (0x2L): gridItem
        flag 2 (0x4L): null
    flag mapping end*/
}

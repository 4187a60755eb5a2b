/*
 * Binds a cell with a currency label and an editable amount field. A grid item supplies the
 * currency text and the read-only flag, and a grid value holds the amount string. The grid value
 * sits in observed slot 0, so setting it and its own notifications both raise bit 0x1. The grid
 * item raises bit 0x2 only when it is replaced. executeBindings consumes the bits under the lock
 * and updates just the views they cover, and the inverse listener writes typed text back into the
 * grid value.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CurrencyCellBindingSw600dpImpl extends CurrencyCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
        /**
         * Fires on every text change of the amount field. It copies the current string into
         * gridValue.setValue, and does nothing when no grid value is set.
         */
        private InverseBindingListener rowEditTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of gridValue.Value
                //         is gridValue.setValue((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(rowEditText);
                // localize variables for thread safety
                // gridValue != null
                boolean gridValueJavaLangObjectNull = false;
                // gridValue
                com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;



                gridValueJavaLangObjectNull = (gridValue) != (null);
                if (gridValueJavaLangObjectNull) {




                    gridValue.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        };

    public CurrencyCellBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 3 views; the casts below expect index 0 to be the root LinearLayout, 1 the currency
        // label and 2 the edit field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CurrencyCellBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, one observable slot for the grid value.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        this.currencyTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowEditText.setTag(null);
        // After the mapped views' tags are cleared, the root is tagged with this binding so it can
        // be retrieved from the view.
        setRootTag(root);
        // Queues the initial bind; the views are empty until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x4 alone. Since that bit is inside both 0x5 and 0x6,
                // the next pass updates every view and attaches the watcher.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the initial all-ones value, means pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes id 3 to setGridItem and id 4 to setGridValue. Other ids return false, so the caller
     * learns the variable is absent here. A wrong type for a known id throws on the cast.
     */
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

    public void setGridItem(@Nullable com.fendefen.formation.classes.GridItem GridItem) {
        // The grid item is not registered. Changes inside it reach the views only through another
        // setGridItem or an invalidateAll.
        this.mGridItem = GridItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setGridValue(@Nullable com.fendefen.formation.controls.data.misc.GridValue GridValue) {
        // Registers the grid value in slot 0 so onFieldChange hears its change notifications.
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
        // Only field id 0 marks bit 0x1 and returns true. Notifications with other field ids are
        // ignored and trigger no rebind.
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
        // Reads and clears the flags together under the lock. Bits set concurrently during the
        // pass then carry over to the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // gridItem
        com.fendefen.formation.classes.GridItem gridItem = mGridItem;
        // gridItem.isReadOnly
        boolean gridItemIsReadOnly = false;
        // gridValue
        com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;
        // gridItem.currency
        java.lang.String gridItemCurrency = null;
        // gridValue != null ? gridValue.Value : null
        java.lang.String gridValueGridValueValue = null;
        // gridValue.Value
        java.lang.String gridValueValue = null;
        // !gridItem.isReadOnly
        boolean gridItemIsReadOnlyAbjavaLangStringFalse = false;



        // Mask 0x6 is the grid item bit or the full bit. Example: after only setGridItem,
        // dirtyFlags is 0x2, so 0x2 & 0x5 is zero and the amount text is not rewritten.
        if ((dirtyFlags & 0x6L) != 0) {
                // If the grid item is null, the currency remains null and read-only remains false,
                // so the label clears and the field stays enabled.
                if (gridItem != null) {
                    // read gridItem.isReadOnly
                    gridItemIsReadOnly = gridItem.isReadOnly;
                    // read gridItem.currency
                    gridItemCurrency = gridItem.currency;
                }


                if (gridItemIsReadOnly) {
                        // is false
                    gridItemIsReadOnlyAbjavaLangStringFalse = false;
                }
                else {
                        // is true
                    gridItemIsReadOnlyAbjavaLangStringFalse = true;
                }
        }
        // Mask 0x5 is the grid value bit or the full bit. With no grid value the text is null and
        // the field is emptied.
        if ((dirtyFlags & 0x5L) != 0) {



                // read (gridValue != null) ? gridValue.Value : null
                gridValueGridValueValue = ((gridValue != null) ? gridValue.getValue() : null);


                // read gridValue != null ? gridValue.Value : null
                gridValueValue = gridValueGridValueValue;
        }

        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.currencyTextView, gridItemCurrency);
            this.rowEditText.setEnabled(gridItemIsReadOnlyAbjavaLangStringFalse);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // TextViewBindingAdapter.setText compares old and new text first. The user's edit,
            // returned through setValue and the slot 0 notification, therefore leaves the field as
            // typed.
            TextViewBindingAdapter.setText(this.rowEditText, gridValueValue);
        }
        // The watcher is attached only when 0x4 is set, which happens on a full invalidation, not
        // on ordinary value updates.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.rowEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag: 0x1 gridValue, 0x2 gridItem, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

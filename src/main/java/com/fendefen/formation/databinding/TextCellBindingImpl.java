/*
 * Keeps an EditText and a GridValue in step in both directions, and enables the field according to
 * a GridItem. Going forward, setGridValue or a change reported by the observed GridValue sets
 * dirty bit 0x1, and setGridItem sets 0x2. executeBindings then writes the text and the enabled
 * state, and 0x4 forces every write. Going back, a text watcher installed on a full-refresh pass
 * calls an inverse listener that copies the typed text into the currently bound GridValue. Dirty
 * bits are only changed while holding the instance lock.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TextCellBindingImpl extends TextCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Both views are found through their binding tags, so no id table is needed.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse binding: writes the edited text back into gridValue
    private androidx.databinding.InverseBindingListener rowEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change reported by the watcher that executeBindings installs.
        @Override
        public void onChange() {
            // Inverse of gridValue.Value
            //         is gridValue.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rowEditText);
            // Reads the field when called, so each edit goes to whichever GridValue is bound at
            // that moment.
            com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;
            // gridValue != null
            boolean gridValueJavaLangObjectNull = false;



            gridValueJavaLangObjectNull = (gridValue) != (null);
            // With no GridValue bound, the typed text is dropped and nothing is stored.
            if (gridValueJavaLangObjectNull) {




                gridValue.setValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public TextCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: the root LinearLayout at 0 and the EditText at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TextCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowEditText.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x4, so the first pass sets the text, the enabled state and the text
        // watcher.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 selects gridItem and id 4 selects gridValue; any other id returns false.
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
    public void setGridItem(@Nullable com.fendefen.formation.classes.GridItem GridItem) {
            // The GridItem is not registered as observable, so a later change inside it, such as
            // isReadOnly, reaches the view only after another setGridItem or invalidateAll.
            this.mGridItem = GridItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setGridValue(@Nullable com.fendefen.formation.controls.data.misc.GridValue GridValue) {
        // Observes the GridValue in slot 0, so the changes it reports come back through
        // onFieldChange.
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
        // Only a report with field id 0 marks the value dirty; any other id returns false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.classes.GridItem gridItem = mGridItem;
        java.lang.String gridValueValue = null;
        boolean rowEditTextEnabled = false;
        com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;

        // Mask 0x6 matches a new GridItem or a full refresh. A null gridItem leaves the read at
        // false, so the field ends up enabled; isReadOnly true gives enabled false.
        if ((dirtyFlags & 0x6L) != 0) {
                if (gridItem != null) {
                    // read gridItem.isReadOnly
                    rowEditTextEnabled = gridItem.isReadOnly;
                }


                // read !gridItem.isReadOnly
                rowEditTextEnabled = !rowEditTextEnabled;
        }
        // Mask 0x5 matches a new or changed GridValue or a full refresh; a null gridValue leaves
        // the text null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (gridValue != null) {
                    // read gridValue.Value
                    gridValueValue = gridValue.getValue();
                }
        }
        // Example: after setGridItem alone the flags are 0x2, so only setEnabled runs and the text
        // is left as it was.
        if ((dirtyFlags & 0x6L) != 0) {

            this.rowEditText.setEnabled(rowEditTextEnabled);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, gridValueValue);
        }
        // Only invalidateAll sets 0x4, so the watcher is installed on that pass and not on
        // ordinary value or item updates.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rowEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

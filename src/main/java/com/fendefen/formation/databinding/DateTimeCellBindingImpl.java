/*
 * Keeps rowEditText and the two variables in step through a bit mask of pending work. Setters and
 * the observable callback OR in a bit and request a rebind. executeBindings later takes and clears
 * the mask under the object lock and updates only the view properties whose inputs changed. Bit
 * 0x1 is gridValue, 0x2 is gridItem and 0x4 is the full bind, which alone attaches the text
 * watcher. Typed text flows back through the inverse listener into gridValue.setValue; if that
 * notifies, onChangeGridValue marks 0x1 and the text is pushed again on the next pass.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the default date/time cell layout: pushes gridValue.value into rowEditText, enables
 * the field only when gridItem is not read-only, and writes edited text back into gridValue.
 */
public class DateTimeCellBindingImpl extends DateTimeCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Attached to rowEditText during the full bind. On each text change it copies the view's text
     * into the current mGridValue, and does nothing while no GridValue is set.
     */
    private InverseBindingListener rowEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of gridValue.value

            java.lang.String gridValueValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rowEditText);
            // gridValue != null
            boolean gridValueJavaLangObjectNull = false;
            // gridValue
            com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;

            gridValueJavaLangObjectNull = (gridValue) != (null);
            if (gridValueJavaLangObjectNull) {

                // If setValue notifies, the next executeBindings writes the same text back, and
                // TextViewBindingAdapter.setText skips text that has not changed, so the edit does
                // not loop.
                gridValue.setValue(((java.lang.String) (gridValueValue)));
            }
        }
    };
    // flag 0 (0x1L): gridValue, flag 1 (0x2L): gridItem, flag 2 (0x4L): initial bind
    private long mDirtyFlags = -1L;

    public DateTimeCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two view slots are mapped, 0 the root LinearLayout and 1 rowEditText, with no included
        // layouts and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DateTimeCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved; setGridValue uses it to listen to the GridValue.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to locate these
        // views.
        this.mboundView0.setTag(null);
        this.rowEditText.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x4 set, so the first executeBindings reads both variables and attaches
        // the watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone passes every test in executeBindings, since
                // masks 0x6 and 0x5 both contain it.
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

    @Override
    public void setGridItem(@Nullable com.fendefen.formation.classes.GridItem GridItem) {
        this.mGridItem = GridItem;
        synchronized(this) {
            // gridItem is not observed, so a later change to its isReadOnly reaches the view only
            // when setGridItem or invalidateAll runs again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setGridValue(@Nullable com.fendefen.formation.controls.data.misc.GridValue GridValue) {
        // Drops the listener on any previous GridValue and listens to the new one in slot 0; with
        // null, only the old listener is dropped.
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
        // Only fieldId 0, the id a whole-object notifyChange reports, marks the text dirty;
        // notifications for single properties return false.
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
            // Copying and zeroing under the lock means changes that arrive while views update set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.classes.GridItem gridItem = mGridItem;
        com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;
        boolean gridValueJavaLangObjectNull = false;
        java.lang.String gridValueValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxGridItemIsReadOnly = false;

        // Mask 0x6 covers a gridItem change or the full bind; for example after setGridItem alone
        // the mask is 0x2, so only setEnabled runs and the text is untouched.
        if ((dirtyFlags & 0x6L) != 0) {

                // read !gridItem.isReadOnly
                androidxDatabindingViewDataBindingSafeUnboxGridItemIsReadOnly = !((gridItem != null) ? gridItem.isReadOnly : false);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // read gridValue != null
                gridValueJavaLangObjectNull = (gridValue) != (null);
            // A null gridValue leaves gridValueValue null, so setText empties rowEditText.
            if (gridValueJavaLangObjectNull) {

                // read gridValue.value
                gridValueValue = gridValue.getValue();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The value is false for a read-only item, which disables the field; a null item
            // counts as not read-only and enables it.
            this.rowEditText.setEnabled(androidxDatabindingViewDataBindingSafeUnboxGridItemIsReadOnly);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, gridValueValue);
        }
        // Only the full bind installs the watcher, so a new GridValue keeps the same listener,
        // which reads mGridValue at the time of each change.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rowEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
    }
}

/*
 * Keeps one EditText in step with a grid value in both directions and enables or disables it from
 * a grid item. Each setter stores its variable, ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits and pushes only the affected values into the
 * view. Bit 0x1 stands for gridValue, 0x2 for gridItem and 0x4 for a full invalidation, which
 * every mask in executeBindings includes, so the first pass after construction refreshes
 * everything and installs the text watcher. Typed text flows back through
 * rowEditTextandroidTextAttrChanged into gridValue.setValue, and gridValue is the only variable
 * registered for change notifications.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextCellBindingSw600dpImpl extends com.fendefen.formation.databinding.TextCellBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, mapBindings finds both bound views by
        // their binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener rowEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change: it reads the EditText's current text as a String and writes it
        // into the gridValue present at that moment, so with no gridValue set the typed text is
        // simply dropped.
        @Override
        public void onChange() {
            // Inverse of gridValue.value
            //         is gridValue.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rowEditText);
            // localize variables for thread safety
            // gridValue
            com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;
            // gridValue != null
            boolean gridValueJavaLangObjectNull = false;

            gridValueJavaLangObjectNull = (gridValue) != (null);
            if (gridValueJavaLangObjectNull) {

                gridValue.setValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * The constructor's invalidateAll call replaces this all-ones start value with 0x4 before any
     * binding pass runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a two-slot array, index 0 the root LinearLayout and index 1
     * the EditText, which the private constructor unpacks by cast.
     */
    public TextCellBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TextCellBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, index 0, is reserved here; setGridValue registers into it.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views, and
        // setRootTag lets the binding be looked up from root later.
        this.mboundView0.setTag(null);
        this.rowEditText.setTag(null);
        setRootTag(root);
        // Marks the full-invalidation bit so that the first pass reads both variables and attaches
        // the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending variable bits are replaced; nothing
                // is lost because 0x4 is also matched by the 0x5 and 0x6 tests in executeBindings.
                mDirtyFlags = 0x4L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls made before the pass fold into one update.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still owed; the check uses the same lock that
            // executeBindings uses to read and clear the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id leaves all state untouched and returns false; a known id with a value of
        // the wrong type fails in the cast with a ClassCastException.
        boolean variableSet = true;
        // BR ids: 3 = gridItem, 4 = gridValue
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
        // gridItem is not registered with updateRegistration, so only a later call to this setter
        // or an invalidation re-reads isReadOnly.
        this.mGridItem = GridItem;
        synchronized(this) {
            // Bit 0x2 is picked up by the 0x6 masks, so only the enabled state is recomputed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setGridValue(@Nullable com.fendefen.formation.controls.data.misc.GridValue GridValue) {
        // Registers gridValue in slot 0 in place of any earlier object, so its change events reach
        // onFieldChange with local id 0; passing null just drops the old registration.
        updateRegistration(0, GridValue);
        this.mGridValue = GridValue;
        synchronized(this) {
            // Bit 0x1 is picked up by the 0x5 masks, so only the EditText text is refreshed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the only registered observable, so any other local id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeGridValue((com.fendefen.formation.controls.data.misc.GridValue) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGridValue(com.fendefen.formation.controls.data.misc.GridValue GridValue, int fieldId) {
        // field id 0: all properties changed
        if (fieldId == 0) {
            // Only field id 0, an all-properties change, marks the value dirty and returns true so
            // the base class rebinds; a change reported under a specific nonzero property id
            // returns false and causes no refresh.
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // bits for the next pass instead of having them wiped.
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
        // gridValue.value
        java.lang.String gridValueValue = null;

        // Mask 0x6 means gridItem or a full invalidation. The local ends up holding the negation:
        // isReadOnly true gives false, and a null gridItem gives true, so the field is enabled
        // when there is no item.
        if ((dirtyFlags & 0x6L) != 0) {
            // read gridItem.isReadOnly
            if (gridItem != null) {
                gridItemIsReadOnly = gridItem.isReadOnly;
            }
            // read !gridItem.isReadOnly
            gridItemIsReadOnly = !gridItemIsReadOnly;
        }
        // Mask 0x5 means gridValue or a full invalidation; with a null gridValue the text stays
        // null, which empties the field.
        if ((dirtyFlags & 0x5L) != 0) {
            // read gridValue.value
            if (gridValue != null) {
                gridValueValue = gridValue.getValue();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.rowEditText.setEnabled(gridItemIsReadOnly);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the content is unchanged,
            // so text that just came from typing is not written back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, gridValueValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a full invalidation installs the watcher, normally once from the constructor;
            // the inverse listener runs on each text change, and the three null callbacks add no
            // other handling.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rowEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): gridValue
        flag 1 (0x2L): gridItem
        flag 2 (0x4L): null
    flag mapping end*/
}

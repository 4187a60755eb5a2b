/*
 * Binds the date_time_row layout to a RowConstructor that describes the row and a RowData that
 * holds its string value. The structure supplies the title, the tooltip, the required marker's
 * visibility and whether dateTextView is enabled; the data supplies the date text, and edits to
 * that text are written back into the data. Setters and structure change callbacks set bits in
 * mDirtyFlags and request a rebind, and executeBindings later reads and clears them and updates
 * only the views whose inputs changed. Only the structure is observed, so changes inside the
 * current RowData are not pushed to the view.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class DateTimeRowBindingImpl extends DateTimeRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Fires from the text watcher installed on the first bind; copies dateTextView's current text
     * into the RowData set at that moment, and drops the change when no data is set.
     */
    private InverseBindingListener dateTextViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.value

            java.lang.String dataValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(dateTextView);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.RowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {

                data.setValue(((java.lang.String) (dataValue)));
            }
        }
    };
    // flag 0 (0x1L): structure, flag 1 (0x2L): data, flag 2 (0x4L): initial bind
    private long mDirtyFlags = -1L;

    public DateTimeRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 views collected are the root at index 0, then requiredImg, title, tooltip and
        // dateTextView at indexes 1 to 4, matching the order handed to the superclass below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DateTimeRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.dateTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Runs after every tag is cleared so the first scheduled pass finds the views ready; it
        // also replaces the all-bits start value of mDirtyFlags with 0x4.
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
        // Id 7 maps to structure and id 1 to data; any other id returns false so the caller knows
        // the variable does not belong to this layout.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.RowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Registering the structure under local id 0 is what routes its property changes to
        // onFieldChange; setData has no such registration.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // Only field id 0 marks the structure dirty and returns true; other ids are ignored and
        // cause no rebind.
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
            // Copying and zeroing the flags inside the lock means a change during this pass sets
            // new bits and triggers another pass instead of being cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean structureRequired = null;
        java.lang.String dataValue = null;
        boolean structureIsReadOnly = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStructureIsReadOnly = false;
        com.fendefen.formation.controls.data.RowData data = mData;
        java.lang.String structureTooltip = null;
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        java.lang.String structureLabel = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxStructureRequired = false;
        int structureRequiredViewGONEViewVISIBLE = 0;

        // Mask 0x5 is structure plus the initial bind, and 0x6 is data plus the initial bind.
        // Example: a null structure leaves required null, which safeUnbox turns into false, so
        // requiredImg becomes GONE; isReadOnly stays false, so dateTextView is enabled; title and
        // tooltip get null text.
        if ((dirtyFlags & 0x5L) != 0) {

            if (structure != null) {
                // read structure.required
                structureRequired = structure.getRequired();
                // read structure.isReadOnly
                structureIsReadOnly = structure.isReadOnly();
                // read structure.tooltip
                structureTooltip = structure.getTooltip();
                // read structure.label
                structureLabel = structure.getLabel();
            }
                // read ViewDataBinding.safeUnbox(structure.required)
                androidxDatabindingViewDataBindingSafeUnboxStructureRequired = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
                // read !structure.isReadOnly
                androidxDatabindingViewDataBindingSafeUnboxStructureIsReadOnly = !structureIsReadOnly;
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStructureRequired) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read ViewDataBinding.safeUnbox(structure.required) ? View.VISIBLE : View.GONE
                structureRequiredViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxStructureRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // A null data object gives a null string, and that null is passed on as the date text.
        if ((dirtyFlags & 0x6L) != 0) {

                // read data.value
                dataValue = (data != null) ? data.getValue() : null;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The enabled state is the negation of isReadOnly, so a read-only structure disables
            // the date field.
            this.dateTextView.setEnabled(androidxDatabindingViewDataBindingSafeUnboxStructureIsReadOnly);
            this.requiredImg.setVisibility(structureRequiredViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTextView, dataValue);
        }
        // The watcher is attached only on the initial-bind pass, so later rebinds do not add more
        // watchers to dateTextView.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dateTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, dateTextViewandroidTextAttrChanged);
        }
    }
}

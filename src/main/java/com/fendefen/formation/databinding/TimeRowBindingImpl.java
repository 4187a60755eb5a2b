/*
 * Binds a row with a title, a tooltip, a required marker and a time TextView to a RowConstructor
 * and a RowData. The structure supplies the label, the tooltip, the read-only flag and the
 * required flag, and it is the only observed local field. The data supplies the time text through
 * getValue and is read again only after setData or invalidateAll. Setters and the structure
 * callback set bits in mDirtyFlags and request a rebind; executeBindings consumes the bits and
 * refreshes the affected views. Edits to the time text go back into the data through setValue.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class TimeRowBindingImpl extends TimeRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener timeTextViewandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the time view's current text into the data with setValue; when no data is set the
        // text is not stored.
        @Override
        public void onChange() {
            // Inverse of mData.value
            //         is mData.value = ((java.lang.String) (timeTextViewandroidTextAttrChanged))
            java.lang.String timeTextViewandroidTextAttrChanged = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(timeTextView);
            // localize variables for thread safety
            // mData
            com.fendefen.formation.controls.data.RowData mData = TimeRowBindingImpl.this.mData;
            // mData != null
            boolean mDataJavaLangObjectNull = false;



            mDataJavaLangObjectNull = (mData) != (null);
            if (mDataJavaLangObjectNull) {




                // RowData is not registered as a local field, so this write schedules no rebind
                // through this binding.
                mData.setValue(((java.lang.String) (timeTextViewandroidTextAttrChanged)));
            }
        }
    };

    public TimeRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped: index 0 is the root LinearLayout, 1 requiredImg, 2 title, 3
        // tooltip and 4 timeTextView, which is why the super call takes them in the order 1, 4, 2,
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TimeRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one local field slot is needed, used by the structure.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.requiredImg.setTag(null);
        this.timeTextView.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks the first full bind: it is part of both masks 0x5 and 0x6 and
                // alone controls attaching the text watcher.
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
        // 7 is the id setStructure notifies and 1 the id setData notifies; anything else returns
        // false.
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

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Observes the new structure in slot 0 in place of any earlier one, so its changes reach
        // onChangeStructure.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
        // Because the data object is stored without registration, changes inside it are not seen
        // until setData or invalidateAll runs again.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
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
        // Taking and clearing the flags in one locked step keeps a change that arrives during
        // binding for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int structureRequiredViewVISIBLEViewGONE = 0;
        java.lang.Boolean structureRequired = null;
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor mStructure = this.mStructure;
        com.fendefen.formation.controls.data.RowData mData = this.mData;
        java.lang.String structureTooltip = null;
        java.lang.String dataValue = null;
        java.lang.String structureLabel = null;
        boolean structureReadOnly = false;
        boolean safeUnboxStructureRequired = false;
        boolean structureReadOnlyBooleanFalse = false;

        // 0x5 is structure (0x1) or first bind (0x4). After only setData the flags are 0x2, and
        // 0x2 & 0x5 is 0, so the structure-driven views are left alone.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null structure leaves required null and readOnly false.
                if (mStructure != null) {
                    // read Structure.required
                    structureRequired = mStructure.getRequired();
                    // read Structure.readOnly
                    structureReadOnly = mStructure.isReadOnly();
                    // read Structure.tooltip
                    structureTooltip = mStructure.getTooltip();
                    // read Structure.label
                    structureLabel = mStructure.getLabel();
                }
                // read safeUnbox(Structure.required)
                safeUnboxStructureRequired = ViewDataBinding.safeUnbox(structureRequired);
                // read !Structure.readOnly
                structureReadOnlyBooleanFalse = !structureReadOnly;

                // The branch bits 0x10 (required) and 0x8 (not required) are set only in the local
                // copy; mDirtyFlags is unchanged.
                if((dirtyFlags & 0x5L) != 0) {
                    if(safeUnboxStructureRequired) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read safeUnbox(Structure.required) ? View.VISIBLE : View.GONE
                structureRequiredViewVISIBLEViewGONE = ((safeUnboxStructureRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 is data (0x2) or first bind (0x4); a null data object gives null text.
        if ((dirtyFlags & 0x6L) != 0) {



                if (mData != null) {
                    // read Data.value
                    dataValue = mData.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // safeUnbox turns a null required value into false, so the marker is GONE for null or
            // false and VISIBLE only for true.
            this.requiredImg.setVisibility(structureRequiredViewVISIBLEViewGONE);
            // The time view is disabled for read-only rows and stays enabled when there is no
            // structure.
            this.timeTextView.setEnabled(structureReadOnlyBooleanFalse);
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTextView, dataValue);
        }
        // The watcher that calls the inverse listener is attached only on the first bind.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.timeTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, null, null, timeTextViewandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): data
        flag 2 (0x4L): null
        flag 3 (0x8L): safeUnbox(structure.required) ? View.VISIBLE : View.GONE == false
        flag 4 (0x10L): safeUnbox(structure.required) ? View.VISIBLE : View.GONE == true
    flag mapping end*/
}

/*
 * Connects a LinearLayout row holding a title, a tooltip and an EditText to a RowConstructor and a
 * TextSummaryRowData. The RowConstructor supplies the label, the tooltip and whether editing is
 * allowed. The data's sumValue observable supplies the text and receives the user's edits back
 * through an inverse listener. Every change source only ORs a bit into mDirtyFlags and asks for a
 * rebind, and executeBindings reads and clears those bits together and then writes just the views
 * tied to them. The structure is observed as local field 0 and sumValue as local field 1, while
 * swapping the data object is noticed only through setData.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class TextSummaryRowBindingSw600dpImpl extends TextSummaryRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Neither table holds anything, since this layout includes no other layouts and has no
        // views located purely by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener rowEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Fires when the EditText's content changes and stores the new string in data.sumValue;
        // when data or its sumValue is missing, the edit goes nowhere.
        @Override
        public void onChange() {
            // Inverse of mData.sumValue.get()
            //         is mData.sumValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rowEditText);
            // localize variables for thread safety
            // mData.sumValue
            androidx.databinding.ObservableField<java.lang.String> mDataSumValue = null;
            // mData
            com.fendefen.formation.controls.data.TextSummaryRowData mData = TextSummaryRowBindingSw600dpImpl.this.mData;
            // mData != null
            boolean mDataJavaLangObjectNull = false;
            // mData.sumValue != null
            boolean mDataSumValueJavaLangObjectNull = false;



            mDataJavaLangObjectNull = (mData) != (null);
            if (mDataJavaLangObjectNull) {


                mDataSumValue = mData.sumValue;

                mDataSumValueJavaLangObjectNull = (mDataSumValue) != (null);
                if (mDataSumValueJavaLangObjectNull) {




                    // Writing to the ObservableField triggers onChangeDataSumValue, which sets bit
                    // 0x2 and schedules a rebind that puts the same string back into the EditText.
                    mDataSumValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public TextSummaryRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four mapped views are the root LinearLayout at index 0, the title at 1, the tooltip
        // at 2 and the EditText at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TextSummaryRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are requested: slot 0 observes the structure and slot 1 observes
        // data.sumValue.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rowEditText.setTag(null);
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
                // Assigning 0x8, not OR-ing it, discards the all-ones initial value. Because every
                // mask in executeBindings contains 0x8, the whole row is rebound and the watcher
                // is installed.
                mDirtyFlags = 0x8L;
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
        // Id 7 is the one that setStructure reports and id 1 the one that setData reports; an
        // unknown id yields false, meaning this binding has no such variable.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.TextSummaryRowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Registers the incoming structure in slot 0 in place of any previous object, so its later
        // changes arrive at onChangeStructure.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.TextSummaryRowData Data) {
        // No observer is placed on the data object here; its sumValue is hooked up in
        // executeBindings when this object is next read.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
            case 1 :
                return onChangeDataSumValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // Only field id 0 dirties the structure; other property ids return false and schedule
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSumValue(androidx.databinding.ObservableField<java.lang.String> DataSumValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing mDirtyFlags inside one lock means a change that lands mid-bind
        // leaves its bit for the following pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataSumValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> mDataSumValue = null;
        java.lang.String structureLabel = null;
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor mStructure = this.mStructure;
        com.fendefen.formation.controls.data.TextSummaryRowData mData = this.mData;
        java.lang.String structureTooltip = null;
        boolean structureReadOnly = false;
        boolean structureReadOnlyBooleanFalse = false;

        // Mask 0x9 is structure (0x1) plus first bind (0x8). If only sumValue changed, the flags
        // are 0x2, 0x2 & 0x9 is 0, and the title, tooltip and enabled state are skipped.
        if ((dirtyFlags & 0x9L) != 0) {



                // A missing structure leaves readOnly false, so the EditText is enabled while the
                // title and tooltip receive null.
                if (mStructure != null) {
                    // read Structure.readOnly
                    structureReadOnly = mStructure.isReadOnly();
                    // read Structure.tooltip
                    structureTooltip = mStructure.getTooltip();
                    // read Structure.label
                    structureLabel = mStructure.getLabel();
                }


                // read !Structure.readOnly
                structureReadOnlyBooleanFalse = !structureReadOnly;
        }
        // Mask 0xe is sumValue (0x2), data (0x4) and first bind (0x8). Flags of 0x2 give 0x2 & 0xe
        // = 2, so the current string is fetched.
        if ((dirtyFlags & 0xeL) != 0) {



                if (mData != null) {
                    // read Data.sumValue
                    mDataSumValue = mData.sumValue;
                }
                // Moves slot 1 onto whatever sumValue is current so its set calls are observed;
                // null data or a null sumValue registers null, so no field is watched.
                updateRegistration(1, mDataSumValue);


                if (mDataSumValue != null) {
                    // read Data.sumValue.get()
                    dataSumValueGet = mDataSumValue.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            // The EditText is enabled exactly when the structure is not read-only.
            this.rowEditText.setEnabled(structureReadOnlyBooleanFalse);
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, dataSumValueGet);
        }
        // The text watcher that feeds the inverse listener is installed only on the first bind and
        // is not touched afterwards.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rowEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, null, null, rowEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): data.sumValue
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
}

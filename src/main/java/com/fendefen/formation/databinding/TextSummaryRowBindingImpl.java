/*
 * Binds a row with a title, a tooltip and an editable text field to two variables: a
 * RowConstructor that supplies the label, the tooltip and the read-only state, and a
 * TextSummaryRowData whose sumValue holds the text. Setters and observer callbacks only set bits
 * in mDirtyFlags and request a rebind. executeBindings later consumes those bits in one locked
 * step and refreshes only the views whose inputs changed. Text typed into the field goes back into
 * sumValue through an inverse listener, so the text is two-way. The structure and sumValue are
 * watched as local fields 0 and 1, while a new data object is seen only through setData.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class TextSummaryRowBindingImpl extends TextSummaryRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because the layout has no included layouts and no views that are
        // found by id alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener rowEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the field's text changes and copies that text into data.sumValue; if data or
        // sumValue is null the edit is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of mData.sumValue.get()
            //         is mData.sumValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rowEditText);
            // localize variables for thread safety
            // mData.sumValue
            androidx.databinding.ObservableField<java.lang.String> mDataSumValue = null;
            // mData
            com.fendefen.formation.controls.data.TextSummaryRowData mData = TextSummaryRowBindingImpl.this.mData;
            // mData != null
            boolean mDataJavaLangObjectNull = false;
            // mData.sumValue != null
            boolean mDataSumValueJavaLangObjectNull = false;



            mDataJavaLangObjectNull = (mData) != (null);
            if (mDataJavaLangObjectNull) {


                mDataSumValue = mData.sumValue;

                mDataSumValueJavaLangObjectNull = (mDataSumValue) != (null);
                if (mDataSumValueJavaLangObjectNull) {




                    // Setting the observable field calls back into onChangeDataSumValue, which
                    // marks bit 0x2, so a rebind follows that writes this same text back into the
                    // field.
                    mDataSumValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public TextSummaryRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns four views: index 0 is the root LinearLayout, 1 the title, 2 the
        // tooltip and 3 the edit field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TextSummaryRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are reserved, 0 for the structure and 1 for data.sumValue, matching the
        // ids used by updateRegistration and onFieldChange.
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
                // This replaces the flags rather than adding to them, so the all-ones start value
                // becomes just 0x8. Bit 0x8 is in every mask in executeBindings, so all views are
                // rebound and the text watcher is attached.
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
        // 7 is the id that setStructure notifies and 1 is the id that setData notifies; any other
        // id returns false to tell the caller the variable does not belong to this layout.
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
        // Watches the new structure as local field 0 in place of any earlier one, so its later
        // changes reach onChangeStructure.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.TextSummaryRowData Data) {
        // The data object itself is not observed; its sumValue is registered only when
        // executeBindings next reads this object.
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
        // Only field id 0 marks the structure dirty; any other property id returns false and does
        // not request a rebind.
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
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being written sets fresh bits for the next pass and is not lost.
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

        // 0x9 means structure (0x1) or first bind (0x8). Example: after only setData the flags are
        // 0x4, and 0x4 & 0x9 is 0, so the title, tooltip and enabled state are left as they are.
        if ((dirtyFlags & 0x9L) != 0) {



                // With no structure, readOnly stays false, so the field stays enabled and the
                // title and tooltip are set to null.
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
        // 0xe covers sumValue (0x2), data (0x4) and first bind (0x8). With flags 0x4, 0x4 & 0xe is
        // 4, so the text is read again.
        if ((dirtyFlags & 0xeL) != 0) {



                if (mData != null) {
                    // read Data.sumValue
                    mDataSumValue = mData.sumValue;
                }
                // Points local field 1 at the current sumValue so that later set calls on it are
                // observed; with no data or no sumValue, null is registered and nothing is
                // watched.
                updateRegistration(1, mDataSumValue);


                if (mDataSumValue != null) {
                    // read Data.sumValue.get()
                    dataSumValueGet = mDataSumValue.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            this.rowEditText.setEnabled(structureReadOnlyBooleanFalse);
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, dataSumValueGet);
        }
        // Only the first bind attaches the watcher that drives the inverse listener; later passes
        // leave it in place.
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

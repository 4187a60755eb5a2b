/*
 * Binds the same row contract as CalculationSingleRowBindingImpl, with identical variable ids,
 * dirty bits and masks; only the root row field is named tableRow. Setters and value notifications
 * collect bits in mDirtyFlags, and executeBindings clears them and refreshes only the matching
 * views. The two inverse listeners copy typed text back into the CalcValue entries chosen by the
 * indexes, and registration slots 0 and 1 observe those same entries. The answer label is captured
 * but never written.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CalculationSingleRowBindingSw600dpImpl extends CalculationSingleRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 4 of the mapped array is reserved for answerTextView, which the constructor casts
        // back as the answer label.
        sViewsWithIds.put(com.fendefen.formation.R.id.answerTextView, 4);
    }
    @NonNull
    private final android.widget.TableRow tableRow;
    /**
     * Copies field1EditText's text into mData's values entry at mFirstIndex. The edit is lost when
     * mData or the list is null, or when the index is negative or not below the list size.
     */
    private InverseBindingListener field1TextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mData.values.get(mFirstIndex).value
            //         is mData.values.get(mFirstIndex).setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(field1EditText);
            // mData.values.get(mFirstIndex)
            com.fendefen.formation.controls.data.misc.CalcValue mDataValuesFirstIndex = null;
            // mData.values
            java.util.ArrayList<com.fendefen.formation.controls.data.misc.CalcValue> mDataValues = null;
            // mData.values != null
            boolean mDataValuesJavaLangObjectNull = false;
            // mData.values.get(mFirstIndex) != null
            boolean mDataValuesFirstIndexJavaLangObjectNull = false;
            // mData != null
            boolean mDataJavaLangObjectNull = false;
            // mFirstIndex
            int mFirstIndex = CalculationSingleRowBindingSw600dpImpl.this.mFirstIndex;
            // mData
            com.fendefen.formation.controls.data.ArrayRowData mData = CalculationSingleRowBindingSw600dpImpl.this.mData;



            mDataJavaLangObjectNull = (mData) != (null);
            if (mDataJavaLangObjectNull) {




                mDataValues = mData.getValues();

                mDataValuesJavaLangObjectNull = (mDataValues) != (null);
                if (mDataValuesJavaLangObjectNull) {




                    mDataValuesFirstIndex = getFromList(mDataValues, mFirstIndex);

                    mDataValuesFirstIndexJavaLangObjectNull = (mDataValuesFirstIndex) != (null);
                    if (mDataValuesFirstIndexJavaLangObjectNull) {




                        // An entry that notifies a change afterwards sets bit 0x1 through
                        // onFieldChange, which queues a pass that refreshes this field.
                        mDataValuesFirstIndex.setValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same path as field1TextListener, but reads field2EditText and writes the entry at
     * mSecondIndex.
     */
    private InverseBindingListener field2TextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mData.values.get(mSecondIndex).value
            //         is mData.values.get(mSecondIndex).setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(field2EditText);
            // mData
            com.fendefen.formation.controls.data.ArrayRowData mData = CalculationSingleRowBindingSw600dpImpl.this.mData;
            // mSecondIndex
            int mSecondIndex = CalculationSingleRowBindingSw600dpImpl.this.mSecondIndex;
            // mData.values.get(mSecondIndex)
            com.fendefen.formation.controls.data.misc.CalcValue mDataValuesSecondIndex = null;
            // mData.values
            java.util.ArrayList<com.fendefen.formation.controls.data.misc.CalcValue> mDataValues = null;
            // mData != null
            boolean mDataJavaLangObjectNull = false;
            // mData.values != null
            boolean mDataValuesJavaLangObjectNull = false;
            // mData.values.get(mSecondIndex) != null
            boolean mDataValuesSecondIndexJavaLangObjectNull = false;



            mDataJavaLangObjectNull = (mData) != (null);
            if (mDataJavaLangObjectNull) {




                mDataValues = mData.getValues();

                mDataValuesJavaLangObjectNull = (mDataValues) != (null);
                if (mDataValuesJavaLangObjectNull) {




                    mDataValuesSecondIndex = getFromList(mDataValues, mSecondIndex);

                    mDataValuesSecondIndexJavaLangObjectNull = (mDataValuesSecondIndex) != (null);
                    if (mDataValuesSecondIndexJavaLangObjectNull) {




                        mDataValuesSecondIndex.setValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    // Dirty flag
    private  long mDirtyFlags = -1L;

    public CalculationSingleRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds a five-slot view array from the root, using sViewsWithIds for the answer label at
        // slot 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CalculationSingleRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields back the two observed entries. The casts fix the layout's slot order: 1
        // is the header, 2 and 3 the edit fields, 4 the answer label, and 0 the root TableRow.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Tags are cleared once each view is held; only the root keeps a tag, from setRootTag,
        // tying it to this binding.
        this.field1EditText.setTag(null);
        this.field2EditText.setTag(null);
        this.tableRow = (android.widget.TableRow) bindings[0];
        this.tableRow.setTag(null);
        this.rowHeaderTextView.setTag(null);
        setRootTag(root);
        // Starts with a full pass pending, so the first executeBindings fills every view and
        // attaches the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: 0x40 is in all five masks, so no separate bits are
                // needed for a full refresh.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Starts true because mDirtyFlags begins as -1L, and stays true until executeBindings
            // resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps ids 5, 2, 1 and 6 to the header, first index, data and second index; a wrong object
        // type throws ClassCastException, and other ids return false.
        if (5 == variableId) {
            setRowHeader((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setFirstIndex((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.ArrayRowData) variable);
        }
        else if (6 == variableId) {
            setSecondIndex((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRowHeader(@Nullable java.lang.String RowHeader) {
        this.mRowHeader = RowHeader;
        synchronized(this) {
            // 0x4 & 0x7b = 0, so a header change never touches the values list.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setFirstIndex(int FirstIndex) {
        this.mFirstIndex = FirstIndex;
        synchronized(this) {
            // Example: with flags 0x8, mask 0x59 matches and 0x72 does not, so only field1EditText
            // is refreshed and slot 0 moves to the newly indexed entry.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.ArrayRowData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x10 appears in 0x59 and 0x72, so both edit fields reload from the new data,
            // while the header mask 0x44 skips it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSecondIndex(int SecondIndex) {
        this.mSecondIndex = SecondIndex;
        synchronized(this) {
            // With flags 0x20, only mask 0x72 matches (0x20 & 0x59 = 0), so field1EditText keeps
            // its text.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 carries the first selected entry and slot 1 the second; any other slot id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataValuesFirstIndex((com.fendefen.formation.controls.data.misc.CalcValue) object, fieldId);
            case 1 :
                return onChangeDataValuesSecondIndex((com.fendefen.formation.controls.data.misc.CalcValue) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataValuesFirstIndex(com.fendefen.formation.controls.data.misc.CalcValue DataValuesFirstIndex, int fieldId) {
        // Only a whole-object change, fieldId 0, sets bit 0x1; notifications for named properties
        // return false and start no pass.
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
    private boolean onChangeDataValuesSecondIndex(com.fendefen.formation.controls.data.misc.CalcValue DataValuesSecondIndex, int fieldId) {
        // Sets bit 0x2 under the same rule, so only the 0x72 branch for the second field runs.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing happen in one locked step, so a bit a setter sets while this method
        // runs stays in mDirtyFlags for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mData.values.get(mFirstIndex)
        com.fendefen.formation.controls.data.misc.CalcValue mDataValuesFirstIndex = null;
        // mData.values.get(mFirstIndex).value
        java.lang.String mDataValuesFirstIndexValue = null;
        // mData.values
        java.util.ArrayList<com.fendefen.formation.controls.data.misc.CalcValue> mDataValues = null;
        // mData.values.get(mSecondIndex)
        com.fendefen.formation.controls.data.misc.CalcValue mDataValuesSecondIndex = null;
        // mRowHeader
        java.lang.String mRowHeader = this.mRowHeader;
        // mData.values.get(mSecondIndex).value
        java.lang.String mDataValuesSecondIndexValue = null;
        // mSecondIndex
        int mSecondIndex = this.mSecondIndex;
        // mFirstIndex
        int mFirstIndex = this.mFirstIndex;
        // mData
        com.fendefen.formation.controls.data.ArrayRowData mData = this.mData;

        // Skips the data walk entirely when only the header (0x4) is dirty.
        if ((dirtyFlags & 0x7bL) != 0) {



                if (mData != null) {
                    // read mData.values
                    mDataValues = mData.getValues();
                }

            if ((dirtyFlags & 0x59L) != 0) {

                // getFromList yields null for an out-of-range index, leaving the value, and so the
                // field text, null.
                if (mDataValues != null) {
                    // read mData.values.get(mFirstIndex)
                    mDataValuesFirstIndex = getFromList(mDataValues, mFirstIndex);
                }
                // Replaces whatever slot 0 observed before; when the new entry is null, slot 0
                // observes nothing.
                updateRegistration(0, mDataValuesFirstIndex);

                if (mDataValuesFirstIndex != null) {
                    // read mData.values.get(mFirstIndex).value
                    mDataValuesFirstIndexValue = mDataValuesFirstIndex.getValue();
                }
            }
            // Bits 0x2, 0x10, 0x20 or 0x40 re-resolve the second entry through slot 1.
            if ((dirtyFlags & 0x72L) != 0) {

                if (mDataValues != null) {
                    // read mData.values.get(mSecondIndex)
                    mDataValuesSecondIndex = getFromList(mDataValues, mSecondIndex);
                }
                updateRegistration(1, mDataValuesSecondIndex);

                if (mDataValuesSecondIndex != null) {
                    // read mData.values.get(mSecondIndex).value
                    mDataValuesSecondIndexValue = mDataValuesSecondIndex.getValue();
                }
            }
        }
        // Uses the same 0x59 mask as the read above, so the field is written exactly when its
        // value was recomputed.
        if ((dirtyFlags & 0x59L) != 0) {

            TextViewBindingAdapter.setText(this.field1EditText, mDataValuesFirstIndexValue);
        }
        // Reached only on a full pass; the watchers call field1TextListener and field2TextListener
        // whenever the text changes.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.field1EditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, field1TextListener);
            TextViewBindingAdapter.setTextWatcher(this.field2EditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, field2TextListener);
        }
        if ((dirtyFlags & 0x72L) != 0) {

            TextViewBindingAdapter.setText(this.field2EditText, mDataValuesSecondIndexValue);
        }
        // 0x44 refreshes the header for a header change or a full pass only.
        if ((dirtyFlags & 0x44L) != 0) {

            TextViewBindingAdapter.setText(this.rowHeaderTextView, mRowHeader);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data.values.firstIndex.value
        flag 1 (0x2L): data.values.secondIndex.value
        flag 2 (0x4L): RowHeader
        flag 3 (0x8L): firstIndex
        flag 4 (0x10L): data
        flag 5 (0x20L): secondIndex
        flag 6 (0x40L): null
    flag mapping end*/
}

/*
 * Connects one calculation table row to its data in both directions: values from the row model go
 * into two edit fields and a header label, and text the user types goes back into the selected
 * value objects. Each setter sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits and recomputes only the views whose bits are set. The two
 * selected value objects are observed through registration slots 0 and 1, so their own change
 * notifications also set bits, and the answer label is looked up but never written.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CalculationSingleRowBindingImpl extends CalculationSingleRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts answerTextView at slot 4 of the array that mapBindings fills; the private
        // constructor reads slot 4 back as the answer view.
        sViewsWithIds.put(com.fendefen.formation.R.id.answerTextView, 4);
    }
    @NonNull
    private final android.widget.TableRow mboundView0;
    /**
     * Runs when field1EditText's text changes and copies the text into the value at mFirstIndex.
     * If mData or its values list is null, or the index is outside the list (getFromList then
     * returns null), the edit is dropped.
     */
    private InverseBindingListener field1TextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mData.getValues().get(mFirstIndex).value
            //         is mData.getValues().get(mFirstIndex).setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(field1EditText);
            // mData.getValues().get(mFirstIndex)
            com.fendefen.formation.controls.data.misc.CalcValue mDataValuesFirstIndex = null;
            // mData.getValues()
            java.util.ArrayList<com.fendefen.formation.controls.data.misc.CalcValue> mDataValues = null;
            // mData.getValues() != null
            boolean mDataValuesJavaLangObjectNull = false;
            // mFirstIndex
            int mFirstIndex = CalculationSingleRowBindingImpl.this.mFirstIndex;
            // mData.getValues().get(mFirstIndex) != null
            boolean mDataValuesFirstIndexJavaLangObjectNull = false;
            // mData != null
            boolean mDataJavaLangObjectNull = false;
            // mData
            com.fendefen.formation.controls.data.ArrayRowData mData = CalculationSingleRowBindingImpl.this.mData;



            mDataJavaLangObjectNull = (mData) != (null);
            if (mDataJavaLangObjectNull) {




                mDataValues = mData.getValues();

                mDataValuesJavaLangObjectNull = (mDataValues) != (null);
                if (mDataValuesJavaLangObjectNull) {




                    mDataValuesFirstIndex = getFromList(mDataValues, mFirstIndex);

                    mDataValuesFirstIndexJavaLangObjectNull = (mDataValuesFirstIndex) != (null);
                    if (mDataValuesFirstIndexJavaLangObjectNull) {




                        // If this value sends a whole-object change notification,
                        // onChangeDataValuesFirstIndex sets bit 0x1 and the next pass writes the
                        // value back into the field.
                        mDataValuesFirstIndex.setValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Mirrors field1TextListener for field2EditText and mSecondIndex, with the same null and range
     * guards.
     */
    private InverseBindingListener field2TextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mData.getValues().get(mSecondIndex).value
            //         is mData.getValues().get(mSecondIndex).setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(field2EditText);
            // mData.getValues().get(mSecondIndex)
            com.fendefen.formation.controls.data.misc.CalcValue mDataValuesSecondIndex = null;
            // mData.getValues()
            java.util.ArrayList<com.fendefen.formation.controls.data.misc.CalcValue> mDataValues = null;
            // mData.getValues() != null
            boolean mDataValuesJavaLangObjectNull = false;
            // mData.getValues().get(mSecondIndex) != null
            boolean mDataValuesSecondIndexJavaLangObjectNull = false;
            // mSecondIndex
            int mSecondIndex = CalculationSingleRowBindingImpl.this.mSecondIndex;
            // mData != null
            boolean mDataJavaLangObjectNull = false;
            // mData
            com.fendefen.formation.controls.data.ArrayRowData mData = CalculationSingleRowBindingImpl.this.mData;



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

    public CalculationSingleRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a five-slot array, indexed the way sViewsWithIds
        // and the private constructor expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CalculationSingleRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, one registration slot for each selected value. The
        // slot order fixes the wiring: 4 is the answer label, 2 and 3 are the edit fields, 1 is
        // the header and 0 is the TableRow root.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the views' binding tags once they are captured; setRootTag then links the root
        // back to this binding.
        this.field1EditText.setTag(null);
        this.field2EditText.setTag(null);
        this.mboundView0 = (android.widget.TableRow) bindings[0];
        this.mboundView0.setTag(null);
        this.rowHeaderTextView.setTag(null);
        setRootTag(root);
        // Schedules the first full pass; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 alone marks everything dirty. It is part of every mask tested in
                // executeBindings and is the only bit that installs the text watchers.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The field starts at -1L and invalidateAll replaces it
            // with 0x40, so a new binding reports pending until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by id: 5 is the header, 2 the first index, 1 the data and 6 the second index;
        // an unknown id returns false. Index values are unboxed from Integer, so a null index
        // throws NullPointerException.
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
            // Bit 0x4 matches only mask 0x44, so a header change rewrites the header and skips
            // every data read.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setFirstIndex(int FirstIndex) {
        this.mFirstIndex = FirstIndex;
        synchronized(this) {
            // Bit 0x8 hits masks 0x7b and 0x59 but not 0x72: 0x8 & 0x59 = 0x8 while 0x8 & 0x72 =
            // 0. Only the first field is re-read, and its registration moves to the newly indexed
            // value.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.ArrayRowData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x10 is in both 0x59 and 0x72, so new data refreshes both edit fields and
            // re-registers both observed values, but not the header.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSecondIndex(int SecondIndex) {
        this.mSecondIndex = SecondIndex;
        synchronized(this) {
            // Bit 0x20 runs only the second-field branch: 0x20 & 0x72 = 0x20, and 0x20 & 0x59 = 0.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the value at mFirstIndex and
        // 1 the value at mSecondIndex; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDataValuesFirstIndex((com.fendefen.formation.controls.data.misc.CalcValue) object, fieldId);
            case 1 :
                return onChangeDataValuesSecondIndex((com.fendefen.formation.controls.data.misc.CalcValue) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataValuesFirstIndex(com.fendefen.formation.controls.data.misc.CalcValue DataValuesFirstIndex, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which leads to a rebind. A notification
        // for any other property id returns false and changes nothing.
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
        // Same rule for slot 1, setting bit 0x2 so that only the second field's branch runs again.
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
        // Takes and clears the flags under the same lock the setters use, so a bit set during this
        // pass stays in the field for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mData.getValues().get(mFirstIndex)
        com.fendefen.formation.controls.data.misc.CalcValue mDataValuesFirstIndex = null;
        // mData.getValues().get(mFirstIndex).value
        java.lang.String mDataValuesFirstIndexValue = null;
        // mData.getValues()
        java.util.ArrayList<com.fendefen.formation.controls.data.misc.CalcValue> mDataValues = null;
        // mData.getValues().get(mSecondIndex)
        com.fendefen.formation.controls.data.misc.CalcValue mDataValuesSecondIndex = null;
        // mRowHeader
        java.lang.String mRowHeader = this.mRowHeader;
        // mData.getValues().get(mSecondIndex).value
        java.lang.String mDataValuesSecondIndexValue = null;
        // mSecondIndex
        int mSecondIndex = this.mSecondIndex;
        // mFirstIndex
        int mFirstIndex = this.mFirstIndex;
        // mData
        com.fendefen.formation.controls.data.ArrayRowData mData = this.mData;

        // 0x7b is every bit except the header's 0x4, so the values list is read only when
        // something that feeds a field is dirty.
        if ((dirtyFlags & 0x7bL) != 0) {



                if (mData != null) {
                    // read mData.getValues()
                    mDataValues = mData.getValues();
                }

            if ((dirtyFlags & 0x59L) != 0) {

                // A null list leaves the value null; getFromList also returns null for an index
                // outside the list, so a bad index shows empty text instead of throwing.
                if (mDataValues != null) {
                    // read mData.getValues().get(mFirstIndex)
                    mDataValuesFirstIndex = getFromList(mDataValues, mFirstIndex);
                }
                // Re-registers slot 0 on every run of this branch, which drops the observer on the
                // previously selected value; a null value leaves the slot unobserved.
                updateRegistration(0, mDataValuesFirstIndex);

                if (mDataValuesFirstIndex != null) {
                    // read mData.getValues().get(mFirstIndex).value
                    mDataValuesFirstIndexValue = mDataValuesFirstIndex.getValue();
                }
            }
            // 0x72 covers the second value's own change, new data, a new second index and a full
            // pass, and repeats the first branch using slot 1.
            if ((dirtyFlags & 0x72L) != 0) {

                if (mDataValues != null) {
                    // read mData.getValues().get(mSecondIndex)
                    mDataValuesSecondIndex = getFromList(mDataValues, mSecondIndex);
                }
                updateRegistration(1, mDataValuesSecondIndex);

                if (mDataValuesSecondIndex != null) {
                    // read mData.getValues().get(mSecondIndex).value
                    mDataValuesSecondIndexValue = mDataValuesSecondIndex.getValue();
                }
            }
        }
        // Writes even when the looked-up value is null, which empties the field.
        if ((dirtyFlags & 0x59L) != 0) {

            TextViewBindingAdapter.setText(this.field1EditText, mDataValuesFirstIndexValue);
        }
        // Only a full pass reaches here, so each watcher is attached once per invalidateAll and
        // calls its inverse listener on every text change.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.field1EditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, field1TextListener);
            TextViewBindingAdapter.setTextWatcher(this.field2EditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, field2TextListener);
        }
        if ((dirtyFlags & 0x72L) != 0) {

            TextViewBindingAdapter.setText(this.field2EditText, mDataValuesSecondIndexValue);
        }
        // The header follows only bit 0x4 or a full pass.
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

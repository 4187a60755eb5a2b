/*
 * Does the same work as EditTextRowBindingImpl for edit_text_row, with the same view slots,
 * observable slots, variable ids and dirty-flag masks. The title and tooltip come from a
 * NumericSummaryRowConstructor, the entry and currency text come from a NumericSummaryRowData, and
 * dropdown edits flow back into that data. Setters and observable callbacks only raise bits in
 * mDirtyFlags and request a rebind. executeBindings then consumes those bits and touches only the
 * views whose inputs changed.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.NumericSummaryRowData;

public class EditTextRowBindingSw600dpImpl extends EditTextRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5, 6 and 7 of the mapBindings array hold views located by id. Slots 0 to 4 are
        // found without this table, and only those five views get their tags cleared in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.currencyTextView, 5);
        sViewsWithIds.put(R.id.text_input_layout, 6);
        sViewsWithIds.put(R.id.limitText, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener currencyDropdownandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Once the watcher is attached in executeBindings, each dropdown text change lands here.
        // The text is stored as the currency code when Data is set, and discarded otherwise.
        @Override
        public void onChange() {
            // Inverse of Data.currencyCode
            //         is Data.setCurrencyCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(currencyDropdown);
            // localize variables
            // Data
            NumericSummaryRowData Data = mData;
            // Data != null
            boolean DataJavaLangObjectNull = false;



            DataJavaLangObjectNull = (Data) != (null);
            if (DataJavaLangObjectNull) {




                Data.setCurrencyCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public EditTextRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private EditTextRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument gives two observable slots, 0 for Structure and 1 for Data.sumValue.
        // The array it indexes was sized 8 by the public constructor.
        super(bindingComponent, root, 2
            , (com.fendefen.formation.classes.customViews.SmallTextViewSpinner) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.currencyDropdown.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowEditText.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 is enough for a full pass because 0x9, 0xe, 0xc and 0x8 all
                // contain it. The constructor calls this to overwrite the all-ones initial flags,
                // so the first pass fills every view and attaches the dropdown watcher.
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
        // 7 and 1 match the ids that setStructure and setData pass to notifyPropertyChanged; for
        // other ids nothing is set and false is returned.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.NumericSummaryRowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.NumericSummaryRowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.NumericSummaryRowConstructor Structure) {
        // The slot-0 listener moves from the old Structure to the new one, so later whole-object
        // changes on it raise 0x1.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.NumericSummaryRowData Data) {
        // No registration happens for Data itself. Its sumValue is registered in executeBindings,
        // so a new Data is what moves observation to a new sumValue.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true here makes the base class request a rebind; slots other than 0 and 1
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.NumericSummaryRowConstructor) object, fieldId);
            case 1 :
                return onChangeDataSumValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.NumericSummaryRowConstructor Structure, int fieldId) {
        // Only field id 0 dirties Structure. Any other property id returns false, so the title and
        // tooltip keep their current text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSumValue(androidx.databinding.ObservableField<java.lang.String> DataSumValue, int fieldId) {
        // ObservableField signals a new value with field id 0, which raises 0x2 and leads to the
        // entry text being rewritten.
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
        // Taking and zeroing the flags under the lock keeps a change that arrives mid-pass as
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field currentValue
        com.fendefen.formation.controls.ui.uiConstructors.NumericSummaryRowConstructor Structure = mStructure;
        // field currentValue
        com.fendefen.formation.controls.data.NumericSummaryRowData Data = mData;
        // Structure.tooltip
        java.lang.String StructureTooltip = null;
        // Structure.label
        java.lang.String StructureLabel = null;
        // Data.currencyCode
        java.lang.String DataCurrencyCode = null;
        // Data.sumValue.get()
        java.lang.String DataSumValueGet = null;
        // Data.sumValue
        androidx.databinding.ObservableField<java.lang.String> DataSumValue = null;
        // Data != null
        boolean DataJavaLangObjectNull = false;

        // 0x9 is set by a Structure change or a full refresh. A null Structure leaves both strings
        // null, and they are written to the views that way.
        if ((dirtyFlags & 0x9L) != 0) {

                    if (Structure != null) {
                        // read Structure.tooltip
                        StructureTooltip = Structure.getTooltip();
                        // read Structure.label
                        StructureLabel = Structure.getLabel();
                    }
        }
        // 0xe is set by Data, Data.sumValue or a full refresh. Example: a lone sumValue change
        // gives flags 0x2, which rewrite the entry text here but fail 0xc below, so the currency
        // text is not touched.
        if ((dirtyFlags & 0xeL) != 0) {

                    // read Data != null
                    DataJavaLangObjectNull = (Data) != (null);
                    if (DataJavaLangObjectNull) {
                        // read Data.sumValue
                        DataSumValue = Data.sumValue;
                    }
                    // Slot 1 follows the sumValue read on this pass, so replacing Data moves the
                    // listener to the new field. Passing null when Data or sumValue is null
                    // removes the earlier listener.
                    updateRegistration(1, DataSumValue);

                    if (DataSumValue != null) {
                        // read Data.sumValue.get()
                        DataSumValueGet = DataSumValue.get();
                    }

                    // With no observer on the code itself, it is reread only for 0xc, a new Data
                    // or a full refresh. A setCurrencyCode call alone does not update the
                    // dropdown.
                    if ((dirtyFlags & 0xcL) != 0) {
                        if (DataJavaLangObjectNull) {
                            // read Data.currencyCode
                            DataCurrencyCode = Data.getCurrencyCode();
                        }
                    }
        }
        // set the currency text before the inverse watcher is attached
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currencyDropdown, DataCurrencyCode);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only under 0x8, as set by invalidateAll. After that, dropdown text changes
            // are passed to the inverse listener and into Data.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.currencyDropdown, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, currencyDropdownandroidTextAttrChanged);
        }
        // Example: calling setStructure and setData before a rebind gives flags 0x5, which pass
        // 0x9, 0xe and 0xc. Every text view is rewritten, while the watcher is left as already
        // attached.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, DataSumValueGet);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, (String) StructureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, (String) StructureTooltip);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Structure
        flag 1 (0x2L): Data.sumValue
        flag 2 (0x4L): Data
        flag 3 (0x8L): null
    flag mapping end*/
}

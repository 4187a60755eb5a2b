/*
 * Binds a CurrencyRowData and a CurrencyRowConstructor to the currency row's views, with two-way
 * text for the dropdown and the edit field. setData and setStructure store a variable, set a dirty
 * bit and request a rebind. executeBindings later takes those bits, reads only the affected values
 * and pushes them into the views. The structure is also observed through slot 0, so a whole-object
 * change notice from it re-marks it dirty. Text edits flow back into the data through the inverse
 * listeners. The dirty bits are shared state guarded by synchronizing on the instance.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.CurrencyRowData;
import com.fendefen.formation.controls.ui.uiConstructors.CurrencyRowConstructor;

public class CurrencyRowBindingImpl extends CurrencyRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry expressions are found through their layout tags. currencyTextView has
        // none, so it is mapped by id into slot 6 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.currencyTextView, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener currencyDropdownandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.currencyCode
            String currencyCodeAttrGetData = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(currencyDropdown);
            CurrencyRowData data = mData;
            if (data != null) {
                // data.setCurrencyCode(currencyCodeAttrGetData)
                data.setCurrencyCode(currencyCodeAttrGetData);
            }
        }
    };
    /**
     * Does the same write-back from the edit field into data.value. Together with the forward
     * setText, this makes the value two-way.
     */
    private androidx.databinding.InverseBindingListener rowEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.value
            String dataValueGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rowEditText);
            CurrencyRowData data = mData;
            if (data != null) {
                // data.setValue(dataValueGetValue)
                data.setValue(dataValueGetValue);
            }
        }
    };
    /**
     * Bit meanings: 0x1 means the structure changed, 0x2 means the data changed, and 0x4 means a
     * full refresh that also attaches the text watchers. The masks 0x5 and 0x6 each pair a
     * variable bit with 0x4, so a full refresh rewrites every bound view.
     */
    private long mDirtyFlags = -1L;

    public CurrencyRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 7 view slots, indices 0 to 6, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CurrencyRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which setStructure fills with the
        // structure.
        super(bindingComponent, root, 1
            , (com.fendefen.formation.classes.customViews.SmallTextViewSpinner) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags used to locate these views. currencyTextView was found by id and is left
        // as it is.
        this.currencyDropdown.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.rowEditText.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Nothing binds inside the constructor; the first pass runs on the scheduled rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by the single 0x4 bit.
                // Both masks still include 0x4, so the next pass rewrites texts, watchers and
                // visibility from the variables currently set. Null variables give default values.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 7 match the ids the setters pass to notifyPropertyChanged. Any other id
        // returns false so the caller can tell that the variable does not belong to this layout. A
        // value of the wrong type throws ClassCastException at the cast.
        if (1 == variableId) {
            setData((CurrencyRowData) variable);
        }
        else if (7 == variableId) {
            setStructure((CurrencyRowConstructor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the data without registering it as an observable. Changes made inside the data object
     * reach the views only when setData is called again.
     */
    public void setData(@Nullable CurrencyRowData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setStructure(@Nullable CurrencyRowConstructor Structure) {
        // Watches the new structure in slot 0 and stops watching the previous one, so change
        // notices come only from the current structure.
        updateRegistration(0, (CurrencyRowConstructor) Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((CurrencyRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(CurrencyRowConstructor Structure, int fieldId) {
        // Only field id 0 marks the structure dirty and asks for a rebind. A notice for one named
        // property returns false and triggers nothing.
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
            // Copies and clears the bits under the lock. A setter that runs during this pass then
            // sets fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int structureShowCurrencyDropdownVfalseVVISIBLEVGONE = 0;
        java.lang.Boolean structureRequired = null;
        java.lang.String currencyRowDataCurrencyCode = null;
        boolean structureReadOnly = false;
        java.lang.String currencyRowDataValue = null;
        java.lang.String structureTooltip = null;
        int structureRequiredVVISIBLEVGONE = 0;
        boolean structureShowCurrencyDropdown = false;
        com.fendefen.formation.controls.data.CurrencyRowData data = mData;
        com.fendefen.formation.controls.ui.uiConstructors.CurrencyRowConstructor structure = mStructure;
        java.lang.String structureLabel = null;
        boolean androidDatabindingViewDataBindingSafeUnboxStructureShowCurrencyDropdownBox = false;
        boolean androidDatabindingViewDataBindingSafeUnboxStructureRequiredBox = false;
        boolean androidDatabindingViewDataBindingSafeUnboxStructureReadOnlyBoolean0ReadOnlyStructureReadOnlyStructureReadOnly = false;

        // Example: after setData alone the bits are 0x2. 0x2 & 0x6 is nonzero, so both texts are
        // read. 0x2 & 0x5 is 0, so the structure-driven views keep their state.
        if ((dirtyFlags & 0x6L) != 0) {



                // With null data both strings stay null, and the dropdown and the edit field are
                // given null text.
                if (data != null) {
                    // read data.currencyCode
                    currencyRowDataCurrencyCode = data.getCurrencyCode();
                    // read data.value
                    currencyRowDataValue = data.getValue();
                }
        }
        // safeUnbox turns a null required into false, so a structure that leaves required unset
        // hides requiredImg with View.GONE instead of throwing on unboxing.
        if ((dirtyFlags & 0x5L) != 0) {



                // Without a structure every local keeps its default: no label or tooltip, required
                // and dropdown both GONE. readOnly stays false, so the edit field is enabled.
                if (structure != null) {
                    // read structure.required
                    structureRequired = structure.getRequired();
                    // read structure.readOnly
                    structureReadOnly = structure.isReadOnly();
                    // read structure.tooltip
                    structureTooltip = structure.getTooltip();
                    // read structure.label
                    structureLabel = structure.getLabel();
                    // read structure.showCurrencyDropdown
                    structureShowCurrencyDropdown = structure.isShowCurrencyDropdown();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.required)
                androidDatabindingViewDataBindingSafeUnboxStructureRequiredBox = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
                // read !structure.readOnly
                androidDatabindingViewDataBindingSafeUnboxStructureReadOnlyBoolean0ReadOnlyStructureReadOnlyStructureReadOnly = !structureReadOnly;
                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.showCurrencyDropdown)
                androidDatabindingViewDataBindingSafeUnboxStructureShowCurrencyDropdownBox = androidx.databinding.ViewDataBinding.safeUnbox(structureShowCurrencyDropdown);
            if((dirtyFlags & 0x5L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxStructureShowCurrencyDropdownBox) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxStructureRequiredBox) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.required) ? View.VISIBLE : View.GONE
                structureRequiredVVISIBLEVGONE = ((androidDatabindingViewDataBindingSafeUnboxStructureRequiredBox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.showCurrencyDropdown) ? View.VISIBLE : View.GONE
                structureShowCurrencyDropdownVfalseVVISIBLEVGONE = ((androidDatabindingViewDataBindingSafeUnboxStructureShowCurrencyDropdownBox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The adapter's setText leaves a view alone when its text is unchanged, so writing back a
        // value that an inverse listener just stored does not start the cycle again.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currencyDropdown, currencyRowDataCurrencyCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, currencyRowDataValue);
        }
        // Watchers are attached only on a full refresh. The listener objects are fields, so the
        // same instances are passed every time.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.currencyDropdown, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, currencyDropdownandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rowEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.currencyDropdown.setVisibility(structureShowCurrencyDropdownVfalseVVISIBLEVGONE);
            this.requiredImg.setVisibility(structureRequiredVVISIBLEVGONE);
            // Read-only is shown by disabling the edit field, not by hiding it.
            this.rowEditText.setEnabled(androidDatabindingViewDataBindingSafeUnboxStructureReadOnlyBoolean0ReadOnlyStructureReadOnlyStructureReadOnly);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
}

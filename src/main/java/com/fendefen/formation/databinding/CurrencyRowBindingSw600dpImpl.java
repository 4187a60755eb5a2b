/*
 * Binds a CurrencyRowData and a CurrencyRowConstructor to the seven views of the currency row and
 * keeps the two text fields two-way. Setters record which variable changed in mDirtyFlags and
 * request a rebind. executeBindings snapshots those bits and refreshes only the views tied to
 * them. The structure is registered as an observable in slot 0, so its whole-object change notices
 * also mark it dirty. Inverse listeners on the dropdown and the edit field copy typed text back
 * into the data. Visibility values are built as ints and passed through safeUnbox before use.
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

public class CurrencyRowBindingSw600dpImpl extends CurrencyRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 6 is filled by id lookup because currencyTextView takes part in no expression; the
        // other slots come from layout tags.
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
     * Copies the edit field's current text into data.value. A null data leaves the change only in
     * the view.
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
     * 0x1 tracks structure changes, 0x2 tracks data changes, and 0x4 forces a full refresh
     * including the text watchers. Each check below tests a variable bit together with 0x4.
     */
    private long mDirtyFlags = -1L;

    public CurrencyRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 sizes the bindings array that the private constructor reads at indices 0 to
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CurrencyRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 1, the single observable slot that setStructure uses for
        // the structure.
        super(bindingComponent, root, 1
            , (com.fendefen.formation.classes.customViews.SmallTextViewSpinner) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Drops the tags that served to find these views. currencyTextView, located by id, is not
        // touched.
        this.currencyDropdown.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.rowEditText.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // The first pass is only scheduled here; it runs later, when the rebind executes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites every pending bit with 0x4. Because 0x4 is part of both masks, the
                // next pass refreshes all bound views anyway, using defaults for variables still
                // null.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 selects the data and 7 the structure, the same ids the setters announce. Other ids
        // return false, and a value of the wrong type fails at the cast.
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
     * The data is not registered for observation. Later changes inside it only show after another
     * setData call.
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
        // Moves the slot-0 watch from the old structure to the new one before storing it, so
        // notices from a replaced structure no longer mark this binding dirty.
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
        // Reacts only to field id 0. A change of one named property returns false, and nothing is
        // rebound.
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
            // Snapshot and reset happen under one lock. A change arriving mid-pass sets new bits
            // and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean structureRequired = null;
        java.lang.String currencyRowDataCurrencyCode = null;
        boolean structureReadOnly = false;
        int androidDatabindingViewDataBindingSafeUnboxStructureShowCurrencyDropdownVGONEVVISIBLEJavaLangObjectNull = 0;
        java.lang.String currencyRowDataValue = null;
        java.lang.String structureTooltip = null;
        boolean structureShowCurrencyDropdown = false;
        int booleanSafeUnboxStructureShowCurrencyDropdownRequiredVISIBLEGONE = 0;
        com.fendefen.formation.controls.data.CurrencyRowData data = mData;
        com.fendefen.formation.controls.ui.uiConstructors.CurrencyRowConstructor structure = mStructure;
        java.lang.String structureLabel = null;
        boolean androidDatabindingViewDataBindingSafeUnboxStructureReadOnlyBoolean0ReadOnlyStructureReadOnlyStructureReadOnly = false;
        int androidDatabindingViewDataBindingSafeUnboxStructureRequiredVISIBLEVGONEJavaLangObjectNull = 0;

        // Example: after setStructure only, the bits are 0x1. 0x1 & 0x6 is 0, so both texts stay
        // unchanged. 0x1 & 0x5 is nonzero, so visibility, enabled state, title and tooltip are
        // rewritten.
        if ((dirtyFlags & 0x6L) != 0) {



                // Null data leaves both strings null, and that null text is what the two views
                // receive.
                if (data != null) {
                    // read data.currencyCode
                    currencyRowDataCurrencyCode = data.getCurrencyCode();
                    // read data.value
                    currencyRowDataValue = data.getValue();
                }
        }
        // Example: required null with showCurrencyDropdown true gives dropdown VISIBLE and
        // requiredImg GONE, because safeUnbox(null) is false. The ints then pass through safeUnbox
        // unchanged.
        if ((dirtyFlags & 0x5L) != 0) {



                // With no structure the defaults apply: null label and tooltip, both flags false
                // so both views are GONE, and readOnly false so the edit field stays enabled.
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
            if((dirtyFlags & 0x5L) != 0) {
                if(structureShowCurrencyDropdown) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read !structure.readOnly
                androidDatabindingViewDataBindingSafeUnboxStructureReadOnlyBoolean0ReadOnlyStructureReadOnlyStructureReadOnly = !structureReadOnly;
                // read structure.showCurrencyDropdown ? View.VISIBLE : View.GONE
                androidDatabindingViewDataBindingSafeUnboxStructureShowCurrencyDropdownVGONEVVISIBLEJavaLangObjectNull = ((structureShowCurrencyDropdown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x5L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(structureRequired)) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.showCurrencyDropdown ? View.VISIBLE : View.GONE)
                booleanSafeUnboxStructureShowCurrencyDropdownRequiredVISIBLEGONE = androidx.databinding.ViewDataBinding.safeUnbox(androidDatabindingViewDataBindingSafeUnboxStructureShowCurrencyDropdownVGONEVVISIBLEJavaLangObjectNull);
                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.required) ? View.VISIBLE : View.GONE
                androidDatabindingViewDataBindingSafeUnboxStructureRequiredVISIBLEVGONEJavaLangObjectNull = ((androidx.databinding.ViewDataBinding.safeUnbox(structureRequired)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.required ? View.VISIBLE : View.GONE)
                androidDatabindingViewDataBindingSafeUnboxStructureRequiredVISIBLEVGONEJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(androidDatabindingViewDataBindingSafeUnboxStructureRequiredVISIBLEVGONEJavaLangObjectNull);
        }
        // setText skips a view whose text already matches, so a value written back by an inverse
        // listener does not fire that listener again.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currencyDropdown, currencyRowDataCurrencyCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, currencyRowDataValue);
        }
        // Only a full refresh attaches the watchers. The same listener fields are passed each
        // time.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.currencyDropdown, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, currencyDropdownandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rowEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.currencyDropdown.setVisibility(booleanSafeUnboxStructureShowCurrencyDropdownRequiredVISIBLEGONE);
            this.requiredImg.setVisibility(androidDatabindingViewDataBindingSafeUnboxStructureRequiredVISIBLEVGONEJavaLangObjectNull);
            // A read-only structure disables the edit field but still shows it.
            this.rowEditText.setEnabled(androidDatabindingViewDataBindingSafeUnboxStructureReadOnlyBoolean0ReadOnlyStructureReadOnlyStructureReadOnly);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
}

/*
 * Applies the address-row binding rules of AddressRowBindingImpl with the same view indices, dirty
 * bits and update order. RowData's value fills the address spinner, and the RowConstructor drives
 * the title, tooltip, required marker and the enabled state of the postcode field and search icon.
 * Setters record dirty bits under the instance lock and request a rebind. executeBindings consumes
 * those bits and touches only the affected views. The spinner's text watcher carries user edits
 * back into RowData, and the RowConstructor is observed in slot 0.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

public class AddressRowBindingSw600dpImpl extends AddressRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // countrySpinner and addressProgressBar carry no binding expressions, so they are looked
        // up by id and placed at array indices 7 and 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.countrySpinner, 7);
        sViewsWithIds.put(R.id.addressProgressBar, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers

    private InverseBindingListener addressSpinnerandroidTextAttrChanged = new InverseBindingListener() {
        // Called on every text change in the address spinner; the text is copied into the current
        // RowData, or ignored when RowData is null. The write does not request a rebind, since
        // RowData is never registered for callbacks.
        @Override
        public void onChange() {
            // Inverse of Data.value
            //         is Data.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addressSpinner);
            // localize variables for thread safety
            // Data != null
            boolean DataJavaLangObjectNull = false;
            // Data
            com.fendefen.formation.controls.data.RowData Data = mData;


            // Working on a local copy of mData keeps the null check and the setValue call on the
            // same object even if setData runs meanwhile.
            DataJavaLangObjectNull = (Data) != (null);
            if (DataJavaLangObjectNull) {




                Data.setValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    // dirty flags: 0x1L structure, 0x2L data, 0x4L initial bind
    private long mDirtyFlags = -1L;
    public AddressRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine entries are mapped: the root LinearLayout at 0, the six tagged views at 1 to 6, and
        // the two id-only views at 7 and 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AddressRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, for the RowConstructor. Each cast assumes the layout
        // places that view type at that index, for example the EditText at index 4.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[8]
            , (com.fendefen.formation.classes.customViews.AddressTextViewSpinner) bindings[6]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Removes binding tags from the views found by tag; the id-only views are not touched.
        this.addressSpinner.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.postcodeEditText.setTag(null);
        this.requiredImg.setTag(null);
        this.searchImageView.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Sets up a complete first pass that fills every view and installs the spinner text
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets any pending bits to just the initial-bind bit, which both update masks,
                // 0x6 and 0x5, include.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag word means some view still needs updating.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 selects setData and 7 selects setStructure, the same ids each setter notifies. Unknown
        // ids return false and leave the binding unchanged.
        if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.RowData) variable);
        }
        else if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
        // A null value is stored as is and leads to null spinner text on the next pass.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Re-registers slot 0 on the new RowConstructor, dropping the callback on the previous one
        // before the field is replaced.
        updateRegistration(0, Structure);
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
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        switch (fieldId) {
            // Only a change reported with fieldId 0 marks the structure dirty; any other id
            // returns false.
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
            // Taking and zeroing the flags under the lock means a setter that runs during this
            // pass re-flags its work for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.controls.data.RowData Data = mData;
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure = mStructure;
        java.lang.String dataValue = null;
        java.lang.String structureLabel = null;
        java.lang.String structureTooltip = null;
        java.lang.Boolean structureRequired = null;
        boolean booleanBoxStructureIsReadOnly = false;
        boolean structureIsEditable = false;
        boolean structureRequiredBooleanValueOf = false;
        int structureRequiredBooleanValueOfViewVISIBLEViewGONE = 0;

        // Example: after only setStructure, dirtyFlags is 0x1, so this data read is skipped and
        // the spinner text is left as it was.
        if ((dirtyFlags & 0x6L) != 0) {



                    if (Data != null) {
                        // read data.value
                        dataValue = Data.getValue();
                    }
        }
        if ((dirtyFlags & 0x5L) != 0) {



                // When the RowConstructor is null, the row shows empty label and tooltip, stays
                // editable, and hides the required marker.
                if (Structure != null) {
                    // read structure.label
                    structureLabel = Structure.getLabel();
                    // read structure.tooltip
                    structureTooltip = Structure.getTooltip();
                    // read structure.required
                    structureRequired = Structure.getRequired();
                    // read structure.readOnly
                    booleanBoxStructureIsReadOnly = Structure.isReadOnly();
                }

            // read !(structure.isReadOnly())
            structureIsEditable = !(booleanBoxStructureIsReadOnly);


            // read Boolean.valueOf(structure.required)
            structureRequiredBooleanValueOf = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);

            // The required flag has already been unboxed, with null counted as false, so only
            // Boolean.TRUE makes the marker VISIBLE.
            if((dirtyFlags & 0x5L) != 0) {
                if(structureRequiredBooleanValueOf) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read (Boolean.valueOf(structure.required)) ? (View.VISIBLE) : (View.GONE)
            structureRequiredBooleanValueOfViewVISIBLEViewGONE = ((structureRequiredBooleanValueOf) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // Updates the spinner text from RowData for a data change or the initial bind; a
            // missing RowData gives null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressSpinner, dataValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

                    // Guarded by the initial-bind bit alone, so the watcher is attached once per
                    // invalidateAll rather than on every rebind.
                    androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressSpinner, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressSpinnerandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Both the postcode field and the search icon follow the same editable value, the
            // negation of readOnly.
            this.postcodeEditText.setEnabled(structureIsEditable);
            this.requiredImg.setVisibility(structureRequiredBooleanValueOfViewVISIBLEViewGONE);
            this.searchImageView.setEnabled(structureIsEditable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
}

/*
 * Binds a password row's label, tooltip, required marker, enabled state and entered value to a
 * RowConstructor and a RowData. setStructure, setData and notifications from the registered
 * structure mark bits 0x1 and 0x2 in mDirtyFlags, and invalidateAll marks 0x4. Each call then asks
 * for a rebind. executeBindings takes a snapshot of the bits, clears them, and updates the
 * structure views when 0x1 or 0x4 is set and the edit text when 0x2 or 0x4 is set. The text
 * listener attached on a full refresh copies typed text back into the RowData.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class PasswordRowBindingSw600dpImpl extends PasswordRowBinding  {

    /**
     * No included layouts and no id lookups: every view is found through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;

    public PasswordRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are mapped, and the private constructor casts them to fixed view types, so
        // the inflated layout must match that shape.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PasswordRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field: slot 0, used for the structure.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags that marked the views for mapping are cleared; setRootTag then links the root view
        // back to this binding.
        this.boundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.rowEditText.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting flags with 0x4 so the first pass covers every group and
        // attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of both masks, since 0x4 & 0x5 = 0x4 and 0x4 & 0x6 = 0x4, so a full
                // refresh reaches both the structure views and the edit text value.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean a change is recorded but not yet applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 1 pick structure and data; other ids return false and leave the binding
        // unchanged.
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
        // The structure is observed through slot 0, while RowData is only stored, so its internal
        // changes need another setData call before they reach the views.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // Setting 0x1 leaves the data test (flags & 0x6) false, so the entered text is not
            // reloaded.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
        this.mData = Data;
        synchronized(this) {
            // Setting 0x2 passes only the (flags & 0x6) test, so title, tooltip, marker and
            // enabled state are left as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered, so every other slot reports no change.
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // A notification with fieldId 0 marks the structure dirty and returns true; other ids
        // return false.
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
            // The snapshot and the reset happen under the same lock, so a setter racing with this
            // pass sets its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        com.fendefen.formation.controls.data.RowData data = mData;
        int structureRequiredImgViewVISIBLEViewGONE = 0;
        int androidx_databinding_ViewDataBinding_safeUnboxStructureRequiredImgViewVISIBLEViewGONE = 0;
        java.lang.String structureTooltip = null;
        boolean structureIsReadOnly = false;
        java.lang.String dataValue = null;
        java.lang.Boolean structureRequired1 = null;
        boolean structureIsReadOnlyRowEditTextSetEnabledStructureIsReadOnly = false;
        boolean structureRequired = false;
        java.lang.String structureLabel = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null structure yields required false, hence GONE, read-only false, hence
                // enabled, and null label and tooltip text.
                if (structure != null) {
                    // read structure.required
                    structureRequired1 = structure.getRequired();
                    // read structure.isReadOnly()
                    structureIsReadOnly = structure.isReadOnly();
                    // read structure.tooltip
                    structureTooltip = structure.getTooltip();
                    // read structure.label
                    structureLabel = structure.getLabel();
                }


                // read Boolean.valueOf(structure.required)
                structureRequired = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired1);
            // Enabled is the inverse of read-only: a read-only row gets setEnabled(false).
            structureIsReadOnlyRowEditTextSetEnabledStructureIsReadOnly = !structureIsReadOnly;
                // 0x8 or 0x10 is added only to the local copy to note which side of the required
                // check was taken.
                if((dirtyFlags & 0x5L) != 0) {
                    if(structureRequired) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // read structure.required ? View.VISIBLE : View.GONE
                structureRequiredImgViewVISIBLEViewGONE = ((structureRequired) ? (View.VISIBLE) : (View.GONE));
                // unbox the visibility value
                androidx_databinding_ViewDataBinding_safeUnboxStructureRequiredImgViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(structureRequiredImgViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With no data bound, dataValue stays null and the EditText receives null.
                if (data != null) {
                    // read data.value
                    dataValue = data.getValue();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(androidx_databinding_ViewDataBinding_safeUnboxStructureRequiredImgViewVISIBLEViewGONE);
            this.rowEditText.setEnabled(structureIsReadOnlyRowEditTextSetEnabledStructureIsReadOnly);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, dataValue);
        }
        // The listener is attached only on a full refresh, and the three other TextWatcher
        // callbacks are null.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rowEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, ((InverseBindingListener)rowEditTextAttrChanged));
        }
    }
    // Listener Stub Implementations
    private InverseBindingListener rowEditTextAttrChanged = new InverseBindingListener() {
        // On a user edit the text is read back as a String and stored with data.setValue; if no
        // data is bound, the edit is not stored.
        @Override
        public void onChange() {
            // Inverse of data.value
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.RowData data = mData;
            // rowEditText.getTextString()
            java.lang.String rowEditTextGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rowEditText);



            // data != null
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {




                data.setValue(((java.lang.String) (rowEditTextGetTextString)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

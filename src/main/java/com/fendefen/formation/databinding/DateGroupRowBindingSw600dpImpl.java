/*
 * Keeps the sw600dp date row's views in step with two bound variables: the row's structure
 * supplies the label, tooltip, required marker and enabled state, and the row data supplies the
 * date text. Setters and structure change notices set bits in mDirtyFlags and request a rebind;
 * executeBindings then takes and clears the bits and updates only the views whose bits are set. A
 * text watcher attached on a full bind writes edits of the date text back into the data's value.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.RowData;

/**
 * Binds the sw600dp date row: structure gives the label, tooltip, required marker and read-only
 * state, and data.value is shown in dateTextView and written back on text edits.
 */
public class DateGroupRowBindingSw600dpImpl extends DateGroupRowBinding  {

    /**
     * No included layouts, so mapBindings only collects this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // btnManual has an id but no expression; mapBindings places it at slot 5, which the
        // constructor passes on as the Button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnManual, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener dateTextViewandroidTextAttrChanged = new InverseBindingListener() {
        // Called on each edit of dateTextView; the edit is dropped when no data is bound.
        @Override
        public void onChange() {
            // Inverse of data.value
            //         is data.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(dateTextView);
            // localize variables for thread safety
            // data
            RowData data = mData;
            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {




                // Stores the typed text unchanged as the data's value.
                data.setValue(((String) (callbackArg_0)));
            }
        }
    };
    // Guard Flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DateGroupRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0, the views passed to the base class at 1 to 4 and btnManual at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DateGroupRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only structure, registered at slot 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Tags used while mapping views are cleared now that the views are held in fields.
        this.dateTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Queues the first full bind so every view gets its value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means rebind everything; 0x1 marks structure and 0x2 marks data as changed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidation until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 7 is structure and 1 is data; any other id is reported as not set.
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
        // Registering structure as an observable in slot 0 routes its later change notices to
        // onFieldChange.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
        // Data is not registered, so a change inside the same RowData object reaches the view only
        // through another setData or a full invalidation.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
        // Field id 0 is the notice that the whole structure changed; other field ids are ignored
        // here.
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
            // Flags are taken and cleared under the lock, so a change arriving mid-bind sets fresh
            // bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean structureRequired = false;
        boolean structureIsReadOnly = false;
        java.lang.String structureTooltip = null;
        java.lang.Boolean structureRequiredJavaLangBooleanFalse = null;
        java.lang.String structureLabel = null;
        int requiredImgAndroidViewVISIBLERequiredImgAndroidViewGONE = 0;
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        boolean structureIsReadOnlyDateTextViewAndroidEnabledDateTextViewAndroidEnabledFalse = false;
        com.fendefen.formation.controls.data.RowData data = mData;
        java.lang.String dataValue = null;

        // Mask 0x5: the structure changed or a full bind is due.
        if ((dirtyFlags & 0x5L) != 0) {



                // With no structure the label and tooltip stay null, the date text stays enabled
                // and the required marker is hidden.
                if (structure != null) {
                    // read structure.required
                    structureRequiredJavaLangBooleanFalse = structure.getRequired();
                    // read structure.isReadOnly()
                    structureIsReadOnly = structure.isReadOnly();
                    // read structure.tooltip
                    structureTooltip = structure.getTooltip();
                    // read structure.label
                    structureLabel = structure.getLabel();
                }


                // read !(structure.isReadOnly())
                structureIsReadOnlyDateTextViewAndroidEnabledDateTextViewAndroidEnabledFalse = !structureIsReadOnly;
                // read structure.required
                structureRequired = androidx.databinding.ViewDataBinding.safeUnbox(structureRequiredJavaLangBooleanFalse);
            if((dirtyFlags & 0x5L) != 0) {
                if(structureRequired) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read structure.required ? View.VISIBLE : View.GONE
                requiredImgAndroidViewVISIBLERequiredImgAndroidViewGONE = (structureRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Mask 0x6: the data changed or a full bind is due.
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.value
                    dataValue = data.getValue();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A read-only structure disables the date text, e.g. isReadOnly() true gives
            // setEnabled(false).
            this.dateTextView.setEnabled(structureIsReadOnlyDateTextViewAndroidEnabledDateTextViewAndroidEnabledFalse);
            this.requiredImg.setVisibility(requiredImgAndroidViewVISIBLERequiredImgAndroidViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // setText leaves the view alone when its text already equals dataValue, so a value
            // just written back by the watcher does not set the text again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTextView, dataValue);
        }
        // Bit 0x4 is only set by invalidateAll, so the watcher is attached on full binds only, not
        // on each data or structure change.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dateTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, dateTextViewandroidTextAttrChanged);
        }
    }
}

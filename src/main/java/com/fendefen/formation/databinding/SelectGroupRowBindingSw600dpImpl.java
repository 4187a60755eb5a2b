/*
 * Binds a select row's widgets to a SelectRowConstructor and a SelectionRowData, with the spinner
 * text bound both ways. Calling setStructure or setData stores the variable, sets its dirty bit
 * and requests a rebind; only structure also gets a change registration. executeBindings consumes
 * the pending bits and writes the label, tooltip, required marker, enabled states and spinner text
 * from the values those bits cover. Text typed or set in the spinner is copied back into data
 * through an inverse listener attached on the first full pass.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.SelectionRowData;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;

public class SelectGroupRowBindingSw600dpImpl extends SelectGroupRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Id-only views fill slots 7 and 8; the remaining slots come from the layout's binding
        // markers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinnerSearch, 7);
        sViewsWithIds.put(R.id.selectErrorImage, 8);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public SelectGroupRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 9 slots, the root at 0 and the views used below at 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SelectGroupRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable local field: the structure registration in slot 0.
        super(bindingComponent, root, 1
                , (Button) bindings[5]
                , (TextView) bindings[1]
                , (EditText) bindings[4]
                , (ImageView) bindings[8]
                , (com.fendefen.formation.classes.customViews.TextViewSpinner) bindings[6]
                , (com.fendefen.formation.classes.customViews.TextViewSpinner) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        // Clears the markers used to locate the bound views after they are captured.
        this.clearButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.searchEditText.setTag(null);
        this.spinner.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        // Associates the root view with this binding for later lookups.
        setRootTag(root);
        // Starts with a full pass so the views show the defaults and the text watcher is attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces the all-ones start value, leaving only bit 0x4, which every mask
            // in executeBindings includes.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Maps id 1 to data and id 7 to structure; an unknown id leaves everything unchanged and
        // returns false.
        if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.SelectionRowData) variable);
        } else if (7 == variableId) {
            setStructure((SelectRowConstructor) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable SelectionRowData Data) {
        // Data is not observed, so only a new assignment here, and not a change inside the object,
        // marks bit 0x2.
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setStructure(@Nullable SelectRowConstructor Structure) {
        // Registers the new structure under local field 0; null removes the previous registration.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's structure property with id 7.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStructure((SelectRowConstructor) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStructure(SelectRowConstructor Structure, int fieldId) {
        // Field id 0 is the whole-object notification; only it sets bit 0x1 and returns true to
        // trigger a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the bits and resets them atomically so concurrent setters are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mData
        com.fendefen.formation.controls.data.SelectionRowData mData = this.mData;
        // field mStructure
        SelectRowConstructor mStructure = this.mStructure;
        java.lang.Boolean structureRequired = null;
        boolean structureReadOnly = false;
        boolean structureReadOnlyNot = false;
        java.lang.String structureTooltip = null;
        java.lang.String structureLabel = null;

        android.text.SpannableStringBuilder dataSpannableValue = null;
        int structureRequiredViewVISIBLEViewGONE = 0;

        // Mask 0x6 (data or invalidate-all) rereads spannableValue; a null data leaves it null.
        if ((dirtyFlags & 0x6L) != 0) {


            if (mData != null) {
                // read data.spannableValue
                dataSpannableValue = mData.getSpannableValue();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null structure, required is null and safeUnbox turns it into false, readOnly
            // is false, and both strings are null.
            if (mStructure != null) {
                // read Structure.required
                structureRequired = mStructure.getRequired();
                // read Structure.readOnly
                structureReadOnly = mStructure.isReadOnly();
                // read Structure.tooltip
                structureTooltip = mStructure.getTooltip();
                // read Structure.label
                structureLabel = mStructure.getLabel();
            }


            // read safeUnbox(Structure.required)
            boolean structureRequiredJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
            // read !Structure.readOnly
            structureReadOnlyNot = !structureReadOnly;
            if ((dirtyFlags & 0x5L) != 0) {
                if (structureRequiredJavaLangBooleanFalse) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read safeUnbox(Structure.required) ? View.VISIBLE : View.GONE
            structureRequiredViewVISIBLEViewGONE = ((structureRequiredJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For example, readOnly false enables the clear button, search field and spinner, and
        // required true shows the marker with VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {

            this.clearButton.setEnabled(structureReadOnlyNot);
            this.requiredImg.setVisibility(structureRequiredViewVISIBLEViewGONE);
            this.searchEditText.setEnabled(structureReadOnlyNot);
            this.spinner.setEnabled(structureReadOnlyNot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        // setText skips the write when the text is unchanged, which stops the two-way binding from
        // looping through the watcher.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spinner, dataSpannableValue);
        }
        // Runs only on invalidate-all; the same listener instance stays attached afterwards.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.spinner, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, spinnerandroidTextAttrChanged);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Structure
        flag 1 (0x2L): data
        flag 2 (0x4L): invalidate all
    flag mapping end*/
    private InverseBindingListener spinnerandroidTextAttrChanged = new InverseBindingListener() {
        // Pushes the spinner's current text into data.spannableValue as a SpannableStringBuilder;
        // nothing is written while data is null.
        @Override
        public void onChange() {
            // Inverse of data.spannableValue
            //         is data.setSpannableValue((android.text.SpannableStringBuilder) callbackArg_0)
            java.lang.CharSequence callbackArg_0 = spinner.getText();
            // localize variables for thread safety
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.SelectionRowData data = mData;


            // Uses the local copy of mData so a concurrent setData cannot null it between this
            // check and the call.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                data.setSpannableValue(((android.text.SpannableStringBuilder) callbackArg_0));
            }
        }
    };
}

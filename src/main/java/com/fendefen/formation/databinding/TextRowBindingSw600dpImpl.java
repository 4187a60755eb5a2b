/*
 * Binds the views of text_row to a RowConstructor, which supplies the label, tooltip, required
 * marker and read-only state, and to an InputRowData, which holds the value edited in the
 * EditText. Setters OR a bit into mDirtyFlags (0x1 structure, 0x2 data) and request a rebind.
 * executeBindings takes and clears the bits and updates only the views each bit covers.
 * invalidateAll's 0x4 is part of every mask, so the first pass, started from the constructor,
 * fills all views and installs the text watcher. Edits return through the inverse listener to
 * data.setValue, and structure alone is observed for changes.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendefen.formation.R;

public class TextRowBindingSw600dpImpl extends com.fendefen.formation.databinding.TextRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // phoneNumber and cmdMap have no binding expressions, so they are located by id into slots
        // 5 and 6, after the root at 0 and the tagged views at 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.phoneNumber, 5);
        sViewsWithIds.put(R.id.cmdMap, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener rowEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // On every text change, the field's text is written to the current InputRowData; with no
        // data set, the edit is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of data.value
            //         is data.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rowEditText);
            // localize variables for thread safety
            // data
            com.fendefen.formation.controls.data.InputRowData data = mData;
            // data != null
            boolean dataJavaLangObjectNull = false;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {

                data.setValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TextRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The seven-slot array from mapBindings holds the root at index 0 and the six named views,
        // unpacked by cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TextRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single observable slot is reserved for structure; slot indexes follow the alphabetical
        // parameter order, for example rowEditText from 4 and title from 2.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The id-only views, phoneNumber and cmdMap, are not cleared.
        this.requiredImg.setTag(null);
        this.rowEditText.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 drops other pending bits without loss, since 0x4 is included in
                // the 0x5, 0x6 and 0x4 tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that executeBindings clears them with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this binding does not declare; a value of the wrong type for
        // structure or data throws in the cast.
        boolean variableSet = true;
        // BR ids: 7 = structure, 1 = data
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.InputRowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Slot 0 now tracks this structure, and any earlier one is unregistered; null leaves the
        // slot empty.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.InputRowData Data) {
        // No registration for data, so its later internal changes are shown only after another
        // setData call or an invalidation.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, for structure, is handled.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // field id 0: all properties changed
        if (fieldId == 0) {
            // Field id 0 means every property changed, which marks structure dirty and asks the
            // base class to rebind; other property ids are ignored.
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps bits set by a setter that runs mid-pass for the next
            // pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // structure
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        // structure.required
        java.lang.Boolean structureRequired = null;
        // data.value
        java.lang.String dataValue = null;
        // data
        com.fendefen.formation.controls.data.InputRowData data = mData;
        // structure.tooltip
        java.lang.String structureTooltip = null;
        // structure.isReadOnly
        boolean structureIsReadOnly = false;
        // structure.label
        java.lang.String structureLabel = null;
        // structure.required ? View.VISIBLE : View.GONE
        int structureRequiredViewVISIBLEViewGONE = 0;

        // Runs when structure changed or on a full refresh. A null structure leaves required null
        // and read-only false, so after safeUnbox and the negation the marker is GONE and the
        // field is enabled.
        if ((dirtyFlags & 0x5L) != 0) {
            if (structure != null) {
                // read structure.required
                structureRequired = structure.getRequired();
                // read structure.isReadOnly
                structureIsReadOnly = structure.isReadOnly();
                // read structure.tooltip
                structureTooltip = structure.getTooltip();
                // read structure.label
                structureLabel = structure.getLabel();
            }


            // read structure.required ? View.VISIBLE : View.GONE
            structureRequiredViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(structureRequired))) ? (View.VISIBLE) : (View.GONE);
            // read !structure.isReadOnly
            structureIsReadOnly = !structureIsReadOnly;
        }
        // Runs when data changed or on a full refresh; with a null data the field is emptied.
        if ((dirtyFlags & 0x6L) != 0) {


                if (data != null) {
                    // read data.value
                    dataValue = data.getValue();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // required TRUE shows the marker; FALSE or null gives GONE, so it takes no space.
            this.requiredImg.setVisibility(structureRequiredViewVISIBLEViewGONE);
            // The flag was negated above, so true here means the structure is not read-only.
            this.rowEditText.setEnabled(structureIsReadOnly);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // No write happens if the EditText already shows this text, which stops typed values
            // from echoing back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, dataValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only when bit 0x4 is set, normally once from the constructor; the inverse
            // listener is its only active callback.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rowEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Fills one numeric form row from a NumericRowConstructor and a RowData. The constructor object
 * drives the title, tooltip, required marker visibility and whether the entry field is enabled.
 * The RowData holds the field text, which flows back into it as the user edits. Setters mark dirty
 * bits (0x1 structure, 0x2 data, 0x4 full pass) and request a rebind. executeBindings snapshots
 * and clears those bits under lock and then touches only the matching views.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendefen.formation.R;

@SuppressWarnings("unchecked")
public class NumericRowBindingSw600dpImpl extends NumericRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The two id-only entries make mapBindings place rowEditTextEntry in slot 5 and limitText
        // in slot 6, since neither carries a binding expression.
        sViewsWithIds.put(R.id.rowEditTextEntry, 5);
        sViewsWithIds.put(R.id.limitText, 6);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public NumericRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the four bound views at 1 to 4, and the id-only views at 5
        // and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NumericRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow array slots, not parameter order: limitText 6, requiredImg 1,
        // rowEditText 4, rowEditTextEntry 5, title 2, tooltip 3.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared on the root and the four bound views; the id-only views in slots 5 and
        // 6 are not touched.
        this.mboundView0.setTag(null);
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
                // Writing 0x4 rather than OR-ing drops any earlier bits. 0x4 matches all three
                // masks in executeBindings, so every bound view is refreshed and the watcher is
                // attached.
                mDirtyFlags = 0x4L;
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
        // Returns false for any id other than 7 or 1, so callers can tell the variable was not
        // applied.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.RowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor Structure) {
        // updateRegistration puts the structure in observable slot 0. Its later change
        // notifications arrive in onFieldChange and set 0x1.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
        // No observer is registered for RowData, so the field text updates only when a new setData
        // call sets 0x2.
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
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor Structure, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A notification with field id 0 marks the structure dirty and returns
                        // true; other ids return false.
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
            // The copy and reset happen together under the lock, so a setter running during this
            // pass leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int structureRequiredViewVISIBLEViewGONE = 0;
        java.lang.String structureLabel = null;
        com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor structure = mStructure;
        java.lang.Boolean structureRequired = null;
        boolean structureIsReadOnly = false;
        boolean notStructureIsReadOnly = false;
        boolean safeUnboxStructureRequired = false;
        com.fendefen.formation.controls.data.RowData data = mData;
        java.lang.String dataValue = null;
        java.lang.String structureTooltip = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {
                // If structure is null, label and tooltip stay null, required stays null and
                // isReadOnly stays false, so the field remains enabled.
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

                // A null required unboxes to false, which later hides the marker.
                safeUnboxStructureRequired = ViewDataBinding.safeUnbox(structureRequired);
                notStructureIsReadOnly = !structureIsReadOnly;
                if ((dirtyFlags & 0x5L) != 0) {
                    if (safeUnboxStructureRequired) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read structure.required ? View.VISIBLE : View.GONE
                structureRequiredViewVISIBLEViewGONE = (safeUnboxStructureRequired) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                // With no RowData, dataValue stays null and the field's text is cleared.
                if (data != null) {
                    // read data.value
                    dataValue = data.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(ViewDataBinding.safeUnbox(structureRequiredViewVISIBLEViewGONE));
            this.rowEditText.setEnabled(notStructureIsReadOnly);
            TextViewBindingAdapter.setText(this.title, structureLabel);
            TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: flags 0x2 from setData pass the 0x6 test and reset the text, but fail the
            // 0x5 test, so the structure-driven views are left as they are.
            TextViewBindingAdapter.setText(this.rowEditText, dataValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The watcher is attached only when 0x4 is set, on the first bind and after
            // invalidateAll.
            TextViewBindingAdapter.setTextWatcher(this.rowEditText, (TextViewBindingAdapter.BeforeTextChanged)null
            , (TextViewBindingAdapter.OnTextChanged)null
            , (TextViewBindingAdapter.AfterTextChanged)null
            , rowEditTextandroidTextAttrChanged);
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener rowEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Pushes the edited text into the bound RowData; when mData is null, nothing is stored and
        // the text remains only in rowEditText.
        @Override
        public void onChange() {
            // Inverse of data.value
            java.lang.String dataValue = TextViewBindingAdapter.getTextString(rowEditText);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.RowData data = mData;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                data.setValue(((java.lang.String) dataValue));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

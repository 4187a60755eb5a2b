/*
 * Keeps a password row's views in step with two bound objects: a RowConstructor that supplies the
 * label, tooltip, required marker and read-only state, and a RowData whose value fills the
 * EditText. The setters and the observed structure record what changed as bits in mDirtyFlags and
 * ask for a rebind. executeBindings later takes and clears those bits and updates only the view
 * groups they select. Bit 0x1 stands for the structure, 0x2 for the data, and 0x4 for a full
 * refresh that also attaches the text listener. Text the user types flows the other way, through
 * rowEditTextAttrChanged into RowData.setValue.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class PasswordRowBindingImpl extends PasswordRowBinding  {

    /**
     * Both tables are null, so there are no included layouts and no views found by resource id;
     * mapBindings locates every view through its binding tag.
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

    public PasswordRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of five slots from the view tree, and the private constructor
        // casts each slot to a fixed view type, so the layout must supply exactly those views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PasswordRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; slot 0 is the structure registered in
        // setStructure.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags drops the markers used to find the views during mapping; setRootTag
        // then stores this binding on the root so later bind calls on that view find it.
        this.boundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.rowEditText.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones starting value of mDirtyFlags with 0x4, so the first
        // pass binds every group and attaches the text listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone forces a full pass: 0x4 & 0x5 and 0x4 & 0x6 are both non-zero, so the
                // structure and data groups run, and the listener block runs as well.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 1 select structure and data; any other id returns false so the caller knows
        // this binding has no such variable, and a value of the wrong type fails the cast.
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
        // Registering the structure in local slot 0 routes its property notifications to
        // onFieldChange; data gets no registration, so changes inside a RowData show only after
        // setData is called again.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // 0x1 refreshes only the structure group: 0x1 & 0x5 is non-zero while 0x1 & 0x6 is
            // zero, so the edit text's value is left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x2 & 0x6 is non-zero and 0x2 & 0x5 is zero, so only the edit text's value is
            // reloaded.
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
        // Only fieldId 0 marks the structure dirty; a notification carrying any other id returns
        // false and changes nothing.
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
            // Reading and clearing under one lock gives this pass a snapshot; a setter that runs
            // during binding sets its bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        com.fendefen.formation.controls.data.RowData data = mData;
        int structureRequiredImgViewVISIBLEViewGONE = 0;
        boolean structureRequired = false;
        java.lang.String structureTooltip = null;
        boolean structureIsReadOnly = false;
        java.lang.String dataValue = null;
        java.lang.Boolean structureRequired1 = null;
        boolean structureIsReadOnlyRowEditTextSetEnabledStructureIsReadOnly = false;
        java.lang.String structureLabel = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // With no structure, required stays null and safeUnbox turns it into false, so the
                // marker becomes GONE, the field stays enabled and title and tooltip receive null.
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
            // The field is enabled exactly when the row is not read-only, for example isReadOnly()
            // true gives setEnabled(false).
            structureIsReadOnlyRowEditTextSetEnabledStructureIsReadOnly = !structureIsReadOnly;
                // The added 0x8 or 0x10 bit records, in the local copy only, which side of the
                // required check was taken.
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
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // Null data leaves dataValue null, and that null is what the EditText receives as
                // its text.
                if (data != null) {
                    // read data.value
                    dataValue = data.getValue();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(structureRequiredImgViewVISIBLEViewGONE);
            this.rowEditText.setEnabled(structureIsReadOnlyRowEditTextSetEnabledStructureIsReadOnly);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowEditText, dataValue);
        }
        // Only the full-refresh bit attaches the listener, so it is set once per invalidateAll
        // rather than on each data or structure change; the other three callbacks are null.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rowEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, ((InverseBindingListener)rowEditTextAttrChanged));
        }
    }
    // Listener Stub Implementations
    private InverseBindingListener rowEditTextAttrChanged = new InverseBindingListener() {
        // Runs when the user changes the text: the current text is read as a String and written to
        // data.value, and with no data bound the edit is not stored.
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

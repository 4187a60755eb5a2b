/*
 * Binds the same variables and views as the other grid-row binding: structure gives title,
 * tooltip, add-row visibility and enabled state, and data.tabCounter is kept in two-way sync with
 * the tabCounter view. Here deleteTab is a bound view in slot 6, and read-only mode disables
 * addRowButton, deleteTab, gridTableLayout and rowTitleEditText together, not gridTableLayout
 * alone. As before, setters and observer callbacks set bits in mDirtyFlags, and executeBindings
 * consumes them to update only the affected views. Observer slot 0 watches data.tabCounter and
 * slot 1 watches structure.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

public class VerticalGridRowBindingSw600dpImpl extends VerticalGridRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // deleteTab is not listed here because an expression binds it, so mapBindings places it in
        // slot 6 from its tag; only the four unbound views are looked up by id, in slots 8 to 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.expandCollapseImage, 8);
        sViewsWithIds.put(R.id.newRowLayout, 9);
        sViewsWithIds.put(R.id.horizontalScrollView, 10);
        sViewsWithIds.put(R.id.totalRow, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @NonNull
    private androidx.databinding.InverseBindingListener tabCounterTextChangedListener = new androidx.databinding.InverseBindingListener() {
        // Copies the text shown in tabCounter into data.tabCounter whenever the view's text
        // changes.
        @Override
        public void onChange() {
            // Inverse of data.tabCounter
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tabCounter);
            // localize variables for thread safety
            // data
            com.fendefen.formation.controls.data.GridRowData data = mData;
            // data.tabCounter
            androidx.databinding.ObservableField<java.lang.String> dataTabCounter = null;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.tabCounter != null
            boolean dataTabCounterJavaLangObjectNull = false;



            // The write happens only when both data and data.tabCounter exist; otherwise the typed
            // text is not stored anywhere.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {




                dataTabCounter = data.tabCounter;

                dataTabCounterJavaLangObjectNull = (dataTabCounter) != (null);
                if (dataTabCounterJavaLangObjectNull) {




                    // The field's own change callback then sets flag 0x1, so the following pass
                    // pushes this value back into the view.
                    dataTabCounter.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Gathers 12 slots of views from root using the id map above and the binding tags, then
     * delegates to the private constructor.
     */
    public VerticalGridRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VerticalGridRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields are declared, matching observer slots 0 and 1; deleteTab now
        // comes from slot 6, and the image found by id sits in slot 8.
        super(bindingComponent, root, 2
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TableLayout) bindings[7]
            , (android.widget.HorizontalScrollView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            );
        this.addRowButton.setTag(null);
        // deleteTab's tag is cleared too, because this binding writes its enabled state.
        this.deleteTab.setTag(null);
        this.gridTableLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rowTitleEditText.setTag(null);
        this.tabCounter.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Sets flag 0x8 and requests a rebind, so the first pass fills every view and attaches the
        // text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is replaced, not ORed, dropping the all-ones start value; 0x8 alone
                // satisfies masks 0xd, 0xa and 0x8 in executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean some setter or observer change has not been applied to the views
            // yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 goes to setData and id 7 to setStructure, the same ids those setters pass to
        // notifyPropertyChanged; other ids leave the binding unchanged and return false.
        if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.GridRowData) variable);
        }
        else if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.GridRowData Data) {
        this.mData = Data;
        synchronized(this) {
            // Only bit 0x4 is set, so the next pass refreshes the tabCounter text and re-registers
            // slot 0 but leaves structure-driven views alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor Structure) {
        // Observer slot 1 is re-pointed at the new structure before the field is stored, so later
        // notifications come from the current object only.
        updateRegistration(1, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 carries the tabCounter field and slot 1 the structure object; any other slot is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeDataTabCounter((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataTabCounter(androidx.databinding.ObservableField<java.lang.String> DataTabCounter, int fieldId) {
        // Any fieldId other than 0 is ignored, so it marks nothing dirty and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor Structure, int fieldId) {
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
        synchronized(this) {
            // Bits are read and zeroed inside one lock, so a change arriving mid-pass goes into
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read structure.canAddRows
        java.lang.Boolean structureCanAddRows = null;
        // read data.tabCounter.get()
        java.lang.String dataTabCounterGet = null;
        // read safeUnbox(structure.canAddRows)
        java.lang.Boolean structureCanAddRowsJavaLangObjectNull = null;
        // read data == null ? null : data.tabCounter
        androidx.databinding.ObservableField<java.lang.String> dataTabCounter = null;
        // read data
        com.fendefen.formation.controls.data.GridRowData data = mData;
        // read structure.isReadOnly()
        boolean structureIsReadOnly = false;
        // read structure == null ? null : structure.getTooltip()
        java.lang.String structureTooltip = null;
        // read structure.getLabel()
        java.lang.String structureLabel = null;
        // read structure
        com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor structure = mStructure;
        // read data != null
        boolean dataJavaLangObjectNull = false;



        // data.tabCounter is fetched each pass whatever the flags say, but used only under mask
        // 0xd.
        dataJavaLangObjectNull = (data) != (null);
        if (dataJavaLangObjectNull) {




            dataTabCounter = data.tabCounter;
        }
        // Example: a tabCounter change gives flags 0x1, and 0x1 & 0xd = 0x1, so the text is reread
        // and slot 0 is re-registered on the current field, or cleared if it is null.
        if ((dirtyFlags & 0xdL) != 0) {
                updateRegistration(0, dataTabCounter);


                // read data.tabCounter
                dataTabCounterGet = (dataTabCounter != null) ? dataTabCounter.get() : null;
        }
        // Runs on flags 0x2 or 0x8; with a null structure every value stays at its default: null
        // texts, not read-only, and canAddRows false.
        if ((dirtyFlags & 0xaL) != 0) {



                // read structure.canAddRows
                structureCanAddRows = ((structure != null) ? structure.getCanAddRows() : null);
                // read structure.isReadOnly()
                structureIsReadOnly = (structure != null) && structure.isReadOnly();
                // read structure.getTooltip()
                structureTooltip = ((structure != null) ? structure.getTooltip() : null);
                // read structure.getLabel()
                structureLabel = ((structure != null) ? structure.getLabel() : null);
                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.canAddRows)
                structureCanAddRowsJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(structureCanAddRows);
                // mark the visibility branch taken for structure.canAddRows
                dirtyFlags |= structureCanAddRowsJavaLangObjectNull ? 0x20L : 0x10L;
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Each of the four views is enabled exactly when structure is non-null and
            // isReadOnly() is false.
            this.addRowButton.setEnabled(!structureIsReadOnly);
            // safeUnbox turns a null Boolean into false, so a missing canAddRows hides both
            // addRowButton and rowTitleEditText.
            this.addRowButton.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(structureCanAddRowsJavaLangObjectNull) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.deleteTab.setEnabled(!structureIsReadOnly);
            this.gridTableLayout.setEnabled(!structureIsReadOnly);
            this.rowTitleEditText.setEnabled(!structureIsReadOnly);
            this.rowTitleEditText.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(structureCanAddRowsJavaLangObjectNull) ? android.view.View.VISIBLE : android.view.View.GONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null field, or null data, passes null text to the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tabCounter, dataTabCounterGet);
        }
        // Attaches the watcher with only the inverse listener set; the before, on and after
        // callbacks stay null.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tabCounter, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tabCounterTextChangedListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.tabCounter
        flag 1 (0x2L): structure
        flag 2 (0x4L): data
        flag 3 (0x8L): null
        flag 4 (0x10L): structure.canAddRows false
        flag 5 (0x20L): structure.canAddRows true
    flag mapping end*/
}

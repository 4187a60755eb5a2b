/*
 * Binds one time-entry row layout: a RowConstructor (structure) controls whether the required
 * marker shows, whether the time field is enabled, and the title and tooltip texts. A RowData
 * (data) supplies the time field's text and receives edits back through an inverse listener.
 * Setters and the observer callback set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock and refreshes only the views whose
 * inputs changed. Structure is observed as local field 0 but data is not, so only setData marks
 * data dirty.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TimeRowBindingSw600dpImpl extends TimeRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // Pushes text typed into timeTextView back into data.value
    private androidx.databinding.InverseBindingListener timeTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String timeTextViewText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(timeTextView);
            com.fendefen.formation.controls.data.RowData data = mData;
            // With no RowData bound, the typed text is not stored anywhere.
            if (data != null) {
                data.setValue(timeTextViewText);
            }
        }
    };
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TimeRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 5 tagged views of the layout into an array. Index 0 is the root
        // LinearLayout that the private constructor keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TimeRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observed variable, structure, which
        // setStructure registers under id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once the views are held, their layout tags are cleared and setRootTag records this
        // binding on the root. invalidateAll then queues the first full bind.
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.timeTextView.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, leaving only bit 0x4. The masks 0x5, 0x6 and 0x4
                // in executeBindings all include that bit, so every view refreshes and the text
                // watcher is reattached.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one left by a setter whose rebind has not
            // yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 1 select structure and data. Any other id returns false, so the caller learns
        // the variable is not part of this layout, and an object of the wrong type fails with
        // ClassCastException at the cast.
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
        // Registers the new structure as observed field 0, so its later notifications reach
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
        // Only a notification with field id 0 dirties structure. Any other field id returns false
        // and causes no rebind.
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
            // Reading and clearing under the lock means a setter that runs during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        com.fendefen.formation.controls.data.RowData data = mData;
        java.lang.String structureTooltip = null;
        boolean structureRequired = false;
        java.lang.Boolean structureRequiredJavaLangBooleanFalse = null;
        java.lang.String structureLabel = null;
        java.lang.String dataValue = null;
        int structureRequired24gone8 = 0;
        // Read-only is fetched only when structure or invalidateAll is dirty. A null structure
        // counts as not read-only, so the time field stays enabled.
        boolean structureReadOnly = ((dirtyFlags & 0x5L) != 0) ? (structure != null) ? structure.isReadOnly() : false : false;
        boolean structureReadOnlyBooleanTrueStructureReadOnly = false;

        if ((dirtyFlags & 0x5L) != 0) {
            if (structure != null) {
                // read structure.required
                structureRequiredJavaLangBooleanFalse = structure.getRequired();
                // read structure.tooltip
                structureTooltip = structure.getTooltip();
                // read structure.label
                structureLabel = structure.getLabel();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.required)
                structureRequired = androidx.databinding.ViewDataBinding.safeUnbox(structureRequiredJavaLangBooleanFalse);
            // read !structure.isReadOnly()
            structureReadOnlyBooleanTrueStructureReadOnly = !structureReadOnly;
        if((dirtyFlags & 0x5L) != 0) {
            if(structureRequired) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
                // read structure.required ? View.VISIBLE : View.GONE
                structureRequired24gone8 = ((structureRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // When data is dirty but null, dataValue stays null and the time field is given
                // null text.
                if (data != null) {
                    // read data.value
                    dataValue = data.getValue();
                }
        }
        // Example: after only setData, dirtyFlags is 0x2, so this block is skipped and only the
        // time text below is rewritten.
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(structureRequired24gone8);
            this.timeTextView.setEnabled(structureReadOnlyBooleanTrueStructureReadOnly);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTextView, dataValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The watcher is attached only in an invalidateAll pass, so it goes on at construction
            // rather than on every data change. The three null callbacks leave only the inverse
            // listener active.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.timeTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, timeTextViewandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): data
        flag 2 (0x4L): invalidateAll
        flag 3 (0x8L): structure.required ? View.VISIBLE : View.GONE == false
        flag 4 (0x10L): structure.required ? View.VISIBLE : View.GONE == true
    flag mapping end*/
}

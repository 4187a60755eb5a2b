/*
 * Its code matches MultiSelectGroupRowBindingImpl line for line, against the same view ids and
 * variable ids, so a behaviour change made in one leaves the two out of step unless it is repeated
 * in the other. Setters record a dirty bit and request a rebind, and only the structure is
 * observed. executeBindings takes and clears the bits, reads the structure's label, tooltip and
 * required flag and the data's value, then updates the views. An inverse listener copies typed
 * text back into the data.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.ConditionalRowData;

public class MultiSelectGroupRowBindingSw600dpImpl extends MultiSelectGroupRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two views have ids but no expressions, so they land in slots 5 and 6 by id lookup
        // and are never written by executeBindings.
        sViewsWithIds.put(R.id.selectedTextView, 5);
        sViewsWithIds.put(R.id.dialogButton, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener dataTextViewandroidTextAttrChanged = new InverseBindingListener() {
        // Fires once setTextWatcher has attached it; it reads mData on each edit, so it writes
        // into whichever data is current, and it discards the text if none is set.
        @Override
        public void onChange() {
            // write the edited text back into data.value
            java.lang.String text = TextViewBindingAdapter.getTextString(dataTextView);
            ConditionalRowData data = mData;
            if (data != null) {
                data.setValue(text);
            }
        }
    };

    public MultiSelectGroupRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 the root LinearLayout, 1 to 4 the expression views, and 5 and 6 the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MultiSelectGroupRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot layout: 4 dataTextView, 6 dialogButton, 1 requiredImg, 5
        // selectedTextView, 2 title, 3 tooltip; the leading 1 reserves one observed slot, used for
        // structure.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Removes the lookup tags from the views that carry expressions, now that mapBindings has
        // found them.
        this.dataTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Every bit is already set by the field initializer; invalidateAll replaces that with 0x4,
        // and the first executeBindings then runs all of its branches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps both 0x5 and 0x6, so one bit requests every view update plus the
                // one-time watcher install.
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
        // 7 matches the id setStructure reports and 1 the id setData reports; unknown ids fall
        // through to false.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.ConditionalRowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor Structure) {
        // Observes the new structure in slot 0 and stops observing the previous one, so later
        // whole-object notifications from it can trigger a rebind.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.ConditionalRowData Data) {
        // Unlike structure, data is only stored, not observed; a property change inside it needs
        // another setData or invalidateAll to reach the view.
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
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor Structure, int fieldId) {
        // A notification naming one property does not match BR._all, so it returns false and
        // leaves the views as they are.
        if (fieldId == com.fendefen.formation.BR._all) {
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
            // The snapshot and reset happen under the lock, so a setter racing with this pass adds
            // its bit to the cleared mask and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String structureTooltip = null;
        java.lang.Boolean structureRequired = null;
        com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor structure = mStructure;
        int structureRequiredVISIBLEGONE = 0;
        java.lang.String structureLabel = null;
        com.fendefen.formation.controls.data.ConditionalRowData data = mData;
        java.lang.String dataValue = null;

            // This block is entered for 0x1 (structure set or notified) or 0x4 (full refresh).
            if ((dirtyFlags & 0x5L) != 0) {



                    if (structure != null) {
                        // read structure.required
                        structureRequired = structure.getRequired();
                        // read structure.tooltip
                        structureTooltip = structure.getTooltip();
                        // read structure.label
                        structureLabel = structure.getLabel();
                    }


                // read ViewDataBinding.safeUnbox(structure.required)
                boolean structureRequiredJavaLangBooleanFalse = false;
                // safeUnbox turns a null required into false; for example, a structure that never
                // set required hides the marker with GONE.
                structureRequiredJavaLangBooleanFalse = ViewDataBinding.safeUnbox(structureRequired);
                if((dirtyFlags & 0x5L) != 0) {
                    if(structureRequiredJavaLangBooleanFalse) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                    // read structure.required ? View.VISIBLE : View.GONE
                    structureRequiredVISIBLEGONE = ((structureRequiredJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Data is read for 0x2 or 0x4; a setStructure alone gives 0x1 & 0x6 = 0, so the value
            // text is left as it is.
            if ((dirtyFlags & 0x6L) != 0) {



                    if (data != null) {
                        // read data.value
                        dataValue = data.getValue();
                    }
            }
        if ((dirtyFlags & 0x6L) != 0) {

            // During the first pass the watcher is not yet attached, so this setText cannot copy
            // the initial value back into data; later, equal text is skipped, avoiding a
            // write-back loop.
            TextViewBindingAdapter.setText(this.dataTextView, dataValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.dataTextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, dataTextViewandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(structureRequiredVISIBLEGONE);
            TextViewBindingAdapter.setText(this.title, structureLabel);
            TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): data
        flag 2 (0x4L): null
        flag 3 (0x8L): structure.required ? View.VISIBLE : View.GONE
        flag 4 (0x10L): structure.required ? View.VISIBLE : View.GONE
    flag mapping end*/
}

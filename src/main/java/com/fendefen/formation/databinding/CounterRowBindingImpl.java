/*
 * Binds a row with a title, a tooltip and an editable field to two variables: a structure object
 * that supplies the label, the tooltip and a read-only flag, and a data object that holds the
 * counter value as a string. Setters and observed field changes OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, then pushes
 * only the values whose bits are set into the views. Text typed into the field goes back into the
 * data object through the inverse listener.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CounterRowBindingImpl extends CounterRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
        /**
         * This is the view-to-model half of the two-way text binding. On each text change it reads
         * the field's current string and passes it to data.setCounterValue. When no data object is
         * set, the edit stays in the view and nothing is written back.
         */
        private InverseBindingListener rowEditTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of data.getCounterValue()
                //         is data.setCounterValue((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(rowEditText);
                // localize variables for thread safety
                // data
                com.fendefen.formation.controls.data.CounterRowData data = mData;
                // data != null
                boolean dataJavaLangObjectNull = false;



                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {




                    data.setCounterValue(((java.lang.String) (callbackArg_0)));
                }
            }
        };

    public CounterRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated hierarchy into an array of 4 views. The private constructor's casts
        // rely on this order: index 0 is the LinearLayout root, 1 the title, 2 the tooltip and 3
        // the edit field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CounterRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, matching the single observed slot 0 that setStructure
        // registers.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowEditText.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        // After the mapped views' tags are cleared, the root is tagged with this binding so the
        // binding can be found again from the view.
        setRootTag(root);
        // Schedules the first bind; no view shows model values until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so the all-ones starting value drops to the single full-rebind
        // bit. Because 0x4 falls inside both masks 0x5 and 0x6, the next pass refreshes every view
        // and attaches the text watcher.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes id 7 to setStructure and id 1 to setData. Any other id returns false, which tells the
     * caller this layout has no such variable. An object of the wrong type for a known id fails
     * the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.CounterRowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor Structure) {
        // Puts the structure in observed slot 0, so its change notifications arrive at
        // onFieldChange.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // Bit 0x1 limits the next pass to the label, the tooltip and the enabled state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.CounterRowData Data) {
        // The data object is not registered for observation. Changes made inside it later reach
        // the field only after setData or invalidateAll sets bit 0x2 or 0x4 again.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the structure, is observed. Any other slot returns false and schedules
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor Structure, int fieldId) {
        // Only field id 0 marks bit 0x1 and returns true. Notifications with any other field id
        // are ignored and trigger no rebind.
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
        // Copies and clears the flags in one locked step. A setter running on another thread
        // during the pass then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // Structure.isReadOnly()
        boolean StructureIsReadOnly = false;
        // Structure
        com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor Structure = mStructure;
        // data.getCounterValue()
        java.lang.String dataGetCounterValue = null;
        // !Structure.isReadOnly()
        boolean StructureIsReadOnlyAbjavaLangStringFalse = false;
        // Structure.tooltip
        java.lang.String StructureTooltip = null;
        // data
        com.fendefen.formation.controls.data.CounterRowData data = mData;
        // Structure.label
        java.lang.String StructureLabel = null;



        // Mask 0x5 means the structure bit or the full bit. Example: after only setStructure,
        // dirtyFlags is 0x1, so 0x1 & 0x5 is nonzero while 0x1 & 0x6 is zero, and the counter text
        // is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null structure, the label and tooltip stay null and read-only stays
                // false, so both texts are cleared and the field is enabled.
                if (Structure != null) {
                    // read Structure.isReadOnly()
                    StructureIsReadOnly = Structure.isReadOnly();
                    // read Structure.tooltip
                    StructureTooltip = Structure.getTooltip();
                    // read Structure.label
                    StructureLabel = Structure.getLabel();
                }


                // The enabled state is the negation of read-only; a read-only structure disables
                // editing.
                if (StructureIsReadOnly) {
                        // is false
                    StructureIsReadOnlyAbjavaLangStringFalse = false;
                }
                else {
                        // is true
                    StructureIsReadOnlyAbjavaLangStringFalse = true;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null data object leaves the text null, which empties the field.
                if (data != null) {
                    // read data.getCounterValue()
                    dataGetCounterValue = data.getCounterValue();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            this.rowEditText.setEnabled(StructureIsReadOnlyAbjavaLangStringFalse);
            TextViewBindingAdapter.setText(this.title, StructureLabel);
            TextViewBindingAdapter.setText(this.tooltip, StructureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // TextViewBindingAdapter.setText compares the old and new text before setting it. A
            // value that echoes the user's own edit back through the inverse listener therefore
            // does not reset the field.
            TextViewBindingAdapter.setText(this.rowEditText, dataGetCounterValue);
        }
        // The watcher is attached only on a full rebind, so one listener is installed instead of a
        // new one on every value change.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.rowEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag: 0x1 Structure, 0x2 Data, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

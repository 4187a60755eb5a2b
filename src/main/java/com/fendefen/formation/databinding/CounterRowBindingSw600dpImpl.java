/*
 * Binds a row with a title, a tooltip and an editable text field to a structure object and a data
 * object. The structure supplies the label, the tooltip and a read-only flag, and the data object
 * holds the counter value as a string. Setters and change callbacks record bits in mDirtyFlags and
 * request a rebind. executeBindings then consumes the bits under the lock and updates only the
 * views those bits cover. The inverse listener copies typed text back into the data object.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CounterRowBindingSw600dpImpl extends CounterRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
        /**
         * Runs on each text change of the field. It reads the current string and hands it to
         * data.setCounterValue. With data unset, the edit remains only in the view.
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

    public CounterRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 4 mapped views; the casts below assume index 0 is the root LinearLayout, 1 the
        // title, 2 the tooltip and 3 the edit field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CounterRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the one observable slot, index 0, used for the
        // structure.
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
        // Once the mapped views' tags are cleared, the root is tagged with this binding so it can
        // be looked up from the view later.
        setRootTag(root);
        // Queues the initial bind; the views stay unpopulated until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the full-rebind bit alone. Since 0x4 lies inside both
                // 0x5 and 0x6, the following pass updates all three views and installs the text
                // watcher.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending for any set bit, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 7 goes to setStructure and id 1 to setData. Any other id returns false, signalling that
     * this layout has no such variable. A value of the wrong type for a known id throws on the
     * cast.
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
        // Registers the structure in observed slot 0 so its change notifications reach
        // onFieldChange.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // Marks only the structure-driven views: label, tooltip and enabled state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.CounterRowData Data) {
        // Nothing observes the data object itself. Values changed inside it reach the field only
        // after another setData or an invalidateAll sets bit 0x2 or 0x4.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot. Every other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor Structure, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true. Any other field id is ignored, so that
        // notification schedules nothing.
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
        // Reads and zeroes the flags together under the lock. Bits set by a concurrent setter
        // during the pass then wait for the next pass rather than being wiped.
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



        // Mask 0x5 is the structure bit or the full bit. Example: after only setData, dirtyFlags
        // is 0x2, so 0x2 & 0x5 is zero and the title, tooltip and enabled state are skipped, while
        // 0x2 & 0x6 is nonzero.
        if ((dirtyFlags & 0x5L) != 0) {



                // If the structure is null, label and tooltip remain null and read-only remains
                // false: the texts are cleared and the field stays enabled.
                if (Structure != null) {
                    // read Structure.isReadOnly()
                    StructureIsReadOnly = Structure.isReadOnly();
                    // read Structure.tooltip
                    StructureTooltip = Structure.getTooltip();
                    // read Structure.label
                    StructureLabel = Structure.getLabel();
                }


                // Editing is enabled exactly when the structure is not read-only.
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



                // Without a data object the text remains null, which empties the field.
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

            // TextViewBindingAdapter.setText checks whether the text changed before setting it.
            // The user's own edit, echoed back through setCounterValue, therefore does not rewrite
            // the field.
            TextViewBindingAdapter.setText(this.rowEditText, dataGetCounterValue);
        }
        // Bit 0x4 is set only by a full invalidation, so the watcher is attached once and not
        // again on later value changes.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.rowEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, rowEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag: 0x1 Structure, 0x2 Data, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

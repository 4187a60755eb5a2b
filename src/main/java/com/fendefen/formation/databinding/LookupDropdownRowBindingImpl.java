/*
 * Binds the default lookup dropdown row layout to two variables. A LookupRowConstructor sets the
 * title, tooltip, required marker visibility and whether the spinner is enabled. A
 * SelectionRowData's value is shown in the spinner and updated from it. Setters and observed
 * structure changes set bits in mDirtyFlags (0x1 structure, 0x2 data, 0x4 full refresh) and
 * request a rebind; executeBindings takes and clears those bits and touches only the views they
 * cover. The spinner text goes through BindingAdapters in both directions, and the watcher that
 * writes it back is attached on a full refresh.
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
import com.fendefen.formation.adapters.BindingAdapters;
import com.fendefen.formation.controls.data.SelectionRowData;

public class LookupDropdownRowBindingImpl extends LookupDropdownRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 5 to 11 are found by id. Slots 1 to 4 (requiredImg, title, tooltip, spinner) are
        // not in this map, and they are the views whose tags the constructor clears after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchEditText, 5);
        sViewsWithIds.put(R.id.clearButton, 6);
        sViewsWithIds.put(R.id.spinnerSearch, 7);
        sViewsWithIds.put(R.id.selectErrorImage, 8);
        sViewsWithIds.put(R.id.info1TextView, 9);
        sViewsWithIds.put(R.id.info2TextView, 10);
        sViewsWithIds.put(R.id.info3TextView, 11);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    private InverseBindingListener spinnerTextAttrChanged = new InverseBindingListener() {
        // Copies the spinner's selected position, through BindingAdapters.getText, into data.value
        // on each text change. It is ignored while data is null.
        @Override
        public void onChange() {
            // Inverse of data.value
            //         is data.setValue((java.lang.String) callbackArg_0)
            CharSequence spinnerGetText = BindingAdapters.getText(spinner);
            // mData is read when the change fires, so edits go to whichever data object was set
            // most recently.
            SelectionRowData data = mData;

            if (data != null) {
                data.setValue(spinnerGetText.toString());
            }
        }
    };
    /**
     * All bits set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public LookupDropdownRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 sizes the bindings array for slots 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LookupDropdownRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order is fixed by the base constructor. For example, spinner comes from
        // slot 4 and spinnerSearch from slot 7, so moving a slot in the map above means changing
        // the index here as well.
        super(bindingComponent, root, 1
                , (com.fendefen.formation.classes.customViews.CustomButton) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[1]
                , (android.widget.EditText) bindings[5]
                , (android.widget.ImageView) bindings[8]
                , (com.fendefen.formation.classes.customViews.TextViewSpinner) bindings[4]
                , (com.fendefen.formation.classes.customViews.TextViewSpinner) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.requiredImg.setTag(null);
        this.spinner.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Schedules the first bind, which fills every bound view and installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both the 0x5 and 0x6 masks, so this one bit makes every block of
            // executeBindings run.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is data and 7 is structure; any other id returns false and changes nothing.
        if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.SelectionRowData) variable);
        } else if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.SelectionRowData Data) {
        // The data is not registered for observation, so a change to its value inside the same
        // object is not shown until setData is called again or the binding is invalidated.
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor Structure) {
        // Moves observation to the new structure, or drops it when null, so only the current
        // structure's changes reach onChangeStructure.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor Structure, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the structure dirty; other field ids return false and leave the
            // row as it is.
            case 0: {
                synchronized (this) {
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
        synchronized (this) {
            // Copy and clear under the lock; bits set while the views update remain for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.controls.data.SelectionRowData data = mData;
        com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor structure = mStructure;
        java.lang.Boolean structureGetRequired = null;
        boolean structureIsReadOnly = false;
        boolean spinnerEnabled = false;
        int requiredImgStructureGetRequiredViewVISIBLEViewGONE = 0;
        java.lang.String structureGetTooltip = null;
        boolean structureGetRequired1 = false;
        java.lang.String structureValueGet = null;
        java.lang.String structureGetLabel = null;

        // Runs for a new data object or a full refresh; null data leaves the spinner value null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.value
                    structureValueGet = data.getValue();
                }
        }
        // Runs for a structure change or a full refresh. With a null structure, label and tooltip
        // become null, safeUnbox turns the null required value into false, and the spinner is
        // enabled.
        if ((dirtyFlags & 0x5L) != 0) {



                // Example: required TRUE and isReadOnly true give requiredImg VISIBLE and a
                // disabled spinner; required null counts as false and hides requiredImg with GONE,
                // so the marker takes no space.
                if (structure != null) {
                    // read structure.required
                    structureGetRequired = structure.getRequired();
                    // read structure.isReadOnly
                    structureIsReadOnly = structure.isReadOnly();
                    // read structure.tooltip
                    structureGetTooltip = structure.getTooltip();
                    // read structure.label
                    structureGetLabel = structure.getLabel();
                }


                // read ViewDataBinding.safeUnbox(structure.getRequired())
                structureGetRequired1 = ViewDataBinding.safeUnbox(structureGetRequired);
                // read !structure.isReadOnly()
                spinnerEnabled = !structureIsReadOnly;
            if((dirtyFlags & 0x5L) != 0) {
                if(structureGetRequired1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read ViewDataBinding.safeUnbox(structure.getRequired()) ? View.VISIBLE : View.GONE
                requiredImgStructureGetRequiredViewVISIBLEViewGONE = ((structureGetRequired1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // All four structure-driven views are updated together, even when only one property
            // changed.
            this.requiredImg.setVisibility(requiredImgStructureGetRequiredViewVISIBLEViewGONE);
            this.spinner.setEnabled(spinnerEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureGetLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureGetTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The value is written with BindingAdapters.setText, the partner of the
            // BindingAdapters.getText the listener reads back with.
            BindingAdapters.setText(this.spinner, structureValueGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Installed only on a full refresh; the single listener serves every later data
            // object, because it reads mData when it fires.
            TextViewBindingAdapter.setTextWatcher(this.spinner, null, null, null, spinnerTextAttrChanged);
        }
    }
}

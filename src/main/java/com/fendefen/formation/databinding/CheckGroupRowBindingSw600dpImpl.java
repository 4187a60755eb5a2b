/*
 * Binds a check-group row to an observable structure object, in the same way as the other row
 * binding. The label and tooltip become text, required toggles the marker between VISIBLE and
 * GONE, and read-only disables the switch. Setting the structure, or a whole-object change notice
 * from it, marks the row dirty and requests a rebind. executeBindings then snapshots and clears
 * the flags under the lock and updates the four child views. The data variable is stored but never
 * read here.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CheckGroupRowBindingSw600dpImpl extends CheckGroupRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flags for pending rebinds
    private long mDirtyFlags = -1L;

    public CheckGroupRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Passes one observable slot and the four child views up to the base class, then clears their
     * mapping tags. It then attaches the binding to the root and calls invalidateAll, so the
     * initial pass writes every view.
     */
    private CheckGroupRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.Switch) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.rowSwitch.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x4. executeBindings treats any bit under mask 0x5 as a reason to
     * reread the structure, so this forces a full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Id 7 selects the structure and id 1 selects the data. Every other id leaves the binding
     * untouched and returns false. A mistyped value fails with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.ConditionalRowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers slot 0 on the new structure and unregisters the old one before storing it, so only
     * the current structure can trigger rebinds. It then sets bit 0x1, notifies property 7 and
     * schedules a pass.
     */
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Stores the data without setting a dirty bit or scheduling a pass, so nothing on screen
     * changes because of this call.
     */
    public void setData(@Nullable com.fendefen.formation.controls.data.ConditionalRowData Data) {
        this.mData = Data;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true, which asks for a rebind, only for fieldId 0, the whole-object change id.
     * Single-property notices return false and change nothing on screen.
     */
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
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
        // The snapshot-and-clear under the lock keeps any change that arrives mid-pass: it sets
        // new bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String structureLabel = null;
        java.lang.Boolean structureRequired = null;
        java.lang.String structureTooltip = null;
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        int structureRequiredVisibility = 0;
        boolean structureIsReadOnly = false;

        if ((dirtyFlags & 0x5L) != 0) {



                // When the structure is null every local keeps its default. That gives null texts,
                // a required value that unboxes to false and hides the marker, and read-only
                // false, which leaves the switch enabled.
                if (structure != null) {
                    // read structure.getRequired()
                    structureRequired = structure.getRequired();
                    // read structure.isReadOnly()
                    structureIsReadOnly = structure.isReadOnly();
                    // read structure.getTooltip()
                    structureTooltip = structure.getTooltip();
                    // read structure.getLabel()
                    structureLabel = structure.getLabel();
                }


                // read ViewDataBinding.safeUnbox(structure.getRequired())
                boolean structureRequiredBoolean = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
                // read !structure.isReadOnly()
                structureIsReadOnly = !structureIsReadOnly;
            if((dirtyFlags & 0x5L) != 0) {
                if(structureRequiredBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read ViewDataBinding.safeUnbox(structure.getRequired()) ? View.VISIBLE : View.GONE
                structureRequiredVisibility = ((structureRequiredBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(structureRequiredVisibility);
            // The flag was negated above. So isReadOnly() false gives an enabled switch, and
            // isReadOnly() true disables it; a structure with required FALSE also hides the
            // marker.
            this.rowSwitch.setEnabled(structureIsReadOnly);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
}

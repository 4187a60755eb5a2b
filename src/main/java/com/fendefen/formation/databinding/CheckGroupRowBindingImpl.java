/*
 * Binds one check-group row to an observable structure object. The structure's label and tooltip
 * fill the two text views, its required flag shows or hides the required marker, and its read-only
 * flag disables the switch. setStructure and change notices from the structure set dirty bits and
 * request a rebind. executeBindings then takes and clears those bits under the instance lock and
 * writes the values into the views. The data object is only stored and is not read while binding.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CheckGroupRowBindingImpl extends CheckGroupRowBinding {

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

    public CheckGroupRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the base class one observable slot and the four child views, and clears the tags used
     * to find them. It then links this binding to the root and invalidates everything, so the
     * first pass fills every view even if no variable is ever set.
     */
    private CheckGroupRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
     * Replaces all bits with 0x4. The 0x5 mask in executeBindings accepts this bit, so the next
     * pass refreshes every view from the structure held at that time.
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
     * Variable id 7 goes to setStructure and id 1 goes to setData. Any other id returns false,
     * telling the caller this layout has no such variable. A value of the wrong type throws
     * ClassCastException at the cast.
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
     * Moves the listener in slot 0 to the new object before storing it, so notices from a replaced
     * structure stop arriving. A null structure just drops the listener. It then marks bit 0x1,
     * notifies property 7 and schedules a rebind.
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
     * Only stores the reference. No dirty bit, notification or rebind follows, so a new data
     * object alone does not refresh the row.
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
     * Only fieldId 0, which data binding sends when the whole object changed, marks the row dirty
     * and returns true. Notices for single properties return false and leave the views as they
     * are.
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
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and causes another pass, instead of being lost.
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



                // With a null structure every value keeps its default. There is no label or
                // tooltip text, a null required unboxes to false so the marker is GONE, and
                // read-only false becomes an enabled switch.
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
            // structureIsReadOnly holds the negated flag here. For example, required TRUE and
            // isReadOnly() true give a VISIBLE marker and a disabled switch.
            this.rowSwitch.setEnabled(structureIsReadOnly);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
}

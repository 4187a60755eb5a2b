/*
 * Copies the label of the bound structure into the title view of history_row. setStructure stores
 * the object, registers it for change callbacks, sets dirty bit 0x1 and requests a rebind.
 * onFieldChange sets the same bit when the structure reports that all of its properties changed.
 * executeBindings then takes and clears the dirty bits under the object lock, and writes the label
 * into the title, or null when no structure is set.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.ui.uiConstructors.FormHistoryRowConstructor;

public class HistoryRowBindingImpl extends HistoryRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A view found through this id map lands in the given slot of the bindings array, which is
        // why tableHistory is always bindings[2].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tableHistory, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    public HistoryRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: slot 0 is the root LinearLayout, slot 1 the title,
        // slot 2 the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HistoryRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TableLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags after mapping removes the markers that were only needed to locate
        // these views.
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 set, so the first pass writes the title even if no structure is ever
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags: 0x2 alone already forces every binding,
                // because the mask 0x3 in executeBindings includes it.
                mDirtyFlags = 0x2L;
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
        // 7 is the binding id of the structure variable
        if (7 == variableId) {
            setStructure((FormHistoryRowConstructor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable FormHistoryRowConstructor Structure) {
        // Slot 0 moves the change listener from the previous structure to the new one; a null
        // structure only removes it.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 7 is the same structure id that setVariable accepts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((FormHistoryRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(FormHistoryRowConstructor Structure, int fieldId) {
        // field id 0 stands for a change of all properties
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
            // Copying and zeroing under the lock means a setter that runs during this pass sets
            // fresh bits and gets a later pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            java.lang.String javaLangStringStructureLabel = null;
        FormHistoryRowConstructor structure = mStructure;

        // 0x3 covers the structure bit and the full-refresh bit. For example, after setStructure
        // the flags are 0x1, and 0x1 & 0x3 = 1, so the label is read again.
        if ((dirtyFlags & 0x3L) != 0) {
                if (structure != null) {
                    // read structure.label
                    javaLangStringStructureLabel = structure.getLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, javaLangStringStructureLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): null
    flag mapping end*/
}

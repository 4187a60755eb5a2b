/*
 * Pushes fields of a GridRowConstructor into the grid-row views: the label and tooltip text, the
 * visibility of the add-row button and row-title field, and whether the table and the title field
 * are enabled. setStructure registers the object for change callbacks in slot 0, sets dirty bit
 * 0x1 and schedules a rebind. invalidateAll sets bit 0x4, and onChangeStructure sets 0x1 again
 * when the whole object reports a change. executeBindings takes a snapshot of mDirtyFlags, clears
 * it, and updates views only if 0x1 or 0x4 was set. The data variable is stored but never read
 * here.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendefen.formation.BR;
import com.fendefen.formation.R;

public class GridRowBindingImpl extends GridRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.expandCollapseImage, 6);
        sViewsWithIds.put(R.id.addRow, 7);
        sViewsWithIds.put(R.id.horizontalScrollView, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GridRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private GridRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the base class one observable slot, the one setStructure
        // registers as slot 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[7]
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TableLayout) bindings[5]
            , (com.fendefen.formation.classes.customViews.CustomScrollViewNoFling) bindings[8]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Removes the binding tags that mapBindings used to find these views. mboundView0 is the
        // root, which no superclass field holds.
        this.addRowButton.setTag(null);
        this.gridTableLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowTitleEditText.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone makes executeBindings re-read the structure, because its guard
                // tests mask 0x5.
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
        // Variable id 7 goes to setStructure and id 1 to setData; the casts throw
        // ClassCastException for a value of the wrong type. Any other id returns false and stores
        // nothing.
        boolean variableSet = true;
        // 7: structure
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor) variable);
        }
        // 1: data
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.GridRowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor Structure) {
        // Moves the change listener from the previous structure to the new one, or to none when
        // null, before storing it. This is what lets later notifications from this object reach
        // onChangeStructure.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's own observers of id 7, then schedules executeBindings.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.GridRowData Data) {
        // Stores the value only. No dirty bit is set and no rebind is requested, so
        // executeBindings sees no change from it.
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, and it always holds the structure.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor Structure, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1 and returns true. A change for a
        // single property id returns false and leaves the views as they are.
        if (fieldId == BR._all) {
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
            // Copies and then clears the flags under the lock, so a setter running during the pass
            // sets fresh bits and gets another pass instead of having them erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int structureCanAddRowsInt0 = 0;
        java.lang.String structureTooltip = null;
        java.lang.Boolean structureCanAddRows = null;
        boolean structureIsReadOnly = false;
        java.lang.String structureLabel = null;
        boolean viewDataBindingSafeUnboxStructureCanAddRows = false;
        com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor structure = mStructure;
        boolean structureIsReadOnlyViewBooleanFalseViewBooleanTrue = false;

        // The check tests 0x5, meaning a new structure (0x1) or a full invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null structure every value keeps its default: canAddRows stays null and
                // unboxes to false, and isReadOnly stays false.
                if (structure != null) {
                    // read structure.canAddRows
                    structureCanAddRows = structure.getCanAddRows();
                    // read structure.isReadOnly()
                    structureIsReadOnly = structure.isReadOnly();
                    // read structure.tooltip
                    structureTooltip = structure.getTooltip();
                    // read structure.label
                    structureLabel = structure.getLabel();
                }


                // read ViewDataBinding.safeUnbox(structure.canAddRows)
                viewDataBindingSafeUnboxStructureCanAddRows = androidx.databinding.ViewDataBinding.safeUnbox(structureCanAddRows);
                // read !structure.isReadOnly()
                structureIsReadOnlyViewBooleanFalseViewBooleanTrue = !structureIsReadOnly;
            if((dirtyFlags & 0x5L) != 0) {
                if(viewDataBindingSafeUnboxStructureCanAddRows) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read viewDataBindingSafeUnboxStructureCanAddRows ? @android:integer/view_visible : @android:integer/view_gone
                structureCanAddRowsInt0 = ((viewDataBindingSafeUnboxStructureCanAddRows) ? (0) : (8));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: canAddRows TRUE and isReadOnly true give visibility 0 (VISIBLE) to the
            // button and title field and disable both the table and the field. A null structure
            // gives 8 (GONE), enabled views, and null label and tooltip text.
            this.addRowButton.setVisibility(structureCanAddRowsInt0);
            this.gridTableLayout.setEnabled(structureIsReadOnlyViewBooleanFalseViewBooleanTrue);
            this.rowTitleEditText.setEnabled(structureIsReadOnlyViewBooleanFalseViewBooleanTrue);
            this.rowTitleEditText.setVisibility(structureCanAddRowsInt0);
            // TextViewBindingAdapter.setText skips the update when the new text has the same
            // contents as the current text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): data
        flag 2 (0x4L): null
        flag 3 (0x8L): ViewDataBinding.safeUnbox(structure.canAddRows) ? @android:integer/view_visible : @android:integer/view_gone
        flag 4 (0x10L): ViewDataBinding.safeUnbox(structure.canAddRows) ? @android:integer/view_visible : @android:integer/view_gone
    flag mapping end*/
}

/*
 * Fills the radio group row's title, tooltip and required marker from a RowConstructor and leaves
 * the scroll view, radio group and error image untouched. setStructure and the structure's own
 * notifications set bit 0x1 of mDirtyFlags, and invalidateAll sets 0x4. Each then requests a
 * rebind, and executeBindings consumes the bits and refreshes the three text views when either bit
 * is present. setData only stores the SelectionRowData: it sets no bit, and no view here reads it.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

public class RadioGroupRowBindingImpl extends RadioGroupRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Three views are found by resource id and placed at indexes 4, 5 and 6; the root and the
        // other three views are located by tag at indexes 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.horizontalScrollView, 4);
        sViewsWithIds.put(R.id.radioGroup, 5);
        sViewsWithIds.put(R.id.radioErrorImage, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;

    public RadioGroupRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the root at 0, the tagged views at 1 to 3 and the id-mapped views at 4
        // to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RadioGroupRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 4, 6 and 5 become horizontalScrollView, radioErrorImage and radioGroup, and
        // indexes 1, 2 and 3 become requiredImg, title and tooltip, in the base constructor's
        // parameter order.
        super(bindingComponent, root, 1
            , (android.widget.HorizontalScrollView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the tag-mapped views have their tags cleared; the id-mapped views at 4 to 6 are not
        // touched here.
        this.boundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 & 0x5 is non-zero, so the pass after invalidateAll refreshes every
                // structure-driven view.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 sets the structure and id 1 the data; other ids return false, and a value of the
        // wrong type fails the cast.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.SelectionRowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Registering in slot 0 makes the structure's notifications reach onFieldChange, which
        // marks 0x1 again.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // 0x1 & 0x5 is non-zero, so the next pass re-reads label, tooltip and required.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.SelectionRowData Data) {
        // Only stores the value; no dirty bit, notification or rebind follows, so setting data
        // changes no view of this binding.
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
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // Only fieldId 0 marks the structure dirty; any other id returns false.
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
            // Copying and clearing under the lock hands this pass a snapshot, and a change made
            // during binding is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        int structureRequiredImgViewVISIBLEViewGONE = 0;
        java.lang.String structureTooltip = null;
        java.lang.String structureLabel = null;
        java.lang.Boolean structureRequired = null;
        boolean structureRequired1 = false;

        if ((dirtyFlags & 0x5L) != 0) {



                // Without a structure, required stays null and safeUnbox gives false, so the
                // marker is GONE and title and tooltip receive null.
                if (structure != null) {
                    // read structure.required
                    structureRequired = structure.getRequired();
                    // read structure.tooltip
                    structureTooltip = structure.getTooltip();
                    // read structure.label
                    structureLabel = structure.getLabel();
                }


                // read Boolean.valueOf(structure.required)
                structureRequired1 = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
                // The extra 0x8 or 0x10 bit marks, in the local copy only, which side of the
                // required check applied.
                if((dirtyFlags & 0x5L) != 0) {
                    if(structureRequired1) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // read structure.required ? View.VISIBLE : View.GONE
                structureRequiredImgViewVISIBLEViewGONE = ((structureRequired1) ? (View.VISIBLE) : (View.GONE));
        }
        // Only the marker's visibility and the two texts are written; the radio group and error
        // image get no values from this binding.
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(structureRequiredImgViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

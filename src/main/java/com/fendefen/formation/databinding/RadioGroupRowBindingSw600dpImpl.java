/*
 * Binds a radio-group row's label, tooltip and required marker to a RowConstructor held in the
 * structure variable. setStructure registers the object for change callbacks under local field 0,
 * sets a dirty bit and asks for a rebind, and onFieldChange sets the same bit when the object
 * reports a whole-object change. executeBindings then takes and clears the pending bits under this
 * object's lock and writes values into the views. The data variable is stored but no view reads it
 * here.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

public class RadioGroupRowBindingSw600dpImpl extends RadioGroupRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding expression go into slots 4 to 6 of the bindings
        // array. Slot 0 is the root and slots 1 to 3 are the expression-bound text views that
        // mapBindings finds in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.horizontalScrollView, 4);
        sViewsWithIds.put(R.id.radioGroup, 5);
        sViewsWithIds.put(R.id.radioErrorImage, 6);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public RadioGroupRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 7 slots, one for each index cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RadioGroupRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single registration slot 0
        // used for Structure.
        super(bindingComponent, root, 1
                , (HorizontalScrollView) bindings[4]
                , (ImageView) bindings[6]
                , (RadioGroup) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the markers mapBindings used to locate these views; setRootTag then tags the root
        // with this binding so it can be found from the view later.
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Queues the first full pass so the views are filled even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, leaving only the invalidate-all bit; executeBindings' 0x5
            // mask includes it, so Structure values are reread.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts, including the all-ones start value, which is replaced once
            // the constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 is structure and id 1 is data; any other id returns false and changes nothing.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        } else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.SelectionRowData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Moves the change listener from the previous structure to this one; a null value only
        // drops the old registration.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 7 is the same id setVariable accepts for structure.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setData(@Nullable com.fendefen.formation.controls.data.SelectionRowData Data) {
        // Only stores the value: it sets no dirty bit, requests no rebind, and executeBindings
        // never reads mData.
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // Field id 0 is the whole-object notification; any other property id returns false, so no
        // rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running at the same time sets a fresh
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mStructure
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor mStructure = this.mStructure;
        java.lang.Boolean structureRequired = null;
        java.lang.String structureTooltip = null;
        java.lang.String structureLabel = null;
        int structureRequiredViewVISIBLEViewGONE = 0;

        // 0x5 is a Structure change (0x1) or invalidate-all (0x4); either one rereads all three
        // structure values.
        if ((dirtyFlags & 0x5L) != 0) {



            // With a null structure the locals keep their null defaults, so both texts are cleared
            // and the marker is hidden.
            if (mStructure != null) {
                // read Structure.required
                structureRequired = mStructure.getRequired();
                // read Structure.tooltip
                structureTooltip = mStructure.getTooltip();
                // read Structure.label
                structureLabel = mStructure.getLabel();
            }


            // read safeUnbox(Structure.required)
            boolean structureRequiredJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
            if((dirtyFlags & 0x5L) != 0) {
                if(structureRequiredJavaLangBooleanFalse) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read safeUnbox(Structure.required) ? View.VISIBLE : View.GONE
            structureRequiredViewVISIBLEViewGONE = ((structureRequiredJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are written only when a structure-related bit was pending; for example, required
        // Boolean.TRUE gives VISIBLE, while null or FALSE unboxes to false and gives GONE.
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(structureRequiredViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Structure
        flag 1 (0x2L): data
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): Structure.required is false
        flag 4 (0x10L): Structure.required is true
    flag mapping end*/
}

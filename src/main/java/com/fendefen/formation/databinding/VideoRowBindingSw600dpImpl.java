/*
 * Binds a row's title, tooltip and video image view to a RowConstructor structure and a
 * SingleMediaData item, tracked with a bitmask of dirty flags. setStructure and setData, or
 * setVariable by id, store the new object, set its flag bit and request a rebind. executeBindings
 * then snapshots and clears the flags and pushes only the values whose bits are set. The structure
 * is registered for change notifications through onFieldChange, while the data object is not.
 * Changes coming back from the image view pass through an inverse listener that writes the view's
 * source into the data's value.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.BindingAdapters;

public class VideoRowBindingSw600dpImpl extends VideoRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The numbers are indices into the bindings array that mapBindings fills; the constructor
        // reads these views back from slots 4, 5 and 6.
        sViewsWithIds.put(R.id.expandCollapseVideo, 4);
        sViewsWithIds.put(R.id.videoLayout, 5);
        sViewsWithIds.put(R.id.videoErrorImage, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener videoImageViewsrcAttrChanged = new InverseBindingListener() {
        // Reads the image view's current source with BindingAdapters.getSrc and stores it as the
        // data's value. mData is copied to a local first so a concurrent setData cannot swap it
        // between the null check and the write; with no data set, the change is dropped.
        @Override
        public void onChange() {
            // Inverse of BindingAdapters.getSrc(videoImageView)
            //         is BindingAdapters.setSrcs(videoImageView, (java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(videoImageView);
            // localize variables for thread safety
            // Data
            com.fendefen.formation.controls.data.SingleMediaData Data = mData;
            // Data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (Data) != (null);
            if (dataJavaLangObjectNull) {




                Data.setValue(callbackArg_0);
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = -1L;

    public VideoRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are mapped: slot 0 is the root LinearLayout, slots 1 to 3 are the bound text
        // and image views, and slots 4 to 6 are the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VideoRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed objects, matching the single registration slot 0
        // that setStructure uses.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags on the root and bound views are cleared once mapping is done, and setRootTag then
        // tags the root so the binding can be found from it.
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        this.videoImageView.setTag(null);
        setRootTag(root);
        // Sets the 0x4 bit, so the first executeBindings attaches the source listener to the image
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, not 0x7, yet a full pass still happens, because the masks 0x5
                // and 0x6 in executeBindings both include 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 1 are the same ids that setStructure and setData pass to
        // notifyPropertyChanged. Any other id returns false, and an object of the wrong type makes
        // the cast throw.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.SingleMediaData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Moves the change listener from the previous structure to the new one, or removes it when
        // null, so later changes inside the structure reach onFieldChange as local field 0.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.SingleMediaData Data) {
        // Data is not registered for observation, so changes inside the SingleMediaData object
        // cause no rebind; only calling setData again does.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only local field; returning true tells the base class that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // Only field id 0 marks the structure dirty; any other property id returns false and
        // triggers nothing.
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
        // The flags are copied and reset under the lock, so a setter running during the bind sets
        // fresh bits for the next pass and none are lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String StructureTooltip = null;
        java.lang.String DataValue = null;
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure = mStructure;
        java.lang.String StructureLabel = null;
        com.fendefen.formation.controls.data.SingleMediaData Data = mData;

        // 0x5 covers a structure change or a full invalidation; a null structure leaves label and
        // tooltip null, and these nulls are then passed to both text views.
        if ((dirtyFlags & 0x5L) != 0) {



                if (Structure != null) {
                    // read Structure.tooltip
                    StructureTooltip = Structure.getTooltip();
                    // read Structure.label
                    StructureLabel = Structure.getLabel();
                }
        }
        // 0x6 covers a data change or a full invalidation; a null data object passes a null source
        // to setSrcs.
        if ((dirtyFlags & 0x6L) != 0) {



                if (Data != null) {
                    // read Data.value
                    DataValue = Data.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, StructureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, StructureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.videoImageView, DataValue);
        }
        // The listener is attached only on a full invalidation, such as the constructor's pass,
        // and not on every data change.
        if ((dirtyFlags & 0x4L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.videoImageView, (videoImageViewsrcAttrChanged));
        }
    }
    /* flag mapping
        flag 0 (0x1L): Structure
        flag 1 (0x2L): Data
        flag 2 (0x4L): null
    flag mapping end*/
}

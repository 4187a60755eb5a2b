/*
 * Binds a video row's views to a RowConstructor kept as structure and a SingleMediaData kept as
 * data. structure sets the title and tooltip texts, and data.getValue() is passed to
 * BindingAdapters.setSrcs for videoImageView. A reverse path runs through an inverse listener
 * registered with BindingAdapters.setSrcListener, which copies getSrc(videoImageView) into
 * data.setValue. Only structure is observed, through local field 0; data changes reach the views
 * only through setData. Each setter sets a bit in mDirtyFlags, and executeBindings refreshes the
 * views covered by those bits.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

public class VideoRowBindingImpl extends VideoRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the three unbound views are found by id, in slots 4 to 6; slots 0 to 3 come from
        // binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.expandCollapseVideo, 4);
        sViewsWithIds.put(R.id.videoLayout, 5);
        sViewsWithIds.put(R.id.videoErrorImage, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @NonNull
    private androidx.databinding.InverseBindingListener videoImageViewSrcListener = new androidx.databinding.InverseBindingListener() {
        // Invoked through the listener handed to setSrcListener; it reads the view's current
        // source back into the model.
        @Override
        public void onChange() {
            // Inverse of data.value
            //         is data.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.fendefen.formation.adapters.BindingAdapters.getSrc(videoImageView);
            // localize variables for thread safety
            // data
            com.fendefen.formation.controls.data.SingleMediaData data = mData;
            // data != null
            boolean dataJavaLangObjectNull = false;



            // With no data set the source read from the view is discarded.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                // setValue is a plain call on data, and data is not observed, so this write does
                // not by itself schedule a rebind here.
                data.setValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Seven view slots are collected from root before the private constructor casts them to typed
     * fields.
     */
    public VideoRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VideoRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only structure is registered for change notifications, never data.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            );
        // The root and the three bound views have their binding tags cleared once captured.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        this.videoImageView.setTag(null);
        setRootTag(root);
        // Starts with a full pass so the texts, the image source and the source listener are all
        // applied once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces the all-ones start value, and bit 0x4 is in masks 0x5,
                // 0x6 and 0x4, so every block runs.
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
        boolean variableSet = true;
        // Id 7 goes to setStructure and id 1 to setData; any other id returns false.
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
        // Observer slot 0 is moved to the new structure, so notifications from a replaced object
        // stop marking this binding dirty.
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
        // Bit 0x2 falls only in mask 0x6, so setData refreshes the image source but leaves title
        // and tooltip untouched.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, mapped to structure; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // A whole-object change (fieldId 0) marks structure dirty; other property ids are ignored
        // and return false.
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
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock means updates that arrive during this pass are
            // kept for the next one.
            mDirtyFlags = 0;
        }
        // read structure.getLabel()
        java.lang.String structureLabel = null;
        // read structure
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        // read structure.getTooltip()
        java.lang.String structureTooltip = null;
        // read data.getValue()
        java.lang.String dataGetValue = null;
        // read data
        com.fendefen.formation.controls.data.SingleMediaData data = mData;



        // Mask 0x5 is structure (0x1) plus full refresh (0x4); for example, flags 0x2 from setData
        // give 0x2 & 0x5 = 0, so label and tooltip are not reread.
        if ((dirtyFlags & 0x5L) != 0) {



                // read structure != null ? structure.getLabel() : null
                structureLabel = ((structure != null) ? structure.getLabel() : null);
                // read structure != null ? structure.getTooltip() : null
                structureTooltip = ((structure != null) ? structure.getTooltip() : null);
        }
        // Mask 0x6 is data (0x2) plus full refresh (0x4); a null data yields a null value for the
        // image.
        if ((dirtyFlags & 0x6L) != 0) {



                // read data != null ? data.getValue() : null
                dataGetValue = ((data != null) ? data.getValue() : null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Receives null when data is null, so whatever setSrcs does with null decides what the
            // view shows.
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.videoImageView, dataGetValue);
        }
        // The source listener is attached only on passes started by invalidateAll, since bit 0x4
        // is set nowhere else.
        if ((dirtyFlags & 0x4L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.videoImageView, videoImageViewSrcListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}

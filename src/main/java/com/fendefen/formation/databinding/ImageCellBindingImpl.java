/*
 * Drives a MyImageView from two inputs. The text of a GridValue becomes the image source through
 * BindingAdapters.setSrcs, and the read-only flag of a GridItem disables the view. Each setter
 * stores its input, sets its own dirty bit and requests a rebind; executeBindings then refreshes
 * only the view properties whose bits are set. Changes made in the view flow back through an
 * inverse listener, which reads the source with BindingAdapters.getSrc and stores it into the
 * current GridValue. Of the two inputs, only the GridValue is registered for change callbacks.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.controls.data.misc.GridValue;

public class ImageCellBindingImpl extends ImageCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null: the layout includes no other layouts and has no views found only by id,
        // since the bound view is the root.
        sViewsWithIds = null;
    }
    public ImageCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough, because the MyImageView is both the root and the only bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ImageCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[0]
            );
        this.myImageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; every mask in executeBindings includes it, so it
                // rewrites the enabled state, the source and the listener.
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
        // 3 and 4 are the binding ids of the gridItem and gridValue variables
        if (3 == variableId) {
            setGridItem((com.fendefen.formation.classes.GridItem) variable);
        }
        else if (4 == variableId) {
            setGridValue((com.fendefen.formation.controls.data.misc.GridValue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGridItem(@Nullable GridItem GridItem) {
        // Unlike setGridValue, there is no updateRegistration here, so later edits to this
        // GridItem's fields do not mark the binding dirty.
        this.mGridItem = GridItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setGridValue(@Nullable GridValue GridValue) {
        // Slot 0 is the only observed object; onFieldChange routes its callbacks to
        // onChangeGridValue.
        updateRegistration(0, GridValue);
        this.mGridValue = GridValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGridValue((GridValue) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGridValue(GridValue GridValue, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean gridItemReadOnly = false;
        boolean gridItemReadOnlyGridItemNull = false;
        java.lang.String gridValueValue = null;
        com.fendefen.formation.classes.GridItem gridItem = mGridItem;
        com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;

        // Mask 0x6 means the gridItem bit or the full-refresh bit. A null gridItem leaves readOnly
        // false, so the view ends up enabled.
        if ((dirtyFlags & 0x6L) != 0) {



                if (gridItem != null) {
                    // read gridItem.readOnly
                    gridItemReadOnly = gridItem.isReadOnly;
                }


                // read !gridItem.readOnly
                gridItemReadOnlyGridItemNull = !gridItemReadOnly;
        }
        // Mask 0x5 means the gridValue bit or full refresh; with no gridValue, the source passed
        // on is null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (gridValue != null) {
                    // read gridValue.value
                    gridValueValue = gridValue.getValue();
                }
        }
        // For example, after setGridItem alone the flags are 0x2. Since 0x2 & 0x6 = 0x2, enabled
        // is updated, while 0x2 & 0x5 = 0 leaves the image source untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.myImageView.setEnabled(gridItemReadOnlyGridItemNull);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.myImageView, gridValueValue);
        }
        // The listener is attached only on a full pass, meaning the first binding or one after
        // invalidateAll, because nothing else sets bit 0x4.
        if ((dirtyFlags & 0x4L) != 0) {
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.myImageView, myImageViewsrcAttrChanged);
        }
    }
    /**
     * Keeps no state of its own and reads mGridValue at callback time, so it writes to whichever
     * GridValue is bound at that moment.
     */
    @Nullable
    private androidx.databinding.InverseBindingListener myImageViewsrcAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of gridValue.value
            //         is gridValue.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.fendefen.formation.adapters.BindingAdapters.getSrc(myImageView);
            // localize variables for thread safety
            // gridValue != null
            boolean gridValueJavaLangObjectNull = false;
            // gridValue
            com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;



            gridValueJavaLangObjectNull = (gridValue) != (null);
            // When no GridValue is bound, the view's new source is dropped.
            if (gridValueJavaLangObjectNull) {
                gridValue.setValue(((java.lang.String) callbackArg_0));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gridValue
        flag 1 (0x2L): gridItem
        flag 2 (0x4L): null
    flag mapping end*/
}

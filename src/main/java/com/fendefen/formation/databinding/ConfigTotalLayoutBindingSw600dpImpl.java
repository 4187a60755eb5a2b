package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

/**
 * Binds a total row to an observable grid value and writes that value's text into the value view.
 * A new value or a whole-object change notice marks the row dirty and schedules a rebind.
 * executeBindings snapshots and clears the flags under the lock before updating the text. The grid
 * item is stored for callers but never read while binding.
 */
public class ConfigTotalLayoutBindingSw600dpImpl extends ConfigTotalLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container is located by id rather than by tag and lands at index 2 of the bindings
        // array.
        sViewsWithIds.put(R.id.totalView, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flags for pending rebinds
    private long mDirtyFlags = -1L;

    /**
     * Gathers three views: root at 0, value view at 1 and container at 2.
     */
    public ConfigTotalLayoutBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Gives the base class one observable slot and the two child views, and clears the tags on the
     * value view and the root. It then invalidates so the text is written on the first pass.
     */
    private ConfigTotalLayoutBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.fendefen.formation.classes.customViews.CustomTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.columnValue.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x4 alone. Because executeBindings checks mask 0x5, this forces the text to be
     * reread.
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
     * Id 3 maps to the grid item and 4 to the grid value. Unknown ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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

    /**
     * Only keeps the reference. The view is not refreshed by this call.
     */
    public void setGridItem(@Nullable com.fendefen.formation.classes.GridItem GridItem) {
        this.mGridItem = GridItem;
    }
    /**
     * Re-registers listener slot 0 on the new value, dropping the old one, then sets bit 0x1,
     * notifies property 4 and schedules a pass.
     */
    public void setGridValue(@Nullable com.fendefen.formation.controls.data.misc.GridValue GridValue) {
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
                return onChangeGridValue((com.fendefen.formation.controls.data.misc.GridValue) object, fieldId);
        }
        return false;
    }
    /**
     * A notice with fieldId 0 means the whole object changed. It marks the row dirty and returns
     * true, while any other field id is ignored.
     */
    private boolean onChangeGridValue(com.fendefen.formation.controls.data.misc.GridValue GridValue, int fieldId) {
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
        // Clearing the flags inside the lock means a change arriving mid-pass sets new bits and is
        // bound later rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String gridValueValue = null;
        com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;

        if ((dirtyFlags & 0x5L) != 0) {



                // For example, getValue returning "3.5" shows 3.5. A null grid value leaves the
                // text argument null.
                if (gridValue != null) {
                    // read gridValue.value
                    gridValueValue = gridValue.getValue();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.columnValue, gridValueValue);
        }
    }
}

/*
 * Binds a grid cell's tablet-width layout to two variables. A GridItem's read-only flag decides
 * whether rowTextViewSpinner is enabled. A GridValue's spannable value is shown in that spinner
 * and written back when its text changes. Setters and observed changes OR bits into mDirtyFlags
 * (0x1 GridValue, 0x2 GridItem, 0x4 full refresh) and request a rebind; executeBindings later
 * takes and clears those bits and updates only the affected views. Only the GridValue is
 * registered for change notifications, so a change inside a GridItem is picked up only when
 * setGridItem is called again.
 */
package com.fendefen.formation.databinding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.misc.GridValue;

public class LookupDropdownCellBindingSw600dpImpl extends LookupDropdownCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views found by id fill binding slots 2 to 5. Slot 0 (the root LinearLayout) and slot 1
        // (rowTextViewSpinner) are not in this map, and they are the two views whose tags the
        // constructor clears after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.infoLayout, 2);
        sViewsWithIds.put(R.id.info1TextView, 3);
        sViewsWithIds.put(R.id.info2TextView, 4);
        sViewsWithIds.put(R.id.info3TextView, 5);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    private InverseBindingListener rowTextViewSpinnerTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of rowTextViewSpinner and pushes the text into whichever
        // GridValue is held at that moment, so a GridValue set later receives later edits without
        // a new listener.
        @Override
        public void onChange() {
            // Inverse of gridValue.spannableValue
            //         is gridValue.setSpannableValue((android.text.SpannableStringBuilder) callbackArg_0)
            CharSequence rowTextViewSpinnerGetText = rowTextViewSpinner.getText();
            GridValue gridValue = mGridValue;

            // With no GridValue bound, the edit is dropped; nothing is kept to apply later.
            if (gridValue != null) {
                gridValue.setSpannableValue((SpannableStringBuilder) rowTextViewSpinnerGetText);
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any bind runs.
     */
    private long mDirtyFlags = -1L;

    public LookupDropdownCellBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 6 sizes the bindings array for slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LookupDropdownCellBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the GridValue, registered in
        // setGridValue.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[2]
                , (com.fendefen.formation.classes.customViews.TextViewSpinner) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rowTextViewSpinner.setTag(null);
        setRootTag(root);
        // Queues the first full bind, which also attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4 alone makes every block in executeBindings run, because
            // both the 0x6 and 0x5 masks include it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 3 and 4 go to the typed setters; any other id leaves the binding unchanged and
        // returns false, so the caller knows the variable does not belong here.
        if (3 == variableId) {
            setGridItem((com.fendefen.formation.classes.GridItem) variable);
        } else if (4 == variableId) {
            setGridValue((com.fendefen.formation.controls.data.misc.GridValue) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGridItem(@Nullable com.fendefen.formation.classes.GridItem GridItem) {
        // The GridItem is only stored, not registered, so changes inside it do not mark this
        // binding dirty.
        this.mGridItem = GridItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setGridValue(@Nullable com.fendefen.formation.controls.data.misc.GridValue GridValue) {
        // Registers the new GridValue as observed field 0, so its own change notifications reach
        // onFieldChange; passing null stops observing the previous one.
        updateRegistration(0, GridValue);
        this.mGridValue = GridValue;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeGridValue((com.fendefen.formation.controls.data.misc.GridValue) object, fieldId);
        }
        return false;
    }

    private boolean onChangeGridValue(com.fendefen.formation.controls.data.misc.GridValue GridValue, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the value dirty and returns true; any other field id is
            // reported as not handled.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Bits are copied and cleared under the lock, so bits set while the views are being
            // updated stay set for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.classes.GridItem gridItem = mGridItem;
        com.fendefen.formation.controls.data.misc.GridValue gridValue = mGridValue;
        boolean gridItemIsReadOnly = false;
        android.text.SpannableStringBuilder gridValueSpannableValue = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null GridItem leaves the flag false, which the negation below turns into an
                // enabled spinner.
                if (gridItem != null) {
                    // read gridItem.isReadOnly
                    gridItemIsReadOnly = gridItem.isReadOnly;
                }


                // read !gridItem.isReadOnly
                gridItemIsReadOnly = !gridItemIsReadOnly;
        }
        // Runs for a GridValue change or a full refresh; with a null GridValue the spinner text is
        // set to null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (gridValue != null) {
                    // read gridValue.spannableValue
                    gridValueSpannableValue = gridValue.getSpannableValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Enabled is the negated read-only flag: isReadOnly true gives setEnabled(false),
            // false gives setEnabled(true).
            this.rowTextViewSpinner.setEnabled(gridItemIsReadOnly);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowTextViewSpinner, gridValueSpannableValue);
        }
        // The watcher is attached only on a full refresh (0x4), so setting a new GridValue keeps
        // the same listener, which reads mGridValue when it fires.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.rowTextViewSpinner, null
                    , null, null, rowTextViewSpinnerTextAttrChanged);
        }
    }
}

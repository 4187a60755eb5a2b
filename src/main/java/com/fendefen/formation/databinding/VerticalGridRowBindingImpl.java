/*
 * Binds the row's views to two variables: a GridRowData kept as data and a
 * VerticalGridRowConstructor kept as structure. structure supplies the title and tooltip texts,
 * decides whether addRowButton and rowTitleEditText are shown, and enables or disables
 * gridTableLayout; data.tabCounter drives the tabCounter text in both directions. Setters and
 * observer callbacks only OR bits into mDirtyFlags and request a rebind, and executeBindings later
 * consumes those bits to refresh just the views whose inputs changed. data.tabCounter is observed
 * as local field 0 and structure as local field 1.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

public class VerticalGridRowBindingImpl extends VerticalGridRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that no expression touches are found by id and placed in slots 7 to 11 of the
        // bindings array; mapBindings fills slots 0 to 6 from the views tagged for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.expandCollapseImage, 7);
        sViewsWithIds.put(R.id.newRowLayout, 8);
        sViewsWithIds.put(R.id.deleteTab, 9);
        sViewsWithIds.put(R.id.horizontalScrollView, 10);
        sViewsWithIds.put(R.id.totalRow, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @NonNull
    private androidx.databinding.InverseBindingListener tabCounterTextChangedListener = new androidx.databinding.InverseBindingListener() {
        // Runs when tabCounter's text changes and copies that text back into data.tabCounter, so
        // the model follows user edits.
        @Override
        public void onChange() {
            // Inverse of data.tabCounter
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tabCounter);
            // localize variables for thread safety
            // data
            com.fendefen.formation.controls.data.GridRowData data = mData;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.tabCounter
            androidx.databinding.ObservableField<java.lang.String> dataTabCounter = null;
            // data.tabCounter != null
            boolean dataTabCounterJavaLangObjectNull = false;



            // If data or its tabCounter field is null the edit is dropped, since there is nowhere
            // to store it.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {




                dataTabCounter = data.tabCounter;

                dataTabCounterJavaLangObjectNull = (dataTabCounter) != (null);
                if (dataTabCounterJavaLangObjectNull) {




                    // Setting the field fires its change callback, which sets flag 0x1 through
                    // onChangeDataTabCounter and schedules a rebind that writes the same text back
                    // to the view.
                    dataTabCounter.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Collects the 12 view slots from the inflated hierarchy, then hands the array to the private
     * constructor, which passes each slot to the base class as a typed view.
     */
    public VerticalGridRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VerticalGridRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields: 0 for data.tabCounter and 1 for
        // structure, matching the ids used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TableLayout) bindings[6]
            , (android.widget.HorizontalScrollView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            );
        // Tags on bound views are cleared once their slot is captured, so they cannot be mistaken
        // for binding markers later.
        this.addRowButton.setTag(null);
        this.gridTableLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rowTitleEditText.setTag(null);
        this.tabCounter.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Forces a first full binding pass so every view starts out in step with the variables,
        // even before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8, not ORing it, replaces the all-ones start value; every block in
                // executeBindings tests a mask that includes 0x8, so this one bit triggers a full
                // refresh.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change is waiting for executeBindings; it is false only just
            // after a pass has cleared the flags and nothing new has arrived.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than 1 (data) or 7 (structure), so callers can tell the
        // variable was not accepted; a wrong object type fails at the cast.
        if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.GridRowData) variable);
        }
        else if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.GridRowData Data) {
        this.mData = Data;
        synchronized(this) {
            // Only the data bit is set; structure-driven views are skipped on the next pass
            // because 0x4 is outside mask 0xa.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        // The local field for tabCounter is not re-registered here; executeBindings does that
        // under mask 0xd once it reads data.tabCounter again.
        super.requestRebind();
    }
    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor Structure) {
        // Moves observer slot 1 to the new structure, so a change notification from the previous
        // object no longer marks this binding dirty.
        updateRegistration(1, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a notification to its handler by observer slot; a slot with no case returns false
        // and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeDataTabCounter((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataTabCounter(androidx.databinding.ObservableField<java.lang.String> DataTabCounter, int fieldId) {
        // Only fieldId 0 counts as a change; any other property id returns false and no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor Structure, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a change that arrives during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read structure.canAddRows
        java.lang.Boolean structureCanAddRows = null;
        // read data.tabCounter.get()
        java.lang.String dataTabCounterGet = null;
        // read safeUnbox(structure.canAddRows)
        java.lang.Boolean structureCanAddRowsJavaLangObjectNull = null;
        // read data == null ? null : data.tabCounter
        androidx.databinding.ObservableField<java.lang.String> dataTabCounter = null;
        // read data
        com.fendefen.formation.controls.data.GridRowData data = mData;
        // read structure.isReadOnly()
        boolean structureIsReadOnly = false;
        // read structure == null ? null : structure.getTooltip()
        java.lang.String structureTooltip = null;
        // read structure.getLabel()
        java.lang.String structureLabel = null;
        // read structure
        com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor structure = mStructure;
        // read data != null
        boolean dataJavaLangObjectNull = false;



        // data.tabCounter is read on every pass, but it is used only when mask 0xd below matches.
        dataJavaLangObjectNull = (data) != (null);
        if (dataJavaLangObjectNull) {




            dataTabCounter = data.tabCounter;
        }
        // Mask 0xd joins tabCounter (0x1), data (0x4) and full refresh (0x8); for example, after
        // setData the flags are 0x4 and 0x4 & 0xd = 0x4, so this block runs, while 0x4 & 0xa = 0
        // skips the structure block.
        if ((dirtyFlags & 0xdL) != 0) {
                // Re-points observer slot 0 at whichever field data now holds, or detaches it when
                // that field is null, so swapping data also swaps what is watched.
                updateRegistration(0, dataTabCounter);


                // read data.tabCounter
                dataTabCounterGet = (dataTabCounter != null) ? dataTabCounter.get() : null;
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // read structure.canAddRows
                structureCanAddRows = ((structure != null) ? structure.getCanAddRows() : null);
                // read structure.isReadOnly()
                structureIsReadOnly = (structure != null) && structure.isReadOnly();
                // read structure.getTooltip()
                structureTooltip = ((structure != null) ? structure.getTooltip() : null);
                // read structure.getLabel()
                structureLabel = ((structure != null) ? structure.getLabel() : null);
                // read androidx.databinding.ViewDataBinding.safeUnbox(structure.canAddRows)
                structureCanAddRowsJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(structureCanAddRows);
                // mark the visibility branch taken for structure.canAddRows
                dirtyFlags |= structureCanAddRowsJavaLangObjectNull ? 0x20L : 0x10L;
        }
        // Mask 0xa joins structure (0x2) and full refresh (0x8); a structure change alone leaves
        // 0x2 & 0xd = 0, so the tabCounter text is not rewritten.
        if ((dirtyFlags & 0xaL) != 0) {

            // A null structure or a null canAddRows unboxes to false, so both views become GONE
            // rather than failing.
            this.addRowButton.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(structureCanAddRowsJavaLangObjectNull) ? android.view.View.VISIBLE : android.view.View.GONE);
            // The table is enabled only when structure is non-null and not read-only; a null
            // structure leaves it enabled.
            this.gridTableLayout.setEnabled(!structureIsReadOnly);
            this.rowTitleEditText.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(structureCanAddRowsJavaLangObjectNull) ? android.view.View.VISIBLE : android.view.View.GONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tabCounter, dataTabCounterGet);
        }
        // The text watcher carrying the inverse listener is attached only on passes started by
        // invalidateAll, since 0x8 is set nowhere else.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tabCounter, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tabCounterTextChangedListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.tabCounter
        flag 1 (0x2L): structure
        flag 2 (0x4L): data
        flag 3 (0x8L): null
        flag 4 (0x10L): structure.canAddRows false
        flag 5 (0x20L): structure.canAddRows true
    flag mapping end*/
}

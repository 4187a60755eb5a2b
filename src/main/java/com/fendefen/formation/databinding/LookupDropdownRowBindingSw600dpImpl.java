/*
 * Binds the tablet-width lookup dropdown row to a LookupRowConstructor and a SelectionRowData. The
 * structure sets title, tooltip, required marker visibility and whether both the spinner and
 * clearButton are enabled; the data value is shown in the spinner and updated from it. Setters and
 * observed structure changes set bits in mDirtyFlags (0x1 structure, 0x2 data, 0x4 full refresh)
 * and request a rebind; executeBindings copies and clears those bits and updates only the views
 * each bit covers. The spinner value is written with BindingAdapters.setText and read back with
 * BindingAdapters.getText on each text change.
 */
package com.fendefen.formation.databinding;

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
import com.fendefen.formation.adapters.BindingAdapters;
import com.fendefen.formation.controls.data.SelectionRowData;

/**
 * Tablet-width variant of the row binding. clearButton is bound by tag rather than by id.
 */
public class LookupDropdownRowBindingSw600dpImpl extends LookupDropdownRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 11 are found by id. Slots 0 to 5 are found by binding tag, including
        // clearButton at 4 and spinner at 5.
        sViewsWithIds.put(R.id.searchEditText, 6);
        sViewsWithIds.put(R.id.selectErrorImage, 7);
        sViewsWithIds.put(R.id.info1TextView, 8);
        sViewsWithIds.put(R.id.info2TextView, 9);
        sViewsWithIds.put(R.id.info3TextView, 10);
        sViewsWithIds.put(R.id.spinnerSearch, 11);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    private InverseBindingListener spinnerTextAttrChanged = new InverseBindingListener() {
        // Copies the spinner's selected position, through BindingAdapters.getText, into data.value
        // on each text change. It is ignored while data is null.
        @Override
        public void onChange() {
            // Inverse of data.value
            //         is data.setValue((java.lang.String) callbackArg_0)
            CharSequence spinnerGetText = BindingAdapters.getText(spinner);
            // mData is read at the moment of the change, so a data object swapped in later gets
            // the following edits without reattaching the listener.
            SelectionRowData data = mData;

            if (data != null) {
                data.setValue(spinnerGetText.toString());
            }
        }
    };
    /**
     * All bits set at construction; the constructor's invalidateAll replaces this with 0x4.
     */
    private long mDirtyFlags = -1L;

    public LookupDropdownRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 12 is the array size for slots 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LookupDropdownRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in its own order, so each argument names the slot
        // the map or tag placed it in: clearButton 4, spinner 5, spinnerSearch 11. Changing a slot
        // above requires changing the matching index here.
        super(bindingComponent, root, 1
                , (com.fendefen.formation.classes.customViews.CustomButton) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[1]
                , (android.widget.EditText) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (com.fendefen.formation.classes.customViews.TextViewSpinner) bindings[5]
                , (com.fendefen.formation.classes.customViews.TextViewSpinner) bindings[11]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // clearButton is found by tag in this layout, so its binding tag is cleared along with the
        // others once mapping is done.
        this.clearButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.requiredImg.setTag(null);
        this.spinner.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Queues the first bind, which fills all bound views and installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: 0x4 lies inside both the 0x5 and 0x6 masks, so a full refresh
            // recomputes everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one set by an observed structure change
            // that has not been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is data and 7 is structure; any other id is refused with false and nothing changes.
        if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.SelectionRowData) variable);
        } else if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.SelectionRowData Data) {
        // Not registered for observation, so changes inside the same SelectionRowData only show
        // after another setData or a full refresh.
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor Structure) {
        // Switches observed field 0 to the new structure; passing null stops observing the old
        // one.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is the only observed field, the LookupRowConstructor.
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor Structure, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the only change that marks the structure dirty; other ids return false.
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
            // Taken and cleared under the lock, so bits set during the update stay for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.controls.data.SelectionRowData data = mData;
        com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor structure = mStructure;
        java.lang.Boolean structureGetRequired = null;
        boolean structureIsReadOnly = false;
        int requiredImgStructureGetRequiredViewVISIBLEViewGONE = 0;
        boolean structureGetRequired1 = false;
        java.lang.String structureGetTooltip = null;
        boolean structureIsReadOnly1Boolean = false;
        java.lang.String structureValueGet = null;
        java.lang.String structureGetLabel = null;

        // Data bit or full refresh; null data puts a null value into the spinner.
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.value
                    structureValueGet = data.getValue();
                }
        }
        // Structure bit or full refresh. A null structure yields null label and tooltip, required
        // false, and both clearButton and spinner enabled.
        if ((dirtyFlags & 0x5L) != 0) {



                // Example: required null and isReadOnly false give requiredImg GONE with
                // clearButton and spinner enabled; required TRUE with isReadOnly true gives
                // VISIBLE with both controls disabled.
                if (structure != null) {
                    // read structure.required
                    structureGetRequired = structure.getRequired();
                    // read structure.isReadOnly
                    structureIsReadOnly = structure.isReadOnly();
                    // read structure.tooltip
                    structureGetTooltip = structure.getTooltip();
                    // read structure.label
                    structureGetLabel = structure.getLabel();
                }


                // read ViewDataBinding.safeUnbox(structure.getRequired())
                structureGetRequired1 = ViewDataBinding.safeUnbox(structureGetRequired);
                // read !structure.isReadOnly()
                structureIsReadOnly1Boolean = !structureIsReadOnly;
            if((dirtyFlags & 0x5L) != 0) {
                if(structureGetRequired1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read ViewDataBinding.safeUnbox(structure.getRequired()) ? View.VISIBLE : View.GONE
                requiredImgStructureGetRequiredViewVISIBLEViewGONE = ((structureGetRequired1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // clearButton and the spinner are both enabled from the negated read-only flag.
            this.clearButton.setEnabled(structureIsReadOnly1Boolean);
            // GONE rather than INVISIBLE, so a row that is not required takes no space for the
            // marker.
            this.requiredImg.setVisibility(requiredImgStructureGetRequiredViewVISIBLEViewGONE);
            this.spinner.setEnabled(structureIsReadOnly1Boolean);
            // title and tooltip are set on every structure pass, even when only a flag changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureGetLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureGetTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Written with BindingAdapters.setText, the partner of the getText the listener reads
            // back with.
            BindingAdapters.setText(this.spinner, structureValueGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a full refresh attaches the watcher, so later setData calls keep using the one
            // listener.
            TextViewBindingAdapter.setTextWatcher(this.spinner, null, null, null, spinnerTextAttrChanged);
        }
    }
}

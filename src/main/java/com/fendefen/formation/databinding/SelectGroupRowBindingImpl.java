/*
 * Binds the select row's widgets to a SelectRowConstructor and a SelectionRowData, with the
 * spinner's text bound both ways. The setters store the variable, set a dirty bit and request a
 * rebind. executeBindings takes the pending bits and reads only the values behind them, then
 * writes the label, tooltip, required marker, enabled states and spinner text. Edits to the
 * spinner text flow back through an inverse listener into data. Only structure is registered for
 * change callbacks, so changes made inside data appear only after setData or a full invalidate.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.SelectionRowData;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;

public class SelectGroupRowBindingImpl extends SelectGroupRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with an id but no binding expression get slots 7 and 8; mapBindings fills the
        // other slots from markers in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinnerSearch, 7);
        sViewsWithIds.put(R.id.selectErrorImage, 8);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public SelectGroupRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root at 0, the expression-bound views at 1 to 6, and the id-only views at 7
        // and 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SelectGroupRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1, because only Structure is observed.
        super(bindingComponent, root, 1
            , (Button) bindings[5]
            , (TextView) bindings[1]
            , (EditText) bindings[4]
            , (ImageView) bindings[8]
            , (com.fendefen.formation.classes.customViews.TextViewSpinner) bindings[6]
            , (com.fendefen.formation.classes.customViews.TextViewSpinner) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the markers mapBindings used to find the bound views, so a later lookup does not
        // treat them as unbound.
        this.clearButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.searchEditText.setTag(null);
        this.spinner.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        // Tags the root with this binding so bind() on the same view can return it.
        setRootTag(root);
        // Schedules the first full pass; that pass also attaches the spinner's text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone runs every branch of executeBindings, because its masks 0x5, 0x6
                // and 0x4 all contain it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is data and id 7 is structure, the same ids the setters pass to
        // notifyPropertyChanged.
        if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.SelectionRowData) variable);
        }
        else if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable SelectionRowData Data) {
        // Data is not registered for change callbacks; only replacing the whole object sets bit
        // 0x2.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setStructure(@Nullable SelectRowConstructor Structure) {
        // Moves the change listener to the new structure under local field 0; a null value only
        // unregisters the old one.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((SelectRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(SelectRowConstructor Structure, int fieldId) {
        // Only the whole-object notification (field id 0) marks Structure dirty; other ids return
        // false and cause no rebind.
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
            // Snapshot and clear under the lock so bits set during this pass survive for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mData
        com.fendefen.formation.controls.data.SelectionRowData mData = this.mData;
        // field mStructure
        com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor mStructure = this.mStructure;
        java.lang.Boolean structureRequired = null;
        boolean structureReadOnly = false;
        boolean structureReadOnlyNot = false;
        java.lang.String structureTooltip = null;
        java.lang.String structureLabel = null;

        android.text.SpannableStringBuilder dataSpannableValue = null;
        int structureRequiredViewVISIBLEViewGONE = 0;

        // Data bit 0x2 or invalidate 0x4 rereads the value; a null data leaves it null, which
        // clears the spinner text.
        if ((dirtyFlags & 0x6L) != 0) {





                if (mData != null) {
                    // read data.spannableValue
                    dataSpannableValue = mData.getSpannableValue();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null structure, readOnly stays false so the controls are enabled,
                // required unboxes to false and the marker is hidden.
                if (mStructure != null) {
                    // read Structure.required
                    structureRequired = mStructure.getRequired();
                    // read Structure.readOnly
                    structureReadOnly = mStructure.isReadOnly();
                    // read Structure.tooltip
                    structureTooltip = mStructure.getTooltip();
                    // read Structure.label
                    structureLabel = mStructure.getLabel();
                }


                // read safeUnbox(Structure.required)
                boolean structureRequiredJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
                // read !Structure.readOnly
                structureReadOnlyNot = !structureReadOnly;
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
        // One readOnly flag drives the clear button, search field and spinner together; for
        // example, readOnly true calls setEnabled(false) on all three.
        if ((dirtyFlags & 0x5L) != 0) {

            this.clearButton.setEnabled(structureReadOnlyNot);
            this.requiredImg.setVisibility(structureRequiredViewVISIBLEViewGONE);
            this.searchEditText.setEnabled(structureReadOnlyNot);
            this.spinner.setEnabled(structureReadOnlyNot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        // TextViewBindingAdapter.setText returns early when the new text equals the current text.
        // Writing back a value the inverse listener just stored therefore does not fire the
        // watcher again.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spinner, dataSpannableValue);
        }
        // The watcher is attached only on invalidate-all, since the listener field never changes;
        // later passes leave it in place.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.spinner, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, spinnerandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Structure
        flag 1 (0x2L): data
        flag 2 (0x4L): invalidate all
    flag mapping end*/
    private androidx.databinding.InverseBindingListener spinnerandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the spinner's text changes. It copies the current text into
        // data.spannableValue, cast to SpannableStringBuilder, and drops the edit when data is
        // null.
        @Override
        public void onChange() {
            // Inverse of data.spannableValue
            //         is data.setSpannableValue((android.text.SpannableStringBuilder) callbackArg_0)
            java.lang.CharSequence callbackArg_0 = spinner.getText();
            // localize variables for thread safety
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.SelectionRowData data = mData;



            // Reading mData once into a local means a setData call between this check and the call
            // below cannot turn it null.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {




                data.setSpannableValue(((android.text.SpannableStringBuilder) callbackArg_0));
            }
        }
    };
}

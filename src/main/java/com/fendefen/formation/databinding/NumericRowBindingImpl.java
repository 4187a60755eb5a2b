/*
 * Renders one numeric form row from two objects. A NumericRowConstructor supplies the label,
 * tooltip, required marker and read-only state. A RowData supplies the text of the editable field,
 * and the user's typing is written back into it. Setters store their object, set a dirty bit (0x1
 * structure, 0x2 data, 0x4 full pass) and request a rebind. executeBindings takes and clears the
 * bits under lock and updates only the views tied to them.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendefen.formation.R;

@SuppressWarnings("unchecked")
public class NumericRowBindingImpl extends NumericRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // rowEditTextEntry and limitText have no bound expressions, so they are listed by id and
        // land in slots 5 and 6 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rowEditTextEntry, 5);
        sViewsWithIds.put(R.id.limitText, 6);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public NumericRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: 0 is the root, 1 to 4 are the bound views, and 5 and 6 are the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NumericRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array indexes map to parameters out of order: 6 is limitText, 1 requiredImg, 4
        // rowEditText, 5 rowEditTextEntry, 2 title and 3 tooltip. Reordering either side breaks
        // the casts.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the tagged bound views are cleared; slots 5 and 6 are left untouched.
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.rowEditText.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x5, 0x6 and 0x4 masks, so the next pass refreshes every
                // bound view and attaches the text watcher. Pending bits are overwritten, not
                // kept.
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
        // Any id other than 7 or 1 returns false, telling the caller the variable does not belong
        // to this layout.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.RowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor Structure) {
        // Slot 0 observes the structure, so its notifications reach onChangeStructure and set 0x1
        // without another call to this setter.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
        // RowData gets no observer. A value changed elsewhere reaches rowEditText only when
        // setData is called again, which sets 0x2.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor Structure, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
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
        synchronized(this) {
            // Flags are copied and zeroed together under the lock, so bits set by a setter during
            // this pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int structureRequiredViewVISIBLEViewGONE = 0;
        java.lang.String structureLabel = null;
        com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor structure = mStructure;
        java.lang.Boolean structureRequired = null;
        boolean structureIsReadOnly = false;
        boolean notStructureIsReadOnly = false;
        boolean safeUnboxStructureRequired = false;
        com.fendefen.formation.controls.data.RowData data = mData;
        java.lang.String dataValue = null;
        java.lang.String structureTooltip = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {
                // With a null structure, required stays null, isReadOnly false, and label and
                // tooltip null. The row then shows empty title and tooltip, hides the marker and
                // stays enabled.
                if (structure != null) {
                    // read structure.required
                    structureRequired = structure.getRequired();
                    // read structure.isReadOnly
                    structureIsReadOnly = structure.isReadOnly();
                    // read structure.tooltip
                    structureTooltip = structure.getTooltip();
                    // read structure.label
                    structureLabel = structure.getLabel();
                }

                safeUnboxStructureRequired = ViewDataBinding.safeUnbox(structureRequired);
                notStructureIsReadOnly = !structureIsReadOnly;
                if ((dirtyFlags & 0x5L) != 0) {
                    if (safeUnboxStructureRequired) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read structure.required ? View.VISIBLE : View.GONE
                structureRequiredViewVISIBLEViewGONE = (safeUnboxStructureRequired) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                // A null RowData leaves dataValue null, which clears the field's text.
                if (data != null) {
                    // read data.value
                    dataValue = data.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(structureRequiredViewVISIBLEViewGONE);
            this.rowEditText.setEnabled(notStructureIsReadOnly);
            TextViewBindingAdapter.setText(this.title, structureLabel);
            TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: setData alone gives flags 0x2. 0x2 & 0x6 is non-zero, so the text is reset,
            // while 0x2 & 0x5 is zero, so title, tooltip, marker and enabled state keep their
            // values.
            TextViewBindingAdapter.setText(this.rowEditText, dataValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The inverse listener is attached only on a full pass, which invalidateAll triggers.
            TextViewBindingAdapter.setTextWatcher(this.rowEditText, (TextViewBindingAdapter.BeforeTextChanged)null
            , (TextViewBindingAdapter.OnTextChanged)null
            , (TextViewBindingAdapter.AfterTextChanged)null
            , rowEditTextandroidTextAttrChanged);
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener rowEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the field's text into the bound RowData on each change; with no RowData bound,
        // the text stays only in the view.
        @Override
        public void onChange() {
            // Inverse of data.value
            java.lang.String dataValue = TextViewBindingAdapter.getTextString(rowEditText);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.RowData data = mData;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                data.setValue(((java.lang.String) dataValue));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

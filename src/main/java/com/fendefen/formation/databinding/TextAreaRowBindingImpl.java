/*
 * Binds a DisplayTextRowConstructor to the text_area_row views. Its label and tooltip go into two
 * TextViews, its required and showAcknowledgeBox flags switch two views between VISIBLE and GONE,
 * and its defaultValue goes to the first WebView through BindingAdapters.setScr. Setters and
 * observable callbacks only set bits in mDirtyFlags under the instance lock and request a rebind;
 * executeBindings later takes and clears those bits and writes the views. Bit 0x1 marks the
 * structure and 0x4 marks a full refresh. The RowData variable is stored, but no bit or view
 * depends on it.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

public class TextAreaRowBindingImpl extends TextAreaRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression go to fixed slots 6 to 8 of the
        // nine-slot array that mapBindings fills. Slots 0 to 5 are found through their binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webViewValue, 6);
        sViewsWithIds.put(R.id.imageErrorImage, 7);
        sViewsWithIds.put(R.id.acknowledgeCheckBox, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TextAreaRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings resolves all nine slots before the private constructor runs, so the views
        // can be passed to the super constructor and stored as final fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TextAreaRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable registration slot, which setStructure
        // uses as id 0.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.webkit.WebView) bindings[4]
            , (android.webkit.WebView) bindings[6]
            );
        // The tags used for lookup are cleared once every view is resolved.
        this.acknowledgeLinearLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts with every bit set by its initializer; this call replaces it with
        // 0x4, so the first executeBindings writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // On its own, 0x4 satisfies the 0x5 mask in executeBindings, so a full refresh
                // rewrites all views from mStructure even when no setter has run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits count, because sIncludes is null and there are no child
            // bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 selects structure and id 1 selects data; any other id returns false and changes
        // nothing. A value of the wrong type makes the cast throw ClassCastException.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.DisplayTextRowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.RowData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.DisplayTextRowConstructor Structure) {
        // Registers the new object in observable slot 0, replacing any earlier registration, so
        // its property changes reach onFieldChange.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 7 is the same id that setVariable maps to structure.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
            // Only the field changes. Because no dirty bit is set and no rebind is requested,
            // setting data alone leaves the views as they were.
            this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.DisplayTextRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.DisplayTextRowConstructor Structure, int fieldId) {
        // Only field id 0 marks the structure dirty and returns true. A change reported under any
        // other id returns false and starts no rebind.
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
            // Copying and zeroing the flags under the lock means a setter that runs during this
            // pass sets fresh bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean structureRequired = null;
        java.lang.Boolean structureShowAcknowledgeBox = null;
        java.lang.String structureTooltip = null;
        int structureRequiredViewVISIBLEViewGONE = 0;
        int structureShowAcknowledgeBoxViewVISIBLEViewGONE = 0;
        com.fendefen.formation.controls.ui.uiConstructors.DisplayTextRowConstructor structure = mStructure;
        java.lang.String structureDefaultValue = null;
        java.lang.String structureLabel = null;

        // 0x5 covers both a new or changed structure (0x1) and a full refresh (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null structure every read is skipped. The title and tooltip then get null
                // text, and both flag views end up GONE.
                if (structure != null) {
                    // read structure.required
                    structureRequired = structure.getRequired();
                    // read structure.showAcknowledgeBox
                    structureShowAcknowledgeBox = structure.getShowAcknowledgeBox();
                    // read structure.tooltip
                    structureTooltip = structure.getTooltip();
                    // read structure.defaultValue
                    structureDefaultValue = structure.getDefaultValue();
                    // read structure.label
                    structureLabel = structure.getLabel();
                }


                // read safeUnbox(structure.required)
                boolean structureRequiredJavaLangBooleanFalse = false;
                // safeUnbox turns a null Boolean into false; for example, getRequired() returning
                // null leads to requiredImg being hidden.
                structureRequiredJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
                // read safeUnbox(structure.showAcknowledgeBox)
                boolean structureShowAcknowledgeBoxJavaLangBooleanFalse = false;
                structureShowAcknowledgeBoxJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(structureShowAcknowledgeBox);
            if((dirtyFlags & 0x5L) != 0) {
                if(structureRequiredJavaLangBooleanFalse) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(structureShowAcknowledgeBoxJavaLangBooleanFalse) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read structureRequired ? View.VISIBLE : View.GONE
                structureRequiredViewVISIBLEViewGONE = ((structureRequiredJavaLangBooleanFalse) ? ((int) android.view.View.VISIBLE) : ((int) android.view.View.GONE));
                // read structureShowAcknowledgeBox ? View.VISIBLE : View.GONE
                structureShowAcknowledgeBoxViewVISIBLEViewGONE = ((structureShowAcknowledgeBoxJavaLangBooleanFalse) ? ((int) android.view.View.VISIBLE) : ((int) android.view.View.GONE));
        }
        // Writes all five values together; webViewValue, imageErrorImage and acknowledgeCheckBox
        // are not touched by this binding.
        if ((dirtyFlags & 0x5L) != 0) {

            this.acknowledgeLinearLayout.setVisibility(structureShowAcknowledgeBoxViewVISIBLEViewGONE);
            this.requiredImg.setVisibility(structureRequiredViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
            // defaultValue is passed as it is to the project adapter, and it is null when
            // structure is null.
            com.fendefen.formation.adapters.BindingAdapters.setScr(this.webView, structureDefaultValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

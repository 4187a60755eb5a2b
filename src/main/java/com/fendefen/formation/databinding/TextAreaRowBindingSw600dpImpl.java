/*
 * Drives the text_area_row views from a DisplayTextRowConstructor, with the same slot layout and
 * binding logic as TextAreaRowBindingImpl. Calls to setStructure, and change reports from the
 * registered structure, only raise bits in mDirtyFlags and ask for a rebind. executeBindings then
 * reads label, tooltip, defaultValue, required and showAcknowledgeBox once and pushes them into
 * the TextViews, the visibility of two views and the first WebView. A full refresh uses bit 0x4; a
 * structure change uses 0x1. The RowData variable is kept only as a field.
 */
package com.fendefen.formation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

public class TextAreaRowBindingSw600dpImpl extends TextAreaRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only webViewValue, imageErrorImage and acknowledgeCheckBox are looked up by id, at slots
        // 6, 7 and 8; the six views at slots 0 to 5 are located through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webViewValue, 6);
        sViewsWithIds.put(R.id.imageErrorImage, 7);
        sViewsWithIds.put(R.id.acknowledgeCheckBox, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TextAreaRowBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // All nine views are resolved first, so the private constructor can hand them to the super
        // constructor in a single call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TextAreaRowBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved here; it is the observable slot 0 that setStructure
        // registers.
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
        // Once lookup is complete the binding tags are removed from each view that carried one.
        this.acknowledgeLinearLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial value of mDirtyFlags with 0x4, which makes the first
        // pass write every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh sets only 0x4, and that bit alone passes the 0x5 check that
                // guards every view write.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With sIncludes null there are no nested bindings, so any nonzero bit of this
            // binding's own flags is enough.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is structure and id 1 is data; any other id is refused with false. A mismatched
        // type throws ClassCastException at the cast.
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
        // Moves observable slot 0 to the new structure, so later property changes on it are
        // reported through onFieldChange.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Sends id 7, the same id setVariable uses for structure, to the binding's own property
        // listeners.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.RowData Data) {
            // No flag is raised and no rebind is requested, so a new RowData changes no view.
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
        // Field id 0 is the only change that re-dirties the structure; other ids return false and
        // leave the views unchanged.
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
            // Taking the flags and zeroing them in one locked step keeps bits raised during the
            // pass for the next one.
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

        // True when the structure changed (0x1) or a full refresh was requested (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // A null structure leaves all five reads at null, so title and tooltip get null
                // text and both flag views become GONE.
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
                // A null flag counts as false here; a structure whose getShowAcknowledgeBox() is
                // null therefore hides acknowledgeLinearLayout.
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
        // Each pass that reaches here rewrites title, tooltip, both visibilities and the first
        // WebView together.
        if ((dirtyFlags & 0x5L) != 0) {

            this.acknowledgeLinearLayout.setVisibility(structureShowAcknowledgeBoxViewVISIBLEViewGONE);
            this.requiredImg.setVisibility(structureRequiredViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
            // Receives defaultValue, which is null whenever structure is null.
            com.fendefen.formation.adapters.BindingAdapters.setScr(this.webView, structureDefaultValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

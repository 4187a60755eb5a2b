/*
 * Binds a document row layout to a DocumentRowConstructor held as Structure. The constructor fills
 * the view fields from the mapped slots. setStructure sets a dirty bit and queues a rebind.
 * executeBindings then reads the label, the tooltip and the attached document's file name and
 * description into four text views. The setters and the observer callback write mDirtyFlags under
 * the object lock, and executeBindings reads and clears it in one step, so several changes share
 * one pass. Structure is observed through local slot 0. The data variable is stored and returned
 * but is not read while binding.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.DocumentRowConstructor;

public class DocumentRowBindingImpl extends DocumentRowBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression go to slots 5 to 8 of the bindings
        // array. The root and the four bound text views use slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageLayout, 5);
        sViewsWithIds.put(R.id.viewButton, 6);
        sViewsWithIds.put(R.id.textLayout, 7);
        sViewsWithIds.put(R.id.size, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DocumentRowBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots in total: the root, the four bound text views and the four id-only views
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DocumentRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single registration slot 0
        // that setStructure uses. Each cast depends on the slot order produced by mapBindings and
        // sViewsWithIds.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[6]
            );
        // Once a view is located, its tag is reset to null, so the tags used for mapping are not
        // left on the views.
        this.description.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Queues the first pass so the views are filled even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites any pending bits with 0x4. Because 0x4 lies inside the 0x5 mask
                // in executeBindings, the next pass rewrites all four text views.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7: Structure, 1: data
        if (7 == variableId) {
            setStructure((DocumentRowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((RowData) variable);
        }
        else {
            // An unknown id returns false, which tells the caller that the variable does not
            // belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable DocumentRowConstructor Structure) {
        // Moves observation slot 0 to the new Structure and drops the listener on the previous
        // one. With null, the slot is simply left empty.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // 0x1 & 0x5 is nonzero, so the next pass rereads the label, tooltip and document.
            mDirtyFlags |= 0x1L;
        }
        // 7 is the Structure id, so observers of this binding hear about the new value before the
        // rebind runs.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable RowData Data) {
        // Only the reference is stored. No dirty bit is set and no rebind is queued.
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the Structure registration. A change from any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((DocumentRowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(DocumentRowConstructor Structure, int fieldId) {
        // fieldId 0 is the notification that all properties changed. A single-property
        // notification returns false and queues no rebind.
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
        // Taking and clearing the bits under the lock means that a setter running during this pass
        // sets fresh bits for a later pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String DataFileNameJavaLangString = null;
        java.lang.String nameResourcesGetStringRDocumentNameDataFileName = null;
        com.fendefen.formation.classes.Document StructureDocument = null;
        java.lang.String StructureTooltip = null;
        java.lang.String DataDescriptionJavaLangString = null;
        java.lang.String descriptionResourcesGetStringRDocumentDescDataDescription = null;
        java.lang.String StructureLabel = null;
        // The field is read once, so the whole pass works on one Structure reference.
        com.fendefen.formation.controls.ui.uiConstructors.DocumentRowConstructor Structure = mStructure;

        // 0x5 combines the Structure bit and the invalidate-all bit. For example, after
        // setStructure the flags are 0x1, and 0x1 & 0x5 = 0x1 enters here. A lone 0x2 would skip
        // this block.
        if ((dirtyFlags & 0x5L) != 0) {
            if (Structure != null) {
                // read Structure.document
                StructureDocument = Structure.getDocument();
                // read Structure.tooltip
                StructureTooltip = Structure.getTooltip();
                // read Structure.label
                StructureLabel = Structure.getLabel();
            }


            // If Structure or its document is null, the file name and description stay null. They
            // are still handed to the two getString calls below as format arguments.
            if (StructureDocument != null) {
                // read Structure.document.fileName
                DataFileNameJavaLangString = StructureDocument.fileName;
                // read Structure.document.description
                DataDescriptionJavaLangString = StructureDocument.description;
            }
            // read name.resources.getString(R.string.document_name, Structure.document.fileName)
            nameResourcesGetStringRDocumentNameDataFileName = name.getResources().getString(R.string.document_name, DataFileNameJavaLangString);
            // read description.resources.getString(R.string.document_desc, Structure.document.description)
            descriptionResourcesGetStringRDocumentDescDataDescription = description.getResources().getString(R.string.document_desc, DataDescriptionJavaLangString);
        }
        // This uses the same mask as the read step, so the views are written only in a pass that
        // just computed their values. A null label or tooltip is written as well.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.description, descriptionResourcesGetStringRDocumentDescDataDescription);
            TextViewBindingAdapter.setText(this.name, nameResourcesGetStringRDocumentNameDataFileName);
            TextViewBindingAdapter.setText(this.title, StructureLabel);
            TextViewBindingAdapter.setText(this.tooltip, StructureTooltip);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Structure
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}

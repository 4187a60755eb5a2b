/*
 * Binds a document upload row in the same way as DocumentUploadRowBindingImpl. RowConstructor
 * fills the title and tooltip, and SingleMediaData.value drives the document view's source in both
 * directions. setStructure and setData set the dirty bits 0x1 and 0x2 under the object lock and
 * queue a rebind. executeBindings clears those bits and updates only the matching views. Bit 0x4,
 * set by invalidateAll, covers all three masks and is the only case that attaches the inverse
 * listener, which copies the view's source back into data.value.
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
import com.fendefen.formation.controls.data.SingleMediaData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public class DocumentUploadRowBindingSw600dpImpl extends DocumentUploadRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The four id-only views occupy slots 4 to 7, after the four bound views in slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageLayout, 4);
        sViewsWithIds.put(R.id.downloadButton, 5);
        sViewsWithIds.put(R.id.viewButton, 6);
        sViewsWithIds.put(R.id.insertButton, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DocumentUploadRowBindingSw600dpImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot count 8: four bound views and four entries from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DocumentUploadRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches slot 0, the only registration, which setStructure
        // makes.
        super(bindingComponent, root, 1
            , (com.fendefen.formation.controls.ui.media.DocumentView) bindings[3]
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[6]
            );
        // Each bound view's tag is set to null once it has been located.
        this.documentView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites pending bits with 0x4, which satisfies the 0x4, 0x5 and 0x6
                // tests. The next pass therefore does everything, including attaching the
                // listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a pass is pending.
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
            setStructure((RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((SingleMediaData) variable);
        }
        else {
            // Ids other than 7 and 1 are rejected with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable RowConstructor Structure) {
        // Slot 0 now observes the new Structure, and the listener on the previous one is removed.
        // Null empties the slot.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable SingleMediaData Data) {
        this.mData = Data;
        synchronized(this) {
            // For example, flags 0x2 give 0x2 & 0x6 = 0x2 but 0x2 & 0x5 = 0, so only the document
            // view source is refreshed.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of this binding that property 1, data, changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the single registration, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(RowConstructor Structure, int fieldId) {
        // Only the all-properties notification, fieldId 0, marks Structure stale. Other ids return
        // false.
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
            // Zeroing inside the lock keeps bits set by a concurrent setter for the following
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String StructureLabel = null;
        java.lang.String DataValueJavaLangString = null;
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure = mStructure;
        java.lang.String StructureTooltip = null;
        // Each field is read once, so this pass works on fixed references even if a setter runs
        // now.
        com.fendefen.formation.controls.data.SingleMediaData Data = mData;

        // With Structure null, the label and tooltip remain null and the text views show empty
        // text.
        if ((dirtyFlags & 0x5L) != 0) {
            if (Structure != null) {
                // read Structure.label
                StructureLabel = Structure.getLabel();
                // read Structure.tooltip
                StructureTooltip = Structure.getTooltip();
            }
        }
        // A missing data object still results in null being pushed as the source.
        if ((dirtyFlags & 0x6L) != 0) {
            if (Data != null) {
                // read Data.value
                DataValueJavaLangString = Data.getValue();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // This runs before the listener is attached, so on the first pass the initial push
            // happens while no write-back listener is present.
            com.fendefen.formation.adapters.BindingAdapters.setScr(this.documentView, DataValueJavaLangString);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on full invalidation. Data or Structure changes alone keep the listener
            // already attached.
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.documentView, documentViewdocSrcAttrChanged);
        }
        // Text is rewritten only when the Structure bit or the invalidate-all bit was set.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.title, StructureLabel);
            TextViewBindingAdapter.setText(this.tooltip, StructureTooltip);
        }
    }
    // Writes the document view's source back into data.value
    private InverseBindingListener documentViewdocSrcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Invoked on a source change in the document view. The current source is read first
            // and then written to data.value if data is set.
            java.lang.String callbackArg_0 = com.fendefen.formation.adapters.BindingAdapters.getSrc(documentView);
            // localize variables for thread safety
            com.fendefen.formation.controls.data.SingleMediaData data = mData;

            if (data != null) {
                // This writes only into SingleMediaData. Because data has no observation slot in
                // this binding, the write queues no pass of this binding on its own.
                data.setValue(callbackArg_0);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Structure
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}

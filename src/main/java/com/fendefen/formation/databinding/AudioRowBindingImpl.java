/*
 * Binds an audio row layout to two variables: a RowConstructor that supplies the title and tooltip
 * text, and a SingleMediaData whose value drives the download image view in both directions. The
 * setters and the observed-field callback set bits in mDirtyFlags and request a rebind.
 * executeBindings takes a snapshot of those bits, clears them, and pushes only the affected values
 * to the views. Bit 0x1 marks the structure, 0x2 the data, and 0x4 a full refresh that also
 * installs the image view's source listener, which writes view changes back into the data.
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

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.BindingAdapters;

public class AudioRowBindingImpl extends AudioRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps layout ids to slots in the bindings array that mapBindings fills. Slots 4 to 12 are
        // found by id. Slots 0 to 3 hold the root, title, tooltip and download image view, whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.expandCollapseAudio, 4);
        sViewsWithIds.put(R.id.audioLayout, 5);
        sViewsWithIds.put(R.id.audioRecordTimeTextView, 6);
        sViewsWithIds.put(R.id.audioRecStopButton, 7);
        sViewsWithIds.put(R.id.audioPlayPauseButton, 8);
        sViewsWithIds.put(R.id.audioCurrentTimeTextView, 9);
        sViewsWithIds.put(R.id.audioSeekBar, 10);
        sViewsWithIds.put(R.id.audioDurationTextView, 11);
        sViewsWithIds.put(R.id.audioErrorImage, 12);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener downloadImageViewsrcAttrChanged = new InverseBindingListener() {
        // Reads the current source string back from the image view through BindingAdapters.getSrc
        // and stores it in mData. When no data object is set, the value read is dropped.
        @Override
        public void onChange() {
            // Inverse of data.value
            //         is data.setValue((java.lang.String) callbackArg_0)
            java.lang.String dataValue = BindingAdapters.getSrc(downloadImageView);
            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (((mData) != (null)));
            if (dataJavaLangObjectNull) {




                mData.setValue(((java.lang.String) (dataValue)));
            }
        }
    };

    /**
     * Starts as -1, so every bit is set and hasPendingBindings reports true before any bind. The
     * constructor's invalidateAll then replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public AudioRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array: the root at slot 0 plus slots 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private AudioRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, and only field 0 (the structure) is ever
        // registered. Each array index must match sViewsWithIds or the view's tag, or the cast
        // fails.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.Button) bindings[8]
                , (android.widget.Button) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.SeekBar) bindings[10]
                , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        // mapBindings has already used these tags to find the views, so they are cleared here.
        this.downloadImageView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // Schedules the first full bind. That bind is the only path that sets 0x4, so it installs
        // the source listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 instead of OR-ing it in. 0x4 & 0x5 = 4 and 0x4 & 0x6 = 4, so all three
            // blocks in executeBindings run and every view is rewritten.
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
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        } else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.SingleMediaData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Observes the new structure as local field 0 and drops the previous registration, so
        // later property changes reach onFieldChange.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setData(@Nullable com.fendefen.formation.controls.data.SingleMediaData Data) {
        // The data object is not registered as observable. Changes inside it after this call only
        // reach the image view through another setData or invalidateAll.
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id returns false, meaning nothing is marked dirty.
        switch (localFieldId) {
            case 0:
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // Only fieldId 0 marks the structure dirty. A change reported under any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock lets a setter that runs during this bind set
            // fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure = mStructure;
        String StructureTooltip = null;
        com.fendefen.formation.controls.data.SingleMediaData data = mData;
        String StructureLabel = null;
        String dataValue = null;

        // 0x5 is the structure bit or the full-refresh bit. With a null structure, label and
        // tooltip stay null and both text views are cleared.
        if ((dirtyFlags & 0x5L) != 0) {



            if (Structure != null) {
                // read Structure.tooltip
                StructureTooltip = Structure.getTooltip();
                // read Structure.label
                StructureLabel = Structure.getLabel();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {



            if (data != null) {
                // read data.value
                dataValue = data.getValue();
            }
        }
        // Runs for data or full refresh. A null data object passes a null source to the image
        // view.
        if ((dirtyFlags & 0x6L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.downloadImageView, dataValue);
        }
        // Only a full refresh reaches here, so setData alone never reinstalls the listener.
        if ((dirtyFlags & 0x4L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.downloadImageView, downloadImageViewsrcAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, StructureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, StructureTooltip);
        }
    }
}

/*
 * Binds an audio row layout to a RowConstructor, which fills the title and tooltip, and to a
 * SingleMediaData, whose value is shown by the download image view and written back from it.
 * Setters and observed structure changes record work as bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits, then updates only the views whose inputs changed.
 * Bit 0x1 stands for the structure, 0x2 for the data, and 0x4 for a full refresh, which is also
 * the one moment the view's source listener is attached.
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

public class AudioRowBindingSw600dpImpl extends AudioRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Layout ids placed in bindings slots 4 to 12. The root, title, tooltip and download image
        // view take slots 0 to 3 and are found by tag, which is why only those tags are cleared
        // below.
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
        // Pulls the image view's current source through BindingAdapters.getSrc into mData. If no
        // data is set, the value read is discarded.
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
     * -1 means every bit is pending until the constructor's invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public AudioRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus the twelve indexed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private AudioRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field is declared, and only the structure uses it. Indexes here
        // must line up with sViewsWithIds and the layout tags, or the casts fail.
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
        // These views were located through their tags in mapBindings, and the tags are released
        // once that lookup is done.
        this.downloadImageView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // The first full bind fills every view and attaches the source listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of OR-ing. Since 0x4 is inside both the 0x5 and 0x6 masks, every
            // block in executeBindings runs, for example 0x4 & 0x6 = 4.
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
        // Switches observation to the new structure as local field 0, so its later property
        // changes arrive in onFieldChange.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setData(@Nullable com.fendefen.formation.controls.data.SingleMediaData Data) {
        // The data object is stored but not observed, so edits inside it need another setData or
        // invalidateAll to refresh the image view.
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one; other ids leave the flags untouched and return false.
        switch (localFieldId) {
            case 0:
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // A report with fieldId 0 dirties the structure; reports under any other field id are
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
        // The snapshot and reset happen under the same lock the setters use, so bits set mid-bind
        // survive for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure = mStructure;
        String StructureTooltip = null;
        com.fendefen.formation.controls.data.SingleMediaData data = mData;
        String StructureLabel = null;
        String dataValue = null;

        // Runs when the structure or full-refresh bit is set. A null structure leaves label and
        // tooltip null, which clears the text views.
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
        // A null data object sends a null source to the image view.
        if ((dirtyFlags & 0x6L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.downloadImageView, dataValue);
        }
        // Runs only on a full refresh, never from setData alone.
        if ((dirtyFlags & 0x4L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.downloadImageView, downloadImageViewsrcAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, StructureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, StructureTooltip);
        }
    }
}

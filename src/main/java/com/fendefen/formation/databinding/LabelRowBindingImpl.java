/*
 * Keeps label_row's text view showing the label of the bound row structure. setStructure and
 * change notifications from the structure set dirty bits and request a rebind. executeBindings
 * later reads and clears those bits under a lock, then copies the label into the text view. The
 * constructor finds both views, clears their binding tags, registers itself on the root and forces
 * a first full pass with invalidateAll.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public class LabelRowBindingImpl extends LabelRowBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /* flag mapping
      flag 0 (0x1L): structure
      flag 1 (0x2L): null
    flag mapping end*/
  private long mDirtyFlags = -1L;

  public LabelRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There is no id table, so mapBindings fills its two slots from binding tags: slot 0 is the
    // root layout and slot 1 is the label text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LabelRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
      , (TextView) bindings[1]
      , (LinearLayout) bindings[0]
      );
    this.labelTextView.setTag(null);
    this.labelView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    if (7 == variableId) {
      setStructure((RowConstructor) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStructure(@Nullable RowConstructor Structure) {
    // Moves the observer in local slot 0 from the old structure to the new one, so later
    // notifications from the structure reach onFieldChange.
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
        return onChangeStructure((RowConstructor) object, fieldId);
    }
    return false;
  }
  private boolean onChangeStructure(RowConstructor Structure, int fieldId) {
    // Only a notification for every property (id 0) marks the label dirty. A change reported for
    // one named property id returns false and causes no rebind here.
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
    // The bits are read and zeroed under the lock. A setter running at the same time therefore
    // sets its bit after the reset, and the next pass handles it instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String structureLabel = null;
    RowConstructor structure = mStructure;

    // Example: after setStructure the flags are 0x1, and 0x1 & 0x3 is nonzero, so the label is
    // read. A null structure leaves structureLabel null, which is then set as the text.
    if ((dirtyFlags & 0x3L) != 0) {



        if (structure != null) {
          // read structure.label
          structureLabel = structure.getLabel();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.labelTextView, structureLabel);
    }
  }
}

/*
 * Does the same work as LabelRowBindingImpl for label_row, with the same view slots, dirty bits
 * and variable id. The bound row structure's label is copied into labelTextView whenever the
 * structure is replaced or announces a full change. State lives in one dirty-bit word guarded by
 * the instance lock. setStructure, onFieldChange and invalidateAll set it, and executeBindings
 * consumes it.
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

public class LabelRowBindingSw600dpImpl extends LabelRowBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /* flag mapping
      flag 0 (0x1L): structure
      flag 1 (0x2L): null
    flag mapping end*/
  private long mDirtyFlags = -1L;

  public LabelRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LabelRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
      , (TextView) bindings[1]
      , (LinearLayout) bindings[0]
      );
    // Clearing the binding tags after mapping frees the views' tags. setRootTag then records this
    // binding on the root so that bind can return it.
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
    updateRegistration(0, Structure);
    this.mStructure = Structure;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // setVariable routes property id 7 here. Listeners on this binding therefore learn that the
    // structure variable was replaced before the rebind is queued.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String structureLabel = null;
    RowConstructor structure = mStructure;

    if ((dirtyFlags & 0x3L) != 0) {



        if (structure != null) {
          // read structure.label
          structureLabel = structure.getLabel();
        }
    }
    // Both the structure bit and the full-refresh bit pass the 0x3 mask, so the label is written
    // after either one. For example, flags of 0x2 from the constructor with no structure set write
    // a null label.
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.labelTextView, structureLabel);
    }
  }
}

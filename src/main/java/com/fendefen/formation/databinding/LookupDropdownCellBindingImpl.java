/*
 * Keeps a lookup cell's text spinner in two-way sync with a grid value, and enables it according
 * to a grid item's read-only flag. Setters and observed changes to the grid value set dirty bits
 * and request a rebind. executeBindings takes and clears those bits under a lock, then updates
 * only the spinner properties whose inputs changed. On a full pass it attaches a text watcher
 * whose inverse listener copies edited text back into the current grid value.
 */
package com.fendefen.formation.databinding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.classes.customViews.TextViewSpinner;
import com.fendefen.formation.controls.data.misc.GridValue;

public class LookupDropdownCellBindingImpl extends LookupDropdownCellBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of the four views that carry no binding tag to array slots 2 to 5, so mapBindings
   * can still find them. Slots 0 and 1 come from binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.infoLayout, 2);
    sViewsWithIds.put(R.id.info1TextView, 3);
    sViewsWithIds.put(R.id.info2TextView, 4);
    sViewsWithIds.put(R.id.info3TextView, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  // Writes the spinner's text back into the bound grid value
  private InverseBindingListener rowTextViewSpinnerandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // mGridValue is read when the change happens, so edits go to whichever value is bound at
      // that moment. With no value bound the edit is dropped, and the text must be a
      // SpannableStringBuilder for the cast to succeed.
      CharSequence text = rowTextViewSpinner.getText();
      GridValue gridValue = mGridValue;
      if (gridValue != null) {
        gridValue.setSpannableValue((SpannableStringBuilder) text);
      }
    }
  };

  /* flag mapping
      flag 0 (0x1L): gridValue
      flag 1 (0x2L): gridItem
      flag 2 (0x4L): null
    flag mapping end*/
  private long mDirtyFlags = -1L;

  public LookupDropdownCellBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private LookupDropdownCellBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
      , (TextView) bindings[3]
      , (TextView) bindings[4]
      , (TextView) bindings[5]
      , (LinearLayout) bindings[2]
      , (TextViewSpinner) bindings[1]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.rowTextViewSpinner.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 marks a full refresh. It is the only bit tested before the text watcher is attached,
        // so the watcher is installed on the first pass and after each later invalidateAll.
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
    if (3 == variableId) {
      setGridItem((GridItem) variable);
    }
    else if (4 == variableId) {
      setGridValue((GridValue) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGridItem(@Nullable GridItem GridItem) {
    // Unlike setGridValue, this setter calls no updateRegistration. Changes inside the grid item
    // are not observed, and only calling this setter again refreshes the enabled state.
    this.mGridItem = GridItem;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public void setGridValue(@Nullable GridValue GridValue) {
    updateRegistration(0, GridValue);
    this.mGridValue = GridValue;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeGridValue((GridValue) object, fieldId);
    }
    return false;
  }
  private boolean onChangeGridValue(GridValue GridValue, int fieldId) {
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
    GridItem gridItem = mGridItem;
    boolean androidEnabledRowTextViewSpinner = false;
    SpannableStringBuilder gridValueSpannableValue = null;
    GridValue gridValue = mGridValue;

    // Example: setGridItem with an item whose isReadOnly is true sets 0x2. 0x2 & 0x6 is nonzero,
    // so enabled becomes false, while 0x2 & 0x5 is zero, so the text is left untouched. A null
    // item counts as not read-only and enables the spinner.
    if ((dirtyFlags & 0x6L) != 0) {



        if (gridItem != null) {
          // read gridItem.isReadOnly
          androidEnabledRowTextViewSpinner = gridItem.isReadOnly;
        }
        // read !gridItem.isReadOnly
        androidEnabledRowTextViewSpinner = !androidEnabledRowTextViewSpinner;
    }
    if ((dirtyFlags & 0x5L) != 0) {



        // A null grid value leaves the text null, and that null is what the adapter then sets on
        // the spinner.
        if (gridValue != null) {
          // read gridValue.spannableValue
          gridValueSpannableValue = gridValue.getSpannableValue();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.rowTextViewSpinner.setEnabled(androidEnabledRowTextViewSpinner);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        TextViewBindingAdapter.setText(this.rowTextViewSpinner, gridValueSpannableValue);
    }
    if ((dirtyFlags & 0x4L) != 0) {

        TextViewBindingAdapter.setTextWatcher(this.rowTextViewSpinner, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, rowTextViewSpinnerandroidTextAttrChanged);
    }
  }
}

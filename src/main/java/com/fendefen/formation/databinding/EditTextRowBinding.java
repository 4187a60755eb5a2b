/*
 * Declares the typed view handles and the two bindable variables for the edit_text_row layout, and
 * leaves setStructure and setData abstract so that EditTextRowBindingImpl and
 * EditTextRowBindingSw600dpImpl supply the refresh logic. The static inflate and bind overloads
 * are the entry points. Each one ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.edit_text_row, using DataBindingUtil's default component when the caller gives none.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendefen.formation.R;
import com.fendefen.formation.classes.customViews.SmallTextViewSpinner;
import com.fendefen.formation.controls.data.NumericSummaryRowData;
import com.fendefen.formation.controls.ui.uiConstructors.NumericSummaryRowConstructor;

public abstract class EditTextRowBinding extends ViewDataBinding {
  @NonNull
  public final SmallTextViewSpinner currencyDropdown;

  @NonNull
  public final TextView currencyTextView;

  @NonNull
  public final TextView limitText;

  @NonNull
  public final TextInputEditText rowEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * Source of the title and tooltip text. It is assigned only through the subclasses'
   * setStructure, which also registers it for change callbacks.
   */
  @Bindable
  protected NumericSummaryRowConstructor mStructure;

  /**
   * Source of the entry text and the currency code, and the target that currency text typed into
   * the dropdown is written back to.
   */
  @Bindable
  protected NumericSummaryRowData mData;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass tracks; both
   * subclasses pass 2. Each view is assigned once here and never replaced.
   */
  protected EditTextRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmallTextViewSpinner currencyDropdown, TextView currencyTextView, TextView limitText,
      TextInputEditText rowEditText, TextInputLayout textInputLayout, TextView title,
      TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyDropdown = currencyDropdown;
    this.currencyTextView = currencyTextView;
    this.limitText = limitText;
    this.rowEditText = rowEditText;
    this.textInputLayout = textInputLayout;
    this.title = title;
    this.tooltip = tooltip;
  }

  public abstract void setStructure(@Nullable NumericSummaryRowConstructor Structure);

  @Nullable
  public NumericSummaryRowConstructor getStructure() {
    return mStructure;
  }

  public abstract void setData(@Nullable NumericSummaryRowData Data);

  @Nullable
  public NumericSummaryRowData getData() {
    return mData;
  }

  /**
   * If attachToRoot is true the inflated row is added to root; if false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static EditTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EditTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EditTextRowBinding>inflateInternal(inflater, R.layout.edit_text_row, root, attachToRoot, component);
  }

  @NonNull
  public static EditTextRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EditTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the row comes back detached and takes no layout parameters from a
    // container.
    return ViewDataBinding.<EditTextRowBinding>inflateInternal(inflater, R.layout.edit_text_row, null, false, component);
  }

  public static EditTextRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditTextRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an edit_text_row layout for the cast to this binding type to
    // hold.
    return (EditTextRowBinding)bind(component, view, R.layout.edit_text_row);
  }
}

/*
 * Declares the typed views and the two bindable variables of sub_form_row, and leaves the setters
 * to subclasses for each layout variant. Every inflate and bind overload without a component
 * argument passes DataBindingUtil.getDefaultComponent() to its deprecated counterpart. That
 * counterpart inflates or binds R.layout.sub_form_row, and the object returned is the subclass
 * matching the variant that was inflated.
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

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

/**
 * Base binding for sub_form_row: a row showing the sub-form's label and tooltip; SubFormRow opens
 * the sub-form when the row is tapped.
 */
public abstract class SubFormRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * Written only by a subclass's setData. getData returns it as last set, and it is null until
   * then.
   */
  @Bindable
  protected RowData mData;

  /**
   * Written by a subclass's setStructure, which also registers it for change notices.
   */
  @Bindable
  protected RowConstructor mStructure;

  protected SubFormRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.tooltip = tooltip;
  }

  public abstract void setData(@Nullable RowData Data);

  @Nullable
  public RowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable RowConstructor Structure);

  @Nullable
  public RowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static SubFormRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubFormRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubFormRowBinding>inflateInternal(inflater, R.layout.sub_form_row, root, attachToRoot, component);
  }

  @NonNull
  public static SubFormRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubFormRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the view is attached nowhere and the caller
    // must add binding.getRoot() itself.
    return ViewDataBinding.<SubFormRowBinding>inflateInternal(inflater, R.layout.sub_form_row, null, false, component);
  }

  @NonNull
  public static SubFormRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubFormRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an inflated sub_form_row.
    return (SubFormRowBinding)bind(component, view, R.layout.sub_form_row);
  }
}

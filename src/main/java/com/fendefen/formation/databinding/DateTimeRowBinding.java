/*
 * Declares the typed handle for the date_time_row layout: four TextViews exposed as final fields,
 * two bindable variables (the row's data and its RowConstructor), and static inflate and bind
 * factories. Subclasses implement the two setters, and the getters here return the stored fields.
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

public abstract class DateTimeRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView requiredImg;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * Protected so subclasses can read it while binding and write edited text back into it.
   */
  @Bindable
  protected RowData mData;

  @Bindable
  protected RowConstructor mStructure;

  protected DateTimeRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateTextView, TextView requiredImg, TextView title, TextView tooltip) {
    // The local field count tells the base class how many observable fields a subclass will
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.dateTextView = dateTextView;
    this.requiredImg = requiredImg;
    this.title = title;
    this.tooltip = tooltip;
  }

  public abstract void setData(@Nullable RowData data);

  @Nullable
  public RowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable RowConstructor structure);

  @Nullable
  public RowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static DateTimeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the new row is added to root, and
    // with false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DateTimeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DateTimeRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.date_time_row, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DateTimeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters are applied until the view is
    // added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DateTimeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (DateTimeRowBinding)ViewDataBinding.<DateTimeRowBinding>inflateInternal(inflater, R.layout.date_time_row, null, false, bindingComponent);
  }

  public static DateTimeRowBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated; it is expected to be the root of a date_time_row
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DateTimeRowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (DateTimeRowBinding)bind(bindingComponent, view, R.layout.date_time_row);
  }
}

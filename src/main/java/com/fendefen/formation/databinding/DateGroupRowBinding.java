/*
 * Declares the views and bindable variables of the date_group_row layout, and offers static
 * inflate and bind methods that create a binding for it. A concrete subclass supplies setData and
 * setStructure, which push RowData and RowConstructor values into these views.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public abstract class DateGroupRowBinding extends ViewDataBinding {
  /**
   * Handles to the layout's views, assigned once in the constructor from the views the subclass
   * has located.
   */
  @NonNull
  public final Button btnManual;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView requiredImg;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * Backing fields read by getData and getStructure; the setters assign them before requesting a
   * rebind.
   */
  @Bindable
  protected RowData mData;

  @Bindable
  protected RowConstructor mStructure;

  protected DateGroupRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnManual, TextView dateTextView, TextView requiredImg, TextView title,
      TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnManual = btnManual;
    this.dateTextView = dateTextView;
    this.requiredImg = requiredImg;
    this.title = title;
    this.tooltip = tooltip;
  }

  /**
   * The subclass implements this by storing the value, marking it dirty and requesting a rebind.
   */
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
  public static DateGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; when attachToRoot is false, the root only supplies
    // layout parameters for the inflated row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DateGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DateGroupRowBinding>inflateInternal(inflater, R.layout.date_group_row, root, attachToRoot, component);
  }

  @NonNull
  public static DateGroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DateGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and gets no layout parameters from a
    // parent.
    return ViewDataBinding.<DateGroupRowBinding>inflateInternal(inflater, R.layout.date_group_row, null, false, component);
  }

  @NonNull
  public static DateGroupRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DateGroupRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that has already been inflated; the cast assumes that view came from
    // date_group_row.
    return (DateGroupRowBinding)bind(component, view, R.layout.date_group_row);
  }
}

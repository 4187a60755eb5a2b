/*
 * Holds the views of the lookup_dropdown_cell layout: a text spinner, plus a layout with three
 * info text views. It also holds two bindable variables, a grid value and a grid item.
 * LookupDropdownCellBindingImpl implements the abstract setters. It shows the grid value's text in
 * the spinner, writes edits back, and enables the spinner from the grid item's read-only flag. The
 * getters only return the stored fields. The static methods create or attach the binding for
 * R.layout.lookup_dropdown_cell.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.classes.customViews.TextViewSpinner;
import com.fendefen.formation.controls.data.misc.GridValue;

public abstract class LookupDropdownCellBinding extends ViewDataBinding {
  /**
   * The three info text views and infoLayout have no bound values. The implementation finds them
   * by id instead of by binding tag, so they are only exposed for callers.
   */
  @NonNull
  public final TextView info1TextView;

  @NonNull
  public final TextView info2TextView;

  @NonNull
  public final TextView info3TextView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextViewSpinner rowTextViewSpinner;

  /**
   * The grid value is observed for changes once it is set. The grid item is read only when its
   * setter is called.
   */
  @Bindable
  protected GridValue mGridValue;

  @Bindable
  protected GridItem mGridItem;

  protected LookupDropdownCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView info1TextView, TextView info2TextView, TextView info3TextView,
      LinearLayout infoLayout, TextViewSpinner rowTextViewSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.info1TextView = info1TextView;
    this.info2TextView = info2TextView;
    this.info3TextView = info3TextView;
    this.infoLayout = infoLayout;
    this.rowTextViewSpinner = rowTextViewSpinner;
  }

  public abstract void setGridValue(@Nullable GridValue gridValue);

  @Nullable
  public GridValue getGridValue() {
    return mGridValue;
  }

  public abstract void setGridItem(@Nullable GridItem gridItem);

  @Nullable
  public GridItem getGridItem() {
    return mGridItem;
  }

  @NonNull
  public static LookupDropdownCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LookupDropdownCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LookupDropdownCellBinding>inflateInternal(inflater, R.layout.lookup_dropdown_cell, root, attachToRoot, component);
  }

  @NonNull
  public static LookupDropdownCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LookupDropdownCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LookupDropdownCellBinding>inflateInternal(inflater, R.layout.lookup_dropdown_cell, null, false, component);
  }

  /**
   * Returns the binding the view already carries, if there is one, instead of creating another.
   */
  @NonNull
  public static LookupDropdownCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LookupDropdownCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (LookupDropdownCellBinding)bind(component, view, R.layout.lookup_dropdown_cell);
  }
}

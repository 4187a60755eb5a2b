/*
 * Declares the typed binding for the numeric_cell layout: one EditText plus a GridValue and a
 * GridItem variable, with factories that inflate R.layout.numeric_cell or bind an existing view. A
 * concrete subclass implements both setters and pushes the values into the field; the getters
 * return only what was last set.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.controls.data.misc.GridValue;

public abstract class NumericCellBinding extends ViewDataBinding {
  /**
   * The cell's only bound view: its text follows the grid value, and its enabled state follows the
   * grid item.
   */
  @NonNull
  public final EditText rowEditText;

  @Bindable
  protected GridValue mGridValue;

  @Bindable
  protected GridItem mGridItem;

  /**
   * _localFieldCount tells the base class how many variables it may observe; the subclass passes
   * 1, which it uses for the grid value.
   */
  protected NumericCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText rowEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowEditText = rowEditText;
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
  public static NumericCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NumericCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NumericCellBinding>inflateInternal(inflater, R.layout.numeric_cell, root, attachToRoot, component);
  }

  @NonNull
  public static NumericCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NumericCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NumericCellBinding>inflateInternal(inflater, R.layout.numeric_cell, null, false, component);
  }

  @NonNull
  public static NumericCellBinding bind(@NonNull View view) {
    // Wraps a view already inflated from numeric_cell instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NumericCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (NumericCellBinding)bind(component, view, R.layout.numeric_cell);
  }
}

/*
 * Wraps the text_cell layout and exposes its single EditText along with two bound variables, a
 * GridValue and a GridItem. Subclasses implement the setters, and the getters return the protected
 * fields those setters fill. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.text_cell, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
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

public abstract class TextCellBinding extends ViewDataBinding {
  @NonNull
  public final EditText rowEditText;

  /**
   * Filled by a subclass's setGridValue and returned as it is by getGridValue.
   */
  @Bindable
  protected GridValue mGridValue;

  /**
   * Filled by a subclass's setGridItem and returned as it is by getGridItem.
   */
  @Bindable
  protected GridItem mGridItem;

  /**
   * rowEditText is the view already resolved by the subclass; it is stored once and stays the same
   * for the binding's lifetime.
   */
  protected TextCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static TextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which makes this the same as the deprecated overload given
    // DataBindingUtil's global component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TextCellBinding>inflateInternal(inflater, R.layout.text_cell, root, attachToRoot, component);
  }

  @NonNull
  public static TextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is not added to any container.
    return ViewDataBinding.<TextCellBinding>inflateInternal(inflater, R.layout.text_cell, null, false, component);
  }

  public static TextCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning the binding that belongs to the text_cell layout id.
    return (TextCellBinding)bind(component, view, R.layout.text_cell);
  }
}

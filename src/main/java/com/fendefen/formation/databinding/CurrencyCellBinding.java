/*
 * Declares the abstract binding for the currency_cell layout. It holds the currency label and edit
 * field views plus two bindable variables, a grid value and a grid item, which concrete subclasses
 * set and push into the views. The static inflate and bind factories resolve the layout through
 * the data binding library, which returns the subclass matching the layout resource. Overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.controls.data.misc.GridValue;

public abstract class CurrencyCellBinding extends ViewDataBinding {
  @NonNull
  public final TextView currencyTextView;

  @NonNull
  public final EditText rowEditText;

  @Bindable
  protected GridValue mGridValue;

  @Bindable
  protected GridItem mGridItem;

  /**
   * _localFieldCount is the number of observable slots the subclass uses; the two views arrive
   * already located from the mapped hierarchy.
   */
  protected CurrencyCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView currencyTextView, EditText rowEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyTextView = currencyTextView;
    this.rowEditText = rowEditText;
  }

  public abstract void setGridValue(@Nullable GridValue GridValue);

  @Nullable
  public GridValue getGridValue() {
    return mGridValue;
  }

  public abstract void setGridItem(@Nullable GridItem GridItem);

  @Nullable
  public GridItem getGridItem() {
    return mGridItem;
  }

  @NonNull
  public static CurrencyCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component supplies any custom binding adapters; this overload otherwise behaves
    // the same as the one below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CurrencyCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters, and it may be null.
    return ViewDataBinding.<CurrencyCellBinding>inflateInternal(inflater, R.layout.currency_cell, root, attachToRoot, component);
  }

  @NonNull
  public static CurrencyCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CurrencyCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is detached and gets no parent layout parameters.
    return ViewDataBinding.<CurrencyCellBinding>inflateInternal(inflater, R.layout.currency_cell, null, false, component);
  }

  @NonNull
  public static CurrencyCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CurrencyCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of a currency_cell layout for the library to produce
    // this binding type.
    return (CurrencyCellBinding)bind(component, view, R.layout.currency_cell);
  }
}

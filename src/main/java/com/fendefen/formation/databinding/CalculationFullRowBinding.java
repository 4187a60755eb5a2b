/*
 * Holds the views of the calculation_full_row layout and two bindable variables, a
 * CalculatorRowConstructor and an ArrayRowData, leaving the setters and binding work to
 * subclasses. The static inflate and bind overloads build an instance through
 * ViewDataBinding.inflateInternal or bind for that layout resource. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.ArrayRowData;
import com.fendefen.formation.controls.ui.uiConstructors.CalculatorRowConstructor;

public abstract class CalculationFullRowBinding extends ViewDataBinding {
  @NonNull
  public final TableLayout calcTableLayout;

  @NonNull
  public final TextView field1TextView;

  @NonNull
  public final TextView field2TextView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final TextView resultTextView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * Written by the subclass setStructure; getStructure returns it as stored and gives null until
   * one is set.
   */
  @Bindable
  protected CalculatorRowConstructor mStructure;

  /**
   * Written by the subclass setData and returned unchanged by getData.
   */
  @Bindable
  protected ArrayRowData mData;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will register.
   * The views arrive already cast from the subclass's mapped bindings array.
   */
  protected CalculationFullRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TableLayout calcTableLayout, TextView field1TextView, TextView field2TextView,
      TextView headerTextView, TextView resultTextView, TextView title, TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calcTableLayout = calcTableLayout;
    this.field1TextView = field1TextView;
    this.field2TextView = field2TextView;
    this.headerTextView = headerTextView;
    this.resultTextView = resultTextView;
    this.title = title;
    this.tooltip = tooltip;
  }

  public abstract void setStructure(@Nullable CalculatorRowConstructor Structure);

  @Nullable
  public CalculatorRowConstructor getStructure() {
    return mStructure;
  }

  public abstract void setData(@Nullable ArrayRowData Data);

  @Nullable
  public ArrayRowData getData() {
    return mData;
  }

  @NonNull
  public static CalculationFullRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalculationFullRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<CalculationFullRowBinding>inflateInternal(inflater, R.layout.calculation_full_row, root, attachToRoot, component);
  }

  @NonNull
  public static CalculationFullRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalculationFullRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and without parent layout parameters.
    return ViewDataBinding.<CalculationFullRowBinding>inflateInternal(inflater, R.layout.calculation_full_row, null, false, component);
  }

  public static CalculationFullRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalculationFullRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is calculation_full_row.
    return (CalculationFullRowBinding)bind(component, view, R.layout.calculation_full_row);
  }
}

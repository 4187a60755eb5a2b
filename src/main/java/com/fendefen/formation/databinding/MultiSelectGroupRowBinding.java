/*
 * Declares the typed view holder for the multi_select_group_row layout. It holds six final view
 * references, a ConditionalRowData variable, a SelectRowConstructor variable, and static factories
 * that either inflate R.layout.multi_select_group_row or attach to an existing view. Because this
 * class is abstract, the factories return a concrete subclass, which implements the two setters
 * and performs the view updates. The getters only return whatever was last passed to those
 * setters.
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
import com.fendefen.formation.classes.customViews.CustomButton;
import com.fendefen.formation.controls.data.ConditionalRowData;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;

public abstract class MultiSelectGroupRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView dataTextView;

  @NonNull
  public final CustomButton dialogButton;

  @NonNull
  public final TextView requiredImg;

  @NonNull
  public final TextView selectedTextView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * Kept here so getData can return it; only the subclass setter writes it, and that setter also
   * schedules the views to refresh.
   */
  @Bindable
  protected ConditionalRowData mData;

  @Bindable
  protected SelectRowConstructor mStructure;

  /**
   * Receives views the subclass has already located; _localFieldCount tells the base class how
   * many observable slots to track for change notifications.
   */
  protected MultiSelectGroupRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dataTextView, CustomButton dialogButton, TextView requiredImg,
      TextView selectedTextView, TextView title, TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataTextView = dataTextView;
    this.dialogButton = dialogButton;
    this.requiredImg = requiredImg;
    this.selectedTextView = selectedTextView;
    this.title = title;
    this.tooltip = tooltip;
  }

  public abstract void setData(@Nullable ConditionalRowData data);

  @Nullable
  public ConditionalRowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable SelectRowConstructor structure);

  @Nullable
  public SelectRowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static MultiSelectGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; with attachToRoot false, root only supplies layout
    // parameters and the row is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultiSelectGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MultiSelectGroupRowBinding>inflateInternal(inflater, R.layout.multi_select_group_row, root, attachToRoot, component);
  }

  @NonNull
  public static MultiSelectGroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is not attached and its root gets no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultiSelectGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MultiSelectGroupRowBinding>inflateInternal(inflater, R.layout.multi_select_group_row, null, false, component);
  }

  @NonNull
  public static MultiSelectGroupRowBinding bind(@NonNull View view) {
    // Wraps a view already inflated from multi_select_group_row instead of inflating a new one,
    // using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultiSelectGroupRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (MultiSelectGroupRowBinding)bind(component, view, R.layout.multi_select_group_row);
  }
}

/*
 * Declares the binding type for the select_group_row layout: public view references, the data and
 * structure variables, and static factories. The factories either inflate the layout or bind a
 * view that already exists. Subclasses implement setData and setStructure and perform the view
 * updates. Callers get an instance through these factories, and the binding library returns the
 * subclass that matches the inflated layout.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.SelectionRowData;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;

public abstract class SelectGroupRowBinding extends ViewDataBinding {

  @Bindable
  protected SelectionRowData mData;
  @Bindable
  protected SelectRowConstructor mStructure;
  /**
   * Each view reference is final and assigned once from the constructor argument of the same name.
   */
  @NonNull
  public final Button clearButton;
  @NonNull
  public final TextView requiredImg;
  @NonNull
  public final EditText searchEditText;
  @NonNull
  public final ImageView selectErrorImage;
  @NonNull
  public final com.fendefen.formation.classes.customViews.TextViewSpinner spinner;
  @NonNull
  public final com.fendefen.formation.classes.customViews.TextViewSpinner spinnerSearch;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView tooltip;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. The
   * views are stored by position, so two arguments of the same type in swapped order would compile
   * but bind the wrong view.
   */
  protected SelectGroupRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button clearButton, TextView requiredImg, EditText searchEditText, ImageView selectErrorImage,
      com.fendefen.formation.classes.customViews.TextViewSpinner spinner,
      com.fendefen.formation.classes.customViews.TextViewSpinner spinnerSearch, TextView title,
      TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.requiredImg = requiredImg;
    this.searchEditText = searchEditText;
    this.selectErrorImage = selectErrorImage;
    this.spinner = spinner;
    this.spinnerSearch = spinnerSearch;
    this.title = title;
    this.tooltip = tooltip;
  }

  /**
   * Subclasses store the value and decide which dirty bits and rebinds follow.
   */
  public abstract void setData(@Nullable SelectionRowData data);

  @Nullable
  public SelectionRowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable SelectRowConstructor structure);

  @Nullable
  public SelectRowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static SelectGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component set through DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.select_group_row, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static SelectGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.select_group_row and returns its binding; when
    // attachToRoot is false, root only supplies layout parameters.
    return ViewDataBinding.<SelectGroupRowBinding>inflateInternal(inflater, R.layout.select_group_row, root, attachToRoot, component);
  }

  @NonNull
  public static SelectGroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.select_group_row, null, false, component)
   */
  @NonNull
  @Deprecated
  public static SelectGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root view is unattached and has no parent layout params.
    return ViewDataBinding.<SelectGroupRowBinding>inflateInternal(inflater, R.layout.select_group_row, null, false, component);
  }

  public static SelectGroupRowBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static SelectGroupRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by the select_group_row layout id and casts it to this type.
    return (SelectGroupRowBinding)bind(component, view, R.layout.select_group_row);
  }
}

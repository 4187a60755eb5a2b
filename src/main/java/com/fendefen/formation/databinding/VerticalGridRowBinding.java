/*
 * Declares the binding type for the vertical_grid_row layout. It keeps final references to eleven
 * views of that layout and two bindable variables: a VerticalGridRowConstructor structure and a
 * GridRowData data. Subclasses implement setStructure and setData and decide how those values
 * reach the views, while this type holds them in mStructure and mData and returns them through the
 * getters. Static inflate and bind methods create a binding from the layout or attach one to an
 * existing view.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.customViews.CustomButton;
import com.fendefen.formation.controls.data.GridRowData;
import com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor;

@SuppressWarnings("unchecked")
public abstract class VerticalGridRowBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton addRowButton;

  @NonNull
  public final ImageView deleteTab;

  @NonNull
  public final ImageView expandCollapseImage;

  @NonNull
  public final TableLayout gridTableLayout;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout newRowLayout;

  @NonNull
  public final EditText rowTitleEditText;

  @NonNull
  public final TextView tabCounter;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  @NonNull
  public final LinearLayout totalRow;

  /**
   * Written only through subclass setters. The getter returns whatever was last stored, which may
   * be null.
   */
  @Bindable
  protected VerticalGridRowConstructor mStructure;

  @Bindable
  protected GridRowData mData;

  /**
   * Every view reference arrives already resolved from the layout and is assigned only once;
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected VerticalGridRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton addRowButton, ImageView deleteTab, ImageView expandCollapseImage,
      TableLayout gridTableLayout, HorizontalScrollView horizontalScrollView,
      LinearLayout newRowLayout, EditText rowTitleEditText, TextView tabCounter, TextView title,
      TextView tooltip, LinearLayout totalRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addRowButton = addRowButton;
    this.deleteTab = deleteTab;
    this.expandCollapseImage = expandCollapseImage;
    this.gridTableLayout = gridTableLayout;
    this.horizontalScrollView = horizontalScrollView;
    this.newRowLayout = newRowLayout;
    this.rowTitleEditText = rowTitleEditText;
    this.tabCounter = tabCounter;
    this.title = title;
    this.tooltip = tooltip;
    this.totalRow = totalRow;
  }

  public abstract void setStructure(@Nullable VerticalGridRowConstructor Structure);

  @Nullable
  public VerticalGridRowConstructor getStructure() {
    return mStructure;
  }

  public abstract void setData(@Nullable GridRowData Data);

  @Nullable
  public GridRowData getData() {
    return mData;
  }

  @NonNull
  public static VerticalGridRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, while the deprecated overload below takes a
    // component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VerticalGridRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates vertical_grid_row into this binding type. attachToRoot decides
    // whether the new view is added to root, and the cast assumes the layout maps to this type.
    return (VerticalGridRowBinding)ViewDataBinding.<VerticalGridRowBinding>inflateInternal(inflater, R.layout.vertical_grid_row, root, attachToRoot, component);
  }

  @NonNull
  public static VerticalGridRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VerticalGridRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false create the view without a parent, so the caller must add
    // binding.getRoot() itself.
    return (VerticalGridRowBinding)ViewDataBinding.<VerticalGridRowBinding>inflateInternal(inflater, R.layout.vertical_grid_row, null, false, component);
  }

  @NonNull
  public static VerticalGridRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VerticalGridRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches a binding to a view already inflated from vertical_grid_row. The cast assumes the
    // view came from that layout.
    return (VerticalGridRowBinding)bind(component, view, R.layout.vertical_grid_row);
  }
}

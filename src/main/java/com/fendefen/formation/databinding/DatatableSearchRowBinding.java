/*
 * Provides the typed handle for the datatable_search_row layout. It holds final references to
 * eight child views, among them a search field, a search button, a delete image and an
 * AutoTableLayout for results. It also declares two bindable variables: a DatatableRowData and a
 * DatatableRowConstructor. Subclasses implement setData and setStructure; the getters return what
 * those stored. The static inflate and bind methods create an instance through ViewDataBinding for
 * this layout.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.customViews.AutoTableLayout;
import com.fendefen.formation.classes.customViews.CustomButton;
import com.fendefen.formation.controls.data.DatatableRowData;
import com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor;

public abstract class DatatableSearchRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteImageView;

  @NonNull
  public final LinearLayout layoutSimple;

  @NonNull
  public final AutoTableLayout resultView;

  @NonNull
  public final CustomButton searchButton;

  @NonNull
  public final TextView tableNameTextView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  @NonNull
  public final EditText txtSearchString;

  /**
   * Row data for the search row; remains null until setData is called.
   */
  @Bindable
  protected DatatableRowData mData;

  /**
   * Row description for the search row; remains null until setStructure is called.
   */
  @Bindable
  protected DatatableRowConstructor mStructure;

  /**
   * Receives the views already resolved from the inflated layout. _localFieldCount tells the base
   * class how many observable slots the subclass uses.
   */
  protected DatatableSearchRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteImageView, LinearLayout layoutSimple, AutoTableLayout resultView,
      CustomButton searchButton, TextView tableNameTextView, TextView title, TextView tooltip,
      EditText txtSearchString) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteImageView = deleteImageView;
    this.layoutSimple = layoutSimple;
    this.resultView = resultView;
    this.searchButton = searchButton;
    this.tableNameTextView = tableNameTextView;
    this.title = title;
    this.tooltip = tooltip;
    this.txtSearchString = txtSearchString;
  }

  public abstract void setData(@Nullable DatatableRowData data);

  @Nullable
  public DatatableRowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable DatatableRowConstructor structure);

  @Nullable
  public DatatableRowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static DatatableSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DatatableSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DatatableSearchRowBinding>inflateInternal(inflater, R.layout.datatable_search_row, root, attachToRoot, component);
  }

  @NonNull
  public static DatatableSearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DatatableSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false. The caller must attach the returned root to
    // a container.
    return ViewDataBinding.<DatatableSearchRowBinding>inflateInternal(inflater, R.layout.datatable_search_row, null, false, component);
  }

  public static DatatableSearchRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DatatableSearchRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view. The cast assumes the view was inflated from datatable_search_row.
    return (DatatableSearchRowBinding)bind(component, view, R.layout.datatable_search_row);
  }
}

/*
 * Abstract binding for the history_row layout. It exposes the row's title TextView and its
 * TableLayout, plus one bindable FormHistoryRowConstructor. Callers get an instance from the
 * inflate or bind factories, which all pass R.layout.history_row to the ViewDataBinding helpers.
 * They then hand the row data to setStructure, which each concrete subclass implements.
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
import com.fendefen.formation.controls.ui.uiConstructors.FormHistoryRowConstructor;

public abstract class HistoryRowBinding extends ViewDataBinding {
  /**
   * Table part of the row; the bindings in this document never write to it, so filling it is left
   * to callers.
   */
  @NonNull
  public final TableLayout tableHistory;

  @NonNull
  public final TextView title;

  /**
   * Last structure passed to setStructure; the subclasses read it when they refresh the title
   * text.
   */
  @Bindable
  protected FormHistoryRowConstructor mStructure;

  /**
   * _localFieldCount is the number of observable objects a subclass tracks; both implementations
   * pass 1, for the structure.
   */
  protected HistoryRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TableLayout tableHistory, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableHistory = tableHistory;
    this.title = title;
  }

  public abstract void setStructure(@Nullable FormHistoryRowConstructor structure);

  @Nullable
  public FormHistoryRowConstructor getStructure() {
    return mStructure;
  }

  /**
   * With no component given, each factory falls back to DataBindingUtil's default component before
   * delegating.
   */
  @NonNull
  public static HistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated row is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<HistoryRowBinding>inflateInternal(inflater, R.layout.history_row, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<HistoryRowBinding>inflateInternal(inflater, R.layout.history_row, null, false, component);
  }

  @NonNull
  public static HistoryRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when view is the root of an inflated history_row layout.
    return (HistoryRowBinding)bind(component, view, R.layout.history_row);
  }
}

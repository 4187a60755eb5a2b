/*
 * Declares the typed handle for the document_row layout: eight views exposed as final fields,
 * among them a CustomButton and two LinearLayouts, plus bindable RowData and
 * DocumentRowConstructor variables. Subclasses implement the two setters. The static inflate and
 * bind methods create or attach an instance for the document_row resource and cast it to this
 * type.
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
import com.fendefen.formation.classes.customViews.CustomButton;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.DocumentRowConstructor;

public abstract class DocumentRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  @NonNull
  public final CustomButton viewButton;

  /**
   * Protected so subclasses can read the current values while binding; the getters below return
   * them unchanged.
   */
  @Bindable
  protected RowData mData;

  @Bindable
  protected DocumentRowConstructor mStructure;

  protected DocumentRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, LinearLayout imageLayout, TextView name, TextView size,
      LinearLayout textLayout, TextView title, TextView tooltip, CustomButton viewButton) {
    // The count passed on is the number of observable fields a subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.imageLayout = imageLayout;
    this.name = name;
    this.size = size;
    this.textLayout = textLayout;
    this.title = title;
    this.tooltip = tooltip;
    this.viewButton = viewButton;
  }

  public abstract void setData(@Nullable RowData data);

  @Nullable
  public RowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable DocumentRowConstructor structure);

  @Nullable
  public DocumentRowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static DocumentRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default binding component; with attachToRoot true the new row is added to root,
    // and with false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocumentRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DocumentRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.document_row, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DocumentRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is created detached and without parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocumentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (DocumentRowBinding)ViewDataBinding.<DocumentRowBinding>inflateInternal(inflater, R.layout.document_row, null, false, bindingComponent);
  }

  public static DocumentRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocumentRowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Expects view to be the root of a document_row layout; the deprecated overloads differ only
    // in taking an explicit binding component.
    return (DocumentRowBinding)bind(bindingComponent, view, R.layout.document_row);
  }
}

/*
 * Declares the submit button, the message view and the two bindable variables of
 * submit_button_row. The setters are abstract, and the getters return whatever the subclass
 * stored. Each overload without a component argument hands DataBindingUtil.getDefaultComponent()
 * to its deprecated twin, which inflates or binds R.layout.submit_button_row.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

/**
 * Base binding for submit_button_row: the submit button, labelled from the structure, and the
 * message that SubmitButtonRow shows for a submit result of 2.
 */
public abstract class SubmitButtonRowBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView submitMessage;

  @Bindable
  protected RowData mData;

  /**
   * Null until a subclass's setStructure stores one. getStructure returns it unchanged.
   */
  @Bindable
  protected RowConstructor mStructure;

  /**
   * _localFieldCount is the number of observed variables the subclass tracks. The two views arrive
   * already found in the inflated layout.
   */
  protected SubmitButtonRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, TextView submitMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.submitMessage = submitMessage;
  }

  public abstract void setData(@Nullable RowData Data);

  @Nullable
  public RowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable RowConstructor Structure);

  @Nullable
  public RowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static SubmitButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Like every short overload, this one only supplies the default component, so both paths
    // inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubmitButtonRowBinding>inflateInternal(inflater, R.layout.submit_button_row, root, attachToRoot, component);
  }

  @NonNull
  public static SubmitButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the returned root has no parent until the caller adds
    // it.
    return ViewDataBinding.<SubmitButtonRowBinding>inflateInternal(inflater, R.layout.submit_button_row, null, false, component);
  }

  @NonNull
  public static SubmitButtonRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitButtonRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an inflated submit_button_row.
    return (SubmitButtonRowBinding)bind(component, view, R.layout.submit_button_row);
  }
}

/*
 * Holds direct references to the views of the address_row layout and two bindable variables: a
 * RowData value and a RowConstructor row description. Concrete subclasses implement setData and
 * setStructure, which store the variable and schedule a rebind, while the getters here only return
 * the stored field. Every static inflate and bind overload ends in the data-binding library's
 * inflateInternal or bind with R.layout.address_row. The library then returns whichever subclass
 * matches the inflated layout.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.customViews.AddressTextViewSpinner;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public abstract class AddressRowBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar addressProgressBar;

  @NonNull
  public final AddressTextViewSpinner addressSpinner;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final EditText postcodeEditText;

  @NonNull
  public final TextView requiredImg;

  @NonNull
  public final ImageView searchImageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * Row value whose text is shown in addressSpinner; subclasses read it when binding and write
   * spinner edits back into it.
   */
  @Bindable
  protected RowData mData;

  /**
   * Row description that supplies the title, tooltip, required flag and read-only state.
   */
  @Bindable
  protected RowConstructor mStructure;

  /**
   * _localFieldCount is the number of observable slots the subclass registers; the views must be
   * passed in exactly this parameter order, taken from the mapped layout array.
   */
  protected AddressRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar addressProgressBar, AddressTextViewSpinner addressSpinner, Spinner countrySpinner,
      EditText postcodeEditText, TextView requiredImg, ImageView searchImageView, TextView title,
      TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressProgressBar = addressProgressBar;
    this.addressSpinner = addressSpinner;
    this.countrySpinner = countrySpinner;
    this.postcodeEditText = postcodeEditText;
    this.requiredImg = requiredImg;
    this.searchImageView = searchImageView;
    this.title = title;
    this.tooltip = tooltip;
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
  public static AddressRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which is null unless one was installed
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component, possibly null, is handed to the library so it can find binding adapters for
    // the inflated views.
    return ViewDataBinding.<AddressRowBinding>inflateInternal(inflater, R.layout.address_row, root, attachToRoot, component);
  }

  @NonNull
  public static AddressRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached and has no parent layout
    // params applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddressRowBinding>inflateInternal(inflater, R.layout.address_row, null, false, component);
  }

  public static AddressRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning this binding type for the address_row layout id, so
    // the view must be the root of that layout.
    return (AddressRowBinding)bind(component, view, R.layout.address_row);
  }
}

/*
 * Provides the typed handle for the currency_row layout. It holds final references to six child
 * views and two bindable variables: a CurrencyRowData with the entered value and currency code,
 * and a CurrencyRowConstructor with the label, tooltip and flags. Subclasses implement setData and
 * setStructure, which store a variable and schedule a rebind; the getters return what was stored.
 * The static inflate and bind methods build an instance through ViewDataBinding, which picks the
 * concrete subclass.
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
import com.fendefen.formation.classes.customViews.SmallTextViewSpinner;
import com.fendefen.formation.controls.data.CurrencyRowData;
import com.fendefen.formation.controls.ui.uiConstructors.CurrencyRowConstructor;

public abstract class CurrencyRowBinding extends ViewDataBinding {
  @NonNull
  public final SmallTextViewSpinner currencyDropdown;

  @NonNull
  public final TextView currencyTextView;

  @NonNull
  public final TextView requiredImg;

  @NonNull
  public final EditText rowEditText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * Row values pushed into the text views; stays null until setData is called, and the getter then
   * returns null.
   */
  @Bindable
  protected CurrencyRowData mData;

  /**
   * Description of how the row looks and behaves; stays null until setStructure is called.
   */
  @Bindable
  protected CurrencyRowConstructor mStructure;

  /**
   * Views arrive already resolved from the inflated layout. _localFieldCount is the number of
   * observable slots the subclass watches.
   */
  protected CurrencyRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmallTextViewSpinner currencyDropdown, TextView currencyTextView, TextView requiredImg,
      EditText rowEditText, TextView title, TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyDropdown = currencyDropdown;
    this.currencyTextView = currencyTextView;
    this.requiredImg = requiredImg;
    this.rowEditText = rowEditText;
    this.title = title;
    this.tooltip = tooltip;
  }

  public abstract void setData(@Nullable CurrencyRowData data);

  @Nullable
  public CurrencyRowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable CurrencyRowConstructor structure);

  @Nullable
  public CurrencyRowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static CurrencyRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent, so callers without a custom component only need this
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurrencyRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CurrencyRowBinding>inflateInternal(inflater, R.layout.currency_row, root, attachToRoot, component);
  }

  @NonNull
  public static CurrencyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurrencyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the returned root is detached and the
    // caller must add it to a container.
    return ViewDataBinding.<CurrencyRowBinding>inflateInternal(inflater, R.layout.currency_row, null, false, component);
  }

  public static CurrencyRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CurrencyRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated. The cast assumes the view was built from
    // currency_row.
    return (CurrencyRowBinding)bind(component, view, R.layout.currency_row);
  }
}

/*
 * Holds typed references to the settings_dialog layout's spinners, switches, table rows and
 * version text view. Static factories inflate that layout or bind an existing view of it. The
 * class declares no binding variables, so it only gives direct access to the views.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

/**
 * A subclass supplies the local field count and the view instances, which the constructor stores
 * once.
 */
public abstract class SettingsDialogBinding extends ViewDataBinding {

  /**
   * Each reference is final and set once from the constructor argument of the same name.
   */
  @NonNull
  public final Spinner autosaveSpinner;
  @NonNull
  public final TableRow companyNameRow;
  @NonNull
  public final TableRow companyNameRowDivider;
  @NonNull
  public final TableRow currencyRow;
  @NonNull
  public final TableRow datatableRow;
  @NonNull
  public final Spinner daySpinner;
  @NonNull
  public final TableRow divider;
  @NonNull
  public final TableRow formsTableRow;
  @NonNull
  public final TableRow iconRow;
  @NonNull
  public final SwitchCompat iconsSwitch;
  @NonNull
  public final SwitchCompat mediaSwitch;
  @NonNull
  public final TableRow recoverFormsetRow;
  @NonNull
  public final TextView versionTextView;

  /**
   * Arguments are stored by position. Swapping two of the same type, such as the two spinners or
   * any TableRows, would compile but bind the wrong view.
   */
  protected SettingsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner autosaveSpinner, TableRow companyNameRow, TableRow companyNameRowDivider,
      TableRow currencyRow, TableRow datatableRow, Spinner daySpinner, TableRow divider,
      TableRow formsTableRow, TableRow iconRow, SwitchCompat iconsSwitch, SwitchCompat mediaSwitch,
      TableRow recoverFormsetRow, TextView versionTextView) {
    // Passes the binding component, root and observed field count to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.autosaveSpinner = autosaveSpinner;
    this.companyNameRow = companyNameRow;
    this.companyNameRowDivider = companyNameRowDivider;
    this.currencyRow = currencyRow;
    this.datatableRow = datatableRow;
    this.daySpinner = daySpinner;
    this.divider = divider;
    this.formsTableRow = formsTableRow;
    this.iconRow = iconRow;
    this.iconsSwitch = iconsSwitch;
    this.mediaSwitch = mediaSwitch;
    this.recoverFormsetRow = recoverFormsetRow;
    this.versionTextView = versionTextView;
  }

  @NonNull
  public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.settings_dialog, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.settings_dialog; when attachToRoot is false, root only supplies layout
    // parameters.
    return ViewDataBinding.<SettingsDialogBinding>inflateInternal(inflater, R.layout.settings_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.settings_dialog, null, false, component)
   */
  @NonNull
  @Deprecated
  public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view comes back unattached and without parent layout params.
    return ViewDataBinding.<SettingsDialogBinding>inflateInternal(inflater, R.layout.settings_dialog, null, false, component);
  }

  public static SettingsDialogBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static SettingsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by the settings_dialog layout id and casts it to this type.
    return (SettingsDialogBinding)bind(component, view, R.layout.settings_dialog);
  }
}

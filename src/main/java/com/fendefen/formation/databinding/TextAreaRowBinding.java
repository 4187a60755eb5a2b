/*
 * Binds the views of the text_area_row layout to two variables, a RowData and a
 * DisplayTextRowConstructor, through an abstract ViewDataBinding. Concrete subclasses implement
 * the setters and decide which views react to each variable. The getters here only return the
 * protected fields those setters fill. The static inflate and bind methods let callers get a
 * binding without naming a subclass. Each one reaches ViewDataBinding.inflateInternal or bind with
 * R.layout.text_area_row, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.DisplayTextRowConstructor;

public abstract class TextAreaRowBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox acknowledgeCheckBox;

  @NonNull
  public final LinearLayout acknowledgeLinearLayout;

  @NonNull
  public final ImageView imageErrorImage;

  @NonNull
  public final TextView requiredImg;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  @NonNull
  public final WebView webView;

  @NonNull
  public final WebView webViewValue;

  /**
   * Written only by a subclass's setData and read back through getData.
   */
  @Bindable
  protected RowData mData;

  /**
   * Filled by a subclass's setStructure; getStructure returns whatever was last set, including
   * null.
   */
  @Bindable
  protected DisplayTextRowConstructor mStructure;

  /**
   * Subclasses pass the views they have already resolved from the layout, in this exact order.
   * Each view is stored once in a final field, so these references never change for the life of
   * the binding.
   */
  protected TextAreaRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox acknowledgeCheckBox, LinearLayout acknowledgeLinearLayout,
      ImageView imageErrorImage, TextView requiredImg, TextView title, TextView tooltip,
      WebView webView, WebView webViewValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acknowledgeCheckBox = acknowledgeCheckBox;
    this.acknowledgeLinearLayout = acknowledgeLinearLayout;
    this.imageErrorImage = imageErrorImage;
    this.requiredImg = requiredImg;
    this.title = title;
    this.tooltip = tooltip;
    this.webView = webView;
    this.webViewValue = webViewValue;
  }

  public abstract void setData(@Nullable RowData data);

  @Nullable
  public RowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable DisplayTextRowConstructor structure);

  @Nullable
  public DisplayTextRowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static TextAreaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplying the default component makes this overload behave the same as the deprecated
    // four-argument form called with DataBindingUtil's global component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAreaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates text_area_row and returns its binding; attachToRoot decides whether the new root
    // view is added to root.
    return ViewDataBinding.<TextAreaRowBinding>inflateInternal(inflater, R.layout.text_area_row, root, attachToRoot, component);
  }

  @NonNull
  public static TextAreaRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAreaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container.
    return ViewDataBinding.<TextAreaRowBinding>inflateInternal(inflater, R.layout.text_area_row, null, false, component);
  }

  public static TextAreaRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextAreaRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning the binding that belongs to the text_area_row layout id.
    return (TextAreaRowBinding)bind(component, view, R.layout.text_area_row);
  }
}

/*
 * Gives typed access to the single list view of the instance_info_fragment layout. The layout has
 * no bindable variables, so the binding only locates and exposes that view. The inflate overloads
 * create the layout through ViewDataBinding, with or without a parent, and the bind overloads wrap
 * a view that already holds it. Each overload without a component argument passes the default
 * component to the one that takes it.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.customViews.CustomListView;

public abstract class InstanceInfoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CustomListView lvExp;

  protected InstanceInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomListView lvExp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvExp = lvExp;
  }

  /**
   * Use this when a parent is known, so the root element's layout parameters are resolved against
   * it. attachToRoot decides whether the view is also added to that parent.
   */
  @NonNull
  public static InstanceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InstanceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InstanceInfoFragmentBinding>inflateInternal(inflater, R.layout.instance_info_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static InstanceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InstanceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InstanceInfoFragmentBinding>inflateInternal(inflater, R.layout.instance_info_fragment, null, false, component);
  }

  @NonNull
  public static InstanceInfoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InstanceInfoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (InstanceInfoFragmentBinding)bind(component, view, R.layout.instance_info_fragment);
  }
}

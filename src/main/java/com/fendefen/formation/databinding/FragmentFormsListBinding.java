/*
 * Holds typed references to the twelve views of the fragment_forms_list layout, along with the
 * static inflate and bind entry points that build a binding for it. No bindable variables are
 * declared, so the binding only gives callers direct access to the views. Subclasses pass the
 * views in through the protected constructor. The inflate and bind overloads without a component
 * argument delegate to the ones that take DataBindingUtil's default component, which end in
 * ViewDataBinding's inflateInternal or bind with R.layout.fragment_forms_list.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fendefen.formation.R;

public abstract class FragmentFormsListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final Spinner filterSpinner;

  @NonNull
  public final TextView formRecordTextView;

  @NonNull
  public final ListView formsListView;

  @NonNull
  public final EditText searchFormsEditText;

  @NonNull
  public final Switch showMetaData;

  /**
   * FragmentFormsListBindingImpl supplies null for this view and for syncedRecordTextView.
   */
  @NonNull
  public final TextView submittedRecordTextView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView syncedRecordTextView;

  @NonNull
  public final TableLayout tabDevice;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TableRow tableRowFormsListFrag;

  /**
   * _localFieldCount is the number of observable slots a subclass tracks;
   * FragmentFormsListBindingImpl passes 0. Each view is assigned once here.
   */
  protected FragmentFormsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout background, Spinner filterSpinner, TextView formRecordTextView,
      ListView formsListView, EditText searchFormsEditText, Switch showMetaData,
      TextView submittedRecordTextView, SwipeRefreshLayout swipeLayout,
      TextView syncedRecordTextView, TableLayout tabDevice, FrameLayout tabcontent,
      TableRow tableRowFormsListFrag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.filterSpinner = filterSpinner;
    this.formRecordTextView = formRecordTextView;
    this.formsListView = formsListView;
    this.searchFormsEditText = searchFormsEditText;
    this.showMetaData = showMetaData;
    this.submittedRecordTextView = submittedRecordTextView;
    this.swipeLayout = swipeLayout;
    this.syncedRecordTextView = syncedRecordTextView;
    this.tabDevice = tabDevice;
    this.tabcontent = tabcontent;
    this.tableRowFormsListFrag = tableRowFormsListFrag;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentFormsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFormsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFormsListBinding>inflateInternal(inflater, R.layout.fragment_forms_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFormsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFormsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated layout is returned detached.
    return ViewDataBinding.<FragmentFormsListBinding>inflateInternal(inflater, R.layout.fragment_forms_list, null, false, component);
  }

  public static FragmentFormsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_forms_list layout for the cast to this binding type
    // to hold.
    return (FragmentFormsListBinding)bind(component, view, R.layout.fragment_forms_list);
  }
}

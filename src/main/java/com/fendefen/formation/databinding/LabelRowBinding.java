/*
 * Exposes the label text view and its containing layout from label_row, plus one bindable row
 * structure whose label is displayed. setStructure is left abstract so a subclass can record the
 * change and schedule a rebind; getStructure only reads the stored field. LabelRowBindingImpl and
 * LabelRowBindingSw600dpImpl in this package both extend it and implement the setter the same way.
 * The static methods inflate or bind R.layout.label_row.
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
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public abstract class LabelRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final LinearLayout labelView;

  /**
   * Null until a structure is set. Both subclasses store it here and observe it from their
   * setStructure.
   */
  @Bindable
  protected RowConstructor mStructure;

  /**
   * The views arrive already located. Both subclasses pass the text view from mapping slot 1 and
   * the layout from slot 0.
   */
  protected LabelRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelTextView, LinearLayout labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelTextView = labelTextView;
    this.labelView = labelView;
  }

  public abstract void setStructure(@Nullable RowConstructor structure);

  @Nullable
  public RowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static LabelRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LabelRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LabelRowBinding>inflateInternal(inflater, R.layout.label_row, root, attachToRoot, component);
  }

  @NonNull
  public static LabelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LabelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LabelRowBinding>inflateInternal(inflater, R.layout.label_row, null, false, component);
  }

  @NonNull
  public static LabelRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LabelRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (LabelRowBinding)bind(component, view, R.layout.label_row);
  }
}

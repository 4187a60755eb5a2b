/*
 * Abstract binding for the image_cell layout, whose root view is a MyImageView. It pairs that view
 * with two bindable inputs: a GridValue that holds the image source as text, and a GridItem that
 * carries the read-only flag. Instances come from the inflate or bind factories, which pass
 * R.layout.image_cell to the ViewDataBinding helpers. Callers then supply data through
 * setGridValue and setGridItem, which the subclasses implement.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.controls.data.misc.GridValue;
import com.fendefen.formation.controls.ui.media.MyImageView;

public abstract class ImageCellBinding extends ViewDataBinding {
  /**
   * The only view of the cell; the subclasses map it from bindings[0], so it is also the layout
   * root.
   */
  @NonNull
  public final MyImageView myImageView;

  /**
   * Two-way input: its value feeds the image, and edits made in the view are written back into it.
   */
  @Bindable
  protected GridValue mGridValue;

  /**
   * Only its isReadOnly field is read; the subclasses do not observe it, so changes inside it
   * appear only after setGridItem is called again.
   */
  @Bindable
  protected GridItem mGridItem;

  protected ImageCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyImageView myImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myImageView = myImageView;
  }

  public abstract void setGridValue(@Nullable GridValue gridValue);

  @Nullable
  public GridValue getGridValue() {
    return mGridValue;
  }

  public abstract void setGridItem(@Nullable GridItem gridItem);

  @Nullable
  public GridItem getGridItem() {
    return mGridItem;
  }

  @NonNull
  public static ImageCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes an explicit binding component; the non-deprecated overloads pass
   * the default one.
   */
  @NonNull
  @Deprecated
  public static ImageCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ImageCellBinding>inflateInternal(inflater, R.layout.image_cell, root, attachToRoot, component);
  }

  @NonNull
  public static ImageCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned view is detached and gets no parent layout parameters.
    return ViewDataBinding.<ImageCellBinding>inflateInternal(inflater, R.layout.image_cell, null, false, component);
  }

  @NonNull
  public static ImageCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when view is the root of an inflated image_cell layout.
    return (ImageCellBinding)bind(component, view, R.layout.image_cell);
  }
}

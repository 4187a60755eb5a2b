/*
 * Holds direct references to the views of the image_row layout and two bindable variables: a row
 * data object and a row structure object. The row has twenty image slots, a title, a tooltip, an
 * add button, and expand/collapse and error images. The static inflate and bind methods create or
 * attach an instance through ViewDataBinding for R.layout.image_row. A subclass passes the located
 * views in through the protected constructor. Callers set data and structure through the abstract
 * setters, and the getters return whatever was last stored in the protected fields.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.customViews.CustomButton;
import com.fendefen.formation.controls.data.ImageRowData;
import com.fendefen.formation.controls.ui.media.MyImageView;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public abstract class ImageRowBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton addImageButton;

  @NonNull
  public final ImageView expandCollapseImage;

  @NonNull
  public final ImageView imageErrorImage;

  @NonNull
  public final LinearLayout imageLayout;

  /**
   * The twenty image slots are declared and passed in string order of their names. So imageView10
   * to imageView19 sit between imageView1 and imageView2, and imageView20 sits between imageView2
   * and imageView3. Keep that order when matching constructor positions.
   */
  @NonNull
  public final MyImageView imageView1;

  @NonNull
  public final MyImageView imageView10;

  @NonNull
  public final MyImageView imageView11;

  @NonNull
  public final MyImageView imageView12;

  @NonNull
  public final MyImageView imageView13;

  @NonNull
  public final MyImageView imageView14;

  @NonNull
  public final MyImageView imageView15;

  @NonNull
  public final MyImageView imageView16;

  @NonNull
  public final MyImageView imageView17;

  @NonNull
  public final MyImageView imageView18;

  @NonNull
  public final MyImageView imageView19;

  @NonNull
  public final MyImageView imageView2;

  @NonNull
  public final MyImageView imageView20;

  @NonNull
  public final MyImageView imageView3;

  @NonNull
  public final MyImageView imageView4;

  @NonNull
  public final MyImageView imageView5;

  @NonNull
  public final MyImageView imageView6;

  @NonNull
  public final MyImageView imageView7;

  @NonNull
  public final MyImageView imageView8;

  @NonNull
  public final MyImageView imageView9;

  @NonNull
  public final TextView requiredImg;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * getData returns this field as is, so it stays null until a data value has been stored.
   */
  @Bindable
  protected ImageRowData mData;

  @Bindable
  protected RowConstructor mStructure;

  /**
   * Receives views already found in the inflated tree and stores each in its final field.
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed objects with it.
   */
  protected ImageRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton addImageButton, ImageView expandCollapseImage, ImageView imageErrorImage,
      LinearLayout imageLayout, MyImageView imageView1, MyImageView imageView10,
      MyImageView imageView11, MyImageView imageView12, MyImageView imageView13,
      MyImageView imageView14, MyImageView imageView15, MyImageView imageView16,
      MyImageView imageView17, MyImageView imageView18, MyImageView imageView19,
      MyImageView imageView2, MyImageView imageView20, MyImageView imageView3,
      MyImageView imageView4, MyImageView imageView5, MyImageView imageView6,
      MyImageView imageView7, MyImageView imageView8, MyImageView imageView9,
      TextView requiredImg, TextView title, TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addImageButton = addImageButton;
    this.expandCollapseImage = expandCollapseImage;
    this.imageErrorImage = imageErrorImage;
    this.imageLayout = imageLayout;
    this.imageView1 = imageView1;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.imageView17 = imageView17;
    this.imageView18 = imageView18;
    this.imageView19 = imageView19;
    this.imageView2 = imageView2;
    this.imageView20 = imageView20;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.requiredImg = requiredImg;
    this.title = title;
    this.tooltip = tooltip;
  }

  public abstract void setData(@Nullable ImageRowData data);

  @Nullable
  public ImageRowData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable RowConstructor structure);

  @Nullable
  public RowConstructor getStructure() {
    return mStructure;
  }

  /**
   * Inflates image_row with the default binding component. When attachToRoot is false, root only
   * supplies layout parameters and the caller must add the returned root view itself.
   */
  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ImageRowBinding>inflateInternal(inflater, R.layout.image_row, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so layout parameters declared on the layout's
   * root element are not applied until the view is added to a parent.
   */
  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component
      ) {
    return ViewDataBinding.<ImageRowBinding>inflateInternal(inflater, R.layout.image_row, null, false, component);
  }

  /**
   * Wraps a view inflated from image_row. If a binding is already stored on that view it is
   * returned, so binding the same view twice yields the same object.
   */
  @NonNull
  public static ImageRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every bind call here ends in this overload, and every inflate call ends in inflateInternal.
   */
  @Deprecated
  @NonNull
  public static ImageRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (ImageRowBinding)bind(component, view, R.layout.image_row);
  }
}

/*
 * Declares the binding type for the video_row layout: it exposes the layout's views as public
 * final fields, holds a SingleMediaData as data and a RowConstructor as structure, and offers
 * static inflate and bind factories. The setters are abstract, so the inflated subclass decides
 * how a new value marks views dirty, while the getters return the stored fields directly.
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
import com.fendefen.formation.controls.data.SingleMediaData;
import com.fendefen.formation.controls.ui.media.MyImageView;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

/**
 * Callers get instances only through inflate or bind, which resolve the concrete subclass for
 * R.layout.video_row.
 */
public abstract class VideoRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView expandCollapseVideo;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  @NonNull
  public final ImageView videoErrorImage;

  @NonNull
  public final MyImageView videoImageView;

  @NonNull
  public final LinearLayout videoLayout;

  /**
   * mData and mStructure are written only by the subclass setters; the getters return whatever was
   * last set, or null before any set.
   */
  @Bindable
  protected SingleMediaData mData;

  @Bindable
  protected RowConstructor mStructure;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass will register;
   * the six views arrive already resolved from the inflated hierarchy.
   */
  protected VideoRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView expandCollapseVideo, TextView title, TextView tooltip, ImageView videoErrorImage,
      MyImageView videoImageView, LinearLayout videoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandCollapseVideo = expandCollapseVideo;
    this.title = title;
    this.tooltip = tooltip;
    this.videoErrorImage = videoErrorImage;
    this.videoImageView = videoImageView;
    this.videoLayout = videoLayout;
  }

  /**
   * Subclasses must store the value and request a rebind; nothing in this type refreshes views by
   * itself.
   */
  public abstract void setData(@Nullable SingleMediaData data);

  @Nullable
  public SingleMediaData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable RowConstructor structure);

  @Nullable
  public RowConstructor getStructure() {
    return mStructure;
  }

  /**
   * With attachToParent false the new view is only measured against parent's layout params and is
   * not added to it.
   */
  @NonNull
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the component passed in to resolve binding adapters instead of the default one.
   */
  @NonNull
  @Deprecated
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<VideoRowBinding>inflateInternal(inflater, R.layout.video_row, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent, so the root view is returned detached and without parent layout
   * params.
   */
  @NonNull
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VideoRowBinding>inflateInternal(inflater, R.layout.video_row, null, false, component);
  }

  /**
   * Wraps an already inflated video_row view instead of inflating a new one.
   */
  public static VideoRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if view was inflated from another layout.
    return (VideoRowBinding)bind(component, view, R.layout.video_row);
  }
}

/*
 * Holds direct references to the twelve views of the audio_row layout, plus two bindable
 * variables: a SingleMediaData value and a RowConstructor row description. setData and
 * setStructure are abstract, so a concrete subclass decides how storing a variable updates the
 * views; the getters here only return the stored fields. Every static inflate and bind overload
 * resolves to the data-binding library's inflateInternal or bind with R.layout.audio_row. They
 * pass the default component unless the caller supplies one.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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

public abstract class AudioRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView audioCurrentTimeTextView;

  @NonNull
  public final TextView audioDurationTextView;

  @NonNull
  public final ImageView audioErrorImage;

  @NonNull
  public final LinearLayout audioLayout;

  @NonNull
  public final Button audioPlayPauseButton;

  @NonNull
  public final Button audioRecStopButton;

  @NonNull
  public final TextView audioRecordTimeTextView;

  @NonNull
  public final SeekBar audioSeekBar;

  @NonNull
  public final MyImageView downloadImageView;

  @NonNull
  public final ImageView expandCollapseAudio;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tooltip;

  /**
   * Media value for this row; a subclass's setData stores it and getData returns it.
   */
  @Bindable
  protected SingleMediaData mData;

  /**
   * Row description of the same type the address row uses; a subclass's setStructure stores it and
   * getStructure returns it.
   */
  @Bindable
  protected RowConstructor mStructure;

  /**
   * The twelve views must arrive in this parameter order and are stored unchanged.
   * _localFieldCount tells the base class how many observable slots to allocate.
   */
  protected AudioRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView audioCurrentTimeTextView, TextView audioDurationTextView, ImageView audioErrorImage,
      LinearLayout audioLayout, Button audioPlayPauseButton, Button audioRecStopButton,
      TextView audioRecordTimeTextView, SeekBar audioSeekBar, MyImageView downloadImageView,
      ImageView expandCollapseAudio, TextView title, TextView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioCurrentTimeTextView = audioCurrentTimeTextView;
    this.audioDurationTextView = audioDurationTextView;
    this.audioErrorImage = audioErrorImage;
    this.audioLayout = audioLayout;
    this.audioPlayPauseButton = audioPlayPauseButton;
    this.audioRecStopButton = audioRecStopButton;
    this.audioRecordTimeTextView = audioRecordTimeTextView;
    this.audioSeekBar = audioSeekBar;
    this.downloadImageView = downloadImageView;
    this.expandCollapseAudio = expandCollapseAudio;
    this.title = title;
    this.tooltip = tooltip;
  }

  public abstract void setData(@Nullable SingleMediaData Data);

  @Nullable
  public SingleMediaData getData() {
    return mData;
  }

  public abstract void setStructure(@Nullable RowConstructor Structure);

  @Nullable
  public RowConstructor getStructure() {
    return mStructure;
  }

  @NonNull
  public static AudioRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null unless one was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AudioRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates audio_row under root, attaching only when attachToRoot is true; the component,
    // possibly null, goes to the library for adapter lookup.
    return ViewDataBinding.<AudioRowBinding>inflateInternal(inflater, R.layout.audio_row, root, attachToRoot, component);
  }

  @NonNull
  public static AudioRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root to a view hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AudioRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AudioRowBinding>inflateInternal(inflater, R.layout.audio_row, null, false, component);
  }

  public static AudioRowBinding bind(@NonNull View view) {
    // Binds with the default component to an audio_row view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AudioRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning this binding type for the audio_row layout id, so
    // the view must be the root of that layout.
    return (AudioRowBinding)bind(component, view, R.layout.audio_row);
  }
}

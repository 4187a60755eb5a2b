/*
 * Declares the binding for the radio_group_row layout. It keeps a SelectionRowData and a
 * RowConstructor as bindable variables and exposes six views: a horizontal scroll view, a radio
 * group, an error image, the required marker, the title and the tooltip. Storing either variable
 * is left to a subclass, and the getters here only return the stored fields. Static inflate and
 * bind methods create the binding from the layout, passing DataBindingUtil's default component
 * when none is given.
 */
package com.fendefen.formation.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.SelectionRowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public abstract class RadioGroupRowBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected SelectionRowData mData;
    /**
     * Both variables are null until a subclass setter stores them, and the getters return these
     * same references.
     */
    @Bindable
    protected RowConstructor mStructure;

    @NonNull
    public final HorizontalScrollView horizontalScrollView;
    @NonNull
    public final ImageView radioErrorImage;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final TextView requiredImg;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tooltip;

    /**
     * Views arrive already cast and are kept in final fields, so they stay fixed for the life of
     * the binding.
     */
    protected RadioGroupRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HorizontalScrollView horizontalScrollView
        , ImageView radioErrorImage
        , RadioGroup radioGroup
        , TextView requiredImg
        , TextView title
        , TextView tooltip
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.horizontalScrollView = horizontalScrollView;
        this.radioErrorImage = radioErrorImage;
        this.radioGroup = radioGroup;
        this.requiredImg = requiredImg;
        this.title = title;
        this.tooltip = tooltip;
    }

    /**
     * Implemented by the concrete binding, which registers the structure for change notices,
     * stores it and requests a rebind.
     */
    public abstract void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure);
    @Nullable
    public com.fendefen.formation.controls.data.SelectionRowData getData() {
        return mData;
    }

    /**
     * Implemented by the concrete binding; this class only reads mData back.
     */
    public abstract void setData(@Nullable com.fendefen.formation.controls.data.SelectionRowData Data);

    @Nullable
    public com.fendefen.formation.controls.ui.uiConstructors.RowConstructor getStructure() {
        return mStructure;
    }


    @NonNull
    public static RadioGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RadioGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates radio_group_row into root, attaching it only when attachToRoot is true; the
        // cast assumes that layout yields a RadioGroupRowBinding.
        return (RadioGroupRowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.radio_group_row, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RadioGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RadioGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent the view comes back detached, and no parent layout parameters are
        // applied to it.
        return (RadioGroupRowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.radio_group_row, null, false, bindingComponent);
    }
    @NonNull
    public static RadioGroupRowBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RadioGroupRowBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Looks up or creates the binding for a view inflated from radio_group_row; the cast
        // depends on that layout id.
        return (RadioGroupRowBinding)bind(bindingComponent, view, R.layout.radio_group_row);
    }
}

/*
 * Declares the views and variables of the time_row layout and the static ways to obtain a binding
 * for it: inflating R.layout.time_row with or without a parent, or binding a view that is already
 * inflated. Each entry point without a component argument passes DataBindingUtil's default
 * component to its deprecated overload, which casts the library's result to TimeRowBinding.
 * Subclasses implement setStructure and setData, and the getters return whatever those setters
 * last stored.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public abstract class TimeRowBinding extends ViewDataBinding {
    @NonNull
    public final TextView requiredImg;
    @NonNull
    public final TextView timeTextView;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tooltip;
    @Bindable
    protected RowConstructor mStructure;
    @Bindable
    protected RowData mData;
    /**
     * The caller passes the four views already located in the layout, and _localFieldCount tells
     * the base class how many observable slots the subclass may register.
     */
    protected TimeRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView requiredImg,
            TextView timeTextView, TextView title, TextView tooltip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.requiredImg = requiredImg;
        this.timeTextView = timeTextView;
        this.title = title;
        this.tooltip = tooltip;
    }
    public abstract void setStructure(@Nullable RowConstructor structure);
    @Nullable
    public RowConstructor getStructure() {
        return mStructure;
    }
    public abstract void setData(@Nullable RowData data);
    @Nullable
    public RowData getData() {
        return mData;
    }
    @NonNull
    public static TimeRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TimeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the returned root is not attached to any
        // parent.
        return (TimeRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.time_row, null, false, bindingComponent);
    }
    @NonNull
    public static TimeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The parent may still supply layout parameters even when attachToRoot is false.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TimeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        return (TimeRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.time_row, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TimeRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TimeRowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks up the binding for view by the time_row layout id and casts it; a view from a
        // different layout would not produce this type.
        return (TimeRowBinding)bind(bindingComponent, view, R.layout.time_row);
    }
}

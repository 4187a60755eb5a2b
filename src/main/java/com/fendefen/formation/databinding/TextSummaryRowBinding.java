/*
 * Declares the view fields and the structure and data variables for the text_summary_row layout,
 * plus static helpers that inflate or bind it. Subclasses implement the two setters, while the
 * getters only return the stored fields. Every helper ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.text_summary_row, using the default component unless one is given.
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

public abstract class TextSummaryRowBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText rowEditText;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView tooltip;
    @Bindable
    protected com.fendefen.formation.controls.ui.uiConstructors.RowConstructor mStructure;
    @Bindable
    protected com.fendefen.formation.controls.data.TextSummaryRowData mData;

    /**
     * _localFieldCount is the number of observable slots kept for updateRegistration; the three
     * views are taken in alphabetical order by name.
     */
    protected TextSummaryRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.EditText rowEditText, android.widget.TextView title,
        android.widget.TextView tooltip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowEditText = rowEditText;
        this.title = title;
        this.tooltip = tooltip;
    }
    /**
     * Implementations store the value, flag it dirty and request a rebind.
     */
    public abstract void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure);
    @Nullable
    public com.fendefen.formation.controls.ui.uiConstructors.RowConstructor getStructure() {
        return mStructure;
    }
    /**
     * Typed to TextSummaryRowData rather than the InputRowData used by the text_row binding.
     */
    public abstract void setData(@Nullable com.fendefen.formation.controls.data.TextSummaryRowData Data);
    @Nullable
    public com.fendefen.formation.controls.data.TextSummaryRowData getData() {
        return mData;
    }
    @NonNull
    public static TextSummaryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent, null unless one was installed with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TextSummaryRowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the XML root's layout params are not resolved against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TextSummaryRowBinding bind(@NonNull View view) {
        // Wraps an already inflated view instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TextSummaryRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // Inflates R.layout.text_summary_row; the cast assumes the binding created for it is a
        // TextSummaryRowBinding subclass.
        return (TextSummaryRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.text_summary_row, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static TextSummaryRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Same as the overload above with a null root and no attaching.
        return (TextSummaryRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.text_summary_row, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static TextSummaryRowBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // ViewDataBinding's static bind builds the binding for an existing view from the layout
        // id.
        return (TextSummaryRowBinding)bind(bindingComponent, view, R.layout.text_summary_row);
    }
}

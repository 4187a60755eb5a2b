/*
 * Declares the typed view fields and the two bindable variables, structure and data, for the
 * text_row layout, and offers static ways to create a binding for it. Subclasses supply the
 * setters, which store a variable and schedule a rebind, while the getters here only return the
 * stored field. Every inflate and bind helper ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.text_row, using the default component unless one is passed in.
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

public abstract class TextRowBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button cmdMap;
    @NonNull
    public final android.widget.Button phoneNumber;
    @NonNull
    public final android.widget.TextView requiredImg;
    @NonNull
    public final android.widget.EditText rowEditText;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView tooltip;
    @Bindable
    protected com.fendefen.formation.controls.ui.uiConstructors.RowConstructor mStructure;
    @Bindable
    protected com.fendefen.formation.controls.data.InputRowData mData;

    /**
     * _localFieldCount sets how many observable slots the base class keeps for updateRegistration;
     * the views arrive in alphabetical order by name, not in layout order, so subclasses must map
     * their binding indexes to match.
     */
    protected TextRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button cmdMap, android.widget.Button phoneNumber,
        android.widget.TextView requiredImg, android.widget.EditText rowEditText,
        android.widget.TextView title, android.widget.TextView tooltip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cmdMap = cmdMap;
        this.phoneNumber = phoneNumber;
        this.requiredImg = requiredImg;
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
    public abstract void setData(@Nullable com.fendefen.formation.controls.data.InputRowData Data);
    @Nullable
    public com.fendefen.formation.controls.data.InputRowData getData() {
        return mData;
    }
    @NonNull
    public static TextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which is null unless one was
        // installed through DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TextRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the layout params on the root of the XML
        // are not resolved against any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TextRowBinding bind(@NonNull View view) {
        // Wraps a view that already exists rather than inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TextRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.text_row and returns the binding created for it; the
        // cast assumes that binding is a TextRowBinding subclass.
        return (TextRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.text_row, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static TextRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return (TextRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.text_row, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static TextRowBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // ViewDataBinding's static bind builds the binding for an existing view from the layout
        // id.
        return (TextRowBinding) bind(bindingComponent, view, R.layout.text_row);
    }
}

/*
 * Declares the views and the two bound variables of the numeric_row layout, leaving setData and
 * setStructure, and with them the binding logic, to subclasses. The static inflate and bind
 * methods load or wrap that layout and return its binding, using the default DataBindingComponent
 * when none is passed.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor;

public abstract class NumericRowBinding extends ViewDataBinding {
    /**
     * NumericRowBindingImpl and NumericRowBindingSw600dpImpl never write limitText or
     * rowEditTextEntry in executeBindings; only the other four views receive bound values.
     */
    @NonNull
    public final TextView limitText;
    @NonNull
    public final TextView requiredImg;
    @NonNull
    public final EditText rowEditText;
    @NonNull
    public final EditText rowEditTextEntry;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tooltip;
    /**
     * The getters return whatever the subclass setters last stored; those setters also mark the
     * variable dirty and request a rebind.
     */
    @Bindable
    protected RowData mData;
    @Bindable
    protected NumericRowConstructor mStructure;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; both
     * implementations pass 1.
     */
    protected NumericRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView limitText, TextView requiredImg, EditText rowEditText, EditText rowEditTextEntry, TextView title, TextView tooltip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.limitText = limitText;
        this.requiredImg = requiredImg;
        this.rowEditText = rowEditText;
        this.rowEditTextEntry = rowEditTextEntry;
        this.title = title;
        this.tooltip = tooltip;
    }

    @Nullable
    public RowData getData() {
        return mData;
    }

    public abstract void setData(@Nullable RowData Data);

    @Nullable
    public NumericRowConstructor getStructure() {
        return mStructure;
    }

    public abstract void setStructure(@Nullable NumericRowConstructor Structure);

    @NonNull
    public static NumericRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NumericRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding for R.layout.numeric_row; with attachToRoot false, root only
        // supplies layout parameters and the view is not added to it.
        return ViewDataBinding.<NumericRowBinding>inflateInternal(inflater, R.layout.numeric_row, root, attachToRoot, component);
    }

    @NonNull
    public static NumericRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NumericRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, leaving the new root view unattached.
        return ViewDataBinding.<NumericRowBinding>inflateInternal(inflater, R.layout.numeric_row, null, false, component);
    }

    public static NumericRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NumericRowBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an already inflated view; the cast assumes the view came from numeric_row.
        return (NumericRowBinding)bind(component, view, R.layout.numeric_row);
    }
}

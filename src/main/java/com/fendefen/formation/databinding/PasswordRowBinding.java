/*
 * Declares the four views and the two bound variables of the password_row layout, leaving setData
 * and setStructure to a subclass that does the binding. The static inflate and bind methods load
 * or wrap that layout and return its binding, using the default DataBindingComponent when none is
 * passed.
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
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public abstract class PasswordRowBinding extends ViewDataBinding {
    /**
     * Unlike NumericRowBinding, this layout exposes no limit text and no second entry field.
     */
    @NonNull
    public final TextView requiredImg;
    @NonNull
    public final EditText rowEditText;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tooltip;
    /**
     * The getters return whatever the subclass setters last stored; mStructure is a plain
     * RowConstructor here, not a NumericRowConstructor.
     */
    @Bindable
    protected RowData mData;
    @Bindable
    protected RowConstructor mStructure;

    /**
     * _localFieldCount is the number of observable slots the subclass will register.
     */
    protected PasswordRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView requiredImg, EditText rowEditText, TextView title, TextView tooltip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.requiredImg = requiredImg;
        this.rowEditText = rowEditText;
        this.title = title;
        this.tooltip = tooltip;
    }

    @Nullable
    public RowData getData() {
        return mData;
    }

    public abstract void setData(@Nullable RowData Data);

    @Nullable
    public RowConstructor getStructure() {
        return mStructure;
    }

    public abstract void setStructure(@Nullable RowConstructor Structure);

    @NonNull
    public static PasswordRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PasswordRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding for R.layout.password_row; with attachToRoot false, root only
        // supplies layout parameters.
        return ViewDataBinding.<PasswordRowBinding>inflateInternal(inflater, R.layout.password_row, root, attachToRoot, component);
    }

    @NonNull
    public static PasswordRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PasswordRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the new root view is left unattached.
        return ViewDataBinding.<PasswordRowBinding>inflateInternal(inflater, R.layout.password_row, null, false, component);
    }

    public static PasswordRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PasswordRowBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an already inflated view; the cast assumes it was inflated from password_row.
        return (PasswordRowBinding)bind(component, view, R.layout.password_row);
    }
}

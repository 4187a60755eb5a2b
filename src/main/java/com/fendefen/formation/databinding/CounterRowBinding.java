/*
 * Declares the abstract binding for the counter_row layout. It holds an edit text, a title and a
 * tooltip view, plus the structure and data variables, and offers static factories that inflate
 * the layout or bind to an existing view. Subclasses supply the setters and decide how the
 * variables reach the views.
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
import com.fendefen.formation.controls.data.CounterRowData;
import com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor;

public abstract class CounterRowBinding extends ViewDataBinding {
    @NonNull
    public final EditText rowEditText;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tooltip;
    /**
     * Kept for subclasses to read while binding. The getters return these as last stored, or null
     * until set.
     */
    @Bindable
    protected CounterRowConstructor mStructure;
    @Bindable
    protected CounterRowData mData;
    /**
     * Stores the three views the subclass found. The local field count sizes the base class's
     * table of observable slots.
     */
    protected CounterRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText rowEditText, TextView title, TextView tooltip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowEditText = rowEditText;
        this.title = title;
        this.tooltip = tooltip;
    }
    public abstract void setStructure(@Nullable CounterRowConstructor structure);
    @Nullable
    public CounterRowConstructor getStructure() {
        return mStructure;
    }
    public abstract void setData(@Nullable CounterRowData data);
    @Nullable
    public CounterRowData getData() {
        return mData;
    }
    /**
     * Inflates with the default binding component. With attachToRoot false, the caller must add
     * the root view to a parent.
     */
    @NonNull
    public static CounterRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CounterRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CounterRowBinding>inflateInternal(inflater, R.layout.counter_row, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, so no parent layout parameters apply to the root.
     */
    @NonNull
    public static CounterRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CounterRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<CounterRowBinding>inflateInternal(inflater, R.layout.counter_row, null, false, component);
    }
    /**
     * Binds to a view already inflated from counter_row, using the default component.
     */
    @NonNull
    public static CounterRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CounterRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (CounterRowBinding)bind(component, view, R.layout.counter_row);
    }
}

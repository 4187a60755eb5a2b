/*
 * Declares the shared binding type for the date_time_calc_layout resource. It holds the
 * rowEditText view and the two bindable variables, and leaves their setters to subclasses. The
 * static factories without a component argument pass DataBindingUtil.getDefaultComponent() to
 * their component-taking overloads. Those overloads hand R.layout.date_time_calc_layout to
 * ViewDataBinding, which builds the subclass for the matching layout variant, such as the default
 * or sw600dp implementation. Callers then assign the variables through the abstract setters.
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
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.controls.data.misc.GridValue;

/**
 * Base binding for date_time_calc_layout: a read-only grid cell showing the result of a date or
 * time calculation, refreshed whenever its GridValue changes.
 */
public abstract class DateTimeCalcLayoutBinding extends ViewDataBinding {
    /**
     * Supplied by the subclass from mapped view slot 1; the implementations write GridValue's text
     * into it.
     */
    @NonNull
    public final TextView rowEditText;
    /**
     * Stored by setGridItem; neither calc-layout implementation reads it while binding.
     */
    @Bindable
    protected GridItem mGridItem;
    /**
     * Read in the subclasses' executeBindings; while it is null, rowEditText is given null text.
     */
    @Bindable
    protected GridValue mGridValue;

    /**
     * _localFieldCount is the number of observable slots; both implementations pass 1, used for
     * the GridValue.
     */
    protected DateTimeCalcLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView rowEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowEditText = rowEditText;
    }
    public abstract void setGridItem(@Nullable GridItem gridItem);
    @Nullable
    public GridItem getGridItem() {
        return mGridItem;
    }
    public abstract void setGridValue(@Nullable GridValue gridValue);
    @Nullable
    public GridValue getGridValue() {
        return mGridValue;
    }
    @NonNull
    public static DateTimeCalcLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DateTimeCalcLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.<DateTimeCalcLayoutBinding>inflateInternal(inflater, R.layout.date_time_calc_layout, root, attachToRoot, component);
    }
    @NonNull
    public static DateTimeCalcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DateTimeCalcLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DateTimeCalcLayoutBinding>inflateInternal(inflater, R.layout.date_time_calc_layout, null, false, component);
    }
    @NonNull
    public static DateTimeCalcLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DateTimeCalcLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the binding created for date_time_calc_layout is a subclass of
        // this type.
        return (DateTimeCalcLayoutBinding)bind(component, view, R.layout.date_time_calc_layout);
    }
}

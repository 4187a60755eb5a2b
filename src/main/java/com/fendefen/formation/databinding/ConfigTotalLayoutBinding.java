/*
 * Declares the abstract binding for the config_total_layout layout. It holds the value text view,
 * the total container and the two bindable variables, and offers static factories that inflate the
 * layout or attach to an existing view. Concrete subclasses implement both setters and decide
 * which variable triggers a rebind.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.classes.customViews.CustomTextView;
import com.fendefen.formation.controls.data.misc.GridValue;

public abstract class ConfigTotalLayoutBinding extends ViewDataBinding {
    @NonNull
    public final CustomTextView columnValue;
    @NonNull
    public final LinearLayout totalView;
    @Bindable
    protected GridValue mGridValue;
    @Bindable
    protected GridItem mGridItem;
    /**
     * Stores the views that the subclass located. The local field count tells the base class how
     * many observable slots to allocate for change listeners.
     */
    protected ConfigTotalLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomTextView columnValue, LinearLayout totalView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.columnValue = columnValue;
        this.totalView = totalView;
    }
    public abstract void setGridValue(@Nullable GridValue gridValue);
    /**
     * Returns the last value the subclass setter stored, or null until one is set.
     */
    @Nullable
    public GridValue getGridValue() {
        return mGridValue;
    }
    public abstract void setGridItem(@Nullable GridItem gridItem);
    /**
     * Returns the last stored item, or null until setGridItem is called.
     */
    @Nullable
    public GridItem getGridItem() {
        return mGridItem;
    }
    /**
     * Inflates with the default binding component. When attachToRoot is false, the caller must add
     * the returned root view to a parent itself.
     */
    @NonNull
    public static ConfigTotalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ConfigTotalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ConfigTotalLayoutBinding>inflateInternal(inflater, R.layout.config_total_layout, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so no parent layout parameters are applied to the root view.
     */
    @NonNull
    public static ConfigTotalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ConfigTotalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ConfigTotalLayoutBinding>inflateInternal(inflater, R.layout.config_total_layout, null, false, component);
    }
    /**
     * Binds to a view that was already inflated from config_total_layout, using the default
     * component.
     */
    @NonNull
    public static ConfigTotalLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ConfigTotalLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (ConfigTotalLayoutBinding)bind(component, view, R.layout.config_total_layout);
    }
}

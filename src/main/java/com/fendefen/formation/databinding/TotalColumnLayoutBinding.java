/*
 * Declares the binding type for the total_column layout. It holds the column name TextView and the
 * value CustomTextView, keeps the GridItem and GridValue variables for subclasses, and offers
 * static inflate and bind entry points. Subclasses supply the setters and decide how each variable
 * reaches the views, while this type only stores the values and returns them through the getters.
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
import com.fendefen.formation.classes.customViews.CustomTextView;
import com.fendefen.formation.controls.data.misc.GridValue;

@SuppressWarnings("unchecked")
public abstract class TotalColumnLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView columnName;
    @NonNull
    public final CustomTextView columnValue;
    @Bindable
    protected GridItem mGridItem;
    @Bindable
    protected GridValue mGridValue;

    /**
     * The views arrive already located, so the fields are final and set only once;
     * _localFieldCount is passed straight on to ViewDataBinding.
     */
    protected TotalColumnLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       TextView columnName, CustomTextView columnValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.columnName = columnName;
        this.columnValue = columnValue;
    }

    public abstract void setGridValue(@Nullable GridValue GridValue);

    @Nullable
    public GridValue getGridValue() {
        return mGridValue;
    }

    public abstract void setGridItem(@Nullable GridItem GridItem);

    @Nullable
    public GridItem getGridItem() {
        return mGridItem;
    }

    @NonNull
    public static TotalColumnLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The non-deprecated overloads pass DataBindingUtil's default component. A caller that
        // needs a specific component must use the deprecated form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TotalColumnLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.total_column_layout and returns the binding attached
        // to it. The cast assumes that layout's binding is this type.
        return (TotalColumnLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.total_column_layout, root, attachToRoot, component);
    }

    @NonNull
    public static TotalColumnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TotalColumnLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and false mean the new view has no parent, so the caller must place
        // binding.getRoot() itself.
        return (TotalColumnLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.total_column_layout, null, false, component);
    }

    @NonNull
    public static TotalColumnLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TotalColumnLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches a binding to a view already inflated from total_column_layout. The cast assumes
        // the view came from that layout.
        return (TotalColumnLayoutBinding) bind(component, view, R.layout.total_column_layout);
    }
}

/*
 * Declares the binding contract for the check_group_row layout: two bindable variables, a row
 * structure and conditional row data, plus handles to four views (a required marker, a switch, a
 * title and a tooltip). Subclasses implement the two setters, and the getters return the stored
 * values. All static factories resolve to the same layout resource through ViewDataBinding, using
 * the default binding component unless one is passed in.
 */
package com.fendefen.formation.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public abstract class CheckGroupRowBinding extends ViewDataBinding {

    /**
     * Written only through the subclass's setStructure and read back through getStructure.
     */
    @Bindable
    protected RowConstructor mStructure;

    @Bindable
    protected com.fendefen.formation.controls.data.ConditionalRowData mData;

    /**
     * The view parameters fill the fields in the order required marker, switch, title, tooltip, so
     * callers must pass views in that order.
     */
    protected CheckGroupRowBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, 
        android.widget.TextView RequiredImg,
        android.widget.Switch RowSwitch,
        android.widget.TextView Title,
        android.widget.TextView Tooltip
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.requiredImg = RequiredImg;
        this.rowSwitch = RowSwitch;
        this.title = Title;
        this.tooltip = Tooltip;
    }

    /**
     * Abstract; the concrete binding stores the value and decides how it reaches the views.
     */
    public abstract void setStructure(@Nullable RowConstructor Structure);

    @Nullable
    public RowConstructor getStructure() {
        return mStructure;
    }

    public abstract void setData(@Nullable com.fendefen.formation.controls.data.ConditionalRowData Data);

    @Nullable
    public com.fendefen.formation.controls.data.ConditionalRowData getData() {
        return mData;
    }

    /**
     * All four view handles are marked nullable, so code using them must check for null first.
     */
    @Nullable
    public final android.widget.TextView requiredImg;

    @Nullable
    public final android.widget.Switch rowSwitch;

    @Nullable
    public final android.widget.TextView title;

    @Nullable
    public final android.widget.TextView tooltip;

    @NonNull
    public static CheckGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CheckGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Unlike the inflate factories, bind is annotated nullable, so callers should handle a null
     * result.
     */
    @Nullable
    public static CheckGroupRowBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CheckGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the library returns a CheckGroupRowBinding for check_group_row.
        return (CheckGroupRowBinding) ViewDataBinding.inflateInternal(inflater, com.fendefen.formation.R.layout.check_group_row, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static CheckGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (CheckGroupRowBinding) ViewDataBinding.inflateInternal(inflater, com.fendefen.formation.R.layout.check_group_row, null, false, bindingComponent);
    }

    /**
     * Binds an existing view with a caller-supplied component instead of the default one.
     */
    @Nullable
    @Deprecated
    public static CheckGroupRowBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (CheckGroupRowBinding)bind(bindingComponent, view, com.fendefen.formation.R.layout.check_group_row);
    }

}

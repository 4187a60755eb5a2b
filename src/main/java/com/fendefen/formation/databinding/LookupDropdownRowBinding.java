/*
 * Declares the views and bindable variables of the lookup dropdown row layout, with static
 * factories that inflate or bind that layout. Subclasses take the views from their bindings array,
 * pass them to the constructor in its fixed order, and implement setData and setStructure to
 * record dirty state and request a rebind. The getters return the fields those setters write.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.classes.customViews.CustomButton;
import com.fendefen.formation.classes.customViews.TextViewSpinner;
import com.fendefen.formation.controls.data.SelectionRowData;
import com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor;

public abstract class LookupDropdownRowBinding extends ViewDataBinding {
    //region View
    public final CustomButton clearButton;
    public final TextView info1TextView;
    public final TextView info2TextView;
    public final TextView info3TextView;
    public final TextView requiredImg;
    public final EditText searchEditText;
    public final ImageView selectErrorImage;
    public final TextViewSpinner spinner;
    public final TextViewSpinner spinnerSearch;
    public final TextView title;
    public final TextView tooltip;
    //endregion

    //region Data
    @Bindable
    protected SelectionRowData mData;
    /**
     * Holds the row's layout settings, from which the subclasses read label, tooltip, required and
     * read-only flags; written by the subclasses' setStructure.
     */
    @Bindable
    protected LookupRowConstructor mStructure;
    //endregion

    protected LookupDropdownRowBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.fendefen.formation.classes.customViews.CustomButton clearButton
            , android.widget.TextView info1TextView
            , android.widget.TextView info2TextView
            , android.widget.TextView info3TextView
            , android.widget.TextView requiredImg, android.widget.EditText searchEditText
            , android.widget.ImageView selectErrorImage
            , com.fendefen.formation.classes.customViews.TextViewSpinner spinner
            , com.fendefen.formation.classes.customViews.TextViewSpinner spinnerSearch
            , android.widget.TextView title, android.widget.TextView tooltip) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks;
        // the subclasses here pass 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.clearButton = clearButton;
        this.info1TextView = info1TextView;
        this.info2TextView = info2TextView;
        this.info3TextView = info3TextView;
        this.requiredImg = requiredImg;
        this.searchEditText = searchEditText;
        this.selectErrorImage = selectErrorImage;
        this.spinner = spinner;
        this.spinnerSearch = spinnerSearch;
        this.title = title;
        this.tooltip = tooltip;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind, but do not register it
     * for change notifications.
     */
    public abstract void setData(@Nullable SelectionRowData Data);

    @Nullable
    public SelectionRowData getData() {
        return mData;
    }

    /**
     * Implementations also register the object as observed field 0, so its property changes mark
     * the row dirty.
     */
    public abstract void setStructure(@Nullable LookupRowConstructor Structure);

    @Nullable
    public LookupRowConstructor getStructure() {
        return mStructure;
    }

    @NonNull
    public static LookupDropdownRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set in DataBindingUtil, which may be null when
        // none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LookupDropdownRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout resource is fixed; inflateInternal returns the binding class that matches the
        // variant of the layout actually inflated, so the concrete type depends on the device
        // configuration.
        return ViewDataBinding.<LookupDropdownRowBinding>inflateInternal(inflater, com.fendefen.formation.R.layout.lookup_dropdown_row, root, attachToRoot
                , component);
    }

    @NonNull
    public static LookupDropdownRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload with a parent, but with no parent and no attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LookupDropdownRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller must add the returned
        // root view to a hierarchy itself.
        return ViewDataBinding.<LookupDropdownRowBinding>inflateInternal(inflater
                , com.fendefen.formation.R.layout.lookup_dropdown_row, null, false, component);
    }

    @NonNull
    public static LookupDropdownRowBinding bind(@NonNull View view) {
        // Binds with the default component, like the inflate overloads above.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LookupDropdownRowBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; the view must come from lookup_dropdown_row for the cast
        // to hold.
        return (LookupDropdownRowBinding) bind(component, view, com.fendefen.formation.R.layout.lookup_dropdown_row);
    }
}

/*
 * Declares the grid-row layout's view references, two bindable variables (a GridRowConstructor
 * structure and GridRowData data), and the static ways to obtain a binding. Subclasses implement
 * setStructure and setData and decide how each value reaches the views; the getters here return
 * the protected fields those setters assign. Every inflate overload calls inflateInternal with
 * R.layout.grid_row, and the bind overloads pass the same layout id to the base bind, so the
 * library's layout mapping chooses the concrete class. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.controls.data.GridRowData;
import com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor;

public abstract class GridRowBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.LinearLayout addRow;
    @NonNull
    public final com.fendefen.formation.classes.customViews.CustomButton addRowButton;
    @NonNull
    public final android.widget.ImageView expandCollapseImage;
    @NonNull
    public final android.widget.TableLayout gridTableLayout;
    @NonNull
    public final com.fendefen.formation.classes.customViews.CustomScrollViewNoFling horizontalScrollView;
    @NonNull
    public final android.widget.EditText rowTitleEditText;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView tooltip;
    // variables
    @Bindable
    protected GridRowData mData;
    @Bindable
    protected GridRowConstructor mStructure;

    /**
     * Views arrive already cast by the subclass. _localFieldCount is the number of observable
     * slots; the subclasses here pass one, used for the structure object.
     */
    protected GridRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout addRow
        , com.fendefen.formation.classes.customViews.CustomButton addRowButton
        , android.widget.ImageView expandCollapseImage
        , android.widget.TableLayout gridTableLayout
        , com.fendefen.formation.classes.customViews.CustomScrollViewNoFling horizontalScrollView
        , android.widget.EditText rowTitleEditText
        , android.widget.TextView title
        , android.widget.TextView tooltip
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addRow = addRow;
        this.addRowButton = addRowButton;
        this.expandCollapseImage = expandCollapseImage;
        this.gridTableLayout = gridTableLayout;
        this.horizontalScrollView = horizontalScrollView;
        this.rowTitleEditText = rowTitleEditText;
        this.title = title;
        this.tooltip = tooltip;
    }

    /**
     * A null value is allowed. Whether setting data triggers a rebind is up to the subclass.
     */
    public abstract void setData(@Nullable GridRowData Data);
    @Nullable
    public GridRowData getData() {
        return mData;
    }

    /**
     * Null is allowed. The subclasses here then hide the add-row controls and clear the title and
     * tooltip text.
     */
    public abstract void setStructure(@Nullable GridRowConstructor Structure);
    @Nullable
    public GridRowConstructor getStructure() {
        return mStructure;
    }

    @NonNull
    public static GridRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GridRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Has no parent, so the row's layout params are not resolved against any container.
        return androidx.databinding.ViewDataBinding.<GridRowBinding>inflateInternal(inflater, com.fendefen.formation.R.layout.grid_row, null, false, component);
    }

    @NonNull
    public static GridRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GridRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated row is added to root; with false, root only
        // supplies layout params.
        return androidx.databinding.ViewDataBinding.<GridRowBinding>inflateInternal(inflater, com.fendefen.formation.R.layout.grid_row, root, attachToRoot, component);
    }

    @NonNull
    public static GridRowBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GridRowBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing grid_row view instead of inflating one, and casts the base result to
        // GridRowBinding.
        return (GridRowBinding)bind(component, view, com.fendefen.formation.R.layout.grid_row);
    }
}

/*
 * Holds the five views of the picker_dialog layout, a date picker, a time picker and cancel,
 * change and select buttons. It creates the binding either by inflating that layout or by
 * attaching to a view already inflated from it. The shorter inflate and bind methods pass
 * DataBindingUtil's default component to the deprecated overloads, which hand the layout id to
 * ViewDataBinding.
 */
package com.fendefen.formation.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;

/**
 * Declares no bindable variables; it only exposes views, each kept in a final field set once by
 * the constructor.
 */
public abstract class PickerDialogBinding extends ViewDataBinding {

    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button changeButton;
    @NonNull
    public final DatePicker datePicker;
    @NonNull
    public final Button selectButton;
    @NonNull
    public final TimePicker timePicker;

    /**
     * The caller passes views already found in the layout; only the root and the observable field
     * count go to the base class.
     */
    protected PickerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button cancelButton
        , Button changeButton
        , DatePicker datePicker
        , Button selectButton
        , TimePicker timePicker
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.changeButton = changeButton;
        this.datePicker = datePicker;
        this.selectButton = selectButton;
        this.timePicker = timePicker;
    }


    @NonNull
    public static PickerDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PickerDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.picker_dialog under root; the cast assumes that layout
        // produces a PickerDialogBinding.
        return (PickerDialogBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.picker_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PickerDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PickerDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent and attachToRoot false, so the returned view is detached and the caller must
        // add it to a hierarchy.
        return (PickerDialogBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.picker_dialog, null, false, bindingComponent);
    }
    @NonNull
    public static PickerDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PickerDialogBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Finds or creates the binding for a view inflated from picker_dialog; the cast relies on
        // that layout id.
        return (PickerDialogBinding)bind(bindingComponent, view, R.layout.picker_dialog);
    }
}

/*
 * Defines the base binding for a document upload row. It holds seven view fields filled once by a
 * subclass constructor, plus the Structure (RowConstructor) and data (SingleMediaData) variables.
 * Subclasses must implement both setters, while the getters only return the stored fields. Each
 * static factory either inflates R.layout.document_upload_row or binds an existing view of it.
 * Each returns the binding class that data binding creates for that layout. The overloads without
 * a component delegate to the component versions using DataBindingUtil's default component.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.SingleMediaData;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

public abstract class DocumentUploadRowBinding extends ViewDataBinding {
    /**
     * Final fields are assigned only in the constructor, from views the subclass has already
     * mapped and cast.
     */
    @NonNull
    public final com.fendefen.formation.controls.ui.media.DocumentView documentView;
    @NonNull
    public final com.fendefen.formation.classes.customViews.CustomButton downloadButton;
    @NonNull
    public final android.widget.LinearLayout imageLayout;
    @NonNull
    public final com.fendefen.formation.classes.customViews.CustomButton insertButton;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView tooltip;
    @NonNull
    public final com.fendefen.formation.classes.customViews.CustomButton viewButton;
    @Bindable
    protected RowConstructor mStructure;
    @Bindable
    protected SingleMediaData mData;

    /**
     * _localFieldCount is the number of observable objects the subclass will register. It is
     * passed straight to ViewDataBinding.
     */
    protected DocumentUploadRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.fendefen.formation.controls.ui.media.DocumentView documentView
        , com.fendefen.formation.classes.customViews.CustomButton downloadButton
        , android.widget.LinearLayout imageLayout
        , com.fendefen.formation.classes.customViews.CustomButton insertButton
        , android.widget.TextView title
        , android.widget.TextView tooltip
        , com.fendefen.formation.classes.customViews.CustomButton viewButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.documentView = documentView;
        this.downloadButton = downloadButton;
        this.imageLayout = imageLayout;
        this.insertButton = insertButton;
        this.title = title;
        this.tooltip = tooltip;
        this.viewButton = viewButton;
    }
    /**
     * Implementations store the new Structure and decide how it is observed and when the views
     * refresh.
     */
    public abstract void setStructure(@Nullable RowConstructor Structure);
    @Nullable
    public RowConstructor getStructure() {
        return mStructure;
    }
    public abstract void setData(@Nullable SingleMediaData Data);
    @Nullable
    public SingleMediaData getData() {
        return mData;
    }
    @NonNull
    public static DocumentUploadRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DocumentUploadRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflation goes through data binding, which builds the binding class registered for this
        // layout. The cast holds only if that class extends DocumentUploadRowBinding.
        return (DocumentUploadRowBinding)ViewDataBinding.<DocumentUploadRowBinding>inflateInternal(inflater, R.layout.document_upload_row, root, attachToRoot, component);
    }
    @NonNull
    public static DocumentUploadRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DocumentUploadRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so parent layout params are not applied.
        return (DocumentUploadRowBinding)ViewDataBinding.<DocumentUploadRowBinding>inflateInternal(inflater, R.layout.document_upload_row, null, false, component);
    }
    /**
     * Binds a view that is already inflated instead of creating a new one.
     */
    public static DocumentUploadRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DocumentUploadRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells data binding which binding class to build around the given view.
        return (DocumentUploadRowBinding)bind(component, view, R.layout.document_upload_row);
    }
}

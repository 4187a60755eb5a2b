/*
 * Declares typed references to the views of the logon layout and the static methods that produce a
 * binding for it. Every inflate overload ends in inflateInternal with R.layout.fragment_logon, and
 * both bind overloads call the base bind with the same layout id, so the library's mapping for
 * that layout picks the concrete subclass. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms that take one. The view fields are
 * final and set once in the constructor, so a binding's views never change after it is created.
 */
package com.fendefen.formation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentLogonBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.fendefen.formation.classes.customViews.CustomButton loginButton;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final android.widget.EditText passwordEditText;
    @NonNull
    public final android.widget.RelativeLayout relativeLayout;
    @NonNull
    public final android.widget.TextView softwareTextView;
    @NonNull
    public final com.fendefen.formation.classes.customViews.CustomButton textViewPass;
    @NonNull
    public final android.widget.EditText usernameEditText;

    /**
     * Receives views that a subclass has already looked up and cast. _localFieldCount tells the
     * base class how many observable slots to allocate; the logon subclasses here pass zero.
     */
    protected FragmentLogonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.fendefen.formation.classes.customViews.CustomButton loginButton
        , android.widget.ImageView logo
        , android.widget.EditText passwordEditText
        , android.widget.RelativeLayout relativeLayout
        , android.widget.TextView softwareTextView
        , com.fendefen.formation.classes.customViews.CustomButton textViewPass
        , android.widget.EditText usernameEditText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.logo = logo;
        this.passwordEditText = passwordEditText;
        this.relativeLayout = relativeLayout;
        this.softwareTextView = softwareTextView;
        this.textViewPass = textViewPass;
        this.usernameEditText = usernameEditText;
    }

    @NonNull
    public static FragmentLogonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's layout params are not
        // resolved against any container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLogonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentLogonBinding>inflateInternal(inflater, com.fendefen.formation.R.layout.fragment_logon, null, false, component);
    }

    @NonNull
    public static FragmentLogonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing root lets layout params be computed against it. When attachToRoot is true, the
        // inflated view is also added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLogonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentLogonBinding>inflateInternal(inflater, com.fendefen.formation.R.layout.fragment_logon, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLogonBinding bind(@NonNull View view) {
        // Wraps a view that already holds the fragment_logon hierarchy instead of inflating a new
        // one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLogonBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a general binding for the layout id, and the cast narrows it to
        // FragmentLogonBinding.
        return (FragmentLogonBinding)bind(component, view, com.fendefen.formation.R.layout.fragment_logon);
    }
}

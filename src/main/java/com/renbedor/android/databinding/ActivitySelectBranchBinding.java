/*
 * Typed handle for the activity_select_branch layout, which exposes a single id'd FrameLayout as a
 * final field. The static inflate and bind overloads create or wrap the layout and return the
 * concrete subclass through ViewDataBinding.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ActivitySelectBranchBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Takes the container already found by the subclass; the field is final, so it cannot be
     * replaced after construction.
     */
    protected ActivitySelectBranchBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, FrameLayout fragmentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static ActivitySelectBranchBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
        // The shorter overloads supply DataBindingUtil's default component; the ones taking an
        // explicit component are marked deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySelectBranchBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySelectBranchBinding>inflateInternal(inflater, R.layout.activity_select_branch, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySelectBranchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySelectBranchBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object component) {
        // No parent and not attached, so the caller must place the returned root in a hierarchy.
        return ViewDataBinding.<ActivitySelectBranchBinding>inflateInternal(inflater,
                R.layout.activity_select_branch, null, false, component);
    }

    public static ActivitySelectBranchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySelectBranchBinding bind(@NonNull View view,
                                                   @Nullable Object component) {
        // view must be the root of activity_select_branch for the resulting binding to match.
        return (ActivitySelectBranchBinding)bind(component, view, R.layout.activity_select_branch);
    }
}

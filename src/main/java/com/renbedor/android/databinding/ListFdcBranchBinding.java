package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.field_data_capture2.model.FdcBranch;

/**
 * Holds the two TextViews of R.layout.list_fdc_branch and the FdcBranch model shown in them.
 */
public abstract class ListFdcBranchBinding extends ViewDataBinding {
    @NonNull
    public final TextView branchCode;
    @NonNull
    public final TextView branchName;
    /**
     * Model last passed to setModel, which may be null.
     */
    @Bindable
    protected FdcBranch mModel;

    /**
     * The parameter order must match the casts in the subclass: branchCode first, then branchName.
     * Both are TextViews, so swapping them still compiles.
     */
    protected ListFdcBranchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView branchCode, TextView branchName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.branchCode = branchCode;
        this.branchName = branchName;
    }

    public abstract void setModel(@Nullable FdcBranch model);

    @Nullable
    public FdcBranch getModel() {
        return mModel;
    }

    @NonNull
    public static ListFdcBranchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil.setDefaultComponent, if one is
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Deprecated.
     * Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} to use default component
     * first use {@link DataBindingUtil#setDefaultComponent} to set custom component
     *
     * @param component The databinding dependency component, left as empty
     */
    @Deprecated
    @NonNull
    public static ListFdcBranchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params.
        return ViewDataBinding.<ListFdcBranchBinding>inflateInternal(inflater, R.layout.list_fdc_branch, root, attachToRoot, component);
    }

    @NonNull
    public static ListFdcBranchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Deprecated.
     * Use {@link #inflate(LayoutInflater)} to use default component
     * first use {@link DataBindingUtil#setDefaultComponent} to set custom component
     *
     * @param component The databinding dependency component, left as empty
     */
    @Deprecated
    @NonNull
    public static ListFdcBranchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the returned root view.
        return ViewDataBinding.<ListFdcBranchBinding>inflateInternal(inflater, R.layout.list_fdc_branch, null, false, component);
    }

    public static ListFdcBranchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Deprecated.
     *
     * @deprecated Use {@link #bind(View)} to use default component
     */
    @Deprecated
    public static ListFdcBranchBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from R.layout.list_fdc_branch for this cast to hold.
        return (ListFdcBranchBinding)bind(component, view, R.layout.list_fdc_branch);
    }
}

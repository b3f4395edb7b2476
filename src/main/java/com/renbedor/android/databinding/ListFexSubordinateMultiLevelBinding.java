package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.FieldExecutionStandard;

/**
 * Holds the name TextView and the selection RadioGroup of
 * R.layout.list_fex_subordinate_multi_level, plus the FieldExecutionStandard model.
 */
public abstract class ListFexSubordinateMultiLevelBinding extends ViewDataBinding {
    @NonNull
    public final TextView listFieldExecutionPerformanceSummaryElementMultiLevelName;
    @NonNull
    public final RadioGroup rdgSelection;
    /**
     * Model last passed to setModel, which may be null.
     */
    @Bindable
    protected FieldExecutionStandard mModel;

    /**
     * The TextView comes first and the RadioGroup second, matching the casts in the subclass.
     */
    protected ListFexSubordinateMultiLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView listFieldExecutionPerformanceSummaryElementMultiLevelName, RadioGroup rdgSelection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listFieldExecutionPerformanceSummaryElementMultiLevelName = listFieldExecutionPerformanceSummaryElementMultiLevelName;
        this.rdgSelection = rdgSelection;
    }

    /**
     * Accepts null. The subclass clears the text in that case.
     */
    public abstract void setModel(@Nullable FieldExecutionStandard model);

    @Nullable
    public FieldExecutionStandard getModel() {
        return mModel;
    }

    @NonNull
    public static ListFexSubordinateMultiLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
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
    public static ListFexSubordinateMultiLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params.
        return ViewDataBinding.<ListFexSubordinateMultiLevelBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_multi_level, root, attachToRoot, component);
    }

    @NonNull
    public static ListFexSubordinateMultiLevelBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ListFexSubordinateMultiLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the returned root view.
        return ViewDataBinding.<ListFexSubordinateMultiLevelBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_multi_level, null, false, component);
    }

    public static ListFexSubordinateMultiLevelBinding bind(@NonNull View view) {
        // The view must come from R.layout.list_fex_subordinate_multi_level, because the binding
        // is looked up by that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Deprecated.
     *
     * @deprecated Use {@link #bind(View)} to use default component
     */
    @Deprecated
    public static ListFexSubordinateMultiLevelBinding bind(@NonNull View view, @Nullable Object component) {
        // This cast holds only for views inflated from this layout.
        return (ListFexSubordinateMultiLevelBinding)bind(component, view, R.layout.list_fex_subordinate_multi_level);
    }
}

/*
 * Declares the typed binding for the call completion and strike rate layout. It holds references
 * to four views that calling code reaches directly, and two bindable variables, model and
 * viewModel, whose setters are abstract so that the subclass can write their values into the
 * views. Code gets an instance only through the static inflate and bind methods. The overloads
 * without a binding component pass DataBindingUtil.getDefaultComponent() on to the deprecated
 * ones, which inflate or bind R.layout.activity_vaof_call_completion_and_strike_rate through
 * ViewDataBinding.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.reports_vaof.model.CallCompletionAndStrikeRate;
import com.renbedor.android.reports_vaof.viewmodel.CallCompletionAndStrikeRateViewModel;

public abstract class ActivityVaofCallCompletionAndStrikeRateBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView content;
    @NonNull
    public final EditText dateRangeFilter;
    @NonNull
    public final ImageView dateRangeId;
    @NonNull
    public final LinearLayout progressBar;
    /**
     * Written only by setModel in the subclass, which also marks the model views for rebinding. It
     * stays null until a model is set.
     */
    @Bindable
    protected CallCompletionAndStrikeRate mModel;
    @Bindable
    protected CallCompletionAndStrikeRateViewModel mViewModel;

    /**
     * The views are stored as given. _localFieldCount tells ViewDataBinding how many observable
     * fields the subclass will watch.
     */
    protected ActivityVaofCallCompletionAndStrikeRateBinding(Object _bindingComponent,
            View _root, int _localFieldCount, ScrollView content, EditText dateRangeFilter,
            ImageView dateRangeId, LinearLayout progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.dateRangeFilter = dateRangeFilter;
        this.dateRangeId = dateRangeId;
        this.progressBar = progressBar;
    }

    public abstract void setModel(@Nullable CallCompletionAndStrikeRate model);

    /**
     * Returns the stored reference as it is, so the result is null before setModel runs or after
     * it is called with null.
     */
    @Nullable
    public CallCompletionAndStrikeRate getModel() {
        return mModel;
    }

    public abstract void setViewModel(@Nullable CallCompletionAndStrikeRateViewModel viewModel);

    @Nullable
    public CallCompletionAndStrikeRateViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityVaofCallCompletionAndStrikeRateBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVaofCallCompletionAndStrikeRateBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityVaofCallCompletionAndStrikeRateBinding>inflateInternal(inflater, R.layout.activity_vaof_call_completion_and_strike_rate, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityVaofCallCompletionAndStrikeRateBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes no parent and false for attaching, so the returned root view has no parent and
        // the caller must place it in a hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVaofCallCompletionAndStrikeRateBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityVaofCallCompletionAndStrikeRateBinding>inflateInternal(inflater, R.layout.activity_vaof_call_completion_and_strike_rate, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityVaofCallCompletionAndStrikeRateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVaofCallCompletionAndStrikeRateBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Binds a view that is already inflated from this layout, looked up by its layout id, and
        // casts the result to this type.
        return (ActivityVaofCallCompletionAndStrikeRateBinding)bind(bindingComponent, view, R.layout.activity_vaof_call_completion_and_strike_rate);
    }
}

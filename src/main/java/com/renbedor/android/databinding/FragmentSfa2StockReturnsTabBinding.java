/*
 * Exposes the stock-returns tab layout's list, shimmer container and no-data text as typed, final
 * fields. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_sfa2_stock_returns_tab, and each bind overload ends in the base bind with that
 * same layout id. The default component is used whenever the caller gives none. No bindable
 * variables are declared.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class FragmentSfa2StockReturnsTabBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * ShimmerFrameLayout comes from Facebook's shimmer library.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerContainer;

    @NonNull
    public final TextView textNoDataFound;

    /**
     * The tab subclass passes 0 as _localFieldCount, because nothing in this layout is observed.
     */
    protected FragmentSfa2StockReturnsTabBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView recyclerView, ShimmerFrameLayout shimmerContainer,
            TextView textNoDataFound) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.shimmerContainer = shimmerContainer;
        this.textNoDataFound = textNoDataFound;
    }

    @NonNull
    public static FragmentSfa2StockReturnsTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSfa2StockReturnsTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params for the new tree.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSfa2StockReturnsTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which concrete binding class is created, which is what makes this
        // cast hold.
        return (FragmentSfa2StockReturnsTabBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sfa2_stock_returns_tab, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentSfa2StockReturnsTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The root view is created with no parent, so it has no parent layout params yet.
        return (FragmentSfa2StockReturnsTabBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sfa2_stock_returns_tab, null, false, component);
    }

    @NonNull
    public static FragmentSfa2StockReturnsTabBinding bind(@NonNull View view) {
        // The view is expected to be the root of an inflated fragment_sfa2_stock_returns_tab tree.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSfa2StockReturnsTabBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Wraps an existing tree with the binding class chosen from this layout id.
        return (FragmentSfa2StockReturnsTabBinding)bind(component, view, R.layout.fragment_sfa2_stock_returns_tab);
    }
}

/*
 * Declares the typed binding for the login-to-visit fragment layout. It exposes twelve views as
 * public final fields plus a bindable view model slot that subclasses fill in through
 * setViewModel. The static inflate overloads inflate fragment_sfa2_login_to_visit and return its
 * binding, while bind attaches to a view already inflated from that layout. The shorter overloads
 * delegate to the longer ones with the default data binding component.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.sfa2_login_to_visit.view_model.Sfa2LoginToVisitViewModel;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FragmentSfa2LoginToVisitBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and never reassigned.
     */
    @NonNull
    public final TextView noProductLbl;
    @NonNull
    public final LinearLayout progressContainer;
    @NonNull
    public final RecyclerView rvSfaLoginToVisit;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final TextView textNoDataFound;
    @NonNull
    public final Button total;
    @NonNull
    public final TextView totalUnVisited;
    @NonNull
    public final TextView totalVisited;
    @NonNull
    public final TextView totalVisitedUnvisited;
    @NonNull
    public final Button unvisited;
    @NonNull
    public final Button visited;
    @Bindable
    protected Sfa2LoginToVisitViewModel mViewModel;

    /**
     * The subclass passes already-cast views in this exact parameter order. _localFieldCount tells
     * the base class how many observable fields it tracks.
     */
    protected FragmentSfa2LoginToVisitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView noProductLbl
        , LinearLayout progressContainer
        , RecyclerView rvSfaLoginToVisit
        , ScrollView scrollView
        , SearchView searchView
        , TextView textNoDataFound
        , Button total
        , TextView totalUnVisited
        , TextView totalVisited
        , TextView totalVisitedUnvisited
        , Button unvisited
        , Button visited
    ) {
        // The base class must be set up before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.noProductLbl = noProductLbl;
        this.progressContainer = progressContainer;
        this.rvSfaLoginToVisit = rvSfaLoginToVisit;
        this.scrollView = scrollView;
        this.searchView = searchView;
        this.textNoDataFound = textNoDataFound;
        this.total = total;
        this.totalUnVisited = totalUnVisited;
        this.totalVisited = totalVisited;
        this.totalVisitedUnvisited = totalVisitedUnvisited;
        this.unvisited = unvisited;
        this.visited = visited;
    }

    /**
     * Subclasses decide whether storing a view model also triggers a rebind.
     */
    public abstract void setViewModel(@Nullable Sfa2LoginToVisitViewModel viewModel);
    @Nullable
    public Sfa2LoginToVisitViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentSfa2LoginToVisitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSfa2LoginToVisitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSfa2LoginToVisitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The bindingComponent argument lets callers supply a non-default component for binding
        // adapters.
        return (FragmentSfa2LoginToVisitBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.renbedor.android.R.layout.fragment_sfa2_login_to_visit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentSfa2LoginToVisitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The same as the call above, with no parent and no attaching.
        return (FragmentSfa2LoginToVisitBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.renbedor.android.R.layout.fragment_sfa2_login_to_visit, null, false, bindingComponent);
    }
    /**
     * Expects a view inflated from fragment_sfa2_login_to_visit and uses the default component.
     */
    public static FragmentSfa2LoginToVisitBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSfa2LoginToVisitBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The result is cast to this class, so it must be the binding of this exact layout.
        return (FragmentSfa2LoginToVisitBinding)bind(bindingComponent, view, com.renbedor.android.R.layout.fragment_sfa2_login_to_visit);
    }
}

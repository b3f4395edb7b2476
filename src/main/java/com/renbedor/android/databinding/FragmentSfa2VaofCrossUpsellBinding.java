/*
 * Exposes the views of the cross-upsell fragment layout as typed, final fields, along with one
 * layout variable holding a Sfa2LoggedInDashboardViewModel. The variable lives in the protected
 * mViewmodel field. setViewmodel is abstract, so how a new value is stored and applied to the
 * views is up to the concrete subclass, and getViewmodel returns whatever that field holds. The
 * inflate and bind overloads work as in the sibling bindings: each ends in ViewDataBinding with
 * R.layout.fragment_sfa2_vaof_cross_upsell and the default component when none is given.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renbedor.android.R;
import com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2LoggedInDashboardViewModel;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentSfa2VaofCrossUpsellBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout boxCornerRadius;

    @NonNull
    public final Button btnClearSfa2;

    @Bindable
    protected Sfa2LoggedInDashboardViewModel mViewmodel;

    /**
     * A nested binding for the included search toolbar, not a View.
     */
    @NonNull
    public final ElementSearchToolbarSfa2Binding elementSearchToolbar;

    @NonNull
    public final TextView linesSoldCount;

    @NonNull
    public final EditText poText;

    @NonNull
    public final TextView runningTotalCount;

    @NonNull
    public final LinearLayout sfaData;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView timeInStore;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * As in the other bindings, each view is stored once in a final field; only mViewmodel can
     * change afterward.
     */
    protected FragmentSfa2VaofCrossUpsellBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout bottomLayout, LinearLayout boxCornerRadius,
            Button btnClearSfa2, ElementSearchToolbarSfa2Binding elementSearchToolbar,
            TextView linesSoldCount, EditText poText, TextView runningTotalCount,
            LinearLayout sfaData, TabLayout tabLayout, TextView timeInStore,
            ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.boxCornerRadius = boxCornerRadius;
        this.btnClearSfa2 = btnClearSfa2;
        this.elementSearchToolbar = elementSearchToolbar;
        this.linesSoldCount = linesSoldCount;
        this.poText = poText;
        this.runningTotalCount = runningTotalCount;
        this.sfaData = sfaData;
        this.tabLayout = tabLayout;
        this.timeInStore = timeInStore;
        this.viewPager = viewPager;
    }

    /**
     * The concrete subclass decides how the value is stored and applied to the views.
     */
    public abstract void setViewmodel(@Nullable Sfa2LoggedInDashboardViewModel viewmodel);

    @Nullable
    public Sfa2LoggedInDashboardViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static FragmentSfa2VaofCrossUpsellBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSfa2VaofCrossUpsellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params for the new tree.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSfa2VaofCrossUpsellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects the concrete binding class, which is what makes this cast hold.
        return (FragmentSfa2VaofCrossUpsellBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sfa2_vaof_cross_upsell, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentSfa2VaofCrossUpsellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The root view is created with no parent, so it has no parent layout params until it is
        // added to a container.
        return (FragmentSfa2VaofCrossUpsellBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sfa2_vaof_cross_upsell, null, false, component);
    }

    @NonNull
    public static FragmentSfa2VaofCrossUpsellBinding bind(@NonNull View view) {
        // The view is expected to be the root of an inflated fragment_sfa2_vaof_cross_upsell tree.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSfa2VaofCrossUpsellBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Wraps the existing tree with the binding class chosen from this layout id.
        return (FragmentSfa2VaofCrossUpsellBinding)bind(component, view, R.layout.fragment_sfa2_vaof_cross_upsell);
    }
}

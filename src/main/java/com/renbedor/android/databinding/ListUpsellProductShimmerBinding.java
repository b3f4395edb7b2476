/*
 * Gives typed access to the views of list_upsell_product_shimmer, a placeholder form of the upsell
 * row, through factories that inflate the layout or bind a view already built from it. The inflate
 * overloads route to ViewDataBinding.inflateInternal, and the bind overloads route to the library
 * lookup, each keyed by that layout id. The library returns the concrete subclass. Calls without a
 * component use DataBindingUtil.getDefaultComponent(). Unlike the full row, it has no
 * activityBadge field.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ListUpsellProductShimmerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageProduct;

    @NonNull
    public final TextView productName;

    @NonNull
    public final TextView textTotal;

    @NonNull
    public final LinearLayout uomLayout;

    /**
     * Each view is assigned once to a final field; the root view itself is not a field here and is
     * kept by the subclass.
     */
    protected ListUpsellProductShimmerBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView imageProduct, TextView productName, TextView textTotal,
            LinearLayout uomLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageProduct = imageProduct;
        this.productName = productName;
        this.textTotal = textTotal;
        this.uomLayout = uomLayout;
    }

    @NonNull
    public static ListUpsellProductShimmerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root with attachToRoot false only lends layout parameters; with true, the inflated view
        // is added to root by the inflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListUpsellProductShimmerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListUpsellProductShimmerBinding>inflateInternal(inflater, R.layout.list_upsell_product_shimmer, root, attachToRoot, component);
    }

    @NonNull
    public static ListUpsellProductShimmerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListUpsellProductShimmerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent and false attach return a detached view, suitable when the caller places
        // it later, as in a list.
        return ViewDataBinding.<ListUpsellProductShimmerBinding>inflateInternal(inflater, R.layout.list_upsell_product_shimmer, null, false, component);
    }

    public static ListUpsellProductShimmerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListUpsellProductShimmerBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when the library resolves this layout id to a
        // ListUpsellProductShimmerBinding for the given view.
        return (ListUpsellProductShimmerBinding)bind(component, view, R.layout.list_upsell_product_shimmer);
    }
}

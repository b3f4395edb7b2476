/*
 * Exposes the views of the list_upsell_product layout as typed final fields and provides static
 * factories that either inflate that layout or wrap a view already inflated from it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with the layout id, and every bind overload
 * ends in the library's bind lookup with that same id. The data binding library, not this class,
 * picks the concrete subclass that is returned. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), and the class declares no binding variables.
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

public abstract class ListUpsellProductBinding extends ViewDataBinding {
    @NonNull
    public final ImageView activityBadge;

    @NonNull
    public final ImageView imageProduct;

    @NonNull
    public final TextView productName;

    @NonNull
    public final TextView textTotal;

    @NonNull
    public final LinearLayout uomLayout;

    /**
     * Takes views the subclass has already found in the inflated tree and stores each once in a
     * final field, so callers can hold them for the binding's whole life.
     */
    protected ListUpsellProductBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView activityBadge, ImageView imageProduct,
            TextView productName, TextView textTotal, LinearLayout uomLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityBadge = activityBadge;
        this.imageProduct = imageProduct;
        this.productName = productName;
        this.textTotal = textTotal;
        this.uomLayout = uomLayout;
    }

    @NonNull
    public static ListUpsellProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller must add
        // the returned root view itself, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListUpsellProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListUpsellProductBinding>inflateInternal(inflater, R.layout.list_upsell_product, root, attachToRoot, component);
    }

    @NonNull
    public static ListUpsellProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListUpsellProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot false leaves the inflated root detached and without
        // layout parameters taken from a parent.
        return ViewDataBinding.<ListUpsellProductBinding>inflateInternal(inflater, R.layout.list_upsell_product, null, false, component);
    }

    public static ListUpsellProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListUpsellProductBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to build for an existing view, and the
        // cast assumes the view came from list_upsell_product.
        return (ListUpsellProductBinding)bind(component, view, R.layout.list_upsell_product);
    }
}

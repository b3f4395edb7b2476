/*
 * Binds the list_vaof_geographic_upsell row, which has a product name and a last purchase date
 * text. It carries one bindable VaofGeographicUpsell under the name viewmodel, stored by an
 * abstract setter and returned by getViewmodel. The factories inflate the layout or bind an
 * existing view through the library, keyed by R.layout.list_vaof_geographic_upsell. Overloads
 * without a component use DataBindingUtil.getDefaultComponent().
 */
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
import com.renbedor.android.vaof.model.VaofGeographicUpsell;

public abstract class ListVaofGeographicUpsellBinding extends ViewDataBinding {
    @NonNull
    public final TextView lastPurchaseDate;

    @NonNull
    public final TextView productName;

    /**
     * This stays null until setViewmodel is called, and it holds only the last value passed.
     */
    @Bindable
    protected VaofGeographicUpsell mViewmodel;

    /**
     * Both text views arrive already located and cast by the subclass and are stored in final
     * fields.
     */
    protected ListVaofGeographicUpsellBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView lastPurchaseDate, TextView productName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lastPurchaseDate = lastPurchaseDate;
        this.productName = productName;
    }

    /**
     * Implementations decide whether the new value is also pushed to the views.
     */
    public abstract void setViewmodel(@Nullable VaofGeographicUpsell viewmodel);

    @Nullable
    public VaofGeographicUpsell getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static ListVaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true has the inflater add the view to root; false uses root only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListVaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListVaofGeographicUpsellBinding>inflateInternal(inflater, R.layout.list_vaof_geographic_upsell, root, attachToRoot, component);
    }

    @NonNull
    public static ListVaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListVaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attach, so the returned root has no layout parameters from a parent.
        return ViewDataBinding.<ListVaofGeographicUpsellBinding>inflateInternal(inflater, R.layout.list_vaof_geographic_upsell, null, false, component);
    }

    public static ListVaofGeographicUpsellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListVaofGeographicUpsellBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The library resolves the binding by layout id, and the cast holds only for views
        // inflated from list_vaof_geographic_upsell.
        return (ListVaofGeographicUpsellBinding)bind(component, view, R.layout.list_vaof_geographic_upsell);
    }
}

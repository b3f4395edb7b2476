/*
 * Binds the list_upsell_product_uom layout, which pairs a label with an editable input. The
 * binding offers inflate factories that build the layout and bind factories that attach to a view
 * already built from it, all keyed by R.layout.list_upsell_product_uom. Overloads lacking a
 * component delegate with DataBindingUtil.getDefaultComponent(). The binding holds no variables,
 * so callers read and write the two views directly.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ListUpsellProductUomBinding extends ViewDataBinding {
    @NonNull
    public final EditText uomInput;

    @NonNull
    public final TextView uomLabel;

    /**
     * The input and label are handed over already located and cast by the subclass, then kept in
     * final fields.
     */
    protected ListUpsellProductUomBinding(Object _bindingComponent, View _root,
            int _localFieldCount, EditText uomInput, TextView uomLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.uomInput = uomInput;
        this.uomLabel = uomLabel;
    }

    @NonNull
    public static ListUpsellProductUomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflater adds the view to root or only uses root for
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListUpsellProductUomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListUpsellProductUomBinding>inflateInternal(inflater, R.layout.list_upsell_product_uom, root, attachToRoot, component);
    }

    @NonNull
    public static ListUpsellProductUomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListUpsellProductUomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the returned root is unattached and has
        // no parent-derived layout parameters.
        return ViewDataBinding.<ListUpsellProductUomBinding>inflateInternal(inflater, R.layout.list_upsell_product_uom, null, false, component);
    }

    public static ListUpsellProductUomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListUpsellProductUomBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The library chooses the binding by layout id, and the cast assumes the view was inflated
        // from list_upsell_product_uom.
        return (ListUpsellProductUomBinding)bind(component, view, R.layout.list_upsell_product_uom);
    }
}

/*
 * Abstract binding for a brand row in the shelf counterpart list. It holds a colour-circle image,
 * a percentage text and a brand-name text, plus one bindable ShelfManagementBrand. Callers get an
 * instance through inflate or bind and hand it a brand with setBrands. The concrete subclass
 * stores the brand in mBrands and refreshes both texts on its next binding pass. Overloads without
 * a component fall through to the ones taking DataBindingUtil's default component.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.counterpart.model.ShelfManagementBrand;

public abstract class ListItemShelfBrandsCounterpartBinding extends ViewDataBinding {

	public final ImageView imageBrandColorCircle;
	public final TextView listTxtBrandPercentage;
	public final TextView txtBrandName;
	// variables
	@Bindable
	protected ShelfManagementBrand mBrands;

	/**
	 * The subclass passes the three views positionally from its bindings array. Reordering these
	 * parameters would swap the two same-typed text views.
	 */
	protected ListItemShelfBrandsCounterpartBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageBrandColorCircle, TextView listTxtBrandPercentage, TextView txtBrandName) {
		super(_bindingComponent, _root, _localFieldCount);
		this.imageBrandColorCircle = imageBrandColorCircle;
		this.listTxtBrandPercentage = listTxtBrandPercentage;
		this.txtBrandName = txtBrandName;
	}

    /**
     * The concrete setter stores the brand in mBrands and schedules a rebind. A null brand is
     * tolerated there and shows an empty name with 0%.
     */
    public abstract void setBrands(ShelfManagementBrand Brands);
    /**
     * Returns the reference last given to setBrands, or null before any call.
     */
    public ShelfManagementBrand getBrands() { return mBrands; }

	/**
	 * With root false, parent only supplies layout params and the caller attaches the row.
	 */
	public static ListItemShelfBrandsCounterpartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean root) {
		return inflate(inflater, parent, root, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemShelfBrandsCounterpartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
		return ViewDataBinding.<ListItemShelfBrandsCounterpartBinding>inflateInternal(inflater, R.layout.list_item_shelf_brands_counterpart, parent, attachToParent, component);
	}

	/**
	 * Inflates detached with no parent, so no parent layout params are applied.
	 */
	public static ListItemShelfBrandsCounterpartBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemShelfBrandsCounterpartBinding inflate(LayoutInflater inflater, Object component) {
		return ViewDataBinding.<ListItemShelfBrandsCounterpartBinding>inflateInternal(inflater, R.layout.list_item_shelf_brands_counterpart, null, false, component);
	}

	/**
	 * Wraps a view already inflated from list_item_shelf_brands_counterpart, without inflating it
	 * again.
	 */
	public static ListItemShelfBrandsCounterpartBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemShelfBrandsCounterpartBinding bind(View view, Object component) {
		return (ListItemShelfBrandsCounterpartBinding)bind(component, view, R.layout.list_item_shelf_brands_counterpart);
	}
}

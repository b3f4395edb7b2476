/*
 * Abstract view holder for the list_item_reports_main layout. It exposes the card root and the
 * reports text view as final fields and offers static inflate and bind entry points. Each overload
 * without a component argument passes DataBindingUtil's default component to the overload that
 * takes one. That overload hands the layout id to ViewDataBinding, which builds the concrete
 * subclass.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ListItemReportsMainBinding extends ViewDataBinding {

	public final CardView listItemLayout;
	public final TextView reportsTxt;

	/**
	 * The two views arrive already located by the subclass, so these fields are fixed for the life
	 * of the binding.
	 */
	protected ListItemReportsMainBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView listItemLayout, TextView reportsTxt) {
		super(_bindingComponent, _root, _localFieldCount);
		this.listItemLayout = listItemLayout;
		this.reportsTxt = reportsTxt;
	}

	/**
	 * The root flag decides whether the inflated card is attached to parent. With false, parent
	 * only supplies layout params and the caller adds the row itself.
	 */
	public static ListItemReportsMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean root) {
		return inflate(inflater, parent, root, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemReportsMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
		return ViewDataBinding.<ListItemReportsMainBinding>inflateInternal(inflater, R.layout.list_item_reports_main, parent, attachToParent, component);
	}

	/**
	 * Inflates with no parent and no attachment, so the caller must add the root view to a
	 * hierarchy.
	 */
	public static ListItemReportsMainBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemReportsMainBinding inflate(LayoutInflater inflater, Object component) {
		return ViewDataBinding.<ListItemReportsMainBinding>inflateInternal(inflater, R.layout.list_item_reports_main, null, false, component);
	}

	/**
	 * Wraps a view that is already inflated. The view must come from list_item_reports_main,
	 * because bind is keyed by that layout id.
	 */
	public static ListItemReportsMainBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemReportsMainBinding bind(View view, Object component) {
		return (ListItemReportsMainBinding)bind(component, view, R.layout.list_item_reports_main);
	}
}

/*
 * Abstract binding for the shorter taken-shelf row used in a list. It exposes a container layout,
 * five text views and an upload check-mark image as final fields, plus a bindable
 * ShelfManagementInfo model. It shares the model type with the fuller taken-shelf row binding but
 * uses its own layout. That layout has a total-average-score text in place of the percentage,
 * category and note texts.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.counterpart.model.ShelfManagementInfo;

public abstract class ListItemShelfTakenInListCounterpartBinding extends ViewDataBinding {

	public final ConstraintLayout listItemContainer;
	public final TextView listTxtBranchCode;
	public final TextView listTxtBranchName;
	public final TextView listTxtDateTime;
	public final TextView listTxtProductBiggest4;
	public final TextView listTxtTotalAverageScore;
	public final ImageView listUploadedCheckMark;
	// variables
	@Bindable
	protected ShelfManagementInfo mModel;

	/**
	 * The subclass passes all seven views positionally from its bindings array. Reordering these
	 * parameters would swap same-typed text views without any compile error.
	 */
	protected ListItemShelfTakenInListCounterpartBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout listItemContainer, TextView listTxtBranchCode, TextView listTxtBranchName, TextView listTxtDateTime, TextView listTxtProductBiggest4, TextView listTxtTotalAverageScore, ImageView listUploadedCheckMark) {
		super(_bindingComponent, _root, _localFieldCount);
		this.listItemContainer = listItemContainer;
		this.listTxtBranchCode = listTxtBranchCode;
		this.listTxtBranchName = listTxtBranchName;
		this.listTxtDateTime = listTxtDateTime;
		this.listTxtProductBiggest4 = listTxtProductBiggest4;
		this.listTxtTotalAverageScore = listTxtTotalAverageScore;
		this.listUploadedCheckMark = listUploadedCheckMark;
	}

    /**
     * The concrete setter only stores the model. getModel returns that reference, which is null
     * until set.
     */
    public abstract void setModel(ShelfManagementInfo Model);
    public ShelfManagementInfo getModel() { return mModel; }

	/**
	 * With root false, the row is inflated against parent's layout params but left for the caller
	 * to attach.
	 */
	public static ListItemShelfTakenInListCounterpartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean root) {
		return inflate(inflater, parent, root, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemShelfTakenInListCounterpartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
		return ViewDataBinding.<ListItemShelfTakenInListCounterpartBinding>inflateInternal(inflater, R.layout.list_item_shelf_taken_in_list_counterpart, parent, attachToParent, component);
	}

	/**
	 * No parent is given, so the row is inflated without parent layout params and left unattached.
	 */
	public static ListItemShelfTakenInListCounterpartBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemShelfTakenInListCounterpartBinding inflate(LayoutInflater inflater, Object component) {
		return ViewDataBinding.<ListItemShelfTakenInListCounterpartBinding>inflateInternal(inflater, R.layout.list_item_shelf_taken_in_list_counterpart, null, false, component);
	}

	/**
	 * Wraps a view already inflated from list_item_shelf_taken_in_list_counterpart.
	 */
	public static ListItemShelfTakenInListCounterpartBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemShelfTakenInListCounterpartBinding bind(View view, Object component) {
		return (ListItemShelfTakenInListCounterpartBinding)bind(component, view, R.layout.list_item_shelf_taken_in_list_counterpart);
	}
}

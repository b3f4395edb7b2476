/*
 * Abstract binding for a taken-shelf row in the counterpart list. It exposes one container layout,
 * two image views and nine text views as final fields, alongside a bindable ShelfManagementInfo
 * model. The fields are assigned once in the constructor from views the concrete subclass has
 * already located, so they stay fixed for the binding's life. Callers get an instance from inflate
 * or bind and may pass a model with setModel. The overloads without a component use
 * DataBindingUtil's default one.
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

public abstract class ListItemShelfTakenCounterpartBinding extends ViewDataBinding {

	/**
	 * The inner container, separate from the card root that the subclass keeps privately.
	 */
	public final ConstraintLayout listItemContainer;
	public final ImageView listShelfEditedImage;
	public final TextView listTxtBranchCode;
	public final TextView listTxtBranchName;
	public final TextView listTxtCategory;
	public final TextView listTxtDateTime;
	public final TextView listTxtNote;
	public final TextView listTxtProductBiggest10;
	public final TextView listTxtProductBiggest2;
	public final TextView listTxtProductBiggest4;
	public final TextView listTxtTotalShelfPercentage;
	public final ImageView listUploadedCheckMark;
	// variables
	@Bindable
	protected ShelfManagementInfo mModel;

	/**
	 * The twelve views must arrive in exactly this order, because the subclass passes them
	 * positionally from its bindings array. Many share the TextView type, so a wrong order would
	 * compile but swap texts.
	 */
	protected ListItemShelfTakenCounterpartBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout listItemContainer, ImageView listShelfEditedImage, TextView listTxtBranchCode, TextView listTxtBranchName, TextView listTxtCategory, TextView listTxtDateTime, TextView listTxtNote, TextView listTxtProductBiggest10, TextView listTxtProductBiggest2, TextView listTxtProductBiggest4, TextView listTxtTotalShelfPercentage, ImageView listUploadedCheckMark) {
		super(_bindingComponent, _root, _localFieldCount);
		this.listItemContainer = listItemContainer;
		this.listShelfEditedImage = listShelfEditedImage;
		this.listTxtBranchCode = listTxtBranchCode;
		this.listTxtBranchName = listTxtBranchName;
		this.listTxtCategory = listTxtCategory;
		this.listTxtDateTime = listTxtDateTime;
		this.listTxtNote = listTxtNote;
		this.listTxtProductBiggest10 = listTxtProductBiggest10;
		this.listTxtProductBiggest2 = listTxtProductBiggest2;
		this.listTxtProductBiggest4 = listTxtProductBiggest4;
		this.listTxtTotalShelfPercentage = listTxtTotalShelfPercentage;
		this.listUploadedCheckMark = listUploadedCheckMark;
	}

    /**
     * The concrete setter only records the model in mModel.
     */
    public abstract void setModel(ShelfManagementInfo Model);
    /**
     * Returns the same reference given to setModel, or null before any call.
     */
    public ShelfManagementInfo getModel() { return mModel; }

	/**
	 * root is the attach-to-parent flag. With false, parent only supplies layout params and the
	 * caller adds the row.
	 */
	public static ListItemShelfTakenCounterpartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean root) {
		return inflate(inflater, parent, root, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemShelfTakenCounterpartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
		return ViewDataBinding.<ListItemShelfTakenCounterpartBinding>inflateInternal(inflater, R.layout.list_item_shelf_taken_counterpart, parent, attachToParent, component);
	}

	/**
	 * Inflates detached with no parent, so parent layout params are not applied.
	 */
	public static ListItemShelfTakenCounterpartBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemShelfTakenCounterpartBinding inflate(LayoutInflater inflater, Object component) {
		return ViewDataBinding.<ListItemShelfTakenCounterpartBinding>inflateInternal(inflater, R.layout.list_item_shelf_taken_counterpart, null, false, component);
	}

	/**
	 * Wraps a view already inflated from list_item_shelf_taken_counterpart.
	 */
	public static ListItemShelfTakenCounterpartBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ListItemShelfTakenCounterpartBinding bind(View view, Object component) {
		return (ListItemShelfTakenCounterpartBinding)bind(component, view, R.layout.list_item_shelf_taken_counterpart);
	}
}

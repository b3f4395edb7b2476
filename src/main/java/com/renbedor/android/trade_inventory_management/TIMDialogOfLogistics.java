package com.renbedor.android.trade_inventory_management;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

/**
 *
 * This will have a initial state of setting for trade inventory management
 * This will have a text field that will require the users to input.<br>
 *
 * DialogFragment that will show an <code> AlertDialog </code> and will
 * notify the <code> TIMMain </code> of its change
 *
 * <br><br>
 * The things that the users will decide on is
 * <li> Order to Delivery Leadtime </li>
 * <li> Buffer Stock </li>
 * <li> Number Of Days From Ending INV To OGV </li>
 * <li> Offtake computation setting </li>
 */
public class TIMDialogOfLogistics extends DialogFragment
		implements View.OnClickListener, PopupMenu.OnMenuItemClickListener,  CalculatorView.CalculatorResultListener
{
	public final static String TAG = "TIMDialogOfLogistics";

	/**
	 * These tags are set on the field views and matched in onClick. The first two are also stored
	 * in calcActionHappenTag to send the calculator result back to the right field. Keep all four
	 * distinct.
	 */
	final static String ORDER_TO_DELIVERY_LEADTIME_TAG = "ORDER TO DELIVERY";
	final static String BUFFER_STOCK_TAG  = "BUFFER STOCK";
	final static String NUMBER_OF_DAYS_FROM_ENDING_INV_OGV_TAG  = "OGV";
	final static String OFFTAKE_COMPUTATION_VALUE_TAG  = "OFFTAKE";

	EditText orderToDeliveryLeadtimeTxt;
	EditText bufferStockTxt;
	EditText numberOfDaysFromEndingInvOGVTxt;
	ConstraintLayout offtakeComputationValueTxt;
	TextView offtakeComputationSettingTxt;

	int orderToDeliveryLeadtimeInt = 0;
	int bufferStockInt = 0;
	int numberOfDaysFromEndingInvOGVInt = 0;
	/**
	 * onCreateDialog starts this from mTIMMain.offtakeComputationSetting and onMenuItemClick
	 * changes it. Go copies it into mTIMMain.offtakeComputationSetting as it stands.
	 */
	int offtakeComputationValue = 0;

	/**
	 * Names the field that opened the calculator, so onCalculatorResult writes to that field.
	 * While it is empty, a result changes nothing.
	 */
	String calcActionHappenTag = "";


	/**
	 * Reference to the object that call this dialog
	 * for it to notify of the changes on the value
	 * of the field in this dialog
	 */
	private TIMMain mTIMMain;

	/**
	 * This is for creating a calculator so that
	 * the user does not have to enter it manually
	 */
	private CalculatorView mCalc;

	/**
	 * Create a dialog window for trade inventory logistics
	 *
	 * @param TIMMain the <code>TIMMain</code> object so that
	 *                we can update there
	 */
	public static TIMDialogOfLogistics newInstance(TIMMain TIMMain)
	{
		// mTIMMain is held in a field, not in the arguments bundle, so it does not survive the
		// fragment being recreated from saved state.
		TIMDialogOfLogistics fragment = new TIMDialogOfLogistics();
		fragment.setTimMain(TIMMain);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		/* Get the layout inflater */
		LayoutInflater inflater = getActivity().getLayoutInflater();

		/* This will inflate the XML */
		View v = inflater.inflate(R.layout.dialog_tim_logistics, null);

		AlertDialog.Builder builder
				= new AlertDialog.Builder(getActivity());

		/* Create a new instance of calculator */
		mCalc = new CalculatorView();
		/* Set the listener so we get the result */
		mCalc.setCalculatorResultListener(this);
		/* Set the output mode for the calculator */
		mCalc.setOutputMode(1);

		/* Initialize the widgets */
		orderToDeliveryLeadtimeTxt = v.findViewById(R.id.txt_order_to_delivery_leadtime);
		// Fields start from mTIMMain's current values, in plain decimal form, so 7 shows as "7".
		orderToDeliveryLeadtimeTxt.setText(String.format("%d", mTIMMain.orderToDeliveryLeadTimeDay));
		orderToDeliveryLeadtimeTxt.setTag(ORDER_TO_DELIVERY_LEADTIME_TAG);
		orderToDeliveryLeadtimeTxt.setOnClickListener(this);

		bufferStockTxt = v.findViewById(R.id.txt_buffer_stock);
		bufferStockTxt.setText(mTIMMain.bufferStockDay + "");
		bufferStockTxt.setTag(BUFFER_STOCK_TAG);
		bufferStockTxt.setOnClickListener(this);

		numberOfDaysFromEndingInvOGVTxt = v.findViewById(R.id.txt_number_of_days_ogv);
		numberOfDaysFromEndingInvOGVTxt.setText(mTIMMain.numberOfDayUntilNxtOGV + "");
		numberOfDaysFromEndingInvOGVTxt.setTag(NUMBER_OF_DAYS_FROM_ENDING_INV_OGV_TAG);
		numberOfDaysFromEndingInvOGVTxt.setOnClickListener(this);

		offtakeComputationValueTxt = v.findViewById(R.id.txt_offtake_computation_value);
		offtakeComputationValueTxt.setTag(OFFTAKE_COMPUTATION_VALUE_TAG);
		offtakeComputationValueTxt.setOnClickListener(this);

		offtakeComputationSettingTxt = v.findViewById(R.id.txt_offtake_computation_setting);

		offtakeComputationValue = mTIMMain.offtakeComputationSetting;

		/* 0 = based on true offtake, 1 = not based on true offtake */
		switch (mTIMMain.offtakeComputationSetting)
		{
			// Only 0 and 1 set a label. Any other value leaves the text from the layout.
			case 0:
				offtakeComputationSettingTxt.setText(getResources().getString(R.string.tim_base_on_true_offtake));
				break;
			case 1:
				offtakeComputationSettingTxt.setText(getResources().getString(R.string.tim_not_base_on_true_offtake));
				break;
		}

		// END OF WIDGET ASSIGNING

		builder.setView(v);

		// Add action buttons
		builder.setCancelable(true)
				.setTitle(getResources().getString(R.string.tim_logistics_dialog_title));

		/* This makes the dialog button to be accessed */
		builder.setPositiveButton(R.string.go,
				(dialog, id) ->
		{
			// Set on every Go press, before the fields are parsed.
			mTIMMain.cancelAutoInput = true;

			// A decimal such as "2.5" keeps its whole part. An empty or unreadable field keeps
			// the current value from mTIMMain.
			orderToDeliveryLeadtimeInt = parseDays(orderToDeliveryLeadtimeTxt.getText().toString(), mTIMMain.orderToDeliveryLeadTimeDay);
			bufferStockInt = parseDays(bufferStockTxt.getText().toString(), mTIMMain.bufferStockDay);
			numberOfDaysFromEndingInvOGVInt = parseDays(numberOfDaysFromEndingInvOGVTxt.getText().toString(), mTIMMain.numberOfDayUntilNxtOGV);

			mTIMMain.orderToDeliveryLeadTimeDay = orderToDeliveryLeadtimeInt;
			mTIMMain.bufferStockDay = bufferStockInt;
			mTIMMain.numberOfDayUntilNxtOGV = numberOfDaysFromEndingInvOGVInt;
			mTIMMain.offtakeComputationSetting = offtakeComputationValue;

			// Runs after all four values are stored in mTIMMain, so the fetch sees the new
			// settings.
			new ProductFetcher(mTIMMain).execute();
		});

		//EOF Set dialog button to be accessed

		builder.setNegativeButton(R.string.cancel, (dialog, id) ->
				TIMDialogOfLogistics.this.dismiss()
		);

		/* Keep the orientation fixed while the dialog is shown */
		if(getActivity() != null)
		{
			// Paired with the unlock in onDismiss. Every lock here needs that unlock.
			OrientationUtils.lockScreenOrientation(getActivity());
		}

		return builder.create();
	}

	/*
     *  Unlock the screen orientation again when this dialog closes.
     */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);

		if(getActivity() != null)
		{
			OrientationUtils.unlockScreenOrientation(getActivity());
		}
	}

	/**
	 * Set this dialog reference so we can notify it when there
	 * is a change of value
	 */
	public void setTimMain(TIMMain pmTIMMain)
	{
		mTIMMain = pmTIMMain;
	}

	/* Whole part of the text as a number of days, or pFallback if it cannot be read */
	private static int parseDays(String pText, int pFallback)
	{
		try
		{
			return new BigDecimal(pText.trim()).intValue();
		}
		catch (NumberFormatException e)
		{
			return pFallback;
		}
	}

	// Action on clicking on the tag
	@Override
	public void onClick(View pView)
	{
		// Every view using this listener needs one of the four tag strings. A view with no tag
		// throws NullPointerException on toString.
		switch(pView.getTag().toString())
		{
			case OFFTAKE_COMPUTATION_VALUE_TAG:

				showMenusOfftakeMenus(pView);
				break;

			case ORDER_TO_DELIVERY_LEADTIME_TAG:
				/* Show the calculator for the keyboard will be displayed */
				mCalc.show(mTIMMain.getFragmentManager(), "mCalc");

				// An empty field opens the calculator at 0. Any other text must parse as a double.
				double orderToDeliveryValue = 0;

				/* Number format handling */
				if(!orderToDeliveryLeadtimeTxt.getText().toString().equals(""))
				{
					orderToDeliveryValue
							= Double.parseDouble(orderToDeliveryLeadtimeTxt.getText().toString());
				}

				/* Set value */
				mCalc.setValue(orderToDeliveryValue);

				/* Set the focus on the field to notify on the setter that this is clicked */
				calcActionHappenTag = ORDER_TO_DELIVERY_LEADTIME_TAG;
				break;

			case BUFFER_STOCK_TAG:

				/* Show the calculator for the keyboard will be displayed */
				mCalc.show(mTIMMain.getFragmentManager(), "mCalc");

				double bufferStockValue = 0;

				/* Number format handling */
				if(!bufferStockTxt.getText().toString().equals(""))
				{
					bufferStockValue
							= Double.parseDouble(bufferStockTxt.getText().toString());
				}

				mCalc.setValue(bufferStockValue);

				/* Set the focus on the field to notify on the setter that this is clicked */
				calcActionHappenTag = BUFFER_STOCK_TAG;

				break;

			case NUMBER_OF_DAYS_FROM_ENDING_INV_OGV_TAG:

				// This field uses a date picker, not the calculator, so calcActionHappenTag keeps
				// its earlier value.
				showDatePicker(numberOfDaysFromEndingInvOGVTxt);
				break;
		}
	}

	// Show the offtake computation setting menu
	private void showMenusOfftakeMenus(View pView)
	{
		PopupMenu popup = new PopupMenu(getActivity(), pView, Gravity.CENTER);

		// Both items share one group and order 1, so they show in the order added.
		final int MENU_GROUP = 1;

		// add items in the list of plan that can be set
		popup.getMenu().add(MENU_GROUP,
				R.id.base_on_true_off_take, 1,
				getActivity().getResources().getString(R.string.tim_base_on_true_offtake));

		popup.getMenu().add(MENU_GROUP,
				R.id.not_base_on_true_off_take, 1,
				getActivity().getResources().getString(R.string.tim_not_base_on_true_offtake));

		popup.setOnMenuItemClickListener(this);

		// at last, show the menu item
		popup.show();
	}

	/*
     * Show the date picker for the OGV field
     */
	private void showDatePicker(View pView)
	{
		TIMLogisticsDatePicker.newInstance(pView)
				.show(mTIMMain.getActivity().getSupportFragmentManager(),
						TIMLogisticsDatePicker.TAG);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.base_on_true_off_take:

				// 0 and 1 match the values read in onCreateDialog and the labels set there.
				offtakeComputationValue = 0;
				offtakeComputationSettingTxt.setText(getResources().getString(R.string.tim_base_on_true_offtake));

				return true;

			case R.id.not_base_on_true_off_take:

				offtakeComputationValue = 1;
				offtakeComputationSettingTxt.setText(getResources().getString(R.string.tim_not_base_on_true_offtake));

				return true;

			default:
				return false;
		}
	}

	@Override
	public void onCalculatorResult(BigDecimal result)
	{
		switch (calcActionHappenTag)
		{
			// A null result writes the zero string resource rather than the text "null".
			case ORDER_TO_DELIVERY_LEADTIME_TAG:
				orderToDeliveryLeadtimeTxt.setText((result == null)
						? getResources().getString(R.string.zero) : result.toString());
				break;
			case BUFFER_STOCK_TAG:
				bufferStockTxt.setText((result == null)
						? getResources().getString(R.string.zero)
						: result.toString());
				break;
		}
	}
}

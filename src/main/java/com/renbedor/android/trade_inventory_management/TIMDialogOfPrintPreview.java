package com.renbedor.android.trade_inventory_management;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.util.DateTimeUtils;

import java.util.HashMap;

/**
 *  DialogFragment that will show an <code> AlertDialog </code> with a
 *  preview of the transaction data to be printed
 */
public class TIMDialogOfPrintPreview extends DialogFragment implements View.OnClickListener
{
	public final static String TAG = "TIMDialogOfPrintPreview";

	private static final String PRINT_BTN_TAG = "Print";
	private static final String EXIT_BTN_TAG = "Exit";
	private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";

	private static final String DIALOG_TITLE = "Print Preview";

	private  String transactionData = "";

	/**
	 * Reference to the object that call this dialog
	 */
	private TIMMain mBookingMain;

	/**
	 * Source of the customer name, contact, delivery date and PO number read while the text is
	 * built. It must be set, with its views in place, before onCreateDialog runs.
	 */
	private TIMFinalizeOrder mFinalizeFragment;

	/**
	 * Data that will be shown on this dialog
	 */
	private View mLayout;
	private TextView printDataTxt;
	private Button printBtn;
	private Button exitBtn;
	private Button selectPrinterBtn;

	/**
	 * Create a print preview dialog
	 *
	 * @param bookingMainObj the <code>TIMMain</code> object that
	 *                     holds the visit data
	 * @param finalizeFragment the fragment holding the order details
	 */
	public static TIMDialogOfPrintPreview newInstance(TIMMain bookingMainObj, TIMFinalizeOrder finalizeFragment)
	{
		TIMDialogOfPrintPreview fragment = new TIMDialogOfPrintPreview();
		fragment.setBookingMain(bookingMainObj);
		fragment.setFinalizeFragment(finalizeFragment);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Built before init, because init puts this text into printDataTxt.
		transactionData = getDataToBePrinted();

		init();

		/* Sets the builder  */
		AlertDialog.Builder b = new AlertDialog.Builder(mBookingMain.getActivity());
		b.setView(mLayout).setCancelable(true).setTitle(DIALOG_TITLE);

		return b.create();
	}

	/**
	 * Initialize the layout variables
	 */
	private void init()
	{
		mLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_print_preview, null);
		printDataTxt = mLayout.findViewById(R.id.txt_print_data);
		printDataTxt.setText(transactionData);

		exitBtn = mLayout.findViewById(R.id.btn_exit);
		exitBtn.setTag(EXIT_BTN_TAG);
		exitBtn.setOnClickListener(this);

		printBtn = mLayout.findViewById(R.id.btn_print);
		printBtn.setTag(PRINT_BTN_TAG);
		// Print starts greyed and disabled.
		printBtn.setBackgroundColor(BookingMain.PRIMARY_LIGHT_COLOR);
		printBtn.setEnabled(false);
		printBtn.setClickable(false);
		printBtn.setOnClickListener(this);

		selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
		selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
		selectPrinterBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View pView)
	{
		// Every button gets a tag in init, so getTag is not null here.
		String temp = pView.getTag().toString();

		switch (temp)
		{
			case EXIT_BTN_TAG:

				dismiss();
				break;
		}
	}

	/**
	 * Set the reference to the <code>TIMMain</code>
	 */
	public void setBookingMain(TIMMain pTIMMain)
	{
		mBookingMain = pTIMMain;
	}


	/********** PRINTING HANLDING inside this class **********/

	/**
	 * Builds the text to be printed: the header, the product
	 * data and the footer with the
	 * <li> Number of item, </li>
	 * <li> Grand Total </li>
	 */
	private String getDataToBePrinted()
	{
		String result = "";

		TIMDbModelOfItemTemp TIMDbModelOfItemTemp = new TIMDbModelOfItemTemp(getActivity());
		HashMap<String, Object> bookingDbModelOfItemTemp
				= TIMDbModelOfItemTemp.getProductToBePrint();

		/* Get it from the hashmap to break into pieces */
		String productData = (String) bookingDbModelOfItemTemp.get("product_data");
		// The casts need an Integer under "number_of_item" and a Double under "total_w_tax". A
		// missing key throws NullPointerException on unboxing, and another type throws
		// ClassCastException.
		int numberOfItem = (int) bookingDbModelOfItemTemp.get("number_of_item");
		double total = (double) bookingDbModelOfItemTemp.get("total_w_tax");

		/* Separate the header and the footer because they doesn't depend on anything */
		String header = printHeader();
		String footer = printFooter(numberOfItem, total);

		/* Now construct it back for the representation of it */
		result = header + productData + footer;

		return result;
	}

	/**
	 * Concatenate the following result (based the design) for the printing
	 * header of the printing
	 * <ul>
	 *     <li>Account Name,</li>
	 *     <li>Account Code,</li>
	 *     <li>Branch Name,</li>
	 *     <li>Branch Code,</li>
	 *     <li>Customer Name,</li>
	 *     <li>Customer Contact,</li>
	 *     <li>Date / Time,</li>
	 *     <li>User Name</li>
	 * </ul>
	 * Note that the concatenation are in the order shown on the list.
	 * The bullets are not part of the data as is</p>
	 */
	private String printHeader()
	{
		String result = "";

		/* Context of the action of this dialog */
		Activity activity = mBookingMain.getActivity();

		/* ====================================================
			Use to get the user info
		   ==================================================== */
		SharedPreferences preferencesRenbedor
				= activity.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

		// The text "error" is printed in place of a name missing from preferences.
		String userFirstName  = preferencesRenbedor.getString("user_first_name", "error");
		String userLastName = preferencesRenbedor.getString("user_last_name", "error");

		// "%1s %2s" are minimum widths, not argument positions. A one-letter last name "A" is
		// padded to " A", and longer names pass through unchanged.
		String userFullname = String.format("%1s %2s", userFirstName, userLastName);
		/* ==================================================== */

		/* ====================================================
			Use to get the account info
		   ==================================================== */
		String accountName = "Account Name : " + mBookingMain.visitObjectsMain.getAccountName()+ "\r\n";
		// Taken when the text is built, so it shows the time the preview opened.
		String dateTime = DateTimeUtils.currentDateTimeFormat();
		String accountCode =  "Account Code : " + mBookingMain.visitObjectsMain.getAccountCode() + "\r\n";
		String branchName = "Branch Name : " + mBookingMain.visitObjectsMain.getBranchName() + "\r\n";
		String branchCode =  "Branch Code : " + mBookingMain.visitObjectsMain.getBranchCode() + "\r\n";
		// Reads the fragment's live field text, trimmed at both ends.
		String customerName = "Customer Name : " + mFinalizeFragment.getCustomerNameTxt().getText().toString().trim() + "\r\n";
		String customerContact = "Customer Contact : " + mFinalizeFragment.getContactDetailTxt().getText().toString().trim() + "\r\n";
		String dateTimeTop = "Date / Time : " + dateTime + "\r\n";
		String userFullNameTop = "User Name : " + userFullname + "\r\n";
		// Every line ends in \r\n, so lines stay separate in the preview and in the joined text.
		String separatorTop = "-------------------------------------" + "\r\n";
		/* ==================================================== */

		/* Do the concatenation */
		result += accountName;
		result += accountCode;
		result += branchName;
		result += branchCode;
		result += customerName;
		result += customerContact;
		result += dateTimeTop;
		result += userFullNameTop;
		result += separatorTop;

		return result;
	}

	/**
	 * Concatenate the following result (based the design) for the printing
	 * footer of the printing
	 *
	 * <br>
	 * Design
	 * <ul>
	 *     <li>Separator</li>
	 *     <li>Number of items</li>
	 *     <li>Grand Total</li>
	 *     <li>Request delivery date</li>
	 *     <li>PO#</li>
	 * </ul>
	 * <p> The bullets are not part of the data as is</p>
	 */
	private String printFooter(int pNumberOfItems,  double pGrandTotal)
	{
		String result = "";

		String separatorBottom = "-------------------------------------" + "\r\n";
		String numberOfItems = "Number of items : " + pNumberOfItems + "\r\n";

		String grandTotal
				= "Grand total : "
				+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(pGrandTotal)
				+ "\r\n";


		String requestDeliveryDate
				= "Request delivery date : "
				+  mFinalizeFragment.getRequestDeliveryDateTxt().getText().toString().trim()
				+ "\r\n";

		String poNumber
				= "P.O # : "
				+ mFinalizeFragment.getPoNumberTxt().getText().toString().trim()
				+ "\r\n";

		/* Do the concatenation */
		result += separatorBottom;
		result += numberOfItems;
		result += grandTotal; // this already contain the string \n
		result += requestDeliveryDate;
		result += poNumber;

		return result;
	}

	/**
	 * Set fragment reference
	 */
	public void setFinalizeFragment(TIMFinalizeOrder finalizeFragment)
	{
		this.mFinalizeFragment = finalizeFragment;
	}
}

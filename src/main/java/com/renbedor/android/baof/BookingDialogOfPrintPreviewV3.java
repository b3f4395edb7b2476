/*
 * Shows an order as a print preview dialog, then either prints it as plain text to a Bluetooth
 * printer or shares a scaled screenshot of it. newInstance fills the fields, and onCreateDialog
 * restores saved state and calls init, which copies the discount totals into BigDecimal fields and
 * renders an HTML receipt built by getDataToBePrinted. That method joins printHeader, the product
 * lines from the item database model, and printFooter. printHeader must run first, because it sets
 * the line width, divider and printer name that the later parts read. The print button stays off
 * until onPrinterConnect reports a connection, and onDismiss releases the orientation lock and the
 * printer connections.
 */
package com.renbedor.android.baof;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.fieldexecutionperformance.FieldExecutionPerformanceMain;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class BookingDialogOfPrintPreviewV3 extends DialogFragment implements View.OnClickListener , PrinterHelper.PrinterListener {

	public static final String TAG = "BookingDialogOfPrintPreviewV2";
	private static final String DIALOG_TITLE = "Print Preview";
	/**
	 * Button tags that onClick switches on; previewType is also compared with PRINT_BTN_TAG to
	 * choose print mode over share mode.
	 */
	private static final String PRINT_BTN_TAG = "Print";
	private static final String EXIT_BTN_TAG = "Exit";
	private static final String SEND_BTN_TAG = "Send";
	private static final String SELECT_PRINTER_BTN_TAG ="Select Printer";

	@SuppressWarnings("FieldCanBeLocal")
	private Context mContext;
	private View mLayout;
	private Button mPrintBtn;
	private Visit mVisit;
	@SuppressWarnings("FieldCanBeLocal")
	private String mTransactionData = "", mCustomerName, mContactDetail,
			mRequestDeliveryDate, mPoNumber,mPOCancelDate, mCountSheetNumber,mAutoSystemId;

	private Discounts mDiscounts;
	private String previewType, emailAddress;
	private PrinterHelper mPrinterHelper;
	private int mOrderProtection;
	private String selectedPrinter;
	/**
	 * Set by printHeader to a dash line sized for the chosen printer, ending in CRLF; used only in
	 * the printer layout.
	 */
	private String DIVIDER;
	/**
	 * Characters per printed line, read by center and by the right-aligned footer amounts;
	 * printHeader resets it to 32 for W5920 and to 40 otherwise.
	 */
	int LINE_LENGTH = 40;
	/**
	 * Discount totals per category, copied from mDiscounts in init and summed into the footer's
	 * discount total.
	 */
	private BigDecimal mTotalProductDiscountValue = BigDecimal.ZERO,
			mTotalBrandDiscountValue = BigDecimal.ZERO,
			mTotalProductFamilyDiscountValue = BigDecimal.ZERO,
			mTotalPrincipalDiscountValue = BigDecimal.ZERO,
			mTotalAccountDiscountValue = BigDecimal.ZERO,
			mTotalBranchDiscountValue = BigDecimal.ZERO,
			mTotalAccountClassificationDiscountValue = BigDecimal.ZERO,
			mTotalSalesmanDiscountValue = BigDecimal.ZERO,
			mTotalFirstTimePurchaseDiscountValue = BigDecimal.ZERO,
			mTotalProductFamilyAccountDiscountValue = BigDecimal.ZERO;

	private BigDecimal totalMixedPurchaseMultipleDiscount;

	private BigDecimal mTotalNewAccountDiscount;
	private List<MixedDiscount> mAppliedMixedDiscount;
	private List<AppliedProductDiscount> mAppliedProductDiscount;

	/**
	 * Stores every value directly on the fields; onSaveInstanceState carries across recreation
	 * only the customer details, visit, discounts and order protection value, and mContext is used
	 * later for inflation, preferences and the database.
	 */
	public static BookingDialogOfPrintPreviewV3 newInstance(
			Context context, String previewType, String emailAddress, String customerName,
			String mContactDetail, String mRequestDeliveryDate, String po_number,
			String mCountSheetNumber, int mOrderProtection, Visit mVisit,
			Discounts mDiscounts, String mPOCancelDate, String mAutoSystemId,
			List<AppliedProductDiscount> mAppliedProductDiscount, List<MixedDiscount> mAppliedMixedDiscount,
			BigDecimal mTotalNewAccountDiscount, BigDecimal totalMixedPurchaseMultipleDiscount) {


		BookingDialogOfPrintPreviewV3 dialog = new BookingDialogOfPrintPreviewV3();
		dialog.previewType = previewType;
		dialog.emailAddress = emailAddress;
		dialog.mContext = context;
		dialog.mCustomerName = customerName;
		dialog.mContactDetail = mContactDetail;
		dialog.mRequestDeliveryDate = mRequestDeliveryDate;
		dialog.mPoNumber = po_number;
		dialog.mCountSheetNumber = mCountSheetNumber;
		dialog.mOrderProtection = mOrderProtection;
		dialog.mVisit = mVisit;
		dialog.mDiscounts = mDiscounts;
		dialog.mPOCancelDate = mPOCancelDate;
		dialog.mAutoSystemId = mAutoSystemId;
		dialog.mAppliedProductDiscount = mAppliedProductDiscount;
		dialog.mAppliedMixedDiscount = mAppliedMixedDiscount;
		dialog.mTotalNewAccountDiscount = mTotalNewAccountDiscount;
		dialog.totalMixedPurchaseMultipleDiscount = totalMixedPurchaseMultipleDiscount;

		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Restores state before init runs, since init reads mDiscounts and the header reads
		// mVisit.
		if ( savedInstanceState != null){
			putValuesFromSaveInstanceState( savedInstanceState);
		}

		init();
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

		dialog.setView(mLayout)
				.setCancelable(true)
				.setTitle(DIALOG_TITLE);


		// Keeps the orientation fixed while the dialog is shown; onDismiss unlocks it.
		if (getActivity() != null)
			OrientationUtils.lockScreenOrientation( getActivity());

		// Passes this fragment to the permission request; onRequestPermissionsResult below closes
		// the preview if any permission is denied.
		PermissionUtils.requestBluetoothPermission( requireActivity(), this);

		return dialog.create();
	}

	private void init() {

		// Each Discounts total is wrapped in a new BigDecimal; the footer sums these fields, so
		// all must be set before getDataToBePrinted runs below.
		mTotalProductDiscountValue = new BigDecimal( mDiscounts.mTotalProductDiscountValue);
		mTotalBrandDiscountValue = new BigDecimal( mDiscounts.mTotalBrandDiscountValue);
		mTotalProductFamilyDiscountValue = new BigDecimal( mDiscounts.mTotalProductFamilyDiscountValue);
		mTotalPrincipalDiscountValue = new BigDecimal( mDiscounts.mTotalPrincipalDiscountValue);
		mTotalAccountDiscountValue = new BigDecimal( mDiscounts.mTotalAccountDiscountValue);
		mTotalBranchDiscountValue = new BigDecimal( mDiscounts.mTotalBranchDiscountValue);
		mTotalAccountClassificationDiscountValue = new BigDecimal( mDiscounts.mTotalAccountClassificationDiscountValue);
		mTotalSalesmanDiscountValue = new BigDecimal( mDiscounts.mTotalSalesmanDiscountValue);
		mTotalFirstTimePurchaseDiscountValue = new BigDecimal( mDiscounts.mTotalFirstTimePurchaseDiscountValue);
		mTotalProductFamilyAccountDiscountValue = new BigDecimal( mDiscounts.mTotalProductFamilyAccountDiscount);

		// Builds the HTML form (forPrinter false) for the on-screen preview; the printer text is
		// built again on each print.
		mTransactionData = getDataToBePrinted( false);
		mPrinterHelper = new PrinterHelper( mContext, this);

		mLayout = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_print_preview, null);

		TextView message = mLayout.findViewById(R.id.txt_print_data);

		// API 24 and up take the mode flag, and the single-argument form serves older releases. In
		// HTML the CRLFs collapse to spaces, so the br tags carry the line breaks.
		if (Build.VERSION.SDK_INT >= 24)
			message.setText(Html.fromHtml(mTransactionData,
					Html.FROM_HTML_MODE_LEGACY));
		else
			message.setText(Html.fromHtml(mTransactionData));

		LinearLayout mLinearLayout = mLayout.findViewById(R.id.linearLayout);
		Button mExit = mLayout.findViewById(R.id.btn_exit);
		Button mSend = mLayout.findViewById(R.id.send);
		mPrintBtn = mLayout.findViewById(R.id.btn_print);
		Button btnSelectPrinter = mLayout.findViewById(R.id.btn_select_printer);

		mExit.setTag(EXIT_BTN_TAG);
		mExit.setOnClickListener(this);

		mPrintBtn.setTag( PRINT_BTN_TAG );
		mPrintBtn.setBackgroundColor( BookingMain.PRIMARY_LIGHT_COLOR);
		mPrintBtn.setEnabled( false );            //this will be enabled when a connection to printer is made
		mPrintBtn.setClickable( false);           // ibid
		mPrintBtn.setOnClickListener(this);

		btnSelectPrinter.setTag( SELECT_PRINTER_BTN_TAG);
		btnSelectPrinter.setOnClickListener( this);

		// In print mode the send button is hidden and three buttons share the row. Any other
		// non-null type is share mode, which hides printing and printer selection and wires up the
		// send button. When previewType is null neither branch runs, and the send button gets no
		// tag or listener.
		if( previewType != null) {
			if (previewType.equals(PRINT_BTN_TAG)) {
				mLinearLayout.setWeightSum( 3f);
				mExit.setTag(EXIT_BTN_TAG);
				mExit.setOnClickListener( this);
				mSend.setVisibility(View.GONE);

				mPrintBtn.setTag(PRINT_BTN_TAG);
				mPrintBtn.setBackgroundColor( BookingMain.PRIMARY_LIGHT_COLOR);
				mPrintBtn.setEnabled( false);
				mPrintBtn.setClickable( false);
				mPrintBtn.setOnClickListener( this);

				btnSelectPrinter.setTag( SELECT_PRINTER_BTN_TAG);
				btnSelectPrinter.setOnClickListener( this);

			} else {
				mLinearLayout.setWeightSum( 2f);
				mExit.setTag(EXIT_BTN_TAG);
				mExit.setOnClickListener( this);
				mSend.setVisibility(View.VISIBLE);
				mSend.setTag(SEND_BTN_TAG);
				mSend.setOnClickListener( this);

				mPrintBtn.setVisibility( View.GONE);
				btnSelectPrinter.setVisibility( View.GONE);
			}
		}
	}

	@Override
	public void onClick(View gadget) {

		View linearLayout = mLayout.findViewById(R.id.linearLayout);
		View scrollView =  mLayout.findViewById(R.id.scrollView);
		int totalHeight;
		// Dispatches on the tag set in init; each button that has this listener also gets a tag
		// there.
		switch (gadget.getTag().toString()) {
			case EXIT_BTN_TAG:
				dismiss();
				break;
			case SEND_BTN_TAG:

				// Measures at the current width with unbounded height, so the measured height
				// covers the whole content and not just the visible area, then lays the view out
				// at that size before drawing it.
				mLayout.measure(View.MeasureSpec.makeMeasureSpec(mLayout.getWidth(),
						View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
				mLayout.layout(0, 0, mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());

				// Hides the button row and stops scrolling while the capture is taken; both are
				// restored after sharing.
				linearLayout.setVisibility( View.GONE );
				scrollView.setEnabled( false );

				totalHeight = mLayout.getMeasuredHeight();

				Bitmap bitmap = generateBitmap(mLayout, totalHeight);

				new FieldExecutionPerformanceMain()
						.shareResult(mContext, bitmap, emailAddress);

				linearLayout.setVisibility( View.VISIBLE );
				scrollView.setEnabled( true);

				break;
			case PRINT_BTN_TAG:
				// Builds plain text with CRLF line ends for the printer. Any exception from
				// building or sending shows a toast and leaves the dialog open.
				try {
					//sending
					mPrinterHelper.printData( getDataToBePrinted( true), "Booking Account Order Form");

				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(getActivity(), "Error encounter. Please Check printer." , Toast.LENGTH_LONG).show();
				}
				break;

			case SELECT_PRINTER_BTN_TAG:

				// The device search is left to PrinterHelper; the print button changes state only
				// through onPrinterConnect.
				mPrinterHelper.findBTDevices();
				break;
			default:
				break;
		}
	}

	/**
	 *
	 * @param view             : the layout to take a picture
	 * @param totalViewHeight  : the total height of the view returned by View.measure
	 * @return the picture scaled to a width of 383 pixels
	 */
	private Bitmap generateBitmap(View view, int totalViewHeight) {        //takes screenshot

		Bitmap bitmapEmpty;
		// Starts from a transparent ARGB_8888 bitmap with the view's laid-out width and the full
		// measured height.
		bitmapEmpty = Bitmap.createBitmap( view.getWidth(), totalViewHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas( bitmapEmpty);

		Drawable background;
		background = view.getBackground();

		// Paints the view background, or white when there is none, so the shared image has no
		// transparent areas behind the text.
		if ( background != null)
			background.draw( canvas);
		else
			canvas.drawColor( Color.WHITE);
		view.draw( canvas );


		// Keeps the aspect ratio at a width of 383: a 1080 by 2160 capture gives a ratio of 0.5
		// and a height of round(383 / 0.5) = 766.
		int pictureWidthLimit = 383;
		float ratio = (float) bitmapEmpty.getWidth() / (float) bitmapEmpty.getHeight();
		int pictureHeightLimit = Math.round( pictureWidthLimit / ratio);

		return Bitmap.createScaledBitmap(bitmapEmpty, pictureWidthLimit, pictureHeightLimit, true);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		super.onDismiss(dialog);

		if (getActivity() != null)
			OrientationUtils.unlockScreenOrientation( getActivity());

		// Runs after every dismissal, including Exit and the Continue button of the permission
		// notice.
		mPrinterHelper.closePrinterConnections();           //close all printer connections if user exit
	}

	private String getDataToBePrinted(boolean forPrinter) {   //switches between html format and printer format

		String product_data;
		double price_w_tax, price_w_out_tax;
		int number_of_item, nonAddablePromoNoOfItems;
		// Product lines and totals come from the item database model as a map. The keys read below
		// must be present with these boxed types, or the casts and the unboxing throw.
		BookingDbModelOfItemTemp db = new BookingDbModelOfItemTemp(mContext);

		HashMap<String, Object> products
				= db.getProductToBePrintV2( mOrderProtection, forPrinter, mAppliedProductDiscount, mVisit);

		product_data = (String) products.get("product_data");
		number_of_item = (int) products.get("number_of_item");
		// The count stored under number_of_products is shown in the footer as Number of items,
		// while number_of_item is shown as Number of lines.
		nonAddablePromoNoOfItems = (int) products.get("number_of_products");
		price_w_tax = (double) products.get("total_w_tax");
		price_w_out_tax = (double) products.get("total_w_out_tax");

		// Java evaluates the concatenation left to right, so printHeader runs before printFooter
		// and has already set the LINE_LENGTH, DIVIDER and selectedPrinter values that the footer
		// reads.
		return printHeader(forPrinter) + product_data
				+ printFooter(number_of_item, nonAddablePromoNoOfItems,
				price_w_tax,
				mTotalProductDiscountValue,
				mTotalBrandDiscountValue,
				mTotalProductFamilyDiscountValue,
				mTotalPrincipalDiscountValue,
				mTotalAccountDiscountValue,
				mTotalBranchDiscountValue,
				mTotalAccountClassificationDiscountValue,
				mTotalSalesmanDiscountValue,
				mTotalFirstTimePurchaseDiscountValue,
				forPrinter,
				price_w_out_tax,
				mTotalProductFamilyAccountDiscountValue,
				mAppliedMixedDiscount,
				mTotalNewAccountDiscount,
				totalMixedPurchaseMultipleDiscount

		);
	}

	//for sumni (testing)
	private View getDataToBePrintedForSumni() {

		// Returns a fixed one-line TextView instead of order data.
		TextView view = new TextView( mContext);           //return a dummy view for sumni testing
		view.setText( "Test data");
		return view;
	}

	private String printHeader( boolean forPrinter) {


		// The printer model, user name and company come from the renbedor preferences; missing
		// values show as Default, error or -1.
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		String heading, providedPrinter;
		providedPrinter = settings.getString("printer_settings", "Default");
		selectedPrinter = providedPrinter;

		String salesman = String.format("%1s %2s",
				settings.getString("user_first_name", "error"),
				settings.getString("user_last_name", "error"));
		int idnumber = settings.getInt("user_id", -1);
		String companyName = settings.getString("company_name", "error");

		// Only W5920 gets the narrower 32-column layout; any other value, including Default, uses
		// 40 columns.
		switch ( providedPrinter){
			case "W5920":
				LINE_LENGTH = 32;
				DIVIDER = "--------------------------------\r\n";
				break;
			default:
				LINE_LENGTH = 40;
				DIVIDER = "-------------------------------------\r\n";
		}

		heading = "";

		// The printer header centres the company name and title. The preview header lists account
		// and branch data and ends with a fixed dash line instead of DIVIDER.
		if ( forPrinter) {

			heading += center( companyName) + "\r\n";
			heading += center( "PROVISIONAL RECEIPT") + "\r\n";

			heading += "Customer Name : " + mVisit.getBranchName() + "\r\n";
			heading += "Customer Code : " + mVisit.getBranchCode() + "\r\n";
			heading += "Salesman Name : " + salesman + "\r\n";
			heading += "ID Number : " + idnumber + "\r\n";
			heading += "Date/Time : " + DateTimeUtils.currentDateTimeFormat() + "\r\n";
			heading += DIVIDER;


		} else {

			heading += "Account Name : " + mVisit.getAccountName()
					+ "<br/>\r\n";
			heading += "Account Code : " + mVisit.getAccountCode()
					+ "<br/>\r\n";
			heading += "Branch Name : " + mVisit.getBranchName()
					+ "<br/>\r\n";
			heading += "Branch Code : " + mVisit.getBranchCode()
					+ "<br/>\r\n";
			heading += "Customer Name : " + mCustomerName
					+ "<br/>\r\n";
			heading += "Customer Contact : " + mContactDetail
					+ "<br/>\r\n";
			heading += "Date / Time : "
					+ DateTimeUtils.currentDateTimeFormat() + "<br/>\r\n";
			heading += "User Name : " + salesman + "<br/>\r\n";
			heading += "-------------------------------------\r\n";

		}

		return heading;

	}

	/**
	 * Centres text within LINE_LENGTH by prefixing (LINE_LENGTH - length) / 2 spaces: at 40
	 * columns the 19-character PROVISIONAL RECEIPT gets 10 spaces. Longer text is wrapped at
	 * spaces, and each line is centred on its own.
	 */
	private String center(String str) {

		String[] strings = str.split(" ");
		String strCenter, strConverted = "";

		if ( str.length() > LINE_LENGTH){

			strCenter = strings[ 0] + " ";

			for( int i = 1; i < strings.length; ++i){

				// A word is added while the line, including its trailing space, stays within
				// LINE_LENGTH. Otherwise the line is flushed and i is stepped back so the same
				// word starts the next line. The isEmpty check puts a word longer than LINE_LENGTH
				// alone on a line, so the retry cannot repeat forever.
				if ( strCenter.isEmpty() || (strCenter.length() + strings[ i].length()) <= LINE_LENGTH){
					strCenter += ( strings[ i] + " ");
				}else {
					strConverted += ( space( ( LINE_LENGTH - strCenter.length()) / 2 ) + strCenter + "\r\n");
					--i;
					strCenter = "";
				}
			}

			// Flushes the last line without CRLF, which the caller adds. A line longer than
			// LINE_LENGTH gives a negative count, and space turns that into no padding.
			strConverted += ( space( ( LINE_LENGTH - strCenter.length()) / 2 ) + strCenter);
		}
		else
			strConverted = space( ( LINE_LENGTH - str.length()) / 2 ) + str;



		return strConverted;
	}

	/**
	 * Returns noOfSpaces blanks; a zero or negative count gives an empty string.
	 */
	private String space(int noOfSpaces) {
		String strSpace = "";
		for (int i = 0; i < noOfSpaces; i++){
			strSpace += " ";
		}
		return strSpace;
	}

	private String printFooter(int numOfItems,
							   int numberOfProducts, double totalAmount,
							   BigDecimal mTotalProductDiscountValue,
							   BigDecimal mTotalBrandDiscountValue,
							   BigDecimal mTotalProductFamilyDiscountValue,
							   BigDecimal mTotalPrincipalDiscountValue,
							   BigDecimal mTotalAccountDiscountValue,
							   BigDecimal mTotalBranchDiscountValue,
							   BigDecimal mTotalAccountClassificationDiscountValue,
							   BigDecimal mTotalSalesmanDiscountValue,
							   BigDecimal mTotalFirstTimePurchaseDiscountValue,
							   boolean forPrinter,
							   double vatableSales,
							   BigDecimal mTotalProductFamilyAccountDiscountValue,
							   List<MixedDiscount> mAppliedMixedDiscount,
							   BigDecimal mTotalNewAccountDiscount,
							   BigDecimal totalMixedPurchaseMultipleDiscount) {

		Log.v("Test", "Prev Footer v3");

		// Sums the mixed discounts apart from the category totals; the list must not be null, and
		// an empty one gives zero.
		BigDecimal mTotalMixedDiscountValue = BigDecimal.ZERO;
		for(MixedDiscount mixedDiscount : mAppliedMixedDiscount){
			mTotalMixedDiscountValue = mTotalMixedDiscountValue.add(mixedDiscount.discountValue);
		}

		String str = "";
		if (forPrinter) {
			str += DIVIDER;


			// Category discounts plus the new account and mixed purchase multiple discounts; both
			// of those BigDecimal arguments must be non-null for add.
			BigDecimal discountTotal = mTotalProductDiscountValue
					.add(mTotalBrandDiscountValue)
					.add(mTotalProductFamilyDiscountValue)
					.add(mTotalPrincipalDiscountValue)
					.add(mTotalAccountDiscountValue)
					.add(mTotalBranchDiscountValue)
					.add(mTotalAccountClassificationDiscountValue)
					.add(mTotalFirstTimePurchaseDiscountValue)
					.add(mTotalSalesmanDiscountValue)
					.add(mTotalProductFamilyAccountDiscountValue)
					.add( mTotalNewAccountDiscount)
					.add( totalMixedPurchaseMultipleDiscount);
			// The grand total subtracts both the discount total and the mixed total: 1000 minus 50
			// minus 20 gives 930.
			BigDecimal grandTotal = new BigDecimal(totalAmount)
					.subtract(discountTotal).subtract(mTotalMixedDiscountValue);

			String strDiscountTotal = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(discountTotal);
			String strMixedDiscountTotal = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mTotalMixedDiscountValue);
			String strGrandTotal = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotal);

			// Right-aligns each amount to LINE_LENGTH; 16, 22 and 13 are the lengths of the three
			// labels. At 32 columns with an 8-character grand total, 32 - 13 - 8 = 11 spaces fill
			// the line exactly.
			str += ("DISCOUNT TOTAL :"+ space(LINE_LENGTH - 16 - strDiscountTotal.length())+ strDiscountTotal + "\r\n");
			str += ("MIXED DISCOUNT TOTAL :"+ space(LINE_LENGTH - 22 - strMixedDiscountTotal.length())+ strMixedDiscountTotal + "\r\n");
			str += ("GRAND TOTAL :"+ space(LINE_LENGTH - 13 - strGrandTotal.length())+ strGrandTotal + "\r\n");
			str += ("Count Sheet # : " + mCountSheetNumber + "\r\n");
			str += ("Auto Invoice #: " + mAutoSystemId + "\r\n");

			str += "\r\n\r\n";


			// W5920 gets extra blank lines after the footer; selectedPrinter was set by
			// printHeader during the same build.
			if ( selectedPrinter.equals("W5920"))
				str += "\r\n\r\n";

		} else {

			// Computes the same discount and grand totals as the printer branch, here for the HTML
			// preview.
			BigDecimal discountTotal = mTotalProductDiscountValue
					.add(mTotalBrandDiscountValue)
					.add(mTotalProductFamilyDiscountValue)
					.add(mTotalPrincipalDiscountValue)
					.add(mTotalAccountDiscountValue)
					.add(mTotalBranchDiscountValue)
					.add(mTotalAccountClassificationDiscountValue)
					.add(mTotalFirstTimePurchaseDiscountValue)
					.add(mTotalSalesmanDiscountValue)
					.add(mTotalProductFamilyAccountDiscountValue)
					.add( mTotalNewAccountDiscount)
					.add( totalMixedPurchaseMultipleDiscount);
			BigDecimal grandTotal = new BigDecimal(totalAmount)
					.subtract(discountTotal).subtract(mTotalMixedDiscountValue);

			str += "<br/>-------------------------------------<br/>\r\n";
			str += "Number of lines : " + numOfItems + "<br/>\r\n";
			str += "Number of items : " + numberOfProducts + "<br/>\r\n";
			str += "Vatable Sales : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(vatableSales)
					+ "<br/>\r\n";
			// VAT is the total with tax minus the total without it: 112 and 100 give 12.
			str += "VAT Amount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(totalAmount - vatableSales) + "<br/>\r\n";

			str += "First Time Purchase Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(mTotalFirstTimePurchaseDiscountValue)
					+ "<br/>\r\n";
			str += "Product Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(mTotalProductDiscountValue) + "<br/>\r\n";
			str += "Brand Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(mTotalBrandDiscountValue) + "<br/>\r\n";
			str += "Product Family Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.
					format(mTotalProductFamilyDiscountValue) + "<br/>\r\n";
			str += "Product Family Account Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.
					format(mTotalProductFamilyAccountDiscountValue) + "<br/>\r\n";
			str += "Principal Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(mTotalPrincipalDiscountValue) + "<br/>\r\n";
			str += "Branch Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(mTotalBranchDiscountValue) + "<br/>\r\n";
			str += "Account Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(mTotalAccountDiscountValue) + "<br/>\r\n";
			str += "Account Classification Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(mTotalAccountClassificationDiscountValue)
					+ "<br/>\r\n";
			str += "Salesman Discount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(mTotalSalesmanDiscountValue) + "<br/>\r\n";
			str += "Total Discount Amount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(discountTotal) + "<br/>\r\n";
			str += "Total Mixed Discount Amount : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format(mTotalMixedDiscountValue) + "<br/>\r\n";

			str += "Total Mixed Purchase Multiple Discount Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalMixedPurchaseMultipleDiscount)+ "<br/>\r\n";
			str += "Total New Account Discount Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mTotalNewAccountDiscount)+ "<br/>\r\n";
			str += "Total Amount Due : "
					+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
					.format( grandTotal)
					+ "<br/>\r\n";
			str += "Request delivery date : " + mRequestDeliveryDate + "<br/>\r\n";
			str += "P.O # : " + mPoNumber + "<br/>\r\n";
			str += "P.O Cancel Date : " + mPOCancelDate + "<br/>\r\n";
			str += "Count Sheet # : " + mCountSheetNumber + "<br/>\r\n";
		}

		return str;
	}

	/**
	 * PrinterHelper calls this as the listener. On connect it enables the print button and
	 * switches it to the accent colour; on loss it disables the button and lightens it.
	 */
	@Override
	public void onPrinterConnect(boolean connected) {

		if (connected) {
			mPrintBtn.setClickable( true);
			mPrintBtn.setFocusable( true);
			mPrintBtn.setEnabled( true);
			mPrintBtn.setBackgroundColor( BookingMain.ACCENT_COLOR);
		} else {
			mPrintBtn.setClickable( false);
			mPrintBtn.setFocusable( false);
			mPrintBtn.setEnabled( false);
			mPrintBtn.setBackgroundColor( BookingMain.ACCENT_LIGHT_COLOR);
		}
	}
	/**
	 * Reads the same keys that onSaveInstanceState writes, so a key renamed in one method must be
	 * renamed in the other.
	 */
	void putValuesFromSaveInstanceState( Bundle savedInstanceState){

		mVisit = savedInstanceState.getParcelable( "instance_visit_object_main");
		mDiscounts = savedInstanceState.getParcelable( "discounts");

		mCustomerName = savedInstanceState.getString( "instance_customer_name");
		mContactDetail = savedInstanceState.getString( "instance_contact_detail");
		mRequestDeliveryDate = savedInstanceState.getString( "instance_request_delivery_date");
		mPoNumber = savedInstanceState.getString( "instance_po_number");
		mCountSheetNumber = savedInstanceState.getString( "count_sheet_number");
		mOrderProtection = savedInstanceState.getInt( "instance_order_protection");

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putString( "instance_customer_name", mCustomerName);
		outState.putString( "instance_contact_detail", mContactDetail);
		outState.putString( "instance_request_delivery_date", mRequestDeliveryDate);
		outState.putString( "instance_po_number", mPoNumber);
		outState.putString( "count_sheet_number", mCountSheetNumber);
		outState.putInt( "instance_order_protection", mOrderProtection);

		outState.putParcelable( "instance_visit_object_main", mVisit);
		outState.putParcelable( "discounts", mDiscounts);

		super.onSaveInstanceState( outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Any denied permission shows a non-cancelable notice, and its Continue button closes the
		// preview.
		if ( !PermissionUtils.allGranted( permissions, grantResults))
			new AlertDialog.Builder( requireContext())
					.setMessage( "Please grant permissions for Renbedor to function properly")
					.setCancelable( false)
					.setPositiveButton( "Continue", (dialog, which) -> {

						dismiss();
					})
					.create().show();
	}

}

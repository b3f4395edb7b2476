/*
 * Builds a dialog that records a quantity for one product unit of measure against an expiry date.
 * The dialog shows an input field and a spinner date picker. Tapping the field opens a calculator,
 * and its result goes through onCalculatorResult into doSaveExpiryDate. That method checks the
 * value against the beginning inventory, stores it with the chosen date, refreshes the product's
 * expiry cell and closes the dialog. Building the dialog, and every later date change, starts a
 * background task with the input field and the date as yyyy-MM-dd. A nested confirmation dialog
 * clears the temporary product count and saves through a new, unshown popup.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.CalculatorView;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One onClick handles the Go and Cancel buttons and the input field, and tells them apart by view
 * id.
 */
public class PopupOfAddExpiryDate extends AlertDialog.Builder implements View.OnClickListener,CalculatorView.CalculatorResultListener,DatePicker.OnDateChangedListener{
	
	final String TAG = "PopupOfAddExpiryDate";
	int mActionHappenViewId;
	/**
	 * These fixed ids are assigned in show() and init() so the switch in onClick can route each
	 * click.
	 */
	final int POSITIVE_BTN_ID = 661894;
	final int NEGATIVE_BTN_ID = 727431;
	private Button positiveBtn,negativeBtn;
	static final int INVENTORY_INPUT_ID = 792968;
	AlertDialog alertDialog;
	InventoryCountTagOfProduct mTag;
	DatePicker datePicker;
	InventoryCountObjectOfUom mUom;
	InventoryCountObjectOfProduct mProduct;
	InventoryMain mInventoryMain;
	/**
	 * Holds the chosen date as yyyy-MM-dd and starts as today. doSaveExpiryDate reads it through
	 * the input field's back-reference to this popup.
	 */
	String selectedExpiryDate = "";
	ScrollView mainView;
	LinearLayout contentView;
	CustomEditText expiryDateInput;
	CalculatorView mCalcu;
	String mEditTextValue;
	TextView mActionHappenTextView;
	
	/**
	 * The tag must carry both mUom and mProduct, because init() and the save path read them.
	 */
	PopupOfAddExpiryDate(InventoryMain im,InventoryCountTagOfProduct tag){
		super(im.getContext());
		mTag = tag;
		mInventoryMain = im;
		mUom = tag.mUom;
		mProduct = mTag.mProduct;
		init();
	}
	
	private void init(){
		setTitle("Add Expiry Date");
		mainView = new ScrollView(mInventoryMain.getContext());
		contentView = new LinearLayout(mInventoryMain.getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setPadding(20, 5, 20, 5);
		expiryDateInput = new CustomEditText(mInventoryMain.getContext(),this,mTag);
		final InputMethodManager mgr = (InputMethodManager)mInventoryMain.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(expiryDateInput, InputMethodManager.SHOW_IMPLICIT);
		expiryDateInput.setId(INVENTORY_INPUT_ID);
		expiryDateInput.setSingleLine(true);
		expiryDateInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));	
		expiryDateInput.setOnClickListener(this);
		// With touch focus turned off, a tap fires onClick instead of focusing the field, so the
		// calculator becomes the way values are entered.
		expiryDateInput.setFocusableInTouchMode(false);
		expiryDateInput.setImeOptions(EditorInfo.IME_ACTION_GO);
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1, and month and day are padded to two
		// digits. For example, month index 2 becomes 3 and then "03", and day 5 becomes "05".
		selectedExpiryDate = cal.get(Calendar.YEAR)+ "-" + (((cal.get(Calendar.MONTH) + 1)< 10)? 
				("0" + (cal.get(Calendar.MONTH) + 1)):(cal.get(Calendar.MONTH) + 1)) + "-" +
				((cal.get(Calendar.DAY_OF_MONTH) < 10)?("0" + cal.get(Calendar.DAY_OF_MONTH)):(cal.get(Calendar.DAY_OF_MONTH)));
		datePicker = new DatePicker(mInventoryMain.getContext());
		// The listener fires only on later changes, which is why selectedExpiryDate is filled by
		// hand above.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),this);
		datePicker.setSpinnersShown(true);
		datePicker.setCalendarViewShown(false);
		// If the reflective lookup or the invoke throws, the stack trace is printed and setup goes
		// on with the spinner settings above.
		try{
			Method method = datePicker.getClass().getMethod("datePickerMode", Spinner.class);
			method.invoke(datePicker, false);
		}catch(Exception e){
			e.printStackTrace();
		}
		setView();
		// The listeners are null here because the real handlers are attached in show(), so a Go
		// click runs onClick without the builder's automatic dismiss.
		setPositiveButton("Go", null);
		setNegativeButton("Cancel",null);
		// Starts the background task once for today's date, with mode 1.
		InventoryCountAsyncTaskOfGettingProductThatWillExpiredOrManufactured getCountOfSwe = new InventoryCountAsyncTaskOfGettingProductThatWillExpiredOrManufactured(mInventoryMain,expiryDateInput,mTag,selectedExpiryDate,1);
		getCountOfSwe.execute();
	}
	
	/**
	 * The info text and input field sit above a scroll view, so only the label and date picker
	 * scroll.
	 */
	void setView(){
		TextView inventoryTextView = new TextView(mInventoryMain.getContext());
		inventoryTextView.setText("Inventory: " + mUom.unitOfMeasure);
		inventoryTextView.setPadding(5, 10, 5, 5);
		TextView label = new TextView(mInventoryMain.getContext());
		label.setText("Expiry Date :");
		label.setPadding(10, 10, 10, 10);
		LinearLayout dialogLayout = new LinearLayout(mInventoryMain.mContext);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.addView(inventoryTextView);
		dialogLayout.addView(expiryDateInput);
		contentView.addView(label);
		contentView.addView(datePicker);
		mainView.addView(contentView);
		dialogLayout.addView(mainView);

		setView(dialogLayout);
	}

	@Override
	public void onClick(View view) {
		
		// A new calculator is made on every click, including button clicks, but only the input
		// case shows it.
		mCalcu = new CalculatorView();
		mCalcu.setCalculatorResultListener(this);
		mCalcu.setOutputMode(1);
		mActionHappenViewId = view.getId();
		// The cast holds for both Buttons and the EditText, since both extend TextView.
		mActionHappenTextView = (TextView)view;
		mEditTextValue = mActionHappenTextView.getText().toString();
		int id = view.getId();
		switch (id) {
		// Go does not save anything. It only asks for a value, because saving happens through the
		// calculator result.
		case POSITIVE_BTN_ID:
			DialogOfNotification mDialog  = new DialogOfNotification();
			mDialog.setTitle("Renbedor Message");
			mDialog.setMessage("Please input value");
			mDialog.setPositiveButton("Ok",null);
			mDialog.show(mInventoryMain.getFragmentManager(), "LLE");
			break;
		case NEGATIVE_BTN_ID:
			alertDialog.dismiss();
			break;
		case INVENTORY_INPUT_ID:
			mCalcu.show(mInventoryMain.getFragmentManager(), "mCalc");
			double currentInput = 0.0;
			try{
				// Empty text is read as 0, and the calculator is prefilled only for positive
				// values. Text that fails to parse is printed and leaves the calculator empty.
				currentInput =Double.parseDouble((mEditTextValue.equals(""))?"0":mEditTextValue);
				if(currentInput > 0){
					mCalcu.setValue(Double.parseDouble(mEditTextValue));
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public AlertDialog show(){
		
		// alertDialog is assigned only here, and the Cancel case and doSaveExpiryDate dismiss it,
		// so the dialog has to be opened through this method.
		alertDialog = super.show();
		positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		positiveBtn.setOnClickListener(this);
		negativeBtn.setOnClickListener(this);
		positiveBtn.setId(POSITIVE_BTN_ID);
		negativeBtn.setId(NEGATIVE_BTN_ID);
		return alertDialog;
	}
	
	/**
	 * An example of the last test: 5.00 has scale 2, but stripping trailing zeros gives 5 with
	 * scale 0, so it returns true. 5.10 strips to 5.1 with scale 1, so it returns false.
	 */
	private boolean isIntegerValue(BigDecimal bd){
		return bd.signum() == 0 || bd.scale() <= 0 ||
		bd.stripTrailingZeros().scale() <= 0;
	}

	@Override
	public void onCalculatorResult(BigDecimal value) {
		
		expiryDateInput.getText().toString();
		InventoryCountDbModelOfItemTemp dataModelTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
		InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
		InventoryCountDbModelOfProductExpiryDate expDBExpiryDate = new InventoryCountDbModelOfProductExpiryDate();
		expDBExpiryDate.getCountOfExpiryDateInputedWithoutOfficialData(mInventoryMain.recordInventoryAndTransferSelectedDate, mUom.itemCode);
		dataModelTemp.getCountOfProduct(mInventoryMain.recordInventoryAndTransferSelectedDate, mProduct.itemCode);
		// A negative beginning inventory is raised to 0 before the check in doSaveExpiryDate, so
		// any positive value will then exceed it.
		if(mUom.beginningInventory<0){
			mUom.beginningInventory = 0;
		}
		this.doSaveExpiryDate(expiryDateInput,value);
	}
	
	/**
	 * A value above the beginning inventory shows a notification and leaves the dialog open.
	 * Otherwise the value is stored, the expiry cell is refreshed and the dialog is dismissed.
	 */
	public void doSaveExpiryDate(CustomEditText et, BigDecimal value){
		String date = mInventoryMain.recordInventoryAndTransferSelectedDate;
		String pName = mProduct.name;
		String itemCode = mProduct.itemCode;
		String uom = mUom.unitOfMeasure;
		String loc = mInventoryMain.selectedLocation;
		double priceWtax = mUom.listPriceWithTax;
		double priceWoTax = mUom.listPriceWithoutTax;
		
		Log.e("PopupAddExpiry", "------------------PopupAddExpiry-----------------");
		Log.e("selected date", date);
		Log.e("mUom name", pName);
		Log.e("mUom item code", itemCode);
		Log.e("mUom uom", uom);
		Log.e("inventory location", loc);
		Log.e("price w/ tax", priceWtax+"");
		Log.e("price w/o tax", priceWoTax+"");
		
		InventoryCountDbModelOfProductExpiryDate expDBExpiryDate = new InventoryCountDbModelOfProductExpiryDate();
		InventoryCountDbModelOfProductExpiryDate.init(mInventoryMain.getActivity());
		// The value passes through its string form to a double for the comparison. For example,
		// 12.5 against a beginning inventory of 10 is rejected.
		double invLoc = Double.parseDouble(value.toString());
		if(invLoc>mUom.beginningInventory){
			
			DialogOfNotification mDialog  = new DialogOfNotification();
			mDialog.setTitle("Renbedor Message");
			mDialog.setMessage("The value that you've enter is higher than the existing value of Beginning Inventory");
			mDialog.setPositiveButton("Ok",null);
			mDialog.show(mInventoryMain.getFragmentManager(), TAG);
			
		}else{
			// A zero or negative value clears the field, and a positive value is shown as typed.
			String validate = (value.compareTo(BigDecimal.ZERO) > 0)?""+value:"";
			expiryDateInput.setText(validate);
			// The expiry date comes from et's own popup, not from this one. On the confirmation
			// path, et belongs to the newly built popup.
			expDBExpiryDate.insert(pName, itemCode, uom,et.popupOfAddExpiryDate.selectedExpiryDate,value.doubleValue(), date,null);
			
			expDBExpiryDate.getCountOfExpiryDateInputedWithOfficialData(date, mInventoryMain.visitObjects.getAccountCode(), mInventoryMain.visitObjects.getBranchCode(), itemCode);
			expDBExpiryDate.getCountOfExpiryDateInputedWithoutOfficialData(date, itemCode);
			
			// The cell shows how many quality-monitoring rows exist for this item, account and
			// branch, and stays blank when there are none.
			DBModelOfProductQualityMonitoring dbQualityMonitori = new DBModelOfProductQualityMonitoring(mInventoryMain.mContext, 0, itemCode, mInventoryMain.visitObjects.getAccountCode(), mInventoryMain.visitObjects.getBranchCode());
			int size = dbQualityMonitori.getSize();
			String textCell = (size > 0)?size+"":"";
			mProduct.viewExpiryDateCell.setText(textCell);
			alertDialog.dismiss();	
		}
		
	}
	
	/**
	 * An EditText that keeps references to its owning popup and to the product tag, so the save
	 * can reach the popup's selected date.
	 */
	private class CustomEditText extends EditText{

		InventoryCountTagOfProduct mTag;
		PopupOfAddExpiryDate popupOfAddExpiryDate;
		CustomEditText(Context context,PopupOfAddExpiryDate t,InventoryCountTagOfProduct tp) {
			
			super(context);
			mTag = tp;
			popupOfAddExpiryDate = t;
		}
		
	}

	@Override
	public void onDateChanged(DatePicker dp, int year, int monthOfYear,
			int dayOfMonth) {
		
		// The month gets +1 but no padding, so parsing and reformatting normalise it. Year Y,
		// month index 2 and day 5 give Y-3-5, which becomes Y-03-05.
		String tdy = year+"-"+(monthOfYear + 1)+"-"+dayOfMonth;
		Date parseTdy = null;
		SimpleDateFormat toString = new SimpleDateFormat("yyyy-MM-dd");
		try {
			SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd");
			parseTdy = toDate.parse(tdy);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String newDate = toString.format(parseTdy).toString();
		// Every date change starts a new task for the new date.
		InventoryCountAsyncTaskOfGettingProductThatWillExpiredOrManufactured getCountOfSwe = new InventoryCountAsyncTaskOfGettingProductThatWillExpiredOrManufactured(mInventoryMain,expiryDateInput,mTag,newDate,1);
		getCountOfSwe.execute();
		// The field is updated after the task starts, and it is the value the next save will use.
		selectedExpiryDate = newDate;
	}
	
	/**
	 * Asks whether to raise the beginning inventory to the entered value, and on Yes saves that
	 * value as an expiry entry.
	 */
	class PopupOfExpiryDateInvInputConfirmation extends AlertDialog.Builder implements android.view.View.OnClickListener{

		AlertDialog alertDialog;
		InventoryMain mInventoryMain;
		InventoryCountTagOfProduct mTag;
		static final int CONTINUE_BTN_ID = 989574;
		BigDecimal value;
		
		PopupOfExpiryDateInvInputConfirmation(InventoryMain im, InventoryCountTagOfProduct tag, BigDecimal value) {
			super(im.mContext);
			this.mInventoryMain = im;
			this.mTag = tag;
			this.value = value;
			init();
		}

		private void init(){
			setTitle("Renbedor Message");
			setMessage("The value that you've enter is higher than the existing value of Beginning Inventory, would you like to update Beginning Inventory value?");
			setPositiveButton("Yes", null);
			setNegativeButton("Cancel",null);
			// The dialog made by create() here is replaced by the one that show() returns.
			alertDialog = create();
		}
		
		@Override
		public AlertDialog show(){
			alertDialog = super.show();
			Button pButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			pButton.setOnClickListener(this);
			// Only the positive button gets this handler. Cancel keeps the builder's default
			// dismiss.
			pButton.setId(CONTINUE_BTN_ID);
			return alertDialog;
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			switch (id) {
			case CONTINUE_BTN_ID:
				try{
					InventoryCountDbModelOfItemTemp inventoryTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
					InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
					
					// The temporary count for this product and date is removed. Then a new popup,
					// never shown, is built only so its save logic and input field can be used.
					inventoryTemp.deleteProduct(mInventoryMain.recordInventoryAndTransferSelectedDate, mTag.mProduct.itemCode);
					PopupOfAddExpiryDate popExpiry = new PopupOfAddExpiryDate(mInventoryMain, mTag);
					popExpiry.doSaveExpiryDate(popExpiry.expiryDateInput,value);
					Log.e("value", value+"");
					// The beginning inventory is updated only after doSaveExpiryDate has run its
					// check.
					mTag.mUom.beginningInventory = value.doubleValue();
					this.alertDialog.dismiss();
					popExpiry.alertDialog.dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				break;
			default:
				// Any other id just closes this confirmation dialog.
				alertDialog.dismiss();
				break;
			}
			
		}
		
	}

}

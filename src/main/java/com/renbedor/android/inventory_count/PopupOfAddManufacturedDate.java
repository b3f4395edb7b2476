/*
 * Records a manufactured-date quantity for one product unit of measure from a dialog. Construction
 * builds a digit-only input above a date picker, sets the chosen date to today as yyyy-MM-dd, and
 * starts a lookup task for that date. Each later date change reruns the lookup if the date
 * differs. Tapping the input opens a CalculatorView, and its result comes back through
 * onCalculatorResult. The result is checked against an available quantity worked out from
 * beginning inventory and stored manufactured records; if it fits, a row is inserted, the
 * product's manufactured cell is refreshed and the dialog closes. Button listeners can only be
 * attached once show() has run.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own listener for clicks, calculator results and date changes, telling clicks apart
 * by view id.
 */
public class PopupOfAddManufacturedDate extends AlertDialog.Builder
    implements View.OnClickListener, CalculatorView.CalculatorResultListener, DatePicker.OnDateChangedListener{

    InventoryCountObjectOfProduct mProduct;
    InventoryCountObjectOfUom mUom;

    AlertDialog alertDialog;

    LinearLayout contentView;
    ScrollView mainView;
    DatePicker datePicker;

    CalculatorView mCalcu;
    InventoryMain mInventoryMain;

    /**
     * Captured from whichever view was clicked last; mEditTextValue is the text used to seed the
     * calculator.
     */
    int mActionHappenViewId;
    TextView mActionHappenTextView;
    String mEditTextValue;

    /**
     * Fixed ids given to the input here and to the two dialog buttons in show(), so one switch in
     * onClick can route all three.
     */
    static final int MANUFACTURED_DATE_INPUT_ID = 792968;
    final int POSITVE_BTN_ID = 661894;
    final int NEGATIVE_BTN_ID = 727431;

    CustomEditText manufacturedDateInput;

    InventoryCountTagOfProduct mTag;

    private Button positiveBtn;
    private Button negativeBtn;
    /**
     * Picked date in padded yyyy-MM-dd form. It starts as today in init, is replaced by
     * onDateChanged, and is read back when saving.
     */
    String selectedExpiryDate ="";

    /**
     * Product and unit are taken from the tag before init runs, because setView reads mUom to
     * build the inventory label.
     */
    PopupOfAddManufacturedDate(InventoryMain inventoryMain, InventoryCountTagOfProduct tag) {
        super(inventoryMain.getContext());

        mTag = tag;
        mInventoryMain = inventoryMain;
        mProduct= mTag.mProduct;
        mUom= this.mTag.mUom;

        init();
    }

    private void init(){

        setTitle("Add Manufactured Date");
        mainView = new ScrollView(mInventoryMain.getContext());
        contentView = new LinearLayout(mInventoryMain.getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(20,5,20,5);

        manufacturedDateInput = new CustomEditText(mInventoryMain.getContext(),this);

        InputMethodManager imm = (InputMethodManager)mInventoryMain.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(manufacturedDateInput, InputMethodManager.SHOW_IMPLICIT);

        manufacturedDateInput.setSingleLine(true);
        // Only digits are accepted from a keyboard, so the text can be parsed as a number when the
        // calculator is seeded.
        manufacturedDateInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // With touch focus off, a tap fires onClick and opens the calculator rather than placing a
        // cursor in the field.
        manufacturedDateInput.setFocusableInTouchMode(false);
        manufacturedDateInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        manufacturedDateInput.setOnClickListener(this);
        manufacturedDateInput.setId(MANUFACTURED_DATE_INPUT_ID);

        manufacturedDateInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Enter or Done only shows a toast. Returning false leaves the default editor
                // handling in place.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    Toast.makeText(mInventoryMain.getContext(), "Working", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        // Months from Calendar are zero-based, so one is added and then padded: month index 2
        // becomes 3 and then "03", and day 5 becomes "05".
        Calendar calendar = Calendar.getInstance();
        String insertDate = calendar.get(Calendar.YEAR) + "-"
                + ( (calendar.get(Calendar.MONTH) + 1 < 10) ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1) )+ "-"
                + ((calendar.get(Calendar.DATE) < 10) ? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE));

        selectedExpiryDate = insertDate;
        datePicker = new DatePicker(mInventoryMain.getContext());
        datePicker.setCalendarViewShown(false);
        // The picker starts on today and reports every change to onDateChanged through this.
        datePicker.init( calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);

        setView();

        setPositiveButton("Go", null);
        setNegativeButton("Cancel", null);

        // Runs the lookup once for today with mode 2, handing it the input view so it can work on
        // that field.
        new InventoryCountAsyncTaskOfGettingProductThatWillExpiredOrManufactured
                (this.mInventoryMain,manufacturedDateInput,mTag,insertDate,2).execute();
    }

    /**
     * The inventory label and input sit above a scroll view that holds the date caption and
     * picker, so the picker can scroll on small screens.
     */
    void setView(){

        TextView inventoryTextView = new TextView(mInventoryMain.getContext());
        inventoryTextView.setText("Inventory: " + mUom.unitOfMeasure);

        TextView manufacturedDateTextView = new TextView(mInventoryMain.getContext());
        manufacturedDateTextView.setText("Manufacturing Date :");

        LinearLayout dialogLayout = new LinearLayout(mInventoryMain.mContext);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        dialogLayout.addView(inventoryTextView);
        dialogLayout.addView(manufacturedDateInput);

        contentView.addView(manufacturedDateTextView);
        contentView.addView(datePicker);
        mainView.addView(contentView);

        dialogLayout.addView(mainView);

        // Calls the builder's setView(View) overload, not this no-argument method.
        setView(dialogLayout);
    }

    @Override
    public AlertDialog show() {
        alertDialog = super.show();

        positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        // Setting listeners directly on the buttons replaces the builder's handlers, which would
        // otherwise dismiss the dialog on every press.
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);

        positiveBtn.setId(POSITVE_BTN_ID);
        negativeBtn.setId(NEGATIVE_BTN_ID);
        return  alertDialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A new calculator is created on every click, even for the buttons, so each opening starts
        // fresh.
        mCalcu = new CalculatorView();
        mCalcu.setCalculatorResultListener(this);
        mCalcu.setOutputMode(1);

        mActionHappenViewId = v.getId();
        // The cast holds for all three ids because Button extends TextView.
        mActionHappenTextView = (TextView)v;
        mEditTextValue = mActionHappenTextView.getText().toString();

        switch (id) {

            case MANUFACTURED_DATE_INPUT_ID: {
                showCalculator();
            }
            break;

            // Go does not save anything; it only shows a prompt, since saving happens through the
            // calculator result.
            case POSITVE_BTN_ID:
            {
                DialogOfNotification mDialog = new DialogOfNotification();
                mDialog.setTitle("Renbedor Message");
                mDialog.setMessage("Please input value");
                mDialog.setPositiveButton("Ok",null);
                mDialog.show(mInventoryMain.getFragmentManager(),"LLE");
            } break;

            case NEGATIVE_BTN_ID:
            {
                alertDialog.dismiss();
            } break;
        }
    }

    /**
     * Shows the calculator first and then seeds it with the field's current text.
     */
    private void showCalculator(){

        mCalcu.show(mInventoryMain.getFragmentManager(), "mCalc");
        try {
            double value = 0D;

            // An empty field seeds 0. Text that fails to parse is caught and printed, and the
            // calculator keeps its own starting value.
            if(!mEditTextValue.equals(""))  {
                value = Double.parseDouble(mEditTextValue);
            }

            mCalcu.setValue(value);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private boolean isIntegerValue(BigDecimal bd) {
        return bd.signum() == 0 || bd.scale() <= 0 || bd.stripTrailingZeros().scale() <= 0;
    }
    @Override
    public void onCalculatorResult(BigDecimal value) {
        doSaveManufacturedDate(manufacturedDateInput, value);
    }

    private void doSaveManufacturedDate(CustomEditText customEditText,BigDecimal value){

        // The field was built with this dialog as its popup, so the date read below is this
        // instance's selectedExpiryDate.
        PopupOfAddManufacturedDate popup = customEditText.popupOfAddManufacturedDate;

        final String recordSelectedDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String p_name       = mProduct.name;
        String p_itemcode   = mProduct.itemCode;
        String u_uom        = mUom.unitOfMeasure;
        String inv_location = mInventoryMain.selectedLocation;
        String priceWtax = mUom.listPriceWithTax+"";
        String priceWotax= mUom.listPriceWithoutTax+"";


        Log.e("PopupAddManufacture","------------------PopupAddManufacture-----------------");

        Log.e("selected date",recordSelectedDate);
        Log.e("mUom name",p_name);
        Log.e("mUom item code",p_itemcode);
        Log.e("mUom uom",u_uom);
        Log.e("inventory location",inv_location);
        Log.e("price w/ tax",priceWtax);
        Log.e("price w/o tax",priceWotax);

        String manufacturedDate = "";

        manufacturedDate = popup.selectedExpiryDate;
        InventoryCountDbModelOfProductManufacturedDate manufacturedModel = new InventoryCountDbModelOfProductManufacturedDate();
        manufacturedModel.init(mInventoryMain.getActivity());

        // Unique id looked up from the record date, branch code and account code, and stored with
        // the inserted row.
        String uniqueId = manufacturedModel.getICUniqueIdByUom(
                            recordSelectedDate,
                            mInventoryMain.visitObjects.getBranchCode(),
                            mInventoryMain.visitObjects.getAccountCode());

        // With official data, a positive beginning adjustment takes the place of beginning
        // inventory. Without official data the base is 0.
        double localBeginningInvValue = mProduct.hasOfficialData?mUom.beginningInvAdjustment>0?mUom.beginningInvAdjustment:mUom.beginningInventory:0;

        // With official data, beginning 10, stored manufactured 4 and the official-data count 1
        // give 10 − 4 + 1 = 7, so an entry of 8 is refused. Without official data the limit is 0,
        // so only 0 passes.
        double availableQuantity = mProduct.hasOfficialData?
                localBeginningInvValue
                - manufacturedModel.getManufacturedByUom(recordSelectedDate,p_itemcode,u_uom,"")
                + manufacturedModel.getCountManufacturedByUomWithOfficialData(recordSelectedDate, p_itemcode, u_uom) : 0;

        //checking the count against the available quantity
        if(Double.parseDouble(value.toString())>availableQuantity) {

            // On a refused entry nothing is written and the dialog stays open for another try.
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle("Renbedor Message");
            dialog.setMessage("The value that you've enter is higher than the existing value of Beginning Inventory");
            dialog.setPositiveButton("Ok", null);
            dialog.show(mInventoryMain.getFragmentManager(), "LE");
        }else {

            // The row stores the picked manufactured date, the entered quantity and the record
            // date, tagged with the unique id.
            manufacturedModel.insert(p_name, p_itemcode, u_uom, manufacturedDate, value.doubleValue(),recordSelectedDate,uniqueId);
            if (mProduct.hasOfficialData) {
                manufacturedModel.getCountOfManufacturedDateInputedWithOfficialData(
                        recordSelectedDate,mInventoryMain.visitObjects.getAccountCode(),
                        mInventoryMain.visitObjects.getBranchCode(),
                        mProduct.itemCode);

            } else {
                manufacturedModel.getCountOfManufacturedDateInputedWithoutOfficialData(recordSelectedDate, mProduct.itemCode);
            }

            // The count shown in the product's manufactured cell comes from this
            // quality-monitoring query for the item, account and branch.
            DBModelOfProductQualityMonitoring qualityMonitoringDB = new DBModelOfProductQualityMonitoring(
                    mInventoryMain.mContext,
                    1,mProduct.itemCode,
                    mInventoryMain.visitObjects.getAccountCode(),
                    mInventoryMain.visitObjects.getBranchCode()
            );
            int qualityMonitoringCount = qualityMonitoringDB.getSize();
            // A count of zero or less shows an empty cell rather than "0".
            mProduct.viewManufacturedCell.setText(qualityMonitoringCount<=0?"":"" + qualityMonitoringCount);
            // The field shows the entered value only when it is above zero; a zero entry clears
            // it.
            customEditText.setText(value.compareTo(BigDecimal.ZERO) > 0 ? "" + value : "");
            alertDialog.dismiss();
        }
    }



    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        String dateStr = year +"-" +(monthOfYear + 1) +"-"+dayOfMonth;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String strDate = df.format(date).toString();

        // The lookup is rerun only when the formatted date differs from the last one, so repeated
        // callbacks for the same day do nothing.
        if(!strDate.equalsIgnoreCase(selectedExpiryDate)){
            new InventoryCountAsyncTaskOfGettingProductThatWillExpiredOrManufactured
                    (this.mInventoryMain,manufacturedDateInput,mTag,strDate,2)
                    .execute();
        }

        selectedExpiryDate = strDate;
    }

    /**
     * EditText that keeps a reference to its owning popup, so saving can reach that popup's
     * selected date through the field.
     */
    class CustomEditText extends EditText{

        PopupOfAddManufacturedDate popupOfAddManufacturedDate;

        CustomEditText(Context context,PopupOfAddManufacturedDate popup){
            super(context);
            this.popupOfAddManufacturedDate = popup;
        }
    }
}

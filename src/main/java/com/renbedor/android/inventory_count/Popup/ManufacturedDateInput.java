/*
 * Builds a dialog for recording how many units of one product, in one unit of measure, carry a
 * chosen manufactured date. It works like ExpiryDateInput, but without the near-expire note and
 * without a maximum date set in code. The constructor inflates the shared layout, initializes the
 * picker to today and prefills the amount field from stored totals; every picker change recomputes
 * chosenDate and the prefill. Tapping the field opens a CalculatorView whose result fills it. Go
 * runs saveManufactured, which checks the amount against beginning inventory before inserting a
 * row and refreshing the product's manufactured cell.
 */
package com.renbedor.android.inventory_count.Popup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.renbedor.android.R;
import com.renbedor.android.inventory_count.DBModelOfProductQualityMonitoring;
import com.renbedor.android.inventory_count.InventoryCountDbModelOfProductManufacturedDate;
import com.renbedor.android.inventory_count.InventoryCountObjectOfProduct;
import com.renbedor.android.inventory_count.InventoryCountObjectOfUom;
import com.renbedor.android.inventory_count.InventoryCountTagOfProduct;
import com.renbedor.android.inventory_count.InventoryMain;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ManufacturedDateInput extends AlertDialog.Builder implements View.OnClickListener,DatePicker.OnDateChangedListener,  CalculatorView.CalculatorResultListener{
    private final String TAG = "ManufacturedDateInput";
    private View mView;
    private DatePicker mDatePicker;
    private TextInputLayout mTextInputLayout;
    private TextInputEditText mInputInventory;
    private InventoryMain mInventoryMain;
    private CalculatorView mCalculatorView;

    InventoryCountTagOfProduct mTag;
    InventoryCountObjectOfUom mUom;
    InventoryCountObjectOfProduct mProduct;
    /**
     * Date key that starts from DateTimeUtils.getDate() and is replaced by a yyyy-MM-dd string on
     * each picker change. It keys both the prefill and the saved row.
     */
    private String chosenDate = DateTimeUtils.getDate();


    public ManufacturedDateInput(InventoryMain inventoryMain, InventoryCountTagOfProduct pos) {
        super(inventoryMain.mContext);
        this.mInventoryMain = inventoryMain;
        mTag = pos;
        mUom  = mTag.mUom;
        mProduct = mTag.mProduct;
        initDialog();
        initView();
        // initObjects looks up widgets inside mView, so it must follow initView.
        initObjects();
    }

    private void initDialog() {
        setTitle("Add Manufactured Product");
        setNegativeButton("Cancel", null);
        setPositiveButton("Go", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog dismisses the dialog after this returns, whether or not the amount
                // was saved.
                saveManufactured();
            }
        });
    }
    private void initView() {
        // Uses the same layout as the expiry dialog, so the same view ids are looked up below.
        mView = LayoutInflater.from(mInventoryMain.mContext).inflate(R.layout.dialog_expiry_manufactured_input, null);
        setView(mView);
    }
    private void initObjects() {
        Calendar c = Calendar.getInstance();
        mDatePicker = mView.findViewById(R.id.date_picker_inventory);
        // Starts the picker at today and routes every change to onDateChanged.
        mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
        mTextInputLayout = mView.findViewById(R.id.for_hint_only);
        mTextInputLayout.setHint("Inventory : " + mUom.unitOfMeasure);
        mInputInventory = mView.findViewById(R.id.text_inventory);
        mInputInventory.setOnClickListener(this);
        mInputInventory.setText("");

        // Overwrites the blank just set with the stored total, if one exists.
        setText();
    }
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Values are read from the picker, not the parameters, as year, month and day in
        // Calendar.set order, and months are 0-based in both.
        int pickedYear = mDatePicker.getYear();
        int pickedMonth = mDatePicker.getMonth();
        int pickedDay = mDatePicker.getDayOfMonth();

        Calendar calendar = Calendar.getInstance();
        // Calendar.set keeps the current time of day, but the formatting below drops it.
        calendar.set(pickedYear, pickedMonth, pickedDay);

        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        chosenDate = formatter.format(date);
        // Recomputes the prefill for the new date, replacing anything typed.
        setText();
    }

    private void saveManufactured(){
        // An empty field returns without saving and without any message.
        if(mInputInventory.getText().toString().equalsIgnoreCase("")){
            return;
        }
        String mRecordInventoryAndTransferSelectedDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String productName = mProduct.name;
        String productItemCode = mProduct.itemCode;
        String uom = mUom.unitOfMeasure;
        String icUniqueId = null;

        InventoryCountDbModelOfProductManufacturedDate dbManufactured = new InventoryCountDbModelOfProductManufacturedDate();
        // The static init receives the activity before any query on dbManufactured runs.
        InventoryCountDbModelOfProductManufacturedDate.init(mInventoryMain.getActivity());

        // Beginning inventory minus what getManufacturedByUom returns for this record date, item,
        // unit and chosenDate. For example, 8 minus 3 gives a limit of 5.
        double maxLimitNumberOfInventory = mUom.beginningInventory - dbManufactured.getManufacturedByUom(mRecordInventoryAndTransferSelectedDate, productItemCode, uom,chosenDate);

        if (mProduct.hasOfficialData) {
            // A positive adjustment becomes the base; otherwise beginning inventory is used.
            double baseInventory = mUom.beginningInvAdjustment > 0d ? mUom.beginningInvAdjustment : mUom.beginningInventory;

            // Adds back getCountManufacturedByUomWithOfficialData. For example, base 10, minus 3,
            // plus 2 gives 9.
            maxLimitNumberOfInventory = baseInventory - dbManufactured.getManufacturedByUom(mRecordInventoryAndTransferSelectedDate, productItemCode, uom,chosenDate) +
                    dbManufactured.getCountManufacturedByUomWithOfficialData(mRecordInventoryAndTransferSelectedDate, productItemCode, uom);

            // Unlike ExpiryDateInput, the id comes from a lookup by record date, branch and
            // account, not from the product object.
            icUniqueId = dbManufactured.getICUniqueIdByUom(mRecordInventoryAndTransferSelectedDate, mInventoryMain.visitObjects.getBranchCode(), mInventoryMain.visitObjects.getAccountCode() );
        }
        double enteredValue = Double.parseDouble(mInputInventory.getText().toString());
        // Strict comparison, so an amount equal to the limit is saved.
        if( enteredValue > maxLimitNumberOfInventory){
            DialogOfNotification d = new DialogOfNotification();
            d.setTitle("Renbedor Message");
            d.setMessage("The value that you've enter is higher than the existing value of Beginning Inventory");
            d.setPositiveButton("Ok",null);
            d.show(mInventoryMain.getFragmentManager(), TAG);
        }else {
            dbManufactured.insert(productName, productItemCode, uom, chosenDate, Double.parseDouble(mInputInventory.getText().toString()), mRecordInventoryAndTransferSelectedDate, icUniqueId);

            // Passes 1 as the second argument, where ExpiryDateInput passes 0. The result's size
            // sets the cell text.
            DBModelOfProductQualityMonitoring qm = new DBModelOfProductQualityMonitoring(mInventoryMain.mContext, 1, productItemCode, mInventoryMain.visitObjects.getAccountCode(), mInventoryMain.visitObjects.getBranchCode());
            int qmSize = qm.getSize();
            // Shows that size, or a blank when it is zero.
            mProduct.viewManufacturedCell.setText(qmSize > 0 ? qmSize + "" : "");
            // Incremented once per insert, whatever qmSize is.
            mProduct.manufactureDateCount += 1;

        }
    }
    /**
     * With official data, the total query gets neither chosenDate nor the record date. Without
     * official data, it gets chosenDate, item and unit. A total of zero or less blanks the field.
     */
    private void setText() {
        double storedTotal;
        String itemCode = mTag.mUom.itemCode;
        String uom = mTag.mUom.unitOfMeasure;
        String accountCode = mInventoryMain.visitObjects.getAccountCode();
        String branchCode = mInventoryMain.visitObjects.getBranchCode();
        InventoryCountDbModelOfProductManufacturedDate dbManufactured = new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mInventoryMain.getActivity());
        if (mTag.mProduct.hasOfficialData) {
            storedTotal = dbManufactured.getProductTotalWithManufacturedDateWithOfficialData(branchCode, itemCode, uom, accountCode, branchCode);
        } else {
            storedTotal = dbManufactured.getProductTotalWithManufacturedDateWithoutOfficialData( chosenDate, itemCode, uom);
        }

        String str = "";
        // String.valueOf(double) shows 5 as "5.0".
        mInputInventory.setText(storedTotal <= 0d ? str : String.valueOf(storedTotal));
    }


    @Override
    public void onClick(View v) {
        // A fresh calculator on each click, so nothing carries over from a previous opening.
        mCalculatorView = new CalculatorView();
        mCalculatorView.setCalculatorResultListener(this);
        mCalculatorView.setOutputMode(1);
        int i = v.getId();
        if (i == R.id.text_inventory) {
            mCalculatorView.show(mInventoryMain.getFragmentManager(), "lel");
            // Seeds the calculator with the current number, or with null when the field is empty.
            mCalculatorView.setValue(mInputInventory.getText().toString().equals("") ? null : Double.parseDouble(mInputInventory.getText().toString()));
        }
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        // A null result leaves the field unchanged.
        if(result == null){
            return;
        }
        mInputInventory.setText(result.toString());
    }
}

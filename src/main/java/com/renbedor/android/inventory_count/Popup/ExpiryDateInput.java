/*
 * Builds a dialog for recording how many units of one product, in one unit of measure, expire on a
 * chosen date. The constructor inflates the layout shared with the manufactured-date dialog, sets
 * up the date picker and the amount field, and prefills that field from the stored total. Each
 * date change recomputes chosenDate and repeats the prefill. Tapping the amount field opens a
 * CalculatorView, whose result is written back into the field. Pressing Go runs saveExpiry, which
 * checks the amount against a limit derived from beginning inventory, then either shows a
 * notification or inserts a row and refreshes the product's expiry cell.
 */
package com.renbedor.android.inventory_count.Popup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.inventory_count.DBModelOfProductQualityMonitoring;
import com.renbedor.android.inventory_count.InventoryCountDbModelOfProductExpiryDate;
import com.renbedor.android.inventory_count.InventoryCountObjectOfProduct;
import com.renbedor.android.inventory_count.InventoryCountObjectOfUom;
import com.renbedor.android.inventory_count.InventoryCountTagOfProduct;
import com.renbedor.android.inventory_count.InventoryMain;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Extends the builder rather than a dialog, so callers construct it and then call show(). The
 * class itself listens for picker changes, field clicks and calculator results.
 */
public class ExpiryDateInput extends AlertDialog.Builder implements DatePicker.OnDateChangedListener, View.OnClickListener, CalculatorView.CalculatorResultListener {
    private final String TAG = "ExpiryDateInput";
    private View mView;
    private TextView mExpireNote;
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
     * each picker change. Both the prefill and the saved row use it, so the record goes under
     * whatever date is current when Go is pressed.
     */
    private String chosenDate = DateTimeUtils.getDate();


    public ExpiryDateInput(InventoryMain inventoryMain, InventoryCountTagOfProduct pos) {
        super(inventoryMain.mContext);
        this.mInventoryMain = inventoryMain;
        mTag = pos;
        mUom = mTag.mUom;
        mProduct = mTag.mProduct;
        // initView must run before initObjects, which looks up every widget inside mView.
        // initObjects ends by calling setText, so the field is prefilled before the dialog is
        // shown.
        initDialog();
        initView();
        initObjects();
    }

    private void initDialog() {
        setTitle("Add Expiry Product");
        // A null listener on Cancel still lets AlertDialog dismiss the dialog, with nothing saved.
        setNegativeButton("Cancel", null);
        setPositiveButton("Go", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog dismisses the dialog after this returns, so a rejected amount still
                // closes it, and the user must reopen it to retry.
                saveExpiry();
            }
        });
    }


    private void initView() {
        mView = LayoutInflater.from(mInventoryMain.mContext).inflate(R.layout.dialog_expiry_manufactured_input, null);
        setView(mView);
    }

    private void initObjects() {
        Calendar c = Calendar.getInstance();
        mDatePicker = mView.findViewById(R.id.date_picker_inventory);
        // Starts the picker at today and registers this class, so every change reaches
        // onDateChanged.
        mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
        mTextInputLayout = mView.findViewById(R.id.for_hint_only);
        mTextInputLayout.setHint("Inventory : " + mUom.unitOfMeasure);
        mInputInventory = mView.findViewById(R.id.text_inventory);
        // Clicks on the amount field go to onClick, which opens the calculator.
        mInputInventory.setOnClickListener(this);
        // Cleared here, then overwritten by setText at the end of this method.
        mInputInventory.setText("");
        //Near expire note
        mExpireNote = mView.findViewById(R.id.txtExpireNote);
        // When the stored near-expire setting is on, the note is shown and the picker is capped;
        // otherwise the note is hidden and the cap is lifted.
        if (GeneralSettingsTable.getSettings(getContext(), "inventory_count_date_near_expire_settings", false)) {
            mExpireNote.setVisibility(View.VISIBLE);

            //Limit the maximum date to six months from today
            c.add(Calendar.MONTH, 6);
            if (c.after(Calendar.getInstance())) {
                // c now holds today plus six months, e.g. 31 January becomes 31 July, so later
                // days cannot be picked.
                mDatePicker.setMaxDate(c.getTimeInMillis());
            }
        } else {
            // Long.MAX_VALUE lifts any earlier cap, so dates far in the future remain selectable.
            mDatePicker.setMaxDate(Long.MAX_VALUE);
            mExpireNote.setVisibility(View.GONE);
        }

        setText();
    }


    /**
     * Validates and stores the amount for chosenDate. An empty field returns without saving and
     * without any message.
     */
    private void saveExpiry() {
        if (mInputInventory.getText().toString().equalsIgnoreCase("")) {
            return;
        }
        String mRecordInventoryAndTransferSelectedDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String productName = mProduct.name;
        String productItemCode = mProduct.itemCode;
        String uom = mUom.unitOfMeasure;
        String icUniqueId = null;

        InventoryCountDbModelOfProductExpiryDate dbExpiry = new InventoryCountDbModelOfProductExpiryDate();
        // The static init receives the activity before any query on dbExpiry runs.
        InventoryCountDbModelOfProductExpiryDate.init(mInventoryMain.getActivity());

        // Without official data, the limit is beginning inventory minus what getCountExpiryByUom
        // returns for this record date, item, unit and chosenDate. For example, 10 minus 4 leaves
        // 6, so 6 is accepted and 7 is rejected.
        double maxLimitNumberOfInventory = mUom.beginningInventory - dbExpiry.getCountExpiryByUom(mRecordInventoryAndTransferSelectedDate, productItemCode, uom, chosenDate);

        if (mProduct.hasOfficialData) {
            // A positive adjustment replaces beginning inventory as the base; zero or a negative
            // value falls back to beginning inventory.
            double baseInventory = mUom.beginningInvAdjustment > 0d ? mUom.beginningInvAdjustment : mUom.beginningInventory;
            // The count from getCountExpiryByUomWithOfficialData is added back. With a base of 12,
            // 4 already stored and 3 from that query, the limit is 11.
            maxLimitNumberOfInventory = baseInventory - dbExpiry.getCountExpiryByUom(mRecordInventoryAndTransferSelectedDate, productItemCode, uom, chosenDate) +
                    dbExpiry.getCountExpiryByUomWithOfficialData(mRecordInventoryAndTransferSelectedDate, productItemCode, uom);
            // Only official-data products attach the product's inventory-count id to the row;
            // others insert null.
            icUniqueId = mProduct.inventoryCountInfoUniqueId;
        }
        double enteredValue = Double.parseDouble(mInputInventory.getText().toString());
        // The comparison is strict, so an amount exactly equal to the limit is saved.
        if (enteredValue > maxLimitNumberOfInventory) {
            DialogOfNotification d = new DialogOfNotification();
            d.setTitle("Renbedor Message");
            d.setMessage("The value that you've enter is higher than the existing value of Beginning Inventory");
            d.setPositiveButton("Ok", null);
            d.show(mInventoryMain.getFragmentManager(), TAG);
        } else {
            dbExpiry.insert(productName, productItemCode, uom, chosenDate, Double.parseDouble(mInputInventory.getText().toString()), mRecordInventoryAndTransferSelectedDate, icUniqueId);
            // Passes 0 as the second argument, where ManufacturedDateInput passes 1. The size of
            // the result drives the cell text.
            DBModelOfProductQualityMonitoring qm = new DBModelOfProductQualityMonitoring(mInventoryMain.mContext, 0, productItemCode, mInventoryMain.visitObjects.getAccountCode(), mInventoryMain.visitObjects.getBranchCode());
            int qmSize = qm.getSize();
            // The cell shows that size, or stays blank when it is zero.
            mProduct.viewExpiryDateCell.setText(qmSize > 0 ? qmSize + "" : "");
            // The product's counter rises by one on every insert, whatever qmSize is.
            mProduct.expirayDateCount += 1;

        }


    }

    /**
     * Prefills the amount field with the stored total for this product and unit, or blanks it when
     * the total is zero or less. The official-data query is not given chosenDate, while the other
     * query is. Because onDateChanged calls this method, changing the date replaces anything the
     * user typed.
     */
    private void setText() {
        double storedTotal;
        String itemCode = mTag.mUom.itemCode;
        String uom = mTag.mUom.unitOfMeasure;
        String accountCode = mInventoryMain.visitObjects.getAccountCode();
        String branchCode = mInventoryMain.visitObjects.getBranchCode();
        String recTrsDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        InventoryCountDbModelOfProductExpiryDate ed = new InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mInventoryMain.getActivity());
        if (mTag.mProduct.hasOfficialData) {
            storedTotal = ed.getProductTotalThatWillExpireWithOfficialData(branchCode, itemCode, uom, accountCode, branchCode, recTrsDate);
        } else {
            storedTotal = ed.getProductTotalThatWillExpireWithOutOfficialData(chosenDate, itemCode, uom, recTrsDate);
        }

        String str = "";
        // String.valueOf(double) keeps the decimal, so a total of 5 shows as "5.0".
        mInputInventory.setText(storedTotal <= 0d ? str : String.valueOf(storedTotal));
    }

    //------------------------------------------------------------------------
    //- METHODS
    //------------------------------------------------------------------------

    /**
     * This function is invoked when the date is changed by user.
     *
     * @param view        represents the view.
     * @param year        represents the year chosen by the user.
     * @param monthOfYear represents the month chosen by the user.
     * @param dayOfMonth  represents the day chosen by the user.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Values are read from the picker, not the parameters, as year, month and day, the order
        // Calendar.set expects. Both use 0-based months, so January is 0 and is
        // formatted as "01".
        int pickedYear = mDatePicker.getYear();
        int pickedMonth = mDatePicker.getMonth();
        int pickedDay = mDatePicker.getDayOfMonth();

        Calendar calendar = Calendar.getInstance();
        // Calendar.set keeps the current time of day, but only the date part survives the
        // formatting below.
        calendar.set(pickedYear, pickedMonth, pickedDay);

        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        chosenDate = formatter.format(date);
        // Refreshes the prefill so it matches the newly chosen date.
        setText();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // A new calculator is built on every click, so no calculator state carries over between
        // openings.
        mCalculatorView = new CalculatorView();
        mCalculatorView.setCalculatorResultListener(this);
        mCalculatorView.setOutputMode(1);
        int i = v.getId();
        if (i == R.id.text_inventory) {
            mCalculatorView.show(mInventoryMain.getFragmentManager(), "lel");
            // Seeds the calculator with the field's current number, or with null when the field is
            // empty.
            mCalculatorView.setValue(mInputInventory.getText().toString().equals("")
                    ? null
                    : Double.parseDouble(mInputInventory.getText().toString()));
        }
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        // A null result leaves the field as it was.
        if (result == null) {
            return;
        }
        mInputInventory.setText(result.toString());
    }
}

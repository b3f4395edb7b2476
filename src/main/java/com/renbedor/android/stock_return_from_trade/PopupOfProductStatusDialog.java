/*
 * Builds an alert dialog in which the user records a quantity and a return reason for one product,
 * unit of measure and status. Tapping the value field opens a CalculatorView, and
 * onCalculatorResult writes its non-negative result into the field. Tapping the reason icon opens
 * StockReturnReasonGeneralDialog, and onItemSelected stores the chosen reason id and shows its
 * description. The Go button runs saveData, which checks the quantity, asks
 * ModelReturnStatusReason whether the amount is allowed, inserts the record and reports the new
 * total to the OnStatusAdded listener set through setupListener.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

public class PopupOfProductStatusDialog extends AlertDialog.Builder implements View.OnClickListener, CalculatorView.CalculatorResultListener, StockReturnReasonGeneralDialog.OnItemSelected {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private ObjectProduct mProduct;
    private ObjectUom mUom;
    private StockReturnMain mMainLayout;
    private View mView;
    private OnStatusAdded mListener;

    private EditText mStatusValue;
    private EditText mReason;
    private ImageView mReasonSelect;

    /**
     * Reason id picked in the reason dialog. It stays empty when no reason is picked from the
     * list, and it is saved either way.
     */
    private String mReturnReasonId = "";

    /**
     * Index into SRConstants.STATUS_TITLE for the title. It is also passed to every model call to
     * say which status the quantity belongs to.
     */
    private int mStatus;

    public PopupOfProductStatusDialog(StockReturnMain stockReturnMain, ObjectProduct product, ObjectUom uom, int status){
        super(stockReturnMain.getContext());
        this.mContext = stockReturnMain.mContext;
        this.mMainLayout = stockReturnMain;
        this.mUom = uom;
        this.mProduct = product;
        this.mStatus = status;
        // These three calls run in this order because the layout must be inflated before
        // initObject looks up its fields.
        init();
        initView();
        initObject();
    }

    private void init(){
        setTitle(SRConstants.STATUS_TITLE[mStatus]);
        // A null listener lets the builder simply dismiss the dialog.
        setNegativeButton("Cancel", null);
        setPositiveButton("Go", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The builder's dialog closes when Go is pressed, so any message raised by
                // saveData shows as a separate dialog after this one is gone.
                saveData();
            }
        });
    }

    private void initView(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_product_status, null);
        setView(mView);
    }

    private void initObject() {
        mStatusValue = mView.findViewById(R.id.text_value);
        mReason = mView.findViewById(R.id.text_reason);
        mReasonSelect = mView.findViewById(R.id.menu_return_reason);

        mStatusValue.setOnClickListener(this);
        mReasonSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A calculator is built and given this class as its listener on every click, including
        // clicks on the reason icon, but it is only shown for the value field.
        final CalculatorView calculatorView = new CalculatorView();
        calculatorView.setCalculatorResultListener(this);
        calculatorView.setOutputMode(1);
        switch (v.getId()){
            case R.id.text_value:
                calculatorView.show(mMainLayout.getFragmentManager(), "lel");
                // The value is set after show. An empty field passes null; otherwise the text is
                // parsed, so "12.5" becomes 12.5.
                calculatorView.setValue(mStatusValue.getText().toString().equals("")
                        ? null
                        : Double.parseDouble(mStatusValue.getText().toString()));
                break;
            case R.id.menu_return_reason:
                StockReturnReasonGeneralDialog dialog = new StockReturnReasonGeneralDialog();
                // instance returns the dialog that is actually shown; the object built on the line
                // above is only used to call it.
                dialog = dialog.instance(mMainLayout, mProduct);
                dialog.setupListener(PopupOfProductStatusDialog.this);
                dialog.show(mMainLayout.getFragmentManager(), TAG);
                break;
        }
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        // Null and negative results leave the field unchanged, so the calculator only ever writes
        // zero or a positive number.
        if (result == null) return ;
        if(result.doubleValue()<0) return ;
        mStatusValue.setText(result.toString());
    }

    private void saveData() {
        ModelReturnStatusReason model = new ModelReturnStatusReason(mContext);
        DialogOfNotification dialogOfNotification = new DialogOfNotification();
        // Checks run in order: empty field, then zero, then the allowed-quantity check. Each
        // failure shows a notification and saves nothing.
        if (mStatusValue.getText().toString().equals("")) {
            dialogOfNotification.setMessage("Please input quantity first");
            dialogOfNotification.setPositiveButton("Continue", null);
            dialogOfNotification.show(mMainLayout.getFragmentManager(), TAG);
            return;
        } else if ( Double.parseDouble(mStatusValue.getText().toString())== (double) 0) {
            dialogOfNotification.setMessage("Please input valid number");
            dialogOfNotification.setPositiveButton("Continue", null);
            dialogOfNotification.show(mMainLayout.getFragmentManager(), TAG);
            return;
        }
        // The check receives the unit's trade quantity and the new amount. When it returns false,
        // the user is told the value is higher than the existing value and no insert happens.
        if (model.checkAllowQuantity(mUom.tradeQuantity, Double.parseDouble(mStatusValue.getText().toString()), mProduct.itemCode, mUom.unitOfMeasure, mStatus)) {
            model.insertProductStatus(mStatus, mProduct.itemCode, mUom.unitOfMeasure, mReason.getText().toString().trim(), Double.parseDouble(mStatusValue.getText().toString()), mReturnReasonId );
            if (mListener != null) {
                // After the insert, the model's countAll total for this item, unit and status is
                // sent as the first argument, and the status index as the second.
                int quantity = model.countAll(mProduct.itemCode, mUom.unitOfMeasure, mStatus);
                mListener.onStatusAdded(quantity, mStatus);
            }
        } else {
            dialogOfNotification.setPositiveButton("Continue", null);
            dialogOfNotification.setMessage("The value that you've entered is higher than the existing value");
            dialogOfNotification.show(mMainLayout.getFragmentManager(), TAG);
        }
    }

    protected void setupListener(OnStatusAdded listener){
        this.mListener = listener;
    }

    @Override
    public void onItemSelected(String reasonId, String reasonDescription) {
        mReturnReasonId = reasonId;
        mReason.setText(reasonDescription);
    }

    interface OnStatusAdded {
        /**
         * Implementations receive the summed quantity first and the status index second.
         */
        void onStatusAdded(int status,int valueStatus);
    }

}

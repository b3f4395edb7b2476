/*
 * Handles taps on the cells of one product row in the stock return table and saves what the user
 * enters. onClick reads the product and unit of measure from the view's ObjectSRTagOfProduct tag
 * and records the view id as the cell id. It then opens a calculator, a status dialog, a viewing
 * dialog or the product information popup, or cycles the unit of measure. The same object is
 * registered as listener for those dialogs, so onCalculatorResult, onStatusAdded and
 * onStatusDeleted act on the product, unit and cell captured by the last onClick. Saved values go
 * through ModelStockReturn and are mirrored into cell text and ObjectUom fields.
 */
package com.renbedor.android.stock_return_from_trade;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;

public class SROnClickListenerTable implements View.OnClickListener, CalculatorView.CalculatorResultListener, PopupOfProductStatusDialog.OnStatusAdded, PopupOfProductStatusViewingDialog.OnStatusDeleted {

    private final String TAG = getClass().getSimpleName();
    private StockReturnMain mStockReturnMain;
    private ObjectProduct mProduct;
    private ObjectUom mUom;
    private DataCell mDataCell;
    /**
     * View id of the last clicked cell, which doSaveResult reads later to decide whether a
     * calculator result updates trade quantity, van quantity or a status count.
     */
    private int mCellId;
    private CalculatorView mCalculator;
    private Context mContext;
    private ObjectSRTagOfProduct mTag;

    protected SROnClickListenerTable(StockReturnMain context, DataCell dataCell) {
        mStockReturnMain = context;
        mContext = context.mContext;
        mDataCell = dataCell;
    }

    @Override
    public void onClick(View v) {
        // The tag carries this row's product and unit of measure. A failure reading it is only
        // printed, and the click still goes on to set mCellId and run the switch below.
        ObjectSRTagOfProduct tag = (ObjectSRTagOfProduct) v.getTag();
        try {
            mTag = tag;
            mProduct = tag.mProduct;
            mUom = tag.mUom;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCellId = v.getId();

        // Without a visit, only ids 4 and 5 (inventory and unit cycling) respond, and every other
        // cell shows a notice and stops here.
        if (mStockReturnMain.mVisitObject == null && !(mCellId == 4 || mCellId == 5)) {
            DialogOfNotification notification = new DialogOfNotification();
            notification.setMessage("Please login to visit");
            notification.setPositiveButton("Close", null);
            notification.show(mStockReturnMain.getFragmentManager(), TAG);
            return;
        }

        switch (mCellId) {

            // Trade and van quantities open the calculator only when the product has a valid unit
            // conversion; otherwise a notice is shown and nothing is edited.
            case 2: // Trade Quantity
                if (mProduct.hasValidUomConversion) {
                    showCalculator();
                } else {
                    DialogOfNotification notification = new DialogOfNotification();
                    notification.setMessage("Please check the unit of measure conversion for this product");
                    notification.setPositiveButton("Ok", null);
                    notification.show(mStockReturnMain.getFragmentManager(), TAG);
                }
                break;

            case 3: // Van Quantity
                if (mProduct.hasValidUomConversion) {
                    showCalculator();
                } else {
                    DialogOfNotification notification = new DialogOfNotification();
                    notification.setMessage("Please check the unit of measure conversion for this product");
                    notification.setPositiveButton("Ok", null);
                    notification.show(mStockReturnMain.getFragmentManager(), TAG);
                }
                break;

            case 4: // Inventory
                onInventoryClick();
                break;

            case 5: // UOM
                // Steps to the next unit of measure and wraps to the first. With three units and
                // the current one at index 2, index becomes 3 and resets to 0. A current unit not
                // in the list gives indexOf -1, so index 0 is chosen.
                int index = mProduct.uoms.indexOf(mProduct.uom) + 1;
                if (index >= mProduct.uoms.size()) {
                    index = 0;
                }
                ObjectUom uom = mProduct.uoms.get(index);
                mProduct.uom = uom;
                // updateHistory receives the new unit, while case 4 cycles the same way but calls
                // updateInventory instead.
                mProduct.updateHistory(uom);
                break;

            case 6: // Good Product Status
                // Status counts need a trade quantity above zero first. The last argument is 1
                // here and 0 in case 7, matching the type test in onStatusAdded, where 0 means
                // bad.
                if (mUom.tradeQuantity > 0) {
                    // Show the status dialog
                    PopupOfProductStatusDialog goodProductStatusDialog = new PopupOfProductStatusDialog(mStockReturnMain,
                            mProduct, mUom, 1);
                    goodProductStatusDialog.setupListener(this);
                    goodProductStatusDialog.show();
                } else {
                    Snackbar.make(mDataCell, "Input trade quantity first", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                break;

            case 7: // Bad Product Status
                if (mUom.tradeQuantity > 0) {
                    // Show the status dialog
                    PopupOfProductStatusDialog goodProductStatusDialog = new PopupOfProductStatusDialog(mStockReturnMain,
                            mProduct, mUom, 0);
                    goodProductStatusDialog.setupListener(this);
                    goodProductStatusDialog.show();
                } else {
                    Snackbar.make(mDataCell, "Input trade quantity first", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                break;

            case 8: // Good Product Status Viewing
                // Viewing opens only when a stored count is above zero, so the -1 that
                // doSaveResult writes when the trade quantity is cleared counts as nothing to
                // view.
                if (mUom.goodProductStatus > 0) {
                    // show viewing dialog
                    PopupOfProductStatusViewingDialog goodViewingDialog = new PopupOfProductStatusViewingDialog(mStockReturnMain,
                            mProduct, mUom, 1);
                    goodViewingDialog.setupListener(this);
                    goodViewingDialog.show();
                } else {
                    Snackbar.make(mDataCell, "No good product status inputted", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                break;

            case 9: // Bad Product Status Viewing
                if (mUom.badProductStatus > 0) {
                    // show view dialog
                    PopupOfProductStatusViewingDialog badViewingDialog = new PopupOfProductStatusViewingDialog(mStockReturnMain,
                            mProduct, mUom, 0);
                    badViewingDialog.setupListener(this);
                    badViewingDialog.show();
                } else {
                    Snackbar.make(mDataCell, "No bad product status inputted", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                break;

            case 1: // product information
                PopupProductInformation information = new PopupProductInformation();
                information.make(mStockReturnMain, mTag).show(mStockReturnMain.getFragmentManager(), TAG);
                break;
        }
    }

    private void showCalculator() {
        mCalculator = new CalculatorView();
        mCalculator.setCalculatorResultListener(this);
        mCalculator.setOutputMode(1);
        mCalculator.show(mStockReturnMain.getFragmentManager(), TAG);

        // The calculator is shown first and then primed with the cell's current number, while an
        // empty cell leaves the calculator's own start value. The text is parsed with
        // Double.parseDouble, so non-numeric text would throw here.
        if (mDataCell != null && !mDataCell.getText().equalsIgnoreCase("")) {
            double value = Double.parseDouble(mDataCell.getText());
            mCalculator.setValue(value);
        }
    }

    @Override
    public void onCalculatorResult(BigDecimal bd) {

        // A null result becomes -1, which is whole, so it passes the check below and is saved as a
        // cleared value: the cell goes blank and -1 is stored.
        if (bd == null) {
            bd = BigDecimal.valueOf(-1);
        }

        // Fractional input is rejected with a notice before anything is saved.
        if (!isIntegerValue(bd)) {
            DialogOfNotification dialogOfNotification = new DialogOfNotification();
            dialogOfNotification.setMessage("Please input whole numbers only.");
            dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogOfNotification.show(mStockReturnMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            return;
        }

        // Exceptions thrown while saving are printed and not passed back to the calculator.
        try {
            doSaveResult(bd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doSaveResult(BigDecimal bd) {
        ModelStockReturn msr = new ModelStockReturn(mContext);
        switch (mCellId) {
            case 2:// Trade Quantity

                // The cell is updated before the database write, and negative values show as an
                // empty cell.
                mDataCell.setText(bd.doubleValue() < 0 ? "" : bd.toEngineeringString());
                msr.insertTradeQuantity(mProduct.itemCode, mUom.unitOfMeasure, bd.doubleValue(),
                        mUom.listPriceWithTax, mUom.listPriceWithoutTax);

                mUom.tradeQuantity = bd.doubleValue();

                // A trade quantity of zero or less removes the return status. Both status cells
                // are blanked, both counts are set to -1 in memory and in ModelStockReturn, and
                // stored status reasons for this item and unit are deleted.
                if (bd.doubleValue() <= 0) {

                    // RemoveReturnStatus
                    mUom.mGoodCell.setText("");
                    mUom.mBadCell.setText("");

                    mUom.badProductStatus = -1;
                    mUom.goodProductStatus = -1;

                    //RemoveStatusReason
                    ModelReturnStatusReason modelReturnStatusReason = new ModelReturnStatusReason(mContext);

                    modelReturnStatusReason.deleteByCodeAndUom(mProduct.itemCode, mUom.unitOfMeasure);

                    msr.insertProductStatus(mProduct.itemCode, mUom.unitOfMeasure, -1, "bad_product");
                    msr.insertProductStatus(mProduct.itemCode, mUom.unitOfMeasure, -1, "good_product");
                }
                break;

            case 3:// Van Quantity

                // Both checks run before anything changes, so a rejected van quantity leaves the
                // cell, the database and mUom as they were.
                if (msr.isProductExceedPrice(bd.doubleValue(), mProduct.itemCode, mUom.unitOfMeasure, mUom.listPriceWithTax)) {
                    Snackbar.make(mDataCell, "Van value is greater than trade quantity", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                if (mProduct.checkIfProductExceedFromInventory(mProduct.uom, bd.doubleValue())) {
                    Snackbar.make(mDataCell, "Not enough inventory", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                mDataCell.setText(bd.doubleValue() < 0 ? "" : bd.toEngineeringString());
                msr.insertVanQuantity(mProduct.itemCode, mUom.unitOfMeasure, bd.doubleValue(),
                        mUom.listPriceWithTax, mUom.listPriceWithoutTax);
                mUom.vanQuantity = bd.doubleValue();
                // After saving, the product's inventory is recomputed for its unit, with the flag
                // saying whether van mode is on.
                mProduct.updateInventory(mUom, mStockReturnMain.mIsVanEnable);
                break;

            case 6: // Good Product Status
                // isProductExceedOnStatus gets the new good count with the opposite type,
                // bad_product, and case 7 passes good_product. When it returns true, only the
                // snackbar is shown and nothing is written.
                boolean result = msr.isProductExceedOnStatus(bd.doubleValue(), mProduct.itemCode, mUom.unitOfMeasure, "bad_product");
                if (result) {
                    Snackbar.make(mDataCell, "Number of status exceed", Snackbar.LENGTH_SHORT).show();
                    return;
                } else {
                    msr.insertProductStatus(mProduct.itemCode, mUom.unitOfMeasure, bd.doubleValue(), "good_product");
                    mDataCell.setText(bd.doubleValue() < 0 ? "" : bd.toEngineeringString());
                }
                break;

            case 7: // Bad Product Status
                result = msr.isProductExceedOnStatus(bd.doubleValue(), mProduct.itemCode, mUom.unitOfMeasure, "good_product");
                if (result) {
                    Snackbar.make(mDataCell, "Number of status exceed", Snackbar.LENGTH_SHORT).show();
                    return;
                } else {
                    msr.insertProductStatus(mProduct.itemCode, mUom.unitOfMeasure, bd.doubleValue(), "bad_product");
                    mDataCell.setText(bd.doubleValue() < 0 ? "" : bd.toEngineeringString());
                }
                break;
        }
    }

    private boolean isIntegerValue(BigDecimal bd) {
        // Whole-number test: zero passes at once, and 5 has scale 0 and passes. 3.00 has scale 2
        // but strips to 3 with scale 0 and passes, while 2.5 keeps scale 1 and fails. Negative
        // whole values such as -1 also pass.
        return bd.signum() == 0 || bd.scale() <= 0 || bd.stripTrailingZeros().scale() <= 0;
    }

    private void onInventoryClick() {
        // Uses the same wrap-around step as case 5, but refreshes the inventory for the new unit
        // rather than the history.
        int index = mProduct.uoms.indexOf(mProduct.uom) + 1;
        if (index >= mProduct.uoms.size()) {
            index = 0;
        }
        ObjectUom uom = mProduct.uoms.get(index);
        mProduct.uom = uom;
        mProduct.updateInventory(uom, mStockReturnMain.mIsVanEnable);
    }

    @Override
    public void onStatusAdded(int value, int type) {
        ModelStockReturn modelStockReturn = new ModelStockReturn(mContext);
        // Type 0 stores and shows a bad count and any other type a good one. A negative value is
        // still stored but shows as an empty cell.
        if (type == 0) {
            modelStockReturn.insertProductStatus(mProduct.itemCode, mUom.unitOfMeasure, (double) value, "bad_product");
            mDataCell.setText(value >= 0 ? String.valueOf(value) : "");
            mUom.badProductStatus = value;
        } else {
            modelStockReturn.insertProductStatus(mProduct.itemCode, mUom.unitOfMeasure, (double) value, "good_product");
            mDataCell.setText(value >= 0 ? String.valueOf(value) : "");
            mUom.goodProductStatus = value;
        }
    }

    @Override
    public void onStatusDeleted(int value, int type) {
        ModelStockReturn modelStockReturn = new ModelStockReturn(mContext);
        // The deleted amount comes off the bad count when type is 0, else off the good count. The
        // cell written is the unit's own status cell, not mDataCell.
        if (type == 0) {

            modelStockReturn.updateStatus(mProduct.itemCode, mUom.unitOfMeasure, (double) value, "bad_product");
            // The cell, the field and the database all take the old count minus value. With old 5
            // and value 2, the cell shows "3" and badProductStatus becomes 3.
            mUom.mBadCell.setText(mUom.badProductStatus - (double) value < 0 ? "" : String.valueOf((int) mUom.badProductStatus - value));
            mUom.badProductStatus -= value;
        } else {
            modelStockReturn.updateStatus(mProduct.itemCode, mUom.unitOfMeasure, (double) value, "good_product");
            mUom.mGoodCell.setText(mUom.goodProductStatus - (double) value < 0 ? "" : String.valueOf((int) mUom.goodProductStatus - value));
            mUom.goodProductStatus -= value;
        }
    }
}

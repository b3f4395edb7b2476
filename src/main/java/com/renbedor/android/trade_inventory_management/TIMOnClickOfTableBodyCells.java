/*
 * Handles taps on the body cells of the trade inventory table and the calculator input that
 * follows. onClick copies the product and unit from the tapped cell's tag into fields and blocks
 * editing when no visit is loaded. It then opens a calculator for order or buffer stock cells, or
 * a product info dialog for the header column. The calculator calls back onCalculatorResult, which
 * uses the fields set by the last onClick to decide what to save: a null result deletes the stored
 * value, and a non-negative one updates or inserts it. After an order changes,
 * computeInventoryLevelByNextOgv recomputes the row's estimated inventory by the next OGV and
 * writes it into the row's TextViews.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.UomUtils;
import com.renbedor.android.util.ViewActionUtils;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

import org.json.JSONException;

/**
 * One instance serves every cell of a TIMMain, so the fields below are overwritten by each tap and
 * read back when the calculator answers.
 */
public class TIMOnClickOfTableBodyCells implements View.OnClickListener, CalculatorView.CalculatorResultListener
{
    /**
     * Only replaced when the tapped cell's tag carries a unit, so a tap on a cell without one
     * leaves the unit from an earlier tap in place.
     */
    private TIMObjectOfUom mUom;
    private TIMObjectOfProduct mProduct;
    private TIMCustomDataCell mActionHappenTextView;
    private CalculatorView mCalc;
    /**
     * The cell's text and its inner TextView id are captured at tap time; the calculator callback
     * later relies on the id to pick the save path.
     */
    private String mTextViewValue;
    private int mActionHappenViewId;
    private TIMMain mTIMMain;

    public TIMOnClickOfTableBodyCells(TIMMain mTIMMain)
    {
        this.mTIMMain = mTIMMain;
    }

    @Override
    public void onClick(View view)
    {
        //On Click of any textviews, assign their values to the variables shown above.
        TIMTagOfProduct tagOfProduct = (TIMTagOfProduct) view.getTag();
        // The tag must be a TIMTagOfProduct and the view a TIMCustomDataCell; the casts throw
        // ClassCastException otherwise.
        mProduct = tagOfProduct.mProduct;

        if(tagOfProduct.mUom != null)
        {
            mUom = tagOfProduct.mUom;
        }

        mActionHappenTextView = (TIMCustomDataCell) view;
        // The action is chosen by the id of the cell's inner TextView, not by the id of the cell
        // itself.
        mActionHappenViewId = mActionHappenTextView.getmTextView().getId();
        mTextViewValue = mActionHappenTextView.getText().toString();

        mCalc = new CalculatorView();
        mCalc.setCalculatorResultListener(this);
        mCalc.setOutputMode(1);

        // A stored setting, false by default; here it only changes the wording of the no-visit
        // message.
        boolean SelectionStage = GeneralSettingsTable.getSettings(
                mTIMMain.getContext(), "select_branch_within_trade_inventory_management", false);

        // Every cell except the product header needs a loaded visit, because saving reads the
        // account and branch from it. Without a visit a notice is shown and no calculator opens.
        if((mActionHappenViewId != R.id.header_product_column)
                &&
          (mTIMMain.visitObjectsMain ==  null))
        {
            String message;

            if(SelectionStage)
            {
                message = "Please login to visit or select branch.";
            }
            else
            {
                message = "Please login to visit.";
            }

            DialogOfNotification dialogOfNotification = new DialogOfNotification();
            dialogOfNotification.setTitle("Renbedor Message");
            dialogOfNotification.setMessage(message);
            dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogOfNotification.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            return;
        }

        // Any other id does nothing after the visit check.
        switch(mActionHappenViewId)
        {
            case R.id.calc_tim_order_layout:
                int orderState = 1;
                ViewActionUtils.disableViewTemporarily(view,orderState);
                mCalc.show(mTIMMain.getFragmentManager(), "mCalc");
                // Seeds the calculator with the cell's current text: an empty cell starts at 0 and
                // "12" starts at 12.0. Text that Double.parseDouble cannot read throws
                // NumberFormatException.
                mCalc.setValue(!mTextViewValue.isEmpty() ? Double.parseDouble(mTextViewValue) : 0);
                break;
            // Same flow as the order cell, but the result is later saved as the product's buffer
            // stock rather than as a unit's order.
            case R.id.tim_buffer_stock_layout:
                orderState = 1;
                ViewActionUtils.disableViewTemporarily(view,orderState);
                mCalc.show(mTIMMain.getFragmentManager(), "mCalc");
                mCalc.setValue(!mTextViewValue.isEmpty() ? Double.parseDouble(mTextViewValue) : 0);
                break;
            case R.id.header_product_column:
                orderState = 1;
                ViewActionUtils.disableViewTemporarily(view,orderState);
                try
                {
                    // Picks one of three dialogs. Null data shows a not-computed message. A true
                    // has_error shows the server's error text appended to a localized prefix.
                    // Otherwise the full product info dialog opens.
                    if(mProduct.productDataFromServer == null)
                    {
                        String message = mTIMMain.getActivity().getResources().getString(R.string.tim_error_product_data_not_computed);
                        TIMDialogOfProductInfoError.newInstance(mProduct, message, mTIMMain).
                                show(mTIMMain.getActivity().getSupportFragmentManager(), "lel");
                    }
                    else
                    {
                        // getBoolean throws JSONException when the key is missing or not boolean;
                        // the catch below only prints it, so no dialog opens.
                        if(mProduct.productDataFromServer.getBoolean("has_error"))
                        {
                            String error = mTIMMain.getActivity().getResources().getString(R.string.tim_error_computing_product_data);
                            error += mProduct.productDataFromServer.getString("error");

                            TIMDialogOfProductInfoError.newInstance(mProduct, error, mTIMMain).
                                    show(mTIMMain.getActivity().getSupportFragmentManager(), "lel");
                        }
                        else
                        {
                            TIMDialogOfProductInfo.newInstance(mProduct, mTIMMain).
                                    show(mTIMMain.getActivity().getSupportFragmentManager(), "lel");
                        }
                    }
                }
                catch (JSONException e)
                {
                    //log this
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCalculatorResult(BigDecimal result)
    {
        // A null result takes the delete path; its exceptions are printed, and the row is left as
        // it was at the point of failure.
        if(result == null)
        {
            try
            {
                doSaveNullResult(result, mActionHappenViewId);
            }
            catch (Exception e)
            {
                //log this
                e.printStackTrace();
            }
        }
        else
        {
            // Negative values are rejected with a notice and nothing is saved. Zero passes and
            // reaches doSaveResult.
            if(result.compareTo(BigDecimal.ZERO) < 0)
            {
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle("Renbedor Message");
                dialogOfNotification.setMessage("Please input positive whole numbers only.");
                dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogOfNotification.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                return;
            }
            doSaveResult(result, mActionHappenViewId);
        }
    }

    /**
     * Buffer stock is removed per account, branch and product. An order is removed per product and
     * unit, and only when a temp row exists for them.
     */
    private void doSaveNullResult(BigDecimal result, int textViewId) throws Exception
    {
        //Instantiate models required. Oh no.
        TIMDbModelOfItemTempV2 timDbModelOfItemTempV2 = new TIMDbModelOfItemTempV2(mTIMMain.getContext());

        String productCode = mProduct.itemCode;
        String accountCode = mTIMMain.visitObjectsMain.getAccountCode();
        String branchCode = mTIMMain.visitObjectsMain.getBranchCode();

        TIMDbModelOfLogistics mTimDbModelOfLogistics = new TIMDbModelOfLogistics();
        // The static init runs with the activity before any logistics query below.
        TIMDbModelOfLogistics.init(mTIMMain.getActivity());

        if(textViewId == R.id.tim_buffer_stock_layout)
        {
            mTimDbModelOfLogistics.deleteBufferStockProduct(accountCode, branchCode, productCode);
            // The field is set to -1 while the cell shows 0, and the row is then refreshed through
            // ProductDataRequester.
            mProduct.bufferStock = -1;
            mProduct.bufferStockInDayTextView.setText("0");

            ProductDataRequester.updateSingleRowData(mProduct, mTIMMain);
            return;
        }

        String unitOfMeasure = mUom.unitOfMeasure;

        // With no temp row for this product and unit, nothing is deleted and nothing on screen
        // changes.
        boolean productExists = timDbModelOfItemTempV2.doProductExist(mProduct.itemCode, mUom.unitOfMeasure);

        if(productExists)
        {
            switch(textViewId)
            {
                case R.id.calc_tim_order_layout:
                    timDbModelOfItemTempV2.deleteOrder(productCode, unitOfMeasure);
                    // The order is zeroed in memory before computeInventoryLevelByNextOgv runs, so
                    // the new sum leaves this unit out; with no other orders, the sum is 0 and the
                    // server's EIL figures are shown.
                    mUom.order = 0;

                    if(mUom.actualOrderTextView != null)
                    {
                        mUom.actualOrderTextView.setText("");
                    }

                    computeInventoryLevelByNextOgv(mProduct, mTIMMain.numberOfDayUntilNxtOGV, mTIMMain.selectedDefaultUom);
                    break;
            }
        }
    }

    /**
     * Saves a non-negative calculator result either as buffer stock or as an order, then refreshes
     * the affected figures. Any exception is printed and stops the save where it occurred.
     */
    private void doSaveResult(BigDecimal result, int textViewId)
    {
        try
        {
            //Instantiate models required. Oh no.
            TIMDbModelOfItemTempV2 timDbModelOfItemTempV2 = new TIMDbModelOfItemTempV2(mTIMMain.getContext());

            TIMDbModelOfLogistics mTimDbModelOfLogistics = new TIMDbModelOfLogistics();
            TIMDbModelOfLogistics.init(mTIMMain.getActivity());

            String productName = mProduct.name;
            String productCode = mProduct.itemCode;
            String atTime = DateTimeUtils.getDateTime();
            String accountCode = mTIMMain.visitObjectsMain.getAccountCode();
            String accountName = mTIMMain.visitObjectsMain.getAccountName();
            String branchCode = mTIMMain.visitObjectsMain.getBranchCode();
            String branchName = mTIMMain.visitObjectsMain.getBranchName();
            // Stays 0.0 when the server data is missing or lacks the key; a JSON error is only
            // printed, and saving continues.
            double suggestedOrder = 0.0;

            try
            {
                if(mProduct.productDataFromServer != null && mProduct.productDataFromServer.has("suggested_order_in_selected_uom"))
                {
                    suggestedOrder = mProduct.productDataFromServer.getDouble("suggested_order_in_selected_uom");
                }
            }
            catch (JSONException e)
            {
                //log this
                e.printStackTrace();
            }

            // Buffer stock is kept per account, branch and product, not per unit. intValue
            // truncates, so 2.7 is stored as 2, and the cell shows 0 unless the value is above 0.
            // An existing row is updated; otherwise a new one is inserted with the account and
            // branch names.
            if(textViewId == R.id.tim_buffer_stock_layout)
            {
                mProduct.bufferStock = result.intValue();
                mProduct.bufferStockInDayTextView.setText(result.intValue() > 0 ? result.intValue() + "" : "0");

                if(mTimDbModelOfLogistics.doProductBufferStockExist(accountCode, branchCode, productCode))
                {
                    mTimDbModelOfLogistics.updateBufferStockProduct(accountCode, branchCode, productCode, result.intValue(),
                            DateTimeUtils.getDate());
                }
                else
                {
                    mTimDbModelOfLogistics.insertBufferStockByProduct(accountCode, accountName, branchCode, branchName, productCode,
                            result.intValue(), DateTimeUtils.getDate());
                }

                // The row is reloaded from the requester instead of running the local next-OGV
                // estimate.
                ProductDataRequester.updateSingleRowData(mProduct, mTIMMain);
                return;
            }

            String unitOfMeasure = mUom.unitOfMeasure;
            double listPriceWithTax = mUom.listPriceWithTax;
            double listPriceWithoutTax = mUom.listPriceWithoutTax;
            // Amounts are quantity times unit price; for example, 4 units at 12.5 with tax and
            // 11.0 without give 50.0 and 44.0.
            double amountOrderWithTax = result.doubleValue() * listPriceWithTax;
            double amountOrderWithoutTax = result.doubleValue() * listPriceWithoutTax;

            boolean productExists = timDbModelOfItemTempV2.doProductExist(mProduct.itemCode, mUom.unitOfMeasure);

            // An existing temp row is updated even to 0, which blanks the cell. Without a row, an
            // order is inserted only when it is above 0, so entering 0 on an empty line creates
            // nothing.
            if(productExists)
            {
                switch(textViewId)
                {
                    case R.id.calc_tim_order_layout:
                        timDbModelOfItemTempV2.updateOrder(productCode, unitOfMeasure, result.doubleValue(),
                                amountOrderWithTax, amountOrderWithoutTax, suggestedOrder);
                        mUom.order = result.doubleValue();

                        if(mUom.actualOrderTextView != null)
                        {
                            // The cell shows the value only when it is above 0; an order of 0
                            // leaves it blank.
                            mUom.actualOrderTextView.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result + "" : "");
                        }

                        computeInventoryLevelByNextOgv(mProduct, mTIMMain.numberOfDayUntilNxtOGV, mTIMMain.selectedDefaultUom);
                        break;
                }
            }
            else if(textViewId == R.id.calc_tim_order_layout && result.doubleValue() > 0)
            {
                timDbModelOfItemTempV2.insertOrder(productName, productCode, unitOfMeasure, result.doubleValue(),
                        listPriceWithTax, listPriceWithoutTax, amountOrderWithTax, amountOrderWithoutTax, atTime, suggestedOrder);
                mUom.order = result.doubleValue();

                if(mUom.actualOrderTextView != null)
                {
                    mUom.actualOrderTextView.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result + "" : "");
                }

                computeInventoryLevelByNextOgv(mProduct, mTIMMain.numberOfDayUntilNxtOGV, mTIMMain.selectedDefaultUom);
            }
        }
        catch (Exception e)
        {
            //log this
            e.printStackTrace();
        }
    }

    /**
     * Reads the server figures, sums the product's orders, and writes the estimated inventory by
     * next OGV in units, days and weeks. productDataFromServer must be non-null, and every key
     * read must exist, or JSONException is thrown to the caller. selectedDefaultUom 0 sums orders
     * in the smallest unit; any other value sums them in the biggest unit.
     */
    static void computeInventoryLevelByNextOgv(
            TIMObjectOfProduct mProduct, int numberOfDayUntilNxtOGV, int selectedDefaultUom) throws JSONException
    {
        TextView estimatedInvLvlByNextOgvUnitTextView = mProduct.estimatedInvLvlByNextOgvUnitTextView;
        TextView estimatedInvLvlByNextOgvDaysTextView = mProduct.estimatedInvLvlByNextOgvDaysTextView;
        TextView estimatedInvLvlByNextOgvWeekTextView = mProduct.estimatedInvLvlByNextOgvWeekTextView;

        // Each server figure read this way is clamped at 0, so a negative value counts as none.
        double invLvlInDay =
                mProduct.productDataFromServer.getDouble("total_inventory_in_selected_date_in_selected_uom") > 0 ?
                        mProduct.productDataFromServer.getDouble("total_inventory_in_selected_date_in_selected_uom") : 0 ;

        double transferInInDay =
                mProduct.productDataFromServer.getDouble("total_transfer_in_in_selected_date_in_selected_uom") > 0 ?
                        mProduct.productDataFromServer.getDouble("total_transfer_in_in_selected_date_in_selected_uom") : 0 ;

        double transferOutInDay =
                mProduct.productDataFromServer.getDouble("total_transfer_out_in_selected_date_in_smallest_uom") > 0 ?
                        mProduct.productDataFromServer.getDouble("total_transfer_out_in_selected_date_in_smallest_uom") : 0 ;

        double dailyOfftake =
                mProduct.productDataFromServer.getDouble("average_daily_offtake") > 0 ?
                        mProduct.productDataFromServer.getDouble("average_daily_offtake") : 0 ;

        double weeklyOffTake =
                mProduct.productDataFromServer.getDouble("average_weekly_offtake") > 0 ?
                        mProduct.productDataFromServer.getDouble("average_weekly_offtake") : 0 ;

        double combinedOrder = 0.0;

        // Every unit's order is added after conversion, including units whose order is 0.
        for(TIMObjectOfUom mUom : mProduct.uoms)
        {
            if(selectedDefaultUom == 0)
            {
                combinedOrder += UomUtils.convertUomToSmallest(mUom.order, mUom.unitOfMeasure, mProduct.uomConversions);
            }
            else
            {
                combinedOrder += UomUtils.convertUomToBiggestUom(mUom.order, mUom.unitOfMeasure, mProduct.uomConversions, false);
            }
        }

        // Worked example: inventory 100, transfer in 10, transfer out 5, orders 20, 7 days to the
        // next OGV and daily offtake 5 give (100 - 10 - 5) + 20 - 35 = 70.
        double estimatedInvLevel =  (invLvlInDay - transferInInDay - transferOutInDay)
                                    + combinedOrder
                                    - (numberOfDayUntilNxtOGV * dailyOfftake);

        // Continuing the example, 70 / 5 = 14 days, and with a weekly offtake of 35, 70 / 35 = 2
        // weeks.
        double estimateInvLvlInDays = (estimatedInvLevel) / (dailyOfftake);

        double estimateInvLvlInWeeks = (estimatedInvLevel) / (weeklyOffTake);

        estimatedInvLvlByNextOgvUnitTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(estimatedInvLevel));
        estimatedInvLvlByNextOgvDaysTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(estimateInvLvlInDays));
        estimatedInvLvlByNextOgvWeekTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(estimateInvLvlInWeeks));


        // With no order at all, the figures just written are replaced by the server's precomputed
        // EIL values; each cell shows its value only when it is above 0 and is blank otherwise.
        if(combinedOrder <= 0)
        {
            // This unit value is not clamped, but a value at or below 0 still leaves its cell
            // blank below.
            double eilByNextOgvInUnitSelected =
                    mProduct.productDataFromServer.getDouble("EIL_BY_NEXT_OGV_IN_UNITS_IN_SELECTED_UOM");

            double eilByNextOgvInDays =
                    mProduct.productDataFromServer.getDouble("EIL_BY_NEXT_OGV_IN_DAYS") > 0 ?
                            mProduct.productDataFromServer.getDouble("EIL_BY_NEXT_OGV_IN_DAYS"): 0 ;

            double eilByNextOgvInWeeks =
                    mProduct.productDataFromServer.getDouble("EIL_BY_NEXT_OGV_IN_WEEKS") > 0 ?
                            mProduct.productDataFromServer.getDouble("EIL_BY_NEXT_OGV_IN_WEEKS"): 0 ;

            String tempUnitSelected = eilByNextOgvInUnitSelected > 0 ?
                    TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mProduct.productDataFromServer.getDouble("EIL_BY_NEXT_OGV_IN_UNITS_IN_SELECTED_UOM")):"";

            String tempDays = eilByNextOgvInDays > 0 ?
                    TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mProduct.productDataFromServer.getDouble("EIL_BY_NEXT_OGV_IN_DAYS")) : "";

            String tempWeeks = eilByNextOgvInWeeks > 0 ?
                    TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(eilByNextOgvInWeeks) : "";

            estimatedInvLvlByNextOgvUnitTextView.setText(tempUnitSelected);
            estimatedInvLvlByNextOgvDaysTextView.setText(tempDays);
            estimatedInvLvlByNextOgvWeekTextView.setText(tempWeeks);

        }
    }
}

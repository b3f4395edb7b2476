/*
 * Lets the user enter the counted (actual) inventory for one product unit by tapping its table
 * cell. onClick records the cell's current text and opens a CalculatorView seeded with it.
 * onCalculatorResult checks the returned number, saves it through AuditTempDb and writes it back
 * into the cell. The shared cellText field links the two steps, so a result is only handled
 * correctly after onClick has run.
 */
package com.renbedor.android.stock_audit.event_listener;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stock_audit.models.AuditTempDb;
import com.renbedor.android.stock_audit.objects.ProductUom;
import com.renbedor.android.stock_audit.views.StockAuditMain;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

public class ActualInventoryOnClickListener implements View.OnClickListener,CalculatorView.CalculatorResultListener
{

    private Context mContext;
    private ProductUom productUom;
    private DataCell mDataCell;
    private CalculatorView mCalculator;
    private String cellText;

    private StockAuditMain stockAuditMain;

    private SQLiteDatabase db;
    private AuditTempDb mAuditTempDb;

    public ActualInventoryOnClickListener(StockAuditMain mStockAuditMain, DataCell dataCell, ProductUom mProductUoms)
    {
        this.stockAuditMain = mStockAuditMain;
        this.mContext = mStockAuditMain.getContext();
        this.mDataCell = dataCell;
        this.productUom = mProductUoms;

        // Uses the shared writable database from the RenbedorDatabase singleton, and AuditTempDb
        // writes through that same connection.
        db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mAuditTempDb = new AuditTempDb(mContext,db);
    }

    @Override
    public void onClick(View v)
    {
        // Records the text before editing; it seeds the calculator and decides how an empty result
        // is treated.
        if (mDataCell!=null)
            cellText = mDataCell.getText().toString();

        showCalculator();
    }

    @Override
    public void onCalculatorResult(BigDecimal param)
    {
        // With an empty result, nothing is stored if the cell was also empty. Otherwise the result
        // counts as 0, so clearing the calculator resets an existing count to zero.
        if(param==null)
            if(cellText.equalsIgnoreCase(""))
                return;
            else
                param = BigDecimal.valueOf(0);

        // isValidInput rejects only negative values; those show the warning dialog and leave both
        // the database and the cell unchanged.
        if (!isValidInput(param)){
            final DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle("Warning");
            dialog.setMessage("Please input whole numbers only.");
            dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show(stockAuditMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
            return;
        }
        try {
            BigDecimal mUnitsInTransit = param;

            // The stored value is rounded half-up to two decimals (3.456 becomes 3.46), while the
            // cell shows the unrounded value.
            mAuditTempDb.insertActualInventory(productUom, mUnitsInTransit.setScale(2, BigDecimal.ROUND_HALF_UP));

            String qty = "";
            // Values reaching here are already zero or more, so the cell always gets the number's
            // string form, for example "0" for zero.
            if (mUnitsInTransit.compareTo(BigDecimal.ZERO)>=0) {
                qty = mUnitsInTransit + "";
            }
            mDataCell.setText(qty);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Invalid ", String.valueOf(e));
        }
    }


    private void showCalculator(){
        mCalculator = new CalculatorView();
        mCalculator.setCalculatorResultListener(this);
        mCalculator.setOutputMode(1);

        mCalculator.show(stockAuditMain.getFragmentManager(), "mCalc");

        // An empty cell leaves the calculator without a starting value; otherwise the text is
        // parsed, so "12.50" becomes 12.5.
        Double defValue = null;
        if (!cellText.equals("")){
            defValue = Double.parseDouble(cellText);
        }
        mCalculator.setValue(defValue);
    }

    /**
     * Returns true for zero, for a non-positive scale, or for a fraction of all zeros. For
     * example, 5.00 strips to 5 with scale 0 and gives true, while 5.10 strips to 5.1 with scale 1
     * and gives false.
     */
    private boolean isIntegerValue(BigDecimal bd) {
        return bd.signum() == 0 ||
                bd.scale() <= 0 ||
                bd.stripTrailingZeros().scale() <= 0;
    }

    /**
     * Zero passes; only values below zero fail.
     */
    private boolean isValidInput(BigDecimal bd){
        return bd.compareTo(BigDecimal.ZERO) >= 0;
    }
}

/*
 * Handles taps on a returnables cell. After checking that the product is returnable and has a
 * valid unit conversion, it opens a calculator seeded with the cell's value. The tapped cell,
 * product and unit name are held in fields between onClick and onCalculatorResult. The result step
 * applies the new quantity to the product's smallest-unit inventory, updates the cell and reports
 * to the callback.
 */
package com.renbedor.android.vaof;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

class ReturnablesClickListener implements View.OnClickListener,
        CalculatorView.CalculatorResultListener
{

    interface ReturnableChangeListener {
        void onApplyReturnable(VaofProduct product);
    }

    private ReturnableChangeListener mCallback;

    private DataCell mReturnCell;
    private VaofProduct mProduct;
    private String mSelectedUom;
    private final NumberFormat mNumberFormat = new DecimalFormat("#,###.##");

    ReturnablesClickListener(ReturnableChangeListener callback) {
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {

        mReturnCell = (DataCell)v;
        // The cell's tag must be a pair of unit name and product; any other tag fails the cast.
        Pair<String,VaofProduct> pair = (Pair<String,VaofProduct>)mReturnCell.getTag();
        mSelectedUom = pair.first;
        mProduct = pair.second;

        if (!mProduct.returnable) {

            new AlertDialog.Builder(v.getContext())
                    .setMessage("Product is not returnable")
                    .setPositiveButton("OK",null)
                    .show();

            return;

        }

        if (!mProduct.hasValidUomConversion) {

            new AlertDialog.Builder(v.getContext())
                    .setMessage("Please check the unit of measure conversion for this product")
                    .setPositiveButton("OK",null)
                    .show();

            return;

        }

        // Removes the grouping commas written by mNumberFormat so that parseDouble accepts the
        // text; an empty cell seeds the calculator with null.
        String currentValue = mReturnCell.getText().replace(",","");

        CalculatorView calculatorDialog = new CalculatorView();
        calculatorDialog.setCalculatorResultListener(this);
        calculatorDialog.setOutputMode(1);
        calculatorDialog.setValue(currentValue.length() > 0 ?
                Double.parseDouble(currentValue) :
                null);
        calculatorDialog.show(
                ((AppCompatActivity)v.getContext()).getSupportFragmentManager(),
                "order calc");

    }

    @Override
    public void onCalculatorResult(BigDecimal result) {

        // A cleared calculator counts as zero returns.
        if (result == null) result = BigDecimal.ZERO;

        VaofProductUnitOfMeasure uom = mProduct.getUomByName(mSelectedUom);

        if (mReturnCell != null) {
            // Only the change against the previously recorded return is applied, in smallest
            // units. Going from 2 to 5 with a conversion factor of 12 adds (5 - 2) * 12 = 36.
            BigDecimal difference = result.subtract(uom.returnFromTrade).multiply(uom.conversionFactor);
            mProduct.inventoryBySmallestUom = mProduct.inventoryBySmallestUom.add(difference);
            // Zero shows as an empty cell. Other values get grouping and up to two decimals, so
            // 1234.5 shows as 1,234.5.
            mReturnCell.setText(result.equals(BigDecimal.ZERO) ? "" : mNumberFormat.format(result));
            uom.returnFromTrade = result;
        }

        mCallback.onApplyReturnable(mProduct);

        // Clearing the fields ends the edit, so a later result needs a new onClick first.
        mProduct = null;
        mReturnCell = null;
    }
}

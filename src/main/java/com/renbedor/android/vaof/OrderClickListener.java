/*
 * Turns a tap on an order cell into a quantity entered through a calculator dialog, and writes
 * that quantity back to the product's unit of measure. onClick reads the unit name and product
 * from the cell's tag and runs the checks. It then shows the calculator, either directly or after
 * a core-SKU prompt. onCalculatorResult validates the value, moves the change into the product's
 * smallest-unit inventory, updates the cell and notifies the callback. The cell, product and unit
 * name are kept in fields between the two calls, so onClick must run before any result arrives.
 */
package com.renbedor.android.vaof;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.renbedor.android.R;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

class OrderClickListener implements View.OnClickListener, CalculatorView.CalculatorResultListener {
    private OrderListener mCallback;
    private DataCell mOrderCell;
    private VaofProduct mProduct;
    private String mSelectedUom;
    private final NumberFormat mNumberFormat = new DecimalFormat("#,###.##");

    OrderClickListener(OrderListener callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a Pair of unit name and product; any other tag fails the cast.
        mOrderCell = (DataCell) view;
        @SuppressWarnings("unchecked")
        Pair<String, VaofProduct> tag = (Pair<String, VaofProduct>) mOrderCell.getTag();

        mSelectedUom = tag.first;
        mProduct = tag.second;
        if (!mProduct.hasValidUomConversion) {
            new AlertDialog.Builder(view.getContext())
                    .setMessage("Please check the unit of measure conversion for this product")
                    .setPositiveButton("OK", null).show();
            return;
        }

        VaofProductUnitOfMeasure uom = mProduct.getUomByName(mSelectedUom);
        // The callback is cast to VaofController to read its lock flag; while locked, a trade
        // inventory of exactly -1 blocks ordering.
        if (((VaofController)mCallback).mIsVaofLocked && uom.tradeInventory.compareTo(BigDecimal.ONE.negate()) == 0) {
            new AlertDialog.Builder(view.getContext())
                    .setMessage("Need trade inventory before ordering")
                    .setPositiveButton("OK", null).show();
            return;
        }
        if (mProduct.coreSkuHighlightPrompt) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(view.getContext().getString(R.string.app_name));
            builder.setMessage(view.getContext().getString(R.string.core_sku_msg));
            builder.setPositiveButton(view.getContext().getString(R.string.dialog_ok), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                showCalculatorView();
            });
            builder.show();
        } else {
            showCalculatorView();
        }
    }

    private void showCalculatorView() {
        // Grouping commas are stripped so the cell text "1,250" parses as 1250.0; an empty cell
        // opens the calculator with no value.
        String priceText = mOrderCell.getText().replace(",", "");
        CalculatorView dialog = new CalculatorView();
        dialog.setCalculatorResultListener(this);
        dialog.setOutputMode(1);
        dialog.setValue(priceText.isEmpty() ? null : Double.parseDouble(priceText));
        dialog.show(((AppCompatActivity)mOrderCell.getContext()).getSupportFragmentManager(), "order calc");
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        // A cleared result counts as zero; a negative one reopens the calculator and nothing is
        // stored.
        if (result == null) {
            result = BigDecimal.ZERO;
        } else if (result.signum() < 0) {
            showCalculatorView();
            Toast.makeText(mOrderCell.getContext(), "Negative value is not allowed", Toast.LENGTH_SHORT).show();
            return;
        }

        VaofProductUnitOfMeasure uom = mProduct.getUomByName(mSelectedUom);
        if (mOrderCell != null) {
            // Only the change from the previous order is charged, in smallest units: previous 2,
            // new 5, factor 12 takes 36 from inventory; lowering the order gives a negative amount
            // that returns stock.
            BigDecimal added = result.subtract(uom.numberOfOrder).multiply(uom.conversionFactor);
            // When stock is short nothing is stored, but the callback below still runs with the
            // unchanged unit.
            if (mProduct.inventoryBySmallestUom.doubleValue() < added.doubleValue()) {
                Snackbar.make(mOrderCell, "Not enough inventory", Snackbar.LENGTH_LONG).show();
            } else {
                mProduct.inventoryBySmallestUom = mProduct.inventoryBySmallestUom.subtract(added);
                uom.numberOfOrder = result;
                uom.empty = result;
                // A zero order is shown as a blank cell.
                mOrderCell.setText(result.equals(BigDecimal.ZERO) ? "" : mNumberFormat.format(result));
            }
        }

        mCallback.onOrder(mProduct, uom);

        // Clears the per-click state; the next onClick sets it again.
        mProduct = null;
        mOrderCell = null;
    }

    interface OrderListener {
        void onOrder(VaofProduct product, VaofProductUnitOfMeasure uom);
    }
}

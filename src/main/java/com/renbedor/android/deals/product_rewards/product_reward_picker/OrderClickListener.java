/*
 * Lets the user type an order quantity into a table cell for one unit of a reward product, then
 * checks that the deal's reward value is not exceeded. A click reads the unit and product from the
 * cell's tag. It keeps them, with the cell, in fields until the calculator answers, so each click
 * replaces the target of the next result. An accepted result is written to the unit, shown in the
 * cell and passed to the callback.
 */
package com.renbedor.android.deals.product_rewards.product_reward_picker;

import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;

public class OrderClickListener implements View.OnClickListener, CalculatorView.CalculatorResultListener {
    private OrderCallback mListener;
    private ProductDeal mProductDeal;
    private DataCell mCell;
    private ProductUom mUom;
    private Product mProduct;

    protected OrderClickListener(OrderCallback listener, ProductDeal productDeal) {
        mListener = listener;
        mProductDeal = productDeal;
    }

    @Override
    public void onClick(View view) {
        mCell = (DataCell) view;
        // Cells must carry a Pair of unit and product as their tag, or this cast fails.
        Pair<ProductUom, Product> pair = (Pair<ProductUom, Product>) mCell.getTag();
        mUom = pair.first;
        mProduct = pair.second;
        showCalculatorView();
    }

    private void showCalculatorView() {
        // Commas are removed so a shown value such as 1,200 parses as 1200; an empty cell opens
        // the calculator with no value.
        String value = mCell.getText().replace(",", "");

        CalculatorView calculatorView = new CalculatorView();
        calculatorView.setCalculatorResultListener(this);
        calculatorView.setOutputMode(1);
        calculatorView.setValue(value.length() > 0 ? Double.parseDouble(value) : null);
        // The cell's context must be an AppCompatActivity to reach its fragment manager.
        calculatorView.show(((AppCompatActivity) mCell.getContext()).getSupportFragmentManager(), "order calc");
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        //a null result is stored as -1 and shown as an empty cell
        if (result == null)
            result = new BigDecimal(-1);

        BigDecimal totalPrice = getTotal(result);
        // Only positive quantities are checked. With price 10, quantity 3 and 5 already chosen
        // elsewhere, the total is 35; a reward value of 30 rejects it and leaves both the cell and
        // the unit unchanged.
        if (result.intValue() > 0 && totalPrice.compareTo(mProductDeal.rewardsValue) > 0) {
            Snackbar.make(mCell, "Maximum reward value is " + mProductDeal.rewardsValue.toEngineeringString(),
                    Snackbar.LENGTH_SHORT).show();
            return;
        }

        mUom.numberOfItems = result;
        // Negative values, including the -1 for a cleared entry, show as an empty cell.
        String value = (result.doubleValue() < 0) ? "" : result.toString();
        mCell.setText(value);
        mListener.onOrder(mProduct);
    }

    /**
     * Adds this entry's value to every selected product's total, with this same item and unit left
     * out. This keeps the cell's previous quantity from being counted twice.
     */
    private BigDecimal getTotal(BigDecimal result){
        BigDecimal totalPrice = result.multiply(mUom.priceWithTax);
        for (Product product:mProductDeal.selectedProducts) {
            totalPrice= totalPrice.add(product.getCurrentRewardPurchased(mUom));
        }
        return totalPrice;
    }

    interface OrderCallback {
        void onOrder(Product product);
    }
}

/*
 * Moves the clicked product to its next unit of measure and refreshes that product's monthly
 * average for the visit.
 */
package com.renbedor.android.vaof;

import android.view.View;

import com.renbedor.android.main.Visit;

public class Vaof631ClickListener implements View.OnClickListener{

    /**
     * Shared by every view using this listener. It starts at 0, so the first click picks index 1,
     * and with three units the clicks give 1, 2, 0.
     */
    private int currentIndex = 0;

    private final Visit mVisit;
    private VaofProduct mProduct;

    protected Vaof631ClickListener(Visit visit) {
        mVisit = visit;
    }

    @Override
    public void onClick(View view) {

        ObjectVaofTagOfProduct object = (ObjectVaofTagOfProduct) view.getTag();
        mProduct = object.mProduct;

        if (!mProduct.uoms.isEmpty()) {
            onInventoryClick();
        }
    }

    private void onInventoryClick(){

        // Cycles through the uom list
        currentIndex = (currentIndex + 1) % mProduct.uoms.size();

        // sets the current UOM
        mProduct.uom = mProduct.uoms.get(currentIndex);

        mProduct.update631MonthlyAve(mProduct,currentIndex,mVisit);
    }
}

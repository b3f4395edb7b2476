/*
 * Holds one product together with one unit of measure, both package-visible and stored as given.
 */
package com.renbedor.android.trade_inventory_management;

public class TIMTagOfProduct {
    TIMObjectOfProduct mProduct;
    TIMObjectOfUom mUom;

    public TIMTagOfProduct(TIMObjectOfProduct product, TIMObjectOfUom uom) {
        mProduct = product;
        mUom = uom;
    }
}

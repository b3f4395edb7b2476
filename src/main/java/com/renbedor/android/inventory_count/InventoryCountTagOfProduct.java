/*
 * Pairs a product with one of its units of measure in one object with two public fields.
 */
package com.renbedor.android.inventory_count;

public class InventoryCountTagOfProduct {

    public InventoryCountObjectOfProduct mProduct;
    public InventoryCountObjectOfUom mUom;

    public InventoryCountTagOfProduct(InventoryCountObjectOfProduct item, InventoryCountObjectOfUom uom) {
        mProduct = item;
        mUom = uom;

    }

}

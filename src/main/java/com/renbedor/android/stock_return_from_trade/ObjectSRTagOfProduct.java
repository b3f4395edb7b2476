/*
 * Pairs a product with one of its units so both can be handed around as one object.
 */
package com.renbedor.android.stock_return_from_trade;

public class ObjectSRTagOfProduct {
    protected ObjectProduct mProduct;
    protected ObjectUom mUom;

    protected ObjectSRTagOfProduct(ObjectProduct product, ObjectUom gridRow) {
        mProduct = product;
        mUom = gridRow;
    }
}

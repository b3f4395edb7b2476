/*
 * Holds one product together with one of its units of measure, both set by the protected
 * constructor.
 */
package com.renbedor.android.vaof;

public class ObjectVaofTagOfProduct {
    protected VaofProduct mProduct;
    protected VaofProductUnitOfMeasure mUom;

    protected ObjectVaofTagOfProduct(VaofProduct product, VaofProductUnitOfMeasure uom) {
        this.mProduct = product;
        this.mUom = uom;
    }
}

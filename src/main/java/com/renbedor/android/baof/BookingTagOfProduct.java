/*
 * Holds one product together with one of its units of measure, both set once by the constructor.
 */
package com.renbedor.android.baof;

public class BookingTagOfProduct {
    BookingObjectOfProduct mProduct;
    BookingObjectOfUom mUom;

    public BookingTagOfProduct(BookingObjectOfProduct mProduct, BookingObjectOfUom mUom) {
        this.mProduct = mProduct;
        this.mUom = mUom;
    }
}

/*
 * Plain data holder for one product line of a return record.
 */
package com.renbedor.android.stock_return_from_trade_summary;

class SRFTObjectOfProduct {
    String code ;
    String productName ;
    String unit ;
    Double quantity ;
    Double priceWithTax ;
    Double total ;
}

/*
 * Plain holder for one item and unit's status entry with a reason and quantity.
 */
package com.renbedor.android.stock_return_from_trade;

public class ObjectProductStatus {
    int id;
    String itemCode;
    String uom;
    String reason;
    int quanitity;
}

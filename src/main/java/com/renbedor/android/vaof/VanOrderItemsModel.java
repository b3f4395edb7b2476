/*
 * Row for one ordered item, with quantity and unit held as strings.
 */
package com.renbedor.android.vaof;

public class VanOrderItemsModel {

    public String orderTransactionId;
    public String orderItemCode;
    public String orderQuantity;
    public String orderUom;
}

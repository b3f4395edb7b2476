/*
 * Public string fields for one order item: system id, item code, number of orders and unit.
 */
package com.renbedor.android.baof.model;

public class OrderItemsModel {
  public String orderSystemId;
  public String orderItemCode;
  public String orderNoOfOrders;
  public String orderUnit;
}

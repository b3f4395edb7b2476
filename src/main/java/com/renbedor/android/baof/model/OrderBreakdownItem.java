/*
 * Holds one product line of an order breakdown: product name, item code, unit of measure, quantity
 * and total including tax, all set by the constructor.
 */
package com.renbedor.android.baof.model;

public class OrderBreakdownItem {
  public String productName, itemCode, uom;
  public double quantity, totalWithTax;

  public OrderBreakdownItem(String productName, String itemCode, String uom, double quantity, double totalWithTax) {
    this.productName = productName;
    this.itemCode = itemCode;
    this.uom = uom;
    this.quantity = quantity;
    this.totalWithTax = totalWithTax;
  }
}

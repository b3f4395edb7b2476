/*
 * One order line for an account: product and unit identifiers, prices and discounts with and
 * without tax, ordered quantity, and stock figures.
 */
package com.renbedor.android.vaof;

// hold the order line
public class VanAccountOrder {
    int productGroupId;
    String productItemCode;
    int productOnlineId;
    int uomOnlineId;
    String uom;
    double priceWithTax;
    double priceWithoutTax;
    double discountWithTax;
    double discountWithoutTax;
    double numberOfOrder;
    double tradeInventory;
    String stockAvailability;
    String stockWeight;
    int isImpliedOrder;

}

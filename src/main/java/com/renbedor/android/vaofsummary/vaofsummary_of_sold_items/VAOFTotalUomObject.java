/*
 * Counts and list price for one unit of measure; the sold-items table multiplies counts by
 * listPriceTax.
 */
package com.renbedor.android.vaofsummary.vaofsummary_of_sold_items;

public class VAOFTotalUomObject {
    public String unitOfMeasure;
    public int totalUom;
    public double listPriceTax;
    public int totalReturn;
    public double subTotalReturns;
    public double subTotal;
}

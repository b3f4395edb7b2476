/*
 * Holds one unit of measure's name, product item code and price.
 */
package com.renbedor.android.inventory_count.table;

public class InventoryCountProductOfMeasure {

    String name;
    String productItemCode;
    double priceWithTax;

}

/*
 * Holds a product's name, item code and its units of measure.
 */
package com.renbedor.android.inventory_count.table;

import java.util.ArrayList;

public class InventoryCountProduct {

    String name;
    String itemCode;
    ArrayList<InventoryCountProductOfMeasure> unitOfMeasures;
}

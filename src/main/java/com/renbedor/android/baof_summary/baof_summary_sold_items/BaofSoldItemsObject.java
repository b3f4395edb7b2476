/*
 * One sold product, with its code, its name and the order quantity for each of its units.
 */
package com.renbedor.android.baof_summary.baof_summary_sold_items;

import java.util.ArrayList;
import java.util.List;

public class BaofSoldItemsObject {
    public String itemCode;
    public String productName;
    public List<BaofSoldItemsUomObject> uoms = new ArrayList<>();
}

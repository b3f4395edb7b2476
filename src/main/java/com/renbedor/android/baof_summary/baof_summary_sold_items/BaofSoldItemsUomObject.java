/*
 * One unit of measure and the quantity ordered in it.
 */
package com.renbedor.android.baof_summary.baof_summary_sold_items;

public class BaofSoldItemsUomObject {
    public String uom;
    public int order;
}

/*
 * Gives InventoryCountItemsTable a separate table name and its own CREATE statement, plus integer
 * flag values for the is_adjustment column.
 */
package com.renbedor.android.tablestructures;

public class TradeInventoryTable extends InventoryCountItemsTable{
    public static final String TABLE_NAME = "trade_inv_items_temp";

    public static final String BEGINNING_INV_ADJUSTMENT = "beginning_inv_adjustment";
    public static final String IS_ADJUSTMENT = "is_adjustment";

    /**
     * ADJUSTMENT and NOT_ADJUSTMENT are the 1 and 0 stored in is_adjustment. A row inserted
     * without that column gets the default 0, which equals NOT_ADJUSTMENT.
     */
    public static final int ADJUSTMENT = 1;

    public static final int NOT_ADJUSTMENT = 0;

    /**
     * -1 is distinct from both flag values, so it cannot be mistaken for either of them.
     */
    public static final int NO_DATA_INPUTED = -1;

    /**
     * The column names are written as literal text here, so renaming a constant elsewhere does not
     * change this statement. Static fields are hidden rather than overridden, so reading a field
     * through the parent type never reaches this class's value.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    "inventory_count_info_unique_id INTEGER, " +
                    "inventory_location  TEXT," +
                    "online_id INTEGER, " +
                    "product_name TEXT, " +
                    "product_item_code TEXT, " +
                    "uom TEXT, " +
                    "beginning_inventory DOUBLE, " +
                    "transfer_in DOUBLE, " +
                    "transfer_out DOUBLE, " +
                    "selected_date TEXT," +
                    IS_ADJUSTMENT + " INTEGER DEFAULT 0)";
}

/*
 * Holds the name, columns and create statement for a table of expiry dates and quantities per
 * product in the after-adjustment state. Each row is tied to two unique ids and carries an upload
 * flag and an autoincrement id.
 */
package com.renbedor.android.tablestructures;

public class InventoryCountProductExpiryAdjustmentAfterTable {


    public static final String TABLE_NAME = "product_date_expirations_after_adjustment";
    public static final String ID = "id";
    public static final String ICI_UNIQUE_ID = "ici_unique_id";
    /**
     * The constant's name differs from the stored column name pqmai_unique_id, so raw SQL must use
     * the string value.
     */
    public static final String ICAI_UNIQUE_ID = "pqmai_unique_id";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_ITEM_CODE = "item_code";
    public static final String PRODUCT_UOM = "uom";
    public static final String DATE_EXPIRATION = "expiration_date";
    public static final String DATE_SELECTED = "selected_date";
    public static final String QUANTITY = "quantity";
    public static final String COMPANY_ID = "company_id";
    public static final String IS_UPLOADED = "is_uploaded";

    /**
     * Values for is_uploaded; the column has no default, so an insert must set it for the row to
     * match either value.
     */
    public static final int NOT_UPLOADED=0;
    public static final int UPLOADED=1;

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + " "+TABLE_NAME+"("+ID+ " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            ICI_UNIQUE_ID+" TEXT,"+ICAI_UNIQUE_ID+" TEXT,"+PRODUCT_NAME+" TEXT,"+PRODUCT_ITEM_CODE+" TEXT,"+PRODUCT_UOM+" TEXT,"+
            DATE_EXPIRATION +" TEXT,"+DATE_SELECTED+" TEXT,"+QUANTITY+" DOUBLE,"+COMPANY_ID +" TEXT,"+IS_UPLOADED+" INTEGER"+ ")";

    /**
     * Index on id, which is already the autoincrement primary key.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + ID + ")";
}

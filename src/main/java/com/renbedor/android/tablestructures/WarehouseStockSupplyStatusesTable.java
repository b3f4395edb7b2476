/*
 * Defines the local cache of product stock levels per warehouse, with a statement to insert a row,
 * one to delete the rows for an item, unit and warehouse, and a non-unique index on item code.
 * Callers bind values into INSERT_SQL and DELETE_SQL in the placeholder order those strings list,
 * which differs from the column order in the CREATE statement.
 */
package com.renbedor.android.tablestructures;

public class WarehouseStockSupplyStatusesTable {
    public static final String TABLE_NAME                       =   "warehouse_stock_supply_statuses";

    public static final String COLUMN_PRODUCT_UNIQUE_FIELD      =   "prdct_unique_field";
    public static final String COLUMN_PRODUCT_ITEM_CODE         =   "prdct_item_code";
    public static final String COLUMN_PRODUCT_NAME              =   "name";
    public static final String COLUMN_PRODUCT_SHORT_NAME        =   "short_name";
    public static final String COLUMN_PRODUCT_BARCODE           =   "barcode";
    public static final String COLUMN_PRODUCT_DESCRIPTION       =   "description";
    public static final String COLUMN_PRODUCT_BRAND             =   "brand";
    public static final String COLUMN_PRODUCT_KEYWORDS          =   "keywords";
    public static final String COLUMN_PRODUCT_PRINCIPAL         =   "principal";
    public static final String COLUMN_PRODUCT_UOM               =   "prdct_uom";
    /**
     * The four stock figures are declared DOUBLE, which SQLite treats as REAL affinity, so
     * fractional quantities such as 2.5 are stored as floating point.
     */
    public static final String COLUMN_STOCK_ON_HAND             =   "stock_on_hand";
    public static final String COLUMN_STOCK_ON_RESERVED         =   "stock_reserved";
    public static final String COLUMN_STOCK_AVAILABLE_FOR_SALE  =   "stock_available_for_sale";
    public static final String COLUMN_STOCK_IN_TRANSIT          =   "stock_in_transit";
    public static final String COLUMN_WAREHOUSE_CODE            =   "warehouse_code";
    public static final String COLUMN_USER_ID                   =   "user_id";
    public static final String COLUMN_COMPANY_ID                =   "company_id";
    public static final String COLUMN_CREATED                   =   "created";
    public static final String COLUMN_MODIFIED                  =   "modified";

    /**
     * IF NOT EXISTS leaves an existing table untouched, so edits to this column list reach only
     * new databases.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +        "(" +
            COLUMN_PRODUCT_UNIQUE_FIELD     +   " TEXT," +
            COLUMN_PRODUCT_ITEM_CODE        +   " TEXT," +
            COLUMN_PRODUCT_NAME             +   " TEXT," +
            COLUMN_PRODUCT_SHORT_NAME       +   " TEXT," +
            COLUMN_PRODUCT_BARCODE          +   " TEXT," +
            COLUMN_PRODUCT_DESCRIPTION      +   " TEXT," +
            COLUMN_PRODUCT_BRAND            +   " TEXT," +
            COLUMN_PRODUCT_KEYWORDS         +   " TEXT," +
            COLUMN_PRODUCT_PRINCIPAL        +   " TEXT," +
            COLUMN_PRODUCT_UOM              +   " TEXT," +
            COLUMN_STOCK_ON_HAND            +   " DOUBLE," +
            COLUMN_STOCK_ON_RESERVED        +   " DOUBLE," +
            COLUMN_STOCK_AVAILABLE_FOR_SALE +   " DOUBLE," +
            COLUMN_STOCK_IN_TRANSIT         +   " DOUBLE," +
            COLUMN_WAREHOUSE_CODE           +   " TEXT," +
            COLUMN_USER_ID                  +   " INTEGER," +
            COLUMN_COMPANY_ID               +   " TEXT," +
            COLUMN_CREATED                  +   " TEXT," +
            COLUMN_MODIFIED                 +   " TEXT" +
            ")";

    /**
     * The index is not unique, so several rows may share an item code. It also serves DELETE_SQL,
     * whose first condition is on item code.
     */
    public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS "
            + TABLE_NAME+"_INDEX ON " + TABLE_NAME+"(" + COLUMN_PRODUCT_ITEM_CODE + ")";

    /**
     * The nineteen placeholders are bound by position in the order listed: 1 company_id, 2
     * created, 3 modified, 4 item code, 5 unique field, 6 unit of measure, 7 available for sale, 8
     * in transit, 9 on hand, 10 reserved, 11 user_id, 12 warehouse_code, then 13 to 19 name, short
     * name, barcode, description, brand, keywords and principal. Binding in CREATE order instead
     * would shift values into the wrong columns without any error.
     */
    public static final String INSERT_SQL ="INSERT OR REPLACE INTO " + TABLE_NAME + " (" +
            COLUMN_COMPANY_ID + ", " +
            COLUMN_CREATED + ", " +
            COLUMN_MODIFIED + ", " +
            COLUMN_PRODUCT_ITEM_CODE + ", " +
            COLUMN_PRODUCT_UNIQUE_FIELD + ", " +
            COLUMN_PRODUCT_UOM + ", " +
            COLUMN_STOCK_AVAILABLE_FOR_SALE + ", " +
            COLUMN_STOCK_IN_TRANSIT + ", " +
            COLUMN_STOCK_ON_HAND + ", " +
            COLUMN_STOCK_ON_RESERVED + ", " +
            COLUMN_USER_ID + ", " +
            COLUMN_WAREHOUSE_CODE + ", " +
            COLUMN_PRODUCT_NAME + ", " +
            COLUMN_PRODUCT_SHORT_NAME + ", " +
            COLUMN_PRODUCT_BARCODE + ", " +
            COLUMN_PRODUCT_DESCRIPTION  + ", " +
            COLUMN_PRODUCT_BRAND + ", " +
            COLUMN_PRODUCT_KEYWORDS + ", " +
            COLUMN_PRODUCT_PRINCIPAL +
            ") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


    /**
     * The three placeholders are bound as 1 item code, 2 unit of measure, 3 warehouse code. Every
     * row matching all three is removed, so zero, one or several rows may go.
     */
    public static final String DELETE_SQL ="DELETE FROM " + TABLE_NAME +
            " WHERE " + COLUMN_PRODUCT_ITEM_CODE + " =? " +
            " AND " + COLUMN_PRODUCT_UOM + " =? " +
            " AND " + COLUMN_WAREHOUSE_CODE + " =? ";
}

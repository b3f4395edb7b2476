/*
 * Defines the SQLite table of line items for booking orders and a routine that rebuilds that table
 * in place. Rows link to an order through system_id, and the unique index allows one row per item
 * code and unit within each system_id. redesignBookingItemTable works in four steps: it copies
 * every existing row into a newly created table, drops the old table, renames the copy and
 * recreates both indexes, because dropping a table drops its indexes too.
 */
package com.renbedor.android.tablestructures;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

@SuppressWarnings("HardCodedStringLiteral")
public class BookingAccountOrderItemsTable {

    public static final String TABLE_NAME = "booking_account_order_items";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_PRODUCT_ID = "product_id";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_UNIT = "unit";
    public static final String COLUMN_PRICE_W_TAX = "w_tax";
    public static final String COLUMN_PRICE_W_OUT_TAX = "w_out_tax";
    public static final String COLUMN_NO_OF_ORDER = "no_of_order";
    public static final String COLUMN_SUGGESTED_ORDER = "suggested_order";
    public static final String COLUMN_TRADE_INVENTORY = "trade_inventory";
    public static final String COLUMN_STOCK_AVAILABILITY = "stock_availability";
    public static final String COLUMN_STOCK_WEIGHT = "stock_weight";
    public static final String COLUMN_PRODUCT_GROUP_ONLINE_ID = "product_group_online_id";
    public static final String COLUMN_TOTAL_W_TAX = "sub_w_tax";
    public static final String COLUMN_TOTAL_W_OUT_TAX = "sub_w_out_tax";
    public static final String COLUMN_INSERTED_DATETIME = "inserted_datetime";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_PRODUCT_NOTES = "product_note";
    /**
     * These three last-visit names appear in neither SQL_CREATE_TABLE nor the rebuild layout, so
     * no column is created for them in this file.
     */
    public static final String LAST_FIRST_VISIT = "last_first_visit";
    public static final String LAST_SECOND_VISIT = "last_second_visit";
    public static final String LAST_THIRD_VISIT = "last_third_visit";
    public static final String COLUMN_CONVERSION_VALUE = "conversion_value";
    public static final String COLUMN_PROMO_AUTHORIZATION_NUMBER = "promo_authorization_number";

    /**
     * id uses AUTOINCREMENT, so SQLite never reuses an id, even after the highest row is deleted.
     * There is no IF NOT EXISTS, so running this on an existing table throws.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"("+
            COLUMN_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            COLUMN_SYSTEM_ID + " TEXT,"+
            COLUMN_PRODUCT_ID + " INTEGER,"+
            COLUMN_PRODUCT_NAME + " TEXT,"+
            COLUMN_ITEM_CODE + " TEXT,"+
            COLUMN_UNIT + " TEXT,"+
            COLUMN_PRICE_W_TAX+" DOUBLE,"+
            COLUMN_PRICE_W_OUT_TAX+" DOUBLE,"+
            COLUMN_NO_OF_ORDER+" DOUBLE,"+
            COLUMN_SUGGESTED_ORDER+" DOUBLE,"+
            COLUMN_TRADE_INVENTORY+" DOUBLE,"+
            COLUMN_STOCK_AVAILABILITY+" INTEGER,"+
            COLUMN_STOCK_WEIGHT + " INTEGER,"+
            COLUMN_PRODUCT_GROUP_ONLINE_ID + " INTEGER,"+
            COLUMN_TOTAL_W_TAX + " DOUBLE,"+
            COLUMN_TOTAL_W_OUT_TAX + " DOUBLE,"+
            COLUMN_INSERTED_DATETIME + " TEXT,"+
            COLUMN_COMPANY_ID +" TEXT,"+
            COLUMN_PRODUCT_NOTES + " TEXT,"+
            COLUMN_CONVERSION_VALUE + " DOUBLE,"+
            COLUMN_PROMO_AUTHORIZATION_NUMBER + " TEXT"+ ")";

    /**
     * One system_id can hold the same item_code once per unit. For example, item A in PCS and item
     * A in BOX may coexist, but a second A/PCS row for that system_id violates the constraint.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+
            TABLE_NAME+"_INDEX ON "+TABLE_NAME +"("+COLUMN_SYSTEM_ID+","+COLUMN_ITEM_CODE+","+COLUMN_UNIT+")";

    // Creating newest order first sa items
    public static final String CREATE_LATEST_STOCK_INDEX = "CREATE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_ITEM_CODE_SYSTEM_ID_STOCK_INDEX ON "+TABLE_NAME +"("+
            COLUMN_ITEM_CODE +","+ COLUMN_SYSTEM_ID + " DESC," + COLUMN_STOCK_AVAILABILITY + "," +
            COLUMN_STOCK_WEIGHT + ")";

    /**
     * Rebuilds the table to the layout in SQL_CREATE_TEMP_TABLE while keeping all rows.
     * Preconditions: the table exists, the temp table does not, and every column of the current
     * table also exists in the new layout, because one column list names both sides of the copy.
     * The steps run as separate statements, and no transaction is opened here.
     */
    public static void redesignBookingItemTable(SQLiteDatabase db){
        // Gives booking_account_order_items_temp_transfer, a name that must be unused when the
        // method starts.
        String TEMP_TABLE_NAME = TABLE_NAME+"_temp_transfer";
        // create the temp table with the new layout
        String SQL_CREATE_TEMP_TABLE = "CREATE TABLE "+TEMP_TABLE_NAME+"("+
                                            COLUMN_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                                            COLUMN_SYSTEM_ID + " TEXT,"+
                                            COLUMN_PRODUCT_ID + " INTEGER,"+
                                            COLUMN_PRODUCT_NAME + " TEXT,"+
                                            COLUMN_ITEM_CODE + " TEXT,"+
                                            COLUMN_UNIT + " TEXT,"+
                                            COLUMN_PRICE_W_TAX+" DOUBLE,"+
                                            COLUMN_PRICE_W_OUT_TAX+" DOUBLE,"+
                                            COLUMN_NO_OF_ORDER+" DOUBLE,"+
                                            COLUMN_SUGGESTED_ORDER+" DOUBLE,"+
                                            COLUMN_TRADE_INVENTORY+" DOUBLE,"+
                                            COLUMN_STOCK_AVAILABILITY+" INTEGER,"+
                                            COLUMN_STOCK_WEIGHT + " INTEGER,"+
                                            COLUMN_PRODUCT_GROUP_ONLINE_ID + " INTEGER,"+
                                            COLUMN_TOTAL_W_TAX + " DOUBLE,"+
                                            COLUMN_TOTAL_W_OUT_TAX + " DOUBLE,"+
                                            COLUMN_INSERTED_DATETIME + " TEXT,"+
                                            COLUMN_COMPANY_ID+ " TEXT,"+
                                            COLUMN_PRODUCT_NOTES + " TEXT,"+
                                            COLUMN_CONVERSION_VALUE + " DOUBLE"+ ")";
        // This is a plain CREATE TABLE, so if a table with this name is already present it throws
        // before anything is copied.
        db.execSQL(SQL_CREATE_TEMP_TABLE);

        // Get the column headers and separate it using comma
        Cursor cursor = db.rawQuery(String.format("PRAGMA table_info(`%s`)", TABLE_NAME), null);
        StringBuilder columns = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                columns.append(cursor.getString(cursor.getColumnIndex("name")));
                columns.append(",");
            }

            // This will contain the actual string that we need for the query
            columns = new StringBuilder(columns.substring(0, columns.length() - 1));

        } finally {
            cursor.close();
        }

        // Transfer all data from main table to temp table
        String INSERT_DATA_TO_TEMP = "INSERT INTO " + TEMP_TABLE_NAME + " (" + columns + ") SELECT " + columns + " FROM " + TABLE_NAME;
        db.execSQL(INSERT_DATA_TO_TEMP);

        // Delete main table and rename it
        db.execSQL(String.format("DROP TABLE %s", TABLE_NAME));
        String SQL_RENAME_TABLE = "ALTER TABLE "+TEMP_TABLE_NAME+" RENAME TO " + TABLE_NAME;
        db.execSQL(SQL_RENAME_TABLE);

        // Add new index
        String SQL_CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+
                TABLE_NAME+"_INDEX ON "+TABLE_NAME +"("+COLUMN_SYSTEM_ID+","+COLUMN_ITEM_CODE+","+COLUMN_UNIT+")";
        // If the copied rows already hold duplicate system_id, item_code and unit combinations,
        // creating this unique index fails.
        db.execSQL(SQL_CREATE_UNIQUE_INDEX);

        // Creating newest order first sa items
        String SQL_CREATE_LATEST_STOCK_INDEX = "CREATE INDEX IF NOT EXISTS " +
                TABLE_NAME + "_ITEM_CODE_SYSTEM_ID_STOCK_INDEX ON "+TABLE_NAME +"("+
                COLUMN_ITEM_CODE + "," + COLUMN_SYSTEM_ID + " DESC," + COLUMN_STOCK_AVAILABILITY + "," +
                COLUMN_STOCK_WEIGHT + ")";
        db.execSQL(SQL_CREATE_LATEST_STOCK_INDEX);
    }
}

/*
 * Defines the product_uoms table, with one row per unit of measure of an item code. Each row holds
 * list prices with and without tax, a suggested retail price, profit and margin, and a
 * converted_to_smallest_value. Two index statements speed lookups, and both name the table, so
 * they run after SQL_CREATE_TABLE.
 */
package com.renbedor.android.tablestructures;

public class UomTable {
    public static final String TABLE_NAME = "product_uoms";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_UNIT_OF_MEASURE = "unit_of_measure";
    public static final String COLUMN_TAG = "tag";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";
    public static final String COLUMN_SUGGESTED_RETAIL_PRICE = "suggested_retail_price";
    public static final String COLUMN_SUGGESTED_RETAIL_GROSS_PROFIT = "suggested_retail_gross_profit";
    public static final String COLUMN_SUGGESTED_RETAIL_GROSS_MARGIN = "suggested_retail_gross_margin";
    public static final String COLUMN_LIST_PRICE_WITHOUT_TAX = "list_price_without_tax";
    public static final String COLUMN_LIST_PRICE_WITH_TAX = "list_price_with_tax";

    /**
     * This column is TEXT, so a number bound here is kept as text and readers must parse it before
     * comparing or multiplying.
     */
    public static final String COLUMN_CONVERTED_TO_SMALLEST_VALUE = "converted_to_smallest_value";


    /**
     * The column order here differs from the order the constants are declared in. For example,
     * SELECT * returns tag fourth and converted_to_smallest_value fifth, so read columns by name
     * rather than by position.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ITEM_CODE + " TEXT," +
                    COLUMN_UNIT_OF_MEASURE + " TEXT," +
                    COLUMN_TAG + " INTEGER," +
                    COLUMN_CONVERTED_TO_SMALLEST_VALUE + " TEXT, " +
                    COLUMN_LIST_PRICE_WITHOUT_TAX + " REAL," +
                    COLUMN_LIST_PRICE_WITH_TAX + " REAL," +
                    COLUMN_SUGGESTED_RETAIL_PRICE + " REAL," +
                    COLUMN_SUGGESTED_RETAIL_GROSS_PROFIT + " REAL," +
                    COLUMN_SUGGESTED_RETAIL_GROSS_MARGIN + " REAL," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_DELETED_STATUS + " INTEGER," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT)";

    /**
     * This index covers online_id, item_code and unit_of_measure and resolves to the name
     * product_uoms_INDEX. IF NOT EXISTS allows repeated runs.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ","+ COLUMN_ITEM_CODE + "," + COLUMN_UNIT_OF_MEASURE + ")";
    /**
     * This index is non-unique. By the leftmost-prefix rule, SQLite can seek through it for
     * item_code alone, for item_code with tag, or for all three columns, as in WHERE item_code=?
     * AND tag=?. A filter on tag or unit_of_measure alone cannot seek through it.
     */
    public static final String CREATE_ITEM_CODE_TAG_INDEX = "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_ITEM_CODE_TAG_INDEX ON " + TABLE_NAME + "("+ COLUMN_ITEM_CODE + "," + COLUMN_TAG + "," + COLUMN_UNIT_OF_MEASURE + ")";
}
